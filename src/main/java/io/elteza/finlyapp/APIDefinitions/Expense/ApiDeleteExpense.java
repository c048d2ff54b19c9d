/*
 * Sends a bearer-authenticated DELETE to /v0/expenses/{id}.json and takes its model class, storage
 * and authentication settings from ApiExpenseDetail. The reply goes to Parser.parseReport first
 * and falls back to the base parsing only when that returns null. The outcome is reported with
 * delete-specific events.
 */
package io.elteza.finlyapp.APIDefinitions.Expense;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.utils.Parser;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Path;

public class ApiDeleteExpense extends ApiExpenseDetail {

    @Override
    public Request.Type getType() {
        return Request.Type.DELETE;
    }

    public ApiDeleteExpense(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return DeleteExpenseInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody body, Object service) {
        // The map is required here: only its id entry is read, so a null map throws
        // NullPointerException.
        return ((DeleteExpenseInterface)service).delete(map.get("id"));
    }

    @Override
    public Object getObject(String jsonBody) {
        // A non-null result from Parser.parseReport is returned. Otherwise the inherited parsing
        // is used, since ApiExpenseDetail does not override getObject.
        Object report = Parser.parseReport(jsonBody);
        if (report == null) {
            return super.getObject(jsonBody);
        } else {
            return report;
        }
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiExpenseDeleteSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiExpenseDeleteFailureEvent();
    }

    public static class ApiExpenseDeleteSuccessEvent extends ApiSuccessEvent {};
    public static class ApiExpenseDeleteFailureEvent extends ApiFailureEvent {};

    public interface DeleteExpenseInterface {
        @DELETE ("/v0/expenses/{id}.json")
        Response delete(@Path("id") String id);
    }
}
