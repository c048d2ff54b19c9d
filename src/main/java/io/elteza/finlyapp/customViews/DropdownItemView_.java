/*
 * Builds a DropdownItemView on the same category row layout, reusing its name and tick ids. The
 * constructor registers the view with a private notifier. build then calls onFinishInflate, which
 * inflates the layout once and fires the notifier so onViewChanged fills the two fields.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DropdownItemView_ extends DropdownItemView implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


	public DropdownItemView_(Context context) {
		super(context);
		init_();
	}

	public static DropdownItemView build(Context context) {
		DropdownItemView_ instance = new DropdownItemView_(context);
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

	/**
	 * Swaps this view's notifier in only while registering, then restores the previous notifier
	 * for any other view being built.
	 */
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
