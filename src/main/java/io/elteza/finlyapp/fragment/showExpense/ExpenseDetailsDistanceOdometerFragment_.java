/*
 * Subclass of ExpenseDetailsDistanceOdometerFragment that fills in the parent's argument fields,
 * view fields, click handlers and activity-result routing. Callers get an instance through
 * builder(), whose setters write values into an arguments Bundle that build() attaches to a new
 * fragment. In onCreate, init_ copies those arguments into the parent's fields and calls
 * afterInject. After onCreateView has inflated or accepted the content view, onViewCreated
 * triggers onViewChanged, which looks up every widget, wires its click handler and then calls
 * afterViews. onActivityResult maps each request code to a parent handler, and onDestroyView
 * clears every view reference the class set.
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
 * Type through which the parent's annotated hooks are reached; it both supplies views (HasViews)
 * and receives the "views ready" callback (OnViewChangedListener) from its own notifier.
 */
public final class ExpenseDetailsDistanceOdometerFragment_ extends ExpenseDetailsDistanceOdometerFragment implements HasViews, OnViewChangedListener {

    /**
     * Keys for extras read from result Intents in onActivityResult; the screens that return
     * results must put their values under these same names, or the handler receives null or false.
     */
    public static final String CURRENCY_EXTRA = "currency";

    public static final String SELECTED_CATEGORY_EXTRA = "selectedCategory";

    public static final String DELETE_EXTRA = "delete";

    public static final String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";

    public static final String CONFIGURATION_EXTRA = "configuration";

    public static final String PARAMS_EXTRA = "params";

    public static final String VALUE_EXTRA = "value";

    public static final String RECEIPT_EXTRA = "receipt";

    public static final String SELECTED_ITEM_EXTRA = "selectedItem";

    public static final String SELECTED_VEHICLE_RATE_EXTRA = "selectedVehicleRate";

    /**
     * Keys of the fragment arguments; FragmentBuilder_ and injectFragmentArguments_ both use the
     * same literal strings rather than these constants, so changing a constant's value alone does
     * not change the key stored in the Bundle.
     */
    public static final String EXPENSE_ARG = "expense";

    public static final String FETCH_EXPENSE_ARG = "fetchExpense";

    public static final String REPORT_ARG = "report";

    public static final String STATE_CODES_ARG = "stateCodes";

    public static final String TAX_RATES_ARG = "taxRates";

    public static final String VIEW_ARG = "view";

