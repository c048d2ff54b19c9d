/*
 * Shows a team view as four swipeable tabs (Reports, Money Requests, Users and Expenses), with
 * each page fragment built from the same view mode string. afterViews sets the up arrow and a
 * label chosen from that mode. loadPager then builds the pages, attaches them to the pager and
 * tabs, and jumps to the scrollTo page. onRefresh asks pages to reload, and onResume uses the
 * static loading flags on EltezaApplication to refresh only the pages they name before clearing
 * them.
 */
package io.elteza.finlyapp.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.elteza.finlyapp.adapter.PagerAdapter;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.fragment.DataControllerFragment;
import io.elteza.finlyapp.fragment.ExpensesListFragment;
import io.elteza.finlyapp.fragment.ExpensesListFragment_;
import io.elteza.finlyapp.fragment.MoneyRequestIndexFragment;
import io.elteza.finlyapp.fragment.MoneyRequestIndexFragment_;
import io.elteza.finlyapp.fragment.ReportListFragment;
import io.elteza.finlyapp.fragment.ReportListFragment_;
import io.elteza.finlyapp.fragment.UsersListFragment;
import io.elteza.finlyapp.fragment.UsersListFragment_;
import io.elteza.finlyapp.models.ViewPagerInput;

import java.util.ArrayList;

public class TeamActivity extends DataControllerActivity {

    /**
     * Bound by the subclass's view lookup before afterViews runs, which loadPager relies on.
     */
    ViewPager viewPager;

    ReportListFragment reportsFragment;
    MoneyRequestIndexFragment moneyRequestsFragment;
    UsersListFragment usersFragment;
    ExpensesListFragment expensesFragment;
    ArrayList<ViewPagerInput> fragments;
    PagerAdapter adapter;

    /**
     * Page index opened by loadPager. 0 is Reports, and 2 opens Users, following the order in
     * getFragments.
     */
    int scrollTo = 0;

    @Override
    public void afterViews() {
        super.afterViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Matching ignores case, so "Manager" and "MANAGER" both give "Manager View". Any other
        // mode sets no label here.
        if (view.equalsIgnoreCase("manager")) {
            setLabel("Manager View");
        } else if (view.equalsIgnoreCase("finance_manager")) {
            setLabel("Finance Manager View");
        } else if (view.equalsIgnoreCase("admin")) {
            setLabel("Admin View");
        }

        loadPager();
    }

    protected void loadPager()
    {
        fragments = getFragments();
        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (four), so every page stays created while off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Layouts without a tabs view still get a working pager, just with no tab strip.
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        viewPager.setCurrentItem(scrollTo, true);
    }

    public ArrayList<ViewPagerInput> getFragments()
    {
        // The add order sets each page's tab index, and each fragment is also kept in its own
        // field.
        ArrayList<ViewPagerInput> fragments = new ArrayList<>();

        reportsFragment = ReportListFragment_.builder().view(view).build();
        ViewPagerInput reportsFragmentInput = new ViewPagerInput(reportsFragment, "Reports");
        fragments.add(reportsFragmentInput);
        moneyRequestsFragment = MoneyRequestIndexFragment_.builder().view(view).build();
        ViewPagerInput moneyRequestsFragmentInput = new ViewPagerInput(moneyRequestsFragment, "Money Requests");
        fragments.add(moneyRequestsFragmentInput);
        usersFragment = UsersListFragment_.builder().view(view).build();
        ViewPagerInput userFragmentInput = new ViewPagerInput(usersFragment, "Users");
        fragments.add(userFragmentInput);
        expensesFragment = ExpensesListFragment_.builder().view(view).build();
        ViewPagerInput expensesInput = new ViewPagerInput(expensesFragment, "Expenses");
        fragments.add(expensesInput);

        return fragments;
    }

    public void onRefresh()
    {
        // Returns early when loadPager has not run yet.
        if (fragments == null)
            return;

        for (ViewPagerInput vpi : fragments)
        {
            Fragment fragment = vpi.fragment;
            // When any flag is set, each page whose flag is set refreshes. With none set, every
            // DataControllerFragment page refreshes.
            if (EltezaApplication.moneyRequestLoading || EltezaApplication.reportListingLoading || EltezaApplication.userExpenseLoading) {
                // For example, with only moneyRequestLoading set, the Money Requests page
                // refreshes and Reports, Users and Expenses do not. Users is never refreshed while
                // any flag is set.
                if ((EltezaApplication.moneyRequestLoading && fragment instanceof MoneyRequestIndexFragment)
                        || (EltezaApplication.reportListingLoading && fragment instanceof ReportListFragment)
                        || (EltezaApplication.userExpenseLoading && fragment instanceof ExpensesListFragment)) {
                    ((DataControllerFragment) vpi.fragment).refresh();
                }
            } else if (fragment instanceof DataControllerFragment) {
                ((DataControllerFragment) vpi.fragment).refresh();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // All three flags are cleared after the refresh.
        if (EltezaApplication.moneyRequestLoading || EltezaApplication.reportListingLoading || EltezaApplication.userExpenseLoading)
        {
            // The refresh must come before clearing, because onRefresh reads these flags to pick
            // pages. Clearing first would refresh every page instead.
            onRefresh();
            EltezaApplication.moneyRequestLoading = false;
            EltezaApplication.reportListingLoading = false;
            EltezaApplication.userExpenseLoading = false;
        }
    }
}
