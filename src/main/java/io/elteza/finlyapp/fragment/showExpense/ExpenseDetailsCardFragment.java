/*
 * Cash-fragment variant that hides the spent-from row and its text after inherited view setup.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.view.View;

public class ExpenseDetailsCardFragment extends ExpenseDetailsCashFragment
{

    @Override
    public void afterViews() {
        super.afterViews();
        vgSpentFrom.setVisibility(View.GONE);
        tvSpentFrom.setVisibility(View.GONE);
    }

}
