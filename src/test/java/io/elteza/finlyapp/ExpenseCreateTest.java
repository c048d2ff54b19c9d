/*
 * Creates each kind of expense through the tabs of CreateExpenseActivity_ and checks both the form
 * and the expense the backend stores. Tests open the form with openCreate, set choices by clicking
 * a field and answering the chooser screen it starts with answer and tapRow, type into text boxes,
 * then save and wait for the activity to finish. Tabs 0 to 3 hold the cash, distance, time and per
 * diem pages, and the odometer page opens from a control on the distance page. Custom fields are
 * found by the hint of their text view, which carries the label.
 */
package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import io.elteza.finlyapp.activity.AddLocationActivity_;
import io.elteza.finlyapp.activity.CategorySelectionActivity_;
import io.elteza.finlyapp.activity.CreateExpenseActivity_;
import io.elteza.finlyapp.activity.CurrencySelectionActivity_;
import io.elteza.finlyapp.activity.DropDownOptionSelectionActivity_;
import io.elteza.finlyapp.activity.DropDownSelectionActivity_;
import io.elteza.finlyapp.activity.PerDiemSelectionActivity_;
import io.elteza.finlyapp.activity.ReceiptsActivity_;
import io.elteza.finlyapp.activity.UserAccountSelectionActivity_;
import io.elteza.finlyapp.activity.VehicleRateSelectionActivity_;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.fragment.createExpense.CreateCashExpenseFragment;
import io.elteza.finlyapp.fragment.createExpense.CreateDistanceExpenseFragment;
import io.elteza.finlyapp.fragment.createExpense.CreateOdometerExpenseFragment;
import io.elteza.finlyapp.fragment.createExpense.CreatePerDiemExpenseFragment;
import io.elteza.finlyapp.fragment.createExpense.CreateTimeExpenseFragment;

public class ExpenseCreateTest extends ExpenseTestBase {

