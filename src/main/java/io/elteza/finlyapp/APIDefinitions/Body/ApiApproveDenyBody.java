/*
 * Approve or deny body; expense_id is 0 and comment is null until their setters are called.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

public class ApiApproveDenyBody extends ApiBody {

    int expense_id;
    String comment;

    public ApiApproveDenyBody() {
    }

    public void setExpenseId(int expense_id) {
        this.expense_id = expense_id;
    }

    public void setComment(String comment){
        this.comment = comment;
    }
}
