/*
 * Per-diem expense form built on CreateExpenseBaseFragment. The user picks a per-diem item in
 * PerDiemSelectionActivity_ and types a quantity; computeAmount then shows rate times quantity
 * with the currency symbol. selectedPerdiem is shared state: the selection result sets it, and
 * both computeAmount and onSend read it. onSend assembles an ApiExpenseBodyApi from the filled
 * fields, the inherited selections and the custom fields, and sends it to the new-expense API. The
 * outcome returns through the bus events onCreateSuccess and onCreateFailure.
 */
package io.elteza.finlyapp.fragment.createExpense;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.PerDiemSelectionActivity_;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.util.Calendar;

public class CreatePerDiemExpenseFragment extends CreateExpenseBaseFragment {

    @ViewById(R.id.perdiem_amount)
    TextView tvAmount;

    @ViewById(R.id.new_expense_perdiem)
    TextView tvPerDiem;

    @ViewById(R.id.quantity)
    EditText etQuantity;

    /**
     * Chosen per-diem item; it stays null until a selection returns RESULT_OK with an item, and it
     * drives both the shown amount and the per-diem id sent.
     */
    ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration selectedPerdiem;
    Amount.Currency selectedCurrency;

    @AfterViews
    @Override
    public void afterViews() {
        super.afterViews();

        // The focus change runs on a Handler 100 ms after afterViews. It moves focus from the note
        // to the amount and asks the input method to show the keyboard.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                etNote.clearFocus();
                tvAmount.requestFocus();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(tvAmount, InputMethodManager.SHOW_IMPLICIT);
                // The window is switched to an always-visible soft keyboard only when the focus
                // request succeeds.
                if(tvAmount.requestFocus())
                    getActivity().getWindow().
                            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }, 100);

    }

    @Override
    protected void loadConfiguration() {
        //custom fields
        customFieldHelper.loadFieldsConfiguration(expenseConfiguration.getCustomFieldsConfiguration().getPerDiemExpenseConfiguration(), null);
    }

    @Click(R.id.new_expense_perdiem)
    public void onPerDiemSelection() {
        // The current selection is passed along with the configuration; the pick comes back in
        // onPerDiemSelectionResult under RequestCode.PERDIEM_SELECTION as the selectedPerdiem
        // extra.
        PerDiemSelectionActivity_.intent(this)
                .configuration(expenseConfiguration.getPerDiemConfiguration())
                .selectedConfiguration(selectedPerdiem)
                .startForResult(RequestCode.PERDIEM_SELECTION);
    }

    @OnActivityResult(RequestCode.PERDIEM_SELECTION)
    public void onPerDiemSelectionResult(int resultcode, @OnActivityResult.Extra("selectedPerdiem") ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration selectedPerdiem) {
        // A cancelled pick returns early, keeping the previous selection, label and amount.
        if (resultcode != Activity.RESULT_OK) {
            return;
        }
        // RESULT_OK with no item clears the selection and resets the label, and computeAmount then
        // falls back to ₹0.
        this.selectedPerdiem = selectedPerdiem;
        if (selectedPerdiem != null) {
            tvPerDiem.setText(selectedPerdiem.getName());
        } else {
            tvPerDiem.setText("Select a PerDiem");
        }
        computeAmount();
    }

    @TextChange(R.id.quantity)
    public void computeAmount() {
        // Example: quantity 2.5 with a rate of 400 gives 2.5 * 400 = 1000, formatted by
        // Utils.getStringFromDouble and shown as symbol + that + " @ " + symbol + "400.0 / Item",
        // since the double rate is appended as is. An empty quantity, no selection or unparseable
        // text shows ₹0.
        if (!Validator.isEditTextEmpty(etQuantity) && selectedPerdiem != null) {
            float quantity;
            try {
                quantity = Float.parseFloat(etQuantity.getText().toString());
            } catch (NumberFormatException e) {
                tvAmount.setText("₹0");
                return;
            }
            double rate = selectedPerdiem.getRate().getValueAsDouble();
            tvAmount.setText(selectedPerdiem.getRate().getCurrency().getSymbol() + Utils.getStringFromDouble(quantity * rate) + " @ " + selectedPerdiem.getRate().getCurrency().getSymbol() + rate + " / Item");
        } else {
            tvAmount.setText("₹0");
        }
    }

    @Override
    public void onSend() {
        ApiExpenseBodyApi apiExpense = new ApiExpenseBodyApi();

        // The form is rejected only when all six inputs are blank; filling any one of them lets
        // the send go ahead.
        if (Validator.isEditTextEmpty(etQuantity)
                && Validator.isEditTextEmpty(etNote)
                && selectedCategory == null
                && uriReceipt == null && attachedReceipt == null && selectedPerdiem == null) {
            showError("Please fill in the required details before submitting the expense");
            return;
        }

        // The amount sent is rate times quantity, the number tvAmount shows.
        if (!Validator.isEditTextEmpty(etQuantity) && selectedPerdiem != null) {
            // The amount is included only when both a quantity and a per-diem item are present;
            // otherwise the body carries no amount.
            apiExpense.setAmount(Utils.getStringFromDouble(Float.parseFloat(etQuantity.getText().toString()) * selectedPerdiem.getRate().getValueAsDouble()));
        }
        if (!Validator.isEditTextEmpty(etNote)) {
            apiExpense.setNote(etNote.getText().toString());
        }
        if(!Validator.isEditTextEmpty(etQuantity)){
            apiExpense.setQuantity(etQuantity.getText().toString());
        }

        if(selectedPerdiem != null) {
            apiExpense.setPerDiemId("" + selectedPerdiem.getId());
        }
        if (selectedCategory != null) {
            apiExpense.setCategory_id(String.valueOf(selectedCategory.getId()));
        }
        if (selectedDate != null) {
            // Calendar months start at 0, hence the +1 (MONTH 2 is sent as 3); month and day are
            // not zero-padded.
            apiExpense.setDate(selectedDate.get(Calendar.YEAR) + "-" + (selectedDate.get(Calendar.MONTH) + 1) + "-" + selectedDate.get(Calendar.DATE));
        }

        // A newly picked receipt image takes precedence over an attached receipt, so at most one
        // of the two goes into the body.
        if (uriReceipt != null) {
            apiExpense.setReceipt(uriReceipt);
        } else if (attachedReceipt != null) {
            apiExpense.setReceiptId(String.valueOf(attachedReceipt.getId()));
        }

        if (report != null) {
            apiExpense.setReportId(String.valueOf(report.getId()));
        }

        //helper to fetch custom fields
        apiExpense.setCustomFields(customFieldHelper.getCustomFieldsMap());
        if (selectedSpentFromAccount != null) {
            apiExpense.setSpentFromId(String.valueOf(selectedSpentFromAccount.getId()));
        }

        // expense type code for per diem
        apiExpense.setType(5);
        Request request = new Request(getApi());
        // request is inherited; its response arrives as one of the ApiNewExpense events handled
        // below.
        request.setShowFullScreenLoading(true);
        request.setBody(apiExpense);
        request(request);
    }

    private ApiInterface getApi() {
        return API.NEW_EXPENSE;
    }

    @Override
    @Subscribe
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent result) {
        Toast.makeText(getContext(), "New Expense Added", Toast.LENGTH_LONG).show();
        // Sets the application-wide userExpenseLoading flag and this fragment's expenseCreated
        // flag before the activity closes.
        EltezaApplication.userExpenseLoading = true;
        expenseCreated = true;
        Intent intent = new Intent();
        intent.putExtra("expenseCreated", true);
        // The instanceof test is also false for null, so the report extra is added only when the
        // response data is a Report.
        if(result.getData() != null && result.getData() instanceof Report)
            intent.putExtra("report", (Report)result.getData());
        // The host activity finishes with RESULT_OK and an expenseCreated extra set to true for
        // whichever screen started it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    @Subscribe
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent result) {
        // Failure only shows a toast; the form stays open with its input, so onSend can run again.
        Toast.makeText(getActivity(), "Error creating expense", Toast.LENGTH_SHORT).show();
    }
}
