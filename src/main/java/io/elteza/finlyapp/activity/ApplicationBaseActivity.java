/*
 * Base home screen that wires a navigation drawer, an app-switcher spinner, a floating action menu
 * and a tabbed view pager whose pages subclasses supply. afterViews first registers for GCM, then
 * sets up the drawer and header, then hooks the action menu, and last loads the pager. Loading the
 * pager needs viewPager, tabLayout and floatingActionsMenu to be bound already. Subclasses
 * customise it through getApplicationId, getFragments and setupNavigationMenu. Logout only sends
 * an unregister request, and the success event clears prefs and returns to login. Fragments can
 * switch selection mode through selectionMode, which hides the action button until it is cleared.
 */
package io.elteza.finlyapp.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Auth.ApiUnregisterGcm;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.SharedPrefsUtils;
import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.adapter.PagerAdapter;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.fragment.ExpensesListFragment;
import io.elteza.finlyapp.fragment.MoneyRequestIndexFragment;
import io.elteza.finlyapp.fragment.ReportListFragment;
import io.elteza.finlyapp.fragment.SelectableFragment;
import io.elteza.finlyapp.fragment.UserSummaryFragment;
import io.elteza.finlyapp.gcm.GcmUtils;
import io.elteza.finlyapp.models.ViewPagerInput;
import io.elteza.finlyapp.utils.AnimationUtils;
import io.elteza.finlyapp.utils.Validator;

import java.util.ArrayList;
import java.util.List;

public class ApplicationBaseActivity extends FloatingActionButtonBaseActivity implements NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {
    public View navigationHeaderView;
    public NavigationView navigationView;
    ViewPager viewPager;
    TabLayout tabLayout;
    FloatingActionsMenu floatingActionsMenu;
    View dummyView;
    FloatingActionButton floatingReceiptMain;
    ArrayList<ViewPagerInput> fragments;
    public DrawerLayout drawer;
    PagerAdapter adapter;
    ViewGroup toolbarParent;
    public Menu navigationMenu;
    /**
     * True while a fragment is in selection mode; while set, showFab does nothing, so page changes
     * and scrolling can't bring the button back.
     */
    boolean isSelectionMode = false;

    @Override
    public void afterInject() {
        super.afterInject();
        // Uses the subclass's override of getApplicationId, so the app records which of the two
        // home screens is current before any view exists.
        EltezaApplication.setCurrentApp(getApplicationId());
    }

