/*
 * Builds a ReceiptItemView row that inflates adapter_item_receipt into itself and then fills the
 * six view fields that bind uses. build calls onFinishInflate directly; that inflates the layout
 * once and has the notifier call onViewChanged, which looks each field up by id. init_ runs in the
 * constructor so that onViewChanged is registered before the notification. Instances must be made
 * through build, or bind would find null fields.
 */
package io.elteza.finlyapp.adapter.receiptList;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReceiptItemView_
    extends ReceiptItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReceiptItemView_(Context context) {
        super(context);
        init_();
    }

    public static ReceiptItemView build(Context context) {
        ReceiptItemView_ instance = new ReceiptItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate call from inflating the layout a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_receipt, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering, then restores the previous
        // one.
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
        // Each id must be present in adapter_item_receipt; findViewById returns null for an absent
        // id, and bind would then fail on that field.
        ivReceipt = ((ImageView) hasViews.internalFindViewById(R.id.item_image));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.date));
        llRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.llRoot));
        tvNote = ((TextView) hasViews.internalFindViewById(R.id.note));
        tvEdit = ((TextView) hasViews.internalFindViewById(R.id.tvEditText));
        tvSaveImage = ((TextView) hasViews.internalFindViewById(R.id.tvSaveImage));
    }

}
