/*
 * Builds and runs the per-diem expense details fragment by wiring the AndroidAnnotations hooks
 * onto ExpenseDetailsPerDiemFragment. A caller gets an instance from builder(), which packs the
 * screen's inputs into an arguments Bundle. In onCreate the fragment installs its own view-change
 * notifier, registers itself, copies those arguments into the inherited fields and calls
 * afterInject. Once the view exists, onViewCreated triggers onViewChanged, which binds every
 * inherited view field by id, attaches click listeners to the superclass's handlers and then calls
 * afterViews. Later, onActivityResult unpacks result extras by request code, the Otto-subscribed
 * methods delegate to the superclass, and onDestroyView drops every view reference.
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

public final class ExpenseDetailsPerDiemFragment_
    extends ExpenseDetailsPerDiemFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys for extras read from result Intents in onActivityResult; each must match the key the
     * launched activity puts into its result.
     */
    public final static String CURRENCY_EXTRA = "currency";
    public final static String SELECTED_PER_DIEM_EXTRA = "selectedPerDiem";
    public final static String VALUE_EXTRA = "value";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String PARAMS_EXTRA = "params";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String DELETE_EXTRA = "delete";
    /**
     * Root view returned by onCreateView. It is null before the view is created and again after
     * onDestroyView, and while it is null every id lookup returns null.
     */
    private View contentView_;
    /**
     * Argument keys read by injectFragmentArguments_; the builder writes the same strings as
     * literals, so a renamed key must be changed in both places.
     */
    public final static String VIEW_ARG = "view";
    public final static String EXPENSE_ARG = "expense";
    public final static String STATE_CODES_ARG = "stateCodes";
    public final static String TAX_RATES_ARG = "taxRates";
    public final static String REPORT_ARG = "report";
    public final static String FETCH_EXPENSE_ARG = "fetchExpense";
    /**
     * Notifier owned by this instance; only listeners registered while it is installed in onCreate
     * are told about view creation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier first means the registerOnViewChangedListener call
        // in init_ lands on it rather than on whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the arguments are already injected and afterInject
        // has already run when the superclass's onCreate body executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previously active notifier, so a later registration by another object does
        // not go to this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast to T means a view of the wrong type fails with ClassCastException at
        // the caller's assignment, not here.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view. The layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_expense_per_diem_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every bound view field is cleared after super.onDestroyView, so the destroyed view tree
        // is not kept alive while the fragment instance lives on. onViewChanged binds them again
        // when a new view is created.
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
    }

    private void init_(Bundle savedInstanceState) {
        // Order matters: the listener is registered first, the arguments are then copied into
        // fields, and only after that does afterInject run, so afterInject can rely on the
        // injected values.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the superclass's own setup finishes before
        // onViewChanged binds views and afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment with arguments. Each setter returns the builder, and
     * build() produces the configured instance.
     */
    public static ExpenseDetailsPerDiemFragment_.FragmentBuilder_ builder() {
        return new ExpenseDetailsPerDiemFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is looked up in contentView_. An id missing from the layout leaves the field
        // null, which is why each listener below is attached only after a null check.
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
        // These views are looked up only to attach click handlers and are not kept in fields, so
        // they need no clearing in onDestroyView.
        View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Each listener forwards through ExpenseDetailsPerDiemFragment_.this, so an override of
        // the handler in either class is the one that runs.
        if (ivBillEdit!= null) {
            ivBillEdit.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onCameraClicked();
                }

            }
            );
        }
        if (ivBill!= null) {
            ivBill.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onBillClicked();
                }

            }
            );
        }
        if (vgNoteParent!= null) {
            vgNoteParent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onNoteClick();
                }

            }
            );
        }
        if (vgSpentFrom!= null) {
            vgSpentFrom.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onSpentFromClick();
                }

            }
            );
        }
        if (vgAmountParent!= null) {
            vgAmountParent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onAmountClicked();
                }

            }
            );
        }
        if (vgCategoryParent!= null) {
            vgCategoryParent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onCategoryClick();
                }

            }
            );
        }
        if (btnDeny!= null) {
            btnDeny.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onReject();
                }

            }
            );
        }
        if (vgDateParent!= null) {
            vgDateParent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onDateClicked();
                }

            }
            );
        }
        // The four date arrows (check-in start and end, usage start and end) each open their own
        // date handler; the text views beside them take no click listener here.
        if (view_expense_checkin_start_arrow!= null) {
            view_expense_checkin_start_arrow.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.checkInDateClick();
                }

            }
            );
        }
        if (view_expense_checkin_end_arrow!= null) {
            view_expense_checkin_end_arrow.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.checkOutDateClick();
                }

            }
            );
        }
        if (view_expense_usage_start_arrow!= null) {
            view_expense_usage_start_arrow.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.usageStartDateClick();
                }

            }
            );
        }
        if (view_expense_usage_end_arrow!= null) {
            view_expense_usage_end_arrow.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.usageEndDateClick();
                }

            }
            );
        }
        // The remove action is wired to the inner button view, while its parent group is what gets
        // bound to the btnRemoveFromReport field.
        if (view_button_remove_from_report!= null) {
            view_button_remove_from_report.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onRemoveFromReportClicked();
                }

            }
            );
        }
        if (vgMerchantParent!= null) {
            vgMerchantParent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onMerchantClick();
                }

            }
            );
        }
        if (vgQuantityParent!= null) {
            vgQuantityParent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onQuantityClick();
                }

            }
            );
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsPerDiemFragment_.this.onSubmitButtonClick();
                }

            }
            );
        }
        // afterViews is called last, after all fields are bound and all listeners attached, so it
        // can use any of them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // If the Bundle is null, or a key is absent, the matching field keeps its current value
        // instead of being reset.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(VIEW_ARG)) {
                view = args_.getString(VIEW_ARG);
            }
            if (args_.containsKey(EXPENSE_ARG)) {
                expense = ((Expense)(args_.getSerializable(EXPENSE_ARG)));
            }
            if (args_.containsKey(STATE_CODES_ARG)) {
                stateCodes = ((ArrayList<StateCode> ) args_.getSerializable(STATE_CODES_ARG));
            }
            if (args_.containsKey(TAX_RATES_ARG)) {
                taxRates = ((ArrayList<TaxRate> ) args_.getSerializable(TAX_RATES_ARG));
            }
            if (args_.containsKey(REPORT_ARG)) {
                report = ((Report)(args_.getSerializable(REPORT_ARG)));
            }
            if (args_.containsKey(FETCH_EXPENSE_ARG)) {
                // getBoolean is reached only when the key is present, so an absent key leaves
                // fetchExpense at its existing value rather than forcing it to false.
                fetchExpense = args_.getBoolean(FETCH_EXPENSE_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the request code chooses the handler. These codes must equal the
        // ones the superclass passes when it starts each activity for a result.
        switch (requestCode) {
            case 4 :
                onCameraResult(resultCode);
                break;
            case 0 :
                // A missing Intent or missing extras is replaced by an empty Bundle, so getString
                // and getSerializable yield null and getBoolean yields false. For example, a
                // dialog cancelled without data reaches onNoteResult(null, resultCode).
                onNoteResult(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getString(VALUE_EXTRA), resultCode);
                break;
            case 2 :
                onCategoryResult(((Category)(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getSerializable(SELECTED_CATEGORY_EXTRA))), resultCode);
                break;
            case 5 :
                onGalleryResult(data, resultCode);
                break;
            case 62 :
                onSpentFromResult(((ExpenseConfiguration.UserAccount)(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getSerializable(SELECTED_USER_ACCOUNT_EXTRA))), resultCode);
                break;
            case 10 :
                // With no extras, DELETE_EXTRA reads as false, so onDeleteConfirm receives false
                // along with the result code.
                onDeleteConfirm(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getBoolean(DELETE_EXTRA), resultCode);
                break;
            case 51 :
                onQuantityResult(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getString(VALUE_EXTRA), resultCode);
                break;
            case 48 :
                // Both the selected option and the field's configuration are read from the same
                // result extras; the handler is called with both even when either one is null.
                onCustomFieldDropdownResult(((CustomField.Option)(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getSerializable(SELECTED_ITEM_EXTRA))), ((CustomField)(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getSerializable(CONFIGURATION_EXTRA))), resultCode);
                break;
            case 41 :
                // The raw HashMap cast carries no type parameters, so the handler receives
                // whatever map the dialog returned under PARAMS_EXTRA.
                onCustomFieldTextResult(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getString(VALUE_EXTRA), ((HashMap)(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getSerializable(PARAMS_EXTRA))), resultCode);
                break;
            case 9 :
                onDenyConfirmed(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getString(VALUE_EXTRA), resultCode);
                break;
            case 74 :
                onImageCropResult(data, resultCode);
                break;
            case 11 :
                onReceiptResult(((Receipt)(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getSerializable(RECEIPT_EXTRA))), resultCode);
                break;
            case 50 :
                // Unlike the other handlers, this one takes resultCode as its first argument and
                // the selected item second.
                onPerDiemSelectionResult(resultCode,((ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration)(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getSerializable(SELECTED_PER_DIEM_EXTRA))));
                break;
            case 19 :
                onAmountResult(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getString(VALUE_EXTRA), ((Amount.Currency)(((data == null || data.getExtras() == null)?new Bundle(): data.getExtras()).getSerializable(CURRENCY_EXTRA))), resultCode);
                break;
            case 8 :
                // Receives only the result code; any data in the Intent is ignored for this
                // request.
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            // Unknown request codes are ignored here; only super.onActivityResult has seen them.
            default:
                break;
        }
    }

    /**
     * Each Otto subscriber is annotated on this class and delegates straight to the superclass, so
     * the handling logic stays in ExpenseDetailsPerDiemFragment.
     */
    @Subscribe
    @Override
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        super.onDetailLoadSuccess(event);
    }

    @Subscribe
    @Override
    public void onDetailLoadFailure(ApiExpenseDetail.ApiExpenseDetailFailureEvent event) {
        super.onDetailLoadFailure(event);
    }

    @Subscribe
    @Override
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        super.onRemoveExpenseFromReportSuccess(event);
    }

    @Subscribe
    @Override
    public void onRemoveExpenseFromReportFailure(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent event) {
        super.onRemoveExpenseFromReportFailure(event);
    }

    @Subscribe
    @Override
    public void onExpenseConfigurationLoadSuccess(ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent event) {
        super.onExpenseConfigurationLoadSuccess(event);
    }

    /**
     * Collects arguments into the inherited args Bundle; values are stored only when a setter is
     * called, so unset ones remain absent and the fragment's field defaults apply.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ExpenseDetailsPerDiemFragment_.FragmentBuilder_, ExpenseDetailsPerDiemFragment>
    {


        @Override
        public ExpenseDetailsPerDiemFragment build() {
            // Builds this subclass, not the base class, so the argument injection and view wiring
            // above run on the returned instance.
            ExpenseDetailsPerDiemFragment_ fragment_ = new ExpenseDetailsPerDiemFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ExpenseDetailsPerDiemFragment_.FragmentBuilder_ view(String view) {
            // The literal key must stay equal to VIEW_ARG, or injectFragmentArguments_ will not
            // find the value.
            args.putString("view", view);
            return this;
        }

        public ExpenseDetailsPerDiemFragment_.FragmentBuilder_ expense(Expense expense) {
            // The Expense is stored as a Serializable under the same key as EXPENSE_ARG and cast
            // back to Expense on injection.
            args.putSerializable("expense", expense);
            return this;
        }

        public ExpenseDetailsPerDiemFragment_.FragmentBuilder_ stateCodes(ArrayList<StateCode> stateCodes) {
            // The list is stored through putSerializable and is read back with an unchecked cast
            // to ArrayList<StateCode>.
            args.putSerializable("stateCodes", stateCodes);
            return this;
        }

        public ExpenseDetailsPerDiemFragment_.FragmentBuilder_ taxRates(ArrayList<TaxRate> taxRates) {
            args.putSerializable("taxRates", taxRates);
            return this;
        }

        public ExpenseDetailsPerDiemFragment_.FragmentBuilder_ report(Report report) {
            args.putSerializable("report", report);
            return this;
        }

        public ExpenseDetailsPerDiemFragment_.FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            // Stored as a boolean; leaving this setter uncalled keeps the key absent, not false.
            args.putBoolean("fetchExpense", fetchExpense);
            return this;
        }

    }

}
