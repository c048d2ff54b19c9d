/*
 * Gson model pairing credit and debit flags with their TransferAction groups, read from
 * credit_actions and debit_actions. The flags use their field names as keys and stay false when
 * absent.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Actions implements Serializable {

    @SerializedName(value = "credit_actions")
    TransferAction creditActions;

    boolean credit;

    @SerializedName(value = "debit_actions")
    TransferAction debitActions;

    boolean debit;

    public TransferAction getCreditActions() {
        return creditActions;
    }

    public TransferAction getDebitActions() {
        return debitActions;
    }

    public boolean isCredit() {
        return credit;
    }

    public boolean isDebit() {
        return debit;
    }
}
