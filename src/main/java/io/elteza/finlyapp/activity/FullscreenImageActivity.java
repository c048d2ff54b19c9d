/*
 * Shows a receipt or image full screen. A remote raster image is loaded into a zoomable
 * subsampling view through Picasso and OkHttp, and a PDF is shown in a WebView through the Google
 * Docs viewer. The createExpense, receipt and image extras come from the launching intent, and
 * they survive recreation along with the derived url and isPdf. Deleting asks for confirmation and
 * returns DELETE, with the receipt, to the caller. The create button fetches the expense
 * configuration, opens expense creation, and returns EXPENSE_CREATED_FROM_RECEIPT once that
 * succeeds.
 */
package io.elteza.finlyapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory;
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseConfiguration;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Image;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Utils;

import java.io.InputStream;

@EActivity(resName = "activity_fullscreen_image")
public class FullscreenImageActivity extends DataControllerActivity {

    /**
     * Picasso tag on every full-image load, so cancelTag can drop the loads still in flight.
     */
    public static final String TAG = "tag";
    /**
     * Result extra keys the calling screen reads after this activity finishes.
     */
    public static final String RECEIPT = "receipt";
    public static final String DELETE = "delete";
    public static final String EXPENSE_CREATED_FROM_RECEIPT = "expense_created_from_receipt";

    /**
     * The create button stays visible only when this is true and a receipt is present.
     */
    @Extra
    @InstanceState
    boolean createExpense = false;
    @Extra
    @InstanceState
    Receipt receipt;
    /**
     * When both image and receipt are given, image wins in afterViews.
     */
    @Extra
    @InstanceState
    Image image;
    @InstanceState
    String url;
    @InstanceState
    boolean isPdf;

    @ViewById
    SubsamplingScaleImageView imageView;

    @ViewById
    WebView webView;
    MenuItem menuDelete;
    @ViewById
    FloatingActionButton fabCreate;
    /**
     * Kept in a field so load and onDestroy can cancel its pending Picasso requests.
     */
    PicassoDecoder decoder;

    @AfterViews
    @Override
    public void afterViews() {
        super.afterViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!createExpense || receipt == null) {
            fabCreate.setVisibility(View.GONE);
        }

        // init needs url to be set here or restored from saved state, because it calls
        // url.startsWith. The receipt branch also needs a non-null receipt.getImage().
        if (image != null) {
            url = image.getOriginal();
            isPdf = image.isPdf();
        } else if (receipt != null) {
            url = receipt.getImage().getOriginal();
            isPdf = receipt.getImage().isPdf();
        }

