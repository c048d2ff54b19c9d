/*
 * Carries the result of an account lookup as Gson-filled flags: whether the user is registered,
 * verified, OTP-verified and has set a password, plus the mobile number. Flags missing from the
 * JSON stay false.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lookup implements Serializable {

    boolean registered;

    public boolean isRegistered() {
        return registered;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isOtpVerified() {
        return otpVerified;
    }

    public boolean isSetPassword() {
        return setPassword;
    }

    boolean verified;

    @SerializedName("otp_verified")
    boolean otpVerified;

    @SerializedName("set_password")
    boolean setPassword;

    @SerializedName("mobile_number")
    String mobileNumber;

    public String getMobileNumber() {
        return mobileNumber;
    }
}
