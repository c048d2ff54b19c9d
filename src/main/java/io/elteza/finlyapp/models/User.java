package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a user. The wallet balance arrives as text, in the same shape as the summary's
 * wallet; card and actions stay null when the JSON lacks them.
 */
public class User implements Serializable {

    int id;
    String name;
    String email;

    @SerializedName("mobile_number")
    String mobileNumber;

    Card card;
    UserSummary.Wallet wallet;
    Actions actions;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Card getCard() {
        return card;
    }

    public UserSummary.Wallet getWallet() {
        return wallet;
    }

    public Actions getActions() {
        return actions;
    }
}