        init();
    }

    @OptionsItem(resName = "action_delete")
    public void onDelete() {
        // The user's answer comes back in onDeleteConfirm under RequestCode.DELETE_CONFIRMATION.
        ConfirmDialogActivity_.intent(this).
                title("Delete Confirmation").
                message("Are you sure you want to delete the receipt?").
                startForResult(RequestCode.DELETE_CONFIRMATION);
    }

    @OnActivityResult(RequestCode.DELETE_CONFIRMATION)
    public void onDeleteConfirm(boolean confirm, int resultCode) {
        // Needs both RESULT_OK and a true confirm flag. Cancelling the dialog leaves this screen
        // open.
        if (resultCode == RESULT_OK && confirm) {
            Intent intent = new Intent();
            intent.putExtra(DELETE, true);
            // The receipt is added only when present, so the caller can tell which item to delete.
            if (receipt != null) {
                intent.putExtra(RECEIPT, receipt);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Click
    public void onCreateClicked() {
        // Asks for the expense configuration with the full-screen loader shown. The reply arrives
        // on the event bus in onExpenseConfigurationLoadSuccess.
        Request expenseConfigurationRequest = new Request(API.EXPENSE_CONFIGURATION);
        expenseConfigurationRequest.setShowFullScreenLoading(true);
        request(expenseConfigurationRequest);
    }


    @Subscribe
    public void onExpenseConfigurationLoadSuccess(
            ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent event) {
        // Passes the loaded configuration and this receipt on to expense creation. Its result
        // returns under RequestCode.NEW_EXPENSE.
        CreateExpenseActivity_.intent(this).
                expenseConfiguration((ExpenseConfiguration) event.getData()).
                attachedReceipt(receipt).
                startForResult(RequestCode.NEW_EXPENSE);
    }

    @OnActivityResult(RequestCode.NEW_EXPENSE)
    public void onNewExpenseSuccess(boolean ok, int resultCode) {
        // Closes this screen only after the expense was actually created, and flags that to the
        // caller.
        if (resultCode == RESULT_OK && ok) {
            Intent intent = new Intent();
            intent.putExtra(EXPENSE_CREATED_FROM_RECEIPT, true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Sets the image view to three quarters of the display height. For example, a 1920 px tall
     * display gives 1440 px.
     */
    private void fixSizes() {

        Point point = Utils.getDisplaySize(this);

        imageView.getLayoutParams().height = (int) (point.y * 0.75F);
        imageView.requestLayout();
    }


    private void init() {

        // Matches both http and https. Other URI schemes keep the image view's default decoders
        // and never get a PicassoDecoder.
        if (url.startsWith("http")) {
            decoder = new PicassoDecoder(TAG, TlsUtils.picassoWith(FullscreenImageActivity.this));
            // Returns the same decoder instance each time, so cancelTag on the field reaches the
            // loads the view starts through it.
            DecoderFactory<PicassoDecoder> decoderFactory = new DecoderFactory<PicassoDecoder>() {
                @Override
                public PicassoDecoder make() throws IllegalAccessException, InstantiationException {
                    return decoder;
                }
            };
            // Builds a fresh region decoder, with its own OkHttpClient, on each call.
            DecoderFactory<PicassoRegionDecoder> regionDecoderFactory = new DecoderFactory<PicassoRegionDecoder>() {
                @Override
                public PicassoRegionDecoder make() throws IllegalAccessException, InstantiationException {
                    return new PicassoRegionDecoder(new OkHttpClient());
                }
            };

            imageView.setBitmapDecoderFactory(decoderFactory);
            imageView.setRegionDecoderFactory(regionDecoderFactory);
        }
        load();
    }

    public void load() {

        // Cancels any earlier full-image load before starting a new one.
        if (decoder != null) {
            decoder.cancelTag();
        }

        if (isPdf) {

            // PDFs go to the Google Docs viewer page. The url is percent-encoded so its own query
            // string stays inside the viewer's url parameter.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setWebViewClient(new Callback());
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
            webView.setVisibility(View.VISIBLE);
        } else {
            imageView.setImage(ImageSource.uri(url));
        }
    }

    private class Callback extends WebViewClient {

        /**
         * Returning false lets the WebView load followed links itself instead of handing them to
         * another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return (false);
        }
    }

    /**
     * Downloads the whole image once in init, then decodes tiles from it on demand for zoomed
     * views.
     */
    public class PicassoRegionDecoder implements ImageRegionDecoder {

        private OkHttpClient client;
        private BitmapRegionDecoder decoder;
        private final Object decoderLock = new Object();

        public PicassoRegionDecoder(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public Point init(Context context, Uri uri) throws Exception {

            if (client != null) {
                TlsUtils.handleTlsForOlderVersion(client);
            }

            // newInstance reads the stream before it is closed, and the finally block closes it
            // even when decoding throws.
            InputStream inputStream = new OkHttpDownloader(client).load(uri, 0).getInputStream();
            try {
                decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            } finally {
                inputStream.close();
            }
            // The full source dimensions tell the view how large the image is before any tile is
            // decoded.
            return new Point(decoder.getWidth(), decoder.getHeight());
        }

        @Override
        public Bitmap decodeRegion(Rect sRect, int sampleSize) {
            // The lock keeps decodeRegion and recycle from running at the same time on the shared
            // BitmapRegionDecoder.
            synchronized (decoderLock) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // For example, a sample size of 4 returns a tile at a quarter of the width and
                // height.
                options.inSampleSize = sampleSize;
                // RGB_565 uses 2 bytes per pixel instead of 4, with no alpha. A 1000x1000 tile
                // then takes about 2 MB instead of 4 MB.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = decoder.decodeRegion(sRect, options);
                // Throwing lets the view report a failed tile instead of drawing a null bitmap.
                if (bitmap == null) {
                    throw new RuntimeException("Region decoder returned null bitmap - image format may not be supported");
                }
                return bitmap;
            }
        }

        @Override
        public boolean isReady() {
            return decoder != null && !decoder.isRecycled();
        }

        @Override
        public void recycle() {
            synchronized (decoderLock) {
                decoder.recycle();
            }
        }

    }

    /**
     * Decodes the whole image through Picasso for the view's base layer, tagged so it can be
     * cancelled.
     */
    public class PicassoDecoder implements ImageDecoder {

        private Picasso picasso;

        private String tag;

        public PicassoDecoder(String tag, Picasso picasso) {
            this.tag = tag;
            this.picasso = picasso;
        }

        public void cancelTag() {
            this.picasso.cancelTag(this.tag);
        }

        @Override
        public Bitmap decode(Context context, Uri uri) throws Exception {
            // get() loads synchronously, and Picasso rejects that on the main thread. NO_CACHE
            // keeps these large full-size bitmaps out of Picasso's memory cache.
            return this.picasso.load(uri).tag(tag).config(Bitmap.Config.ARGB_8888).memoryPolicy(MemoryPolicy.NO_CACHE).get();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops pending full-image loads so they do not finish after the activity is gone.
        if (decoder != null) {
            decoder.cancelTag();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE arrives only when the window is set to receive touches outside its
        // bounds. Such a touch closes the screen without setting a result.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
