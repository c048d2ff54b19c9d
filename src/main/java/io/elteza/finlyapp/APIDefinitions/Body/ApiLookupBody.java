/*
 * Request body carrying one email-or-mobile value, which Gson serializes under the key
 * email_mobile.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

public class ApiLookupBody extends ApiBody {
    @SerializedName("email_mobile")
    String email = "";

    public void setEmail(String email) {
        this.email = email;
    }
}
