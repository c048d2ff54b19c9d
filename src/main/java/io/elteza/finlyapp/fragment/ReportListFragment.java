/*
 * Shows a paged list of reports that fetches more pages as the user scrolls. afterViews installs
 * an endless-scroll listener and requests page 1. Every page goes through loadData, which combines
 * getRequestApi and getQueryParams into a Request and passes it to request. The Otto success
 * handler builds a fresh adapter for page 1 and appends later pages. refresh clears the adapter
 * and reloads from page 1, and tapping a row opens the report detail screen with the same view
 * value.
 */
package io.elteza.finlyapp.fragment;

import android.widget.ListView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Report.ApiReports;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.activity.ReportDetailActivity_;
import io.elteza.finlyapp.adapter.reportList.ReportListAdapter;
import io.elteza.finlyapp.customViews.ObservableListView.EndlessScrollListener;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.User;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportListFragment extends DataControllerFragment {

    User user;

    ReportListAdapter adapter;

    protected ObservableListView lv;

    public ListView getListView() {
        return lv;
    }

    @Override
    public void afterViews() {
        super.afterViews();
        lv.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Scroll-triggered pages pass loading false; the initial load and refresh pass
                // true.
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
        // view is forwarded unchanged, including null.
        queryParams.put("view", view);

        // filter_user_id is sent only when a user argument is present.
        if (user != null) {
            queryParams.put("filter_user_id", String.valueOf(user.getId()));
        }

        return queryParams;
    }

    protected ApiInterface getRequestApi() {
        return API.REPORTS;
    }

    @Subscribe
    public void onPersonalReportSuccess(ApiReports.ApiReportSuccessEvent event) {
        // A page-1 reply, or one arriving with no attached adapter, replaces the list; only later
        // pages are appended. A page-1 reply with null data leaves the current adapter untouched.
        if (adapter != null && lv.getAdapter() != null && event.page != 1) {
            // Requires the event data to be an ArrayList of Report.
            adapter.addReports((ArrayList<Report>) event.getData());
            adapter.notifyDataSetChanged();
        } else {
            if (event.getData() != null) {
                adapter = new ReportListAdapter(getContext(), (ArrayList<Report>) event.getData());
                lv.setAdapter(adapter);
            }
        }
    }

    @Subscribe
    public void onPersonalReportFailure(ApiReports.ApiReportFailureEvent event) {
    }

    public void onListItemClick(Report report) {
        // Passes the same view value on to the detail screen.
        ReportDetailActivity_.intent(this)
                .report(report)
                .view(this.view)
                .start();
    }

    @Override
    public void refresh() {
        // Empties the list at once so old rows do not stay visible while page 1 is fetched again.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        loadData(1, true);
    }
}
