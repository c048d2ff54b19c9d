/*
 * Static access to the app's SharedPreferences, one file per StoragePreferenceType as named by
 * APIUtils.getPrefsName; the NONE type turns writes into no-ops and reads into null. It also holds
 * the token, expiry, screen size and map key values kept in the GENERAL file.
 */
package io.elteza.finlyapp.DataController;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import io.elteza.finlyapp.APIDefinitions.APIDefinition.StoragePreferenceType;
import io.elteza.finlyapp.application.EltezaApplication;

import java.util.HashMap;
import java.util.Map.Entry;

public class SharedPrefsUtils {

    /**
     * These key names match the ones used by the width and height accessors below.
     */
    public static final String DEVICE_SCREEN_WIDTH = "width";
    public static final String DEVICE_SCREEN_HEIGHT = "height";

    /**
     * Writes each map entry as its own key in the chosen file.
     */
    public static void store(StoragePreferenceType storagePreferenceType, HashMap<String, String> result) {
        if (storagePreferenceType == StoragePreferenceType.NONE)
            return;
        for (Entry<String, String> entry : result.entrySet()) {
            store(storagePreferenceType, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Saved with commit, so the value is on disk when this returns.
     */
    public static void setMapKey(String token) {
        getSharedPrefs(StoragePreferenceType.GENERAL).edit().putString("map_api_key", token).commit();
    }

    public static String getMapKey() {
        return getSharedPrefs(StoragePreferenceType.GENERAL).getString("map_api_key", null);
    }

    public static void store(StoragePreferenceType storagePreferenceType, String key, String value) {
        if (storagePreferenceType == StoragePreferenceType.NONE)
            return;
        // apply writes asynchronously, while the single-value setters in this class use commit,
        // which blocks until written.
        Editor editor = getSharedPrefs(storagePreferenceType).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String read(StoragePreferenceType storagePreferenceType, String key) {
        if (storagePreferenceType == StoragePreferenceType.NONE)
            return null;
        return getSharedPrefs(storagePreferenceType).getString(key, null);
    }

    /**
     * The expiry is stored as a string; a missing key yields 0, and a non-numeric value makes
     * parseLong throw.
     */
    public static long getExpiryTime() {
        return Long.parseLong(getSharedPrefs(StoragePreferenceType.GENERAL).getString("token_expiry", "0"));
    }

    public static float getWidht() {
        return getSharedPrefs(StoragePreferenceType.GENERAL).getFloat("width", 0f);
    }

    public static void setWidht(float width) {
        getSharedPrefs(StoragePreferenceType.GENERAL).edit().putFloat("width", width).commit();
    }

    public static float getHeight() {
        return getSharedPrefs(StoragePreferenceType.GENERAL).getFloat("height", 0f);
    }

    public static void setHeight(float height) {
        getSharedPrefs(StoragePreferenceType.GENERAL).edit().putFloat("height", height).commit();
    }

    public static String getAccessToken() {
        return getSharedPrefs(StoragePreferenceType.GENERAL).getString("access_token", null);
    }


    /**
     * Returns null for NONE, so callers check the type first.
     */
    protected static SharedPreferences getSharedPrefs(StoragePreferenceType storagePreferenceType) {
        if (storagePreferenceType == StoragePreferenceType.NONE)
            return null;
        String prefsFileName = APIUtils.getPrefsName(storagePreferenceType);
        return EltezaApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    public static boolean hasAccessToken() {
        String accessToken = SharedPrefsUtils.getAccessToken();
        // An empty stored token counts as absent.
        return accessToken != null && accessToken.length() > 0;
    }

    /**
     * Only the GENERAL file is cleared; other storage types keep their values.
     */
    public static void clearPrefs() {
        APIUtils.gcmIdRegisterToServer(false);
        Editor editor = getSharedPrefs(StoragePreferenceType.GENERAL).edit();
        editor.clear();
        editor.apply();
    }
}
