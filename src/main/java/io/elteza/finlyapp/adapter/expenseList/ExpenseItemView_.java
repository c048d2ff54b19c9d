/*
 * Inflates the expense row layout into itself and wires every widget field of ExpenseItemView. The
 * constructor registers this view on its own notifier. build() forces onFinishInflate, which
 * inflates once and fires onViewChanged to look up each widget by id. Only then is bind usable, so
 * the expense adapter creates rows through build.
 */
package io.elteza.finlyapp.adapter.expenseList;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpenseItemView_
        extends ExpenseItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a repeat call never adds the layout a second time into
     * the same view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpenseItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Factory used by ExpenseListAdapter. It constructs the view and immediately forces inflation
     * and widget lookup before returning.
     */
    public static ExpenseItemView build(Context context) {
        ExpenseItemView_ instance = new ExpenseItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_expense, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while the static registration runs, then
        // restores the previous one so other views being built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type. A mismatch surfaces as a
        // ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each widget by id in the inflated layout. Any id missing from the layout leaves
        // its field null, and bind would fail on it later.
        rootView = hasViews.internalFindViewById(R.id.rootView);
        tvUser = ((TextView) hasViews.internalFindViewById(R.id.item_expense_username));
        tvMerchant = ((TextView) hasViews.internalFindViewById(R.id.item_expense_merchant_name));
        tvAmount = ((TextView) hasViews.internalFindViewById(R.id.item_expense_amount));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.item_expense_date));
        ivExpenseType = ((ImageView) hasViews.internalFindViewById(R.id.expense_type_icon));
        ivReceipt = ((ImageView) hasViews.internalFindViewById(R.id.receipt));
        tvConvertedAmount = ((TextView) hasViews.internalFindViewById(R.id.item_expense_converted_amount));
        vSpendAccount = hasViews.internalFindViewById(R.id.spend_account);
        tvSpendAccount = ((TextView) hasViews.internalFindViewById(R.id.spend_account_text));
        vIncomplete = hasViews.internalFindViewById(R.id.incomplete);
    }

}
