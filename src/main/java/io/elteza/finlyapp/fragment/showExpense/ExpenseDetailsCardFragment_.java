/*
 * Extends the expense detail card fragment with the plumbing it needs to run: it reads
 * construction arguments into the parent's fields, inflates and binds the detail layout, wires
 * click and text listeners to the parent's handlers, routes activity results by request code, and
 * forwards event bus callbacks. Control runs in a fixed order: onCreate registers this instance
 * with its own view-change notifier and injects arguments, then onCreateView stores the root view,
 * and onViewCreated fires onViewChanged, which binds every view field before calling afterViews.
 * FragmentBuilder_ is the way to create instances, packing arguments under the same keys that
 * injectFragmentArguments_ later reads.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
 * The class is final, so all behaviour changes belong in the parent class; this class only
 * connects the parent's fields and handlers to the framework.
 */
public final class ExpenseDetailsCardFragment_ extends ExpenseDetailsCardFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Argument keys shared by FragmentBuilder_ (which writes them) and injectFragmentArguments_
     * (which reads them); changing one string without the other silently leaves the field at its
     * default.
     */
    public static final String VIEW_ARG = "view";
    public static final String EXPENSE_ARG = "expense";
    public static final String STATE_CODES_ARG = "stateCodes";
    public static final String TAX_RATES_ARG = "taxRates";
    public static final String REPORT_ARG = "report";
    public static final String FETCH_EXPENSE_ARG = "fetchExpense";
    /**
     * Keys for the extras that other screens return in their result Intents; onActivityResult
     * reads each one from the result Bundle and passes it to the matching parent handler.
     */
    public static final String SELECTED_ITEM_EXTRA = "selectedItem";
    public static final String CURRENCY_EXTRA = "currency";
    public static final String PARAMS_EXTRA = "params";
    public static final String CONFIGURATION_EXTRA = "configuration";
    public static final String VALUE_EXTRA = "value";
    public static final String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public static final String RECEIPT_EXTRA = "receipt";
    public static final String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public static final String DELETE_EXTRA = "delete";
    /**
     * Holds this fragment as its only registered listener, so notifyViewChanged in onViewCreated
     * reaches onViewChanged here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated hierarchy; null before onCreateView and again after onDestroyView,
     * which is what internalFindViewById checks.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one, so the
        // registerOnViewChangedListener call inside init_ lands on onViewChangedNotifier_ rather
        // than on whatever notifier was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the injected arguments
        // and the work done in afterInject.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations elsewhere do not
        // attach to this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists (before onCreateView or after onDestroyView); callers
        // in onViewChanged therefore get null fields and skip listener setup.
        if (contentView_ == null) {
            return null;
        }
        // The cast to T is unchecked; a wrong target type only fails at the assignment site with a
        // ClassCastException.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins; the standard layout is inflated only as a
        // fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself; attaching here as well would add it twice.
            contentView_ = inflater.inflate(R.layout.fragment_expense_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the view references after the parent's teardown so the fragment does not keep the
        // destroyed hierarchy alive while it sits on the back stack; any parent code that runs
        // after this point must expect these fields to be null.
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
        tvExpenseCheckInEnd =null;
        tvExpenseCheckInstart=null;
        tvExpenseUsageEnd=null;
        tvExpenseUsageStart=null;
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
        tvMerchant=null;
        prExpenseStateOfVender=null;
        vCheckInStart=null;
        vCheckInEnd=null;
        vUsageEnd=null;
        vUsageStart=null;
        prExpenseCheckInEnd=null;
        prExpenseCheckInstart=null;
        prExpenseUsageEnd=null;
        prExpenseUsageStart=null;
        ivExpenseStateOfVender=null;
        prExpenseStateOfExpense=null;
        ivExpenseStateOfExpense=null;
        prExpenseGSTType=null;
        ivExpenseGSTType=null;
        prExpenseGSTRate=null;
        ivExpenseGSTRate=null;
        ivExpenseVenderGstNumber=null;
        ivExpenseHSN_SAC=null;
        ivExpenseVenderbillNumber=null;
        tvTotalAmount=null;
        vgMerchantParent=null;
        ivMerchant=null;
        tvConvertedAmount = null;
        tvExpenseStateExpense=null;
        tvExpenseStateVender=null;
        tvExpenseGSTType=null;
        tvExpenseGSTRate=null;
        tvHsnSac=null;
        tvVenderBillNO=null;
        tvGSTNoIn=null;
        tvTaxAmount=null;
        tvCGST=null;
        tvSGST=null;
        tvIGST=null;
        llGst=null;
        tvRemove=null;
        tvAddDetails=null;


    }

    /**
     * Called once from onCreate while this fragment's notifier is current; order matters because
     * afterInject runs after arguments are in place.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with the static current notifier, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before the fields are bound, so it cannot use them; the
        // bound fields become usable from afterViews onward.
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the HasViews source, so every lookup goes
        // through internalFindViewById against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; see FragmentBuilder_ for the chain.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id, and a view of a different type
        // throws ClassCastException at its cast here rather than later.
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
        prExpenseStateOfVender =((RelativeLayout) hasViews.internalFindViewById(R.id.expense_state_of_vender_parent));
        vCheckInStart =hasViews.internalFindViewById(R.id.vCheckinStart);
        vCheckInEnd =hasViews.internalFindViewById(R.id.vCheckinEnd);
        vUsageEnd =hasViews.internalFindViewById(R.id.vUsageEnd);
        vUsageStart =hasViews.internalFindViewById(R.id. vUsageStart);
        prExpenseCheckInEnd =((RelativeLayout) hasViews.internalFindViewById(R.id.expense_checkin_end_parent));
        prExpenseCheckInstart =((RelativeLayout) hasViews.internalFindViewById(R.id.expense_checkin_start_parent));
        prExpenseUsageEnd =((RelativeLayout) hasViews.internalFindViewById(R.id.expense_usage_end_parent));
        prExpenseUsageStart =((RelativeLayout) hasViews.internalFindViewById(R.id. expense_usage_start_parent));
        ivExpenseStateOfVender=(ImageView) hasViews.internalFindViewById(R.id.expense_state_of_vender_arrow);
        prExpenseStateOfExpense=(RelativeLayout) hasViews.internalFindViewById(R.id.expense_state_of_expense_parent);
        ivExpenseStateOfExpense=(ImageView) hasViews.internalFindViewById(R.id.expense_state_of_expense_title_arrow);
        prExpenseGSTType=(RelativeLayout) hasViews.internalFindViewById(R.id.expense_gst_type_parent);
        ivExpenseGSTType=(ImageView) hasViews.internalFindViewById(R.id.expense_gst_type_title_arrow);
        prExpenseGSTRate=(RelativeLayout) hasViews.internalFindViewById(R.id.expense_gst_rate_parent);
        ivExpenseGSTRate=(ImageView) hasViews.internalFindViewById(R.id.expense_gst_rate_title_arrow);
        ivExpenseVenderGstNumber=(ImageView) hasViews.internalFindViewById(R.id.expense_vender_gst_number_arrow);
        ivExpenseHSN_SAC=(ImageView) hasViews.internalFindViewById(R.id.expense_HSN_SAC_title_arrow);
        ivExpenseVenderbillNumber=(ImageView) hasViews.internalFindViewById(R.id.expense_vender_bill_number_arrow);
        tvTotalAmount=(TextView) hasViews.internalFindViewById(R.id.expense_total_amount_text);
        vgMerchantParent=(ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_merchant_parent);
        ivMerchant=(ImageView) hasViews.internalFindViewById(R.id.expense_detail_merchant_arrow);
        tvConvertedAmount = ((TextView) hasViews.internalFindViewById(R.id.item_expense_converted_amount));
        tvExpenseStateExpense=(TextView) hasViews.internalFindViewById(R.id.expense_state_of_expense_text);
        tvExpenseStateVender=(TextView) hasViews.internalFindViewById(R.id.expense_state_of_vender_text);
        tvExpenseGSTType=(TextView) hasViews.internalFindViewById(R.id.expense_gst_type_text);
        tvExpenseGSTRate=(TextView) hasViews.internalFindViewById(R.id.expense_gst_rate_text);
        tvHsnSac=(TextView) hasViews.internalFindViewById(R.id.expense_HSN_SAC_text);
        tvVenderBillNO=(TextView) hasViews.internalFindViewById(R.id.expense_vender_bill_number_text);
        tvGSTNoIn=(TextView) hasViews.internalFindViewById(R.id.expense_vender_gst_number_text);
        tvTaxAmount=(TextView) hasViews.internalFindViewById(R.id.expense_taxable_amount_text);
        tvCGST=(TextView) hasViews.internalFindViewById(R.id.expense_CGST_text);
        tvSGST=(TextView) hasViews.internalFindViewById(R.id.expense_SGST_text);
        tvIGST=(TextView) hasViews.internalFindViewById(R.id.expense_IGST_text);
        llGst=(LinearLayout) hasViews.internalFindViewById(R.id.llGST);
        tvRemove=(TextView) hasViews.internalFindViewById(R.id.tv_remove_Details);
        tvAddDetails=(TextView) hasViews.internalFindViewById(R.id.tv_add_more_details);
        // These arrows and the remove button are only needed for their click listeners, so they
        // stay local instead of becoming fields.
        View checkInStartArrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View checkInEndArrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View usageStartArrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View usageEndArrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View removeFromReportButton = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Every listener below is guarded by a null check, so a layout without a given view just
        // leaves that action unwired instead of crashing.
        if (ivBillEdit != null) {
            // Each listener calls the parent's handler through the outer instance; the handler
            // reads fields at click time, not at binding time.
            ivBillEdit.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onCameraClicked();
                }
            });
        }
        if (ivBill != null) {
            ivBill.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onBillClicked();
                }
            });
        }
        if (vgNoteParent!= null) {
            vgNoteParent.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onNoteClick();
                }
            });
        }
        if (vgSpentFrom != null) {
            vgSpentFrom.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onSpentFromClick();
                }
            });
        }
        if (vgAmountParent != null) {
            vgAmountParent.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onAmountClicked();
                }
            });
        }
        if (vgCategoryParent!= null) {
            vgCategoryParent.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onCategoryClick();
                }
            });
        }
        if (btnDeny!= null) {
            btnDeny.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onReject();
                }
            });
        }
        if (vgDateParent != null) {
            vgDateParent.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onDateClicked();
                }
            });
        }
        if (checkInStartArrow!= null) {
            checkInStartArrow.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // The check-in start arrow, not its parent row, is the click target; taps
                    // elsewhere on that row do nothing.
                    ExpenseDetailsCardFragment_.this.checkInDateClick();
                }
            });
        }
        if (checkInEndArrow!= null) {
            checkInEndArrow.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.checkOutDateClick();
                }
            });
        }
        if (usageStartArrow!= null) {
            usageStartArrow.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.usageStartDateClick();
                }
            });
        }
        if (usageEndArrow!= null) {
            usageEndArrow.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.usageEndDateClick();
                }
            });
        }
        if (removeFromReportButton!= null) {
            removeFromReportButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onRemoveFromReportClicked();
                }
            });
        }
        if (tvAddDetails!= null) {
            tvAddDetails.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onAddMoreClick();
                }
            });
        }
        if (tvRemove!= null) {
            tvRemove.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onRemoveMoreClick();
                }
            });
        }
        if (vgMerchantParent!= null) {
            vgMerchantParent.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onMerchantClick();
                }
            });
        }
        if (prExpenseStateOfVender!= null) {
            prExpenseStateOfVender.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onVenderStateClick();
                }
            });
        }
        if (prExpenseStateOfExpense!= null) {
            prExpenseStateOfExpense.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onExpenseStateClick();
                }
            });
        }
        if (prExpenseGSTType!= null) {
            prExpenseGSTType.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onGSTTypeClick();
                }
            });
        }
        if (prExpenseGSTRate!= null) {
            prExpenseGSTRate.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onGSTRateStateClick();
                }
            });
        }
        if (ivExpenseVenderGstNumber!= null) {
            ivExpenseVenderGstNumber.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onVenderGstNumber();
                }
            });
        }
        if (ivExpenseVenderbillNumber!= null) {
            ivExpenseVenderbillNumber.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onVenderBillNumber();
                }
            });
        }
        if (ivExpenseHSN_SAC!= null) {
            ivExpenseHSN_SAC.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onHSNSAC();
                }
            });
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExpenseDetailsCardFragment_.this.onSubmitButtonClick();
                }
            });
        }
        // Looks up the same id as tvAmount and attaches a TextWatcher to it.
        TextView _tvAmount = ((TextView) hasViews.internalFindViewById(R.id.item_expense_amount));
        if (_tvAmount != null) {
            _tvAmount.addTextChangedListener(new TextWatcher() {


                // afterTextChanged fires for every change, including text set programmatically by
                // the parent, so onUpdateExpenseAmount runs whenever the amount text is rewritten,
                // not only on user edits.
                public void afterTextChanged(Editable s) {
                    ExpenseDetailsCardFragment_.this.onUpdateExpenseAmount();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // Called last so the parent's afterViews sees every field bound and every listener
        // attached.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments Bundle nothing is injected and all fields keep the parent's defaults.
        Bundle args = getArguments();
        if (args!= null) {
            // containsKey guards each read, so a missing key leaves the current field value
            // untouched instead of overwriting it with null or false.
            if (args.containsKey(ExpenseDetailsCardFragment_.VIEW_ARG)) {
                view = args.getString(ExpenseDetailsCardFragment_.VIEW_ARG);
            }
            if (args.containsKey(ExpenseDetailsCardFragment_.EXPENSE_ARG)) {
                // getSerializable returns a deserialized object, so the fragment holds its own
                // Expense, separate from the caller's object, once the Bundle has been saved and
                // restored.
                expense = ((Expense) args.getSerializable(ExpenseDetailsCardFragment_.EXPENSE_ARG));
            }
            if (args.containsKey(ExpenseDetailsCardFragment_.STATE_CODES_ARG)) {
                stateCodes = ((ArrayList<StateCode> ) args.getSerializable(ExpenseDetailsCardFragment_.STATE_CODES_ARG));
            }
            if (args.containsKey(ExpenseDetailsCardFragment_.TAX_RATES_ARG)) {
                taxRates = ((ArrayList<TaxRate> ) args.getSerializable(ExpenseDetailsCardFragment_.TAX_RATES_ARG));
            }
            if (args.containsKey(ExpenseDetailsCardFragment_.REPORT_ARG)) {
                report = ((Report) args.getSerializable(ExpenseDetailsCardFragment_.REPORT_ARG));
            }
            if (args.containsKey(ExpenseDetailsCardFragment_.FETCH_EXPENSE_ARG)) {
                // fetchExpense is a primitive; without the key it keeps its field default rather
                // than being forced to false.
                fetchExpense = args.getBoolean(ExpenseDetailsCardFragment_.FETCH_EXPENSE_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first for every request code, then the matching parent
        // handler is chosen by the switch below.
        super.onActivityResult(requestCode,resultCode,data);
        Bundle extras;
        // Unknown request codes match no case and get only the super call. When data or its extras
        // are null an empty Bundle is used, so string and object extras come out null and boolean
        // extras false; for example request code 10 with a null Intent calls
        // onDeleteConfirm(false, resultCode).
        switch (requestCode) {
            case 4:
                // Only resultCode is passed here; any Intent data is ignored for this code.
                onCameraResult(resultCode);
                break;
            case 11:
                // A null Receipt reaches onReceiptResult when the result carries no extras, so
                // that handler must tolerate null.
                onReceiptResult(((Receipt)(((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(ExpenseDetailsCardFragment_.RECEIPT_EXTRA)), resultCode);
                break;
            case 5:
                // The raw Intent is passed through, and may be null.
                onGalleryResult(data, resultCode);
                break;
            case 74:
                onImageCropResult(data, resultCode);
                break;
            case 19:
                extras = (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle());
                // Both extras come from one Bundle; either may be null independently, for example
                // a value with no currency.
                onAmountResult(extras.getString(ExpenseDetailsCardFragment_.VALUE_EXTRA), ((Amount.Currency) extras.getSerializable(ExpenseDetailsCardFragment_.CURRENCY_EXTRA)), resultCode);
                break;
            case 0:
                onNoteResult(((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.VALUE_EXTRA)), resultCode);
                break;
            case 2:
                onCategoryResult(((Category)(((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(ExpenseDetailsCardFragment_. SELECTED_CATEGORY_EXTRA)), resultCode);
                break;
            case 62:
                onSpentFromResult(((ExpenseConfiguration.UserAccount)(((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(ExpenseDetailsCardFragment_.SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
                break;
            case 1:
                onMerchantResult(((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.VALUE_EXTRA)), resultCode);
                break;
            case 41:
                extras = (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle());
                // The params map is read with an unchecked cast, so a differently typed value
                // under that key only fails where the map's entries are used.
                onCustomFieldTextResult(extras.getString(ExpenseDetailsCardFragment_.VALUE_EXTRA), ((HashMap<String, Object>) extras.getSerializable(ExpenseDetailsCardFragment_.PARAMS_EXTRA)), resultCode);
                break;
            case 48:
                extras = (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle());
                // Passes both the chosen option and the custom field configuration it belongs to,
                // so the handler can tell which field the option is for.
                onCustomFieldDropdownResult(((CustomField.Option) extras.getSerializable(ExpenseDetailsCardFragment_.SELECTED_ITEM_EXTRA)), ((CustomField) extras.getSerializable(ExpenseDetailsCardFragment_.CONFIGURATION_EXTRA)), resultCode);
                break;
            case 9:
                onDenyConfirmed(((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.VALUE_EXTRA)), resultCode);
                break;
            case 10:
                // A result without the delete extra reads as false, so the handler receives no
                // delete request by default.
                onDeleteConfirm(((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getBoolean(ExpenseDetailsCardFragment_.DELETE_EXTRA)), resultCode);
                break;
            case 8:
                // Like the camera case, only resultCode is passed.
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 82:
                onAddDetils(((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.SELECTED_ITEM_EXTRA)), resultCode);
                break;
            case 67:
                // Unlike most handlers above, these four take resultCode first and the selected
                // item second; keep that order when editing them.
                onStateOfVenderResult(resultCode,((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.SELECTED_ITEM_EXTRA)));
                break;
            case 68:
                onStateOfExpenseChangeResult(resultCode,((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.SELECTED_ITEM_EXTRA)));
                break;
            case 69:
                onGstTypeResult(resultCode,((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.SELECTED_ITEM_EXTRA)));
                break;
            case 70:
                onGSTRate(resultCode,((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.SELECTED_ITEM_EXTRA)));
                break;
            case 72:
                // Handlers for codes 72, 71 and 73 take the text result under the value key, with
                // resultCode second.
                onVenderGSTResult(((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.VALUE_EXTRA)), resultCode);
                break;
            case 71:
                onVenderBillResult(((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.VALUE_EXTRA)), resultCode);
                break;
            case 73:
                onHSNSACResult(((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(ExpenseDetailsCardFragment_.VALUE_EXTRA)), resultCode);
                break;


        }
    }

    @Subscribe
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        super.onDetailLoadSuccess(event);
    }
    /**
     * Same forwarding for the detail failure event.
     */
    @Subscribe
    public void onDetailLoadFailure(ApiExpenseDetail.ApiExpenseDetailFailureEvent event) {
        super.onDetailLoadFailure(event);
    }
    /**
     * Delivers the remove-from-report success event to the parent's handler.
     */
    @Subscribe
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        super.onRemoveExpenseFromReportSuccess(event);
    }
    /**
     * Delivers the remove-from-report failure event to the parent's handler.
     */
    @Subscribe
    public void onRemoveExpenseFromReportFailure(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent event) {
        super.onRemoveExpenseFromReportFailure(event);
    }

    /**
     * Collects arguments into the inherited args Bundle through chained setters; each setter
     * returns this, so a caller can write builder().expense(e).fetchExpense(true).build().
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsCardFragment_.FragmentBuilder_, ExpenseDetailsCardFragment> {


        /**
         * Each call creates a new fragment, and that fragment is handed this builder's args
         * Bundle, not a copy; calling build twice gives two fragments that share it.
         */
        public ExpenseDetailsCardFragment build() {
            ExpenseDetailsCardFragment_ fragment_ = new ExpenseDetailsCardFragment_();
            // Arguments must be set before the fragment is added; they are read back in onCreate
            // by injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public FragmentBuilder_ expense(Expense expense) {
            // Stored as Serializable, so Expense and every object it holds must be serializable or
            // saving the arguments fails.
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
            // Stored as a primitive boolean; leaving this setter out means the key is absent, not
            // false.
            args.putBoolean(FETCH_EXPENSE_ARG, fetchExpense);
            return this;
        }

    }
}
