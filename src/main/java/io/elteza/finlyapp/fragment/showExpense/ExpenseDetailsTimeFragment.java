/*
 * Shows and edits a time-based expense on top of the shared details screen. loadData fills the
 * time row from the expense, and setEditable shows or hides the row's edit affordance. A tap opens
 * a numeric text dialog; its result is parsed back into the expense and the text is redrawn.
 * Submitting builds an update body from the account, note, category, custom fields and time, and
 * hands it to requestUpdateExpense.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.activity.EditTextDialogActivity_;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Utils;

import java.util.HashMap;

/**
 * Edit a time expense
 */
public class ExpenseDetailsTimeFragment extends ExpenseDetailsBaseFragment {

    /**
     * Time row views; loadData, setEditable and onTimeResult dereference them, so they must be
     * bound before any of these run.
     */
    TextView tvTime;
    ImageView ivTime;
    ViewGroup vgTimeParent;

    @Override
    protected void loadData(){
        super.loadData();
        tvTime.setText(getTimeText());
    }

    protected String getTimeText(){
        // The rate suffix is added only when the rate is positive. A zero rate, for example,
        // yields just the formatted hours followed by " hours".
        String text = Utils.getStringFromDouble(expense.getTime()) + " hours";
        if(expense.getTimeRate()>0){
            text+= " @ ₹" + expense.getTimeRate() + " per hour";
        }
        return text;
    }

    @Override
    public void setEditable(boolean isEditable) {
        super.setEditable(isEditable);
        // The edit icon is hidden with GONE, not INVISIBLE, and the row is made unclickable, so a
        // read-only expense offers no way to open the time dialog.
        int visibility = isEditable?View.VISIBLE:View.GONE;
        ivTime.setVisibility(visibility);
        vgTimeParent.setClickable(isEditable);
    }

    public void onTimeClicked(){
        // Request code 45 must match the code the result dispatch uses to route back to
        // onTimeResult.
        EditTextDialogActivity_.intent(this)
                .title("Time")
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .value(String.valueOf(expense.getTime()))
                .startForResult(RequestCode.TIME);
    }

    void onTimeResult(String value, int resultCode){

        // An emptied field comes back as "nil", which keeps the time shown.
        if(resultCode != Activity.RESULT_OK || "nil".equals(value)){
            return;
        }
        // The dialog's input type allows only decimal numbers, but a value Float.parseFloat cannot
        // read would still throw NumberFormatException.
        expense.setTime(Float.parseFloat(value));
        tvTime.setText(getTimeText());
    }

    public void onSubmitButtonClick() {
        ApiExpenseBodyApi expenseBodyApi = new ApiExpenseBodyApi();
        expenseBodyApi.setSpentFromId(expense.getUserAccount().getId()+"");
        expenseBodyApi.setNote(expense.getNote());
        // Ids are turned into strings by concatenating with "", so they are sent as text fields in
        // the body.
        expenseBodyApi.setCategory_id(selectedCategory.getId()+"");
        HashMap<String, Object> customFieldsValue = new HashMap<>();
        for(int i=0; i<expense.getCustomFields().size();i++){
            CustomField customField = expense.getCustomFields().get(i);
            // A field with a text value sends that value; any other field sends its dropdown
            // selection's id, keyed by the field id.
            if(customField.getTextValue()!=null){
                customFieldsValue.put(customField.getId()+"", customField.getTextValue().getValue());
            } else {
                customFieldsValue.put(customField.getId()+"", customField.fieldDropDown.getId());
            }
        }
        expenseBodyApi.setCustomFields(customFieldsValue);
        // The time is taken from the expense, so an edit accepted in onTimeResult is what gets
        // sent.
        expenseBodyApi.setTime(expense.getTime()+"");
        requestUpdateExpense(expenseBodyApi);
    }
}
