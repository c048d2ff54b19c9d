package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place from the recent places, autocomplete or place details calls. Coordinates are kept as
 * strings, like Location, and the address may be null for an autocomplete prediction.
 */
public class RecentPlaceModel implements Serializable {

    @SerializedName("place_id")
    public String placeId;

    public String name;
    public String address;
    public String latitude;
    public String longitude;
    public String description;

    public RecentPlaceModel() {

    }

    /**
     * The reverse of Location(RecentPlaceModel): mapsId becomes placeId.
     */
    public RecentPlaceModel(Location location) {
        placeId = location.mapsId;
        name = location.name;
        address = location.address;
        latitude = location.latitude;
        longitude = location.longitude;
        description = location.description;
    }
}
