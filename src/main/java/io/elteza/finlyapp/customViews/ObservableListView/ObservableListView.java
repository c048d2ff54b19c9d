package io.elteza.finlyapp.customViews.ObservableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports its scroll offset, direction and touches to ObservableScrollViewCallbacks.
 * It keeps its own scroll listener installed; a listener given to setOnScrollListener still
 * receives every call.
 */
public class ObservableListView extends ListView implements Scrollable {

    private final ScrollCallbacks callbacks = new ScrollCallbacks();
    private OnScrollListener originalScrollListener;
    private int prevScrollY;
    private int scrollY;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            if (originalScrollListener != null) {
                originalScrollListener.onScrollStateChanged(view, state);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (originalScrollListener != null) {
                originalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            onScrollChanged();
        }
    };

    public ObservableListView(Context context) {
        super(context);
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        originalScrollListener = l;
    }

    /**
     * The offset is estimated from the first visible row, taking every row above it to be as
     * tall as that row. Only its change matters to the callbacks.
     */
    private void onScrollChanged() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        scrollY = getFirstVisiblePosition() * first.getHeight() - first.getTop();
        callbacks.onScrolled(scrollY, prevScrollY);
        prevScrollY = scrollY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        callbacks.onInterceptTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        callbacks.onTouch(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks.set(listener);
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks.add(listener);
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks.remove(listener);
    }

    @Override
    public void clearScrollViewCallbacks() {
        callbacks.clear();
    }

    /**
     * Touches are never handed to a parent view, so the group is not used.
     */
    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
    }

    /**
     * Selects the row that holds offset y, by the same row-height estimate.
     */
    @Override
    public void scrollVerticallyTo(int y) {
        View first = getChildAt(0);
        if (first != null && first.getHeight() > 0) {
            setSelection(y / first.getHeight());
        }
    }

    @Override
    public int getCurrentScrollY() {
        return scrollY;
    }
}
