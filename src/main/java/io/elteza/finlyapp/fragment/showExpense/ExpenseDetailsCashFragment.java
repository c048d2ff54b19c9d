/*
 * Shows and edits a cash expense's details on top of the base fragment, adding a merchant row, a
 * GST block, optional hotel or usage date rows and a converted-amount line. loadData copies the
 * expense into the views. Each tappable row opens a dropdown or text dialog activity, and the
 * matching result handler writes the choice back into a TextView. GST-related results recompute
 * the tax split and clear gstupdated. The TextViews are the working state: submit reads them back,
 * turns state and rate names into ids, builds an ApiExpenseBodyApi and passes it to
 * requestUpdateExpense. Back navigation is refused while a GST-applicable category has GST edits
 * that have not been submitted.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.activity.DropDownSelectionActivity_;
import io.elteza.finlyapp.activity.EditTextDialogActivity_;
import io.elteza.finlyapp.interfaces.IOnBackPressed;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.TempDataProvider;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;
import java.util.Map;

/**
 * Uses expense, selectedCategory, gstupdated, tvAmount, the check-in and usage date text views and
 * the state and rate lookup helpers from the base fragment. The annotation framework binds the
 * views below after the layout is inflated.
 */
public class ExpenseDetailsCashFragment extends ExpenseDetailsBaseFragment implements IOnBackPressed {


    /**
     * Its clickability follows setEditable, so the merchant dialog can only be opened in edit
     * mode.
     */
    @ViewById(R.id.pr_expense_merchant)
    ViewGroup vgMerchantParent;

    @ViewById(R.id.tv_expense_merchant)
    TextView tvMerchant;

    @ViewById(R.id.tv_expense_hsnsac)
    TextView tvHsnSac;

    @ViewById(R.id.tv_expense_convAmount)
    TextView tvConvertedAmount;


    /**
     * The two check-in rows are shown only when the usage date type is "hotel".
     */
    @ViewById(R.id.pr_expense_checkin_end)
    RelativeLayout prExpenseCheckInEnd;

    @ViewById(R.id.pr_expense_checkin_start)
    RelativeLayout prExpenseCheckInstart;


    @ViewById(R.id.iv_expense_merchant)
    ImageView ivMerchant;


    @ViewById(R.id.iv_expense_stateofvender)
    ImageView ivExpenseStateOfVender;

    @ViewById(R.id.iv_expense_stateofexpense)
    ImageView ivExpenseStateOfExpense;

    @ViewById(R.id.iv_expense_gsttype)
    ImageView ivExpenseGSTType;

    @ViewById(R.id.tv_expense_gst_no)
    TextView tvGSTNoIn;

    @ViewById(R.id.tv_expense_vendor_bill_no)
    TextView tvVenderBillNO;

    @ViewById(R.id.tv_expense_add_details)
    TextView tvAddDetails;

    @ViewById(R.id.tv_expense_remove_details)
    TextView tvRemove;

    @ViewById(R.id.iv_expense_gstrate)
    ImageView ivExpenseGSTRate;

    @ViewById(R.id.iv_expense_verdorbillnumber)
    ImageView ivExpenseVenderbillNumber;

    @ViewById(R.id.iv_expense_vederGstnumber)
    ImageView ivExpenseVenderGstNumber;

    @ViewById(R.id.iv_expense_hsnsac)
    ImageView ivExpenseHSN_SAC;

    @ViewById(R.id.tv_expense_state_of_vender)
    TextView tvExpenseStateVender;

    @ViewById(R.id.tv_expense_state_of_expense)
    TextView tvExpenseStateExpense;

    @ViewById(R.id.tv_expense_gst_type)
    TextView tvExpenseGSTType;

    @ViewById(R.id.pr_expense_statefVender)
    RelativeLayout prExpenseStateOfVender;


    @ViewById(R.id.pr_expense_statefExpense)
    RelativeLayout prExpenseStateOfExpense;

    @ViewById(R.id.pr_expense_gstType)
    RelativeLayout prExpenseGSTType;

    @ViewById(R.id.tv_expense_gstRate)
    TextView tvExpenseGSTRate;

    @ViewById(R.id.pr_expense_gstRate)
    RelativeLayout prExpenseGSTRate;

