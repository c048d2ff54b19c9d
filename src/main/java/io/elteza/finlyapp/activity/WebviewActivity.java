/*
 * Shows a web page inside the app, with a title and a progress bar. urlToLoad and title must be
 * assigned before afterViews, which configures the WebView, wires progress updates to the bar and
 * loads the URL. The close, back and forward handlers then act on that same WebView.
 */
package io.elteza.finlyapp.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebviewActivity extends DataControllerActivity {

    String urlToLoad;

    /**
     * An empty default gives setText a non-null value when no title is supplied.
     */
    String title = "";

    WebView webView;

    ProgressBar pb;

    TextView tvTitle;

    @Override
    public void afterViews() {
        super.afterViews();
        tvTitle.setText(title);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar hides at 100 and reappears for any later progress below 100, for example
                // when a clicked link starts loading at 10.
                if(newProgress == 100) {
                    pb.setVisibility(View.INVISIBLE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                }
            }

        });
        webView.loadUrl(urlToLoad);
    }

    public void onCloseClicked() {
        finish();
    }

    public void onBackClicked() {
        webView.goBack();
    }

    public void onFrontClicked() {
        webView.goForward();
    }

}
