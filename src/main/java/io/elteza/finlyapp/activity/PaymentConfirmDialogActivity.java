/*
 * Confirmation screen for a funds transfer, sized as a full-width dialog. afterViews checks that
 * amount and both account types are present, then fills in the type, recipient, amount and from/to
 * account labels. The confirm action calls transferFunds, which maps the action to a type code,
 * requires a password, builds an ApiUpdateBalanceBody and sends an UPDATE_BALANCE request. The
 * success event shows a toast, flags the summary for reload, sets RESULT_OK and closes the screen.
 * Fields such as amount, the account types, action and targetUser must be set before afterViews
 * runs.
 */
package io.elteza.finlyapp.activity;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiUpdateBalanceBody;
import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateBalance;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.models.User;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

public class PaymentConfirmDialogActivity extends DataControllerActivity {

    View root;
    TextView tvAmount;
    TextView tvType;
    TextView tvCancel;
    TextView tvConfirm;
    TextView tvRecipient;
    EditText etNote;
    EditText etPassword;
    CheckBox cbViewPassword;
    TextView tvFromAccount;
    TextView tvToAccount;
    ViewGroup vgRecipient;
    User targetUser;
    /**
     * Kept as a String; it is shown and sent unchanged.
     */
    String amount;
    /**
     * Compared case-insensitively against "virtual_account", "wallet" and "card" to pick labels
     * and, for personal transfers, the type code.
     */
    String initiatingAccount;
    String receivingAccount;
    /**
     * Defaults to null and is sent in the body as whatever value it holds.
     */
    String initiatingAccountId = null;
    String receivingAccountId;
    PaymentActivity.Action action;
    /**
     * Set true only by afterViews for a personal transfer. It switches the receiving labels to the
     * "Your ..." wording.
     */
    boolean personal = false;

    @Override
    public void afterViews() {

        super.afterViews();
        // Full width and content height, so the window spans the screen horizontally but only as
        // tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLabel("Transfer Funds");
        String actionType;


        // Moves focus to the root view so neither EditText starts out focused.
        root.requestFocus();
        // If any of the three inputs is missing, the screen closes and no label is filled.
        if ((amount == null || initiatingAccount == null || receivingAccount == null)) {
            finish();
        }
        else {

            // Personal transfers have no other party, so the recipient row is hidden.
            if (action == PaymentActivity.Action.PERSONAL_TRANSFER) {
                vgRecipient.setVisibility(View.GONE);
                tvType.setText("Personal");
                personal = true;
            }
            else {
                if (action == PaymentActivity.Action.CREDIT) {
                    actionType = "Credit";
                }
                else if (action == PaymentActivity.Action.DEBIT) {
                    actionType = "Debit";
                }
                else {
                    actionType = "";
                }
                // Credit and debit read targetUser's name, so targetUser must be set for them.
                tvRecipient.setText(targetUser.getName());
                tvType.setText(actionType);
            }
            // The amount string is prefixed with the rupee sign as is, for example "250" becomes
            // "₹250".
            tvAmount.setText("₹" + amount);

            if (initiatingAccount == null) {
                finish();
            }
            if (receivingAccount == null) {
                finish();
            }

            String initiatingAccountLabel = null;
            String receivingAccountLabel = null;
            // An account type matching none of the three strings leaves its label null, and
            // setText(null) shows an empty line.
            if (initiatingAccount.equalsIgnoreCase("virtual_account")) {
                initiatingAccountLabel = "Company Credits";
            }
            else if (initiatingAccount.equalsIgnoreCase("wallet")) {
                initiatingAccountLabel = "Your Elteza Money";
            }
            else if (initiatingAccount.equalsIgnoreCase("card")) {
                initiatingAccountLabel = "Your Elteza Expense Card";
            }
            if (receivingAccount.equalsIgnoreCase("virtual_account")) {
                receivingAccountLabel = "Company Credits";
            }
            else if (receivingAccount.equalsIgnoreCase("wallet")) {
                // Wallet and card labels name the target user unless personal is set; for example,
                // a wallet becomes "<name>'s Elteza Money".
                if (personal) {
                    receivingAccountLabel = "Your Elteza Money";
                }
                else {
                    receivingAccountLabel = targetUser.getName() + "'s Elteza Money";
                }
            }
            else if (receivingAccount.equalsIgnoreCase("card")) {
                if (personal) {
                    receivingAccountLabel = "Your Elteza Expense Card";
                }
                else {
                    receivingAccountLabel = targetUser.getName() + "'s Elteza Expense Card";
                }
            }

            // A debit moves money the other way, so the labels swap sides
            if (action == PaymentActivity.Action.DEBIT) {
                tvFromAccount.setText(receivingAccountLabel);
                tvToAccount.setText(initiatingAccountLabel);
            }
            else {
                tvFromAccount.setText(initiatingAccountLabel);
                tvToAccount.setText(receivingAccountLabel);

            }
        }
    }

