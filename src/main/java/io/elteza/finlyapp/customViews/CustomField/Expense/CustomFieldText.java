/*
 * Shows a text-type custom field on an expense. loadConfiguration sets the label and any stored
 * text, and records whether the field is editable. That flag both toggles the arrow and gates taps
 * on the value through onTextFieldClicked. getValue reads what the text view shows, not the
 * configuration.
 */
package io.elteza.finlyapp.customViews.CustomField.Expense;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

public class CustomFieldText extends BaseCustomField {
    public static String EDITABLE = "editable";

    TextView tvCustomFieldLabel;

    TextView tvCustomFieldText;

    ImageView ivEditable;

    /**
     * Kept in a field, unlike in the expense dropdown, because onTextFieldClicked checks it after
     * loading.
     */
    boolean editable;

    public CustomFieldText(Context context) {
        super(context);
    }

    @Override
    public void loadConfiguration(CustomField configuration, HashMap<String, Object> options) {
        if (configuration == null) {
            return;
        }
        setConfiguration(configuration);
        tvCustomFieldLabel.setText(configuration.getLabel());
        // Empty or missing stored text leaves whatever the view already shows.
        if (configuration.getTextValue() != null
                && !Validator.isStringEmpty(configuration.getTextValue().getValue())) {
            tvCustomFieldText.setText(configuration.getTextValue().getValue());
        }

        editable = false;
        if (options != null && options.containsKey(EDITABLE)) {
            // When the key is present, its value must be a non-null Boolean, since it is unboxed.
            editable = (boolean) options.get(EDITABLE);
        }

        if (editable) {
            ivEditable.setVisibility(VISIBLE);
        } else {
            ivEditable.setVisibility(GONE);
        }
    }

    @Override
    public String getValue() {
        // Empty text yields null rather than "".
        if (!Validator.isEditTextEmpty(tvCustomFieldText)) {
            return tvCustomFieldText.getText().toString();
        }
        return null;
    }

    public void onTextFieldClicked() {
        if (!editable) {
            return;
        }
        // A tap on the value edits the field, as a tap on the row does.
        performClick();
    }
}
