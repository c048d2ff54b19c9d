/*
 * Builds a ReportDetailExpenseHeaderView that inflates adapter_item_report_expense_header into
 * itself and fills its category text field. build calls onFinishInflate directly; it inflates the
 * layout once and has the notifier call onViewChanged, which finds the field by id. init_ runs in
 * the constructor so that onViewChanged is registered before the notification fires.
 */
package io.elteza.finlyapp.adapter.reportDetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportDetailExpenseHeaderView_
    extends ReportDetailExpenseHeaderView
    implements HasViews, OnViewChangedListener
{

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
        // The flag stops a repeated onFinishInflate call from inflating the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_report_expense_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering, then restores the previous
        // one, so the listener lands only on this view's notifier.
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
        // The id must exist in the header layout, or findViewById returns null and bind fails.
        tvCategory = ((TextView) hasViews.internalFindViewById(R.id.item_expense_header_category_name));
    }

}
