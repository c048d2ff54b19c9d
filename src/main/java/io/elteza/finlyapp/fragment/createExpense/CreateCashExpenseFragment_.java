/*
 * Adds view binding, argument loading, result routing and event subscription to the cash-expense
 * fragment it extends. onCreate installs this instance's notifier, copies the fragment arguments
 * into inherited fields and calls afterInject, all before the parent onCreate runs. onCreateView
 * keeps the parent's view or inflates fragment_create_cash_expense; onViewCreated then triggers
 * onViewChanged, which looks up the widgets, attaches click, focus and text listeners and finally
 * calls afterViews. onDestroyView clears those same fields, and onActivityResult unpacks each
 * result's extras by request code and passes them to the parent's handlers. FragmentBuilder_
 * writes the four argument keys that injectFragmentArguments_ reads back.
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
import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets onViewChanged look up widgets through internalFindViewById, and
 * OnViewChangedListener lets the notifier call onViewChanged once the view exists.
 */
public final class CreateCashExpenseFragment_
        extends CreateCashExpenseFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * The methods below repeat these keys as string literals instead of using the constants, so a
     * key renamed here must also be renamed in the builder, in injectFragmentArguments_ and in
     * onActivityResult.
     */
    public static final String ATTACHED_RECEIPT_ARG = "attachedReceipt";
    public static final String EXPENSE_CONFIGURATION_ARG = "expenseConfiguration";
    public static final String RECEIPT_EXTRA = "receipt";
    public static final String REPORT_ARG = "report";
    public static final String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public static final String SELECTED_CURRENCY_EXTRA = "selectedCurrency";
    public static final String SELECTED_ITEM_EXTRA = "selectedItem";
    public static final String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public static final String VIEW_ARG = "view";
    /**
     * Each fragment instance owns its notifier; onCreate makes it the current one so the
     * registration in init_ attaches this fragment to it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the root returned from onCreateView. It is null before that and again after
     * onDestroyView, and internalFindViewById returns null during those periods.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped out only for the span of init_ and the parent onCreate,
        // and then put back, so a fragment created while this one is being created registers with
        // its own notifier and not this one. Because init_ runs first, the parent onCreate already
        // sees the injected argument fields.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so the caller's declared type decides the view type. Every
        // lookup in onViewChanged is null-checked before a listener is attached.
        return ((contentView_ == null) ? null :((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view. The fallback inflates with
        // attachToRoot false because the fragment manager adds the returned view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_cash_expense, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView runs first, while the fields still point at widgets. They are
        // cleared afterwards so a fragment kept on the back stack holds no reference to its
        // destroyed view tree; onViewChanged fills them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        // rootView and llRootView point at the same view (see onViewChanged), so both must be
        // cleared.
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
        etCGST = null;
        etTaxAmount = null;
        etSGST = null;
        etVenderBillNumber = null;
        etVenderGSTNumber = null;
        etIGST = null;
        etHSNSAC = null;
        etTotalAmount = null;
        etMerchantName = null;
        tvCurrency = null;
        tvRemove = null;
        tvAddDetails = null;
        etStateOfExpence = null;
        etStateOfVender = null;
        etGStRate = null;
        etGstType = null;
        llCheckInDetails = null;
        llUsageDetails = null;
    }

    /**
     * Registration comes before argument injection, and injection comes before afterInject, so
     * afterInject can read view, attachedReceipt, report and expenseConfiguration.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // By this point onCreateView has set contentView_, so the lookups in onViewChanged resolve
        // against the new view. Notifying before the parent's onViewCreated would find nothing.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use: builder().report(r).expenseConfiguration(c).build() returns a fragment whose
     * arguments are already set.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout missing one of these ids leaves that field null instead of throwing; only the
        // casts fail if an id names a different widget type.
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
        etAmount = ((EditText) hasViews.internalFindViewById(R.id.new_expense_amount));
        etCGST = ((EditText) hasViews.internalFindViewById(R.id.CGST));
        etTaxAmount = ((EditText) hasViews.internalFindViewById(R.id.taxable_amount));
        etSGST = ((EditText) hasViews.internalFindViewById(R.id.SGST));
        etVenderBillNumber = ((EditText) hasViews.internalFindViewById(R.id.vender_bill_number));
        etVenderGSTNumber = ((EditText) hasViews.internalFindViewById(R.id.vender_gst_number));
        etIGST = ((EditText) hasViews.internalFindViewById(R.id.IGST));
        etHSNSAC = ((EditText) hasViews.internalFindViewById(R.id.HSN_SAC));
        etTotalAmount = ((EditText) hasViews.internalFindViewById(R.id.total_amount));
        etMerchantName = ((EditText) hasViews.internalFindViewById(R.id.merchant_name));
        tvCurrency = ((TextView) hasViews.internalFindViewById(R.id.new_expense_currency));
        tvRemove = ((TextView) hasViews.internalFindViewById(R.id.tv_remove_Details));
        tvAddDetails = ((TextView) hasViews.internalFindViewById(R.id.tv_add_more_details));
        etStateOfExpence = ((EditText) hasViews.internalFindViewById(R.id.state_of_expense));
        etStateOfVender = ((EditText) hasViews.internalFindViewById(R.id.state_of_vender));
        etGStRate = ((EditText) hasViews.internalFindViewById(R.id.gst_rate));
        etGstType = ((EditText) hasViews.internalFindViewById(R.id.gst_type));
        llCheckInDetails = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_check_in_details));
        llUsageDetails = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_usage_details));
        // These views only receive click listeners and are not kept in fields; each one is a tap
        // target separate from the field it edits, for example new_expense_date_click for
        // new_expense_date.
        View view_new_expense_date = hasViews.internalFindViewById(R.id.new_expense_date_click);
        View view_receipt_parent = hasViews.internalFindViewById(R.id.receipt_parent);
        View view_new_expense_category = hasViews.internalFindViewById(R.id.new_expense_category_click);
        View view_spent_from_parent = hasViews.internalFindViewById(R.id.spent_from_parent);
        View view_checkin_date = hasViews.internalFindViewById(R.id.checkin_date_click);
        View view_checkout_date = hasViews.internalFindViewById(R.id.checkout_date_click);
        View view_usage_start_date_click = hasViews.internalFindViewById(R.id.usage_start_date_click);
        View view_usage_end_date_click = hasViews.internalFindViewById(R.id.usage_end_date_click);
        // Every registration is guarded by a null check, so a missing view simply gets no handler.
        if (view_new_expense_date!= null) {
            view_new_expense_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDateSelect();
                }
            });
        }
        if (view_receipt_parent!= null) {
            view_receipt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReceiptClicked();
                }
            });
        }
        if (view_new_expense_category!= null) {
            view_new_expense_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCategoryClick();
                }
            });
        }
        if (view_spent_from_parent!= null) {
            view_spent_from_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSpentFromChange();
                }
            });
        }
        // The spent-from text and balance have their own handlers, separate from the
        // spent_from_parent container that calls onSpentFromChange.
        if (tvSpentFrom!= null) {
            tvSpentFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSpentFromClickText();
                }
            });
        }
        if (tvSpentFromBalance!= null) {
            tvSpentFromBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSpentFromClickBalance();
                }
            });
        }
        // The state, GST type, vendor state and GST rate fields are EditTexts, but they are given
        // click handlers that call the parent's selection methods.
        if (etStateOfExpence!= null) {
            etStateOfExpence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStateOfExpenseClicked();
                }
            });
        }
        if (etGstType!= null) {
            etGstType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGstTypeClicked();
                }
            });
        }
        if (etStateOfVender!= null) {
            etStateOfVender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStateOfVenderClicked();
                }
            });
        }
        if (etGStRate!= null) {
            etGStRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGSTRateClicked();
                }
            });
        }
        if (tvCurrency!= null) {
            tvCurrency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCurrencyClick();
                }
            });
        }
        if (tvAddDetails!= null) {
            tvAddDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddMoreClick();
                }
            });
        }
        if (tvRemove!= null) {
            tvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemoveMoreClick();
                }
            });
        }
        // The check-in, check-out and usage date taps go to parent methods through the outer this,
        // in the same way as the handlers above.
        if (view_checkin_date!= null) {
            view_checkin_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateCashExpenseFragment_.this.checkInDateClick();
                }
            });
        }
        if (view_checkout_date!= null) {
            view_checkout_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateCashExpenseFragment_.this.checkOutDateClick();
                }
            });
        }
        if (view_usage_start_date_click!= null) {
            view_usage_start_date_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateCashExpenseFragment_.this.usageStartDateClick();
                }
            });
        }
        if (view_usage_end_date_click!= null) {
            view_usage_end_date_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateCashExpenseFragment_.this.usageEndDateClick();
                }
            });
        }
        // Focus listeners fire both when the field gains focus and when it loses it, and hasFocus
        // is ignored, so updateGstState runs on both changes.
        if (etVenderGSTNumber!= null) {
            etVenderGSTNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    CreateCashExpenseFragment_.this.updateGstState();
                }
            });
        }
        // llRootView is an alias of rootView and is set only after the listeners above are
        // attached.
        llRootView = rootView;
        // This is the same widget as etAmount, looked up again as a TextView. TextWatcher
        // callbacks also fire for text set from code, so onUpdateExpenseAmount runs on every
        // change to the amount, whether typed or set by the parent.
        TextView view_new_expense_amount = ((TextView) hasViews.internalFindViewById(R.id.new_expense_amount));
        if (view_new_expense_amount!= null) {
            view_new_expense_amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    CreateCashExpenseFragment_.this.onUpdateExpenseAmount();
                }
            });
        }
        // gst_type is both a click target and watched for text. Any text written into it,
        // including by setText, calls onUpdateGSTType after the edit.
        TextView view_gst_type = ((TextView) hasViews.internalFindViewById(R.id.gst_type));
        if (view_gst_type!= null) {
            view_gst_type.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    CreateCashExpenseFragment_.this.onUpdateGSTType();
                }
            });
        }
        // In the same way, each change to the gst_rate text calls onUpdateGSTRate after the edit.
        TextView view_gst_rate = ((TextView) hasViews.internalFindViewById(R.id.gst_rate));
        if (view_gst_rate!= null) {
            view_gst_rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    CreateCashExpenseFragment_.this.onUpdateGSTRate();
                }
            });
        }
        // afterViews runs last, so every field and listener above is in place when it runs.
        afterViews();
    }

    /**
     * Only keys that are present overwrite fields; a missing key or a null arguments bundle leaves
     * the parent's field values unchanged. A key stored with a null value still counts as present
     * and sets the field to null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_ .containsKey("view")) {
                this.view = args_.getString("view");
            }
            if (args_ .containsKey("attachedReceipt")) {
                this.attachedReceipt = ((Receipt) args_.getSerializable("attachedReceipt"));
            }
            if (args_ .containsKey("report")) {
                this.report = ((Report) args_.getSerializable("report"));
            }
            if (args_ .containsKey("expenseConfiguration")) {
                this.expenseConfiguration = ((ExpenseConfiguration) args_.getSerializable("expenseConfiguration"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent receives every result first; a request code not listed below goes only to the
        // parent.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Cases 74, 203, 5, 8 and 4 pass either the raw Intent, which may be null, or only the
            // resultCode, without unpacking extras.
            case 74:
                onCropImageResult(data, resultCode);
                break;
            case 203:
                onAndroidImageCrop(data, resultCode);
                break;
            case 68:
                Bundle bundle_state_of_expense_change_result;
                // When the Intent or its extras are missing, an empty Bundle is used instead, so
                // getString returns null and the handler still receives resultCode, as happens for
                // a selection left without a result.
                if (data != null && data.getExtras()!= null) {
                    bundle_state_of_expense_change_result = data.getExtras();
                } else {
                    bundle_state_of_expense_change_result = new Bundle();
                }
                // This handler takes resultCode first; onAddDetils below and the Serializable
                // handlers take it last, so mind the order when changing signatures.
                onStateOfExpenseChangeResult(resultCode, bundle_state_of_expense_change_result.getString("selectedItem"));
                break;
            case 67:
                Bundle bundle_state_of_vender_result;
                if (data != null && data.getExtras()!= null) {
                    bundle_state_of_vender_result = data.getExtras();
                } else {
                    bundle_state_of_vender_result = new Bundle();
                }
                onStateOfVenderResult(resultCode, bundle_state_of_vender_result.getString("selectedItem"));
                break;
            case 82:
                Bundle bundle_add_more_details;
                if (data != null && data.getExtras()!= null) {
                    bundle_add_more_details = data.getExtras();
                } else {
                    bundle_add_more_details = new Bundle();
                }
                onAddDetils(bundle_add_more_details.getString("selectedItem"), resultCode);
                break;
            case 62:
                Bundle bundle_account_result;
                if (data != null && data.getExtras()!= null) {
                    bundle_account_result = data.getExtras();
                } else {
                    bundle_account_result = new Bundle();
                }
                // The extra is read as Serializable and cast to UserAccount; if it is missing, the
                // handler receives null.
                onSpentFromResult(((ExpenseConfiguration.UserAccount) bundle_account_result.getSerializable("selectedUserAccount")), resultCode);
                break;
            case 69:
                Bundle bundle_gst_type;
                if (data != null && data.getExtras()!= null) {
                    bundle_gst_type = data.getExtras();
                } else {
                    bundle_gst_type = new Bundle();
                }
                onGstTypeResult(resultCode, bundle_gst_type.getString("selectedItem"));
                break;
            case 70:
                Bundle bundle_gst;
                if (data != null && data.getExtras()!= null) {
                    bundle_gst = data.getExtras();
                } else {
                    bundle_gst = new Bundle();
                }
                onGSTRate(resultCode, bundle_gst.getString("selectedItem"));
                break;
            case 46:
                Bundle bundle_expense_currency;
                if (data != null && data.getExtras()!= null) {
                    bundle_expense_currency = data.getExtras();
                } else {
                    bundle_expense_currency = new Bundle();
                }
                // The chosen currency arrives under selectedCurrency and is cast to
                // Amount.Currency.
                onCurrencyResult(((Amount.Currency) bundle_expense_currency.getSerializable("selectedCurrency")), resultCode);
                break;
            case 2:
                Bundle extras_category_result;
                if (data != null && data.getExtras()!= null) {
                    extras_category_result = data.getExtras();
                } else {
                    extras_category_result = new Bundle();
                }
                // The category result is read from selectedCategory; a missing extra passes null
                // along with resultCode.
                onCategoryResult(((Category) extras_category_result.getSerializable("selectedCategory")), resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
            case 8:
                // Only the result code matters for the remove-receipt request; any returned data
                // is not read.
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 11:
                Bundle bundle_receipt_result;
                if (data != null && data.getExtras()!= null) {
                    bundle_receipt_result = data.getExtras();
                } else {
                    bundle_receipt_result = new Bundle();
                }
                // The receipt comes back under the receipt key and is cast to Receipt before it is
                // handed on.
                onReceiptResult(((Receipt) bundle_receipt_result.getSerializable("receipt")), resultCode);
                break;
            case 4:
                onCameraResult(resultCode);
                break;
        }
    }

    @Override
    @Subscribe
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
        super.onCreateSuccess(event);
    }

    /**
     * Subscribes to the failure event in the same way, with the same forwarding to the parent.
     */
    @Override
    @Subscribe
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
        super.onCreateFailure(event);
    }

    /**
     * The args bundle comes from FragmentBuilder. Each setter stores one key and returns this, so
     * calls can be chained before build.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<CreateCashExpenseFragment_.FragmentBuilder_, CreateCashExpenseFragment>
    {


        @Override
        public CreateCashExpenseFragment build() {
            // build creates this subclass, not the parent, so the injection and view binding above
            // take effect; it is returned as the parent type.
            CreateCashExpenseFragment_ fragment_ = new CreateCashExpenseFragment_();
            // The arguments are attached before the fragment is returned, so they are already
            // present when onCreate reads them during injection.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CreateCashExpenseFragment_.FragmentBuilder_ view(String view) {
            // Uses the same key that injectFragmentArguments_ reads; passing null still stores the
            // key, so the field is set to null.
            args.putString("view", view);
            return this;
        }

        public CreateCashExpenseFragment_.FragmentBuilder_ attachedReceipt(Receipt attachedReceipt) {
            // Receipt, Report and ExpenseConfiguration are stored with putSerializable, so they
            // are read back with getSerializable and cast to their types.
            args.putSerializable("attachedReceipt", attachedReceipt);
            return this;
        }

        public CreateCashExpenseFragment_.FragmentBuilder_ report(Report report) {
            args.putSerializable("report", report);
            return this;
        }

        public CreateCashExpenseFragment_.FragmentBuilder_ expenseConfiguration(ExpenseConfiguration expenseConfiguration) {
            args.putSerializable("expenseConfiguration", expenseConfiguration);
            return this;
        }

    }

}
