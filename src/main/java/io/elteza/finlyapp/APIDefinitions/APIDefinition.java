package io.elteza.finlyapp.APIDefinitions;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.SharedPrefsUtils;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.utils.Constants;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Validator;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Base for one REST call: builds the Retrofit adapter, checks the raw response, stores it and
 * reports the result to a single listener. Subclasses give the path, HTTP type, auth type and
 * model class.
 */
public abstract class APIDefinition implements Callback<Response> {
    private ResponseListener listener = null;
    private ApiInterface api;
    /**
     * Stays -1 until setRequestId is called.
     */
    int requestId = -1;

    public APIDefinition(ApiInterface type) {
        api = type;
    }

    /**
     * sets the id of the request made by this api.
     *
     * @param requestId
     */
    public void setRequestId(Integer requestId) {
        // The Integer is unboxed into an int, so a null id throws NullPointerException.
        this.requestId = requestId;
    }

    /**
     * returns the id of the request made by this api.
     *
     * @return
     */
    public Integer getRequestId() {
        return requestId;
    }

    public ApiInterface getApi() {
        return api;
    }

    /**
     * returns a retrofit interface for given parameters.
     *
     * @param inf
     * @param restAdapter
     * @return
     */
    public <T> T getRetrofitInterface(Class<T> inf, RestAdapter restAdapter) {
        return restAdapter.create(inf);
    }

    /**
     * stores the response of a GET api in the preferences.
     *
     * @param data
     */
    public void storeInPrefs(String data) {
        // Only GET responses are cached by default; POST and PATCH definitions store nothing
        // unless they override this method.
        if (getType() != Request.Type.GET)
            return;

        // Keyed by getApi().toString(), so two definitions with the same ApiInterface value share
        // one entry in the same preference.
        SharedPrefsUtils.store(getStoragePreferencesType(), getApi().toString(), data);
    }

    /**
     * read data for given rest api
     *
     * @return
     */
    public String readFromPrefs() {
        return SharedPrefsUtils.read(getStoragePreferencesType(), getApi().toString());
    }

    /**
     * returns base url for the api
     *
     * @return
     */
    public String getEndpoint() {
        return Constants.BASE_URL;
    }

    /**
     * returns a rest adapter for the api.
     *
     * @param headers
     * @return
     */
    public RestAdapter getAdapter(HashMap<String, String> headers) {
        RestAdapter.Builder builder;

        // Each call builds a new client and dispatcher, so the limit of 4 concurrent requests
        // applies per adapter, not across the app.
        OkHttpClient client = new OkHttpClient();

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(4);
        client.setDispatcher(dispatcher);

        // Read and connect each wait up to one minute before the call fails.
        client.setReadTimeout(1, TimeUnit.MINUTES);
        client.setConnectTimeout(1, TimeUnit.MINUTES);

        TlsUtils.handleTlsForOlderVersion(client);

        // BASIC keeps the Authorization header and request bodies out of the log
        builder = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.BASIC);

        builder.setEndpoint(getEndpoint());

        builder.setClient(new OkClient(client));
        String token = null;
        // Only BEARER sets a token. NONE and BASIC leave it null, so getAdapter adds no
        // credentials for them.
        switch (getAuthenticationType()) {
            case BEARER:
                token = "Bearer " + SharedPrefsUtils.getAccessToken();
                break;
        }

        RequestInterceptor interceptor = getRequestInterceptor(token, headers);
        if (interceptor != null) {
            builder.setRequestInterceptor(interceptor);
        }

