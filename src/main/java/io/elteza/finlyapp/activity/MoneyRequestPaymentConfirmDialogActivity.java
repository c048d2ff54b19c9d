/*
 * Confirmation dialog that credits the user who raised a money request. afterInject fills the
 * parent's amount, action and target user from the moneyRequest extra. transferFunds builds an
 * update body from the password, the note and the account fields and sends it as a
 * MONEY_REQUEST_UPDATE request, with the request id and view as query parameters. On a
 * show-success event it shows a toast, returns RESULT_OK and closes.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiMoneyRequestUpdateBody;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestShow;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

import org.androidannotations.annotations.Extra;

public class MoneyRequestPaymentConfirmDialogActivity extends PaymentConfirmDialogActivity {

    @Extra MoneyRequest moneyRequest;

    @Override
    public void afterInject() {
        super.afterInject();
        // Without the extra, the parent's values for amount, action and target stay unchanged.
        if (moneyRequest != null) {
            amount = moneyRequest.getTotalAmount().getValue();
            action = PaymentActivity.Action.CREDIT;
            targetUser = moneyRequest.getUser();
        }
    }

    @Override
    public void transferFunds() {
        // A blank password stops before any request is built; the note is optional and is sent as
        // null when empty.
        if (!Validator.isEditTextEmpty(etPassword)) {
            String password = etPassword.getText().toString();
            String note = !Validator.isEditTextEmpty(etNote) ? etNote.getText().toString() : null;

            ApiMoneyRequestUpdateBody body = new ApiMoneyRequestUpdateBody();
            body.setPassword(password);
            body.setInitiatingAccount(initiatingAccount);
            body.setReceivingAccount(receivingAccount);
            body.setInitiatingAccountId(initiatingAccountId);
            body.setReceivingAccountId(receivingAccountId);
            // The "credit" type matches the CREDIT action set in afterInject.
            body.setType("credit");
            body.setNote(note);
            HashMap<String, String> queryParams = new HashMap<>();
            // moneyRequest is dereferenced here, so this path requires the extra to have been
            // supplied.
            queryParams.put("id", String.valueOf(moneyRequest.getId()));
            queryParams.put("view", view);

            Request req = new Request(API.MONEY_REQUEST_UPDATE);
            req.setBody(body);
            req.setQueryParams(queryParams);
            req.setShowFullScreenLoading(true);
            request(req);
        } else {
            showError("Password cannot be blank");
        }
    }

    @Override
    public void onCancelClick() {
        onBackPressed();
    }

    /**
     * Any ApiMoneyRequestShowSuccessEvent received while subscribed closes the dialog, since the
     * event is not checked against this request.
     */
    @Subscribe
    public void onMoneyRequestCreditSuccess(ApiMoneyRequestShow.ApiMoneyRequestShowSuccessEvent event) {
        Toast.makeText(this, "Credit Success", Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Failure events are consumed with no action, so the dialog stays open.
     */
    @Subscribe
    public void onMoneyRequestCreditFailure(ApiMoneyRequestShow.ApiMoneyRequestShowFailureEvent event) {
    }
}
