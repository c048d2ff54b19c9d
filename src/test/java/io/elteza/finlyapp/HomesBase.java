/*
 * Helpers that reach the list fragments of a running activity and read users from the backend
 * store. `list` and `rows` build on `tab`, and they give null or zero when a view or adapter is
 * missing instead of failing.
 */
package io.elteza.finlyapp;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

/** Helpers of the home tests: the list tabs and the stand-in's users. */
public abstract class HomesBase extends AppTestBase {

    static <T extends Fragment> T tab(Activity a, Class<T> type) {
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Fails the test when no attached fragment has the requested type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static ListView list(Activity a, Class<? extends Fragment> type) {
        View root = tab(a, type).getView();
        return root == null ? null : root.findViewById(R.id.listView);
    }

    static int rows(Activity a, Class<? extends Fragment> type) {
        ListView lv = list(a, type);
        return lv == null || lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    JsonObject user(int id) {
        // The copy is taken while holding the store's lock, so the caller gets a snapshot that
        // later changes to the store cannot alter.
        synchronized (backend.store) {
            return backend.store.user(id).deepCopy();
        }
    }
}
