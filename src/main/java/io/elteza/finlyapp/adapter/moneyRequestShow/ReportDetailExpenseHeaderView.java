/*
 * A header row that shows a category name. tvCategory is not set by the constructor and must be
 * assigned before bind is called.
 */
package io.elteza.finlyapp.adapter.moneyRequestShow;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReportDetailExpenseHeaderView extends FrameLayout {

    TextView tvCategory;

    public ReportDetailExpenseHeaderView(Context context) {
        super(context);
    }

    public void bind(String categoryName) {
        tvCategory.setText(categoryName);
    }
}
