/*
 * Describes a bearer-authenticated POST to /v0/configuration/gcm/unregister.json through the
 * APIDefinition hooks. getRetrofitInterfaceClass names UnregisterGcmInterface, and execute casts
 * the supplied Retrofit object to that interface and calls it. The two create methods give this
 * request its own success and failure event types. Nothing is stored (StoragePreferenceType.NONE),
 * and no header map or model class is given.
 */
package io.elteza.finlyapp.APIDefinitions.Auth;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class ApiUnregisterGcm extends APIDefinition {


    public ApiUnregisterGcm(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.POST;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.NONE;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.BEARER;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return UnregisterGcmInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> params, ApiBody apiBody, Object iface) {
        // The params and apiBody arguments are ignored; a new empty ApiBody is always posted, so a
        // body built by the caller never reaches the server.
        return ((UnregisterGcmInterface)iface).post(new ApiBody());
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiUnregisterGcmSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiUnregisterGcmFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Class getModelClass() {
        return null;
    }

    public interface UnregisterGcmInterface {

        @POST ("/v0/configuration/gcm/unregister.json")
        Response post(@Body ApiBody body);
    }

    public class ApiUnregisterGcmSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiUnregisterGcmFailureEvent extends ApiFailureEvent {

    }
}
