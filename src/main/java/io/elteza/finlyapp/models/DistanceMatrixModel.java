/*
 * Gson model holding one distance string, read from the key distance.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

public class DistanceMatrixModel {

    public DistanceMatrixModel(){

    }

    @SerializedName(value = "distance")
    public String distance;
}
