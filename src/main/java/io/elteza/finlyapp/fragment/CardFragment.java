/*
 * Shows a form for adding money to, or withdrawing money from, a user's card. loadViews switches
 * between the unassigned text and the form, and shows each action button only when the matching
 * action set lists receiving cards. It runs once the views are bound and again on setUser. The
 * quick-add buttons raise the typed amount. The add and withdraw buttons open PaymentActivity for
 * a result, and a RESULT_OK return makes the hosting UserDetailActivity refresh.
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
 * Card: Add money to card, or withdraw from it.
 */
@EFragment(R.layout.fragment_add_money)
public class CardFragment extends DataControllerFragment {

    @ViewById(R.id.add_money_amount)
    EditText etAmount;

    @ViewById(R.id.card_unassigned_text)
    TextView tvCardUnassigned;

    @ViewById(R.id.parent)
    View parent;

    @ViewById(R.id.add_money_button)
    TextView btnAddMoney;

    @ViewById(R.id.withdraw_money_button)
    TextView btnWithdraw;

    /**
     * loadViews reads this without a null check, so it must be set from the fragment arguments or
     * by setUser before the views are bound.
     */
    User user;

    @Override
    @AfterViews
    public void afterViews() {
        super.afterViews();
        loadViews();
    }

    public void setUser(User user) {
        this.user = user;
        // Redraws at once, so the view fields must already be bound when this is called.
        loadViews();
    }

    protected void loadViews() {
        // A user without a card sees only the unassigned text, and the form is hidden.
        if (user.getCard() == null) {
            // Show unassigned view
            tvCardUnassigned.setVisibility(View.VISIBLE);
            parent.setVisibility(View.GONE);
        } else {
            if (tvCardUnassigned != null) {
                tvCardUnassigned.setVisibility(View.GONE);
            }
            parent.setVisibility(View.VISIBLE);
        }

        // The add button appears only if the credit actions list at least one receiving card. An
        // empty list hides it.
        if (user.getActions().getCreditActions().receivingCards().size() > 0) {
            btnAddMoney.setVisibility(View.VISIBLE);
        } else {
            btnAddMoney.setVisibility(View.GONE);
        }

        // The withdraw button follows the same rule, using the debit actions.
        if (user.getActions().getDebitActions().receivingCards().size() > 0) {
            btnWithdraw.setVisibility(View.VISIBLE);
        } else {
            btnWithdraw.setVisibility(View.GONE);
        }
    }

    @Click(R.id.add_50)
    protected void onAdd50() {
        addAmount(50.0);
    }

    @Click(R.id.add_100)
    protected void onAdd100() {
        addAmount(100.0);
    }

    @Click(R.id.add_500)
    protected void onAdd500() {
        addAmount(500.0);
    }

    /**
     * An empty field counts as 0. For example, "20" plus 50 becomes "70.0", because double
     * concatenation always writes a decimal part. Non-numeric text, such as a lone "." or "-",
     * counts as 0.
     */
    protected void addAmount(double addedAmount) {
        double amount = typedAmount() + addedAmount;
        etAmount.setText(amount + "");
    }

    /** The typed amount; an empty field or non-numeric text counts as 0. */
    private double typedAmount() {
        // Starting at 0 makes an empty field give 0 without parsing.
        double amount = 0;
        if (!Validator.isEditTextEmpty(etAmount)) {
            try {
                amount = Double.parseDouble(etAmount.getText().toString());
            } catch (NumberFormatException e) {
                amount = 0;
            }
        }
        return amount;
    }

    @Click(R.id.add_money_button)
    protected void onAddMoneyClicked() {
        // An empty or non-numeric field sends an amount of 0 to the payment screen.
        double amount = typedAmount();

        // A credit to the card, with the credit action set. The NEW_PAYMENT request code brings
        // the result back through onActivityResult, which calls onPaymentSuccess.
        PaymentActivity_.intent(this).view(view).targetUser(user).receivingAccount(PaymentActivity.Account.CARD)
            .action(PaymentActivity.Action.CREDIT)
            .actions(user.getActions().getCreditActions()).amount(amount).startForResult(RequestCode.NEW_PAYMENT);
    }

    @Click(R.id.withdraw_money_button)
    protected void onWithdrawMoneyClicked() {
        double amount = typedAmount();

        // Mirrors the add flow, but as a debit with the debit action set.
        PaymentActivity_.intent(this).view(view).targetUser(user).receivingAccount(PaymentActivity.Account.CARD)
            .action(PaymentActivity.Action.DEBIT)
            .actions(user.getActions().getDebitActions()).amount(amount).startForResult(RequestCode.NEW_PAYMENT);
    }

    public void onPaymentSuccess(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            // Fail
            return;
        }

        // Otherwise, refresh the user details.
        UserDetailActivity activity = (UserDetailActivity)getActivity();
        // The cast assumes the fragment is hosted by a UserDetailActivity.
        activity.refresh();
    }
}
