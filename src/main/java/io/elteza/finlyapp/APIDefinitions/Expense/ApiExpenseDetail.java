/*
 * Fetches one expense with a bearer-authenticated GET of /v0/expenses/{id}.json, sends an optional
 * view as a query parameter, and maps the reply to Expense. ApiDeleteExpense and ApiUpdateExpense
 * extend this class and inherit its storage, authentication and model settings. ApiUpdateExpense
 * also inherits its success and failure events.
 */
package io.elteza.finlyapp.APIDefinitions.Expense;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Expense;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiExpenseDetail extends APIDefinition {
    @Override
    public Class getRetrofitInterfaceClass() {
        return ExpenseDetailInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody body, Object service) {
        // Both values come from the map, so a null map throws NullPointerException. A missing view
        // key gives null, which Retrofit leaves out of the query string.
        return ((ExpenseDetailInterface)service).get(map.get("id"), map.get("view"));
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
        return Expense.class;
    }

    public ApiExpenseDetail(ApiInterface ai) {
        super(ai);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiExpenseDetailSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiExpenseDetailFailureEvent();
    }

    /**
     * Static, and ApiUpdateExpense does not override the event factories, so update results are
     * reported through these same types.
     */
    public static class ApiExpenseDetailSuccessEvent extends ApiSuccessEvent {};
    public static class ApiExpenseDetailFailureEvent extends ApiFailureEvent {};

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    public interface ExpenseDetailInterface {
        @GET ("/v0/expenses/{id}.json")
        Response get(@Path("id") String id, @Query("view") String view);
    }
}
