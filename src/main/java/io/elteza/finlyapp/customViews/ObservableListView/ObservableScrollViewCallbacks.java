package io.elteza.finlyapp.customViews.ObservableListView;

/**
 * Receives the scrolling and touch events of a Scrollable view.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * scrollY is the current vertical offset. firstScroll is true for the first scroll after a
     * down event, and dragging is true while a finger is on the view.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    /**
     * Gives the direction of the last scroll when the finger is lifted or the gesture cancelled.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
