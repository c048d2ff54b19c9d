package io.elteza.finlyapp.customViews.ObservableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * ScrollView that reports its scroll offset, direction and touches to
 * ObservableScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView implements Scrollable {

    private final ArrayList<ObservableScrollViewCallbacks> callbacks = new ArrayList<>();
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll;
    private boolean dragging;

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
        if (t == oldt) {
            return;
        }
        scrollState = oldt < t ? ScrollState.UP : ScrollState.DOWN;
        for (ObservableScrollViewCallbacks c : callbacks) {
            c.onScrollChanged(t, firstScroll, dragging);
        }
        firstScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            scrollState = ScrollState.STOP;
            for (ObservableScrollViewCallbacks c : callbacks) {
                c.onDownMotionEvent();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            for (ObservableScrollViewCallbacks c : callbacks) {
                c.onUpOrCancelMotionEvent(scrollState);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks.clear();
        addScrollViewCallbacks(listener);
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        if (listener != null && !callbacks.contains(listener)) {
            callbacks.add(listener);
        }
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
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        return getScrollY();
    }
}
