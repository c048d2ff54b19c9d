/*
 * Row view that lists one per diem item by name and ticks the chosen one.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.elteza.finlyapp.models.ExpenseConfiguration;

public class PerDiemView extends RelativeLayout {
    TextView tvName;

    View ivTick;

    public PerDiemView(Context context) {
        super(context);
    }

    /**
     * Fields start null and are set when PerDiemView_ inflates; INVISIBLE hides the tick but keeps
     * its space.
     */
    public void bind(ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration item, boolean selected){
        tvName.setText(item.getName());
        if (selected){
            ivTick.setVisibility(VISIBLE);
        } else {
            ivTick.setVisibility(INVISIBLE);
        }
    }
}
