/*
 * Shows a text-entry dialog that prefills its title and value, then returns the edited text plus
 * the caller's params map as an OK result.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

public class EditTextDialogActivity
        extends DataControllerActivity {

    // params for new instance
    public static final String VALUE = "value";
    public static final String PARAMS = "params";

    // views

    TextView tvTitle;
    EditText etValue;

    // params
    int inputType;
    String title;
    String value;
    HashMap<String, Object> params = null;

    @Override
    protected boolean requireLoggedInUser() {
        return false;
    }

    @Override
    public void afterViews() {
        super.afterViews();
        // Full screen width with height wrapped to the content, so the dialog window is only as
        // tall as its fields.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!Validator.isStringEmpty(title)) {
            tvTitle.setText(title);
        }
        // The literal string "null" is treated like no value, so it never shows up as text.
        if (!Validator.isStringEmpty(value) && !value.equals("null")) {
            etValue.setText(value);
        }
        // 0 is the unset default of the int field, so the edit text keeps its layout input type
        // unless a positive type was passed.
        if (inputType > 0) {
            etValue.setInputType(inputType);
        }
    }

    public void onOkClick() {
        // An empty field is returned as "nil", never as an empty string. The keys below equal
        // VALUE and PARAMS, and params goes back unchanged alongside the value.
        String newValue = (!Validator.isEditTextEmpty(etValue)) ? etValue.getText().toString() : "nil";

        Intent returnIntent = new Intent();
        returnIntent.putExtra("value", newValue);
        returnIntent.putExtra("params", params);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    public void onCancelClick() {
        onBackPressed();
    }
}
