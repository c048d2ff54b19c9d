/*
 * Screen logic for entering a cash expense and sending it to the new-expense endpoint. Fields are
 * filled by typing or through DropDownSelectionActivity and CurrencySelectionActivity, whose
 * results come back to the @OnActivityResult handlers keyed by RequestCode values. Edits to
 * amount, GST type or GST rate recompute the tax split and the net total. onSend checks the form,
 * copies the filled fields plus state from CreateExpenseBaseFragment into an ApiExpenseBodyApi,
 * and posts it with a full-screen loader. The outcome arrives as an event that either returns a
 * result to the activity and finishes it, or shows a toast.
 */
package io.elteza.finlyapp.fragment.createExpense;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.OnActivityResult;

import java.util.Calendar;

import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.CreateExpenseActivity;
import io.elteza.finlyapp.activity.CurrencySelectionActivity;
import io.elteza.finlyapp.activity.CurrencySelectionActivity_;
import io.elteza.finlyapp.activity.DropDownSelectionActivity;
import io.elteza.finlyapp.activity.DropDownSelectionActivity_;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.TempDataProvider;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

/**
 * create expense request
 */

public class CreateCashExpenseFragment extends CreateExpenseBaseFragment {

    EditText etAmount;
    EditText etMerchantName;
    EditText etStateOfVender;
    EditText etTaxAmount;
    EditText etCGST;
    EditText etSGST;
    EditText etIGST;
    EditText etStateOfExpence;
    EditText etVenderGSTNumber;
    EditText etVenderBillNumber;
    EditText etHSNSAC;
    EditText etTotalAmount;
    EditText etGstType;
    EditText etGStRate;
    TextView tvRemove;
    LinearLayout llCheckInDetails;
    LinearLayout llUsageDetails;
    TextView tvAddDetails;


    TextView tvCurrency;
    /**
     * Starts as the first currency from loadCurrency and is replaced by onCurrencyResult; it
     * becomes null if that result is null.
     */
    Amount.Currency selectedCurrency;
    /**
     * 0 means no extra dates, 1 means check-in/check-out, 2 means usage start/end; set by
     * onAddDetils and onRemoveMoreClick, read by the switch in onSend.
     */
    int addMoreDetails =0;


    /**
     * Label picked in the details dialog; "" means none, which is the only state in which
     * onAddMoreClick opens the dialog.
     */
    private String selectedDetails = "";

    public CreateCashExpenseFragment() {
    }


    @Override
    protected void loadConfiguration() {
        // Custom fields come from the manual-expense section of the configuration, and the default
        // currency is loaded afterwards.
        customFieldHelper.loadFieldsConfiguration(expenseConfiguration.getCustomFieldsConfiguration().getManualExpenseConfiguration(),
                null);
        loadCurrency();
    }


    protected void loadCurrency() {
        // The first listed currency is the default, so this requires a non-empty currency list.
        selectedCurrency = TempDataProvider.getCurrencies().get(0);
        tvCurrency.setText(selectedCurrency.getCurrencyString());
    }


