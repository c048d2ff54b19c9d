/*
 * Reads response bodies as text and keeps login and push-token state in two preference files.
 * storeAccessToken and storeUserDetails parse the AUTH JSON and write to the general store through
 * SharedPrefsUtils, which isAccessTokenExpired and isUserLoggedIn read back. The GCM methods use
 * the separate GCM store directly. They hold the registration key plus a flag for whether it has
 * been posted to the server, and clearGcmRegistration resets both.
 */
package io.elteza.finlyapp.DataController;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import io.elteza.finlyapp.APIDefinitions.APIDefinition.StoragePreferenceType;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Session, user and GCM state kept in the preferences, and reading of raw responses.
 */
public class APIUtils {

    /**
     * The body of a response as UTF-8 text; null when there is no body or it can't be read.
     */
    public static String getStringResponse(Response response) {
        if (response == null || response.getBody() == null)
            return null;
        // Declared outside the try so the finally block can still close the stream when reading
        // throws.
        InputStream in = null;
        try {
            in = response.getBody().in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in chunks of up to 4096 bytes until read returns -1, writing only the count
            // actually read each time.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Keeps the access token and its expiry, as epoch milliseconds, from the AUTH data.
     */
    public static void storeAccessToken(String data) {
        try {
            JSONObject json = new JSONObject(data);
            SharedPrefsUtils.store(StoragePreferenceType.GENERAL, Constants.ACCESS_TOKEN, json.getString("access_token"));
            // expires_in is in seconds. With expires_in 3600 and a clock of 1,700,000,000,000 ms,
            // the stored expiry is 1,700,003,600,000 ms. A missing expires_in throws here after
            // the token was already stored, so the old expiry remains.
            long expiry = System.currentTimeMillis() + json.getLong("expires_in") * 1000;
            SharedPrefsUtils.store(StoragePreferenceType.GENERAL, Constants.TOKEN_EXPIRY, String.valueOf(expiry));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the signed-in user's details from the "user" object of the AUTH data.
     */
    public static void storeUserDetails(String data) {
        try {
            // A missing or non-object "user" throws here, so none of the fields is stored.
            JSONObject user = new JSONObject(data).getJSONObject("user");
            store(user, "name", Constants.USER_NAME);
            store(user, "id", Constants.USER_ID);
            store(user, "email", Constants.USER_EMAIL);
            store(user, "mobile_number", Constants.USER_MOBILE_NUMBER);
            store(user, "company_name", Constants.COMPANY_NAME);
            store(user, "user_type_id", Constants.USER_TYPE_ID);
            store(user, "expense_management_enabled", Constants.EXPENSE_MANAGEMENT_ENABLED);
            store(user, "disburse_enabled", Constants.DISBURSE_ENABLED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips absent and JSON-null keys, so a value stored earlier survives. Any other value,
     * numbers and booleans included, is kept as text, such as "true" or "42".
     */
    private static void store(JSONObject user, String key, String prefsKey) {
        if (user.has(key) && !user.isNull(key))
            SharedPrefsUtils.store(StoragePreferenceType.GENERAL, prefsKey, user.optString(key));
    }

    public static boolean isAccessTokenExpired() {
        // Counts as expired from the stored expiry instant onward, that exact millisecond
        // included.
        return System.currentTimeMillis() >= SharedPrefsUtils.getExpiryTime();
    }

    public static boolean isUserLoggedIn() {
        return SharedPrefsUtils.hasAccessToken();
    }

    public static String getPrefsName(StoragePreferenceType type) {
        // Any type other than GCM maps to the general file name.
        return type == StoragePreferenceType.GCM ? "elteza_gcm" : "elteza_general";
    }

    private static SharedPreferences gcmPrefs() {
        return SharedPrefsUtils.getSharedPrefs(StoragePreferenceType.GCM);
    }

    public static void gcmIdRegisterToServer(boolean posted) {
        gcmPrefs().edit().putBoolean(Constants.GCM_SERVER_POST, posted).apply();
    }

    public static boolean isGcmPostedToServer() {
        return gcmPrefs().getBoolean(Constants.GCM_SERVER_POST, false);
    }

    public static void storeGcmRegistrationKey(String key) {
        gcmPrefs().edit().putString(Constants.GCM_REGISTRATION, key).apply();
    }

    public static String getGcmKey() {
        return gcmPrefs().getString(Constants.GCM_REGISTRATION, null);
    }

    public static boolean isGcmRegistered() {
        String key = getGcmKey();
        // An empty stored key counts as unregistered, the same as no key.
        return key != null && key.length() > 0;
    }

    public static void clearGcmRegistration() {
        // Removes the key and clears the posted flag in a single apply, so a reset changes both
        // together.
        gcmPrefs().edit().remove(Constants.GCM_REGISTRATION).putBoolean(Constants.GCM_SERVER_POST, false).apply();
    }

    public static void clearNotificationMessage(int id) {
        NotificationManager manager = (NotificationManager) EltezaApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the shown notification with this id.
        manager.cancel(id);
    }
}
