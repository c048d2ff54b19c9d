/*
 * Row view for one receipt in the receipts screen. bind loads the thumbnail, sets the date and
 * note, and wires the edit and save buttons. Each click handler first stores the receipt in the
 * activity's receipt field, then opens the edit dialog or starts the download of the original
 * image. Because the listeners are replaced on every bind, a recycled row always acts on its
 * latest receipt.
 */
package io.elteza.finlyapp.adapter.receiptList;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.ReceiptsActivity;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Utils;

public class ReceiptItemView extends FrameLayout {

    ImageView ivReceipt;
    TextView tvDate;
    LinearLayout llRoot;
    TextView tvNote;
    TextView tvEdit;

    TextView tvSaveImage;

    private final ReceiptsActivity context;

    public ReceiptItemView(Context context) {
        super(context);

        // The cast requires the view to be built with a ReceiptsActivity context; any other
        // context throws ClassCastException here.
        this.context = (ReceiptsActivity) context;
    }

    public void bind(final Receipt receipt) {
        // Loads through the application context, scaled to fit inside the image view, with the
        // placeholder shown until the thumbnail arrives.
        TlsUtils.picassoWith(getContext().getApplicationContext()).load(receipt.getImage()
                .getThumb())
                .fit()
                .centerInside()
                .placeholder(R.drawable.no_image)
                .into(ivReceipt);

        tvDate.setText(Utils.formatTime(receipt.getDate().getTime()));
        tvNote.setText(receipt.getNote());

        tvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.receipt = receipt;

                Utils.editImageFromCameraGalleryPDFDialog(context);
            }
        });

        tvSaveImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Receipt Downloading Started",
                        Toast.LENGTH_LONG).show();

                context.receipt = receipt;

                // The receipt id is turned into text before being passed along with the original
                // image and the activity.
                Utils.downloadFile(receipt.getImage().getOriginal(),
                        context,"" + receipt.getId());
            }
        });

    }
}
