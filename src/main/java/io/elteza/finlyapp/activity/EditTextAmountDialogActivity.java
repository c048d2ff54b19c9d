/*
 * Shows a dialog-sized screen for entering an amount and picking its currency. afterViews fills
 * the field and label from value and currency, and onCurrencyClicked opens the currency picker for
 * a result. onCurrencyResult stores an accepted choice, and onOkClick returns the typed text and
 * the currency with RESULT_OK.
 */
package io.elteza.finlyapp.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.TempDataProvider;
import io.elteza.finlyapp.utils.Validator;

import java.util.HashMap;

public class EditTextAmountDialogActivity extends DataControllerActivity {

    public final static String VALUE = "value";
    public final static String CURRENCY = "currency";

    TextView tvTitle;

    EditText etValue;

    TextView tvCurrency;

    String value;

    Amount.Currency currency;


    @Override
    protected boolean requireLoggedInUser() {
        return false;
    }

    @Override
    public void afterViews() {
        super.afterViews();

        // Full width but only as tall as the content, so the window fits the form rather than the
        // screen.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        tvTitle.setText("Set Currency");
        etValue.setText(value != null ? value : "");

        if (currency != null) {
            tvCurrency.setText(currency.getCurrencyString());

        }
        // Numeric keyboard with a decimal point; without the signed flag, negative input is not
        // offered.
        etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }



    HashMap<String, Object> params = null;

    public void onCurrencyClicked() {
        CurrencySelectionActivity_.intent(this)
                .currencyList(TempDataProvider.getCurrencies())
                .selectedCurrency(currency)
                .startForResult(RequestCode.CURRENCY);

    }

    public void onCurrencyResult(Amount.Currency result, int resultCode) {
        // A cancelled pick keeps the earlier currency, while an accepted null clears the label.
        if (resultCode != RESULT_OK) {
            return;
        }

        currency = result;
        String currencyString = (result != null) ? result.getCurrencyString() : "";
        tvCurrency.setText(currencyString);
    }

    public void onOkClick() {
        // An empty amount is reported back as "nil"
        String value = !Validator.isEditTextEmpty(etValue) ? etValue.getText().toString() : "nil";

        Intent returnIntent = new Intent();
        returnIntent.putExtra(VALUE, value);
        // currency is null if none was passed in or chosen.
        returnIntent.putExtra(CURRENCY, currency);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void onCancelClick() {
       // Cancelling goes through the normal back handling, and no result is set here.
       onBackPressed();
    }

}
