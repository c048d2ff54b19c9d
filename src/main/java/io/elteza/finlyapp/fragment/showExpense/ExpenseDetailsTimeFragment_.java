/*
 * Binds ExpenseDetailsTimeFragment to its layout, its arguments and its click handlers through
 * AndroidAnnotations' HasViews and OnViewChangedNotifier. onCreate registers this fragment as a
 * view-change listener and copies Bundle arguments into superclass fields before the superclass
 * onCreate runs. onCreateView supplies the root view, and onViewCreated then triggers
 * onViewChanged. onViewChanged looks up every view field, attaches click listeners and finally
 * calls afterViews. onActivityResult routes results by request code to typed superclass handlers,
 * and the @Subscribe overrides expose superclass event handlers to the Otto bus. FragmentBuilder_
 * writes the same argument keys that injectFragmentArguments_ reads back.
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

public final class ExpenseDetailsTimeFragment_
    extends ExpenseDetailsTimeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_ (writer) and injectFragmentArguments_ (reader);
     * both sides must use these constants or a value is silently skipped on read.
     */
    public final static String EXPENSE_ARG = "expense";
    public final static String VIEW_ARG = "view";
    public final static String TAX_RATES_ARG = "taxRates";
    public final static String REPORT_ARG = "report";
    public final static String FETCH_EXPENSE_ARG = "fetchExpense";
    /**
     * Extra keys read from result Intents in onActivityResult; they must match the keys the
     * launched screens put into their result extras.
     */
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public final static String PARAMS_EXTRA = "params";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String CURRENCY_EXTRA = "currency";
    public final static String DELETE_EXTRA = "delete";
    public final static String VALUE_EXTRA = "value";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    public final static String STATE_CODES_ARG = "stateCodes";
    /**
     * Root of the inflated layout; null before onCreateView and after onDestroyView, which makes
     * internalFindViewById return null in those windows.
     */
    private View contentView_;
    /**
     * Per-instance notifier; it holds only this fragment's listener registration and is fired once
     * per view creation from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registerOnViewChangedListener
        // call inside init_ lands on this fragment's notifier; the previous one is restored
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so argument fields and afterInject work are already in place
        // when the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Like {@link Activity#findViewById(int)} but searches in the view
     * hierarchy managed by the fragment.
     * 
     * @param id
     *            the identifier of the view to find
     * @return The view if found or null otherwise
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        // Unchecked cast: a mismatched target type surfaces as a ClassCastException at the
        // caller's assignment, not here.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; only when it returns null is the time-expense
        // layout inflated, with attachToRoot false because the framework attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_time_expense_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass teardown runs first, then every view reference is dropped so a fragment
        // instance that outlives its view (for example on the back stack) does not keep the old
        // hierarchy reachable; onViewChanged refills them next time.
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
        tvTime = null;
        vgTimeParent = null;
        ivTime = null;
    }

    /**
     * Order matters: the listener is registered first, then arguments are injected, so afterInject
     * can already rely on expense, report and the other argument fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated, when contentView_ is already set, so
        // internalFindViewById can resolve ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use: builder().expense(e).report(r).fetchExpense(true).build() yields a fragment
     * whose arguments injectFragmentArguments_ later reads.
     */
    public static ExpenseDetailsTimeFragment_.FragmentBuilder_ builder() {
        return new ExpenseDetailsTimeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the current layout; the null checks
        // below then skip wiring for that view instead of throwing.
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        // btnRemoveFromReport holds the remove_button_parent group, while the click listener
        // further down goes on button_remove_from_report.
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
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.item_expense_time));
        vgTimeParent = ((ViewGroup) hasViews.internalFindViewById(R.id.time_parent));
        ivTime = ((ImageView) hasViews.internalFindViewById(R.id.item_expense_time_edit_icon));
        // These five views are needed only to attach click listeners, so they stay local instead
        // of becoming fields.
        View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Every listener below just forwards the click to the matching superclass method; the
        // guard keeps a layout without this view from causing a NullPointerException.
        if (ivBillEdit!= null) {
            ivBillEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onCameraClicked();
                }

            }
            );
        }
        if (ivBill!= null) {
            ivBill.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onBillClicked();
                }

            }
            );
        }
        if (vgNoteParent!= null) {
            vgNoteParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onNoteClick();
                }

            }
            );
        }
        if (vgSpentFrom!= null) {
            vgSpentFrom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onSpentFromClick();
                }

            }
            );
        }
        if (vgAmountParent!= null) {
            vgAmountParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onAmountClicked();
                }

            }
            );
        }
        if (vgCategoryParent!= null) {
            vgCategoryParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onCategoryClick();
                }

            }
            );
        }
        if (btnDeny!= null) {
            btnDeny.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onReject();
                }

            }
            );
        }
        if (vgDateParent!= null) {
            vgDateParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onDateClicked();
                }

            }
            );
        }
        if (view_expense_checkin_start_arrow!= null) {
            view_expense_checkin_start_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.checkInDateClick();
                }

            }
            );
        }
        if (view_expense_checkin_end_arrow!= null) {
            view_expense_checkin_end_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.checkOutDateClick();
                }

            }
            );
        }
        if (view_expense_usage_start_arrow!= null) {
            view_expense_usage_start_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.usageStartDateClick();
                }

            }
            );
        }
        if (view_expense_usage_end_arrow!= null) {
            view_expense_usage_end_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.usageEndDateClick();
                }

            }
            );
        }
        if (view_button_remove_from_report!= null) {
            view_button_remove_from_report.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onRemoveFromReportClicked();
                }

            }
            );
        }
        if (vgTimeParent!= null) {
            vgTimeParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onTimeClicked();
                }

            }
            );
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDetailsTimeFragment_.this.onSubmitButtonClick();
                }

            }
            );
        }
        // Called last, so afterViews sees every view field assigned and every click listener
        // attached.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // getArguments is null when the fragment was created without arguments; every argument
        // field then keeps its superclass default.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The containsKey checks leave a field untouched when its key is absent. For example,
            // a missing fetchExpense keeps the superclass value instead of getBoolean's default of
            // false.
            if (args_.containsKey(VIEW_ARG)) {
                view = args_.getString(VIEW_ARG);
            }
            if (args_.containsKey(EXPENSE_ARG)) {
                // The cast throws ClassCastException if another type was stored under this key;
                // FragmentBuilder_.expense only stores an Expense.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees the result first; request codes not matched below are left to it
        // alone.
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads its extras and calls the superclass handler with resultCode, so each
        // handler decides on success versus cancel itself.
        switch (requestCode) {
            case 19:
                {
                    Bundle bundle;
                    // With null data or no extras an empty Bundle stands in, so the getters return
                    // null instead of throwing. For example, a result with null data for code 19
                    // calls onAmountResult(null, null, resultCode).
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle = data.getExtras();
                    } else {
                        bundle = new Bundle();
                    }
                    onAmountResult(bundle.getString(VALUE_EXTRA), ((Amount.Currency) bundle.getSerializable(CURRENCY_EXTRA)), resultCode);
                    break;
                }
            case 5:
                {
                    // The gallery handler receives the raw Intent, which may be null, rather than
                    // unpacked extras.
                    onGalleryResult(data, resultCode);
                    break;
                }
            case 4:
                {
                    // Only the result code is forwarded; no data is read from the Intent for this
                    // request.
                    onCameraResult(resultCode);
                    break;
                }
            case 11:
                {
                    Bundle bundle_1;
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle_1 = data.getExtras();
                    } else {
                        bundle_1 = new Bundle();
                    }
                    onReceiptResult(((Receipt) bundle_1.getSerializable(RECEIPT_EXTRA)), resultCode);
                    break;
                }
            case 41:
                {
                    Bundle bundle_2;
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle_2 = data.getExtras();
                    } else {
                        bundle_2 = new Bundle();
                    }
                    // PARAMS_EXTRA is cast to HashMap without type checks on its entries; a
                    // missing extra passes null.
                    onCustomFieldTextResult(bundle_2.getString(VALUE_EXTRA), ((HashMap<String, Object>) bundle_2.getSerializable(PARAMS_EXTRA)), resultCode);
                    break;
                }
            case 48:
                {
                    Bundle bundle_3;
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle_3 = data.getExtras();
                    } else {
                        bundle_3 = new Bundle();
                    }
                    onCustomFieldDropdownResult(((CustomField.Option) bundle_3.getSerializable(SELECTED_ITEM_EXTRA)), ((CustomField) bundle_3.getSerializable(CONFIGURATION_EXTRA)), resultCode);
                    break;
                }
            case 10:
                {
                    Bundle bundle_4;
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle_4 = data.getExtras();
                    } else {
                        bundle_4 = new Bundle();
                    }
                    // On an empty Bundle getBoolean returns false, so a result without extras is
                    // passed as delete=false.
                    onDeleteConfirm(bundle_4.getBoolean(DELETE_EXTRA), resultCode);
                    break;
                }
            case 2:
                {
                    Bundle bundle_5;
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle_5 = data.getExtras();
                    } else {
                        bundle_5 = new Bundle();
                    }
                    onCategoryResult(((Category) bundle_5.getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
                    break;
                }
            case 62:
                {
                    Bundle bundle_6;
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle_6 = data.getExtras();
                    } else {
                        bundle_6 = new Bundle();
                    }
                    onSpentFromResult(((ExpenseConfiguration.UserAccount) bundle_6.getSerializable(SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
                    break;
                }
            case 9:
                {
                    Bundle bundle_7;
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle_7 = data.getExtras();
                    } else {
                        bundle_7 = new Bundle();
                    }
                    onDenyConfirmed(bundle_7.getString(VALUE_EXTRA), resultCode);
                    break;
                }
            case 8:
                {
                    // Only resultCode is forwarded, as in the camera case.
                    onRequestRemoveCurrentReceipt(resultCode);
                    break;
                }
            case 45:
                {
                    Bundle bundle_8;
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle_8 = data.getExtras();
                    } else {
                        bundle_8 = new Bundle();
                    }
                    onTimeResult(bundle_8.getString(VALUE_EXTRA), resultCode);
                    break;
                }
            case 74:
                {
                    // The raw Intent goes to the crop handler unchanged, possibly null.
                    onImageCropResult(data, resultCode);
                    break;
                }
            case  0 :
                {
                    Bundle bundle_9;
                    if ((data!= null)&&(data.getExtras()!= null)) {
                        bundle_9 = data.getExtras();
                    } else {
                        bundle_9 = new Bundle();
                    }
                    // Same empty-Bundle fallback as the other cases, so a missing note value
                    // reaches onNoteResult as null.
                    onNoteResult(bundle_9.getString(VALUE_EXTRA), resultCode);
                    break;
                }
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

    /**
     * Collects arguments in the inherited args Bundle; each setter returns this so calls can be
     * chained before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ExpenseDetailsTimeFragment_.FragmentBuilder_, ExpenseDetailsTimeFragment>
    {


        @Override
        public ExpenseDetailsTimeFragment build() {
            // Creates the bound subclass rather than the plain fragment, so the view binding and
            // argument injection above actually run.
            ExpenseDetailsTimeFragment_ fragment_ = new ExpenseDetailsTimeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ExpenseDetailsTimeFragment_.FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public ExpenseDetailsTimeFragment_.FragmentBuilder_ expense(Expense expense) {
            args.putSerializable(EXPENSE_ARG, expense);
            return this;
        }

        public ExpenseDetailsTimeFragment_.FragmentBuilder_ stateCodes(ArrayList<StateCode> stateCodes) {
            args.putSerializable(STATE_CODES_ARG, stateCodes);
            return this;
        }

        public ExpenseDetailsTimeFragment_.FragmentBuilder_ taxRates(ArrayList<TaxRate> taxRates) {
            args.putSerializable(TAX_RATES_ARG, taxRates);
            return this;
        }

        public ExpenseDetailsTimeFragment_.FragmentBuilder_ report(Report report) {
            args.putSerializable(REPORT_ARG, report);
            return this;
        }

        /**
         * Stored as a primitive boolean; injectFragmentArguments_ reads it back with getBoolean
         * under the same key.
         */
        public ExpenseDetailsTimeFragment_.FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            args.putBoolean(FETCH_EXPENSE_ARG, fetchExpense);
            return this;
        }

    }

}
