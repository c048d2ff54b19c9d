/*
 * Inflates the money-request row layout into the view and assigns the five TextViews that the base
 * class binds to. build creates the instance and calls onFinishInflate itself. That call inflates
 * once and then notifies this instance's own OnViewChangedNotifier, on which the constructor
 * registered the row, so onViewChanged assigns the fields before build returns. Rows should come
 * from build, because the constructor alone leaves the fields null.
 */
package io.elteza.finlyapp.adapter.moneyRequestIndex;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoneyRequestItemView_ extends MoneyRequestItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so that a second onFinishInflate call does not add the layout, and reassign
     * the fields, a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MoneyRequestItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the base type, so callers such as MoneyRequestListAdapter only depend on bind.
     */
    public static MoneyRequestItemView build(Context context) {
        MoneyRequestItemView_ instance = new MoneyRequestItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_money_request, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register the row on it, then
        // restores the previous notifier so other views' registrations are not routed here.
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
        // The cast is unchecked; the explicit TextView casts in onViewChanged are where a wrong
        // view type would surface.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvUser = ((TextView) hasViews.internalFindViewById(R.id.item_money_request_username));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.item_money_request_name));
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.item_money_request_status));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.item_money_request_date));
        tvMoneyRequestId = ((TextView) hasViews.internalFindViewById(R.id.item_money_request_id));
    }

}
