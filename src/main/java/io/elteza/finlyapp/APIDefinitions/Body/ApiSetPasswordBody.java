/*
 * Request body that sets a new password, carrying the token, the password and its confirmation,
 * each filled through its own setter.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

public class ApiSetPasswordBody extends ApiBody {

    /**
     * The set_password_token returned by VERIFY_OTP.
     */
    String token;
    String password;

    /**
     * Kept separately from password; this class never compares the two.
     */
    @SerializedName("password_confirmation")
    String passwordConfirmation;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }
}
