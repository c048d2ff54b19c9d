/*
 * Row view listing one currency by its string and showing a tick when it is the selected one.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.elteza.finlyapp.models.Amount;

public class CurrencyView extends RelativeLayout {
    TextView tvName;

    View ivTick;

    public CurrencyView(Context context) {
        super(context);
    }

    /**
     * Needs the fields set by CurrencyView_ inflation. INVISIBLE hides the tick but keeps its
     * space, so the row layout stays the same either way.
     */
    public void bind(Amount.Currency currency, boolean selected){
        tvName.setText(currency.getCurrencyString());
        if (selected){
            ivTick.setVisibility(VISIBLE);
        } else {
            ivTick.setVisibility(INVISIBLE);
        }
    }
}
