/*
 * Lists the line items of a money request as amount rows that are either editable or read-only.
 * Each row reports amount edits to this adapter, which forwards them to the listener set with
 * setAmountChangeListener, so the screen hears about edits without holding the rows. The editable
 * flag is read when a row is bound, so after setEditable the list needs notifyDataSetChanged
 * before existing rows change.
 */
package io.elteza.finlyapp.adapter.moneyRequestShow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.MoneyRequest;

import java.util.ArrayList;

public class MoneyRequestItemListAdapter extends BaseAdapter implements MoneyRequestItemChangeListener {
    /**
     * Holds the caller's list from the constructor. setItems, addItems and clear change it in
     * place, and getItems returns that same object, so amount edits written into items by rows
     * show up in it.
     */
    private ArrayList<MoneyRequest.MoneyRequestItem> items;
    private Context context;
    private boolean editable;

    private MoneyRequestItemChangeListener changeListener;

    public MoneyRequestItemListAdapter(Context context,
                                       ArrayList<MoneyRequest.MoneyRequestItem> items,
                                       boolean editable
    ) {
        this.context = context;
        this.items = items;
        this.editable = editable;
    }

    public void setItems(ArrayList<MoneyRequest.MoneyRequestItem> items) {
        if (items == null) {
            return;
        }

        // Clears before appending, so afterwards the list holds exactly the new items in their
        // given order.
        if (this.items != null) {
            this.items.clear();
        }

        addItems(items);
    }

    public void addItems(ArrayList<MoneyRequest.MoneyRequestItem> items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
    }

    public ArrayList<MoneyRequest.MoneyRequestItem> getItems() {
        return items;
    }

    public void setAmountChangeListener(MoneyRequestItemChangeListener listener) {
        changeListener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MoneyRequest.MoneyRequestItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable across setItems or clear.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MoneyRequestItemView itemView;

        if (view == null) {
            itemView = MoneyRequestItemView_.build(context);
        } else {
            itemView = (MoneyRequestItemView) view;
        }

        // Passes this adapter rather than changeListener as the row's listener. Rows bound before
        // setAmountChangeListener is called therefore still reach a listener that is set later.
        itemView.bind(getItem(i), this, editable);

        return itemView;
    }

    public void clear() {
        if (items == null) {
            return;
        }
        items.clear();
    }

    @Override
    public void onItemAmountChanged(MoneyRequest.MoneyRequestItem item) {
        // With no listener set, the edit is still stored in the item by the row; only the
        // notification is dropped.
        if (changeListener != null) {
            changeListener.onItemAmountChanged(item);
        }
    }
}
