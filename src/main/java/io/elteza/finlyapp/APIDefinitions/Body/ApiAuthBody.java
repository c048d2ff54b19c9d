package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

/**
 * Credentials for AUTH: the same email_mobile key as ApiLookupBody, plus the password.
 */
public class ApiAuthBody extends ApiBody {

    @SerializedName("email_mobile")
    String emailMobile;

    String password;

    public void setEmailMobile(String emailMobile) {
        this.emailMobile = emailMobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
