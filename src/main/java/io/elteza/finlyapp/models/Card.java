/*
 * Gson model of a card with its id, name, balance and eligibility figures, its status strings, its
 * credit, debit and ATM flags, and an optional Disabler record. Being Serializable lets it travel
 * in Intent extras or Bundles.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card implements Serializable {

    int id;

    String name;

    /**
     * Kept as an integer, unlike availableCardEligibility and balance, which stay as unparsed
     * strings.
     */
    @SerializedName(value = "max_eligibility")
    int maxEligibility;

    public String getAssignStatus() {
        return assignStatus;
    }

    public String getSuspendStatus() {
        return suspendStatus;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    String endingNumber = null;
    String description = null;
    boolean active = false;
    String proxy = null;
    String balance = null;

    @SerializedName(value = "available_card_eligibility")
    String availableCardEligibility = null;
    String disabledByRole = null;

    @SerializedName(value = "suspend_status")
    String suspendStatus = null;

    @SerializedName(value = "assign_status")
    String assignStatus = null;

    /**
     * Nested object under disabled_by. Its name and role have no accessors, so only code in this
     * package can read them.
     */
    @SerializedName(value = "disabled_by")
    Disabler disabler = null;

    boolean credit = false;
    boolean debit = false;

    @SerializedName(value = "atm_allowed")
    boolean atmAllowed = false;

    public boolean isCredit() {
        return credit;
    }

    public boolean isDebit() {
        return debit;
    }

    public Disabler getDisabler() {
        return disabler;
    }

    public void setDisabler(Disabler disabler) {
        this.disabler = disabler;
    }

    public String getEndingNumber() {
        return endingNumber;
    }

    public void setEndingNumber(String endingNumber) {
        this.endingNumber = endingNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isAtmAllowed() {
        return atmAllowed;
    }

    public int getMaxEligibility() {
        return maxEligibility;
    }

    public String getAvailableCardEligibility() {
        return availableCardEligibility;
    }

    public void setAvailableCardEligibility(String availableCardEligibility) {
        this.availableCardEligibility = availableCardEligibility;
    }

    public String getDisabledByRole() {
        return disabledByRole;
    }

    public void setDisabledByRole(String disabledByRole) {
        this.disabledByRole = disabledByRole;
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing Card.
     */
    public class Disabler implements Serializable {

        String name;
        String role;
    }
}
