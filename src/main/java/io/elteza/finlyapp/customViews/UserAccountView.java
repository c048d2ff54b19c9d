/*
 * A row for choosing a user account. It shows the account name, an optional balance line and a
 * tick when the row is the current selection. The annotated fields are filled from the layout
 * before bind is called.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.utils.Utils;

@EViewGroup(R.layout.adapter_view_user_account)
public class UserAccountView extends RelativeLayout {

    @ViewById(R.id.account_name)
    TextView tvName;

    @ViewById(R.id.account_balance)
    TextView tvAccountBalance;

    @ViewById(R.id.category_selected)
    View ivTick;

    public UserAccountView(Context context) {
        super(context);
    }

    /**
     * Each branch sets both the text and the visibility, so a reused row never keeps the previous
     * account's balance.
     */
    public void bind(ExpenseConfiguration.UserAccount account, boolean selected) {

        tvName.setText(account.getName());

        if (account.isDisplayBalance()) {

            String currencySymbol = account.getBaseCurrency().getSymbol();

            // The format is symbol, formatted amount, a space, then the currency's country code.
            // For example, symbol "$" and code "US" give "$" + amount + " US".
            String resultString = currencySymbol + Utils.getStringFromDouble(account.getBalance())
                    + " " + account.getBaseCurrency().getCountryCode();

            tvAccountBalance.setText("Available Advance : " + resultString);
            tvAccountBalance.setVisibility(VISIBLE);

        } else {
            tvAccountBalance.setText("");
            tvAccountBalance.setVisibility(GONE);
        }

        if (selected) {
            ivTick.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so the row layout does not shift
            // when selection changes.
            ivTick.setVisibility(INVISIBLE);
        }
    }
}
