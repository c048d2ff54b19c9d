/*
 * Static helpers shared by the app's screens: string and number parsing, hashing and Base64,
 * dp/pixel conversion, bitmap sampling and rotation, date formatting and view sizing. The largest
 * flow handles receipt images. A dialog helper shows option labels, and the click listener matches
 * the chosen label's text. Depending on the label, it launches the camera, gallery or PDF picker
 * with a RequestCode value, opens ReceiptsActivity_, or calls the activity's onActivityResult
 * directly. Camera launches store the target Uri in the static cameraUri, which callers read back
 * through getCameraUri when the result arrives.
 */
package io.elteza.finlyapp.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.DataControllerActivity;
import io.elteza.finlyapp.activity.ReceiptsActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
	/**
	 * Scratch rectangle for isViewVisible; each call refills it and empties it before returning,
	 * so no state carries between calls.
	 */
	private static Rect scrollBoundsRect = new Rect();
	public static final String PHONE_MESSAGE = "ACTHDF ";
	public static final String PHONE_NUMBER = "05550100000";
	/**
	 * Set by each camera launch just before the camera starts, and overwritten by the next launch;
	 * null if the Pictures folder could not be made.
	 */
	public static Uri cameraUri;
	/**
	 * Extra keys read from the Intent given to the dialog helpers: positive int codes that replace
	 * the default remove or replace request codes, and an ArrayList<Integer> handed to
	 * ReceiptsActivity_ as receiptsToIgnore.
	 */
	public static final String REMOVE_REQUEST_CODE = "removeRequestCode";
	public static final String REPLACE_REQUEST_CODE = "replaceRequestCode";
	public static final String RECEIPTS_TO_IGNORE = "receiptsToIgnore";

    /**
     * Span that handleUrlText puts in place of each URLSpan, holding that span's URL and the store
     * name passed in.
     */
    private static class CustomTextClick extends ClickableSpan {
        private String mUrl;
        private String storeName;

        CustomTextClick(String url, String storeName) {
            super();
            mUrl = url;
            this.storeName = storeName;
        }

        @Override
        public void onClick(View widget){
        }

    }

	/**
	 * Returns null and "" unchanged; otherwise upper-cases only the first character, so "receipt"
	 * becomes "Receipt" and the rest keeps its case.
	 */
	public static String firstLetterUpperCase(String str) {
		if (str == null || str.length() < 1) {
			return str;
		}

		if (str.length() == 1)
			return str.toUpperCase();

		return str.substring(0, 1).toUpperCase() + str.substring(1);

	}

	public static boolean isStringEmpty(String str) {
		return null == str || str.length() == 0;
	}

	public static Point getDisplaySize(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point p = new Point();
		display.getSize(p);
		return p;

	}

	/**
	 * Sets the flag on the group, then recurses into child groups, so every view at any depth ends
	 * in the same enabled state.
	 */
	public static void enableChildViews(ViewGroup layout, boolean enable) {
		layout.setEnabled(enable);

		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof ViewGroup) {
				enableChildViews((ViewGroup) child, enable);
			} else {
				child.setEnabled(enable);
			}
		}
	}

	/**
	 * Takes the string's bytes in the platform default charset and reads the Base64 output as
	 * UTF-8; Base64.DEFAULT wraps long output and ends it with a newline.
	 */
	public static String base64Encode(String s) {
		String encoded = null;
		byte[] bts = Base64.encode(s.getBytes(), Base64.DEFAULT);
		encoded = new String(bts, Charset.forName("UTF-8"));
		return encoded;
	}

	/**
	 * Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException; decoded
	 * bytes are always read as UTF-8.
	 */
	public static String base64Decode(String s) {
		String decoded = null;
		byte[] bts = Base64.decode(s.getBytes(), Base64.DEFAULT);
		decoded = new String(bts, Charset.forName("UTF-8"));
		return decoded;
	}

	private static byte[] getHash(String password) {
		MessageDigest digest = null;
		// SHA-256 must be provided by every Java platform, so the catch is not expected to run; if
		// it did, digest would stay null and reset would throw.
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		digest.reset();
		return digest.digest(password.getBytes());
	}

	/**
	 * Reads the bytes as one unsigned number and prints upper-case hex, zero-padded to two digits
	 * per byte: bytes 0x0A, 0xFF give width 4 and "0AFF". A SHA-256 digest yields 64 characters.
	 */
	private static String bin2hex(byte[] data) {
		return String.format("%0" + (data.length * 2) + "X", new BigInteger(1,
				data));
	}

	public static String sha256Hash(String string) {
		return bin2hex(getHash(string));
	}

	/**
	 * Scales by the screen's physical horizontal dpi over 160, not the density bucket, then
	 * rounds: with xdpi 320, 10 dp gives 20 px.
	 */
	public static int dpToPx(Context context, int dp) {
		Resources r = context.getResources();
		int px = Math.round(dp * (r.getDisplayMetrics().xdpi / 160));
		return px;
	}

	/**
	 * Inverse of dpToPx with the same factor: 20 px at xdpi 320 gives 10 dp. Not static, so it
	 * needs a Utils instance.
	 */
	public int pxToDp(Context context, int px) {
		Resources r = context.getResources();
		int dp = Math.round(px / (r.getDisplayMetrics().xdpi / 160));
		return dp;
	}

	/**
	 * True only when the view lies wholly inside the container's visible area; getY is
	 * parent-relative, so this fits a direct child of layoutScroll. With the visible area spanning
	 * 100 to 500, a view at y 80 and height 50 reports false.
	 */
	public static boolean isViewVisible(View view, ViewGroup layoutScroll) {
		layoutScroll.getDrawingRect(scrollBoundsRect);
		float top = view.getY();
		float bottom = top + view.getHeight();

		if (scrollBoundsRect.top > top || scrollBoundsRect.bottom < bottom) {
			scrollBoundsRect.setEmpty();
			return false;
		} else {
			scrollBoundsRect.setEmpty();
			return true;
		}
	}

	/**
	 * Chooses a power-of-two sample size for a target width and derives the target height from the
	 * aspect ratio. The options must come from a bounds-only decode; an outWidth of zero makes the
	 * division throw ArithmeticException.
	 */
	public static int calculateInSampleSizeWidthBased(
			BitmapFactory.Options options, int reqWidth) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		final int reqHeight = (reqWidth * height) / width;
		int inSampleSize = 1;

		// Example: 4000x3000 with reqWidth 500 gives reqHeight 375 and halves 2000 and 1500. The
		// loop goes 1, 2, 4 and stops because 1500/4 is 375, not above it. It returns 4, so the
		// decode is 1000x750, never below the request. Images no wider than reqWidth keep 1.
		if (width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * The first pass with inJustDecodeBounds only fills outWidth and outHeight for the
	 * calculation; the second decodes pixels at the reduced size.
	 */
	public static Bitmap decodeSampledBitmapFromResourceWidthBased(
			Resources res, int resId, int reqWidth) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSizeWidthBased(options, reqWidth);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Mirror of the width-based version. With 4000x3000 and reqHeight 600, reqWidth becomes 800.
	 * The loop goes 1, 2, 4 and stops because 1500/4 = 375 is not above 600, so it returns 4. An
	 * outHeight of zero throws ArithmeticException.
	 */
	public static int calculateInSampleSizeHeightBased(
			BitmapFactory.Options options, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		final int reqWidth = (reqHeight * width) / height;
		int inSampleSize = 1;

		if (height > reqHeight) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Doubles inSampleSize while the halved height stays above the
			// requested height and the halved width stays above the computed width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResourceHeightBased(
			Resources res, int resId, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSizeHeightBased(options,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Wraps the text in an anchor so Html.fromHtml turns it into a URLSpan, then swaps that span
	 * for a CustomTextClick carrying storeNamme.
	 */
	public static void handleUrlText(TextView tV, String html, String storeNamme, String imageUrl) {
        String text = "<a href=\"" + html + "\">" + html + "</a>";

        // ADDING TEXT TO THE TEXTVIEW

        tV.setText(Html.fromHtml(text));
        // A movement method makes the TextView keep its text as a Spannable, which the instanceof
        // check below relies on, and routes taps to spans.
        tV.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence sequence = tV.getText();
        if (sequence instanceof Spannable) {
            int end = sequence.length();
            Spannable sp = (Spannable) tV.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy loses every span, so the original URLSpans no longer open the link; their
            // offsets are still read from sp.
            SpannableStringBuilder style = new SpannableStringBuilder(sequence);
            style.clearSpans(); // should clear old spans

            // Replace each URL span with a custom click span
            for (URLSpan url : urls) {
                CustomTextClick click = new CustomTextClick(url.getURL(), storeNamme);
                style.setSpan(click, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tV.setText(style);
        }
    }

	/**
	 * Does nothing when no view has focus, since the window token comes from the focused view.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Locale.ENGLISH keeps a dot as the separator on any device: 1234.5 becomes "1234.50", with no
	 * grouping.
	 */
	public static String getStringFromDouble(double doubleVal) {
		String string = String.format(Locale.ENGLISH,"%.2f", doubleVal);
		return string;
	}

	public static float getFloatFromString(String str) {
		// Keeps digits, dots, '?' and '!': "Rs 1,234.50" becomes "1234.50", which parses to
		// 1234.5. An empty result, two dots or a kept '?' or '!' makes Float.valueOf throw
		// NumberFormatException.
		str = str.replaceAll("[^0-9?!\\.]","");
		return Float.valueOf(str);
	}

	public static int getIntegerFromString(String str) {
		// Drops every non-digit, including signs and decimal points: "-12.50" becomes 1250. No
		// digits, or more than Integer.MAX_VALUE, throws NumberFormatException.
		str = str.replaceAll("\\D+","");
		return Integer.valueOf(str);
	}

	/**
	 * The camera writes the full image to the Uri kept in cameraUri and returns with
	 * REQUEST_CAMERA.
	 */
	public static void requestCaptureReceiptFromCamera(Activity activity) {
		Uri uri = getOutputMediaUri();
		cameraUri = uri;
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		cameraIntent.putExtra("return-data", true);
		activity.startActivityForResult(cameraIntent, RequestCode.REQUEST_CAMERA);
	}
	/**
	 * Edit variant: returns with RECEIPT_EDIT_CAMERA and omits the return-data extra.
	 */
	public static void requestCaptureReceiptFromCameraEdit(Activity activity) {
		Uri uri = getOutputMediaUri();
		cameraUri = uri;
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(cameraIntent, RequestCode.RECEIPT_EDIT_CAMERA);
	}
	/** Create a File for saving an image */
	private static  Uri getOutputMediaUri() {
		// Builds, but does not create, a file Uri under Pictures/Elteza named with the user id and
		// a timestamp to the second, so one user's captures within the same second share a name.
		// Returns null when the folder cannot be made.
		Uri imageUri = null;
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "Elteza");
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ UserProfileUtils.getUserId() + "_" + timeStamp
				+ ".jpg");

		imageUri = Uri.fromFile(mediaFile);

		return imageUri;
	}

	public static void getImageDialog(final DataControllerActivity activity) {

		CharSequence[] removeOptions = new CharSequence[]{"Remove current receipt",
				"Replace Receipt", "Cancel"};
		showImageSelectionAlert(activity, removeOptions, null);
	}

	public static void getImageDialog(final DataControllerActivity activity, Intent data) {

		CharSequence[] removeOptions = new CharSequence[]{"Remove current receipt",
				"Replace Receipt", "Cancel"};
		showImageSelectionAlert(activity, removeOptions, data);
	}

	public static void getImageFromCameraGalleryDialog(final DataControllerActivity activity){
		CharSequence[] cameraOptions = new CharSequence[]{"Take Photo",
				"Choose from Library"};
		showImageSelectionAlert(activity, cameraOptions, null);
	}

	/**
	 * Adds a PDF option; the edit variant below shows the same labels through the handler that
	 * uses the RECEIPT_EDIT_ codes.
	 */
	public static void getImageFromCameraGalleryPDFDialog(final DataControllerActivity activity){
		CharSequence[] cameraOptions = new CharSequence[]{"Take Photo","Take PDF",
				"Choose from Library"};
		showImageSelectionAlert(activity, cameraOptions, null);
	}
	public static void editImageFromCameraGalleryPDFDialog(final DataControllerActivity activity){
		CharSequence[] cameraOptions = new CharSequence[]{"Take Photo", "Take PDF",
				"Choose from Library"};
		editImageSelectionAlert(activity, cameraOptions, null);
	}

	public static void getImageFromCameraGalleryDialog(final DataControllerActivity activity, Intent data){
		CharSequence[] cameraOptions = new CharSequence[]{"Take Photo",
				"Choose from Library"};
		showImageSelectionAlert(activity, cameraOptions, data);
	}


	/**
	 * Queues the URL to the public Downloads folder as title + ".jpg", over Wi-Fi or mobile but
	 * not roaming; the SampleUser folder made first is not the destination.
	 */
	public static void downloadFile(String url, Context context, String title){
		File createFileURL = new File(Environment.getExternalStorageDirectory()+"/SampleUser");
		if(!createFileURL.exists()){
			createFileURL.mkdirs();
		}
		DownloadManager downloader= (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri Download_Uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
		//Restrict the types of networks over which this download may proceed.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		//Set whether this download may proceed over a roaming connection.
		request.setAllowedOverRoaming(false);
		//Set the title of this download, to be displayed in notifications (if enabled).
		request.setTitle("Elteza");
		//Set a description of this download, to be displayed in notifications (if enabled)
		request.setDescription("Receipt is Dwonloading.");
		//Set the destination to the public Downloads directory
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,title+".jpg");
		//Enqueue the download
		downloader.enqueue(request);

	}


	/**
	 * Matches the chosen label's text, so labels must equal the helpers' arrays exactly; list
	 * dialogs close on any item click.
	 */
	private static void editImageSelectionAlert(final DataControllerActivity activity,
												final CharSequence[] items, final Intent data) {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,
				R.style.Theme_Dialog_NoActionBar));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					Utils.requestCaptureReceiptFromCameraEdit(activity);

				} else if (items[item].equals("Choose from Library")) {
					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					i.setType("image/*");
					activity.startActivityForResult(Intent.createChooser(i, "Select File"),
							RequestCode.RECEIPT_EDIT_FILE);

				} else if (items[item].equals("Take PDF")) {
					Intent intent = new Intent();
					intent.setType("application/pdf");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					activity.startActivityForResult(intent, RequestCode.RECEIPT_EDIT_PDF);


				} else if (items[item].equals("Remove current receipt")) {
					// Starts nothing: onActivityResult runs at once with RESULT_OK and the
					// original data, using REQUEST_REMOVE_CURRENT_RECEIPT unless
					// REMOVE_REQUEST_CODE holds a positive int.
					int request = RequestCode.REQUEST_REMOVE_CURRENT_RECEIPT;
					if (data != null && data.getIntExtra(REMOVE_REQUEST_CODE, 0) > 0) {
						request = data.getIntExtra(REMOVE_REQUEST_CODE, 0);
					}
					activity.onActivityResult(request, Activity.RESULT_OK, data);
				}else if (items[item].equals("Replace Receipt")) {
					// Opens the receipt list under RECEIPTS, or a positive REPLACE_REQUEST_CODE
					// value, passing any RECEIPTS_TO_IGNORE list from data.
					int request = RequestCode.RECEIPTS;
					if (data != null && data.getIntExtra(REPLACE_REQUEST_CODE, 0) > 0) {
						request = data.getIntExtra(REPLACE_REQUEST_CODE, 0);
					}
					ArrayList<Integer> receiptToIgnore = null;
					if (data != null) receiptToIgnore = (ArrayList<Integer>) data.getExtras().get(
							RECEIPTS_TO_IGNORE);
					ReceiptsActivity_.intent(activity).requireResult(true).receiptsToIgnore(
							receiptToIgnore).startForResult(request);

				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.setTitle(R.string.edit_receipt);
		builder.show();
	}

	/**
	 * Same dispatch as editImageSelectionAlert with REQUEST_CAMERA, REQUEST_FILE and REQUEST_PDF,
	 * and no title.
	 */
	private static void showImageSelectionAlert(final DataControllerActivity activity,
			final CharSequence[] items, final Intent data) {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,
				R.style.Theme_Dialog_NoActionBar));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					Utils.requestCaptureReceiptFromCamera(activity);

				} else if (items[item].equals("Choose from Library")) {
					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					i.setType("image/*");
					activity.startActivityForResult(Intent.createChooser(i, "Select File"),
							RequestCode.REQUEST_FILE);

				} else if (items[item].equals("Take PDF")) {
					Intent intent = new Intent();
					intent.setType("application/pdf");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					activity.startActivityForResult(intent, RequestCode.REQUEST_PDF);


				} else if (items[item].equals("Remove current receipt")) {
					int request = RequestCode.REQUEST_REMOVE_CURRENT_RECEIPT;
					if (data != null && data.getIntExtra(REMOVE_REQUEST_CODE, 0) > 0) {
						request = data.getIntExtra(REMOVE_REQUEST_CODE, 0);
					}
					activity.onActivityResult(request, Activity.RESULT_OK, data);
				}else if (items[item].equals("Replace Receipt")) {
						int request = RequestCode.RECEIPTS;
						if (data != null && data.getIntExtra(REPLACE_REQUEST_CODE, 0) > 0) {
							request = data.getIntExtra(REPLACE_REQUEST_CODE, 0);
						}
						ArrayList<Integer> receiptToIgnore = null;
						if (data != null) receiptToIgnore = (ArrayList<Integer>) data.getExtras().get(
								RECEIPTS_TO_IGNORE);
						ReceiptsActivity_.intent(activity).requireResult(true).receiptsToIgnore(
								receiptToIgnore).startForResult(request);

				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}
	/**
	 * Null if no camera launch has happened or the folder could not be made.
	 */
	public  static Uri getCameraUri() {
		return  cameraUri;
	}


	/**
	 * createBitmap fits the rotated bounds, so a 90-degree turn swaps width and height; filtering
	 * smooths the result.
	 */
	private static Bitmap checkRotationFromCamera(Bitmap bitmap, String path, int orientation) {
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}


	/**
	 * Rotates the image at dir+path, shrinks each side to 30% and overwrites that file as
	 * quality-100 JPEG. For example, 4000x3000 turned 90 degrees is saved as 900x1200. Errors are
	 * only printed, and the returned File is built from path alone.
	 */
	public static File resaveBitmap(String dir,String path, int rotation){
		Bitmap  bitmap = null;
		File outputFile = new File(path);
		try {
			// Load and rotate the image
			bitmap = checkRotationFromCamera(BitmapFactory.decodeFile(dir+path), dir+path, rotation);
			// Scale down to 30% and overwrite the original file
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.3f),
					(int) (bitmap.getHeight() * 0.3f), false);
			OutputStream outStream = new FileOutputStream(dir+path);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
		}catch (Exception e){
			e.printStackTrace();
		}return  outputFile;
	}

	/**
	 * Maps the four unmirrored EXIF orientations to degrees; mirrored ones, a missing tag or an
	 * unreadable file give 0.
	 */
	public static int getImageOrientation(String path) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL: rotate = 0; break;
				case ExifInterface.ORIENTATION_ROTATE_90: rotate = 90; break;
				case ExifInterface.ORIENTATION_ROTATE_180: rotate = 180; break;
				case ExifInterface.ORIENTATION_ROTATE_270: rotate = 270; break;

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Returns an uncreated file in Pictures/images named image_ plus a timestamp to the second, or
	 * null when storage is unmounted or the folder cannot be made.
	 */
	public static File openFileForImage() {
		// create a File object for the parent directory
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File imageDirectory = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"images");
			if (imageDirectory.exists() || imageDirectory.mkdirs()) {
				SimpleDateFormat timeStamp = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
				return new File(imageDirectory.getPath() + File.separator
						+ "image_" + timeStamp.format(new Date()) + ".jpg");

			}
		}
		return null;
	}

	/**
	 * Reads "dd MMM yyyy" with English month names into a Calendar at midnight, default time zone;
	 * unparseable or null input gives null.
	 */
	public static Calendar getDateFromString(String date) {
		SimpleDateFormat read = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(read.parse(date));
			return cal;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Writes the same pattern getDateFromString reads, so these results parse back.
	 */
	public static String formatTime(Long dateTime) {
		DateFormat read = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		return read.format(dateTime);
	}

	public static String formatTime(Date date) {
		DateFormat read = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		return read.format(date);
	}

	public static String formatTime(Date data, String format) {
		DateFormat read = new SimpleDateFormat(format, Locale.ENGLISH);
		return read.format(data);
	}

	/**
	 * Null input or a URL ending "missing.png" gives null; "/r/1.jpg" becomes
	 * Constants.BASE_URL_WITHOUT_EXT + "/r/1.jpg"; anything else passes through.
	 */
	public static String handleUrl(String imageUrl) {
		if (imageUrl != null) {
			if (imageUrl.endsWith("missing.png")){
				return null;
			}
			if (imageUrl.startsWith("/")){
				imageUrl = Constants.BASE_URL_WITHOUT_EXT + imageUrl;
			}
		}
		return imageUrl;
	}

	/**
	 * Inflates and measures every row unconstrained, then adds one divider per gap so the list
	 * shows all rows; without an adapter it returns false and changes nothing.
	 */
	public static boolean setListViewHeightBasedOnItems(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int numberOfItems = listAdapter.getCount();

			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				View item = listAdapter.getView(itemPos, null, listView);
				item.measure(0, 0);
				totalItemsHeight += item.getMeasuredHeight();
			}

			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight() *
					Math.max(0, numberOfItems - 1);

			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Three 40-px rows with a 2-px divider give 120 + 4 = 124 px; list padding is not
			// added.
			params.height = totalItemsHeight + totalDividersHeight;
			listView.setLayoutParams(params);
			listView.requestLayout();

			return true;

		} else {
			return false;
		}

	}


}
