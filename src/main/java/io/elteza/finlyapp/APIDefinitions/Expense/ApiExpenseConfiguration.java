/*
 * Fetches the available expense types with a bearer-authenticated GET of
 * /v0/available_expense_types.json and maps the reply to ExpenseConfiguration. execute reads only
 * an optional report_id from the map and passes it as a query parameter to the Retrofit proxy; the
 * body is ignored. getObjectType and getObject are not overridden, so reading the reply is left to
 * APIDefinition.
 */
package io.elteza.finlyapp.APIDefinitions.Expense;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.ExpenseConfiguration;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class ApiExpenseConfiguration extends APIDefinition {
    public ApiExpenseConfiguration(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ExpenseConfigurationInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody body, Object service) {

        // The null check lets callers pass no map at all. reportId is then null, and Retrofit
        // leaves a null @Query value out of the URL, so the request has no query string.
        String reportId = map != null ? map.get("report_id") : null;

        return ((ExpenseConfigurationInterface)service).get(reportId);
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
        return ExpenseConfiguration.class;
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiExpenseConfigurationSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiExpenseConfigurationFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    /**
     * Static nested classes, so these events can be created without an enclosing
     * ApiExpenseConfiguration instance.
     */
    public static class ApiExpenseConfigurationSuccessEvent extends ApiSuccessEvent {};
    public static class ApiExpenseConfigurationFailureEvent extends ApiFailureEvent {};

    public interface ExpenseConfigurationInterface {
        @GET("/v0/available_expense_types.json")
        Response get(@Query("report_id") String reportId);
    }
}
