package io.elteza.finlyapp.customViews.CustomField;

import android.content.Context;
import android.widget.LinearLayout;

import io.elteza.finlyapp.models.CustomField;

import java.util.HashMap;

/**
 * Base view for one custom field. The defaults here report no value and no dependent fields, so
 * subclasses override getValue, getDependentValues and hasRecursiveCustomFields as needed.
 */
public class BaseCustomField extends LinearLayout {
    HashMap<String, Object> options;

    protected CustomField configuration;

    public BaseCustomField(Context context) {
        super(context);
    }

    public void loadConfiguration(CustomField configuration, HashMap<String, Object> options) {
        setOptions(options);
        setConfiguration(configuration);
    }

    public void setConfiguration(CustomField configuration) {
        this.configuration = configuration;
    }

    public void setOptions(HashMap<String, Object> options) {
        this.options = options;
    }

    /**
     * Returns null until a configuration is loaded. Otherwise it returns the id as text, so id 42
     * gives "42".
     */
    public String getConfigurationId() {
        if (configuration != null) {
            return String.valueOf(configuration.getId());
        }
        return null;
    }

    public CustomField getConfiguration() {
        return configuration;
    }

    /**
     * Returns the field value
     */
    public Object getValue() {
        return null;
    }

    /**
     * Returns null if the view doesn't have dependent fields
     * Returns a hashmap with the dependent field ids as keys and their inputs as values
     */
    public HashMap<String, Object> getDependentValues() {
        return null;
    }

    /**
     * Returns whether the view has dependent custom fields
     */
    public boolean hasRecursiveCustomFields() {
        return false;
    }
}
