/*
 * Shows a free-text custom field on a new expense. loadConfiguration puts the label into the hint
 * and floating label and prefills any stored text. getValue returns what the user typed.
 */
package io.elteza.finlyapp.customViews.CustomField.NewExpense;

import android.content.Context;

import com.rengwuxian.materialedittext.MaterialEditText;

import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

public class CustomFieldText extends BaseCustomField {
    MaterialEditText editText;

    public CustomFieldText(Context context) {
        super(context);
    }

    @Override
    public void loadConfiguration(CustomField configuration, HashMap<String, Object> options) {
        // configuration must be non-null, or the label lookup fails.
        setConfiguration(configuration);
        editText.setHint(configuration.getLabel());
        editText.setFloatingLabelText(configuration.getLabel());

        if (configuration.getTextValue() != null && configuration.getTextValue().getValue() != null) {
            String text = configuration.getTextValue().getValue();
            if (!Validator.isStringEmpty(text)) {
                editText.setText(text);
            }
        }
    }

    @Override
    public String getValue() {
        // Empty input yields null rather than "".
        if (!Validator.isEditTextEmpty(editText)) {
            return editText.getText().toString();
        }
        return null;
    }
}
