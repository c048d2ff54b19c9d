/*
 * Lets the user pick an option for a dropdown custom field on a new expense, and on each pick
 * inserts that option's dependent fields just below this view. A tap starts the option selection
 * activity. The result comes back as an Option or ClearCustomField event on the global bus, which
 * this view hears only while attached to a window. Inserted fields are created through the shared
 * CustomFieldHelper and tracked, so they can be removed, nested dropdowns included, when the
 * choice changes or is cleared.
 */
package io.elteza.finlyapp.customViews.CustomField.NewExpense;

import android.content.Context;
import android.view.ViewGroup;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.activity.DropDownOptionSelectionActivity;
import io.elteza.finlyapp.activity.DropDownOptionSelectionActivity_;
import io.elteza.finlyapp.customViews.CustomField.BaseCustomField;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.EGlobalBus;
import io.elteza.finlyapp.models.EGlobalBus_;
import io.elteza.finlyapp.utils.CustomField.CustomFieldHelper;
import io.elteza.finlyapp.utils.Validator;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomFieldDropdown extends BaseCustomField {
    MaterialEditText editText;
    private CustomFieldHelper customFieldHelper;

    CustomField.Option selectedOption;
    /**
     * Views inserted for the current option. The list is created on the first selection.
     */
    ArrayList<BaseCustomField> dependentCustomFields;
    private EGlobalBus globalBus;

    public CustomFieldDropdown(Context context, CustomFieldHelper customFieldHelper) {
        super(context);
        this.customFieldHelper = customFieldHelper;
        if (globalBus == null) {
            globalBus = EGlobalBus_.getInstance_(getContext());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus events reach this view only between attach and detach, so these two calls must stay
        // paired.
        globalBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        globalBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void loadConfiguration(CustomField configuration, HashMap<String, Object> options) {
        // configuration must be non-null. The label fills both the hint and the floating label.
        setConfiguration(configuration);

        editText.setHint(configuration.getLabel());
        editText.setFloatingLabelText(configuration.getLabel());

        if (configuration.getTextValue() != null && configuration.getTextValue().getValue() != null) {
            String text = configuration.getTextValue().getValue();
            if (!Validator.isStringEmpty(text)) {
                // Stored text is only displayed; selectedOption stays null, so getValue returns
                // null until the user picks an option.
                editText.setText(text);
            }
        }
    }

    @Override
    public String getValue() {
        if (selectedOption != null) {
            return "" + selectedOption.getId();
        }
        return null;
    }

    public void onClick() {
        DropDownOptionSelectionActivity_.intent(getContext())
                .configuration(configuration)
                .start();
    }

    @Subscribe
    public void onDropDownSelected(CustomField.Option event) {
        // Option is valid only if it belongs to this configuration
        boolean isValid = false;
        // Every attached dropdown receives every Option event, so this loop drops options that
        // belong to other fields' lists.
        for (CustomField.Option option: configuration.getOptions()) {
            if (option.getId() == event.getId()) {
                isValid = true;
                break;
            }
        }
        if (!isValid) {
            return;
        }

        // Do nothing if the selection was same as before
        if (event == selectedOption) {
            return;
        }

        // The sameness check above compares references, so an equal option sent as a new object
        // still gets here and rebuilds the dependents.
        selectedOption = event;
        editText.setText(selectedOption.getName());
        setDependentCustomFields();
    }

    @Subscribe
    public void onClearCustomField(DropDownOptionSelectionActivity.ClearCustomField event) {
        // Matched by configuration id, so only the field the clear was sent for resets.
        if (event != null && event.getConfiguration() != null && event.getConfiguration().getId() == configuration.getId()) {
            removeDependentCustomFields();

            // Remove the selected option and reset specified field
            selectedOption = null;
            editText.setText("");
        }
    }

    private void setDependentCustomFields() {
        if (selectedOption == null) {
            return;
        }
        if (dependentCustomFields == null) {
            dependentCustomFields = new ArrayList<>();
        }

        // Old dependents are removed before the new option's dependents are added.
        removeDependentCustomFields();

        // The parent must be a ViewGroup, so this view must be attached. With this view at index 2
        // and three dependent configurations, the new fields go to indexes 3, 4 and 5.
        int startIndex =((ViewGroup) this.getParent()).indexOfChild(this);
        ArrayList<CustomField> configurations = selectedOption.getDependentFieldConfigurations();
        for (int i = 0; i < configurations.size(); i++) {
            BaseCustomField customField = customFieldHelper.add(configurations.get(i), null, startIndex + i + 1);
            dependentCustomFields.add(customField);
        }
    }

    private void removeDependentCustomFields () {
        if (dependentCustomFields == null) {
            return;
        }

        if (dependentCustomFields.size() > 0) {
            customFieldHelper.removeCustomFields(dependentCustomFields);

            for (BaseCustomField customField: dependentCustomFields) {
                // The recursion also removes fields that nested dropdowns inserted, so a chain of
                // dependents is cleared to its end.
                if (customField instanceof CustomFieldDropdown) {
                    ((CustomFieldDropdown) customField).removeDependentCustomFields();
                }
            }
        }
    }
}
