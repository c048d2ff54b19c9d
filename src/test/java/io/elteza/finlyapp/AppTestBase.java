package io.elteza.finlyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import backend.Backend;
import io.elteza.finlyapp.DataController.DataController_;
import io.elteza.finlyapp.models.EGlobalBus_;
import io.elteza.finlyapp.utils.Constants;

/**
 * Runs the app in Robolectric against a fresh backend stand-in on 127.0.0.1 for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;
    private static Object answers;

    @Before
    public void startBackend() throws Exception {
        // the app's singletons outlive a test inside one sandbox: start each test from none
        for (Class<?> c : new Class<?>[]{DataController_.class, EGlobalBus_.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance_");
            f.setAccessible(true);
            f.set(null, null);
        }
        backend = Backend.start();
        answers = backend.store;
        Constants.BASE_URL_WITHOUT_EXT = backend.root();
        Constants.BASE_URL = backend.root() + "api/mobile/";
        DataController_.getInstance_(RuntimeEnvironment.getApplication());
    }

    /** Lets the calls a test started finish, so none is answered in the next test, then stops the stand-in. */
    @After
    public void stopBackend() throws Exception {
        java.lang.reflect.Field f = io.elteza.finlyapp.DataController.DataController.class.getDeclaredField("ongoingIdRequestsMap");
        f.setAccessible(true);
        java.util.Map<?, ?> ongoing = (java.util.Map<?, ?>) f.get(DataController_.getInstance_(RuntimeEnvironment.getApplication()));
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!ongoing.isEmpty() && System.currentTimeMillis() < end);
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while the app's calls go over HTTP. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the activity starts one of the given class (skipping others, such as LoadingActivity_). */
    protected static Intent waitForStart(Activity activity, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Signs a seeded user in as the login screen would, without the screen. */
    protected void signIn(String email) {
        io.elteza.finlyapp.DataController.APIUtils.storeAccessToken(backendAuth(email));
        io.elteza.finlyapp.DataController.APIUtils.storeUserDetails(backendAuth(email));
    }

    private final java.util.Map<String, String> auths = new java.util.HashMap<>();

    private String backendAuth(String email) {
        return auths.computeIfAbsent(email, e -> {
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.root() + "api/mobile/v1/auth.json").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(("{\"email_mobile\":\"" + e + "\",\"password\":\"secret1\"}").getBytes("UTF-8"));
                String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
                return new org.json.JSONObject(body).getJSONObject("data").toString();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
    }

    /** Starts the screen while the stand-in holds its answers, so its menu exists before the first one arrives. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        synchronized (answers) {
            return Robolectric.buildActivity(type, intent).setup();
        }
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
    }
}
