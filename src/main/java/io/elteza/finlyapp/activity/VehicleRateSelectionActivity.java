/*
 * Lists vehicle rate configurations from the vehicleRates extra, marks the one that matches
 * selectedVehicleRate, and returns the rate the user taps to the caller as an activity result.
 * VehicleRateSelectionActivity_ fills the fields before afterViews, which hides the progress bar
 * and attaches VehicleConfigurationAdapter. A click on a list item calls onSelected. onSelected
 * stores the rate under EXTRA_SELECTED_VEHICLE_RATE with RESULT_OK and finishes.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import io.elteza.finlyapp.customViews.VehicleRateView;
import io.elteza.finlyapp.customViews.VehicleRateView_;
import io.elteza.finlyapp.models.ExpenseConfiguration;

import java.util.ArrayList;

public class VehicleRateSelectionActivity extends DataControllerActivity {


    /**
     * Same string as the subclass's SELECTED_VEHICLE_RATE_EXTRA, so the incoming selection and the
     * returned result use one key name.
     */
    public static final String EXTRA_SELECTED_VEHICLE_RATE = "selectedVehicleRate";

    ArrayList<ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration> vehicleRates;

    /**
     * Optional; when it is null, no row is marked as selected.
     */
    ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration selectedVehicleRate;

    protected ListView listView;

    protected View rootView;

    protected View progressBar;

    @Override
    public void afterViews() {
        super.afterViews();
        progressBar.setVisibility(View.GONE);
        // The adapter copies these references when it is built, so assigning new values to the
        // activity fields afterwards does not reach it.
        VehicleConfigurationAdapter vehicleConfigurationAdapter = new VehicleConfigurationAdapter(this, vehicleRates, selectedVehicleRate);
        listView.setAdapter(vehicleConfigurationAdapter);
    }

    /**
     * Called by the subclass's list click handler with the adapter item at the clicked position.
     */
    public void onSelected(ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration vehicleRate) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_VEHICLE_RATE, vehicleRate);
        this.setResult(Activity.RESULT_OK, data);
        this.finish();
    }


    public class VehicleConfigurationAdapter extends BaseAdapter {

        Context context;
        ArrayList<ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration> configuration;
        ArrayList<ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration> vehicleRates;
        ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration selectedVehicleRate;

        public VehicleConfigurationAdapter(Context context, ArrayList<ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration> vehicleRates,
                ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration selectedVehicleRate ) {
            this.context = context;
            this.vehicleRates = vehicleRates;
            this.selectedVehicleRate = selectedVehicleRate;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VehicleRateView vehicleRateView;

            // A non-null convertView is a row this adapter built earlier, so casting it to
            // VehicleRateView matches what this method returns.
            if(convertView == null) {
                vehicleRateView = VehicleRateView_.build(context);
            } else {
                vehicleRateView = (VehicleRateView) convertView;
            }
            ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration vehicleRate = getItem(position);
            // Rows are matched by id rather than by object identity, because the selection and the
            // list entries come from different extras and need not be the same objects. For
            // example, with a selected id of 7 and row ids 3, 7 and 9, only the middle row is
            // bound as selected.
            vehicleRateView.bind(vehicleRate, ( selectedVehicleRate != null && vehicleRate.getId() == selectedVehicleRate.getId() ) );
            return vehicleRateView;
        }

        @Override
        public int getCount() {
            return vehicleRates.size();
        }

        @Override
        public ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration getItem(int position) {
            return vehicleRates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids stay stable only while vehicleRates is
            // unchanged.
            return position;
        }


    }

}
