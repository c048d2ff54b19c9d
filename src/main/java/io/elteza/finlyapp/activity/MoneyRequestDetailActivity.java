/*
 * Displays a single money request fetched from the server and lets the user edit its fields, add
 * comments, approve, reject, submit, delete, retract, unapprove or take control of it. Each change
 * is sent as a Request through the inherited request() call. Loaded data comes back through an
 * Otto @Subscribe handler, which passes it to setMoneyRequest; that method builds or refreshes the
 * item list, the header, the comment footer and the custom fields, then calls setup() to fill text
 * and visibility from the request's actions. Edits open helper activities for result, and their
 * @OnActivityResult handlers send the change through onUpdate or onUpdateStatus. Submitting first
 * saves the request, then sends the status change once the next load succeeds.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;

import io.elteza.finlyapp.APIDefinitions.Body.ApiCommentBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiMoneyRequestUpdateBody;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestDelete;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestShow;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.adapter.moneyRequestShow.CommentListAdapter;
import io.elteza.finlyapp.adapter.moneyRequestShow.MoneyRequestItemChangeListener;
import io.elteza.finlyapp.adapter.moneyRequestShow.MoneyRequestItemListAdapter;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldDropdown;
import io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldText;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.Policy;
import io.elteza.finlyapp.utils.CustomField.CustomFieldHelper;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Validator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

@EActivity
public class MoneyRequestDetailActivity extends DataControllerActivity implements View.OnClickListener, MoneyRequestItemChangeListener {

    /**
     * Starts as the intent extra, which only needs a positive id, and is replaced by the full
     * server copy each time setMoneyRequest runs.
     */
    @Extra
    protected MoneyRequest moneyRequest;

    /**
     * Looked up again from the header on every loadCustomFields call, so it stays null until the
     * first load.
     */
    TableLayout llCustomFieldsRootView;
    /**
     * Created once, on the first load, and reused on later reloads so the same table is cleared
     * and refilled.
     */
    CustomFieldHelper customFieldHelper;

    /**
     * Set by submit() and onSubmitConfirm; the next load-success event reads it to send SUBMIT
     * after the save.
     */
    boolean submitOnUpdate = false;

    /**
     * This and the other header views below are found inside headerView, so they stay null until
     * the first setMoneyRequest call inflates it.
     */
    protected TextView tvMoneyRequestName;
    protected TextView tvMoneyRequestID;
    protected View vNameEditIcon;

    /**
     * Null until the first load; that null check ensures the header is inflated and added to the
     * list only once.
     */
    protected View headerView;

    protected ListView lv;
    /**
     * Created on the first load and then refreshed in place; its items are the source for totals,
     * updates and status changes.
     */
    MoneyRequestItemListAdapter adapter;

    protected TextView tvMoneyRequestTo;
    protected TextView tvMoneyRequestFrom;
    protected TextView tvMoneyRequestFinanceTo;
    /**
     * Belongs to the totals footer inflated in afterViews, not to the header.
     */
    protected TextView tvTotalAmount;

    protected TextView tvDate;
    protected TextView tvMoneyRequestStatus;

    protected TextView tvMoneyRequestMemo;
    protected ImageView ivMoneyRequestMemoEdit;

    protected View footerMoneyRequestTotalView;

    protected TextView tvMoneyRequestPolicy;
    protected ImageView ivMoneyRequestPolicyEdit;

    protected TextView tvMoneyRequestRequiredByDate;
    protected ImageView ivMoneyRequestRequiredByDateEdit;

    protected TextView tvMoneyRequestPaymentMode;
    protected ImageView ivMoneyRequestPaymentModeEdit;

    protected View layoutFooter;
    protected TextView btnApprove;
    protected TextView btnReject;

    protected View layoutReview;

    protected MenuItem menuUnapprove;
    protected MenuItem menuRetract;
    protected MenuItem menuTakeControl;
    protected MenuItem menuDelete;
    protected MenuItem menuSubmit;

    /**
     * Shown or hidden together with the edit icons in setEditable.
     */
    ViewGroup vgSave;

    View commentView;
    /**
     * Comment rows are added to this LinearLayout as plain child views, not through an
     * adapter-backed list.
     */
    LinearLayout lvCommentsView;
    /**
     * Used only to create row views for reloadComments; it is never set on a list.
     */
    CommentListAdapter commentListAdapter;

    /**
     * Runs after injection and before the views exist.
     */
    @AfterInject
    public void afterInject() {
        super.afterInject();

        // Resizes the window when the soft keyboard opens, so the list and footer stay reachable
        // while editing.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Runs once the layout is bound, and starts the first load.
     */
    @AfterViews
    public void afterViews() {
        super.afterViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without an extra holding a positive id nothing can be loaded, so the screen closes at
        // once.
        if (moneyRequest != null && moneyRequest.getId() > 0) {

            // The totals footer is added here, before any load, so it always comes before the
            // comment footer that setMoneyRequest adds later.
            footerMoneyRequestTotalView = LayoutInflater.from(this).inflate(R.layout.view_footer_money_request_list, null);

            tvTotalAmount = (TextView)footerMoneyRequestTotalView.findViewById(R.id.totalAmount);
            lv.addFooterView(footerMoneyRequestTotalView);

            // The response arrives asynchronously at onMoneyRequestLoadSuccess.
            loadMoneyRequest(true);

            // Lets child views inside the list rows take focus before the list itself does.
            lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        } else {
            finish();
            return;
        }
    }


    /**
     * Requests the money request from getRequestApi() with the id and view query parameters;
     * isLoading sets whether the full-screen loader is shown, and every shown caller passes true.
     */
    private void loadMoneyRequest(boolean isLoading) {
        Request request = new Request(getRequestApi());
        request.setQueryParams(getQueryParams());
        request.setShowFullScreenLoading(isLoading);
        request(request);
    }

    /**
     * Maps the status id to a background: 1 and 3 are yellow, 2 is blue only when its name is
     * "Processing" (any case) and yellow otherwise, 4 is red, 5 and 6 are green. Any other id
     * leaves the background as it was.
     */
    public void setStatusBackground() {
        switch (moneyRequest.getStatus().getId()) {
            case 1:
            case 3:
                tvMoneyRequestStatus.setBackgroundResource(R.drawable.status_background_yellow);
                break;
            case 2:
                if (moneyRequest.getStatus().getName().equalsIgnoreCase("Processing")) {
                    tvMoneyRequestStatus.setBackgroundResource(R.drawable.status_background_blue);
                } else
                    tvMoneyRequestStatus.setBackgroundResource(R.drawable.status_background_yellow);
                break;
            case 4:
                tvMoneyRequestStatus.setBackgroundResource(R.drawable.status_background_red);
                break;
            case 5:
            case 6:
                tvMoneyRequestStatus.setBackgroundResource(R.drawable.status_background_green);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles every editable header control and the save bar together. False hides the pencil
     * icons with GONE, so they take no space, and stops the texts reacting to taps.
     */
    private void setEditable(boolean isEditable) {
        int editVisibility = isEditable ? View.VISIBLE : View.GONE;

        vNameEditIcon.setVisibility(editVisibility);
        tvMoneyRequestName.setClickable(isEditable);
        vNameEditIcon.setClickable(isEditable);
        tvMoneyRequestPolicy.setClickable(isEditable);
        ivMoneyRequestPolicyEdit.setVisibility(editVisibility);
        tvMoneyRequestRequiredByDate.setClickable(isEditable);
        ivMoneyRequestRequiredByDateEdit.setVisibility(editVisibility);
        tvMoneyRequestPaymentMode.setClickable(isEditable);
        ivMoneyRequestPaymentModeEdit.setVisibility(editVisibility);
        tvMoneyRequestMemo.setClickable(isEditable);
        ivMoneyRequestMemoEdit.setVisibility(editVisibility);

        vgSave.setVisibility(editVisibility);
    }

    /**
     * A protected hook, so subclasses can load from a different endpoint; the query parameters
     * stay the same.
     */
    protected ApiInterface getRequestApi() {
        return API.MONEY_REQUEST_SHOW;
    }

    /**
     * Builds a fresh map of id and view on each call. The load, update, status and delete requests
     * all use it, so they all target the same record.
     */
    protected HashMap<String, String> getQueryParams() {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("id", String.valueOf(moneyRequest.getId()));
        queryParams.put("view", view);
        return queryParams;
    }

    @Click
    public void onCommentClicked() {
        EditTextDialogActivity_
                .intent(this)
                .title("Comment")
                .startForResult(RequestCode.COMMENT);
    }

    /**
     * Receives the text typed in EditTextDialogActivity; a cancelled dialog sends nothing.
     */
    @OnActivityResult(RequestCode.COMMENT)
    void onCommentResult(String comment, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;

        // Passes all nulls, so onUpdate sends the current name, payment mode, date, policy and
        // item amounts before the comment request goes out.
        onUpdate(null, null, null, null, null, null);
        ApiCommentBody requestBody = new ApiCommentBody();
        requestBody.setComment(comment);

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("id", String.valueOf(moneyRequest.getId()));
        queryParams.put("view", view);

        // The comment request uses the same id and view pair that getQueryParams() builds.
        Request request = new Request(API.NEW_MONEY_REQUEST_COMMENT);
        request.setBody(requestBody);
        request.setQueryParams(queryParams);
        request.setShowFullScreenLoading(true);
        request(request);

        EltezaApplication.moneyRequestLoading = true;
    }

    /**
     * Otto event for a successful load. It fills the screen and, when a submit is pending, sends
     * SUBMIT with the freshly loaded state.
     */
    @Subscribe
    public void onMoneyRequestLoadSuccess(ApiMoneyRequestShow.ApiMoneyRequestShowSuccessEvent event) {
        setMoneyRequest(((MoneyRequest) event.getData()));
        if (submitOnUpdate) {
            // The flag is cleared before the status call, so the reload after the submit does not
            // submit again.
            submitOnUpdate = false;
            onUpdateStatus(ApiMoneyRequestUpdateBody.SUBMIT, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The new name goes through onUpdate; every other field keeps its current value.
     */
    @OnActivityResult(RequestCode.UPDATE_MONEY_REQUEST_NAME)
    void onHeaderNameResult(String name, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;

        onUpdate(name, null, null, null, null, null);
    }

    /**
     * Memo is the one argument that onUpdate does not fill from the model, so only this path and
     * the null-memo calls set it.
     */
    @OnActivityResult(RequestCode.UPDATE_MONEY_REQUEST_MEMO)
    void onHeaderMemoResult(String memo, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;

        onUpdate(null, null, null, null, null, memo);
    }

    /**
     * Passing all nulls saves the current model values together with any item amounts edited in
     * the adapter.
     */
    @Click
    public void onSaveClicked() {
        onUpdate(null, null, null, null, null, null);
    }

    /**
     * Goes through submit(), so the save runs first and the SUBMIT status follows on the next
     * load.
     */
    @Click
    public void onSaveSubmitClicked() {
        submit();
    }

    /**
     * When approve-and-credit is available, a separate selection screen opens and its result
     * arrives at onApproveActionSelected. Otherwise the user gets a plain confirmation dialog.
     */
    @Click
    public void onApproveClicked() {
        if (moneyRequest.getActions().isApproveAndCredit()) {
            ApproveActionSelectionActivity_
                    .intent(this)
                    .moneyRequest(moneyRequest)
                    .view(view)
                    .startForResult(RequestCode.APPROVE_ACTION_SELECTION);
            return;
        }

        ConfirmDialogActivity_
                .intent(MoneyRequestDetailActivity.this)
                .message("Are you sure you want to approve this money request?")
                .positiveText("Approve")
                .title("Approve Money Request")
                .startForResult(RequestCode.APPROVE_MONEY_REQUEST);
    }

    /**
     * Sends APPROVE only when the confirmation dialog returns OK.
     */
    @OnActivityResult(RequestCode.APPROVE_MONEY_REQUEST)
    public void onApproved(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            onUpdateStatus(ApiMoneyRequestUpdateBody.APPROVE, null);
        }
    }

    /**
     * An OK result with isApprove sends APPROVE. Without it, the request is reloaded only if
     * reloadRequired is set, and otherwise nothing happens.
     */
    @OnActivityResult(RequestCode.APPROVE_ACTION_SELECTION)
    public void onApproveActionSelected(boolean reloadRequired, boolean isApprove, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;

        if (isApprove)
            onUpdateStatus(ApiMoneyRequestUpdateBody.APPROVE, null);
        else
            if (reloadRequired)
                loadMoneyRequest(true);
    }

    /**
     * The dialog asks for an optional reason, which comes back as an extra with the result.
     */
    @Click
    public void onRejectClicked() {
        ConfirmDialogActivity_
                .intent(MoneyRequestDetailActivity.this)
                .message("Are you sure you want to reject this money request?")
                .positiveText("Reject")
                .title("Reject Money Request")
                .requireReason(true)
                .reasonHint("Reason (Optional)")
                .startForResult(RequestCode.REJECT_MONEY_REQUEST);
    }

    /**
     * reason may be empty or null; it is passed to the REJECT status body unchanged.
     */
    @OnActivityResult(RequestCode.REJECT_MONEY_REQUEST)
    public void onRejected(int resultCode, @OnActivityResult.Extra String reason) {
        if (resultCode == Activity.RESULT_OK) {
            onUpdateStatus(ApiMoneyRequestUpdateBody.REJECT, reason);
        }
    }

    /**
     * Custom-field views are matched by their class before the id switch, because they have no
     * fixed ids. Both custom-field branches also check isEditable, so a tap on a read-only request
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof CustomFieldText) {
            if (!moneyRequest.getActions().isEditable()) {
                return;
            }
            CustomField configuration = ((CustomFieldText) view).getConfiguration();
            String value = null;
            if (configuration.getTextValue() != null)
                value = configuration.getTextValue().getValue();

            // The field id travels through the dialog in params and comes back to
            // onCustomFieldResult, which uses it to build the update map.
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", configuration.getId());
            EditTextDialogActivity_
                    .intent(MoneyRequestDetailActivity.this)
                    .title(configuration.getLabel())
                    .params(params)
                    .value(value)
                    .startForResult(RequestCode.CUSTOM_FIELD);
            return;
        }

        if (view instanceof CustomFieldDropdown) {
            if (!moneyRequest.getActions().isEditable()) {
                return;
            }
            CustomField configuration = ((CustomFieldDropdown) view).getConfiguration();
            // The current option goes with the request so the selection screen can mark it; the
            // configuration comes back with the result.
            DropDownOptionSelectionActivity_
                    .intent(MoneyRequestDetailActivity.this)
                    .configuration(configuration)
                    .selectedItem(configuration.getFieldDropDown())
                    .startForResult(RequestCode.DROPDOWN_OPTION_SELECTION);
            return;
        }

        switch (view.getId()) {
            case R.id.add_comment:
                onCommentClicked();
                break;

            case R.id.money_request_name:
            case R.id.edit_icon:
                EditTextDialogActivity_
                        .intent(this)
                        .title("Money Request Name")
                        .value(moneyRequest.getName())
                        .startForResult(RequestCode.UPDATE_MONEY_REQUEST_NAME);
                break;

            case R.id.money_request_memo_text:
                EditTextDialogActivity_
                        .intent(this)
                        .title("Money Request Purpose")
                        .value(moneyRequest.getMemo())
                        .startForResult(RequestCode.UPDATE_MONEY_REQUEST_MEMO);
                break;

            case R.id.money_request_policy:
                PolicySelectionActivity_
                        .intent(MoneyRequestDetailActivity.this)
                        .policyList(moneyRequest.getPolicies())
                        .selectedPolicyId(moneyRequest.getPolicy().getId())
                        .startForResult(RequestCode.POLICY_SELECTION);
                break;

            case R.id.money_request_payment_mode:
                PaymentModeSelectionActivity_
                        .intent(MoneyRequestDetailActivity.this)
                        .paymentModeList(moneyRequest.getPaymentModes())
                        .selectedPaymentModeId(moneyRequest.getPaymentMode() != null ? moneyRequest.getPaymentMode().getId() : 0)
                        .startForResult(RequestCode.PAYMENT_MODE_SELECTION);
                break;

            case R.id.money_request_required_by_date:
                // Handled by onCreateDialog case 999; as a managed dialog, it is built on the
                // first call and reused afterwards.
                showDialog(999);
                break;

            default:
                break;
        }
    }

    /**
     * Sends a single custom-field change keyed by the field id as a string. For example, field 12
     * with option 7 gives {"12": "7"}; clearing the choice sends "nil" instead of an id.
     */
    @OnActivityResult(RequestCode.DROPDOWN_OPTION_SELECTION)
    void onCustomFieldDropdownResult(CustomField.Option selectedItem, CustomField customField, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;

        String value = "nil";
        if (selectedItem != null)
            value = String.valueOf(selectedItem.getId());

        int customFieldId = customField.getId();

        HashMap<String, Object> customFieldData = new HashMap<String, Object>();
        customFieldData.put(String.valueOf(customFieldId), value);

        onUpdate(null, null, null, null, customFieldData, null);
    }

    /**
     * params must still hold the "id" entry put in by onClick; without it the result is dropped.
     * The cast requires that entry to be an Integer.
     */
    @OnActivityResult(RequestCode.CUSTOM_FIELD)
    void onCustomFieldResult(String value, HashMap<String, Object> params, int resultCode) {
        if (resultCode != Activity.RESULT_OK || params == null || !params.containsKey("id"))
            return;

        int customFieldId = (Integer) params.get("id");
        HashMap<String, Object> customFieldData = new HashMap<String, Object>();
        customFieldData.put(String.valueOf(customFieldId), value);
        onUpdate(null, null, null, null, customFieldData, null);
    }

    /**
     * Picking the policy that is already set sends nothing. An id of 0 or less, for example the
     * no-policy choice, is sent as "nil".
     */
    @OnActivityResult(RequestCode.POLICY_SELECTION)
    void onPolicySelectedResult(Policy selectedPolicy, int resultCode) {
        if (resultCode != MoneyRequestDetailActivity.RESULT_OK)
            return;
        if (moneyRequest.getPolicy().getId() == selectedPolicy.getId())
            return;

        String selectedPolicyId = selectedPolicy.getId() > 0 ? String.valueOf(selectedPolicy.getId()) : "nil";
        onUpdate(null, null, null, selectedPolicyId, null, null);
    }

    /**
     * The same-id check applies only when a payment mode is already set, so the first choice is
     * always sent. A non-positive id is sent as "nil".
     */
    @OnActivityResult(RequestCode.PAYMENT_MODE_SELECTION)
    void onPaymentModeSelectedResult(MoneyRequest.PaymentMode selectedPaymentMode, int resultCode) {
        if (resultCode != MoneyRequestDetailActivity.RESULT_OK)
            return;
        if (moneyRequest.getPaymentMode() != null && moneyRequest.getPaymentMode().getId() == selectedPaymentMode.getId())
            return;

        String selectedPaymentModeId = selectedPaymentMode.getId() > 0 ? String.valueOf(selectedPaymentMode.getId()) : "nil";
        onUpdate(null, selectedPaymentModeId, null, null, null, null);
    }

    /**
     * Called with every loaded copy. On the first call it builds the adapter, the header and the
     * comment footer; later calls refresh them in place, so the list never gets a second header or
     * footer.
     */
    public void setMoneyRequest(MoneyRequest moneyRequest) {
        this.moneyRequest = moneyRequest;

        if (moneyRequest != null) {
            // The adapter's editable flag follows the request's actions, so item amounts lock once
            // the request is no longer editable.
            if (lv.getAdapter() == null) {
                adapter = new MoneyRequestItemListAdapter(this, moneyRequest.getMoneyRequestItems(), moneyRequest.getActions().isEditable());
                adapter.setAmountChangeListener(this);
                lv.setAdapter(adapter);
            } else {
                adapter.setItems(moneyRequest.getMoneyRequestItems());
                adapter.setEditable(moneyRequest.getActions().isEditable());
                adapter.notifyDataSetChanged();
            }

            if (headerView == null) {
                // Inflated with the list as parent but not attached, so the header keeps its list
                // layout params when addHeaderView adds it.
                headerView = (LayoutInflater.from(this)).inflate(R.layout.view_header_money_request_user, lv, false);
                lv.addHeaderView(headerView);

                tvMoneyRequestName = (TextView) headerView.findViewById(R.id.money_request_name);
                tvMoneyRequestID = (TextView) headerView.findViewById(R.id.money_request_id);
                vNameEditIcon = headerView.findViewById(R.id.edit_icon);
                tvMoneyRequestName.setOnClickListener(this);
                vNameEditIcon.setOnClickListener(this);

                tvMoneyRequestPolicy = (TextView) headerView.findViewById(R.id.money_request_policy);
                tvMoneyRequestPolicy.setOnClickListener(this);
                ivMoneyRequestPolicyEdit = (ImageView) headerView.findViewById(R.id.money_request_policy_edit);

                tvMoneyRequestRequiredByDate = (TextView) headerView.findViewById(R.id.money_request_required_by_date);
                tvMoneyRequestRequiredByDate.setOnClickListener(this);
                ivMoneyRequestRequiredByDateEdit = (ImageView) headerView.findViewById(R.id.money_request_required_by_date_edit);

                tvMoneyRequestPaymentMode = (TextView) headerView.findViewById(R.id.money_request_payment_mode);
                tvMoneyRequestPaymentMode.setOnClickListener(this);
                ivMoneyRequestPaymentModeEdit = (ImageView) headerView.findViewById(R.id.money_request_payment_mode_edit);

                tvDate = (TextView) headerView.findViewById(R.id.money_request_date);
                tvMoneyRequestFrom = (TextView) headerView.findViewById(R.id.money_request_from);
                tvMoneyRequestTo = (TextView) headerView.findViewById(R.id.money_request_to);
                tvMoneyRequestFinanceTo = (TextView) headerView.findViewById(R.id.money_request_to_finance);
                tvMoneyRequestStatus = (TextView) headerView.findViewById(R.id.money_request_status);
                tvMoneyRequestMemo = (TextView) headerView.findViewById(R.id.money_request_memo_text);
                tvMoneyRequestMemo.setOnClickListener(this);
                ivMoneyRequestMemoEdit = (ImageView) headerView.findViewById(R.id.money_request_memo_edit);
            }

            // Cleared first so a reload does not append the reviewers twice. The names are joined
            // with a bare comma, for example ["A", "B"] becomes "A,B".
            tvMoneyRequestFinanceTo.setText("");
            if (moneyRequest.getArrayReviewers() != null) {
                for (int i = 0; i < moneyRequest.getArrayReviewers().length; i++) {
                    if (i < moneyRequest.getArrayReviewers().length - 1) {
                        tvMoneyRequestFinanceTo.append(moneyRequest.getArrayReviewers()[i] + ",");
                    } else {
                        tvMoneyRequestFinanceTo.append(moneyRequest.getArrayReviewers()[i]);
                    }
                }
            }

            // The comment footer goes in once, after the totals footer added in afterViews, so
            // comments come below the total.
            if (lvCommentsView == null) {
                commentView = LayoutInflater.from(this).inflate(R.layout.view_list, lv, false);
                lvCommentsView = (LinearLayout) commentView.findViewById(R.id.listView);

                //add comment_list to footer
                lv.addFooterView(commentView);

                TextView tvCommentButton = (TextView) commentView.findViewById(R.id.add_comment);
                tvCommentButton.setOnClickListener(this);
            }
            if (commentListAdapter == null) {
                commentListAdapter = new CommentListAdapter(this, moneyRequest.getComments());
            } else {
                commentListAdapter.setComments(moneyRequest.getComments());
                commentListAdapter.notifyDataSetChanged();
            }
            // Rebuilds the rows from the adapter's new data, because notifyDataSetChanged alone
            // does not refresh a LinearLayout.
            reloadComments();

            loadCustomFields();
        }

        // Runs whether or not the loaded request is null.
        setup();
    }

    /**
     * Removes and rebuilds every custom field from the loaded data. Click listeners are attached
     * only when the request is editable, matching the isEditable checks in onClick.
     */
    private void loadCustomFields() {
        llCustomFieldsRootView = (TableLayout)headerView.findViewById(R.id.table_layout);

        if (customFieldHelper == null) {
            customFieldHelper = new CustomFieldHelper(llCustomFieldsRootView, CustomFieldHelper.Base.MONEY_REQUEST);

        }
        customFieldHelper.removeAllCustomFields();
        HashMap<String, Object> params = new HashMap<>();
        params.put(CustomFieldText.EDITABLE, moneyRequest.getActions().isEditable());
        customFieldHelper.loadCustomFields(moneyRequest.getCustomFields(), params);
        if (moneyRequest.getActions().isEditable()) {
            for (BaseCustomField field : customFieldHelper.getCustomFieldList()) {
                field.setOnClickListener(this);
            }
        }
    }

    /**
     * Creates a fresh row for each comment, passing no view to reuse, and adds it to the layout in
     * adapter order.
     */
    private void reloadComments() {
        lvCommentsView.removeAllViews();
        for (int i = 0; i < commentListAdapter.getCount(); i++) {
            lvCommentsView.addView(commentListAdapter.getView(i, null, lvCommentsView));
        }
    }


    /**
     * Fills the header and the footer from the loaded model, then updates the footer, the menu and
     * the status color.
     */
    private void setup() {
        // Shows the server's total string; computeTotal later replaces it with a locally summed
        // number once an item amount changes.
        tvTotalAmount.setText(moneyRequest.getTotalAmount().getValue());
        tvMoneyRequestName.setText(moneyRequest.getName());
        String date = null;
        if (moneyRequest.getSubmittedAtAsDate() != null) {
            Calendar calendar = moneyRequest.getSubmittedAtAsDate();
            // Locale.ENGLISH keeps month abbreviations in English on any device, and a missing
            // submit time hides the date row.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            date = "Submitted on : " + format.format(calendar.getTime());
        }
        tvMoneyRequestID.setText(" " + String.valueOf(moneyRequest.getId()));

        if (date != null && !date.isEmpty()) {
            tvDate.setText(date);
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        tvMoneyRequestFrom.setText(moneyRequest.getUser().getName());

        // A policy with no name shows "None"; getPolicy() itself must not be null here.
        if (moneyRequest.getPolicy().getName() != null)
            tvMoneyRequestPolicy.setText(moneyRequest.getPolicy().getName());
        else
            tvMoneyRequestPolicy.setText("None");

        if (moneyRequest.getRequiredByDate() != null) {
            Calendar calendar = moneyRequest.getRequiredByDateAsDate();
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String reqDate = format.format(calendar.getTime());
            tvMoneyRequestRequiredByDate.setText(reqDate);
        } else {
            tvMoneyRequestRequiredByDate.setText("Not Set");
        }

        if (moneyRequest.getPaymentMode() != null) {
            tvMoneyRequestPaymentMode.setText(moneyRequest.getPaymentMode().getName());
        } else {
            tvMoneyRequestPaymentMode.setText("None");
        }

        // When the manager name is empty, the text is left as it was, not cleared.
        if (!Validator.isStringEmpty(moneyRequest.getToManager())) {
                tvMoneyRequestTo.setText(moneyRequest.getToManager());
        }

        tvMoneyRequestStatus.setText(moneyRequest.getStatus().getName());
        String memo = moneyRequest.getMemo();
        // An empty memo shows a "--" placeholder, which also leaves the text wide enough to tap
        // for editing.
        if (Validator.isStringEmpty(memo)) {
            memo = "   --";
        }
        tvMoneyRequestMemo.setText(memo);

        updateMenu();

        setStatusBackground();
    }
    /**
     * Shows the approve and reject footer when the request is editable or under review, shows the
     * review controls only under review, and makes each menu item match its action flag.
     */
    private void updateMenu() {
        MoneyRequest.MoneyRequestActions menuData = moneyRequest.getActions();
        if (menuData.isEditable() || menuData.isReview()) {
            layoutFooter.setVisibility(View.VISIBLE);
        } else {
            layoutFooter.setVisibility(View.GONE);
        }

        // menu option
        setEditable(menuData.isEditable());

        menuDelete.setVisible(menuData.isDelete());
        menuRetract.setVisible(menuData.isRetract());
        menuTakeControl.setVisible(menuData.isTakeControl());
        menuUnapprove.setVisible(menuData.isUnapprove());
        menuSubmit.setVisible(menuData.isSubmit());

        if (menuData.isReview()) {
            layoutReview.setVisibility(View.VISIBLE);
        } else {
            layoutReview.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same save-then-submit sequence as submit(), but only when the dialog returns OK
     * with confirm true.
     */
    @OnActivityResult(RequestCode.SUBMIT_MONEY_REQUEST)
    public void onSubmitConfirm(boolean confirm, int resultCode) {
        if (resultCode != Activity.RESULT_OK || !confirm)
            return;

        submitOnUpdate = true;
        onSaveClicked();
    }

    /**
     * Sets the flag before saving, so the success handler for the next load sends SUBMIT.
     */
    @OptionsItem(R.id.action_submit)
    public void submit() {
        submitOnUpdate = true;
        onSaveClicked();
    }

    @OptionsItem(R.id.action_delete)
    public void onDeleteClicked() {
        ConfirmDialogActivity_
                .intent(this)
                .message("Are you sure you want to delete this money request?")
                .positiveText("Delete")
                .title("Cancel")
                .startForResult(RequestCode.DELETE_MONEY_REQUEST);
    }

    /**
     * Deletes the record named by getQueryParams(); onMoneyRequestDeleteSuccess closes the screen
     * once the server confirms.
     */
    @OnActivityResult(RequestCode.DELETE_MONEY_REQUEST)
    public void onMoneyRequestDeleteConfirmed(int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;

        Request request = new Request(API.MONEY_REQUEST_DELETE);
        request.setShowFullScreenLoading(true);
        request.setQueryParams(getQueryParams());
        request(request);

        // Sets the shared static flag after queueing the change, as the update, status and comment
        // paths do.
        EltezaApplication.moneyRequestLoading = true;
    }

    /**
     * Closes the screen, because the deleted record can no longer be shown.
     */
    @Subscribe
    public void onMoneyRequestDeleteSuccess(ApiMoneyRequestDelete.ApiMoneyRequestDeleteSuccessEvent event) {
        finish();
    }

    @OptionsItem(R.id.action_unapprove)
    public void onUnapproveClicked() {
        onUpdateStatus(ApiMoneyRequestUpdateBody.UNAPPROVE, null);
    }

    @OptionsItem(R.id.menu_take_control)
    public void onTakeControl() {
        onUpdateStatus(ApiMoneyRequestUpdateBody.TAKE_CONTROL, null);
    }

    @OptionsItem(R.id.menu_retract)
    public void onRetractClicked() {
        onUpdateStatus(ApiMoneyRequestUpdateBody.RETRACT, null);
    }

    /**
     * Fired by the item adapter when the user changes an amount; the total is recomputed locally
     * and nothing is sent.
     */
    @Override
    public void onItemAmountChanged(MoneyRequest.MoneyRequestItem changedItem) {
        computeTotal();
    }

    /**
     * Sums every item amount held in the adapter, with no server call. For example, items of 100.0
     * and 50.5 display "Total: ", the currency symbol, then 150.5. With no adapter or no items,
     * the previous text stays.
     */
    public void computeTotal() {
        if (adapter == null || adapter.getCount() == 0)
            return;

        ArrayList<MoneyRequest.MoneyRequestItem> items = adapter.getItems();
        double totalAmount = 0;
        for (MoneyRequest.MoneyRequestItem item : items)
            totalAmount += item.getAmount().getValueAsDouble();
        tvTotalAmount.setText("Total: " + "\u20B9" + " " + String.valueOf(totalAmount));
    }

    /**
     * Every null argument except customFieldsData and memo is filled from the current model, so
     * one changed field is sent along with the unchanged ones. For example, onUpdate("Trip", null,
     * ...) sends name "Trip" with the current payment mode id, date and policy id. Item amounts
     * always come from the adapter, so local edits are included.
     */
    public void onUpdate(String name, String paymentModeId, String requiredByDate, String policyId, HashMap<String, Object> customFieldsData, String memo) {
        ArrayList<MoneyRequest.MoneyRequestItem> items = null;
        if (adapter != null) {
            items = adapter.getItems();
        }
        if (name == null)
            name = moneyRequest.getName();
        // With no payment mode on the model, paymentModeId stays null and is passed to the body
        // builder that way.
        if (paymentModeId == null && moneyRequest.getPaymentMode() != null)
            paymentModeId = String.valueOf(moneyRequest.getPaymentMode().getId());
        if (requiredByDate == null)
            requiredByDate = moneyRequest.getRequiredByDate();
        if (policyId == null && moneyRequest.getPolicy() != null)
            policyId = String.valueOf(moneyRequest.getPolicy().getId());

        ApiMoneyRequestUpdateBody requestBody = ApiMoneyRequestUpdateBody.generateUpdateBody(name, policyId, requiredByDate, paymentModeId, items, customFieldsData, memo);

        Request request = new Request(API.MONEY_REQUEST_UPDATE);
        request.setBody(requestBody);
        request.setQueryParams(getQueryParams());
        request.setShowFullScreenLoading(true);
        request(request);

        EltezaApplication.moneyRequestLoading = true;
    }

    /**
     * Sends only a status change, with the adapter's items when the adapter exists and null
     * otherwise. reason is used by REJECT; other callers pass null.
     */
    public void onUpdateStatus(String status, String reason) {
        ApiMoneyRequestUpdateBody requestBody;
        if (adapter == null)
            requestBody = ApiMoneyRequestUpdateBody.generateStatusUpdateBody(status, null, reason);
        else
            requestBody = ApiMoneyRequestUpdateBody.generateStatusUpdateBody(status, adapter.getItems(), reason);

        Request request = new Request(API.MONEY_REQUEST_UPDATE);
        request.setBody(requestBody);
        request.setQueryParams(getQueryParams());
        request.setShowFullScreenLoading(true);
        request(request);

        EltezaApplication.moneyRequestLoading = true;
    }

    /**
     * Builds the required-by date picker for showDialog(999). It opens on the stored date, or on
     * today when none is set.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                Calendar calendar = moneyRequest.getRequiredByDateAsDate();

                if (calendar == null) {
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateListener, year, month, day);
                // Allows only today or later; the 1000 ms back-off keeps the limit just before the
                // current moment.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return datePickerDialog;
        }

        return super.onCreateDialog(id);
    }

    /**
     * Turns the picked date into year-month-day text and saves it through onUpdate. DatePicker
     * months start at 0, hence the +1. For example, month index 2 and day 5 give "-3-5" after the
     * year, with no zero padding.
     */
    public DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            // Running the values through Calendar normalizes them, so the fields read back match
            // what was picked.
            calendar.set(year, month, day);
            int pickYear = calendar.get(Calendar.YEAR);
            int pickMonth = calendar.get(Calendar.MONTH) + 1;
            int pickDay = calendar.get(Calendar.DAY_OF_MONTH);
            String requiredByDate = pickYear + "-" + pickMonth + "-" + pickDay;

            onUpdate(null, null, requiredByDate, null, null, null);
        }
    };
}