    /**
     * Returns the first attached fragment of the type and fails the test when none is attached.
     */
    static <T> T page(CreateExpenseActivity_ a, Class<T> type) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The labels of the custom-field views now in the form. */
    static List<String> fieldLabels(ViewGroup root) {
        // Only direct children of root are checked, in layout order, so the list also shows the
        // order in which fields were added.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View c = root.getChildAt(i);
            if (c instanceof io.elteza.finlyapp.customViews.CustomField.BaseCustomField) {
                out.add(((TextView) c.findViewById(R.id.custom_field_text)).getHint().toString());
            }
        }
        return out;
    }

    /**
     * Matches the same way as fieldLabels; if two fields share a label, the first in layout order
     * wins.
     */
    static View field(ViewGroup root, String label) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View c = root.getChildAt(i);
            if (c instanceof io.elteza.finlyapp.customViews.CustomField.BaseCustomField
                    && ((TextView) c.findViewById(R.id.custom_field_text)).getHint().toString().equals(label)) {
                return c;
            }
        }
        throw new AssertionError("no field " + label);
    }

    static void set(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cashExpenseWithCategoryFieldsGstAndReceipt() {
        CreateExpenseActivity_ a = openCreate();
        View root = page(a, CreateCashExpenseFragment.class).getView();
        // Category row 2 is Hotel, which turns on the GST section.
        root.findViewById(R.id.new_expense_category_click).performClick();
        answer(a, CategorySelectionActivity_.class, s -> tapRow(s, 2));
        assertEquals("Hotel", text(root, R.id.new_expense_category));
        assertEquals(View.VISIBLE, root.findViewById(R.id.llGST).getVisibility());

        // Picks a date two days back; the dialog counts months from 0, hence the minus one.
        root.findViewById(R.id.new_expense_date_click).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().minusDays(2);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        root.findViewById(R.id.new_expense_currency).performClick();
        // The test expects USD in currency row 1.
        answer(a, CurrencySelectionActivity_.class, s -> tapRow(s, 1));
        assertTrue(text(root, R.id.new_expense_currency).contains("USD"));
        set(root, R.id.new_expense_amount, "1180");
        set(root, R.id.merchant_name, "Hotel Residency");
        root.findViewById(R.id.spent_from_parent).performClick();
        // Account row 0 is Cash, stored later as spent_from id 21.
        answer(a, UserAccountSelectionActivity_.class, s -> tapRow(s, 0));
        assertEquals("Cash", text(root, R.id.spent_from_text));

        // State, GST type and GST rate each open the same DropDownSelectionActivity_; GST row 1 is
        // IGST, hence gst_type_id 1 below.
        root.findViewById(R.id.state_of_expense).performClick();
        answer(a, DropDownSelectionActivity_.class, s -> tapRow(s, 0));
        root.findViewById(R.id.gst_type).performClick();
        answer(a, DropDownSelectionActivity_.class, s -> tapRow(s, 1));
        root.findViewById(R.id.gst_rate).performClick();
        answer(a, DropDownSelectionActivity_.class, s -> tapRow(s, 2));
        // The tax part is derived from the amount 1180 and the chosen rate, giving 180.00, which
        // is also sent as tax_amount.
        assertEquals("180.00", text(root, R.id.taxable_amount));

        ViewGroup form = root.findViewById(R.id.rootView);
        // Hotel brings two custom fields; picking the first Client option then adds PO Number
        // after them.
        assertEquals(List.of("Project Code", "Client"), fieldLabels(form));
        ((EditText) field(form, "Project Code").findViewById(R.id.custom_field_text)).setText("PRJ-9");
        field(form, "Client").findViewById(R.id.custom_field_text_click).performClick();
        answer(a, DropDownOptionSelectionActivity_.class, s -> tapRow(s, 0));
        assertEquals(List.of("Project Code", "Client", "PO Number"), fieldLabels(form));
        ((EditText) field(form, "PO Number").findViewById(R.id.custom_field_text)).setText("PO-77");

        root.findViewById(R.id.receipt_parent).performClick();
        // Receipt row 0 is the first stored receipt, whose image the saved expense must carry.
        answer(a, ReceiptsActivity_.class, s -> tapRow(s, 0));

        click(a, R.id.save);
        waitFor(a::isFinishing);
        // After a save the app-wide flag userExpenseLoading must be set.
        assertTrue(EltezaApplication.userExpenseLoading);
        synchronized (backend.store) {
            JsonObject e = backend.store.expenses.get(backend.store.expenses.size() - 1);
            assertEquals("Hotel", e.getAsJsonObject("category").get("name").getAsString());
            assertEquals("1180.00", e.getAsJsonObject("amount").get("value").getAsString());
            assertEquals("USD", e.getAsJsonObject("amount").getAsJsonObject("currency").get("country_code").getAsString());
            assertEquals("Hotel Residency", e.get("merchant_name").getAsString());
            assertEquals(day.toString(), e.get("date").getAsString());
            assertEquals(21, e.getAsJsonObject("spent_from").get("id").getAsInt());
            assertEquals(backend.store.receipts.get(0).getAsJsonObject("image"), e.getAsJsonArray("receipts").get(0));
            // _cf maps custom-field ids to values: 11 for Project Code, 12 for what the Client
            // dropdown stores for its first option, 13 for PO Number.
            assertEquals("{\"11\":\"PRJ-9\",\"12\":\"121\",\"13\":\"PO-77\"}", e.get("_cf").toString());
            JsonObject tax = e.getAsJsonObject("tax_details");
            assertEquals("1", tax.get("gst_type_id").getAsString());
            assertEquals("3", tax.get("tax_rate_id").getAsString());
            assertEquals("29", tax.get("state_of_expense_id").getAsString());
            assertEquals("180.00", tax.get("tax_amount").getAsString());
        }
    }

    @Test
    public void distanceExpenseBetweenARecentAndASearchedPlace() {
        // Tab 1 is the distance page; settle lets the pager attach it before it is read.
        CreateExpenseActivity_ a = openCreate();
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        CreateDistanceExpenseFragment d = page(a, CreateDistanceExpenseFragment.class);
        View root = d.getView();
        root.findViewById(R.id.new_expense_category_click).performClick();
        answer(a, CategorySelectionActivity_.class, s -> tapRow(s, 0));
        root.findViewById(R.id.vehicle_rate_selection).performClick();
        answer(a, VehicleRateSelectionActivity_.class, s -> tapRow(s, 0));
        root.findViewById(R.id.tv_add_more_details).performClick();
        // In the location screen, row 0 sets a recent place, add_destination adds a row, typing
        // "White" into the third row searches, and the only suggestion is picked.
        answer(a, AddLocationActivity_.class, s -> {
            settle();
            tapRow(s, 0);
            settle();
            s.findViewById(R.id.add_destination).performClick();
            settle();
            ViewGroup rows = s.findViewById(R.id.rootView);
            EditText second = rows.getChildAt(2).findViewById(R.id.destination);
            second.setText("White");
            ListView lv = s.findViewById(R.id.listView);
            // Suggestions come back over HTTP, so this waits until exactly one is listed.
            waitFor(() -> lv.getAdapter().getCount() == 1);
            tapRow(s, 0);
            waitFor(() -> second.getText().toString().startsWith("Whitefield"));
            settle();
            s.findViewById(R.id.saveButton).performClick();
        });
        // 15.73 km at 8.0 per km gives 125.84, which is also the stored amount.
        assertEquals("15.73", text(root, R.id.new_expense_distance));
        assertEquals("\u20b9125.84 @ 8.0 per KM", text(root, R.id.amount));
        set(root, R.id.note, "Site visit");
        click(a, R.id.save);
        waitFor(a::isFinishing);
        synchronized (backend.store) {
            JsonObject e = backend.store.expenses.get(backend.store.expenses.size() - 1);
            // Type 3 is how the backend stores a distance expense.
            assertEquals(3, e.get("type").getAsInt());
            assertEquals(15.73, e.get("distance_value").getAsDouble(), 0);
            assertEquals("125.84", e.getAsJsonObject("amount").get("value").getAsString());
            assertEquals("Car", e.getAsJsonObject("selected_vehicle_rate").get("vehicle_name").getAsString());
            assertEquals("Whitefield", e.getAsJsonArray("locations").get(1).getAsJsonObject().get("name").getAsString());
        }
    }

    /**
     * Gson's deepCopy lets the caller read the expense after the lock is released without seeing
     * later changes.
     */
    private JsonObject newest() {
        synchronized (backend.store) {
            return backend.store.expenses.get(backend.store.expenses.size() - 1).deepCopy();
        }
    }

    @Test
    public void timeExpenseAmountIsHoursTimesTheRate() {
        CreateExpenseActivity_ a = openCreate();
        // A date is picked on the cash page first, so the time page's picker can show it did not
        // carry over.
        page(a, CreateCashExpenseFragment.class).getView().findViewById(R.id.new_expense_date_click).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        View root = page(a, CreateTimeExpenseFragment.class).getView();
        // this page's picker opens at this page's date (today), not at the date picked on the cash page
        root.findViewById(R.id.new_expense_date_click).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's month is 0-based, hence the plus one.
        assertEquals(LocalDate.now(), LocalDate.of(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth() + 1, picker.getDatePicker().getDayOfMonth()));
        picker.cancel();
        root.findViewById(R.id.new_expense_category_click).performClick();
        answer(a, CategorySelectionActivity_.class, s -> tapRow(s, 0));
        set(root, R.id.new_expense_time, "2.5");
        // 2.5 hours at 200.0 per hour gives 500.00.
        assertEquals("\u20b9500.00 @ 200.0 per hour", text(root, R.id.amount));
        ((EditText) field(root.findViewById(R.id.rootView), "Trip Code").findViewById(R.id.custom_field_text)).setText("TR-1");
        click(a, R.id.save);
        waitFor(a::isFinishing);
        JsonObject e = newest();
        assertEquals(4, e.get("type").getAsInt());
        assertEquals("500.00", e.getAsJsonObject("amount").get("value").getAsString());
        // Only the time category's Trip Code field is sent, under id 14.
        assertEquals("{\"14\":\"TR-1\"}", e.get("_cf").toString());
    }

    @Test
    public void perDiemExpenseAmountIsRateTimesQuantity() {
        CreateExpenseActivity_ a = openCreate();
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabs)).getTabAt(3).select();
        View root = page(a, CreatePerDiemExpenseFragment.class).getView();
        root.findViewById(R.id.new_expense_category_click).performClick();
        // Category row 1 leads to a per diem list whose row 0 is Meals at 500.0 per item.
        answer(a, CategorySelectionActivity_.class, s -> tapRow(s, 1));
        root.findViewById(R.id.per_diem_selection).performClick();
        answer(a, PerDiemSelectionActivity_.class, s -> tapRow(s, 0));
        assertEquals("Meals", text(root, R.id.per_diem_selection));
        set(root, R.id.quantity, "2");
        // 2 items at 500.0 gives 1000.00.
        assertEquals("\u20b91000.00 @ \u20b9500.0 / Item", text(root, R.id.new_expense_amount));
        click(a, R.id.save);
        waitFor(a::isFinishing);
        JsonObject e = newest();
        assertEquals(5, e.get("type").getAsInt());
        assertEquals("Meals", e.get("per_diem_name").getAsString());
        assertEquals("1000.00", e.getAsJsonObject("amount").get("value").getAsString());
    }

    @Test
    public void odometerExpenseWithReadingPhotos() {
        CreateExpenseActivity_ a = openCreate();
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        // The odometer page opens in place of the distance form, so its container must be visible.
        page(a, CreateDistanceExpenseFragment.class).getView().findViewById(R.id.odometer_fragment).performClick();
        View root = page(a, CreateOdometerExpenseFragment.class).getView();
        assertEquals(View.VISIBLE, ((View) root.getParent()).getVisibility());
        root.findViewById(R.id.new_expense_category_click).performClick();
        answer(a, CategorySelectionActivity_.class, s -> tapRow(s, 0));
        root.findViewById(R.id.vehicle_rate_selection).performClick();
        answer(a, VehicleRateSelectionActivity_.class, s -> tapRow(s, 1));
        set(root, R.id.start_reading, "1200");
        set(root, R.id.end_reading, "1250");
        // 1250 minus 1200 gives 50 km, and at vehicle row 1's 4.0 per km the amount is 200.00.
        assertEquals("50", text(root, R.id.new_expense_distance));
        assertEquals("\u20b9200.00 @ 4.0 per KM", text(root, R.id.amount));
        root.findViewById(R.id.start_reading_receipt).performClick();
        // The start photo is receipt row 0, later stored as id 102.
        answer(a, ReceiptsActivity_.class, s -> tapRow(s, 0));
        root.findViewById(R.id.end_reading_receipt).performClick();
        answer(a, ReceiptsActivity_.class, s -> {
            // the start photo is not offered again: the user takes the end photo here
            ListView lv = s.findViewById(R.id.listView);
            // The list being empty shows the start photo is not offered again.
            waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 0);
            // The new receipt is added from the menu with Take Photo; takePhotoAndCrop, from the
            // base class, supplies the image, and the result becomes row 0.
            shadowOf(s).clickMenuItem(R.id.menu_add_receipt);
            chooseInDialog("Take Photo");
            takePhotoAndCrop(s);
            tapRow(s, 0);
        });
        click(a, R.id.save);
        waitFor(a::isFinishing);
        JsonObject e = newest();
        // Distance type 2 marks an odometer expense.
        assertEquals(2, e.get("distance_type").getAsInt());
        assertEquals("200.00", e.getAsJsonObject("amount").get("value").getAsString());
        assertEquals(102, e.getAsJsonObject("odometer_reading_receipt_start").get("id").getAsInt());
        // The end photo is created during the test, so its id only has to be above 102.
        assertTrue(e.getAsJsonObject("odometer_reading_receipt_end").get("id").getAsInt() > 102);
    }

    /**
     * An incomplete form starts ErrorAlertDialogActivity_ with the message in an extra and sends
     * nothing.
     */
    private void saveShowsMessage(CreateExpenseActivity_ a, String message) {
        click(a, R.id.save);
        android.content.Intent error = waitForStart(a, io.elteza.finlyapp.activity.ErrorAlertDialogActivity_.class);
        assertEquals(message, error.getStringExtra(io.elteza.finlyapp.activity.ErrorAlertDialogActivity_.ERROR_MESSAGE_EXTRA));
    }

    @Test
    public void emptyFormsShowTheirMessageAndSendNothing() {
        CreateExpenseActivity_ a = openCreate();
        int before;
        synchronized (backend.store) {
            before = backend.store.expenses.size();
        }
        com.google.android.material.tabs.TabLayout tabs = a.findViewById(R.id.tabs);
        String fill = "Please fill in the required details before submitting the expense";
        // Each of the four tabs refuses an empty form with the same message.
        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            saveShowsMessage(a, fill);
        }
        tabs.getTabAt(1).select();
        page(a, CreateDistanceExpenseFragment.class).getView().findViewById(R.id.odometer_fragment).performClick();
        saveShowsMessage(a, fill);
        // a note alone is not enough for an odometer expense: it needs a reading
        set(page(a, CreateOdometerExpenseFragment.class).getView(), R.id.note, "Trip");
        saveShowsMessage(a, "Please fill in start reading to create the expense");
        // A condition that already holds runs the main looper once, so any queued send has gone
        // out before the count is checked.
        waitFor(() -> true);
        synchronized (backend.store) {
            // None of the refused saves reached the backend.
            assertEquals(before, backend.store.expenses.size());
        }
    }

    @Test
    public void saveAndAddAnotherOpensAFreshFormOnTheSameTab() {
        // An empty form first: save-and-add-another must not start a new form.
        CreateExpenseActivity_ refused = openCreate();
        click(refused, R.id.save_and_add_another);
        // Runs 300 ms of delayed main-thread work so a late start would be recorded; createScreen,
        // from the base class, is then torn down before each started intent is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        createScreen.pause().stop().destroy();
        for (android.content.Intent i; (i = shadowOf(refused).getNextStartedActivity()) != null; ) {
            assertFalse(CreateExpenseActivity_.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }

        CreateExpenseActivity_ a = openCreate();
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        View root = page(a, CreateTimeExpenseFragment.class).getView();
        root.findViewById(R.id.new_expense_category_click).performClick();
        answer(a, CategorySelectionActivity_.class, s -> tapRow(s, 0));
        set(root, R.id.new_expense_time, "3");
        // 3 hours at 200.0 per hour gives 600.00; the form finishes, then starts a new one.
        click(a, R.id.save_and_add_another);
        waitFor(a::isFinishing);
        assertEquals("600.00", newest().getAsJsonObject("amount").get("value").getAsString());
        createScreen.pause().stop().destroy();
        android.content.Intent next = waitForStart(a, CreateExpenseActivity_.class);
        // The new form gets the current tab index, 2, in PAGER_POS_EXTRA.
        assertEquals(2, next.getIntExtra(CreateExpenseActivity_.PAGER_POS_EXTRA, -1));
        CreateExpenseActivity_ b = launch(CreateExpenseActivity_.class, next).get();
        // Launching that intent opens on the time tab, with the hours box empty.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) b.findViewById(R.id.container)).getCurrentItem());
        assertEquals("", text(page(b, CreateTimeExpenseFragment.class).getView(), R.id.new_expense_time));
    }

    @Test
    public void changingTheDropdownDropsItsDependentFromFormAndBody() {
        CreateExpenseActivity_ a = openCreate();
        View root = page(a, CreateCashExpenseFragment.class).getView();
        ViewGroup form = root.findViewById(R.id.rootView);
        root.findViewById(R.id.new_expense_category_click).performClick();
        // Category row 1 carries the Client dropdown whose first option adds PO Number.
        answer(a, CategorySelectionActivity_.class, s -> tapRow(s, 1));
        set(root, R.id.new_expense_amount, "90");
        field(form, "Client").findViewById(R.id.custom_field_text_click).performClick();
        answer(a, DropDownOptionSelectionActivity_.class, s -> tapRow(s, 0));
        ((EditText) field(form, "PO Number").findViewById(R.id.custom_field_text)).setText("PO-1");
        field(form, "Client").findViewById(R.id.custom_field_text_click).performClick();
        // Picking another Client option removes PO Number, which depends on the first option.
        answer(a, DropDownOptionSelectionActivity_.class, s -> tapRow(s, 1));
        assertEquals(List.of("Project Code", "Client"), fieldLabels(form));
        click(a, R.id.save);
        waitFor(a::isFinishing);
        // Only Client's value is sent, under id 12; the removed PO Number's value is dropped from
        // the body.
        assertEquals("{\"12\":\"122\"}", newest().get("_cf").toString());
    }
}
