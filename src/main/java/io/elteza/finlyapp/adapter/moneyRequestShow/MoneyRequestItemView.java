/*
 * A row for one money request line item: it shows the item's category and an amount field that can
 * be switched between editable and read-only. bind stores the item and listener and fills the
 * views. onAmountChanged runs when the amount text changes; it parses the text back into the item
 * and tells the listener. Because bind sets the amount text, binding itself triggers
 * onAmountChanged, which is why the item and listener are assigned first.
 */
package io.elteza.finlyapp.adapter.moneyRequestShow;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.utils.Validator;

public class MoneyRequestItemView extends FrameLayout {
    TextView tvCategoryName;

    EditText etAmount;

    LinearLayout rootView;

    /**
     * The item currently shown. onAmountChanged writes into this same object, so the adapter's
     * list sees the edit.
     */
    MoneyRequest.MoneyRequestItem item;
    MoneyRequestItemChangeListener listener;

    public MoneyRequestItemView(Context context) {
        super(context);
    }

    public void bind(MoneyRequest.MoneyRequestItem item, MoneyRequestItemChangeListener listener, boolean editable) {
        this.listener = listener;
        this.item = item;

        tvCategoryName.setText(item.getCategory().getName());
        double amount = item.getAmount().getValueAsDouble();

        String amountString = null;
        // A zero or negative amount leaves the field empty, so 0.0 shows as blank rather than
        // "0.0". The blank text then parses back to 0.0 when the change callback fires.
        if (amount > 0) {
            amountString = String.valueOf(amount);
        }

        etAmount.setText(amountString);

        // The editable look restores the platform edit-box background and enables input. The
        // read-only look uses a transparent background and disables input, so the amount reads as
        // plain text.
        if (editable)
        {
            etAmount.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.editbox_background));
            etAmount.setEnabled(true);
        }
        else
        {
            etAmount.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            etAmount.setEnabled(false);
        }
    }

    public void onAmountChanged() {
        // Empty or unparsable text counts as 0.0, so "12a" stores "0.0". A valid entry is written
        // back in Double's string form, so "12.50" is stored as "12.5".
        double amount = 0.0;

        if (!Validator.isEditTextEmpty(etAmount)) {
            try {
                amount = Double.valueOf(etAmount.getText().toString());
            } catch (NumberFormatException e) {
                amount = 0.0;
            }
        }

        item.getAmount().setValue(String.valueOf(amount));

        if (listener != null) {
            listener.onItemAmountChanged(item);
        }
    }

}
