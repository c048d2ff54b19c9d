/*
 * Holds one expense as exchanged through Gson. Each @SerializedName gives the JSON key of a field,
 * and transient fields stay out of both Gson and Java serialization. The integer type picks the
 * kind of expense, and the distance, vehicle rate, time and per diem fields sit beside the common
 * merchant, amount, note and receipts. The date arrives as text and is parsed on demand into a
 * cached Calendar. Warnings and blocks are two Violations objects that group messages under a key;
 * they are filled through addWarning and addBlock and read back as maps.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class Expense implements Serializable {
    User user;

    /**
     * Account the expense was paid from; cash_pockets below carries a list of the same account
     * type from ExpenseConfiguration.
     */
    @SerializedName("spent_from")
    ExpenseConfiguration.UserAccount userAccount;

    ArrayList<Location> locations;

    /**
     * Date as text in yyyy-MM-dd form, the only form getDate parses; once getDate has cached
     * cDate, a later setsDate does not change what getDate returns.
     */
    @SerializedName("date")
    String sDate;
    /**
     * Parsed or caller-set form of sDate; being transient, it is null after Java deserialization,
     * so the next getDate call parses sDate again.
     */
    private transient Calendar cDate;
    @SerializedName("usage_date_type")
    String usageDateType;
    @SerializedName("usage_date_end")
    String usageDateEnd;
    @SerializedName("usage_date_start")
    String usageDateStart;


    public void setLocations(ArrayList<Location> locations) {
        this.locations = locations;
    }

    public int getDistanceType() {
        return distanceType;
    }

    public void setSelectedVehicleRate(ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration selectedVehicleRate) {
        this.selectedVehicleRate = selectedVehicleRate;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public void setUsageDateType(String usageDateType) {
        this.usageDateType = usageDateType;
    }

    public String getUsageDateType() {
        return usageDateType;
    }

    public String getUsageDateEnd() {
        return usageDateEnd;
    }

    public void setUsageDateEnd(String usageDateEnd) {
        this.usageDateEnd = usageDateEnd;
    }

    public String getUsageDateStart() {
        return usageDateStart;
    }

    public void setUsageDateStart(String usageDateStart) {
        this.usageDateStart = usageDateStart;
    }

    @SerializedName("per_diem_name")
    String perDiemName;
    @SerializedName("per_diem_quantity_value")
    float perDiemQuantity;
    @SerializedName("per_diem_rate_value")
    float perDiemRate;
    @SerializedName("time_value")
    float time;
    @SerializedName("time_rate_value")
    float timeRate;
    @SerializedName("maps_distance_value")
    float mapsDistance;
    @SerializedName("distance_value")
    float distance;
    @SerializedName("distance_rate_value")
    float distanceRate;
    @SerializedName("distance_type")
    int distanceType;

    public ExpenseConfiguration.UserAccount getUserAccount() {
        return userAccount;
    }

    public ArrayList<ExpenseConfiguration.UserAccount> getUserAccounts() {
        return userAccounts;
    }

    @SerializedName("cash_pockets")
    ArrayList<ExpenseConfiguration.UserAccount> userAccounts;

    public void setUserAccount(ExpenseConfiguration.UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Chosen vehicle entry, of the same type as the entries in vehicleRates and in
     * DistanceConfiguration's vehicle list.
     */
    @SerializedName("selected_vehicle_rate")
    ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration selectedVehicleRate;


    public ArrayList<ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration> getVehicleRates() {
        return vehicleRates;
    }

    @SerializedName("vehicle_rates")
    ArrayList<ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration> vehicleRates;


    public ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration getSelectedVehicleRate() {
        return selectedVehicleRate;
    }

    /**
     * Tax fields kept as strings, the amount included; as a non-static inner class, each instance
     * is tied to an enclosing Expense.
     */
    public class TaxDetails implements Serializable {

        public String gst_location_id;
        public String gst_type_id;
        public String tax_rate_id;
        public String hsn_sac;
        public String merchant_gstin;
        public String merchant_registered_name;
        public String merchant_state_id;
        public String tax_amount;
        public String merchant_bill_no;
        public String state_of_expense_id;
    }

    @SerializedName("tax_details")
    TaxDetails taxDetails;

    public TaxDetails getTaxDetails() {
        return taxDetails;
    }

    /**
     * Groups messages under a string key, keeping each key's messages in the order they were
     * added.
     */
    public static class Violations implements Serializable {
        HashMap<String, ArrayList<String>> violations;

        public Violations() {
            violations = new HashMap<>();
        }

        /**
         * The first message for a key creates its list, and later ones append to it. Duplicates
         * are kept, so adding ("amount", "x") twice leaves ["x", "x"] under amount. The put only
         * matters for a new list, because an existing list is changed in place.
         */
        public void add(String key, String message) {
            ArrayList<String> messages = violations.get(key);
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.add(message);
            violations.put(key, messages);
        }

        /**
         * Hands out the map itself, so a caller that changes it changes this Violations.
         */
        public HashMap<String, ArrayList<String>> getViolations() {
            return violations;
        }
    }


    @SerializedName("from_cash_on_hand")
    boolean paidCashOnHand = false;

    public boolean isPaidCashOnHand() {
        return paidCashOnHand;
    }

    public void setMapsDistance(float mapsDistance) {
        this.mapsDistance = mapsDistance;
    }

    public float getMapsDistance() {
        return mapsDistance;
    }


    /**
     * Kind code read by the checks below: 1 cash, 2 card, 3 distance, 4 time, 5 per diem; the
     * default -1 matches none of them.
     */
    int type = -1;

    public void setType(int type) {
        this.type = type;
    }

    public boolean isConverted() {
        return converted;
    }

    public float getConversionRate() {
        return conversionRate;
    }

    @SerializedName("conversion_rate")
    float conversionRate;
    boolean converted;


    @SerializedName("incomplete")
    boolean incomplete = false;


    public boolean isIncomplete() {
        return incomplete;
    }

    public ArrayList<CustomField> getCustomFields() {
        return customFields;
    }

    @SerializedName("custom_fields")
    ArrayList<CustomField> customFields;

    public int getType() {
        return type;
    }

    /**
     * Each kind check tests the one type code, so at most one of them is true for an expense.
     */
    public boolean isCashExpense() {
        return type == 1;
    }

    public boolean isCardExpense() {
        return type == 2;
    }

    public boolean isDistanceExpense() {
        return type == 3;
    }

    public boolean isTimeExpense() {
        return type == 4;
    }

    public boolean isPerDiemExpense() {
        return type == 5;
    }

    /**
     * Transient selection flag: never read from or written to JSON, and false again after Java
     * deserialization.
     */
    private transient boolean selected = false;
    boolean reimbursable = false;

    int id;
    @SerializedName("merchant_name")
    String merchant;
    @SerializedName("status")
    Status status;

    /**
     * Created empty up front, so addWarning and addBlock work on a newly built Expense with no
     * null check.
     */
    Violations warnings = new Violations();
    Violations blocks = new Violations();

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Category category;
    /**
     * Entered amount, with convertedAmount, conversionRate and converted held alongside it;
     * nothing in this class derives one from another.
     */
    Amount amount;
    @SerializedName("converted_amount")
    Amount convertedAmount;
    String note;

    @SerializedName("odometer_reading_start")
    String odometerReadingStart;
    @SerializedName("odometer_reading_end")
    String odometerReadingEnd;
    @SerializedName("odometer_reading_receipt_start")
    Receipt odometerReadingReceiptStart;
    @SerializedName("odometer_reading_receipt_end")
    Receipt odometerReadingReceiptEnd;

    ArrayList<Image> receipts;


    public void setOdometerReadingStart(String odometerReadingStart) {
        this.odometerReadingStart = odometerReadingStart;
    }

    public void setOdometerReadingEnd(String odometerReadingEnd) {
        this.odometerReadingEnd = odometerReadingEnd;
    }

    public String getOdometerReadingStart() {
        return odometerReadingStart;
    }

    public String getOdometerReadingEnd() {
        return odometerReadingEnd;
    }

    public Receipt getOdometerReadingReceiptStart() {
        return odometerReadingReceiptStart;
    }

    public Receipt getOdometerReadingReceiptEnd() {
        return odometerReadingReceiptEnd;
    }

    public Category getCategory() {
        return category;
    }

    public ArrayList<Image> getReceipts() {
        return receipts;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }

    /**
     * Parses sDate only while no Calendar is cached, and later calls return the cached Calendar.
     * With sDate null it returns null, unless setDate supplied a value.
     */
    public Calendar getDate() {
        if (cDate == null && sDate != null) {
            // Locale.ENGLISH keeps parsing the same whatever the device locale is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            cDate = Calendar.getInstance();
            try {
                cDate.setTime(simpleDateFormat.parse(sDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return cDate;
    }

    /**
     * Replaces only the cached Calendar; sDate, the value Gson writes, keeps its old text.
     */
    public void setDate(Calendar cDate) {
        this.cDate = cDate;
    }


    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public Status getStatus() {
        return status;
    }

    public Amount getAmount() {
        return amount;
    }

    public Amount getConvertedAmount() {
        return convertedAmount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setConvertedAmount(Amount convertedAmount) {
        this.convertedAmount = convertedAmount;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * The type argument is the violation key under which the message is grouped, not the expense
     * kind code.
     */
    public void addWarning(String type, String message) {
        warnings.add(type, message);
    }

    public void addBlock(String type, String message) {
        blocks.add(type, message);
    }

    /**
     * Both getters return the live maps of the Violations objects, not copies.
     */
    public HashMap<String, ArrayList<String>> getBlocks() {
        return blocks.getViolations();
    }

    public HashMap<String, ArrayList<String>> getWarnings() {
        return warnings.getViolations();
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }

    public float getDistanceRate() {
        return distanceRate;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getTime() {
        return time;
    }

    public float getTimeRate() {
        return timeRate;
    }

    public String getPerDiemName() {
        return perDiemName;
    }

    public float getPerDiemRate() {
        return perDiemRate;
    }

    public void setPerDiemQuantity(float perDiemQuantity) {
        this.perDiemQuantity = perDiemQuantity;
    }

    public float getPerDiemQuantity() {
        return perDiemQuantity;
    }

    public boolean isReimbursable() {
        return reimbursable;
    }
}
