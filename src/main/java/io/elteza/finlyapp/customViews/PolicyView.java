/*
 * Row view that shows a policy's name and ticks the selected policy.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.elteza.finlyapp.models.Policy;

public class PolicyView extends RelativeLayout {
    TextView tvName;

    View ivTick;

    public PolicyView(Context context) {
        super(context);
    }

    /**
     * A policy whose name is null is shown as None. The tick is INVISIBLE rather than GONE, so the
     * row layout stays the same.
     */
    public void bind(Policy policy, boolean selected){
        if (policy.getName() == null) {
            tvName.setText("None");
        } else {
            tvName.setText(policy.getName());
        }
        if (selected){
            ivTick.setVisibility(VISIBLE);
        } else {
            ivTick.setVisibility(INVISIBLE);
        }
    }
}
