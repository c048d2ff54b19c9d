/*
 * Shows the signed-in user's money summary: loadSummary asks the server for it, onSummarySuccess
 * stores the reply in summary, and loadViews draws balances, one view per card and pending counts,
 * hiding the sections the reply leaves out. The view fields are filled by UserSummaryFragment_
 * before afterViews runs, so the first request starts only once the views exist. Block and unblock
 * results reach onBlocked and onUnblocked, which send a status update; success fetches a fresh
 * summary, while failure or cancel redraws from the current one. Click handlers either move
 * HomeActivity to a page or open the team, payment and KYC screens.
 */
package io.elteza.finlyapp.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiUpdateStatusBody;
import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateStatus;
import io.elteza.finlyapp.APIDefinitions.User.ApiUserSummary;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.activity.HomeActivity;
import io.elteza.finlyapp.activity.KycActivity_;
import io.elteza.finlyapp.activity.PaymentActivity;
import io.elteza.finlyapp.activity.PaymentActivity_;
import io.elteza.finlyapp.activity.TeamActivity_;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableScrollView;
import io.elteza.finlyapp.customViews.PrepaidCardView;
import io.elteza.finlyapp.customViews.PrepaidCardView_;
import io.elteza.finlyapp.models.Card;
import io.elteza.finlyapp.models.UserSummary;
import io.elteza.finlyapp.utils.RequestCode;

import java.util.HashMap;

/**
 * Instances come from UserSummaryFragment_.builder(), whose subclass binds the view fields and
 * turns activity results into onBlocked and onUnblocked calls.
 */
@SuppressWarnings("ConstantConditions")
public class UserSummaryFragment extends DataControllerFragment {

    Switch sCardStatus;
    TextView tvCardBalance;

    /**
     * Balance and count labels written by loadViews; like every view field here they are null
     * after onDestroyView until the views are bound again.
     */
    TextView tvWalletBalance;
    TextView tvCashOnHandBalance;
    TextView tvCompanyBalance;
    TextView tvUnReportedExpenses;
    TextView tvUnSubmittedReports;
    TextView tvUnSubmittedMoneyRequests;
    TextView tvManagerReports;
    TextView tvManagerMoneyRequests;
    TextView tvFinanceManagerReports;
    TextView tvFinanceManagerMoneyRequests;

    /**
     * Shown only when the summary has company credits, always together with
     * vCompanyCreditsDivider.
     */
    View parentCompanyCredits;

    /**
     * Made visible once the summary lists at least one card.
     */
    View viewPersonalTransfer;

    /**
     * Each manager or finance-manager row shares its visibility with the matching header below,
     * driven by whether that section is in the summary.
     */
    View parentManagerReports;
    View parentManagerMoneyRequests;
    View parentFinanceManagerReports;
    View parentFinanceManagerMoneyRequests;

    View vCompanyCreditsDivider;

    View vManagerHeader;
    View vFinanceManagerHeader;

    /**
     * Returned by getScrollableView, so that call gives null before binding and after the view is
     * destroyed.
     */
    ObservableScrollView vScroll;

    /**
     * Emptied and refilled with one PrepaidCardView per card on each loadViews.
     */
    LinearLayout llCards;

    ViewGroup vgExpenseSummary;

    /**
     * Visible only while the summary asks for a KYC update.
     */
    ViewGroup vgUpdateKyc;

    /**
     * Last summary received; null until the first success, and loadViews and
     * loadFundsToCardFromWallet do nothing while it is null.
     */
    UserSummary summary;

    public ObservableScrollView getScrollableView() {
        return vScroll;
    }

    /**
     * The subclass calls this at the end of view binding, so the request below always runs with
     * the view fields set.
     */
    public void afterViews() {
        super.afterViews();

        loadSummary();
    }

    /**
     * Only starts a request; the screen changes later, when the success event arrives.
     */
    public void refresh() {
        loadSummary();
    }

