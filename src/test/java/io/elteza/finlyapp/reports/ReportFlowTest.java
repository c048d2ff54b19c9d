/*
 * Drives the report detail screen under Robolectric from creation through submission, approval,
 * rejection, settlement and deletion, checked against the JSON in backend.store. Tests often seed
 * the store first, putting expenses into a report with inReport() or setting a status directly.
 * They then sign in as the owner, the manager or finance and open the screen through report(),
 * which waits for the Total row. Actions go through clicks, menu items and started screens whose
 * results come back through back() or answer(). Each step waits on the shown status before rows,
 * menu items and stored fields are asserted, and the store is only touched while holding its lock.
 */
package io.elteza.finlyapp.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.AddExistingExpenseActivity_;
import io.elteza.finlyapp.activity.ConfirmDialogActivity_;
import io.elteza.finlyapp.activity.CreateExpenseActivity_;
import io.elteza.finlyapp.activity.DenyConfirmDialogActivity_;
import io.elteza.finlyapp.activity.DropDownOptionSelectionActivity_;
import io.elteza.finlyapp.activity.DropDownSelectionActivity_;
import io.elteza.finlyapp.activity.EditTextDialogActivity_;
import io.elteza.finlyapp.activity.ExpenseDetailDialogActivity_;
import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.PolicySelectionActivity_;
import io.elteza.finlyapp.activity.ReportDetailActivity_;
import io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldDropdown;
import io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldText;
import io.elteza.finlyapp.fragment.ReportListFragment;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsBaseFragment;
import io.elteza.finlyapp.models.Report;

public class ReportFlowTest extends ScreenTest {

    /**
     * Builds a report that carries only its id, so everything else must be loaded by the screen;
     * null view opens the owner's view. It returns once a Total row is listed, which callers take
     * as the load being finished.
     */
    ReportDetailActivity_ report(int id, String view) {
        Report r = new Gson().fromJson("{\"id\":" + id + "}", Report.class);
        ReportDetailActivity_ d = launch(ReportDetailActivity_.class,
                ReportDetailActivity_.intent(RuntimeEnvironment.getApplication()).report(r).view(view).get()).get();
        waitFor(() -> rows(list(d)).contains("Total"));
        return d;
    }

    /**
     * Returns a deep copy taken under the store's lock so later store changes can't alter it; null
     * means no report has this id, which is how deletion is checked.
     */
    JsonObject stored(int id) {
        synchronized (backend.store) {
            for (JsonObject r : backend.store.reports) if (r.get("id").getAsInt() == id) return r.deepCopy();
        }
        return null;
    }

    /** Add expense → "Add Existing Expense", picks the rows that show the merchants, and adds them. */
    void addExisting(ReportDetailActivity_ d, String... merchants) {
        // Item 1 of the add dialog opens the add-existing screen, whose adapter is only set once
        // its list exists; rows are picked by any text they show, such as an amount.
        chooseAdd(d, 1);
        AddExistingExpenseActivity_ a = opened(d, AddExistingExpenseActivity_.class);
        waitFor(() -> list(a).getAdapter() != null);
        for (String m : merchants) tap(list(a), m);
        menu(a, R.id.menu_add_expenses);
        back(d, a);
    }

    /**
     * The add view opens an AlertDialog list; the tests use item 0 for the create-expense screen
     * and item 1 for the add-existing one.
     */
    static void chooseAdd(ReportDetailActivity_ d, int item) {
        click(d, R.id.add_expense_view);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
    }

    /** Puts seeded expenses in a report, as adding them would. */
    void inReport(int report, int... expenseIds) {
        // Each stored expense whose id is listed gets report_id set to the report; listed ids with
        // no stored expense are ignored.
        synchronized (backend.store) {
            for (JsonObject e : backend.store.expenses) {
                for (int id : expenseIds) if (e.get("id").getAsInt() == id) e.addProperty("report_id", report);
            }
        }
    }

    static String status(ReportDetailActivity_ d) {
        return text(d, R.id.report_status);
    }

    /**
     * Leaves report id awaiting approval as the given user, so approval tests start from a
     * submitted report.
     */
    void submitAs(String email, int id) {
        signIn(email);
        ReportDetailActivity_ d = report(id, null);
        menu(d, R.id.report_menu_submit);
        waitFor(() -> status(d).equals("Awaiting Approval"));
    }