    @Override
    public void onSend() {
        ApiExpenseBodyApi api = new ApiExpenseBodyApi();
        // With GST enabled, the emptiness check also covers the GST and vendor fields.
        if(expenseConfiguration.isGst_enabled()){
            // The conditions are joined with &&, so the error shows only when every listed field
            // is empty and there is no category or receipt; any single filled value lets sending
            // continue. The same holds for the non-GST branch.
            if(Validator.isEditTextEmpty(etAmount)&&
                    Validator.isEditTextEmpty(etMerchantName)&&
                    Validator.isEditTextEmpty(etStateOfExpence)&&
                    Validator.isEditTextEmpty(etStateOfVender)&&
                    Validator.isEditTextEmpty(etHSNSAC)&&
                    Validator.isEditTextEmpty(etTotalAmount)&&
                    Validator.isEditTextEmpty(etVenderBillNumber)&&
                    Validator.isEditTextEmpty(etVenderGSTNumber)&&
                    Validator.isEditTextEmpty(etNote)&&
                    selectedCategory == null &&
                    uriReceipt == null &&
                    attachedReceipt == null){
                showError("Please fill in the required details before submitting the expense");
                return;
            }
        }else {
            if (Validator.isEditTextEmpty(etAmount) &&
                    Validator.isEditTextEmpty(etMerchantName) &&
                    Validator.isEditTextEmpty(etNote) &&
                    selectedCategory == null &&
                    uriReceipt == null &&
                    attachedReceipt == null) {
                showError("Please fill in the required details before submitting the expense");
                return;
            }
        }



        // Optional values are copied only when non-empty, so blank fields leave the body's
        // corresponding value unset.
        if (!Validator.isEditTextEmpty(etAmount)) {
            api.setAmount(etAmount.getText().toString());
        }

        if (!Validator.isEditTextEmpty(etMerchantName)) {
            api.setMerchant(etMerchantName.getText().toString());
        }

        if (!Validator.isEditTextEmpty(etNote)) {
            api.setNote(etNote.getText().toString());
        }

        if (selectedCurrency != null) {
            api.setCurrencyId(String.valueOf(selectedCurrency.getId()));
        }

        if (this.selectedCategory != null) {
            api.setCategory_id(String.valueOf(selectedCategory.getId()));
        }
        if (!Validator.isEditTextEmpty(etStateOfExpence)){
            // The visible state name is turned into its id through getStateCode.
            api.setStateOfExpenseId(expenseConfiguration.getStateCode(etStateOfExpence.getText().toString()));
        }
        if(expenseConfiguration.isGst_enabled()){
            // The GST block copies the vendor GST number, vendor state, type and rate without
            // emptiness checks, so blank fields are still passed through.
            ApiExpenseBodyApi.GstInLocationAttributes gst = new ApiExpenseBodyApi.GstInLocationAttributes();
            gst.setGstNo(etVenderGSTNumber.getText().toString());
            gst.setStateId(expenseConfiguration.getStateCode(etStateOfVender.getText().toString()));
            api.setGstinLocationAttributes(gst);
            // "IGST" maps to "1"; any other type, including "None", maps to "2".
            api.setGsttype(etGstType.getText().toString().equals("IGST")? "1":"2");
            api.setTaxRate(expenseConfiguration.getRateId(etGStRate.getText().toString()));

        }
        if (!Validator.isEditTextEmpty(etHSNSAC)){
            api.setHSNSAC(etHSNSAC.getText().toString());
        }
        if (!Validator.isEditTextEmpty(etVenderBillNumber)){
            api.setMerchantBillNo(etVenderBillNumber.getText().toString());
        }
        if(selectedCurrency!= null){
            api.setCurrencyId(String.valueOf(selectedCurrency.getId()));
        }
        if(this.selectedCategory!= null){
            api.setCategory_id(String.valueOf(selectedCategory.getId()));
        }

        if(this.selectedSpentFromAccount != null){
            api.setSpentFromId(String.valueOf(selectedSpentFromAccount.getId()));
        }
        if(this.selectedDate != null){
            // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded, so
            // month 3 and day 7 end in "-3-7".
            api.setDate(selectedDate.get(Calendar.YEAR) + "-" +
                    (selectedDate.get(Calendar.MONTH)+1) + "-" +
                    selectedDate.get(Calendar.DAY_OF_MONTH));
        }

        // addMoreDetails selects which date pair to send. Case 0 sends empty strings for both
        // dates and the type, and any other value sets none of them.
        switch (addMoreDetails){
            case 0:
                api.setStartDate("");
                api.setEndDate("");
                api.setUsageDateType("");
                break;
            case 1:
                api.setStartDate(checkInDate.get(Calendar.YEAR) + "-" +
                        (checkInDate.get(Calendar.MONTH)+1) + "-" +
                        checkInDate.get(Calendar.DAY_OF_MONTH));
                api.setEndDate(checkOutDate.get(Calendar.YEAR) + "-" +
                        (checkOutDate.get(Calendar.MONTH)+1) + "-" +
                        checkOutDate.get(Calendar.DAY_OF_MONTH));
                api.setUsageDateType("hotel");
                break;
            case 2:
                api.setStartDate(usageStartDate.get(Calendar.YEAR) + "-" +
                        (usageStartDate.get(Calendar.MONTH)+1) + "-" +
                        usageStartDate.get(Calendar.DAY_OF_MONTH));
                api.setEndDate(usageEndDate.get(Calendar.YEAR) + "-" +
                        (usageEndDate.get(Calendar.MONTH)+1) + "-" +
                        usageEndDate.get(Calendar.DAY_OF_MONTH));
                api.setUsageDateType("usage");
                break;
        }

        // A newly picked receipt URI takes precedence over an already attached receipt; only one
        // of the two is sent.
        if(this.uriReceipt != null){
            api.setReceipt(uriReceipt);
        } else if(this.attachedReceipt != null){
            api.setReceiptId(String.valueOf(attachedReceipt.getId()));
        }
        if(this.report != null){
            api.setReportId(String.valueOf(report.getId()));
        }
        api.setCustomFields(customFieldHelper.getCustomFieldsMap());

        api.setType(1);

        // The inherited request() sends it; success and failure come back as the subscribed events
        // below.
        Request request = new Request(getApi());
        request.setShowFullScreenLoading(true);
        request.setBody(api);

        request(request);

    }

