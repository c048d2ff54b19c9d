/*
 * Shows one expense report as a list of its expenses, with a header of report details and custom
 * fields and footers for the total and the comments. Edits and workflow actions such as comments,
 * renames, policy changes, approval, rejection, submission and deletion are sent through the
 * inherited request method. Server replies arrive on Otto @Subscribe handlers, and results from
 * the dialog activities it starts arrive in the on...Result methods keyed by RequestCode values.
 * Both paths end in setReport, which swaps in the new Report and refreshes the adapters and the
 * lazily built header and comment footer. It then calls setup, which redraws the text, status
 * colour, edit controls and menu items from the report's Properties. The report field must hold a
 * report with a positive id before afterViews runs, and most later methods read it.
 */
package io.elteza.finlyapp.activity;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiCommentBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiRejectBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiUpdateReportBody;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpense;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseConfiguration;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReopenReport;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReportDelete;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReportDetails;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRetractReport;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.adapter.reportDetail.CommentListAdapter;
import io.elteza.finlyapp.adapter.reportDetail.ReportDetailExpenseListAdapter;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldDropdown;
import io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldText;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Policy;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.CustomField.CustomFieldHelper;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Validator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles its own clicks. Header views, the add-comment button and the editable custom field views
 * all register this activity as their listener, and onClick routes them by view type first and
 * view id second.
 */
public class ReportDetailActivity extends DataControllerActivity implements View.OnClickListener {

    protected MenuItem menuRetract;
    protected MenuItem menuDelete;
    protected MenuItem menuSubmit;
    protected MenuItem menuUnapprove;
    protected MenuItem menuSettle;
    protected MenuItem menuSettlementConfirm;
    protected MenuItem menuTakeControl;
    /**
     * The report on screen. setReport replaces it whole after loads and edit results, and the
     * handlers read its id, properties and expenses from it.
     */
    protected Report report;
    protected ListView lv;
    protected TextView btnApprove;
    protected TextView btnReject;
    /**
     * Inflated by the first setReport call and added as the list header. It stays null until then,
     * and setReport uses that null to tell that the header views still need finding and wiring.
     */
    protected View headerView;
    protected View layoutReview;
    protected View layoutFooter;
    protected View vAddExpense;
    protected TextView tvReportMemo;
    protected TextView tvReportName;
    protected TextView tvReportId;
    protected ImageView ivReportPolicyEdit;
    protected ImageView ivReportMemoEdit;
    protected TextView tvReportPolicy;
    protected TextView tvDate;
    protected TextView tvTotalAmount;
    protected TextView tvReportFrom;
    protected TextView tvReportTo;
    protected TextView tvReportFinanceTo;
    protected TextView tvReportStatus;
    protected View vNameEditIcon;
    /**
     * Holds the total amount. afterViews adds it before any setReport call, so it sits above the
     * comments footer that is added later.
     */
    protected View footerExpenseTotalView;

    ReportDetailExpenseListAdapter adapter;
    /**
     * Plain LinearLayout that reloadComments draws comment rows into. It stays null until the
     * first setReport, which adds its parent commentView as a second list footer.
     */
    LinearLayout lvCommentsView;
    View commentView;
    CommentListAdapter commentListAdapter;
    /**
     * Created on the first loadCustomFields call, bound to the header's table layout, and reused
     * for every later reload.
     */
    CustomFieldHelper customFieldHelper;
    TableLayout llCustomFieldsRootView;

    /**
     * Finishes at once when no report or a non-positive id was supplied, because every request
     * here is keyed by the report id. The total footer is added before loadReport so that its
     * TextView exists by the time the load result reaches setup.
     */
    @Override
    public void afterViews() {
        super.afterViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (report == null || report.getId() <= 0) {
            finish();
            return;
        }

        footerExpenseTotalView = LayoutInflater.from(this).inflate(R.layout.view_footer_report_list, null);
        tvTotalAmount = (TextView) footerExpenseTotalView.findViewById(R.id.totalAmount);
        lv.addFooterView(footerExpenseTotalView);

        loadReport(true);
        // Starts hidden; updateMenu shows it again once the loaded report's properties allow
        // adding expenses.
        vAddExpense.setVisibility(View.GONE);
    }

