/*
 * Holds one state's id, name and code as Gson-filled strings, with the JSON key "state_code"
 * mapped to stateCode.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StateCode implements Serializable {
    public String id;
    public String name;

    @SerializedName("state_code")
    public String stateCode;
}
