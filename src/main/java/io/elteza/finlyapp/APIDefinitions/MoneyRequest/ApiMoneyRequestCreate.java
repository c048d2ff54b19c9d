/*
 * Sends a new money request to the server as a POST with the caller's ApiBody and an optional view
 * query. It reuses the GET-by-id definition for authentication, storage, model class and headers.
 * It overrides only the request type, the Retrofit interface and the event classes, so results
 * arrive as its own create events rather than show events. The framework is expected to build a
 * proxy from getRetrofitInterfaceClass and pass it to execute, which casts it back to that
 * interface.
 */
package io.elteza.finlyapp.APIDefinitions.MoneyRequest;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public class ApiMoneyRequestCreate extends ApiMoneyRequestShow {
    ////////////////////////////////////////////////////////////////////////////////
    // Events

    public static class ApiMoneyRequestCreateSuccessEvent extends ApiSuccessEvent {
    }

    public static class ApiMoneyRequestCreateFailureEvent extends ApiFailureEvent {
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Overwrites

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiMoneyRequestCreateSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiMoneyRequestCreateFailureEvent();
    }

    @Override
    public Request.Type getType() {
        return Request.Type.POST;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Methods

    public interface MoneyRequestCreateInterface {
        /**
         * The path carries no id, so only the body describes what is created.
         */
        @POST("/v1/money_requests.json")
        Response post(@Query("view") String view, @Body ApiBody body);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Abstract impl

    @Override
    public Class getRetrofitInterfaceClass() {
        return MoneyRequestCreateInterface.class;
    }

    public ApiMoneyRequestCreate(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Response execute(HashMap<String, String> data, ApiBody apiBody, Object retrofitInterface ) {
        // Any id in the data map is ignored. A null map or a missing view key gives a null view.
        String view = data != null && data.containsKey("view") ? data.get("view") : null;
        return ((MoneyRequestCreateInterface) retrofitInterface).post(view, apiBody);
    }
}
