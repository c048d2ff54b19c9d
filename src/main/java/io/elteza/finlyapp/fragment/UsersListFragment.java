/*
 * Lists users page by page with search. afterViews installs an endless-scroll listener that
 * fetches each further page and asks for page 1; replies arrive as Otto events, where page 1 or a
 * missing adapter builds a new adapter and later pages are appended. A search query or refresh
 * starts again from page 1, and subclasses can change the endpoint and query through getRequestApi
 * and getQueryParams.
 */
package io.elteza.finlyapp.fragment;

import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.User.ApiUserIndex;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.activity.UserDetailActivity_;
import io.elteza.finlyapp.adapter.userList.UserListAdapter;
import io.elteza.finlyapp.customViews.ObservableListView.EndlessScrollListener;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.User;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

public class UsersListFragment extends SearchableFragment{

    UserListAdapter adapter;
    protected ObservableListView lv;

    public void afterViews() {
        super.afterViews();

        // Later pages load without the loading indicator; returning true tells the listener that
        // more data is being loaded.
        lv.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                loadData(page, false);
                return true;
            }
        });

        loadData(1, true);

        rootView.requestFocus();

        Utils.hideSoftKeyboard(getActivity());
    }

    /**
     * Results come back only through the ApiUserIndex events below, not from this call.
     */
    private void loadData(int page, boolean loading) {
        Request request = new Request(getRequestApi());

        request.setQueryParams(getQueryParams(page));

        request.setLoading(loading);

        request(request);
    }

    /**
     * Sends the page number and the inherited view value; search is added only when the term is
     * not empty, so an empty box lists everyone.
     */
    protected HashMap<String, String> getQueryParams(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("view", view);

        String searchTerm = getSearchTerm();
        if (!Validator.isStringEmpty(searchTerm)) {
            params.put("search", searchTerm);
        }

        return params;
    }

    @Override
    public void onSearchQuery(String q) {
        loadData(1, false);
    }

    protected ApiInterface getRequestApi() {
        return API.USERS_INDEX;
    }

    @Subscribe
    public void onPersonalUserSuccess(ApiUserIndex.ApiUserIndexSuccessEvent event) {
        // A first page, or a list with no adapter, replaces the adapter; a null first page leaves
        // the current list as it is. Any other page is appended to the existing adapter.
        if (adapter == null || lv.getAdapter() == null || event.page == 1) {
            if (event.getData() != null) {
                adapter = new UserListAdapter(getContext(), event.getData());
                lv.setAdapter(adapter);
            }
        } else {
            adapter.addUsers(event.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onPersonalUserFailure(ApiUserIndex.ApiUserIndexFailureEvent event) {
        Toast.makeText(getActivity(), "Error fetching data", Toast.LENGTH_SHORT).show();
    }

    public void onListItemClick(User user) {
        UserDetailActivity_.intent(this).view(view).user(user).start();
    }

    /**
     * Empties the current list before asking for page 1 again with the loading indicator shown.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        loadData(1, true);
    }
}
