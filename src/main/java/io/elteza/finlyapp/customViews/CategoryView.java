/*
 * Row view that shows a category's name and marks selection with a tick and a background color.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Category;

public class CategoryView extends RelativeLayout {
    TextView tvName;

    LinearLayout rootView;

    View ivTick;

    public CategoryView(Context context) {
        super(context);
    }

    /**
     * Fields are null until the subclass inflates its layout, so call this only on an instance
     * from CategoryView_.build. Both branches set the tick and the background, letting a reused
     * row switch either way.
     */
    public void bind(Category category, boolean selected){
        tvName.setText(category.getName());
        if (selected){
            ivTick.setVisibility(VISIBLE);
            rootView.setBackgroundColor(getResources().getColor(R.color.selectedCategory));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
            ivTick.setVisibility(INVISIBLE);
        }
    }
}
