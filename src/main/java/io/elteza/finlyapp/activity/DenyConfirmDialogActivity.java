/*
 * Dialog screen that shows an optional title and prefilled text, then returns the edited text
 * under the VALUE key with RESULT_OK. Cancel goes back without that result.
 */
package io.elteza.finlyapp.activity;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import io.elteza.finlyapp.utils.Validator;

public class DenyConfirmDialogActivity extends DataControllerActivity {

    public static final String VALUE = "value";

    String title;
    String value;
    TextView tvTitle;
    EditText etValue;

    @Override
    public void afterViews() {
        super.afterViews();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The title and prefill are applied only when non-empty, leaving the layout's defaults
        // otherwise.
        if (!Validator.isStringEmpty(title))
            tvTitle.setText(title);
        if (!Validator.isStringEmpty(value)) {
            etValue.setText(value);
        }
    }

    /**
     * An empty field returns a null extra rather than an empty string.
     */
    public void onOkClick() {
        String result = null;
        if (!Validator.isEditTextEmpty(etValue)) {
            result = etValue.getText().toString();
        }

        Intent intent = new Intent();
        intent.putExtra(VALUE, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onCancelClick() {
        onBackPressed();
    }


}
