/*
 * Drives a money transfer screen for three actions: crediting a target user, debiting them, or
 * moving money between the current user's own accounts. afterViews decides whether the transfer is
 * personal and picks the target user, loadViews sets labels, colours and layout order for the
 * action, and loadActions shows the balances that TransferAction offers and pre-checks the radio
 * buttons. Paired click and check-change handlers keep one account type checked per side, and in
 * personal mode they keep the two sides from matching. onTransferClicked turns the checked buttons
 * into account strings, validates them with the amount, and opens the confirmation screen for a
 * result; onPaymentConfirmed closes this screen with RESULT_OK when that result is OK.
 */
package io.elteza.finlyapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.TransferAction;
import io.elteza.finlyapp.models.User;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Validator;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentActivity extends DataControllerActivity {

    //Views
    RadioButton cbReceivingEltezaMoney;
    RadioButton cbReceivingCompanyCredits;
    RadioButton cbReceivingCard;
    RadioButton cbInitiatingEltezaMoney;
    RadioButton cbInitiatingCompanyCredits;
    RadioButton cbInitiatingCard;

    ViewGroup vgRecipient;
    ViewGroup vgAmount;

    TextView tvRecipientLabel;
    TextView tvRecipientName;
    TextView tvRecipientEmail;
    TextView tvRecipientMobileNumber;

    TextView tvInitiatingAccountLabel;
    ViewGroup initiatingCompanyCreditsParent;
    TextView tvInitiatingCompanyCreditsBalance;
    ViewGroup initiatingWalletParent;
    TextView tvInitiatingWalletBalance;
    ViewGroup initiatingCardParent;
    TextView tvInitiatingCardBalance;

    TextView tvReceivingAccountLabel;
    ViewGroup receivingCompanyCreditsParent;
    TextView tvReceivingCompanyCreditsBalance;
    ViewGroup receivingWalletParent;
    TextView tvReceivingWalletBalance;
    ViewGroup receivingCardParent;
    TextView tvReceivingCardBalance;

    TextView btnTransfer;

    TextView tvFooterTotalAmount;
    EditText etAmount;


    //Variables
    double amount = 0;

    /**
     * Preselected account types that loadActions turns into checked radio buttons; null leaves
     * that side unchecked.
     */
    Account initiatingAccount = null;
    Account receivingAccount = null;

    /**
     * Also switched on in afterViews when action is PERSONAL_TRANSFER; it makes the current user
     * the target and bars the same account type on both sides.
     */
    boolean personalTransfer = false;

    /**
     * Supplies every available account and its balance; it must be non-null before loadActions or
     * onTransferClicked run.
     */
    TransferAction actions;

    Action action = null;

    /**
     * Shown in the recipient block and passed on to the confirmation screen; in personal mode
     * afterViews replaces it with the current user.
     */
    User targetUser;

    /**
     * Holds the account sections; DEBIT reorders its children in loadViews.
     */
    LinearLayout vgAccountSelection;
    LinearLayout vgReceivingAccountParent;
    View vReceivingAccountDivider;
    View rootView;

    @Override
    public void afterViews() {
        super.afterViews();

        rootView.requestFocus();

        // This only ever turns personalTransfer on; a value that is already true stays true for
        // any action.
        if (action != null && action == Action.PERSONAL_TRANSFER)
            personalTransfer = true;

        if (personalTransfer) {
            targetUser = UserProfileUtils.getUser();
            vgRecipient.setVisibility(View.GONE);
        } else {
            // CREDIT and DEBIT need a target; without one the activity finishes, and the return
            // skips loadViews, which reads targetUser.
            if (targetUser == null) {
                finish();
                return;
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadViews();
    }




    protected void loadViews() {
        if (action == null)
            finish();

        loadUser(targetUser);

        // Prefills only a positive amount, shown as the double's text, e.g. 250 appears as
        // "250.0"; zero or less leaves the field as the layout has it.
        if (amount > 0) {
            etAmount.setText(String.valueOf(amount));
        }

        // Each action sets the title, the button colour and text, and both side labels; an action
        // outside these three changes none of them.
        if (action == Action.CREDIT) {
            setLabel("Credit");
            btnTransfer.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_button));
            btnTransfer.setText("Transfer");
            tvInitiatingAccountLabel.setText("From Your Account");
            tvReceivingAccountLabel.setText("To " + targetUser.getName() + "'s Account");
        } else if (action == Action.DEBIT) {
            setLabel("Debit");
            btnTransfer.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
            btnTransfer.setText("Withdraw");
            // Remove then insert at index 0, divider first and parent second, gives the order
            // [receiving parent, divider, ...], so the target's "From" account sits above "To Your
            // Account".
            vgAccountSelection.removeView(vReceivingAccountDivider);
            vgAccountSelection.addView(vReceivingAccountDivider, 0);
            vgAccountSelection.removeView(vgReceivingAccountParent);
            vgAccountSelection.addView(vgReceivingAccountParent, 0);
            tvReceivingAccountLabel.setText("From " + targetUser.getName() + "'s Account");
            tvInitiatingAccountLabel.setText("To Your Account");
        } else if (action == Action.PERSONAL_TRANSFER) {
            setLabel("Personal Transfer");
            btnTransfer.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_button));
            btnTransfer.setText("Transfer");
            tvInitiatingAccountLabel.setText("From Your Account");
            tvReceivingAccountLabel.setText("To Your Account");
        }

        loadActions();
    }

    public void loadActions() {
        TransferAction.Account initiatingCreditsAccount = actions.initiatingVirtualAccount();
        TransferAction.Account initiatingWalletAccount =  actions.initiatingWallet();
        ArrayList<TransferAction.Account> initiatingCardAccounts =  actions.initiatingCards();
        TransferAction.Account receivingCreditsAccount = actions.receivingVirtualAccount();
        TransferAction.Account receivingWalletAccount = actions.receivingWallet();
        ArrayList<TransferAction.Account> receivingCardAccounts =  actions.receivingCards();

        // Sections are only made visible here, never hidden, so an absent account keeps the
        // visibility the layout gives it.
        if (initiatingCreditsAccount != null) {
            initiatingCompanyCreditsParent.setVisibility(View.VISIBLE);
            tvInitiatingCompanyCreditsBalance.setText(String.valueOf(initiatingCreditsAccount.getBalance()));

        }

        if (initiatingWalletAccount != null) {
            initiatingWalletParent.setVisibility(View.VISIBLE);
            tvInitiatingWalletBalance.setText(String.valueOf(initiatingWalletAccount.getBalance()));
        }

        if (initiatingCardAccounts != null && initiatingCardAccounts.size() > 0) {
            initiatingCardParent.setVisibility(View.VISIBLE);
            // Only the first card is shown, and onTransferClicked also uses only that first card.
            tvInitiatingCardBalance.setText(String.valueOf(initiatingCardAccounts.get(0).getBalance()));
        }

        if (receivingCreditsAccount != null) {
            receivingCompanyCreditsParent.setVisibility(View.VISIBLE);
            tvReceivingCompanyCreditsBalance.setText(String.valueOf(receivingCreditsAccount.getBalance()));
        }

        if (receivingWalletAccount != null) {
            receivingWalletParent.setVisibility(View.VISIBLE);
            tvReceivingWalletBalance.setText(String.valueOf(receivingWalletAccount.getBalance()));
        }

        if (receivingCardAccounts != null && receivingCardAccounts.size() > 0) {
            receivingCardParent.setVisibility(View.VISIBLE);
            tvReceivingCardBalance.setText(String.valueOf(receivingCardAccounts.get(0).getBalance()));
        }

        if (initiatingAccount != null) {
            switch (initiatingAccount) {
                case ELTEZA_MONEY:
                    cbInitiatingEltezaMoney.setChecked(true);
                    break;
                case VIRTUAL_ACCOUNT:
                    cbInitiatingCompanyCredits.setChecked(true);
                    break;
                case CARD:
                    cbInitiatingCard.setChecked(true);
                    break;
            }
        }

        if (receivingAccount != null) {
            switch (receivingAccount) {
                case ELTEZA_MONEY:
                    cbReceivingEltezaMoney.setChecked(true);
                    break;
                case VIRTUAL_ACCOUNT:
                    cbReceivingCompanyCredits.setChecked(true);
                    break;
                case CARD:
                    cbReceivingCard.setChecked(true);
                    break;
            }
        }

    }


    public void onAmountChanged() {
        // This local shadows the field. An empty input shows ₹0; otherwise the raw text is shown
        // unparsed, e.g. "12.5" shows ₹12.5 and "abc" shows ₹abc.
        String amount = "0";
        if (!Validator.isEditTextEmpty(etAmount)) {
            amount = etAmount.getText().toString();
        }

        tvFooterTotalAmount.setText("₹" + amount);
    }



    protected void loadUser(User targetUser) {
        // targetUser must be non-null; in personal mode this fills a block that afterViews has
        // already hidden.
        tvRecipientName.setText(targetUser.getName());
        tvRecipientEmail.setText(targetUser.getEmail());
        tvRecipientMobileNumber.setText(targetUser.getMobileNumber());
    }


    public void onTransferClicked() {
        String initiatingAccount = null;
        String receivingAccount = null;

        String initiatingAccountId = null;
        String receivingAccountId = null;

        // The first checked button in the order credits, card, wallet wins. Only a card carries an
        // id, the first card's id; the other types leave it null.
        if (cbInitiatingCompanyCredits.isChecked()) {
            initiatingAccount = "virtual_account";
        } else if (cbInitiatingCard.isChecked()) {
            TransferAction.Account account = actions.initiatingCards().get(0);
            initiatingAccount = "card";
            initiatingAccountId = String.valueOf(account.getId());
        } else if (cbInitiatingEltezaMoney.isChecked()) {
            initiatingAccount = "wallet";
        }

        if (cbReceivingCompanyCredits.isChecked()) {
            receivingAccount = "virtual_account";
        } else if (cbReceivingCard.isChecked()) {
            TransferAction.Account account = actions.receivingCards().get(0);
            receivingAccount = "card";
            receivingAccountId = String.valueOf(account.getId());
        } else if (cbReceivingEltezaMoney.isChecked()) {
            receivingAccount = "wallet";
        }

        // The confirmation screen gets the amount text as typed; validation parses it but passes
        // on nothing parsed.
        String amount = etAmount.getText().toString();

        if (!validateFundTransfer(initiatingAccount, receivingAccount, amount)) {
            return;
        }

        // The result comes back under PAYMENT_CONFIRMATION; onPaymentConfirmed closes this screen
        // only when that result is RESULT_OK.
        PaymentConfirmDialogActivity_.intent(this)
                .view(view)
                .amount(amount)
                .initiatingAccount(initiatingAccount)
                .initiatingAccountId(initiatingAccountId)
                .receivingAccount(receivingAccount)
                .receivingAccountId(receivingAccountId)
                .action(action)
                .targetUser(targetUser)
                .startForResult(RequestCode.PAYMENT_CONFIRMATION);
    }

    /**
     * The first failing check shows its error and stops. Examples: nothing checked fails the first
     * check, "abc" fails to parse, "-5" is below 0 and "0" equals 0. In personal mode, "wallet" to
     * "wallet" is rejected, ignoring case.
     */
    private boolean validateFundTransfer(String initiatingAccount, String receivingAccount, String amount) {
        if (Validator.isStringEmpty(initiatingAccount)) {
            showError("Initiating account has not been selected");
            return false;
        }

        if (Validator.isStringEmpty(receivingAccount)) {
            showError("Receiving account has not been selected");
            return false;
        }

        if (Validator.isStringEmpty(amount)){
            showError("Amount cannot be blank");
            return false;
        }

        try {
            Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            showError("Amount is not a valid number");
            return false;
        }

        if (Double.parseDouble(amount) < 0){
            showError("Amount cannot be less than 0");
            return false;
        }

        if (Double.parseDouble(amount) == 0){
            showError("Amount cannot be equal to 0");
            return false;
        }

        if (personalTransfer) {
            if (initiatingAccount.equalsIgnoreCase(receivingAccount)) {
                showError("Initiating Account and Receiving Account cannot be the same");
                return false;
            }
        }


        return true;
    }


    public void onCancelClicked() {
        // Cancelling reports RESULT_CANCELED to whatever started this activity.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onPaymentConfirmed(int resultCode) {
        // Any result other than RESULT_OK leaves this screen open so the user can try again.
        if (resultCode != RESULT_OK)
            return;

        setResult(RESULT_OK);
        finish();
    }


    /**
     * The quick-add buttons go through addAmount, so 50 added to an empty field shows "50.0".
     */
    protected void onAdd50() {
        addAmount(50);
    }

    protected void onAdd100() {
        addAmount(100);
    }

    protected void onAdd500() {
        addAmount(500);
    }

    /**
     * An empty field, or text that is not a number, counts as 0. Adding to a double makes the text show a decimal: "150" plus 50
     * becomes "200.0".
     */
    protected void addAmount(double amount) {
        double amountValue;
        try {
            amountValue = Validator.isEditTextEmpty(etAmount) ? 0 : Double.parseDouble(etAmount.getText().toString());
        } catch (NumberFormatException e) {
            amountValue = 0;
        }
        amountValue += amount;
        etAmount.setText(amountValue + "");
    }


    /**
     * Each click handler only checks its own button; the matching check-change handler clears the
     * others.
     */
    public void onInitiatingCompanyCreditsClicked() {
        cbInitiatingCompanyCredits.setChecked(true);
    }
    /**
     * Acts only when the button becomes checked; unchecking it changes nothing. In personal mode
     * it also clears the same type on the receiving side, the same rule validateFundTransfer
     * enforces.
     */
    public void onInitiatingCompanyCreditsCheckChange() {
        if (cbInitiatingCompanyCredits.isChecked()) {
            cbInitiatingEltezaMoney.setChecked(false);
            cbInitiatingCard.setChecked(false);

            if (personalTransfer) {
                cbReceivingCompanyCredits.setChecked(false);
            }
        }
    }

    public void onInitiatingEltezaMoneyClicked() {
        cbInitiatingEltezaMoney.setChecked(true);
    }
    public void onInitiatingEltezaMoneyCheckChange() {
        if (cbInitiatingEltezaMoney.isChecked()) {
            cbInitiatingCompanyCredits.setChecked(false);
            cbInitiatingCard.setChecked(false);

            if (personalTransfer) {
                cbReceivingEltezaMoney.setChecked(false);
            }
        }
    }


    public void onInitiatingCardClicked() {
        cbInitiatingCard.setChecked(true);
    }
    public void onInitiatingCardCheckChange() {
        if (cbInitiatingCard.isChecked()) {
            cbInitiatingEltezaMoney.setChecked(false);
            cbInitiatingCompanyCredits.setChecked(false);

            if (personalTransfer) {
                cbReceivingCard.setChecked(false);
            }
        }
    }

    public void onReceivingCompanyCreditsClicked() {
        cbReceivingCompanyCredits.setChecked(true);
    }
    /**
     * Mirrors the initiating handlers: it clears the other receiving types and, in personal mode,
     * the same type on the initiating side.
     */
    public void onReceivingCompanyCreditsCheckChange() {
        if (cbReceivingCompanyCredits.isChecked()) {
            cbReceivingEltezaMoney.setChecked(false);
            cbReceivingCard.setChecked(false);

            if (personalTransfer) {
                cbInitiatingCompanyCredits.setChecked(false);
            }
        }
    }

    public void onReceivingEltezaMoneyClicked() {
        cbReceivingEltezaMoney.setChecked(true);
    }
    public void onReceivingEltezaMoneyCheckChange() {
        if (cbReceivingEltezaMoney.isChecked()) {
            cbReceivingCompanyCredits.setChecked(false);
            cbReceivingCard.setChecked(false);

            if (personalTransfer) {
                cbInitiatingEltezaMoney.setChecked(false);
            }
        }
    }

    public void onReceivingCardClicked() {
        cbReceivingCard.setChecked(true);
    }
    public void onReceivingCardCheckChange() {
        if (cbReceivingCard.isChecked()) {
            cbReceivingEltezaMoney.setChecked(false);
            cbReceivingCompanyCredits.setChecked(false);

            if (personalTransfer) {
                cbInitiatingCard.setChecked(false);
            }
        }
    }


    /**
     * In onTransferClicked, ELTEZA_MONEY is sent as "wallet", VIRTUAL_ACCOUNT as "virtual_account"
     * and CARD as "card".
     */
    public enum Account {
        CARD,
        ELTEZA_MONEY,
        VIRTUAL_ACCOUNT
    }

    /**
     * The chosen action is passed to the confirmation screen through the builder's action setter.
     */
    public enum Action implements Serializable {
        CREDIT,
        DEBIT,
        PERSONAL_TRANSFER
    }

}
