/*
 * Binds the cash-expense detail dialog to its layout, its arguments and the results of the screens
 * it opens, on top of ExpenseCashDetailsDialogFragment, which holds the fields and handlers.
 * onCreate installs this instance's OnViewChangedNotifier, registers the fragment, reads arguments
 * and calls afterInject before the base onCreate runs. onCreateView keeps the view in
 * contentView_, onViewCreated then triggers onViewChanged, which looks up each view, attaches
 * click and text listeners and finally calls afterViews. onActivityResult turns request codes into
 * typed callbacks, and FragmentBuilder_ writes arguments under the same keys
 * injectFragmentArguments_ reads back. onDestroyView clears every bound view so the next
 * onViewChanged rebinds from scratch.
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

public final class ExpenseCashDetailsDialogFragment_
    extends ExpenseCashDetailsDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view of the dialog, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it, so lookups made outside that window return
     * null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance: onCreate makes it current while init_ registers the
     * fragment, so notifyViewChanged in onViewCreated reaches this fragment's onViewChanged and
     * not listeners belonging to other objects.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument keys used both by the FragmentBuilder_ setters and by injectFragmentArguments_;
     * renaming a key on one side only leaves the matching field at its default.
     */
    public final static String VIEW_ARG = "view";
    public final static String EXPENSE_ARG = "expense";
    public final static String STATE_CODES_ARG = "stateCodes";
    public final static String TAX_RATES_ARG = "taxRates";
    public final static String REPORT_ARG = "report";
    public final static String FETCH_EXPENSE_ARG = "fetchExpense";
    /**
     * Extra keys read from result intents in onActivityResult; a screen returning a result must
     * put its values under these exact names or the handler receives null or false.
     */
    public final static String VALUE_EXTRA = "value";
    public final static String CURRENCY_EXTRA = "currency";
    public final static String PARAMS_EXTRA = "params";
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String DELETE_EXTRA = "delete";
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";

    /**
     * Order matters here: the fragment's notifier is made current, init_ registers the listener
     * and injects arguments, and only then does the base onCreate run, so afterInject and the base
     * onCreate both see the argument fields already filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, which is put back once
        // init_ and the base onCreate are done; without the restore, listeners registered later by
        // other objects would land on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Yields null instead of throwing while no view exists, so every binding in onViewChanged then
     * stores null and each listener block skips itself through its null check; the unchecked cast
     * means a view of the wrong type only fails at the cast in the assignment.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    /**
     * The base class may build the view itself; only when it returns null is the cash-expense
     * layout inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself; passing true would add it twice.
            contentView_ = inflater.inflate(R.layout.fragment_dialog_cash_expense_detail, container, false);
        }
        return contentView_;
    }

    /**
     * After the base teardown every view reference is set to null so the fragment does not keep
     * the old hierarchy while it has no view; onViewChanged fills them again when a new view is
     * created. A view field added to the binding list must also be cleared here.
     */
    @Override
    public void onDestroyView() {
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
        tvTitle = null;
        tvPrimaryBlock = null;
        tvPrimaryWarning = null;
    }

    /**
     * Registration comes first so the notifier knows this listener before any view exists;
     * arguments are injected before afterInject so that hook can read view, expense, stateCodes,
     * taxRates, report and fetchExpense.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    /**
     * The notification is sent only after the base onViewCreated has run, and contentView_ is
     * already set by then, so each lookup in onViewChanged searches the view returned from
     * onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the dialog: chain the argument setters on the returned builder and
     * call build to get a fragment with its arguments attached.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Looks up each field by resource id through hasViews, attaches listeners to the views that
     * were found, and calls afterViews last so that hook can rely on all bindings and handlers
     * being in place. An id missing from the layout leaves its field null without an error.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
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
        // These four are kept as plain View fields, with no cast, so any view type may carry these
        // ids.
        vCheckInStart = hasViews.internalFindViewById(R.id.vCheckinStart);
        vCheckInEnd = hasViews.internalFindViewById(R.id.vCheckinEnd);
        vUsageEnd = hasViews.internalFindViewById(R.id.vUsageEnd);
        vUsageStart = hasViews.internalFindViewById(R.id.vUsageStart);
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
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        tvPrimaryBlock = ((TextView) hasViews.internalFindViewById(R.id.primary_block_message));
        tvPrimaryWarning = ((TextView) hasViews.internalFindViewById(R.id.primary_warn_message));
        // These five views are held only in locals; they exist here just to receive click handlers
        // and are not reachable from the base class.
        View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Each listener block runs only when its view was found, so a layout lacking a view
        // silently has no handler for it; the listener only forwards the click to the matching
        // base-class method.
        if (ivBillEdit!= null) {
            ivBillEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onCameraClicked();
                }

            });
        }
        if (ivBill!= null) {
            ivBill.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onBillClicked();
                }

            });
        }
        // The note, spent-from, amount, category and date rows take clicks on the whole parent
        // group rather than on the text or icon inside it.
        if (vgNoteParent!= null) {
            vgNoteParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onNoteClick();
                }

            });
        }
        if (vgSpentFrom!= null) {
            vgSpentFrom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onSpentFromClick();
                }

            });
        }
        if (vgAmountParent!= null) {
            vgAmountParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onAmountClicked();
                }

            });
        }
        if (vgCategoryParent!= null) {
            vgCategoryParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onCategoryClick();
                }

            });
        }
        // The reject button leads to onReject; the result of the confirmation it may open comes
        // back through request code 9 in onActivityResult and goes to onDenyConfirmed.
        if (btnDeny!= null) {
            btnDeny.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onReject();
                }

            });
        }
        if (vgDateParent!= null) {
            vgDateParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onDateClicked();
                }

            });
        }
        // For check-in and usage dates the click is on the arrow view, not on the RelativeLayout
        // parents bound above, so tapping elsewhere in those rows does nothing from this wiring.
        if (view_expense_checkin_start_arrow!= null) {
            view_expense_checkin_start_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.checkInDateClick();
                }

            });
        }
        if (view_expense_checkin_end_arrow!= null) {
            view_expense_checkin_end_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.checkOutDateClick();
                }

            });
        }
        if (view_expense_usage_start_arrow!= null) {
            view_expense_usage_start_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.usageStartDateClick();
                }

            });
        }
        if (view_expense_usage_end_arrow!= null) {
            view_expense_usage_end_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.usageEndDateClick();
                }

            });
        }
        // The clickable view for removing from a report is button_remove_from_report, while the
        // btnRemoveFromReport field is bound to remove_button_parent; they are separate ids.
        if (view_button_remove_from_report!= null) {
            view_button_remove_from_report.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onRemoveFromReportClicked();
                }

            });
        }
        // The add-more and remove text views toggle extra detail rows through onAddMoreClick and
        // onRemoveMoreClick; a choice made in the add screen returns under request code 82 to
        // onAddDetils.
        if (tvAddDetails!= null) {
            tvAddDetails.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onAddMoreClick();
                }

            });
        }
        if (tvRemove!= null) {
            tvRemove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onRemoveMoreClick();
                }

            });
        }
        if (vgMerchantParent!= null) {
            vgMerchantParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onMerchantClick();
                }

            });
        }
        // Vendor state, expense state, GST type and GST rate react to clicks on their whole
        // RelativeLayout rows; their chosen values come back under request codes 67 to 70.
        if (prExpenseStateOfVender!= null) {
            prExpenseStateOfVender.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onVenderStateClick();
                }

            });
        }
        if (prExpenseStateOfExpense!= null) {
            prExpenseStateOfExpense.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onExpenseStateClick();
                }

            });
        }
        if (prExpenseGSTType!= null) {
            prExpenseGSTType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onGSTTypeClick();
                }

            });
        }
        if (prExpenseGSTRate!= null) {
            prExpenseGSTRate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onGSTRateStateClick();
                }

            });
        }
        // Vendor GST number, vendor bill number and HSN/SAC take clicks on their arrow images
        // only; their entered text returns under request codes 72, 71 and 73.
        if (ivExpenseVenderGstNumber!= null) {
            ivExpenseVenderGstNumber.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onVenderGstNumber();
                }

            });
        }
        if (ivExpenseVenderbillNumber!= null) {
            ivExpenseVenderbillNumber.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onVenderBillNumber();
                }

            });
        }
        if (ivExpenseHSN_SAC!= null) {
            ivExpenseHSN_SAC.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onHSNSAC();
                }

            });
        }
        // The submit button goes straight to onSubmitButtonClick with no checks in this wiring;
        // any validation has to happen in that method.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseCashDetailsDialogFragment_.this.onSubmitButtonClick();
                }

            });
        }
        // A second lookup of the same amount view into a local that shadows the tvAmount field;
        // both refer to one view, so the watcher fires for text set through either reference.
        TextView tvAmount = ((TextView) hasViews.internalFindViewById(R.id.item_expense_amount));
        if (tvAmount!= null) {
            tvAmount.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // Only afterTextChanged does work: each edit, including one made by setText in
                // code, calls onUpdateExpenseAmount, so that method must tolerate being called
                // while the amount is being written.
                @Override
                public void afterTextChanged(Editable editable) {
                    ExpenseCashDetailsDialogFragment_.this.onUpdateExpenseAmount();
                }

            });
        }
        // Called after every binding and listener, so code in afterViews may use any field that
        // the layout provided.
        afterViews();
    }

    /**
     * Reads back what FragmentBuilder_ stored; a key that is absent leaves its field unchanged,
     * and a null arguments bundle leaves every field unchanged, for example a builder with only
     * expense set still leaves report and fetchExpense at their defaults.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(VIEW_ARG)) {
                view = args_.getString(VIEW_ARG);
            }
            if (args_.containsKey(EXPENSE_ARG)) {
                // The serializable casts trust the builder's types; a value of another type under
                // one of these keys fails here with a ClassCastException.
                expense = ((Expense) args_.getSerializable(EXPENSE_ARG));
            }
            if (args_.containsKey(STATE_CODES_ARG)) {
                stateCodes = ((ArrayList<StateCode> ) args_.getSerializable(STATE_CODES_ARG));
            }
            if (args_.containsKey(TAX_RATES_ARG)) {
                taxRates = ((ArrayList<TaxRate> ) args_.getSerializable(TAX_RATES_ARG));
            }
            if (args_.containsKey(REPORT_ARG)) {
                report = ((Report) args_.getSerializable(REPORT_ARG));
            }
            if (args_.containsKey(FETCH_EXPENSE_ARG)) {
                fetchExpense = args_.getBoolean(FETCH_EXPENSE_ARG);
            }
        }
    }

    /**
     * super runs first so the base class sees the result as well; the switch then maps request
     * codes to handlers, and a code without a case falls to default and is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        switch (requestCode) {
            // Every case that reads extras uses the intent's extras, or an empty Bundle when the
            // intent or its extras are missing, so a cancelled screen returning no data still
            // reaches its handler, with null strings and objects and false booleans, together with
            // the resultCode to check.
            case 0:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onNoteResult(extras.getString(VALUE_EXTRA), resultCode);
            break;
            case 1:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onMerchantResult(extras.getString(VALUE_EXTRA), resultCode);
            break;
            case 2:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onCategoryResult(((Category) extras.getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
            break;
            // The camera result carries no extras here; only resultCode is forwarded.
            case 4:
                onCameraResult(resultCode);
            break;
            case 19:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                // Two values are read from the same bundle: the entered amount string and the
                // chosen currency, for example request code 19 with no intent gives
                // onAmountResult(null, null, resultCode).
                onAmountResult(extras.getString(VALUE_EXTRA), ((Amount.Currency) extras.getSerializable(CURRENCY_EXTRA)), resultCode);
            break;
            case 5:
                // The raw data is passed through and may be null.
                onGalleryResult(data, resultCode);
            break;
            case 41:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                // The PARAMS_EXTRA map is cast to a raw HashMap, so its key and value types are
                // not checked at this point.
                onCustomFieldTextResult(extras.getString(VALUE_EXTRA), ((HashMap) extras.getSerializable(PARAMS_EXTRA)), resultCode);
            break;
            case 48:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                // Both the chosen option and the CustomField it belongs to are read back from the
                // result, so the handler can tell which dropdown field the option is for.
                onCustomFieldDropdownResult(((CustomField.Option) extras.getSerializable(SELECTED_ITEM_EXTRA)), ((CustomField) extras.getSerializable(CONFIGURATION_EXTRA)), resultCode);
            break;
            case 9:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onDenyConfirmed(extras.getString(VALUE_EXTRA), resultCode);
            break;
            case 10:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                // getBoolean yields false when DELETE_EXTRA is missing, so an empty result reads
                // as not deleting.
                onDeleteConfirm(extras.getBoolean(DELETE_EXTRA), resultCode);
            break;
            case 11:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onReceiptResult(((Receipt) extras.getSerializable(RECEIPT_EXTRA)), resultCode);
            break;
            // Like the camera case, only the result code is forwarded; the intent is ignored.
            case 8:
                onRequestRemoveCurrentReceipt(resultCode);
            break;
            case 74:
                // The raw intent goes through as received, without the empty-Bundle fallback, so
                // onImageCropResult has to handle null data.
                onImageCropResult(data, resultCode);
            break;
            case 82:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onAddDetils(extras.getString(SELECTED_ITEM_EXTRA), resultCode);
            break;
            case 62:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onSpentFromResult(((ExpenseConfiguration.UserAccount) extras.getSerializable(SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
            break;
            case 67:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                // For request codes 67 to 70 the resultCode is the first argument and the
                // selection the second, the reverse of the other cases.
                onStateOfVenderResult(resultCode, extras.getString(SELECTED_ITEM_EXTRA));
            break;
            case 68:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onStateOfExpenseChangeResult(resultCode, extras.getString(SELECTED_ITEM_EXTRA));
            break;
            case 69:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onGstTypeResult(resultCode, extras.getString(SELECTED_ITEM_EXTRA));
            break;
            case 70:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onGSTRate(resultCode, extras.getString(SELECTED_ITEM_EXTRA));
            break;
            case 71:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onVenderBillResult(extras.getString(VALUE_EXTRA), resultCode);
            break;
            case 72:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onVenderGSTResult(extras.getString(VALUE_EXTRA), resultCode);
            break;
            case 73:
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = (new Bundle());
                }
                onHSNSACResult(extras.getString(VALUE_EXTRA), resultCode);
            break;
            default:
        }
    }

    /**
     * load success event receiver
     * 
     * @param event 
     */
    @Override
    @Subscribe
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        // The work is in the base class; this override exists to carry the @Subscribe annotation
        // so the Otto bus can deliver the event to this instance while it is registered.
        super.onDetailLoadSuccess(event);
    }

    /**
     * load failure event receiver
     * 
     * @param event 
     */
    @Override
    @Subscribe
    public void onDetailLoadFailure(ApiExpenseDetail.ApiExpenseDetailFailureEvent event) {
        // Same pattern for the load failure event: only the annotation is added and the call is
        // passed to the base class.
        super.onDetailLoadFailure(event);
    }

    /**
     * result success event receiver
     * 
     * @param event 
     */
    @Override
    @Subscribe
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        // Delivered when removing the expense from a report succeeds; handled entirely by the base
        // method.
        super.onRemoveExpenseFromReportSuccess(event);
    }

    /**
     * result failure event receiver
     * 
     * @param event 
     */
    @Override
    @Subscribe
    public void onRemoveExpenseFromReportFailure(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent event) {
        // The failure counterpart of the removal event, likewise handled entirely by the base
        // method.
        super.onRemoveExpenseFromReportFailure(event);
    }

    /**
     * Collects arguments in the args bundle inherited from FragmentBuilder; each setter returns
     * the builder so calls can be chained before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExpenseCashDetailsDialogFragment>
    {


        @Override
        public ExpenseCashDetailsDialogFragment build() {
            // Always builds this subclass, although the declared return type is the base class, so
            // the lifecycle wiring above applies to every dialog built this way.
            ExpenseCashDetailsDialogFragment_ fragment_ = new ExpenseCashDetailsDialogFragment_();
            // Arguments are attached before the fragment is returned, so they are present when
            // onCreate runs injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under VIEW_ARG as a string; it ends up in the view field of the base class.
         */
        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        /**
         * Stored as a Serializable under EXPENSE_ARG and read back with a cast to Expense.
         */
        public FragmentBuilder_ expense(Expense expense) {
            args.putSerializable(EXPENSE_ARG, expense);
            return this;
        }

        /**
         * The list is stored as a Serializable, so it is read back as ArrayList<StateCode> only by
         * an unchecked cast in injectFragmentArguments_.
         */
        public FragmentBuilder_ stateCodes(ArrayList<StateCode> stateCodes) {
            args.putSerializable(STATE_CODES_ARG, stateCodes);
            return this;
        }

        /**
         * Same handling as stateCodes, for the tax rate list under TAX_RATES_ARG.
         */
        public FragmentBuilder_ taxRates(ArrayList<TaxRate> taxRates) {
            args.putSerializable(TAX_RATES_ARG, taxRates);
            return this;
        }

        /**
         * Stored under REPORT_ARG; when it is not called, the report field keeps its default.
         */
        public FragmentBuilder_ report(Report report) {
            args.putSerializable(REPORT_ARG, report);
            return this;
        }

        /**
         * Writes a primitive boolean; when this setter is not called the key is absent and the
         * fetchExpense field keeps its default rather than being set to false.
         */
        public FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            args.putBoolean(FETCH_EXPENSE_ARG, fetchExpense);
            return this;
        }

    }

}
