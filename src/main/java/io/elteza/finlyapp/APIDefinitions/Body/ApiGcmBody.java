/*
 * GCM body whose sender id is serialized to JSON under the name gcm_sender_id.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

public class ApiGcmBody extends ApiBody {

    @SerializedName("gcm_sender_id")
    String senderId;

    public ApiGcmBody() {
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
