/*
 * Inflates the expense-header layout into the view and points tvCategory at the category-name
 * TextView inside it. build creates the instance and calls onFinishInflate directly. That call
 * inflates once and then notifies the notifier this instance registered on in its constructor, so
 * onViewChanged assigns the field before build returns. An instance made with the constructor
 * alone has a null tvCategory until it is inflated.
 */
package io.elteza.finlyapp.adapter.moneyRequestShow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportDetailExpenseHeaderView_ extends ReportDetailExpenseHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps repeated onFinishInflate calls from inflating the layout into the view twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReportDetailExpenseHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static ReportDetailExpenseHeaderView build(Context context) {
        ReportDetailExpenseHeaderView_ instance = new ReportDetailExpenseHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_report_expense_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then puts the previous
        // notifier back so other views are unaffected.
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
        // The cast is unchecked; the TextView cast in onViewChanged is what checks the view type.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvCategory = ((TextView) hasViews.internalFindViewById(R.id.item_expense_header_category_name));
    }

}
