/*
 * Builds a PaymentModeView by inflating the category row layout into it and binding the name and
 * tick views. The view registers itself with its own notifier when constructed. build calls
 * onFinishInflate, which inflates once and fires that notifier so onViewChanged can fill the
 * fields that bind uses.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentModeView_ extends PaymentModeView implements HasViews, OnViewChangedListener {

	/**
	 * Keeps onFinishInflate from inflating the layout a second time if it is called again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


	public PaymentModeView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Returns the view already inflated, so bind can be called on it at once.
	 */
	public static PaymentModeView build(Context context) {
		PaymentModeView_ instance = new PaymentModeView_(context);
		instance.onFinishInflate();
		return instance;
	}

    @Override
    public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.adapter_view_category, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

    @Override
    public<T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

    @Override
	public void onViewChanged(HasViews hasViews) {
		tvName = (TextView) hasViews.internalFindViewById(R.id.category_name);
		ivTick = hasViews.internalFindViewById(R.id.category_selected);
	}

}
