/*
 * Drives an employee through the KYC screen from start to end. The employee fills the identity and
 * address fields, saves, adds a gallery photo, reopens the screen to see the saved data, adds a
 * camera photo and a signature, submits, and then retracts. Media answers content provider calls
 * under the media store authority with one image URI and one cached JPEG path. The test registers
 * Media, plus an output stream into that file, before any screen starts. Each photo goes through
 * the chooser or camera, the cropper and back, and the backend's first KYC record is read to check
 * what reached it.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import io.elteza.finlyapp.activity.DropDownSelectionActivity_;
import io.elteza.finlyapp.activity.HomeActivity_;
import io.elteza.finlyapp.activity.KycActivity_;
import io.elteza.finlyapp.activity.SignatureActivity_;

public class KycTest extends TeamTestBase {

    /** The device's media store, as the camera hand-off (scan_file) and the signature pad use it. */
    public static class Media extends android.content.ContentProvider {
        /**
         * Every insert and every call returns this one URI, so all media writes land on the same
         * entry.
         */
        static final Uri IMAGE = Uri.parse("content://media/external/images/media/1");

        /**
         * This path is the one `query` reports for any image and the one the registered output
         * stream writes to, so readers and writers meet at a single file.
         */
        static File file() {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "media-1.jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // Whatever method is asked for, the reply carries IMAGE under EXTRA_STREAM.
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, IMAGE);
            return out;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return IMAGE;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The cursor has one row in the DATA column whatever the selection, so a lookup of any
            // URI finds the cached file.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {file().getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, android.content.ContentValues v, String s, String[] a) {
            // An update reports one row changed and a delete reports none; no stored state is
            // touched.
            return 1;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Writes a blank 16 by 16 RGB JPEG, making any missing folders first. An I/O failure becomes
     * an AssertionError, so the test stops here rather than later on a missing file.
     */
    private static void jpeg(File f) {
        try {
            f.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", f);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity started for a result with this action (camera, picker). */
    private static Intent startedWith(KycActivity_ k, String action) {
        // A one-slot array is used because the lambda can capture only an effectively final local.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains every queued start and keeps the last one with a matching action.
            // Non-matching intents are consumed too, so later checks can no longer see them.
            while ((i = shadowOf(k).getNextStartedActivity()) != null) {
                if (action.equals(i.getAction())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps an image slot, takes the camera or gallery choice, returns the picture and crops it. */
    private static void addPhoto(KycActivity_ k, int slot, boolean camera) {
        // The toasts are reset first, so the wait at the end can only be met by a toast raised
        // after this photo, not by one left over from the earlier save.
        ShadowToast.reset();
        tap(k.getWindow().getDecorView(), slot);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the choice list is the camera and item 1 is the gallery.
        choices.performItemClick(null, camera ? 0 : 1, camera ? 0 : 1);
        if (camera) {
            Intent shot = startedWith(k, MediaStore.ACTION_IMAGE_CAPTURE);
            // Nothing writes the shot here, so a JPEG is placed at the camera URI's path before
            // the OK result, and that result carries no data intent.
            jpeg(new File(io.elteza.finlyapp.utils.Utils.getCameraUri().getPath()));
            shadowOf(k).receiveResult(shot, android.app.Activity.RESULT_OK, null);
        } else {
            // For a gallery pick, a real file is written and its file URI is returned as the
            // chooser's result data.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
            jpeg(f);
            shadowOf(k).receiveResult(startedWith(k, Intent.ACTION_CHOOSER), android.app.Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(f)));
        }
        Intent cropIntent = waitForStart(k, com.theartofdev.edmodo.cropper.CropImageActivity.class);
        android.app.Activity cropper = open(cropIntent);
        // Reaches into the cropper's layout by child index: the content view, its first child,
        // then that child's first child. Child 1 of that group is clicked, so any change in the
        // cropper's view order breaks this line.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        // The cropper's result goes back to the KYC screen, and the wait below then looks for the
        // success toast.
        answer(k, cropIntent, cropper);
        waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicks every row whose adapter item equals `item`. If nothing matches, nothing is clicked,
     * and the picker's result is still handed back.
     */
    private static void pick(KycActivity_ k, int field, String item) {
        tap(k.getWindow().getDecorView(), field);
        Intent intent = waitForStart(k, DropDownSelectionActivity_.class);
        DropDownSelectionActivity_ picker = open(intent);
        ListView list = picker.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        answer(k, intent, picker);
    }

    private JsonObject kyc() {
        synchronized (backend.store) {
            // Takes a deep copy of the first KYC record under the store lock, so assertions read a
            // snapshot.
            return backend.store.kycs.get(0).deepCopy();
        }
    }

    @Test
    public void employeeFillsSavesSubmitsAndRetractsKyc() {
        // The provider and the stream supplier are set up before sign-in and launch, so media
        // calls from the screens reach them.
        org.robolectric.Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(Media.IMAGE, () -> {
            try {
                return new java.io.FileOutputStream(Media.file());
            } catch (java.io.FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        signIn("asha@demo.in");
        HomeActivity_ home = launch(HomeActivity_.class, new Intent()).get();
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_kyc));
        KycActivity_ k = next(home, KycActivity_.class);
        View root = k.getWindow().getDecorView();
        // The status starts as Incomplete, and the first name comes prefilled from the signed-in
        // user.
        waitFor(() -> text(root, R.id.kyc_status).equals("Incomplete"));
        assertEquals("Asha", text(root, R.id.kyc_first_name));

        tap(root, R.id.radio_aadhar);
        type(root, R.id.kyc_1_number, "123412341234");
        type(root, R.id.kyc_2_number, "ABCDE1234F");
        tap(root, R.id.kyc_date_of_birth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 here is March and the field reads 05-03-1990.
        date.updateDate(1990, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work, so the date set by the OK click is in the field
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("05-03-1990", text(root, R.id.kyc_date_of_birth));
        pick(k, R.id.kyc_gender, "Female");
        pick(k, R.id.kyc_state, "Maharashtra");
        type(root, R.id.kyc_address_line_1, "12 MG Road");
        type(root, R.id.kyc_city, "Pune");
        type(root, R.id.kyc_pin_code, "411001");
        tap(root, R.id.save);
        waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The form is saved before the gallery photo is added, and the store is read only after
        // the photo's success toast.
        addPhoto(k, R.id.photo_parent, false);
        JsonObject saved = kyc();
        assertEquals("aadhar_card", saved.getAsJsonObject("type").get("name").getAsString());
        // The picker's "Female" is stored as "f".
        assertEquals("f", saved.getAsJsonObject("profile").get("gender").getAsString());
        assertEquals("Maharashtra", saved.getAsJsonObject("profile").getAsJsonObject("state").get("name").getAsString());
        assertEquals("05-03-1990", saved.getAsJsonObject("profile").get("date_of_birth").getAsString());
        assertTrue(saved.has("photo"));

        // A second instance loads the saved record, and the ID number and the Aadhaar radio must
        // come back. It is then closed, so only `k` stays in use.
        KycActivity_ again = launch(KycActivity_.class, new Intent()).get();
        waitFor(() -> text(again, R.id.kyc_1_number).equals("123412341234"));
        assertTrue(((RadioButton) again.findViewById(R.id.radio_aadhar)).isChecked());
        again.finish();

        // The camera path is used for the ID front image, on the first screen, which is still
        // open.
        addPhoto(k, R.id.kyc_1_front_parent, true);
        tap(root, R.id.signature_parent);
        Intent signIntent = waitForStart(k, SignatureActivity_.class);
        SignatureActivity_ signature = open(signIntent);
        tap(signature.getWindow().getDecorView(), R.id.accept);
        answer(k, signIntent, signature);
        // Signing is finished once the backend record holds a signature.
        waitFor(() -> kyc().has("signature"));

        tap(root, R.id.submit);
        waitFor(() -> text(root, R.id.kyc_status).equals("Submitted"));
        // After submit, the action buttons are hidden and the retract menu item is shown;
        // retracting makes the buttons visible again.
        assertEquals(View.GONE, root.findViewById(R.id.action_parent).getVisibility());
        assertTrue(shadowOf(k).getOptionsMenu().findItem(R.id.menu_retract).isVisible());
        k.onOptionsItemSelected(new RoboMenuItem(R.id.menu_retract));
        waitFor(() -> text(root, R.id.kyc_status).equals("Retracted"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.action_parent).getVisibility());
    }
}
