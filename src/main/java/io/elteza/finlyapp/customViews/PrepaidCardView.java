/*
 * Card panel that shows a prepaid card's name, proxy, balance, monthly usage and status, and turns
 * a flip of its status switch into a block or unblock confirmation dialog. bind stores the card
 * and fills every child view. The subclass attaches onStateChanged to the switch, which compares
 * the switch to the stored card before starting the dialog for a result.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.CardUpdateStatusDialogActivity_;
import io.elteza.finlyapp.models.Card;
import io.elteza.finlyapp.utils.RequestCode;

public class PrepaidCardView extends RelativeLayout {
    TextView tvTitle;

    TextView tvProxy;

    Switch sStatus;

    TextView tvBalance;

    ProgressBar pbEligibility;

    TextView tvUsageLimit;

    TextView tvCardAssignStatus;

    TextView tvCardSuspendStatus;

    TextView tvCardAtmStatus;

    View vTitle;

    /**
     * Card last passed to bind, which onStateChanged reads; null makes both methods return early.
     */
    Card card;

    public PrepaidCardView(Context context) {
        super(context);
    }

    public void bind(Card card) {
        // The card is stored before setChecked below, because setChecked can fire the switch
        // listener; onStateChanged then sees the switch equal to isActive and returns without
        // opening a dialog.
        this.card = card;
        if (card == null) {
            return;
        }

        tvTitle.setText(card.getName());
        tvProxy.setText(card.getProxy());
        sStatus.setChecked(card.isActive());
        tvBalance.setText("\u20B9 " + card.getBalance());
        pbEligibility.setMax(card.getMaxEligibility());

        // Progress is the used part of the limit. With a maximum of 10000 and an available
        // eligibility of 2500.5, it is 10000 - 2500.5 = 7499.5, truncated to 7499 by the int cast.
        int progress = (int) (card.getMaxEligibility() - Float.valueOf(card.getAvailableCardEligibility()));
        pbEligibility.setProgress(progress);
        tvUsageLimit.setText("Usage limit of " + card.getAvailableCardEligibility() + " of " + card.getMaxEligibility() + " is available for this month");

        tvCardSuspendStatus.setText(card.getSuspendStatus());
        // Any suspend status other than Active, ignoring case, gets the red text and title colors.
        if (card.getSuspendStatus().equalsIgnoreCase("Active")) {
            tvCardSuspendStatus.setTextColor(getResources().getColor(R.color.dark_text_green));
            vTitle.setBackgroundColor(getResources().getColor(R.color.green_light));
        } else {
            tvCardSuspendStatus.setTextColor(getResources().getColor(R.color.circle_red_hover));
            vTitle.setBackgroundColor(getResources().getColor(R.color.circle_red_light));
        }

        // ATM status text and color come only from isAtmAllowed.
        if (card.isAtmAllowed()) {
            tvCardAtmStatus.setText("Allowed");
            tvCardAtmStatus.setTextColor(getResources().getColor(R.color.dark_text_green));
        } else {
            tvCardAtmStatus.setText("Not Allowed");
            tvCardAtmStatus.setTextColor(getResources().getColor(R.color.circle_red_hover));
        }

        tvCardAssignStatus.setText(card.getAssignStatus());
    }

    // Asks for confirmation only when the switch no longer matches the card's state
    protected void onStateChanged() {
        if (card == null) {
            return;
        }
        if (sStatus.isChecked() == card.isActive()) {
            return;
        }
        // Only blocking asks for a reason. Request codes BLOCK_CARD and UNBLOCK_CARD tell the two results apart.
        if (card.isActive()) {
            CardUpdateStatusDialogActivity_.intent(getContext())
                    .message("Are you sure you want to block this card?")
                    .requireReason(true)
                    .card(card)
                    .reasonHint("Reason")
                    .positiveText("Block")
                    .title("Block Card")
                    .startForResult(RequestCode.BLOCK_CARD);
        } else {
            CardUpdateStatusDialogActivity_.intent(getContext())
                    .message("Are you sure you want to unblock this card?")
                    .card(card)
                    .positiveText("Unblock")
                    .title("Unblock Card")
                    .startForResult(RequestCode.UNBLOCK_CARD);
        }
    }
}