    @Override
    public void afterViews() {
        super.afterViews();
        initGcm();
        // Must run before the spinner or back handling is used, since it assigns the drawer field
        // they both rely on.
        setup();
        // While expanded, the dummy view is shown so a tap outside the menu collapses it (see
        // onDummyClicked), and the main receipt button is hidden; collapsing reverses both.
        floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                dummyView.setVisibility(View.VISIBLE);
                floatingReceiptMain.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                dummyView.setVisibility(View.INVISIBLE);
                floatingReceiptMain.setVisibility(View.VISIBLE);
            }
        });
        loadPager();
    }


    private void initGcm() {
        GcmUtils.register();
    }

    private void setup() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's menu icon; syncState then matches the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        setupNavigationDrawer();
    }

    protected void setupNavigationDrawer() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationHeaderView = navigationView.getHeaderView(0);

        // The spinner lives in the header view, so the header must be fetched first.
        setupSpinner((Spinner) navigationHeaderView.findViewById(R.id.nav_header_app_switcher));

        this.navigationMenu = navigationView.getMenu();
        setupNavigationMenu(navigationMenu);

        TextView username = (TextView) navigationHeaderView.findViewById(R.id.nav_header_name);
        TextView userEmail = (TextView) navigationHeaderView.findViewById(R.id.nav_header_email);
        TextView companyName = (TextView) navigationHeaderView.findViewById(R.id.nav_header_company_name);
        username.setText(UserProfileUtils.getUsername());

        String userEmailText = UserProfileUtils.getUserEmail();
        if (Validator.isStringEmpty(userEmailText)) {
            userEmailText = UserProfileUtils.getUserMobileNumber();
        } else {
            userEmailText += "\n" + UserProfileUtils.getUserMobileNumber();
        }
        if (Validator.isStringEmpty(userEmailText)) {
            userEmail.setVisibility(View.GONE);
        } else {
            userEmail.setVisibility(View.VISIBLE);
        }
        userEmail.setText(userEmailText);
        companyName.setText(UserProfileUtils.getCompanyName());
    }

    public void setupSpinner(Spinner appSwitcher) {
        // Order matters: index 0 is expense management and index 1 is funds, matching
        // getApplicationId and the cases in onApplicationSelected.
        List<String> listOfApplications = new ArrayList<>();
        if (UserProfileUtils.isExpenseManagementEnabled()) {
            listOfApplications.add("Expense Management");
        }
        if (UserProfileUtils.isDisburseEnabled()) {
            listOfApplications.add("Funds Management");
        }

        // With zero or one enabled app there is nothing to switch to, so the spinner is hidden and
        // no listener is attached.
        if (listOfApplications.size() <= 1) {
            appSwitcher.setVisibility(View.GONE);
            return;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.app_switcher_view, listOfApplications);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        appSwitcher.setAdapter(dataAdapter);
        // Preselects the current app, so a selection reported for this same position is ignored by
        // the check below.
        appSwitcher.setSelection(getApplicationId());
        appSwitcher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {
                if (position != getApplicationId()) {
                    // Switch applications only once the drawer has finished closing
                    drawer.closeDrawer(GravityCompat.START);
                    // The listener removes itself on the first close so it fires once; the new
                    // home screen then starts and this one finishes.
                    drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {

                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {

                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {
                            drawer.removeDrawerListener(this);
                            onApplicationSelected(position);
                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {

                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Position 0 opens the expense home and 1 the funds home; any other value does nothing.
     * finish() keeps the old home off the back stack.
     */
    public void onApplicationSelected(int position) {
        switch (position) {
            case 0:
                HomeActivity_.intent(this).start();
                finish();
                break;
            case 1:
                HomeDisburseActivity_.intent(this).start();
                finish();
                break;
        }
    }

    /**
     * Default id 0; subclasses return their own index into the switcher list.
     */
    public int getApplicationId() {
        return 0;
    }

    // Hook for subclasses to adjust the navigation drawer menu
    public void setupNavigationMenu(Menu menu) {

    }

    /**
     * Animates the pager to the page at index; index must be within the list from getFragments.
     */
    public void scrollTo(int index) {
        viewPager.setCurrentItem(index, true);
    }

    public void onDummyClicked() {
        floatingActionsMenu.collapse();
    }

    /**
     * Back first closes an open drawer, then collapses an expanded action menu, and only then
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else if (floatingActionsMenu.isExpanded()) {
            floatingActionsMenu.collapse();
            return;
        }
        super.onBackPressed();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_receipts) {
            ReceiptsActivity_.intent(this).start();
        } else if (id == R.id.nav_logout) {
            // Logout doesn't clear anything here; it starts the unregister request, and
            // onGcmUnregisterSuccess finishes the logout once its success event arrives.
            Request request = new Request(API.UNREGISTER_GCM);
            request.setShowFullScreenLoading(true);
            request.setShowErrorOnLoadingFail(true);
            request(request);
        } else if (id == R.id.nav_admin_reports) {
            TeamActivity_.intent(this).view("admin").start();
        } else if (id == R.id.nav_manager_reports) {
            TeamActivity_.intent(this).view("manager").start();
        } else if (id == R.id.nav_finance_manager_reports) {
            TeamActivity_.intent(this).view("finance_manager").start();
        } else if (id == R.id.nav_kyc) {
            KycActivity_.intent(this).start();
        } else if (id == R.id.nav_passbook) {
            PassbookActivity_.intent(this).start();
        } else if (id == R.id.nav_help) {
            WebviewActivity_.intent(this).urlToLoad("https://docs.example").title("Help Docs").start();
        }

        // Every item, matched or not, closes the drawer; returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Subscribe
    public void onGcmUnregisterSuccess(ApiUnregisterGcm.ApiUnregisterGcmSuccessEvent event) {
        // Prefs are cleared before login starts, so the new screen sees no saved session; finish()
        // removes this screen from the back stack.
        SharedPrefsUtils.clearPrefs();
        LoginActivity_.intent(this).start();
        finish();
    }

    /**
     * getFragments must return at least one page, because page 0 is looked up right away at the
     * end.
     */
    public void loadPager() {
        fragments = getFragments();
        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so the pager keeps every page alive rather than just
        // its neighbours.
        viewPager.setOffscreenPageLimit(fragments.size());
        // With several pages the tabs stay and the menu is moved via AnimationUtils by its own
        // height; with one page the menu is shown and the tab strip hidden.
        if (fragments.size() > 1) {
            AnimationUtils.translateAnimateView(floatingActionsMenu, 0, 0, 0, floatingActionsMenu.getHeight(), 300);
        } else {
            floatingActionsMenu.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        // Page 0 is applied by hand before the listener is attached at the next line, so the first
        // page gets its selection-mode reset and scrollable view.
        onPageSelected(0);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Changing page turns off selection mode in every selectable fragment, not just the one
        // being left.
        for (ViewPagerInput input : fragments) {
            if (input.fragment instanceof SelectableFragment) {
                ((SelectableFragment) input.fragment).setSelectionMode(false);
            }
        }
        if (isFabHidden()) {
            showFab();
        }
        // Hands the new page's scrolling view to setScrollable from the parent class; fragments of
        // other types leave the previous scrollable in place.
        ViewPagerInput input = fragments.get(position);
        if (input.fragment instanceof UserSummaryFragment) {
            setScrollable(((UserSummaryFragment) input.fragment).getScrollableView());
        } else if (input.fragment instanceof ReportListFragment) {
            setScrollable(((ReportListFragment) input.fragment).getListView());
        } else if (input.fragment instanceof MoneyRequestIndexFragment) {
            setScrollable(((MoneyRequestIndexFragment) input.fragment).getListView());
        } else if (input.fragment instanceof ExpensesListFragment) {
            setScrollable(((ExpensesListFragment) input.fragment).getListView());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // Subclasses supply the pages shown in the view pager
    public ArrayList<ViewPagerInput> getFragments() {
        // Default is empty; subclasses must override, or loadPager fails on page 0.
        return new ArrayList<>();
    }

    public void selectionMode(boolean isSelectionMode) {
        // Acts only once views are bound and only on a real change, e.g. two calls with true hide
        // the button once.
        if (viewPager != null && isSelectionMode != this.isSelectionMode) {
            this.isSelectionMode = isSelectionMode;
            if (isSelectionMode) {
                hideFab();
            } else {
                showFab();
            }
        }
    }

    @Override
    public void showFab() {
        // Keeps the button hidden while selection mode is on; hiding itself goes through the
        // parent unchanged.
        if (isSelectionMode) {
            return;
        }
        super.showFab();
    }
}
