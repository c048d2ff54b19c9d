/*
 * Posts the given ApiBody to /v0/configuration/gcm/register.json with a bearer token. On success
 * it records locally that the id is registered, instead of saving the response. It has no model
 * class, so success events carry the raw string.
 */
package io.elteza.finlyapp.APIDefinitions.Auth;

import android.util.Log;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class ApiRegisterGcm extends APIDefinition {

    public ApiRegisterGcm(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.POST;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        // The storeInPrefs override below never reads this value, while the inherited
        // readFromPrefs still does.
        return StoragePreferenceType.GCM;
    }

    /**
     * Called by the base success path for any non-null response that passed validation, whatever
     * its content; the data itself is discarded.
     */
    @Override
    public void storeInPrefs(String data) {
        Log.i("markingIdAs", "markingIdAs StoredInServer : true");
        APIUtils.gcmIdRegisterToServer(true);
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        // Makes the base adapter send "Bearer " plus the stored access token as the Authorization
        // header.
        return AuthenticationType.BEARER;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return RegisterGcmInterface.class;
    }

    public interface RegisterGcmInterface {
        @POST("/v0/configuration/gcm/register.json")
        Response post(@Body ApiBody apiBody);
    }

    @Override
    public Class getModelClass() {
        return null;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody apiBody, Object retrofitInterface) {
        return ((RegisterGcmInterface) retrofitInterface).post(apiBody);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiRegisterGcmSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiRegisterGcmFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    public class ApiRegisterGcmSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiRegisterGcmFailureEvent extends ApiFailureEvent {

    }
}
