/*
 * Wires the distance/odometer host into the Android fragment lifecycle and into activity results.
 * onCreate reads the fragment arguments into fields and calls afterInject. onCreateView inflates
 * the layout unless the superclass already supplies a view. onViewCreated then binds views and
 * click handlers and finally calls afterViews, which loads the child forms into their frames.
 * onActivityResult sends each request code to its handler, and the nested builder packs arguments
 * under the same keys that are later read back. onDestroyView drops every view reference the
 * binding set.
 */
package io.elteza.finlyapp.fragment.createExpense;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public final class CreateDistanceExpenseParentFragment_
    extends CreateDistanceExpenseParentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys are shared by FragmentBuilder_ and injectFragmentArguments_; the *_EXTRA keys
     * are read from result intents in onActivityResult.
     */
    public static final String ATTACHED_RECEIPT_ARG = "attachedReceipt";
    public static final String EXPENSE_CONFIGURATION_ARG = "expenseConfiguration";
    public static final String RECEIPT_EXTRA = "receipt";
    public static final String REPORT_ARG = "report";
    public static final String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public static final String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public static final String VIEW_ARG = "view";
    /**
     * Notifier owned by this instance; only listeners registered while it is installed in onCreate
     * are told when this fragment's views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView until onDestroyView; it is null outside that span.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier makes the static registration inside init_ land
        // here. Restoring the previous one afterwards keeps fragments created later from
        // registering into this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so arguments and afterInject are in place before the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, which is why
        // onViewChanged null-checks what it finds.
        return (contentView_ == null)?(null):((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; otherwise the layout is inflated
        // with attachToRoot false, because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_distance_parent_expense, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after the superclass's teardown, so base-class code still sees
        // the views during its own onDestroyView.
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
        vgDistance = null;
        vgOdometer = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected first so that afterInject already sees report,
        // expenseConfiguration and the other injected fields.
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged below once the superclass has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the inflated layout lacks that id.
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
        // The two frames must be bound before afterViews, since onDistanceSelected sets their
        // visibility.
        vgDistance = ((ViewGroup) hasViews.internalFindViewById(R.id.fragment_frame_distance));
        vgOdometer = ((ViewGroup) hasViews.internalFindViewById(R.id.fragment_frame_odometer));
        View view_newExpenseDateClick = hasViews.internalFindViewById(R.id.new_expense_date_click);
        View view_receiptParent = hasViews.internalFindViewById(R.id.receipt_parent);
        View view_newExpenseCategoryClick = hasViews.internalFindViewById(R.id.new_expense_category_click);
        View view_spentFromParent = hasViews.internalFindViewById(R.id.spent_from_parent);
        // A click handler is attached only when its view exists in the layout, so a layout without
        // one of these ids still works.
        if (view_newExpenseDateClick!= null) {
            view_newExpenseDateClick.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseParentFragment_.this.onDateSelect();
                }

            });
        }
        if (view_receiptParent!= null) {
            view_receiptParent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseParentFragment_.this.onReceiptClicked();
                }

            });
        }
        if (view_newExpenseCategoryClick!= null) {
            view_newExpenseCategoryClick.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseParentFragment_.this.onCategoryClick();
                }

            });
        }
        if (view_spentFromParent!= null) {
            view_spentFromParent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseParentFragment_.this.onSpentFromChange();
                }

            });
        }
        if (tvSpentFrom!= null) {
            tvSpentFrom.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseParentFragment_.this.onSpentFromClickText();
                }

            });
        }
        if (tvSpentFromBalance!= null) {
            tvSpentFromBalance.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateDistanceExpenseParentFragment_.this.onSpentFromClickBalance();
                }

            });
        }
        // llRootView and rootView refer to the same ViewGroup.
        llRootView = rootView;
        // Called last, after every view and handler is bound, because it fills the frames with the
        // child forms and selects distance mode.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments every field keeps its prior value, and an absent key leaves just that
        // field untouched.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(VIEW_ARG)) {
                view = args.getString(VIEW_ARG);
            }
            if (args.containsKey(ATTACHED_RECEIPT_ARG)) {
                attachedReceipt = ((Receipt) args.getSerializable(ATTACHED_RECEIPT_ARG));
            }
            if (args.containsKey(REPORT_ARG)) {
                report = ((Report) args.getSerializable(REPORT_ARG));
            }
            if (args.containsKey(EXPENSE_CONFIGURATION_ARG)) {
                expenseConfiguration = ((ExpenseConfiguration) args.getSerializable(EXPENSE_CONFIGURATION_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first; the switch then adds routing by request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // A missing intent or extras falls back to an empty Bundle, so the handler gets a
                // null Category together with the result code. For example, a result with null
                // data reaches onCategoryResult(null, resultCode) instead of failing on
                // data.getExtras().
                Bundle extras0  = ((data!= null)&&(data.getExtras() != null))?(data.getExtras()):(new Bundle());
                onCategoryResult((Category) extras0 .getSerializable(SELECTED_CATEGORY_EXTRA), resultCode);
                break;
            // Codes 56 and 55 go to the host's end and start removal methods, which forward only
            // while the odometer form is current.
            case 56:
                onRequestRemoveCurrentReceiptEnd(resultCode);
                break;
            case 55:
                onRequestRemoveCurrentReceiptStart(resultCode);
                break;
            case 11:
                Bundle extras4  = ((data!= null)&&(data.getExtras() != null))?(data.getExtras()):(new Bundle());
                // Receipt results are read under RECEIPT_EXTRA and, through the host override,
                // reach the currently selected child.
                onReceiptResult((Receipt) extras4 .getSerializable(RECEIPT_EXTRA), resultCode);
                break;
            case 62:
                Bundle extras5  = ((data!= null)&&(data.getExtras() != null))?(data.getExtras()):(new Bundle());
                onSpentFromResult((ExpenseConfiguration.UserAccount) extras5 .getSerializable(SELECTED_USER_ACCOUNT_EXTRA), resultCode);
                break;
            case 74:
                // The intent is passed on unchanged and may be null; checking it is left to the
                // handler.
                onCropImageResult(data, resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
            case 8:
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 4:
                onCameraResult(resultCode);
                break;
            case 203:
                onAndroidImageCrop(data, resultCode);
                break;
            case 53:
                Bundle extras16  = ((data!= null)&&(data.getExtras() != null))?(data.getExtras()):(new Bundle());
                // Codes 53 and 54 read the receipt under the same RECEIPT_EXTRA key and differ
                // only in which reading handler they call.
                onStartReadingResult((Receipt) extras16 .getSerializable(RECEIPT_EXTRA), resultCode);
                break;
            case 54:
                Bundle extras17  = ((data!= null)&&(data.getExtras() != null))?(data.getExtras()):(new Bundle());
                onEndReadingResult((Receipt) extras17 .getSerializable(RECEIPT_EXTRA), resultCode);
                break;
            // Unlisted request codes are left entirely to super.onActivityResult.
            default:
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

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CreateDistanceExpenseParentFragment>
    {


        @Override
        public CreateDistanceExpenseParentFragment build() {
            // Always instantiates this subclass, so the argument injection and view binding above
            // apply to fragments made through the builder.
            CreateDistanceExpenseParentFragment_ fragment_ = new CreateDistanceExpenseParentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            // Every setter writes under the key that injectFragmentArguments_ later reads; the
            // object types are stored with putSerializable and cast back when read.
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
