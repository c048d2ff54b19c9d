/*
 * Builds a CurrencyView by inflating the category row layout into it and binding the name and tick
 * views by their category ids. build constructs the view, which registers it with its own
 * notifier, then calls onFinishInflate to inflate once and fire onViewChanged.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrencyView_ extends CurrencyView implements HasViews, OnViewChangedListener {

	/**
	 * True after the first inflation, so repeated onFinishInflate calls add no second copy of the
	 * layout.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


	public CurrencyView_(Context context) {
		super(context);
		init_();
	}

	public static CurrencyView build(Context context) {
		CurrencyView_ instance = new CurrencyView_(context);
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
		// Only the name and tick are looked up; the layout's root view is left unbound here.
		tvName = (TextView) hasViews.internalFindViewById(R.id.category_name);
		ivTick = hasViews.internalFindViewById(R.id.category_selected);
	}

}
