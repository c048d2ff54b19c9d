/*
 * Builds a PrepaidCardView from the card layout, binding its ten child views and hooking the
 * status switch to onStateChanged. Construction registers the view with its own notifier. build
 * calls onFinishInflate, which inflates once and fires the notifier so onViewChanged sets the
 * fields and the switch listener before bind can be called.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrepaidCardView_ extends PrepaidCardView implements HasViews, OnViewChangedListener {

	/**
	 * Prevents a second inflation of the card layout when onFinishInflate is called again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


	public PrepaidCardView_(Context context) {
		super(context);
		init_();
	}

	public static PrepaidCardView build(Context context) {
		PrepaidCardView_ instance = new PrepaidCardView_(context);
		instance.onFinishInflate();
		return instance;
	}

    @Override
    public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_card, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// This view's notifier is current only while registering.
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
		tvTitle = (TextView) hasViews.internalFindViewById(R.id.card_title);
		tvProxy = (TextView) hasViews.internalFindViewById(R.id.card_proxy);
		sStatus = (Switch) hasViews.internalFindViewById(R.id.card_status);
		tvBalance = (TextView) hasViews.internalFindViewById(R.id.card_balance);
		pbEligibility = (ProgressBar) hasViews.internalFindViewById(R.id.card_eligibility_pb);
		tvUsageLimit = (TextView) hasViews.internalFindViewById(R.id.available_usage_limit);
		tvCardAssignStatus = (TextView) hasViews.internalFindViewById(R.id.card_assign_status);
		tvCardSuspendStatus = (TextView) hasViews.internalFindViewById(R.id.suspend_status);
		tvCardAtmStatus = (TextView) hasViews.internalFindViewById(R.id.card_atm_status);
		vTitle = hasViews.internalFindViewById(R.id.title);
		// The listener is attached only if the layout has a status switch; without it no dialog
		// can be started.
		if (sStatus != null) {
			sStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					PrepaidCardView_.this.onStateChanged();
				}
			});
		}
	}

}
