/*
 * A single-line row for one payment option: bind writes the given name into a text view that is
 * only found after layout inflation.
 */
package io.elteza.finlyapp.adapter.paymentSelection;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PaymentItemView extends RelativeLayout {

    TextView tvName;

    public PaymentItemView(Context context) {
        super(context);
    }

    public void bind(String name) {
        tvName.setText(name);
    }
}
