/*
 * Gson model of one card transaction. It holds the card and user involved, separate Amount objects
 * for the transaction and the billing, merchant details, status and several reference ids, all
 * read from snake_case keys where annotated. Most fields have a getter and a setter, so screens
 * can build or adjust a transaction by hand, while date has a getter only. isCredit and isDebit
 * classify the transaction from transactionType alone.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class CardTransaction {

    private Card card;

    /**
     * Kept as the raw string from the JSON; nothing here parses it into a date.
     */
    private String date;

    private boolean cancelled;

    private transient Calendar cTimestamp;

    @SerializedName(value = "mcc_code")
    private String mccCode;

    @SerializedName(value = "merchant_city")
    private String merchantCity;

    /**
     * billing_amount and transaction_amount are separate Amount objects, each with its own
     * currency, so the two can differ in both value and currency.
     */
    @SerializedName(value = "billing_amount")
    private Amount billingAmount;

    @SerializedName(value = "transaction_amount")
    private Amount transactionAmount;

    /**
     * The reference fields auth_transaction_id, api_reference_id and reference_id are stored as
     * plain strings and are never parsed or checked here.
     */
    @SerializedName(value = "auth_transaction_id")
    private String authTransactionId;

    @SerializedName(value = "transaction_type")
    private String transactionType;

    @SerializedName(value = "transaction_status")
    private String transactionStatus;

    @SerializedName(value = "merchant_name")
    private String merchantName;

    @SerializedName(value = "merchant_key")
    private String merchantKey;

    @SerializedName(value = "api_reference_id")
    private String apiReferenceId;

    @SerializedName(value = "reference_id")
    private String referenceId;

    @SerializedName(value = "response_code")
    private String responseCode;

    @SerializedName(value = "type_of_details")
    private String typeOfDetails;

    /**
     * Package-private, unlike the other fields, and read from the key id.
     */
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }


    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getAuthTransactionId() {
        return authTransactionId;
    }

    public void setAuthTransactionId(String authTransactionId) {
        this.authTransactionId = authTransactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMccCode() {
        return mccCode;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getApiReferenceId() {
        return apiReferenceId;
    }

    public void setApiReferenceId(String apiReferenceId) {
        this.apiReferenceId = apiReferenceId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getTypeOfDetails() {
        return typeOfDetails;
    }

    public void setTypeOfDetails(String typeOfDetails) {
        this.typeOfDetails = typeOfDetails;
    }

    /**
     * Nested user object, read from the key user; it stays null when the JSON has no such key.
     */
    private User user;


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Amount getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(Amount transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public Amount getBillingAmount() {
        return billingAmount;
    }

    public void setBillingAmount(Amount billingAmount) {
        this.billingAmount = billingAmount;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public String getMerchantCity() {
        return merchantCity;
    }

    public void setMerchantCity(String merchantCity) {
        this.merchantCity = merchantCity;
    }

    /**
     * The match is case-insensitive, so "credit", "Credit" and "CREDIT" all match, while a null
     * type gives false.
     */
    public boolean isCredit(){
        return getTransactionType() != null && getTransactionType().equalsIgnoreCase("credit");
    }

    /**
     * Any type other than credit or debit, or a null type, makes both isCredit and isDebit false.
     */
    public boolean isDebit(){
        return getTransactionType() != null && getTransactionType().equalsIgnoreCase("debit");
    }

    public String getDate() {
        return date;
    }

}
