package io.elteza.finlyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import io.elteza.finlyapp.activity.ExpenseDetailActivity_;
import io.elteza.finlyapp.activity.ReceiptsActivity_;
import io.elteza.finlyapp.application.EltezaApplication;

public class ExpenseDetailTest extends ExpenseTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cashExpenseShowsAndEditsGoOut() {
        ListView list = openExpensesTab();
        ExpenseDetailActivity_ d = openDetail(list, 100);
        View root = d.findViewById(R.id.container);
        assertEquals("Cafe Madras", text(root, R.id.expense_detail_merchant_text));
        assertEquals("Meals", text(root, R.id.expense_detail_category_text));
        assertEquals("\u20b9450.00 INR", text(root, R.id.item_expense_amount));
        ViewGroup fields = root.findViewById(R.id.customFieldsRootView);
        assertEquals("PRJ-7", text(fields.getChildAt(0), R.id.custom_field_text_field));

        root.findViewById(R.id.expense_detail_merchant_parent).performClick();
        typeInDialog(d, "Cafe Coffee Day");
        fields.getChildAt(0).findViewById(R.id.custom_field_text_field).performClick();
        typeInDialog(d, "PRJ-8");
        assertEquals("PRJ-8", text(fields.getChildAt(0), R.id.custom_field_text_field));
        root.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "Cafe Coffee Day".equals(stored(100).get("merchant_name").getAsString()));
        assertEquals("PRJ-8", stored(100).getAsJsonObject("_cf").get("11").getAsString());
        assertEquals("121", stored(100).getAsJsonObject("_cf").get("12").getAsString());
        assertTrue(EltezaApplication.userExpenseLoading);

        // attach a receipt from the picker, open it full screen, remove it
        org.robolectric.shadows.ShadowToast.reset();
        root.findViewById(R.id.expense_bill_edit).performClick();
        answer(d, ReceiptsActivity_.class, s -> tapRow(s, 0));
        waitFor(() -> "Expense is updated".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        String image = stored(100).getAsJsonArray("receipts").get(0).getAsJsonObject().get("original").getAsString();
        root = d.findViewById(R.id.container);
        root.findViewById(R.id.expense_bill).performClick();
        android.content.Intent full = waitForStart(d, io.elteza.finlyapp.activity.FullscreenImageActivity_.class);
        assertEquals(image, ((io.elteza.finlyapp.models.Image) full.getSerializableExtra("image")).getOriginal());
        assertTrue(!launch(io.elteza.finlyapp.activity.FullscreenImageActivity_.class, full).get().isFinishing());
        root.findViewById(R.id.expense_bill_edit).performClick();
        chooseInDialog("Remove current receipt");
        waitFor(() -> stored(100).getAsJsonArray("receipts").size() == 0);
    }
}
