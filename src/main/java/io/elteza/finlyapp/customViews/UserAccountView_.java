/*
 * A concrete subclass that inflates the account-row layout into itself once, then looks up the
 * three annotated fields by id. The constructor registers the view with its own notifier, and
 * onFinishInflate fires that notifier after inflating. build calls onFinishInflate directly, since
 * nothing else does for a view made in code.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserAccountView_
        extends UserAccountView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate is reached more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserAccountView_(Context context) {
        super(context);
        init_();
    }

    public static UserAccountView build(Context context) {
        UserAccountView_ instance = new UserAccountView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_view_user_account, this);
            // This runs onViewChanged, which fills the fields; calling bind before this point
            // would hit null fields.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped to this view's own only during registration, then
        // restored, so the listener lands here without disturbing any other notifier in use.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterHidesVisibleType"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a wrong target type fails at the caller's assignment with
        // ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = (TextView) hasViews.internalFindViewById(R.id.account_name);
        tvAccountBalance =
                (TextView) hasViews
                        .internalFindViewById(R.id.account_balance);
        ivTick = hasViews.internalFindViewById(R.id.category_selected);
    }
}
