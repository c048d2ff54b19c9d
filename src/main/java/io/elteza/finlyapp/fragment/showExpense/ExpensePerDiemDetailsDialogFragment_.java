/*
 * Extends the per-diem expense detail dialog with AndroidAnnotations wiring. It copies fragment
 * arguments into superclass fields, binds layout views and click handlers, and routes activity
 * results and Otto bus events to superclass methods. Order matters: onCreate runs init_ (argument
 * injection, then afterInject) before super.onCreate. onCreateView keeps the root in contentView_,
 * and onViewCreated fires the notifier so onViewChanged binds fields and listeners and then calls
 * afterViews. onDestroyView clears every binding. FragmentBuilder_ fills the arguments Bundle
 * under the same keys that injectFragmentArguments_ reads.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseConfiguration;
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
 * Acts both as the view source (HasViews) and as the listener that receives its own view-changed
 * callback, with every handler method living in the superclass.
 */
public final class ExpensePerDiemDetailsDialogFragment_
    extends ExpensePerDiemDetailsDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the FragmentBuilder_ setters and injectFragmentArguments_; changing
     * a key on one side only would leave the matching field unset.
     */
    public final static String VIEW_ARG = "view";
    public final static String EXPENSE_ARG = "expense";
    public final static String STATE_CODES_ARG = "stateCodes";
    public final static String TAX_RATES_ARG = "taxRates";
    public final static String REPORT_ARG = "report";
    public final static String FETCH_EXPENSE_ARG = "fetchExpense";
    /**
     * Extra keys read from result Intents in onActivityResult; VALUE_EXTRA is read for several
     * different request codes.
     */
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String CURRENCY_EXTRA = "currency";
    public final static String DELETE_EXTRA = "delete";
    public final static String PARAMS_EXTRA = "params";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    public final static String SELECTED_PER_DIEM_EXTRA = "selectedPerDiem";
    public final static String VALUE_EXTRA = "value";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    /**
     * Root returned by onCreateView; internalFindViewById searches only this view, so lookups
     * return null before creation and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier; only listeners registered while it is swapped in during onCreate are
     * called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ is static and goes to whichever notifier is current, so this
        // instance's notifier is swapped in first and the previous one is restored afterwards for
        // the surrounding code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected and afterInject runs before super.onCreate, so the superclass's
        // onCreate already sees fields such as expense and fetchExpense.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a mismatched view type in the layout surfaces as a
        // ClassCastException at the cast in onViewChanged.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; the fixed layout is inflated only when it
        // returns null, with attachToRoot false so the fragment's container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dialog_per_diem_expense_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, then the root and every bound view field are nulled so the
        // fragment holds no views from the destroyed hierarchy; they are bound again on the next
        // onViewCreated.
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
        vgMerchantParent = null;
        ivMerchant = null;
        tvQuantity = null;
        vgQuantityParent = null;
        ivQuantity = null;
        tvRate = null;
        tvTitle = null;
        tvPrimaryBlock = null;
        tvPrimaryWarning = null;
    }

    /**
     * Must run while onViewChangedNotifier_ is current (see onCreate); registers first, then
     * injects arguments, then calls afterInject so that hook sees the argument fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged for every registered listener, which binds views from contentView_;
        // it runs after super, so the superclass's onViewCreated still sees unbound fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments, for example
     * builder().expense(e).fetchExpense(true).build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through internalFindViewById, so a field is null when its id is absent
        // from the inflated layout, and each cast must match the view type in that layout.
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
        vgMerchantParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_merchant_parent));
        ivMerchant = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_merchant_arrow));
        tvQuantity = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_quantity_text));
        vgQuantityParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_quantity_parent));
        ivQuantity = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_quantity_arrow));
        tvRate = ((TextView) hasViews.internalFindViewById(R.id.rate));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        tvPrimaryBlock = ((TextView) hasViews.internalFindViewById(R.id.primary_block_message));
        tvPrimaryWarning = ((TextView) hasViews.internalFindViewById(R.id.primary_warn_message));
        {
            // These views are only needed to attach click handlers, so they stay local and are not
            // stored in fields.
            View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
            View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
            View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
            View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
            View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
            // Each listener is attached only when its view exists; a null view leaves that action
            // without a handler. Each listener calls the corresponding superclass method on this
            // instance.
            if (ivBillEdit!= null) {
                ivBillEdit.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onCameraClicked();
                    }

                }
                );
            }
            if (ivBill!= null) {
                ivBill.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onBillClicked();
                    }

                }
                );
            }
            if (vgNoteParent!= null) {
                vgNoteParent.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onNoteClick();
                    }

                }
                );
            }
            if (vgSpentFrom!= null) {
                vgSpentFrom.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onSpentFromClick();
                    }

                }
                );
            }
            if (vgAmountParent!= null) {
                vgAmountParent.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onAmountClicked();
                    }

                }
                );
            }
            if (vgCategoryParent!= null) {
                vgCategoryParent.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onCategoryClick();
                    }

                }
                );
            }
            if (btnDeny!= null) {
                btnDeny.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onReject();
                    }

                }
                );
            }
            if (vgDateParent!= null) {
                vgDateParent.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onDateClicked();
                    }

                }
                );
            }
            if (view_expense_checkin_start_arrow!= null) {
                view_expense_checkin_start_arrow.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.checkInDateClick();
                    }

                }
                );
            }
            if (view_expense_checkin_end_arrow!= null) {
                view_expense_checkin_end_arrow.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.checkOutDateClick();
                    }

                }
                );
            }
            if (view_expense_usage_start_arrow!= null) {
                view_expense_usage_start_arrow.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.usageStartDateClick();
                    }

                }
                );
            }
            if (view_expense_usage_end_arrow!= null) {
                view_expense_usage_end_arrow.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.usageEndDateClick();
                    }

                }
                );
            }
            if (view_button_remove_from_report!= null) {
                view_button_remove_from_report.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onRemoveFromReportClicked();
                    }

                }
                );
            }
            if (vgMerchantParent!= null) {
                vgMerchantParent.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onMerchantClick();
                    }

                }
                );
            }
            if (vgQuantityParent!= null) {
                vgQuantityParent.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onQuantityClick();
                    }

                }
                );
            }
            if (submitButton!= null) {
                submitButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpensePerDiemDetailsDialogFragment_.this.onSubmitButtonClick();
                    }

                }
                );
            }
        }
        // Called last, after all fields and listeners are set, so afterViews can use any bound
        // view.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // A missing Bundle or a missing key leaves the corresponding field at whatever value the
        // superclass gave it.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(VIEW_ARG)) {
                this.view = args.getString(VIEW_ARG);
            }
            if (args.containsKey(EXPENSE_ARG)) {
                // Serializable values are cast without checks; a value of another type under this
                // key throws ClassCastException here, during onCreate.
                this.expense = ((Expense) args.getSerializable(EXPENSE_ARG));
            }
            if (args.containsKey(STATE_CODES_ARG)) {
                this.stateCodes = ((ArrayList<StateCode> ) args.getSerializable(STATE_CODES_ARG));
            }
            if (args.containsKey(TAX_RATES_ARG)) {
                this.taxRates = ((ArrayList<TaxRate> ) args.getSerializable(TAX_RATES_ARG));
            }
            if (args.containsKey(REPORT_ARG)) {
                this.report = ((Report) args.getSerializable(REPORT_ARG));
            }
            if (args.containsKey(FETCH_EXPENSE_ARG)) {
                // getBoolean is called only when the key exists, so an absent key does not force
                // the field to false.
                this.fetchExpense = args.getBoolean(FETCH_EXPENSE_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then the request code selects one handler; resultCode is
        // passed through unchanged so the handler can check it.
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras_;
        // Java matches case labels regardless of their order, so the default placed among them
        // only catches codes that have no case.
        switch (requestCode) {
            case 48:
                // When data or its extras are null, an empty Bundle is used, so the getters return
                // null instead of throwing; for example, null data here reaches
                // onCustomFieldDropdownResult(null, null, resultCode).
                Bundle extras_1 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                CustomField.Option selectedItem = ((CustomField.Option) extras_1.getSerializable(SELECTED_ITEM_EXTRA));
                CustomField configuration = ((CustomField) extras_1.getSerializable(CONFIGURATION_EXTRA));
                this.onCustomFieldDropdownResult(selectedItem, configuration, resultCode);
                break;
            default:
                break;
            case 4:
                // Codes 4, 74, 5 and 8 read no extras; 74 and 5 hand the raw Intent, which may be
                // null, straight to their handlers.
                this.onCameraResult(resultCode);
                break;
            case 41:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                String value = extras_.getString(VALUE_EXTRA);
                // Unchecked generic cast; the map holds whatever the responding screen serialized
                // under PARAMS_EXTRA.
                HashMap<String, Object> params = ((HashMap<String, Object> ) extras_.getSerializable(PARAMS_EXTRA));
                this.onCustomFieldTextResult(value, params, resultCode);
                break;
            case 74:
                this.onImageCropResult(data, resultCode);
                break;
            case 5:
                this.onGalleryResult(data, resultCode);
                break;
            case 51:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                String value_ = extras_.getString(VALUE_EXTRA);
                this.onQuantityResult(value_, resultCode);
                break;
            case 8:
                this.onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 19:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                String value_1 = extras_.getString(VALUE_EXTRA);
                Amount.Currency currency = ((Amount.Currency) extras_.getSerializable(CURRENCY_EXTRA));
                this.onAmountResult(value_1, currency, resultCode);
                break;
            case 9:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                String reason = extras_.getString(VALUE_EXTRA);
                this.onDenyConfirmed(reason, resultCode);
                break;
            case 2:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                Category selectedCategory = ((Category) extras_.getSerializable(SELECTED_CATEGORY_EXTRA));
                this.onCategoryResult(selectedCategory, resultCode);
                break;
            case 62:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                ExpenseConfiguration.UserAccount selectedUserAccount = ((ExpenseConfiguration.UserAccount) extras_.getSerializable(SELECTED_USER_ACCOUNT_EXTRA));
                this.onSpentFromResult(selectedUserAccount, resultCode);
                break;
            case 11:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                Receipt receipt = ((Receipt) extras_.getSerializable(RECEIPT_EXTRA));
                this.onReceiptResult(receipt, resultCode);
                break;
            case 0:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                String value_2 = extras_.getString(VALUE_EXTRA);
                this.onNoteResult(value_2, resultCode);
                break;
            case 10:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                // An absent DELETE_EXTRA reads as false, the same as an explicit false.
                boolean delete = extras_.getBoolean(DELETE_EXTRA);
                this.onDeleteConfirm(delete, resultCode);
                break;
            case 50:
                extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration selectedPerDiem = ((ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration) extras_.getSerializable(SELECTED_PER_DIEM_EXTRA));
                // Argument order differs from the other handlers: resultCode comes first here.
                this.onPerDiemSelectionResult(resultCode, selectedPerDiem);
                break;
        }
    }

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

    @Override
    @Subscribe
    public void onExpenseConfigurationLoadSuccess(ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent event) {
        super.onExpenseConfigurationLoadSuccess(event);
    }

    /**
     * Collects arguments into the inherited args Bundle. The declared return type of build() is
     * the base class, but it creates this subclass, so argument injection and view binding still
     * run.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExpensePerDiemDetailsDialogFragment>
    {


        @Override
        public ExpensePerDiemDetailsDialogFragment build() {
            ExpensePerDiemDetailsDialogFragment_ fragment_ = new ExpensePerDiemDetailsDialogFragment_();
            // setArguments has to be called before the fragment is added, which holds here because
            // the instance was just created.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores a value under the key that injectFragmentArguments_ reads and returns
         * this for chaining; calling a setter twice keeps the last value.
         */
        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public FragmentBuilder_ expense(Expense expense) {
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
            // Stored as a primitive, so once this setter is called the key is present and
            // injection always overwrites the field, even with false.
            args.putBoolean(FETCH_EXPENSE_ARG, fetchExpense);
            return this;
        }

    }

}