    /**
     * Builds the request from getRequestApi and getQueryParams, so a subclass that overrides those
     * two reuses this load path. With the default endpoint, the reply reaches
     * onPersonalReportLoadSuccess.
     */
    private void loadReport(boolean showLoader) {
        Request r = new Request(getRequestApi());
        r.setQueryParams(getQueryParams());
        r.setShowFullScreenLoading(showLoader);

        request(r);
    }

    /**
     * Maps the numeric status id to a badge colour: 1 and 3 are yellow, 4 is red, and 5 to 8 are
     * green. For 2 the badge is blue only when the status text is Processing in any letter case,
     * such as processing, and yellow otherwise. An id outside 1 to 8 leaves the badge's previous
     * background.
     */
    public void setStatusBackground() {
        switch (report.getStatusId()) {
            case 1:
                tvReportStatus.setBackgroundResource(R.drawable.status_background_yellow);
                break;
            case 2:
                if (report.getStatus().equalsIgnoreCase("Processing")) {
                    tvReportStatus.setBackgroundResource(R.drawable.status_background_blue);
                } else {
                    tvReportStatus.setBackgroundResource(R.drawable.status_background_yellow);
                }
                break;
            case 3:
                tvReportStatus.setBackgroundResource(R.drawable.status_background_yellow);
                break;
            case 4:
                tvReportStatus.setBackgroundResource(R.drawable.status_background_red);
                break;
            case 5:
                tvReportStatus.setBackgroundResource(R.drawable.status_background_green);
                break;
            case 6:
                tvReportStatus.setBackgroundResource(R.drawable.status_background_green);
                break;
            case 7:
                tvReportStatus.setBackgroundResource(R.drawable.status_background_green);
                break;
            case 8:
                tvReportStatus.setBackgroundResource(R.drawable.status_background_green);
                break;
        }

    }

    /**
     * Applies one flag to both the visibility of the edit icons and the clickability of the name,
     * policy and memo views. It runs from updateMenu, after setReport has set the click listeners.
     * That order matters, because setOnClickListener makes a view clickable again on Android.
     */
    private void setEditable(boolean editable) {
        int visibility = editable ? View.VISIBLE : View.GONE;
        boolean clickable = editable;
        vNameEditIcon.setVisibility(visibility);
        tvReportName.setClickable(clickable);
        vNameEditIcon.setClickable(clickable);
        tvReportPolicy.setClickable(clickable);
        tvReportMemo.setClickable(clickable);
        ivReportMemoEdit.setVisibility(visibility);
        ivReportPolicyEdit.setVisibility(visibility);

    }

    /**
     * Overridable hook; the load goes to REPORT_DETAILS unless a subclass returns another
     * endpoint.
     */
    protected ApiInterface getRequestApi() {
        return API.REPORT_DETAILS;
    }

