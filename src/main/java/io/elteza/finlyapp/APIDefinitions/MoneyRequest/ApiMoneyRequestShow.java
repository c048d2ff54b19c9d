/*
 * Fetches a single money request by id with a GET and an optional view query, using bearer
 * authentication, no local storage, MoneyRequest as the model and no extra headers. It is also the
 * base of the create, delete, update and comment definitions. They inherit these settings and
 * override only what differs. execute pulls id and view from the data map and passes them to the
 * Retrofit proxy that the framework built from getRetrofitInterfaceClass.
 */
package io.elteza.finlyapp.APIDefinitions.MoneyRequest;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.MoneyRequest;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiMoneyRequestShow extends APIDefinition {
    ////////////////////////////////////////////////////////////////////////////////
    // Events

    public static class ApiMoneyRequestShowSuccessEvent extends ApiSuccessEvent {
    }

    public static class ApiMoneyRequestShowFailureEvent extends ApiFailureEvent {
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Overwrites

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        // Subclasses that do not override the event factories, such as update and comment, also
        // report through these show events.
        return new ApiMoneyRequestShowSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiMoneyRequestShowFailureEvent();
    }

    @Override
    public Request.Type getType() {
        return Request.Type.GET;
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
    public Class getModelClass() {
        return MoneyRequest.class;
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> data) {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Methods

    public interface MoneyRequestInterface {
        /**
         * The id fills the path segment, so id "42" requests /v1/money_requests/42.json.
         */
        @GET("/v1/money_requests/{id}.json")
        Response get(@Path("id") String id, @Query("view") String view);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Abstract impl

    @Override
    public Class getRetrofitInterfaceClass() {
        return MoneyRequestInterface.class;
    }

    public ApiMoneyRequestShow(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Response execute(HashMap<String, String> data, ApiBody apiBody, Object retrofitInterface) {
        // Both values start as null, so a null data map still yields a call with a null id and a
        // null view.
        String id = null;
        String view = null;
        if (data != null) {
            id = data.containsKey("id") ? data.get("id") : null;
            view = data.containsKey("view") ? data.get("view") : null;
        }
        return ((MoneyRequestInterface)retrofitInterface).get(id, view);
    }
}
