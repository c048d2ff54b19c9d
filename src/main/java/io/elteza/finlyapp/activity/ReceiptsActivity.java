/*
 * Lists the user's receipts page by page, lets the user add or replace a receipt from the camera,
 * a PDF or the image gallery, and lets the user delete one. Requests are sent with request(), and
 * their outcomes come back later as Otto events handled by the @Subscribe methods. Picked images
 * go through a crop screen before upload; PDFs go straight to upload. After any successful upload
 * or delete, page 1 is loaded again, and loading page 1 replaces the whole list. The subclass in
 * the next file binds the views, injects the extras and routes activity results to the on...Result
 * methods here.
 */
package io.elteza.finlyapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import io.elteza.finlyapp.APIDefinitions.Body.ApiReceiptBody;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiDeleteReceipt;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiNewReceipt;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiReceiptList;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.adapter.receiptList.ReceiptListAdapter;
import io.elteza.finlyapp.customViews.ObservableListView.EndlessScrollListener;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.models.BottomSheetModel;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.utils.Constants;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ReceiptsActivity extends DataControllerActivity {
    /**
     * Created when page 1 loads, then reused so that later pages are appended to it. Stays null
     * until the first successful load.
     */
    ReceiptListAdapter adapter;

    ObservableListView lv;
    TextView tvAddNew;

    /**
     * When true, tapping a receipt hands it back to the caller under RECEIPT and closes this
     * screen instead of opening the full-screen view.
     */
    boolean requireResult = false;

    public static final String RECEIPT = "receipt";
    MenuItem menuItemAddReceipt;

    //Creating Expense From Receipt
    ArrayList<Integer> receiptsToIgnore;
    /**
     * editReceipt does nothing while this is null. onDeleteConfirm sets it before deleteReceipt
     * reads its id.
     */
    public Receipt receipt;       //receipt being edited or deleted

    @Override
    public void afterViews() {
        super.afterViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each time the user scrolls near the end, the next page is fetched without the blocking
        // loader, so the rows already shown stay usable.
        lv.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                loadData(page, false);
                return true;
            }
        });
        // The first load shows the loader. Because it asks for page 1, onLoadSuccess installs a
        // new adapter.
        loadData(1, true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the page number is sent. The response is handled asynchronously by onLoadSuccess or
     * onLoadFailure.
     */
    public void loadData(int page, boolean showLoader) {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("page", String.valueOf(page));
        Request request = new Request(API.RECEIPT_LIST);
        request.setLoading(showLoader);
        request.setQueryParams(queryParams);
        request(request);
    }

    @Subscribe
    public void onLoadSuccess(ApiReceiptList.ApiReceiptListSuccessEvent event) {
        if (event != null && event.getData() != null) {
            // The cast assumes the list event carries an ArrayList of Receipt.
            ArrayList<Receipt> receipts = (ArrayList<Receipt>) event.getData();
            ArrayList<Receipt> receiptsShow = new ArrayList<>();

            //find new Receipts; not in the Expense
            if (receiptsToIgnore != null && receiptsToIgnore.size() > 0) {
                // Drops receipts whose id is in receiptsToIgnore. Example: ignoring [3, 7] with
                // loaded ids 3, 5, 7 shows only 5. With no ignore list, the loaded list is used as
                // is.
                for (Receipt loaded : receipts) {
                    if (!receiptsToIgnore.contains(loaded.getId()))
                        receiptsShow.add(loaded);
                }
            } else
                receiptsShow = receipts;

            // Appends only when an adapter is already attached and this is not page 1. Page 1
            // always rebuilds the list, which is what the reloads after upload and delete rely on
            // to show fresh data.
            if (adapter != null && lv.getAdapter() != null && event.page != 1) {
                adapter.addReceipts(receiptsShow);
                adapter.notifyDataSetChanged();
            } else {
                // A new adapter replaces any earlier rows, including pages loaded before.
                adapter = new ReceiptListAdapter(this, receiptsShow);
                lv.setAdapter(adapter);
            }
        }
    }

    @Subscribe
    public void onLoadFailure(ApiReceiptList.ApiReceiptListFailureEvent event) {
        // The rows already shown are left unchanged.
        Toast.makeText(this, "Load Failed", Toast.LENGTH_SHORT).show();
    }

    public void onAddReceipt() {
        // Opens the source picker; the choice comes back through setValue with type ADD.
        Utils.getImageFromCameraGalleryPDFDialog(ReceiptsActivity.this);
    }

    /**
     * The entry order (camera, PDF, library) matches the indices 0, 1 and 2 that setValue switches
     * on, so reordering one requires reordering the other.
     */
    public ArrayList<BottomSheetModel> getAddReceiptArrayList() {
        ArrayList<BottomSheetModel> list = new ArrayList<>();
        BottomSheetModel model = new BottomSheetModel();
        model.resource = R.mipmap.camera;
        model.value = "Take Photo";
        list.add(model);

        model = new BottomSheetModel();
        model.resource = R.mipmap.pdf;
        model.value = "Take PDF";
        list.add(model);

        model = new BottomSheetModel();
        model.resource = R.mipmap.liabrary;
        model.value = "Chose From Library";
        list.add(model);

        return list;
    }

    /**
     * The camera writes to the Uri from Utils.getCameraUri, so that same Uri is read back and
     * cropped. A cancelled capture (non-OK result) is ignored.
     */
    void onCameraResult(int resultCode) {
        if (resultCode != RESULT_OK)
            return;
        cropImage(Utils.getCameraUri());
    }

    /**
     * Same as onCameraResult, but the cropped image replaces the current receipt instead of adding
     * a new one.
     */
    void onCameraEditResult(int resultCode) {
        if (resultCode != RESULT_OK)
            return;
        cropImageEdit(Utils.getCameraUri());
    }

    /**
     * PDFs are not cropped. The picked content Uri is uploaded directly.
     */
    void onPDFResult(Intent data, int resultCode) {
        if (resultCode != RESULT_OK)
            return;
        addReceipt(data.getData(), RequestCode.PDF_URI);
    }

    void onPDFEditResult(Intent data, int resultCode) {
        if (resultCode != RESULT_OK)
            return;
        editReceipt(data.getData(), RequestCode.PDF_URI);
    }

    public void onGalleryResult(Intent data, int resultCode) {
        if (resultCode != RESULT_OK)
            return;

        cropImage(data.getData());
    }

    /**
     * The Crop library returns the cropped file's Uri in the result intent, and that Uri is
     * uploaded as a new image receipt.
     */
    public void onImageCropResult(Intent data, int resultCode) {
        if (resultCode != RESULT_OK)
            return;
        addReceipt(Crop.getOutput(data), RequestCode.IMAGE_URI);
    }

    /**
     * The same crop result serves both flows. imageType decides the flow: IMAGE_CROP adds a new
     * receipt, and any other value replaces the receipt being edited.
     */
    void onAndroidImageCrop(Intent data, int resultCode) {
        CropImage.ActivityResult result = CropImage.getActivityResult(data);

        if (resultCode == RESULT_OK) {
            if (imageType == Constants.Type.IMAGE_CROP) {
                addReceipt(result.getUri(), RequestCode.IMAGE_URI);
            } else {
                editReceipt(result.getUri(), RequestCode.IMAGE_URI);
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Only the crop library's error code shows a message. Other non-OK codes, such as a
            // cancel, are ignored silently.
            Toast.makeText(this, "Image crop failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void onImageCropEditResult(Intent data, int resultCode) {
        if (resultCode != RESULT_OK)
            return;
        editReceipt(Crop.getOutput(data), RequestCode.IMAGE_URI);
    }

    /**
     * A null Uri is ignored. For PDFs, a missing or empty file extension stops the upload with a
     * message. Images are uploaded without that check.
     */
    public void addReceipt(Uri uri, int type) {
        if (uri == null)
            return;
        ApiReceiptBody receiptBody = new ApiReceiptBody();
        String fileExtention = receiptBody.getExtension(uri);
        if (type == RequestCode.PDF_URI) {

            if (fileExtention == null || fileExtention.equals("")) {
                Toast.makeText(ReceiptsActivity.this, "Selected file is corrupted", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The body carries the Uri, the source type, and the MIME type and extension worked out
        // from the Uri.
        receiptBody.setReceipt(uri, type, receiptBody.getMimeType(uri), fileExtention);

        Request request = new Request(API.NEW_RECEIPT);
        // The full-screen loader keeps the user from acting while the file uploads.
        request.setShowFullScreenLoading(true);
        request.setBody(receiptBody);
        request(request);
    }

    public void onGalleryEditResult(Intent data, int resultCode) {
        if (resultCode != RESULT_OK)
            return;
        cropImageEdit(data.getData());
    }

    /**
     * Mirrors addReceipt, but it also needs the receipt being edited: its id goes into the body,
     * and the body is sent to UPDATE_RECEIPT.
     */
    public void editReceipt(Uri uri, int type) {
        if (uri == null || receipt == null)
            return;
        ApiReceiptBody receiptBody = new ApiReceiptBody();
        String fileExtention = receiptBody.getExtension(uri);
        if (type == RequestCode.PDF_URI) {
            if (fileExtention == null || fileExtention.equals("")) {
                Toast.makeText(ReceiptsActivity.this, "Selected file is corrupted", Toast.LENGTH_LONG).show();
                return;
            }
        }

        receiptBody.setReceipt(uri, type, receiptBody.getMimeType(uri), fileExtention, String.valueOf(receipt.getId()));

        Request request = new Request(API.UPDATE_RECEIPT);
        request.setShowFullScreenLoading(true);
        request.setBody(receiptBody);
        request(request);
    }

    @Subscribe
    public void onReceiptUploadSuccess(ApiNewReceipt.ApiNewReceiptSuccessEvent event) {
        // Reloading page 1 rebuilds the list so the new receipt appears.
        loadData(1, true);
    }

    @Subscribe
    public void onReceiptUploadFailure(ApiNewReceipt.ApiNewReceiptFailureEvent event) {
        Toast.makeText(this, "Receipt upload failed", Toast.LENGTH_SHORT).show();
    }

    public void onListItemClicked(Receipt receipt) {
        if (requireResult) {
            Intent intent = new Intent();
            intent.putExtra(RECEIPT, receipt);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Opens the receipt full screen with expense creation enabled. Its result arrives
            // under FULL_SCREEN_RECEIPT and is routed to onDeleteConfirm.
            FullscreenImageActivity_.intent(this)
                    .createExpense(true)
                    .receipt(receipt)
                    .startForResult(RequestCode.FULL_SCREEN_RECEIPT);
        }
    }

    /**
     * A non-OK result means nothing changed. Otherwise the method either deletes the returned
     * receipt, or, when an expense was made from it, reloads the list so that the ignore filter
     * and the server state are applied again.
     */
    public void onDeleteConfirm(boolean delete, Receipt receiptToDelete, boolean expenseCreatedFromReceipt, int resultCode) {
        if (resultCode != RESULT_OK)
            return;

        if (delete && receiptToDelete != null) {
            // Stored in the field because deleteReceipt reads the id from there.
            receipt = receiptToDelete;
            deleteReceipt();
        } else {
            if (expenseCreatedFromReceipt)          //Expense created from the Receipt; Update the List
                loadData(1, true);
        }
    }

    /**
     * Needs receipt to be non-null, since its id is sent as the "id" query parameter.
     */
    public void deleteReceipt() {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("id", String.valueOf(receipt.getId()));

        Request request = new Request(API.DELETE_RECEIPT);
        request.setShowFullScreenLoading(true);
        request.setQueryParams(queryParams);
        request(request);
    }

    @Subscribe
    public void onReceiptDeleteSuccess(ApiDeleteReceipt.ApiDeleteReceiptSuccessEvent event) {
        // Page 1 is reloaded so that the deleted row disappears.
        loadData(1, true);
    }

    @Subscribe
    public void onReceiptDeleteFailure(ApiDeleteReceipt.ApiDeleteReceiptFailureEvent event) {
        Toast.makeText(this, "Delete Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * i is the index the user chose in the picker, and type tells an add from an edit. Each branch
     * uses its own request code so that onActivityResult sends the result to the matching add or
     * edit handler.
     */
    @Override
    public void setValue(int i, Object object, int type) {
        if (type == RequestCode.ADD) {   //Add Receipt
            switch (i) {
                case 0:
                    Utils.requestCaptureReceiptFromCamera(ReceiptsActivity.this);
                    break;

                case 1:         //PDF Selection
                    // ACTION_GET_CONTENT with a PDF type lets any document provider return a PDF
                    // content Uri.
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, RequestCode.REQUEST_PDF);
                    break;

                case 2:
                    // Picks from the device image store. The chooser lets the user pick which app
                    // opens it.
                    Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent1.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent1, "Select File"), RequestCode.REQUEST_FILE);
                    break;
            }
        } else if (type == RequestCode.EDIT) {   //Edit Receipt
            switch (i) {
                case 0:
                    Utils.requestCaptureReceiptFromCameraEdit(ReceiptsActivity.this);
                    break;

                case 1:         //PDF Selection
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, RequestCode.RECEIPT_EDIT_PDF);
                    break;

                case 2:
                    // Same gallery pick as the add branch, but under the edit request code.
                    Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent1.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent1, "Select File"), RequestCode.RECEIPT_EDIT_FILE);
                    break;
            }
        }
    }
}
