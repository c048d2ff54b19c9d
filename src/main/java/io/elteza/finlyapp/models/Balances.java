/*
 * Gson model of seven balance figures covering the current user, a target user and a company
 * account. Any key missing from the JSON leaves its field at 0.0.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

public class Balances {

    /**
     * Read from the JSON key virtual_account, not from a key matching the field name.
     */
    @SerializedName(value = "virtual_account")
    double companyCredits;

    @SerializedName(value = "current_user_wallet")
    double currentUserWallet;

    @SerializedName(value = "current_user_card")
    double currentUserCard;

    /**
     * Card eligibility is kept apart from the plain card balance for both the current and the
     * target user.
     */
    @SerializedName(value = "current_user_card_eligibility")
    double currentUserCardEligibility;

    @SerializedName(value = "target_user_wallet")
    double targetUserWallet;

    @SerializedName(value = "target_user_card")
    double targetUserCard;

    @SerializedName(value = "target_user_card_eligibility")
    double targetUserCardEligibility;

    public double getCompanyCredits() {
        return companyCredits;
    }

    public double getCurrentUserWallet() {
        return currentUserWallet;
    }

    public double getCurrentUserCard() {
        return currentUserCard;
    }

    public double getCurrentUserCardEligibility() {
        return currentUserCardEligibility;
    }

    public double getTargetUserWallet() {
        return targetUserWallet;
    }

    public double getTargetUserCard() {
        return targetUserCard;
    }

    public double getTargetUserCardEligibility() {
        return targetUserCardEligibility;
    }

}
