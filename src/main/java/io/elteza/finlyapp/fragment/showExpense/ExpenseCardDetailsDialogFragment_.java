/*
 * Hosts the expense detail dialog, wiring its view fields, click handlers, fragment arguments and
 * returned activity results into the base ExpenseCardDetailsDialogFragment. Callers build the
 * fragment through FragmentBuilder_, which stores the arguments in a Bundle. onCreate reads that
 * Bundle back into the base fields and then calls afterInject. After the view is created,
 * onViewChanged looks up every widget, attaches listeners and ends with afterViews.
 * onActivityResult turns each request code into a typed callback, and onDestroyView drops the view
 * references so a later onCreateView can bind them again.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * Subclass of the dialog fragment that does view lookup, listener wiring and argument injection
 * through the AndroidAnnotations runtime types HasViews and OnViewChangedListener; instances
 * should be created through builder() so the arguments Bundle is set before onCreate runs.
 */
public final class ExpenseCardDetailsDialogFragment_ extends ExpenseCardDetailsDialogFragment implements HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them; renaming one side alone would leave the matching base field at its
     * default.
     */
    public static final String VIEW_ARG = "view";
    public static final String EXPENSE_ARG = "expense";
    public static final String STATE_CODES_ARG = "stateCodes";
    public static final String TAX_RATES_ARG = "taxRates";
    public static final String REPORT_ARG = "report";
    public static final String FETCH_EXPENSE_ARG = "fetchExpense";
    /**
     * Root view returned from onCreateView; it is non-null only between onCreateView and
     * onDestroyView, and internalFindViewById depends on it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; init_ registers this fragment on it and onViewCreated fires
     * it, so view binding reaches only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Keys read from the extras of result Intents in onActivityResult; a missing key yields null
     * for strings and serializables and false for booleans.
     */
    public static final String VALUE_EXTRA = "value";
    public static final String PARAMS_EXTRA = "params";
    public static final String SELECTED_ITEM_EXTRA = "selectedItem";
    public static final String CONFIGURATION_EXTRA = "configuration";
    public static final String CURRENCY_EXTRA = "currency";
    public static final String SELECTED_CATEGORY_EXTRA = "selectedCategory";
    public static final String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    public static final String RECEIPT_EXTRA = "receipt";
    public static final String DELETE_EXTRA = "delete";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that registerOnViewChangedListener inside init_
        // attaches to this instance's notifier, then put back so later registrations elsewhere are
        // unaffected; init_ runs before super.onCreate so the injected argument fields and
        // afterInject are already in place when the superclass's onCreate executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed; the cast to T is
        // unchecked, so a wrong target type fails only where the result is used.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes priority; only when it returns null is the
        // detail layout inflated, with attachToRoot false because the fragment system adds the
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dialog_cash_expense_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every bound widget reference is cleared so the destroyed view hierarchy is not held
        // while the fragment instance lives on; onViewChanged reassigns them all the next time a
        // view is created.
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

        tvExpenseStateExpense = null;
        tvExpenseStateVender = null;
        tvExpenseGSTType = null;
        tvExpenseGSTRate = null;
        tvHsnSac = null;
        tvVenderBillNO = null;
        tvGSTNoIn = null;

        tvTaxAmount = null;
        tvCGST = null;
        tvSGST = null;
        tvIGST = null;

        llGst = null;

        tvRemove = null;
        tvAddDetails = null;

        tvMerchant = null;
        prExpenseStateOfVender = null;
        vCheckInStart = null;
        vCheckInEnd = null;
        vUsageEnd = null;
        vUsageStart = null;
        prExpenseCheckInEnd = null;
        prExpenseCheckInstart = null;
        prExpenseUsageEnd = null;
        prExpenseUsageStart = null;
        ivExpenseStateOfVender = null;
        prExpenseStateOfExpense = null;
        ivExpenseStateOfExpense = null;
        prExpenseGSTType = null;
        ivExpenseGSTType = null;
        prExpenseGSTRate = null;
        ivExpenseGSTRate = null;
        ivExpenseVenderGstNumber = null;
        ivExpenseHSN_SAC = null;
        ivExpenseVenderbillNumber = null;
        tvTotalAmount = null;
        vgMerchantParent = null;
        ivMerchant = null;
        tvConvertedAmount = null;
        tvTitle = null;
        tvPrimaryBlock = null;
        tvPrimaryWarning = null;

    }

    /**
     * Order matters: registering first makes this fragment receive the later view notification,
     * and injecting arguments before afterInject lets that hook see the argument fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after contentView_ has been stored by onCreateView, so the lookups triggered in
        // onViewChanged resolve against the new view.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the dialog with its arguments; see FragmentBuilder_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each base field by id; any lookup returns null when the layout lacks that id,
        // which is why every listener below is attached only after a null check.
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
        tvMerchant = (TextView) hasViews.internalFindViewById(R.id.expense_detail_merchant_text);
        prExpenseStateOfVender = (RelativeLayout) hasViews.internalFindViewById(R.id.expense_state_of_vender_parent);
        vCheckInStart = hasViews.internalFindViewById(R.id.vCheckinStart);
        vCheckInEnd = hasViews.internalFindViewById(R.id.vCheckinEnd);
        vUsageEnd = hasViews.internalFindViewById(R.id.vUsageEnd);
        vUsageStart = hasViews.internalFindViewById(R.id.vUsageStart);
        prExpenseCheckInEnd = (RelativeLayout) hasViews.internalFindViewById(R.id.expense_checkin_end_parent);
        prExpenseCheckInstart = (RelativeLayout) hasViews.internalFindViewById(R.id.expense_checkin_start_parent);
        prExpenseUsageEnd = (RelativeLayout) hasViews.internalFindViewById(R.id.expense_usage_end_parent);
        prExpenseUsageStart = (RelativeLayout) hasViews.internalFindViewById(R.id.expense_usage_start_parent);
        ivExpenseStateOfVender = (ImageView) hasViews.internalFindViewById(R.id.expense_state_of_vender_arrow);
        prExpenseStateOfExpense = (RelativeLayout) hasViews.internalFindViewById(R.id.expense_state_of_expense_parent);
        ivExpenseStateOfExpense = (ImageView) hasViews.internalFindViewById(R.id.expense_state_of_expense_title_arrow);
        prExpenseGSTType = (RelativeLayout) hasViews.internalFindViewById(R.id.expense_gst_type_parent);
        ivExpenseGSTType = (ImageView) hasViews.internalFindViewById(R.id.expense_gst_type_title_arrow);
        prExpenseGSTRate = (RelativeLayout) hasViews.internalFindViewById(R.id.expense_gst_rate_parent);
        ivExpenseGSTRate = (ImageView) hasViews.internalFindViewById(R.id.expense_gst_rate_title_arrow);
        ivExpenseVenderGstNumber = (ImageView) hasViews.internalFindViewById(R.id.expense_vender_gst_number_arrow);
        ivExpenseHSN_SAC = (ImageView) hasViews.internalFindViewById(R.id.expense_HSN_SAC_title_arrow);
        ivExpenseVenderbillNumber = (ImageView) hasViews.internalFindViewById(R.id.expense_vender_bill_number_arrow);
        tvTotalAmount = (TextView) hasViews.internalFindViewById(R.id.expense_total_amount_text);
        vgMerchantParent = (ViewGroup) hasViews.internalFindViewById(R.id.expense_detail_merchant_parent);
        ivMerchant = (ImageView) hasViews.internalFindViewById(R.id.expense_detail_merchant_arrow);
        tvConvertedAmount = (TextView) hasViews.internalFindViewById(R.id.item_expense_converted_amount);
        tvExpenseStateExpense = (TextView) hasViews.internalFindViewById(R.id.expense_state_of_expense_text);
        tvExpenseStateVender = (TextView) hasViews.internalFindViewById(R.id.expense_state_of_vender_text);
        tvExpenseGSTType = (TextView) hasViews.internalFindViewById(R.id.expense_gst_type_text);
        tvExpenseGSTRate = (TextView) hasViews.internalFindViewById(R.id.expense_gst_rate_text);
        tvHsnSac = (TextView) hasViews.internalFindViewById(R.id.expense_HSN_SAC_text);
        tvVenderBillNO = (TextView) hasViews.internalFindViewById(R.id.expense_vender_bill_number_text);
        tvGSTNoIn = (TextView) hasViews.internalFindViewById(R.id.expense_vender_gst_number_text);

        tvTaxAmount = (TextView) hasViews.internalFindViewById(R.id.expense_taxable_amount_text);
        tvCGST = (TextView) hasViews.internalFindViewById(R.id.expense_CGST_text);
        tvSGST = (TextView) hasViews.internalFindViewById(R.id.expense_SGST_text);
        tvIGST = (TextView) hasViews.internalFindViewById(R.id.expense_IGST_text);

        llGst = (LinearLayout) hasViews.internalFindViewById(R.id.llGST);

        tvRemove = (TextView) hasViews.internalFindViewById(R.id.tv_remove_Details);
        tvAddDetails = (TextView) hasViews.internalFindViewById(R.id.tv_add_more_details);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.title);
        tvPrimaryBlock = (TextView) hasViews.internalFindViewById(R.id.primary_block_message);
        tvPrimaryWarning = (TextView) hasViews.internalFindViewById(R.id.primary_warn_message);
        // Views that only need a click handler are looked up into locals rather than fields, so
        // onDestroyView has nothing to clear for them.
        View view_expense_checkin_start_arrow = hasViews.internalFindViewById(R.id.expense_checkin_start_arrow);
        View view_expense_checkin_end_arrow = hasViews.internalFindViewById(R.id.expense_checkin_end_arrow);
        View view_expense_usage_start_arrow = hasViews.internalFindViewById(R.id.expense_usage_start_arrow);
        View view_expense_usage_end_arrow = hasViews.internalFindViewById(R.id.expense_usage_end_arrow);
        View view_button_remove_from_report = hasViews.internalFindViewById(R.id.button_remove_from_report);
        // Each guarded block attaches one handler that forwards the click to the matching base
        // method; a missing view simply gets no handler.
        if (ivBillEdit != null) {
            ivBillEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onCameraClicked();
                }
            });
        }
        if (ivBill != null) {
            ivBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onBillClicked();
                }
            });
        }
        if (vgNoteParent != null) {
            vgNoteParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onNoteClick();
                }
            });
        }
        if (vgSpentFrom != null) {
            vgSpentFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onSpentFromClick();
                }
            });
        }
        if (vgAmountParent != null) {
            vgAmountParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onAmountClicked();
                }
            });
        }
        if (vgCategoryParent != null) {
            vgCategoryParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onCategoryClick();
                }
            });
        }
        if (btnDeny != null) {
            btnDeny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onReject();
                }
            });
        }
        if (vgDateParent != null) {
            vgDateParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onDateClicked();
                }
            });
        }
        if (view_expense_checkin_start_arrow != null) {
            view_expense_checkin_start_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.checkInDateClick();
                }
            });
        }
        if (view_expense_checkin_end_arrow != null) {
            view_expense_checkin_end_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.checkOutDateClick();
                }
            });
        }
        if (view_expense_usage_start_arrow != null) {
            view_expense_usage_start_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.usageStartDateClick();
                }
            });
        }
        if (view_expense_usage_end_arrow != null) {
            view_expense_usage_end_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.usageEndDateClick();
                }
            });
        }
        if (view_button_remove_from_report != null) {
            view_button_remove_from_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onRemoveFromReportClicked();
                }
            });
        }
        if (tvAddDetails != null) {
            tvAddDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onAddMoreClick();
                }
            });
        }
        if (tvRemove != null) {
            tvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onRemoveMoreClick();
                }
            });
        }
        if (vgMerchantParent != null) {
            vgMerchantParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onMerchantClick();
                }
            });
        }

        // State, GST type and GST rate rows are clickable as whole rows, while the vendor GST
        // number, bill number and HSN/SAC fields below react only to taps on their arrow images.
        if (prExpenseStateOfVender != null) {
            prExpenseStateOfVender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onVenderStateClick();
                }
            });
        }
        if (prExpenseStateOfExpense != null) {
            prExpenseStateOfExpense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onExpenseStateClick();
                }
            });
        }
        if (prExpenseGSTType != null) {
            prExpenseGSTType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onGSTTypeClick();
                }
            });
        }

        if (prExpenseGSTRate != null) {
            prExpenseGSTRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onGSTRateStateClick();
                }
            });
        }


        if (ivExpenseVenderGstNumber != null) {
            ivExpenseVenderGstNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onVenderGstNumber();
                }
            });
        }

        if (ivExpenseVenderbillNumber != null) {
            ivExpenseVenderbillNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onVenderBillNumber();
                }
            });
        }

        if (ivExpenseHSN_SAC != null) {
            ivExpenseHSN_SAC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onHSNSAC();
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpenseCardDetailsDialogFragment_.this.onSubmitButtonClick();
                }
            });
        }
        {
            // Looks up the same amount view as tvAmount a second time to attach a watcher; only
            // afterTextChanged does work, so onUpdateExpenseAmount runs after every edit,
            // including text set by code.
            TextView view_item_expense_amount = (TextView) hasViews.internalFindViewById(R.id.item_expense_amount);
            if (view_item_expense_amount != null) {
                view_item_expense_amount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        ExpenseCardDetailsDialogFragment_.this.onUpdateExpenseAmount();
                    }
                });
            }
        }
        // Called last, once every field is bound and every listener attached, so afterViews can
        // rely on the full view state.
        afterViews();
    }

    /**
     * With no arguments Bundle nothing is assigned; otherwise only keys present overwrite their
     * fields, so an absent key leaves the base field's initial value.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(VIEW_ARG)) {
                view = args_.getString(VIEW_ARG);
            }
            if (args_.containsKey(EXPENSE_ARG)) {
                // Serializable values are cast without checks; a value of another type under this
                // key throws ClassCastException during onCreate.
                expense = (Expense) args_.getSerializable(EXPENSE_ARG);
            }
            if (args_.containsKey(STATE_CODES_ARG)) {
                stateCodes = (ArrayList<StateCode>) args_.getSerializable(STATE_CODES_ARG);
            }
            if (args_.containsKey(TAX_RATES_ARG)) {
                taxRates = (ArrayList<TaxRate>) args_.getSerializable(TAX_RATES_ARG);
            }
            if (args_.containsKey(REPORT_ARG)) {
                report = (Report) args_.getSerializable(REPORT_ARG);
            }
            // Read with getBoolean, so a key stored with a non-boolean value yields false rather
            // than failing.
            if (args_.containsKey(FETCH_EXPENSE_ARG)) {
                fetchExpense = args_.getBoolean(FETCH_EXPENSE_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                onCameraResult(resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
            case 9:
                // When data or its extras are null, an empty Bundle stands in, so getString
                // returns null; a cancelled result with no Intent reaches onDenyConfirmed as
                // (null, resultCode).
                onDenyConfirmed((data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 10:
                // With no extras, getBoolean on the empty Bundle gives false, so onDeleteConfirm
                // receives false together with the result code.
                onDeleteConfirm((data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getBoolean(DELETE_EXTRA), resultCode);
                break;
            case 11:
                onReceiptResult((Receipt) (data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getSerializable(RECEIPT_EXTRA), resultCode);
                break;
            case 82:
                onAddDetils((data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA), resultCode);
                break;
            case 8:
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 41:
                // Branches that read two extras first keep the Bundle in a local, so both values
                // come from the same extras object; each branch needs a distinct name because all
                // switch cases share a single scope.
                Bundle args_ = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
                // The params extra is cast to a raw HashMap; its key and value types are not
                // checked here.
                onCustomFieldTextResult(args_.getString(VALUE_EXTRA), (HashMap) args_.getSerializable(PARAMS_EXTRA), resultCode);
                break;
            case 19:
                Bundle args_1 = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
                onAmountResult(args_1.getString(VALUE_EXTRA), (Amount.Currency) args_1.getSerializable(CURRENCY_EXTRA), resultCode);
                break;
            case 48:
                Bundle args_2 = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
                onCustomFieldDropdownResult((CustomField.Option) args_2.getSerializable(SELECTED_ITEM_EXTRA), (CustomField) args_2.getSerializable(CONFIGURATION_EXTRA), resultCode);
                break;
            case 0:
                onNoteResult((data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 1:
                onMerchantResult((data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 62:
                onSpentFromResult((ExpenseConfiguration.UserAccount) (data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getSerializable(SELECTED_USER_ACCOUNT_EXTRA), resultCode);
                break;
            case 2:
                onCategoryResult((Category) (data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getSerializable(SELECTED_CATEGORY_EXTRA), resultCode);
                break;
            case 67:
                // For request codes 67 to 70 the callbacks take resultCode first and the selected
                // item second, the reverse of the other string callbacks.
                onStateOfVenderResult(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA));
                break;
            case 68:
                onStateOfExpenseChangeResult(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA));
                break;
            case 69:
                onGstTypeResult(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA));
                break;
            case 70:
                onGSTRate(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(SELECTED_ITEM_EXTRA));
                break;
            case 71:
                onVenderBillResult((data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 72:
                onVenderGSTResult((data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 73:
                onHSNSACResult((data != null && data.getExtras() != null ? data.getExtras() : new Bundle()).getString(VALUE_EXTRA), resultCode);
                break;
            case 74:
                // Like the gallery case, the crop result receives the raw Intent, which may be
                // null, so the callback must handle a missing Intent itself.
                onImageCropResult(data, resultCode);
                break;
            // Request codes not listed are ignored after the superclass handler has run.
            default:
                break;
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
     * Collects arguments in the inherited args Bundle through chained setters; build returns the
     * base type, but the instance is always this subclass.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ExpenseCardDetailsDialogFragment> {

        @Override
        public ExpenseCardDetailsDialogFragment build() {
            // Creating this subclass is what makes injection and view binding happen; arguments
            // are attached before the fragment is handed out, so onCreate can read them.
            ExpenseCardDetailsDialogFragment_ fragment_ = new ExpenseCardDetailsDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored as Serializable; injectFragmentArguments_ casts it back to ArrayList<StateCode>.
         */
        public FragmentBuilder_ stateCodes(ArrayList<StateCode> arrayList) {
            args.putSerializable(STATE_CODES_ARG, arrayList);
            return this;
        }

        /**
         * Read back as ArrayList<TaxRate> under TAX_RATES_ARG.
         */
        public FragmentBuilder_ taxRates(ArrayList<TaxRate> arrayList) {
            args.putSerializable(TAX_RATES_ARG, arrayList);
            return this;
        }


        /**
         * Stored with putString and read with getString into the base field view.
         */
        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        /**
         * The Expense is put into the arguments as a Serializable and cast back to Expense when
         * read.
         */
        public FragmentBuilder_ expense(Expense expense) {
            args.putSerializable(EXPENSE_ARG, expense);
            return this;
        }

        /**
         * Read back into the report field only when this setter was called.
         */
        public FragmentBuilder_ report(Report report) {
            args.putSerializable(REPORT_ARG, report);
            return this;
        }

        /**
         * When never called the key is absent, so the base field fetchExpense keeps its initial
         * value rather than being set to false.
         */
        public FragmentBuilder_ fetchExpense(boolean fetchExpense) {
            args.putBoolean(FETCH_EXPENSE_ARG, fetchExpense);
            return this;
        }


    }
}
