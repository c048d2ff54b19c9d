/*
 * Checks one rule at a time beneath the home screens. The first group covers where a push
 * notification's type, sub type, id and view send the user, and which drawer items and home tabs
 * each user sees. Others cover how list pages append or replace rows, which lists reload on
 * resume, the order in which an API definition reads a response, and that equal stored GETs made
 * while one is pending share a single call. Each test signs a user in and sets up the backend
 * store under its lock. It then starts screens through the base class helpers and checks the
 * intents they start or the rows they show.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Maps.MapsConfiguration;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.SharedPrefsUtils;
import io.elteza.finlyapp.activity.ExpenseDetailActivity_;
import io.elteza.finlyapp.activity.ForceUpdateDialogActivity_;
import io.elteza.finlyapp.activity.GcmNotificationHandlerActivity_;
import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.HomeDisburseActivity_;
import io.elteza.finlyapp.activity.MoneyRequestDetailActivity_;
import io.elteza.finlyapp.activity.TeamActivity_;
import io.elteza.finlyapp.fragment.DataControllerFragment;
import io.elteza.finlyapp.fragment.ExpensesListFragment;
import io.elteza.finlyapp.fragment.MoneyRequestIndexFragment;
import io.elteza.finlyapp.fragment.ReportListFragment;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.EGlobalBus_;
import io.elteza.finlyapp.models.ELocalBus;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.MoneyRequest;

/** The rules the home and session jobs rest on. */
public class HomeRulesTest extends HomesBase {

    /**
     * Builds the push notification extras, runs the handler through create only, and returns the
     * intent it started, or null when it started none.
     */
    private Intent route(String type, String subType, int id, String view) {
        Intent push = new Intent().putExtra("gcmNotificationType", type).putExtra("gcmNotificationSubType", subType)
                .putExtra("gcmNotificationTypeId", id).putExtra("gcmNotificationView", view);
        GcmNotificationHandlerActivity_ h = Robolectric.buildActivity(GcmNotificationHandlerActivity_.class, push).create().get();
        // The handler must finish within create whatever it routes to, including when it starts
        // nothing.
        assertTrue(h.isFinishing());
        return shadowOf(h).getNextStartedActivity();
    }

    private static void opens(Class<?> type, Intent i) {
        // Compares class names only; a null intent fails here with an exception rather than an
        // assertion message.
        assertEquals(type.getName(), i.getComponent().getClassName());
    }

    @Test
    public void pushRoutesByType() {
        // The routes up to the kyc push are checked for this user; the last two are checked for
        // the user signed in after record 2 changes.
        signIn("ravi@demo.in");
        Intent i = route("money_request", null, 105, "manager");
        opens(MoneyRequestDetailActivity_.class, i);
        // A money request push with an id opens that request for the given view; with id -1 it
        // opens the team screen scrolled to position 1 instead.
        assertEquals(105, ((MoneyRequest) i.getSerializableExtra("moneyRequest")).getId());
        assertEquals("manager", i.getStringExtra("view"));
        i = route("money_request", null, -1, "finance_manager");
        opens(TeamActivity_.class, i);
        assertEquals(1, i.getIntExtra("scrollTo", 0));
        assertEquals("finance_manager", i.getStringExtra("view"));
        // A report push without an id goes to the team screen when a view is given and to the home
        // when not.
        opens(TeamActivity_.class, route("report", null, -1, "manager"));
        opens(HomeActivity_.class, route("report", null, -1, null));
        // Only the card_expense sub type opens an expense, and it asks the detail to fetch it;
        // card_load and kyc fall back to the home.
        i = route("card_transaction", "card_expense", 100, null);
        opens(ExpenseDetailActivity_.class, i);
        assertEquals(100, ((Expense) i.getSerializableExtra("expense")).getId());
        assertTrue(i.getBooleanExtra("fetchExpense", false));
        opens(HomeActivity_.class, route("card_transaction", "card_load", 100, null));
        opens(HomeActivity_.class, route("kyc", null, 3, null));

        synchronized (backend.store) {
            // The flag is set as the string false before the sign-in below, so that session
            // carries it.
            backend.store.user(2).addProperty("expense_management_enabled", "false");
        }
        signIn("asha@demo.in");
        // With expense management off, a report push leads to the disburse home instead.
        opens(HomeDisburseActivity_.class, route("report", null, 103, null));
        SharedPrefsUtils.clearPrefs();
        // Once the preferences are cleared the handler starts no screen at all, so route returns
        // null.
        assertNull(route("report", null, 103, null));
    }

