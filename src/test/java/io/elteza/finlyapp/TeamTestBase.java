package io.elteza.finlyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.elteza.finlyapp.activity.ErrorAlertDialogActivity_;
import io.elteza.finlyapp.activity.UserDetailActivity_;
import io.elteza.finlyapp.models.User;

/** Steps shared by the team area's tests: opening what a screen started and answering it back. */
public abstract class TeamTestBase extends AppTestBase {

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent started) {
        try {
            return launch((Class<T>) Class.forName(started.getComponent().getClassName()), started).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the parent to start a screen of this type and opens it. */
    static <T extends Activity> T next(Activity parent, Class<T> type) {
        return open(waitForStart(parent, type));
    }

    /** Hands the child's result back to the parent that started it with this intent. */
    static void answer(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The message of the error dialog the screen shows next. */
    static String error(Activity a) {
        return waitForStart(a, ErrorAlertDialogActivity_.class).getStringExtra(ErrorAlertDialogActivity_.ERROR_MESSAGE_EXTRA);
    }

    static View child(View root, int parentId, int index) {
        return ((ViewGroup) root.findViewById(parentId)).getChildAt(index);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The detail screen of a user as the team list opens it. */
    UserDetailActivity_ detail(String view, int id, String name) {
        io.elteza.finlyapp.application.EltezaApplication.setCurrentApp(io.elteza.finlyapp.utils.Constants.APPLICATION_EXPENSE_MANAGEMENT);
        User u = new User();
        u.setId(id);
        u.setName(name);
        UserDetailActivity_ d = launch(UserDetailActivity_.class,
                UserDetailActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).view(view).user(u).get()).get();
        waitFor(() -> text(d, R.id.wallet_balance).startsWith("₹"));
        return d;
    }
}