    private ApiInterface getApi() {
        return API.NEW_EXPENSE;
    }

    @Click(R.id.et_state_of_expense)
    public void onStateOfExpenseClicked(){
        // An empty field passes null so the dialog opens with nothing preselected; the other
        // dropdown handlers follow the same pattern.
        String prev = Validator.isEditTextEmpty(etStateOfExpence) ? null : etStateOfExpence.getText().toString();

        DropDownSelectionActivity_.intent(this)
                .selectedItem(prev)
                .title("Select Expense State")
                .itemList(expenseConfiguration.getStateStringList())
                .startForResult(RequestCode.STATE_OF_EXPENSE);

    }

    @OnActivityResult(RequestCode.STATE_OF_EXPENSE)
    public void onStateOfExpenseChangeResult(int resultCode, @OnActivityResult.Extra(DropDownSelectionActivity.EXTRA_ITEM) String result) {
        // A cancelled dialog or an empty selection leaves the field unchanged.
        if (resultCode != Activity.RESULT_OK || Validator.isStringEmpty(result)) {
            return;
        }
        etStateOfExpence.setText(result);
    }

    @Click(R.id.et_gst_type)
    public void onGstTypeClicked(){
        String prev = Validator.isEditTextEmpty(etGstType) ? null : etGstType.getText().toString();

        DropDownSelectionActivity_.intent(this)
                .selectedItem(prev)
                .title("Select GST Type")
                .itemList(TempDataProvider.getGstType())
                .startForResult(RequestCode.GST_TYPE);
    }

    @OnActivityResult(RequestCode.GST_TYPE)
    public void onGstTypeResult(int resultCode, @OnActivityResult.Extra(DropDownSelectionActivity.EXTRA_ITEM) String result) {

        if (resultCode != Activity.RESULT_OK || Validator.isStringEmpty(result)) {
            return;
        }
        // Setting the text triggers the after-text-change hook for this field, which recomputes
        // the amounts.
        etGstType.setText(result);
    }

    @Click(R.id.et_vender_state)
    public void onStateOfVenderClicked(){
        String prev = Validator.isEditTextEmpty(etStateOfVender) ? null : etStateOfVender.getText().toString();

        DropDownSelectionActivity_.intent(this)
                .selectedItem(prev)
                .title("Select Vender State")
                .itemList(expenseConfiguration.getStateStringList())
                .startForResult(RequestCode.STATE_OF_VENDER);

    }

    @OnActivityResult(RequestCode.STATE_OF_VENDER)
    public void onStateOfVenderResult(int resultCode, @OnActivityResult.Extra(DropDownSelectionActivity.EXTRA_ITEM) String result) {

        if (resultCode != Activity.RESULT_OK || Validator.isStringEmpty(result)) {
            return;
        }
        etStateOfVender.setText(result);
    }



    @Click(R.id.et_gst_rate)
    public void onGSTRateClicked(){
        String prev = Validator.isEditTextEmpty(etGStRate) ? null : etGStRate.getText().toString();

        DropDownSelectionActivity_.intent(this)
                .selectedItem(prev)
                .title("Select GST Rate")
                .itemList(expenseConfiguration.getRateList())
                .startForResult(RequestCode.GST_RATE);

    }

