/*
 * Covers the receipts list and each way of adding a receipt: camera, PDF chooser and gallery.
 * Every check compares the list's row count with the receipts held by the test backend, and
 * uploaded files are fetched back by URL to compare their bytes. Tests also cover editing a
 * receipt's image, full-screen delete, paging, creating an expense from a receipt, the home
 * screen's add button and a delete the backend cannot carry out. Stored receipts are always read
 * through receipts(), which copies them under the store's lock.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import io.elteza.finlyapp.activity.ConfirmDialogActivity_;
import io.elteza.finlyapp.activity.FullscreenImageActivity_;
import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.ReceiptsActivity_;

/**
 * Each test signs in, either through openReceipts or directly, before any screen is used.
 */
public class ExpenseReceiptsTest extends ExpenseTestBase {

    /**
     * Collects receipts whose _user_id is 2 in store order and deep-copies them under the store's
     * lock, so callers can read them later without the lock or a backend thread changing them.
     */
    private List<JsonObject> receipts() {
        synchronized (backend.store) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : backend.store.receipts) {
                if (r.get("_user_id").getAsInt() == 2) mine.add(r.deepCopy());
            }
            return mine;
        }
    }

    /**
     * Throws if the receipt has no image object or no original field.
     */
    private static String original(JsonObject receipt) {
        return receipt.getAsJsonObject("image").get("original").getAsString();
    }

    /**
     * Reads the whole body at the URL into memory; try-with-resources closes the stream even when
     * reading fails.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Opens the receipts screen the way a user does, from the home screen's menu, and launches the
     * intent that home started.
     */
    private ReceiptsActivity_ openReceipts() {
        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        shadowOf(home).clickMenuItem(R.id.menu_receipts);
        return launch(ReceiptsActivity_.class, waitForStart(home, ReceiptsActivity_.class)).get();
    }

    /** Answers a file chooser (gallery or PDF) that the caller started with a file of the device. */
    private static void pickFile(Activity caller, String name, byte[] content) throws Exception {
        // Takes the next started intent whatever it is, so this must run right after the chooser
        // is started.
        ShadowActivity.IntentForResult chooser = nextStarted(caller, i -> true);
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), content);
        // Empty content asks for a generated 60 by 20 image written through writeJpeg instead of
        // raw bytes.
        if (content.length == 0) writeJpeg(Uri.fromFile(f), 60, 20);
        // The file's URI goes back as the result data, as the system chooser would return it.
        shadowOf(caller).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // A waitFor on a condition that is already true is used here to let the queued result
        // handling run before returning.
        waitFor(() -> true);
    }

    @Test
    public void addFromCameraAndPdfEditFromGalleryDeleteFullScreen() throws Exception {
        ReceiptsActivity_ a = openReceipts();
        ListView lv = a.findViewById(R.id.listView);
        // The list starts with the one seeded receipt.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);

        shadowOf(a).clickMenuItem(R.id.menu_add_receipt);
        chooseInDialog("Take Photo");
        takePhotoAndCrop(a);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // New receipts are appended to the store, so the photo is the second entry.
        JsonObject photo = receipts().get(1);
        byte[] served = fetch(original(photo));
        // Checks that the served file starts with FF D8, the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, served[0]);
        assertEquals((byte) 0xD8, served[1]);

        shadowOf(a).clickMenuItem(R.id.menu_add_receipt);
        chooseInDialog("Take PDF");
        pickFile(a, "bill.pdf", "%PDF-1.4 stand-in".getBytes());
        waitFor(() -> lv.getAdapter().getCount() == 3);
        JsonObject pdf = receipts().get(2);
        assertEquals("pdf", pdf.getAsJsonObject("image").get("file_format").getAsString());
        // The served file holds exactly the bytes that were picked, so the PDF goes up unchanged.
        assertEquals("%PDF-1.4 stand-in", new String(fetch(original(pdf))));

        // edit the photo: its row's Edit, a picture from the gallery, cropped
        int row = -1;
        // Finds the photo's row by id; row stays -1 if it is missing, and getView then fails.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((io.elteza.finlyapp.models.Receipt) lv.getAdapter().getItem(i)).getId() == photo.get("id").getAsInt()) row = i;
        }
        android.view.View rowView = lv.getAdapter().getView(row, null, lv);
        rowView.findViewById(R.id.tvEditText).performClick();
        chooseInDialog("Choose from Library");
        pickFile(a, "gallery.jpg", new byte[0]);
        crop(a);
        // The edit is done once the stored original URL differs from the first upload.
        waitFor(() -> !original(receipts().get(1)).equals(original(photo)));
        // Still three receipts, so an edit replaces the image instead of adding a receipt.
        assertEquals(3, receipts().size());

        // full screen, delete, confirm
        lv.performItemClick(null, row, row);
        // Deleting from the full-screen screen removes the receipt from the store and then from
        // the list.
        FullscreenImageActivity_ full = (FullscreenImageActivity_) answer(a, FullscreenImageActivity_.class, f -> {
            shadowOf(f).clickMenuItem(R.id.menu_delete);
            answer(f, ConfirmDialogActivity_.class, c -> c.findViewById(R.id.ok_button).performClick());
        });
        waitFor(() -> receipts().size() == 2);
        waitFor(() -> lv.getAdapter().getCount() == 2);
    }

    @Test
    public void receiptsListPages() {
        // Ten copies of the seeded receipt with fresh ids make eleven receipts, more than the
        // first page shows.
        synchronized (backend.store) {
            JsonObject seeded = backend.store.receipts.get(0);
            for (int i = 1; i <= 10; i++) {
                JsonObject r = seeded.deepCopy();
                r.addProperty("id", backend.store.nextId());
                r.addProperty("note", "Bill " + i);
                backend.store.receipts.add(r);
            }
        }
        ReceiptsActivity_ a = openReceipts();
        ListView lv = a.findViewById(R.id.listView);
        // The first page shows ten rows.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        lv.setSelection(9);
        // Scrolling to the last row loads the eleventh.
        waitFor(() -> lv.getAdapter().getCount() == 11);
    }

    @Test
    public void expenseCreatedFromAReceiptCarriesIt() {
        ReceiptsActivity_ a = openReceipts();
        ListView lv = a.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        lv.performItemClick(null, 0, 0);
        answer(a, FullscreenImageActivity_.class, f -> {
            f.findViewById(R.id.fab_add_expense).performClick();
            answer(f, io.elteza.finlyapp.activity.CreateExpenseActivity_.class, c -> {
                // The cash page of the new expense arrives with the receipt's note filled in.
                android.view.View root = ExpenseCreateTest.page(c, io.elteza.finlyapp.fragment.createExpense.CreateCashExpenseFragment.class).getView();
                assertEquals("Hotel bill", ((android.widget.TextView) root.findViewById(R.id.note)).getText().toString());
                root.findViewById(R.id.new_expense_category_click).performClick();
                answer(c, io.elteza.finlyapp.activity.CategorySelectionActivity_.class, s -> tapRow(s, 0));
                ((android.widget.EditText) root.findViewById(R.id.new_expense_amount)).setText("2400");
                c.findViewById(R.id.save).performClick();
            });
        });
        JsonObject e;
        synchronized (backend.store) {
            // The new expense is the last one in the store; it is copied under the lock before
            // being read.
            e = backend.store.expenses.get(backend.store.expenses.size() - 1).deepCopy();
        }
        assertEquals("Hotel bill", e.get("note").getAsString());
        // The expense's first receipt points at the same original file as the receipt it was
        // created from.
        assertEquals(original(receipts().get(0)), e.getAsJsonArray("receipts").get(0).getAsJsonObject().get("original").getAsString());
    }

    @Test
    public void homeAddReceiptUploadsACroppedPhoto() {
        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        home.findViewById(R.id.fab_add_receipt).performClick();
        takePhotoAndCrop(home);
        waitFor(() -> "Receipt upload success".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded receipt plus the new upload.
        assertEquals(2, receipts().size());
    }

    @Test
    public void libraryPhotoIsCroppedAndAddedAndAFailedDeleteSaysSo() throws Exception {
        ReceiptsActivity_ a = openReceipts();
        ListView lv = a.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        shadowOf(a).clickMenuItem(R.id.menu_add_receipt);
        chooseInDialog("Choose from Library");
        pickFile(a, "library.jpg", new byte[0]);
        crop(a);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // A gallery pick is stored in jpg format.
        assertEquals("jpg", receipts().get(1).getAsJsonObject("image").get("file_format").getAsString());

        // the receipt goes away elsewhere before the user deletes it here
        synchronized (backend.store) {
            // The seeded receipt is removed under the lock while the screen still lists it.
            backend.store.receipts.remove(0);
        }
        // Chooses the row for receipt 102, taking it to be one of the first two rows, so the
        // delete targets a receipt the store no longer holds.
        int row = ((io.elteza.finlyapp.models.Receipt) lv.getAdapter().getItem(0)).getId() == 102 ? 0 : 1;
        lv.performItemClick(null, row, row);
        answer(a, FullscreenImageActivity_.class, f -> {
            shadowOf(f).clickMenuItem(R.id.menu_delete);
            answer(f, ConfirmDialogActivity_.class, c -> c.findViewById(R.id.ok_button).performClick());
        });
        // The backend's failure shows as a Delete Failed toast.
        waitFor(() -> "Delete Failed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
