package io.elteza.finlyapp.utils;

import android.content.Context;
import android.os.Build;

import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.TlsVersion;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

/**
 * TLS 1.2 for the HTTP clients on Android versions that do not enable it by default, and the
 * Picasso instance that loads images through such a client.
 */
public class TlsUtils {

    private static Picasso picasso;

    public static void handleTlsForOlderVersion(OkHttpClient client) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            ConnectionSpec tls12 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2).build();
            client.setConnectionSpecs(Arrays.asList(tls12, ConnectionSpec.CLEARTEXT));
        }
    }

    public static synchronized Picasso picassoWith(Context context) {
        if (picasso == null) {
            OkHttpClient client = new OkHttpClient();
            handleTlsForOlderVersion(client);
            picasso = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new OkHttpDownloader(client)).build();
        }
        return picasso;
    }
}
