/*
 * AndroidAnnotations subclass of the new-expense text field that inflates its layout and binds the
 * edit text. build calls onFinishInflate directly, since the view is made in code. The first call
 * inflates and, through the instance's notifier, runs onViewChanged, so editText is set before
 * loadConfiguration uses it.
 */
package io.elteza.finlyapp.customViews.CustomField.NewExpense;

import android.content.Context;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomFieldText_
    extends CustomFieldText
    implements HasViews, OnViewChangedListener
{

    /**
     * Later onFinishInflate calls skip inflation and binding.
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
            inflate(getContext(), R.layout.view_new_expense_field_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only while the view registers itself, then restores the
        // previous one.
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
        editText = ((MaterialEditText) hasViews.internalFindViewById(R.id.custom_field_text));
    }

}
