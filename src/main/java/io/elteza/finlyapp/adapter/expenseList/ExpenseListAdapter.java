/*
 * List adapter that shows Expense items, reusing ExpenseItemView rows and binding the expense at
 * each position. The constructor's list is stored as is, so addExpenses and clear change that same
 * list. Neither method calls notifyDataSetChanged, so the host must call it afterwards.
 */
package io.elteza.finlyapp.adapter.expenseList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.Expense;

import java.util.ArrayList;

public class ExpenseListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Expense> expenses;

    public ExpenseListAdapter(Context context, ArrayList<Expense> list){
        this.context = context;
        this.expenses = list;
    }

    public ArrayList<Expense> getExpenses() {
        return expenses;
    }

    public void addExpenses(ArrayList<Expense> others) {
        if(others == null)
            return;

        // A list is created only when the adapter was built with null, so appends still work.
        if(expenses == null)
            expenses = new ArrayList<>();

        expenses.addAll(others);
    }

    @Override
    public int getCount() {
        // Throws if the adapter was built with a null list and nothing has been added since.
        return expenses.size();
    }

    @Override
    public Expense getItem(int i) {
        return expenses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever the list is altered.
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ExpenseItemView v;
        if (view == null) {
            v  = ExpenseItemView_.build(context);
        } else {
            // Recycled views are assumed to be rows this adapter built; the cast fails for any
            // other view.
            v = (ExpenseItemView)view;
        }
        v.bind(getItem(position));
        return v;
    }

    public void clear() {
        if(expenses == null)
            return;
        expenses.clear();
    }
}
