/*
 * Shows a paged list of money requests that loads more pages as the user scrolls. afterViews
 * attaches an endless-scroll listener and asks for page 1. loadData builds a Request from
 * getRequestApi and getQueryParams and passes it to request. Results come back through the Otto
 * subscriber: page 1 replaces the adapter and later pages are appended. refresh empties the list
 * and starts again at page 1, and subclasses can override getQueryParams or getRequestApi to
 * change what is fetched.
 */
package io.elteza.finlyapp.fragment;

import android.widget.ListView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestIndex;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.activity.MoneyRequestDetailActivity_;
import io.elteza.finlyapp.adapter.moneyRequestIndex.MoneyRequestListAdapter;
import io.elteza.finlyapp.customViews.ObservableListView.EndlessScrollListener;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.User;

import java.util.ArrayList;
import java.util.HashMap;

public class MoneyRequestIndexFragment extends DataControllerFragment {

    User user;

    protected ObservableListView lv;

    MoneyRequestListAdapter adapter;

    public ListView getListView() {
        return lv;
    }

    @Override
    public void afterViews() {
        super.afterViews();
        lv.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Pages after the first are fetched with loading false, while the first load at
                // the end of afterViews and refresh use true.
                loadData(page, false);
                return true;
            }
        });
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
        // The view value is sent as is, even when null.
        queryParams.put("view", view);

        // The user filter is added only when a user argument was supplied; otherwise the request
        // is unfiltered.
        if (user != null) {
            queryParams.put("filter_user_id", String.valueOf(user.getId()));
        }

        return queryParams;
    }

    protected ApiInterface getRequestApi() {
        return API.MONEY_REQUEST_INDEX;
    }

    @Subscribe
    public void onMoneyRequestIndexSuccess(ApiMoneyRequestIndex.ApiMoneyRequestIndexSuccessEvent event) {
        // Appends only when an adapter already exists and is attached and the page is not 1, so a
        // page-1 reply always rebuilds the list. If a page-1 reply carries null data, the old
        // adapter stays in place.
        if (adapter != null && lv.getAdapter() != null && event.page != 1) {
            // The cast requires the event data to be an ArrayList of MoneyRequest.
            adapter.addMoneyRequests((ArrayList<MoneyRequest>) event.getData());
            adapter.notifyDataSetChanged();
        } else {
            if (event.getData() != null) {
                adapter = new MoneyRequestListAdapter(getContext(), (ArrayList<MoneyRequest>) event.getData());
                lv.setAdapter(adapter);
            }
        }
    }

    @Subscribe
    public void onMoneyRequestIndexFailure(ApiMoneyRequestIndex.ApiMoneyRequestIndexFailureEvent event) {
    }

    public void onListItemClick(MoneyRequest moneyRequest) {
        MoneyRequestDetailActivity_.intent(this)
                .moneyRequest(moneyRequest)
                .view(view)
                .start();
    }

    @Override
    public void refresh() {
        // Clearing first empties the visible list right away while page 1 reloads; the page-1
        // reply then installs a new adapter.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        loadData(1, true);
    }
}
