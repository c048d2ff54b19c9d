/*
 * Shows each BottomSheetModel as a row of text and icon in a RecyclerView and reports taps to the
 * owning AddReceiptBottomSheetDialoge through setClick, passing the tapped position and model. The
 * list is held by reference, not copied.
 */
package io.elteza.finlyapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.elteza.finlyapp.CustomDialog.AddReceiptBottomSheetDialoge;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.BottomSheetModel;

import java.util.ArrayList;

/**
 * Bottom Sheet Adapter
 *
 */
public class BottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<BottomSheetModel> arrayList;

    private final AddReceiptBottomSheetDialoge bottomSheetDialoge;

    /**
     * The raw ArrayList is stored unchecked as ArrayList<BottomSheetModel>, so a non-model element
     * fails only when its row is bound.
     */
    public BottomSheetAdapter(ArrayList arrayList, AddReceiptBottomSheetDialoge bottomSheetDialoge) {
        this.arrayList = arrayList;
        this.bottomSheetDialoge = bottomSheetDialoge;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BottomSheetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BottomSheetHolder) {
            ((BottomSheetHolder) holder).textView.setText(arrayList.get(position).value);
            ((BottomSheetHolder) holder).imageView.setImageResource(arrayList.get(position).resource);
        }
        // Set on every bind, replacing the recycled holder's previous listener so a tap reports
        // this row's position and model.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialoge.setClick(position, arrayList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the label and icon once per holder so binding doesn't search the view tree.
     */
    class BottomSheetHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public BottomSheetHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvName);
            imageView = itemView.findViewById(R.id.ivResource);
        }
    }
}
