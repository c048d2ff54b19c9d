/*
 * Loads a URL image into an ImageView through the Picasso instance from TlsUtils.picassoWith,
 * scaled according to the helper's Type. The shorter load overloads default backgroundColor to 0
 * and noFade to false, then pass everything to the five-argument load. That load skips the request
 * for a null view, a null or empty URL, or a view or parent that is GONE.
 */
package io.elteza.finlyapp.utils;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class PicassoHelper {
    Type type;

    public enum Type {
        FIT_MIN, FIT_MAX
    }

    /**
     * The scaling mode is fixed per helper instance.
     */
    public PicassoHelper(Type type) {
        this.type = type;
    }

    public void load(final ImageView imageView, String url) {
        load(imageView, url, 0, false, null);
    }

    public void load(final ImageView imageView, String url, boolean noFade, Callback callback) {
        load(imageView, url, 0, noFade, callback);
    }

    public void load(final ImageView imageView, String url, int backgroundColor) {
        load(imageView, url, backgroundColor, false, null);
    }

    public void load(final ImageView imageView, String url, final int backgroundColor, boolean noFade, Callback callback) {
        if (imageView == null)
            return;

        if (url == null || url.length() == 0)
            return;

        if (imageView.getVisibility() == View.GONE)
            return;

        if (imageView.getParent() != null && imageView.getParent() instanceof View) {
            if (((View) imageView.getParent()).getVisibility() == View.GONE)
                return;
        }
        loadImage(imageView, url, backgroundColor, noFade, callback);
    }

    private void loadImage(final ImageView view, String url, final int backgroundColor, boolean noFade, final Callback callback) {
        // Clears any old image and shows the background colour as a placeholder. The request
        // already pending on this view is cancelled so that it cannot land later.
        view.setImageBitmap(null);
        view.setBackgroundColor(backgroundColor);
        TlsUtils.picassoWith(view.getContext().getApplicationContext()).cancelRequest(view);
        RequestCreator creator = TlsUtils.picassoWith(view.getContext().getApplicationContext()).load(url).fit();
        // FIT_MAX fits the whole image inside the view, and FIT_MIN crops it to fill the view.
        if (type == Type.FIT_MAX) {
            creator.centerInside();
        } else if (type == Type.FIT_MIN) {
            creator.centerCrop();
        }
        if (noFade)
            creator.noFade();

        creator.into(view, new Callback() {

            @Override
            public void onSuccess() {
                // The placeholder colour is cleared only on success. On error it stays visible.
                view.setBackgroundColor(0);
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onError() {
                if (callback != null)
                    callback.onError();
            }
        });
    }
}
