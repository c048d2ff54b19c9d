package io.elteza.finlyapp.fragment.showExpense;

import android.view.View;

import io.elteza.finlyapp.utils.Utils;

/**
 * Show details for credit card expenses
 */
public class ExpenseCardDetailsDialogFragment extends ExpenseCashDetailsDialogFragment {

    @Override
    public void afterViews() {
        super.afterViews();
        // Hide the Spent from text and icon
        vgSpentFrom.setVisibility(View.GONE);
        tvSpentFrom.setVisibility(View.GONE);
    }

    @Override
    protected int getReceiptViewHeight() {
        // Receipt height is 18% of display height; a 2000 px tall display gives 360 px.
        return (int)(Utils.getDisplaySize(getActivity()).y * .18);
    }
}
