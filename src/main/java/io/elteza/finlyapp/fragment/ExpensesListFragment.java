/*
 * afterViews installs an EndlessScrollListener on lv and requests page 1 with the loading flag
 * set. Pages reached by scrolling are requested with the flag off. Replies come back as bus events
 * to onPersonalExpenseSuccess, which keeps the latest state codes and tax rates for the detail
 * screen. getQueryParams and getRequestApi are protected, so a subclass can change the request and
 * its parameters. Selection lives on the Expense objects themselves, and each change of mode
 * rebuilds the options menu.
 */
package io.elteza.finlyapp.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpense;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.activity.ExpenseDetailActivity_;
import io.elteza.finlyapp.activity.HomeActivity;
import io.elteza.finlyapp.adapter.expenseList.ExpenseListAdapter;
import io.elteza.finlyapp.customViews.ObservableListView.EndlessScrollListener;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.ExpenseListResult;
import io.elteza.finlyapp.models.StateCode;
import io.elteza.finlyapp.models.TaxRate;
import io.elteza.finlyapp.models.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged expense list. Page 1 replaces the adapter and each later page is appended. On the
 * personal list (no view) a long press starts selection mode, taps then toggle rows, and the
 * "Create Report" action sends the selected expenses to HomeActivity.createReport.
 */
public class ExpensesListFragment extends SelectableFragment {

    /**
     * Id of the create-report action, which the menu holds only while selection mode is on.
     */
    private static final int MENU_CREATE_REPORT = Menu.FIRST;

    /**
     * When set, the request adds filter_user_id so that only this user's expenses are listed.
     */
    User user;

    ExpenseListAdapter adapter;

    /**
     * Sent with each list page and passed on to the detail screen.
     */
    ArrayList<StateCode> stateCodes;
    ArrayList<TaxRate> taxRates;

    protected ObservableListView lv;

    public ObservableListView getListView() {
        return lv;
    }

    @Override
    public void afterInject() {
        super.afterInject();
        // Without this, onCreateOptionsMenu is not called and the create action could never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void afterViews() {
        super.afterViews();
        lv.setOnScrollListener(new EndlessScrollListener() {
            // Returning true keeps the listener waiting until the row count grows. A page that
            // adds no rows therefore leaves it waiting, and no further page is asked for.
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                loadData(page, false);
                return true;
            }
        });
        // Only the first page sets the loading flag; pages reached by scrolling do not.
        loadData(1, true);
    }

    private void loadData(int page, boolean loading) {
        Request request = new Request(getRequestApi());
        request.setQueryParams(getQueryParams(page));
        request.setLoading(loading);
        request(request);
    }

    protected HashMap<String, String> getQueryParams(int page) {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("page", String.valueOf(page));
        // view is null on the personal list, and a HashMap stores that null as the value.
        queryParams.put("view", view);

        if (user != null) {
            queryParams.put("filter_user_id", String.valueOf(user.getId()));
        }

        return queryParams;
    }

    protected ApiInterface getRequestApi() {
        return API.EXPENSE_LIST;
    }

    @Subscribe
    public void onPersonalExpenseSuccess(ApiExpense.ApiExpenseSuccessEvent event) {
        ExpenseListResult data = (ExpenseListResult) event.getData();
        // Null data keeps the current list.
        if (data == null) {
            return;
        }
        // Every reply, later pages included, replaces the state codes and tax rates.
        stateCodes = data.getStateCodes();
        taxRates = data.getTaxRate();
        // Rows are appended only when a list is already showing and the reply is not page 1. Any
        // page 1, including the one refresh asks for, replaces the adapter.
        if (adapter != null && lv.getAdapter() != null && event.page != 1) {
            adapter.addExpenses(data.getExpense());
            adapter.notifyDataSetChanged();
        } else {
            // A new page 1 drops any selection made on the old rows.
            setSelectionMode(false);
            adapter = new ExpenseListAdapter(getContext(), data.getExpense());
            lv.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onPersonalExpenseFailure(ApiExpense.ApiExpenseFailureEvent event) {
    }

    public void onListItemClick(Expense expense) {
        // In selection mode a tap toggles the row instead of opening the detail screen.
        if (selectionMode) {
            toggleSelection(expense);
            return;
        }
        ExpenseDetailActivity_.intent(this)
                .expense(expense)
                .view(view)
                .stateCodes(stateCodes)
                .taxRates(taxRates)
                .start();
    }

    /**
     * Selection mode exists only on the home screen's personal list; elsewhere the long press is
     * not consumed.
     */
    public boolean onListItemLongClick(Expense expense) {
        if (view != null) {
            return false;
        }
        setSelectionMode(true);
        // The base class may refuse to enter selection mode; the long press is then not consumed.
        if (!selectionMode) {
            return false;
        }
        toggleSelection(expense);
        return true;
    }

    private void toggleSelection(Expense expense) {
        expense.setSelected(!expense.isSelected());
        // Redraws the rows so each one shows its new selected state.
        adapter.notifyDataSetChanged();
        // Unselecting the last row leaves selection mode.
        if (getSelectedExpenses().isEmpty()) {
            setSelectionMode(false);
        }
    }

    private ArrayList<Expense> getSelectedExpenses() {
        ArrayList<Expense> selected = new ArrayList<>();
        if (adapter != null && adapter.getExpenses() != null) {
            for (Expense expense : adapter.getExpenses()) {
                if (expense.isSelected()) {
                    selected.add(expense);
                }
            }
        }
        return selected;
    }

    /**
     * Leaving selection mode (also on a page change) unselects every row. The options menu is
     * rebuilt so the create action follows the mode.
     */
    @Override
    public void setSelectionMode(boolean selectionMode) {
        boolean previousMode = this.selectionMode;
        super.setSelectionMode(selectionMode);
        // Only a real change of mode goes on, so repeated calls do not redraw the rows or rebuild
        // the menu.
        if (previousMode == this.selectionMode) {
            return;
        }
        if (!this.selectionMode && adapter != null && adapter.getExpenses() != null) {
            for (Expense expense : adapter.getExpenses()) {
                expense.setSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
        // Rebuilding the menu adds or removes the create action to match the new mode.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (selectionMode) {
            menu.add(Menu.NONE, MENU_CREATE_REPORT, Menu.NONE, "Create Report")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected expenses are gathered before selection mode is left, because leaving it
        // unselects every row.
        if (item.getItemId() == MENU_CREATE_REPORT && selectionMode) {
            ((HomeActivity) getActivity()).createReport(getSelectedExpenses());
            setSelectionMode(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh() {
        // Emptying the adapter first lowers the item count, which makes the EndlessScrollListener
        // start over from page 1 on the next scroll.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        loadData(1, true);
    }
}
