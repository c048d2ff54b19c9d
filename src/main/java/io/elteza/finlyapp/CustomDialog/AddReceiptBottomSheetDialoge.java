package io.elteza.finlyapp.CustomDialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.elteza.finlyapp.adapter.BottomSheetAdapter;
import io.elteza.finlyapp.models.BottomSheetModel;

import java.util.ArrayList;

/**
 * Bottom sheet listing receipt sources (one bottom_sheet_item row each). A tap hands the row's
 * position and model to the listener with this sheet's type, RequestCode.ADD (80) to add a
 * receipt or RequestCode.EDIT (79) to replace one, and closes the sheet.
 */
public class AddReceiptBottomSheetDialoge extends BottomSheetDialog {

    private final BottomSheetListner listener;
    private final int type;

    public AddReceiptBottomSheetDialoge(Context context, ArrayList<BottomSheetModel> list, BottomSheetListner listener, int type) {
        super(context);
        this.listener = listener;
        this.type = type;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BottomSheetAdapter(list, this));
        setContentView(recyclerView);
    }

    public void setClick(int position, BottomSheetModel model) {
        listener.setValue(position, model, type);
        dismiss();
    }
}
