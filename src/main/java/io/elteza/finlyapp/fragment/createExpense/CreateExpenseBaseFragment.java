/*
 * Shared screen logic for creating an expense, extended by concrete fragments that supply onSend
 * and loadConfiguration. After the views bind, it sets the current date, builds the custom-field
 * helper, then calls loadReceipt and loadConfiguration in that order. Click handlers open picker
 * activities for the date, category, receipt and spent-from account, and the matching
 * activity-result handlers store each choice in a field and refresh the views. Create outcomes
 * arrive as Otto bus events: success hands the result back to the calling activity and finishes
 * it, and onDestroy can then open a fresh create screen.
 */
package io.elteza.finlyapp.fragment.createExpense;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.activity.CategorySelectionActivity_;
import io.elteza.finlyapp.activity.CreateExpenseActivity;
import io.elteza.finlyapp.activity.CreateExpenseActivity_;
import io.elteza.finlyapp.activity.DataControllerActivity;
import io.elteza.finlyapp.activity.ReceiptsActivity_;
import io.elteza.finlyapp.activity.UserAccountSelectionActivity_;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.fragment.DataControllerFragment;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.CustomField.CustomFieldHelper;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Subclasses must override onSend, because the base version does nothing and the send buttons
 * would have no effect.
 */
@EFragment(R.layout.fragment_create_base_report)
public abstract class CreateExpenseBaseFragment extends DataControllerFragment {

    @ViewById
    TextView tvCategory, tvSpentFrom, tvSpentFromBalance;
    @ViewById
    EditText etNote, etDate, etCheckInDate, etCheckOutDate, etUsageStartDate, etUsageEndDate;
    @ViewById
    ImageView ivReceipt;
    @ViewById
    ViewGroup llRootView;


    /**
     * showUnShowGst tolerates this view being null, for layouts that have no GST section.
     */
    @ViewById(R.id.linearLayoutGst)
    LinearLayout linearLayoutGst;


    /**
     * Read by the spent-from picker, the GST check and subclass configuration loading, and passed
     * on to the next create screen.
     */
    ExpenseConfiguration expenseConfiguration;
    ExpenseConfiguration.UserAccount selectedSpentFromAccount;
    public static final String EXPENSE_CREATED = "expenseCreated";
    public static final String REPORT = "report";
    /**
     * When set, passed to the next create screen in onDestroy; subclasses send its id with the
     * request.
     */
    Report report;
    // Date field edited by the picker: 0 date, 1 check-in, 2 check-out, 3 usage start, 4 usage end
    int dateFlag = 0;
    Category selectedCategory = null;
    Calendar selectedDate = null, checkInDate = null,
            checkOutDate = null, usageStartDate = null, usageEndDate = null;
    /**
     * At most one of uriReceipt (a captured or cropped image) and attachedReceipt (an existing
     * receipt from the list) is set, because each handler that sets one clears the other.
     */
    Uri uriReceipt;
    Receipt attachedReceipt;
    /**
     * Both flags must be true for onDestroy to open a new create screen.
     */
    boolean createAnother = false;
    boolean expenseCreated = false;
    CustomFieldHelper customFieldHelper;

    private ApiInterface getApi() {
        return API.NEW_EXPENSE;
    }

