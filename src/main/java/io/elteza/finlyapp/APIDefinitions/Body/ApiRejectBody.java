package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

public class ApiRejectBody extends ApiBody {

    /**
     * The optional reason; a null note is left out of the JSON.
     */
    @SerializedName("reject_note")
    String rejectNote;

    public void setRejectNote(String rejectNote) {
        this.rejectNote = rejectNote;
    }
}
