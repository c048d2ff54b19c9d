/*
 * Runs the home and session flows the way a user would, through the real screens. The flows are
 * first sign-in with an OTP and a new password, logout, an expired session, the loading screen,
 * push registration and a report push, and switching to the disburse home. They also cover the
 * summary counters, help, and each list tab opening its detail. Each test signs a user in or
 * starts at the login screen, then launches screens with the base class helpers. It waits until
 * the expected screen has been started or a view reaches the expected state. The backend store is
 * read or changed under its lock, either to check what the app sent or to set up a case.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.activity.ApplicationBaseActivity;
import io.elteza.finlyapp.activity.ExpenseDetailActivity_;
import io.elteza.finlyapp.activity.GcmNotificationHandlerActivity_;
import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.HomeDisburseActivity_;
import io.elteza.finlyapp.activity.LoadingActivity_;
import io.elteza.finlyapp.activity.LoginActivity_;
import io.elteza.finlyapp.activity.MoneyRequestDetailActivity_;
import io.elteza.finlyapp.activity.OTPVerificationActivity_;
import io.elteza.finlyapp.activity.ReportDetailActivity_;
import io.elteza.finlyapp.activity.SetPasswordActivity_;
import io.elteza.finlyapp.activity.TeamActivity_;
import io.elteza.finlyapp.activity.WebviewActivity_;
import io.elteza.finlyapp.fragment.ExpensesListFragment;
import io.elteza.finlyapp.fragment.MoneyRequestIndexFragment;
import io.elteza.finlyapp.fragment.ReportListFragment;
import io.elteza.finlyapp.gcm.GcmListener;
import io.elteza.finlyapp.gcm.GcmRefreshTokenListener;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.Report;

/** The expense home and the session jobs, run from the screens a user uses. */
public class HomeTest extends HomesBase {

    /**
     * Waits for the reports tab to have rows, so each caller starts with the home loaded.
     */
    private HomeActivity_ home(String email) {
        signIn(email);
        HomeActivity_ a = launch(HomeActivity_.class, new Intent()).get();
        waitFor(() -> rows(a, ReportListFragment.class) > 0);
        return a;
    }

    private static void drawer(ApplicationBaseActivity a, int item) {
        // Performs the drawer item's action directly, as a tap on it would.
        a.navigationView.getMenu().performIdentifierAction(item, 0);
    }

