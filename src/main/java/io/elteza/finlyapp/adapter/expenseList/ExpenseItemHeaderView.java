/*
 * Header row view that shows an expense's status name with its first letter upper-cased. tvStatus
 * is filled in by ExpenseItemHeaderView_ after the header layout is inflated, so bind must only
 * run after that.
 */
package io.elteza.finlyapp.adapter.expenseList;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Expense;

@EViewGroup(R.layout.adapter_item_expense_header)
public class ExpenseItemHeaderView extends FrameLayout {
    
    @ViewById(R.id.item_expense_header_status)
    TextView tvStatus;

    public ExpenseItemHeaderView(Context context) {
        super(context);
    }

    /**
     * Upper-cases only the first character, so "approved" becomes "Approved"; an empty name makes
     * substring(0, 1) throw.
     */
    public void bind(Expense value) {
        String expenseStatus = value.getStatus().getName();
        expenseStatus = expenseStatus.substring(0, 1).toUpperCase() + expenseStatus.substring(1);
        tvStatus.setText(expenseStatus);
    }
}
