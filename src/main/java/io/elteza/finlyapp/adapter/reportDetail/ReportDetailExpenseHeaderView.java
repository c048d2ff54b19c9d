/*
 * Sticky section header showing one category name; bind works only once the subclass has filled
 * tvCategory after inflation.
 */
package io.elteza.finlyapp.adapter.reportDetail;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReportDetailExpenseHeaderView extends FrameLayout {

    TextView tvCategory;

    public ReportDetailExpenseHeaderView(Context context) {
        super(context);
    }

    public void bind(String category) {

        tvCategory.setText(category);
    }
}
