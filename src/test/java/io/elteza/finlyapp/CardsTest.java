/*
 * Drives a card's status switch and the passbook through the real screens against the test
 * backend, checking both the UI and the backend store. Each test signs in a seeded user, launches
 * HomeActivity_ and waits for the summary card before acting. Reads of backend.store take its
 * lock, as the test backend changes the store while answering the app's calls.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.JsonObject;

import org.junit.Test;

import io.elteza.finlyapp.activity.CardUpdateStatusDialogActivity_;
import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.PassbookActivity_;
import io.elteza.finlyapp.activity.UserDetailActivity_;
import io.elteza.finlyapp.fragment.UserSummaryFragment;

public class CardsTest extends TeamTestBase {

    private boolean cardActive() {
        synchronized (backend.store) {
            return backend.store.cards.get(0).get("active").getAsBoolean();
        }
    }

    /** Opens the employee's home and waits for the summary's card. */
    private View summaryCard(HomeActivity_ home) {
        View summary = fragment(home, UserSummaryFragment.class).getView();
        // The card row appears only after the summary loads, so this waits until the cards
        // container holds exactly one child.
        waitFor(() -> ((android.view.ViewGroup) summary.findViewById(R.id.cards_parent)).getChildCount() == 1);
        return child(summary, R.id.cards_parent, 0);
    }

    /** Flips the switch, fills the dialog it opens and hands the answer back. */
    private static void confirmSwitch(android.app.Activity screen, View switchView, String reason, String password) {
        switchView.performClick();
        Intent intent = waitForStart(screen, CardUpdateStatusDialogActivity_.class);
        CardUpdateStatusDialogActivity_ dialog = open(intent);
        View root = dialog.getWindow().getDecorView();
        // Blocking asks for a reason and unblocking does not, so a null reason means the reason
        // box must be hidden.
        assertEquals(reason != null ? View.VISIBLE : View.GONE, root.findViewById(R.id.dialog_reason_parent).getVisibility());
        if (reason != null) type(root, R.id.dialog_reason, reason);
        type(root, R.id.dialog_password, password);
        tap(root, R.id.ok_button);
        // answer, from the base class, hands the dialog's result back to the screen that started
        // it, which then sends the status change.
        answer(screen, intent, dialog);
    }

    @Test
    public void employeeBlocksCardFromSummaryAndAdminUnblocksIt() {
        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        View card = summaryCard(home);
        assertEquals("Active", text(card, R.id.suspend_status));
        confirmSwitch(home, card.findViewById(R.id.card_status), "lost", "secret1");
        // The summary is looked up again on each check because the card view may be rebuilt after
        // the change.
        waitFor(() -> text(summaryCard(home), R.id.suspend_status).equals("Blocked"));
        assertFalse(((Switch) summaryCard(home).findViewById(R.id.card_status)).isChecked());
        synchronized (backend.store) {
            assertEquals("lost", backend.store.cards.get(0).get("disable_note").getAsString());
        }

        // The admin signs in as a second user; the base-class helper detail opens Asha Rao's
        // detail screen.
        signIn("meera@demo.in");
        UserDetailActivity_ d = detail("admin", 2, "Asha Rao");
        assertEquals("Blocked", text(d, R.id.suspend_status));
        confirmSwitch(d, d.findViewById(R.id.card_status), null, "secret1");
        waitFor(() -> text(d, R.id.suspend_status).equals("Active"));
        assertTrue(cardActive());
    }

    @Test
    public void wrongPasswordLeavesTheCardActive() {
        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        Switch status = summaryCard(home).findViewById(R.id.card_status);
        // A wrong password must leave everything unchanged: the error is shown, the switch stays
        // on and the stored card stays active.
        confirmSwitch(home, status, "lost", "wrong");
        assertEquals("• Incorrect password", error(home));
        assertTrue(((Switch) summaryCard(home).findViewById(R.id.card_status)).isChecked());
        assertTrue(cardActive());
    }

    @Test
    public void passbookFromTheDrawerPagesTransactions() {
        // Twelve copies of the second seeded transaction get ids 900 to 911 and references POS0 to
        // POS11; only the last is cancelled.
        synchronized (backend.store) {
            for (int i = 0; i < 12; i++) {
                JsonObject t = backend.store.transactions.get(1).deepCopy();
                t.addProperty("id", 900 + i);
                t.addProperty("reference_id", "POS" + i);
                t.addProperty("cancelled", i == 11);
                backend.store.transactions.add(t);
            }
        }
        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        summaryCard(home);
        assertTrue(home.navigationView.getMenu().findItem(R.id.nav_passbook).isVisible());
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_passbook));
        PassbookActivity_ passbook = next(home, PassbookActivity_.class);
        ListView list = passbook.findViewById(R.id.listView);
        // The first page shows 10 rows.
        waitFor(() -> list.getAdapter() != null && list.getCount() == 10);
        // Selecting the last loaded row makes the list fetch the next page, growing it from 10 to
        // 14 rows.
        list.setSelection(9);
        waitFor(() -> list.getCount() == 14);

        // The last-added copy, POS11, heads the list, and its cancelled mark is shown.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("POS11", text(row, R.id.item_transaction_ref_id));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_transaction_cancelled).getVisibility());
        // The amount keeps the copied transaction's value, shown with a minus sign, the rupee
        // symbol and the currency code.
        assertEquals("-₹250.00 INR", text(row, R.id.item_transaction_amount));
        row = list.getAdapter().getView(1, row, list);
        assertEquals("POS10", text(row, R.id.item_transaction_ref_id));
        assertEquals(View.GONE, row.findViewById(R.id.item_transaction_cancelled).getVisibility());
    }
}
