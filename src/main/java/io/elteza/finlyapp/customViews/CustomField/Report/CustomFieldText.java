/*
 * Shows a custom report field holding free text. loadConfiguration stores the field, puts its
 * label and non-empty text answer into text views, and shows or hides an edit icon; getValue
 * returns that same text. The view fields are bound by a subclass after inflation and must be set
 * before loadConfiguration is called.
 */
package io.elteza.finlyapp.customViews.CustomField.Report;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

public class CustomFieldText extends BaseCustomField {
    public static String EDITABLE = "editable";
    TextView tvLabel;
    TextView tvValue;
    ImageView ivEdit;

    public CustomFieldText(Context context) {
        super(context);
    }

    @Override
    public void loadConfiguration(CustomField configuration, HashMap<String, Object> config) {
        this.setConfiguration(configuration);
        tvLabel.setText(configuration.getLabel());

        String value = null;
        // Both the text value holder and its string may be absent; either case leaves value null.
        if(configuration.getTextValue() != null && configuration.getTextValue().getValue() != null) value = configuration.getTextValue().getValue();

        // Values that Validator.isStringEmpty reports as empty leave the view's current text in
        // place rather than clearing it.
        if(!Validator.isStringEmpty(value)) tvValue.setText(value);

        // A non-null config has its EDITABLE entry unboxed as a Boolean: true shows the edit icon,
        // and false hides it and frees its space.
        if(config != null && (Boolean)config.get(EDITABLE)) ivEdit.setVisibility(VISIBLE);
        else ivEdit.setVisibility(GONE);
    }

    @Override
    public String getValue() {
        // Unlike loadConfiguration, this also checks configuration itself, so it returns null
        // before any configuration is loaded; an empty string is returned unchanged.
        if(configuration != null && configuration.getTextValue() != null && configuration.getTextValue().getValue() != null){
            return configuration.getTextValue().getValue();
        }
        return null;
    }
}
