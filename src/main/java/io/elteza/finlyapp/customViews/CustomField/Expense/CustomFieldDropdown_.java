/*
 * AndroidAnnotations subclass of the expense dropdown view that inflates its layout and binds the
 * label, value and arrow views. build constructs the view in code and calls onFinishInflate
 * itself. That call inflates the layout and fires the notifier, which runs onViewChanged to fill
 * the view fields before loadConfiguration can use them.
 */
package io.elteza.finlyapp.customViews.CustomField.Expense;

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
     * Guards against inflating and binding twice when the framework calls onFinishInflate again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomFieldDropdown_(Context context) {
        super(context);
        init_();
    }

    public static CustomFieldDropdown build(Context context) {
        CustomFieldDropdown_ instance = new CustomFieldDropdown_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_expense_field_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration works on the static current notifier, so this view's own notifier is
        // swapped in only for that one call. The earlier notifier is put back straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type fails where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvCustomFieldLabel = ((TextView) hasViews.internalFindViewById(R.id.custom_field_text_label));
        tvCustomFieldText = ((TextView) hasViews.internalFindViewById(R.id.custom_field_text_field));
        ivEditable = ((ImageView) hasViews.internalFindViewById(R.id.custom_field_text_field_arrow));
    }

}
