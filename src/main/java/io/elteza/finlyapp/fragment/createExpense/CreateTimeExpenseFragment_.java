/*
 * Builds and drives the time-based create-expense screen on top of CreateTimeExpenseFragment,
 * using AndroidAnnotations view and argument plumbing. A FragmentBuilder_ packs arguments into a
 * Bundle. onCreate reads them back into fields and calls afterInject. Once the view exists,
 * onViewChanged looks up each widget, wires click and text listeners to base-class handlers, and
 * then calls afterViews. Activity results are routed by request code to typed handlers, and the
 * Otto create-expense success and failure events go to the base implementation.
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

import com.rengwuxian.materialedittext.MaterialEditText;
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

public final class CreateTimeExpenseFragment_ extends CreateTimeExpenseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The *_ARG keys are shared by the builder setters and injectFragmentArguments_. The *_EXTRA
     * keys are only read from result intents in onActivityResult.
     */
    public final static String VIEW_ARG = "view";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String REPORT_ARG = "report";
    public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public final static String ATTACHED_RECEIPT_ARG = "attachedReceipt";
    public final static String EXPENSE_CONFIGURATION_ARG = "expenseConfiguration";
    /**
     * Holds the root view between onCreateView and onDestroyView; it is null outside that span,
     * which makes every lookup return null.
     */
    private View contentView_;
    /**
     * A per-instance notifier, so only this fragment's onViewChanged runs when its own view is
     * created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one while init_ registers the listener,
        // then restores the previous one so other fragments being created are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields and afterInject are already set when
        // the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the unchecked cast trusts the
        // caller's expected view type.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the fixed layout only when the base class supplies no view;
            // attachToRoot is false because the returned view is attached by the fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_create_time_expense, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound widget reference so the fragment holds nothing from the destroyed
        // hierarchy while the instance itself stays alive.
        contentView_ = null;
        rootView = null;
        llRootView = null;
        ivReceipt = null;
        tvCategory = null;
        etAmount = null;
        linearLayoutGst = null;
        tvSpentFrom = null;
        tvSpentFromBalance = null;
        etDate = null;
        etCheckOutDate = null;
        etCheckInDate = null;
        etUsageStartDate = null;
        etUsageEndDate = null;
        etNote = null;
        etTime = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate installed, which is this instance's own
        // notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Called after the arguments are copied, so afterInject can read view, report,
        // attachedReceipt and expenseConfiguration.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the widgets and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CreateTimeExpenseFragment_.FragmentBuilder_ builder() {
        return new CreateTimeExpenseFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null; below, listeners are attached only to views
        // that were found.
        rootView = hasViews.internalFindViewById(R.id.rootView);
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
        // etTime is bound as a MaterialEditText, and the same view is looked up again below as a
        // TextView to attach a watcher.
        etTime = ((MaterialEditText) hasViews.internalFindViewById(R.id.new_expense_time));
        View view_new_expense_date_click = hasViews.internalFindViewById(R.id.new_expense_date_click);
        View view_receipt_parent = hasViews.internalFindViewById(R.id.receipt_parent);
        View view_new_expense_category_click = hasViews.internalFindViewById(R.id.new_expense_category_click);
        View view_spent_from_parent = hasViews.internalFindViewById(R.id.spent_from_parent);
        if (view_new_expense_date_click!= null) {
            view_new_expense_date_click.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateTimeExpenseFragment_.this.onDateSelect();
                }
            });
        }
        if (view_receipt_parent!= null) {
            view_receipt_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateTimeExpenseFragment_.this.onReceiptClicked();
                }
            });
        }
        if (view_new_expense_category_click!= null) {
            view_new_expense_category_click.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateTimeExpenseFragment_.this.onCategoryClick();
                }
            });
        }
        if (view_spent_from_parent!= null) {
            view_spent_from_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateTimeExpenseFragment_.this.onSpentFromChange();
                }
            });
        }
        if (tvSpentFrom!= null) {
            tvSpentFrom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateTimeExpenseFragment_.this.onSpentFromClickText();
                }
            });
        }
        if (tvSpentFromBalance!= null) {
            tvSpentFromBalance.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateTimeExpenseFragment_.this.onSpentFromClickBalance();
                }
            });
        }
        // Both fields point to the same root view object.
        llRootView = rootView;
        TextView textViewTime = ((TextView) hasViews.internalFindViewById(R.id.new_expense_time));
        if (textViewTime!= null) {
            textViewTime.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // afterTextChanged fires for user edits and for programmatic text changes
                    // alike, so every change to the time field calls onUpdateTime.
                    CreateTimeExpenseFragment_.this.onUpdateTime();
                }
            });
        }
        // Runs last, after all fields are bound and listeners attached, so afterViews can use
        // them.
        afterViews();
    }

    /**
     * Only keys that are present overwrite their fields; absent keys leave the defaults in place,
     * and a null arguments Bundle changes nothing.
     */
    private void injectFragmentArguments_() {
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
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes with no case are ignored after the base handling.
        switch (requestCode) {
            case 62:
                // When the result has no intent or no extras, getSerializable on an empty Bundle
                // returns null, so the handler receives a null account along with the result code.
                // The same holds for the category and receipt cases below.
                onSpentFromResult((ExpenseConfiguration.UserAccount) (((data == null)||(data.getExtras() == null))?new Bundle().getSerializable(SELECTED_USER_ACCOUNT_EXTRA):data.getExtras().getSerializable(SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
                break;
            case 8:
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 2:
                onCategoryResult((Category) (((data == null)||(data.getExtras() == null))?new Bundle().getSerializable(SELECTED_CATEGORY_EXTRA):data.getExtras().getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
                break;
            case 11:
                onReceiptResult((Receipt) (((data == null)||(data.getExtras() == null))?new Bundle().getSerializable(RECEIPT_EXTRA):data.getExtras().getSerializable(RECEIPT_EXTRA)), resultCode);
                break;
            case 74:
                onCropImageResult(data, resultCode);
                break;
            case 203:
                onAndroidImageCrop(data, resultCode);
                break;
            case 4:
                onCameraResult(resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
        }
    }

    /**
     * Annotated for the Otto bus so the success event is received here; the handling itself stays
     * in the base class.
     */
    @Override
    @Subscribe
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
        super.onCreateSuccess(event);
    }

    @Override
    @Subscribe
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
        super.onCreateFailure(event);
    }

    /**
     * Accumulates the arguments in the inherited args Bundle through chained setters. build()
     * attaches them to a new CreateTimeExpenseFragment_, even though the declared return type is
     * the base class.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CreateTimeExpenseFragment_.FragmentBuilder_, CreateTimeExpenseFragment>
    {


        @Override
        public CreateTimeExpenseFragment build() {
            CreateTimeExpenseFragment_ fragment_ = new CreateTimeExpenseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CreateTimeExpenseFragment_.FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public CreateTimeExpenseFragment_.FragmentBuilder_ attachedReceipt(Receipt attachedReceipt) {
            args.putSerializable(ATTACHED_RECEIPT_ARG, attachedReceipt);
            return this;
        }

        public CreateTimeExpenseFragment_.FragmentBuilder_ report(Report report) {
            args.putSerializable(REPORT_ARG, report);
            return this;
        }

        public CreateTimeExpenseFragment_.FragmentBuilder_ expenseConfiguration(ExpenseConfiguration expenseConfiguration) {
            args.putSerializable(EXPENSE_CONFIGURATION_ARG, expenseConfiguration);
            return this;
        }

    }

}