    // Job 20: create a report from the home and open it.
    @Test
    public void createFromHomeOpensTheNewReport() {
        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        click(home, R.id.fab_create_report);
        ReportDetailActivity_ d = opened(home, ReportDetailActivity_.class);
        waitFor(() -> rows(list(d)).contains("Total"));
        String shown = rows(list(d));
        assertTrue(shown, shown.startsWith("New Report|"));
        // The bars match the separators in the rows() text, so each check hits a whole row value:
        // status, people, policy, both custom fields, a zero total and the comment row.
        for (String s : new String[]{"|Open|", "|Asha Rao|Ravi Menon|", "|None|", "|Project code|", "|Cost centre|", "|0.00|", "|Add comment|"}) {
            assertTrue(shown, shown.contains(s));
        }
        assertTrue(shown(d, R.id.add_expense_view));
        assertFalse(shown(d, R.id.review_layout));
        assertTrue(shadowOf(d).getOptionsMenu().findItem(R.id.report_menu_submit).isVisible());
        assertTrue(shadowOf(d).getOptionsMenu().findItem(R.id.report_menu_delete).isVisible());
        assertFalse(shadowOf(d).getOptionsMenu().findItem(R.id.report_menu_retract).isVisible());
        // The new report is now in the store alongside the seeded ones, three in all.
        synchronized (backend.store) {
            assertEquals(3, backend.store.reports.size());
        }
    }

