/*
 * A concrete subclass that inflates the rate-row layout into itself once and then fills the name,
 * amount and tick fields by id. The constructor only registers the view with its own notifier; the
 * layout and field lookup come later, in onFinishInflate. build creates the view and calls
 * onFinishInflate directly, so a view made in code is ready for bind when returned.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleRateView_
        extends VehicleRateView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated into this view more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VehicleRateView_(Context context) {
        super(context);
        init_();
    }

    public static VehicleRateView build(Context context) {
        VehicleRateView_ instance = new VehicleRateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_view_rate_selection, this);
            // This triggers onViewChanged; before it, all three fields are null and bind would
            // fail.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The temporary swap of the static notifier makes registration target this view's
        // notifier, and the restore leaves any other notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterHidesVisibleType"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to whatever type the caller assigns; a mismatch throws
        // ClassCastException there.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvRateName =
                (TextView) hasViews.internalFindViewById(R.id.rate_name);
        tvRateAmount =
                (TextView) hasViews.internalFindViewById(R.id.rate_amount);
        ivTick =
                hasViews.internalFindViewById(R.id.rate_selected);
    }
}
