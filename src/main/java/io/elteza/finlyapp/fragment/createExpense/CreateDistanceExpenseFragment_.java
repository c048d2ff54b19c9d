/*
 * Connects CreateDistanceExpenseFragment to the Android fragment lifecycle. During onCreate it
 * reads the fragment arguments into fields, then inflates the distance expense layout, binds each
 * view id to its field and listener, and finally calls afterViews. Binding runs through an
 * OnViewChangedNotifier: onCreate registers this fragment with its own notifier, and onViewCreated
 * fires that notifier, which reaches onViewChanged. onActivityResult unpacks the extras from
 * returning screens and routes them to the matching handler by request code. FragmentBuilder_
 * stores arguments under the same key constants that injectFragmentArguments_ reads back.
 */
package io.elteza.finlyapp.fragment.createExpense;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.RecentPlaceModel;
import io.elteza.finlyapp.models.Report;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateDistanceExpenseFragment_ extends CreateDistanceExpenseFragment implements HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them; changing only one side loses that value.
     */
    public static final String VIEW_ARG = "view";

    public static final String ATTACHED_RECEIPT_ARG = "attachedReceipt";

    public static final String REPORT_ARG = "report";

    public static final String EXPENSE_CONFIGURATION_ARG = "expenseConfiguration";

    /**
     * Extra keys read from result intents in onActivityResult; they have to match the keys the
     * returning screens write.
     */
    public static final String SELECTED_CATEGORY_EXTRA = "selectedCategory";

    public static final String RECEIPT_EXTRA = "receipt";

    public static final String SELECTED_VEHICLE_RATE_EXTRA = "selectedVehicleRate";

    public static final String DISTANCE_EXTRA = "distance";

    public static final String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";

    public static final String WAY_POINTS_EXTRA = "way_points";

    /**
     * Root of the layout; it is null before onCreateView and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;

    /**
     * Per-fragment notifier; onCreate registers this fragment with it, and onViewCreated fires it
     * to start view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration inside init_ targets it, then
        // restores the previous notifier so other components keep theirs; the arguments are
        // injected into the fields before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to the caller's type is unchecked, so a wrong type fails where the result is
        // used, not here.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class is kept; the layout is inflated only when none is
        // returned, with attachToRoot false because the framework attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_distance_expense, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every bound view reference once the view is gone so the fragment stops holding the
        // old hierarchy; onViewChanged binds them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        rootView = null;
        ivReceipt = null;
        etDate = null;
        etCheckOutDate = null;
        etCheckInDate = null;
        etUsageStartDate = null;
        etUsageEndDate = null;
        linearLayoutGst = null;
        etNote = null;
        tvSpentFromBalance = null;
        llRootView = null;
        tvCategory = null;
        tvSpentFrom = null;
        etAmount = null;
        etDistance = null;
        etOrigin = null;
        etDestination = null;
        pbDistance = null;
        ivAddDestination = null;
        ivMinusDestination = null;
        tvVehicleRateSelection = null;
        tvAddLocation = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The registration goes to onViewChangedNotifier_, because onCreate has just made it the
        // current notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // afterInject runs only after the argument fields are filled.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts onViewChanged with this fragment as the view source, now that the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can return null if the layout lacks that id; each listener below is attached
        // only when its view was found.
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        ivReceipt = ((ImageView) hasViews.internalFindViewById(R.id.receipt));
        etDate = ((EditText) hasViews.internalFindViewById(R.id.new_expense_date));
        etCheckOutDate = ((EditText) hasViews.internalFindViewById(R.id.checkout_date));
        etCheckInDate = ((EditText) hasViews.internalFindViewById(R.id.checkin_date));
        etUsageStartDate = ((EditText) hasViews.internalFindViewById(R.id.usage_start_date));
        etUsageEndDate = ((EditText) hasViews.internalFindViewById(R.id.usage_end_date));
        linearLayoutGst = ((LinearLayout) hasViews.internalFindViewById(R.id.llGST));
        etNote = ((EditText) hasViews.internalFindViewById(R.id.note));
        tvSpentFromBalance = ((TextView) hasViews.internalFindViewById(R.id.spent_from_text_balance));
        tvCategory = ((TextView) hasViews.internalFindViewById(R.id.new_expense_category));
        tvSpentFrom = ((TextView) hasViews.internalFindViewById(R.id.spent_from_text));
        etAmount = ((EditText) hasViews.internalFindViewById(R.id.amount));
        etDistance = ((EditText) hasViews.internalFindViewById(R.id.new_expense_distance));
        etOrigin = ((EditText) hasViews.internalFindViewById(R.id.new_expense_origin));
        etDestination = ((EditText) hasViews.internalFindViewById(R.id.new_expense_destination));
        pbDistance = ((ProgressBar) hasViews.internalFindViewById(R.id.distance_progress_bar));
        // These start out bound to the layout's own icons; setAddedLOcation later points them at
        // icons in inserted rows, while the listeners stay on these original icons.
        ivAddDestination = ((ImageView) hasViews.internalFindViewById(R.id.add_destination));
        ivMinusDestination = ((ImageView) hasViews.internalFindViewById(R.id.minus_destination));
        tvVehicleRateSelection = ((TextView) hasViews.internalFindViewById(R.id.vehicle_rate_selection));
        tvAddLocation = ((TextView) hasViews.internalFindViewById(R.id.tv_add_more_details));
        View view_new_expense_date_click = hasViews.internalFindViewById(R.id.new_expense_date_click);
        View view_receipt_parent = hasViews.internalFindViewById(R.id.receipt_parent);
        View view_new_expense_category_click = hasViews.internalFindViewById(R.id.new_expense_category_click);
        View view_spent_from_parent = hasViews.internalFindViewById(R.id.spent_from_parent);
        View view_odometer_fragment = hasViews.internalFindViewById(R.id.odometer_fragment);
        if (view_new_expense_date_click != null) {
            // Each click listener only forwards to a method of the parent class, so click
            // behaviour is changed there.
            view_new_expense_date_click.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onDateSelect();
                }
            });
        }
        if (view_receipt_parent != null) {
            view_receipt_parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onReceiptClicked();
                }
            });
        }
        if (view_new_expense_category_click != null) {
            view_new_expense_category_click.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onCategoryClick();
                }
            });
        }
        if (view_spent_from_parent != null) {
            view_spent_from_parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onSpentFromChange();
                }
            });
        }
        if (tvSpentFrom != null) {
            tvSpentFrom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onSpentFromClickText();
                }
            });
        }
        if (tvSpentFromBalance != null) {
            tvSpentFromBalance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onSpentFromClickBalance();
                }
            });
        }
        if (tvVehicleRateSelection != null) {
            tvVehicleRateSelection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onVehicleRateSelection();
                }
            });
        }
        if (tvAddLocation != null) {
            tvAddLocation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onLocationAdd();
                }
            });
        }
        if (etOrigin != null) {
            etOrigin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onOriginParentClicked();
                }
            });
        }
        if (etDestination != null) {
            etDestination.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onDestinationParentClicked();
                }
            });
        }
        if (ivAddDestination != null) {
            ivAddDestination.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onAddDestinationClicked();
                }
            });
        }
        if (ivMinusDestination != null) {
            ivMinusDestination.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onMinusDestinationClicked();
                }
            });
        }
        if (view_odometer_fragment != null) {
            view_odometer_fragment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseFragment_.this.onOdometerSelected();
                }
            });
        }
        // llRootView is the same view as rootView.
        llRootView = rootView;
        // The distance field is looked up again as a TextView to attach a watcher; after each
        // change onUpdateDistance recomputes the amount, including text set from code by
        // onAddLocationResults.
        TextView textView_new_expense_distance = (TextView) hasViews.internalFindViewById(R.id.new_expense_distance);
        if (textView_new_expense_distance != null) {
            textView_new_expense_distance.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    CreateDistanceExpenseFragment_.this.onUpdateDistance();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // Runs last, after every field and listener is bound, so afterViews can use them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Missing arguments, or missing keys, leave the matching fields at their previous values,
        // so the caller chooses which to pass.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(VIEW_ARG)) {
                view = args_.getString(VIEW_ARG);
            }
            if (args_.containsKey(ATTACHED_RECEIPT_ARG)) {
                attachedReceipt = ((Receipt) args_.getSerializable(ATTACHED_RECEIPT_ARG));
            }
            if (args_.containsKey(REPORT_ARG)) {
                report = ((Report) args_.getSerializable(REPORT_ARG));
            }
            if (args_.containsKey(EXPENSE_CONFIGURATION_ARG)) {
                expenseConfiguration = ((ExpenseConfiguration) args_.getSerializable(EXPENSE_CONFIGURATION_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; this switch then routes it by request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 2:
                // When the intent or its extras are null an empty Bundle is used, so the handler
                // gets null for the value plus the resultCode instead of failing here; the later
                // cases unpack extras the same way.
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras(): new Bundle();
                onCategoryResult(((Category) extras_.getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
                break;
            case 4:
                onCameraResult(resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
            case 8:
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 11:
                Bundle extras_1 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras(): new Bundle();
                onReceiptResult(((Receipt) extras_1.getSerializable(RECEIPT_EXTRA)), resultCode);
                break;
            case 42:
                // The map origin and destination handlers receive the raw intent and the result
                // code.
                onMapOriginSet(resultCode, data);
                break;
            case 43:
                onMapDestinationSet(resultCode, data);
                break;
            case 62:
                Bundle extras_2 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras(): new Bundle();
                onSpentFromResult(((ExpenseConfiguration.UserAccount) extras_2.getSerializable(SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
                break;
            case 63:
                Bundle extras_3 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras(): new Bundle();
                // The vehicle rate extra goes to onVehicleRateSelectionResult, which ignores any
                // result code other than RESULT_OK.
                onVehicleRateSelectionResult(resultCode, ((ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration) extras_3.getSerializable(SELECTED_VEHICLE_RATE_EXTRA)));
                break;
            case 74:
                onCropImageResult(data, resultCode);
                break;
            case 83:
                Bundle extras_4 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras(): new Bundle();
                // The places list and the distance string both come from one Bundle; the unchecked
                // cast assumes the extra is an ArrayList of RecentPlaceModel.
                onAddLocationResults(resultCode, ((ArrayList<RecentPlaceModel> ) extras_4.getSerializable(WAY_POINTS_EXTRA)), extras_4.getString(DISTANCE_EXTRA));
                break;
            case 203:
                onAndroidImageCrop(data, resultCode);
                break;
            // Request codes not listed are ignored here.
            default:
        }
    }

    /**
     * Declares the bus handlers again on this class and forwards them to the parent
     * implementations.
     */
    @Subscribe
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
        super.onCreateSuccess(event);
    }

    @Subscribe
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
        super.onCreateFailure(event);
    }

    /**
     * Collects arguments in a Bundle through chained setters; build creates this subclass rather
     * than the parent, so the lifecycle wiring above takes effect.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CreateDistanceExpenseFragment> {


        @Override
        public CreateDistanceExpenseFragment build() {
            CreateDistanceExpenseFragment_ fragment_ = new CreateDistanceExpenseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value under the shared key and returns the builder for chaining;
         * a value never set leaves its key absent, and injection then skips it.
         */
        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public FragmentBuilder_ attachedReceipt(Receipt attachedReceipt) {
            args.putSerializable(ATTACHED_RECEIPT_ARG, attachedReceipt);
            return this;
        }

        public FragmentBuilder_ report(Report report) {
            args.putSerializable(REPORT_ARG, report);
            return this;
        }

        public FragmentBuilder_ expenseConfiguration(ExpenseConfiguration expenseConfiguration) {
            args.putSerializable(EXPENSE_CONFIGURATION_ARG, expenseConfiguration);
            return this;
        }
    }
}
