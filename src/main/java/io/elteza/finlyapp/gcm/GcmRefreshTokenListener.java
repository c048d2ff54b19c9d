package io.elteza.finlyapp.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

import io.elteza.finlyapp.DataController.APIUtils;

public class GcmRefreshTokenListener extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        // Clearing first makes register() see no stored token, so it fetches a fresh one.
        APIUtils.clearGcmRegistration();

        // register the device at GCM, and get the token
        GcmUtils.register();

    }
}
