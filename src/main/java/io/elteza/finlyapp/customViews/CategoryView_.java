/*
 * Builds a CategoryView by inflating the category row layout into itself and wiring its fields.
 * The constructor registers the view with its own notifier. build then calls onFinishInflate,
 * which inflates once and fires the notifier so onViewChanged looks up the name, root and tick
 * views.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryView_ extends CategoryView implements HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate so later calls skip inflation and only reach the
	 * superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


	public CategoryView_(Context context) {
		super(context);
		init_();
	}

	public static CategoryView build(Context context) {
		CategoryView_ instance = new CategoryView_(context);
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
		// Makes this view's notifier current just long enough to register the view, then puts the
		// previous one back so other views being built keep theirs.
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
		rootView = (LinearLayout) hasViews.internalFindViewById(R.id.rootView);
		ivTick = hasViews.internalFindViewById(R.id.category_selected);
	}

}
