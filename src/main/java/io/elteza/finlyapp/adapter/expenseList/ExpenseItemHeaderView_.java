/*
 * Inflates the expense header layout into itself and wires tvStatus for the parent's bind. The
 * constructor registers this view on its own notifier. build() calls onFinishInflate, which
 * inflates once and notifies, so onViewChanged finds the TextView before the view is returned.
 * Using the constructor alone leaves tvStatus null.
 */
package io.elteza.finlyapp.adapter.expenseList;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpenseItemHeaderView_
        extends ExpenseItemHeaderView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and only reach super.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpenseItemHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static ExpenseItemHeaderView build(Context context) {
        ExpenseItemHeaderView_ instance = new ExpenseItemHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_expense_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current just long enough to register this listener on it,
        // then restores the previous notifier for other views.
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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.item_expense_header_status));
    }

}
