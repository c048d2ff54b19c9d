/*
 * Picker that lists the options of one CustomField, filters them by search text and hands the
 * choice back. afterViews builds the adapter from the configuration passed in, and typed search
 * text goes to the adapter's filter. Picking an option sets RESULT_OK with the option and the
 * configuration, and also posts the option on the global bus. Removing posts a ClearCustomField
 * event instead. requireLoggedInUser is overridden, so the screen stays open without a signed-in
 * user.
 */
package io.elteza.finlyapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.elteza.finlyapp.customViews.DropdownItemView;
import io.elteza.finlyapp.customViews.DropdownItemView_;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.util.ArrayList;

public class DropDownOptionSelectionActivity extends DataControllerActivity {
    public static final String EXTRA_ITEM = "selectedItem";
    public static final String CONFIGURATION = "configuration";
    CustomField configuration;
    CustomField.Option selectedItem;
    protected ListView listView;
    protected TextView tvTitle;
    protected EditText etSearch;
    protected View rootView;

    DropdownAdapter adapter;

    @Override
    public void afterViews() {
        super.afterViews();

        // Without a configuration there is nothing to show, so the screen closes. The return keeps
        // the label lookup from running on null.
        if (configuration == null) {
            Toast.makeText(this, "Error loading items", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        tvTitle.setText(configuration.getLabel());
        // With no options no adapter is set, which also makes onTextChanged a no-op.
        if (configuration.getOptions() != null) {
            adapter = new DropdownAdapter(this, configuration.getOptions(), selectedItem);
            listView.setAdapter(adapter);
        }

    }

    private void fixSizes() {
        Point size = Utils.getDisplaySize(this);
        rootView.getLayoutParams().height = (int) (size.x * 1.25f);
        rootView.requestLayout();
    }

    /**
     * A null option, which is what getItem returns for the trailing blank row, is ignored.
     */
    public void onItemSelected(CustomField.Option option) {
        if (option == null) return;

        Intent intent = new Intent();
        intent.putExtra(EXTRA_ITEM, option);
        intent.putExtra(CONFIGURATION, configuration);
        setResult(RESULT_OK, intent);
        // The option goes out both as the activity result and on the global bus, so bus
        // subscribers receive it as well as the caller.
        globalBusPost(option);
        finish();
    }

    /**
     * A blank search field passes null, which restores the full list.
     */
    public void onTextChanged() {
        if (adapter == null) return;
        String key = null;
        if (!Validator.isEditTextEmpty(etSearch)) {
            key = etSearch.getText().toString();
        }
        adapter.filterKey(key);
    }

    @Override
    protected boolean requireLoggedInUser() {
        return false;
    }

    /**
     * Holds the full option list and a filtered copy. The list always shows one extra blank row
     * after the filtered items.
     */
    public class DropdownAdapter extends BaseAdapter {
        Context context;
        ArrayList<CustomField.Option> itemList;
        ArrayList<CustomField.Option> filteredItemList;
        CustomField.Option selectedItem;

        public DropdownAdapter(Context context, ArrayList<CustomField.Option> itemList, CustomField.Option selectedItem) {
            this.context = context;
            this.itemList = itemList;
            this.selectedItem = selectedItem;
            // A copy, so clearing and refilling it during filtering never touches the
            // configuration's own list.
            filteredItemList = new ArrayList<>(itemList);
        }

        @Override
        public int getCount() {
            // Example: 3 options filtered down to 2 give a count of 3, with position 2 as the
            // blank row.
            return filteredItemList.size() + 1;
        }

        @Override
        public CustomField.Option getItem(int position) {
            if (position == getCount() - 1) {
                return null;
            }
            return filteredItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DropdownItemView dropdownItemView;
            if (convertView == null) {
                dropdownItemView = DropdownItemView_.build(context);
            } else {
                dropdownItemView = (DropdownItemView) convertView;
            }
            if (position == getCount() - 1) {
                dropdownItemView.bind("", false);
            } else {
                CustomField.Option item = getItem(position);
                // A row is marked selected when its id matches the option that was selected on
                // entry.
                dropdownItemView.bind(item.getName(), selectedItem != null && selectedItem.getId() == item.getId());
            }
            return dropdownItemView;
        }

        /**
         * Case-insensitive substring match. Example: key "ca" keeps "Cash" and "Local" but drops
         * "Bank".
         */
        public void filterKey(String key) {
            if (Validator.isStringEmpty(key)) {
                filteredItemList = new ArrayList<>(itemList);
            } else {
                filteredItemList.clear();
                for (CustomField.Option item : itemList) {
                    if (item.getName().toLowerCase().contains(key.toLowerCase()))
                        filteredItemList.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }


    public void onFooterClicked() {

    }

    /**
     * Posts a ClearCustomField event for this configuration and returns RESULT_OK with the
     * configuration but no EXTRA_ITEM.
     */
    public void onRemoveClicked() {
        globalBusPost(new ClearCustomField(configuration));
        Intent intent = new Intent();
        intent.putExtra(CONFIGURATION, configuration);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Bus event naming the custom field to clear. As an inner class, each instance also holds a
     * reference to this activity.
     */
    public class ClearCustomField {
        CustomField configuration;

        public ClearCustomField(CustomField configuration) {
            this.configuration = configuration;
        }

        public CustomField getConfiguration() {
            return configuration;
        }

        public void setConfiguration(CustomField configuration) {
            this.configuration = configuration;
        }
    }
}
