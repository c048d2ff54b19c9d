/*
 * Holds a money value as text together with its Currency, both read by Gson; the nested Currency
 * also carries country, code, id and symbol.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.io.Serializable;

public class Amount implements Serializable{

    Currency currency;
    String value;

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * Needs currency to be set, or the call throws NullPointerException. It joins symbol,
     * formatted number and code: "$" with value "12.5" and "USD" gives "$", then the formatted
     * 12.5, then " USD".
     */
    public String getString(){
        return currency.getSymbol() + Utils.getStringFromDouble(getValueAsDouble()) + " " + currency.getCountryCode();
    }

    public String getValue() {
        return value;
    }

    /**
     * A null value reads as 0.0, while text that is not a number makes Double.valueOf throw
     * NumberFormatException.
     */
    public double getValueAsDouble() {
        if(value == null)
            return 0.0;
        return Double.valueOf(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Currency getCurrency() {
        return currency;
    }

    public class Currency implements Serializable{
        String country;

        @SerializedName(value = "country_code")
        String countryCode;

        int id;
        String symbol;

        public int getId() {
            return id;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getSymbol() {
            return symbol;
        }

        /**
         * Example: code "USD" with symbol "$" gives "USD $", and an empty symbol gives just "USD".
         */
        public String getCurrencyString(){
            if (Validator.isStringEmpty(symbol))
                return countryCode;
            else return countryCode + " " +symbol;
        }
    }
}
