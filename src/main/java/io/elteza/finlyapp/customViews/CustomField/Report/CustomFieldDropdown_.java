/*
 * Builds a CustomFieldDropdown whose views come from an inflated layout and connects them through
 * the AndroidAnnotations view-change notifier. The constructor registers this instance with its
 * own notifier. build, or the framework, then calls onFinishInflate, which inflates the layout
 * once and notifies, so onViewChanged binds tvLabel, tvValue and ivEdit. Instances made through
 * build have their fields set before loadConfiguration is called.
 */
package io.elteza.finlyapp.customViews.CustomField.Report;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomFieldDropdown_
    extends CustomFieldDropdown
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier that holds this view as a registered listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomFieldDropdown_(Context context) {
        super(context);
        init_();
    }

    public static CustomFieldDropdown build(Context context) {
        CustomFieldDropdown_ instance = new CustomFieldDropdown_(context);
        // Called here because a view created in code gets no onFinishInflate call from layout
        // inflation; without it the view fields stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view itself, so the layout's children become its children and
            // findViewById can reach them.
            inflate(getContext(), R.layout.view_report_field_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener acts on the static current notifier, so this instance's
        // notifier is swapped in for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts expect these ids to name two TextViews and an ImageView; any other view type
        // throws ClassCastException at bind time.
        tvLabel = ((TextView) hasViews.internalFindViewById(R.id.report_custom_field_text_label));
        tvValue = ((TextView) hasViews.internalFindViewById(R.id.report_custom_field_text_value));
        ivEdit = ((ImageView) hasViews.internalFindViewById(R.id.report_custom_field_text_edit));
    }

}
