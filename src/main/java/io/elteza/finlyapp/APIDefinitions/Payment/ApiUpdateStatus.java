/*
 * Describes one POST, sent with bearer authentication, that updates a card's status. It mirrors
 * the balance update except for the endpoint and the body type. execute takes an optional view
 * value from params and an ApiUpdateStatusBody, then calls the proxy of ApiUpdateStatusInterface,
 * which getRetrofitInterfaceClass reports. The model class and header map are both declared as
 * null, and the event classes add no fields.
 */
package io.elteza.finlyapp.APIDefinitions.Payment;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiUpdateStatusBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public class ApiUpdateStatus extends APIDefinition {

    public ApiUpdateStatus(ApiInterface apiInterface) {
        super(apiInterface);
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
    public Class getModelClass() {
        return null;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ApiUpdateStatusInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> params, ApiBody apiBody, Object retrofitInterface) {
        // Without params or a view key this stays null, and Retrofit 1 then leaves view out of the
        // query string.
        String view = null;

        if (params != null && params.containsKey("view")) {
            view = params.get("view");
        }

        // Only an ApiUpdateStatusBody is accepted; a different ApiBody subtype fails here with
        // ClassCastException.
        ApiUpdateStatusBody body = (ApiUpdateStatusBody) apiBody;
        return ((ApiUpdateStatusInterface) retrofitInterface).post(view, body);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiUpdateStatusSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiUpdateStatusFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> paramMap) {
        return null;
    }


    /**
     * The body parameter is typed as ApiBody, so the cast in execute is the only check that a
     * status body was supplied.
     */
    public static interface ApiUpdateStatusInterface {
        @POST("/v1/cards/status/update.json")
        Response post(@Query("view") String view, @Body ApiBody apiBody);
    }

    public static class ApiUpdateStatusSuccessEvent extends ApiSuccessEvent {

    }

    public static class ApiUpdateStatusFailureEvent extends ApiFailureEvent {

    }

}
