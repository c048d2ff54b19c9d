/*
 * Builds a PolicyView by inflating the category row layout into it and filling the name and tick
 * fields. The constructor registers the view with its private notifier. build calls
 * onFinishInflate, which inflates the layout at most once and then fires that notifier to run
 * onViewChanged.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PolicyView_ extends PolicyView implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	/**
	 * Per-view notifier that delivers onViewChanged only to this view once its layout exists.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


	public PolicyView_(Context context) {
		super(context);
		init_();
	}

	public static PolicyView build(Context context) {
		PolicyView_ instance = new PolicyView_(context);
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
		// Ids come from the category row layout, which this view shares.
		tvName = (TextView) hasViews.internalFindViewById(R.id.category_name);
		ivTick = hasViews.internalFindViewById(R.id.category_selected);
	}

}
