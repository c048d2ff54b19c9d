/*
 * Models an expense report read by Gson: owner, managers, date text, memo, total, status, policy,
 * custom fields, tax rates, state codes, reviewers, expenses and comments. The numeric statusId
 * drives predicates that each test one value from 1 to 8, while the status text is only
 * reformatted for display. Allowed actions arrive under "actions" as the nested Properties flags.
 * Comment timestamps are parsed when first asked for and then cached. The expenses list holds
 * Report.Expense, which adds a category total string to the shared Expense model.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import io.elteza.finlyapp.utils.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Report implements Serializable {

    int id;
    String name;
    @SerializedName("user_id")
    int userId;
    @SerializedName("manager_name")
    String managerName;
    @SerializedName("finance_manager_name")
    String financeManagerName;

    @SerializedName("user_name")
    String userName;

    @SerializedName("date_string")
    String date;
    @SerializedName("company_id")
    int companyId;
    String memo;
    @SerializedName("total_amount")
    Amount totalAmount;
    /**
     * The status text and the numeric status id come from separate keys, and nothing here checks
     * that they agree.
     */
    @SerializedName("status_name")
    String status;
    @SerializedName("report_status_id")
    int statusId;

    /**
     * Read from the "actions" key into the static Report.Properties below, not into
     * MoneyRequest.Properties.
     */
    @SerializedName("actions")
    Properties properties;

    @SerializedName("tax_rates")
    ArrayList<TaxRate> taxRates;

    @SerializedName("state_codes")
    ArrayList<StateCode> stateCodes;

    public String[] getArrayReViews() {
        return arrayReViews;
    }

    public void setArrayReViews(String[] arrayReViews) {
        this.arrayReViews = arrayReViews;
    }

    /**
     * Reviewer entries from "reviewers". The getter and setter share the same array reference.
     */
    @SerializedName("reviewers")
    String[] arrayReViews;

    public ArrayList<TaxRate> getTaxRates() {
        return taxRates;
    }

    public void setTaxRates(ArrayList<TaxRate> taxRates) {
        this.taxRates = taxRates;
    }

    public ArrayList<StateCode> getStateCodes() {
        return stateCodes;
    }

    public void setStateCodes(ArrayList<StateCode> stateCodes) {
        this.stateCodes = stateCodes;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setCustomFields(ArrayList<CustomField> customFields) {
        this.customFields = customFields;
    }

    public ArrayList<CustomField> getCustomFields() {
        return customFields;
    }

    public String getFinanceManagerName() {
        return financeManagerName;
    }

    public void setFinanceManagerName(String financeManagerName) {
        this.financeManagerName = financeManagerName;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public static class Properties implements Serializable {
        boolean take_control = false;
        boolean review = false;
        boolean unapprove = false;
        boolean settle = false;
        boolean add_expenses = false;
        boolean delete = false;
        boolean retract = false;
        boolean settlement_confirm = false;
        boolean editable = false;
        boolean submit = false;

        /**
         * Gson uses this no-arg constructor, so the false initializers run on deserialization.
         */
        public Properties() {
        }

        public boolean isTakeControl() {
            return take_control;
        }

        /**
         * editable is the only flag that can be changed after parsing.
         */
        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public boolean isReview() {
            return review;
        }

        public boolean isUnapprove() {
            return unapprove;
        }

        public boolean isSettle() {
            return settle;
        }

        public boolean isAddExpenses() {
            return add_expenses;
        }

        public boolean isDelete() {
            return delete;
        }

        public boolean isRetract() {
            return retract;
        }

        public boolean isSettlementConfirm() {
            return settlement_confirm;
        }

        public boolean isEditable() {
            return editable;
        }

        public boolean isSubmit() {
            return submit;
        }
    }


    @SerializedName("custom_fields")
    ArrayList<CustomField> customFields;

    /**
     * Gson builds Report through its implicit no-arg constructor and leaves missing fields as
     * initialized. So when the JSON lacks policy_id or policy_name, these keep -1 and "None".
     */
    @SerializedName("policy_id")
    int policyId = -1;

    /**
     * The nested Report.Expense and Report.Comment shadow the top-level and other classes of the
     * same names, so these lists hold the nested types.
     */
    ArrayList<Expense> expenses;
    ArrayList<Comment> comments;
    @SerializedName("policy_name")
    String policyName = "None";
    ArrayList<Policy> assignablePolicy;

    public ArrayList<Policy> getAssignablePolicy() {
        return assignablePolicy;
    }


    public void setAssignablePolicy(ArrayList<Policy> assignablePolicy) {
        this.assignablePolicy = assignablePolicy;
    }


    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public int getStatusId() {
        return statusId;
    }

    /**
     * Status ids are 1 open, 2 processing, 3 retracted, 4 rejected, 5 approved, 6 settled, 7
     * settlement confirmed and 8 closed. Any other value, including 0 when report_status_id is
     * missing, makes every one of these predicates false.
     */
    public boolean isOpen() {
        return getStatusId() == 1;
    }

    public boolean isProcessing() {
        return getStatusId() == 2;
    }

    public boolean isRetracted() {
        return getStatusId() == 3;
    }

    public boolean isRejected() {
        return getStatusId() == 4;
    }

    public boolean isApproved() {
        return getStatusId() == 5;
    }

    public boolean isSettled() {
        return getStatusId() == 6;
    }

    public boolean isSettlementConfirmed() {
        return getStatusId() == 7;
    }

    public boolean isClosed() {
        return getStatusId() == 8;
    }

    public ArrayList<Expense> getExpenses() {
        return expenses;
    }

    public void setExpenses(ArrayList<Expense> expenses) {
        this.expenses = expenses;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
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

    public int getUserId() {
        return userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Passes the stored text through Utils.firstLetterUpperCase on each call, and the field keeps
     * the text as received.
     */
    public String getStatus() {
        return Utils.firstLetterUpperCase(status);
    }

    /**
     * Returns the raw text from "date_string", which is not parsed into a Calendar here.
     */
    public String getDate() {
        return date;
    }

    public Amount getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Amount totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    /**
     * Has the same shape as MoneyRequest.Comment, but is keyed by report_comment_action_id and
     * report_id.
     */
    public static class Comment implements Serializable {
        @SerializedName("report_comment_action_id")
        int actionId;
        @SerializedName("report_id")
        int reportId;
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
         * The date is parsed lazily and cached. A null or empty sDate returns null. A parse
         * failure returns null and nothing is cached.
         */
        public Calendar getDate() {
            if (cDate == null) {
                if (sDate != null && sDate.length() > 0) {
                    // The Calendar is assigned before parsing, so the reset in the catch block is
                    // what keeps a failed parse from caching the current time.
                    cDate = Calendar.getInstance();
                    // The fraction accepts any three digits of milliseconds, like
                    // MoneyRequest.Comment.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
                    try {
                        cDate.setTimeInMillis(sdf.parse(sDate).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        cDate = null;
                    }
                }
            }
            return cDate;
        }

        public int getReportId() {
            return reportId;
        }

        public void setReportId(int reportId) {
            this.reportId = reportId;
        }
    }

    /**
     * A report-specific expense that adds the categoryTotal text. Gson reads it by field name, and
     * every other field comes from the parent Expense class.
     */
    public static class Expense extends io.elteza.finlyapp.models.Expense {

        String categoryTotal;

        public String getCategoryTotal() {
            return categoryTotal;
        }

        public void setCategoryTotal(String categoryTotal) {
            this.categoryTotal = categoryTotal;
        }
    }
}
