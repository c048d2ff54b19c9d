/*
 * Lists a given set of currencies and hands the tapped one back to the caller as the activity
 * result. currencyList, selectedCurrency and the views are assigned before afterViews, which hides
 * the progress bar and attaches CurrencyListAdapter to listView. The adapter marks the row whose
 * id matches selectedCurrency. onCurrencySelected puts the chosen currency under
 * EXTRA_SELECTED_CURRENCY, sets RESULT_OK and finishes.
 */
package io.elteza.finlyapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import io.elteza.finlyapp.customViews.CurrencyView;
import io.elteza.finlyapp.customViews.CurrencyView_;
import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;

public class CurrencySelectionActivity extends DataControllerActivity {

    protected View rootView;
    protected ListView listView;
    protected View progressBar;

    ArrayList<Amount.Currency> currencyList;

    Amount.Currency selectedCurrency;

    public final static String EXTRA_SELECTED_CURRENCY = "selectedCurrency";

    /**
     * Shows one CurrencyView per entry, with getItemId simply returning the row position.
     */
    public class CurrencyListAdapter extends BaseAdapter {

        Context context;
        ArrayList<Amount.Currency> currencyList;
        Amount.Currency selectedCurrency;

        public CurrencyListAdapter(Context context, ArrayList<Amount.Currency> currencyList, Amount.Currency selectedCurrency) {
            this.context = context;
            this.currencyList = currencyList;
            this.selectedCurrency = selectedCurrency;
        }

        @Override
        public int getCount() {
            // currencyList must be set before the list asks for rows, because its size is read
            // directly.
            return currencyList.size();
        }

        @Override
        public Amount.Currency getItem(int position) {
            return currencyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CurrencyView currencyView;

            // Rows are reused when the ListView supplies a recycled view, so bind must fully reset
            // any earlier selection state.
            if (convertView == null) {
                currencyView = CurrencyView_.build(context);
            } else {
                currencyView = (CurrencyView) convertView;
            }

            Amount.Currency currency = getItem(position);

            // A row is marked only when a selected currency exists and its id equals this row's
            // id; with a null selection, no row is marked.
            currencyView.bind(currency,
                    selectedCurrency != null && currency.getId() == selectedCurrency.getId());

            return currencyView;
        }
    }

    @Override
    public void afterViews() {
        super.afterViews();

        this.progressBar.setVisibility(View.GONE);

        CurrencyListAdapter adapter = new CurrencyListAdapter(CurrencySelectionActivity.this, currencyList, selectedCurrency);

        listView.setAdapter(adapter);
    }

    private void fixSizes() {
        Point point = Utils.getDisplaySize(this);

        rootView.getLayoutParams().height = (int) (point.x * 1.25f);
        rootView.requestLayout();
    }


    /**
     * The caller reads the chosen currency from the result intent under EXTRA_SELECTED_CURRENCY;
     * finish() closes the list straight after.
     */
    public void onCurrencySelected(Amount.Currency currency) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(CurrencySelectionActivity.EXTRA_SELECTED_CURRENCY, currency);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

}
