/*
 * Checks the selection screens that hand one pick back to their caller. Each screen is built with
 * its list in the intent, a row is tapped, and the result intent is read under the extra keys the
 * calling screens use. The signature pad is checked the same way, with the platform image store
 * routed through Robolectric's content resolver so the saved picture's uri and bytes can be
 * captured.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.Consumer;

import io.elteza.finlyapp.activity.KycActivity_;
import io.elteza.finlyapp.activity.MoneyRequestDetailActivity_;
import io.elteza.finlyapp.activity.PaymentModeSelectionActivity_;
import io.elteza.finlyapp.activity.PolicySelectionActivity_;
import io.elteza.finlyapp.activity.ReportDetailActivity_;
import io.elteza.finlyapp.activity.SignatureActivity_;
import io.elteza.finlyapp.activity.UserSelectionActivity_;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.Policy;

/** The selection screens that the report, money request and KYC screens start: each returns the pick under the key its caller reads. */
public class ExpenseSelectionTest extends ExpenseTestBase {

    /**
     * Builds the screen fully with setup, lets queued work run, applies the action, then waits for
     * the screen to finish itself. It asserts RESULT_OK before returning the result intent, so a
     * cancelled pick fails here.
     */
    private static <T extends Activity> Intent pick(Class<T> screen, Intent intent, Consumer<T> act) {
        T s = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> true);
        act.accept(s);
        waitFor(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        return shadowOf(s).getResultIntent();
    }

    /**
     * The TypeToken keeps the element type that erasure would lose, so Gson builds Policy,
     * PaymentMode or ForwardableUser objects rather than maps.
     */
    private static <T> ArrayList<T> list(String json, TypeToken<ArrayList<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @Test
    public void eachScreenReturnsThePickUnderItsCallersKey() {
        signIn("asha@demo.in");
        android.content.Context c = RuntimeEnvironment.getApplication();
        ArrayList<Policy> policies = list("[{\"id\":1,\"name\":\"Travel\"},{\"id\":2,\"name\":\"General\"}]", new TypeToken<ArrayList<Policy>>() {});
        // Policy 1 is preselected and row 1 is tapped, so the result must be the second policy.
        Intent r = pick(PolicySelectionActivity_.class, PolicySelectionActivity_.intent(c).policyList(policies).selectedPolicyId(1).get(), s -> tapRow(s, 1));
        assertEquals("General", ((Policy) r.getSerializableExtra(ReportDetailActivity_.SELECTED_POLICY_EXTRA)).getName());
        // The same extra answers to both callers' constants, so the report and money request
        // screens read one key.
        assertEquals(2, ((Policy) r.getSerializableExtra(MoneyRequestDetailActivity_.SELECTED_POLICY_EXTRA)).getId());

        ArrayList<MoneyRequest.PaymentMode> modes = list("[{\"id\":1,\"name\":\"cash\"},{\"id\":2,\"name\":\"bank transfer\"}]", new TypeToken<ArrayList<MoneyRequest.PaymentMode>>() {});
        r = pick(PaymentModeSelectionActivity_.class, PaymentModeSelectionActivity_.intent(c).paymentModeList(modes).get(), s -> tapRow(s, 1));
        assertEquals(2, ((MoneyRequest.PaymentMode) r.getSerializableExtra(MoneyRequestDetailActivity_.SELECTED_PAYMENT_MODE_EXTRA)).getId());

        ArrayList<MoneyRequest.ForwardableUser> users = list("[{\"user\":{\"id\":3,\"name\":\"Ravi Menon\"},\"position\":1,\"user_role\":{\"name\":\"Manager\"}},{\"user\":{\"id\":4,\"name\":\"Meera Iyer\"},\"position\":2,\"user_role\":{\"name\":\"Finance\"}}]", new TypeToken<ArrayList<MoneyRequest.ForwardableUser>>() {});
        r = pick(UserSelectionActivity_.class, UserSelectionActivity_.intent(c).userList(users).get(), s -> tapRow(s, 1));
        // Row 1 is the second user, whose id is 4, returned under the plain selectedUser key.
        assertEquals(4, ((MoneyRequest.ForwardableUser) r.getSerializableExtra("selectedUser")).getUser().getId());

        // the shared image store takes the pad's picture as its new row 7
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, null);
        org.robolectric.shadows.ShadowContentResolver store = shadowOf(c.getContentResolver());
        // Set to 6 so the pad's insert gets id 7, matching the uri built below.
        store.setNextDatabaseIdForInserts(6);
        android.net.Uri row = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        java.io.ByteArrayOutputStream picture = new java.io.ByteArrayOutputStream();
        // Captures whatever the pad writes to that row.
        store.registerOutputStream(row, picture);
        r = pick(SignatureActivity_.class, SignatureActivity_.intent(c).get(), s -> s.findViewById(R.id.accept).performClick());
        // The result carries the uri of the inserted row under the key the KYC screen reads.
        assertEquals(row, r.getParcelableExtra(KycActivity_.SIGNATURE_URI_EXTRA));
        // The first byte 0xFF shows the pad wrote an image into the captured stream.
        assertEquals((byte) 0xFF, picture.toByteArray()[0]);
    }
}
