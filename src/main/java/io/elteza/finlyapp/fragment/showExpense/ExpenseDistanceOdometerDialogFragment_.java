/*
 * Shows and edits a distance expense based on odometer readings, by wiring a subclass of
 * ExpenseDistanceOdometerDialogFragment through AndroidAnnotations. In onCreate it registers
 * itself with its own OnViewChangedNotifier and loads the argument bundle into the base class
 * fields. In onViewCreated that notifier calls onViewChanged, which binds the layout's views,
 * attaches click listeners that forward to base class methods, and then calls afterViews.
 * onActivityResult unpacks result extras by request code and hands them to the matching base class
 * handler, while the @Subscribe overrides pass bus events straight to the base class.
 * FragmentBuilder_ writes the argument bundle under the same keys that injectFragmentArguments_
 * reads back.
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

/**
 * Final wiring class; obtain instances through builder() so that the argument bundle exists before
 * onCreate reads it.
 */
public final class ExpenseDistanceOdometerDialogFragment_
    extends ExpenseDistanceOdometerDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; only listeners registered while it is the current notifier,
     * during onCreate, are called when the view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view between onCreateView and onDestroyView; while it is null, internalFindViewById
     * returns null for every id.
     */
    private View contentView_;
    /**
     * Argument bundle keys are shared by FragmentBuilder_ (writer) and injectFragmentArguments_
     * (reader); changing a key on one side only makes that argument silently absent.
     */
    public final static String VIEW_ARG = "view";
    public final static String EXPENSE_ARG = "expense";
    public final static String STATE_CODES_ARG = "stateCodes";
    public final static String TAX_RATES_ARG = "taxRates";
    public final static String REPORT_ARG = "report";
    public final static String FETCH_EXPENSE_ARG = "fetchExpense";
    /**
     * Extra keys under which results are read from the returned Intent in onActivityResult; the
     * screen that returns a result must use the same key, or the handler receives null or false.
     */
    public final static String CURRENCY_EXTRA = "currency";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String DELETE_EXTRA = "delete";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    public final static String VALUE_EXTRA = "value";
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String SELECTED_VEHICLE_RATE_EXTRA = "selectedVehicleRate";
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String PARAMS_EXTRA = "params";

    /**
     * The order matters: swap in this fragment's notifier, register and inject while it is
     * current, run the base onCreate with the argument fields already set, and then restore
     * whichever notifier was current before.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, and that notifier is restored after
        // super.onCreate so that registrations made elsewhere go to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * View lookup used by onViewChanged; the cast to T is unchecked, so a wrong field type fails
     * at the assignment rather than here.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, and onViewChanged then
        // skips attaching the listener for that view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    /**
     * A view supplied by the base class takes precedence; the layout is inflated only when the
     * base returns null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_dialog_distance_odometer_expense_detail, container, false);
        }
        // Stored so that internalFindViewById can search this tree once onViewCreated fires the
        // notifier.
        return contentView_;
    }

    /**
     * Drops every bound view reference so that the destroyed view tree is not kept alive;
     * onViewChanged binds them again on the next onViewCreated.
     */
    @Override
    public void onDestroyView() {
        // Called first so that the base class onDestroyView can still use the view fields before
        // they are cleared.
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
        tvDistance = null;
        vgDistanceParent = null;
        tvStartReading = null;
        vgStartReadingParent = null;
        ivStartReading = null;
        ivEndReadingBillEdit = null;
        tvEndReading = null;
        vgEndReadingParent = null;
        ivEndReading = null;
        ivStartReadingBillEdit = null;
        ivStartReadingBill = null;
        ivEndReadingBill = null;
        tvVehicleRate = null;
        vgVehicleRateParent = null;
        ivVehicleRate = null;
        vgBillParent = null;
        tvTitle = null;
        tvPrimaryBlock = null;
        tvPrimaryWarning = null;
    }

    /**
     * Runs inside onCreate while onViewChangedNotifier_ is current: registering here ties this
     * fragment to its own notifier, and afterInject runs only after the argument fields are
     * filled.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    /**
     * The base class onViewCreated runs before the binding, so during that call the view fields
     * still hold null, or old values if they were not cleared.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in init_, passing this fragment so that
        // lookups go through internalFindViewById and contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for building a configured instance; see FragmentBuilder_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Binds each field by id; any id that is missing from the layout yields null, so the field
     * stays null and its listener is skipped, and afterViews runs last with every field and
     * listener in place.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        // btnRemoveFromReport is bound to remove_button_parent, while the remove click listener is
        // attached further down to the separate button_remove_from_report view.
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
        tvDistance = ((TextView) hasViews.internalFindViewById(R.id.item_expense_distance));
        vgDistanceParent = ((ViewGroup) hasViews.internalFindViewById(R.id.distance_parent));
        tvStartReading = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_start_reading_text));
        vgStartReadingParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_start_reading_parent));
        ivStartReading = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_start_reading_arrow));
        ivEndReadingBillEdit = ((ImageView) hasViews.internalFindViewById(R.id.end_reading_bill_edit));
        tvEndReading = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_end_reading_text));
        vgEndReadingParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_end_reading_parent));
        ivEndReading = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_end_reading_arrow));
        ivStartReadingBillEdit = ((ImageView) hasViews.internalFindViewById(R.id.start_reading_bill_edit));
        ivStartReadingBill = ((ImageView) hasViews.internalFindViewById(R.id.start_reading_bill));
        ivEndReadingBill = ((ImageView) hasViews.internalFindViewById(R.id.end_reading_bill));
        tvVehicleRate = ((TextView) hasViews.internalFindViewById(R.id.vehicle_rate_text));
        vgVehicleRateParent = ((ViewGroup) hasViews.internalFindViewById(R.id.vehicle_rate_parent));
        ivVehicleRate = ((ImageView) hasViews.internalFindViewById(R.id.vehicle_rate_arrow));
        vgBillParent = ((ViewGroup) hasViews.internalFindViewById(R.id.bill_parent));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        tvPrimaryBlock = ((TextView) hasViews.internalFindViewById(R.id.primary_block_message));
        tvPrimaryWarning = ((TextView) hasViews.internalFindViewById(R.id.primary_warn_message));
        // These five views are looked up only to attach click handlers and are not kept in fields.
        View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Tapping the edit icon on the bill image goes to onCameraClicked, while tapping the bill
        // image itself goes to onBillClicked.
        if (ivBillEdit!= null) {
            ivBillEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onCameraClicked();
                }

            }
            );
        }
        if (ivBill!= null) {
            ivBill.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onBillClicked();
                }

            }
            );
        }
        // Each row listener is set on the parent ViewGroup, so a tap anywhere in that row triggers
        // the handler, not only a tap on its text.
        if (vgNoteParent!= null) {
            vgNoteParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onNoteClick();
                }

            }
            );
        }
        if (vgSpentFrom!= null) {
            vgSpentFrom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onSpentFromClick();
                }

            }
            );
        }
        if (vgAmountParent!= null) {
            vgAmountParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onAmountClicked();
                }

            }
            );
        }
        if (vgCategoryParent!= null) {
            vgCategoryParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onCategoryClick();
                }

            }
            );
        }
        // The reject button goes to onReject; the result of its confirmation comes back through
        // onActivityResult to onDenyConfirmed.
        if (btnDeny!= null) {
            btnDeny.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onReject();
                }

            }
            );
        }
        if (vgDateParent!= null) {
            vgDateParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onDateClicked();
                }

            }
            );
        }
        // The check-in and usage date handlers are attached only to their arrow views; tapping the
        // matching text views does nothing here.
        if (view_expense_checkin_start_arrow!= null) {
            view_expense_checkin_start_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.checkInDateClick();
                }

            }
            );
        }
        if (view_expense_checkin_end_arrow!= null) {
            view_expense_checkin_end_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.checkOutDateClick();
                }

            }
            );
        }
        if (view_expense_usage_start_arrow!= null) {
            view_expense_usage_start_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.usageStartDateClick();
                }

            }
            );
        }
        if (view_expense_usage_end_arrow!= null) {
            view_expense_usage_end_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.usageEndDateClick();
                }

            }
            );
        }
        // Removing from the report starts from this button; the outcome comes back as bus events
        // to onRemoveExpenseFromReportSuccess or onRemoveExpenseFromReportFailure.
        if (view_button_remove_from_report!= null) {
            view_button_remove_from_report.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onRemoveFromReportClicked();
                }

            }
            );
        }
        if (vgVehicleRateParent!= null) {
            vgVehicleRateParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onChangeVehicleRate();
                }

            }
            );
        }
        // The start and end reading rows each have three targets: the row (onStartReadingClicked
        // or onEndReadingClicked), the bill image and the bill edit icon.
        if (vgStartReadingParent!= null) {
            vgStartReadingParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onStartReadingClicked();
                }

            }
            );
        }
        if (vgEndReadingParent!= null) {
            vgEndReadingParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onEndReadingClicked();
                }

            }
            );
        }
        // The reading bill images and their edit icons use separate handlers, matching the
        // separate start and end request codes in onActivityResult.
        if (ivStartReadingBill!= null) {
            ivStartReadingBill.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onStartBillClicked();
                }

            }
            );
        }
        if (ivEndReadingBill!= null) {
            ivEndReadingBill.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onEndBillClicked();
                }

            }
            );
        }
        if (ivStartReadingBillEdit!= null) {
            ivStartReadingBillEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onStartReadingEditClicked();
                }

            }
            );
        }
        if (ivEndReadingBillEdit!= null) {
            ivEndReadingBillEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onEndReadingEditClicked();
                }

            }
            );
        }
        // Submission is handed to the base class through onSubmitButtonClick.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpenseDistanceOdometerDialogFragment_.this.onSubmitButtonClick();
                }

            }
            );
        }
        // Must stay after all bindings and listeners so that base class setup code sees fully
        // bound views.
        afterViews();
    }

    /**
     * Only keys that are present overwrite a field, so a missing key leaves the field at its base
     * class initial value. For example, builder().expense(e).build() sets expense, leaves
     * fetchExpense untouched, and a null bundle leaves every field untouched.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(VIEW_ARG)) {
                view = args_.getString(VIEW_ARG);
            }
            if (args_.containsKey(EXPENSE_ARG)) {
                // The Serializable casts assume that the values were stored by the matching
                // FragmentBuilder_ setters; a different type under the same key throws
                // ClassCastException here, during onCreate.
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
     * Routes each result by its request code to one base class handler, and codes not listed are
     * ignored. For every case that reads extras, a missing Intent or extras falls back to an empty
     * Bundle, so the handler receives null or false instead of failing: a result for code 57 with
     * null data calls onRequestRemoveCurrentReceiptStart(false, resultCode).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The base class sees every result first, including those that are routed again below, so
        // a handler may act on the same result twice if the base also handles it.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Codes 8 and 4 need no payload, so only resultCode is passed.
            case  8 : {
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            }
            case  57 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onRequestRemoveCurrentReceiptStart(extras_.getBoolean(DELETE_EXTRA), resultCode);
                break;
            }
            case  58 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onRequestRemoveCurrentReceiptEnd(extras_.getBoolean(DELETE_EXTRA), resultCode);
                break;
            }
            case  53 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                // Code 53 passes a Receipt to onStartReadingResult, while code 59 below passes a
                // String to an overload of the same name; the extra type decides which overload is
                // called.
                onStartReadingResult(((Receipt) extras_.getSerializable(RECEIPT_EXTRA)), resultCode);
                break;
            }
            case  54 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onEndReadingResult(((Receipt) extras_.getSerializable(RECEIPT_EXTRA)), resultCode);
                break;
            }
            case  19 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                // Passes two extras: the value string, and the currency that the value is in.
                onAmountResult(extras_.getString(VALUE_EXTRA), ((Amount.Currency) extras_.getSerializable(CURRENCY_EXTRA)), resultCode);
                break;
            }
            case  63 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onVehicleRateResult(((ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration) extras_.getSerializable(SELECTED_VEHICLE_RATE_EXTRA)), resultCode);
                break;
            }
            case  2 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onCategoryResult(((Category) extras_.getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
                break;
            }
            case  4 : {
                onCameraResult(resultCode);
                break;
            }
            // Codes 5 and 74 pass the raw Intent, which may be null, so their handlers must check
            // it themselves.
            case  5 : {
                onGalleryResult(data, resultCode);
                break;
            }
            case  74 : {
                onImageCropResult(data, resultCode);
                break;
            }
            case  9 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onDenyConfirmed(extras_.getString(VALUE_EXTRA), resultCode);
                break;
            }
            case  10 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onDeleteConfirm(extras_.getBoolean(DELETE_EXTRA), resultCode);
                break;
            }
            case  11 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onReceiptResult(((Receipt) extras_.getSerializable(RECEIPT_EXTRA)), resultCode);
                break;
            }
            case  62 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onSpentFromResult(((ExpenseConfiguration.UserAccount) extras_.getSerializable(SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
                break;
            }
            case  0 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onNoteResult(extras_.getString(VALUE_EXTRA), resultCode);
                break;
            }
            case  41 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                // PARAMS_EXTRA is cast to a raw HashMap, so the types of its keys and values are
                // checked only where the handler uses them.
                onCustomFieldTextResult(extras_.getString(VALUE_EXTRA), ((HashMap) extras_.getSerializable(PARAMS_EXTRA)), resultCode);
                break;
            }
            case  48 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                // Passes both the chosen option and the custom field configuration that it belongs
                // to, so the handler can tell which field changed.
                onCustomFieldDropdownResult(((CustomField.Option) extras_.getSerializable(SELECTED_ITEM_EXTRA)), ((CustomField) extras_.getSerializable(CONFIGURATION_EXTRA)), resultCode);
                break;
            }
            case  59 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onStartReadingResult(extras_.getString(VALUE_EXTRA), resultCode);
                break;
            }
            case  60 : {
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onEndReadingResult(extras_.getString(VALUE_EXTRA), resultCode);
                break;
            }
        }
    }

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

    /**
     * The success and failure events of removing the expense from the report end in the base class
     * handlers here.
     */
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

    /**
     * Collects arguments in the inherited args bundle through chained setters;
     * builder().expense(e).fetchExpense(true).build() yields a fragment whose bundle holds exactly
     * EXPENSE_ARG and FETCH_EXPENSE_ARG, which are read back in onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExpenseDistanceOdometerDialogFragment >
    {


        /**
         * Creates this wiring subclass rather than the base class, so the view binding and
         * argument injection above take effect even though the declared return type is the base
         * class.
         */
        @Override
        public ExpenseDistanceOdometerDialogFragment  build() {
            ExpenseDistanceOdometerDialogFragment_ fragment_ = new ExpenseDistanceOdometerDialogFragment_();
            // The bundle is attached before the fragment is used, so it is available to
            // getArguments when injectFragmentArguments_ runs in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        /**
         * Stored as Serializable, so Expense and the other model setters need Serializable types
         * for the bundle to be saved and restored.
         */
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

        /**
         * Stored even when false, so an explicit false overrides the base class initial value,
         * while never calling this setter keeps that initial value.
         */
        public FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            args.putBoolean(FETCH_EXPENSE_ARG, fetchExpense);
            return this;
        }

    }

}
