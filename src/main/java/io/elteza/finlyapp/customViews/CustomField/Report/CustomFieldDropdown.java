/*
 * Shows a custom report field whose answer is a dropdown choice. loadConfiguration stores the
 * field, puts its label and the chosen option's name into text views, and shows or hides an edit
 * icon. getValue reports the chosen option's id as text. The view fields are bound by a subclass
 * after inflation, so they must be set before loadConfiguration runs.
 */
package io.elteza.finlyapp.customViews.CustomField.Report;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.models.CustomField;

import java.util.HashMap;

public class CustomFieldDropdown extends BaseCustomField {
    /**
     * Key that loadConfiguration looks up in its config map.
     */
    public static String EDITABLE = "editable";
    TextView tvLabel;
    TextView tvValue;
    ImageView ivEdit;

    public CustomFieldDropdown(Context context) {
        super(context);
    }

    @Override
    public void loadConfiguration(CustomField configuration, HashMap<String, Object> config) {
        this.setConfiguration(configuration);
        tvLabel.setText(configuration.getLabel());
        // With no chosen option, the value view keeps whatever text it already had.
        if(configuration.getFieldDropDown() != null) tvValue.setText(configuration.getFieldDropDown().getName());

        // When config is non-null, its EDITABLE entry is unboxed as a Boolean: true shows the edit
        // icon, and false hides it without keeping its space.
        if(config != null && (Boolean)config.get(EDITABLE)) ivEdit.setVisibility(VISIBLE);
        else ivEdit.setVisibility(GONE);
    }

    @Override
    public String getValue() {
        // An option with id 42 yields "42"; null means nothing was chosen.
        if(configuration.getFieldDropDown() != null) return ""+configuration.getFieldDropDown().getId();
        return null;
    }
}
