package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Base of the bodies that carry custom field values, keyed by field id, such as {"7":"12"}. The
 * value is an option id, the text, or "nil" to clear it.
 */
public class ApiCustomFieldBody extends ApiBody {

    @SerializedName("custom_fields")
    Map<String, ?> customFields = null;

    public void setCustomFields(Map<String, ?> customFields) {
        this.customFields = customFields;
    }
}
