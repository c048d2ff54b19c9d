/*
 * Builds the JSON sent to update a money request. Two static factories cover the common cases: one
 * fills the edit fields and the other fills the status fields. Both turn the model's item list
 * into category and amount rows through setItems. The credit fields are filled afterwards through
 * the plain setters. Any field that no step sets stays null, so one class serves all three kinds
 * of update.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

import io.elteza.finlyapp.models.MoneyRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * PATCH body of a money request. It carries either the editable values, a status change with an
 * optional reason, or a credit (password, accounts, type "credit", note). Null values are left out
 * of the JSON.
 */
public class ApiMoneyRequestUpdateBody extends ApiCustomFieldBody {

    /**
     * Values for the status field passed to generateStatusUpdateBody; nothing in this class checks
     * that status is one of them.
     */
    public static final String SUBMIT = "submit";
    public static final String APPROVE = "approve";
    public static final String REJECT = "reject";
    public static final String UNAPPROVE = "unapprove";
    public static final String TAKE_CONTROL = "take_control";
    public static final String RETRACT = "retract";

    String name;
    String memo;

    @SerializedName("policy_id")
    String policyId;

    @SerializedName("required_by_date")
    String requiredByDate;

    @SerializedName("payment_mode_id")
    String paymentModeId;

    /**
     * One entry per category row, such as {"category_id":3,"amount":"500"}.
     */
    ArrayList<Item> categories;

    String status;
    String reason;

    String password;

    @SerializedName("initiating_account")
    String initiatingAccount;

    @SerializedName("receiving_account")
    String receivingAccount;

    @SerializedName("initiating_account_id")
    String initiatingAccountId;

    @SerializedName("receiving_account_id")
    String receivingAccountId;

    String type;
    String note;

    public ApiMoneyRequestUpdateBody() {
    }

    /**
     * Fills only the edit fields; status, reason and the credit fields stay null. A null items
     * list leaves categories null, while an empty list yields an empty categories array, and
     * customFields goes straight to the inherited setter.
     */
    public static ApiMoneyRequestUpdateBody generateUpdateBody(String name, String policyId, String requiredByDate, String paymentModeId,
                                                               ArrayList<MoneyRequest.MoneyRequestItem> items, HashMap<String, Object> customFields, String memo) {
        ApiMoneyRequestUpdateBody body = new ApiMoneyRequestUpdateBody();
        body.name = name;
        body.policyId = policyId;
        body.requiredByDate = requiredByDate;
        body.paymentModeId = paymentModeId;
        body.setItems(items);
        body.setCustomFields(customFields);
        body.memo = memo;
        return body;
    }

    /**
     * status is one of the constants above; items and reason may be null.
     */
    public static ApiMoneyRequestUpdateBody generateStatusUpdateBody(String status, ArrayList<MoneyRequest.MoneyRequestItem> items, String reason) {
        ApiMoneyRequestUpdateBody body = new ApiMoneyRequestUpdateBody();
        body.status = status;
        body.setItems(items);
        body.reason = reason;
        return body;
    }

    /**
     * Copies each item's category id and amount value into an Item, so an item of category 3 with
     * amount "500" becomes {"category_id":3,"amount":"500"}. Each non-null call starts a new list,
     * keeping only the last items given. Every item needs a category and an amount, since both are
     * dereferenced.
     */
    private void setItems(ArrayList<MoneyRequest.MoneyRequestItem> items) {
        if (items == null)
            return;
        categories = new ArrayList<>();
        for (MoneyRequest.MoneyRequestItem item : items)
            categories.add(new Item(item.getCategory().getId(), item.getAmount().getValue()));
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setInitiatingAccount(String initiatingAccount) {
        this.initiatingAccount = initiatingAccount;
    }

    public void setReceivingAccount(String receivingAccount) {
        this.receivingAccount = receivingAccount;
    }

    public void setInitiatingAccountId(String initiatingAccountId) {
        this.initiatingAccountId = initiatingAccountId;
    }

    public void setReceivingAccountId(String receivingAccountId) {
        this.receivingAccountId = receivingAccountId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * One category row; categoryId is an int, so it goes out as a JSON number while amount stays
     * text.
     */
    public static class Item {
        @SerializedName("category_id")
        int categoryId;
        String amount;

        Item(int categoryId, String amount) {
            this.categoryId = categoryId;
            this.amount = amount;
        }
    }
}
