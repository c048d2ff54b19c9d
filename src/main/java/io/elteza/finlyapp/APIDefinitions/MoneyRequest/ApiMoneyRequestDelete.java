/*
 * Removes one money request by id through a DELETE call, reusing the GET-by-id definition for
 * authentication, storage, model class and headers. execute takes only the id from the data map
 * and ignores the body. The overridden getObject discards whatever the response holds. Its own
 * success and failure event classes let listeners tell a deletion apart from a plain fetch.
 */
package io.elteza.finlyapp.APIDefinitions.MoneyRequest;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Path;

public class ApiMoneyRequestDelete extends ApiMoneyRequestShow {
    ////////////////////////////////////////////////////////////////////////////////
    // Events

    public static class ApiMoneyRequestDeleteSuccessEvent extends ApiSuccessEvent {
    }

    public static class ApiMoneyRequestDeleteFailureEvent extends ApiFailureEvent {
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Overwrites

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    /**
     * Returns null for every input string, so no MoneyRequest object is produced from the reply.
     */
    @Override
    public Object getObject(String data) {
        return null;
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiMoneyRequestDeleteSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiMoneyRequestDeleteFailureEvent();
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Methods

    public interface MoneyRequestDeleteInterface {
        /**
         * For id "5" the call goes to /v1/money_requests/5.json.
         */
        @DELETE("/v1/money_requests/{id}.json")
        Response delete(@Path("id") String id);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Abstract impl

    @Override
    public Class getRetrofitInterfaceClass() {
        return MoneyRequestDeleteInterface.class;
    }

    public ApiMoneyRequestDelete(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Response execute(HashMap<String, String> data, ApiBody body, Object retrofitInterface) {
        // A null map or a missing id key passes a null id into the path template. No view is sent
        // with a deletion.
        String id = data != null && data.containsKey("id") ? data.get("id") : null;
        return ((MoneyRequestDeleteInterface)retrofitInterface).delete(id);
    }
}
