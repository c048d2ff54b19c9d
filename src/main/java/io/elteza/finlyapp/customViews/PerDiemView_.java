/*
 * Builds a PerDiemView on the category row layout, binding its name and tick views by the category
 * ids. Construction registers the view with its own notifier. The first onFinishInflate inflates
 * the layout and fires that notifier, which calls onViewChanged to set both fields.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PerDiemView_ extends PerDiemView implements HasViews, OnViewChangedListener {

	/**
	 * Set once the layout is inflated, so further onFinishInflate calls only reach the superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


	public PerDiemView_(Context context) {
		super(context);
		init_();
	}

	public static PerDiemView build(Context context) {
		PerDiemView_ instance = new PerDiemView_(context);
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
		// Registration must happen while this view's notifier is current; the previous notifier is
		// restored right after.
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
