/*
 * Shows a confirm dialog whose texts and optional reason box come from fields filled before
 * afterViews runs. The user's choice goes back to the caller as a result intent.
 */
package io.elteza.finlyapp.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import io.elteza.finlyapp.utils.Validator;

public class ConfirmDialogActivity
        extends DataControllerActivity {

    public final static String CONFIRM = "confirm";
    public final static String REASON = "reason";

    @Override
    protected boolean requireLoggedInUser() {
        return false;
    }

    String title, message, positiveText, negativeText;

    boolean requireReason;

    String reasonHint;

    EditText etReason;

    TextView tvTitle, tvMessage, tvConfirm, tvCancel;

    View root;

    @Override
    public void afterViews() {
        super.afterViews();

        // Full screen width, with the height sized to the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        if (!Validator.isStringEmpty(title))
            tvTitle.setText(title);

        if (!Validator.isStringEmpty(message))
            tvMessage.setText(message);

        if (!Validator.isStringEmpty(positiveText))
            tvConfirm.setText(positiveText);

        // Unlike the checks above, this one skips only null, so an empty negativeText blanks the
        // cancel label.
        if (negativeText != null)
            tvCancel.setText(negativeText);

        if (requireReason) {
            etReason.setVisibility(View.VISIBLE);
            etReason.setHint(reasonHint);
        }

        // Give the initial focus to the root view.
        root.requestFocus();
    }

    public void onOkClick() {
        Intent intent = new Intent();
        intent.putExtra(CONFIRM, true);
        // REASON holds the typed text, or null when the box is empty.
        intent.putExtra(REASON, !Validator.isEditTextEmpty(etReason) ? etReason.getText().toString() : null);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onCancelClick() {
        // Cancel follows the normal back path, so this method sets no RESULT_OK intent.
        onBackPressed();
    }
}
