/*
 * Shows and edits an odometer-based distance expense: the travelled distance, start and end meter
 * readings, a receipt photo for each reading, and the chosen vehicle rate. Taps open dialogs or
 * pickers through AndroidAnnotations intent builders, and each result comes back to an
 * @OnActivityResult handler that is chosen by its request code. Readings and the vehicle rate
 * change only the in-memory expense until Save sends them. Attaching or removing a receipt sends
 * an update at once through requestUpdateExpense, which tags every body with the distance type.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.activity.DataControllerActivity;
import io.elteza.finlyapp.activity.EditTextDialogActivity_;
import io.elteza.finlyapp.activity.FullscreenImageActivity_;
import io.elteza.finlyapp.activity.ReceiptsActivity_;
import io.elteza.finlyapp.activity.VehicleRateSelectionActivity_;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Image;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.util.ArrayList;
import java.util.HashMap;

@EFragment
public class ExpenseDetailsDistanceOdometerFragment extends ExpenseDetailsBaseFragment{

    /**
     * Each request code routes one activity result to one handler below, so the values must stay
     * distinct within this fragment.
     */
    private static final int DIALOG_REQUEST_CODE_START = 59;
    private static final int DIALOG_REQUEST_CODE_END = 60;
    private static final int RECEIPTS_REQUEST_CODE_START = 53;
    private static final int RECEIPTS_REQUEST_CODE_END = 54;
    /**
     * Removal and replace codes are not used to start an activity here; they are handed to the
     * image dialog as intent extras, and they match the handlers declared below.
     */
    private static final int REMOVAL_CODE_START = 55; //start
    private static final int REMOVAL_CODE_END = 56; //end
    private static final int IMAGE_FULLSCREEN_START = 57;
    private static final int IMAGE_FULLSCREEN_END = 58;
    private static final int VEHICLE_RATES_REQUEST_CODE = 63;

    @ViewById(R.id.tv_distance)
    TextView tvDistance;

    @ViewById(R.id.distance_parent)
    ViewGroup vgDistanceParent;

    @ViewById(R.id.tv_start_reading)
    TextView tvStartReading;
    @ViewById(R.id.iv_start_reading_bill)
    ImageView ivStartReadingBill;
    @ViewById(R.id.iv_start_reading_bill_edit)
    ImageView ivStartReadingBillEdit;
    @ViewById(R.id.vg_start_reading_parent)
    ViewGroup vgStartReadingParent;
    @ViewById(R.id.iv_start_reading)
    ImageView ivStartReading;

    @ViewById(R.id.tv_end_reading)
    TextView tvEndReading;
    @ViewById(R.id.iv_end_reading_bill)
    ImageView ivEndReadingBill;
    @ViewById(R.id.iv_end_reading_bill_edit)
    ImageView ivEndReadingBillEdit;
    @ViewById(R.id.vg_end_reading_parent)
    ViewGroup vgEndReadingParent;
    @ViewById(R.id.iv_end_reading)
    ImageView ivEndReading;

    @ViewById(R.id.vg_bill_parent)
    ViewGroup vgBillParent;

    @ViewById(R.id.vg_vehicle_rate_parent)
    ViewGroup vgVehicleRateParent;
    @ViewById(R.id.tv_vehicle_rate)


    TextView tvVehicleRate;
    @ViewById(R.id.iv_vehicle_rate)
    ImageView ivVehicleRate;

    /**
     * The cast needs vg_bill_parent to sit inside a LinearLayout, or it throws ClassCastException;
     * the height is fixed before the images load so fit() can size them to the final bounds.
     */
    protected void initBill(){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vgBillParent.getLayoutParams();
        lp.height = getReceiptViewHeight();
        vgBillParent.setLayoutParams(lp);

        loadBill();
    }

   @Override
    protected void loadBill(){
       // Both the receipt and its image must be present; otherwise the placeholder is shown, which
       // also clears an image left from an earlier receipt.
       if(expense.getOdometerReadingReceiptStart() != null && expense.getOdometerReadingReceiptStart().getImage() != null ){
           Uri uri = Uri.parse(expense.getOdometerReadingReceiptStart().getImage().getNormal());
           // Cancelling any pending load on this view first keeps an older, slower request from
           // landing after the new one.
           TlsUtils.picassoWith(getContext().getApplicationContext())
                   .cancelRequest(ivStartReadingBill);
           TlsUtils.picassoWith(getContext().getApplicationContext())
                   .load(uri.toString())
                   .fit().centerCrop()
                   .placeholder(getPlaceholderImage())
                   .into(ivStartReadingBill);
       }else {
           ivStartReadingBill.setImageResource(getPlaceholderImage());
       }

       if(expense.getOdometerReadingReceiptEnd() != null && expense.getOdometerReadingReceiptEnd().getImage() != null ){
           Uri uri = Uri.parse(expense.getOdometerReadingReceiptEnd().getImage().getNormal());
           TlsUtils.picassoWith(getContext().getApplicationContext())
                   .cancelRequest(ivEndReadingBill);
           TlsUtils.picassoWith(getContext().getApplicationContext())
                   .load(uri.toString())
                   .fit().centerCrop()
                   .placeholder(getPlaceholderImage())
                   .into(ivEndReadingBill);
       }else {
           ivEndReadingBill.setImageResource(getPlaceholderImage());
       }
    }

    @Override
    public void setEditable(boolean isEditable){
        super.setEditable(isEditable);
        // GONE removes the edit icons from the layout entirely when editing is off.
        int visibility = isEditable ? View.VISIBLE : View.GONE;
        vgStartReadingParent.setClickable(isEditable);
        ivStartReading.setVisibility(visibility);
        ivStartReadingBillEdit.setVisibility(visibility);

        vgEndReadingParent.setClickable(isEditable);
        ivEndReading.setVisibility(visibility);
        ivEndReadingBillEdit.setVisibility(visibility);
    }

    /**
     * Builds the summary from the expense. A rate of zero or below gives only the formatted
     * distance plus " kms"; a positive rate appends " @ ₹<rate> per km".
     */
    public String getDistanceText(){
        String distance = Utils.getStringFromDouble(expense.getDistance()) + " kms";
        if(expense.getDistanceRate() > 0) {
            distance += " @ ₹" + expense.getDistanceRate() + " per km";
        }
        return distance;
    }

    /**
     * The base class fills the shared fields first; then the distance summary, both readings and
     * the vehicle rate are drawn from the same expense.
     */
    protected void loadData(){
        super.loadData();

        tvDistance.setText(getDistanceText());

        tvStartReading.setText(expense.getOdometerReadingStart());

        tvEndReading.setText(expense.getOdometerReadingEnd());
        setVehicalRate();

    }

    /**
     * With no rate selected the text is set to empty, so a rate shown before does not linger.
     */
    private void setVehicalRate() {
        if(expense.getSelectedVehicleRate() != null){
            // Shown as "<name> | <rate>", for example a rate named Car shows as "Car | " followed
            // by the rate's own string form.
            tvVehicleRate.setText(expense.getSelectedVehicleRate().getName() + " | " + expense.getSelectedVehicleRate().getRate().getString());
        }else {
            tvVehicleRate.setText("");
        }
    }

    @Click(R.id.vg_vehicle_rate_parent)
    public void onChangeVehicleRate(){
        // The picker gets the full list and the current choice; the pick comes back to
        // onVehicleRateResult.
        VehicleRateSelectionActivity_.intent(this)
                .vehicleRates(expense.getVehicleRates())
                .selectedVehicleRate(expense.getSelectedVehicleRate())
                .startForResult(VEHICLE_RATES_REQUEST_CODE);


    }

    @OnActivityResult(VEHICLE_RATES_REQUEST_CODE)
    void onVehicleRateResult(@OnActivityResult.Extra ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration vehicleRate, int resultCode){
        // A cancelled picker leaves the current rate as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the local expense changes here; the rate id reaches the server when Save builds its
        // body.
        expense.setSelectedVehicleRate(vehicleRate);
        setVehicalRate();
    }

    protected void requestUpdateExpense(ApiExpenseBodyApi api){
        if(api != null) {
            // Every update sent from this fragment, including receipt changes and Save, carries
            // distance type "2"; a null body is passed to the base class unchanged.
            api.setDistanceType("2");
        }
        super.requestUpdateExpense(api);
    }

    @Click(R.id.vg_start_reading_parent)
    public void onStartReadingClicked(){
            // The numeric and decimal input type limits the keyboard to numbers with a decimal
            // point; the dialog starts with the current reading.
            EditTextDialogActivity_.intent(ExpenseDetailsDistanceOdometerFragment.this)
                    .title("Start Reading")
                    .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    .value(String.valueOf(expense.getOdometerReadingStart()))
                    .startForResult(DIALOG_REQUEST_CODE_START);
    }

    @Click(R.id.vg_end_reading_parent)
    public void onEndReadingClicked(){
        EditTextDialogActivity_.intent(this)
                .title("End Reading")
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .value(String.valueOf(expense.getOdometerReadingEnd()))
                .startForResult(DIALOG_REQUEST_CODE_END);

    }

    /**
     * Shares its name with the receipt handler further down; the two are told apart only by
     * request code and parameter types.
     */
    @OnActivityResult(DIALOG_REQUEST_CODE_START)
    void onStartReadingResult(@OnActivityResult.Extra String value, int resultCode){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The reading is stored and redrawn but not sent; Save reads it back from the expense.
        expense.setOdometerReadingStart(value);
        tvStartReading.setText(expense.getOdometerReadingStart());
    }

    @OnActivityResult(DIALOG_REQUEST_CODE_END)
    void onEndReadingResult(@OnActivityResult.Extra String value, int resultCode){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        expense.setOdometerReadingEnd(value);
        tvEndReading.setText(expense.getOdometerReadingEnd());
    }

    @Click(R.id.iv_start_reading_bill)
    public void onStartBillClicked() {
        // Opens the full-screen viewer only when a non-empty image path exists; every other case,
        // including a null expense, ends in the toast.
        if (expense != null
                && expense.getOdometerReadingReceiptStart() != null
                && expense.getOdometerReadingReceiptStart().getImage() != null
                && !Validator.isStringEmpty(expense.getOdometerReadingReceiptStart().getImage().getNormal())) {
            Image image = expense.getOdometerReadingReceiptStart().getImage();
            FullscreenImageActivity_.intent(this)
                    .image(image)
                    .startForResult(IMAGE_FULLSCREEN_START);
        } else {
            Toast.makeText(getContext(), "No Receipt Attached", Toast.LENGTH_SHORT).show();
        }
    }
    @OnActivityResult(REMOVAL_CODE_START)
    public void onRequestRemoveCurrentReceiptStart(@OnActivityResult.Extra("yes") boolean yes, int resultCode) {
        // Acts only when the dialog finished with RESULT_OK and its "yes" extra is true; any other
        // answer leaves the receipt attached.
        if (resultCode == Activity.RESULT_OK && yes) {
            //remove currentReceipt
            ApiExpenseBodyApi requestApi = new ApiExpenseBodyApi();
            // The literal "nil" goes in the start-receipt field of an otherwise empty body and is
            // sent at once, not on Save.
            requestApi.setOdometerStartReceipt("nil");
            requestUpdateExpense(requestApi);
        }
    }

    @Click(R.id.iv_end_reading_bill)
    public void onEndBillClicked() {
        // Mirrors onStartBillClicked for the end reading's receipt.
        if (expense != null
                && expense.getOdometerReadingReceiptEnd() != null
                && expense.getOdometerReadingReceiptEnd().getImage() != null
                && !Validator.isStringEmpty(expense.getOdometerReadingReceiptEnd().getImage().getNormal())) {
            Image image = expense.getOdometerReadingReceiptEnd().getImage();
            FullscreenImageActivity_.intent(this)
                    .image(image)
                    .startForResult(IMAGE_FULLSCREEN_END);
        } else {
            Toast.makeText(getContext(), "No Receipt Attached", Toast.LENGTH_SHORT).show();
        }
    }

    @OnActivityResult(REMOVAL_CODE_END)
    public void onRequestRemoveCurrentReceiptEnd(@OnActivityResult.Extra("yes") boolean yes, int resultCode) {
        if (resultCode == Activity.RESULT_OK && yes) {
            //remove currentReceipt
            ApiExpenseBodyApi requestApi = new ApiExpenseBodyApi();
            // Same removal request as for the start reading, sent in the end-receipt field.
            requestApi.setOdometerEndReceipt("nil");
            requestUpdateExpense(requestApi);
        }
    }

    @Click(R.id.iv_start_reading_bill_edit)
    public void onStartReadingEditClicked() {
        // Ids of both attached receipts go into receiptsToIgnore, so the same receipt list is
        // built whichever reading is being edited.
        Receipt receiptStart = expense.getOdometerReadingReceiptStart();
        Receipt receiptEnd = expense.getOdometerReadingReceiptEnd();
        ArrayList<Integer> receiptsIgnore = new ArrayList<>();
        if (receiptStart != null)
            receiptsIgnore.add(receiptStart.getId());
        if (receiptEnd != null)
            receiptsIgnore.add(receiptEnd.getId());

        // With no start receipt yet the picker opens directly; otherwise the image dialog gets the
        // replace and remove codes for the start side plus the ignore list.
        if (receiptStart == null) {
            ReceiptsActivity_.intent(this).requireResult(true).receiptsToIgnore(receiptsIgnore)
                    .startForResult(RECEIPTS_REQUEST_CODE_START);
        } else {
            Intent intent = new Intent();
            intent.putExtra("replaceRequestCode", RECEIPTS_REQUEST_CODE_START);
            intent.putExtra("removeRequestCode", REMOVAL_CODE_START);
            intent.putExtra("receiptsToIgnore", receiptsIgnore);
            // The cast requires the host activity to be a DataControllerActivity.
            Utils.getImageDialog((DataControllerActivity) getActivity(), intent);
        }
    }

    @OnActivityResult(RECEIPTS_REQUEST_CODE_START)
    public void onStartReadingResult(@OnActivityResult.Extra("receipt") Receipt receipt, int resultCode) {
        // A cancelled picker or a missing "receipt" extra does nothing.
        if (resultCode == Activity.RESULT_OK && receipt != null) {
            attachStartReceipt(receipt);
        }
    }

    public void attachStartReceipt(Receipt receipt) {
        // Ids of zero or below are skipped; a valid id is sent as a string in the start-receipt
        // field right away.
        if (receipt != null && receipt.getId() > 0) {
            ApiExpenseBodyApi updateApi = new ApiExpenseBodyApi();
            updateApi.setOdometerStartReceipt(String.valueOf(receipt.getId()));
            requestUpdateExpense(updateApi);
        }
    }

    @Click(R.id.iv_end_reading_bill_edit)
    public void onEndReadingEditClicked() {
        Receipt receiptStart = expense.getOdometerReadingReceiptStart();
        Receipt receiptEnd = expense.getOdometerReadingReceiptEnd();
        ArrayList<Integer> receiptsIgnore = new ArrayList<>();
        if (receiptStart != null)
            receiptsIgnore.add(receiptStart.getId());
        if (receiptEnd != null)
            receiptsIgnore.add(receiptEnd.getId());

        // Same flow as onStartReadingEditClicked, but it checks the end receipt and uses the end
        // request codes.
        if (receiptEnd == null) {
            ReceiptsActivity_.intent(this).requireResult(true).receiptsToIgnore(receiptsIgnore)
                    .startForResult(RECEIPTS_REQUEST_CODE_END);
        } else {
            Intent intent = new Intent();
            intent.putExtra("replaceRequestCode", RECEIPTS_REQUEST_CODE_END);
            intent.putExtra("removeRequestCode", REMOVAL_CODE_END);
            intent.putExtra("receiptsToIgnore", receiptsIgnore);
            Utils.getImageDialog((DataControllerActivity) getActivity(), intent);
        }
    }

    @OnActivityResult(RECEIPTS_REQUEST_CODE_END)
    public void onEndReadingResult(@OnActivityResult.Extra("receipt") Receipt receipt, int resultCode) {
        if (resultCode == Activity.RESULT_OK && receipt != null) {
            attachEndReceipt(receipt);
        }
    }

    public void attachEndReceipt(Receipt receipt) {
        // Sends the chosen receipt's id in the end-receipt field; ids of zero or below send
        // nothing.
        if (receipt != null && receipt.getId() > 0) {
            ApiExpenseBodyApi updateApi = new ApiExpenseBodyApi();
            updateApi.setOdometerEndReceipt(String.valueOf(receipt.getId()));
            requestUpdateExpense(updateApi);
        }
    }

    @Click(R.id.bt_save)
    public void onSubmitButtonClick()
    {
        // Collects the pending local edits into one update: account, note, category, custom
        // fields, both readings and the vehicle rate.
        ApiExpenseBodyApi body = new ApiExpenseBodyApi();
        body.setSpentFromId(expense.getUserAccount().getId() + "");
        body.setNote(expense.getNote());
        // selectedCategory must be set before Save, since its id is read without a null check.
        body.setCategory_id(String.valueOf(selectedCategory.getId()));

        HashMap<String, Object> customFields = new HashMap<>();
        // Each custom field is keyed by its id as a string; a text field sends its text value, and
        // any other field sends the id of its chosen dropdown entry.
        for(int i = 0; i < expense.getCustomFields().size(); i++) {
            CustomField customField = expense.getCustomFields().get(i);
            if (customField.getTextValue() != null)
                customFields.put(customField.getId() + "", customField.getTextValue().getValue());
            else
                customFields.put(customField.getId() + "", customField.fieldDropDown.getId());
        }
        body.setOdometerStartReading(expense.getOdometerReadingStart());
        body.setOdometerEndReading(expense.getOdometerReadingEnd());
        body.setCustomFields(customFields);
        // With no rate selected the vehicle rate id is left out of the body.
        if (expense.getSelectedVehicleRate() != null)
            body.setVehicleRateId(expense.getSelectedVehicleRate().getId()+"");
        requestUpdateExpense(body);

    }

}
