/*
 * List adapter that shows CardTransaction items, reusing CardTransactionItemView rows and binding
 * the transaction at each position. The list given to the constructor is stored as is, so
 * addTransactions and clear change that same list. Neither calls notifyDataSetChanged, so the host
 * must call it after changing the data.
 */
package io.elteza.finlyapp.adapter.cardTransaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.CardTransaction;

import java.util.ArrayList;

public class CardTransactionListAdapter extends BaseAdapter {

    Context context;
    ArrayList<CardTransaction> cardTransactions;

    public CardTransactionListAdapter(Context context, ArrayList<CardTransaction> list){
        this.context = context;
        this.cardTransactions = list;
    }

    public ArrayList<CardTransaction> getCardTransactions() {
        return cardTransactions;
    }

    public void addTransactions(ArrayList<CardTransaction> others) {
        if(others == null)
            return;

        // Creates a list only when the adapter was built with null, so appends still work.
        if(cardTransactions == null)
            cardTransactions = new ArrayList<>();

        cardTransactions.addAll(others);
    }

    @Override
    public int getCount() {
        // Throws if the adapter was built with a null list and nothing has been added since.
        return cardTransactions.size();
    }

    @Override
    public CardTransaction getItem(int i) {
        return cardTransactions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever items are inserted or cleared.
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        CardTransactionItemView v;

        if (view == null) {
            v  = CardTransactionItemView_.build(context);
        } else {
            // A recycled view is assumed to be a row this adapter built; any other view type fails
            // the cast.
            v = (CardTransactionItemView)view;
        }

        v.bind(getItem(position));

        return v;
    }

    public void clear() {
        if(cardTransactions == null)
            return;
        cardTransactions.clear();
    }
}
