/*
 * AndroidAnnotations subclass of the new-expense dropdown. It inflates the dropdown layout, binds
 * the edit text, and sends taps on a separate click view to onClick. build calls onFinishInflate
 * itself for views made in code, and that first inflation runs onViewChanged through the
 * instance's own notifier. The two bus handlers are declared again here with @Subscribe and only
 * call the parent.
 */
package io.elteza.finlyapp.customViews.CustomField.NewExpense;

import android.content.Context;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.DropDownOptionSelectionActivity;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.utils.CustomField.CustomFieldHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomFieldDropdown_
    extends CustomFieldDropdown
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating and binding again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomFieldDropdown_(Context context, CustomFieldHelper customFieldHelper) {
        super(context, customFieldHelper);
        init_();
    }

    public static CustomFieldDropdown build(Context context, CustomFieldHelper customFieldHelper) {
        CustomFieldDropdown_ instance = new CustomFieldDropdown_(context, customFieldHelper);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_new_expense_field_dropdown, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration works on the static current notifier, so this view's own notifier is
        // swapped in for that one call. The earlier notifier is then restored.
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
        // Taps go to a separate view with this id, not to the edit text. No listener is set if the
        // layout lacks that view.
        View view_custom_field_text_click = hasViews.internalFindViewById(R.id.custom_field_text_click);
        if (view_custom_field_text_click!= null) {
            view_custom_field_text_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomFieldDropdown_.this.onClick();
                }
            });
        }
    }

    @Override
    @Subscribe
    public void onDropDownSelected(CustomField.Option event) {
        super.onDropDownSelected(event);
    }

    @Override
    @Subscribe
    public void onClearCustomField(DropDownOptionSelectionActivity.ClearCustomField event) {
        super.onClearCustomField(event);
    }

}