    /**
     * Builds the id and view pair that the load, approve, reject, delete and the other direct
     * workflow requests share. For a report with id 42 and view manager, it yields id=42 and
     * view=manager; a null view is stored as a null value.
     */
    protected HashMap<String, String> getQueryParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(report.getId()));
        params.put("view", view);

        return params;
    }


    /**
     * Opens the text editor titled Comment; its result is tagged with RequestCode.COMMENT.
     */
    public void onCommentClicked() {
        EditTextDialogActivity_.intent(this)
                .title("Comment")
                .startForResult(RequestCode.COMMENT);
    }

    @Subscribe
    public void onReopenSuccess(ApiReopenReport.ApiPersonalReportReportSuccessEvent event) {
        // Shows a toast only and does not touch the report on screen.
        Toast.makeText(this, "Report unapproved", Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onRetractSuccess(ApiRetractReport.ApiRetractReportSuccessEvent event) {
        Toast.makeText(this, "Report retracted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignores a cancelled editor, then posts the text to NEW_REPORT_COMMENT with the same id and
     * view parameters that the other calls use.
     */
    void onCommentResult(String comment, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }

        ApiCommentBody body = new ApiCommentBody();
        body.setComment(comment);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(report.getId()));
        params.put("view", view);

        Request r = new Request(API.NEW_REPORT_COMMENT);
        r.setBody(body);
        r.setQueryParams(params);
        r.setShowFullScreenLoading(true);

        request(r);
        // This static application flag is raised after most requests that change a report, and it
        // outlives this activity.
        EltezaApplication.reportListingLoading = true;
    }


    /**
     * Grants edit rights locally when the loaded report is awaiting approval and the view is
     * manager or finance_manager. The status match is exact and case sensitive, so Awaiting
     * approval in other casing does not qualify. Missing Properties are created first so that the
     * editable flag has an object to live on.
     */
    @Subscribe
    public void onPersonalReportLoadSuccess(ApiReportDetails.ApiReportDetailsSuccessEvent event) {
        report.getStateCodes();

        // This local hides the field. The field keeps the previous report until setReport runs
        // below, and setReport relies on that to copy tax rates and state codes from it.
        Report report = (Report) event.getData();
        if (report.getStatus().equals("Awaiting Approval") && view != null && (view.equals("manager") || view.equals("finance_manager"))) {
            if (report.getProperties() == null) {
                report.setProperties(new Report.Properties());
            }
            report.getProperties().setEditable(true);

        }

        setReport(report);
    }

    @Subscribe
    public void onPersonalReportLoadFailure(ApiExpense.ApiExpenseFailureEvent event) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * ADD Expense
     */
    void onAddExpenseClicked() {
        // Positions 0, 1 and 2 match the cases in the listener below, so reordering this array
        // means reordering those cases too.
        CharSequence[] items = new CharSequence[]{"Add New Expense", "Add Existing Expense", "Cancel"};
        ContextThemeWrapper ctw = new ContextThemeWrapper(ReportDetailActivity.this, R.style.Theme_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Adding a new expense needs the expense configuration first. The creator
                        // screen opens only when onExpenseConfigurationLoadSuccess receives the
                        // configuration.
                        Request r = new Request(API.EXPENSE_CONFIGURATION);
                        r.setShowFullScreenLoading(true);

                        HashMap<String, String> params = new HashMap<>();
                        params.put("report_id", String.valueOf(report.getId()));
                        r.setQueryParams(params);
                        request(r);

                        EltezaApplication.reportListingLoading = true;
                        break;
                    case 1:
                        AddExistingExpenseActivity_.intent(ReportDetailActivity.this)
                                .report(report)
                                .startForResult(RequestCode.ADD_EXPENSES);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    @Subscribe
    public void onExpenseConfigurationLoadSuccess(ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent event) {
        ExpenseConfiguration expenseConfiguration = (ExpenseConfiguration) event.getData();

        CreateExpenseActivity_.intent(this)
                .report(report)
                .expenseConfiguration(expenseConfiguration)
                .startForResult(RequestCode.NEW_EXPENSE);
    }

    /**
     * Shows the report that came back with the added expenses, without another network load.
     */
    public void onAddExistingExpenseSuccess(Report report, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }

        EltezaApplication.reportListingLoading = true;
        setReport(report);
    }

    /**
     * Replaces the report only when the result says a new expense was made; otherwise the screen
     * is left unchanged and the listing flag is not raised.
     */
    public void onNewExpenseSuccess(boolean newExpense, Report report, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (newExpense) {
            setReport(report);
        }
    }

    /**
     * HEADER
     */
    void onHeaderNameResult(String name, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }

        ApiUpdateReportBody body = new ApiUpdateReportBody();
        body.setName(name);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(report.getId()));
        params.put("view", view);

        Request r = new Request(API.REPORT_UPDATE);
        r.setQueryParams(params);
        r.setBody(body);
        r.setShowFullScreenLoading(true);

        request(r);
        EltezaApplication.reportListingLoading = true;
    }

    /**
     * Passes the tapped expense, the whole report and the view value to the detail screen; its
     * result is tagged EXPENSE_PAGER.
     */
    public void onListItemClick(Report.Expense expense) {
        ExpenseDetailDialogActivity_.intent(this)
                .expense(expense)
                .report(report)
                .view(view)
                .startForResult(RequestCode.EXPENSE_PAGER);
    }

    /**
     * A close request finishes this screen before any update is applied. A null updatedReport
     * means there is nothing to redraw, so neither the report nor the listing flag changes.
     */
    public void onExpenseDetailResult(Report updatedReport, boolean shouldClose, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (shouldClose) {
            finish();
            return;
        }
        if (updatedReport != null) {
            EltezaApplication.reportListingLoading = true;
            setReport(updatedReport);
        }
    }

    /**
     * An empty expense list blocks approval with an error instead of opening the confirm dialog.
     */
    public void onApproveClicked() {
        if (report.getExpenses().size() == 0) {
            showError("You can not approve a Report with blank expense list");
        } else {
            ConfirmDialogActivity_.intent(this)
                    .message("Are you sure you want to approve this report?")
                    .positiveText("Approve")
                    .title("Approve Report")
                    .startForResult(RequestCode.APPROVE_REPORT);
        }
    }

    /**
     * Approval sends no body, only the shared id and view parameters.
     */
    public void onApproved(int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }

        Request r = new Request(API.APPROVE_REPORT);
        r.setShowFullScreenLoading(true);
        r.setQueryParams(getQueryParams());

        request(r);
        EltezaApplication.reportListingLoading = true;
    }


    /**
     * The dialog shows a reason field, but its hint marks the reason as optional, so onRejected
     * can receive an empty reason.
     */
    public void onRejectClicked() {
        ConfirmDialogActivity_.intent(this)
                .message("Are you sure you want to reject this report?")
                .positiveText("Reject")
                .title("Reject Report")
                .requireReason(true)
                .reasonHint("Reason (Optional)")
                .startForResult(RequestCode.REJECT_REPORT);
    }

    public void onRejected(int resultCode, String reason) {
        if (resultCode != RESULT_OK) {
            return;
        }

        Request r = new Request(API.REJECT_REPORT);
        r.setShowFullScreenLoading(true);
        r.setQueryParams(getQueryParams());

        // The reason is sent as given, including when it is empty.
        ApiRejectBody rejectBody = new ApiRejectBody();
        rejectBody.setRejectNote(reason);

        r.setBody(rejectBody);
        request(r);
        EltezaApplication.reportListingLoading = true;
    }

    /**
     * Same shape as onHeaderNameResult, except that the body carries only the memo.
     */
    void onHeaderMemoResult(String memo, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }

        ApiUpdateReportBody body = new ApiUpdateReportBody();
        body.setMemo(memo);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(report.getId()));
        params.put("view", view);

        Request r = new Request(API.REPORT_UPDATE);
        r.setQueryParams(params);
        r.setBody(body);
        r.setShowFullScreenLoading(true);

        request(r);
        EltezaApplication.reportListingLoading = true;
    }

    /**
     * Custom field views are matched by type first. Everything else falls through to the id
     * switch, and an id not listed there is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof CustomFieldText) {
            // Edits are refused while the current report is not editable.
            if (!report.getProperties().isEditable()) {
                return;
            }
            CustomField field = ((CustomFieldText) v).getConfiguration();
            String currentValue = null;
            if (field.getTextValue() != null) currentValue = field.getTextValue().getValue();

            // The field id goes to the editor in params. onCustomFieldResult reads the same id key
            // back to know which field to update.
            HashMap<String, Object> customProperties = new HashMap<>();
            customProperties.put("id", field.getId());
            EditTextDialogActivity_.intent(this)
                    .title(field.getLabel())
                    .params(customProperties)
                    .value(currentValue)
                    .startForResult(RequestCode.CUSTOM_FIELD);
        } else if (v instanceof CustomFieldDropdown) {
            if (!report.getProperties().isEditable()) {
                return;
            }
            CustomField field = ((CustomFieldDropdown) v).getConfiguration();
            DropDownOptionSelectionActivity_.intent(this)
                    .configuration(field)
                    .selectedItem(field.getFieldDropDown())
                    .startForResult(RequestCode.DROPDOWN_OPTION_SELECTION);
        } else {
            switch (v.getId()) {
                // The name text and its edit icon trigger the same rename editor.
                case R.id.edit_icon:
                case R.id.report_name:
                    EditTextDialogActivity_
                            .intent(this)
                            .title("Report Name")
                            .value(report.getName())
                            .startForResult(RequestCode.UPDATE_REPORT_NAME);
                    break;
                case R.id.report_policy:
                    PolicySelectionActivity_.intent(this)
                            .policyList(report.getAssignablePolicy())
                            .selectedPolicyId(report.getPolicyId())
                            .startForResult(RequestCode.POLICY_SELECTION);
                    break;
                case R.id.report_memo:
                    EditTextDialogActivity_
                            .intent(this)
                            .title("Report Purpose")
                            .value(report.getMemo())
                            .startForResult(RequestCode.UPDATE_REPORT_MEMO);
                    break;
                case R.id.add_comment:
                    onCommentClicked();
                    break;
            }
        }
    }

    void onCustomFieldDropdownResult(CustomField.Option updatedOption, CustomField field, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }

        // A null option is sent as the string nil. Otherwise the option id is sent as text, so
        // field 12 with option 5 becomes the custom field entry 12 mapped to 5.
        String newOptionIdStr = "nil";
        if (updatedOption != null) newOptionIdStr = String.valueOf(updatedOption.getId());
        int fieldId = field.getId();

        ApiUpdateReportBody body = new ApiUpdateReportBody();
        HashMap<String, Object> customFields = new HashMap<>();
        customFields.put(String.valueOf(fieldId), newOptionIdStr);
        body.setCustomFields(customFields);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(report.getId()));
        params.put("view", view);

        Request request = new Request(API.REPORT_UPDATE);
        request.setQueryParams(params);
        request.setBody(body);
        request.setShowFullScreenLoading(true);

        request(request);
        EltezaApplication.reportListingLoading = true;
    }

    /**
     * Drops the result when the params lack the id that onClick stored. The cast unboxes the
     * Integer that autoboxing made from field.getId, so the id key must hold an Integer.
     */
    void onCustomFieldResult(String result, HashMap<String, Object> customFieldParams, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (customFieldParams == null || !customFieldParams.containsKey("id")) return;
        int fieldId = (int) customFieldParams.get("id");

        HashMap<String, Object> customFields = new HashMap<String, Object>();
        customFields.put(String.valueOf(fieldId), result);

        ApiUpdateReportBody body = new ApiUpdateReportBody();
        body.setCustomFields(customFields);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(report.getId()));
        params.put("view", view);

        Request request = new Request(API.REPORT_UPDATE);
        request.setQueryParams(params);
        request.setBody(body);
        request.setShowFullScreenLoading(true);

        request(request);
        EltezaApplication.reportListingLoading = true;
    }

    void onPolicySelectedResult(Policy policy, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Picking the policy the report already has sends nothing.
        if (report.getPolicyId() == policy.getId()) return;

        // A policy id of zero or less is sent as the string nil. For example, picking an entry
        // with id 0 while the report has policy 7 sends nil, and picking id 9 sends 9.
        String policyId = "nil";
        if (policy.getId() > 0) {
            policyId = String.valueOf(policy.getId());
        }

        ApiUpdateReportBody body = new ApiUpdateReportBody();
        body.setPolicyId(policyId);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(report.getId()));
        params.put("view", view);

        Request r = new Request(API.REPORT_UPDATE);
        r.setQueryParams(params);
        r.setBody(body);
        r.setShowFullScreenLoading(true);

        request(r);
        EltezaApplication.reportListingLoading = true;
    }

    /**
     * Central redraw path for loads and edit results. The list adapter, header views, comment
     * footer and custom field helper are each built on the first call and reused later, so
     * repeated calls refresh the content instead of adding more headers or footers.
     */
    public void setReport(Report report) {
        // Carry the current report's tax rates and state codes over to a new one sent without them
        if (report.getTaxRates() == null) report.setTaxRates(this.report.getTaxRates());
        if (report.getStateCodes() == null) report.setStateCodes(this.report.getStateCodes());

        this.report = report;
        if (report == null) {
            setup();
            return;
        }

        // Creates the adapter on the first call only; later calls swap in the new expense list and
        // notify the adapter.
        if (lv.getAdapter() == null) {
            adapter = new ReportDetailExpenseListAdapter(this, report.getExpenses());
            lv.setAdapter(adapter);

        } else {
            adapter.setExpenses(report.getExpenses());
            adapter.notifyDataSetChanged();
        }


        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.view_header_report_user, lv, false);
            lv.addHeaderView(headerView);
            tvReportName = (TextView) headerView.findViewById(R.id.report_name);
            tvReportId = (TextView) headerView.findViewById(R.id.report_id);
            vNameEditIcon = headerView.findViewById(R.id.edit_icon);
            tvReportName.setOnClickListener(this);
            vNameEditIcon.setOnClickListener(this);

            tvReportPolicy = (TextView) headerView.findViewById(R.id.report_policy);
            tvReportPolicy.setOnClickListener(this);
            ivReportPolicyEdit = (ImageView) headerView.findViewById(R.id.report_policy_edit);

            tvReportMemo = (TextView) headerView.findViewById(R.id.report_memo);
            tvReportMemo.setOnClickListener(this);
            ivReportMemoEdit = (ImageView) headerView.findViewById(R.id.report_memo_edit);

            tvDate = (TextView) headerView.findViewById(R.id.report_date);
            tvReportFrom = (TextView) headerView.findViewById(R.id.report_from);
            tvReportTo = (TextView) headerView.findViewById(R.id.report_to);
            tvReportFinanceTo = (TextView) headerView.findViewById(R.id.report_to_finance);
            tvReportStatus = (TextView) headerView.findViewById(R.id.report_status);
        }

        // Cleared first because the loop appends. Reviewer names are joined by commas with no
        // trailing comma: A, B and C become A,B,C, one name gets no comma, and a null array leaves
        // the text empty.
        tvReportFinanceTo.setText("");
        if (report.getArrayReViews() != null) {
            for (int i = 0; i < report.getArrayReViews().length; i++) {
                if (i < report.getArrayReViews().length - 1) {
                    tvReportFinanceTo.append(report.getArrayReViews()[i] + ",");
                } else {
                    tvReportFinanceTo.append(report.getArrayReViews()[i]);
                }
            }
        }


        // Added after the total footer from afterViews, so the comments render below the total.
        if (lvCommentsView == null) {
            commentView = LayoutInflater.from(this).inflate(R.layout.view_list, lv, false);
            lvCommentsView = (LinearLayout) commentView.findViewById(R.id.listView);
            lv.addFooterView(commentView);
            commentView.findViewById(R.id.add_comment).setOnClickListener(this);
        }

        // The adapter is kept across reports, and only its comment list is swapped.
        if (commentListAdapter == null) {
            commentListAdapter = new CommentListAdapter(this, report.getComments());
        } else {
            commentListAdapter.setComments(report.getComments());
        }
        // reloadComments needs lvCommentsView and the comment adapter, and loadCustomFields needs
        // headerView, so these calls must stay after the lazy setup above.
        reloadComments();
        loadCustomFields();


        setup();

    }

    /**
     * Clears the previous fields before loading so that repeated setReport calls do not stack
     * rows. The editable flag goes to the field views through the extra map. Click listeners are
     * attached only when the report is editable, so fields on a non-editable report never reach
     * onClick.
     */
    private void loadCustomFields() {
        llCustomFieldsRootView = (TableLayout) headerView.findViewById(R.id.table_layout);
        if (customFieldHelper == null) {
            customFieldHelper = new CustomFieldHelper(llCustomFieldsRootView, CustomFieldHelper.Base.REPORT);
        }
        customFieldHelper.removeAllCustomFields();
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put(CustomFieldText.EDITABLE, report.getProperties().isEditable());
        customFieldHelper.loadCustomFields(report.getCustomFields(), extraMap);
        if (report.getProperties().isEditable()) {
            for (BaseCustomField customField : customFieldHelper.getCustomFieldList()) {
                customField.setOnClickListener(this);
            }
        }
    }

    /**
     * Draws every adapter row straight into the LinearLayout, so the comments sit inside the outer
     * list's footer. All rows are rebuilt on each call, and no views are recycled.
     */
    private void reloadComments() {
        lvCommentsView.removeAllViews();
        for (int i = 0; i < commentListAdapter.getCount(); i++) {
            lvCommentsView.addView(commentListAdapter.getView(i, null, lvCommentsView));
        }
    }

    /**
     * Uses report, every header TextView and the total footer. It therefore works only after
     * afterViews has made the footer and setReport has bound the header.
     */
    private void setup() {
        tvTotalAmount.setText(report.getTotalAmount().getValue());
        tvReportName.setText(report.getName());
        tvReportId.setText(" " + String.valueOf(report.getId()));

        // A missing or empty date hides the date view instead of showing blank text.
        if (report.getDate() != null && !report.getDate().isEmpty()) {
            tvDate.setText(report.getDate());
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        tvReportFrom.setText(report.getUserName());

        if (report.getPolicyName() != null) {
            tvReportPolicy.setText(report.getPolicyName());
        } else {
            tvReportPolicy.setText("None");
        }


        if (!Validator.isStringEmpty(report.getMemo())) {
            tvReportMemo.setText(report.getMemo());
        } else {
            tvReportMemo.setText("   --");
        }


        // An empty manager name leaves the previous text in place rather than clearing it.
        if (!Validator.isStringEmpty(report.getManagerName())) {
            tvReportTo.setText(report.getManagerName());
        }
        tvReportStatus.setText(report.getStatus());
        updateMenu();
        setStatusBackground();
    }

    /**
     * Drives the permission-based UI from report.getProperties: the edit controls, the add-expense
     * view, six menu items and the footer. Properties and those menu items are used directly here,
     * so they must be non-null by the time setup runs.
     */
    private void updateMenu() {
        Report.Properties properties = report.getProperties();
        setEditable(properties.isEditable());
        showAddExpenseButton(properties.isAddExpenses());

        menuDelete.setVisible(properties.isDelete());
        menuSettlementConfirm.setVisible(properties.isSettlementConfirm());
        menuRetract.setVisible(properties.isRetract());
        menuTakeControl.setVisible(properties.isTakeControl());
        menuUnapprove.setVisible(properties.isUnapprove());
        menuSubmit.setVisible(properties.isSubmit());

        // The footer shows when either adding expenses or review is allowed, and each of its two
        // parts is then toggled by its own flag. When neither flag is set, the whole footer is
        // hidden.
        if (properties.isAddExpenses() || properties.isReview()) {
            layoutFooter.setVisibility(View.VISIBLE);

            if (properties.isAddExpenses()) {
                vAddExpense.setVisibility(View.VISIBLE);
            } else {
                vAddExpense.setVisibility(View.GONE);
            }
            if (properties.isReview()) {
                layoutReview.setVisibility(View.VISIBLE);
            } else {
                layoutReview.setVisibility(View.GONE);
            }
        } else {
            layoutFooter.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the view when adding is not allowed; otherwise it makes the view visible, changing
     * visibility only when it differs.
     */
    private void showAddExpenseButton(boolean addExpenses) {
        if (!addExpenses) {
            vAddExpense.setVisibility(View.GONE);
        } else if (vAddExpense.getVisibility() != View.VISIBLE) {
            vAddExpense.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A cancelled dialog and a declined confirmation both end without a request.
     */
    public void onSubmitConfirm(boolean confirmation, int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (!confirmation) {
            return;
        } else {
            requestSubmit();
        }
    }

    /**
     * Asks for confirmation as soon as one expense has at least one warning, and the loop stops at
     * the first such expense. With no warnings, or no expenses at all, the report is submitted
     * straight away.
     */
    public void submit() {
        ArrayList<Report.Expense> expenses = report.getExpenses();
        boolean shouldShowConfirm = false;
        for (Report.Expense expense : expenses) {
            if (expense.getWarnings().size() > 0) {
                shouldShowConfirm = true;
                break;
            }
        }
        if (shouldShowConfirm) {
            ConfirmDialogActivity_.intent(this)
                    .title("Pending violations")
                    .message("Are you sure you want to submit?\n\nThis report contains policy violations. Your manager will be able to see the same before approval.")
                    .positiveText("Submit")
                    .startForResult(RequestCode.SUBMIT_REPORT);
        } else {
            requestSubmit();
        }
    }

    /**
     * Shared by the direct path and the confirmed path; it sends id and view with no body.
     */
    private void requestSubmit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(report.getId()));
        params.put("view", view);

        Request r = new Request(API.SUBMIT_REPORT);
        r.setQueryParams(params);
        r.setShowFullScreenLoading(true);

        request(r);
        EltezaApplication.reportListingLoading = true;

    }

    /**
     * The screen closes only when onReportDeleteSuccess receives the delete success event, not
     * when the request is sent.
     */
    public void onDeleteClicked() {
        ConfirmDialogActivity_.intent(this)
                .message("Are you sure you want to delete this report?\n\nDeleting the report will not delete your expenses")
                .positiveText("Delete")
                .title("Cancel")
                .startForResult(RequestCode.DELETE_REPORT);
    }

    public void onReportDeleteConfirmed(int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }

        Request r = new Request(API.DELETE_REPORT);
        r.setShowFullScreenLoading(true);
        r.setQueryParams(getQueryParams());

        request(r);
        EltezaApplication.reportListingLoading = true;
    }

    @Subscribe
    public void onReportDeleteSuccess(ApiReportDelete.ApiReportDeleteSuccessEvent event) {
        finish();
    }

    /**
     * Take control, unapprove, settlement confirm and retract each send their request at once,
     * with no confirm dialog and no body, using the shared id and view parameters.
     */
    public void onTakeControl() {
        Request r = new Request(API.TAKE_CONTROL);
        r.setShowFullScreenLoading(true);
        r.setQueryParams(getQueryParams());

        request(r);
        EltezaApplication.reportListingLoading = true;
    }

    public void onUnapproveClicked() {
        Request r = new Request(API.UNAPPROVE_REPORT);
        r.setShowFullScreenLoading(true);
        r.setQueryParams(getQueryParams());

        request(r);
        EltezaApplication.reportListingLoading = true;
    }

    public void onSettlementConfirmClicked() {
        Request r = new Request(API.REPORT_SETTLMENT_CONFIRM);
        r.setShowFullScreenLoading(true);
        r.setQueryParams(getQueryParams());

        request(r);
        EltezaApplication.reportListingLoading = true;
    }

    /**
     * The toast for a successful retract comes from onRetractSuccess.
     */
    public void onRetractClicked() {
        Request r = new Request(API.RETRACT_REPORT);
        r.setShowFullScreenLoading(true);
        r.setQueryParams(getQueryParams());

        request(r);
        EltezaApplication.reportListingLoading = true;
    }

}
