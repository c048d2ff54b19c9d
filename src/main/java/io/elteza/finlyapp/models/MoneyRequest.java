/*
 * Models a money request as Gson reads it from JSON: its name, memo, submission and required-by
 * dates, status, total, payment modes, policies, category line items, custom fields, reviewers,
 * forwardable users and comments. Date strings are kept as received. The first call to the
 * matching AsDate getter parses them into Calendar objects, which are then cached on the object.
 * Per-action flags arrive under "actions" as MoneyRequestActions. The nested Properties class
 * groups its credit flags by funding source and destination. Every nested class except PaymentMode
 * and Comment is an inner class, so each of its instances is tied to an enclosing MoneyRequest.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MoneyRequest implements Serializable {

    int id;
    String name;
    @SerializedName("submitted_at")
    String submittedAt;

    String memo;
    @SerializedName("required_by_date")
    String requiredByDate;

    /**
     * These caches are filled by the AsDate getters rather than from the JSON date strings. Both
     * start null.
     */
    Calendar dRequiredByDate, dSubmittedAt;

    /**
     * The nested status object. It stays null when the JSON has no "status" key, and getStatus
     * returns it as it is.
     */
    Status status;

    public Status getStatus() {
        return status;
    }
    /**
     * Stays null when the "actions" key is absent, so check it before calling its flag getters.
     */
    @SerializedName("actions")
    MoneyRequestActions actions;

    public String[] getArrayReviewers() {
        return arrayReviewers;
    }

    public void setArrayReviewers(String[] arrayReviewers) {
        this.arrayReviewers = arrayReviewers;
    }

    /**
     * Reviewer entries from "reviewers" as a plain string array. The getter and setter share the
     * same array reference.
     */
    @SerializedName("reviewers")
    String[] arrayReviewers;
    @SerializedName("forwardable_users")
    ArrayList<ForwardableUser> forwardableUsers;

    public ArrayList<CustomField> getCustomFields() {
        return customFields;
    }

    @SerializedName("custom_fields")
    ArrayList<CustomField> customFields;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubmittedAt() {
        return submittedAt;
    }

    /**
     * Parses only the leading yyyy-MM-dd part, because SimpleDateFormat.parse(String) stops once
     * the pattern is matched and ignores trailing text such as a time. The Calendar is cached in
     * dSubmittedAt, so later calls return the same instance and any change made to it is seen by
     * every caller.
     */
    public Calendar getSubmittedAtAsDate() {
        if (submittedAt == null)
            return null;
        if (dSubmittedAt == null) {
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The Calendar is created and cached before parsing. If parse fails, the exception is
            // only printed and the cached Calendar keeps the current time from getInstance.
            dSubmittedAt = Calendar.getInstance();
            try {
                dSubmittedAt.setTime(dt.parse(submittedAt));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dSubmittedAt;
    }

    public String getMemo() {
        return memo;
    }


    public String getRequiredByDate() {
        return requiredByDate;
    }

    /**
     * Uses the same parse-and-cache scheme as getSubmittedAtAsDate, but with dRequiredByDate. A
     * null requiredByDate returns null and leaves the cache untouched.
     */
    public Calendar getRequiredByDateAsDate() {
        if (requiredByDate == null)
            return null;
        if (dRequiredByDate == null) {
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            dRequiredByDate = Calendar.getInstance();
            try {
                dRequiredByDate.setTime(dt.parse(requiredByDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dRequiredByDate;
    }

    public class Status implements Serializable {

        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Because this is an inner class, code outside Gson has to build one through an enclosing
     * MoneyRequest instance, as outer.new UserRole().
     */
    public class UserRole implements Serializable{

        int id;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    User user;

    public User getUser() {
        return user;
    }

    public Policy getPolicy() {
        return policy;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public Amount getTotalAmount() {
        return totalAmount;
    }

    @SerializedName("manager_name")
    String toManager;

    @SerializedName("finance_manager_name")
    String toFinanceManager;

    @SerializedName("total_amount")
    Amount totalAmount;

    /**
     * paymentModes is the list under "payment_modes", and paymentMode is the single mode under
     * "payment_mode". They are separate fields, and nothing here keeps them in step.
     */
    @SerializedName("payment_modes")
    ArrayList<PaymentMode> paymentModes;

    @SerializedName("payment_mode")
    PaymentMode paymentMode;

    /**
     * policies comes from "policies" and can be replaced by setPolicies. policy is read from a
     * "policy" key by its field name.
     */
    @SerializedName("policies")
    ArrayList<Policy> policies;

    Policy policy;

    /**
     * Line items arrive under the "categories" key, and each one pairs a Category with an Amount.
     */
    @SerializedName("categories")
    ArrayList<MoneyRequestItem> moneyRequestItems;

    public ArrayList<MoneyRequestItem> getMoneyRequestItems() {
        return moneyRequestItems;
    }

    public void setPolicies(ArrayList<Policy> policies) {
        this.policies = policies;
    }

    public ArrayList<Policy> getPolicies() {
        return policies;
    }

    /**
     * Holds the static MoneyRequest.Comment type, whose timestamps include a time and a zone
     * offset.
     */
    ArrayList<Comment> comments;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public String getToManager() {
        return toManager;
    }

    public String getToFinanceManager() {
        return toFinanceManager;
    }

    public MoneyRequestActions getActions() {
        return actions;
    }

    public ArrayList<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    public ArrayList<ForwardableUser> getForwardableUsers() {
        return forwardableUsers;
    }

    /**
     * Every flag is false unless the JSON sets it. approveAndCredit has no initializer, but as a
     * boolean it also starts false.
     */
    public class MoneyRequestActions extends Actions {

        boolean approve = false;
        boolean reject = false;
        @SerializedName("take_control")
        boolean takeControl = false;
        boolean unapprove = false;
        boolean delete = false;
        boolean retract = false;
        boolean editable = false;
        boolean submit = false;
        @SerializedName("approve_and_credit")
        boolean approveAndCredit;

        public boolean isApproveAndCredit() {
            return approveAndCredit;
        }

        public boolean isApprove() {
            return approve;
        }

        public boolean isReject() {
            return reject;
        }

        public boolean isTakeControl() {
            return takeControl;
        }

        public boolean isUnapprove() {
            return unapprove;
        }

        public boolean isDelete() {
            return delete;
        }

        public boolean isRetract() {
            return retract;
        }

        public boolean isEditable() {
            return editable;
        }

        public boolean isSubmit() {
            return submit;
        }

        /**
         * True when either approve or reject is set. For example, approve=false with reject=true
         * gives true.
         */
        public boolean isReview() {
            return isApprove() || isReject();
        }
    }

    public static class PaymentMode implements Serializable {

        int id;
        String name;

        public int getId() {
            return id;
        }

        /**
         * Capitalizes the first character and writes the result back into name. "cash" becomes
         * "Cash", and later calls return the same text. Only the first character changes, so "bank
         * TRANSFER" becomes "Bank TRANSFER". A null or empty name is returned unchanged.
         */
        public String getName() {
            if (name != null && !name.isEmpty())
                name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            return name;
        }
    }

    /**
     * One category line of the request, filled by Gson from each element of "categories".
     */
    public class MoneyRequestItem implements Serializable {

        public Category getCategory() {
            return category;
        }

        public Amount getAmount() {
            return amount;
        }

        Category category;
        Amount amount;

    }

    /**
     * is_reviewer maps to the field isReviewer, which is read with isReviewer() and written with
     * setReviewer. position is 0 when the JSON omits it.
     */
    public class ForwardableUser implements Serializable {

        User user;
        int position;

        @SerializedName("is_reviewer")
        boolean isReviewer;

        @SerializedName("user_role")
        UserRole userRole;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isReviewer() {
            return isReviewer;
        }

        public void setReviewer(boolean reviewer) {
            isReviewer = reviewer;
        }

        public UserRole getUserRole() {
            return userRole;
        }

        public void setUserRole(UserRole userRole) {
            this.userRole = userRole;
        }
    }


    /**
     * Each credit flag names a destination (wallet or card) and a source (virtual account, wallet
     * or card). The grouping methods below OR the flags together by source or by destination.
     * approve_and_forward_to maps to approveAndForward.
     */
    public class Properties implements Serializable {
        boolean takeControl = false;
        boolean unapprove = false;
        boolean delete = false;
        boolean retract = false;
        boolean editable = false;
        boolean submit = false;

        boolean approve = false;
        boolean reject = false;
        @SerializedName("approve_and_forward_to")
        boolean approveAndForward = false;
        @SerializedName("credit_wallet_from_virtual_account")
        boolean creditWalletFromVirtualAccount = false;
        @SerializedName("credit_card_from_virtual_account")
        boolean creditCardFromVirtualAccount = false;
        @SerializedName("credit_wallet_from_wallet")
        boolean creditWalletFromWallet = false;
        @SerializedName("credit_card_from_wallet")
        boolean creditCardFromWallet = false;

        @SerializedName("credit_wallet_from_card")
        boolean creditWalletFromCard = false;
        @SerializedName("credit_card_from_card")
        boolean creditCardFromCard = false;

        public boolean isTakeControl() {
            return takeControl;
        }

        /**
         * Derived from approve or reject, just as in MoneyRequestActions.
         */
        public boolean isReview() {
            return isApprove() || isReject();
        }

        public boolean isUnapprove() {
            return unapprove;
        }

        public boolean isDelete() {
            return delete;
        }

        public boolean isRetract() {
            return retract;
        }

        public boolean isEditable() {
            return editable;
        }

        public boolean isSubmit() {
            return submit;
        }

        public boolean isApprove() {
            return approve;
        }

        public boolean isReject() {
            return reject;
        }

        public boolean isApproveAndForward() {
            return approveAndForward;
        }


        public boolean isCreditWalletFromVirtualAccount() {
            return creditWalletFromVirtualAccount;
        }

        public boolean isCreditCardFromVirtualAccount() {
            return creditCardFromVirtualAccount;
        }

        public boolean isCreditWalletFromWallet() {
            return creditWalletFromWallet;
        }

        public boolean isCreditCardFromWallet() {
            return creditCardFromWallet;
        }


        public boolean isCreditCardFromCard() {
            return creditCardFromCard;
        }

        public boolean isCreditWalletFromCard() {
            return creditWalletFromCard;
        }

        /**
         * For example, with only creditCardFromWallet true, isFromWallet and isToCard return true
         * and the other four groupings return false.
         */
        public boolean isFromVirtualAccount() {
            return isCreditWalletFromVirtualAccount() || isCreditCardFromVirtualAccount();
        }

        public boolean isFromWallet() {
            return isCreditWalletFromWallet() || isCreditCardFromWallet();
        }

        public boolean isFromCard() {
            return isCreditWalletFromCard() || isCreditCardFromCard();
        }

        public boolean isToWallet() {
            return isCreditWalletFromVirtualAccount() || isCreditWalletFromWallet() || isCreditWalletFromCard();
        }

        public boolean isToCard() {
            return isCreditCardFromVirtualAccount() || isCreditCardFromWallet() || isCreditCardFromCard();
        }
    }

    /**
     * The "created_at" text is kept in sDate, and getDate parses it on demand into cDate.
     */
    public static class Comment implements Serializable {
        @SerializedName("comment_action_id")
        int actionId;
        @SerializedName("money_request_id")
        int moneyRequestId;
        @SerializedName("user_name")
        String userName;
        @SerializedName("created_at")
        String sDate;
        Calendar cDate;
        @SerializedName("content")
        String comment;
        int id;

        public int getActionId() {
            return actionId;
        }

        public void setActionId(int actionId) {
            this.actionId = actionId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Parses a timestamp of the form yyyy-MM-dd'T'HH:mm:ss.SSS followed by a numeric zone
         * offset such as +0000, and caches the result. Null or empty text returns null. Unlike
         * Report.Comment, a failed parse keeps the Calendar created first, so the current time is
         * cached and returned.
         */
        public Calendar getDate() {
            if (cDate == null) {
                if (sDate != null && sDate.length() > 0) {
                    cDate = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
                    try {
                        cDate.setTimeInMillis(sdf.parse(sDate).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            return cDate;
        }

        public int getMoneyRequestId() {
            return moneyRequestId;
        }

        public void setMoneyRequestId(int moneyRequestId) {
            this.moneyRequestId = moneyRequestId;
        }
    }

}
