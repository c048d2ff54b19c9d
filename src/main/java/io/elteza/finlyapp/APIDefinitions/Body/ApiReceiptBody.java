package io.elteza.finlyapp.APIDefinitions.Body;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.google.gson.annotations.SerializedName;

import id.zelory.compressor.Compressor;

import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.utils.FileUtils;
import io.elteza.finlyapp.utils.RequestCode;

import java.io.File;
import java.io.IOException;

/**
 * Multipart body of NEW_RECEIPT and UPDATE_RECEIPT: the filename and content_type parts, and the
 * file itself, which getData supplies for the receipt part. Type 65 is an image, compressed to a
 * JPEG; type 66 is a PDF, copied as is.
 */
public class ApiReceiptBody extends ApiBody {

    String filename;

    @SerializedName("content_type")
    String contentType;

    // transient like ApiExpenseBodyApi.Receipt.data: the file goes in its own part, and the id in
    // the path of UPDATE_RECEIPT
    transient File data;
    transient String id;

    public ApiReceiptBody() {
    }

    /**
     * The resolver's type, or for a file uri the type of its extension; null when neither is
     * known.
     */
    public String getMimeType(Uri uri) {
        String mimeType = EltezaApplication.getInstance().getContentResolver().getType(uri);
        if (mimeType == null)
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        return mimeType;
    }

    /**
     * The extension of getMimeType, for example pdf for application/pdf; null when it is unknown.
     */
    public String getExtension(Uri uri) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(getMimeType(uri));
    }

    /**
     * An image, as the home screen's crop result is. Unknown types are sent as a jpg, as in
     * ApiKycBody.
     */
    public void setReceipt(Uri uri) {
        String mimeType = getMimeType(uri);
        String extension = getExtension(uri);
        setReceipt(uri, RequestCode.IMAGE_URI, mimeType == null ? "image/jpeg" : mimeType, extension == null ? "jpg" : extension);
    }

    public void setReceipt(Uri uri, int type, String mimeType, String extension, String id) {
        this.id = id;
        setReceipt(uri, type, mimeType, extension);
    }

    /**
     * The name sent is like 42_receipt_1700000000000.jpg for user 42. The content is first copied
     * into app storage; an image that cannot be compressed is sent as that copy, and content that
     * cannot be opened falls back to the uri's path, as in ApiExpenseBodyApi.
     */
    public void setReceipt(Uri uri, int type, String mimeType, String extension) {
        Context context = EltezaApplication.getInstance();
        filename = UserProfileUtils.getUserId() + "_receipt_" + System.currentTimeMillis() + '.' + extension;
        contentType = mimeType;

        data = FileUtils.copyFile(uri, context);
        File named = new File(context.getCacheDir(), filename);
        // copyFile always writes the same file, so each receipt moves its copy to a name of its own
        if (data == null)
            data = new File(uri.getPath());
        else if (data.renameTo(named))
            data = named;

        if (type == RequestCode.IMAGE_URI) {
            try {
                data = new Compressor(context)
                        .setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(data, UserProfileUtils.getUserId() + "_receipt_" + System.currentTimeMillis() + ".jpg");
                filename = data.getName();
                contentType = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public File getData() {
        return data;
    }

    public String getFilename() {
        return filename;
    }

    public String getContentType() {
        return contentType;
    }

    public String getId() {
        return id;
    }
}
