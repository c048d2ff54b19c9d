package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

import io.elteza.finlyapp.models.MatricxLocation;

import java.util.ArrayList;

/**
 * The stops of a route in order, each as {"latitude","longitude"}. They go under the same key as
 * the custom fields of ApiCustomFieldBody, which the setter's name follows.
 */
public class DistanceMatrixApiBody extends ApiBody {

    @SerializedName("custom_fields")
    ArrayList<MatricxLocation> customFields;

    public void setCustomFields(ArrayList<MatricxLocation> customFields) {
        this.customFields = customFields;
    }
}