    /**
     * The result is not returned: it comes back as an ApiUserSummarySuccessEvent handled by
     * onSummarySuccess. The request is scoped to the current user id and shows the normal loading
     * state.
     */
    public void loadSummary() {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("user_id", UserProfileUtils.getUserId());

        Request request = new Request(API.USER_SUMMARY);
        request.setQueryParams(queryParams);
        request.setLoading(true);
        request(request);
    }

    /**
     * Replaces the stored summary and redraws, so every refresh, including those after a status
     * change, ends here.
     */
    @Subscribe
    public void onSummarySuccess(ApiUserSummary.ApiUserSummarySuccessEvent event) {
        summary = event.getData();
        loadViews();
    }

    /**
     * RESULT_OK sends action "0" with the password and note from the result; any other code, such
     * as a cancel, redraws from the stored summary, which rebuilds the card views from that data.
     * On RESULT_OK the card must be non-null, since its id is read.
     */
    public void onBlocked(int resultCode, String password, String disableNote, Card card) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                updateStatusRequest(card.getId(), "0", password, disableNote);
                break;
            default:
                loadViews();
                break;
        }
    }

    /**
     * Mirror of onBlocked, sending action "1" with the given reason as the note.
     */
    public void onUnblocked(int resultCode, String password, String reason, Card card) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                updateStatusRequest(card.getId(), "1", password, reason);
                break;
            default:
                loadViews();
                break;
        }
    }

    /**
     * Reloads the whole summary so the cards show the status the server now holds.
     */
    @Subscribe
    public void onStatusUpdateSuccess(ApiUpdateStatus.ApiUpdateStatusSuccessEvent event) {
        loadSummary();
    }

    /**
     * Keeps the old summary and redraws it, rebuilding the card views from that data.
     */
    @Subscribe
    public void onStatusUpdateFailure(ApiUpdateStatus.ApiUpdateStatusFailureEvent event) {
        loadViews();
    }

    /**
     * The query map is empty and all inputs travel in the body; the full-screen loader stays up
     * until the server answers.
     */
    public void updateStatusRequest(int cardId, String action, String password, String note) {
        Request request = new Request(API.UPDATE_STATUS);
        request.setQueryParams(new HashMap<String, String>());
        ApiUpdateStatusBody bodyParams = new ApiUpdateStatusBody();
        bodyParams.setCardId(cardId);
        bodyParams.setActionType(action);
        bodyParams.setPassword(password);
        bodyParams.setDisableNote(note);
        request.setBody(bodyParams);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    /**
     * Redraws everything from summary and can be called again at any time; with no summary yet it
     * returns at once.
     */
    public void loadViews() {
        if (summary == null) {
            return;
        }
        if (summary.requestKycUpdate()) {
            vgUpdateKyc.setVisibility(View.VISIBLE);
        } else {
            vgUpdateKyc.setVisibility(View.GONE);
        }

        // removeAllViews runs first so repeated calls do not stack copies: a summary with two
        // cards leaves exactly two card views. A null card list leaves the existing views
        // untouched.
        if (summary.getCards() != null) {
            llCards.removeAllViews();
            for (UserSummary.SummaryCard card : summary.getCards()) {
                PrepaidCardView view = PrepaidCardView_.build(getContext());
                view.bind(card);
                llCards.addView(view);
            }

            // The cast requires that the host activity is a HomeActivity, or this throws
            // ClassCastException.
            if (summary.getCards().size() > 0) {
                viewPersonalTransfer.setVisibility(View.VISIBLE);

                ((HomeActivity) getActivity()).showPassbook();
            }
        }

        // Wallet and cash-on-hand are read without a null check, so the summary must contain both;
        // each label is the currency sign, a space, then the balance.
        tvWalletBalance.setText("\u20b9" + " " + summary.getWallet().getBalance());
        tvCashOnHandBalance.setText("\u20b9" + " " + summary.getCashOnHand().getBalance());

        if (summary.getCompanyCredits() != null) {
            tvCompanyBalance.setText("\u20b9" + summary.getCompanyCredits().getBalance());
            parentCompanyCredits.setVisibility(View.VISIBLE);
            vCompanyCreditsDivider.setVisibility(View.VISIBLE);
        } else {
            parentCompanyCredits.setVisibility(View.GONE);
            vCompanyCreditsDivider.setVisibility(View.GONE);
        }

        // Concatenating "" turns the counts into text; when the personal section is missing, these
        // labels keep their previous text.
        if (summary.getPersonal() != null) {
            tvUnReportedExpenses.setText(summary.getPersonal().getUnreportedExpenses() + "");
            tvUnSubmittedReports.setText(summary.getPersonal().getUnsubmittedReports() + "");
            tvUnSubmittedMoneyRequests.setText(summary.getPersonal().getUnsubmittedMoneyRequests() + "");
        }

        // The header and both rows are shown or hidden together, so a user without a manager
        // section sees none of them.
        if (summary.getManager() != null) {
            tvManagerReports.setText(summary.getManager().getPendingReports() + "");
            tvManagerMoneyRequests.setText(summary.getManager().getPendingMoneyRequests() + "");

            parentManagerReports.setVisibility(View.VISIBLE);
            parentManagerMoneyRequests.setVisibility(View.VISIBLE);
            vManagerHeader.setVisibility(View.VISIBLE);

        } else {
            parentManagerReports.setVisibility(View.GONE);
            vManagerHeader.setVisibility(View.GONE);
            parentManagerMoneyRequests.setVisibility(View.GONE);
        }

        if (summary.getFinanceManager() != null) {
            tvFinanceManagerReports.setText(summary.getFinanceManager().getPendingReports() + "");
            tvFinanceManagerMoneyRequests.setText(summary.getFinanceManager().getPendingMoneyRequests() + "");

            vFinanceManagerHeader.setVisibility(View.VISIBLE);
            parentFinanceManagerReports.setVisibility(View.VISIBLE);
            parentFinanceManagerMoneyRequests.setVisibility(View.VISIBLE);

        } else {
            parentFinanceManagerReports.setVisibility(View.GONE);
            parentFinanceManagerMoneyRequests.setVisibility(View.GONE);
            vFinanceManagerHeader.setVisibility(View.GONE);
        }

    }

    /**
     * The three personal rows only pass a page index to HomeActivity.scrollTo: 2 here, 3 and 1
     * below.
     */
    public void onUnSubmittedReportedClicked() {
        ((HomeActivity) getActivity()).scrollTo(2);
    }

    public void onUnSubmittedMoneyRequestsClicked() {
        ((HomeActivity) getActivity()).scrollTo(3);
    }

    public void onUnreportedExpensesClicked() {
        ((HomeActivity) getActivity()).scrollTo(1);
    }

    /**
     * Opens the team screen in "manager" mode; the money-request variant below adds scrollTo(1) to
     * the same intent.
     */
    public void onManagerAwaitingReportClicked() {
        TeamActivity_.intent(this).view("manager").start();
    }

    public void onManagerAwaitingMoneyRequestsClicked() {
        TeamActivity_.intent(this).view("manager").scrollTo(1).start();
    }

    public void onFinanceManagerAwaitingReportClicked() {
        TeamActivity_.intent(this).view("finance_manager").start();
    }

    public void onFinanceManagerAwaitingMoneyRequestsClicked() {
        TeamActivity_.intent(this).view("finance_manager").scrollTo(1).start();
    }

    /**
     * Same destination as onManagerAwaitingReportClicked, reached from the section header instead
     * of a row.
     */
    public void onManagerViewClicked() {
        TeamActivity_.intent(this).view("manager").start();
    }

    public void onFinanceViewClicked() {
        TeamActivity_.intent(this).view("finance_manager").start();
    }

    /**
     * A tap before the first summary arrives is ignored, because the credit actions handed to the
     * payment screen come from the summary.
     */
    public void loadFundsToCardFromWallet() {

        if (summary == null) {
            return;
        }

        PaymentActivity_.intent(this)
                .action(PaymentActivity.Action.PERSONAL_TRANSFER)
                .actions(summary.getActions().getCreditActions())
                .startForResult(RequestCode.NEW_PAYMENT);

    }

    /**
     * Opens KYC as a plain start, so no result comes back to this fragment.
     */
    public void onUpdateKycButtonClicked() {
        KycActivity_.intent(this).start();
    }
}
