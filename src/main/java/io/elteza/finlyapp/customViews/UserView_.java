/*
 * A subclass that inflates the forwardable-user row layout into itself once and then binds the
 * name and role fields by id. The constructor registers the view on its own notifier, and
 * onFinishInflate fires that notifier after inflating. Create instances with build, which calls
 * onFinishInflate itself.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserView_
        extends UserView
        implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so a second onFinishInflate call does not add the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserView_(Context context) {
        super(context);
        init_();
    }

    public static UserView build(Context context) {
        UserView_ instance = new UserView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_view_forwardable_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous static notifier is restored after registering, so registrations elsewhere
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterHidesVisibleType"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Runs once per inflation. The casts throw if the layout binds these ids to other view types.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName =
                (TextView) hasViews.internalFindViewById(R.id.user_name);
        tvRole =
                (TextView) hasViews.internalFindViewById(R.id.role);
    }
}
