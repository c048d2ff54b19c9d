/*
 * Builds a CustomFieldText whose label, value and edit-icon views come from an inflated layout.
 * The constructor registers the instance with a private AndroidAnnotations notifier.
 * onFinishInflate inflates the layout on its first call and fires that notifier, and onViewChanged
 * then looks up and stores the three views. build runs both steps, so its result is ready for
 * loadConfiguration.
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

public final class CustomFieldText_
    extends CustomFieldText
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call so repeat calls skip inflation and rebinding.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomFieldText_(Context context) {
        super(context);
        init_();
    }

    public static CustomFieldText build(Context context) {
        CustomFieldText_ instance = new CustomFieldText_(context);
        // Forces inflation and binding for a view made in code, where nothing else would call
        // onFinishInflate.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached to this view, so the id lookups in onViewChanged
            // search inside it.
            inflate(getContext(), R.layout.view_report_field_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own notifier during
        // registration and then put back, so the listener lands only on this instance's notifier.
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
        // Runs once after inflation; before that the three view fields are null.
        tvLabel = ((TextView) hasViews.internalFindViewById(R.id.report_custom_field_text_label));
        tvValue = ((TextView) hasViews.internalFindViewById(R.id.report_custom_field_text_value));
        ivEdit = ((ImageView) hasViews.internalFindViewById(R.id.report_custom_field_text_edit));
    }

}
