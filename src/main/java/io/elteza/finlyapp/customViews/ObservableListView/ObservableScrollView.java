/*
 * Passes the ScrollView's own vertical offset and its touch events to a ScrollCallbacks, which
 * works out scroll direction and drag state and tells the registered callbacks. Offsets come from
 * onScrollChanged, a touch going down is seen in onInterceptTouchEvent and its lifting or
 * cancelling in onTouchEvent.
 */
package io.elteza.finlyapp.customViews.ObservableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll offset, direction and touches to
 * ObservableScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView implements Scrollable {

    private final ScrollCallbacks callbacks = new ScrollCallbacks();

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t and oldt are the new and old vertical offsets. ScrollCallbacks skips equal values and
        // reports UP when t grows: oldt 40 and t 90 give UP.
        callbacks.onScrolled(t, oldt);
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

    @Override
    public void scrollVerticallyTo(int y) {
        // Only the vertical offset is kept; x is reset to 0.
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        // This is the same offset onScrollChanged passes on as t.
        return getScrollY();
    }
}