    /**
     * Sets expenseCreated so onDestroy can honour send-and-add-another, and sets the
     * application-wide userExpenseLoading flag. It returns RESULT_OK with EXPENSE_CREATED, plus
     * the response data when that data is a Report.
     */
    @Subscribe
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent apiSuccessEvent) {
        Toast.makeText(getContext(), "New Expense Added", Toast.LENGTH_LONG).show();
        EltezaApplication.userExpenseLoading = true;
        expenseCreated = true;
        Intent intent = new Intent();
        intent.putExtra(EXPENSE_CREATED, true);
        if (apiSuccessEvent.getData() != null && apiSuccessEvent.getData() instanceof Report) {
            intent.putExtra(REPORT, (Report) apiSuccessEvent.getData());
        }
        // Finishing the activity leads to this fragment's onDestroy, where the follow-up screen
        // may be opened.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Subscribe
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent apiFailureEvent) {
        Toast.makeText(getActivity(), "Error creating expense", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void afterViews() {
        super.afterViews();
        rootView.requestFocus();
        // Must be set before updateDate, which formats selectedDate while dateFlag is 0 and would
        // fail on null.
        selectedDate = Calendar.getInstance();
        // Created before loadConfiguration because subclasses load their custom fields into this
        // helper.
        customFieldHelper = new CustomFieldHelper(llRootView, CustomFieldHelper.Base.NEW_EXPENSE);
        updateDate();
        loadReceipt();
        loadConfiguration();
    }

    @Click
    public void onDateSelect() {
        // Setting the flag first makes onDateSet, called back after the pick, write into
        // selectedDate; the host must be a CreateExpenseActivity for the cast.
        dateFlag = 0;
        ((CreateExpenseActivity) getActivity()).showDatePicker(selectedDate);
    }

    @Click
    public void onReceiptClicked() {
        // With no receipt of either kind, opens the receipt list for a result; otherwise shows the
        // image dialog for the current one.
        if (uriReceipt == null && attachedReceipt == null) {
            ReceiptsActivity_.intent(this).requireResult(true).startForResult(RequestCode.RECEIPTS);
        } else {
            Utils.getImageDialog((DataControllerActivity) getActivity());
        }
    }

    @OnActivityResult(RequestCode.RECEIPTS)
    public void onReceiptResult(@OnActivityResult.Extra Receipt receipt,
                                int resultCode) {
        // Cancels and empty results leave the current receipt unchanged; a picked receipt replaces
        // any captured image.
        if (resultCode != Activity.RESULT_OK || receipt == null) {
            return;
        }
        attachedReceipt = receipt;
        uriReceipt = null;
        loadReceipt();
    }

    @OnActivityResult(RequestCode.REQUEST_REMOVE_CURRENT_RECEIPT)
    public void onRequestRemoveCurrentReceipt(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Clears both receipt sources, so loadReceipt blanks the image view.
        uriReceipt = null;
        attachedReceipt = null;
        loadReceipt();
    }

    @OnActivityResult(RequestCode.REQUEST_CAMERA)
    public void onCameraResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The camera writes to Utils.getCameraUri(), so that URI goes to cropping; the result
        // intent is not read.
        cropImage(Utils.getCameraUri());
    }

    @OnActivityResult(RequestCode.REQUEST_FILE)
    public void onGalleryResult(Intent data, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A gallery pick returns the chosen image URI in the intent data, which goes to cropping.
        cropImage(data.getData());
    }

    @OnActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    void onAndroidImageCrop(Intent data, int resultCode) {
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        // On success the cropped image URI replaces any attached receipt.
        if (resultCode == Activity.RESULT_OK) {
            attachedReceipt = null;
            uriReceipt = result.getUri();
            loadReceipt();
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            result.getError();
        }
    }

    /**
     * Same outcome for the Crop library's result, whose output URI comes from Crop.getOutput.
     */
    public void onCropImageResult(Intent data, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        attachedReceipt = null;
        uriReceipt = Crop.getOutput(data);
        loadReceipt();
    }

    /**
     * A captured image URI takes priority over an attached receipt's thumbnail, and with neither
     * the view is cleared. Using an attached receipt also overwrites the note field with that
     * receipt's note.
     */
    public void loadReceipt() {
        String url;
        if (uriReceipt != null) {
            url = uriReceipt.toString();
        } else {
            if (attachedReceipt == null) {
                // Any pending load into the view is cancelled first, so an earlier, slower request
                // cannot overwrite the newer image.
                TlsUtils.picassoWith(EltezaApplication.instance).cancelRequest(ivReceipt);
                ivReceipt.setImageBitmap(null);
                return;
            }
            url = attachedReceipt.getImage().getThumb();
            etNote.setText(attachedReceipt.getNote());
        }
        TlsUtils.picassoWith(EltezaApplication.instance).cancelRequest(ivReceipt);
        TlsUtils.picassoWith(EltezaApplication.instance).load(url).into(ivReceipt);
    }

    /**
     * Writes the picked day into the Calendar that dateFlag selects, creating it on first use,
     * then refreshes only that field. The month is zero-based in both DatePicker and Calendar, so
     * it passes through unchanged.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        switch (dateFlag) {
            case 0:
                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance();
                }
                selectedDate.set(year, month, day);
                break;
            case 1:
                if (checkInDate == null) {
                    checkInDate = Calendar.getInstance();
                }
                checkInDate.set(year, month, day);
                break;
            case 2:
                if (checkOutDate == null) {
                    checkOutDate = Calendar.getInstance();
                }
                checkOutDate.set(year, month, day);
                break;
            case 3:
                if (usageStartDate == null) {
                    usageStartDate = Calendar.getInstance();
                }
                usageStartDate.set(year, month, day);
                break;
            case 4:
                if (usageEndDate == null) {
                    usageEndDate = Calendar.getInstance();
                }
                usageEndDate.set(year, month, day);
                break;
        }
        updateDate();
    }

    /**
     * Formats as two-digit day, short English month and four-digit year; for example, day 5 with
     * month index 2 gives "05 Mar" followed by the year. The Calendar for the current flag must be
     * non-null, which onDateSet ensures for flags 1 to 4, and any other flag value changes
     * nothing.
     */
    private void updateDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        switch (dateFlag) {
            case 0:
                etDate.setText(dateFormat.format(selectedDate.getTime()));
                break;
            case 1:
                etCheckInDate.setText(dateFormat.format(checkInDate.getTime()));
                break;
            case 2:
                etCheckOutDate.setText(dateFormat.format(checkOutDate.getTime()));
                break;
            case 3:
                etUsageStartDate.setText(dateFormat.format(usageStartDate.getTime()));
                break;
            case 4:
                etUsageEndDate.setText(dateFormat.format(usageEndDate.getTime()));
                break;
        }
    }

    @Click
    public void onCategoryClick() {
        CategorySelectionActivity_.intent(this).selectedCategory(selectedCategory).startForResult(RequestCode.CATEGORY);
    }

    /**
     * A null category clears the label but leaves the GST section as it was; only a non-null
     * category re-evaluates GST visibility.
     */
    @OnActivityResult(RequestCode.CATEGORY)
    void onCategoryResult(@OnActivityResult.Extra Category category, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        selectedCategory = category;
        String categoryText = "";
        if (selectedCategory != null) {
            categoryText = selectedCategory.getName();
            showUnShowGst();
        }
        tvCategory.setText(categoryText);
    }

    /**
     * Each concrete fragment builds and sends its own request here.
     */
    public void onSend() {

    }

    @Click
    public void onSendAndAddAnother() {
        // Once set, this stays set; a fresh create screen opens on destroy only after the expense
        // was created.
        createAnother = true;
        onSend();
    }

    @Override
    public void onDestroy() {
        if (createAnother && expenseCreated) {
            // Reuses the loaded configuration, the report and the current pager page. It needs the
            // activity still attached, so it runs before super.onDestroy.
            CreateExpenseActivity_.intent(this).expenseConfiguration(expenseConfiguration).report(report).pagerPos(((CreateExpenseActivity) getActivity()).getPagerPos())
                    .start();
        }
        super.onDestroy();
    }

    /**
     * Hook that afterViews calls last, after customFieldHelper exists.
     */
    protected void loadConfiguration() {

    }

    /**
     * Needs expenseConfiguration present, because its user accounts fill the picker list.
     */
    @Click
    public void onSpentFromChange() {
        UserAccountSelectionActivity_.intent(this).selectedUserAccount(selectedSpentFromAccount)
                .userAccountList(expenseConfiguration.getUserAccounts()).startForResult(RequestCode.SPENT_FROM_SELECTION);
    }

    /**
     * The account name and balance labels both open the same picker.
     */
    @Click
    public void onSpentFromClickText() {
        onSpentFromChange();
    }

    @Click
    public void onSpentFromClickBalance() {
        onSpentFromChange();
    }

    @OnActivityResult(RequestCode.SPENT_FROM_SELECTION)
    public void onSpentFromResult(@OnActivityResult.Extra ExpenseConfiguration.UserAccount selectedAccount,
                                  int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        selectedSpentFromAccount = selectedAccount;
        tvSpentFrom.setText(selectedSpentFromAccount.getName());
        // The balance line shows only when the account allows it and the balance is above zero, so
        // a zero or negative balance hides it. The text is the currency symbol, the formatted
        // amount, a space and the country code.
        if (selectedSpentFromAccount.isDisplayBalance() && selectedSpentFromAccount.getBalance() > 0) {
            String balanceText = selectedSpentFromAccount.getBaseCurrency().getSymbol()
                    + Utils.getStringFromDouble(selectedSpentFromAccount.getBalance()) +
                    " " + selectedSpentFromAccount.getBaseCurrency().getCountryCode();
            tvSpentFromBalance.setText("Available Advance : " + balanceText);
            tvSpentFromBalance.setVisibility(View.VISIBLE);
        } else {
            tvSpentFromBalance.setText("");
            tvSpentFromBalance.setVisibility(View.GONE);
        }
    }

    private void showUnShowGst() {
        if (linearLayoutGst != null) {
            // Requires a non-null selectedCategory, which onCategoryResult guarantees by calling
            // this only for a non-null category.
            if (expenseConfiguration.isGst_enabled() && selectedCategory.isGst_applicable()) {
                linearLayoutGst.setVisibility(View.VISIBLE);
            } else {
                linearLayoutGst.setVisibility(View.GONE);
            }
        }
    }
}
