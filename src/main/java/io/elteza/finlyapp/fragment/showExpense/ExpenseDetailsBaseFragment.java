/*
 * Shows one expense and lets the user edit parts of it, with what is editable decided by the
 * expense's report status and the current view role. afterViews finishes the host when there is no
 * expense, then builds the custom-field helper, runs init (which sets editability and fills the
 * views through loadData) and finally loadExpense, which fetches the full detail when the expense
 * is incomplete. A detail success event replaces the expense and runs loadData again. Child
 * screens started for result report back through the on…Result methods, and each ignores anything
 * but RESULT_OK. Receipt changes, rejection and removal from a report are sent as requests with a
 * full-screen loader, while the five date fields share the host activity's dialog 999, with
 * dateFlag choosing which field a pick fills.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiApproveDenyBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRemoveExpenseFromReports;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.CategorySelectionActivity_;
import io.elteza.finlyapp.activity.DataControllerActivity;
import io.elteza.finlyapp.activity.DenyConfirmDialogActivity_;
import io.elteza.finlyapp.activity.DropDownOptionSelectionActivity_;
import io.elteza.finlyapp.activity.EditTextAmountDialogActivity_;
import io.elteza.finlyapp.activity.EditTextDialogActivity_;
import io.elteza.finlyapp.activity.FullscreenImageActivity_;
import io.elteza.finlyapp.activity.ReceiptsActivity_;
import io.elteza.finlyapp.activity.UserAccountSelectionActivity_;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.customViews.CustomField.Expense.CustomFieldDropdown;
import io.elteza.finlyapp.customViews.CustomField.Expense.CustomFieldText;
import io.elteza.finlyapp.fragment.DataControllerFragment;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Image;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.StateCode;
import io.elteza.finlyapp.models.TaxRate;
import io.elteza.finlyapp.utils.AnimationUtils;
import io.elteza.finlyapp.utils.CustomField.CustomFieldHelper;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that the fragment itself can be the click target for custom
 * field views when the expense is editable.
 */
public class ExpenseDetailsBaseFragment extends DataControllerFragment implements View.OnClickListener {


    /**
     * Must be set before afterViews runs; if it is null the host activity is finished. Most
     * methods below dereference it without checking.
     */
    protected Expense expense;
    /**
     * When non-null, its status id decides editability in init. Its id is also used by
     * rejectExpense and onRemoveFromReportClicked.
     */
    protected Report report;
    /**
     * Starts as the expense's category and is replaced by the category picker's result. It is
     * passed back to the picker as the current choice.
     */
    protected Category selectedCategory;
    /**
     * When true, loadExpense fetches the detail even if the category and merchant are already
     * present.
     */
    boolean fetchExpense;

    /**
     * Intent extra key for the updated Report returned to the host after the expense is removed
     * from a report.
     */
    public static final String REPORT = "expenseDetailReport";


    /**
     * URI of the first receipt's normal image, or null when there is none. loadBill and
     * onBillClicked both depend on it.
     */
    protected Uri uriBill;

    protected ImageView ivBill;

    protected ViewGroup vgBill;

    /**
     * May be absent from a layout, so setEditable null-checks it.
     */
    ImageView ivBillEdit;

    TextView tvCategory;

    ViewGroup vgCategoryParent;

    ImageView ivCategory;

    ViewGroup vgDateParent;

    protected TextView tvDate;

    ImageView ivDateEditIcon;

    TextView tvExpenseCheckInstart;

    TextView tvExpenseCheckInEnd;

    TextView tvExpenseUsageStart;

    TextView tvExpenseUsageEnd;

    protected ScrollView svScrollView;

    ViewGroup vgNoteParent;

    TextView tvNote;

    ImageView ivNote;

    TextView tvUsername;

    ImageView ivExpenseType;

    TextView tvExpenseType;

    TextView tvSpentFrom;

    ViewGroup vgSpentFrom;

    ImageView ivSpentFrom;

    ViewGroup vgAmountParent;

    TextView tvAmount;

    ImageView ivAmountEditIcon;

    /**
     * May be absent from a layout, so setEditable null-checks it.
     */
    protected Button submitButton;

    protected Button btnDeny;

    protected LinearLayout llReviewFooter;

    /**
     * Made visible only in personal view, for report status 1, 3 or 4.
     */
    protected ViewGroup btnRemoveFromReport;

    protected LinearLayout llCustomFieldsRootView;

    ViewGroup footer;

