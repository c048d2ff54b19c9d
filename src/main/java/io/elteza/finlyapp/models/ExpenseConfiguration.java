/*
 * Holds the expense settings read from JSON: tax rates and state codes for tax fields, the
 * distance, time and per diem settings, custom field lists per expense kind, cash on hand and the
 * user's accounts. Lookup methods scan the tax rate and state lists in order and return the first
 * match. They give "" when the list itself is absent and null when nothing matches. State names
 * and rate strings are also copied once into cached string lists whose positions line up with the
 * source lists. All nested settings types are non-static inner classes.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpenseConfiguration implements Serializable {
    @SerializedName("tax_rates")
    ArrayList<TaxRate> taxRates;

    @SerializedName("state_codes")
    ArrayList<StateCode> stateCodes;

    @SerializedName("gst_enabled")
    boolean gst_enabled;

    public boolean isGst_enabled() {
        return gst_enabled;
    }

    /**
     * Caches filled on the first call of getStateStringList and getRateList and reused after that;
     * they are not rebuilt if stateCodes or taxRates are replaced later.
     */
    ArrayList<String> stateArrayList, rateArrayList;

    /**
     * Copies each state name in list order, so entry i matches stateCodes.get(i), and a chosen
     * name maps back to its id through getStateCode.
     */
    public ArrayList<String> getStateStringList() {
        if (stateArrayList == null) {
            stateArrayList = new ArrayList<>();
            for (int i = 0; i < stateCodes.size(); i++) {
                stateArrayList.add(stateCodes.get(i).name);
            }
        }
        return stateArrayList;
    }

    /**
     * Copies each rate's text in list order, so entry i matches taxRates.get(i), and a chosen
     * string maps back to its id through getRateId.
     */
    public ArrayList<String> getRateList() {
        if (rateArrayList == null) {
            rateArrayList = new ArrayList<>();
            for (int i = 0; i < taxRates.size(); i++) {
                rateArrayList.add(taxRates.get(i).rate);
            }
        }
        return rateArrayList;
    }


    @SerializedName("distance_config")
    DistanceConfiguration distanceConfiguration;

    @SerializedName("time_config")
    TimeConfiguration timeConfiguration;

    @SerializedName("per_diem_config")
    PerDiemConfiguration perDiemConfiguration;

    @SerializedName("custom_fields_config")
    CustomFieldsConfiguration customFieldsConfiguration;

    @SerializedName("cash_on_hand")
    Amount cashOnHand;

    @SerializedName("cash_pockets")
    ArrayList<UserAccount> userAccounts;

    /**
     * Returns "" without state codes.
     * Returns null when no name matches exactly and case-sensitively.
     */
    public String getStateCode(String key) {
        if (stateCodes == null) {
            return "";
        }
        for (int i = 0; i < stateCodes.size(); i++) {
            if (stateCodes.get(i).name.equals(key)) {
                return stateCodes.get(i).id;
            }
        }
        return null;
    }

    /**
     * Returns "" without state codes, otherwise builds the cache first. Matches on stateCode and
     * returns the first matching name, or null.
     */
    public String getStateByCode(String key) {
        if (stateCodes == null) {
            return "";
        }
        getStateStringList();
        for (int i = 0; i < stateCodes.size(); i++) {
            if (stateCodes.get(i).stateCode.equals(key)) {
                return stateCodes.get(i).name;
            }
        }
        return null;
    }

    /**
     * Reverse of getRateList: finds the tax rate whose text equals key exactly and returns its id.
     * With two equal rate strings, the earlier one wins.
     */
    public String getRateId(String key) {
        if (taxRates == null) {
            return "";
        }
        for (int i = 0; i < taxRates.size(); i++) {
            if (taxRates.get(i).rate.equals(key)) {
                return taxRates.get(i).id;
            }
        }
        return null;
    }

    public DistanceConfiguration getDistanceConfiguration() {
        return distanceConfiguration;
    }

    public TimeConfiguration getTimeConfiguration() {
        return timeConfiguration;
    }

    public PerDiemConfiguration getPerDiemConfiguration() {
        return perDiemConfiguration;
    }

    public CustomFieldsConfiguration getCustomFieldsConfiguration() {
        return customFieldsConfiguration;
    }

    public ArrayList<UserAccount> getUserAccounts() {
        return userAccounts;
    }

    public Amount getCashOnHand() {
        return cashOnHand;
    }

    /**
     * Settings shared by distance and time expenses: an enabled flag, one rate and a default
     * category id.
     */
    public class BaseConfiguration implements Serializable {
        boolean enabled;
        Amount rate;
        @SerializedName("default_category_id")
        int defaultCategoryId;

        public boolean isEnabled() {
            return enabled;
        }

        public Amount getRate() {
            return rate;
        }

        public int getDefaultCategoryId() {
            return defaultCategoryId;
        }
    }

    /**
     * Adds a list of per-vehicle entries, each with its own rate beside the inherited base rate;
     * Expense keeps the chosen one in selectedVehicleRate.
     */
    public class DistanceConfiguration extends BaseConfiguration implements Serializable {
        @SerializedName("vehicle_rates")
        ArrayList<VehicleTypeConfiguration> vehicleTypeItems;

        public ArrayList<VehicleTypeConfiguration> getVehicleTypeItems() {
            return vehicleTypeItems;
        }

        public class VehicleTypeConfiguration implements Serializable {
            int id;
            @SerializedName("vehicle_name")
            String name;
            Amount rate;

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }

            public Amount getRate() {
                return rate;
            }
        }
    }

    /**
     * Carries only the BaseConfiguration fields, under the time_config key.
     */
    public class TimeConfiguration extends BaseConfiguration implements Serializable {

    }

    /**
     * Does not extend BaseConfiguration: it has its own enabled flag and, instead of one rate, a
     * list of named per diem items, each with an id and rate.
     */
    public class PerDiemConfiguration implements Serializable {
        boolean enabled;
        @SerializedName("per_diems")
        ArrayList<PerDiemItemConfiguration> perDiemItems;

        public boolean isEnabled() {
            return enabled;
        }

        public ArrayList<PerDiemItemConfiguration> getPerDiemItems() {
            return perDiemItems;
        }

        public class PerDiemItemConfiguration implements Serializable {
            int id;
            String name;
            Amount rate;

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }

            public Amount getRate() {
                return rate;
            }
        }
    }

    /**
     * One custom field list for each expense kind: manual, distance, time and per diem, read from
     * separate JSON keys.
     */
    public class CustomFieldsConfiguration implements Serializable {
        @SerializedName("manual_expense")
        ArrayList<CustomField> manualExpenseConfiguration;
        @SerializedName("distance_expense")
        ArrayList<CustomField> distanceExpenseConfiguration;
        @SerializedName("time_expense")
        ArrayList<CustomField> timeExpenseConfiguration;
        @SerializedName("per_diem_expense")
        ArrayList<CustomField> perDiemExpenseConfiguration;

        public ArrayList<CustomField> getManualExpenseConfiguration() {
            return manualExpenseConfiguration;
        }

        public ArrayList<CustomField> getDistanceExpenseConfiguration() {
            return distanceExpenseConfiguration;
        }

        public ArrayList<CustomField> getTimeExpenseConfiguration() {
            return timeExpenseConfiguration;
        }

        public ArrayList<CustomField> getPerDiemExpenseConfiguration() {
            return perDiemExpenseConfiguration;
        }
    }

    /**
     * Account type used both here and by Expense; its balance is a plain double, and the currency
     * is held separately in baseCurrency.
     */
    public class UserAccount implements Serializable {
        int id;
        String name;
        double balance;
        @SerializedName("base_currency")
        Amount.Currency baseCurrency;

        @SerializedName("display_balance")
        boolean displayBalance;

        public boolean isDisplayBalance() {
            return displayBalance;
        }

        public String getName() {
            return name;
        }

        public double getBalance() {
            return balance;
        }


        public int getId() {
            return id;
        }

        public Amount.Currency getBaseCurrency() {
            return baseCurrency;
        }
    }
}
