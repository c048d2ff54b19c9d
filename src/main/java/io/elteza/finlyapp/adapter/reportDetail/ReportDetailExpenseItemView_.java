/*
 * Builds a ReportDetailExpenseItemView that inflates adapter_item_report_expense into itself and
 * fills every view field the row needs, both those it inherits from ExpenseItemView and its own
 * category title, total and item parent. build calls onFinishInflate directly; that inflates the
 * layout once and has the notifier call onViewChanged. init_ runs in the constructor so
 * onViewChanged is registered before that notification fires. Rows must be made through build,
 * because the plain constructor leaves all these fields null.
 */
package io.elteza.finlyapp.adapter.reportDetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportDetailExpenseItemView_
    extends ReportDetailExpenseItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReportDetailExpenseItemView_(Context context) {
        super(context);
        init_();
    }

    public static ReportDetailExpenseItemView build(Context context) {
        ReportDetailExpenseItemView_ instance = new ReportDetailExpenseItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate call from inflating the layout a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_report_expense, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type shows up as a ClassCastException at the
        // assignment in onViewChanged.
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These first eleven fields are not declared in ReportDetailExpenseItemView and are
        // inherited; every id here must exist in adapter_item_report_expense, since an absent id
        // leaves its field null.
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
        vgCategoryTotalParent = ((ViewGroup) hasViews.internalFindViewById(R.id.categoryTotalParent));
        tvCategoryTotal = ((TextView) hasViews.internalFindViewById(R.id.categoryTotalAmount));
        // The title inside the row uses the same id name as the header layout, looked up only
        // within this row's views.
        tvCategoryTitle = ((TextView) hasViews.internalFindViewById(R.id.item_expense_header_category_name));
        rlCategoryTitle = hasViews.internalFindViewById(R.id.rl_category_title);
        vgItemParent = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_root_view));
    }

}
