/*
 * Lets a user set a new password with a token from the launch Intent. onSetPassword validates the
 * two fields, then sends a SET_PASSWORD request carrying the token and both entries. The outcome
 * arrives as bus events: success shows a toast and closes the screen, and failure shows the
 * server's message in tvError.
 */
package io.elteza.finlyapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Auth.ApiSetPassword;
import io.elteza.finlyapp.APIDefinitions.Body.ApiSetPasswordBody;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.utils.Validator;

public class SetPasswordActivity extends DataControllerActivity {

    EditText etPassword;

    EditText etPasswordConfirmation;

    TextView tvError;

    String token;

    @Override
    public void afterViews() {
        super.afterViews();
        // token is only set from launch extras; without it the screen closes before any input.
        if (token == null) {
            finish();
        }
    }

    public void onSetPassword() {
        // The request is built only when Validator returns true; tvError is handed over for it to
        // use on invalid input.
        if (Validator.validateNewPassword(etPassword, etPasswordConfirmation, tvError)) {
            ApiSetPasswordBody requestBody = new ApiSetPasswordBody();
            requestBody.setToken(this.token);
            requestBody.setPassword(this.etPassword.getText().toString());
            requestBody.setPasswordConfirmation(this.etPasswordConfirmation.getText().toString());
            Request request = new Request(API.SET_PASSWORD);
            request.setShowFullScreenLoading(true);
            request.setBody(requestBody);
            // The reply is not returned here; it comes back through the two @Subscribe methods
            // below.
            request(request);
        }
    }

    @Subscribe
    public void onSetPasswordSuccess(ApiSetPassword.ApiSetPasswordSuccessEvent event) {
        Toast.makeText(this, "Successfully Set Password", Toast.LENGTH_LONG).show();
        finish();
    }

    @Subscribe
    public void onSetPasswordFailure(ApiSetPassword.ApiSetPasswordFailureEvent event) {
        this.tvError.setVisibility(View.VISIBLE);
        // The error view is made visible first, since it may be hidden until a failure.
        this.tvError.setText(event.getErrorMessage());
    }

    @Override
    protected boolean requireLoggedInUser() {
        // Overrides the base-class hook to return false.
        return false;
    }
}
