package io.elteza.finlyapp;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import io.elteza.finlyapp.DataController.DataController;
import io.elteza.finlyapp.DataController.DataController_;

/** Helpers of the home tests: the list tabs, the stand-in's users, and a quiet end. */
public abstract class HomesBase extends AppTestBase {

    /** Lets the calls a test started finish, so none is answered in the next test. */
    @After
    public void quiet() throws Exception {
        Field f = DataController.class.getDeclaredField("ongoingIdRequestsMap");
        f.setAccessible(true);
        Map<?, ?> ongoing = (Map<?, ?>) f.get(DataController_.getInstance_(RuntimeEnvironment.getApplication()));
        long t = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > t && ongoing.isEmpty());
    }

    static <T extends Fragment> T tab(Activity a, Class<T> type) {
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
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
        synchronized (backend.store) {
            return backend.store.user(id).deepCopy();
        }
    }
}
