/*
 * Form for a distance expense measured by odometer readings, built on the shared create-expense
 * fragment. Typing start and end readings recomputes the distance, and each distance change
 * recomputes the shown amount from the chosen vehicle rate. Start and end reading photos are
 * picked from the receipt list and shown in their own image views, while the base receipt image is
 * never loaded. onSend validates the form, fills an expense body from these fields and the base
 * state, and posts it with a full-screen loader; the success and failure events then finish the
 * screen or show an error.
 */
package io.elteza.finlyapp.fragment.createExpense;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.activity.DataControllerActivity;
import io.elteza.finlyapp.activity.ReceiptsActivity_;
import io.elteza.finlyapp.activity.VehicleRateSelectionActivity_;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@EFragment(R.layout.fragment_create_distance_odometer_expense)
public class CreateOdometerExpenseFragment extends CreateExpenseBaseFragment {

    @ViewById
    TextView tvVehicleRateSelection;
    @ViewById
    EditText etStartReading, etEndReading, etDistance, etAmount;
    @ViewById
    ImageView ivStartReading, ivEndReading;

    /**
     * Set through setParentFragment; it must be set before the distance selector is clicked.
     */
    CreateDistanceExpenseParentFragment parentFragment;
    ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration selectedVehicleRate;

    /**
     * Photos of the start and end readings, kept apart from the base receipt fields and sent by
     * id.
     */
    Receipt attachedStartReceipt, attachedEndReceipt;
    static final int EXTRA_START_RECEIPT = 1, EXTRA_END_RECEIPT = 2;
    static final String EXTRA_RECEIPT_TYPE = "start_receipt";

    public void setParentFragment(CreateDistanceExpenseParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Click(R.id.tvVehicleRateSelection)
    public void onVehicleRateSelection() {
        // Lists the vehicle types from the distance configuration, so expenseConfiguration must
        // already be present.
        VehicleRateSelectionActivity_.intent(this).vehicleRates(expenseConfiguration.getDistanceConfiguration()
                .getVehicleTypeItems())
                .selectedVehicleRate(selectedVehicleRate)
                .startForResult(RequestCode.VEHICLE_RATE_SELECTION);
    }

    @OnActivityResult(RequestCode.VEHICLE_RATE_SELECTION)
    public void onVehicleRateSelectionResult(int resultCode,
                                             @OnActivityResult.Extra ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration vehicleType) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A null selection resets the label to its prompt. Either way the amount is recomputed
        // with the new rate, and the label reads name, " | ", the rate text and " per KM".
        selectedVehicleRate = vehicleType;
        if (selectedVehicleRate != null) {
            tvVehicleRateSelection.setText(selectedVehicleRate.getName()
                    + " | " + selectedVehicleRate.getRate().getString() + " per KM");
        } else {
            tvVehicleRateSelection.setText("Select Vehicle Rate");
        }
        computeAmount();
    }

    /**
     * Runs after every change to the distance field, including the setText calls in
     * updateDistance. The distance text must parse as a float, and the product is shown to two
     * decimals: distance 12.5 and rate 8.0 give "₹100.00 @ 8.0 per KM". A missing distance or rate
     * shows a zero amount.
     */
    @AfterTextChange(R.id.etDistance)
    public void computeAmount() {
        if (!Validator.isEditTextEmpty(etDistance) &&
                selectedVehicleRate != null) {
            float distance = Float.parseFloat(etDistance.getText().toString());
            double rate = selectedVehicleRate.getRate().getValueAsDouble();
            String amountText = "\u20b9" + String.format(Locale.ENGLISH, "%.2f", distance * rate)
                    + " @ " + rate + " per KM";
            etAmount.setText(amountText);
        } else {
            etAmount.setText("\u20b90 INR");
        }
    }

    @AfterTextChange(R.id.etStartReading)
    public void onStartReadingChanged() {
        updateDistance();
    }

    @AfterTextChange(R.id.etEndReading)
    public void onEndReadingChanged() {
        updateDistance();
    }

    /**
     * Distance is end minus start, as whole numbers: start 1200 and end 1350 give 150, and an end
     * below the start gives a negative value. Both fields must hold integers, and if either is
     * empty the distance is cleared.
     */
    public void updateDistance() {
        if (!Validator.isEditTextEmpty(etStartReading) && !Validator.isEditTextEmpty(etEndReading)) {
            int startReading = Integer.parseInt(etStartReading.getText().toString());
            int endReading = Integer.parseInt(etEndReading.getText().toString());
            int diff = endReading - startReading;
            etDistance.setText(String.valueOf(diff));
        } else {
            etDistance.setText("");
        }
        computeAmount();
    }

