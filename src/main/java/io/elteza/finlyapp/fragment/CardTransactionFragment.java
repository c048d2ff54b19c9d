/*
 * Shows a paged list of card transactions. afterViews attaches an endless-scroll listener and
 * requests page 1, and the listener requests each further page. The success event either appends
 * the rows to the current adapter or builds a new one. Each request is filtered by user, else by
 * card, else by the signed-in user's id, and carries the page and view strings. refresh empties
 * the list and starts again from page 1.
 */
package io.elteza.finlyapp.fragment;

import android.widget.ListView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Card.ApiTransactionIndex;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpense;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.adapter.cardTransaction.CardTransactionListAdapter;
import io.elteza.finlyapp.customViews.ObservableListView.EndlessScrollListener;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Card;
import io.elteza.finlyapp.models.User;

import java.util.ArrayList;
import java.util.HashMap;

public class CardTransactionFragment extends DataControllerFragment {

    /**
     * lv, user and card are assigned from outside this class; lv must be set before afterViews
     * runs.
     */
    ListView lv;
    User user;
    Card card;
    CardTransactionListAdapter adapter;

    public ListView getListView() {
        return lv;
    }

    @Override
    public void afterViews() {
        super.afterViews();

        lv.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Later pages are requested without the loading flag that the first page sets.
                loadData(page, false);
                return true;
            }
        });

        loadData(1, true);
    }

    private void loadData(int page, boolean loading) {
        // The API comes from getRequestApi, which subclasses can override; request() sends nothing
        // unless the host is a DataControllerActivity.
        Request request = new Request(getRequestApi());
        request.setQueryParams(getQueryParams(page));
        request.setLoading(loading);
        request(request);
    }

    protected HashMap<String, String> getQueryParams(int page) {
        HashMap<String, String> params = new HashMap<>();

        // Only one filter is sent: user takes precedence over card, and with neither the signed-in
        // user's id is used.
        if (user != null) {
            params.put("user_id", String.valueOf(user.getId()));
        } else if (card != null) {
            params.put("card_id", String.valueOf(card.getId()));
        } else {
            params.put("user_id", UserProfileUtils.getUserId());
        }

        params.put("page", String.valueOf(page));
        params.put("view", view);

        return params;
    }

    protected ApiInterface getRequestApi() {
        return API.CARD_TRANSACTIONS;
    }

    @Subscribe
    public void onCardTransactionsIndexSuccess(ApiTransactionIndex.ApiTransactionsSuccessEvent event) {
        if (event != null && event.getData() != null) {
            // Page 1 always rebuilds the adapter, so a reload replaces old rows; later pages are
            // appended when an adapter is already set on the list.
            if (adapter != null && lv.getAdapter() != null && event.page != 1) {
                adapter.addTransactions((ArrayList) event.getData());
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CardTransactionListAdapter(getContext(), (ArrayList) event.getData());
                lv.setAdapter(adapter);
            }
        }
    }

    @Subscribe
    public void onCardTransactionsIndexFailure(ApiExpense.ApiExpenseFailureEvent event) {

    }

    @Override
    public void refresh() {
        // Clearing first empties the visible list while page 1 is fetched again.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        loadData(1, true);
    }
}
