/*
 * Lets UserItemView be created in code. The constructor registers the instance on its own
 * notifier. build calls onFinishInflate, which inflates the user row once under this view and
 * notifies. That runs onViewChanged to assign the name, contact and balance fields.
 * UserListAdapter builds rows this way when it has no view to reuse.
 */
package io.elteza.finlyapp.adapter.userList;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Builds the view from code. It inflates adapter_item_user and then looks up the child views.
 */
public final class UserItemView_ extends UserItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate runs again; later calls go only to super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from the framework, so build() makes
     * that call itself to inflate and bind the children.
     */
    public static UserItemView build(Context context) {
        UserItemView_ instance = new UserItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The row's views are added straight under this FrameLayout because it is passed as
            // the root.
            inflate(getContext(), R.layout.adapter_item_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the static registration target it; the
        // earlier notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when adapter_item_user lacks the id, which leaves that field null
        // for bind().
        tvName = ((TextView) hasViews.internalFindViewById(R.id.item_user_name));
        tvContact = ((TextView) hasViews.internalFindViewById(R.id.item_user_contact));
        tvCardBalance = ((TextView) hasViews.internalFindViewById(R.id.item_user_card_balance));
    }

}