    /**
     * Loads the distance-expense custom fields into the helper that the base afterViews created
     * just before calling this.
     */
    @Override
    protected void loadConfiguration() {
        customFieldHelper.loadFieldsConfiguration(expenseConfiguration.getCustomFieldsConfiguration()
                .getDistanceExpenseConfiguration(), null);
    }


    @Override
    public void onSend() {
        ApiExpenseBodyApi body = new ApiExpenseBodyApi();
        // Rejects a form that has no readings, note, category or receipt at all.
        if (Validator.isEditTextEmpty(etStartReading) && Validator.isEditTextEmpty(etEndReading) &&
                Validator.isEditTextEmpty(etNote) && selectedCategory == null &&
                uriReceipt == null && attachedReceipt == null) {
            showError("Please fill in the required details before submitting the expense");
            return;
        }
        // At least one reading must be filled, so a start reading or an end reading alone passes
        // this check.
        if (Validator.isEditTextEmpty(etStartReading) && Validator.isEditTextEmpty(etEndReading)) {
            showError("Please fill in start reading to create the expense");
            return;
        }
        // The distance type here and the expense type set below are fixed for this form.
        body.setDistanceType("2");
        if (!Validator.isEditTextEmpty(etStartReading)) {
            body.setOdometerStartReading(etStartReading.getText().toString());
        }
        if (!Validator.isEditTextEmpty(etEndReading)) {
            body.setOdometerEndReading(etEndReading.getText().toString());
        }
        // Reading photos are sent by receipt id only.
        if (attachedStartReceipt != null) {
            body.setOdometerStartReceipt(String.valueOf(attachedStartReceipt.getId()));
        }
        if (attachedEndReceipt != null) {
            body.setOdometerEndReceipt(String.valueOf(attachedEndReceipt.getId()));
        }
        if (selectedVehicleRate != null) {
            body.setVehicleRateId(selectedVehicleRate.getId() + "");
        }
        if (!Validator.isEditTextEmpty(etNote)) {
            body.setNote(etNote.getText().toString());
        }
        if (selectedCategory != null) {
            body.setCategory_id(String.valueOf(selectedCategory.getId()));
        }
        if (selectedDate != null) {
            // Calendar months are zero-based, hence the +1, and parts are not zero-padded, so day
            // 5 of month index 2 gives year-3-5.
            body.setDate(selectedDate.get(Calendar.YEAR) + "-" + (selectedDate.get(Calendar.MONTH) + 1)
                    + "-" + selectedDate.get(Calendar.DAY_OF_MONTH));
        }
        // A captured image URI is sent as the receipt itself and takes precedence over an attached
        // receipt's id.
        if (uriReceipt != null) {
            body.setReceipt(uriReceipt);
        } else if (attachedReceipt != null) {
            body.setReceiptId(String.valueOf(attachedReceipt.getId()));
        }
        if (report != null) {
            body.setReportId(String.valueOf(report.getId()));
        }
        if (selectedSpentFromAccount != null) {
            body.setSpentFromId(String.valueOf(selectedSpentFromAccount.getId()));
        }
        body.setCustomFields(customFieldHelper.getCustomFieldsMap());
        body.setType(3);
        Request request = new Request(getApi());
        request.setShowFullScreenLoading(true);
        request.setBody(body);
        request(request);
    }

    private ApiInterface getApi() {
        return API.NEW_EXPENSE;
    }

    /**
     * Same steps as the base handler: it sets expenseCreated for onDestroy, returns RESULT_OK with
     * the report when the data is one, and finishes the activity.
     */
    @Override
    @Subscribe
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
        Toast.makeText(getContext(), "New Expense Added", Toast.LENGTH_LONG).show();
        EltezaApplication.userExpenseLoading = true;
        expenseCreated = true;
        Intent intent = new Intent();
        intent.putExtra(EXPENSE_CREATED, true);
        if (event.getData() != null && event.getData() instanceof Report) {
            intent.putExtra(REPORT, (Report) event.getData());
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    @Subscribe
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
        Toast.makeText(getActivity(), "Error creating expense", Toast.LENGTH_SHORT).show();
    }

    @Click
    public void onDistanceSelected() {
        // Delegates to the parent fragment, so setParentFragment must have been called first.
        parentFragment.onDistanceSelected();
    }

