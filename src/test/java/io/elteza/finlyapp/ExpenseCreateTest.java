package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import io.elteza.finlyapp.activity.CategorySelectionActivity_;
import io.elteza.finlyapp.activity.CreateExpenseActivity_;
import io.elteza.finlyapp.activity.CurrencySelectionActivity_;
import io.elteza.finlyapp.activity.DropDownOptionSelectionActivity_;
import io.elteza.finlyapp.activity.DropDownSelectionActivity_;
import io.elteza.finlyapp.activity.ReceiptsActivity_;
import io.elteza.finlyapp.activity.UserAccountSelectionActivity_;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.fragment.createExpense.CreateCashExpenseFragment;
import io.elteza.finlyapp.fragment.createExpense.CreateDistanceExpenseFragment;
import io.elteza.finlyapp.activity.AddLocationActivity_;
import io.elteza.finlyapp.activity.VehicleRateSelectionActivity_;
import android.widget.ListView;

public class ExpenseCreateTest extends ExpenseTestBase {

    static <T> T page(CreateExpenseActivity_ a, Class<T> type) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The labels of the custom-field views now in the form. */
    static List<String> fieldLabels(ViewGroup root) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View c = root.getChildAt(i);
            if (c instanceof io.elteza.finlyapp.customViews.CustomField.BaseCustomField) {
                out.add(((TextView) c.findViewById(R.id.custom_field_text)).getHint().toString());
            }
        }
        return out;
    }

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
        root.findViewById(R.id.new_expense_category_click).performClick();
        answer(a, CategorySelectionActivity_.class, s -> tapRow(s, 2));
        assertEquals("Hotel", text(root, R.id.new_expense_category));
        assertEquals(View.VISIBLE, root.findViewById(R.id.llGST).getVisibility());

        root.findViewById(R.id.new_expense_date_click).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().minusDays(2);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        root.findViewById(R.id.new_expense_currency).performClick();
        answer(a, CurrencySelectionActivity_.class, s -> tapRow(s, 0));
        assertEquals("INR", text(root, R.id.new_expense_currency).replaceAll(".*(INR).*", "$1"));
        set(root, R.id.new_expense_amount, "1180");
        set(root, R.id.merchant_name, "Hotel Residency");
        root.findViewById(R.id.spent_from_parent).performClick();
        answer(a, UserAccountSelectionActivity_.class, s -> tapRow(s, 0));
        assertEquals("Cash", text(root, R.id.spent_from_text));

        root.findViewById(R.id.state_of_expense).performClick();
        answer(a, DropDownSelectionActivity_.class, s -> tapRow(s, 0));
        root.findViewById(R.id.gst_type).performClick();
        answer(a, DropDownSelectionActivity_.class, s -> tapRow(s, 1));
        root.findViewById(R.id.gst_rate).performClick();
        answer(a, DropDownSelectionActivity_.class, s -> tapRow(s, 2));
        assertEquals("180.00", text(root, R.id.taxable_amount));

        ViewGroup form = root.findViewById(R.id.rootView);
        assertEquals(List.of("Project Code", "Client"), fieldLabels(form));
        ((EditText) field(form, "Project Code").findViewById(R.id.custom_field_text)).setText("PRJ-9");
        field(form, "Client").findViewById(R.id.custom_field_text_click).performClick();
        answer(a, DropDownOptionSelectionActivity_.class, s -> tapRow(s, 0));
        assertEquals(List.of("Project Code", "Client", "PO Number"), fieldLabels(form));
        ((EditText) field(form, "PO Number").findViewById(R.id.custom_field_text)).setText("PO-77");

        root.findViewById(R.id.receipt_parent).performClick();
        answer(a, ReceiptsActivity_.class, s -> tapRow(s, 0));

        click(a, R.id.save);
        waitFor(a::isFinishing);
        assertTrue(EltezaApplication.userExpenseLoading);
        synchronized (backend.store) {
            JsonObject e = backend.store.expenses.get(backend.store.expenses.size() - 1);
            assertEquals("Hotel", e.getAsJsonObject("category").get("name").getAsString());
            assertEquals("1180.00", e.getAsJsonObject("amount").get("value").getAsString());
            assertEquals("Hotel Residency", e.get("merchant_name").getAsString());
            assertEquals(day.toString(), e.get("date").getAsString());
            assertEquals(21, e.getAsJsonObject("spent_from").get("id").getAsInt());
            assertEquals(backend.store.receipts.get(0).getAsJsonObject("image"), e.getAsJsonArray("receipts").get(0));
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
            waitFor(() -> lv.getAdapter().getCount() == 1);
            tapRow(s, 0);
            waitFor(() -> second.getText().toString().startsWith("Whitefield"));
            settle();
            s.findViewById(R.id.saveButton).performClick();
        });
        assertEquals("15.73", text(root, R.id.new_expense_distance));
        assertEquals("\u20b9125.84 @ 8.0 per KM", text(root, R.id.amount));
        set(root, R.id.note, "Site visit");
        click(a, R.id.save);
        waitFor(a::isFinishing);
        synchronized (backend.store) {
            JsonObject e = backend.store.expenses.get(backend.store.expenses.size() - 1);
            assertEquals(3, e.get("type").getAsInt());
            assertEquals(15.73, e.get("distance_value").getAsDouble(), 0);
            assertEquals("125.84", e.getAsJsonObject("amount").get("value").getAsString());
            assertEquals("Car", e.getAsJsonObject("selected_vehicle_rate").get("vehicle_name").getAsString());
            assertEquals("Whitefield", e.getAsJsonArray("locations").get(1).getAsJsonObject().get("name").getAsString());
        }
    }
}
