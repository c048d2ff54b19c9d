/*
 * Row view for one expense. bind chooses an icon and merchant line by expense kind, and loads the
 * first receipt thumbnail through the Picasso instance from TlsUtils. It also fills the amount,
 * converted amount, spend account or incomplete marker, user, date and selected state. Widget
 * fields are set by ExpenseItemView_ after inflation. Rows are recycled, and bind rewrites every
 * field it touches except three: the icon and merchant text when no kind flag matches, and the
 * spend-account text when the expense is incomplete.
 */
package io.elteza.finlyapp.adapter.expenseList;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

@EViewGroup(R.layout.adapter_item_expense)
public class ExpenseItemView extends FrameLayout {

    @ViewById(R.id.rootView)
    protected View rootView;

    @ViewById(R.id.item_expense_username)
    protected TextView tvUser;

    @ViewById(R.id.item_expense_amount)
    protected TextView tvAmount;

    @ViewById(R.id.item_expense_date)
    protected TextView tvDate;

    @ViewById(R.id.item_expense_merchant_name)
    protected TextView tvMerchant;

    @ViewById(R.id.expense_type_icon)
    protected ImageView ivExpenseType;

    @ViewById(R.id.receipt)
    protected ImageView ivReceipt;

    @ViewById(R.id.item_expense_converted_amount)
    protected TextView tvConvertedAmount;

    @ViewById(R.id.spend_account)
    protected View vSpendAccount;

    @ViewById(R.id.spend_account_text)
    protected TextView tvSpendAccount;

    @ViewById(R.id.incomplete)
    protected View vIncomplete;

    public ExpenseItemView(Context context) {
        super(context);
    }

    public void bind(Expense expense) {

        // Kinds are tested in order and the first match wins. Card and cash both show the merchant
        // name directly.
        if(expense.isCardExpense()){
            ivExpenseType.setImageDrawable(getResources().getDrawable(R.drawable.card_expense_icon));
            tvMerchant.setText(expense.getMerchant());
        }else if(expense.isCashExpense()){
            ivExpenseType.setImageDrawable(getResources().getDrawable(R.drawable.cash_expense_icon));
            tvMerchant.setText(expense.getMerchant());
        }else if(expense.isDistanceExpense()){
            ivExpenseType.setImageDrawable(getResources().getDrawable(R.drawable.distance));

            // With a positive rate the line gets the rate and a per-km suffix; a zero or negative
            // rate leaves only the formatted distance followed by " kms".
            String merchantName = Utils.getStringFromDouble(expense.getDistance()) + " kms";

            if(expense.getDistanceRate() > 0)
                merchantName += " @ \u20b9" + expense.getDistanceRate() + " per km";

            tvMerchant.setText(merchantName);
        }else if(expense.isTimeExpense()){
            ivExpenseType.setImageDrawable(getResources().getDrawable(R.drawable.time));

            // Same pattern as distance. A rate of 0 gives just the formatted hours, and a positive
            // rate appends it with a per-hour suffix.
            String merchantName = Utils.getStringFromDouble(expense.getTime()) + " hours";

            if(expense.getTimeRate() > 0)
                merchantName += " @ \u20b9" + expense.getTimeRate() + " per hour";

            tvMerchant.setText(merchantName);
        }else if(expense.isPerDiemExpense()){
            tvMerchant.setText(expense.getPerDiemName());
            ivExpenseType.setImageDrawable(getResources().getDrawable(R.drawable.per_diem));
        }

        // The pending request for this recycled ImageView is cancelled first, so a slower load
        // started for an earlier row cannot overwrite this one. Only the first receipt is shown.
        if(expense.getReceipts() != null && expense.getReceipts().size() > 0) {
            TlsUtils.picassoWith(getContext().getApplicationContext()).cancelRequest(ivReceipt);
            TlsUtils.picassoWith(getContext().getApplicationContext())
                    .load(expense.getReceipts().get(0).getThumb())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.receipt)
                    .into(ivReceipt);


        }
        else {
            // With no receipts the placeholder drawable itself is loaded. This replaces any
            // thumbnail left from a previous row, and the earlier request is cancelled first for
            // the same reason as above.
            TlsUtils.picassoWith(getContext().getApplicationContext()).cancelRequest(ivReceipt);
            TlsUtils.picassoWith(getContext().getApplicationContext())
                    .load(R.drawable.receipt)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.receipt)
                    .into(ivReceipt);
        }

        // A null amount shows as dashes padded with spaces instead of failing.
        String amount = expense.getAmount()!= null ? expense.getAmount().getString() : "--     ";
        // The converted amount shows only when it is present and the expense is flagged converted.
        // Otherwise it is blanked so a recycled row does not keep an old value.
        if(expense.getConvertedAmount() != null && expense.isConverted())
            tvConvertedAmount.setText(expense.getConvertedAmount().getString());
        else
            tvConvertedAmount.setText("");

        if(expense.isIncomplete()){
            // INVISIBLE rather than GONE keeps both views' space, so the row layout does not shift
            // between the two states.
            vIncomplete.setVisibility(VISIBLE);
            vSpendAccount.setVisibility(INVISIBLE);
        }else{
            vIncomplete.setVisibility(INVISIBLE);
            vSpendAccount.setVisibility(VISIBLE);
            String spendAccount = expense.getUserAccount() != null ? expense.getUserAccount().getName() : null;
            // Card expenses always show a fixed card label instead of the user account. A non-card
            // expense with no account gets null, which setText shows as empty text.
            spendAccount = expense.isCardExpense() ? "Elteza Expense Card" : spendAccount;
            tvSpendAccount.setText(spendAccount);
        }

        tvAmount.setText(amount);
        // Assumes the user and date are non-null; a null for either throws here.
        tvUser.setText(expense.getUser().getName());
        // The English locale keeps month names independent of the device language. Output is a
        // two-digit day, a three-letter month and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        tvDate.setText(sdf.format(expense.getDate().getTime()));

        // Set on every bind so a recycled row never carries the previous row's selection.
        rootView.setSelected(expense.isSelected());


    }
}