    @ViewById(R.id.ll_expense_gst_pera)
    LinearLayout llGst;

    /**
     * Holds the amount without tax, written by computeAmount; submit refuses a GST expense while
     * this is empty.
     */
    @ViewById(R.id.tv_details_total_no_tax)
    TextView tvTotalAmount;

    @ViewById(R.id.tv_details_igst)
    TextView tvIGST;

    @ViewById(R.id.tv_details_sgst)
    TextView tvSGST;

    @ViewById(R.id.tv_details_cgst)
    TextView tvCGST;

    @ViewById(R.id.tv_details_tax_amount)
    TextView tvTaxAmount;



    /**
     * These separator views are shown and hidden together with their matching rows in
     * setUsagedata.
     */
    @ViewById(R.id.v_expense_checkin_end)
    View vCheckInEnd;

    @ViewById(R.id.v_expense_checkin_start)
    View vCheckInStart;

    @ViewById(R.id.v_expense_usage_end)
    View vUsageEnd;

    @ViewById(R.id.v_expense_usage_start)
    View vUsageStart;


    @ViewById(R.id.pr_expense_usage_end)
    RelativeLayout prExpenseUsageEnd;

    @ViewById(R.id.pr_expense_usage_start)
    RelativeLayout prExpenseUsageStart;

    /**
     * Empty means no detail kind is chosen yet. onAddMoreClick only opens the picker while it is
     * empty, the picker result sets it, and remove resets it.
     */
    private String selectedDetails = "";