    /** Lets the drawer's closing slide run to its end, as frames would. */
    private static void settle(ApplicationBaseActivity a) {
        // The first idle passes time; computeScroll then steps the drawer's scroller to its end,
        // and the last idle runs any work that step queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstSignInSetsThePasswordAndLogsIn() {
        // Only a username is typed first; for an account not yet set up this leads to the OTP
        // screen rather than a password field.
        LoginActivity_ login = launch(LoginActivity_.class, new Intent()).get();
        ((EditText) login.findViewById(R.id.username)).setText("kiran@demo.in");
        click(login, R.id.login_button);
        OTPVerificationActivity_ otp = launch(OTPVerificationActivity_.class, waitForStart(login, OTPVerificationActivity_.class)).get();
        // Waits for the resend timer to start counting before reading the screen.
        waitFor(() -> ((TextView) otp.findViewById(R.id.resend_timer)).getText().toString().startsWith("You can resend"));
        assertEquals("9000000005", ((TextView) otp.findViewById(R.id.mobile_number)).getText().toString());
        // user(5) reads record 5 of the store, where the sent OTP is kept under _otp.
        String first = user(5).get("_otp").getAsString();
        // Resend stays unclickable until the wait ends; 61 seconds of idle time are enough to pass
        // it.
        assertFalse(otp.findViewById(R.id.resend_button).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(otp.findViewById(R.id.resend_button).isClickable());
        click(otp, R.id.resend_button);
        // A resend replaces the stored OTP, so the code typed next is the new one.
        waitFor(() -> !first.equals(user(5).get("_otp").getAsString()));
        ((EditText) otp.findViewById(R.id.otp)).setText(user(5).get("_otp").getAsString());
        click(otp, R.id.verify_button);
        SetPasswordActivity_ set = launch(SetPasswordActivity_.class, waitForStart(otp, SetPasswordActivity_.class)).get();
        // Verifying finishes the OTP screen as it starts the password screen.
        assertTrue(otp.isFinishing());
        ((EditText) set.findViewById(R.id.password)).setText("newpass1");
        ((EditText) set.findViewById(R.id.password_confirmation)).setText("newpass2");
        click(set, R.id.set_password_button);
        // A mismatched pair is shown as an error and the screen stays open; the matching pair
        // below succeeds.
        assertEquals("Password and confirmation do not match", ((TextView) set.findViewById(R.id.password_error_message)).getText().toString());
        ((EditText) set.findViewById(R.id.password_confirmation)).setText("newpass1");
        click(set, R.id.set_password_button);
        waitFor(set::isFinishing);
        assertEquals("Successfully Set Password", ShadowToast.getTextOfLatestToast());
        // The store marks the account as set up once the password is saved.
        assertTrue(user(5).get("_set_up").getAsBoolean());

        // back on the sign-in screen, which still holds the username
        click(login, R.id.login_button);
        // The login screen kept the username, and a set-up account is now asked for a password
        // instead of an OTP.
        waitFor(() -> login.findViewById(R.id.password_layout).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.password)).setText("newpass1");
        click(login, R.id.login_button);
        waitForStart(login, HomeActivity_.class);
    }

    @Test
    public void logoutUnregistersAndReturnsToLogin() {
        // Logout ends the session on both sides: the app reports no user, the home finishes, and
        // the store has no tokens left.
        HomeActivity_ a = home("asha@demo.in");
        drawer(a, R.id.nav_logout);
        waitForStart(a, LoginActivity_.class);
        assertFalse(APIUtils.isUserLoggedIn());
        assertTrue(a.isFinishing());
        synchronized (backend.store) {
            assertTrue(backend.store.tokens.isEmpty());
        }
    }

    @Test
    public void anExpiredSessionLeadsToLogin() {
        signIn("asha@demo.in");
        synchronized (backend.store) {
            // Dropping every token in the store leaves the saved session unknown to the backend.
            backend.store.tokens.clear();
        }
        HomeActivity_ a = launch(HomeActivity_.class, new Intent()).get();
        // Launching the home with that session ends at the login screen and signs the app out.
        waitForStart(a, LoginActivity_.class);
        assertFalse(APIUtils.isUserLoggedIn());
    }

    @Test
    public void loadingScreenStaysUntilItsRequestEnds() {
        signIn("asha@demo.in");
        HomeActivity_ a;
        LoadingActivity_ l;
        // Holding the store lock keeps the home's request unanswered, so the loading screen must
        // still be open inside the block and finish only after the lock is released.
        synchronized (backend.store) {
            a = launch(HomeActivity_.class, new Intent()).get();
            l = launch(LoadingActivity_.class, waitForStart(a, LoadingActivity_.class)).get();
            assertFalse(l.isFinishing());
        }
        waitFor(l::isFinishing);
    }

