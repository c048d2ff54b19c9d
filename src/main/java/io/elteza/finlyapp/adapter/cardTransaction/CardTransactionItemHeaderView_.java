/*
 * Inflates the expense header layout into itself and wires tvStatus so the parent's bind can be
 * used. The constructor registers this view as a listener on its own notifier. build() then calls
 * onFinishInflate, which inflates once, notifies that notifier so onViewChanged looks up the
 * TextView, and returns the ready view. Callers should use build rather than the constructor,
 * because the constructor alone leaves tvStatus null.
 */
package io.elteza.finlyapp.adapter.cardTransaction;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardTransactionItemHeaderView_
        extends CardTransactionItemHeaderView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so any later call skips inflation and only reaches super.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardTransactionItemHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static CardTransactionItemHeaderView build(Context context) {
        CardTransactionItemHeaderView_ instance = new CardTransactionItemHeaderView_(context);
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
        // Makes this view's notifier the current one so the static register call attaches this
        // listener to it. The previous notifier is then restored, so other views under
        // construction are unaffected.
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