    /**
     * Root view of the fragment, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it, so lookups return null outside that window.
     */
    private View contentView_;
    /**
     * Per-instance notifier that collects the listeners registered while init_ runs and later
     * fires onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier in the static slot means
        // registerOnViewChangedListener inside init_ adds this fragment to onViewChangedNotifier_;
        // the previous notifier is restored afterwards so the slot is left as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are filled and afterInject has run
        // before the parent's onCreate body executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a widget of another class would only
        // fail at the caller's assignment, with a ClassCastException.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; only when it returns null is the odometer detail
        // layout inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            // attachToRoot is false because the framework adds the returned view to container
            // itself; attaching here too would add it twice.
            contentView_ = inflater.inflate(R.layout.fragment_distance_odometer_expense_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent runs first, while the references are still set; afterwards the stored root
        // and every bound widget field are nulled so a fragment kept on the back stack does not
        // hold the destroyed hierarchy. onViewChanged fills them again when a new view is created.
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
    }

    /**
     * Order matters: the listener is registered first so the later notifyViewChanged reaches this
     * fragment, and arguments are injected before afterInject so that hook already sees view,
     * expense, report and the other argument fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated and after contentView_ is set, so every
        // internalFindViewById call in onViewChanged can find its widget.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment; each call returns a fresh builder with its own
     * arguments Bundle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the field's declared widget type; an id missing from the layout
        // leaves the field null, which the listener blocks below check before use.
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
        // These five views only need click handlers, so they are kept as locals instead of fields
        // and are not cleared in onDestroyView.
        View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Every listener below follows the same pattern: attach only if the view exists, and
        // forward the click to a parent method with no arguments, so a layout without that id
        // simply has no handler.
        if (ivBillEdit!= null) {
            ivBillEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onCameraClicked();
                }
            });
        }
        if (ivBill!= null) {
            ivBill.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onBillClicked();
                }
            });
        }
        if (vgNoteParent!= null) {
            vgNoteParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onNoteClick();
                }
            });
        }
        if (vgSpentFrom!= null) {
            vgSpentFrom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onSpentFromClick();
                }
            });
        }
        if (vgAmountParent!= null) {
            vgAmountParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onAmountClicked();
                }
            });
        }
        if (vgCategoryParent!= null) {
            vgCategoryParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onCategoryClick();
                }
            });
        }
        if (btnDeny!= null) {
            btnDeny.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onReject();
                }
            });
        }
        if (vgDateParent!= null) {
            vgDateParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onDateClicked();
                }
            });
        }
        // The check-in and usage date handlers are attached to the arrow views only, not to the
        // surrounding rows, so only a tap on the arrow triggers them.
        if (view_expense_checkin_start_arrow!= null) {
            view_expense_checkin_start_arrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.checkInDateClick();
                }
            });
        }
        if (view_expense_checkin_end_arrow!= null) {
            view_expense_checkin_end_arrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.checkOutDateClick();
                }
            });
        }
        if (view_expense_usage_start_arrow!= null) {
            view_expense_usage_start_arrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.usageStartDateClick();
                }
            });
        }
        if (view_expense_usage_end_arrow!= null) {
            view_expense_usage_end_arrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.usageEndDateClick();
                }
            });
        }
        if (view_button_remove_from_report!= null) {
            view_button_remove_from_report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onRemoveFromReportClicked();
                }
            });
        }
        if (vgVehicleRateParent!= null) {
            vgVehicleRateParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onChangeVehicleRate();
                }
            });
        }
        // The reading rows and the reading bill images have separate handlers: the row opens the
        // reading value, the image opens its bill, and the small edit icons call the edit methods.
        if (vgStartReadingParent!= null) {
            vgStartReadingParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onStartReadingClicked();
                }
            });
        }
        if (vgEndReadingParent!= null) {
            vgEndReadingParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onEndReadingClicked();
                }
            });
        }
        if (ivStartReadingBill!= null) {
            ivStartReadingBill.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onStartBillClicked();
                }
            });
        }
        if (ivEndReadingBill!= null) {
            ivEndReadingBill.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onEndBillClicked();
                }
            });
        }
        if (ivStartReadingBillEdit!= null) {
            ivStartReadingBillEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onStartReadingEditClicked();
                }
            });
        }
        if (ivEndReadingBillEdit!= null) {
            ivEndReadingBillEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onEndReadingEditClicked();
                }
            });
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpenseDetailsDistanceOdometerFragment_.this.onSubmitButtonClick();
                }
            });
        }
        // Called last, after every field is bound and every listener is attached, so the parent's
        // afterViews can use any widget field that the layout contains.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments Bundle the fields keep their initial values; within a Bundle, a key is
        // read only if present, so an absent key also leaves that field untouched rather than
        // resetting it.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("view")) {
                view = args_.getString("view");
            }
            if (args_.containsKey("expense")) {
                expense = ((Expense) args_.getSerializable("expense"));
            }
            if (args_.containsKey("stateCodes")) {
                // Unchecked casts: the Bundle stores these lists as Serializable, and the element
                // type is not checked here.
                stateCodes = ((ArrayList<StateCode> ) args_.getSerializable("stateCodes"));
            }
            if (args_.containsKey("taxRates")) {
                taxRates = ((ArrayList<TaxRate> ) args_.getSerializable("taxRates"));
            }
            if (args_.containsKey("report")) {
                report = ((Report) args_.getSerializable("report"));
            }
            if (args_.containsKey("fetchExpense")) {
                // getBoolean is reached only when the key exists, so a missing fetchExpense never
                // overwrites the parent's default with false.
                fetchExpense = args_.getBoolean("fetchExpense");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's onActivityResult runs first for every code, then the switch routes the
        // codes this class knows; any other code reaches default and is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                {
                    // A null Intent or an Intent without extras becomes an empty Bundle, so the
                    // getters return null, or false for booleans, instead of throwing. For
                    // example, a cancelled delete dialog with no data on code 10 calls
                    // onDeleteConfirm(false, resultCode), and the handler can tell cancel from
                    // confirm through resultCode.
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onNoteResult(extras_.getString(VALUE_EXTRA), resultCode);
                }
                break;
            case 2:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onCategoryResult(((Category) extras_.getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
                }
                break;
            case 19:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onAmountResult(extras_.getString(VALUE_EXTRA), ((Amount.Currency) extras_.getSerializable(CURRENCY_EXTRA)), resultCode);
                }
                break;
            case 41:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onCustomFieldTextResult(extras_.getString(VALUE_EXTRA), ((HashMap) extras_.getSerializable(PARAMS_EXTRA)), resultCode);
                }
                break;
            case 48:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onCustomFieldDropdownResult(((CustomField.Option) extras_.getSerializable(SELECTED_ITEM_EXTRA)), ((CustomField) extras_.getSerializable(CONFIGURATION_EXTRA)), resultCode);
                }
                break;
            // The crop, camera and gallery results are passed on as the raw Intent or the result
            // code alone; their handlers read any data themselves.
            case 74:
                onImageCropResult(data, resultCode);
                break;
            case 4:
                onCameraResult(resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
            case 53:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    // Code 53 passes a Receipt to onStartReadingResult, while code 59 passes a
                    // String to a method of the same name; Java picks the overload from the
                    // argument type.
                    onStartReadingResult(((Receipt) extras_.getSerializable(RECEIPT_EXTRA)), resultCode);
                }
                break;
            case 54:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onEndReadingResult(((Receipt) extras_.getSerializable(RECEIPT_EXTRA)), resultCode);
                }
                break;
            case 62:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onSpentFromResult(((ExpenseConfiguration.UserAccount) extras_.getSerializable(SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
                }
                break;
            case 63:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onVehicleRateResult(((ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration) extras_.getSerializable(SELECTED_VEHICLE_RATE_EXTRA)), resultCode);
                }
                break;
            case 8:
                // Code 8 forwards only the result code, while the start and end receipt removals
                // on codes 57 and 58 also pass the DELETE_EXTRA flag, which is false when absent.
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 9:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onDenyConfirmed(extras_.getString(VALUE_EXTRA), resultCode);
                }
                break;
            case 10:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onDeleteConfirm(extras_.getBoolean(DELETE_EXTRA), resultCode);
                }
                break;
            case 11:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onReceiptResult(((Receipt) extras_.getSerializable(RECEIPT_EXTRA)), resultCode);
                }
                break;
            case 57:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onRequestRemoveCurrentReceiptStart(extras_.getBoolean(DELETE_EXTRA), resultCode);
                }
                break;
            case 58:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    onRequestRemoveCurrentReceiptEnd(extras_.getBoolean(DELETE_EXTRA), resultCode);
                }
                break;
            case 59:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    // Reading value returned as text under VALUE_EXTRA; null when the result
                    // carried no extras.
                    onStartReadingResult(extras_.getString(VALUE_EXTRA), resultCode);
                }
                break;
            case 60:
                {
                    Bundle extras_ = (data!= null)?data.getExtras():null;
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    // End-reading counterpart of code 59; code 54 instead passes a Receipt to the
                    // Receipt overload.
                    onEndReadingResult(extras_.getString(VALUE_EXTRA), resultCode);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    @Override
    public void onDetailLoadFailure(ApiExpenseDetail.ApiExpenseDetailFailureEvent event) {
        super.onDetailLoadFailure(event);
    }

    @Subscribe
    @Override
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        super.onDetailLoadSuccess(event);
    }

    @Subscribe
    @Override
    public void onRemoveExpenseFromReportFailure(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent event) {
        super.onRemoveExpenseFromReportFailure(event);
    }

    @Subscribe
    @Override
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        super.onRemoveExpenseFromReportSuccess(event);
    }

    /**
     * Collects fragment arguments in the inherited args Bundle; the setters may be called in any
     * order and the last value for a key wins.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExpenseDetailsDistanceOdometerFragment>
    {


        @Override
        public ExpenseDetailsDistanceOdometerFragment build() {
            // A new fragment instance is created on each build call, and each one shares the
            // builder's current Bundle.
            ExpenseDetailsDistanceOdometerFragment_ fragment_ = new ExpenseDetailsDistanceOdometerFragment_();
            // Arguments must be attached before the fragment is added, because
            // injectFragmentArguments_ reads getArguments() during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value under the literal key that injectFragmentArguments_ reads
         * and returns this for chaining; for example,
         * builder().expense(e).fetchExpense(true).build() yields a fragment whose onCreate sets
         * expense to e and fetchExpense to true, with view, report and the lists left at their
         * defaults.
         */
        public FragmentBuilder_ view(String view) {
            args.putString("view", view);
            return this;
        }

        public FragmentBuilder_ expense(Expense expense) {
            // Stored as Serializable, so Expense must be serializable for the arguments to survive
            // the fragment being saved and restored.
            args.putSerializable("expense", expense);
            return this;
        }

        /**
         * The list is stored as a Serializable ArrayList and read back with an unchecked cast.
         */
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
         * Only a call to this setter puts the key; without it the fragment keeps the parent's
         * initial fetchExpense value.
         */
        public FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            args.putBoolean("fetchExpense", fetchExpense);
            return this;
        }

    }

}
