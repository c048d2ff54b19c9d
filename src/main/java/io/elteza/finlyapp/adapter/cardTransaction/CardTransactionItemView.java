/*
 * Row view for one card transaction. bind fills merchant, type, city, amount, reference and date,
 * picks an in or out icon and amount colour from the credit and debit flags, and shows the
 * cancelled label only for cancelled transactions. The widget fields are set by
 * CardTransactionItemView_ after inflation, so bind assumes that has already happened.
 */
package io.elteza.finlyapp.adapter.cardTransaction;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.CardTransaction;

@EViewGroup(R.layout.adapter_item_card_transaction)
public class CardTransactionItemView extends FrameLayout {

    @ViewById(R.id.rootView)
    protected View rootView;

    @ViewById(R.id.item_card_transaction_icon)
    protected ImageView ivIcon;

    @ViewById(R.id.item_transaction_type)
    protected TextView tvType;

    @ViewById(R.id.item_transaction_merchant_name)
    protected TextView tvMerchantName;

    @ViewById(R.id.item_transaction_city)
    protected TextView tvCity;

    @ViewById(R.id.item_transaction_amount)
    protected TextView tvAmount;

    @ViewById(R.id.item_transaction_date)
    protected TextView tvDate;

    @ViewById(R.id.item_transaction_ref_id)
    protected TextView tvRefId;

    @ViewById(R.id.item_transaction_cancelled)
    protected TextView tvCancelled;

    public CardTransactionItemView(Context context) {
        super(context);
    }

    public void bind(CardTransaction cardTransaction) {

        // The sign stays empty for credits and for transactions that are neither credit nor debit.
        // In that last case the icon and amount colour also keep whatever an earlier bind of this
        // recycled view set.
        String sign = "";
        if(cardTransaction.isCredit()){
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.money_in));
            tvAmount.setTextColor(getResources().getColor(R.color.dark_text_green));
            sign = "";
        }else if(cardTransaction.isDebit()){
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.money_out));
            tvAmount.setTextColor(getResources().getColor(R.color.circle_red));
            sign = "-";
        }

        tvMerchantName.setText(cardTransaction.getMerchantName());
        tvType.setText(cardTransaction.getTransactionType());
        tvCity.setText(cardTransaction.getMerchantCity());
        // Debits get a leading minus, so a billing amount string of "250.00" shows as "-250.00".
        tvAmount.setText(sign + cardTransaction.getBillingAmount().getString());
        tvRefId.setText(cardTransaction.getReferenceId());
        // Visibility is set in both branches because a recycled view may still carry the previous
        // row's state.
        if(cardTransaction.isCancelled()) {
            tvCancelled.setVisibility(VISIBLE);
        } else {
            tvCancelled.setVisibility(GONE);
        }

        tvDate.setText(cardTransaction.getDate());

    }
}
