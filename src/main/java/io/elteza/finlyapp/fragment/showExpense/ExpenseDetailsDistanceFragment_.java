/*
 * Binds a detail screen for distance expenses to its layout, its launch arguments and its activity
 * results by subclassing ExpenseDetailsDistanceFragment and filling in the fields and hooks that
 * class declares. During onCreate the fragment registers itself with its own notifier, copies the
 * arguments bundle into inherited fields and calls afterInject. Once onViewCreated runs, the
 * notifier calls onViewChanged, which looks up every view, attaches click handlers that delegate
 * to parent methods, and finally calls afterViews. onActivityResult unpacks result extras by
 * request code into typed handler calls, and the Otto @Subscribe overrides forward bus events to
 * the parent's handlers. FragmentBuilder_ creates instances carrying the argument bundle that
 * injection later reads back.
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
import io.elteza.finlyapp.models.Location;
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
 * Implements HasViews so the notifier can look up views through internalFindViewById, and
 * OnViewChangedListener so it receives the onViewChanged callback once the view exists. Being
 * final, it is the concrete class that the builder instantiates.
 */
public final class ExpenseDetailsDistanceFragment_
        extends ExpenseDetailsDistanceFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by the builder, argument injection and result unpacking: the _ARG keys name
     * fragment arguments, the _EXTRA keys name extras read from result intents. Changing a value
     * breaks any other screen that writes the same key.
     */
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String CURRENCY_EXTRA = "currency";
    public final static String DELETE_EXTRA = "delete";
    public final static String DISTANCE_EXTRA = "distance";
    public final static String EXPENSE_ARG = "expense";
    public final static String FETCH_EXPENSE_ARG = "fetchExpense";
    public final static String PARAMS_EXTRA = "params";
    public final static String POSITION_EXTRA = "position";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String REPORT_ARG = "report";
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String SELECTED_VEHICLE_RATE_EXTRA = "selectedVehicleRate";
    public final static String STATE_CODES_ARG = "stateCodes";
    public final static String TAX_RATES_ARG = "taxRates";
    public final static String VALUE_EXTRA = "value";
    public final static String VIEW_ARG = "view";
    public final static String WAY_POINTS_EXTRA = "way_points";
    /**
     * Root view returned from onCreateView; internalFindViewById searches only inside it, and
     * onDestroyView clears it, so lookups before creation or after destruction return null.
     */
    private View contentView_;
    /**
     * One notifier per instance; it collects the listener registered during onCreate and fires it
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the one it
        // replaced, so the registerOnViewChangedListener call inside init_ lands on this
        // fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the parent's onCreate already sees the argument
        // fields and anything afterInject set up.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back stops later components from registering against this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null until onCreateView has run and again after onDestroyView; every lookup in
        // onViewChanged can therefore yield null, which is why each listener attachment there is
        // null-checked.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is the distance-expense
        // layout inflated, with attachToRoot false because the fragment machinery adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_distance_expense_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The super call comes first so the parent can still reach its views while tearing down;
        // afterwards every view reference is dropped so the destroyed view tree is not held while
        // the fragment instance outlives it, for example on the back stack. The next onViewChanged
        // binds them all again.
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
        ivDistance = null;
        tvAddDestination = null;
        tvOrigin = null;
        vgOriginParent = null;
        ivOrigin = null;
        tvMapsDistance = null;
        vgMapsDistance = null;
        tvDestination = null;
        vgDestinationParent = null;
        ivDestination = null;
        tvVehicleRate = null;
        vgVehicleRateParent = null;
        ivVehicleRate = null;
        llPlacesParent = null;
    }

    /**
     * Registers this fragment with whichever notifier onCreate installed, reads the arguments into
     * fields, and only then calls afterInject, so afterInject can rely on expense, report and the
     * other argument fields being set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the parent's own handling, notifyViewChanged calls onViewChanged on each
        // registered listener, here this fragment, passing this as the HasViews source so lookups
        // go through contentView_.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; see FragmentBuilder_ below.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type of the inherited field it fills; an id absent from the
        // inflated layout leaves that field null instead of failing here.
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
        ivDistance = ((ImageView) hasViews.internalFindViewById(R.id.item_expense_distance_edit_icon));
        tvAddDestination = ((TextView) hasViews.internalFindViewById(R.id.add_destination));
        tvOrigin = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_origin_text));
        vgOriginParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_origin_parent));
        ivOrigin = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_origin_arrow));
        tvMapsDistance = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_maps_distance_text));
        vgMapsDistance = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_maps_distance_parent));
        tvDestination = ((TextView) hasViews.internalFindViewById(R.id.expense_detail_destination_text));
        vgDestinationParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_destination_parent));
        ivDestination = ((ImageView) hasViews.internalFindViewById(R.id.expense_detail_destination_arrow));
        tvVehicleRate = ((TextView) hasViews.internalFindViewById(R.id.vehicle_rate_text));
        vgVehicleRateParent = ((ViewGroup) hasViews.internalFindViewById(R.id.vehicle_rate_parent));
        ivVehicleRate = ((ImageView) hasViews.internalFindViewById(R.id.vehicle_rate_arrow));
        llPlacesParent = ((LinearLayout) hasViews.internalFindViewById(R.id.places_parent));
        {
            // These views are only needed to attach listeners, so they are kept in locals rather
            // than fields.
            View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
            // Like the start arrow above, these four arrows get listeners directly, so a tap on
            // the arrow, not on the neighbouring text field, opens the matching date picker.
            View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
            View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
            View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
            // The click target is the inner view button_remove_from_report, while the field
            // btnRemoveFromReport holds the enclosing group remove_button_parent; only the inner
            // view gets a listener.
            View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
            // Each attachment is guarded because a layout lacking the id yields null; each
            // listener does nothing but call the parent method it names.
            if (ivBillEdit != null) {
                ivBillEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The qualified this refers to the fragment rather than the anonymous
                        // listener, so the parent's handler runs on the fragment instance.
                        ExpenseDetailsDistanceFragment_.this.onCameraClicked();
                    }
                });
            }
            if (ivBill != null) {
                ivBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onBillClicked();
                    }
                });
            }
            // The whole note row is clickable, not only its text or arrow.
            if (vgNoteParent != null) {
                vgNoteParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onNoteClick();
                    }
                });
            }
            if (vgSpentFrom != null) {
                vgSpentFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onSpentFromClick();
                    }
                });
            }
            if (vgAmountParent != null) {
                vgAmountParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onAmountClicked();
                    }
                });
            }
            if (vgCategoryParent != null) {
                vgCategoryParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onCategoryClick();
                    }
                });
            }
            // The deny button is wired to onReject; the follow-up confirmation comes back later
            // through request code 9 in onActivityResult.
            if (btnDeny != null) {
                btnDeny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onReject();
                    }
                });
            }
            if (vgDateParent != null) {
                vgDateParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onDateClicked();
                    }
                });
            }
            if (view_expense_checkin_start_arrow != null) {
                view_expense_checkin_start_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.checkInDateClick();
                    }
                });
            }
            if (view_expense_checkin_end_arrow != null) {
                view_expense_checkin_end_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.checkOutDateClick();
                    }
                });
            }
            if (view_expense_usage_start_arrow != null) {
                view_expense_usage_start_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.usageStartDateClick();
                    }
                });
            }
            if (view_expense_usage_end_arrow != null) {
                view_expense_usage_end_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.usageEndDateClick();
                    }
                });
            }
            if (view_button_remove_from_report != null) {
                view_button_remove_from_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onRemoveFromReportClicked();
                    }
                });
            }
            // Tapping the distance row opens manual entry; its result returns through request code
            // 44 as a string value.
            if (vgDistanceParent != null) {
                vgDistanceParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onDistanceClick();
                    }
                });
            }
            // A text view serving as a button; the added way points come back through request code
            // 83.
            if (tvAddDestination != null) {
                tvAddDestination.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onAddDestinationClicked();
                    }
                });
            }
            if (vgVehicleRateParent != null) {
                vgVehicleRateParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onChangeVehicleRate();
                    }
                });
            }
            // The submit button is wired last, but order among these attachments has no effect
            // since none fires before the user taps.
            if (submitButton != null) {
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExpenseDetailsDistanceFragment_.this.onSubmitButtonClick();
                    }
                });
            }
        }
        // afterViews runs only after every field is bound and every listener attached, so the
        // parent can fill and toggle the views at once.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // getArguments is null when the fragment was created without the builder; then every field
        // keeps its declared default.
        Bundle args = getArguments();
        if (args != null) {
            // Each key is read only if present, so a value the builder never set leaves the field
            // at its default instead of overwriting it with null or false.
            if (args.containsKey(VIEW_ARG)) {
                // The inherited field named view is a String here, not a View.
                view = args.getString(VIEW_ARG);
            }
            if (args.containsKey(EXPENSE_ARG)) {
                // The Serializable read back is cast to the field's type; the builder stores an
                // Expense under the same key.
                expense = ((Expense) args.getSerializable(EXPENSE_ARG));
            }
            if (args.containsKey(STATE_CODES_ARG)) {
                // The list is stored whole through putSerializable by the builder and cast back to
                // ArrayList of StateCode.
                stateCodes = ((ArrayList<StateCode>) args.getSerializable(STATE_CODES_ARG));
            }
            if (args.containsKey(TAX_RATES_ARG)) {
                taxRates = ((ArrayList<TaxRate>) args.getSerializable(TAX_RATES_ARG));
            }
            if (args.containsKey(REPORT_ARG)) {
                report = ((Report) args.getSerializable(REPORT_ARG));
            }
            if (args.containsKey(FETCH_EXPENSE_ARG)) {
                // Read with getBoolean only when present, so an absent key keeps the field's
                // default rather than forcing false.
                fetchExpense = args.getBoolean(FETCH_EXPENSE_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; the switch below then dispatches the same result to
        // typed handlers.
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes not listed get no handling beyond the super call, and each number must
        // match the code used when the corresponding activity was started.
        switch (requestCode) {
            // These four codes pass the raw result code, plus the intent where needed, and read no
            // extras here.
            case 4:
                onCameraResult(resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
            case 8:
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 74:
                onImageCropResult(data, resultCode);
                break;
            case 0:
                // When data or its extras are missing, an empty Bundle stands in so the getters
                // return null instead of throwing; a result with no intent, such as a cancelled
                // editor, reaches onNoteResult as a null value with its result code.
                Bundle bundle = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                onNoteResult(bundle.getString(VALUE_EXTRA), resultCode);
                break;
            case 2:
                Bundle bundle2 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                // The selected category arrives as a Serializable and is cast to Category; null
                // when absent.
                onCategoryResult((Category) bundle2.getSerializable(SELECTED_CATEGORY_EXTRA), resultCode);
                break;
            case 19:
                Bundle bundle3 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                // Value and currency are read from the same result, so the amount handler gets
                // both or nulls for whichever extra is missing.
                onAmountResult(bundle3.getString(VALUE_EXTRA), (Amount.Currency) bundle3.getSerializable(CURRENCY_EXTRA), resultCode);
                break;
            case 41:
                Bundle bundle4 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                // The params extra is cast to a raw HashMap; the handler receives it together with
                // the edited text.
                onCustomFieldTextResult(bundle4.getString(VALUE_EXTRA), (HashMap) bundle4.getSerializable(PARAMS_EXTRA), resultCode);
                break;
            case 48:
                Bundle bundle5 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                // The custom field configuration travels back with the chosen option, so one
                // handler can serve every dropdown field.
                onCustomFieldDropdownResult(
                        (CustomField.Option) bundle5.getSerializable(SELECTED_ITEM_EXTRA),
                        (CustomField) bundle5.getSerializable(CONFIGURATION_EXTRA),
                        resultCode);
                break;
            case 44:
                Bundle bundle6 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                onDistanceResult(bundle6.getString(VALUE_EXTRA), resultCode);
                break;
            case 83:
                Bundle bundle7 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                // Way points and the distance string both come from the same result, with the
                // result code passed first for this handler.
                onAddLocationResults(resultCode, (ArrayList) bundle7.getSerializable(WAY_POINTS_EXTRA), bundle7.getString(DISTANCE_EXTRA));
                break;
            case 43:
                Bundle bundle8 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                // getInt returns 0 when POSITION_EXTRA is absent, so a result without a position
                // reads as index 0.
                onDestinationUpdated(resultCode, (Location) bundle8.getSerializable(VALUE_EXTRA), bundle8.getInt(POSITION_EXTRA));
                break;
            case 62:
                Bundle bundle9 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                onSpentFromResult((ExpenseConfiguration.UserAccount) bundle9.getSerializable(SELECTED_USER_ACCOUNT_EXTRA), resultCode);
                break;
            case 63:
                Bundle bundle10 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                onVehicleRateResult((ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration) bundle10.getSerializable(SELECTED_VEHICLE_RATE_EXTRA), resultCode);
                break;
            case 9:
                Bundle bundle11 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                // The text entered for the rejection is passed on with the result code.
                onDenyConfirmed(bundle11.getString(VALUE_EXTRA), resultCode);
                break;
            case 10:
                Bundle bundle12 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                // getBoolean returns false when DELETE_EXTRA is absent, so a result without it
                // reaches onDeleteConfirm as false.
                onDeleteConfirm(bundle12.getBoolean(DELETE_EXTRA), resultCode);
                break;
            case 11:
                Bundle bundle13 = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                onReceiptResult((Receipt) bundle13.getSerializable(RECEIPT_EXTRA), resultCode);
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

    /**
     * The success and failure events of removing the expense from reports are forwarded the same
     * way as the detail load events above.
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
     * Collects arguments in the inherited args bundle and builds the subclass, so that the
     * injection above runs when the fragment is created.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ExpenseDetailsDistanceFragment> {
        @Override
        public ExpenseDetailsDistanceFragment build() {
            // Although build is declared to return the parent type, it constructs this subclass;
            // the parent alone would skip view binding and argument injection.
            ExpenseDetailsDistanceFragment_ fragment_ = new ExpenseDetailsDistanceFragment_();
            // The arguments are set right after construction, before the fragment can be attached,
            // which setArguments requires.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores under the same key injectFragmentArguments_ reads and returns the
         * builder so calls can be chained.
         */
        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        /**
         * The expense must be Serializable to go into the bundle; injection reads it back under
         * EXPENSE_ARG with a cast.
         */
        public FragmentBuilder_ expense(Expense expense) {
            args.putSerializable(EXPENSE_ARG, expense);
            return this;
        }

        /**
         * Stored through putSerializable because ArrayList is Serializable; each StateCode element
         * must be too.
         */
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
         * Stored as a primitive; omitting this call leaves the key absent and the field at its
         * default, while calling it with false writes false explicitly.
         */
        public FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            args.putBoolean(FETCH_EXPENSE_ARG, fetchExpense);
            return this;
        }
    }
}