    private HomeActivity_ home(String email) {
        signIn(email);
        return launch(HomeActivity_.class, new Intent()).get();
    }

    /**
     * Returns four 0/1 digits for the team, admin reports, manager reports and finance manager
     * reports items in that order; 1010, for example, means team and manager reports are visible.
     */
    private static String shown(HomeActivity_ a) {
        Menu m = a.navigationView.getMenu();
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.menu_team, R.id.nav_admin_reports, R.id.nav_manager_reports, R.id.nav_finance_manager_reports}) {
            s.append(m.findItem(id).isVisible() ? "1" : "0");
        }
        return s.toString();
    }

    /**
     * Counts the pages of the home's view pager, one per tab.
     */
    private static int tabs(Activity a) {
        return ((ViewPager) a.findViewById(R.id.container)).getAdapter().getCount();
    }

    @Test
    public void roleItemsFollowTheUserType() {
        assertEquals("0000", shown(home("asha@demo.in")));
        // Launched while the first user is still signed in; the disburse home shows 2 tabs here
        // and 4 at the end, after the third sign-in.
        assertEquals(2, tabs(launch(HomeDisburseActivity_.class, new Intent()).get()));
        HomeActivity_ a = home("ravi@demo.in");
        assertEquals("1010", shown(a));
        // Performing the menu action as a tap would checks that each role item starts the team
        // screen with its own view.
        a.navigationView.getMenu().performIdentifierAction(R.id.nav_manager_reports, 0);
        assertEquals("manager", waitForStart(a, TeamActivity_.class).getStringExtra("view"));
        a = home("meera@demo.in");
        assertEquals("1101", shown(a));
        a.navigationView.getMenu().performIdentifierAction(R.id.nav_finance_manager_reports, 0);
        assertEquals("finance_manager", waitForStart(a, TeamActivity_.class).getStringExtra("view"));
        assertEquals(4, tabs(launch(HomeDisburseActivity_.class, new Intent()).get()));
    }

    /** Hands a list tab its first page again, made of the rows it shows first, as DataController would. */
    private static void pageOne(Activity a, Class<? extends DataControllerFragment> type, API api, String wrap) {
        // The tab must already show at least ten rows, since the first ten are copied as they are.
        ListView lv = list(a, type);
        List<Object> first = new ArrayList<>();
        for (int i = 0; i < 10; i++) first.add(lv.getAdapter().getItem(i));
        // wrap places the JSON array where that list's API puts it: under an expenses key for
        // expenses, bare for reports and money requests.
        String json = String.format(wrap, new Gson().toJson(first));
        // Posting the success event on the tab's own bus makes the tab treat it as a fresh first
        // page.
        tab(a, type).getLocalBus().post(api.getApiDefinition().getSuccessEvent(json));
    }

    @Test
    public void laterPagesAppendAndPageOneReplaces() {
        // Adds 11 copies of each list's first record with new ids, so the store holds 14 expenses,
        // 13 reports and 12 money requests against 3, 2 and 1 before.
        synchronized (backend.store) {
            for (int i = 0; i < 11; i++) {
                for (List<JsonObject> l : List.of(backend.store.expenses, backend.store.reports, backend.store.moneyRequests)) {
                    JsonObject o = l.get(0).deepCopy();
                    o.addProperty("id", backend.store.nextId());
                    l.add(o);
                }
            }
        }
        signIn("asha@demo.in");
        HomeActivity_ a = launch(HomeActivity_.class, new Intent()).get();
        for (Class<? extends Fragment> t : List.of(ExpensesListFragment.class, ReportListFragment.class, MoneyRequestIndexFragment.class)) {
            // The first page stops at 10 rows; selecting row 9, the last, makes the tab ask for
            // the next page.
            waitFor(() -> rows(a, t) == 10);
            list(a, t).setSelection(9);
        }
        // Each list then holds every stored row: 10 from the first page plus 4, 3 and 2 from the
        // second.
        waitFor(() -> rows(a, ExpensesListFragment.class) == 14 && rows(a, ReportListFragment.class) == 13
                && rows(a, MoneyRequestIndexFragment.class) == 12);
        pageOne(a, ExpensesListFragment.class, API.EXPENSE_LIST, "{\"expenses\":%s}");
        pageOne(a, ReportListFragment.class, API.REPORTS, "%s");
        pageOne(a, MoneyRequestIndexFragment.class, API.MONEY_REQUEST_INDEX, "%s");
        // A first page replaces the list rather than appending, so each tab drops back to 10.
        assertEquals(10, rows(a, ExpensesListFragment.class));
        assertEquals(10, rows(a, ReportListFragment.class));
        assertEquals(10, rows(a, MoneyRequestIndexFragment.class));
    }

    @Test
    public void everyFlaggedListReloadsOnResume() {
        signIn("asha@demo.in");
        org.robolectric.android.controller.ActivityController<HomeActivity_> c = launch(HomeActivity_.class, new Intent());
        HomeActivity_ a = c.get();
        // The rows at the start are 3 expenses, 2 reports and 1 money request.
        waitFor(() -> rows(a, ExpensesListFragment.class) == 3 && rows(a, ReportListFragment.class) == 2
                && rows(a, MoneyRequestIndexFragment.class) == 1);
        synchronized (backend.store) {
            backend.store.expenses.remove(0);
            backend.store.reports.remove(0);
            backend.store.moneyRequests.clear();
        }
        // Only the expense and report flags are set, so only those two tabs reload on resume.
        io.elteza.finlyapp.application.EltezaApplication.userExpenseLoading = true;
        io.elteza.finlyapp.application.EltezaApplication.reportListingLoading = true;
        c.pause().resume();
        waitFor(() -> rows(a, ExpensesListFragment.class) == 2 && rows(a, ReportListFragment.class) == 1);
        // The money request tab is not flagged and keeps its row, although the store no longer has
        // it.
        assertEquals(1, rows(a, MoneyRequestIndexFragment.class));
    }

    @Test
    public void validateResponseChecksUpdateThenSuccessThenStatus() {
        // validateResponse returns null when a response passes and otherwise a code or message.
        APIDefinition d = API.REPORTS.getApiDefinition();
        String fail = "\"success\":false,\"messages\":{\"error\":[\"a\",\"b\"]},\"status\":401";
        // The builds check comes first: with base equal to latest the result is the force update
        // code, even though success is false.
        assertEquals("force.update.app", d.validateResponse("{\"builds\":{\"android\":{\"base\":12,\"latest\":12}}," + fail + "}"));
        // With base below latest the failure is read next, and an error list comes back as one
        // bullet line per item.
        assertEquals("\u2022 a\n\u2022 b", d.validateResponse("{\"builds\":{\"android\":{\"base\":11,\"latest\":12}}," + fail + "}"));
        // Without a latest build the same failure gives the generic message.
        assertEquals("Unknown error has occurred", d.validateResponse("{\"builds\":{\"android\":{\"base\":11}}," + fail + "}"));
        // A single error string comes back unchanged; a failure with no messages gives the generic
        // message.
        assertEquals("plain", d.validateResponse("{\"success\":false,\"messages\":{\"error\":\"plain\"}}"));
        assertEquals("Unknown error has occurred", d.validateResponse("{\"success\":false,\"status\":401}"));
        // The status is looked at only after success: a numeric 401 gives the not-logged-in code,
        // while the string "401" passes with null.
        assertEquals("401.Not.Logged.In", d.validateResponse("{\"success\":true,\"status\":401}"));
        assertNull(d.validateResponse("{\"success\":true,\"status\":\"401\"}"));

        signIn("asha@demo.in");
        synchronized (backend.store) {
            // Raising the stored base to 12 makes the home start the force update dialog.
            backend.store.builds.getAsJsonObject("android").addProperty("base", 12);
        }
        HomeActivity_ a = launch(HomeActivity_.class, new Intent()).get();
        ForceUpdateDialogActivity_ f = launch(ForceUpdateDialogActivity_.class, waitForStart(a, ForceUpdateDialogActivity_.class)).get();
        click(f, R.id.ok_button);
        // Its OK button opens the app's store page by package id.
        assertEquals("market://details?id=io.elteza.finlyapp", shadowOf(f).getNextStartedActivity().getDataString());
    }

    /** A GET kept in the GENERAL preferences (no app API is one today), aimed at a route this test counts. */
    enum Stored implements ApiInterface {
        /**
         * The only constant; each getApiDefinition call builds a new definition.
         */
        CONFIG;

        /**
         * Must be set before a request is sent, since the endpoint is built from it on each call.
         */
        static String root;

        @Override
        public APIDefinition getApiDefinition() {
            return new MapsConfiguration(this) {
                @Override
                public StoragePreferenceType getStoragePreferencesType() {
                    // GENERAL makes this a stored request, unlike API.REPORTS in the test below.
                    return StoragePreferenceType.GENERAL;
                }

                @Override
                public String getEndpoint() {
                    // The test's route matches paths under this stored prefix.
                    return root + "stored";
                }
            };
        }
    }

    /**
     * Collects each success event that its bus delivers.
     */
    public static class Sink {
        final List<Object> got = new ArrayList<>();
        /** Held here, as a screen holds its bus, since a request keeps its buses only weakly. */
        final ELocalBus bus = new ELocalBus();

        @Subscribe
        public void on(MapsConfiguration.ApiMapSuccessEvent e) {
            got.add(e);
        }
    }

    /**
     * Registers a new sink on its own bus, attaches that bus to a new request and posts the
     * request on the global bus. It hands the request back through out, so the caller gets both
     * the request and the sink.
     */
    private static Sink send(ApiInterface api, Request[] out) {
        Sink sink = new Sink();
        sink.bus.register(sink);
        Request r = new Request(api);
        r.addResponseBuses(sink.bus);
        EGlobalBus_.getInstance_(RuntimeEnvironment.getApplication()).post(r);
        out[0] = r;
        return sink;
    }

    @Test
    public void identicalStoredGetsWhilePendingMakeOneCall() {
        signIn("asha@demo.in");
        AtomicInteger calls = new AtomicInteger();
        // Counts each request that reaches the stored route and answers it with a one-field
        // object.
        backend.route("GET", "/stored/v2/maps/config/android\\.json", c -> {
            calls.incrementAndGet();
            JsonObject o = new JsonObject();
            o.addProperty("token", "k");
            return o;
        });
        Stored.root = backend.root();
        Request[] r1 = new Request[1], r2 = new Request[1], r3 = new Request[1], g1 = new Request[1], g2 = new Request[1];
        Sink s1, s2;
        // All four are sent while the store lock is held, so the first stored GET is still pending
        // when the second arrives.
        synchronized (backend.store) {
            s1 = send(Stored.CONFIG, r1);
            s2 = send(Stored.CONFIG, r2);
            send(API.REPORTS, g1);
            send(API.REPORTS, g2);
        }
        // The second stored GET takes the first one's id, while the two REPORTS requests keep ids
        // of their own.
        assertEquals(r1[0].getId(), r2[0].getId());
        assertNotEquals(g1[0].getId(), g2[0].getId());
        // Both sinks get one event each from a single backend call.
        waitFor(() -> s1.got.size() == 1 && s2.got.size() == 1);
        assertEquals(1, calls.get());
        // Sent after the first has ended, this one is answered without the route being hit again.
        Sink s3 = send(Stored.CONFIG, r3);
        waitFor(() -> s3.got.size() == 1);
        assertEquals(1, calls.get());
    }
}
