// Stand-in for com.google.android.libraries.places.api.Places (Places SDK), written for this
// project. It only remembers the key and locale it was initialised with.
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

public final class Places {

    private static String apiKey;
    private static Locale locale;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey, Locale locale) {
        Places.apiKey = apiKey;
        Places.locale = locale;
    }
}
