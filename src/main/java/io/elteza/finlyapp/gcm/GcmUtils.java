/*
 * Gets a GCM token for the device and posts it to the server in two stages. register() needs
 * network and a logged-in user. With no stored key it starts GcmRegister, whose onPostExecute
 * stores the fetched token and calls registerTokenWithServer. With a stored key that is not yet
 * posted, it posts directly. registerTokenWithServer sends the key in an ApiGcmBody through the
 * application's request method.
 */
package io.elteza.finlyapp.gcm;

import android.os.AsyncTask;

import com.google.android.gms.iid.InstanceID;

import io.elteza.finlyapp.APIDefinitions.Body.ApiGcmBody;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.utils.NetworkCheck;

import java.io.IOException;

public class GcmUtils {

    public static void register() {

        if (!NetworkCheck.isNetworkAvailable(EltezaApplication.getInstance()))
            return;

        if (!APIUtils.isUserLoggedIn())
            return;

        if (!APIUtils.isGcmRegistered()) {
            // device isn't registered at Gcm
            new GcmRegister().execute();
        } else {
            if (APIUtils.isGcmPostedToServer()) {
                // mobile device already registered
            } else {
                // register it at the server
                registerTokenWithServer();
            }
        }

    }

    private static void registerTokenWithServer() {
        if (!APIUtils.isUserLoggedIn())
            return;

        String registration = APIUtils.getGcmKey();
        // An empty stored key sends control back to register() to fetch a new token.
        if (registration == null || registration.length() == 0) {
            register();
            return;
        }

        ApiGcmBody body = new ApiGcmBody();
        body.setSenderId(registration);

        Request request = new Request(API.REGISTER_GCM);
        // The request runs quietly, showing no loading indicator and no error if it fails.
        request.setLoading(false);
        request.setShowErrorOnLoadingFail(false);
        request.setBody(body);
        EltezaApplication.getInstance().request(request);
    }

    public static class GcmRegister extends AsyncTask<Void, Void, String> {

        boolean running = false;

        /**
         * InstanceID.getToken blocks on the network, so it runs off the main thread; an
         * IOException yields a null token.
         */
        @Override
        protected String doInBackground(Void... params) {
            running = true;

            InstanceID instanceID = InstanceID.getInstance(EltezaApplication.getInstance());
            String token = null;
            try {
                token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            } catch (IOException e) {
                // cant fetch token from gcm server
                e.printStackTrace();
            }
            return token;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null token ends the flow with nothing stored or posted.
            if (s == null) return;
            // store token as new reg key
            APIUtils.storeGcmRegistrationKey(s);

            // register token from server
            registerTokenWithServer();

        }
    }

}
