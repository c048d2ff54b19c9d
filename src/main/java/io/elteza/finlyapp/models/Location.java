/*
 * Holds a place as a maps id, name, address, description and coordinates. It can be filled from a
 * Places SDK Place, from a RecentPlaceModel, from raw values, or by Gson from JSON, where
 * "maps_id" goes into mapsId. Coordinates are kept as decimal strings and turned back into a
 * LatLng only when getLatLng is called. getNameAddress builds a single label from the name and
 * address.
 */
package io.elteza.finlyapp.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {

    @SerializedName("maps_id")
    String mapsId;

    String name;
    String address;
    String latitude;
    String longitude;
    String description;

    public void setDescription(String description) {
        this.description = description;
    }

    public Location() {

    }

    /**
     * A null place leaves every field null. String.valueOf keeps the double's decimal text, so
     * 12.5 is stored as "12.5" and getLatLng parses it back.
     */
    public Location(Place place) {
        if(place == null)
            return;
        setMapsId(place.getId());
        setName(place.getName().toString());
        setAddress(place.getAddress().toString());
        setLatitude(String.valueOf(place.getLatLng().latitude));
        setLongitude(String.valueOf(place.getLatLng().longitude));
    }

    /**
     * Unlike the Place constructor, this one also copies description, and it takes the coordinates
     * as strings without converting them.
     */
    public Location(RecentPlaceModel place) {
        if(place == null)
            return;
        setMapsId(place.placeId);
        setName(place.name);
        setAddress(place.address);
        setLatitude(place.latitude);
        setLongitude(place.longitude);
        setDescription(place.description);
    }

    public Location(String mapsId, String name, String address, double latitude, double longitude, int iLocationId) {
        setMapsId(mapsId);
        setName(name);
        setAddress(address);
        setLatitude(String.valueOf(latitude));
        setLongitude(String.valueOf(longitude));
    }

    public void setMapsId(String mapsId) {
        this.mapsId = mapsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * The name is added in front only when the address does not already contain it. Name "Cafe"
     * with address "Main St" gives "Cafe, Main St", while the address "Cafe, Main St" is returned
     * as it is. A null address returns null, and a non-null address needs a non-null name, because
     * contains throws on null.
     */
    public String getNameAddress() {
        return address != null && !address.contains(name) ? name + ", " + address : address;
    }

    /**
     * Both coordinate strings must be non-null and numeric, because Double.valueOf throws
     * otherwise.
     */
    public LatLng getLatLng() {
        return new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
    }
}
