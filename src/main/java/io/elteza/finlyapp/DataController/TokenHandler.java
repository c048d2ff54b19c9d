/*
 * Holds back requests to BEARER-authenticated APIs while the access token is expired and sends an
 * AUTH request whose result comes to this object's private local bus. On success it releases the
 * queued requests in arrival order; on failure it drops them all. Other requests go straight to
 * validatedSessionRequest.
 */
package io.elteza.finlyapp.DataController;

import android.util.Log;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiAuth;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.models.ELocalBus;

import java.util.LinkedList;
import java.util.Queue;

public class TokenHandler {
    ELocalBus bus;
    DataController dataController;
    Queue<Request> requestQueue;

    public TokenHandler(DataController dataController) {
        bus = new ELocalBus();
        this.dataController = dataController;
        requestQueue = new LinkedList<>();
        bus.register(this);
    }

    public void handleRequest(Request request) {
        // Each expired-token request queues itself and triggers its own AUTH request; when AUTH
        // keeps a reused id, the dispatcher drops an AUTH that is already in flight.
        if (request.getApi().getApiDefinition().getAuthenticationType() == APIDefinition.AuthenticationType.BEARER && APIUtils.isAccessTokenExpired()) {
            requestQueue.add(request);
            Request authRequest = new Request(API.AUTH);
            authRequest.setLoading(false);
            authRequest.addResponseBuses(bus);
            dataController.request(authRequest);
        } else {
            dataController.validatedSessionRequest(request);
        }
    }

    @Subscribe
    public void onAuthSuccess(ApiAuth.ApiAuthSuccessEvent apiAuthSuccessEvent) {
        Log.i("TokenHandler", "onAuthSuccess : requestQueue : " + requestQueue.size());
        while (!requestQueue.isEmpty()) {
            Request request = requestQueue.remove();
            dataController.validatedSessionRequest(request);
        }
    }

    /**
     * Queued requests are discarded without any failure event reaching their buses; only a toast
     * is shown.
     */
    @Subscribe
    public void onAuthFailure(ApiAuth.ApiAuthFailureEvent apiAuthFailureEvent) {
        requestQueue.clear();
        Toast.makeText(EltezaApplication.getInstance(), "Unknown error", Toast.LENGTH_SHORT).show();
    }
}
