/*
 * Backs CreateOdometerExpenseFragment with its lifecycle plumbing. During onCreate it copies the
 * fragment arguments into inherited fields. It inflates the odometer layout when the parent
 * supplies no view. Once the view exists, it binds the parent's view fields, click handlers and
 * reading text watchers, then calls afterViews. Swapping in its own notifier during onCreate
 * registers this instance, so that onViewCreated's notifyViewChanged reaches onViewChanged.
 * Activity results are routed by request code to the parent's handlers with their extras unpacked.
 * FragmentBuilder_ packs the arguments that injectFragmentArguments_ reads back, and onDestroyView
 * drops every view reference again.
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
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateOdometerExpenseFragment_
    extends CreateOdometerExpenseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them; changing a key on one side only leaves the matching field unset without
     * any error.
     */
    public final static String VIEW_ARG = "view";
    public final static String ATTACHED_RECEIPT_ARG = "attachedReceipt";
    public final static String REPORT_ARG = "report";
    public final static String EXPENSE_CONFIGURATION_ARG = "expenseConfiguration";
    /**
     * Result extra keys read in onActivityResult; they must equal the keys the launched activities
     * put into their result Intent, or the handlers receive null.
     */
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String SELECTED_VEHICLE_RATE_EXTRA = "selectedVehicleRate";
    /**
     * Root of this fragment's view; internalFindViewById searches only inside it, so it is set in
     * onCreateView and cleared in onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance: init_ registers this fragment on it while it is the current
     * notifier, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // replaced, so the registration inside init_ lands on this instance; restoring the
        // previous notifier afterwards keeps later registrations from being attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected and afterInject runs before super.onCreate, so the parent's
        // onCreate already sees view, attachedReceipt, report and expenseConfiguration.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookup used by onViewChanged; before onCreateView or after onDestroyView it returns null for
     * every id. The cast is unchecked, so an id bound to a different widget type fails with
     * ClassCastException at the assigning line, not here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view, and fragment_create_odometer_expense
        // is inflated only when it returns null; attachToRoot is false because the fragment
        // manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_odometer_expense, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every bound view field is nulled so the fragment keeps no reference to the destroyed
        // hierarchy; onViewChanged binds them again when a new view is created.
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
        etStartReading = null;
        etEndReading = null;
        etDistance = null;
        ivStartReading = null;
        ivEndReading = null;
        tvVehicleRateSelection = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, when contentView_ is already set, so the lookups
        // in onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates the fragment with arguments, for example
     * builder().report(r).expenseConfiguration(c).build(); that path ensures the instance is this
     * subclass with its arguments in place.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id in the layout is that widget type; an id absent from the layout
        // just leaves the field null.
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
        etStartReading = ((EditText) hasViews.internalFindViewById(R.id.start_reading));
        etEndReading = ((EditText) hasViews.internalFindViewById(R.id.end_reading));
        etDistance = ((EditText) hasViews.internalFindViewById(R.id.new_expense_distance));
        ivStartReading = ((ImageView) hasViews.internalFindViewById(R.id.start_reading_receipt));
        ivEndReading = ((ImageView) hasViews.internalFindViewById(R.id.end_reading_receipt));
        tvVehicleRateSelection = ((TextView) hasViews.internalFindViewById(R.id.vehicle_rate_selection));
        // These click targets are needed only to attach listeners, so they are held in locals
        // instead of fields.
        View view_new_expense_date_click = hasViews.internalFindViewById(R.id.new_expense_date_click);
        View view_receipt_parent = hasViews.internalFindViewById(R.id.receipt_parent);
        View view_new_expense_category = hasViews.internalFindViewById(R.id.new_expense_category_click);
        View view_spent_from_parent = hasViews.internalFindViewById(R.id.spent_from_parent);
        View view_distance = hasViews.internalFindViewById(R.id.distance_fragment);
        // Each listener is attached only when its view was found, so a layout without an id simply
        // loses that action instead of crashing.
        if (view_new_expense_date_click!= null) {
            view_new_expense_date_click.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onDateSelect();
                }

            }
            );
        }
        if (view_receipt_parent!= null) {
            view_receipt_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onReceiptClicked();
                }

            }
            );
        }
        if (view_new_expense_category!= null) {
            view_new_expense_category.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onCategoryClick();
                }

            }
            );
        }
        if (view_spent_from_parent!= null) {
            view_spent_from_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onSpentFromChange();
                }

            }
            );
        }
        // The two spent-from texts get their own handlers, separate from the one attached to
        // spent_from_parent.
        if (tvSpentFrom!= null) {
            tvSpentFrom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onSpentFromClickText();
                }

            }
            );
        }
        if (tvSpentFromBalance!= null) {
            tvSpentFromBalance.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onSpentFromClickBalance();
                }

            }
            );
        }
        if (tvVehicleRateSelection!= null) {
            tvVehicleRateSelection.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onVehicleRateSelection();
                }

            }
            );
        }
        if (view_distance!= null) {
            view_distance.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onDistanceSelected();
                }

            }
            );
        }
        if (ivStartReading!= null) {
            ivStartReading.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onStartReceiptClicked();
                }

            }
            );
        }
        if (ivEndReading!= null) {
            ivEndReading.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateOdometerExpenseFragment_.this.onEndReceiptClicked();
                }

            }
            );
        }
        // llRootView and rootView end up referring to the same ViewGroup.
        llRootView = rootView;
        {
            // The reading fields are looked up again as TextView only to attach watchers;
            // onTextChanged fires on every change, including setText calls made by the parent, so
            // those calls also trigger onStartReadingChanged and onEndReadingChanged.
            TextView view_etStartReading = ((TextView) hasViews.internalFindViewById(R.id.start_reading));
            if (view_etStartReading!= null) {
                view_etStartReading.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        CreateOdometerExpenseFragment_.this.onStartReadingChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                );
            }
            TextView view_etEndReading = ((TextView) hasViews.internalFindViewById(R.id.end_reading));
            if (view_etEndReading!= null) {
                view_etEndReading.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        CreateOdometerExpenseFragment_.this.onEndReadingChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                );
            }
        }
        // Called last, once every field and listener is bound, so afterViews may use any of the
        // views.
        afterViews();
    }

    /**
     * Only keys that are present are copied; a missing key leaves the parent's field as it was,
     * and a null Bundle (fragment created without the builder) injects nothing.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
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
        // Dispatches by request code to the parent's handlers; a code without a case is passed
        // only to super and otherwise ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 203 :
                onAndroidImageCrop(data, resultCode);
                break;
            case 74 :
                onCropImageResult(data, resultCode);
                break;
            case 8 :
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 4 :
                onCameraResult(resultCode);
                break;
            case 5 :
                onGalleryResult(data, resultCode);
                break;
            case 62 :
                // When the result carries no Intent or no extras, an empty Bundle is used, so
                // getSerializable yields null and the handler still runs; a cancelled picker, for
                // example, arrives as (null, resultCode).
                Bundle extras28 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onSpentFromResult(((ExpenseConfiguration.UserAccount) extras28 .getSerializable(SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
                break;
            case 63 :
                Bundle extras29 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                // This handler takes resultCode first, the reverse of the argument order the other
                // result handlers use.
                onVehicleRateSelectionResult(resultCode, ((ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration) extras29 .getSerializable(SELECTED_VEHICLE_RATE_EXTRA)));
                break;
            case 2 :
                Bundle extras30 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onCategoryResult(((Category) extras30 .getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
                break;
            case 11 :
                Bundle extras31 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onReceiptResult(((Receipt) extras31 .getSerializable(RECEIPT_EXTRA)), resultCode);
                break;
            case 53 :
                Bundle extras32 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onStartReadingResult(((Receipt) extras32 .getSerializable(RECEIPT_EXTRA)), resultCode);
                break;
            case 54 :
                Bundle extras33 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onEndReadingResult(((Receipt) extras33 .getSerializable(RECEIPT_EXTRA)), resultCode);
                break;
            case 55 :
                onRequestRemoveCurrentReceiptStart(resultCode);
                break;
            case 56 :
                onRequestRemoveCurrentReceiptEnd(resultCode);
                break;
        }
    }

    @Override
    @Subscribe
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent result) {
        super.onCreateSuccess(result);
    }

    @Override
    @Subscribe
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent result) {
        super.onCreateFailure(result);
    }

    /**
     * Collects arguments in the inherited args Bundle; each setter returns the builder for
     * chaining, and build attaches the Bundle to a new instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CreateOdometerExpenseFragment_.FragmentBuilder_ , CreateOdometerExpenseFragment >
    {


        @Override
        public CreateOdometerExpenseFragment build() {
            // build always returns this subclass, so the argument injection and view wiring above
            // run for fragments made through the builder.
            CreateOdometerExpenseFragment_ fragment_ = new CreateOdometerExpenseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CreateOdometerExpenseFragment_.FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public CreateOdometerExpenseFragment_.FragmentBuilder_ attachedReceipt(Receipt attachedReceipt) {
            args.putSerializable(ATTACHED_RECEIPT_ARG, attachedReceipt);
            return this;
        }

        public CreateOdometerExpenseFragment_.FragmentBuilder_ report(Report report) {
            args.putSerializable(REPORT_ARG, report);
            return this;
        }

        public CreateOdometerExpenseFragment_.FragmentBuilder_ expenseConfiguration(ExpenseConfiguration expenseConfiguration) {
            args.putSerializable(EXPENSE_CONFIGURATION_ARG, expenseConfiguration);
            return this;
        }

    }

}
