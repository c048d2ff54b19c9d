/*
 * Supplies money requests to a list view, one MoneyRequestItemView row per entry. addMoneyRequests
 * appends and clear empties the list. Neither notifies the view, so the caller has to call
 * notifyDataSetChanged for the list to redraw.
 */
package io.elteza.finlyapp.adapter.moneyRequestIndex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.MoneyRequest;

import java.util.ArrayList;

public class MoneyRequestListAdapter extends BaseAdapter {
    /**
     * May start as null: addMoneyRequests creates it on demand, but getCount reads size directly,
     * so it needs a non-null list by the time the view asks.
     */
    ArrayList<MoneyRequest> moneyRequests;
    Context context;

    public MoneyRequestListAdapter(Context context, ArrayList<MoneyRequest> moneyRequests) {
        this.context = context;
        this.moneyRequests = moneyRequests;
    }

    public void addMoneyRequests(ArrayList<MoneyRequest> moneyRequests) {
        if (moneyRequests == null) {
            return;
        }
        if (this.moneyRequests == null) {
            this.moneyRequests = new ArrayList<>();
        }
        // Appends rather than replaces, so loading page 1 and then page 2 accumulates both; call
        // clear first to start over.
        this.moneyRequests.addAll(moneyRequests);
    }

    @Override
    public int getCount() {
        return moneyRequests.size();
    }

    @Override
    public MoneyRequest getItem(int i) {
        return moneyRequests.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift after inserts or clears.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MoneyRequestItemView itemView;

        // A null view means there is nothing to recycle, so a new inflated row is built. Otherwise
        // the recycled row is cast back, which relies on this adapter only ever returning
        // MoneyRequestItemView rows.
        if (view == null) {
            itemView = MoneyRequestItemView_.build(context);
        } else {
            itemView = (MoneyRequestItemView) view;
        }

        itemView.bind(getItem(i));

        return itemView;
    }

    public void clear() {
        if (moneyRequests == null) {
            return;
        }
        moneyRequests.clear();
    }
}
