/*
 * Lets ReportItemView be created in code. The constructor registers the instance on its own
 * notifier. build then calls onFinishInflate, which inflates the report row once under this view
 * and notifies. That runs onViewChanged, which assigns the six fields bind() writes to.
 * ReportListAdapter calls build for each row it creates, and reuses rows that already exist.
 */
package io.elteza.finlyapp.adapter.reportList;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Builds the view from code. It inflates adapter_item_report and then looks up the child views.
 */
public final class ReportItemView_ extends ReportItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflation, so repeated onFinishInflate calls do not add a second copy
     * of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReportItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from the framework, so build() makes
     * that call itself to inflate and bind the children.
     */
    public static ReportItemView build(Context context) {
        ReportItemView_ instance = new ReportItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root places the row's views directly inside this FrameLayout.
            inflate(getContext(), R.layout.adapter_item_report, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current static notifier, so this instance's notifier is swapped
        // in for the call and the previous one put back.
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
        // The unchecked cast moves the type check to the explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from adapter_item_report leaves its field null, and bind() then fails on
        // that field.
        tvUser = ((TextView) hasViews.internalFindViewById(R.id.item_report_username));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.item_report_name));
        tvReportId = ((TextView) hasViews.internalFindViewById(R.id.item_report_id));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.item_report_date));
        tvTotal = ((TextView) hasViews.internalFindViewById(R.id.item_report_total));
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.item_report_status));
    }

}
