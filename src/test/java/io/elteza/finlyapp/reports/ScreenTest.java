package io.elteza.finlyapp.reports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashMap;
import java.util.Map;

import io.elteza.finlyapp.AppTestBase;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.ConfirmDialogActivity_;
import io.elteza.finlyapp.activity.ErrorAlertDialogActivity_;

/** The reports area's helpers: open the screen a screen started, answer it, and read what a list shows. */
abstract class ScreenTest extends AppTestBase {

    private final Map<Activity, ActivityController<?>> open = new HashMap<>();

    /** Builds the screen of that class that the app started last, as Android would. */
    <T extends Activity> T opened(Activity from, Class<T> type) {
        ActivityController<T> c = launch(type, waitForStart(from, type));
        open.put(c.get(), c);
        return c.get();
    }


    /** Delivers the finished child's result to the screen that started it, and closes the child. */
    void back(Activity to, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        open.remove(child).pause().stop().destroy();
        waitFor(() -> true);
    }

    /** Types into the child's text field, presses its OK button, and hands the result back. */
    void answer(Activity to, Activity child, int field, String text) {
        ((EditText) child.findViewById(field)).setText(text);
        click(child, R.id.ok_button);
        back(to, child);
    }

    static void menu(Activity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static boolean shown(Activity a, int id) {
        return shown(a.findViewById(id));
    }

    static boolean shown(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    static ListView list(Activity d) {
        return d.findViewById(R.id.listView);
    }

    /** Taps the row of the list that shows the text. */
    static void tap(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            View v = lv.getAdapter().getView(i, null, lv);
            texts(v, sb);
            if (sb.toString().contains(text) && lv.getAdapter().isEnabled(i)) {
                lv.performItemClick(v, i, lv.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows(lv));
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static boolean item(Activity a, int id) {
        return shadowOf(a).getOptionsMenu().findItem(id).isVisible();
    }

    /** Presses OK on the confirm dialog the screen opened and hands back its answer. */
    void confirm(Activity a, String reason) {
        ConfirmDialogActivity_ c = opened(a, ConfirmDialogActivity_.class);
        if (reason != null) ((EditText) c.findViewById(R.id.dialog_reason)).setText(reason);
        click(c, R.id.ok_button);
        back(a, c);
    }

    /** Every visible text of every row the list's adapter draws (header and footers included). */
    static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            texts(a.getView(i, null, lv), sb);
        }
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The message of the error dialog the screen opened. */
    String error(Activity a) {
        ErrorAlertDialogActivity_ e = opened(a, ErrorAlertDialogActivity_.class);
        return ((TextView) e.findViewById(R.id.info_text)).getText().toString();
    }

    /** What the screen offers: its visible menu items, then its visible footer buttons. */
    static String offered(Activity a) {
        StringBuilder sb = new StringBuilder();
        android.view.Menu m = shadowOf(a).getOptionsMenu();
        for (int i = 0; i < m.size(); i++) {
            if (m.getItem(i).isVisible()) sb.append(m.getItem(i).getTitle()).append(',');
        }
        for (int id : new int[]{R.id.add_expense_view, R.id.save_button, R.id.save_and_submit_button, R.id.reject_button, R.id.approve_button}) {
            if (a.findViewById(id) != null && shown(a, id)) sb.append(text(a, id)).append(',');
        }
        return sb.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent started(Activity a, Class<?> type) {
        return waitForStart(a, type);
    }
}
