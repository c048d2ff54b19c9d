package io.elteza.finlyapp.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.models.Amount;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fixed option lists for pickers that have no API behind them. Each call returns a new list.
 */
public class TempDataProvider {

    // Same shape as an Amount's "currency" object. The first entry is the default currency.
    private static final String CURRENCIES = "["
            + "{\"id\":1,\"country\":\"India\",\"country_code\":\"INR\",\"symbol\":\"\u20b9\"},"
            + "{\"id\":2,\"country\":\"United States\",\"country_code\":\"USD\",\"symbol\":\"$\"},"
            + "{\"id\":3,\"country\":\"European Union\",\"country_code\":\"EUR\",\"symbol\":\"\u20ac\"},"
            + "{\"id\":4,\"country\":\"United Kingdom\",\"country_code\":\"GBP\",\"symbol\":\"\u00a3\"},"
            + "{\"id\":5,\"country\":\"United Arab Emirates\",\"country_code\":\"AED\",\"symbol\":\"\"}"
            + "]";

    public static ArrayList<Amount.Currency> getCurrencies() {
        return new Gson().fromJson(CURRENCIES, new TypeToken<ArrayList<Amount.Currency>>(){}.getType());
    }

    /**
     * Callers map "IGST" to gst_type_id "1" and any other entry to "2".
     */
    public static ArrayList<String> getGstType() {
        return new ArrayList<>(Arrays.asList("None", "IGST", "SGST CGST"));
    }

    /**
     * Entry 0 adds hotel check-in and check-out dates (usage_date_type "hotel"), entry 1 a usage
     * period (usage_date_type "usage").
     */
    public static ArrayList<String> getDetails() {
        return new ArrayList<>(Arrays.asList("Hotel Stay", "Usage Period"));
    }

    /**
     * Indian states and union territories, for the KYC address.
     */
    public static ArrayList<String> getStates() {
        return new ArrayList<>(Arrays.asList(
                "Andaman and Nicobar Islands", "Andhra Pradesh", "Arunachal Pradesh", "Assam",
                "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli and Daman and Diu",
                "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir",
                "Jharkhand", "Karnataka", "Kerala", "Ladakh", "Lakshadweep", "Madhya Pradesh",
                "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha",
                "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana",
                "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"));
    }
}
