/*
 * Inflates the card transaction row layout into itself and wires every widget field of
 * CardTransactionItemView. The constructor registers this view with its own notifier. build()
 * forces onFinishInflate, which inflates the layout once and then fires onViewChanged to look up
 * each widget by id. Only after that is bind usable, which is why the adapter creates rows through
 * build and not through the constructor.
 */
package io.elteza.finlyapp.adapter.cardTransaction;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.elteza.finlyapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardTransactionItemView_
        extends CardTransactionItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so repeat calls never inflate the layout a second time
     * into the same view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardTransactionItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Factory used by the list adapter. It constructs the view, then forces onFinishInflate so the
     * layout and all widget fields are ready before the instance is returned.
     */
    public static CardTransactionItemView build(Context context) {
        CardTransactionItemView_ instance = new CardTransactionItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_item_card_transaction, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier current so the static registration lands on it,
        // then restores the previous notifier so views built elsewhere keep theirs.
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
        // Unchecked cast to whatever type the caller expects. A wrong type shows up as a
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each widget is looked up by id in the inflated layout. An id absent from the layout
        // leaves its field null, and bind would then fail when it touches that field.
        rootView = hasViews.internalFindViewById(R.id.rootView);
        ivIcon = ((ImageView) hasViews.internalFindViewById(R.id.item_card_transaction_icon));
        tvType = ((TextView) hasViews.internalFindViewById(R.id.item_transaction_type));
        tvMerchantName = ((TextView) hasViews.internalFindViewById(R.id.item_transaction_merchant_name));
        tvCity = ((TextView) hasViews.internalFindViewById(R.id.item_transaction_city));
        tvAmount = ((TextView) hasViews.internalFindViewById(R.id.item_transaction_amount));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.item_transaction_date));
        tvRefId = ((TextView) hasViews.internalFindViewById(R.id.item_transaction_ref_id));
        tvCancelled = ((TextView) hasViews.internalFindViewById(R.id.item_transaction_cancelled));

    }

}
