// Stand-in for com.google.android.gms.iid.InstanceID (play-services-gcm), written for this project.
// No token server is reached: a random token is issued once per (app, sender, scope) and kept in
// this stand-in's SharedPreferences, so repeated calls return the same token.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("com.google.android.gms.iid.InstanceID", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** Returns the token for authorizedEntity (the sender id) and scope; extras are ignored. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        synchronized (InstanceID.class) {
            String token = prefs.getString(key, null);
            if (token == null) {
                byte[] bytes = new byte[96];
                new SecureRandom().nextBytes(bytes);
                token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                if (!prefs.edit().putString(key, token).commit()) {
                    throw new IOException("could not store the token");
                }
            }
            return token;
        }
    }
}
