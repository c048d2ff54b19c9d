/*
 * Confirmation dialog for a card status change. afterViews applies the title, texts and reason
 * settings received as extras. onOkClick returns the typed reason and password together with the
 * same card to the caller as the activity result.
 */
package io.elteza.finlyapp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.elteza.finlyapp.models.Card;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

public class CardUpdateStatusDialogActivity extends DataControllerActivity {

    boolean requireReason;
    String reasonHint;
    String title;
    String message;
    String positiveText;
    String negativeText;
    Card card;

    EditText etReason;

    EditText etPassword;

    TextView tvTitle;
    TextView tvMessage;
    TextView tvConfirm;
    TextView tvCancel;

    View llReasonParent;

    public static final String CARD = "card";
    public static final String REASON = "reason";
    public static final String CONFIRM = "confirm";
    public static final String PASSWORD = "password";


    @Override
    public void afterViews() {
        super.afterViews();
        // Full width and height fitted to content, so the screen displays as a dialog strip rather
        // than full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Utils.hideSoftKeyboard(this);

        // Title, message and confirm label keep the layout's text when their extra is null or
        // empty.
        if (!Validator.isStringEmpty(title)) {
            tvTitle.setText(title);
        }

        if (!Validator.isStringEmpty(message)) {
            tvMessage.setText(message);
        }

        if (!Validator.isStringEmpty(positiveText)) {
            tvConfirm.setText(positiveText);
        }

        // Unlike the checks above, only null is skipped here, so an empty string blanks the cancel
        // label.
        if (negativeText != null) {
            tvCancel.setText(negativeText);
        }

        // The reason field keeps its layout visibility unless a reason is required; reasonHint may
        // be null, which clears the hint.
        if (requireReason) {
            llReasonParent.setVisibility(View.VISIBLE);
            etReason.setHint(reasonHint);
        }
    }

    public void onOkClick() {
        String reason = null;
        String password = null;

        // Empty inputs are returned as null rather than as an empty string, so the caller can test
        // for null.
        if (!Validator.isEditTextEmpty(etReason)) {
            reason = etReason.getText().toString();
        }

        if (!Validator.isEditTextEmpty(etPassword)) {
            password = etPassword.getText().toString();
        }

        Intent data = new Intent();
        // CONFIRM is always true on this path, and the card is echoed back so the caller knows
        // which card the answer belongs to.
        data.putExtra(CONFIRM, true);
        data.putExtra(REASON, reason);
        data.putExtra(PASSWORD, password);
        data.putExtra(CARD, card);

        setResult(RESULT_OK, data);
        finish();
    }

    public void onCancelClick() {
        // Leaves through the back path, and this class sets no result on it.
        onBackPressed();
    }
}
