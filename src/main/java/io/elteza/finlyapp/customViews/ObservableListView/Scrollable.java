package io.elteza.finlyapp.customViews.ObservableListView;

import android.view.ViewGroup;

/**
 * A view that reports its vertical scrolling to callbacks.
 */
public interface Scrollable {

    /**
     * Sets a single callback; the add and remove methods below let several callbacks listen at
     * once.
     */
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    // If you want to control scrollable view from multiple callbacks, use these methods instead of #setScrollViewCallbacks().
    void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);
    void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);
    void clearScrollViewCallbacks();

    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    /**
     * Moves to the vertical position y.
     */
    void scrollVerticallyTo(int y);

    int getCurrentScrollY();

}
