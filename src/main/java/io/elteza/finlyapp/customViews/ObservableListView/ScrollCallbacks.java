package io.elteza.finlyapp.customViews.ObservableListView;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The callbacks of one Scrollable view and the touch state they are told: ObservableListView and
 * ObservableScrollView each feed it their scroll offsets and touches.
 */
class ScrollCallbacks {

    private final ArrayList<ObservableScrollViewCallbacks> callbacks = new ArrayList<>();
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll;
    private boolean dragging;

    void set(ObservableScrollViewCallbacks listener) {
        callbacks.clear();
        add(listener);
    }

    void add(ObservableScrollViewCallbacks listener) {
        if (listener != null && !callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    void remove(ObservableScrollViewCallbacks listener) {
        callbacks.remove(listener);
    }

    void clear() {
        callbacks.clear();
    }

    /** A changed offset: its direction becomes the scroll state. */
    void onScrolled(int scrollY, int oldScrollY) {
        if (scrollY == oldScrollY) {
            return;
        }
        scrollState = oldScrollY < scrollY ? ScrollState.UP : ScrollState.DOWN;
        for (ObservableScrollViewCallbacks c : callbacks) {
            c.onScrollChanged(scrollY, firstScroll, dragging);
        }
        firstScroll = false;
    }

    /** From onInterceptTouchEvent: a touch going down starts a drag. */
    void onInterceptTouch(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            scrollState = ScrollState.STOP;
            for (ObservableScrollViewCallbacks c : callbacks) {
                c.onDownMotionEvent();
            }
        }
    }

    /** From onTouchEvent: the touch going up or being cancelled ends the drag. */
    void onTouch(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            for (ObservableScrollViewCallbacks c : callbacks) {
                c.onUpOrCancelMotionEvent(scrollState);
            }
        }
    }
}
