package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;

/**
 * Captures a signature. Accept returns it as an image Uri under SIGNATURE_URI with RESULT_OK,
 * or RESULT_CANCELED with no data if the image cannot be stored;
 * cancel returns RESULT_CANCELED with no data.
 */
public class SignatureActivity extends DataControllerActivity {

  public static final String SIGNATURE_URI = "signature_uri";

  SignaturePad signaturePad;

  @Override
  public void afterViews() {
    super.afterViews();
    // The orientation is requested once the views are bound, which gives the pad a wide drawing
    // area.
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  public void onAcceptClicked() {
    Uri uri = getImageUri(this, signaturePad.getSignatureBitmap());
    if (uri == null) {
      onCancelClicked();
      return;
    }
    Intent intent = new Intent();
    intent.putExtra(SIGNATURE_URI, uri);
    this.setResult(Activity.RESULT_OK, intent);
    this.finish();
  }

  public void onClearClicked() {
    signaturePad.clear();
  }

  public void onCancelClicked() {
    this.setResult(RESULT_CANCELED);
    this.finish();
  }

  public Uri getImageUri(Context inContext, Bitmap inImage) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    inImage.compress(Bitmap.CompressFormat.JPEG, 98, bytes);
    // Each accept inserts a new image titled "signature" into the shared media store.
    String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "signature", null);
    return path == null ? null : Uri.parse(path);
  }
}
