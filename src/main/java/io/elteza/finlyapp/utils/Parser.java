/*
 * Turns a report response JSON string into a Report model, using org.json to walk the envelope and
 * Gson to build each nested model. The "report" object becomes the base Report, and optional
 * top-level keys then fill in state codes, tax rates, reviewers, names, memo, actions, policies
 * and custom fields. "total", "expenses_group" and "comments" are read without a presence check.
 * Expenses are flattened out of their groups, and the "violations" map is applied afterwards by
 * matching its keys to those expenses' ids, so that step depends on expenses being set first. Any
 * JSONException is printed and yields null.
 */
package io.elteza.finlyapp.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.Policy;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.StateCode;
import io.elteza.finlyapp.models.TaxRate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    public static Report parseReport(String res) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            JSONObject jObj = new JSONObject(res);
            // Without a "report" key nothing else is parsed.
            if (!jObj.has("report"))
                return null;
            Report report = gson.fromJson(jObj.getJSONObject("report").toString(), Report.class);
            // isNull is true both for an absent key and for JSON null, so each guarded key is
            // optional.
            if (!jObj.isNull("state_codes")) {
                // The anonymous TypeToken keeps the generic element type for Gson. The cast relies
                // on Gson building a List as an ArrayList.
                Type type = new TypeToken<List<StateCode>>() {
                }.getType();
                report.setStateCodes((ArrayList<StateCode>) gson.fromJson(jObj.getJSONArray("state_codes").toString(), type));
            }
            if (!jObj.isNull("tax_rates")) {
                Type type = new TypeToken<List<TaxRate>>() {
                }.getType();
                report.setTaxRates((ArrayList<TaxRate>) gson.fromJson(jObj.getJSONArray("tax_rates").toString(), type));
            }
            if (!jObj.isNull("reviewers")) {
                Type type = new TypeToken<String[]>() {
                }.getType();
                report.setArrayReViews((String[]) gson.fromJson(jObj.getJSONArray("reviewers").toString(), type));
            }
            if (!jObj.isNull("manager_name"))
                report.setManagerName(jObj.getString("manager_name"));
            if (!jObj.isNull("finance_manager_name"))
                report.setFinanceManagerName(jObj.getString("finance_manager_name"));

            if (!jObj.isNull("memo"))
                report.setMemo(jObj.getString("memo"));
            
            // get throws JSONException when "total" is absent, which turns the whole parse into
            // null.
            report.setTotalAmount(gson.fromJson(jObj.get("total").toString(), Amount.class));
            JSONArray expensesGroup = jObj.getJSONArray("expenses_group");
            ArrayList<Report.Expense> expenses = new ArrayList<Report.Expense>();
            if (expensesGroup != null) {
                for (int i = 0; i < expensesGroup.length(); i++) {
                    JSONObject subObj = expensesGroup.getJSONObject(i);
                    // Each group's section_total is copied onto every expense inside it. Example:
                    // a group with "120.00" and three expenses adds three flattened entries that
                    // each carry "120.00".
                    String categoryTotal = subObj.getString("section_total");
                    JSONArray subExpenses = subObj.getJSONArray("expenses");
                    if (subExpenses != null) {
                        for (int j = 0; j < subExpenses.length(); j++) {
                            Report.Expense expense = gson.fromJson(subExpenses.get(j).toString(), Report.Expense.class);
                            expense.setCategoryTotal(categoryTotal);
                            expenses.add(expense);
                        }
                    }
                }
                report.setExpenses(expenses);
            }

            // Like "expenses_group", this key is required: getJSONArray throws when it is missing.
            JSONArray arr = jObj.getJSONArray("comments");
            ArrayList<Report.Comment> comments = new ArrayList<Report.Comment>();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    comments.add(gson.fromJson(arr.get(i).toString(), Report.Comment.class));
                }
                Log.i("commentsCount", "commentsCount : " + comments.size());
                report.setComments(comments);
            }

            if (!jObj.isNull("actions")) {
                JSONObject subObj = jObj.getJSONObject("actions");
                Report.Properties properties = gson.fromJson(subObj.toString(), Report.Properties.class);
                report.setProperties(properties);
            }
            if (!jObj.isNull("violations")) {
                JSONObject subObj = jObj.getJSONObject("violations");
                // Keys are expense ids in string form.
                Iterator keys = subObj.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Report.Expense expense = null;
                    // Linear search comparing String.valueOf(id) to the key, ignoring case. Key
                    // "17" matches the expense whose id is 17. With no match, expense ends null
                    // and that key's violations are dropped.
                    for (Iterator iterator = report.getExpenses().iterator(); iterator.hasNext();) {
                        expense = (Report.Expense) iterator.next();
                        if (String.valueOf(expense.getId()).equalsIgnoreCase(key)) {
                            break;
                        } else {
                            expense = null;
                        }
                    }
                    if (expense != null) {
                        JSONObject subObj1 = subObj.getJSONObject(key);
                        if (subObj1 != null) {
                            // expense_warning and budget_warning both feed addWarning, and the two
                            // blocking arrays below feed addBlock. Entries missing either type or
                            // message are skipped.
                            if (!subObj1.isNull("expense_warning")) {
                                JSONArray subObj2 = subObj1.getJSONArray("expense_warning");
                                if (subObj2 != null) {
                                    for (int i = 0; i < subObj2.length(); i++) {
                                        JSONObject item = subObj2.getJSONObject(i);

                                        if (item.has("type") && item.has("message"))
                                            expense.addWarning(item.getString("type"), item.getString("message"));
                                    }
                                }
                            }

                            if (!subObj1.isNull("budget_warning")) {
                                JSONArray subObj2 = subObj1.getJSONArray("budget_warning");
                                if (subObj2 != null) {
                                    for (int i = 0; i < subObj2.length(); i++) {
                                        JSONObject item = subObj2.getJSONObject(i);

                                        if (item.has("type") && item.has("message"))
                                            expense.addWarning(item.getString("type"), item.getString("message"));
                                    }
                                }
                            }

                            if (!subObj1.isNull("expense_blocking")) {
                                JSONArray subObj2 = subObj1.getJSONArray("expense_blocking");
                                if (subObj2 != null) {
                                    for (int i = 0; i < subObj2.length(); i++) {
                                        JSONObject item = subObj2.getJSONObject(i);

                                        if (item.has("type") && item.has("message"))
                                            expense.addBlock(item.getString("type"), item.getString("message"));
                                    }
                                }
                            }
                            if (!subObj1.isNull("budget_blocking")) {
                                JSONArray subObj2 = subObj1.getJSONArray("budget_blocking");
                                if (subObj2 != null) {
                                    for (int i = 0; i < subObj2.length(); i++) {
                                        JSONObject item = subObj2.getJSONObject(i);
                                        if (item.has("type") && item.has("message"))
                                            expense.addBlock(item.getString("type"), item.getString("message"));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Each element is deserialized separately with Gson. The same pattern follows for
            // custom fields.
            if (!jObj.isNull("policies")) {
                JSONArray subObj = jObj.getJSONArray("policies");
                ArrayList<Policy> list = new ArrayList<Policy>();
                for (int i = 0; i < subObj.length(); i++)
                    list.add(gson.fromJson(subObj.getJSONObject(i).toString(), Policy.class));
                report.setAssignablePolicy(list);
            }
            if (!jObj.isNull("custom_fields")) {
                JSONArray subObj = jObj.getJSONArray("custom_fields");
                ArrayList<CustomField> list = new ArrayList<CustomField>();
                for (int i = 0; i < subObj.length(); i++)
                    list.add(gson.fromJson(subObj.getJSONObject(i).toString(), CustomField.class));
                report.setCustomFields(list);
            }
            return report;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
