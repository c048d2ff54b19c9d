/*
 * Drives the money request detail screen under Robolectric through a request's whole life: created
 * from the home, edited, submitted, commented, retracted, deleted, forwarded by a manager, and
 * approved and paid by finance. Each test signs in as one user and opens the screen through
 * request() or from another screen. It acts through the inherited helpers, waits for the shown
 * status to change, then checks both the rows on screen and the JSON in backend.store, which is
 * only touched while holding its lock.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.ApproveActionSelectionActivity_;
import io.elteza.finlyapp.activity.DropDownOptionSelectionActivity_;
import io.elteza.finlyapp.activity.EditTextDialogActivity_;
import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.MoneyRequestDetailActivity_;
import io.elteza.finlyapp.activity.MoneyRequestPaymentConfirmDialogActivity_;
import io.elteza.finlyapp.activity.PaymentModeSelectionActivity_;
import io.elteza.finlyapp.activity.PaymentMoneyRequestActivity_;
import io.elteza.finlyapp.activity.PolicySelectionActivity_;
import io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldDropdown;
import io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldText;
import io.elteza.finlyapp.models.MoneyRequest;

public class MoneyRequestFlowTest extends ScreenTest {

    /**
     * Builds a request that carries only its id, parsed from a one-field JSON, so every other
     * value shown must be loaded by the screen; view names the viewer's role, and null opens the
     * requester's view. Returning only once the Add comment row is listed means callers start with
     * a loaded screen.
     */
    MoneyRequestDetailActivity_ request(int id, String view) {
        MoneyRequest r = new Gson().fromJson("{\"id\":" + id + "}", MoneyRequest.class);
        MoneyRequestDetailActivity_ d = launch(MoneyRequestDetailActivity_.class,
                MoneyRequestDetailActivity_.intent(RuntimeEnvironment.getApplication()).moneyRequest(r).view(view).get()).get();
        waitFor(() -> rows(list(d)).contains("Add comment"));
        return d;
    }

    static String status(Activity d) {
        return text(d, R.id.money_request_status);
    }

    /**
     * Returns a deep copy taken under the store's lock, so later store changes can't shift what a
     * test asserts on; null means no request has this id, which is how a deletion is checked.
     */
    JsonObject stored(int id) {
        synchronized (backend.store) {
            for (JsonObject m : backend.store.moneyRequests) if (m.get("id").getAsInt() == id) return m.deepCopy();
        }
        return null;
    }

    /** Types an amount into the row of the category. */
    static void amount(ListView lv, String category, String value) {
        // Rows come from the adapter rather than the ListView's children, so a row not laid out on
        // screen is still found; passing no view to reuse builds a fresh row view on each call.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            View name = v.findViewById(R.id.item_category);
            // Rows with no category name view are skipped; the first row whose name equals
            // category exactly takes the value, and none matching fails the test.
            if (name != null && ((TextView) name).getText().toString().equals(category)) {
                ((EditText) v.findViewById(R.id.item_amount)).setText(value);
                return;
            }
        }
        throw new AssertionError("no row for " + category);
    }

    /**
     * Leaves request id awaiting approval as the given user, so approval tests start from a
     * submitted request.
     */
    void submitAs(String email, int id) {
        signIn(email);
        MoneyRequestDetailActivity_ d = request(id, null);
        click(d, R.id.save_and_submit_button);
        waitFor(() -> status(d).equals("Awaiting Approval"));
    }

    // Job 26: create from the home, edit every field and two category amounts, save and submit, comment, retract.
    @Test
    public void createEditSubmitCommentAndRetract() {
        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        click(home, R.id.fab_create_money_request);
        // The new request's id is read back from its id field so the stored copy can be found
        // after submitting.
        MoneyRequestDetailActivity_ d = opened(home, MoneyRequestDetailActivity_.class);
        waitFor(() -> rows(list(d)).contains("Add comment"));
        int id = Integer.parseInt(text(d, R.id.money_request_id).trim());
        assertEquals("Open", status(d));

        // Each text field opens an edit dialog that answer() fills and returns; waiting on the
        // field's text makes sure the screen applied one edit before the next starts.
        click(d, R.id.money_request_name);
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "Chennai advance");
        waitFor(() -> text(d, R.id.money_request_name).equals("Chennai advance"));
        click(d, R.id.money_request_memo_text);
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "Hotel and taxi");
        waitFor(() -> text(d, R.id.money_request_memo_text).equals("Hotel and taxi"));
        // Pickers return their choice only when back() hands the picker's result to the detail
        // screen.
        click(d, R.id.money_request_policy);
        PolicySelectionActivity_ p = opened(d, PolicySelectionActivity_.class);
        tap(list(p), "Travel");
        back(d, p);
        waitFor(() -> text(d, R.id.money_request_policy).equals("Travel"));
        click(d, R.id.money_request_payment_mode);
        PaymentModeSelectionActivity_ pm = opened(d, PaymentModeSelectionActivity_.class);
        tap(list(pm), "Bank transfer");
        back(d, pm);
        waitFor(() -> text(d, R.id.money_request_payment_mode).equals("Bank transfer"));
        // The date is picked ten days ahead, and the same Calendar, formatted with %tF as
        // year-month-day, is later compared with the stored date.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 10);
        click(d, R.id.money_request_required_by_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field reads Not Set until a date arrives, so any other text means the pick was
        // applied.
        waitFor(() -> !text(d, R.id.money_request_required_by_date).equals("Not Set"));
        // Custom fields are found by view type in the table layout: the text field takes PRJ-9,
        // the dropdown takes Sales.
        find(d.findViewById(R.id.table_layout), CustomFieldText.class).performClick();
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "PRJ-9");
        waitFor(() -> rows(list(d)).contains("PRJ-9"));
        find(d.findViewById(R.id.table_layout), CustomFieldDropdown.class).performClick();
        DropDownOptionSelectionActivity_ o = opened(d, DropDownOptionSelectionActivity_.class);
        tap(list(o), "Sales");
        back(d, o);
        waitFor(() -> rows(list(d)).contains("Sales"));

        // Travel gets 1200 and Hotel 2000, so the total after submitting must be 1200 + 2000 =
        // 3200, shown as ₹ 3200.0 and stored as 3200.00.
        amount(list(d), "Travel", "1200");
        amount(list(d), "Hotel", "2000");
        click(d, R.id.save_and_submit_button);
        waitFor(() -> status(d).equals("Awaiting Approval"));
        String shown = rows(list(d));
        // The bars around each value match the separators in the rows() text, so a check hits a
        // whole row value, not part of one.
        for (String s : new String[]{"Chennai advance|", "|Hotel and taxi|", "|Travel|", "|Bank transfer|", "|Submitted on : ", "|Total: ₹ 3200.0|"}) {
            assertTrue(shown, shown.contains(s));
        }
        JsonObject m = stored(id);
        // Bank transfer is stored as payment mode id 2; the custom fields are stored by field id,
        // with the dropdown keeping a number instead of the Sales label.
        assertEquals("3200.00", m.getAsJsonObject("total_amount").get("value").getAsString());
        assertEquals(String.format("%tF", due), m.get("required_by_date").getAsString());
        assertEquals(2, m.getAsJsonObject("payment_mode").get("id").getAsInt());
        assertEquals("{\"21\":\"PRJ-9\",\"22\":221}", m.get("_cf").toString());
        assertFalse(shown(d, R.id.money_request_footer));

        // While awaiting approval the comment and retract items are used from the menu; retracting
        // brings back the save and submit button.
        menu(d, R.id.money_request_comments);
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "Need it by Friday");
        waitFor(() -> rows(list(d)).contains("Need it by Friday"));
        assertTrue(shadowOf(d).getOptionsMenu().findItem(R.id.money_request_menu_retract).isVisible());
        menu(d, R.id.money_request_menu_retract);
        waitFor(() -> status(d).equals("Retracted"));
        assertTrue(shown(d, R.id.save_and_submit_button));
    }

    // Job 26: an open money request is deleted.
    @Test
    public void deleteAnOpenOne() {
        signIn("asha@demo.in");
        MoneyRequestDetailActivity_ d = request(105, null);
        // Seeded request 105 is still editable by its requester, so delete is offered; after the
        // confirm, the screen finishing and stored() returning null show the deletion happened.
        assertTrue(shadowOf(d).getOptionsMenu().findItem(R.id.money_request_menu_delete).isVisible());
        menu(d, R.id.money_request_menu_delete);
        confirm(d, null);
        waitFor(d::isFinishing);
        assertEquals(null, stored(105));
    }

    // Jobs 27 and 28: the manager forwards, finance approves with credit and pays into the requester's wallet.
    @Test
    public void managerForwardsFinanceCreditsAndPays() {
        // The manager's approval moves the request to Processing at the finance stage and hides
        // the manager's review buttons.
        submitAs("asha@demo.in", 105);
        signIn("ravi@demo.in");
        MoneyRequestDetailActivity_ m = request(105, "manager");
        click(m, R.id.approve_button);
        confirm(m, null);
        waitFor(() -> status(m).equals("Processing"));
        assertFalse(shown(m, R.id.review_layout));

        signIn("meera@demo.in");
        // Approve and credit leads from the choice screen to the payment screen, whose footer
        // total for request 105 is ₹3500.00.
        MoneyRequestDetailActivity_ f = request(105, "finance_manager");
        click(f, R.id.approve_button);
        ApproveActionSelectionActivity_ choice = opened(f, ApproveActionSelectionActivity_.class);
        click(choice, R.id.approve_and_credit);
        PaymentMoneyRequestActivity_ pay = opened(choice, PaymentMoneyRequestActivity_.class);
        assertEquals("₹3500.00", text(pay, R.id.footer_total_amount));
        click(pay, R.id.initiating_account_company_credits);
        click(pay, R.id.receiving_account_elteza_money);
        click(pay, R.id.transfer_button);
        MoneyRequestPaymentConfirmDialogActivity_ ok = opened(pay, MoneyRequestPaymentConfirmDialogActivity_.class);
        ((EditText) ok.findViewById(R.id.password)).setText("secret1");
        ((EditText) ok.findViewById(R.id.note)).setText("Advance for Chennai");
        click(ok, R.id.ok_button);
        // Results are handed back innermost first: the confirm dialog to the payment screen, then
        // to the choice screen, then to the detail screen, so each parent gets a result only after
        // its own child answered.
        back(pay, ok);
        back(choice, pay);
        back(f, choice);
        waitFor(() -> status(f).equals("Credited"));
        assertTrue(rows(list(f)), rows(list(f)).contains("Advance for Chennai"));
        // Both sides of the 3500.00 transfer are checked: user 2's wallet balance and the
        // company's virtual account balance.
        synchronized (backend.store) {
            assertEquals("4300.00", backend.store.user(2).getAsJsonObject("wallet").get("balance").getAsString());
            assertEquals("46500.00", backend.store.company.getAsJsonObject("virtual_account").get("balance").getAsString());
        }
    }

    // Job 27: finance takes control at the manager's stage, approves forward, unapproves, rejects with a reason.
    @Test
    public void takeControlForwardUnapproveAndRejectWithAReason() {
        submitAs("asha@demo.in", 105);
        signIn("meera@demo.in");
        MoneyRequestDetailActivity_ f = request(105, "finance_manager");
        // Taking control of a request still at the manager's stage shows it as Processing; approve
        // and forward makes it Approved, and unapprove returns it to Processing.
        menu(f, R.id.money_request_menu_take_control);
        waitFor(() -> status(f).equals("Processing"));
        click(f, R.id.approve_button);
        ApproveActionSelectionActivity_ choice = opened(f, ApproveActionSelectionActivity_.class);
        click(choice, R.id.approve_and_forward);
        back(f, choice);
        waitFor(() -> status(f).equals("Approved"));
        menu(f, R.id.money_request_menu_unapprove);
        waitFor(() -> status(f).equals("Processing"));
        // The reject reason becomes its own row, and a rejected request offers only Comment.
        click(f, R.id.reject_button);
        confirm(f, "Travel is cancelled");
        waitFor(() -> status(f).equals("Rejected"));
        assertTrue(rows(list(f)).contains("|Travel is cancelled|"));
        assertEquals("Comment,", offered(f));
    }

    // What each status offers the requester, the manager and finance, as menu items and footer buttons;
    // an emptied name is refused and the old one stays.
    @Test
    public void actionsFollowTheStatusAndTheViewer() {
        signIn("asha@demo.in");
        MoneyRequestDetailActivity_ d = request(105, null);
        // An emptied name gets the app's bulleted message, and neither the store nor the field
        // takes the blank value.
        String name = text(d, R.id.money_request_name);
        click(d, R.id.money_request_name);
        answer(d, opened(d, EditTextDialogActivity_.class), R.id.dialog_edit_text, "");
        assertEquals("\u2022 Name can't be blank", error(d));
        assertEquals(name, stored(105).get("name").getAsString());
        assertEquals(name, text(d, R.id.money_request_name));

        // Each case is status id, stage, who signs in, view passed to the screen, and expected
        // labels as offered() lists them; e.g. status 2 at the manager stage gives the manager
        // Reject and Approve but finance only Take control.
        Object[][] cases = {
                {1, "manager", "asha@demo.in", null, "Comment,Submit,Delete,Save,Save and submit,"},
                {1, "manager", "ravi@demo.in", "manager", "Comment,"},
                {2, "manager", "asha@demo.in", null, "Comment,Retract,"},
                {2, "manager", "ravi@demo.in", "manager", "Comment,Reject,Approve,"},
                {2, "manager", "meera@demo.in", "finance_manager", "Comment,Take control,"},
                {2, "finance_manager", "ravi@demo.in", "manager", "Comment,"},
                {2, "finance_manager", "meera@demo.in", "finance_manager", "Comment,Reject,Approve,"},
                {3, "manager", "asha@demo.in", null, "Comment,Submit,Save,Save and submit,"},
                {4, "manager", "asha@demo.in", null, "Comment,Submit,Save,Save and submit,"},
                {5, "finance_manager", "meera@demo.in", "finance_manager", "Comment,Unapprove,"},
                {6, "finance_manager", "asha@demo.in", null, "Comment,"},
                {6, "finance_manager", "meera@demo.in", "finance_manager", "Comment,"},
        };
        // The first stored request is given the case's status and stage before the screen is
        // reopened, so it reads them fresh; the printed case names the failing row.
        for (Object[] c : cases) {
            synchronized (backend.store) {
                JsonObject m = backend.store.moneyRequests.get(0);
                m.getAsJsonObject("status").addProperty("id", (Integer) c[0]);
                m.addProperty("_stage", (String) c[1]);
            }
            signIn((String) c[2]);
            assertEquals(java.util.Arrays.toString(c), c[4], offered(request(105, (String) c[3])));
        }
    }

    // Job 28: a wrong password is refused with its message; then the credit goes to the requester's chosen card.
    @Test
    public void wrongPasswordIsRefusedThenTheCardIsCredited() {
        // The request is placed at status 2 and the finance stage directly, skipping submission
        // and manager approval.
        synchronized (backend.store) {
            JsonObject m = backend.store.moneyRequests.get(0);
            m.getAsJsonObject("status").addProperty("id", 2);
            m.addProperty("_stage", "finance_manager");
        }
        signIn("meera@demo.in");
        MoneyRequestDetailActivity_ f = request(105, "finance_manager");
        click(f, R.id.approve_button);
        ApproveActionSelectionActivity_ choice = opened(f, ApproveActionSelectionActivity_.class);
        click(choice, R.id.approve_and_credit);
        PaymentMoneyRequestActivity_ pay = opened(choice, PaymentMoneyRequestActivity_.class);
        click(pay, R.id.initiating_account_company_credits);
        click(pay, R.id.receiving_account_card);
        click(pay, R.id.transfer_button);
        MoneyRequestPaymentConfirmDialogActivity_ ok = opened(pay, MoneyRequestPaymentConfirmDialogActivity_.class);
        ((EditText) ok.findViewById(R.id.password)).setText("wrong");
        // A wrong password shows the bulleted Incorrect password message and leaves the dialog
        // open, so the right password is retried in the same dialog.
        click(ok, R.id.ok_button);
        assertEquals("\u2022 Incorrect password", error(ok));
        assertFalse(ok.isFinishing());
        ((EditText) ok.findViewById(R.id.password)).setText("secret1");
        click(ok, R.id.ok_button);
        back(pay, ok);
        back(choice, pay);
        back(f, choice);
        waitFor(() -> status(f).equals("Credited"));
        // The credit lands on the first stored card, leaving its balance at 3750.00.
        synchronized (backend.store) {
            assertEquals("3750.00", backend.store.cards.get(0).get("balance").getAsString());
        }
    }
}
