// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android Image Cropper), written
// for this project. Shows the source image with Crop and Cancel. Crop cuts the padding ratio off
// each side, writes a JPEG in the cache dir and returns RESULT_OK with its Uri; a failure returns
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
            if (source == null) throw new IOException("no source image");
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IOException("cannot decode image " + source);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }

        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        image.setAdjustViewBounds(true);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel);
        buttons.addView(crop);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttons);
        root.addView(image);
        setContentView(root);
    }

    private void crop() {
        try {
            float ratio = getIntent().getFloatExtra(CropImage.EXTRA_PADDING_RATIO, 0f);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int dx = Math.round(w * ratio), dy = Math.round(h * ratio);
            // Unlike the library's activity, where the user drags a crop window that only starts
            // at this padding and can rotate or flip the image, the cut here is fixed. For
            // example, a ratio of 0.1 on a 1000×800 image keeps the 800×640 area starting at (100,
            // 80). A ratio of 0.5 or more leaves no width, so createBitmap throws and the error
            // result is returned.
            Bitmap cropped = Bitmap.createBitmap(bitmap, dx, dy, w - 2 * dx, h - 2 * dy);
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("cannot write " + file);
                }
            }
            setResult(RESULT_OK, new Intent()
                    .putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file)));
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception e) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e));
        finish();
    }
}
