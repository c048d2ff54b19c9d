/*
 * Supplies the three constructors and matching build methods for CircularTextView, each inflating
 * the circular text layout into the view and binding its background, text and icon children. Every
 * constructor registers the view with its own notifier. The first onFinishInflate inflates and
 * fires that notifier, which calls onViewChanged to fill the fields that setText, setIcon and
 * setBackgroundColor use.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircularTextView_ extends CircularTextView implements HasViews, OnViewChangedListener {

	/**
	 * Makes onFinishInflate inflate at most once; later calls only reach the superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


	public CircularTextView_(Context context) {
		super(context);
		init_();
	}

	public CircularTextView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public CircularTextView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	/**
	 * Build methods construct the view and inflate it right away, so its child fields are already
	 * set on return.
	 */
	public static CircularTextView build(Context context) {
		CircularTextView_ instance = new CircularTextView_(context);
		instance.onFinishInflate();
		return instance;
	}

    @Override
    public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_circular_text, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration goes to this view's notifier; restoring the previous one afterwards leaves
		// any outer view under construction with its own.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

    @Override
    public<T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

    public static CircularTextView build(Context context, AttributeSet attrs) {
		CircularTextView_ instance = new CircularTextView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static CircularTextView build(Context context, AttributeSet attrs, int defStyleAttr) {
		CircularTextView_ instance = new CircularTextView_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

    @Override
	public void onViewChanged(HasViews hasViews) {
		vBackground = hasViews.internalFindViewById(R.id.background);
		tvName = (TextView) hasViews.internalFindViewById(R.id.name_text);
		ivIcon = (ImageView) hasViews.internalFindViewById(R.id.icon);
	}

}
