/*
 * Shows an expense's details in a fragment by extending ExpenseDetailsCashFragment with the
 * lifecycle wiring it relies on. onCreate swaps in this instance's view notifier, then init_
 * registers the fragment as a listener, copies the fragment arguments into parent fields and calls
 * afterInject, all before the parent's onCreate runs. onCreateView keeps the parent's view or
 * inflates fragment_expense_detail. onViewCreated then fires onViewChanged, which binds every view
 * field, attaches click and text listeners that call parent handlers, and ends with afterViews.
 * onActivityResult unpacks result extras by request code, and the nested builder writes the same
 * argument keys that injectFragmentArguments_ reads back.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRemoveExpenseFromReports;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.StateCode;
import io.elteza.finlyapp.models.TaxRate;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds no state of its own beyond the root view and notifier; every bound field and handler it
 * touches belongs to ExpenseDetailsCashFragment.
 */
public final class ExpenseDetailsCashFragment_
        extends ExpenseDetailsCashFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The *_ARG keys are shared by FragmentBuilder_ and injectFragmentArguments_. The *_EXTRA keys
     * name the result Intent extras read in onActivityResult, so they must match the keys the
     * started screens put in their results.
     */
    public final static String PARAMS_EXTRA = "params";
    public final static String DELETE_EXTRA = "delete";
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public final static String STATE_CODES_ARG = "stateCodes";
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String CURRENCY_EXTRA = "currency";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String VALUE_EXTRA = "value";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    public final static String FETCH_EXPENSE_ARG = "fetchExpense";
    public final static String VIEW_ARG = "view";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String REPORT_ARG = "report";
    public final static String TAX_RATES_ARG = "taxRates";
    public final static String EXPENSE_ARG = "expense";
    /**
     * Root view returned from onCreateView. It is null before the first onCreateView and again
     * after onDestroyView, and internalFindViewById answers null for every id during those gaps.
     */
    private View contentView_;
    /**
     * Each fragment has its own notifier. init_ registers this fragment on it, and onViewCreated
     * fires it, so a view binding runs once per created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the static
        // registerOnViewChangedListener call inside init_ attaches to it; the returned notifier is
        // put back right after super.onCreate so the swap lasts only for this creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the parent's onCreate already sees injected
        // arguments and the effects of afterInject.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; asking for a view under the wrong type only fails later, at
        // the caller's cast. With no root view it returns null, so the null checks in
        // onViewChanged skip attaching listeners.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A non-null view from the parent is kept as is; only a null triggers inflation of
        // fragment_expense_detail, with attachToRoot false because the fragment system adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_expense_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent runs first while the views still exist; then every reference is cleared so
        // the fragment holds no views between onDestroyView and the next onCreateView, and
        // onViewChanged binds them again for the new view.
        super.onDestroyView();
        contentView_ = null;
        rootView = null;
        btnRemoveFromReport = null;
        llCustomFieldsRootView = null;
        svScrollView = null;
        llReviewFooter = null;
        btnDeny = null;
        submitButton = null;
        tvDate = null;
        tvExpenseCheckInEnd = null;
        tvExpenseCheckInstart = null;
        tvExpenseUsageEnd = null;
        tvExpenseUsageStart = null;
        vgBill = null;
        ivBill = null;
        ivBillEdit = null;
        footer = null;
        tvUsername = null;
        tvNote = null;
        vgNoteParent = null;
        ivNote = null;
        tvCategory = null;
        vgCategoryParent = null;
        ivCategory = null;
        ivDateEditIcon = null;
        vgDateParent = null;
        tvAmount = null;
        ivAmountEditIcon = null;
        vgAmountParent = null;
        tvExpenseType = null;
        ivExpenseType = null;
        tvSpentFrom = null;
        vgSpentFrom = null;
        ivSpentFrom = null;
        tvMerchant = null;
        prExpenseStateOfVender = null;
        vCheckInStart = null;
        vCheckInEnd = null;
        vUsageEnd = null;
        vUsageStart = null;
        prExpenseCheckInEnd = null;
        prExpenseCheckInstart = null;
        prExpenseUsageEnd = null;
        prExpenseUsageStart = null;
        ivExpenseStateOfVender = null;
        prExpenseStateOfExpense = null;
        ivExpenseStateOfExpense = null;
        prExpenseGSTType = null;
        ivExpenseGSTType = null;
        prExpenseGSTRate = null;
        ivExpenseGSTRate = null;
        ivExpenseVenderGstNumber = null;
        ivExpenseHSN_SAC = null;
        ivExpenseVenderbillNumber = null;
        tvTotalAmount = null;
        vgMerchantParent = null;
        ivMerchant = null;
        tvConvertedAmount = null;
        tvExpenseStateExpense = null;
        tvExpenseStateVender = null;
        tvExpenseGSTType = null;
        tvExpenseGSTRate = null;
        tvHsnSac = null;
        tvVenderBillNO = null;
        tvGSTNoIn = null;
        tvTaxAmount = null;
        tvCGST = null;
        tvSGST = null;
        tvIGST = null;
        llGst = null;
        tvRemove = null;
        tvAddDetails = null;
    }

    /**
     * Order matters here: registration must happen before onViewCreated fires the notifier, and
     * arguments must be injected before afterInject reads them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated; contentView_ was already set in onCreateView, so
        // the lookups inside onViewChanged find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment with arguments, for example
     * builder().expense(e).fetchExpense(true).build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout has no view with that id, and the field then
        // stays null. A view of another type under the same id makes the cast throw
        // ClassCastException here.
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        btnRemoveFromReport = ((ViewGroup) hasViews.internalFindViewById(R.id.remove_button_parent));
        llCustomFieldsRootView = ((LinearLayout) hasViews.internalFindViewById(R.id.customFieldsRootView));
        svScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        llReviewFooter = ((LinearLayout) hasViews.internalFindViewById(R.id.footer_review));
        btnDeny = ((Button) hasViews.internalFindViewById(R.id.expense_detail_reject));
        submitButton = ((Button) hasViews.internalFindViewById(R.id.submit_button));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.item_expense_date));
        tvExpenseCheckInEnd = ((TextView) hasViews.internalFindViewById(R.id.expense_checkin_end_text));
        tvExpenseCheckInstart = ((TextView) hasViews.internalFindViewById(R.id.expense_checkin_start_text));
        tvExpenseUsageEnd = ((TextView) hasViews.internalFindViewById(R.id.expense_usage_end_text));
        tvExpenseUsageStart = ((TextView) hasViews.internalFindViewById(R.id.expense_usage_start_text));
        vgBill = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_bill_parent));
        ivBill = ((ImageView) hasViews.internalFindViewById(R.id.expense_bill));
        ivBillEdit = ((ImageView) hasViews.internalFindViewById(R.id.expense_bill_edit));
        footer = ((ViewGroup) hasViews.internalFindViewById(R.id.footer));
        tvUsername = ((TextView) hasViews.internalFindViewById(R.id.item_expense_username));
        tvNote = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_note_text));
        vgNoteParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_note_parent));
        ivNote = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_note_arrow));
        tvCategory = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_category_text));
        vgCategoryParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_category_parent));
        ivCategory = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_category_arrow));
        ivDateEditIcon = ((ImageView) hasViews.internalFindViewById(R.id.item_expense_date_edit_icon));
        vgDateParent = ((ViewGroup) hasViews.internalFindViewById(R.id.date_parent));
        tvAmount = ((TextView) hasViews.internalFindViewById(R.id.item_expense_amount));
        ivAmountEditIcon = ((ImageView) hasViews.internalFindViewById(R.id.item_expense_amount_edit_icon));
        vgAmountParent = ((ViewGroup) hasViews.internalFindViewById(R.id.amount_parent));
        tvExpenseType = ((TextView) hasViews.internalFindViewById(R.id.item_expense_type));
        ivExpenseType = ((ImageView) hasViews.internalFindViewById(R.id.expense_type_icon));
        tvSpentFrom = ((TextView) hasViews.internalFindViewById(R.id.spent_from_text));
        vgSpentFrom = ((ViewGroup) hasViews.internalFindViewById(R.id.spent_from_parent));
        ivSpentFrom = ((ImageView) hasViews.internalFindViewById(R.id.spent_from_arrow));
        tvMerchant = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_merchant_text));
        prExpenseStateOfVender = ((RelativeLayout) hasViews.internalFindViewById(R.id.expense_state_of_vender_parent));
        vCheckInStart = (hasViews.internalFindViewById(R.id.vCheckinStart));
        vCheckInEnd = (hasViews.internalFindViewById(R.id.vCheckinEnd));
        vUsageEnd = (hasViews.internalFindViewById(R.id.vUsageEnd));
        vUsageStart = (hasViews.internalFindViewById(R.id.vUsageStart));
        prExpenseCheckInEnd = ((RelativeLayout) hasViews.internalFindViewById(R.id.expense_checkin_end_parent));
        prExpenseCheckInstart = ((RelativeLayout) hasViews.internalFindViewById(R.id.expense_checkin_start_parent));
        prExpenseUsageEnd = ((RelativeLayout) hasViews.internalFindViewById(R.id.expense_usage_end_parent));
        prExpenseUsageStart = ((RelativeLayout) hasViews.internalFindViewById(R.id.expense_usage_start_parent));
        ivExpenseStateOfVender = ((ImageView) hasViews.internalFindViewById(R.id.expense_state_of_vender_arrow));
        prExpenseStateOfExpense = ((RelativeLayout) hasViews.internalFindViewById(R.id.expense_state_of_expense_parent));
        ivExpenseStateOfExpense = ((ImageView) hasViews.internalFindViewById(R.id.expense_state_of_expense_title_arrow));
        prExpenseGSTType = ((RelativeLayout) hasViews.internalFindViewById(R.id.expense_gst_type_parent));
        ivExpenseGSTType = ((ImageView) hasViews.internalFindViewById(R.id.expense_gst_type_title_arrow));
        prExpenseGSTRate = ((RelativeLayout) hasViews.internalFindViewById(R.id.expense_gst_rate_parent));
        ivExpenseGSTRate = ((ImageView) hasViews.internalFindViewById(R.id.expense_gst_rate_title_arrow));
        ivExpenseVenderGstNumber = ((ImageView) hasViews.internalFindViewById(R.id.expense_vender_gst_number_arrow));
        ivExpenseHSN_SAC = ((ImageView) hasViews.internalFindViewById(R.id.expense_HSN_SAC_title_arrow));
        ivExpenseVenderbillNumber = ((ImageView) hasViews.internalFindViewById(R.id.expense_vender_bill_number_arrow));
        tvTotalAmount = ((TextView) hasViews.internalFindViewById(R.id.expense_total_amount_text));
        vgMerchantParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_merchant_parent));
        ivMerchant = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_merchant_arrow));
        tvConvertedAmount = ((TextView) hasViews.internalFindViewById(R.id.item_expense_converted_amount));
        tvExpenseStateExpense = ((TextView) hasViews.internalFindViewById(R.id.expense_state_of_expense_text));
        tvExpenseStateVender = ((TextView) hasViews.internalFindViewById(R.id.expense_state_of_vender_text));
        tvExpenseGSTType = ((TextView) hasViews.internalFindViewById(R.id.expense_gst_type_text));
        tvExpenseGSTRate = ((TextView) hasViews.internalFindViewById(R.id.expense_gst_rate_text));
        tvHsnSac = ((TextView) hasViews.internalFindViewById(R.id.expense_HSN_SAC_text));
        tvVenderBillNO = ((TextView) hasViews.internalFindViewById(R.id.expense_vender_bill_number_text));
        tvGSTNoIn = ((TextView) hasViews.internalFindViewById(R.id.expense_vender_gst_number_text));
        tvTaxAmount = ((TextView) hasViews.internalFindViewById(R.id.expense_taxable_amount_text));
        tvCGST = ((TextView) hasViews.internalFindViewById(R.id.expense_CGST_text));
        tvSGST = ((TextView) hasViews.internalFindViewById(R.id.expense_SGST_text));
        tvIGST = ((TextView) hasViews.internalFindViewById(R.id.expense_IGST_text));
        llGst = ((LinearLayout) hasViews.internalFindViewById(R.id.llGST));
        tvRemove = ((TextView) hasViews.internalFindViewById(R.id.tv_remove_Details));
        tvAddDetails = ((TextView) hasViews.internalFindViewById(R.id.tv_add_more_details));
        // The four date arrows and the remove button are kept only as locals, because they are
        // needed just long enough to attach click listeners.
        View checkInStartArrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View checkInEndArrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View usageStartArrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View usageEndArrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View removeFromReportButton = hasViews.internalFindViewById(R.id.button_remove_from_report);
        {
            // Each block attaches one click listener that forwards to a parent handler, and skips
            // silently when its view is absent from the layout.
            if (ivBillEdit != null) {
                ivBillEdit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onCameraClicked();
                    }
                });
            }
        }
        {
            if (ivBill != null) {
                ivBill.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onBillClicked();
                    }
                });
            }
        }
        {
            if (vgNoteParent != null) {
                vgNoteParent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onNoteClick();
                    }
                });
            }
        }
        {
            if (vgSpentFrom != null) {
                vgSpentFrom.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onSpentFromClick();
                    }
                });
            }
        }
        {
            if (vgAmountParent != null) {
                vgAmountParent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onAmountClicked();
                    }
                });
            }
        }
        {
            if (vgCategoryParent != null) {
                vgCategoryParent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onCategoryClick();
                    }
                });
            }
        }
        {
            if (btnDeny != null) {
                btnDeny.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onReject();
                    }
                });
            }
        }
        {
            if (vgDateParent != null) {
                vgDateParent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onDateClicked();
                    }
                });
            }
        }
        {
            // The check-in, check-out and usage date handlers hang on the arrow views, not on the
            // parent rows held in prExpenseCheckIn* and prExpenseUsage*, so only a tap on the
            // arrow triggers them.
            if (checkInStartArrow != null) {
                checkInStartArrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.checkInDateClick();
                    }
                });
            }
        }
        {
            if (checkInEndArrow != null) {
                checkInEndArrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.checkOutDateClick();
                    }
                });
            }
        }
        {
            if (usageStartArrow != null) {
                usageStartArrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.usageStartDateClick();
                    }
                });
            }
        }
        {
            if (usageEndArrow != null) {
                usageEndArrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.usageEndDateClick();
                    }
                });
            }
        }
        {
            if (removeFromReportButton != null) {
                removeFromReportButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onRemoveFromReportClicked();
                    }
                });
            }
        }
        {
            if (tvAddDetails != null) {
                tvAddDetails.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onAddMoreClick();
                    }
                });
            }
        }
        {
            if (tvRemove != null) {
                tvRemove.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onRemoveMoreClick();
                    }
                });
            }
        }
        {
            if (vgMerchantParent != null) {
                vgMerchantParent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onMerchantClick();
                    }
                });
            }
        }
        {
            if (prExpenseStateOfVender != null) {
                prExpenseStateOfVender.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onVenderStateClick();
                    }
                });
            }
        }
        {
            if (prExpenseStateOfExpense != null) {
                prExpenseStateOfExpense.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onExpenseStateClick();
                    }
                });
            }
        }
        {
            if (prExpenseGSTType != null) {
                prExpenseGSTType.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onGSTTypeClick();
                    }
                });
            }
        }
        {
            if (prExpenseGSTRate != null) {
                prExpenseGSTRate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onGSTRateStateClick();
                    }
                });
            }
        }
        {
            // For the supplier GST number, bill number and HSN/SAC rows, the listener sits on the
            // arrow image, whereas the state, GST type and rate rows above listen on their whole
            // RelativeLayout.
            if (ivExpenseVenderGstNumber != null) {
                ivExpenseVenderGstNumber.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onVenderGstNumber();
                    }
                });
            }
        }
        {
            if (ivExpenseVenderbillNumber != null) {
                ivExpenseVenderbillNumber.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onVenderBillNumber();
                    }
                });
            }
        }
        {
            if (ivExpenseHSN_SAC != null) {
                ivExpenseHSN_SAC.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onHSNSAC();
                    }
                });
            }
        }
        {
            if (submitButton != null) {
                submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsCashFragment_.this.onSubmitButtonClick();
                    }
                });
            }
        }
        {
            // Looks up the amount TextView again by the same id already stored in tvAmount.
            // afterTextChanged also fires for setText calls made in code, so onUpdateExpenseAmount
            // runs whenever the displayed amount changes, not only on user edits.
            TextView view = (TextView) hasViews.internalFindViewById(R.id.item_expense_amount);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        ExpenseDetailsCashFragment_.this.onUpdateExpenseAmount();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
        // Called last, so afterViews can rely on every field above being bound and every listener
        // attached.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments at all, every field keeps its initial value. Each key is checked on
        // its own, so a builder call that is skipped leaves only that one field untouched; for
        // example, an omitted fetchExpense keeps the field's declared default instead of becoming
        // false.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(VIEW_ARG)) {
                view = args.getString(VIEW_ARG);
            }
            if (args.containsKey(EXPENSE_ARG)) {
                // The casts are unchecked for the list types; a value of the wrong class under
                // these keys throws ClassCastException when it is cast here, or later when the
                // list elements are used.
                expense = ((Expense) args.getSerializable(EXPENSE_ARG));
            }
            if (args.containsKey(STATE_CODES_ARG)) {
                stateCodes = ((ArrayList<StateCode>) args.getSerializable(STATE_CODES_ARG));
            }
            if (args.containsKey(TAX_RATES_ARG)) {
                taxRates = ((ArrayList<TaxRate>) args.getSerializable(TAX_RATES_ARG));
            }
            if (args.containsKey(REPORT_ARG)) {
                report = ((Report) args.getSerializable(REPORT_ARG));
            }
            if (args.containsKey(FETCH_EXPENSE_ARG)) {
                fetchExpense = args.getBoolean(FETCH_EXPENSE_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // The parent sees every result first, then the switch dispatches only the request codes
        // listed below; any other code is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        // Missing result extras are read from an empty bundle
        switch (requestCode) {
            case 10:
                // getBoolean on a missing key yields false, so a cancelled dialog with no data
                // reaches onDeleteConfirm as false plus its resultCode.
                onDeleteConfirm(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getBoolean(DELETE_EXTRA), resultCode);
                break;
            case 2:
                // The getSerializable lookups on a missing key yield null, so handlers such as
                // onCategoryResult must tolerate a null value when the result carries no extras.
                onCategoryResult((Category) ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(SELECTED_CATEGORY_EXTRA), resultCode);
                break;
            case 0:
                onNoteResult(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 1:
                onMerchantResult(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 4:
                // Codes 4 and 8 pass only the resultCode. Codes 5 and 74 hand over the raw Intent,
                // which may be null, so those handlers read the returned data themselves.
                onCameraResult(resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
            case 19:
                onAmountResult(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), (Amount.Currency) ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(CURRENCY_EXTRA), resultCode);
                break;
            case 41:
                // The raw HashMap cast carries whatever params map was sent with the custom-field
                // request, returned through PARAMS_EXTRA.
                onCustomFieldTextResult(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), (HashMap) ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(PARAMS_EXTRA), resultCode);
                break;
            case 48:
                // Both the chosen option and its field configuration come back in the result, so
                // the handler can tell which custom field the option belongs to.
                onCustomFieldDropdownResult((CustomField.Option) ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(SELECTED_ITEM_EXTRA), (CustomField) ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(CONFIGURATION_EXTRA), resultCode);
                break;
            case 62:
                onSpentFromResult((ExpenseConfiguration.UserAccount) ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(SELECTED_USER_ACCOUNT_EXTRA), resultCode);
                break;
            case 11:
                onReceiptResult((Receipt) ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getSerializable(RECEIPT_EXTRA), resultCode);
                break;
            case 8:
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 9:
                onDenyConfirmed(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 74:
                onImageCropResult(data, resultCode);
                break;
            case 82:
                onAddDetils(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA), resultCode);
                break;
            case 67:
                onStateOfVenderResult(resultCode, ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA));
                break;
            case 68:
                onStateOfExpenseChangeResult(resultCode, ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA));
                break;
            case 69:
                onGstTypeResult(resultCode, ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA));
                break;
            case 70:
                onGSTRate(resultCode, ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA));
                break;
            case 71:
                onVenderBillResult(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 72:
                onVenderGSTResult(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 73:
                onHSNSACResult(((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
        }
    }

    /**
     * The handler annotation is placed on this override so the event bus finds it when scanning
     * this class; the body only delegates to the parent's implementation.
     */
    @Override
    @Subscribe
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        super.onDetailLoadSuccess(event);
    }

    @Override
    @Subscribe
    public void onDetailLoadFailure(ApiExpenseDetail.ApiExpenseDetailFailureEvent event) {
        super.onDetailLoadFailure(event);
    }

    /**
     * Success and failure of removing the expense from a report arrive as two separate event
     * types, each routed to its own parent handler.
     */
    @Override
    @Subscribe
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        super.onRemoveExpenseFromReportSuccess(event);
    }

    @Override
    @Subscribe
    public void onRemoveExpenseFromReportFailure(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent event) {
        super.onRemoveExpenseFromReportFailure(event);
    }

    /**
     * Collects arguments into the bundle held by FragmentBuilder and hands it to a new fragment in
     * build.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ExpenseDetailsCashFragment> {

        @Override
        public ExpenseDetailsCashFragment build() {
            // Always instantiates this subclass rather than the parent, so the lifecycle wiring
            // above runs; the declared return type is still the parent class.
            ExpenseDetailsCashFragment_ fragment_ = new ExpenseDetailsCashFragment_();
            // The collected bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back in onCreate under the same keys.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Every setter writes one key and returns this for chaining. Calling the same setter twice
         * overwrites the earlier value, since the bundle holds one value per key.
         */
        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public FragmentBuilder_ expense(Expense expense) {
            // Stored as Serializable, so Expense must be serializable for the bundle to be saved
            // or passed across process boundaries.
            args.putSerializable(EXPENSE_ARG, expense);
            return this;
        }

        public FragmentBuilder_ stateCodes(ArrayList<StateCode> stateCodes) {
            args.putSerializable(STATE_CODES_ARG, stateCodes);
            return this;
        }

        public FragmentBuilder_ taxRates(ArrayList<TaxRate> taxRates) {
            args.putSerializable(TAX_RATES_ARG, taxRates);
            return this;
        }

        public FragmentBuilder_ report(Report report) {
            args.putSerializable(REPORT_ARG, report);
            return this;
        }

        public FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            // Stored as a primitive boolean. The key is present only if this method is called, and
            // without it the fragment keeps its own default for fetchExpense.
            args.putBoolean(FETCH_EXPENSE_ARG, fetchExpense);
            return this;
        }
    }

}
