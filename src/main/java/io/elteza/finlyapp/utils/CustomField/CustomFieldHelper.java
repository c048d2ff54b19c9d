/*
 * Builds Android field views from a list of CustomField configurations and adds them to one
 * ViewGroup, picking the view class from the field's type name and from the screen the helper was
 * created for. A load call first removes the views left by any earlier load, then adds the new
 * ones in list order and tracks each one in customFieldList. getCustomFieldsMap later reads the
 * entered values back, keyed by configuration id, and getConfiguration looks up the stored list by
 * id.
 */
package io.elteza.finlyapp.utils.CustomField;

import android.view.ViewGroup;

import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.customViews.CustomField.NewExpense.CustomFieldDropdown_;
import io.elteza.finlyapp.customViews.CustomField.NewExpense.CustomFieldText_;
import io.elteza.finlyapp.models.CustomField;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomFieldHelper {

    /**
     * Selects which family of field views getFieldView builds; REPORT and MONEY_REQUEST share the
     * same views.
     */
    public enum Base {
        NEW_EXPENSE,
        EXPENSE_DETAILS,
        REPORT,
        MONEY_REQUEST
    }

    private ViewGroup rootView;
    private Base base;
    private ArrayList<CustomField> configurations;
    /**
     * Holds the views added through add, in insertion order; it is created on the first load, and
     * removeCustomFields takes removed views out of it.
     */
    private ArrayList<BaseCustomField> customFieldList;
    private CustomField currentField;

    public CustomFieldHelper(ViewGroup rootView, Base base) {
        this.rootView = rootView;
        this.base = base;
    }

    /**
     * Adds only configurations marked as root fields, so from a list of three with one root, at
     * most one view is added, and only if its type is supported. With a null rootView nothing
     * changes, not even the stored configurations.
     */
    public void loadFieldsConfiguration(ArrayList<CustomField> configurations, HashMap<String, Object> values) {
        if (rootView == null)
            return;

        this.configurations = configurations;

        if (customFieldList != null) {
            removeCustomFields(customFieldList);
        } else {
            customFieldList = new ArrayList<BaseCustomField>();
        }

        if (rootView != null && configurations != null && configurations.size() > 0) {
            for (CustomField configuration : configurations) {
                if (!configuration.isRootField())
                    continue;

                add(configuration, values, 0);
            }
        }
    }

    /**
     * Unlike loadFieldsConfiguration, adds every configuration, whether root or not.
     */
    public void loadCustomFields(ArrayList<CustomField> configurations, HashMap<String, Object> values) {
        if (rootView == null)
            return;

        this.configurations = configurations;

        if (customFieldList != null) {
            removeCustomFields(customFieldList);
        } else {
            customFieldList = new ArrayList<BaseCustomField>();
        }

        if (rootView != null && configurations != null && configurations.size() > 0) {
            for (CustomField configuration : configurations) {
                add(configuration, values, 0);
            }
        }
    }

    /**
     * Returns null without touching the layout when the type has no matching view. A position of
     * zero or less appends at the end, so index 0 cannot be used to insert before the first child.
     */
    public BaseCustomField add(CustomField configuration, HashMap<String, Object> values, int position) {
        BaseCustomField customField = getFieldView(configuration);

        if (customField != null) {
            customField.loadConfiguration(configuration, values);

            if (position > 0) {
                rootView.addView(customField, position);
            } else {
                rootView.addView(customField);
            }

            customFieldList.add(customField);
        }

        return customField;
    }

    public ArrayList<BaseCustomField> getCustomFieldList() {
        return customFieldList;
    }

    /**
     * Values from dependent fields are merged after the field's own value, so a dependent entry
     * with the same id replaces the earlier one. Returns an empty map before any load.
     */
    public HashMap<String, Object> getCustomFieldsMap() {
        HashMap<String, Object> res = new HashMap<String, Object>();

        if (customFieldList == null)
            return res;

        for (BaseCustomField customField : customFieldList) {
            res.put(customField.getConfigurationId(), customField.getValue());

            if (customField.hasRecursiveCustomFields()) {
                HashMap<String, Object> values = customField.getDependentValues();

                if (values != null) {
                    res.putAll(values);
                }
            }
        }

        return res;
    }

    /**
     * Views are detached from rootView and dropped from the tracked list; a null or empty argument
     * does nothing.
     */
    public void removeCustomFields(ArrayList<BaseCustomField> removals) {
        if (rootView == null || removals == null || removals.size() == 0)
            return;

        for (BaseCustomField customView : removals) {
            rootView.removeView(customView);
        }

        customFieldList.removeAll(removals);
    }

    public void removeAllCustomFields() {
        removeCustomFields(customFieldList);
    }

    protected BaseCustomField getFieldView(CustomField configuration) {
        BaseCustomField customField = null;

        // Type names are compared ignoring case, so "TEXT" and "Text" both match; any other type
        // yields null.
        if (configuration.getFieldType().getName().equalsIgnoreCase("text")) {
            switch (base) {
                case NEW_EXPENSE:
                    customField = CustomFieldText_.build(rootView.getContext());
                    break;
                case EXPENSE_DETAILS:
                    customField = io.elteza.finlyapp.customViews.CustomField.Expense.CustomFieldText_.build(rootView.getContext());
                    break;
                case REPORT:
                    //fall through
                case MONEY_REQUEST:
                    customField = io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldText_.build(rootView.getContext());
                    break;
            }
        } else if (configuration.getFieldType().getName().equalsIgnoreCase("drop_down")) {
            switch (base) {
                case NEW_EXPENSE:
                    // Only this dropdown variant is built with a reference to the helper as well
                    // as the context.
                    customField = CustomFieldDropdown_.build(rootView.getContext(), this);
                    break;
                case EXPENSE_DETAILS:
                    customField = io.elteza.finlyapp.customViews.CustomField.Expense.CustomFieldDropdown_.build(rootView.getContext());
                    break;
                case REPORT:
                    //fall through
                case MONEY_REQUEST:
                    customField = io.elteza.finlyapp.customViews.CustomField.Report.CustomFieldDropdown_.build(rootView.getContext());
                    break;
            }
        }

        return customField;
    }

    public ArrayList<CustomField> getConfigurations() {
        return configurations;
    }

    /**
     * Returns the first configuration whose id matches, or null when none matches or nothing is
     * loaded.
     */
    public CustomField getConfiguration(int configurationId) {
        if (configurations == null || configurations.size() == 0)
            return null;

        for (CustomField configuration : configurations) {
            if (configuration.getId() == configurationId)
                return configuration;
        }

        return null;
    }

}
