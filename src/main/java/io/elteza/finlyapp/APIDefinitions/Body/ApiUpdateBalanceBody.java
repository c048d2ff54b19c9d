/*
 * Holds the request body for moving an amount from one account to another, filled field by field
 * through setters with no checks of its own. Amount, account ids and user ids are all kept as
 * text, so any number formatting is up to the caller.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

/**
 * A transfer between two accounts. Account types are virtual_account, wallet or card; the ids are
 * set for cards only, and null values are left out of the JSON.
 */
public class ApiUpdateBalanceBody extends ApiBody {

    /**
     * Text rather than a number, so the value is sent exactly as the caller formatted it.
     */
    String amount;

    @SerializedName("initiating_account_type")
    String initiatingAccountType;

    @SerializedName("receiving_account_type")
    String receivingAccountType;

    @SerializedName("initiating_account_id")
    String initiatingAccountId;

    @SerializedName("receiving_account_id")
    String receivingAccountId;

    /**
     * Passed through as given; this class defines no allowed values for it.
     */
    @SerializedName("action_type")
    String actionType;

    /**
     * The users on each side of the transfer, sent alongside the account types and ids.
     */
    @SerializedName("initiating_user_id")
    String initiatingUserId;

    @SerializedName("receiving_user_id")
    String receivingUserId;

    /**
     * The user's password sent with the transfer, next to an optional note.
     */
    String password;
    String note;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setInitiatingAccountType(String initiatingAccountType) {
        this.initiatingAccountType = initiatingAccountType;
    }

    public void setReceivingAccountType(String receivingAccountType) {
        this.receivingAccountType = receivingAccountType;
    }

    public void setInitiatingAccountId(String initiatingAccountId) {
        this.initiatingAccountId = initiatingAccountId;
    }

    public void setReceivingAccountId(String receivingAccountId) {
        this.receivingAccountId = receivingAccountId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setInitiatingUserId(String initiatingUserId) {
        this.initiatingUserId = initiatingUserId;
    }

    public void setReceivingUserId(String receivingUserId) {
        this.receivingUserId = receivingUserId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
