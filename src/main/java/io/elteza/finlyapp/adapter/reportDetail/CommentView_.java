/*
 * Makes CommentView usable from code. build constructs the view and calls onFinishInflate, which
 * inflates the comment layout once as direct children and notifies this instance's notifier. The
 * notifier runs onViewChanged to assign the three fields. The notifier swap in init_ scopes that
 * notification to this view alone.
 */
package io.elteza.finlyapp.adapter.reportDetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.CircularTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates adapter_item_comment into this view and binds the badge, text and date fields that
 * bind() uses. Rows are created through build.
 */
public final class CommentView_
    extends CommentView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate runs again; later calls only reach
     * super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentView_(Context context) {
        super(context);
        init_();
    }

    /**
     * onFinishInflate is called here because a view built in code never receives it.
     */
    public static CommentView build(Context context) {
        CommentView_ instance = new CommentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this as root, the inflated views become children of this view.
            inflate(getContext(), R.layout.adapter_item_comment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener targets the current static notifier, so this one is made
        // current just for the call and the previous one restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for a missing id, which leaves that field null for bind().
        ctv = ((CircularTextView) hasViews.internalFindViewById(R.id.item_comment_icon));
        tvComment = ((TextView) hasViews.internalFindViewById(R.id.item_comment_text));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.item_comment_date));
    }

}
