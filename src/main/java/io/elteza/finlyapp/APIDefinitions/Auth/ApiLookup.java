/*
 * Defines a POST of the given ApiBody to /v1/lookup.json whose extracted data is parsed into a
 * Lookup model. Responses go through the base class's validation and data extraction, and success
 * or failure is wrapped in this class's own event subclasses.
 */
package io.elteza.finlyapp.APIDefinitions.Auth;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Lookup;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class ApiLookup extends APIDefinition {

    public ApiLookup(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        // As a POST, the inherited storeInPrefs returns early, so lookup results are never saved
        // to preferences.
        return Request.Type.POST;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.GENERAL;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        // BASIC sets no token in the base adapter, so only the App header is sent.
        return AuthenticationType.BASIC;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return LookupInterface.class;
    }

    public interface LookupInterface {
        @POST("/v1/lookup.json")
        Response post(@Body ApiBody apiBody);
    }

    @Override
    public Class getModelClass() {
        // Since getObjectType stays null, getObject maps the whole extracted string onto Lookup
        // with Gson and yields null if parsing throws.
        return Lookup.class;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody apiBody, Object retrofitInterface) {
        return ((LookupInterface) retrofitInterface).post(apiBody);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiLookupSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiLookupFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    public class ApiLookupSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiLookupFailureEvent extends ApiFailureEvent {

    }
}
