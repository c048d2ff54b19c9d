/*
 * Dispatches API calls: requests arrive as Otto events, pass TokenHandler's session check and come
 * back to validatedSessionRequest, which assigns an id and routes by HTTP type. Each dispatched
 * request waits in ongoingIdRequestsMap until success or failure removes it and posts the result
 * to the global bus and to the request's live local buses. GETs may be answered from stored
 * preferences, and concurrent GETs that share an id are merged into one call. bus must be set and
 * afterInject run before any request arrives.
 */
package io.elteza.finlyapp.DataController;

import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.EGlobalBus;
import io.elteza.finlyapp.models.ELocalBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DataController implements APIDefinition.ResponseListener {

    /**
     * Set from outside before afterInject, which registers this controller on it; every result
     * event is posted here.
     */
    EGlobalBus bus;
    private Integer id = 1;
    private HashMap<ApiInterface, Integer> apiIdMap;
    /**
     * Requests in flight, keyed by id; an entry lives from dispatch until success, failure or
     * retry removes it.
     */
    private HashMap<Integer, Request> ongoingIdRequestsMap;
    private TokenHandler tokenHandler = new TokenHandler(this);

    public void afterInject() {
        apiIdMap = new HashMap<ApiInterface, Integer>();
        ongoingIdRequestsMap = new HashMap<Integer, Request>();
        bus.register(this);
    }

    @Subscribe
    public void request(Request request) {
        if (request == null) {
            return;
        }
        tokenHandler.handleRequest(request);
    }

    /**
     * Re-sends a request that is still in flight: it is removed from the map and passed through
     * request again, which gives it a new id unless its API keeps a reused one. Unknown ids are
     * ignored.
     */
    @Subscribe
    public void retry(RetryRequest retryRequest) {
        Request request = ongoingIdRequestsMap.get(retryRequest.getRequestId());
        if (request != null) {
            ongoingIdRequestsMap.remove(retryRequest.getRequestId());
            request(request);
        }
    }

    /**
     * Gets its id from generateRequestId, stores it on both the definition and the request, then
     * routes by type; POST, PUT and PATCH share one path.
     */
    public void validatedSessionRequest(Request request) {
        APIDefinition apiDefinition = request.getApi().getApiDefinition();
        apiDefinition.setRequestId(generateRequestId(apiDefinition));
        request.setId(apiDefinition.getRequestId());
        // Drops an AUTH request whose id is already in flight, so when AUTH gets a reused id only
        // one authentication call runs at a time.
        if (!(ongoingIdRequestsMap.containsKey(request.getId()) && request.getApi() == API.AUTH)) {
            switch (apiDefinition.getType()) {
                case GET:
                    get(request, apiDefinition);
                    break;
                case POST:
                case PUT:
                case PATCH:
                    post(request, apiDefinition);
                    break;
                case DELETE:
                    delete(request, apiDefinition);
                    break;
            }
        }
    }

    /**
     * A GET whose id is already in flight is merged: the new request's response buses join the old
     * request, so one network call answers both. Example: two screens ask for the same shared-id
     * GET, both get id 3, and the second finds 3 in the map and only adds its buses.
     */
    private void get(Request request, final APIDefinition apiDefinition) {
        if (ongoingIdRequestsMap.containsKey(apiDefinition.getRequestId())) {
            Request oldRequest = ongoingIdRequestsMap.get(apiDefinition.getRequestId());
            oldRequest.addResponseBuses(request.getResponseBuses());
        } else {
            // The entry must exist before success is called, because success reads and removes it;
            // a stored response completes the call synchronously.
            ongoingIdRequestsMap.put(apiDefinition.getRequestId(), request);
            String response = apiDefinition.readFromPrefs();
            if (response == null) {
                Log.i("POC", "POC : " + request.getApi().toString() + " requesting data from server");
                TaskExecutor taskExecutor = new TaskExecutor();
                taskExecutor.executeGet(apiDefinition, request, DataController.this);
            } else {
                Log.i("POC", "POC : " + request.getApi().toString() + " requesting data from sharedPreferences");
                success(apiDefinition, response);
            }
        }
    }

    private void post(Request request, final APIDefinition apiDefinition) {
        ongoingIdRequestsMap.put(request.getId(), request);
        Log.i("POC", "POC : " + request.getApi().toString() + " requesting data from server");
        TaskExecutor taskExecutor = new TaskExecutor();
        taskExecutor.executePost(apiDefinition, request, DataController.this);
    }

    private void delete(Request request, APIDefinition apiDefinition) {
        ongoingIdRequestsMap.put(request.getId(), request);
        Log.i("POC", "POC : " + request.getApi().toString() + " requesting data from server");
        TaskExecutor taskExecutor = new TaskExecutor();
        taskExecutor.executePost(apiDefinition, request, DataController.this);
    }

    /**
     * Looks up the in-flight request by the definition's id, builds the event from the raw result,
     * attaches the request, clears the map entry and fans the event out.
     */
    @Override
    public void success(APIDefinition apiDefinition, String result) {
        Log.i("POC", "POC success : " + apiDefinition.getApi().toString() + " response : " + result);
        Request request = ongoingIdRequestsMap.get(apiDefinition.getRequestId());
        ApiSuccessEvent apiSuccessEvent = apiDefinition.getSuccessEvent(result);
        apiSuccessEvent.setRequest(request);
        ongoingIdRequestsMap.remove(apiDefinition.getRequestId());
        post(request.getResponseBuses(), apiSuccessEvent);
    }

    @Override
    public void failure(APIDefinition apiDefinition, String errorMessage) {
        Log.i("POC", "POC failure : " + apiDefinition.getApi().toString() + " errorMessage : " +
                errorMessage + " requestId : " + apiDefinition.getRequestId() + " request : " +
                ongoingIdRequestsMap.get(apiDefinition.getRequestId()));
        Request request = ongoingIdRequestsMap.get(apiDefinition.getRequestId());
        ApiFailureEvent apiFailureEvent = apiDefinition.getFailureEvent(errorMessage);
        apiFailureEvent.setRequest(request);
        ongoingIdRequestsMap.remove(apiDefinition.getRequestId());
        post(request.getResponseBuses(), apiFailureEvent);
    }

    /**
     * The global bus always gets the event; a local bus gets it only while its weak reference is
     * alive and it is an ELocalBus, so a collected screen's bus is skipped.
     */
    private void post(ArrayList<WeakReference<Bus>> responseBuses, Object event) {
        Log.i("POC", "POC Posting Global Bus : " + event);
        bus.post(event);
        if (responseBuses == null || responseBuses.size() == 0) {
            return;
        }
        for (WeakReference<Bus> responseBus : responseBuses) {
            Bus localBus = responseBus.get();
            if (localBus != null && localBus instanceof ELocalBus) {
                Log.i("POC", "POC Posting Local Bus : " + event);
                localBus.post(event);
            }
        }
    }

    /**
     * BASIC-auth APIs, and GET APIs stored in GENERAL preferences, keep one id per API for the
     * life of the process, which is what lets duplicate calls merge; all other calls get a fresh
     * id. Example: with id at 5, an uncached POST gets 5 and id becomes 6, while a repeat GENERAL
     * GET returns the id it was first given.
     */
    private Integer generateRequestId(APIDefinition apiDefinition) {
        if (apiDefinition.getAuthenticationType() == APIDefinition.AuthenticationType.BASIC) {
            if (!apiIdMap.containsKey(apiDefinition.getApi())) {
                apiIdMap.put(apiDefinition.getApi(), getNewId());
            }
            return apiIdMap.get(apiDefinition.getApi());
        } else {
            if (apiDefinition.getStoragePreferencesType() == APIDefinition.StoragePreferenceType.GENERAL &&
                    apiDefinition.getType() == Request.Type.GET) {
                if (!apiIdMap.containsKey(apiDefinition.getApi())) {
                    apiIdMap.put(apiDefinition.getApi(), getNewId());
                }
                return apiIdMap.get(apiDefinition.getApi());
            } else {
                return getNewId();
            }
        }
    }

    private Integer getNewId() {
        return id++;
    }

    public boolean isOngoingRequest(int requestId) {
        return ongoingIdRequestsMap.containsKey(requestId);
    }
}
