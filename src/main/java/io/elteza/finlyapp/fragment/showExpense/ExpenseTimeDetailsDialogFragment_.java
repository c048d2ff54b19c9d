/*
 * Connects the parent dialog fragment to its layout, arguments, activity results and event bus.
 * onCreate installs a private view-change notifier, registers this fragment with it, copies the
 * arguments Bundle into the parent's fields and calls afterInject, all before the parent's
 * onCreate. onCreateView keeps the root view so internalFindViewById can search it. onViewCreated
 * then fires the notifier, and onViewChanged looks up each widget, attaches click handlers and
 * calls afterViews. onActivityResult sends each request code to a typed handler with values taken
 * from the result extras, and the nested builder writes arguments under the same keys that
 * injectFragmentArguments_ reads.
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
 * Final subclass that adds the lifecycle wiring; create it through builder() so its arguments
 * Bundle carries the keys declared below.
 */
public final class ExpenseTimeDetailsDialogFragment_
        extends ExpenseTimeDetailsDialogFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The *_ARG keys name fragment arguments, written by FragmentBuilder_ and read by
     * injectFragmentArguments_; the *_EXTRA keys name values read from result Intent extras in
     * onActivityResult, so they must match the keys the result senders put.
     */
    public static final String CONFIGURATION_EXTRA = "configuration";
    public static final String CURRENCY_EXTRA = "currency";
    public static final String DELETE_EXTRA = "delete";
    public static final String EXPENSE_ARG = "expense";
    public static final String FETCH_EXPENSE_ARG = "fetchExpense";
    public static final String PARAMS_EXTRA = "params";
    public static final String RECEIPT_EXTRA = "receipt";
    public static final String REPORT_ARG = "report";
    public static final String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public static final String SELECTED_ITEM_EXTRA = "selectedItem";
    public static final String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public static final String STATE_CODES_ARG = "stateCodes";
    public static final String TAX_RATES_ARG = "taxRates";
    public static final String VALUE_EXTRA = "value";
    public static final String VIEW_ARG = "view";

    /**
     * Per-instance notifier; it receives this fragment as a listener only because init_ registers
     * while this notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current static one while init_ runs, so the
        // registration inside init_ attaches to it; the previous notifier is restored afterwards
        // so any enclosing registration is left as it was.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so fields filled from arguments and the work of afterInject
        // are already in place when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and in those
     * periods internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller expects; a mismatch shows up as a
        // ClassCastException at the caller's assignment.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view, and the layout is inflated only if it
        // returns null; attachToRoot is false because the fragment framework adds the returned
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dialog_time_expense_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the stored root and every bound widget after the parent's teardown, so the
        // fragment keeps no references into a destroyed hierarchy; onViewChanged fills these
        // fields again when a new view is created.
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
        tvTitle = null;
        tvPrimaryBlock = null;
        tvPrimaryWarning = null;
    }

    /**
     * Order matters: registration has to happen while onCreate's notifier is current, and
     * afterInject runs only after the arguments have been copied into fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source; contentView_ is already
        // set here, so every lookup searches the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments, for example
     * builder().expense(e).fetchExpense(true).build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the id is absent from the layout, and the cast throws
        // ClassCastException if the widget's type differs from the field's type.
        rootView = (ViewGroup) hasViews.internalFindViewById(R.id.rootView);
        btnRemoveFromReport = (ViewGroup) hasViews.internalFindViewById(R.id.remove_button_parent);
        llCustomFieldsRootView = (LinearLayout) hasViews.internalFindViewById(R.id.customFieldsRootView);
        svScrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        llReviewFooter = (LinearLayout) hasViews.internalFindViewById(R.id.footer_review);
        btnDeny = (Button) hasViews.internalFindViewById(R.id.expense_detail_reject);
        submitButton = (Button) hasViews.internalFindViewById(R.id.submit_button);
        tvDate = (TextView) hasViews.internalFindViewById(R.id.item_expense_date);
        tvExpenseCheckInEnd = (TextView) hasViews.internalFindViewById(R.id.expense_checkin_end_text);
        tvExpenseCheckInstart = (TextView) hasViews.internalFindViewById(R.id.expense_checkin_start_text);
        tvExpenseUsageEnd = (TextView) hasViews.internalFindViewById(R.id.expense_usage_end_text);
        tvExpenseUsageStart = (TextView) hasViews.internalFindViewById(R.id.expense_usage_start_text);
        vgBill = (ViewGroup) hasViews.internalFindViewById(R.id.expense_bill_parent);
        ivBill = (ImageView) hasViews.internalFindViewById(R.id.expense_bill);
        ivBillEdit = (ImageView) hasViews.internalFindViewById(R.id.expense_bill_edit);
        footer = (ViewGroup) hasViews.internalFindViewById(R.id.footer);
        tvUsername = (TextView) hasViews.internalFindViewById(R.id.item_expense_username);
        tvNote = (TextView) hasViews.internalFindViewById(R.id.expense_detail_note_text);
        vgNoteParent = (ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_note_parent);
        ivNote = (ImageView) hasViews.internalFindViewById(R.id.expense_detail_note_arrow);
        tvCategory = (TextView) hasViews.internalFindViewById(R.id.expense_detail_category_text);
        vgCategoryParent = (ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_category_parent);
        ivCategory = (ImageView) hasViews.internalFindViewById(R.id.expense_detail_category_arrow);
        ivDateEditIcon = (ImageView) hasViews.internalFindViewById(R.id.item_expense_date_edit_icon);
        vgDateParent = (ViewGroup) hasViews.internalFindViewById(R.id.date_parent);
        tvAmount = (TextView) hasViews.internalFindViewById(R.id.item_expense_amount);
        ivAmountEditIcon = (ImageView) hasViews.internalFindViewById(R.id.item_expense_amount_edit_icon);
        vgAmountParent = (ViewGroup) hasViews.internalFindViewById(R.id.amount_parent);
        tvExpenseType = (TextView) hasViews.internalFindViewById(R.id.item_expense_type);
        ivExpenseType = (ImageView) hasViews.internalFindViewById(R.id.expense_type_icon);
        tvSpentFrom = (TextView) hasViews.internalFindViewById(R.id.spent_from_text);
        vgSpentFrom = (ViewGroup) hasViews.internalFindViewById(R.id.spent_from_parent);
        ivSpentFrom = (ImageView) hasViews.internalFindViewById(R.id.spent_from_arrow);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.item_expense_time);
        vgTimeParent = (ViewGroup) hasViews.internalFindViewById(R.id.time_parent);
        ivTime = (ImageView) hasViews.internalFindViewById(R.id.item_expense_time_edit_icon);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.title);
        tvPrimaryBlock = (TextView) hasViews.internalFindViewById(R.id.primary_block_message);
        tvPrimaryWarning = (TextView) hasViews.internalFindViewById(R.id.primary_warn_message);
        // These arrow views and the remove button are kept only as locals, because they are needed
        // just to attach handlers.
        View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Each handler is attached behind a null check, so a layout that lacks one of these ids
        // leaves that action unbound instead of failing.
        if (ivBillEdit!= null) {
            ivBillEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCameraClicked();
                }
            });
        }
        if (ivBill!= null) {
            ivBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBillClicked();
                }
            });
        }
        if (vgNoteParent!= null) {
            vgNoteParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNoteClick();
                }
            });
        }
        if (vgSpentFrom!= null) {
            vgSpentFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSpentFromClick();
                }
            });
        }
        if (vgAmountParent!= null) {
            vgAmountParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAmountClicked();
                }
            });
        }
        if (vgCategoryParent!= null) {
            vgCategoryParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCategoryClick();
                }
            });
        }
        if (btnDeny!= null) {
            btnDeny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReject();
                }
            });
        }
        if (vgDateParent!= null) {
            vgDateParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDateClicked();
                }
            });
        }
        if (view_expense_checkin_start_arrow!= null) {
            view_expense_checkin_start_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkInDateClick();
                }
            });
        }
        if (view_expense_checkin_end_arrow!= null) {
            view_expense_checkin_end_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkOutDateClick();
                }
            });
        }
        if (view_expense_usage_start_arrow!= null) {
            view_expense_usage_start_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    usageStartDateClick();
                }
            });
        }
        if (view_expense_usage_end_arrow!= null) {
            view_expense_usage_end_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    usageEndDateClick();
                }
            });
        }
        if (view_button_remove_from_report!= null) {
            view_button_remove_from_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRemoveFromReportClicked();
                }
            });
        }
        if (vgTimeParent!= null) {
            vgTimeParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTimeClicked();
                }
            });
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitButtonClick();
                }
            });
        }
        // Called last, once every widget field and click handler is in place.
        afterViews();
    }

    /**
     * Copies only the keys that are present, so a field keeps its current value when the builder
     * never set it, and nothing is touched when there is no arguments Bundle. For example,
     * fetchExpense changes only if fetchExpense(...) was called, even when it was called with
     * false.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(VIEW_ARG)) {
                view = args.getString(VIEW_ARG);
            }
            if (args.containsKey(EXPENSE_ARG)) {
                // getSerializable results are cast to the field types; a value of another type
                // stored under the same key fails here with ClassCastException.
                expense = ((Expense) args.getSerializable(EXPENSE_ARG));
            }
            if (args.containsKey(STATE_CODES_ARG)) {
                stateCodes = ((ArrayList<StateCode>) args.getSerializable(STATE_CODES_ARG));
            }
            if (args.containsKey(TAX_RATES_ARG)) {
                taxRates = ((ArrayList<TaxRate>) args.getSerializable(TAX_RATES_ARG));
            }
            if (args.containsKey(REPORT_ARG)) {
                report = ((Report) args.getSerializable(REPORT_ARG));
            }
            if (args.containsKey(FETCH_EXPENSE_ARG)) {
                fetchExpense = args.getBoolean(FETCH_EXPENSE_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first; then the request code picks a single handler, and
        // codes not listed below are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 74:
                // The crop and gallery handlers receive the raw Intent, which may be null, and do
                // their own unpacking; the camera handler gets only the result code.
                onImageCropResult(data, resultCode);
                break;
            case 4:
                onCameraResult(resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
            case 48:
                // Each branch reads from the result Intent's extras and falls back to an empty
                // Bundle when the Intent or its extras are null. A cancelled result therefore
                // yields null objects, null strings or false rather than a NullPointerException,
                // and the handler decides what to do from resultCode.
                onCustomFieldDropdownResult(((CustomField.Option) (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(SELECTED_ITEM_EXTRA)), ((CustomField) (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(CONFIGURATION_EXTRA)), resultCode);
                break;
            case 19:
                onAmountResult((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(VALUE_EXTRA), ((Amount.Currency) (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(CURRENCY_EXTRA)), resultCode);
                break;
            case 62:
                onSpentFromResult(((ExpenseConfiguration.UserAccount) (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(SELECTED_USER_ACCOUNT_EXTRA)), resultCode);
                break;
            case 10:
                // Example: if code 10 returns a null Intent, getBoolean on the empty Bundle gives
                // false, so onDeleteConfirm(false, resultCode) is called.
                onDeleteConfirm((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getBoolean(DELETE_EXTRA), resultCode);
                break;
            case 0:
                onNoteResult((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 45:
                onTimeResult((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 9:
                onDenyConfirmed((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 2:
                onCategoryResult(((Category) (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
                break;
            case 8:
                // Only the result code is passed here; no extras are read for this request.
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 11:
                onReceiptResult(((Receipt) (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(RECEIPT_EXTRA)), resultCode);
                break;
            case 41:
                // The params map is cast unchecked from the Serializable extra; a different stored
                // type fails with ClassCastException at this point.
                onCustomFieldTextResult((((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getString(VALUE_EXTRA), ((HashMap<String, Object>) (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getSerializable(PARAMS_EXTRA)), resultCode);
                break;
        }
    }

    @Override
    @Subscribe
    public void onDetailLoadSuccess(final ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        super.onDetailLoadSuccess(event);
    }

    @Override
    @Subscribe
    public void onDetailLoadFailure(final ApiExpenseDetail.ApiExpenseDetailFailureEvent event) {
        super.onDetailLoadFailure(event);
    }

    @Override
    @Subscribe
    public void onRemoveExpenseFromReportSuccess(final ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        super.onRemoveExpenseFromReportSuccess(event);
    }

    @Override
    @Subscribe
    public void onRemoveExpenseFromReportFailure(final ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent event) {
        super.onRemoveExpenseFromReportFailure(event);
    }

    /**
     * Collects values in the inherited args Bundle; each setter returns this for chaining, and
     * build() hands the Bundle to a new fragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ExpenseTimeDetailsDialogFragment> {

        @Override
        public ExpenseTimeDetailsDialogFragment build() {
            // Instantiates this subclass rather than the parent so the lifecycle wiring above
            // runs, while the declared return type stays the parent type.
            ExpenseTimeDetailsDialogFragment_ fragment_ = new ExpenseTimeDetailsDialogFragment_();
            // Arguments are set here so injectFragmentArguments_ finds them when the fragment's
            // onCreate runs.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public FragmentBuilder_ expense(Expense expense) {
            // Expense, state codes, tax rates and report travel as Serializable values, so these
            // types must be serializable for the Bundle to be saved.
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

        public FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            // Stored even when false, so the key is present and injectFragmentArguments_
            // overwrites the field with false.
            args.putBoolean(FETCH_EXPENSE_ARG, fetchExpense);
            return this;
        }
    }
}
