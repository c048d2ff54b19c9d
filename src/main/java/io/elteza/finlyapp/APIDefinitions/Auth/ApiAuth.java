/*
 * Defines the login call, a POST of the given ApiBody to /v1/auth.json run through the base
 * class's adapter and callback flow. A response counts as valid only when it has a true success
 * flag and a data object holding both access_token and expires_in. The extracted data then goes to
 * the token and user-detail helpers instead of the generic preference store.
 */
package io.elteza.finlyapp.APIDefinitions.Auth;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class ApiAuth extends APIDefinition {

    public ApiAuth(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.POST;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.GENERAL;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        // BASIC has no case in the base getAdapter switch, so the token stays null and only the
        // App header is added.
        return AuthenticationType.BASIC;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return AccessTokenInterface.class;
    }


    @Override
    public Response execute(HashMap<String, String> map, ApiBody apiBody, Object retrofitInterface) {
        return ((AccessTokenInterface) retrofitInterface).post(apiBody);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiAuthSuccessEvent();
    }

    public interface AccessTokenInterface {
        @POST("/v1/auth.json")
        Response post(@Body ApiBody apiBody);
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiAuthFailureEvent();
    }

    @Override
    public Class getModelClass() {
        // With no model class, getObject returns the response string unchanged as the event data.
        return null;
    }


    @Override
    public String validateResponse(String response) {
        // Replaces the base checks entirely, so forced-update and in-body 401 responses are not
        // detected here; any other shape, a false flag or a parse error gives "Unknown Error".
        try {
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.has("success") && responseObject.getBoolean("success")) {
                JSONObject data = responseObject.getJSONObject("data");
                if (data.has("access_token") && data.has("expires_in")) {
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "Unknown Error";
    }

    /**
     * Runs for every non-null valid response even though the type is POST, because this override
     * skips the base GET-only guard; data is the "data" object with "\/" already turned into "/".
     */
    @Override
    public void storeInPrefs(String data) {
        // just updating the access_token
        APIUtils.storeAccessToken(data);
        // just updating the user_details
        APIUtils.storeUserDetails(data);
    }

    public class ApiAuthSuccessEvent extends ApiSuccessEvent {

    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    public class ApiAuthFailureEvent extends ApiFailureEvent {

    }
}
