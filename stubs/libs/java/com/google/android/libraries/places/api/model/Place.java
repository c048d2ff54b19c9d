// Stand-in for com.google.android.libraries.places.api.model.Place (Places SDK), written for this
// project: the place fields the app reads.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {

    public abstract String getId();

    public abstract String getName();

    public abstract String getAddress();

    public abstract LatLng getLatLng();
}
