/*
 * Inflates adapter_item_location into this FrameLayout and binds the name and address TextViews
 * through the AndroidAnnotations notifier, so rows created with build have their fields set before
 * bind is called.
 */
package io.elteza.finlyapp.adapter.addLocation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationHistoryItemView_
    extends LocationHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LocationHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public static LocationHistoryItemView build(Context context) {
        LocationHistoryItemView_ instance = new LocationHistoryItemView_(context);
        // Called by hand because a view constructed in code, not from XML, never gets
        // onFinishInflate from the framework; this inflation is what fills the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_location, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped only around registration so that this view listens on its own
        // notifier, which onFinishInflate then fires.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        locationName = ((TextView) hasViews.internalFindViewById(R.id.item_location_name));
        address = ((TextView) hasViews.internalFindViewById(R.id.item_location_address));
    }

}
