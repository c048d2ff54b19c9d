/*
 * Runs a two-step sign-in on one screen, where the visibility of the password block picks the step
 * each button tap performs. A tap with the block hidden sends a lookup. The lookup reply either
 * shows the block or opens OTP verification. A tap with the block shown sends the auth call, and
 * its success opens home. Replies arrive later as Otto bus events, not as return values, so the
 * handlers run after onLogin has returned.
 */
package io.elteza.finlyapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Auth.ApiAuth;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiLookup;
import io.elteza.finlyapp.APIDefinitions.Body.ApiAuthBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiLookupBody;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.models.Lookup;
import io.elteza.finlyapp.utils.Validator;

/**
 * The launcher. Asks for the email or mobile number and looks the account up: an account whose
 * password is not set yet goes to OTP verification, any other asks for the password and signs in.
 * A signed-in user goes straight to the home of the enabled app.
 */
public class LoginActivity extends DataControllerActivity {

    /**
     * Assigned in LoginActivity_.onViewChanged, and null until setContentView has run there; the
     * same holds for the three view fields below.
     */
    EditText etUsername;

    EditText etPassword;

    View passwordLayout;

    TextView tvError;

    @Override
    public void afterViews() {
        // Runs from LoginActivity_.onViewChanged after every field is bound. When a session is
        // stored the form is skipped, but openHome can return without finishing if neither app is
        // enabled.
        super.afterViews();
        if (APIUtils.isUserLoggedIn()) {
            openHome();
        }
    }

    public void onLogin() {
        // While the block is hidden the tap performs the lookup. Once onLookupSuccess shows the
        // block, every later tap signs in instead.
        if (passwordLayout.getVisibility() != View.VISIBLE) {
            if (Validator.validateLookup(etUsername, tvError)) {
                ApiLookupBody body = new ApiLookupBody();
                // The identifier is trimmed here, in the auth body and for the OTP screen, so all
                // three get the same value.
                body.setEmail(etUsername.getText().toString().trim());
                Request request = new Request(API.LOOKUP);
                request.setShowFullScreenLoading(true);
                request.setBody(body);
                request(request);
            }
        } else if (Validator.validateLogin(etUsername, etPassword, tvError)) {
            ApiAuthBody body = new ApiAuthBody();
            body.setEmailMobile(etUsername.getText().toString().trim());
            // The password is sent untrimmed, so leading or trailing spaces stay part of it.
            body.setPassword(etPassword.getText().toString());
            Request request = new Request(API.AUTH);
            request.setShowFullScreenLoading(true);
            request.setBody(body);
            request(request);
        }
    }

    @Subscribe
    public void onLookupSuccess(ApiLookup.ApiLookupSuccessEvent event) {
        Lookup lookup = event.getData();
        if (lookup.isSetPassword()) {
            // The next onLogin call takes the auth branch; the identifier already typed stays in
            // etUsername for it.
            passwordLayout.setVisibility(View.VISIBLE);
            etPassword.requestFocus();
        } else {
            // This screen is not finished here, so going back from OTP verification returns to the
            // form.
            OTPVerificationActivity_.intent(this)
                    .loginUsername(etUsername.getText().toString().trim())
                    .lookup(lookup)
                    .start();
        }
    }

    @Subscribe
    public void onLookupFailure(ApiLookup.ApiLookupFailureEvent event) {
        // Same display as onAuthFailure: the event's message goes into tvError, which is made
        // visible.
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(event.getErrorMessage());
    }

    @Subscribe
    public void onAuthSuccess(ApiAuth.ApiAuthSuccessEvent event) {
        openHome();
    }

    @Subscribe
    public void onAuthFailure(ApiAuth.ApiAuthFailureEvent event) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(event.getErrorMessage());
    }

    private void openHome() {
        // Expense management wins when both apps are enabled. With neither enabled the method
        // returns before finish, so the login screen stays open.
        if (UserProfileUtils.isExpenseManagementEnabled()) {
            HomeActivity_.intent(this).start();
        } else if (UserProfileUtils.isDisburseEnabled()) {
            HomeDisburseActivity_.intent(this).start();
        } else {
            return;
        }
        finish();
    }

    @Override
    protected boolean requireLoggedInUser() {
        // Answers false because this screen opens without a session; it is where one is created.
        return false;
    }
}
