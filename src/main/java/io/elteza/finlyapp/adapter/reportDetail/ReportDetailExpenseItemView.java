/*
 * Expense row for the report detail list, built on the shared expense row. On top of it, bind can
 * show a category title above the row and a category total below it. It also tints the background
 * by the expense's warnings and blocks. The list adapter decides for each position which of the
 * two extras to show.
 */
package io.elteza.finlyapp.adapter.reportDetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.adapter.expenseList.ExpenseItemView;
import io.elteza.finlyapp.models.Report;

public class ReportDetailExpenseItemView extends ExpenseItemView {


    TextView tvCategoryTotal, tvCategoryTitle;
    ViewGroup vgCategoryTotalParent, vgItemParent;
    View rlCategoryTitle;



    public ReportDetailExpenseItemView(Context context) {
        super(context);
    }

    public void bind(Report.Expense expense, boolean showCategoryTitle, boolean showCategoryTotal) {
        super.bind(expense);
        // The username is hidden in this list after the base bind.
        tvUser.setVisibility(View.GONE);

        if(showCategoryTitle) {
            rlCategoryTitle.setVisibility(View.VISIBLE);
            tvCategoryTitle.setText(expense.getCategory().getName());
        }else {
            rlCategoryTitle.setVisibility(View.GONE);
        }

        if(showCategoryTotal) {
            vgCategoryTotalParent.setVisibility(View.VISIBLE);
            tvCategoryTotal.setText(expense.getCategoryTotal());
        } else {
            vgCategoryTotalParent.setVisibility(View.GONE);
        }

        // White is set first so a recycled row loses an earlier tint; blocks are checked last and
        // win, so 2 warnings and 1 block give the red tint, and warnings alone the yellow one.
        vgItemParent.setBackgroundColor(getResources().getColor(android.R.color.white));
        if(expense.getWarnings().size() > 0) {
            vgItemParent.setBackgroundColor(getResources().getColor(R.color.circle_yellow_light));
        }
        if(expense.getBlocks().size() > 0) {
            vgItemParent.setBackgroundColor(getResources().getColor(R.color.circle_red_light));
        }
    }
}
