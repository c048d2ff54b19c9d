package io.elteza.finlyapp.models;

import java.io.Serializable;

/**
 * One stop sent to the distance matrix call, with its coordinates as text.
 */
public class MatricxLocation implements Serializable {

    String latitude;
    String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