    @Test
    public void pushRegistersAndAReportPushOpensIt() {
        HomeActivity_ a = home("asha@demo.in");
        // Registration is done once the store has a _gcm entry for record 2 and the app has
        // flagged the token as posted.
        waitFor(() -> user(2).has("_gcm") && APIUtils.isGcmPostedToServer());
        synchronized (backend.store) {
            backend.store.user(2).remove("_gcm");
        }
        // Removing the entry and refreshing the token must post it again.
        Robolectric.buildService(GcmRefreshTokenListener.class).create().get().onTokenRefresh();
        waitFor(() -> user(2).has("_gcm"));
        Bundle data = new Bundle();
        // The payload is JSON; its type_id also serves as the notification id looked up below.
        data.putString("message", "{\"type\":\"report\",\"type_id\":103,\"message\":\"Report approved\"}");
        Robolectric.buildService(GcmListener.class).create().get().onMessageReceived("sender", data);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getNotification(103);
        assertEquals("Report approved", shadowOf(n).getContentText().toString());
        // The notification's tap intent goes through the same handler, which opens the report with
        // gcmLoad set and then finishes.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        GcmNotificationHandlerActivity_ h = Robolectric.buildActivity(GcmNotificationHandlerActivity_.class, tap).create().get();
        Intent open = shadowOf(h).getNextStartedActivity();
        assertEquals(ReportDetailActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals(103, ((Report) open.getSerializableExtra("report")).getId());
        assertTrue(open.getBooleanExtra("gcmLoad", false));
        assertTrue(h.isFinishing());
    }

    @Test
    public void switchAppGoesToTheDisburseHomeAndBack() {
        HomeActivity_ a = home("asha@demo.in");
        // Opening without animation makes the header's app switcher visible at once.
        a.drawer.openDrawer(GravityCompat.START, false);
        Spinner s = a.navigationHeaderView.findViewById(R.id.nav_header_app_switcher);
        assertEquals(View.VISIBLE, s.getVisibility());
        // Position 1 is the disburse app; the switch is checked only after the drawer's closing
        // slide has run.
        s.setSelection(1);
        settle(a);
        Intent i = waitForStart(a, HomeDisburseActivity_.class);
        // The expense home finishes as it hands over.
        assertTrue(a.isFinishing());
        HomeDisburseActivity_ d = launch(HomeDisburseActivity_.class, i).get();
        d.drawer.openDrawer(GravityCompat.START, false);
        Spinner back = d.navigationHeaderView.findViewById(R.id.nav_header_app_switcher);
        // The disburse home's switcher starts at its own position, 1, and choosing 0 goes back.
        assertEquals(1, back.getSelectedItemPosition());
        back.setSelection(0);
        settle(d);
        waitForStart(d, HomeActivity_.class);
    }

    @Test
    public void summaryShowsBalancesAndCountersOpenTheirTabs() {
        HomeActivity_ a = home("asha@demo.in");
        // The summary fills after its request returns, so the test waits for the balance text
        // before reading any field.
        waitFor(() -> ((TextView) a.findViewById(R.id.wallet_balance)).getText().length() > 0);
        assertEquals("\u20b9 800.00", ((TextView) a.findViewById(R.id.wallet_balance)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.unsubmitted_reports)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.update_kyc_view).getVisibility());
        // This user has one card, a pending KYC and no manager row.
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.cards_parent)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.table_row_manager_reports).getVisibility());
        // Tapping the unsubmitted reports counter moves the pager to page 2, the third tab.
        click(a, R.id.table_row_unsubmitted_reports);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void managerCounterOpensTheTeam() {
        signIn("ravi@demo.in");
        HomeActivity_ a = launch(HomeActivity_.class, new Intent()).get();
        // For this user the manager counter row appears once the summary has loaded.
        waitFor(() -> a.findViewById(R.id.table_row_manager_reports).getVisibility() == View.VISIBLE);
        click(a, R.id.table_row_manager_reports);
        Intent i = waitForStart(a, TeamActivity_.class);
        assertEquals("manager", i.getStringExtra("view"));
    }

    @Test
    public void helpOpensTheDocs() {
        HomeActivity_ a = home("asha@demo.in");
        drawer(a, R.id.nav_help);
        Intent i = waitForStart(a, WebviewActivity_.class);
        WebviewActivity_ w = launch(WebviewActivity_.class, i).get();
        assertEquals("Help Docs", ((TextView) w.findViewById(R.id.title)).getText().toString());
        WebView web = w.findViewById(R.id.webView);
        assertEquals("https://docs.example", shadowOf(web).getLastLoadedUrl());
        // The web screen's progress bar follows the chrome client's progress, checked here at 40.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, ((ProgressBar) w.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void expensesTabListsAndOpensAnExpense() {
        HomeActivity_ a = home("asha@demo.in");
        // Three stored expenses give three rows.
        waitFor(() -> rows(a, ExpensesListFragment.class) == 3);
        ListView lv = list(a, ExpensesListFragment.class);
        Expense e = (Expense) lv.getAdapter().getItem(0);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent i = waitForStart(a, ExpenseDetailActivity_.class);
        assertEquals(e.getId(), ((Expense) i.getSerializableExtra("expense")).getId());
        // The detail is also handed the state code and tax rate lists along with the expense.
        assertNotNull(i.getSerializableExtra("stateCodes"));
        assertNotNull(i.getSerializableExtra("taxRates"));
    }

    @Test
    public void selectionModeHidesTheFabUntilItEnds() {
        HomeActivity_ a = home("asha@demo.in");
        waitFor(() -> rows(a, ExpensesListFragment.class) == 3);
        ListView lv = list(a, ExpensesListFragment.class);
        View fab = a.findViewById(R.id.floating_action_menu);
        // A long press on row 0 starts selection mode, and the fab menu hides.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, fab.getVisibility());
        // Tapping that row again ends the mode here; the loop below checks that the tap opened no
        // detail screen.
        lv.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, fab.getVisibility());
        // Drains every started intent, so that none of them may be the expense detail.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNotEquals(ExpenseDetailActivity_.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void listsAndSummaryReloadAfterACreateFromHome() {
        signIn("asha@demo.in");
        ActivityController<HomeActivity_> c = launch(HomeActivity_.class, new Intent());
        HomeActivity_ a = c.get();
        TextView reports = a.findViewById(R.id.unsubmitted_reports);
        waitFor(() -> rows(a, ReportListFragment.class) == 2 && "1".equals(reports.getText().toString()));
        // Creating from the fab opens the new report's detail. The pause and resume that follow
        // bring the user back to the home, which reloads both the report list and the summary
        // count: 2 to 3 rows and 1 to 2.
        click(a, R.id.fab_create_report);
        waitForStart(a, ReportDetailActivity_.class);
        c.pause().resume();
        waitFor(() -> rows(a, ReportListFragment.class) == 3 && "2".equals(reports.getText().toString()));
        // The same return after a money request create grows that list from 1 row to 2.
        click(a, R.id.fab_create_money_request);
        waitForStart(a, MoneyRequestDetailActivity_.class);
        c.pause().resume();
        waitFor(() -> rows(a, MoneyRequestIndexFragment.class) == 2);
    }

    @Test
    public void reportsTabListsAndOpensAReport() {
        HomeActivity_ a = home("asha@demo.in");
        ListView lv = list(a, ReportListFragment.class);
        // home() already waited for the report rows, so the count can be read directly.
        assertEquals(2, lv.getAdapter().getCount());
        Report r = (Report) lv.getAdapter().getItem(1);
        // Row 1 is the second report, and the detail receives that same report.
        lv.performItemClick(null, 1, 0);
        Intent i = waitForStart(a, ReportDetailActivity_.class);
        assertEquals(r.getId(), ((Report) i.getSerializableExtra("report")).getId());
    }

    @Test
    public void moneyRequestsTabListsAndOpensOne() {
        HomeActivity_ a = home("asha@demo.in");
        waitFor(() -> rows(a, MoneyRequestIndexFragment.class) == 1);
        ListView lv = list(a, MoneyRequestIndexFragment.class);
        lv.performItemClick(null, 0, 0);
        Intent i = waitForStart(a, MoneyRequestDetailActivity_.class);
        // The single row is money request 105.
        assertEquals(105, ((MoneyRequest) i.getSerializableExtra("moneyRequest")).getId());
    }
}
