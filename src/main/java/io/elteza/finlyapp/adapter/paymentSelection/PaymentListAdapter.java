/*
 * Shows the entries of a string map in a list: each row displays a map value, and the position
 * picks which key's value.
 */
package io.elteza.finlyapp.adapter.paymentSelection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Set;

public class PaymentListAdapter extends BaseAdapter {


    Context context;
    HashMap<String, String> actions;
    String[] keys = new String[0];

    public PaymentListAdapter(Context context, HashMap<String, String> actions) {

        this.context = context;
        this.actions = actions;

        // On an empty map the keys array stays at length zero, so getCount returns 0.
        if(actions.isEmpty())
            return;

        // The keys are copied once, in the HashMap's iteration order; keys added to the map later
        // are never counted, while getView still reads values from the live map.
        Set<String> keys = actions.keySet();
        this.keys = keys.toArray(new String[keys.size()]);
    }


    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public String getItem(int i) {
        // Returns the map key at that position, not the value shown in the row.
        return keys[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PaymentItemView paymentItemView;

        if(view == null) {
            paymentItemView = PaymentItemView_.build(context);
        } else {
            paymentItemView = (PaymentItemView) view;
        }

        paymentItemView.bind(actions.get(getItem(i)));

        return paymentItemView;
    }
}
