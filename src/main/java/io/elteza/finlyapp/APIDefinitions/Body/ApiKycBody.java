/*
 * Holds the text fields of a KYC submission plus up to eight attached images, and turns picked
 * image Uris into recompressed JPEG files. Each public Uri setter works out a content type and
 * extension, then hands off to a private helper. The helper builds a name from the user id and a
 * timestamp, resolves the Uri to a path with getRealPathFromUri and recompresses the image with
 * Compressor. It ends in the matching three-argument setter, which writes the name, content type
 * and File for one image together. The File fields are transient, so serialization carries the
 * names and content types but not the files.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import id.zelory.compressor.Compressor;

import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.application.EltezaApplication;

import java.io.File;
import java.io.IOException;

public class ApiKycBody extends ApiBody{
    String typeName;
    String kyc1Number;
    String kyc2Number;
    String firstName;
    String lastName;
    String mothersMaidenName;
    String dateOfBirth;
    String addressLine1;
    String addressLine2;
    String kyc1FrontFileName;
    /**
     * Because the File is transient, a serialized body has kyc1FrontFileName and
     * kyc1FrontContentType but no image bytes; the image itself has to be read separately through
     * getKyc1FrontData.
     */
    transient File kyc1FrontData;
    String kyc1FrontContentType;
    String kyc1BackFileName;
    transient File kyc1BackData;
    String kyc1BackContentType;
    String kyc2FrontFileName;
    transient File kyc2FrontData;
    String kyc2FrontContentType;
    String kyc2BackFileName;
    transient File kyc2BackData;
    String kyc2BackContentType;
    String photoFileName;
    transient File photoData;
    String photoContentType;
    String signatureFileName;
    transient File signatureData;
    String signatureContentType;
    String idProofFrontFileName;
    transient File idProofFrontData;
    String idProofFrontContentType;
    String idProofBackFileName;
    transient File idProofBackData;
    String idProofBackContentType;
    String gender;
    String city;
    String state;
    String pinCode;
    String employeeId;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public File getIdProofFrontData() {
        return idProofFrontData;
    }

    public void setIdProofFrontData(File idProofFrontData) {
        this.idProofFrontData = idProofFrontData;
    }

    public String getIdProofFrontFileName() {
        return idProofFrontFileName;
    }

    public void setIdProofFrontFileName(String idProofFrontFileName) {
        this.idProofFrontFileName = idProofFrontFileName;
    }

    public String getIdProofFrontContentType() {
        return idProofFrontContentType;
    }

    public void setIdProofFrontContentType(String idProofFrontContentType) {
        this.idProofFrontContentType = idProofFrontContentType;
    }

    public File getIdProofBackData() {
        return idProofBackData;
    }

    public void setIdProofBackData(File idProofBackData) {
        this.idProofBackData = idProofBackData;
    }

    public String getIdProofBackFileName() {
        return idProofBackFileName;
    }

    public void setIdProofBackFileName(String idProofBackFileName) {
        this.idProofBackFileName = idProofBackFileName;
    }

    public String getIdProofBackContentType() {
        return idProofBackContentType;
    }

    public void setIdProofBackContentType(String idProofBackContentType) {
        this.idProofBackContentType = idProofBackContentType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setKyc1Number(String kyc1Number) {
        this.kyc1Number = kyc1Number;
    }

    public void setKyc2Number(String kyc2Number) {
        this.kyc2Number = kyc2Number;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMothersMaidenName(String mothersMaidenName) {
        this.mothersMaidenName = mothersMaidenName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setKyc1FrontData(File kyc1FrontData) {
        this.kyc1FrontData = kyc1FrontData;
    }

    public void setKyc1FrontFileName(String kyc1FrontFileName) {
        this.kyc1FrontFileName = kyc1FrontFileName;
    }

    public void setKyc1FrontContentType(String kyc1FrontContentType) {
        this.kyc1FrontContentType = kyc1FrontContentType;
    }

    public void setKyc1BackData(File kyc1BackData) {
        this.kyc1BackData = kyc1BackData;
    }

    public void setKyc1BackFileName(String kyc1BackFileName) {
        this.kyc1BackFileName = kyc1BackFileName;
    }

    public void setKyc1BackContentType(String kyc1BackContentType) {
        this.kyc1BackContentType = kyc1BackContentType;
    }

    public void setPhotoData(File photoData) {
        this.photoData = photoData;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public void setPhotoContentType(String photoContentType) {
        this.photoContentType = photoContentType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getKyc1Number() {
        return kyc1Number;
    }

    public String getKyc2Number() {
        return kyc2Number;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMothersMaidenName() {
        return mothersMaidenName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getKyc1FrontFileName() {
        return kyc1FrontFileName;
    }

    /**
     * Returns the stored name even when kyc1BackData is null; getKyc1BackFilename, with a
     * lowercase n, returns null in that case.
     */
    public String getKyc1BackFileName() {
        return kyc1BackFileName;
    }

    public File getKyc2FrontData() {
        return kyc2FrontData;
    }

    public String getKyc2FrontFileName() {
        return kyc2FrontFileName;
    }

    public String getKyc2FrontContentType() {
        return kyc2FrontContentType;
    }

    public File getKyc2BackData() {
        return kyc2BackData;
    }

    public String getKyc2BackFileName() {
        return kyc2BackFileName;
    }

    public String getKyc2BackContentType() {
        return kyc2BackContentType;
    }

    public File getKyc1BackData() {
        return kyc1BackData;
    }

    /**
     * Gated on kyc1BackData: after a failed compression the name is still stored but the File is
     * null, and this getter then reports null so that name and file read as absent together.
     */
    public String getKyc1BackFilename() {
        if (kyc1BackData == null) {
            return null;
        }
        return kyc1BackFileName;
    }

    /**
     * Same gate as getKyc1BackFilename; after a failed compression the field still holds the
     * source content type, and this getter hides it.
     */
    public String getKyc1BackContentType() {
        if (kyc1BackData == null) {
            return null;
        }
        return kyc1BackContentType;
    }

    public File getKyc1FrontData() {
        return kyc1FrontData;
    }

    /**
     * Same null gate as the kyc1 back getters, applied to the front image.
     */
    public String getKyc1FrontFilename() {
        if (kyc1FrontData == null) {
            return null;
        }
        return kyc1FrontFileName;
    }

    public String getKyc1FrontContentType() {
        if (kyc1FrontData == null) {
            return null;
        }
        return kyc1FrontContentType;
    }

    public File getPhotoData() {
        return photoData;
    }

    /**
     * The photo and signature name and type getters use the same null gate, while the kyc2 and id
     * proof getters return whatever was stored.
     */
    public String getPhotoFilename() {
        if (photoData == null) {
            return null;
        }
        return photoFileName;
    }

    public String getPhotoContentType() {
        if (photoData == null) {
            return null;
        }
        return photoContentType;
    }

    public File getSignatureData() {
        return signatureData;
    }

    public String getSignatureFilename() {
        if (signatureData == null) {
            return null;
        }
        return signatureFileName;
    }

    public String getSignatureContentType() {
        if (signatureData == null) {
            return null;
        }
        return signatureContentType;
    }

    /**
     * Entry point for a picked kyc1 back image; a null Uri returns without touching the stored
     * triple, so an earlier image stays in place.
     */
    public void setKyc1Back(Uri uri) {
        if (uri == null) {
            return;
        }
        ContentResolver cR = EltezaApplication.getInstance().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The provider may not report a MIME type, in which case getType returns null and the
        // check below substitutes image/jpeg.
        String contentType = cR.getType(uri);
        if (contentType == null) {
            contentType = "image/jpeg";
        }
        // Maps the MIME type to an extension, e.g. image/png to png; an unknown type gives null
        // and falls back to jpg, while contentType keeps the unknown value.
        String extension = mime.getExtensionFromMimeType(contentType);
        if (extension == null) {
            extension = "jpg";
        }
        // The extension only shapes the stored name, and it is replaced by jpg once compression
        // succeeds.
        setKyc1Back(uri, extension, contentType);
    }

    /**
     * Id proof back helper with the same steps as the kyc1 helpers and the _id_proof_back_ prefix;
     * if compression throws, the name and type stay set with a null File, and the ungated
     * getIdProofBackFileName still returns them.
     */
    private void setIdProofBack(Uri uri, String extension, String contentType) {
        String newName = UserProfileUtils.getUserId() + "_id_proof_back_" + System.currentTimeMillis() + "." + extension;
        // Default kept when the folder cannot be created: the source image at its resolved path,
        // uncompressed.
        File compressedImageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
        boolean success = true;
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Elteza");
        if (!folder.exists()) {
            success = folder.mkdir();
        }

        // Compression runs only when the folder already existed or mkdir succeeded.
        if(success) {
            File sourceFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
            // Compress bitmap to file
            try {
                compressedImageFile = new Compressor(EltezaApplication.instance).setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(sourceFile,UserProfileUtils.getUserId() + "_id_proof_back_" + System.currentTimeMillis() + ".jpg");
                newName = newName.substring(0, newName.lastIndexOf('.')) + ".jpg";
                contentType = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
                compressedImageFile = null;
            }
        }

        setIdProofBack(newName, contentType, compressedImageFile);
    }

    /**
     * Builds the stored name and then the File: the resolved source path is the default, a
     * compressed JPEG replaces it when the folder check passes and compression succeeds, and null
     * replaces it when compression throws.
     */
    private void setKyc1Back(Uri uri, String extension, String contentType) {
        // Example: user id 7 at millis 1234 with type image/png gives 7_kyc1_back_1234.png. The
        // extension follows the source type until a JPEG copy is made, which switches it to jpg.
        String newName = UserProfileUtils.getUserId() + "_kyc1_back_" + System.currentTimeMillis() + "." + extension;
        // Starts as the uncompressed source file, so if the folder cannot be created, the original
        // file and its own content type are what get stored.
        File compressedImageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
        boolean success = true;
        // Folder under the external storage root; only its existence gates compression, because
        // the folder itself is never passed to Compressor.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Elteza");
        if (!folder.exists()) {
            // mkdir creates only the last path element and returns false when it cannot, which
            // skips compression and keeps the source file.
            success = folder.mkdir();
        }

        if(success) {
            File sourceFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
            // Compress bitmap to file
            try {
                // Re-encodes as JPEG at quality 98 whatever the source format, so a PNG input
                // comes out as JPEG.
                compressedImageFile = new Compressor(EltezaApplication.instance).setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(sourceFile,UserProfileUtils.getUserId() + "_kyc1_back_" + System.currentTimeMillis() + ".jpg");
                // Runs only after compressToFile returned, so the name and type switch to JPEG
                // only when a JPEG was actually written.
                newName = newName.substring(0, newName.lastIndexOf('.')) + ".jpg";
                contentType = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
                // On IOException the File becomes null while newName and contentType keep the
                // source values; the gated kyc1 back getters then report the name and type as
                // null.
                compressedImageFile = null;
            }
        }

        // Stores the triple in one call rather than through the single-field setters.
        setKyc1Back(newName, contentType, compressedImageFile);
    }



    /**
     * Public three-argument setters like this one let callers store an already prepared file
     * directly, bypassing Uri resolution and compression.
     */
    public void setIdProofBack(String idProofBackFileName, String idProofBackContentType, File idProofBackData) {
        this.idProofBackFileName = idProofBackFileName;
        this.idProofBackContentType = idProofBackContentType;
        this.idProofBackData = idProofBackData;
    }

    /**
     * Assigns the values as given, with no null check; a null File makes getKyc1BackFilename and
     * getKyc1BackContentType return null.
     */
    public void setKyc1Back(final String kyc1BackFileName, final String kyc1BackContentType, final File kyc1BackData) {
        this.kyc1BackFileName = kyc1BackFileName;
        this.kyc1BackContentType = kyc1BackContentType;
        this.kyc1BackData = kyc1BackData;
    }

    /**
     * Same type and extension resolution as setKyc1Back(Uri), for the kyc1 front image.
     */
    public void setKyc1Front(Uri uri) {
        if (uri == null) {
            return;
        }
        ContentResolver cR = EltezaApplication.getInstance().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String contentType = cR.getType(uri);
        if (contentType == null) {
            contentType = "image/jpeg";
        }
        String extension = mime.getExtensionFromMimeType(contentType);
        if (extension == null) {
            extension = "jpg";
        }
        setKyc1Front(uri, extension, contentType);
    }

    /**
     * Id proof front entry point; a null Uri leaves the stored id proof front triple unchanged.
     */
    public void setIdProofFront(Uri uri) {
        if (uri == null) {
            return;
        }
        ContentResolver cR = EltezaApplication.getInstance().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String contentType = cR.getType(uri);
        if (contentType == null) {
            contentType = "image/jpeg";
        }
        String extension = mime.getExtensionFromMimeType(contentType);
        if (extension == null) {
            extension = "jpg";
        }
        setIdProofFront(uri, extension, contentType);
    }

    /**
     * Id proof back entry point, with the same fallbacks to image/jpeg and jpg.
     */
    public void setIdProofBack(Uri uri) {
        if (uri == null) {
            return;
        }
        ContentResolver cR = EltezaApplication.getInstance().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String contentType = cR.getType(uri);
        if (contentType == null) {
            contentType = "image/jpeg";
        }
        String extension = mime.getExtensionFromMimeType(contentType);
        if (extension == null) {
            extension = "jpg";
        }
        setIdProofBack(uri, extension, contentType);
    }


    /**
     * Same flow as the kyc1 helpers with the _id_proof_front_ prefix; after an IOException the
     * name and type stay readable because the id proof getters do not check the File.
     */
    private void setIdProofFront(Uri uri, String extension, String contentType) {
        String newName = UserProfileUtils.getUserId() + "_id_proof_front_" + System.currentTimeMillis() + "." + extension;
        File compressedImageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
        boolean success = true;
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Elteza");
        if (!folder.exists()) {
            success = folder.mkdir();
        }

        if(success) {
            File sourceFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
            // Compress bitmap to file
            try {
                compressedImageFile = new Compressor(EltezaApplication.instance).setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(sourceFile,UserProfileUtils.getUserId() + "_id_proof_front_" + System.currentTimeMillis() + ".jpg");
                // Example: user id 12 at millis 500 with type image/png gives
                // 12_id_proof_front_500.png, rewritten here to 12_id_proof_front_500.jpg.
                newName = newName.substring(0, newName.lastIndexOf('.')) + ".jpg";
                contentType = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
                compressedImageFile = null;
            }
        }

        setIdProofFront(newName, contentType, compressedImageFile);
    }

    /**
     * Front counterpart of the kyc1 back helper, with the _kyc1_front_ prefix.
     */
    private void setKyc1Front(Uri uri, String extension, String contentType) {
        String newName = UserProfileUtils.getUserId() + "_kyc1_front_" + System.currentTimeMillis() + "." + extension;
        File compressedImageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
        boolean success = true;
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Elteza");
        if (!folder.exists()) {
            success = folder.mkdir();
        }

        if(success) {
            File sourceFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
            // Compress bitmap to file
            try {
                compressedImageFile = new Compressor(EltezaApplication.instance).setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(sourceFile,UserProfileUtils.getUserId() + "_kyc1_front_" + System.currentTimeMillis() + ".jpg");
                newName = newName.substring(0, newName.lastIndexOf('.')) + ".jpg";
                contentType = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
                compressedImageFile = null;
            }
        }

        setKyc1Front(newName, contentType, compressedImageFile);
    }

    /**
     * A null File makes getKyc1FrontFilename and getKyc1FrontContentType return null even though
     * the name and type are stored.
     */
    public void setKyc1Front(final String kyc1FrontFileName, final String kyc1FrontContentType, final File kyc1FrontData) {
        this.kyc1FrontFileName = kyc1FrontFileName;
        this.kyc1FrontContentType = kyc1FrontContentType;
        this.kyc1FrontData = kyc1FrontData;
    }

    public void setIdProofFront(final String idProofFrontFileName, final String idProofFrontContentType, final File idProofFrontData) {
        this.idProofFrontFileName = idProofFrontFileName;
        this.idProofFrontContentType = idProofFrontContentType;
        this.idProofFrontData = idProofFrontData;
    }

    /**
     * kyc2 entry point; unlike the kyc1 slots, the public kyc2 name and type getters do not check
     * whether the File is null.
     */
    public void setKyc2Front(Uri uri) {
        if (uri == null) {
            return;
        }
        ContentResolver cR = EltezaApplication.getInstance().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String contentType = cR.getType(uri);
        if (contentType == null) {
            contentType = "image/jpeg";
        }
        String extension = mime.getExtensionFromMimeType(contentType);
        if (extension == null) {
            extension = "jpg";
        }
        setKyc2Front(uri, extension, contentType);
    }

    /**
     * Same flow with the _kyc2_front_ prefix; the folder check and mkdir run again on every call.
     */
    private void setKyc2Front(Uri uri, String extension, String contentType) {
        String newName = UserProfileUtils.getUserId() + "_kyc2_front_" + System.currentTimeMillis() + "." + extension;
        File compressedImageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
        boolean success = true;
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Elteza");
        if (!folder.exists()) {
            success = folder.mkdir();
        }

        if(success) {
            File sourceFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
            // Compress bitmap to file
            try {
                compressedImageFile = new Compressor(EltezaApplication.instance).setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(sourceFile,UserProfileUtils.getUserId() + "_kyc2_front_" + System.currentTimeMillis() + ".jpg");
                newName = newName.substring(0, newName.lastIndexOf('.')) + ".jpg";
                contentType = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
                compressedImageFile = null;
            }
        }

        setKyc2Front(newName, contentType, compressedImageFile);
    }

    public void setKyc2Front(final String kyc2FrontFileName, final String kyc2FrontContentType, final File kyc2FrontData) {
        this.kyc2FrontFileName = kyc2FrontFileName;
        this.kyc2FrontContentType = kyc2FrontContentType;
        this.kyc2FrontData = kyc2FrontData;
    }

    /**
     * kyc2 back entry point; a null Uri returns early and keeps any earlier kyc2 back image.
     */
    public void setKyc2Back(Uri uri) {
        if (uri == null) {
            return;
        }
        ContentResolver cR = EltezaApplication.getInstance().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String contentType = cR.getType(uri);
        if (contentType == null) {
            contentType = "image/jpeg";
        }
        String extension = mime.getExtensionFromMimeType(contentType);
        if (extension == null) {
            extension = "jpg";
        }
        setKyc2Back(uri, extension, contentType);
    }

    /**
     * Same flow with the _kyc2_back_ prefix.
     */
    private void setKyc2Back(Uri uri, String extension, String contentType) {
        String newName = UserProfileUtils.getUserId() + "_kyc2_back_" + System.currentTimeMillis() + "." + extension;
        File compressedImageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
        boolean success = true;
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Elteza");
        if (!folder.exists()) {
            success = folder.mkdir();
        }

        if(success) {
            File sourceFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
            // Compress bitmap to file
            try {
                compressedImageFile = new Compressor(EltezaApplication.instance).setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(sourceFile,UserProfileUtils.getUserId() + "_kyc2_back_" + System.currentTimeMillis() + ".jpg");
                // lastIndexOf finds the extension dot even if the user id itself contains a dot,
                // because newName always ends in a dot and an extension.
                newName = newName.substring(0, newName.lastIndexOf('.')) + ".jpg";
                contentType = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
                compressedImageFile = null;
            }
        }

        setKyc2Back(newName, contentType, compressedImageFile);
    }

    public void setKyc2Back(final String kyc2BackFileName, final String kyc2BackContentType, final File kyc2BackData) {
        this.kyc2BackFileName = kyc2BackFileName;
        this.kyc2BackContentType = kyc2BackContentType;
        this.kyc2BackData = kyc2BackData;
    }

    /**
     * Photo entry point, with the same null return and type fallbacks.
     */
    public void setPhoto(Uri uri) {
        if (uri == null) {
            return;
        }
        ContentResolver cR = EltezaApplication.getInstance().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String contentType = cR.getType(uri);
        if (contentType == null) {
            contentType = "image/jpeg";
        }
        String extension = mime.getExtensionFromMimeType(contentType);
        if (extension == null) {
            extension = "jpg";
        }
        setPhoto(uri, extension, contentType);
    }

    /**
     * Same flow with the _photo_ prefix; the photo name and type getters are gated on photoData.
     */
    private void setPhoto(Uri uri, String extension, String contentType) {
        String newName = UserProfileUtils.getUserId() + "_photo_" + System.currentTimeMillis() + "." + extension;
        File compressedImageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
        boolean success = true;
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Elteza");
        if (!folder.exists()) {
            success = folder.mkdir();
        }

        if(success) {
            File sourceFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
            // Compress bitmap to file
            try {
                compressedImageFile = new Compressor(EltezaApplication.instance).setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(sourceFile,UserProfileUtils.getUserId() + "_photo_" + System.currentTimeMillis() + ".jpg");
                newName = newName.substring(0, newName.lastIndexOf('.')) + ".jpg";
                contentType = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
                compressedImageFile = null;
            }
        }

        setPhoto(newName, contentType, compressedImageFile);
    }

    public void setPhoto(final String photoFileName, final String photoContentType, final File photoData) {
        this.photoFileName = photoFileName;
        this.photoContentType = photoContentType;
        this.photoData = photoData;
    }

    /**
     * Signature entry point, with the same null return and type fallbacks.
     */
    public void setSignature(Uri uri) {
        if (uri == null) {
            return;
        }
        ContentResolver cR = EltezaApplication.getInstance().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String contentType = cR.getType(uri);
        if (contentType == null) {
            contentType = "image/jpeg";
        }
        String extension = mime.getExtensionFromMimeType(contentType);
        if (extension == null) {
            extension = "jpg";
        }
        setSignature(uri, extension, contentType);
    }

    /**
     * Same flow with the _signature_ prefix; the signature getters are gated on signatureData.
     */
    private void setSignature(Uri uri, String extension, String contentType) {
        String newName = UserProfileUtils.getUserId() + "_signature_" + System.currentTimeMillis() + "." + extension;
        File compressedImageFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
        boolean success = true;
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Elteza");
        if (!folder.exists()) {
            success = folder.mkdir();
        }

        if(success) {
            File sourceFile = new File(getRealPathFromUri(EltezaApplication.getInstance(), uri));
            // Compress bitmap to file
            try {
                compressedImageFile = new Compressor(EltezaApplication.instance).setQuality(98)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(sourceFile,UserProfileUtils.getUserId() + "_signature_" + System.currentTimeMillis() + ".jpg");
                newName = newName.substring(0, newName.lastIndexOf('.')) + ".jpg";
                contentType = "image/jpeg";
            } catch (IOException e) {
                e.printStackTrace();
                compressedImageFile = null;
            }
        }

        setSignature(newName, contentType, compressedImageFile);
    }

    public void setSignature(final String signatureFileName, final String signatureContentType, final File signatureData) {
        this.signatureFileName = signatureFileName;
        this.signatureContentType = signatureContentType;
        this.signatureData = signatureData;
    }

    /**
     * Resolves a content Uri to a file-system path by reading the MediaStore DATA column of the
     * first row; any failure falls back to the Uri's own path.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            // query may return null, in which case the next line throws and the catch returns
            // getPath().
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // Throws IllegalArgumentException when the provider has no DATA column, which also
            // ends in the getPath() fallback.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // An empty result makes getString throw, which the catch turns into the getPath()
            // fallback.
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            return path != null ? path : contentUri.getPath();
        } catch (Exception e) {
            return contentUri.getPath();
        } finally {
            // The cursor is closed on every exit, including the normal return and the exception
            // fallback.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
