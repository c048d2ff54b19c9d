/*
 * Row view showing a place's name and address; the two TextViews are filled in by
 * LocationHistoryItemView_ after it inflates its layout.
 */
package io.elteza.finlyapp.adapter.addLocation;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.elteza.finlyapp.models.RecentPlaceModel;

public class LocationHistoryItemView extends FrameLayout {


    TextView locationName;


    TextView address;




    public LocationHistoryItemView(Context context) {
        super(context);
    }



    public void bind(RecentPlaceModel recentPlaceModel) {


        // A null name hides its TextView with GONE, and a null address falls back to the
        // description text.
        if (recentPlaceModel.name != null) {
            locationName.setText(recentPlaceModel.name);
            locationName.setVisibility(VISIBLE);
        } else
            locationName.setVisibility(GONE);


        if (recentPlaceModel.address != null)
            address.setText(recentPlaceModel.address);
        else{
            address.setText(recentPlaceModel.description);
        }



    }










}
