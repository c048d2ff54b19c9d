/*
 * Hides a floating actions menu when a list or scroll view scrolls one way and brings it back when
 * it scrolls the other way. Subclasses assign fab, and optionally fabReceipt, then pass their
 * scrolling container to setScrollable so that each finished gesture reaches
 * onUpOrCancelMotionEvent. Showing makes the menu visible and slides it in by a quarter of the
 * screen height. Hiding slides it out the same distance and marks it invisible only when the
 * animation ends.
 */
package io.elteza.finlyapp.activity;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableScrollView;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableScrollViewCallbacks;
import io.elteza.finlyapp.customViews.ObservableListView.ScrollState;
import io.elteza.finlyapp.utils.AnimationUtils;

public abstract class FloatingActionButtonBaseActivity extends DataControllerActivity implements ObservableScrollViewCallbacks {

    /**
     * The menu that slides in and out. isFabShown and isFabHidden read it without a null check, so
     * it must be assigned before the first scroll gesture ends.
     */
    FloatingActionsMenu fab;
    /**
     * Optional companion button. When it is null, its scale animation is skipped.
     */
    FloatingActionButton fabReceipt;

    /**
     * Only ObservableListView and ObservableScrollView get this activity as their callback. Any
     * other ViewGroup is ignored, so the menu never reacts to its scrolling.
     */
    @SuppressWarnings("deprecation")
    public void setScrollable(ViewGroup scrollable) {
        if (scrollable instanceof ObservableListView) {
            ObservableListView observableListView = (ObservableListView) scrollable;
            observableListView.setScrollViewCallbacks(this);
        } else if (scrollable instanceof ObservableScrollView) {
            ObservableScrollView observableScrollView = (ObservableScrollView) scrollable;
            observableScrollView.setScrollViewCallbacks(this);
        }

    }


    /**
     * Looks up the actionBarSize attribute by name in the application package and reads it as a
     * pixel size. The result is -1 when no dimension resolves. Recycling returns the TypedArray to
     * the framework pool.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[]{EltezaApplication.getInstance().getResources().getIdentifier("actionBarSize", "attr", EltezaApplication.getInstance().getPackageName())};
        int actionBarSizeIndex = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(actionBarSizeIndex, -1);
        a.recycle();
        return actionBarSize;
    }

    /**
     * Height of the window's visible display frame, which can be smaller than the physical display
     * because of system bars.
     */
    protected int getScreenHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /**
     * Left empty: the menu reacts only when a gesture ends, not to each scroll step.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * UP hides the menu and DOWN shows it. Any other state leaves it as it is. The visibility
     * checks stop a running slide from being restarted.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            if (isFabShown()) {
                hideFab();
            }
        } else if (scrollState == ScrollState.DOWN) {

            if (isFabHidden()) {
                showFab();
            }

        }
    }

    public boolean isFabShown() {
        return fab.getVisibility() == View.VISIBLE;
    }

    /**
     * Counts both INVISIBLE and GONE as hidden.
     */
    public boolean isFabHidden() {
        return fab.getVisibility() != View.VISIBLE;
    }

    public void showFab() {

        // Skips the slide when the menu is already visible, so repeated DOWN gestures do not stack
        // animations.
        if (fab != null && fab.getVisibility() != View.VISIBLE) {

            if (fabReceipt != null) {
                AnimationUtils.scaleAnimateHideView(fabReceipt, false);
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // For example, a 1920 px tall display gives a 480 px slide.
            int slideAmount = metrics.heightPixels / 4;

            // hideFab passes the same two offsets in the reverse order. The decelerate
            // interpolator slows the slide as it settles.
            AnimationUtils.translateAnimateView(fab, 0, 0, slideAmount,
                    0, 300, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Made visible at the start so the slide-in can be seen. Until then
                            // the menu stays invisible from the previous hide.
                            fab.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    }, new DecelerateInterpolator());
        }
    }

    public void hideFab() {
        // Skips the slide when the menu is already INVISIBLE.
        if (fab != null && fab.getVisibility() != View.INVISIBLE) {

            if (fabReceipt != null) {
                AnimationUtils.scaleAnimateHideView(fabReceipt, true);
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int slideAmount = metrics.heightPixels / 4;

            AnimationUtils.translateAnimateView(fab, 0, 0, 0,
                    slideAmount, 300, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Set only at the end so the slide-out stays visible. INVISIBLE keeps
                            // the menu's layout space.
                            fab.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    }, new AccelerateInterpolator());
        }
    }
}
