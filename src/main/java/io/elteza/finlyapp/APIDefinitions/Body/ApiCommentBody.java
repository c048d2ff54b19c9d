/*
 * Comment body; the text set through setComment is serialized under the JSON name content.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

public class ApiCommentBody extends ApiBody {
    @SerializedName("content")
    String comment;

    public ApiCommentBody() {
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
