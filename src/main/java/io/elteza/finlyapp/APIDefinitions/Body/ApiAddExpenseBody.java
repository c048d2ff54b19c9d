/*
 * Request body whose only field, the expense id, is serialized to JSON as expense_id.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

public class ApiAddExpenseBody extends ApiBody {

    @SerializedName("expense_id")
    String id;

    public ApiAddExpenseBody() {
    }

    public void setId(String id) {
        this.id = id;
    }
}
