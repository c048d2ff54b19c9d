/*
 * A screen that sends a one-time password for loginUsername as soon as its views are ready, then
 * lets the user either request a new code or submit the typed one. Both actions post a Request on
 * the shared request path, and the outcome comes back as bus events handled here. A successful
 * send restarts a one-minute countdown that keeps the resend button disabled. A successful
 * verification hands the returned token to SetPasswordActivity_ and closes this screen.
 */
package io.elteza.finlyapp.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Auth.ApiSendOtpVerification;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiVerifyOtp;
import io.elteza.finlyapp.APIDefinitions.Body.ApiRequestOtpBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiVerifyOtpBody;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Lookup;
import io.elteza.finlyapp.utils.Validator;

import java.util.Locale;

public class OTPVerificationActivity extends DataControllerActivity {
    EditText etMobileNumber;
    EditText etOtp;
    TextView tvResendTimer;
    TextView tvError;
    Button btnResend;
    Button btnVerify;
    TextView tvMobileNumber;
    String loginUsername;
    Lookup lookup;

    // Blocks the resend button for one minute after an OTP was sent
    CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        public void onTick(long millisUntilFinished) {
            tvResendTimer.setVisibility(View.VISIBLE);
            btnResend.setClickable(false);
            btnResend.setBackgroundResource(R.drawable.white_border_button);
            String secondsText = String.format(Locale.ENGLISH, "%02d", millisUntilFinished / 1000);
            tvResendTimer.setText("You can resend in 00:" + secondsText + " seconds");

        }

        public void onFinish() {
            btnResend.setBackgroundResource(R.drawable.green_button);
            tvResendTimer.setVisibility(View.INVISIBLE);
            btnResend.setClickable(true);
        }
    };

    @Override
    public void afterViews() {
        super.afterViews();
        // Without a username there is nothing to send a code to, so the screen closes before any
        // request is made.
        if (loginUsername == null) {
            finish();
            return;
        }
        tvMobileNumber.setText(lookup.getMobileNumber());
        requestOtp();
    }

    public void requestOtp() {
        ApiRequestOtpBody body = new ApiRequestOtpBody();
        body.setEmailMobile(loginUsername);
        Request r = new Request(API.SEND_OTP);
        r.setShowFullScreenLoading(true);
        r.setBody(body);
        request(r);
    }

    @Subscribe
    public void onOtpSendSuccess(ApiSendOtpVerification.ApiOtpSendSuccessEvent event) {
        // Cancelling before starting makes a second successful send restart the full minute
        // instead of leaving two countdowns running against the same views.
        timer.cancel();
        timer.start();
    }

    @Subscribe
    public void onOtpSendFailure(ApiSendOtpVerification.ApiOtpSendFailureEvent event) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(event.getErrorMessage());
    }

    // Click events ************************************************************************************
    public void onResendOtpClicked() {
        requestOtp();
    }

    public void onVerifyClicked() {
        // A request is sent only when the OTP passes validateOtp.
        if (Validator.validateOtp(etOtp, tvError)) {
            ApiVerifyOtpBody body = new ApiVerifyOtpBody();
            body.setEmailMobile(loginUsername);
            body.setOtp(etOtp.getText().toString());
            Request r = new Request(API.VERIFY_OTP);
            r.setShowFullScreenLoading(true);
            r.setBody(body);
            request(r);
        }
    }

    @Subscribe
    public void onVerifyOtpSuccess(ApiVerifyOtp.ApiVerifyOtpSuccessEvent event) {
        String token = (String) event.getData();
        // A success event that carries no token is treated as a failure: the screen shows an error
        // and closes without moving on to setting a password.
        if (Validator.isStringEmpty(token)) {
            showError("Error verifying OTP. Please try again");
            finish();
        } else {
            SetPasswordActivity_.intent(this)
                    .token(token)
                    .start();
            finish();
        }
    }

    @Subscribe
    public void onVerifyOtpFailure(ApiVerifyOtp.ApiVerifyOtpFailureEvent event) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(event.getErrorMessage());
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks do not keep updating views after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    //Utils *********************************************************************************************
    @Override
    protected boolean requireLoggedInUser() {
        // Returning false lets this screen open without a logged-in user.
        return false;
    }
}
