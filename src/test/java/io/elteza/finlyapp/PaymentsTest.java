/*
 * Exercises money movements from the admin's user detail screen and from the employee's home: card
 * credit and withdrawal, wallet credit, a personal transfer and refused transfers. `pay` and
 * `refused` carry a transfer through the payment screen and its password confirmation. `pay` then
 * hands each result back, and every test waits for the new balance on the calling screen. Balances
 * are checked in the UI, in the passbook and in the backend store.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.PassbookActivity_;
import io.elteza.finlyapp.activity.PaymentActivity;
import io.elteza.finlyapp.activity.PaymentActivity_;
import io.elteza.finlyapp.activity.PaymentConfirmDialogActivity_;
import io.elteza.finlyapp.activity.UserDetailActivity_;
import io.elteza.finlyapp.fragment.CardFragment;
import io.elteza.finlyapp.fragment.EltezaAccountFragment;
import io.elteza.finlyapp.fragment.UserSummaryFragment;

public class PaymentsTest extends TeamTestBase {

    /** Picks the account rows, transfers, confirms with the password and hands both results back. */
    static void pay(android.app.Activity from, Intent paymentIntent, PaymentActivity_ payment, int initiatingRow,
                    int receivingRow, String amount, String toast) {
        tap(payment.getWindow().getDecorView(), initiatingRow);
        // A `receivingRow` of 0 skips the receiving pick, a null `amount` keeps the prefilled one,
        // and a null `toast` skips the toast check.
        if (receivingRow != 0) tap(payment.getWindow().getDecorView(), receivingRow);
        if (amount != null) type(payment.getWindow().getDecorView(), R.id.amount, amount);
        tap(payment.getWindow().getDecorView(), R.id.transfer_button);
        Intent confirmIntent = waitForStart(payment, PaymentConfirmDialogActivity_.class);
        PaymentConfirmDialogActivity_ confirm = open(confirmIntent);
        type(confirm.getWindow().getDecorView(), R.id.password, "secret1");
        tap(confirm.getWindow().getDecorView(), R.id.ok_button);
        waitFor(confirm::isFinishing);
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Results go back innermost first: the payment screen gets the confirmation's result
        // before the caller gets the payment's result.
        answer(payment, confirmIntent, confirm);
        answer(from, paymentIntent, payment);
    }

    @Test
    public void adminCreditsAndWithdrawsFromEmployeeCardSeenInBalanceAndPassbook() {
        signIn("meera@demo.in");
        UserDetailActivity_ d = detail("admin", 2, "Asha Rao");
        View card = fragment(d, CardFragment.class).getView();
        // The preset adds 500, taking the card from 250 to 750.
        tap(card, R.id.add_500);
        tap(card, R.id.add_money_button);
        Intent credit = waitForStart(d, PaymentActivity_.class);
        pay(d, credit, open(credit), R.id.initiating_account_company_credits, 0, null, "Credit Success");
        waitFor(() -> text(d, R.id.card_balance).equals("₹ 750.00"));

        // Withdrawing 100 takes the card to 650. The company credits go 50000 - 500 + 100 = 49600,
        // which matches the figure in the store.
        type(card, R.id.add_money_amount, "100");
        tap(card, R.id.withdraw_money_button);
        Intent debit = waitForStart(d, PaymentActivity_.class);
        pay(d, debit, open(debit), R.id.initiating_account_company_credits, 0, null, "Debit Success");
        waitFor(() -> text(d, R.id.card_balance).equals("₹ 650.00"));
        synchronized (backend.store) {
            assertEquals("49600.00", backend.store.company.getAsJsonObject("virtual_account").get("balance").getAsString());
        }

        signIn("asha@demo.in");
        PassbookActivity_ passbook = launch(PassbookActivity_.class, new Intent()).get();
        ListView list = passbook.findViewById(R.id.listView);
        // Asha's passbook now holds 4 rows, newest first, so the 100 debit comes before the 500
        // credit.
        waitFor(() -> list.getAdapter() != null && list.getCount() == 4);
        assertEquals("-₹100.00 INR", text(list.getAdapter().getView(0, null, list), R.id.item_transaction_amount));
        assertEquals("₹500.00 INR", text(list.getAdapter().getView(1, null, list), R.id.item_transaction_amount));
    }

    @Test
    public void walletTabCreditsTheEmployeesEltezaMoney() {
        signIn("meera@demo.in");
        UserDetailActivity_ d = detail("admin", 2, "Asha Rao");
        View wallet = fragment(d, EltezaAccountFragment.class).getView();
        tap(wallet, R.id.withdraw_100);
        tap(wallet, R.id.add_money_button);
        Intent intent = waitForStart(d, PaymentActivity_.class);
        PaymentActivity_ payment = open(intent);
        // the receiving row is the employee's wallet, not the payer's
        assertEquals("800.0", text(payment, R.id.receiving_account_elteza_money_balance));
        // The preset fills the amount field, so `pay` gets null and keeps that amount. The wallet
        // then reads 800 + 100 = 900.
        assertEquals("100.0", text(payment, R.id.amount));
        pay(d, intent, payment, R.id.initiating_account_company_credits, 0, null, "Credit Success");
        waitFor(() -> text(d, R.id.wallet_balance).equals("₹ 900.00"));
    }

    @Test
    public void personalTransferRefreshesTheSummary() {
        signIn("asha@demo.in");
        ActivityController<HomeActivity_> c = launch(HomeActivity_.class, new Intent());
        HomeActivity_ home = c.get();
        View summary = fragment(home, UserSummaryFragment.class).getView();
        waitFor(() -> summary.findViewById(R.id.personal_transfer_view).getVisibility() == View.VISIBLE);
        tap(summary, R.id.transfer_funds_to_card_from_wallet);
        Intent intent = waitForStart(home, PaymentActivity_.class);
        // The extra sent with the start marks the transfer as a personal one.
        assertEquals(PaymentActivity.Action.PERSONAL_TRANSFER, intent.getSerializableExtra("action"));
        // Pausing before the payment and resuming after it puts the home through a resume. The
        // summary is then expected to show wallet 800 - 200 = 600 and first card 250 + 200 = 450.
        c.pause();
        pay(home, intent, open(intent), R.id.initiating_account_elteza_money, R.id.receiving_account_card, "200", null);
        c.resume();
        waitFor(() -> text(summary, R.id.wallet_balance).equals("₹ 600.00"));
        assertEquals("₹ 450.00", text(child(summary, R.id.cards_parent, 0), R.id.card_balance));
    }

    /** Transfers from the company credits with this amount and password; the error the user is shown. */
    static String refused(PaymentActivity_ p, String amount, String password) {
        type(p.getWindow().getDecorView(), R.id.amount, amount);
        tap(p.getWindow().getDecorView(), R.id.transfer_button);
        // No result is handed back here, so `p` stays open for the next call.
        PaymentConfirmDialogActivity_ confirm = next(p, PaymentConfirmDialogActivity_.class);
        type(confirm.getWindow().getDecorView(), R.id.password, password);
        tap(confirm.getWindow().getDecorView(), R.id.ok_button);
        // Returns the message shown on the confirmation screen.
        return error(confirm);
    }

    @Test
    public void refusedTransfersShowTheirReason() {
        signIn("meera@demo.in");
        UserDetailActivity_ d = detail("admin", 2, "Asha Rao");
        tap(fragment(d, CardFragment.class).getView(), R.id.add_money_button);
        PaymentActivity_ p = next(d, PaymentActivity_.class);
        tap(p.getWindow().getDecorView(), R.id.transfer_button);
        // The local checks fire in this order, each before any confirmation opens: no account
        // selected, blank amount, zero, and then a non-number such as ".".
        assertEquals("Initiating account has not been selected", error(p));
        tap(p.getWindow().getDecorView(), R.id.initiating_account_company_credits);
        tap(p.getWindow().getDecorView(), R.id.transfer_button);
        assertEquals("Amount cannot be blank", error(p));
        type(p.getWindow().getDecorView(), R.id.amount, "0");
        tap(p.getWindow().getDecorView(), R.id.transfer_button);
        assertEquals("Amount cannot be equal to 0", error(p));
        type(p.getWindow().getDecorView(), R.id.amount, ".");
        tap(p.getWindow().getDecorView(), R.id.transfer_button);
        assertEquals("Amount is not a valid number", error(p));

        // These are server refusals: 60000 is more than the 50000 in credits, 9600 is more than
        // the 9500 eligibility, and a wrong password is refused even for 10.
        assertEquals("• Insufficient balance in Company Credits: ₹50000.00 available", refused(p, "60000", "secret1"));
        assertEquals("• Amount exceeds the card's available eligibility of ₹9500.00", refused(p, "9600", "secret1"));
        assertEquals("• Incorrect password", refused(p, "10", "wrong"));
        synchronized (backend.store) {
            // Blocking the card in the store makes the next small transfer with the right password
            // fail on the card's state.
            backend.store.cards.get(0).addProperty("active", false);
        }
        assertEquals("• Expense Card (XXXX XXXX XXXX 1234) is blocked", refused(p, "10", "secret1"));
        synchronized (backend.store) {
            // The card is still at 250.00, so none of the refused transfers moved money.
            assertEquals("250.00", backend.store.cards.get(0).get("balance").getAsString());
        }
    }
}
