package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

public class ApiRequestOtpBody extends ApiBody {

    /**
     * Same key as ApiLookupBody: the email or mobile number the user logs in with.
     */
    @SerializedName("email_mobile")
    String emailMobile;

    public void setEmailMobile(String emailMobile) {
        this.emailMobile = emailMobile;
    }
}