        return builder.build();
    }

    /**
     * returns authentication type needed to  be implemented for the api.
     *
     * @return
     */
    public abstract AuthenticationType getAuthenticationType();

    /**
     * returns type of api GET, POST etc.
     *
     * @return
     */
    public abstract Request.Type getType();

    /**
     * adds the Authorization header, when a token is given, and the App header to every request.
     *
     * @param token value of the Authorization header, may be empty.
     * @param headers
     * @return
     */
    public RequestInterceptor getRequestInterceptor(final String token, final HashMap<String, String> headers) {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Skipped when no token was built, so the header is never sent as an empty value.
                if (!Validator.isStringEmpty(token))
                    request.addHeader("Authorization", token);

                // Sent on every request, whatever the authentication type.
                request.addHeader("App", EltezaApplication.getCurrentAppName());
            }
        };
    }

    public abstract HashMap<String, String> getHeaderMap(HashMap<String, String> params);

    public abstract Class getRetrofitInterfaceClass();

    /**
     * extract data from response.
     *
     * @param response
     * @return
     */
    protected String extractData(String response) {
        // Returns the "data" field as a string when the body is a JSON object that has it.
        // Otherwise, including non-JSON bodies, it returns the body unchanged.
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(response);
            if (jsonResponse.has("data"))
                return jsonResponse.get("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * checks the response for errors.
     *
     * @param response
     * @return the error message, or null if the response is valid
     */
    public String validateResponse(String response) {
        // Checks run in a fixed order: forced update, then the success flag, then the status code.
        // The first match wins. Any exception ends validation, and the response counts as valid
        // unless its success flag is false.
        try {
            JSONObject responseObject = new JSONObject(response);

            if (responseObject.has("builds")) {
                JSONObject builds = responseObject.getJSONObject("builds");
                if (builds.has("android")) {
                    JSONObject android = builds.getJSONObject("android");
                    double base = android.getDouble("base");
                    // The value is not used, but a missing "latest" (or "base") throws here, which
                    // skips the other checks, so only a false success flag is still reported.
                    android.getDouble("latest");

                    // force an update when the server requires a newer build than 11
                    if (base > 11) {
                        return "force.update.app";
                    } 
                }
            }

            if (responseObject.has("success")) {
                boolean success = responseObject.getBoolean("success");
                if (!success) {
                    if (responseObject.has("messages")) {
                        JSONObject messages = responseObject.getJSONObject("messages");
                        if (messages.has("error")) {
                            Object error = messages.get("error");
                            if (error instanceof JSONArray) {
                                StringBuilder errorMessage = new StringBuilder();
                                JSONArray errors = (JSONArray) error;
                                // Builds one bullet line per entry, for example ["a","b"] gives "•
                                // a\n• b".
                                for (int i = 0; i < errors.length(); i++) {
                                    if (errorMessage.length() > 0)
                                        errorMessage.append("\n");
                                    errorMessage.append("• ").append(errors.getString(i));
                                }
                                return errorMessage.toString();
                            }
                            return error.toString();
                        }
                    }
                    // Reached when success is false but no "messages.error" is present.
                    return "Unknown error has occurred";
                }
            }

            if (responseObject.has("status")) {
                Object status = responseObject.get("status");
                // Matches only an integer 401; a string "401" is not treated as a login error.
                if (status instanceof Integer && (int) status == 401) {
                    return "401.Not.Logged.In";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (!new JSONObject(response).optBoolean("success", true))
                    return "Unknown error has occurred";
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /**
     * Side effect: on HTTP 401 this already reports failure, so a caller that gets true must
     * return without reporting again.
     */
    protected boolean isAuthError(Response response) {
        try {
            if (response.getStatus() == 401) {
                failure("401.Not.Logged.In");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * on success save to pref and notify observers.
     *
     * @param result
     * @param response
     */
    @Override
    public void success(Response result, Response response) {
        // The body is read from the second argument, but the 401 check uses the first.
        String stringResponse = APIUtils.getStringResponse(response);
        // Auth errors are checked before the body is validated, so a 401 always reports the login
        // message.
        if (isAuthError(result)) {
            return;
        }

        String error = validateResponse(stringResponse);
        if (error != null) {
            failure(error);
            return;
        }

        Log.i("APIResponse", "APIResponse : " + getApi());

        // Turns JSON-escaped slashes back into plain ones, for example "a\/b" becomes "a/b".
        success(extractData(stringResponse).replace("\\/", "/"));
    }

    /**
     * on api failure notify back to the obsservers.
     *
     * @param error
     */
    @Override
    public void failure(RetrofitError error) {
        if (error != null && error.getResponse() != null) {
            try {
                // A 401 inside an HTTP error reports the login message instead of Retrofit's
                // message.
                if (isAuthError(error.getResponse())) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        failure(error.getMessage());
    }

    /**
     * stores the response and notifies the listener.
     *
     * @param response
     */
    public void success(String response) {
        // A null response is not stored, but the listener is still called with null.
        if (response != null)
            storeInPrefs(response);
        if (listener != null)
            listener.success(this, response);
    }

    /**
     * failure.
     *
     * @param errorMessage
     */
    public void failure(String errorMessage) {
        // With no listener set, the failure is dropped.
        if (listener != null)
            listener.failure(this, errorMessage);
    }

    /**
     * converts json to defined model class
     *
     * @param response : json in string format
     * @return
     */
    public Object getObject(String response) {
        // With no model class, the raw string is returned as it is. getSuccessEvent then carries a
        // String.
        if (response == null || getModelClass() == null)
            return response;
        Object output = null;
        Gson gson = new GsonBuilder().create();
        Type type = getObjectType();
        // A non-null type means a list: it is taken from the "data" array, or from the response
        // when that is a top-level array. If neither parses, the result is null.
        if (type != null) {
            try {
                String data;
                try {
                    data = new JSONObject(response).getJSONArray("data").toString();
                } catch (Exception e) {
                    data = new JSONArray(response).toString();
                }
                output = gson.fromJson(data, type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Without a type, the whole string is parsed as one instance of the model class.
                output = gson.fromJson(response, getModelClass());
                Log.i("ParsedObject", output.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * an interface for notifying the success or failure status for api calls.
     */
    public interface ResponseListener {
        public void success(APIDefinition apiDefinition, String response);

        public void failure(APIDefinition apiDef, String erroMessage);
    }

    /**
     * enum for selecting the preference where to save the data.
     */
    public enum StoragePreferenceType {
        NONE, GENERAL, GCM;
    }

    /**
     * enum for selecting the authentication type for the api
     */
    public enum AuthenticationType {
        NONE, BASIC, BEARER;
    }

    /**
     * get api model pojo class.
     *
     * @return
     */
    public abstract Class getModelClass();

    /**
     * Return a Type only for list responses; the default null parses a single object.
     */
    public Type getObjectType() {
        return null;
    }

    public ApiSuccessEvent getSuccessEvent(String json) {
        ApiSuccessEvent event = createSuccessEventInstance();
        event.setApi(getApi());
        event.setData(getObject(json));
        return event;
    }

    public abstract ApiSuccessEvent createSuccessEventInstance();

    public ApiFailureEvent getFailureEvent(String errorMessage) {
        ApiFailureEvent event = createFailureEventInstance();
        event.setApi(getApi());
        event.setErrorMessage(errorMessage);
        return event;
    }

    public abstract ApiFailureEvent createFailureEventInstance();

    /**
     * sets a response listeners for the api to notify its status.
     *
     * @param responseListener
     */
    public void setResponseListener(ResponseListener responseListener) {
        this.listener = responseListener;
    }

    /**
     * can be overriden to check for any validation errors before execution of the api.
     *
     * @return
     */
    public boolean preExecute() {
        // Returning false signals a validation error before the call runs.
        return true;
    }

    /**
     * executio of the api .
     *
     * @param map
     * @param apiBody
     * @param retrofitInterface
     * @return
     */
    public abstract Response execute(HashMap<String, String> map, ApiBody apiBody, Object retrofitInterface);

    /**
     * returns the type of storage preference to be used by the api .
     *
     * @return
     */
    public abstract StoragePreferenceType getStoragePreferencesType();
}
