/*
 * A row for choosing a vehicle type's distance rate. It shows the type name, its rate per
 * kilometre and a tick when the row is selected.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ExpenseConfiguration;

@EViewGroup(R.layout.adapter_view_rate_selection)
public class VehicleRateView extends RelativeLayout {

    @ViewById(R.id.rate_name)
    TextView tvRateName;

    @ViewById(R.id.rate_amount)
    TextView tvRateAmount;

    @ViewById(R.id.rate_selected)
    View ivTick;

    public VehicleRateView(Context context) {

        super(context);
    }

    public void bind(ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration vehicleTypeConfiguration,
                     boolean selected) {

        tvRateName.setText(vehicleTypeConfiguration.getName());

        // A separator goes before the rate and a fixed unit after it. For example, a rate whose
        // getString gives "12" shows " | 12 per KM".
        String suffixString = " | " + vehicleTypeConfiguration.getRate().getString() + " per KM";
        tvRateAmount.setText(suffixString);

        if (selected) {
            ivTick.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the tick's width, so the row's text does not move when selection
            // changes.
            ivTick.setVisibility(INVISIBLE);
        }
    }
}
