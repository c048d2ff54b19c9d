/*
 * Payment screen for crediting a money request. It takes the recipient from the request and fills
 * request-specific views instead of the amount field: name, submission and required-by dates,
 * policy and total. It offers only the request's credit actions. When transfer is tapped, the
 * checked source and destination boxes become account types and card ids, which go with the
 * request to the confirmation dialog started for a result.
 */
package io.elteza.finlyapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.utils.RequestCode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PaymentMoneyRequestActivity extends PaymentActivity {

    /**
     * Must be set before afterViews; when it is null the activity closes without showing anything.
     */
    MoneyRequest moneyRequest;

    TextView tvMoneyRequestDate;

    TextView tvMoneyRequestName;

    TextView tvMoneyRequestPolicy;

    TextView tvMoneyRequestRequiredByDate;

    TextView tvMoneyRequestTotalAmount;

    ViewGroup vgMoneyRequest;

    @Override
    public void afterViews() {

        // Exits before super.afterViews, so none of the parent's setup runs without a request.
        if(moneyRequest == null) {
            finish();
            return;
        }

        // The recipient is taken from the request so it is already in place when the parent's
        // afterViews runs.
        targetUser = moneyRequest.getUser();
        super.afterViews();
    }

    @Override
    protected void loadViews() {

        // Replaces the parent's loading: the requester is shown as the user, then the request
        // details are filled in.
        loadUser(moneyRequest.getUser());
        loadMoneyRequest();
    }

    protected void loadMoneyRequest(){

        tvRecipientLabel.setText("Requested By");
        vgMoneyRequest.setVisibility(View.VISIBLE);
        vgAmount.setVisibility(View.GONE);
        targetUser = moneyRequest.getUser();

        setLabel("Credit Money Request");
        tvMoneyRequestName.setText(moneyRequest.getName());

        // Stays null when there is no submission date, so the date view is left blank.
        String submittedAt = null;
        if(moneyRequest.getSubmittedAtAsDate() != null){

            Calendar calendar = moneyRequest.getSubmittedAtAsDate();
            // Day, short month name and four-digit year, with English month names whatever the
            // device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            submittedAt = "Submitted On : " + simpleDateFormat.format(calendar.getTime());
        }

        tvMoneyRequestDate.setText(submittedAt);

        // Fallback text used when the request has no policy or the policy has no name.
        String policyName = "None";

        if(moneyRequest.getPolicy() != null && moneyRequest.getPolicy().getName() != null)
            policyName = moneyRequest.getPolicy().getName();

        tvMoneyRequestPolicy.setText(policyName);

        String requiredAt = "Not Set";
        if(moneyRequest.getRequiredByDate() != null){

            Calendar calendar = moneyRequest.getRequiredByDateAsDate();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            requiredAt = simpleDateFormat.format(calendar.getTime());
        }

        tvMoneyRequestRequiredByDate.setText(requiredAt);

        // The total appears both in the request panel and in the footer, prefixed with the rupee
        // sign.
        tvMoneyRequestTotalAmount.setText("₹" + moneyRequest.getTotalAmount().getValue());


        tvFooterTotalAmount.setText("₹"+moneyRequest.getTotalAmount().getValue());

        // Only the request's credit actions are offered; loadActions builds the choices from them.
        actions = moneyRequest.getActions().getCreditActions();
        loadActions();
    }

    @Override
    public void onTransferClicked() {
        creditMoneyRequest();
    }

    protected void creditMoneyRequest() {

        String initiatingAccount = null, receivingAccount = null;
        String initiatingAccountId = null, receivingAccountId = null;

        // The first checked box in this order wins: company credits, then wallet, then card; when
        // none is checked both values stay null. Only the card choice carries an id, taken from
        // the first initiating card.
        if (cbInitiatingCompanyCredits.isChecked()) {
            initiatingAccount = "virtual_account";
        } else if (cbInitiatingEltezaMoney.isChecked()) {
            initiatingAccount = "wallet";
        } else if (cbInitiatingCard.isChecked()) {
            initiatingAccountId = String.valueOf(moneyRequest.getActions().getCreditActions().initiatingCards().get(0).getId());
            initiatingAccount = "card";
        }

        // Same precedence on the receiving side, with the id taken from the first receiving card.
        if (cbReceivingCompanyCredits.isChecked()) {
            receivingAccount = "virtual_account";
        } else if (cbReceivingEltezaMoney.isChecked()) {
            receivingAccount = "wallet";
        } else if (cbReceivingCard.isChecked()) {
            receivingAccountId = String.valueOf(moneyRequest.getActions().getCreditActions().receivingCards().get(0).getId());
            receivingAccount = "card";
        }

        // Started for result with RequestCode.PAYMENT_CONFIRMATION so the dialog's outcome comes
        // back to this activity.
        MoneyRequestPaymentConfirmDialogActivity_.intent(this).view(view).moneyRequest(moneyRequest)
                .initiatingAccount(initiatingAccount).initiatingAccountId(initiatingAccountId)
                .receivingAccount(receivingAccount).receivingAccountId(receivingAccountId)
                .startForResult(RequestCode.PAYMENT_CONFIRMATION);
    }
}
