/*
 * Drives the expense detail screen end to end against the test backend's store. Each test reaches
 * an expense through the expenses tab, a card push or a freshly posted expense. It then edits
 * fields through the dialogs and picker screens the detail screen starts, submits, and reads the
 * stored JSON back to check what went out. Most checks on stored values come after a waitFor,
 * because saving runs asynchronously. Receipt attach and remove are checked without a submit.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import io.elteza.finlyapp.activity.AddLocationActivity_;
import io.elteza.finlyapp.activity.ExpenseDetailActivity_;
import io.elteza.finlyapp.activity.VehicleRateSelectionActivity_;
import android.widget.EditText;
import io.elteza.finlyapp.activity.ReceiptsActivity_;
import io.elteza.finlyapp.application.EltezaApplication;

/**
 * Sign-in, screen launching, dialog answering, waiting and the store come from ExpenseTestBase;
 * stored(id) is read after each save to see what reached the backend.
 */
public class ExpenseDetailTest extends ExpenseTestBase {

    /**
     * Casts the found view to TextView, so a wrong id throws ClassCastException, and a missing id
     * throws NullPointerException on getText.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cashExpenseShowsAndEditsGoOut() {
        ListView list = openExpensesTab();
        // Expense 100 is a seeded cash expense with one text custom field, checked below as the
        // first child of the custom fields container.
        ExpenseDetailActivity_ d = openDetail(list, 100);
        View root = d.findViewById(R.id.container);
        assertEquals("Cafe Madras", text(root, R.id.expense_detail_merchant_text));
        assertEquals("Meals", text(root, R.id.expense_detail_category_text));
        // The amount line joins the rupee sign, the value with two decimals and the currency code.
        assertEquals("\u20b9450.00 INR", text(root, R.id.item_expense_amount));
        ViewGroup fields = root.findViewById(R.id.customFieldsRootView);
        assertEquals("PRJ-7", text(fields.getChildAt(0), R.id.custom_field_text_field));

        root.findViewById(R.id.expense_detail_merchant_parent).performClick();
        typeInDialog(d, "Cafe Coffee Day");
        // The custom field row is clicked on its text view, not on the row, to open the text
        // dialog.
        fields.getChildAt(0).findViewById(R.id.custom_field_text_field).performClick();
        typeInDialog(d, "PRJ-8");
        // The field shows the new value at once, before anything is submitted.
        assertEquals("PRJ-8", text(fields.getChildAt(0), R.id.custom_field_text_field));
        root.findViewById(R.id.amount_parent).performClick();
        // The amount dialog is itself answered with a nested screen: set 520, pick the first
        // currency row, then confirm.
        answer(d, io.elteza.finlyapp.activity.EditTextAmountDialogActivity_.class, a -> {
            ((EditText) a.findViewById(R.id.dialog_edit_text)).setText("520");
            a.findViewById(R.id.dialog_currency_selector).performClick();
            answer(a, io.elteza.finlyapp.activity.CurrencySelectionActivity_.class, s -> tapRow(s, 0));
            a.findViewById(R.id.ok_button).performClick();
        });
        // The first currency row keeps INR, so only the value changes: 520 becomes ₹520.00 INR.
        assertEquals("\u20b9520.00 INR", text(root, R.id.item_expense_amount));
        root.findViewById(R.id.submit_button).performClick();
        // Waits for both the loading flag and the new merchant name, so the reads below see the
        // saved expense rather than the old one.
        waitFor(() -> EltezaApplication.userExpenseLoading && "Cafe Coffee Day".equals(stored(100).get("merchant_name").getAsString()));
        assertEquals("PRJ-8", stored(100).getAsJsonObject("_cf").get("11").getAsString());
        // Field 12 was not edited here but is still sent, so a save carries every custom field and
        // not only the changed one.
        assertEquals("121", stored(100).getAsJsonObject("_cf").get("12").getAsString());
        assertEquals("520.00", stored(100).getAsJsonObject("amount").get("value").getAsString());

        // attach a receipt from the picker, open it full screen, remove it
        org.robolectric.shadows.ShadowToast.reset();
        // Attaching a receipt saves straight away: no submit is clicked, and the update toast
        // signals the save.
        root.findViewById(R.id.expense_bill_edit).performClick();
        answer(d, ReceiptsActivity_.class, s -> tapRow(s, 0));
        waitFor(() -> "Expense is updated".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Keeps the stored receipt's original URL to compare with what the full-screen screen is
        // given.
        String image = stored(100).getAsJsonArray("receipts").get(0).getAsJsonObject().get("original").getAsString();
        // The container is looked up again after the update so later clicks go to the view now on
        // screen.
        root = d.findViewById(R.id.container);
        root.findViewById(R.id.expense_bill).performClick();
        android.content.Intent full = waitForStart(d, io.elteza.finlyapp.activity.FullscreenImageActivity_.class);
        assertEquals(image, ((io.elteza.finlyapp.models.Image) full.getSerializableExtra("image")).getOriginal());
        // Launching the full-screen screen with the captured intent must not make it finish on
        // create, so the Image extra is usable there.
        assertTrue(!launch(io.elteza.finlyapp.activity.FullscreenImageActivity_.class, full).get().isFinishing());
        root.findViewById(R.id.expense_bill_edit).performClick();
        chooseInDialog("Remove current receipt");
        // Removal also saves without a submit; the stored receipts array becomes empty.
        waitFor(() -> stored(100).getAsJsonArray("receipts").size() == 0);
    }

    @Test
    public void cardExpensePushOpensItAndEditsGoOut() {
        signIn("asha@demo.in");
        int id;
        // The store is locked while it is streamed so a backend thread cannot change the list
        // mid-search; findFirst().get() throws if no type 2 expense exists.
        synchronized (backend.store) {
            id = backend.store.expenses.stream().filter(e -> e.get("type").getAsInt() == 2).findFirst().get().get("id").getAsInt();
        }
        // The extras mimic a tapped card-transaction notification for that expense, with the view
        // extra set to null explicitly.
        android.content.Intent push = new android.content.Intent().putExtra("gcmNotificationType", "card_transaction")
                .putExtra("gcmNotificationSubType", "card_expense").putExtra("gcmNotificationTypeId", id).putExtra("gcmNotificationView", (String) null);
        // The handler is only created; the detail screen it starts is taken from its next started
        // activity and launched separately.
        Activity h = org.robolectric.Robolectric.buildActivity(io.elteza.finlyapp.activity.GcmNotificationHandlerActivity_.class, push).create().get();
        detailScreen = launch(ExpenseDetailActivity_.class, shadowOf(h).getNextStartedActivity());
        ExpenseDetailActivity_ d = detailScreen.get();
        View root = d.findViewById(R.id.container);
        // The detail fills in after start, so the merchant is waited for before anything is
        // asserted.
        waitFor(() -> "Cafe Madras".equals(text(root, R.id.expense_detail_merchant_text)));
        assertEquals("\u20b9250.00 INR", text(root, R.id.item_expense_amount));
        assertEquals("Card Expense", text(root, R.id.item_expense_type));
        // Settles pending work before reading the options menu, which is checked only once the
        // expense is loaded.
        settle();
        // A card expense offers no delete item.
        assertFalse(shadowOf(d).getOptionsMenu().findItem(R.id.menu_delete).isVisible());

        root.findViewById(R.id.expense_detail_category_parent).performClick();
        answer(d, io.elteza.finlyapp.activity.CategorySelectionActivity_.class, s -> tapRow(s, 1));
        root.findViewById(R.id.expense_detail_note_parent).performClick();
        typeInDialog(d, "Client coffee");
        root.findViewById(R.id.submit_button).performClick();
        // The note is absent before this save, so its presence marks the save as done.
        waitFor(() -> stored(id).has("note"));
        assertEquals("Client coffee", stored(id).get("note").getAsString());
        // Category row 1 is Meals; the expense keeps the card's spent_from account after the edit.
        assertEquals("Meals", stored(id).getAsJsonObject("category").get("name").getAsString());
        assertEquals(11, stored(id).getAsJsonObject("spent_from").get("id").getAsInt());

        ListView list = openExpensesTab();
        // Scans every adapter item, skipping non-Expense items, and builds the matching row with
        // getView to check the list shows the edited card expense.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof io.elteza.finlyapp.models.Expense && ((io.elteza.finlyapp.models.Expense) item).getId() == id) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals("Cafe Madras", text(row, R.id.item_expense_merchant_name));
                assertEquals("Elteza Expense Card", text(row, R.id.spend_account_text));
                return;
            }
        }
        // Reached only if no Expense in the list has the card expense's id.
        throw new AssertionError("no card row");
    }

    @Test
    public void timeExpenseEditsHoursAndCustomField() {
        signIn("asha@demo.in");
        // Posted with time 2 and custom field 14; the detail prices it at ₹200.0 per hour.
        int id = postExpense("{\"type\":\"4\",\"category_id\":\"1\",\"date\":\"2024-3-5\",\"time\":\"2\",\"custom_fields\":{\"14\":\"TR-1\"}}");
        ExpenseDetailActivity_ d = openDetail(openExpensesTab(), id);
        View root = d.findViewById(R.id.container);
        assertEquals("2.00 hours @ \u20b9200.0 per hour", text(root, R.id.item_expense_time));
        root.findViewById(R.id.time_parent).performClick();
        // An empty entry is ignored: the hours line still reads 2.00.
        typeInDialog(d, "");
        assertEquals("2.00 hours @ \u20b9200.0 per hour", text(root, R.id.item_expense_time));
        root.findViewById(R.id.time_parent).performClick();
        typeInDialog(d, "3.5");
        ViewGroup fields = root.findViewById(R.id.customFieldsRootView);
        fields.getChildAt(0).findViewById(R.id.custom_field_text_field).performClick();
        typeInDialog(d, "TR-2");
        root.findViewById(R.id.submit_button).performClick();
        // The saved amount is hours times the rate: 3.5 × 200 = 700.00.
        waitFor(() -> stored(id).get("time_value").getAsDouble() == 3.5);
        assertEquals("700.00", stored(id).getAsJsonObject("amount").get("value").getAsString());
        assertEquals("TR-2", stored(id).getAsJsonObject("_cf").get("14").getAsString());
    }

    @Test
    public void perDiemExpenseEditsQuantityAndCustomField() {
        signIn("asha@demo.in");
        int id = postExpense("{\"type\":\"5\",\"category_id\":\"2\",\"date\":\"2024-3-5\",\"per_diem_id\":\"2\",\"quantity\":\"1\",\"custom_fields\":{\"14\":\"TR-1\"}}");
        ExpenseDetailActivity_ d = openDetail(openExpensesTab(), id);
        View root = d.findViewById(R.id.container);
        assertEquals("Lodging", text(root, R.id.expense_detail_merchant_text));
        root.findViewById(R.id.expense_detail_quantity_parent).performClick();
        // As with hours, an empty quantity leaves the shown value at 1.0.
        typeInDialog(d, "");
        assertEquals("1.0", text(root, R.id.expense_detail_quantity_text));
        root.findViewById(R.id.expense_detail_quantity_parent).performClick();
        typeInDialog(d, "3");
        // Three units price at ₹1500 each, so the amount updates to 4500.00 before any submit.
        assertEquals("\u20b94500.00 INR", text(root, R.id.item_expense_amount));
        ViewGroup fields = root.findViewById(R.id.customFieldsRootView);
        fields.getChildAt(0).findViewById(R.id.custom_field_text_field).performClick();
        typeInDialog(d, "TR-3");
        root.findViewById(R.id.submit_button).performClick();
        // The stored quantity is checked as a double, so 3 matches 3.0.
        waitFor(() -> stored(id).get("per_diem_quantity_value").getAsDouble() == 3);
        assertEquals("4500.00", stored(id).getAsJsonObject("amount").get("value").getAsString());
        assertEquals("TR-3", stored(id).getAsJsonObject("_cf").get("14").getAsString());
    }

    @Test
    public void distanceExpenseGetsAThirdStopAndAnotherVehicle() {
        ExpenseDetailActivity_ d = openDetail(openExpensesTab(), 101);
        View root = d.findViewById(R.id.container);
        ViewGroup places = root.findViewById(R.id.places_parent);
        // Expense 101 starts with two places, the second one ending in Koramangala.
        assertEquals(2, places.getChildCount());
        assertTrue(text(places.getChildAt(1), R.id.destination_text).contains("Koramangala"));
        root.findViewById(R.id.vehicle_rate_parent).performClick();
        // Vehicle row 1 is Bike, checked after the save below.
        answer(d, VehicleRateSelectionActivity_.class, s -> tapRow(s, 1));
        root.findViewById(R.id.distance_parent).performClick();
        // An empty distance entry leaves the distance as it was, so the added stop still sets it.
        typeInDialog(d, "");
        root.findViewById(R.id.add_destination).performClick();
        answer(d, AddLocationActivity_.class, s -> {
            settle();
            ViewGroup rows = s.findViewById(R.id.rootView);
            // Clicking add on the third row inserts a fourth row, index 3, which takes the new
            // stop.
            rows.getChildAt(2).findViewById(R.id.add_destination).performClick();
            settle();
            EditText third = rows.getChildAt(3).findViewById(R.id.destination);
            third.setText("White");
            ListView lv = s.findViewById(R.id.listView);
            // Waits until the suggestion list holds exactly one place before tapping it, so row 0
            // is that place.
            waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
            tapRow(s, 0);
            // Tapping the suggestion fills the field with the full place name, which is waited for
            // before saving.
            waitFor(() -> third.getText().toString().startsWith("Whitefield"));
            settle();
            s.findViewById(R.id.saveButton).performClick();
        });
        // Saving the location screen adds the stop to the detail screen as a third place.
        assertEquals(3, places.getChildCount());
        // The distance line starts with the number of kilometres, so the first space-separated
        // token is taken.
        String km = text(root, R.id.item_expense_distance).split(" ")[0];
        assertTrue(Double.parseDouble(km) > 15);
        root.findViewById(R.id.submit_button).performClick();
        waitFor(() -> stored(101).getAsJsonArray("locations").size() == 3);
        JsonObject e = stored(101);
        assertEquals("Bike", e.getAsJsonObject("selected_vehicle_rate").get("vehicle_name").getAsString());
        assertEquals(Double.parseDouble(km), e.get("distance_value").getAsDouble(), 0);
        // The amount is kilometres times the Bike rate of 4, formatted with a US locale so the
        // decimal point matches the stored string; 16.3 km gives "65.20".
        assertEquals(String.format(java.util.Locale.US, "%.2f", Double.parseDouble(km) * 4),
                e.getAsJsonObject("amount").get("value").getAsString());
    }

    @Test
    public void odometerExpenseEditsAReadingAndRemovesAPhoto() {
        signIn("asha@demo.in");
        // Readings 1000 and 1040 with receipt 102 as the start photo make a 40 km odometer expense
        // at ₹8.0 per km.
        int id = postExpense("{\"type\":\"3\",\"distance_type\":\"2\",\"category_id\":\"1\",\"date\":\"2024-3-5\",\"vehicle_rate_id\":\"1\","
                + "\"odometer_reading_start\":\"1000\",\"odometer_reading_end\":\"1040\",\"odometer_reading_receipt_start_id\":\"102\"}");
        ExpenseDetailActivity_ d = openDetail(openExpensesTab(), id);
        View root = d.findViewById(R.id.container);
        assertEquals("40.00 kms @ \u20b98.0 per km", text(root, R.id.item_expense_distance));
        root.findViewById(R.id.expense_detail_end_reading_parent).performClick();
        typeInDialog(d, "1060");
        root.findViewById(R.id.submit_button).performClick();
        // Moving the end reading to 1060 gives 60 km, and 60 × 8 = 480.00.
        waitFor(() -> stored(id).get("distance_value").getAsDouble() == 60);
        assertEquals("480.00", stored(id).getAsJsonObject("amount").get("value").getAsString());
        // The container is looked up again after the save before the receipt edit is clicked.
        root = d.findViewById(R.id.container);
        root.findViewById(R.id.start_reading_bill_edit).performClick();
        chooseInDialog("Remove current receipt");
        // Removing the start photo drops the odometer_reading_receipt_start key from the stored
        // expense.
        waitFor(() -> !stored(id).has("odometer_reading_receipt_start"));
    }

    @Test
    public void deleteReachesTheStandInAndTheListDropsTheRow() {
        ListView list = openExpensesTab();
        // Row count before the delete, compared after returning to the list.
        int rows = list.getAdapter().getCount();
        ExpenseDetailActivity_ d = openDetail(list, 100);
        // Home is paused and stopped so that, on return, it goes through restart and reloads its
        // list.
        homeScreen.pause().stop();
        shadowOf(d).clickMenuItem(R.id.menu_delete);
        answer(d, io.elteza.finlyapp.activity.ConfirmDialogActivity_.class, c -> {
            assertEquals("", text(c.findViewById(R.id.rootView), R.id.dialog_title));
            assertEquals("Cancel", text(c.findViewById(R.id.rootView), R.id.cancel_button));
            c.findViewById(R.id.ok_button).performClick();
        });
        // Confirming the delete finishes the detail screen; by then the expense is gone from the
        // store.
        waitFor(d::isFinishing);
        assertEquals(null, stored(100));
        detailScreen.pause();
        // Bringing home back from stopped triggers the reload that drops the deleted row.
        homeScreen.restart().start().resume();
        waitFor(() -> list.getAdapter().getCount() == rows - 1);
    }

    @Test
    public void expensesTabPagesAndARowOpensItsDetail() {
        signIn("asha@demo.in");
        // Ten cash expenses, dated the 1st to the 10th of January with amounts 101 to 110, fill
        // more than the first page.
        for (int i = 1; i <= 10; i++) {
            postExpense("{\"type\":\"1\",\"category_id\":\"2\",\"date\":\"2024-1-" + i + "\",\"amount\":\"" + (100 + i) + "\",\"merchant\":\"Shop " + i + "\"}");
        }
        ListView list = openExpensesTab();
        // the user scrolls to the end of the first page
        list.setSelection(9);
        // A count of 13 shows a further page was appended after the scroll.
        waitFor(() -> list.getAdapter().getCount() == 13);
        ExpenseDetailActivity_ d = openDetail(list, 101);
        // Expense 101 is a distance expense, so its detail line ends with the per-KM rate.
        assertTrue(text(d.findViewById(R.id.container), R.id.item_expense_distance).endsWith("per KM"));
    }
}
