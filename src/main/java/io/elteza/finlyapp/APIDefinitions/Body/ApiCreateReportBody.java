/*
 * Report body carrying one string serialized as expense_ids; it stays null until setExpenseId is
 * called.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

public class ApiCreateReportBody extends ApiBody {

    @SerializedName("expense_ids")
    String expenseId = null;

    public void setExpenseId(String expenseId){
        this.expenseId = expenseId;
    }
}
