/*
 * Row view showing a payment mode's name with a tick for the selected mode.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.elteza.finlyapp.models.MoneyRequest;

public class PaymentModeView extends RelativeLayout {
    TextView tvName;

    View ivTick;

    public PaymentModeView(Context context) {
        super(context);
    }

    /**
     * A null name shows as None instead of leaving the row with no text; the tick follows
     * selected.
     */
    public void bind(MoneyRequest.PaymentMode paymentMode, boolean selected){
        if (paymentMode.getName() == null) {
            tvName.setText("None");
        } else {
            tvName.setText(paymentMode.getName());
        }
        if (selected){
            ivTick.setVisibility(VISIBLE);
        } else {
            ivTick.setVisibility(INVISIBLE);
        }
    }
}
