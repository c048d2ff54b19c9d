/*
 * Describes one POST, sent with bearer authentication, that updates a card balance. Its getters
 * declare the request type, no storage preference, a null model class and a null header map.
 * getRetrofitInterfaceClass names the interface whose proxy execute receives as retrofitInterface.
 * The success and failure events add no fields, so only their types tell them apart from other
 * calls.
 */
package io.elteza.finlyapp.APIDefinitions.Payment;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiUpdateBalanceBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public class ApiUpdateBalance extends APIDefinition {


    public ApiUpdateBalance(ApiInterface apiInterface) {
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
        return ApiUpdateBalanceInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> params, ApiBody apiBody, Object retrofitInterface) {
        // view stays null when params is null or has no view key. Retrofit 1 ignores null @Query
        // values, so the URL then carries no view parameter.
        String view = null;

        if (params != null && params.containsKey("view")) {
            view = params.get("view");
        }

        // The caller must pass an ApiUpdateBalanceBody. Any other ApiBody subtype throws
        // ClassCastException here, while null passes the cast and is handed on as the body.
        ApiUpdateBalanceBody body = (ApiUpdateBalanceBody) apiBody;
        return ((ApiUpdateBalanceInterface) retrofitInterface).post(view, body);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiUpdateBalanceSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiUpdateBalanceFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> paramMap) {
        return null;
    }


    /**
     * Retrofit builds a synchronous client from this interface. The body is serialised by its
     * converter and the raw Response goes straight back to execute.
     */
    public static interface ApiUpdateBalanceInterface {
        @POST("/v1/cards/balance/update.json")
        Response post(@Query("view") String view, @Body ApiBody apiBody);
    }

    public static class ApiUpdateBalanceSuccessEvent extends ApiSuccessEvent {

    }

    public static class ApiUpdateBalanceFailureEvent extends ApiFailureEvent {

    }

}
