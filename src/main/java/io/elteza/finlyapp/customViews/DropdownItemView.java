/*
 * Row view showing a plain text label and a tick that is visible only for the selected item.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DropdownItemView extends RelativeLayout {
    TextView tvName;

    View ivTick;

    public DropdownItemView(Context context) {
        super(context);
    }

    /**
     * Call only after DropdownItemView_ has inflated the layout, since both fields start null.
     */
    public void bind(String text, boolean selected){
        tvName.setText(text);
        if (selected){
            ivTick.setVisibility(VISIBLE);
        } else {
            ivTick.setVisibility(INVISIBLE);
        }
    }
}
