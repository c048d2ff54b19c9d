package io.elteza.finlyapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * This is a class with validation logic for checking form inputs
 */
public class Validator {

    /**
     * Tells whether or not an EditText element is empty
     *
     * @param et target EditText
     * @return true if the EditText is null or its content is empty
     */
    public static boolean isEditTextEmpty(TextView et) {
        // A null view or null text counts as empty; whitespace-only text does not, so "  " is not
        // empty.
        return (et == null || et.getText() == null || et.getText().toString().length() == 0);
    }

    /**
     * Tells whether or not an EditText holding an email address is valid
     *
     * @param et TextView that contains the email address
     * @return true if it is valid, false otherwise
     */
    public static boolean isValidEmail(TextView et) {
        // et must not be null: unlike isEditTextEmpty, this calls getText() on it directly. Null
        // or empty text returns false before the pattern runs.
        return ((et.getText() != null) && (et.getText().length() != 0)) && 
        		(!TextUtils.isEmpty(et.getText())) && 
        		(Patterns.EMAIL_ADDRESS.matcher(et.getText()).matches());
    }

    /**
     * Validate that a certain string is a valid email address
     *
     * @param email string to validate
     * @return true if it is valid, false otherwise
     */
    public static boolean isValidEmail(CharSequence email) {
        // Null or empty input returns false without running the pattern.
        return (!TextUtils.isEmpty(email)
                && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Tells whether or not an EditText is not empty and its content
     * is at least the specified length
     *
     * @param et      target EditText
     * @param minSize the minimum size for this field
     * @return true if it is valid, false otherwise
     */
    public static boolean validateEditTextLength(EditText et, int minSize) {
        // The emptiness check runs first, so an empty field fails even when minSize is 0 or
        // negative. Length counts chars, so "abc" passes with minSize 3 and fails with 4.
        if (isEditTextEmpty(et))
            return false;
        else
            return et.getText().toString().length() >= minSize;
    }

    /**
     * Validate that a string is empty
     *
     * @param s string target
     * @return true if the string is empty, false otherwise
     */
    public static boolean isStringEmpty(String s) {
        // Whitespace counts as content here, so " " is not empty.
        return (s == null || s.length() == 0);
    }

    /**
     * Shows a long toast message with the given text
     *
     * @param ctx target context
     * @param msg text to show
     */
    private static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Validate login information and show error label
     * if any of the credentials are invalid
     *
     * @param usernameEditText field holding the username
     * @param passwordEditText field holding the password
     * @param errorLabel       the text label that holds the errors
     * @return true if the credentials are valid, false otherwise
     */

    public static boolean validateLogin(EditText usernameEditText, EditText passwordEditText, TextView errorLabel) {
        String msg = null;

        // Reset the label before checking. On failure the label ends VISIBLE with the message. On
        // success it ends INVISIBLE, which keeps its layout space, unlike GONE.
        errorLabel.setVisibility(View.GONE);

        if (isEditTextEmpty(usernameEditText) || isEditTextEmpty(passwordEditText)) {
            msg = "Username and password cannot be blank";
        }

        // msg is the only failure flag: any non-null value fails, and null passes.
        if (msg != null) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(msg);
            return false;
        } else {
            if (errorLabel.getVisibility() != View.INVISIBLE) {
                errorLabel.setVisibility(View.INVISIBLE);
            }
            return true;
        }
    }

    /**
     * Validate the username for a lookup and show error label if it is blank
     *
     * @param usernameEditText field holding the username
     * @param errorLabel       the text label that holds the errors
     * @return true if the username is valid, false otherwise
     */

    public static boolean validateLookup(EditText usernameEditText, TextView errorLabel) {
        String msg = null;

        errorLabel.setVisibility(View.GONE);

        if (isEditTextEmpty(usernameEditText)) {
            msg = "Username cannot be blank";
        }

        if (msg != null) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(msg);
            return false;
        } else {
            if (errorLabel.getVisibility() != View.INVISIBLE) {
                errorLabel.setVisibility(View.INVISIBLE);
            }
            return true;
        }
    }

    /**
     * Checks only that the field is non-blank; the OTP's length and content are not checked.
     */
    public static boolean validateOtp(EditText otpEditText, TextView errorLabel) {
        String msg = null;

        errorLabel.setVisibility(View.GONE);

        if (isEditTextEmpty(otpEditText)) {
            msg = "OTP cannot be blank";
        }

        if (msg != null) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(msg);
            return false;
        } else {
            if (errorLabel.getVisibility() != View.INVISIBLE) {
                errorLabel.setVisibility(View.INVISIBLE);
            }
            return true;
        }
    }

    /**
     * Checks run in order and only the first failure is reported. The confirmation is checked only
     * when the new password is present.
     */
    public static boolean validateNewPassword(EditText newPasswordEditText, EditText confirmPasswordEditText, TextView errorLabel) {
        String msg = null;

        errorLabel.setVisibility(View.GONE);

        if (Validator.isEditTextEmpty(newPasswordEditText)) {
            msg = "Password cannot be blank";
        } else if (Validator.isEditTextEmpty(confirmPasswordEditText)) {
            msg = "Password Confirmation cannot be blank";
        } else if (!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
            msg = "Password and confirmation do not match";
        }

        if (msg != null) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(msg);
            return false;
        } else {
            if (errorLabel.getVisibility() != View.INVISIBLE) {
                errorLabel.setVisibility(View.INVISIBLE);
            }
            return true;
        }
    }
}
