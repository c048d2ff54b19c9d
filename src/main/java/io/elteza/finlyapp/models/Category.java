/*
 * Gson model of an expense category with no setters, filled only from JSON. The gst_applicable key
 * maps to gstApplicable, which isGst_applicable returns.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of an expense category, such as {"id":3,"name":"Travel","gst_applicable":false}.
 */
public class Category implements Serializable {

    int id;
    String name;

    @SerializedName("gst_applicable")
    boolean gstApplicable;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isGst_applicable() {
        return gstApplicable;
    }
}
