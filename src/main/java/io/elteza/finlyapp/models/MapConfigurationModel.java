/*
 * Wraps the single string that Gson reads from the "token" JSON key.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MapConfigurationModel implements Serializable {

    @SerializedName("token")
    public String token;

}
