/*
 * Customises the inherited home screen for card disbursement. It recolours the toolbar, tabs and
 * drawer header, hides the floating buttons and two menu items, and builds a tab list: card
 * account and passbook pages for everyone, plus employee and expense pages for admins or finance
 * managers. As the user swipes, onPageSelected compares the new page with the remembered
 * currentPage and animates the bar colours when the selection crosses into or out of the last two
 * tabs.
 */
package io.elteza.finlyapp.activity;

import android.view.Menu;
import android.view.View;

import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.fragment.CardIndexFragment_;
import io.elteza.finlyapp.fragment.CardTransactionFragment_;
import io.elteza.finlyapp.fragment.ExpensesListFragment_;
import io.elteza.finlyapp.fragment.UsersListFragment_;
import io.elteza.finlyapp.models.ViewPagerInput;
import io.elteza.finlyapp.utils.AnimationUtils;

import java.util.ArrayList;

public class HomeDisburseActivity extends HomeActivity {
    /**
     * Index of the previously selected tab; it starts at 0 and is updated only at the end of
     * onPageSelected, after the comparison.
     */
    int currentPage;

    @Override
    public void afterViews() {
        super.afterViews();
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        floatingActionsMenu.setVisibility(View.GONE);
        floatingReceiptMain.setVisibility(View.GONE);
    }

    @Override
    protected void setupNavigationDrawer() {
        super.setupNavigationDrawer();
        navigationHeaderView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Items are hidden only when the base call reports the menu as shown; the subclass assigns
        // menuReceipts and menuAdd before this override runs.
        if (result) {
            menuReceipts.setVisible(false);
            menuAdd.setVisible(false);
        }
        return result;
    }

    @Override
    public ArrayList<ViewPagerInput> getFragments() {
        ArrayList<ViewPagerInput> list = new ArrayList<>();
        list.add(new ViewPagerInput(CardIndexFragment_.builder().build(), "Account"));
        list.add(new ViewPagerInput(CardTransactionFragment_.builder().build(), "Passbook"));
        // The admin check runs first, so a user who is both admin and finance manager gets the
        // admin views; a user who is neither gets only the two card tabs.
        if (UserProfileUtils.isAdmin()) {
            list.add(new ViewPagerInput(UsersListFragment_.builder().view("admin").build(), "Employees"));
            list.add(new ViewPagerInput(ExpensesListFragment_.builder().view("admin").build(), "Employee Expenses"));
        } else if (UserProfileUtils.isFinanceManager()){
            list.add(new ViewPagerInput(UsersListFragment_.builder().view("finance").build(), "Employees"));
            list.add(new ViewPagerInput(ExpensesListFragment_.builder().view("finance").build(), "Employee Expenses"));
        }
        return list;
    }

    @Override
    public int getApplicationId() {
        return 1;
    }

    @Override
    public void showFab() {
    }

    @Override
    public void setupNavigationMenu(Menu menu) {

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The last two tabs are the manager views and use the manager colour
        int finalPage = fragments.size() - 2;
        if (position < finalPage && this.currentPage >= finalPage) {
            Integer colorFrom = getResources().getColor(R.color.colorPrimaryManager);
            Integer colorTo = getResources().getColor(R.color.colorPrimaryDark);
            AnimationUtils.doColorAnimation(toolbar, colorFrom, colorTo, 300);
            AnimationUtils.doColorAnimation(tabLayout, colorFrom, colorTo, 300);
        } else if (position >= finalPage && this.currentPage < finalPage) {
            Integer colorFrom = getResources().getColor(R.color.colorPrimaryDark);
            Integer colorTo = getResources().getColor(R.color.colorPrimaryManager);
            AnimationUtils.doColorAnimation(toolbar, colorFrom, colorTo, 300);
            AnimationUtils.doColorAnimation(tabLayout, colorFrom, colorTo, 300);
        }

        this.currentPage = position;
    }
}
