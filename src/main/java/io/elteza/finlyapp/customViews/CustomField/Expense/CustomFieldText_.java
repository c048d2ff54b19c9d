/*
 * AndroidAnnotations subclass of the expense text view. It inflates the same layout as the expense
 * dropdown, binds the label, value and arrow views, and routes taps on the value view to
 * onTextFieldClicked. build calls onFinishInflate directly because the view is created in code.
 * That inflation fires the notifier, which runs onViewChanged before any configuration is loaded.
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

public final class CustomFieldText_
    extends CustomFieldText
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so later onFinishInflate calls skip inflating and binding again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomFieldText_(Context context) {
        super(context);
        init_();
    }

    public static CustomFieldText build(Context context) {
        CustomFieldText_ instance = new CustomFieldText_(context);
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
        // The static notifier is swapped in for one call so this view registers with its own
        // notifier. The previous notifier is restored afterwards.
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
        tvCustomFieldLabel = ((TextView) hasViews.internalFindViewById(R.id.custom_field_text_label));
        tvCustomFieldText = ((TextView) hasViews.internalFindViewById(R.id.custom_field_text_field));
        ivEditable = ((ImageView) hasViews.internalFindViewById(R.id.custom_field_text_field_arrow));
        // The tap listener is attached only when the layout has this id.
        if (tvCustomFieldText != null) {
            tvCustomFieldText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomFieldText_.this.onTextFieldClicked();
                }
            });
        }
    }

}
