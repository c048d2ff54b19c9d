/*
 * Feeds report expenses to a sticky-header list view grouped by category. getHeaderId gives each
 * row its category id, getHeaderView shows that category's name, and getView tells each row
 * whether it starts or ends its category run. Rows of one category must be adjacent, because both
 * checks compare only with the neighbouring row.
 */
package io.elteza.finlyapp.adapter.reportDetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.Report;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ReportDetailExpenseListAdapter extends BaseAdapter implements StickyListHeadersAdapter
{

    Context context;
    ArrayList<Report.Expense> expenses;

    int dummies = 0;

    public ReportDetailExpenseListAdapter(Context context, ArrayList<Report.Expense> expenses) {
        this.context = context;
        this.expenses = expenses;
    }


    /**
     * Clears the held list in place, then appends through addExpenses; passing the held list
     * itself empties it before the copy.
     */
    public void setExpenses(ArrayList<Report.Expense> expenses) {
        if(expenses == null) {
            return;
        }
        if(this.expenses != null) {
            this.expenses.clear();
        }
        addExpenses(expenses);
    }

    public void addExpenses(ArrayList<Report.Expense> expenses) {
        if(expenses == null) {
            return;
        }
        if(this.expenses == null) {
            this.expenses = new ArrayList<>();
        }
        this.expenses.addAll(expenses);
    }

    @Override
    public int getCount() {
        return expenses.size();
    }

    @Override
    public Report.Expense getItem(int i) {
        return expenses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReportDetailExpenseItemView reportDetailExpenseItemView;

        if(view == null) {
            reportDetailExpenseItemView = ReportDetailExpenseItemView_.build(context);
        } else {
            reportDetailExpenseItemView = (ReportDetailExpenseItemView) view;
        }

        Report.Expense expense = getItem(i);

        // With categories A, A, B: row 0 shows the title and no total, row 1 only the total, and
        // row 2 both, being alone in its run. The first check goes through getHeaderId and the
        // second compares category ids directly; both read the same id.
        boolean isNewHeaderItem = i == 0 || getHeaderId(i-1) != getHeaderId(i);
        boolean isLastHeaderItem = i == expenses.size() - 1 || getItem(i+1).getCategory().getId() != expense.getCategory().getId();

        reportDetailExpenseItemView.bind(expense, isNewHeaderItem, isLastHeaderItem);

        return reportDetailExpenseItemView;
    }

    public void clear() {
        if(expenses == null)
            return;

        expenses.clear();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        ReportDetailExpenseHeaderView reportDetailExpenseHeaderView;

        if(view == null) {
            reportDetailExpenseHeaderView = ReportDetailExpenseHeaderView_.build(context);
        } else {
            reportDetailExpenseHeaderView = (ReportDetailExpenseHeaderView) view;
        }
        // Shows the category name of row i; the sticky list asks for the header of a row by its
        // position.
        reportDetailExpenseHeaderView.bind(getItem(i).getCategory().getName());

        return reportDetailExpenseHeaderView;
    }

    @Override
    public long getHeaderId(int i) {
        return getItem(i).getCategory().getId();
    }
}
