/*
 * A list view, extending ObservableListView, that measures itself tall enough to show every row
 * instead of scrolling within a limited height.
 */
package io.elteza.finlyapp.customViews.ObservableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class NonScrollListView extends ObservableListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measure at full content height so the list shows all rows instead of scrolling.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec stores its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // it can carry; AT_MOST with that bound lets the list report the full height of all its
        // rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Writes the measured height back to the layout params, so the parent lays the list out at
        // that full height.
        lp.height = getMeasuredHeight();
    }
}
