/*
 * ListView adapter for recent places: each row is a LocationHistoryItemView created through
 * LocationHistoryItemView_.build and reused when the list hands back a recycled view. addPlaces
 * appends and clear empties the list; neither one notifies the list, so refreshing is left to the
 * caller.
 */
package io.elteza.finlyapp.adapter.addLocation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.RecentPlaceModel;

import java.util.ArrayList;

public class LocationHistoryAdapter extends BaseAdapter {

    Context context;

    ArrayList<RecentPlaceModel> places;


    public LocationHistoryAdapter(Context context, ArrayList<RecentPlaceModel> items) {
        this.context = context;
        this.places = items;
    }


    /**
     * A null argument is ignored, and a missing list is created first, so appending works even
     * after a null constructor argument.
     */
    public void addPlaces(ArrayList<RecentPlaceModel> places) {
        if (places == null)
            return;
        if (this.places == null)
            this.places = new ArrayList<>();

        this.places.addAll(places);
    }

    @Override
    public int getCount() {

        return places.size();
    }

    @Override
    public RecentPlaceModel getItem(int position) {

        return places.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LocationHistoryItemView view;
        if (convertView == null) {
            view = LocationHistoryItemView_.build(context);
        } else {
            // The cast relies on this adapter producing only LocationHistoryItemView rows.
            view = (LocationHistoryItemView) convertView;
        }

        view.bind(getItem(position));
        return view;
    }


    public void clear() {
        if (places == null)
            return;
        places.clear();
    }
}
