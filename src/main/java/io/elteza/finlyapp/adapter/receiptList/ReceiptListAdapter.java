/*
 * Adapts a growing list of receipts to a list view, reusing ReceiptItemView rows. addReceipts
 * appends further receipts and clear empties the list; neither notifies the list view, so callers
 * must call notifyDataSetChanged afterwards.
 */
package io.elteza.finlyapp.adapter.receiptList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.Receipt;

import java.util.ArrayList;

public class ReceiptListAdapter extends BaseAdapter {


    Context context;
    ArrayList<Receipt> receipts;

    /**
     * Keeps the caller's list itself, so addReceipts and clear change that list too; with null,
     * getCount throws until addReceipts creates a list.
     */
    public ReceiptListAdapter(Context context, ArrayList<Receipt> receipts) {
        this.context = context;
        this.receipts = receipts;
    }


    public void addReceipts(ArrayList<Receipt> receipts) {
        if(receipts == null) {
            return;
        }
        if(this.receipts == null) {
            this.receipts = new ArrayList<>();
        }
        this.receipts.addAll(receipts);
    }

    @Override
    public int getCount() {
        return receipts.size();
    }

    @Override
    public Receipt getItem(int i) {
        return receipts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReceiptItemView receiptItemView;

        // A recycled row is simply rebound, which requires every row handed back to be a
        // ReceiptItemView.
        if(view == null) {
            receiptItemView = ReceiptItemView_.build(context);
        } else {
            receiptItemView = (ReceiptItemView) view;
        }

        receiptItemView.bind(getItem(i));

        return receiptItemView;
    }

    public void clear() {
        if(receipts == null)
            return;

        receipts.clear();
    }
}
