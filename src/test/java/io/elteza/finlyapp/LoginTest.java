/*
 * Checks the login screen's two-step flow. A username alone reveals the password field, or, for an
 * account not yet set up, opens OTP verification. Blank fields and a wrong password show their
 * messages and start nothing.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.LoginActivity_;
import io.elteza.finlyapp.activity.OTPVerificationActivity_;

public class LoginTest extends AppTestBase {

    private LoginActivity_ open() {
        return launch(LoginActivity_.class, new Intent()).get();
    }

    /**
     * Sets the text on the activity's own field, taking the activity rather than a root view.
     */
    private static void type(LoginActivity_ a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void goodCredentialsOpenTheHome() {
        LoginActivity_ a = open();
        type(a, R.id.username, "asha@demo.in");
        click(a, R.id.login_button);
        // The first click checks only the username; the password field shows up after that check.
        waitFor(() -> a.findViewById(R.id.password_layout).getVisibility() == View.VISIBLE);
        type(a, R.id.password, "secret1");
        click(a, R.id.login_button);
        waitForStart(a, HomeActivity_.class);
        assertTrue(APIUtils.isUserLoggedIn());
        assertEquals("Asha Rao", UserProfileUtils.getUsername());
        // After starting the home, the login screen finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void blankFieldsShowTheirMessage() {
        LoginActivity_ a = open();
        click(a, R.id.login_button);
        TextView error = a.findViewById(R.id.login_error_message);
        assertEquals("Username cannot be blank", error.getText().toString());
        // Validation fails before any request is made, so no activity is queued.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity_ a = open();
        type(a, R.id.username, "9000000002");
        click(a, R.id.login_button);
        waitFor(() -> a.findViewById(R.id.password_layout).getVisibility() == View.VISIBLE);
        // With the password field shown, an empty password gives the combined message, which is
        // checked without waiting.
        click(a, R.id.login_button);
        TextView error = a.findViewById(R.id.login_error_message);
        assertEquals("Username and password cannot be blank", error.getText().toString());
        type(a, R.id.password, "wrong");
        click(a, R.id.login_button);
        // The refusal appears as "Unknown Error" and leaves the user logged out.
        waitFor(() -> error.getText().toString().equals("Unknown Error"));
        assertTrue(!APIUtils.isUserLoggedIn());
    }

    @Test
    public void accountNotSetUpGoesToOtp() {
        LoginActivity_ a = open();
        type(a, R.id.username, "kiran@demo.in");
        click(a, R.id.login_button);
        // The typed username is passed on under the loginUsername extra.
        Intent otp = waitForStart(a, OTPVerificationActivity_.class);
        assertEquals("kiran@demo.in", otp.getStringExtra("loginUsername"));
    }
}
