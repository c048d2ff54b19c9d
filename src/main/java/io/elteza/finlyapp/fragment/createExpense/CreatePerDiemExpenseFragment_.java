/*
 * Binds the per-diem expense form of CreatePerDiemExpenseFragment to its layout, fragment
 * arguments and activity results, using the AndroidAnnotations view API. onCreate runs init_,
 * which registers this object with its own notifier, copies arguments into inherited fields and
 * calls afterInject. onCreateView supplies the layout, and onViewCreated then fires the notifier
 * so onViewChanged finds views, attaches click and text listeners and finally calls afterViews.
 * onActivityResult unpacks returned extras by request code for the superclass handlers, and
 * FragmentBuilder_ writes the arguments that injectFragmentArguments_ later reads back under the
 * same keys.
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

public final class CreatePerDiemExpenseFragment_ extends CreatePerDiemExpenseFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys are written by FragmentBuilder_ and read by injectFragmentArguments_; the
     * extra keys must match what the started screens put into their result intents, or the
     * handlers receive null.
     */
    public static final String VIEW_ARG = "view";
    public static final String ATTACHED_RECEIPT_ARG = "attachedReceipt";
    public static final String EXPENSE_CONFIGURATION_ARG = "expenseConfiguration";
    public static final String REPORT_ARG = "report";
    public static final String RECEIPT_EXTRA = "receipt";
    public static final String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public static final String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public static final String SELECTED_PER_DIEM_EXTRA = "selectedPerDiem";
    /**
     * Per-instance notifier: onCreate makes it current so the registration in init_ lands on it,
     * and onViewCreated fires it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, and the previous one is
        // restored afterwards, so registrations made during this fragment's creation bind to this
        // instance alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and findViewById returns null
        // for ids absent from the layout, which is why onViewChanged null-checks every view before
        // attaching listeners.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the per-diem layout is inflated only when it
        // returns null, with attachToRoot false because the fragment manager attaches the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_per_diem_expense, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, so every view reference is cleared here to
        // avoid holding the destroyed hierarchy; they are reassigned in the next onViewChanged.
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
        tvAmount = null;
        tvPerDiem = null;
        etQuantity = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration must happen before onViewCreated calls notifyViewChanged, otherwise
        // onViewChanged would never run and all view fields would stay null.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied first so afterInject already sees view, attachedReceipt, report and
        // expenseConfiguration.
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type the layout is expected to declare; an id missing from
        // the layout leaves the field null rather than throwing.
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
        tvAmount = ((TextView) hasViews.internalFindViewById(R.id.new_expense_amount));
        tvPerDiem = ((TextView) hasViews.internalFindViewById(R.id.per_diem_selection));
        etQuantity = ((EditText) hasViews.internalFindViewById(R.id.quantity));
        View view_date = hasViews.internalFindViewById(R.id.new_expense_date_click);
        View view_photo = hasViews.internalFindViewById(R.id.receipt_parent);
        View view_category = hasViews.internalFindViewById(R.id.new_expense_category_click);
        View view_spentFromClick = hasViews.internalFindViewById(R.id.spent_from_parent);
        if (view_date != null) {
            view_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDateSelect();
                }
            });
        }
        if (view_photo != null) {
            view_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReceiptClicked();
                }
            });
        }
        if (view_category != null) {
            view_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCategoryClick();
                }
            });
        }
        if (view_spentFromClick != null) {
            view_spentFromClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSpentFromChange();
                }
            });
        }
        if (tvSpentFrom != null) {
            tvSpentFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSpentFromClickText();
                }
            });
        }
        if (tvSpentFromBalance != null) {
            tvSpentFromBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSpentFromClickBalance();
                }
            });
        }
        if (tvPerDiem != null) {
            tvPerDiem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPerDiemSelection();
                }
            });
        }
        // llRootView and rootView end up referring to the same ViewGroup.
        llRootView = rootView;
        // After every edit of the quantity field computeAmount runs, so the shown amount follows
        // the quantity as it is typed; the other two watcher callbacks do nothing.
        View view_quantity = hasViews.internalFindViewById(R.id.quantity);
        if (view_quantity != null) {
            ((TextView) view_quantity).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    computeAmount();
                }
            });
        }
        // afterViews runs last, once every view field and listener is in place.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each key is checked first so a missing argument leaves the field's current value
            // instead of overwriting it with null.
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

    // Dispatches activity results to their handlers by request code
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes not listed fall through with only the superclass call. For code 50 a null
        // intent gives a null selection, and missing extras become an empty Bundle, so
        // getSerializable returns null instead of throwing.
        switch (requestCode) {
            case 50:
                ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration perDiemSelection_result = null;
                if (data != null) {
                    Bundle extras = ((data.getExtras() != null) ? (data.getExtras()) : (new Bundle()));
                    if (extras != null) {
                        perDiemSelection_result = ((ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration) extras.getSerializable(SELECTED_PER_DIEM_EXTRA));
                    }
                }
                onPerDiemSelectionResult(resultCode, perDiemSelection_result);
                break;
            case 62:
                // Here the null-intent check sits inside the ternary, so the handler gets a null
                // account whenever no data came back; note it takes the value before the result
                // code, unlike onPerDiemSelectionResult.
                Bundle extras = ((data != null) && (data.getExtras() != null)) ? (data.getExtras()) : (new Bundle());
                ExpenseConfiguration.UserAccount userAccount_result = null;
                if (extras != null) {
                    userAccount_result = ((ExpenseConfiguration.UserAccount) extras.getSerializable(SELECTED_USER_ACCOUNT_EXTRA));
                }
                onSpentFromResult(userAccount_result, resultCode);
                break;
            case 203:
                // Codes 203, 4, 5, 8 and 74 hand over the raw intent or only the result code, so
                // any extraction is left to those handlers.
                onAndroidImageCrop(data, resultCode);
                break;
            case 11:
                Receipt receipt_result = null;
                if (data != null) {
                    Bundle extras_ = ((data.getExtras() != null) ? (data.getExtras()) : (new Bundle()));
                    if (extras_ != null) {
                        receipt_result = ((Receipt) extras_.getSerializable(RECEIPT_EXTRA));
                    }
                }
                onReceiptResult(receipt_result, resultCode);
                break;
            case 2:
                Category category_result = null;
                if (data != null) {
                    Bundle extras_ = ((data.getExtras() != null) ? (data.getExtras()) : (new Bundle()));
                    if (extras_ != null) {
                        category_result = ((Category) extras_.getSerializable(SELECTED_CATEGORY_EXTRA));
                    }
                }
                onCategoryResult(category_result, resultCode);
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
            case 74:
                onCropImageResult(data, resultCode);
                break;
        }
    }

    @Subscribe
    @Override
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
        super.onCreateSuccess(event);
    }

    @Subscribe
    @Override
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
        super.onCreateFailure(event);
    }

    @SuppressWarnings("WeakerAccess")
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CreatePerDiemExpenseFragment> {


        public FragmentBuilder_() {
        }

        @Override
        public CreatePerDiemExpenseFragment build() {
            // build always creates the subclass, even though the declared return type is the base
            // class, so the lifecycle wiring above is in effect.
            CreatePerDiemExpenseFragment_ fragment_ = new CreatePerDiemExpenseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key; a setter never called leaves its key absent, and
         * injectFragmentArguments_ then keeps the field unchanged.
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
