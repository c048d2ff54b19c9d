/*
 * Builds a PaymentItemView row that inflates its own layout and fills its text view field. build
 * calls onFinishInflate directly, which inflates adapter_view_payment into this view and then has
 * the notifier call onViewChanged, where tvName is looked up by id. init_ runs in the constructor,
 * before that notification, so onViewChanged is already registered when it fires. Views made with
 * build are ready for bind as soon as it returns.
 */
package io.elteza.finlyapp.adapter.paymentSelection;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentItemView_
    extends PaymentItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaymentItemView_(Context context) {
        super(context);
        init_();
    }

    public static PaymentItemView build(Context context) {
        PaymentItemView_ instance = new PaymentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call, from build and then from the framework,
        // from adding the layout's children twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_view_payment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering, then restores the previous
        // one, so the listener is attached to this view's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = ((TextView) hasViews.internalFindViewById(R.id.payment_item));
    }

}