    @Click
    public void onStartReceiptClicked() {
        // Both attached reading receipts are excluded from the picker, so one receipt cannot fill
        // both slots.
        ArrayList<Integer> receiptIds = new ArrayList<>();
        if (attachedStartReceipt != null) {
            receiptIds.add(attachedStartReceipt.getId());
        }
        if (attachedEndReceipt != null) {
            receiptIds.add(attachedEndReceipt.getId());
        }
        // With no start photo yet, opens the picker directly. Otherwise the image dialog gets
        // replace and remove request codes, so its outcome reaches onStartReadingResult or
        // onRequestRemoveCurrentReceiptStart.
        if (attachedStartReceipt == null) {
            ReceiptsActivity_.intent(this).requireResult(true).receiptsToIgnore(receiptIds).startForResult(RequestCode.START_READING_RECEIPT);
        } else {
            Intent intent = new Intent();
            intent.putExtra("replaceRequestCode", RequestCode.START_READING_RECEIPT);
            intent.putExtra("removeRequestCode", RequestCode.DISTANCE_REQUEST_REMOVE_RECEIPT_START);
            intent.putExtra("receiptsToIgnore", receiptIds);
            Utils.getImageDialog((DataControllerActivity) getActivity(), intent);
        }
    }

    @OnActivityResult(RequestCode.START_READING_RECEIPT)
    public void onStartReadingResult(@OnActivityResult.Extra Receipt receipt,
                                     int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A null receipt clears the start photo, and the remove handler relies on this.
        attachedStartReceipt = receipt;
        if (attachedStartReceipt != null) {
            String thumb = attachedStartReceipt.getImage().getThumb();
            TlsUtils.picassoWith(EltezaApplication.instance).cancelRequest(ivStartReading);
            TlsUtils.picassoWith(EltezaApplication.instance).load(thumb).into(ivStartReading);
        } else {
            ivStartReading.setImageBitmap(null);
        }

    }

    /**
     * Empty, so base calls to loadReceipt neither touch the receipt image nor copy a receipt note
     * into the note field.
     */
    @Override
    public void loadReceipt() {
    }

    /**
     * Mirrors the start-photo flow for the end photo, using its own request codes.
     */
    @Click
    public void onEndReceiptClicked() {
        ArrayList<Integer> receiptIds = new ArrayList<>();
        if (attachedStartReceipt != null) {
            receiptIds.add(attachedStartReceipt.getId());
        }
        if (attachedEndReceipt != null) {
            receiptIds.add(attachedEndReceipt.getId());
        }
        if (attachedEndReceipt == null) {
            ReceiptsActivity_.intent(this).requireResult(true).receiptsToIgnore(receiptIds).startForResult(RequestCode.END_READING_RECEIPT);
        } else {
            Intent intent = new Intent();
            intent.putExtra("replaceRequestCode", RequestCode.END_READING_RECEIPT);
            intent.putExtra("removeRequestCode", RequestCode.DISTANCE_REQUEST_REMOVE_RECEIPT_END);
            intent.putExtra("receiptsToIgnore", receiptIds);
            Utils.getImageDialog((DataControllerActivity) getActivity(), intent);
        }
    }

    @OnActivityResult(RequestCode.END_READING_RECEIPT)
    public void onEndReadingResult(@OnActivityResult.Extra Receipt receipt,
                                   int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A null receipt clears the end photo, and the remove handler relies on this.
        attachedEndReceipt = receipt;
        if (attachedEndReceipt != null) {
            String thumb = attachedEndReceipt.getImage().getThumb();
            TlsUtils.picassoWith(EltezaApplication.instance).cancelRequest(ivEndReading);
            TlsUtils.picassoWith(EltezaApplication.instance).load(thumb).into(ivEndReading);
        } else {
            ivEndReading.setImageBitmap(null);
        }
    }

    @OnActivityResult(RequestCode.DISTANCE_REQUEST_REMOVE_RECEIPT_START)
    public void onRequestRemoveCurrentReceiptStart(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Removal reuses the result handler with a null receipt to clear the start photo.
        onStartReadingResult(null, resultCode);
    }

    @OnActivityResult(RequestCode.DISTANCE_REQUEST_REMOVE_RECEIPT_END)
    public void onRequestRemoveCurrentReceiptEnd(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Removal reuses the result handler with a null receipt to clear the end photo.
        onEndReadingResult(null, resultCode);
    }
}