    @OnActivityResult(RequestCode.GST_RATE)
    public void onGSTRate(int resultCode, @OnActivityResult.Extra(DropDownSelectionActivity.EXTRA_ITEM) String result) {

        if (resultCode != Activity.RESULT_OK || Validator.isStringEmpty(result)) {
            return;
        }
        etGStRate.setText(result);
    }

    /**
     * These three hooks recompute on every change to amount, GST type or GST rate, including text
     * set from dialog results.
     */
    @AfterTextChange(R.id.et_amount)
    void onUpdateExpenseAmount() {
        computeAmount();
    }

    @AfterTextChange(R.id.et_gst_type)
    void onUpdateGSTType() {
        computeAmount();
    }
    @AfterTextChange(R.id.et_gst_rate)
    void onUpdateGSTRate() {
        computeAmount();
    }


    // Fills the vendor state from the first two digits of the GST number
    void updateGstState(){
        if(etVenderGSTNumber.getText().toString().trim().length()>=2){
            try{
                String gststateCode = etVenderGSTNumber.getText().toString().substring(0,2);
                // Any exception from the lookup or from setting the text is swallowed, leaving the
                // vendor state as it was.
                String state = expenseConfiguration.getStateByCode(gststateCode);
                etStateOfVender.setText(state);
                expenseConfiguration.getStateCode(etStateOfVender.getText().toString());
            }catch (Exception e){

            }

        }

    }
    /**
     * Does nothing until type, rate and amount are all non-empty. A non-numeric amount also does
     * nothing; a non-numeric rate makes parseFloat throw NumberFormatException, which is not caught here.
     */
    private void computeAmount(){
        if(etGstType!=null && (!etGstType.getText().toString().isEmpty())&& etGStRate!=null && (!etGStRate.getText().toString().isEmpty())&& etAmount!=null && (!etAmount.getText().toString().isEmpty())){
            float txnAmount;
            try {
                txnAmount = Float.parseFloat(etAmount.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            double taxAmount;
            double cgstAmount;
            // "None" zeroes all tax fields, so the net total below equals the entered amount.
            if (etGstType.getText().toString().equals("None")){
                etCGST.setText("0");

                etIGST.setText("0");
                etSGST.setText("0");
                etTaxAmount.setText("0");
            }else if(etGstType.getText().toString().equals("IGST")){
                etCGST.setText("0");
                etSGST.setText("0");
                //amount - amount* 100/(100+taxrate)

                taxAmount = txnAmount - (txnAmount*100/(100+Float.parseFloat(etGStRate.getText().toString())));
                etTaxAmount.setText(Utils.getStringFromDouble(taxAmount));
                etIGST.setText(Utils.getStringFromDouble(taxAmount));

            }else{
                // Any other type splits the same inclusive tax equally: 118 at rate 18 gives 18
                // tax, so CGST and SGST are 9 each and the tax field shows 2 × 9 = 18.
                etIGST.setText("0");

                //amount - amount* 100/(100+taxrate)
                taxAmount = txnAmount - (txnAmount*100/(100+Float.parseFloat(etGStRate.getText().toString())));
                cgstAmount= (taxAmount)/2;
                etTaxAmount.setText(Utils.getStringFromDouble(2*cgstAmount) );
                etCGST.setText(Utils.getStringFromDouble(cgstAmount));
                etSGST.setText(Utils.getStringFromDouble(cgstAmount));

            }

            // The net total re-parses the three component strings just written and subtracts them
            // from the amount: 118 minus 18 of tax gives 100.
            float totalAmt = txnAmount - Float.parseFloat(etIGST.getText().toString()) - Float.parseFloat(etCGST.getText().toString()) - Float.parseFloat(etSGST.getText().toString());
            etTotalAmount.setText(Utils.getStringFromDouble(totalAmt));
        }



    }
    @Override
    @Subscribe
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
        Toast.makeText(getContext(), "New Expense Added", Toast.LENGTH_LONG).show();
        // Sets the application-wide static flag before the screen closes.
        EltezaApplication.userExpenseLoading = true;
        expenseCreated = true;
        Intent data = new Intent();
        // The calling activity receives expenseCreated=true and, when the response payload is a
        // Report, that report under "report".
        data.putExtra("expenseCreated", true);
        if(event.getData() != null && event.getData() instanceof Report){
			data.putExtra("report", (Report) event.getData());
		}
		getActivity().setResult(Activity.RESULT_OK, data);
        // The result is set before finish so the caller receives it.
        getActivity().finish();
    }

    @Override
    @Subscribe
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
        Toast.makeText(getActivity(), "Error creating expense", Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.tv_currency)
    public void onCurrencyClick(){
        // The current currency is passed so the picker can show it as selected.
        CurrencySelectionActivity_.intent(this)
                .currencyList(TempDataProvider.getCurrencies())
                .selectedCurrency(selectedCurrency)
                .startForResult(RequestCode.CURRENCY);
    }
    @Click(R.id.tv_add_details)
    public void onAddMoreClick(){
        // The dialog opens only while no detail is chosen; onRemoveMoreClick clears the choice to
        // allow picking again.
        if(selectedDetails.equals("")) {
            DropDownSelectionActivity_.intent(this)
                    .selectedItem(selectedDetails)
                    .title("Select Details")
                    .itemList(TempDataProvider.getDetails())
                    .startForResult(RequestCode.ADD_DETAIlS);
        }
    }

    @Click(R.id.tv_remove)
    public void onRemoveMoreClick(){
        // Restores the no-details state, so onSend will send empty usage dates and type.
        tvAddDetails.setVisibility(View.VISIBLE);
        tvRemove.setVisibility(View.GONE);
        llCheckInDetails.setVisibility(View.GONE);
        llUsageDetails.setVisibility(View.GONE);
        addMoreDetails = 0;
        selectedDetails = "";
    }
    @Click(R.id.tv_check_in_date)
    public void checkInDateClick() {
        // Each date handler sets a distinct dateFlag, 1 to 4, before opening the picker on its own
        // Calendar.
        dateFlag = 1;
        ((CreateExpenseActivity) getActivity()).showDatePicker(checkInDate);
    }

    @Click(R.id.tv_check_out_date)
    public void checkOutDateClick() {
        dateFlag = 2;
        ((CreateExpenseActivity) getActivity()).showDatePicker(checkOutDate);
    }
    @Click(R.id.tv_usage_start_date)
    public void usageStartDateClick() {
        dateFlag = 3;
        ((CreateExpenseActivity) getActivity()).showDatePicker(usageStartDate);
    }
    @Click(R.id.tv_usage_end_date)
    public void usageEndDateClick() {
        dateFlag = 4;
        ((CreateExpenseActivity) getActivity()).showDatePicker(usageEndDate);
    }
    @OnActivityResult(RequestCode.ADD_DETAIlS)
    public void onAddDetils(@OnActivityResult.Extra(DropDownSelectionActivity.EXTRA_ITEM) String result,int resultCode) {
        // Only the result code is checked; the picked item is then compared with the detail list's
        // entries.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        selectedDetails = result;
        tvRemove.setVisibility(View.VISIBLE);
        tvAddDetails.setVisibility(View.GONE);
        // The first entry of the details list selects mode 1 with the check-in panel, the second
        // selects mode 2 with the usage panel, so this depends on that list's order.
        if(selectedDetails.equals(TempDataProvider.getDetails().get(0))){
            addMoreDetails = 1;
            llCheckInDetails.setVisibility(View.VISIBLE);
            llUsageDetails.setVisibility(View.GONE);

        }else if(selectedDetails.equals(TempDataProvider.getDetails().get(1))){
            addMoreDetails = 2;
            llCheckInDetails.setVisibility(View.GONE);
            llUsageDetails.setVisibility(View.VISIBLE);

        }


    }
    @OnActivityResult(RequestCode.CURRENCY)
    public void onCurrencyResult(@OnActivityResult.Extra(CurrencySelectionActivity.EXTRA_SELECTED_CURRENCY)Amount.Currency result, int resultCode){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A null result clears the label and leaves selectedCurrency null, so onSend then sends no
        // currency id.
        selectedCurrency = result;
        String cur = "";
        if (result != null) {
            cur = result.getCurrencyString();
        }
        tvCurrency.setText(cur);
    }

}