    /**
     * Fetches when the category is missing, the merchant is empty, or fetchExpense is set. Because
     * init runs first, isAllValuesEmpty already holds what loadData found, so the full-screen
     * loader appears only if that pass showed no non-empty text and no positive amount.
     */
    private void loadExpense() {
        if (expense.getCategory() == null || fetchExpense || Validator.isStringEmpty(expense.getMerchant())) {
            HashMap<String, String> param = new HashMap<>();
            param.put("id", String.valueOf(expense.getId()));
            param.put("view", view);
            Request getExpense = new Request(getExpenseDetailApi());
            getExpense.setQueryParams(param);
            getExpense.setShowFullScreenLoading(isAllValuesEmpty);
            request(getExpense);
        }

    }

    private ApiInterface getExpenseDetailApi() {
        return API.EXPENSE_DETAIL;
    }

    /**
     * Otto subscriber. When the payload is an Expense it replaces the current one and resets
     * selectedCategory; loadData then redraws the views and rebuilds the custom fields. init is
     * not run again, so editability stays as it was first set.
     */
    @Subscribe
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent status) {
        // Sets the application-wide flag on every success, whether or not the payload was an
        // Expense.
        EltezaApplication.userExpenseLoading = true;
        if (status.getData() instanceof Expense) {
            Toast.makeText(getActivity(), "Expense is updated", Toast.LENGTH_LONG).show();
            expense = (Expense) status.getData();
            selectedCategory = expense.getCategory();
            loadData();
        } else {
            Toast.makeText(getActivity(), "Expense is updated", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A failed fetch is only logged, so the views keep whatever loadData drew before.
     */
    @Subscribe
    public void onDetailLoadFailure(ApiExpenseDetail.ApiExpenseDetailFailureEvent status) {
        Log.i("TAG", "onDetailLoadFailure");
    }

    /**
     * The order matters: the helper must exist before init, because init calls loadData, which
     * calls loadCustomFields. loadExpense runs last so that it can read the isAllValuesEmpty that
     * loadData left behind.
     */
    @Override
    public void afterViews() {
        super.afterViews();

        if (expense == null) {
            getActivity().finish();
            // Returning here keeps init from dereferencing a null expense while the activity
            // finishes.
            return;
        }

        customFieldHelper = new CustomFieldHelper(llCustomFieldsRootView, CustomFieldHelper.Base.EXPENSE_DETAILS);
        init();
        loadExpense();
    }

    /**
     * Chooses editability from the report status and the view role, then draws the data.
     */
    private void init() {
        selectedCategory = expense.getCategory();

        if (report != null) {
            // A null view is treated the same as "personal", the owner's own view.
            if (view == null || view.equalsIgnoreCase("personal")) {
                // Status ids not listed here match no case, so setEditable is not called and the
                // views keep their layout defaults.
                switch (report.getStatusId()) {
                    case 1:
                    case 3:
                    case 4:
                        btnRemoveFromReport.setVisibility(View.VISIBLE);
                        setEditable(true);
                        editable = true;
                        break;
                    case 2:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        setEditable(false);
                        editable = false;
                        break;
                }
            } else {
                setEditable(false);
                editable = false;
                if (report.getStatusId() == 2 && report.getProperties().isReview()) {
                    llReviewFooter.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Without a report, the manager, finance_manager and admin roles get a read-only view;
            // every other view, null included, is editable.
            if (view != null && (view.equalsIgnoreCase("manager") || view.equalsIgnoreCase("finance_manager") || view.equalsIgnoreCase("admin"))) {
                setEditable(false);
                editable = false;
            } else {
                setEditable(true);
                editable = true;
            }
        }
        loadData();

    }

    /**
     * Built in afterViews. loadCustomFields and the custom-field result handlers use it to find
     * and redraw field views.
     */
    CustomFieldHelper customFieldHelper;

    /**
     * Rebuilds the custom field views from scratch on each call, so the screen reflects the
     * expense's current field configurations.
     */
    private void loadCustomFields() {
        customFieldHelper.removeAllCustomFields();
        HashMap<String, Object> params = new HashMap<>();

        params.put(CustomFieldText.EDITABLE, editable);
        customFieldHelper.loadCustomFields(expense.getCustomFields(), params);

        // Listeners are attached only when the expense is editable. onClick checks editable again
        // as a second guard.
        if (editable) {
            for (BaseCustomField baseCustomField : customFieldHelper.getCustomFieldList()) {
                baseCustomField.setOnClickListener(this);
            }
        }
    }

    // temp variable for checking if any value is present
    boolean isAllValuesEmpty;

    /**
     * The guard matches loadExpense's condition without fetchExpense: an incomplete expense draws
     * nothing here and waits for the detail fetch to run loadData again.
     */
    protected void loadData() {
        if (expense.getCategory() == null || Validator.isStringEmpty(expense.getMerchant())) {
            return;
        }
        isAllValuesEmpty = true;
        // With a null amount and a report the text shows "0". With a null amount and no report the
        // view keeps its previous text.
        if (expense.getAmount() != null) {
            loadAmount(tvAmount, expense.getAmount());
        } else if (report != null) {
            loadAmount(tvAmount, null);
        }

        // Assumes the expense always carries a user.
        loadText(tvUsername, expense.getUser().getName());
        loadText(tvNote, expense.getNote());
        loadText(tvCategory, expense.getCategory().getName());

        if (expense.getDate() != null) {
            Calendar c = expense.getDate();
            // Formats as a two-digit day, an English short month name and a four-digit year,
            // whatever the device locale.
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());
            tvDate.setText(formattedDate);
        }

        // The first matching type wins. If none matches, the icon and label keep their previous
        // content.
        if (expense.isCardExpense()) {
            ivExpenseType.setImageResource(R.drawable.card_expense_icon);
            tvExpenseType.setText("Card Expense");
        } else if (expense.isCashExpense()) {
            ivExpenseType.setImageResource(R.drawable.cash_expense_icon);
            tvExpenseType.setText("Cash Expense");
        } else if (expense.isDistanceExpense()) {
            ivExpenseType.setImageResource(R.drawable.distance);
            tvExpenseType.setText("Distance Expense");
        } else if (expense.isTimeExpense()) {
            ivExpenseType.setImageResource(R.drawable.time);
            tvExpenseType.setText("Time Expense");
        }

        if (expense.getUserAccount() != null) {
            tvSpentFrom.setText(expense.getUserAccount().getName());
        }
        // The receipt preview is drawn before the custom fields are rebuilt.
        initBill();
        //load custom Fields
        loadCustomFields();
    }

    /**
     * Only a positive value counts as present: an amount of 0.0 is still shown but leaves
     * isAllValuesEmpty true. A null amount shows "0".
     */
    public void loadAmount(TextView textView, Amount amount) {
        if (textView == null) {
            return;
        }
        if (amount != null) {
            if (amount.getValueAsDouble() > 0.0) {
                isAllValuesEmpty = false;
            }
            textView.setText(amount.getString());
        } else {
            textView.setText("0");
        }
    }

    /**
     * Any non-empty text clears isAllValuesEmpty. Null or empty text blanks the view.
     */
    protected void loadText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (!Validator.isStringEmpty(text)) {
            isAllValuesEmpty = false;
            textView.setText(text);
        } else {
            textView.setText("");
        }
    }

    /**
     * Result of the remove-receipt prompt. The receipt is deleted only on RESULT_OK.
     */
    public void onRequestRemoveCurrentReceipt(int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        deleteReceipt();
    }

    /**
     * The photo is not uploaded directly. It goes through cropImage first, and the upload happens
     * in onImageCropResult.
     */
    public void onCameraResult(int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        Uri cameraUri = Utils.getCameraUri();
        cropImage(cameraUri);
    }

    /**
     * A receipt picked from the receipts list is attached by id. A null receipt or a cancelled
     * pick does nothing.
     */
    public void onReceiptResult(Receipt receipt, int result) {
        if (result == Activity.RESULT_OK) {
            if (receipt != null) {
                attachReceipt(receipt.getId());
            }
        }
    }

    /**
     * The gallery's chosen image URI is sent to cropping, the same path the camera uses.
     */
    public void onGalleryResult(Intent data, int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        Uri selectedImage = data.getData();
        cropImage(selectedImage);
    }

    /**
     * Uploads the cropped image, taking its URI from Crop.getOutput, as a receipt update on the
     * expense.
     */
    public void onImageCropResult(Intent data, int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        uploadReceipt(Crop.getOutput(data));
    }

    /**
     * Sends the image URI as the receipt in an expense update request.
     */
    private void uploadCameraReceipt(Uri imgUri) {
        ApiExpenseBodyApi api = new ApiExpenseBodyApi();
        api.setReceipt(imgUri);
        requestUpdateExpense(api);
    }

    /**
     * Sends the cropped image URI as the receipt in an expense update request.
     */
    private void uploadReceipt(Uri imgUri) {
        ApiExpenseBodyApi api = new ApiExpenseBodyApi();
        api.setReceipt(imgUri);
        requestUpdateExpense(api);
    }

    /**
     * Ids of zero or less are ignored. For example, a receipt with id 0 sends no request.
     */
    private void attachReceipt(int id) {
        if (id <= 0)
            return;
        ApiExpenseBodyApi api = new ApiExpenseBodyApi();
        api.setReceiptId(String.valueOf(id));
        requestUpdateExpense(api);
    }

    /**
     * Also stores the flag, so callers need not set editable themselves. The note, category and
     * spent-from rows follow the flag directly, while date and amount editing need the expense to
     * be a cash expense as well.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        int visibility = editable ? View.VISIBLE : View.GONE;

        ivCategory.setVisibility(visibility);
        vgCategoryParent.setClickable(editable);

        ivNote.setVisibility(visibility);
        vgNoteParent.setClickable(editable);

        if (ivBillEdit != null) {
            ivBillEdit.setVisibility(visibility);
        }

        if (submitButton != null) {
            submitButton.setVisibility(visibility);
        }

        if (editable) {
            ivDateEditIcon.setVisibility(View.VISIBLE);
            vgDateParent.setClickable(true);
        } else {
            ivDateEditIcon.setVisibility(View.GONE);
            vgDateParent.setClickable(false);
        }
        // This block runs after the one above and decides the final state: the date row ends up
        // clickable only for an editable cash expense.
        if ((editable && expense.isCashExpense())) {
            ivDateEditIcon.setVisibility(View.VISIBLE);
            vgDateParent.setClickable(true);
        } else {
            ivDateEditIcon.setVisibility(View.GONE);
            vgDateParent.setClickable(false);
        }

        // Amount editing is likewise limited to editable cash expenses. Its edit icon is
        // null-checked only when it is being hidden.
        if ((editable && expense.isCashExpense())) {
            ivAmountEditIcon.setVisibility(View.VISIBLE);
            vgAmountParent.setClickable(true);
        } else {
            if (ivAmountEditIcon != null)
                ivAmountEditIcon.setVisibility(View.GONE);
            vgAmountParent.setClickable(false);
        }

        vgSpentFrom.setClickable(editable);
        ivSpentFrom.setVisibility(visibility);
    }

    /**
     * The receipt preview takes 24% of the display height. For example, a 2000 px display gives a
     * 480 px preview.
     */
    protected int getReceiptViewHeight() {
        return (int) (0.24 * Utils.getDisplaySize(getActivity()).y);
    }

    /**
     * Sizes the preview before any image is loaded, then picks the first receipt with a non-empty
     * normal URL, or null.
     */
    protected void initBill() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivBill.getLayoutParams();
        lp.height = getReceiptViewHeight();
        ivBill.setLayoutParams(lp);

        if (expense != null && expense.getReceipts() != null && expense.getReceipts().size() > 0 && !Validator.isStringEmpty(expense.getReceipts().get(0).getNormal())) {
            uriBill = Uri.parse(expense.getReceipts().get(0).getNormal());
        } else {
            uriBill = null;
        }
        loadBill();
    }

    /**
     * Cancels any pending load into ivBill first, so an earlier request cannot finish after and
     * overwrite the new image. The placeholder shows while loading and also when there is no
     * receipt.
     */
    protected void loadBill() {
        if (uriBill != null) {
            TlsUtils.picassoWith(getContext().getApplicationContext()).cancelRequest(ivBill);
            TlsUtils.picassoWith(getContext().getApplicationContext())
                    .load(uriBill.toString())
                    .fit()
                    .centerCrop()
                    .placeholder(getPlaceholderImage())
                    .into(ivBill);
        } else {
            ivBill.setImageResource(getPlaceholderImage());
        }
    }

    /**
     * With no receipt, only a toast is shown. Otherwise the first receipt opens full screen under
     * the DELETE_CONFIRMATION request code, whose result onDeleteConfirm handles.
     */
    public void onBillClicked() {
        if (uriBill == null) {
            Toast.makeText(getContext(), "No Receipt Attached", Toast.LENGTH_SHORT).show();
            return;
        }
        Image image = null;
        if (expense != null && expense.getReceipts() != null && expense.getReceipts().size() > 0 && !Validator.isStringEmpty(expense.getReceipts().get(0).getNormal())) {
            image = expense.getReceipts().get(0);
        }
        FullscreenImageActivity_.intent(this).image(image).startForResult(RequestCode.DELETE_CONFIRMATION);

    }

    /**
     * Both RESULT_OK and a true confirm flag are needed before the receipt is deleted.
     */
    public void onDeleteConfirm(boolean confirm, int result) {
        if (result != Activity.RESULT_OK || !confirm) {
            return;
        }
        deleteReceipt();
    }

    /**
     * Sends an update whose body is marked to delete the receipt.
     */
    public void deleteReceipt() {
        ApiExpenseBodyApi api = new ApiExpenseBodyApi();
        api.deleteReceipt();
        requestUpdateExpense(api);
    }

    private API getUpdateApi() {
        return API.UPDATE_EXPENSE;
    }

    /**
     * Every expense update goes through here. It copies the expense type into the body and sends
     * the expense id and view as query parameters, with a full-screen loader.
     */
    protected void requestUpdateExpense(ApiExpenseBodyApi api) {
        if (api != null && expense != null) {
            api.setType(expense.getType());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(expense.getId()));
        params.put("view", view);
        Request req = new Request(getUpdateApi());
        req.setBody(api);
        req.setQueryParams(params);
        req.setShowFullScreenLoading(true);
        request(req);
    }

    /**
     * Passes the current note as the dialog's starting value, or null when the view is empty.
     */
    public void onNoteClick() {
        String text = null;
        if (!Validator.isEditTextEmpty(tvNote)) {
            text = tvNote.getText().toString();
        }
        EditTextDialogActivity_.intent(this).title("Purpose").value(text).startForResult(RequestCode.NOTE);
    }

    /**
     * Writes the note to both the view and the model. loadText then applies it again, which also
     * updates isAllValuesEmpty. No request is sent here.
     */
    void onNoteResult(String text, int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        tvNote.setText(text);
        expense.setNote(text);
        loadText(tvNote, expense.getNote());
    }

    /**
     * The picker receives the current account and the expense's full list of accounts.
     */
    public void onSpentFromClick() {
        UserAccountSelectionActivity_.intent(this).selectedUserAccount(expense.getUserAccount()).userAccountList(expense.getUserAccounts()).startForResult(RequestCode.SPENT_FROM_SELECTION);
    }

    /**
     * Updates only the model and the label; nothing is sent to the server here.
     */
    void onSpentFromResult(ExpenseConfiguration.UserAccount userAccount, int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        expense.setUserAccount(userAccount);
        tvSpentFrom.setText(userAccount.getName());
    }

    /**
     * Assumes the expense has an amount. The amount row is clickable only for editable cash
     * expenses.
     */
    public void onAmountClicked() {
        String amount = expense.getAmount().getValue();

        EditTextAmountDialogActivity_.intent(this).value(amount).currency(expense.getAmount().getCurrency()).startForResult(RequestCode.AMOUNT);
    }

    /**
     * Changes the existing Amount object in place rather than replacing it, then redraws the
     * amount.
     */
    void onAmountResult(String amount, Amount.Currency currency, int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        expense.getAmount().setValue(amount);
        expense.getAmount().setCurrency(currency);
        loadAmount(tvAmount, expense.getAmount());
    }


    public void onCategoryClick() {
        CategorySelectionActivity_.intent(this).selectedCategory(selectedCategory).startForResult(RequestCode.CATEGORY);
    }

    /**
     * Updates the chosen category and its label, then calls the setGstLayout hook. gstupdated
     * becomes false for a GST-applicable category and true otherwise.
     */
    void onCategoryResult(Category cat, int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }

        selectedCategory = cat;
        tvCategory.setText(cat.getName());
        setGstLayout();
        if(cat.isGst_applicable()){
            gstupdated = false;
        }else {
            gstupdated = true;
        }
    }

    /**
     * True until a GST-applicable category is picked.
     */
    public boolean gstupdated = true;

    /**
     * Empty here; subclasses override it to change the layout after a category change.
     */
    protected void setGstLayout() {

    }

    /**
     * The query id is the report's id, while the body carries the expense id and the comment. It
     * needs a non-null report, and the review footer that leads here is shown only when there is
     * one.
     */
    private void rejectExpense(String comment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(report.getId()));
        params.put("view", view);

        ApiApproveDenyBody body = new ApiApproveDenyBody();
        body.setExpenseId(expense.getId());
        body.setComment(comment);

        Request request = new Request(API.APPROVE_DENY);
        request.setQueryParams(params);
        request.setBody(body);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    public void onReject() {
        DenyConfirmDialogActivity_.intent(this).startForResult(RequestCode.DENY_CONFIRMATION);
    }

    /**
     * A cancelled deny dialog sends nothing.
     */
    void onDenyConfirmed(String comment, int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        rejectExpense(comment);
    }


    /**
     * Each date is created on first pick by dateListener and reused after that.
     */
    public Calendar selectedDate;
    Calendar checkInDate = null;
    Calendar checkOutDate = null;
    Calendar usageStartDate = null;
    Calendar usageEndDate = null;

    /**
     * dateFlag picks which date the shared picker (dialog id 999) fills: 0 expense date, 1
     * check-in, 2 check-out, 3 usage start, 4 usage end. The host's dialog must deliver its result
     * through dateListener. The host's dialog is dropped before each showDialog, so it is made
     * again with the current page's date and listener.
     */
    public int dateFlag = 0;


    public void onDateClicked() {
        dateFlag = 0;
        getActivity().removeDialog(999);
        getActivity().showDialog(999);
    }

    public void checkInDateClick() {
        dateFlag = 1;
        getActivity().removeDialog(999);
        getActivity().showDialog(999);
    }

    public void checkOutDateClick() {
        dateFlag = 2;
        getActivity().removeDialog(999);
        getActivity().showDialog(999);
    }

    public void usageStartDateClick() {
        dateFlag = 3;
        getActivity().removeDialog(999);
        getActivity().showDialog(999);
    }

    public void usageEndDateClick() {
        dateFlag = 4;
        getActivity().removeDialog(999);
        getActivity().showDialog(999);
    }

    /**
     * On the first pick each Calendar starts from the current time, so only the year, month and
     * day are replaced and the time of day is kept. The month arrives zero-based, as Calendar
     * expects.
     */
    public DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            switch (dateFlag) {
                case 0: {
                    if (selectedDate == null) {
                        selectedDate = Calendar.getInstance();
                    }
                    selectedDate.set(year, month, day);
                }
                break;
                case 1: {
                    if (checkInDate == null) {
                        checkInDate = Calendar.getInstance();
                    }
                    checkInDate.set(year, month, day);
                }
                break;
                case 2: {
                    if (checkOutDate == null) {
                        checkOutDate = Calendar.getInstance();
                    }
                    checkOutDate.set(year, month, day);
                }
                break;
                case 3: {
                    if (usageStartDate == null) {
                        usageStartDate = Calendar.getInstance();
                    }
                    usageStartDate.set(year, month, day);
                }
                break;
                case 4: {
                    if (usageEndDate == null) {
                        usageEndDate = Calendar.getInstance();
                    }
                    usageEndDate.set(year, month, day);
                }
                break;

            }

            updateDate();
        }

    };

    /**
     * Turns the picked date into an unpadded year-month-day string for the model. For example,
     * month index 2 and day 5 become month 3 and the string ends in "-3-5". Cases 0 and 1 format
     * the label with Utils.formatTime, and cases 2 to 4 use the fixed English pattern.
     */
    private void updateDate() {
        int year, month, day;
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        switch (dateFlag) {
            case 0: {
                year = selectedDate.get(Calendar.YEAR);
                month = selectedDate.get(Calendar.MONTH) + 1;
                day = selectedDate.get(Calendar.DAY_OF_MONTH);
                expense.setsDate(year + "-" + month + "-" + day);
                tvDate.setText(Utils.formatTime(selectedDate.getTime()));
            }
            break;
            // Check-in and usage start write the same model field, and check-out and usage end
            // likewise share the usage end field.
            case 1: {
                year = checkInDate.get(Calendar.YEAR);
                month = checkInDate.get(Calendar.MONTH) + 1;
                day = checkInDate.get(Calendar.DAY_OF_MONTH);
                expense.setUsageDateStart(year + "-" + month + "-" + day);
                tvExpenseCheckInstart.setText(Utils.formatTime(checkInDate.getTime()));
            }
            break;
            case 2: {
                year = checkOutDate.get(Calendar.YEAR);
                month = checkOutDate.get(Calendar.MONTH) + 1;
                day = checkOutDate.get(Calendar.DAY_OF_MONTH);
                expense.setUsageDateEnd(year + "-" + month + "-" + day);
                tvExpenseCheckInEnd.setText(df.format(checkOutDate.getTime()));
            }
            break;
            case 3: {
                year = usageStartDate.get(Calendar.YEAR);
                month = usageStartDate.get(Calendar.MONTH) + 1;
                day = usageStartDate.get(Calendar.DAY_OF_MONTH);
                expense.setUsageDateStart(year + "-" + month + "-" + day);
                tvExpenseUsageStart.setText(df.format(usageStartDate.getTime()));
            }
            break;
            case 4: {
                year = usageEndDate.get(Calendar.YEAR);
                month = usageEndDate.get(Calendar.MONTH) + 1;
                day = usageEndDate.get(Calendar.DAY_OF_MONTH);
                expense.setUsageDateEnd(year + "-" + month + "-" + day);
                tvExpenseUsageEnd.setText(df.format(usageEndDate.getTime()));
            }
            break;
        }

    }

    /**
     * Lookup tables for states and tax rates. The name and rate lists below are cached from them.
     */
    ArrayList<StateCode> stateCodes;
    ArrayList<String> stateArrayList;

    ArrayList<TaxRate> taxRates;
    private ArrayList<String> rateArrayList;

    /**
     * Built only once, so later changes to stateCodes are not reflected. stateCodes must be
     * non-null on the first call.
     */
    public ArrayList<String> getStateStringList() {
        if (stateArrayList == null) {
            stateArrayList = new ArrayList<>();
            for (int i = 0; i < stateCodes.size(); i++) {
                stateArrayList.add(stateCodes.get(i).name);
            }
        }
        return stateArrayList;
    }

    /**
     * Built only once from taxRates, which must be non-null on the first call.
     */
    public ArrayList<String> getRateList() {
        if (rateArrayList == null) {
            rateArrayList = new ArrayList<>();
            for (int i = 0; i < taxRates.size(); i++) {
                rateArrayList.add(taxRates.get(i).rate);
            }
        }
        return rateArrayList;
    }


    /**
     * With isId true it maps a name to its id. Otherwise it compares ids as integers, so "07"
     * matches "7", and a non-numeric id throws NumberFormatException. Returns "" for a missing
     * table or empty input, and null when nothing matches.
     */
    public String getStateCode(String state, boolean isId) {
        if (stateCodes == null || state == null || state.isEmpty()) {
            return "";
        }
        if (isId) {
            for (int i = 0; i < stateCodes.size(); i++) {
                if (stateCodes.get(i).name.equals(state)) {
                    return stateCodes.get(i).id;
                }
            }
        } else {
            for (int i = 0; i < stateCodes.size(); i++) {
                if (Integer.parseInt(stateCodes.get(i).id) == Integer.parseInt(state)) {
                    return stateCodes.get(i).name;
                }
            }
        }
        return null;
    }

    /**
     * Looks a state up by its stateCode field. It also fills the name cache as a side effect.
     * Returns "" for a missing table or empty input, and null when nothing matches.
     */
    public String getStateByCode(String code) {
        if (stateCodes == null || code == null || code.isEmpty()) {
            return "";
        }
        getStateStringList();

        for (int i = 0; i < stateCodes.size(); i++) {
            if (stateCodes.get(i).stateCode.equals(code)) {
                return stateCodes.get(i).name;
            }
        }
        return null;
    }

    /**
     * With isRate true it maps an exact rate to its id. Otherwise it maps an id to its rate,
     * ignoring case. Returns "" when there is no table and null when nothing matches.
     */
    public String getRateId(String rate, boolean isRate) {
        if (taxRates == null) {
            return "";
        }
        if (isRate) {
            for (int i = 0; i < taxRates.size(); i++) {
                if (taxRates.get(i).rate.equals(rate)) {
                    return taxRates.get(i).id;
                }
            }
        } else {
            for (int i = 0; i < taxRates.size(); i++) {
                if (taxRates.get(i).id.equalsIgnoreCase(rate)) {
                    return taxRates.get(i).rate;
                }
            }
        }
        return null;
    }


    /**
     * Without a usable receipt it opens the receipts list to pick one. Otherwise it shows the
     * image options dialog, which requires the host to be a DataControllerActivity.
     */
    public void onCameraClicked() {
        if (expense == null
                || expense.getReceipts() == null
                || expense.getReceipts().size() <= 0
                || Validator.isStringEmpty(expense.getReceipts().get(0).getNormal())) {
            ReceiptsActivity_.intent(this).requireResult(true).startForResult(RequestCode.RECEIPTS);
        } else {
            Utils.getImageDialog((DataControllerActivity) getActivity());
        }

    }

    /**
     * Does nothing when the expense is not on a report. Both ids are sent as query parameters.
     */
    public void onRemoveFromReportClicked() {
        if (report == null) {
            return;
        }
        HashMap<String, String> payload = new HashMap<>();
        payload.put("report_id", String.valueOf(report.getId()));
        payload.put("expense_id", String.valueOf(expense.getId()));

        Request request = new Request(API.REMOVE_EXPENSE_FROM_REPORTS);
        request.setQueryParams(payload);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    /**
     * Returns RESULT_OK to the host, with the updated Report attached when the response carries
     * one, then closes. The null check covers a fragment that has already been detached.
     */
    @Subscribe
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        Toast.makeText(getContext(), "Expense removed from report", Toast.LENGTH_SHORT).show();
        Intent data = new Intent();

        if (event.getData() != null && event.getData() instanceof Report)
            data.putExtra(REPORT, (Report) event.getData());
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Subscribe
    public void onRemoveExpenseFromReportFailure(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent event) {
        Toast.makeText(getContext(), "Error removing expense from report", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts false; init and setEditable set it before any click can be handled.
     */
    boolean editable = false;

    /**
     * Text fields open an edit dialog that carries the field id in its params, so that the result
     * can find the field again. Dropdown fields open an option picker. Clicks are ignored while
     * the expense is read-only.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof CustomFieldText) {
            if (!editable) {
                return;
            }
            CustomField configuration = ((CustomFieldText) v).getConfiguration();

            String value = configuration.getTextValue() != null ? configuration.getTextValue().getValue() : null;
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("id", configuration.getId());
            EditTextDialogActivity_.intent(ExpenseDetailsBaseFragment.this).title(configuration.getLabel()).params(extras).value(value).startForResult(RequestCode.CUSTOM_FIELD);
        } else if (v instanceof CustomFieldDropdown) {
            if (!editable) {
                return;
            }
            CustomField configuration = ((CustomFieldDropdown) v).getConfiguration();
            DropDownOptionSelectionActivity_.intent(ExpenseDetailsBaseFragment.this).configuration(configuration).selectedItem(configuration.getFieldDropDown()).startForResult(RequestCode.DROPDOWN_OPTION_SELECTION);

        }
    }

    /**
     * Holds only the most recent custom field change, as field id to value; each result replaces
     * it.
     */
    private HashMap<Object, Object> map;

    /**
     * The id comes back from the dialog as an Integer. The matching configuration is updated and
     * the fields are rebuilt; no request is sent here.
     */
    void onCustomFieldTextResult(String text, HashMap<String, Object> extras, int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        if (extras != null && extras.containsKey("id")) {
            int id = (Integer) extras.get("id");
            new ApiExpenseBodyApi();
            map = new HashMap<>();
            map.put(String.valueOf(id), text);
            CustomField configuration = customFieldHelper.getConfiguration(id);
            if (configuration != null) {
                configuration.setTextValue(text);
                loadCustomFields();
            }
        }
    }


    /**
     * A null option, meaning the selection was cleared, is recorded as "nil" and leaves the field
     * with no option. Assumes the helper still knows the field's id.
     */
    void onCustomFieldDropdownResult(CustomField.Option option, CustomField customField, int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        String optionId = "nil";

        if (option != null) {
            optionId = String.valueOf(option.getId());
        }

        int id = customField.getId();
        new ApiExpenseBodyApi();
        map = new HashMap<>();
        map.put(String.valueOf(id), optionId);
        customFieldHelper.getConfiguration(id).fieldDropDown = option;
        loadCustomFields();
    }


    public Expense getExpense() {
        return expense;
    }


    /*
     * Slides the root view down out of sight before the expense is removed.
     */
    public void animateRemove(Animation.AnimationListener listener) {
        // Moves the view from its place down by its own height over 500 ms, speeding up as it
        // goes. The listener receives the animation callbacks, and nothing happens if there is no
        // root view.
        if (rootView != null) {
            AnimationUtils.translateAnimateView(rootView, 0.0F, 0.0F, 0.0F, rootView.getHeight(), 500, listener, new AccelerateInterpolator());
        }
    }

    /**
     * Used both while the receipt loads and when there is none. Subclasses may override it.
     */
    public int getPlaceholderImage() {
        return R.drawable.no_image;
    }
}
