/*
 * Small window that offers two ways to approve a money request and reports the choice to its
 * caller as a result. moneyRequest and the description view must be set before afterViews, which
 * builds the credit text from the request's actions. Choosing credit opens the payment screen for
 * a result and passes its success back; choosing forward returns at once.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.utils.RequestCode;

import java.util.ArrayList;

public class ApproveActionSelectionActivity extends DataControllerActivity {

    public static final String CONFIRM = "confirm";
    public static final String REASON = "reason";
    public static final String EXTRA_FORWARD_TO_USER = "forwardToUser";
    public static final String EXTRA_SELECTION_FORWARD_TO_USER = "selectionForwardToUser";
    public static final String EXTRA_SELECTION_APPROVE_AND_CREDIT = "selectionApproveAndCredit";

    MoneyRequest moneyRequest;

    TextView tvApproveAndCreditDescription;

    @Override
    public void afterViews() {
        super.afterViews();
        // Full width, height wrapping content, so the screen shows as a panel rather than full
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCreditText();
    }

    private void setCreditText() {
        MoneyRequest.MoneyRequestActions actions = moneyRequest.getActions();

        // Built by appending: with cards and no virtual account, a user named X gives "You can
        // directly credit X's Elteza Money or Card directly from your Elteza Money".
        String description = "You can directly credit " + moneyRequest.getUser().getName() + "'s Elteza Money";

        ArrayList userCards = actions.getCreditActions().initiatingCards();
        if (userCards != null && userCards.size() > 0) {
            description += " or Card";
        }
        description += " directly from your Elteza Money";

        if (actions.getCreditActions().initiatingVirtualAccount() != null) {
            description += " or Company Credits";
        }
        tvApproveAndCreditDescription.setText(description);
    }

    public void onApproveAndCredit() {
        // The payment result comes back under APPROVE_AND_CREDIT and is handled by
        // onApproveAndCreditSelection.
        PaymentMoneyRequestActivity_.intent(this).view(view).moneyRequest(moneyRequest).startForResult(RequestCode.APPROVE_AND_CREDIT);
    }

    public void onApproveAndCreditSelection(int resultCode) {
        // Only a successful payment closes this screen; any other result leaves it open for
        // another choice.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Intent data = new Intent();
                data.putExtra(EXTRA_SELECTION_APPROVE_AND_CREDIT, true);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }

    public void onApproveAndForward() {
        // No payment is made here; the caller sees the forward flag and does the forwarding
        // itself.
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTION_FORWARD_TO_USER, true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
