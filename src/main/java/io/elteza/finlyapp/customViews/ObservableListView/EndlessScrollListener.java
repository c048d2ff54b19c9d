package io.elteza.finlyapp.customViews.ObservableListView;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled near its end. Page 1 is the caller's first
 * load, so the first onLoadMore asks for page 2. A page that adds no rows stops further calls, and
 * a drop in the item count (a cleared or replaced list) starts over from page 1.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    // Rows left below the visible ones when the next page is requested.
    private static final int VISIBLE_THRESHOLD = 5;

    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    /**
     * Returns true when a page is being loaded, false when there is nothing more to load.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = 0;
            loading = true;
        }
        // A page has arrived once the count grows.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
