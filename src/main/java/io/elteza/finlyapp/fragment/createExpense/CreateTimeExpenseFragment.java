/*
 * Time-based expense form on CreateExpenseBaseFragment: afterViews shows an amount worked out from
 * the entered hours and the configured hourly rate. onSend builds an ApiExpenseBodyApi from
 * whichever fields are filled and posts it through the new-expense endpoint, with the outcome
 * coming back as bus events. On success it marks expenses for reload, returns the result to the
 * calling activity and closes it; on failure it only shows a toast.
 */
package io.elteza.finlyapp.fragment.createExpense;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.Validator;

import java.util.Calendar;
import java.util.Locale;

public class CreateTimeExpenseFragment extends CreateExpenseBaseFragment {

    MaterialEditText etTime;
    EditText etAmount;

    @Override
    public void afterViews() {
        super.afterViews();
        onUpdateTime();
    }

    @Override
    protected void loadConfiguration() {
       // Loads the custom-field setup for time expenses; expenseConfiguration must be non-null
       // here.
       customFieldHelper.loadFieldsConfiguration(expenseConfiguration.getCustomFieldsConfiguration().getTimeExpenseConfiguration(), null);
    }

    @Override
    public void onSend() {

        ApiExpenseBodyApi api = new ApiExpenseBodyApi();

        // The submission is rejected only when all five inputs are empty. Any single filled one
        // lets the request through. The spent-from account and report are not part of this check.
        if (Validator.isEditTextEmpty(etTime) &&
                Validator.isEditTextEmpty(etNote) &&
                selectedCategory == null &&
                uriReceipt == null &&
                attachedReceipt == null) {
            showError("Please fill in the required details before submitting the expense");
            return;
        }

        // Only filled inputs are copied into the body, so empty ones are left unset rather than
        // sent as empty strings.
        if (!Validator.isEditTextEmpty(etTime)) {
            api.setTime(etTime.getText().toString());
        }
        if (!Validator.isEditTextEmpty(etNote)) {
            api.setNote(etNote.getText().toString());
        }
        if (selectedCategory != null) {
            api.setCategory_id(String.valueOf(selectedCategory.getId()));
        }
        if (selectedDate != null) {
            // Calendar.MONTH is zero-based, hence the +1; there is no zero padding, so month index
            // 2 and day 5 become "…-3-5".
            api.setDate(selectedDate.get(Calendar.YEAR) + "-" + (selectedDate.get(Calendar.MONTH) + 1) + "-" + selectedDate.get(Calendar.DAY_OF_MONTH));
        }
        // A newly picked receipt URI takes precedence; the existing receipt id is sent only when
        // no new image was chosen.
        if (uriReceipt != null) {
            api.setReceipt(uriReceipt);
        } else if (attachedReceipt != null) {
            api.setReceiptId(String.valueOf(attachedReceipt.getId()));
        }
        if (report != null) {
            api.setReportId(String.valueOf(report.getId()));
        }
        if (selectedSpentFromAccount != null) {
            api.setSpentFromId(String.valueOf(selectedSpentFromAccount.getId()));
        }
        api.setCustomFields(customFieldHelper.getCustomFieldsMap());
        // Time expense type
        api.setType(4);

        Request request = new Request(getApi());
        // The request goes through the base request method; its outcome arrives later as
        // onCreateSuccess or onCreateFailure.
        request.setShowFullScreenLoading(true);
        request.setBody(api);
        request(request);
    }

    /* Events */
    void onUpdateTime() {
        // Without a configured rate the method returns early and etAmount keeps its current text.
        if (expenseConfiguration.getTimeConfiguration().getRate() == null) {
            return;
        }

        double ratePerHour = expenseConfiguration.getTimeConfiguration().getRate().getValueAsDouble();
        double time = 0;
        if (!Validator.isEditTextEmpty(etTime)) {
            try {
                // Text that does not parse counts as 0 hours. Example: "2.5" with a rate of 100.0
                // gives 250.0, shown as "₹250.00 @ 100.0 per hour".
                time = Float.parseFloat(etTime.getText().toString());
            } catch (NumberFormatException e) {
                time = 0;
            }
        }
        double total = time * ratePerHour;
        String totalText = "\u20B9" + String.format(Locale.ENGLISH, "%.2f", total) + " @ " + ratePerHour + " per hour";
        etAmount.setText(totalText);
    }


    /* Network Functions */
    private ApiInterface getApi() {
        return API.NEW_EXPENSE;
    }

    @Subscribe
    @Override
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
        Toast.makeText(getContext(), "New Expense Added", Toast.LENGTH_LONG).show();
        // A static flag on the application class, visible to every screen of the app, marking that
        // expense data needs loading again.
        EltezaApplication.userExpenseLoading = true;
        expenseCreated = true;

        Intent intent = new Intent();
        intent.putExtra("expenseCreated", true);
        // The report extra is added only when the event carries a Report; instanceof is already
        // false for null.
        if (event.getData() != null && event.getData() instanceof Report) {
            Report report = (Report) event.getData();
            intent.putExtra("report", report);
        }
        // The caller receives RESULT_OK with expenseCreated=true, and then this activity finishes.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Subscribe
    @Override
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
        // On failure the form stays open with its input kept, so the user can send again.
        Toast.makeText(getActivity(), "Error creating expense", Toast.LENGTH_SHORT).show();
    }

}
