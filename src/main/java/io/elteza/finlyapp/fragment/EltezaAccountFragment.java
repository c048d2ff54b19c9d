/*
 * Moves money into or out of the wallet of the user that the host screen supplies. setUser and
 * afterViews both lead to loadViews, which shows each button according to the user's credit and
 * debit actions. The amount chips add to the typed sum. Either button opens PaymentActivity for a
 * result, and a successful payment makes the host UserDetailActivity refresh. A user must be set
 * before the views are ready, because loadViews reads it without a null check.
 */
package io.elteza.finlyapp.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.PaymentActivity;
import io.elteza.finlyapp.activity.PaymentActivity_;
import io.elteza.finlyapp.activity.UserDetailActivity;
import io.elteza.finlyapp.models.User;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Validator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Elteza Money: Add money to the user's wallet, or withdraw from it.
 */
@EFragment(R.layout.fragment_withdraw)
public class EltezaAccountFragment extends DataControllerFragment {

    @ViewById(R.id.withdraw_money_amount)
    EditText etAmount;

    @ViewById(R.id.add_money_button)
    TextView btnAddMoney;

    @ViewById(R.id.withdraw_money_button)
    TextView btnWithdraw;

    User user;

    @Override
    @AfterViews
    public void afterViews() {
        super.afterViews();
        // Applies the user kept by setUser; user must already be set at this point.
        loadViews();
    }

    /**
     * The host passes each reloaded user here. Before the views exist (or after they are
     * destroyed) only the user is kept; afterViews applies it.
     */
    public void setUser(User user) {
        this.user = user;
        if (getView() != null) {
            // getView is null before the views exist and after they are destroyed, so this skips
            // the view update then.
            loadViews();
        }
    }

    /**
     * Each button shows only when its action list has a receiving wallet.
     */
    protected void loadViews() {
        // Both checks read the user's action lists without null checks, so user, its actions and
        // each list must be present.
        if (user.getActions().getCreditActions().receivingWallet() != null) {
            btnAddMoney.setVisibility(View.VISIBLE);
        } else {
            btnAddMoney.setVisibility(View.GONE);
        }

        if (user.getActions().getDebitActions().receivingWallet() != null) {
            btnWithdraw.setVisibility(View.VISIBLE);
        } else {
            btnWithdraw.setVisibility(View.GONE);
        }
    }

    @Click(R.id.withdraw_50)
    protected void onDebit50() {
        addAmount(50.0);
    }

    @Click(R.id.withdraw_100)
    protected void onDebit100() {
        addAmount(100.0);
    }

    @Click(R.id.withdraw_500)
    protected void onDebit500() {
        addAmount(500.0);
    }

    /**
     * An empty field counts as 0; the chip value is added to what is typed.
     */
    protected void addAmount(double addedAmount) {
        double amount = 0;
        if (!Validator.isEditTextEmpty(etAmount)) {
            try {
                // For example, typed text 20 with the 50 chip becomes 70.0. Text that does not
                // parse counts as 0, so the 100 chip then gives 100.0.
                amount = Double.parseDouble(etAmount.getText().toString());
            } catch (NumberFormatException e) {
                amount = 0;
            }
        }
        amount += addedAmount;
        // Concatenating the double always writes a decimal form, such as 100.0 rather than 100.
        etAmount.setText(amount + "");
    }

    @Click(R.id.add_money_button)
    protected void onAddMoneyClicked() {
        startPayment(PaymentActivity.Action.CREDIT);
    }

    @Click(R.id.withdraw_money_button)
    protected void onWithdrawMoneyClicked() {
        startPayment(PaymentActivity.Action.DEBIT);
    }

    /**
     * Request code 26 is the one EltezaAccountFragment_.onActivityResult routes to
     * onPaymentSuccess.
     */
    private void startPayment(PaymentActivity.Action action) {
        double amount = 0;
        if (!Validator.isEditTextEmpty(etAmount)) {
            // An empty field sends an amount of 0.
            amount = Double.parseDouble(etAmount.getText().toString());
        }

        // The action also decides which action list goes along: the credit actions for CREDIT and
        // the debit actions for DEBIT. view passes on this fragment's view value.
        PaymentActivity_.intent(this).view(view).targetUser(user).receivingAccount(PaymentActivity.Account.ELTEZA_MONEY)
            .action(action)
            .actions(action == PaymentActivity.Action.CREDIT ? user.getActions().getCreditActions() : user.getActions().getDebitActions())
            .amount(amount).startForResult(RequestCode.NEW_PAYMENT);
    }

    public void onPaymentSuccess(int resultCode) {
        // A cancelled or failed payment leaves the screen as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The cast requires the host to be UserDetailActivity.
        UserDetailActivity activity = (UserDetailActivity) getActivity();
        activity.refresh();
    }
}
