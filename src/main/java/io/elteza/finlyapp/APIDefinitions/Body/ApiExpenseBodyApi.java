/*
 * Collects the fields of an expense request and the receipt image that travels beside them. The
 * setters fill fields that Gson writes under their @SerializedName or Java field names, and the
 * int and boolean setters store strings. setReceipt(Uri) resolves the uri's content type and file
 * path, tries to recompress the image to JPEG, and wraps the result in a Receipt. getFilename,
 * getContentType and getFile read that Receipt back for the multipart part. deleteReceipt swaps
 * any receipt for the string "nil", which getFile then returns instead of a File.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.gson.annotations.SerializedName;

import id.zelory.compressor.Compressor;

import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.models.Location;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class ApiExpenseBodyApi extends ApiCustomFieldBody {

    public static final int MAX_IMAGE_RES_SIZE = 1600;

    @SerializedName ("odometer_reading_end")
    String odometerEndReading;
    @SerializedName ("odometer_reading_start")
    String odometerStartReading;
    @SerializedName ("distance_type")
    String distanceType;
    String distance = null;
    String per_diem_id;

    @SerializedName ("maps_distance")
    String mapsDistance = null;
    String time = null;
    String amount = null;
    @SerializedName ("currency_id")
    String currencyId = null;
    String merchant = null;
    String date = null;
    @SerializedName ("usage_date_start")
    String startDate = null;
    @SerializedName ("usage_date_end")
    String endDate = null;
    @SerializedName ("usage_date_type")
    String usageDateType = null;
    String note = null;
    ArrayList<Location> locations;
    String type;
    String category_id = null;

    /**
     * Holds null when no receipt was given, a Receipt after setReceipt, or the string "nil" after
     * deleteReceipt. getFile, getFilename and getContentType each branch on which of these it
     * holds.
     */
    Object receipt = null;
    @SerializedName("receipt_id")
    String receiptId = null;
    String report_id = null;

    @SerializedName ("from_cash_on_hand")
    String fromCashOnHand;

    @SerializedName("spent_from_id")
    String spentFromId;

    @SerializedName("tax_rate_id")
    String taxRate;

    @SerializedName("gst_type_id")
    String gsttype;

    @SerializedName("hsn_sac")
    String HSNSAC;

    @SerializedName("state_of_expense_id")
    String stateOfExpenseId;

    @SerializedName("gstin_location_attributes")
    GstInLocationAttributes gstinLocationAttributes;

    @SerializedName("merchant_bill_no")
    String merchantBillNo;

    String quantity = null;

    String view;

    @SerializedName("odometer_reading_receipt_start_id")
    String odometerStartReceipt;

    @SerializedName("odometer_reading_receipt_end_id")
    String odometerEndReceipt;

    @SerializedName("vehicle_rate_id")
    String vehicleRateId;

    public ApiExpenseBodyApi() {

    }

    /**
     * The usage start and end dates and their type are sent as usage_date_start, usage_date_end
     * and usage_date_type, apart from the single date field.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setUsageDateType(String usageDateType) {
        this.usageDateType = usageDateType;
    }

    public void setStateOfExpenseId(String stateOfExpenseId) {
        this.stateOfExpenseId = stateOfExpenseId;
    }

    public void setHSNSAC(String HSNSAC) {
        this.HSNSAC = HSNSAC;
    }

    public void setTaxRate(String taxRate) {

        this.taxRate = taxRate;
    }

    public void setGsttype(String gsttype) {

        this.gsttype = gsttype;
    }

    public void setMerchantBillNo(String merchantBillNo) {
        this.merchantBillNo = merchantBillNo;
    }

    public void setGstinLocationAttributes(GstInLocationAttributes gstinLocationAttributes) {
        this.gstinLocationAttributes = gstinLocationAttributes;
    }

    public void setSpentFromId(String spentFromId) {

        this.spentFromId = spentFromId;
    }

    public void setView(String view) {

        this.view = view;
    }

    public void setDistanceType(String distanceType){
        this.distanceType = distanceType;
    }

    public void setVehicleRateId(String vehicleRateId) {
        this.vehicleRateId = vehicleRateId;
    }

    public void setOdometerStartReading(String odometerStartReading) {
        this.odometerStartReading = odometerStartReading;
    }

    public void setOdometerEndReading(String odometerEndReading) {
        this.odometerEndReading = odometerEndReading;
    }

    public void setOdometerStartReceipt(String odometerStartReceipt) {

        this.odometerStartReceipt = odometerStartReceipt;
    }

    public void setOdometerEndReceipt(String odometerEndReceipt) {

        this.odometerEndReceipt = odometerEndReceipt;
    }

    /**
     * String.valueOf turns the boolean into "true" or "false", so from_cash_on_hand is sent as
     * text.
     */
    public void setFromCashOnHand(boolean fromCashOnHand) {

        this.fromCashOnHand = String.valueOf(fromCashOnHand);
    }

    public void setMapsDistance(String mapsDistance) {

        this.mapsDistance = mapsDistance;
    }

    public void setPerDiemId(String per_diem_id) {

        this.per_diem_id = per_diem_id;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * The int is stored as its decimal string, e.g. 3 becomes "3", and getType returns that
     * string.
     */
    public void setType(int expenseType) {
        this.type = String.valueOf(expenseType);
    }

    public String getType() {
        return type;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReportId(String reportId) {
        this.report_id = reportId;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId){
        this.receiptId = receiptId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * Overwrites any Receipt already set. Afterwards getFile no longer returns its file, and
     * getFilename and getContentType return null.
     */
    public void deleteReceipt() {
        receipt = "nil";
    }

    /**
     * retrieve file to be sent in multipart request
     * @return File object, or the "nil" marker when the receipt was deleted
     */
    public Object getFile() {
        // A null receipt and a Receipt whose File is null both yield null. The "nil" string is
        // returned as is, so callers must check the type before treating the result as a File.
        if (receipt != null) {
            if (receipt instanceof Receipt && ((Receipt) receipt).getData() != null)
                return ((Receipt) receipt).getData();
            else if (receipt instanceof String)
                return receipt;
        }
        return null;
    }

    public String getAmount() {
        return amount;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getDate() {
        return date;
    }

    public String getNote() {
        return note;
    }

    public String getCategory_id() {
        return category_id;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<Location> locations) {
        this.locations = locations;
    }

    public String getFilename() {
        // The instanceof test already excludes null. For the "nil" marker this returns null, as
        // getContentType below does.
        return receipt != null && receipt instanceof Receipt ? ((Receipt) receipt).filename : null;
    }

    public String getContentType() {
        return receipt != null && receipt instanceof Receipt ? ((Receipt) receipt).content_type : null;
    }

    public void setReceipt(Uri receipt) {
        // A null uri returns at once and leaves any earlier receipt or "nil" marker in place.
        if (receipt == null) {
            return;
        }
        String extension, content_type;
        ContentResolver cR = EltezaApplication.getInstance().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // ContentResolver.getType gives the MIME type, e.g. image/png, and MimeTypeMap maps it to
        // an extension such as png. These become the name and type used when no JPEG copy is made.
        content_type = cR.getType(receipt);
        extension = mime.getExtensionFromMimeType(content_type);
        Log.i("content_type","content_type_check : "+content_type);
        setReceipt(receipt, extension, content_type);
    }

    private void setReceipt(Uri uri, String extension, String content_type) {
        String filename = "";
        File imageFile = null;
        File createImageFile = null;
        // This is the name sent with the receipt until a JPEG copy replaces it. For example, user 42
        // at 1700000000000 ms gives 42_receipt_1700000000000.png.
        filename = UserProfileUtils.getUserId() + "_receipt_" + System.currentTimeMillis() + '.' + extension;
        // The path comes from getRealPathFromUri. This File is what gets sent when compression is
        // skipped or fails.
        imageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));

        // The directory is the external storage root plus /Elteza; mkdir creates only that last
        // level.
        String imagePath = Environment.getExternalStorageDirectory().toString() + "/Elteza";
        File createDirectory = new File(imagePath);

        // the original image is sent uncompressed when the directory can't be created
        if (createDirectory.exists() || createDirectory.mkdir()) {
            createImageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));

            try {

                // Compressor writes a JPEG at quality 98 from the resolved source file, named with
                // the user id and a fresh timestamp, e.g. 42_receipt_1700000000001.jpg. The time
                // is read again here, so this timestamp can differ from the one in the fallback
                // name.
                imageFile = new Compressor(EltezaApplication.instance)
                        .setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(createImageFile, UserProfileUtils.getUserId() + "_receipt_" + System.currentTimeMillis() + ".jpg");
                // On success, the sent name and content type follow the JPEG copy, not the
                // original's extension and type.
                filename = imageFile.getName();
                content_type = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
                // imageFile, filename and content type are still the original's, so the original
                // is sent uncompressed.
            }
        }

        // Built last, so the receipt field is replaced only once a filename, content type and File
        // are settled.
        Receipt newReceipt = new Receipt();
        newReceipt.setContent(filename, content_type, imageFile);
        receipt = newReceipt;
    }


    /**
     * Resolves the file path of a content uri, falling back to the uri's path.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        // Asks the content resolver for the DATA column of the uri. If the query returns no
        // cursor, the column value is null, or any step throws, the uri's own path is used
        // instead.
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // On an empty cursor, moveToFirst returns false and getString then throws, which
                // the catch turns into the uri's path.
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                return path != null ? path : contentUri.getPath();
            } else
                return contentUri.getPath();
        } catch (Exception e) {
            return contentUri.getPath();
        } finally {
            // Runs on every return path, including the fallbacks, so an opened cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * wrapper class to send multipart body
     */
    public static class Receipt {
        /**
         * Read by getFilename and getContentType; unlike data, these two fields are kept when the
         * Receipt is serialized.
         */
        String filename;
        String content_type;
        // transient to ignore it in json serialization, data of the receipt being passed  will come under multipart-body
        transient File data;

        public void setContent(String filename, String content_type, File data) {
            this.filename = filename;
            this.content_type = content_type;
            this.data = data;
        }

        public File getData() {
            return data;
        }
    }

    /**
     * Nested object sent under gstin_location_attributes; its ids and GSTIN number are written
     * under the JSON names annotated on each field.
     */
    public static class GstInLocationAttributes implements Serializable {
        @SerializedName("gstin_id")
        String gstInId;

        @SerializedName("id")
        String id;

        @SerializedName("state_id")
        String stateId;

        @SerializedName("gstin")
        String gstNo;

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }

        public void setGstNo(String gstNo) {
            this.gstNo = gstNo;
        }

        public void setGstInId(String gstInId) {
            this.gstInId = gstInId;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