    // Job 21: edit name, memo, policy and the custom fields.
    @Test
    public void editNameMemoPolicyAndCustomFields() {
        signIn("asha@demo.in");
        ReportDetailActivity_ d = report(103, null);
        click(d, R.id.report_name);
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "Chennai trip");
        waitFor(() -> rows(list(d)).startsWith("Chennai trip|"));
        // The memo and policy edits are not waited on here; the later waits on the custom fields
        // come after them, and the final checks cover them.
        click(d, R.id.report_memo);
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "Client meetings");
        click(d, R.id.report_policy);
        PolicySelectionActivity_ p = opened(d, PolicySelectionActivity_.class);
        tap(list(p), "Travel");
        back(d, p);
        find(d.findViewById(R.id.table_layout), CustomFieldText.class).performClick();
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "PRJ-7");
        waitFor(() -> rows(list(d)).contains("PRJ-7"));
        find(d.findViewById(R.id.table_layout), CustomFieldDropdown.class).performClick();
        DropDownOptionSelectionActivity_ o = opened(d, DropDownOptionSelectionActivity_.class);
        tap(list(o), "Operations");
        back(d, o);
        waitFor(() -> rows(list(d)).contains("Operations"));
        String shown = rows(list(d));
        assertTrue(shown, shown.contains("|Travel|") && shown.contains("|Client meetings|"));
        JsonObject r = stored(103);
        assertEquals("Chennai trip", r.get("name").getAsString());
        assertEquals("Client meetings", r.get("memo").getAsString());
        // Travel is stored as policy id 1, and the dropdown stores a number instead of the
        // Operations label.
        assertEquals(1, r.get("policy_id").getAsInt());
        assertEquals("{\"21\":\"PRJ-7\",\"22\":222}", r.get("_cf").toString());
    }

    // Job 22: add existing expenses and hand a new one to the create screen; remove one.
    @Test
    public void addExpensesThenRemoveOne() {
        signIn("asha@demo.in");
        ReportDetailActivity_ d = report(103, null);
        addExisting(d, "450.00", "kms");
        // The two added expenses make the total 450.00 + 40.00 = 490.00.
        waitFor(() -> rows(list(d)).contains("490.00"));
        String shown = rows(list(d));
        assertTrue(shown, shown.contains("Meals") && shown.contains("Cafe Madras") && shown.contains("Travel"));

        chooseAdd(d, 0);
        Intent create = started(d, CreateExpenseActivity_.class);
        // The create screen receives the report itself as a serializable extra, so its id must
        // still be 103.
        assertEquals(103, ((Report) create.getSerializableExtra("report")).getId());

        tap(list(d), "Cafe Madras");
        ExpenseDetailDialogActivity_ pager = opened(d, ExpenseDetailDialogActivity_.class);
        // Pages are matched by expense id, so only expense 100's page has its remove button
        // pressed.
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (((ExpenseDetailsBaseFragment) f).getExpense().getId() == 100) {
                f.getView().findViewById(R.id.button_remove_from_report).performClick();
            }
        }
        // RESULT_OK shows the removal was done; idling the main looper for a second lets delayed
        // work run before back press finishes the pager and back() hands its result to the report.
        waitFor(() -> shadowOf(pager).getResultCode() == Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.onBackPressed();
        back(d, pager);
        waitFor(() -> !rows(list(d)).contains("Cafe Madras"));
        // With that expense gone the total drops from 490.00 to 40.00, and the stored expense no
        // longer carries a report_id.
        assertTrue(rows(list(d)).contains("|40.00|"));
        synchronized (backend.store) {
            assertFalse(backend.store.expenses.get(0).has("report_id"));
        }
    }

    // Job 23: submit (past the warnings confirm), comment, retract and delete.
    @Test
    public void submitCommentRetractAndDelete() {
        inReport(103, 100);
        synchronized (backend.store) {
            // Expense 100 is raised to 2500.00 and the report given the General policy, so
            // submitting meets the Pending violations confirm asserted below.
            backend.store.expenses.get(0).getAsJsonObject("amount").addProperty("value", "2500.00");
            backend.store.reports.get(0).addProperty("policy_id", 2);
            backend.store.reports.get(0).addProperty("policy_name", "General");
        }
        signIn("asha@demo.in");
        ReportDetailActivity_ d = report(103, null);
        menu(d, R.id.report_menu_submit);
        ConfirmDialogActivity_ c = opened(d, ConfirmDialogActivity_.class);
        assertEquals("Pending violations", text(c, R.id.dialog_title));
        click(c, R.id.ok_button);
        back(d, c);
        waitFor(() -> status(d).equals("Awaiting Approval"));
        // Once submitted, only retract is offered: submit, delete and the footer are hidden.
        assertTrue(item(d, R.id.report_menu_retract));
        assertFalse(item(d, R.id.report_menu_submit) || item(d, R.id.report_menu_delete) || shown(d, R.id.report_footer));

        menu(d, R.id.report_comments);
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "Receipts attached");
        waitFor(() -> rows(list(d)).contains("Receipts attached"));

        menu(d, R.id.report_menu_retract);
        waitFor(() -> status(d).equals("Retracted"));
        assertEquals("Report retracted", ShadowToast.getTextOfLatestToast());
        // Retracting shows a toast and offers submit and delete again.
        assertTrue(item(d, R.id.report_menu_submit) && item(d, R.id.report_menu_delete));

        menu(d, R.id.report_menu_delete);
        confirm(d, null);
        waitFor(d::isFinishing);
        assertEquals(null, stored(103));
        synchronized (backend.store) {
            // Deleting the report also clears report_id from its expense.
            assertFalse(backend.store.expenses.get(0).has("report_id"));
        }
    }

    // Job 24: the manager rejects one expense and approves; finance approves; the owner's list shows it.
    @Test
    public void managerRejectsAnExpenseAndApprovesThenFinanceApproves() {
        inReport(103, 100, 101);
        submitAs("asha@demo.in", 103);

        signIn("ravi@demo.in");
        ReportDetailActivity_ m = report(103, "manager");
        assertTrue(shown(m, R.id.approve_button) && shown(m, R.id.reject_button));
        tap(list(m), "Cafe Madras");
        ExpenseDetailDialogActivity_ pager = opened(m, ExpenseDetailDialogActivity_.class);
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            // Only expense 100's page is rejected; the reason typed into the deny dialog comes
            // back as the row "Rejected expense 100: Personal meal".
            if (((ExpenseDetailsBaseFragment) f).getExpense().getId() == 100) {
                f.getView().findViewById(R.id.expense_detail_reject).performClick();
            }
        }
        answer(pager, opened(pager, DenyConfirmDialogActivity_.class), R.id.dialog_edit_text, "Personal meal");
        waitFor(() -> shadowOf(pager).getResultCode() == Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.onBackPressed();
        back(m, pager);
        waitFor(() -> rows(list(m)).contains("Rejected expense 100: Personal meal"));
        // With expense 100 rejected, the total left is expense 101's 40.00.
        assertTrue(rows(list(m)), rows(list(m)).contains("|40.00|"));
        click(m, R.id.approve_button);
        confirm(m, null);
        waitFor(() -> status(m).equals("Processing"));
        // After the manager approves, finance's user is listed as the next approver and the
        // manager's review buttons are hidden.
        assertTrue(rows(list(m)).contains("|Meera Iyer|"));
        assertFalse(shown(m, R.id.review_layout));

        signIn("meera@demo.in");
        ReportDetailActivity_ f = report(103, "finance_manager");
        click(f, R.id.approve_button);
        confirm(f, null);
        waitFor(() -> status(f).equals("Approved"));

        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        // reportList() is null until the report list fragment has a view, so the null check must
        // come first.
        waitFor(() -> reportList(home) != null && rows(reportList(home)).contains("Approved"));
        assertTrue(rows(reportList(home)), rows(reportList(home)).contains("Client visit|Approved|"));
    }

    static ListView reportList(HomeActivity_ home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only a ReportListFragment with a view can give its ListView; otherwise null is
            // returned.
            if (f instanceof ReportListFragment && f.getView() != null) return f.getView().findViewById(R.id.listView);
        }
        return null;
    }

    // Job 24: a report the manager rejects with a reason is edited and submitted again.
    @Test
    public void rejectedWithAReasonIsEditedAndSubmittedAgain() {
        inReport(103, 101);
        submitAs("asha@demo.in", 103);
        signIn("ravi@demo.in");
        ReportDetailActivity_ m = report(103, "manager");
        click(m, R.id.reject_button);
        confirm(m, "Add the toll receipt");
        waitFor(() -> status(m).equals("Rejected"));
        assertFalse(shown(m, R.id.review_layout));

        signIn("asha@demo.in");
        ReportDetailActivity_ d = report(103, null);
        // The manager's reject reason is shown to the owner, who can still rename and submit
        // again.
        assertTrue(rows(list(d)).contains("|Add the toll receipt|"));
        click(d, R.id.report_name);
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "Client visit with tolls");
        waitFor(() -> rows(list(d)).startsWith("Client visit with tolls|"));
        menu(d, R.id.report_menu_submit);
        waitFor(() -> status(d).equals("Awaiting Approval"));
    }

    // The report's expense pages: the date picked on a page is that page's expense date.
    @Test
    public void eachExpensePageSetsItsOwnDate() {
        inReport(103, 100, 101);
        signIn("asha@demo.in");
        ReportDetailActivity_ d = report(103, null);
        tap(list(d), "Cafe Madras");
        ExpenseDetailDialogActivity_ pager = opened(d, ExpenseDetailDialogActivity_.class);
        androidx.viewpager.widget.ViewPager container = pager.findViewById(R.id.container);
        // Pages 0 and 1 are visited without smooth scrolling, and idling the main looper lets each
        // page's view exist before its date field is clicked.
        for (int p = 0; p < 2; p++) {
            container.setCurrentItem(p, false);
            shadowOf(Looper.getMainLooper()).idle();
            ExpenseDetailsBaseFragment f = (ExpenseDetailsBaseFragment) ((io.elteza.finlyapp.adapter.PagerAdapter) container.getAdapter()).getItem(p);
            f.getView().findViewById(R.id.date_parent).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2024, 0, 10 + p);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The picker's month 0 is January, stored as 1 without padding: page 0 gives 2024-1-10
            // and page 1 gives 2024-1-11, each on that page's own expense.
            assertEquals("2024-1-" + (10 + p), f.getExpense().getsDate());
        }
    }

    // The report's GST states and rates reach the expense pages, where a GST expense picks its rate.
    @Test
    public void gstRatesOfTheReportReachTheExpensePage() {
        inReport(103, 100);
        synchronized (backend.store) {
            // Expense 100 is moved to a category with gst_applicable true, so its page offers a
            // GST rate field.
            backend.store.expenses.get(0).add("category", new Gson().fromJson("{\"id\":3,\"name\":\"Hotel\",\"gst_applicable\":true}", JsonObject.class));
        }
        signIn("asha@demo.in");
        ReportDetailActivity_ d = report(103, null);
        tap(list(d), "Cafe Madras");
        ExpenseDetailDialogActivity_ pager = opened(d, ExpenseDetailDialogActivity_.class);
        View page = pager.getSupportFragmentManager().getFragments().get(0).getView();
        page.findViewById(R.id.expense_gst_rate_parent).performClick();
        Intent rates = started(pager, DropDownSelectionActivity_.class);
        // The rate picker is started with the rates 5, 12, 18 and 28 as its itemList extra.
        assertEquals("[5, 12, 18, 28]", String.valueOf(rates.getSerializableExtra("itemList")));
    }

    // Job 24: finance takes control at the manager's stage, approves, unapproves; confirms a settlement.
    @Test
    public void takeControlUnapproveAndSettlementConfirm() {
        inReport(103, 101);
        submitAs("asha@demo.in", 103);
        signIn("meera@demo.in");
        ReportDetailActivity_ f = report(103, "finance_manager");
        // Taking control at the manager's stage shows Processing; approving makes it Approved, and
        // unapprove returns it to Processing with approve offered again.
        menu(f, R.id.report_menu_take_control);
        waitFor(() -> status(f).equals("Processing"));
        click(f, R.id.approve_button);
        confirm(f, null);
        waitFor(() -> status(f).equals("Approved"));
        menu(f, R.id.report_menu_unapprove);
        waitFor(() -> status(f).equals("Processing"));
        assertTrue(shown(f, R.id.approve_button));

        // Report 104 is opened by finance for a settlement confirm, after which only Comment is
        // offered.
        ReportDetailActivity_ settled = report(104, "finance_manager");
        menu(settled, R.id.report_menu_settlement_confirm);
        waitFor(() -> status(settled).equals("Settlement Confirmed"));
        assertEquals("Comment,", offered(settled));
    }

    // What each status offers the owner, the manager and finance, as menu items and footer buttons.
    @Test
    public void actionsFollowTheStatusAndTheViewer() {
        inReport(103, 101);
        // Each case is status id, stage, who signs in, view passed to the screen and expected
        // labels as offered() lists them.
        Object[][] cases = {
                {1, "manager", "asha@demo.in", null, "Comment,Submit,Delete,Add expense,"},
                {1, "manager", "ravi@demo.in", "manager", "Comment,"},
                {2, "manager", "asha@demo.in", null, "Comment,Retract,"},
                {2, "manager", "ravi@demo.in", "manager", "Comment,Reject,Approve,"},
                {2, "manager", "meera@demo.in", "finance_manager", "Comment,Take control,"},
                {2, "finance_manager", "ravi@demo.in", "manager", "Comment,"},
                {2, "finance_manager", "meera@demo.in", "finance_manager", "Comment,Reject,Approve,"},
                {3, "manager", "asha@demo.in", null, "Comment,Submit,Delete,Add expense,"},
                {4, "manager", "asha@demo.in", null, "Comment,Submit,Delete,Add expense,"},
                {5, "finance_manager", "asha@demo.in", null, "Comment,"},
                {5, "finance_manager", "meera@demo.in", "finance_manager", "Comment,Unapprove,"},
                {6, "finance_manager", "meera@demo.in", "finance_manager", "Comment,Confirm settlement,"},
        };
        // Indexed by status id, so 1 is Open and 6 is Settled.
        String[] names = {"", "Open", "Awaiting Approval", "Retracted", "Rejected", "Approved", "Settled"};
        for (Object[] c : cases) {
            int st = (Integer) c[0];
            synchronized (backend.store) {
                JsonObject r = backend.store.reports.get(0);
                r.addProperty("report_status_id", st);
                r.addProperty("_stage", (String) c[1]);
                // Status 2 at the finance stage is named Processing, as after a manager's
                // approval; e.g. {2, finance_manager} gives Processing and {5, ...} gives
                // Approved.
                r.addProperty("status_name", st == 2 && c[1].equals("finance_manager") ? "Processing" : names[st]);
            }
            signIn((String) c[2]);
            // The screen is reopened per case so it reads the new status, and the printed case
            // names the failing row.
            assertEquals(java.util.Arrays.toString(c), c[4], offered(report(103, (String) c[3])));
        }
    }

    // A refused action shows its message: the app's own check, and the stand-in's refusal.
    @Test
    public void refusedActionsShowTheirMessage() {
        signIn("asha@demo.in");
        ReportDetailActivity_ d = report(103, null);
        menu(d, R.id.report_menu_submit);
        // With no expenses the app refuses to submit with its own bulleted message, and the status
        // stays Open.
        assertEquals("\u2022 Report has no expenses", error(d));
        assertEquals("Open", status(d));

        synchronized (backend.store) {
            // The report is placed at status 2 with no expenses, so the manager's approve is
            // refused by the backend with a message that has no bullet.
            backend.store.reports.get(0).addProperty("report_status_id", 2);
            backend.store.reports.get(0).addProperty("status_name", "Awaiting Approval");
        }
        signIn("ravi@demo.in");
        ReportDetailActivity_ m = report(103, "manager");
        click(m, R.id.approve_button);
        assertEquals("You can not approve a Report with blank expense list", error(m));
    }
}
