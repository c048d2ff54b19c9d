/*
 * Subclass of ExpenseDetailsBaseFragment that plugs it into the AndroidAnnotations view and
 * argument runtime. onCreate copies fragment arguments into inherited fields and registers the
 * instance for view-change callbacks. onCreateView keeps the inflated root so internalFindViewById
 * can search it, and onViewCreated fires the notifier, which runs onViewChanged to bind views,
 * attach click handlers and finally call afterViews. onActivityResult unpacks result extras by
 * request code and passes them to typed handlers on the parent, while the @Subscribe overrides
 * expose the parent's event handlers to an Otto bus. FragmentBuilder_ writes the same argument
 * keys into a Bundle and creates instances.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class ExpenseDetailsBaseFragment_
        extends ExpenseDetailsBaseFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys. injectFragmentArguments_ and FragmentBuilder_ use string literals with the
     * same text rather than these constants, so changing a constant alone does not change the
     * stored key.
     */
    public final static String REPORT_ARG = "report";
    public final static String FETCH_EXPENSE_ARG = "fetchExpense";
    public final static String STATE_CODES_ARG = "stateCodes";
    public final static String EXPENSE_ARG = "expense";
    public final static String TAX_RATES_ARG = "taxRates";
    public final static String VIEW_ARG = "view";

    /**
     * Extra keys read from result Intents in onActivityResult; each must match the key the
     * answering activity writes.
     */
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String PARAMS_EXTRA = "params";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    public final static String VALUE_EXTRA = "value";
    public final static String DELETE_EXTRA = "delete";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String CURRENCY_EXTRA = "currency";

    /**
     * Root view from the parent's onCreateView. It is null before creation and after
     * onDestroyView, and in both cases internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Per-instance notifier that collects the listener registered in init_ and later fires
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current static one, so registerOnViewChangedListener
        // in init_ registers into it. The previous notifier is restored after super.onCreate, so
        // other fragments created later do not register here. init_ runs first so arguments and
        // afterInject are in place before the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
            "unchecked",
            "SameReturnValue"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever T the caller expects. If the found view has another type, the
        // ClassCastException appears at the caller's assignment, not here.
        return ((contentView_ == null)?null:((T)contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so the lookups in onViewChanged have a root to search.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the fragment does not keep the destroyed hierarchy alive.
        // Until the next onViewChanged these fields stay null, so parent code running between
        // views must tolerate null.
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
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment on the notifier installed in onCreate; onViewCreated later fires
        // it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before afterInject, so afterInject can already read view,
        // expense, report and the other injected fields.
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's own onViewCreated. Lookups go through
        // contentView_, which onCreateView has already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks the id. A view of a different class under
        // the same id fails with ClassCastException at the cast.
        rootView = (ViewGroup) hasViews.internalFindViewById(R.id.rootView);
        btnRemoveFromReport = (ViewGroup) hasViews.internalFindViewById(R.id.remove_button_parent);
        llCustomFieldsRootView = (LinearLayout) hasViews.internalFindViewById(R.id.customFieldsRootView);
        svScrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        llReviewFooter = (LinearLayout) hasViews.internalFindViewById(R.id.footer_review);
        btnDeny = (Button) hasViews.internalFindViewById(R.id.expense_detail_reject);
        submitButton = (Button) hasViews.internalFindViewById(R.id.submit_button);
        tvDate = (TextView) hasViews.internalFindViewById(R.id.item_expense_date);
        tvExpenseCheckInEnd = (TextView) hasViews.internalFindViewById(R.id.expense_checkin_end_text);
        tvExpenseCheckInstart = (TextView) hasViews.internalFindViewById(R.id.expense_checkin_start_text);
        tvExpenseUsageEnd = (TextView) hasViews.internalFindViewById(R.id.expense_usage_end_text);
        tvExpenseUsageStart = (TextView) hasViews.internalFindViewById(R.id.expense_usage_start_text);
        vgBill = (ViewGroup) hasViews.internalFindViewById(R.id.expense_bill_parent);
        ivBill = (ImageView) hasViews.internalFindViewById(R.id.expense_bill);
        ivBillEdit = (ImageView) hasViews.internalFindViewById(R.id.expense_bill_edit);
        footer = (ViewGroup) hasViews.internalFindViewById(R.id.footer);
        tvUsername = (TextView) hasViews.internalFindViewById(R.id.item_expense_username);
        tvNote = (TextView) hasViews.internalFindViewById(R.id.expense_detail_note_text);
        vgNoteParent = (ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_note_parent);
        ivNote = (ImageView) hasViews.internalFindViewById(R.id.expense_detail_note_arrow);
        tvCategory = (TextView) hasViews.internalFindViewById(R.id.expense_detail_category_text);
        vgCategoryParent = (ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_category_parent);
        ivCategory = (ImageView) hasViews.internalFindViewById(R.id.expense_detail_category_arrow);
        ivDateEditIcon = (ImageView) hasViews.internalFindViewById(R.id.item_expense_date_edit_icon);
        vgDateParent = (ViewGroup) hasViews.internalFindViewById(R.id.date_parent);
        tvAmount = (TextView) hasViews.internalFindViewById(R.id.item_expense_amount);
        ivAmountEditIcon = (ImageView) hasViews.internalFindViewById(R.id.item_expense_amount_edit_icon);
        vgAmountParent = (ViewGroup) hasViews.internalFindViewById(R.id.amount_parent);
        tvExpenseType = (TextView) hasViews.internalFindViewById(R.id.item_expense_type);
        ivExpenseType = (ImageView) hasViews.internalFindViewById(R.id.expense_type_icon);
        tvSpentFrom = (TextView) hasViews.internalFindViewById(R.id.spent_from_text);
        vgSpentFrom = (ViewGroup) hasViews.internalFindViewById(R.id.spent_from_parent);
        ivSpentFrom = (ImageView) hasViews.internalFindViewById(R.id.spent_from_arrow);
        // These five views are used only to attach click handlers, so they stay local instead of
        // becoming fields.
        View view_expense_checkin_start = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View view_expense_checkin_end = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View view_expense_usage_start = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View view_expense_usage_end = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Null checks let a layout leave out any of these views; the matching handler is then
        // simply not attached.
        if (ivBillEdit!= null) {
            ivBillEdit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.onCameraClicked();
                }

            });
        }
        if (ivBill!= null) {
            ivBill.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.onBillClicked();
                }

            });
        }
        if (vgNoteParent!= null) {
            vgNoteParent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.onNoteClick();
                }

            });
        }
        if (vgSpentFrom!= null) {
            vgSpentFrom.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.onSpentFromClick();
                }

            });
        }
        if (vgAmountParent!= null) {
            vgAmountParent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.onAmountClicked();
                }

            });
        }
        if (vgCategoryParent!= null) {
            vgCategoryParent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.onCategoryClick();
                }

            });
        }
        if (btnDeny!= null) {
            btnDeny.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.onReject();
                }

            });
        }
        if (vgDateParent!= null) {
            vgDateParent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.onDateClicked();
                }

            });
        }
        if (view_expense_checkin_start!= null) {
            view_expense_checkin_start.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.checkInDateClick();
                }

            });
        }
        if (view_expense_checkin_end!= null) {
            view_expense_checkin_end.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.checkOutDateClick();
                }

            });
        }
        if (view_expense_usage_start!= null) {
            view_expense_usage_start.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.usageStartDateClick();
                }

            });
        }
        if (view_expense_usage_end!= null) {
            view_expense_usage_end.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.usageEndDateClick();
                }

            });
        }
        if (view_button_remove_from_report!= null) {
            view_button_remove_from_report.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsBaseFragment_.this.onRemoveFromReportClicked();
                }

            });
        }
        // afterViews runs last, after every field and listener is set. Subclasses overriding it,
        // such as the card fragment, depend on the fields already being bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments, and for each absent key, the field keeps whatever value it already
        // had rather than being reset.
        if (args!= null) {
            if (args.containsKey("view")) {
                view = args.getString("view");
            }
            if (args.containsKey("expense")) {
                // Serializable values are cast directly; a value of another type under the key
                // throws ClassCastException during onCreate.
                expense = ((Expense) args.getSerializable("expense"));
            }
            if (args.containsKey("stateCodes")) {
                stateCodes = ((ArrayList<StateCode> ) args.getSerializable("stateCodes"));
            }
            if (args.containsKey("taxRates")) {
                taxRates = ((ArrayList<TaxRate> ) args.getSerializable("taxRates"));
            }
            if (args.containsKey("report")) {
                report = ((Report) args.getSerializable("report"));
            }
            if (args.containsKey("fetchExpense")) {
                // Only read when the key is present, so a missing key keeps the field's own
                // initial value rather than forcing false.
                fetchExpense = args.getBoolean("fetchExpense");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes must equal those the parent uses when starting activities. A code not
        // listed here falls through with no handler called.
        switch (requestCode) {
            case  2 :
                {
                    // When the result carries no Intent or no extras, an empty Bundle stands in,
                    // so every lookup returns null (or false for booleans). Example: a result with
                    // no data gives onCategoryResult(null, resultCode), so handlers must check
                    // resultCode and null.
                    Bundle bundle__ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                    onCategoryResult(((Category) bundle__.getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
                }
                break;
            case  48 :
                {
                    Bundle bundle__ = ((data!= null)&&(data.getExtras() != null))?data.getExtras(): new Bundle();
                    onCustomFieldDropdownResult(((CustomField.Option) bundle__.getSerializable(SELECTED_ITEM_EXTRA)),((CustomField) bundle__.getSerializable(CONFIGURATION_EXTRA)), resultCode);
                }
                break;
            case  41 :
                {
                    Bundle bundle__ = ((data!= null)&&(data.getExtras() != null))?data.getExtras(): new Bundle();
                    // Raw HashMap cast without type checks on its entries.
                    onCustomFieldTextResult(bundle__.getString(VALUE_EXTRA),((HashMap) bundle__.getSerializable(PARAMS_EXTRA)), resultCode);
                }
                break;
            case  4 :
                // This result carries no extras to unpack; the handler gets only the result code.
                onCameraResult(resultCode);
                break;
            case  0 :
                {
                    Bundle bundle__ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                    onNoteResult(bundle__.getString(VALUE_EXTRA), resultCode);
                }
                break;
            case  5 :
                // Gallery and crop handlers receive the raw Intent, which may be null, and do
                // their own extraction.
                onGalleryResult(data, resultCode);
                break;
            case  19 :
                {
                    Bundle bundle__ = ((data!= null)&&(data.getExtras() != null))?data.getExtras(): new Bundle();
                    onAmountResult(bundle__.getString(VALUE_EXTRA),((Amount.Currency) bundle__.getSerializable(CURRENCY_EXTRA)), resultCode);
                }
                break;
            case  62 :
                {
                    Bundle bundle__ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                    onSpentFromResult(((ExpenseConfiguration.UserAccount) bundle__.getSerializable(SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
                }
                break;
            case  74 :
                onImageCropResult(data, resultCode);
                break;
            case  11 :
                {
                    Bundle bundle__ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                    onReceiptResult(((Receipt) bundle__.getSerializable(RECEIPT_EXTRA)), resultCode);
                }
                break;
            case  8 :
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case  10 :
                {
                    Bundle bundle__ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                    // On an empty Bundle getBoolean returns false, so a missing extra reads as "do
                    // not delete".
                    onDeleteConfirm(bundle__.getBoolean(DELETE_EXTRA), resultCode);
                }
                break;
            case  9 :
                {
                    Bundle bundle__ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                    onDenyConfirmed(bundle__.getString(VALUE_EXTRA), resultCode);
                }
                break;
        }
    }


    @Override
    @Subscribe
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        // Redeclared with @Subscribe on this class so that registering an instance with the bus
        // finds the handler. The behaviour is entirely the parent's.
        super.onDetailLoadSuccess(event);
    }

    @Override
    @Subscribe
    public void onDetailLoadFailure(ApiExpenseDetail.ApiExpenseDetailFailureEvent event) {
        // Same bus exposure for the detail-load failure event.
        super.onDetailLoadFailure(event);
    }

    @Override
    @Subscribe
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        // Same bus exposure for the remove-from-report success event.
        super.onRemoveExpenseFromReportSuccess(event);
    }

    @Override
    @Subscribe
    public void onRemoveExpenseFromReportFailure(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent event) {
        // Same bus exposure for the remove-from-report failure event.
        super.onRemoveExpenseFromReportFailure(event);
    }

    /**
     * Fluent builder whose inherited args Bundle collects the values under the same keys
     * injectFragmentArguments_ reads. Each setter returns this so calls can be chained.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ExpenseDetailsBaseFragment>
    {


        @Override
        public ExpenseDetailsBaseFragment build() {
            // Always creates this subclass even though the declared return type is the parent.
            // Without it, argument injection and view binding would never run.
            ExpenseDetailsBaseFragment_ fragment_ = new ExpenseDetailsBaseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString("view", view);
            return this;
        }

        public FragmentBuilder_ expense(Expense expense) {
            args.putSerializable("expense", expense);
            return this;
        }

        public FragmentBuilder_ stateCodes(ArrayList<StateCode> stateCodes) {
            args.putSerializable("stateCodes", stateCodes);
            return this;
        }

        public FragmentBuilder_ taxRates(ArrayList<TaxRate> taxRates) {
            args.putSerializable("taxRates", taxRates);
            return this;
        }

        public FragmentBuilder_ report(Report report) {
            args.putSerializable("report", report);
            return this;
        }

        /**
         * Calling this even with false stores the key, which then overrides the field's initial
         * value when arguments are injected.
         */
        public FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            args.putBoolean("fetchExpense", fetchExpense);
            return this;
        }

    }

}
