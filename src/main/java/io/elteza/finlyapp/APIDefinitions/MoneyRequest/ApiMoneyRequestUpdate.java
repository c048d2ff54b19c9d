/*
 * Changes an existing money request with a PATCH to its id path, sending the caller's ApiBody and
 * an optional view query. Everything except the request type, the Retrofit interface and execute
 * comes from the GET-by-id definition. That includes its show events, so listeners receive update
 * results as ApiMoneyRequestShow events.
 */
package io.elteza.finlyapp.APIDefinitions.MoneyRequest;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.PATCH;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiMoneyRequestUpdate extends ApiMoneyRequestShow {
    ////////////////////////////////////////////////////////////////////////////////
    // Overwrites

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Methods

    public interface MoneyRequestUpdateInterface {
        /**
         * For id "7" this targets /v1/money_requests/7.json.
         */
        @PATCH("/v1/money_requests/{id}.json")
        Response patch(@Path("id") String id, @Query("view") String view, @Body ApiBody apiBody);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Abstract impl

    @Override
    public Class getRetrofitInterfaceClass() {
        return MoneyRequestUpdateInterface.class;
    }

    public ApiMoneyRequestUpdate(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Response execute(HashMap<String, String> data, ApiBody body, Object retrofitInterface) {
        String id = null;
        String view = null;
        // A null data map leaves id and view null. The body is forwarded unchanged whether or not
        // data is given.
        if (data != null) {
            id = data.containsKey("id") ? data.get("id") : null;
            view = data.containsKey("view") ? data.get("view") : null;
        }
        return ((MoneyRequestUpdateInterface)retrofitInterface).patch(id, view, body);
    }
}
