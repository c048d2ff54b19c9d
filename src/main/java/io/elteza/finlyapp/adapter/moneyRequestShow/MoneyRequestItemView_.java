/*
 * Inflates the line-item row layout into the view, then assigns the row's views and attaches the
 * amount text watcher. build constructs the row and calls onFinishInflate itself. That call
 * inflates once and then notifies this instance's own OnViewChangedNotifier, on which the
 * constructor registered the row, so onViewChanged runs before build returns. Rows have to come
 * from build for bind to find the fields set and for edits to reach onAmountChanged.
 */
package io.elteza.finlyapp.adapter.moneyRequestShow;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoneyRequestItemView_ extends MoneyRequestItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout being inflated, and a second watcher being attached, if onFinishInflate
     * runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MoneyRequestItemView_(Context context) {
        super(context);
        init_();
    }

    public static MoneyRequestItemView build(Context context) {
        MoneyRequestItemView_ instance = new MoneyRequestItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_money_request_category, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering the row, then restores the
        // previous notifier so other views are not routed here.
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
        tvCategoryName = ((TextView) hasViews.internalFindViewById(R.id.item_category));
        etAmount = ((EditText) hasViews.internalFindViewById(R.id.item_amount));
        rootView = ((LinearLayout) hasViews.internalFindViewById(R.id.rootView));
        // Looks up the same view as etAmount again, this time as a TextView. The null check skips
        // attaching the watcher when the layout has no view with that id.
        TextView view_item_amount = ((TextView) hasViews.internalFindViewById(R.id.item_amount));
        if (view_item_amount != null) {
            // Only afterTextChanged does any work, so every change to the field, including the
            // setText in bind, runs onAmountChanged with the final text.
            view_item_amount.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    onAmountChanged();
                }

            });
        }
    }

}
