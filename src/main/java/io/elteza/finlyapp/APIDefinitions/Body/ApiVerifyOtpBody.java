/*
 * Request body for checking an OTP: the login email or mobile number under email_mobile, and the
 * code the user entered.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

public class ApiVerifyOtpBody extends ApiBody {

    @SerializedName("email_mobile")
    String emailMobile;

    String otp;

    public void setEmailMobile(String emailMobile) {
        this.emailMobile = emailMobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