    /**
     * A false return keeps the user on the screen. Any GST edit clears gstupdated, and only a
     * successful GST-path submit sets it again, so a GST-applicable category blocks leaving after
     * edits until they are sent.
     */
    @Override
    public boolean onBackPressed() {
        if(!gstupdated && selectedCategory.isGst_applicable()){
            Toast.makeText(getActivity(),"Please fill in  all the details or change the category",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected void loadData() {
        // Base loading runs first; the cash-specific views are filled after it.
        super.loadData();
        // As in the base, nothing is drawn until the expense has its category (a push sends only
        // id and type; the detail fetch then calls this again).
        if (expense.getCategory() == null)
            return;
        loadText(tvMerchant, expense.getMerchant());
        setGstLayout();
        setUsagedata();
        if (expense.isConverted()) {
            tvConvertedAmount.setVisibility(View.VISIBLE);
            // Builds "X " + symbol + rate + " " + country code + " = " + converted amount. For
            // example, symbol "$", rate 1.5 and code "US" give "X $1.5 US = " followed by the
            // converted amount string.
            tvConvertedAmount.setText("X " + expense.getConvertedAmount().getCurrency().getSymbol() +
                    expense.getConversionRate() + " " + expense.getConvertedAmount().getCurrency().getCountryCode() +
                    " = " + expense.getConvertedAmount().getString());
        } else
            tvConvertedAmount.setVisibility(View.GONE);
    }

    /**
     * Picks one of three layouts from the usage date type. Null or "" hides every date row and
     * separator and offers add details. "hotel" shows the check-in start and end rows. Any other
     * value shows the usage start and end rows. Both non-empty cases swap the add control for
     * remove.
     */
    private void setUsagedata() {
        if (expense.getUsageDateType() == null || expense.getUsageDateType().equals("")) {
            prExpenseCheckInEnd.setVisibility(View.GONE);
            prExpenseCheckInstart.setVisibility(View.GONE);
            prExpenseUsageEnd.setVisibility(View.GONE);
            prExpenseUsageStart.setVisibility(View.GONE);
            vCheckInEnd.setVisibility(View.GONE);
            vCheckInStart.setVisibility(View.GONE);
            vUsageEnd.setVisibility(View.GONE);
            tvAddDetails.setVisibility(View.VISIBLE);
            tvRemove.setVisibility(View.GONE);
            vUsageStart.setVisibility(View.GONE);
        } else {
            // Every value other than "hotel", such as "usage", falls to the usage branch.
            if (expense.getUsageDateType().equals("hotel")) {
                prExpenseCheckInEnd.setVisibility(View.VISIBLE);
                prExpenseCheckInstart.setVisibility(View.VISIBLE);
                tvExpenseCheckInEnd.setText(expense.getUsageDateEnd());
                tvExpenseCheckInstart.setText(expense.getUsageDateStart());
                prExpenseUsageEnd.setVisibility(View.GONE);
                prExpenseUsageStart.setVisibility(View.GONE);
                vCheckInEnd.setVisibility(View.VISIBLE);
                vCheckInStart.setVisibility(View.VISIBLE);
                vUsageEnd.setVisibility(View.GONE);
                vUsageStart.setVisibility(View.GONE);
                tvAddDetails.setVisibility(View.GONE);
                tvRemove.setVisibility(View.VISIBLE);

            } else {
                prExpenseCheckInEnd.setVisibility(View.GONE);
                prExpenseCheckInstart.setVisibility(View.GONE);
                prExpenseUsageEnd.setVisibility(View.VISIBLE);
                prExpenseUsageStart.setVisibility(View.VISIBLE);
                tvExpenseUsageEnd.setText(expense.getUsageDateEnd());
                tvExpenseUsageStart.setText(expense.getUsageDateStart());
                vCheckInEnd.setVisibility(View.GONE);
                vCheckInStart.setVisibility(View.GONE);
                vUsageEnd.setVisibility(View.VISIBLE);
                vUsageStart.setVisibility(View.VISIBLE);
                tvAddDetails.setVisibility(View.GONE);
                tvRemove.setVisibility(View.VISIBLE);

            }
        }
    }

    @Click({R.id.tv_expense_add_details,R.id.pr_expense_add_details})
    public void onAddMoreClick() {
        // Nothing happens while a detail kind is already chosen; it must be removed first. The
        // selectedItem passed here is therefore always "".
        if(selectedDetails.equals("")) {
            DropDownSelectionActivity_.intent(this).selectedItem(selectedDetails).title("Select Details")
                    .itemList(TempDataProvider.getDetails())
                    .startForResult(RequestCode.ADD_DETAIlS);
        }
    }

    /**
     * The result is matched by position in TempDataProvider.getDetails(): the first entry sets
     * type "hotel" and the second "usage". Any other entry still swaps add for remove but leaves
     * the usage type and the date rows unchanged.
     */
    @OnActivityResult(RequestCode.ADD_DETAIlS)
    public void onAddDetils(String result, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;
        selectedDetails = result;
        tvAddDetails.setVisibility(View.GONE);
        tvRemove.setVisibility(View.VISIBLE);
        // The order of that list decides the meaning of each entry, so reordering it swaps hotel
        // and usage.
        if (result.equals(TempDataProvider.getDetails().get(0))) {
            expense.setUsageDateType("hotel");
            setUsagedata();
        }else if(result.equals(TempDataProvider.getDetails().get(1))){
            expense.setUsageDateType("usage");
            setUsagedata();
        }

    }

    @Click({R.id.tv_expense_remove_details,R.id.pr_expense_remove_details})
    public void onRemoveMoreClick() {
        tvRemove.setVisibility(View.GONE);
        tvAddDetails.setVisibility(View.VISIBLE);
        expense.setUsageDateType("");
        setUsagedata();
        selectedDetails="";

    }
    /**
     * The GST block is shown and filled from the expense's tax details only for GST-applicable
     * categories. Otherwise its views keep whatever text they had, and submit ignores them.
     */
    @Override
    public void setGstLayout() {
        if (selectedCategory.isGst_applicable()) {
            llGst.setVisibility(View.VISIBLE);
            upDateGSTValue();
        } else
            llGst.setVisibility(View.GONE);

    }



    /**
     * Looks up the vendor state from the first two characters of a GST number through
     * getStateByCode. Input under two characters after trimming leaves the vendor state as it was.
     * A lookup exception is swallowed, which also keeps the previous text.
     */
    void updateGstState(String gstValue) {
        if (gstValue.trim().length() >= 2) {
            try {
                tvExpenseStateVender.setText(getStateByCode(gstValue.substring(0, 2)));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Recomputes the tax split from the current views; nothing else changes.
     */
    void onUpdateExpenseAmount() {
        computeAmount();
    }

    /**
     * Copies the tax details into the views, turning state and rate ids into display names with
     * the lookup helpers' false mode. Submit uses their true mode to turn names back into ids.
     * Null fields leave their views untouched, while tax_amount, type and rate are always written.
     * When there are no details, nothing changes and no split is computed.
     */
    private void upDateGSTValue() {
        Expense.TaxDetails details = expense.getTaxDetails();
        if (details != null) {
            if (details.hsn_sac != null)
                tvHsnSac.setText("" + details.hsn_sac);
            if (details.merchant_state_id != null)
                tvExpenseStateVender.setText(getStateCode(details.merchant_state_id, false));
            if (details.state_of_expense_id != null)
                tvExpenseStateExpense.setText(getStateCode(details.state_of_expense_id, false));
            if (details.merchant_bill_no != null)
                tvVenderBillNO.setText(details.merchant_bill_no);
            if (details.merchant_gstin != null)
                tvGSTNoIn.setText(details.merchant_gstin);
            tvTaxAmount.setText(details.tax_amount);
            // Type id "1" shows "IGST" and "2" shows "SGST CGST"; null or any other id shows
            // "None". Submit maps these back, sending "1" for IGST and "2" otherwise.
            if (details != null && details.gst_type_id != null && details.gst_type_id.equals("1")) {
                tvExpenseGSTType.setText("IGST");
            } else if (details != null && details.gst_type_id != null && details.gst_type_id.equals("2")) {
                tvExpenseGSTType.setText("SGST CGST");

            } else {
                tvExpenseGSTType.setText("None");

            }
            tvExpenseGSTRate.setText(getRateId(details.tax_rate_id, false));
            // When type, rate and amount are all present, this recomputation overwrites the tax
            // amount written from the details above.
            computeAmount();
        }

    }

    // The expense amount includes tax; the tax part is split off by the selected GST rate.
    private void computeAmount() {

         // If the type, the rate or the amount view is missing or empty, the split views are
         // blanked and nothing is parsed. tvTaxAmount keeps its old text in that case.
         if(tvExpenseGSTType==null || tvExpenseGSTType.getText().toString().isEmpty() || tvExpenseGSTRate==null || tvExpenseGSTRate.getText().toString().isEmpty() ||
                 tvAmount==null || tvAmount.getText().toString().isEmpty()){
             tvTotalAmount.setText("");
             tvCGST.setText("");
             tvSGST.setText("");
             tvIGST.setText("");
             return;
         }
        // The amount is parsed from the expense model, not from tvAmount, so a non-numeric model
        // value throws here.
        float expenseAmount = Float.parseFloat(expense.getAmount().getValue());
        // "None" zeroes every tax part, so the total equals the amount. The rate is still required
        // by the guard above even though it is unused here.
        if (tvExpenseGSTType.getText().toString().equals("None")) {
            tvIGST.setText("0");
            tvCGST.setText("0");
            tvSGST.setText("0");
            tvTaxAmount.setText("0");

        } else if (tvExpenseGSTType.getText().toString().equals("IGST")) {
            tvCGST.setText("0");
            tvSGST.setText("0");
            // Treats the amount as tax-inclusive: tax = amount − amount×100/(100+rate). For
            // example, amount 118 at rate 18 gives 118 − 100 = 18, all of it IGST.
            String taxAmount=Utils.getStringFromDouble(expenseAmount-(expenseAmount*100.0f/(100.0f+Float.parseFloat(tvExpenseGSTRate.getText().toString()))));
            tvTaxAmount.setText(taxAmount);
            tvIGST.setText(""+taxAmount);
        } else {
            tvIGST.setText("0");
            // Same inclusive formula, halved into CGST and SGST. For example, 112 at rate 12 gives
            // tax 12, so 6 and 6.
            float tax_amaount=(expenseAmount-(expenseAmount*100.0f/(100.0f+Float.parseFloat(tvExpenseGSTRate.getText().toString()))));
            String amount = Utils.getStringFromDouble((tax_amaount) / 2.0f);
            tvTaxAmount.setText(Utils.getStringFromDouble(tax_amaount));
            tvCGST.setText("" + amount);
            tvSGST.setText("" + amount);
        }
        // The parts are read back from the formatted view text, so the total uses the displayed
        // values. For example, 118 with IGST 18 gives 118 − 18 − 0 − 0 = 100.
        float cgst = Float.parseFloat(tvCGST.getText().toString());
        float sgst = Float.parseFloat(tvSGST.getText().toString());

        float igst = Float.parseFloat(tvIGST.getText().toString());

        float total_expense = expenseAmount - igst - cgst - sgst;
        tvTotalAmount.setText(Utils.getStringFromDouble(total_expense));

    }


    @Override
    public void setEditable(boolean b) {
        super.setEditable(b);
        int v = View.VISIBLE;
        if (!b)
            v = View.GONE;
        ivExpenseStateOfExpense.setVisibility(v);

        prExpenseStateOfExpense.setClickable(b);

        ivExpenseStateOfVender.setVisibility(v);
        prExpenseStateOfVender.setClickable(b);

        ivMerchant.setVisibility(v);
        vgMerchantParent.setClickable(b);

        ivExpenseGSTType.setVisibility(v);
        prExpenseGSTType.setClickable(b);

        ivExpenseGSTRate.setVisibility(v);

        ivExpenseVenderbillNumber.setVisibility(v);

        ivExpenseHSN_SAC.setVisibility(v);

        ivExpenseVenderGstNumber.setVisibility(v);

        prExpenseGSTRate.setClickable(b);

    }

    @Click(R.id.pr_expense_merchant)
    public void onMerchantClick() {
        // An empty field passes null, so the dialog opens blank; the result comes back through
        // onMerchantResult.
        String values = null;
        if (!Validator.isEditTextEmpty(tvMerchant))
            values = tvMerchant.getText().toString();
        EditTextDialogActivity_.intent(this).title("Merchant")
                .value(values)
                .startForResult(RequestCode.MERCHANT);

    }

    @Click(R.id.pr_expense_statefVender)
    public void onVenderStateClick() {
        // The current state name, if any, is preselected in the list from getStateStringList, and
        // the pick returns on STATE_OF_VENDER.
        String values = null;
        if (!Validator.isEditTextEmpty(tvExpenseStateVender))
            values = tvExpenseStateVender.getText().toString();
        DropDownSelectionActivity_.intent(this).selectedItem(values).title("Select Vendor " +
                "State")
                .itemList(getStateStringList())
                .startForResult(RequestCode.STATE_OF_VENDER);
    }

    @Click(R.id.pr_expense_statefExpense)
    public void onExpenseStateClick() {
        String values = null;
        if (!Validator.isEditTextEmpty(tvExpenseStateExpense))
            values = tvExpenseStateExpense.getText().toString();
        DropDownSelectionActivity_.intent(this).selectedItem(values).title("Select Expense " +
                "State")
                .itemList(getStateStringList())
                .startForResult(RequestCode.STATE_OF_EXPENSE);
    }

    @Click(R.id.pr_expense_gstType)
    public void onGSTTypeClick() {
        // Offers the GST type list; the picked label must match "IGST" or "None" exactly for
        // computeAmount and submit to branch on it.
        String values = null;
        if (!Validator.isEditTextEmpty(tvExpenseGSTType))
            values = tvExpenseGSTType.getText().toString();
        DropDownSelectionActivity_.intent(this).selectedItem(values).title("Select GST Type")
                .itemList(TempDataProvider.getGstType())
                .startForResult(RequestCode.GST_TYPE);
    }

    @Click(R.id.pr_expense_gstRate)
    public void onGSTRateStateClick() {
        // The rate list comes from getRateList. Its entries must parse as numbers, since
        // computeAmount runs Float.parseFloat on the chosen text.
        String values = null;
        if (!Validator.isEditTextEmpty(tvExpenseGSTRate))
            values = tvExpenseGSTRate.getText().toString();
        DropDownSelectionActivity_.intent(this).selectedItem(values).title("Select GST Rate")
                .itemList(getRateList())
                .startForResult(RequestCode.GST_RATE);
    }

    @OnActivityResult(RequestCode.MERCHANT)
    void onMerchantResult(String result, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;
        tvMerchant.setText(result);
    }

    @OnActivityResult(RequestCode.STATE_OF_EXPENSE)
    public void onStateOfExpenseChangeResult(int resultCode, String result) {
        if (resultCode == Activity.RESULT_OK && !Validator.isStringEmpty(result)) {
            result = result.equals("nil") ? "" : result;
            tvExpenseStateExpense.setText(result);

            updateGstRequest();
        }
    }

    @OnActivityResult(RequestCode.GST_TYPE)
    public void onGstTypeResult(int resultCode, String result) {
        if (resultCode == Activity.RESULT_OK && !Validator.isStringEmpty(result)) {
            result = result.equals("nil") ? "" : result;
            tvExpenseGSTType.setText(result);
            // Type and rate feed the tax split, so these two handlers recompute it at once; state
            // changes do not affect it.
            computeAmount();
            updateGstRequest();
        }
    }

    @OnActivityResult(RequestCode.STATE_OF_VENDER)
    public void onStateOfVenderResult(int resultCode, String result) {
        if (resultCode == Activity.RESULT_OK && !Validator.isStringEmpty(result)) {
            result = result.equals("nil") ? "" : result;
            tvExpenseStateVender.setText(result);
            updateGstRequest();
        }
    }

    @OnActivityResult(RequestCode.GST_RATE)
    public void onGSTRate(int resultCode, String result) {
        if (resultCode == Activity.RESULT_OK && !Validator.isStringEmpty(result)) {
            result = result.equals("nil") ? "" : result;
            tvExpenseGSTRate.setText(result);
            computeAmount();
            updateGstRequest();
        }
    }

    @Click(R.id.pr_expense_verender_gst_no)
    public void onVenderGstNumber() {
        // These text dialogs always receive the current text, even when it is empty.
        String values = tvGSTNoIn.getText().toString();
        EditTextDialogActivity_.intent(this).title("Vendor Gst Number")
                .value(values)
                .startForResult(RequestCode.VENDER_GST);
    }

    @Click(R.id.pr_expense_vendorbillnumber)
    public void onVenderBillNumber() {
        String values = tvVenderBillNO.getText().toString();
        EditTextDialogActivity_.intent(this).title("Vendor Bill Number")
                .value(values)
                .startForResult(RequestCode.VENDER_BILL_NO);
    }


    @Click(R.id.pr_expense_hsnsac)
    public void onHSNSAC() {
        String values = tvHsnSac.getText().toString();
        EditTextDialogActivity_.intent(this).title("HSN/SAC")
                .value(values)
                .startForResult(RequestCode.HSN_SAC);
    }

    @OnActivityResult(RequestCode.HSN_SAC)
    void onHSNSACResult(String result, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;
        result = result.equals("nil") ? "" : result;

        tvHsnSac.setText(result);
        updateGstRequest();
    }

    @OnActivityResult(RequestCode.VENDER_BILL_NO)
    void onVenderBillResult(String result, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;
        result = result.equals("nil") ? "" : result;

        tvVenderBillNO.setText(result);
        updateGstRequest();

    }

    @OnActivityResult(RequestCode.VENDER_GST)
    void onVenderGSTResult(String result, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;

        result = result.equals("nil") ? "" : result;
        tvGSTNoIn.setText(result);
        updateGstState(result);
        updateGstRequest();
    }

    /**
     * Clearing the flag is all this does; onBackPressed then refuses to leave a GST-applicable
     * category until the next GST submit.
     */
    protected void updateGstRequest() {
        gstupdated = false;

    }

    @Click(R.id.btn_details_submit)
    public void onSubmitButtonClick() {
        if (selectedCategory.isGst_applicable()) {
            if (!Validator.isEditTextEmpty(tvExpenseStateExpense) &&
                    !Validator.isEditTextEmpty(tvExpenseStateVender) &&
                    !Validator.isEditTextEmpty(tvHsnSac) &&
                    !Validator.isEditTextEmpty(tvTotalAmount) &&
                    !Validator.isEditTextEmpty(tvVenderBillNO) &&
                    !Validator.isEditTextEmpty(tvGSTNoIn) &&
                    !tvExpenseGSTType.getText().toString().equals("None") &&
                    !tvExpenseGSTRate.getText().toString().equals("")) {
                ApiExpenseBodyApi request = new ApiExpenseBodyApi();

                ApiExpenseBodyApi.GstInLocationAttributes gstInLocationAttributes = new ApiExpenseBodyApi.GstInLocationAttributes();
                gstInLocationAttributes.setGstNo(tvGSTNoIn.getText().toString());
                gstInLocationAttributes.setStateId(getStateCode(tvExpenseStateVender.getText().toString(), true));

                // "None" is excluded above, so any label other than IGST here means the SGST and
                // CGST type, id "2".
                request.setGsttype(tvExpenseGSTType.getText().toString().equals("IGST") ? "1" : "2");

                request.setGstinLocationAttributes(gstInLocationAttributes);
                request.setTaxRate(getRateId(tvExpenseGSTRate.getText().toString(), true));
                request.setMerchantBillNo(tvVenderBillNO.getText().toString());
                request.setStateOfExpenseId(getStateCode(tvExpenseStateExpense.getText().toString(), true));
                request.setHSNSAC(tvHsnSac.getText().toString());
                request.setGstinLocationAttributes(gstInLocationAttributes);
                request.setMerchant(tvMerchant.getText().toString());
                request.setSpentFromId("" + expense.getUserAccount().getId());
                request.setNote(expense.getNote());
                request.setCategory_id(String.valueOf(selectedCategory.getId()));
                Map<String, String> customFieldValues = new HashMap<>();
                // Custom fields are keyed by their id as a string. The value is the text value
                // when one exists, otherwise the dropdown choice's id. A null dropdown throws
                // inside the try, and that field is left out of the map.
                for (int i = 0; i < expense.getCustomFields().size(); i++) {
                    CustomField cf = expense.getCustomFields().get(i);

                    if (cf.getTextValue() != null)
                        customFieldValues.put("" + cf.getId(), cf.getTextValue().getValue());
                    else {
                        try {
                            customFieldValues.put("" + cf.getId(), String.valueOf(cf.fieldDropDown.getId()));
                        } catch (Exception e) {

                        }
                    }
                }
                // Amount, currency and date come from the expense model, not from the views.
                request.setAmount(expense.getAmount().getValue());
                request.setCurrencyId(String.valueOf(expense.getAmount().getCurrency().getId()));
                request.setDate(expense.getsDate());
                // With no usage date type, the type and both dates are sent as empty strings.
                if (expense.getUsageDateType() != null && !expense.getUsageDateType().equals("")) {
                    request.setUsageDateType(expense.getUsageDateType());
                    request.setEndDate(expense.getUsageDateEnd());
                    request.setStartDate(expense.getUsageDateStart());
                } else {
                    request.setUsageDateType("");
                    request.setEndDate("");
                    request.setStartDate("");
                }


                request.setCustomFields(customFieldValues);

                requestUpdateExpense(request);

                // The flag is set as soon as the request is handed to requestUpdateExpense, before
                // any response is handled here.
                gstupdated = true;
            } else {
                Toast.makeText(getActivity(),"Please fill the all required feild ",Toast.LENGTH_LONG).show();
            }
        } else {
            // This non-GST path never touches gstupdated and sends no tax fields.
            ApiExpenseBodyApi request = new ApiExpenseBodyApi();
            request.setMerchant(tvMerchant.getText().toString());
            request.setSpentFromId("" + expense.getUserAccount().getId());
            request.setNote(expense.getNote());
            request.setCategory_id(String.valueOf(selectedCategory.getId()));
            request.setAmount(expense.getAmount().getValue());
            request.setCurrencyId(String.valueOf(expense.getAmount().getCurrency().getId()));
            request.setDate(expense.getsDate());

            if (expense.getUsageDateType() != null && !expense.getUsageDateType().equals("")) {
                request.setUsageDateType(expense.getUsageDateType());
                request.setEndDate(expense.getUsageDateEnd());
                request.setStartDate(expense.getUsageDateStart());
            } else {
                request.setUsageDateType("");
                request.setEndDate("");
                request.setStartDate("");
            }

            Map<String, String> customFieldValues = new HashMap<>();
            for (int i = 0; i < expense.getCustomFields().size(); i++) {
                CustomField cf = expense.getCustomFields().get(i);

                if (cf.getTextValue() != null)
                    customFieldValues.put("" + cf.getId(), cf.getTextValue().getValue());
                else {
                    try {
                        customFieldValues.put("" + cf.getId(), String.valueOf(cf.fieldDropDown.getId()));
                    } catch (Exception e) {

                    }
                }
            }

            request.setCustomFields(customFieldValues);
            requestUpdateExpense(request);

        }
    }


}
