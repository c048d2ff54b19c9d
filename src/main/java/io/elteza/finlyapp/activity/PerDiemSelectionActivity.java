/*
 * Lets the user pick one per-diem entry from a configuration and hands it back to the caller as an
 * activity result. afterViews hides the progress bar and fills the list with an adapter over the
 * configuration's items, marking the row whose id matches the preselected entry. A pick goes
 * through onPerDiemSelected, which returns the chosen item with RESULT_OK and closes the screen.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import io.elteza.finlyapp.customViews.PerDiemView;
import io.elteza.finlyapp.customViews.PerDiemView_;
import io.elteza.finlyapp.models.ExpenseConfiguration;

import java.util.ArrayList;

/**
 * Сведения о суточных
 */
public class PerDiemSelectionActivity extends DataControllerActivity {
    /**
     * Result key; the caller reads the chosen item from the returned intent under this name.
     */
    public static final String EXTRA_SELECTED_PER_DIEM = "selectedPerDiem";

    protected ListView listView;

    protected View progressBar;

    protected View rootView;

    /**
     * Must be non-null when afterViews runs, because the adapter constructor reads its item list
     * at once.
     */
    ExpenseConfiguration.PerDiemConfiguration configuration;

    /**
     * May be null, in which case no row is marked.
     */
    ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration selectedConfiguration;

    @Override
    public void afterViews() {
        super.afterViews();

        // The list content is already at hand from the extras, so the progress bar is hidden
        // before the adapter is set.
        progressBar.setVisibility(View.GONE);

        PerDiemConfigurationAdapter adapter = new PerDiemConfigurationAdapter(this, configuration, selectedConfiguration);
        listView.setAdapter(adapter);
    }

    /**
     * Every pick ends the screen: the item goes into the result intent under
     * EXTRA_SELECTED_PER_DIEM, RESULT_OK is set and finish is called.
     */
    public void onPerDiemSelected(ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration itemConfiguration) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_PER_DIEM, itemConfiguration);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public class PerDiemConfigurationAdapter extends BaseAdapter {

        Context context;

        ExpenseConfiguration.PerDiemConfiguration configuration;
        ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration selectedPerDiem;

        ArrayList<ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration> items;

        public PerDiemConfigurationAdapter(Context context, ExpenseConfiguration.PerDiemConfiguration configuration, ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration selectedPerDiem) {
            this.context = context;
            this.configuration = configuration;
            this.selectedPerDiem = selectedPerDiem;

            this.items = configuration.getPerDiemItems();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids do not follow items if the list order
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PerDiemView v;
            // convertView is reused when the list offers one; the cast assumes every recycled row
            // is a PerDiemView built below.
            if (convertView == null) {
                v = PerDiemView_.build(context);
            } else {
                v = (PerDiemView) convertView;
            }

            ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration item = getItem(position);

            // A row is marked only when its id equals the preselected entry's id. With no
            // preselection, every row is unmarked.
            v.bind(item, selectedPerDiem != null && item.getId() == selectedPerDiem.getId());

            return v;
        }
    }
}
