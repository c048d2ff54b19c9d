/*
 * Shows and edits a per-diem expense: it fills the name, rate and quantity views, lets the user
 * change the per-diem item and quantity through activities started for a result, recomputes the
 * amount as quantity times rate, and submits an update body. Opening the per-diem picker needs the
 * expense configuration; when none is cached, a request is sent and the success event handler
 * opens the picker instead. The handlers share the base fragment's expense with selectedPerdiem
 * and expenseConfiguration, so each recalculation uses whatever the last picker or quantity result
 * left there.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseConfiguration;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.activity.EditTextDialogActivity_;
import io.elteza.finlyapp.activity.PerDiemSelectionActivity_;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

public class ExpenseDetailsPerDiemFragment extends ExpenseDetailsBaseFragment {

    TextView tvMerchant, tvRate, tvQuantity;

    ImageView ivMerchant, ivQuantity;

    ViewGroup vgMerchantParent, vgQuantityParent;

    /**
     * Null until a configuration success event delivers one; onMerchantClick checks it to choose
     * between opening the picker and fetching.
     */
    ExpenseConfiguration expenseConfiguration = null;

    /**
     * Stays null until the picker returns RESULT_OK; while null, quantity changes use the
     * expense's own rate and submit omits the per-diem id.
     */
    ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration selectedPerdiem = null;

    public ExpenseDetailsPerDiemFragment() {
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadText(tvMerchant, expense.getPerDiemName());
        // The rate is shown with a rupee sign prefix, e.g. "Rate Per Item: ₹400.0".
        loadText(tvRate, "Rate Per Item: \u20B9" + expense.getPerDiemRate());
        loadText(tvQuantity, "" + expense.getPerDiemQuantity());
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);

        // In read-only mode the edit icons disappear and the rows stop responding to clicks.
        ivQuantity.setVisibility(editable ? View.VISIBLE : View.GONE);
        tvQuantity.setClickable(editable);

        ivMerchant.setVisibility(editable ? View.VISIBLE : View.GONE);
        vgMerchantParent.setClickable(editable);

    }

    public void onMerchantClick() {
        // On the first click the configuration is fetched, and the picker opens from
        // onExpenseConfigurationLoadSuccess rather than here.
        if (expenseConfiguration != null) {
            PerDiemSelectionActivity_.intent(this).configuration(expenseConfiguration.getPerDiemConfiguration()).selectedConfiguration(selectedPerdiem).startForResult(RequestCode.PERDIEM_SELECTION);
        } else {
            loadExpenseConfiguration();
        }
    }

    public void onQuantityClick() {
        String currentText = null;
        // The dialog gets the current quantity to prefill, or null when the field is empty.
        if (!Validator.isEditTextEmpty(tvQuantity)) {
            currentText = tvQuantity.getText().toString();
        }
        // The decimal flag lets fractional quantities such as 2.5 be entered.
        EditTextDialogActivity_.intent(this).title("Quantity").inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).value(currentText).startForResult(RequestCode.QUANTITY);

    }

    public void loadExpenseConfiguration() {
        Request req = new Request(API.EXPENSE_CONFIGURATION);
        req.setShowFullScreenLoading(true);
        request(req);
    }

    @Subscribe
    public void onExpenseConfigurationLoadSuccess(ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent event) {
        // A null result shows a toast and leaves the cache null, so the next click requests the
        // configuration again.
        expenseConfiguration = (ExpenseConfiguration) event.getData();
        if (expenseConfiguration != null) {
            PerDiemSelectionActivity_.intent(this).configuration(expenseConfiguration.getPerDiemConfiguration()).selectedConfiguration(selectedPerdiem).startForResult(RequestCode.PERDIEM_SELECTION);
        } else {
            Toast.makeText(getContext(), "Error loading configuration", Toast.LENGTH_SHORT).show();
        }
    }

    public void onPerDiemSelectionResult(int resultCode, ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration perdiemitem) {
        // Any result other than RESULT_OK leaves the selection and views unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        selectedPerdiem = perdiemitem;
        if (selectedPerdiem != null) {
            String.valueOf(selectedPerdiem.getId());
            loadText(tvMerchant, selectedPerdiem.getName());
            loadText(tvRate, "Rate Per Item: \u20B9" + selectedPerdiem.getRate().getValue());

            // The stored quantity is multiplied by the new item's rate, e.g. 3 × 250.0 = 750.0,
            // and the amount view is refreshed.
            expense.getAmount().setValue(Utils.getStringFromDouble(Float.valueOf(expense.getPerDiemQuantity()) * selectedPerdiem.getRate().getValueAsDouble()));
            loadAmount(tvAmount, expense.getAmount());
        }

    }

    void onQuantityResult(String quantity, int resultCode) {
        // An emptied field comes back as "nil", which keeps the quantity shown.
        if (resultCode != Activity.RESULT_OK || "nil".equals(quantity)) {
            return;
        }

        // Float.valueOf parses the dialog text, so "2.5" is stored as 2.5f.
        expense.setPerDiemQuantity(Float.valueOf(quantity));
        // Recompute with the new quantity against the current per-diem rate (the expense's own until
        // another is picked), e.g. 2.5 × 400.0 = 1000.0.
        expense.getAmount().setValue(Utils.getStringFromDouble(Float.valueOf(quantity) * (selectedPerdiem != null ? selectedPerdiem.getRate().getValueAsDouble() : expense.getPerDiemRate())));
        loadAmount(tvAmount, expense.getAmount());

        // The quantity is redisplayed from the stored float, so an entry of "2" shows as "2.0".
        loadText(tvQuantity, "" + expense.getPerDiemQuantity());

    }

    /**
     * Builds the update body from the expense as it currently stands, including values changed in
     * this fragment.
     */
    public void onSubmitButtonClick() {
        ApiExpenseBodyApi expenseAPi = new ApiExpenseBodyApi();
        expenseAPi.setSpentFromId("" + expense.getUserAccount().getId());
        expenseAPi.setNote(expense.getNote());
        expenseAPi.setCategory_id(String.valueOf(selectedCategory.getId()));
        HashMap custom = new HashMap<>();
        for (int i = 0; i < expense.getCustomFields().size(); i++) {
            CustomField field = expense.getCustomFields().get(i);
            // Fields with a text value send that text, keyed by the field id as a string; all
            // others send their dropdown's id.
            if (field.getTextValue() != null) {
                custom.put("" + field.getId(), field.getTextValue().getValue());
            } else {
                custom.put("" + field.getId(), field.fieldDropDown.getId());
            }
        }

        expenseAPi.setCustomFields(custom);
        expenseAPi.setQuantity("" + expense.getPerDiemQuantity());
        // A per-diem id is sent only when one was picked in the selection activity; otherwise the
        // body carries just the quantity.
        if (selectedPerdiem != null) {
            expenseAPi.setPerDiemId("" + selectedPerdiem.getId());
        }

        requestUpdateExpense(expenseAPi);
    }

}
