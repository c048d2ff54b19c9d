/*
 * Covers the admin's team views: the paged, searchable employee list, and a user's detail screen
 * with card, wallet, report and expense tabs plus contact actions. It also covers the disburse
 * home, whose tabs depend on who is signed in. The store is seeded directly before sign-in, and
 * each list is awaited until its adapter reaches the expected count.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.HomeDisburseActivity_;
import io.elteza.finlyapp.activity.TeamActivity_;
import io.elteza.finlyapp.activity.UserDetailActivity_;
import io.elteza.finlyapp.fragment.CardFragment;
import io.elteza.finlyapp.fragment.CardTransactionFragment;
import io.elteza.finlyapp.fragment.EltezaAccountFragment;
import io.elteza.finlyapp.fragment.ExpensesListFragment;
import io.elteza.finlyapp.fragment.ReportListFragment;
import io.elteza.finlyapp.fragment.UsersListFragment;

public class TeamTest extends TeamTestBase {

    @Test
    public void adminFindsAnEmployeeBySearchInPagedTeamList() {
        synchronized (backend.store) {
            // Adds twelve copies of user 5 with ids 50 to 61 and their own names and emails, which
            // is enough to need a second page.
            for (int i = 0; i < 12; i++) {
                JsonObject u = backend.store.user(5).deepCopy();
                u.addProperty("id", 50 + i);
                u.addProperty("name", "Staff " + i);
                u.addProperty("email", "staff" + i + "@demo.in");
                backend.store.users.add(u);
            }
        }
        signIn("meera@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_admin_reports));
        TeamActivity_ team = next(home, TeamActivity_.class);
        assertEquals("Admin View", team.getSupportActionBar().getTitle().toString());
        assertEquals("Money Requests", ((com.google.android.material.tabs.TabLayout) team.findViewById(R.id.tabs)).getTabAt(1).getText().toString());
        View users = fragment(team, UsersListFragment.class).getView();
        ListView list = users.findViewById(R.id.listView);
        // The first page holds 10 rows. Selecting the last row loads the rest: 4 existing plus 12
        // added makes 16.
        waitFor(() -> list.getAdapter() != null && list.getCount() == 10);
        list.setSelection(9);
        waitFor(() -> list.getCount() == 16);

        type(users, R.id.search_edit_text, "asha");
        sleep(600); // the debounce compares wall-clock time too
        // Advances the main looper's clock past the debounce delay, so the search request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Only Asha matches "asha".
        waitFor(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Asha Rao", text(row, R.id.item_user_name));
        assertEquals("₹ 250.00", text(row, R.id.item_user_card_balance));

        list.performItemClick(row, 0, 0);
        Intent opened = waitForStart(team, UserDetailActivity_.class);
        // The detail screen opens in admin view, with the clicked row's user passed in the intent.
        assertEquals("admin", opened.getStringExtra("view"));
        assertEquals("Asha Rao", ((io.elteza.finlyapp.models.User) opened.getSerializableExtra("user")).getName());
    }

    @Test
    public void userDetailShowsCardWalletTabsAndContacts() {
        signIn("meera@demo.in");
        UserDetailActivity_ d = detail("admin", 2, "Asha Rao");
        assertEquals("₹ 250.00", text(d, R.id.card_balance));
        assertEquals("You can add upto ₹9500.00 into the card", text(d, R.id.available_eligibility));
        assertEquals("Active", text(d, R.id.suspend_status));
        assertEquals("₹ 800.00", text(d, R.id.wallet_balance));
        assertTrue(((android.widget.Switch) d.findViewById(R.id.card_status)).isChecked());
        com.google.android.material.tabs.TabLayout tabs = d.findViewById(R.id.tabs);
        // The admin's view of an employee has four tabs.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Elteza Money", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, fragment(d, CardFragment.class).getView().findViewById(R.id.add_money_button).getVisibility());
        assertEquals(View.VISIBLE, fragment(d, EltezaAccountFragment.class).getView().findViewById(R.id.withdraw_money_button).getVisibility());
        ListView reports = fragment(d, ReportListFragment.class).getListView();
        waitFor(() -> reports.getAdapter() != null && reports.getCount() == 2);
        ((androidx.viewpager.widget.ViewPager) d.findViewById(R.id.pager)).setCurrentItem(3);
        ListView expenses = fragment(d, ExpensesListFragment.class).getListView();
        waitFor(() -> expenses.getAdapter() != null && expenses.getCount() > 0);

        // The menu items start a dial intent from the user's phone number and a mailto intent from
        // the user's email.
        d.onOptionsItemSelected(new RoboMenuItem(R.id.menu_call));
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000002", dial.getData().toString());
        d.onOptionsItemSelected(new RoboMenuItem(R.id.menu_email));
        assertEquals("mailto:asha@demo.in", shadowOf(d).getNextStartedActivity().getData().toString());
    }

    @Test
    public void disburseHomeTabsFollowTheRole() {
        signIn("meera@demo.in");
        HomeDisburseActivity_ home = launch(HomeDisburseActivity_.class, new Intent()).get();
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.tabs);
        // Signed in as admin, the disburse home shows four tabs, the third one for employees.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Employees", tabs.getTabAt(2).getText().toString());
        ListView users = fragment(home, UsersListFragment.class).getView().findViewById(R.id.listView);
        waitFor(() -> users.getAdapter() != null && users.getCount() == 4);
        ListView expenses = fragment(home, ExpensesListFragment.class).getListView();
        waitFor(() -> expenses.getAdapter() != null && expenses.getCount() > 0);

        // After signing in as the employee and launching a fresh instance, only two tabs are
        // shown, and the passbook tab lists two transactions.
        signIn("asha@demo.in");
        HomeDisburseActivity_ own = launch(HomeDisburseActivity_.class, new Intent()).get();
        assertEquals(2, ((com.google.android.material.tabs.TabLayout) own.findViewById(R.id.tabs)).getTabCount());
        ListView passbook = fragment(own, CardTransactionFragment.class).getListView();
        waitFor(() -> passbook.getAdapter() != null && passbook.getCount() == 2);
    }
}
