/*
 * Shows a user's card and wallet balances and switches the block/unblock buttons by card state,
 * fetching the user from the API. afterViews starts a USERS_SHOW request only when a user is
 * already set, and the success event replaces user and refills the views. Load and withdraw open
 * PaymentSelectionActivity_ with the user's credit or debit actions. An OK result, like a
 * successful status update sent by updateStatusRequest, triggers refresh, which blanks the
 * balances and loads again. Every path that reads user needs it non-null.
 */
package io.elteza.finlyapp.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiUpdateStatusBody;
import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateStatus;
import io.elteza.finlyapp.APIDefinitions.User.ApiUserShow;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.activity.PaymentSelectionActivity_;
import io.elteza.finlyapp.models.User;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

public class UserPaymentFragment extends DataControllerFragment {

    TextView tvCardBalance;
    TextView tvWalletBalance;
    TextView btnBlock;
    TextView btnUnblock;
    TextView tvLoadButton;
    TextView tvWithdrawButton;

    User user;

    @Override
    public void afterViews() {
        super.afterViews();
        // Without a user there is no id to query, so nothing is loaded.
        if(user == null)
           return;
        loadUser();
    }

    protected void loadUser() {
        Request request = new Request(API.USERS_SHOW);
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("user_id", String.valueOf(user.getId()));
        queryMap.put("view", view);
        request.setQueryParams(queryMap);
        request.setLoading(true);
        request(request);
    }

    @Subscribe
    public void onUserSuccess(ApiUserShow.ApiUserShowSuccessEvent event) {
        if(event.getData() == null)
            return;
        // The server copy replaces the held user, so later actions use its card and action lists.
        user = (User) event.getData();
        loadViews();
    }

    @Subscribe
    public void onUserFailure(ApiUserShow.ApiUserShowFailureEvent event) {
    }

    protected void loadViews() {

        if(user.getCard() != null && !Validator.isStringEmpty(user.getCard().getBalance())){
            // Example: a balance of "150" shows as ₹150. A missing card or an empty balance shows
            // "Card Unassigned" instead.
            tvCardBalance.setText("\u20b9" + user.getCard().getBalance());
        } else {
            tvCardBalance.setText("Card Unassigned");
        }

        // Requires every loaded user to have a wallet.
        tvWalletBalance.setText("\u20b9" + user.getWallet().getBalance());

        // With no card, the block and unblock buttons keep their current visibility.
        if(user.getCard() == null)
            return;

        if (user.getCard().isActive()) {
            btnBlock.setVisibility(View.VISIBLE);
            // Exactly one of the two buttons shows; INVISIBLE keeps the hidden one's space in the
            // layout.
            btnUnblock.setVisibility(View.INVISIBLE);
        } else {
            btnBlock.setVisibility(View.INVISIBLE);
            btnUnblock.setVisibility(View.VISIBLE);
        }
    }


    protected void onLoadClicked() {
        PaymentSelectionActivity_.intent(this)
                .actions(user.getActions().getCreditActions())
                .startForResult(RequestCode.PAYMENT_MODE);
    }

    protected void onWithdrawClicked() {
        PaymentSelectionActivity_.intent(this)
                .actions(user.getActions().getDebitActions())
                .startForResult(RequestCode.PAYMENT_MODE);
    }

    void onPaymentModeSelectedResult(int resultCode) {
        // A cancelled or any other result leaves the screen as is.
        if (resultCode != Activity.RESULT_OK)
            return;
        refresh();
    }

    @Subscribe
    public void onStatusUpdateSuccess(ApiUpdateStatus.ApiUpdateStatusSuccessEvent event) {
        refresh();
    }

    @Override
    public void refresh() {
        // Blanking first keeps old balances off screen until the new user arrives.
        tvCardBalance.setText("");
        tvWalletBalance.setText("");
        loadUser();
    }

    public void updateStatusRequest(String actionType, String password, String disableNote) {
        Request request = new Request(API.UPDATE_STATUS);
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("view", view);
        request.setQueryParams(queryParams);
        ApiUpdateStatusBody body = new ApiUpdateStatusBody();
        // Needs a user with a card; the card id names what the action applies to.
        body.setCardId(user.getCard().getId());
        body.setActionType(actionType);
        body.setPassword(password);
        body.setDisableNote(disableNote);
        request.setBody(body);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    void onPaymentModeSelectedResult(String selectedAction, int resultCode) {
    }

}
