/*
 * Starts the app from its own launcher entry under Robolectric and prints the first screen's
 * visible views. start resolves the launcher activity from this package's manifest and opens it
 * through launch, which holds the backend's store lock during setup. It then walks the window's
 * decor view with print.
 */
package io.elteza.finlyapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host for a manual start (see README): Robolectric creates EltezaApplication and the
 * launcher activity named by the manifest, against the backend stand-in, and prints what the
 * first screen holds. Not part of the test run.
 */
public class AppHost extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving is limited to this app's package, so another package's launcher cannot be
        // picked.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // asSubclass throws ClassCastException if the launcher entry names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = launch(type, main).get();
        System.out.println("Backend stand-in: " + backend.root());
        System.out.println("Started " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * A view that is not VISIBLE returns before recursing, so its whole subtree is left out; each
     * level adds two spaces of indent.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Every TextView gets a line, since its quoted text is never empty even when the text
            // is; the hint is added only when set.
            text = " \"" + t.getText() + "\"" + (t.getHint() != null ? " hint \"" + t.getHint() + "\"" : "");
        }
        if (!id.isEmpty() || !text.isEmpty())
            System.out.println(indent + v.getClass().getSimpleName() + " " + id + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
