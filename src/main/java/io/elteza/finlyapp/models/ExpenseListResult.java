/*
 * Wraps a response that lists expenses together with the state codes, tax rates and custom field
 * settings, reusing the ExpenseConfiguration types. It only carries data read through Gson, and
 * nothing here links these lists to an ExpenseConfiguration instance.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpenseListResult implements Serializable {
    @SerializedName("expenses")
    ArrayList<Expense> expense;

    @SerializedName("state_codes")
    ArrayList<StateCode> stateCodes;

    @SerializedName("tax_rates")
    ArrayList<TaxRate> taxRate;

    @SerializedName("custom_fields_config")
    ExpenseConfiguration.CustomFieldsConfiguration customFieldsConfiguration;

    public ArrayList<Expense> getExpense() {
        return expense;
    }

    public ArrayList<StateCode> getStateCodes() {
        return stateCodes;
    }

    public ArrayList<TaxRate> getTaxRate() {
        return taxRate;
    }

    public ExpenseConfiguration.CustomFieldsConfiguration getCustomFieldsConfiguration() {
        return customFieldsConfiguration;
    }
}
