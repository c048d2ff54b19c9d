package io.elteza.finlyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

import com.google.gson.JsonObject;

import io.elteza.finlyapp.activity.CreateExpenseActivity_;
import io.elteza.finlyapp.activity.HomeActivity_;

/** Helpers of the expense tests: the create screen as the home opens it, and picking on a started screen. */
public abstract class ExpenseTestBase extends AppTestBase {

    /**
     * The device's media scanner, as far as a camera intent needs it: with the app's target SDK,
     * Android hands a file output Uri to MediaStore.scanFile before starting the camera.
     */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @org.junit.Before
    public void deviceMediaSupport() {
        Robolectric.buildContentProvider(MediaScanner.class).create(android.provider.MediaStore.AUTHORITY);
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    protected org.robolectric.android.controller.ActivityController<CreateExpenseActivity_> createScreen;

    /** Asha's home, "Add expense" -> EXPENSE_CONFIGURATION -> the create screen it starts. */
    protected CreateExpenseActivity_ openCreate() {
        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        click(home, R.id.fab_add_expense);
        Intent create = waitForStart(home, CreateExpenseActivity_.class);
        createScreen = launch(CreateExpenseActivity_.class, create);
        return createScreen.get();
    }

    protected HomeActivity_ home;
    protected org.robolectric.android.controller.ActivityController<HomeActivity_> homeScreen;

    /** Asha's home on its Expenses tab, the list loaded. */
    protected ListView openExpensesTab() {
        signIn("asha@demo.in");
        homeScreen = launch(HomeActivity_.class, new Intent());
        home = homeScreen.get();
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof io.elteza.finlyapp.fragment.ExpensesListFragment && f.getView() != null) {
                    ListView lv = f.getView().findViewById(R.id.listView);
                    return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
                }
            }
            return false;
        });
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof io.elteza.finlyapp.fragment.ExpensesListFragment) return f.getView().findViewById(R.id.listView);
        }
        throw new AssertionError();
    }

    /** Taps the list row of that expense and opens the detail screen it starts. */
    protected io.elteza.finlyapp.activity.ExpenseDetailActivity_ openDetail(ListView list, int expenseId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof io.elteza.finlyapp.models.Expense && ((io.elteza.finlyapp.models.Expense) item).getId() == expenseId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Intent detail = waitForStart(home, io.elteza.finlyapp.activity.ExpenseDetailActivity_.class);
                detailScreen = launch(io.elteza.finlyapp.activity.ExpenseDetailActivity_.class, detail);
                waitFor(() -> true);
                return detailScreen.get();
            }
        }
        throw new AssertionError("no row for expense " + expenseId);
    }

    protected org.robolectric.android.controller.ActivityController<io.elteza.finlyapp.activity.ExpenseDetailActivity_> detailScreen;

    /** Types into the text dialog that the caller started and confirms it. */
    protected static void typeInDialog(Activity caller, String text) {
        answer(caller, io.elteza.finlyapp.activity.EditTextDialogActivity_.class, s -> {
            ((android.widget.EditText) s.findViewById(R.id.dialog_edit_text)).setText(text);
            s.findViewById(R.id.ok_button).performClick();
        });
    }

    /** Adds an expense of the signed-in user straight to the stand-in (NEW_EXPENSE), returning its id. */
    protected int postExpense(String json) {
        String token;
        synchronized (backend.store) {
            token = backend.store.tokens.entrySet().stream().filter(e -> e.getValue().get("id").getAsInt() == 2)
                    .findFirst().get().getKey();
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.root() + "api/mobile/v0/expenses.json").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Authorization", "Bearer " + token);
            c.getOutputStream().write(json.getBytes("UTF-8"));
            String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
            return com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsInt();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The stand-in's record of that expense. */
    protected JsonObject stored(int id) {
        synchronized (backend.store) {
            for (JsonObject e : backend.store.expenses) {
                if (e.get("id").getAsInt() == id) return e.deepCopy();
            }
            return null;
        }
    }

    /**
     * Runs the screen that the caller started for a result (the latest one), lets the test act on
     * it, and hands its result back to the caller.
     */
    protected static <T extends Activity> T answer(Activity caller, Class<T> screen, Consumer<T> act) {
        ShadowActivity.IntentForResult started = nextStarted(caller, i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(screen.getName()));
        T s = Robolectric.buildActivity(screen, started.intent).setup().get();
        waitFor(() -> true);
        act.accept(s);
        waitFor(s::isFinishing);
        if (started.requestCode >= 0) shadowOf(caller).receiveResult(started.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        waitFor(() -> true);
        return s;
    }

    /** Lets the app's short delays (focus and text handlers) run, as a user's pause would. */
    protected static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitFor(() -> true);
    }

    /** Picks the item with that label in the latest list dialog (the app's photo/receipt choices). */
    protected static void chooseInDialog(String label) {
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(null, i, i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no dialog item " + label);
    }

    /** Writes a small JPEG (w x h, one colour) to the file Uri the app asked for. */
    protected static void writeJpeg(android.net.Uri where, int w, int h) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff336699);
        try (java.io.OutputStream out = new java.io.FileOutputStream(where.getPath())) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers the camera that the caller started: a photo is written to the Uri it gave, then the cropper runs. */
    protected static void takePhotoAndCrop(Activity caller) {
        ShadowActivity.IntentForResult cam = nextStarted(caller, i -> android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        android.net.Uri out = cam.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        new java.io.File(out.getPath()).getParentFile().mkdirs();
        writeJpeg(out, 40, 30);
        shadowOf(caller).receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
        crop(caller);
    }

    /** The cropper stand-in that the caller started: tap Crop, hand its result back. */
    protected static void crop(Activity caller) {
        answer(caller, com.theartofdev.edmodo.cropper.CropImageActivity.class, s -> {
            android.view.View v = s.getWindow().getDecorView();
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            v.findViewsWithText(found, "Crop", android.view.View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        });
    }

    /** Waits for the next screen started for a result that matches, passing over others (such as LoadingActivity_). */
    protected static ShadowActivity.IntentForResult nextStarted(Activity caller, java.util.function.Predicate<Intent> wanted) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult i;
            while ((i = shadowOf(caller).getNextStartedActivityForResult()) != null) {
                if (wanted.test(i.intent)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps row n of the screen's list once it is filled. */
    protected static void tapRow(Activity a, int n) {
        ListView lv = a.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > n);
        lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, lv.getAdapter().getItemId(n));
    }
}
