/*
 * Shows a read-only dropdown-type custom field on an expense. loadConfiguration copies the label
 * and the chosen option's name into two text views, and shows or hides an arrow from the
 * "editable" option. The other getters read the chosen option straight from the stored
 * configuration, so loadConfiguration must have run with a non-null configuration first.
 */
package io.elteza.finlyapp.customViews.CustomField.Expense;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.models.CustomField;

import java.util.HashMap;

public class CustomFieldDropdown extends BaseCustomField {
    public static String EDITABLE = "editable";

    TextView tvCustomFieldLabel;

    TextView tvCustomFieldText;

    ImageView ivEditable;

    public CustomFieldDropdown(Context context) {
        super(context);
    }

    @Override
    public void loadConfiguration(CustomField configuration, HashMap<String, Object> options) {
        // A null configuration leaves the views and any earlier configuration as they were.
        if (configuration == null) {
            return;
        }
        setConfiguration(configuration);
        tvCustomFieldLabel.setText(configuration.getLabel());
        if (configuration.getFieldDropDown() != null) {
            tvCustomFieldText.setText(configuration.getFieldDropDown().getName());
        }

        boolean editable = false;
        if (options != null) {
            // The "editable" value is unboxed to boolean, so when the key is present it must hold
            // a non-null Boolean. A missing key means not editable.
            editable = options.containsKey(EDITABLE) ? (boolean) options.get(EDITABLE) : false;
        }

        if (editable) {
            ivEditable.setVisibility(VISIBLE);
        } else {
            ivEditable.setVisibility(GONE);
        }
    }

    public String getName() {
        if (configuration.getFieldDropDown() != null) {
            return configuration.getFieldDropDown().getName();
        }
        return null;
    }

    @Override
    public String getValue() {
        if (configuration.getFieldDropDown() != null) {
            // Option id 42 gives "42". With no chosen option the result is null.
            return "" + configuration.getFieldDropDown().getId();
        }
        return null;
    }

    @Override
    public HashMap<String, Object> getDependentValues() {
        // Unlike the base class, this never returns null: with no chosen option it returns an
        // empty map.
        HashMap<String, Object> values = new HashMap<>();
        if (configuration.getFieldDropDown() != null) {
            for (CustomField dependentFieldConfiguration: configuration.getFieldDropDown().getDependentFieldConfigurations()) {
                // Keys are the dependent field ids as strings, and every value is an empty string.
                values.put("" + dependentFieldConfiguration.getId(), "");
            }
        }
        return values;
    }

    @Override
    public boolean hasRecursiveCustomFields() {
        return true;
    }
}