    public void onOkClick() {
        transferFunds();
    }

    public void onCancelClick() {
        onBackPressed();
    }

    @Subscribe
    public void onLoadSuccess(ApiUpdateBalance.ApiUpdateBalanceSuccessEvent successEvent) {
        if (action == PaymentActivity.Action.CREDIT) {
            Toast.makeText(this, "Credit Success" , Toast.LENGTH_LONG).show();
        }
        else if (action == PaymentActivity.Action.DEBIT) {
            Toast.makeText(this, "Debit Success" , Toast.LENGTH_LONG).show();
        }
        EltezaApplication.reloadSummary = true;
        setResult(RESULT_OK);
        finish();
    }
    @Subscribe
    public void onLoadFailure(ApiUpdateBalance.ApiUpdateBalanceFailureEvent failureEvent) {

    }
    /**
     * A null transformation shows the password as plain text, and unchecking restores the masking.
     */
    public void onShowPasswordChanged() {
        if (cbViewPassword.isChecked()) {
            etPassword.setTransformationMethod(null);
        } else {
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    public void transferFunds() {

        String actionType = null;
        String userId = UserProfileUtils.getUserId();
        // targetUser's id is read for every action, including personal transfers, so targetUser
        // must be non-null before confirming.
        String targetUserId = String.valueOf(targetUser.getId());

        // Type codes: credit gives "1" and debit gives "2". A personal transfer gives "2" when
        // receiving into virtual_account and "1" otherwise, so a personal transfer to a wallet
        // sends "1".
        if (action == PaymentActivity.Action.CREDIT) {
            actionType = "1";
        }
        else if (action == PaymentActivity.Action.DEBIT) {
            actionType = "2";
        }
        else if (action == PaymentActivity.Action.PERSONAL_TRANSFER) {
            if (receivingAccount.equalsIgnoreCase("virtual_account")) {
                actionType = "2";
            }
            else {
                actionType = "1";
            }
        }

        // Any other action, including null, stops here with an error before any request is built.
        if (actionType == null) {
            showError("Invalid action selected");
            return;
        }
        // The password is required; the note is optional and stays null when its field is blank.
        if (!Validator.isEditTextEmpty(etPassword)) {

            String password = etPassword.getText().toString();
            String note = null;
            if (!Validator.isEditTextEmpty(etNote)) {
                note = etNote.getText().toString();
            }
            ApiUpdateBalanceBody body = new ApiUpdateBalanceBody();
            body.setAmount(amount);
            body.setInitiatingAccountType(initiatingAccount);
            body.setReceivingAccountType(receivingAccount);
            body.setInitiatingAccountId(initiatingAccountId);
            body.setReceivingAccountId(receivingAccountId);
            body.setActionType(actionType);
            body.setInitiatingUserId(userId);
            body.setReceivingUserId(targetUserId);
            body.setPassword(password);
            body.setNote(note);
            HashMap<String, String> queryParams = new HashMap<>();
            // The "view" query parameter carries the inherited view value.
            queryParams.put("view", view);
            Request request = new Request(API.UPDATE_BALANCE);
            request.setBody(body);
            request.setQueryParams(queryParams);
            // Shows a full-screen loader while the request runs. The outcome arrives through the
            // bus as onLoadSuccess or onLoadFailure.
            request.setShowFullScreenLoading(true);
            request(request);
        }
        else {
            showError("Password cannot be blank");
        }
    }

}
