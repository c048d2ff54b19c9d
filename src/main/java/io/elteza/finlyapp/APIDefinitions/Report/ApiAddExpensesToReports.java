/*
 * Describes the bearer-authenticated call that POSTs a body to one report's add_expenses endpoint
 * and reads the reply back as a Report. The APIDefinition machinery first asks this class for its
 * Retrofit interface, request type, storage preference and auth type. It then calls execute with
 * an object built from getRetrofitInterfaceClass and hands the response text to getObject. The
 * report id comes from the "id" option, and the caller's body is sent as given.
 */
package io.elteza.finlyapp.APIDefinitions.Report;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.Parser;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class ApiAddExpensesToReports extends APIDefinition {
    public interface AddExpenseToReportInterface {
        /**
         * Retrofit puts reportId into the {id} segment and serializes the ApiBody as the POST
         * body.
         */
        @POST("/v0/reports/{id}/add_expenses.json")
        Response post(@Path("id") String reportId, @Body ApiBody body);
    }

    public ApiAddExpensesToReports(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return AddExpenseToReportInterface.class;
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
        return Report.class;
    }

    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        // id stays null when the map is null or has no "id" key, and that null is still passed to
        // Retrofit as the path value.
        String id = null;
        if (optionParameters != null && optionParameters.containsKey("id"))
            id = optionParameters.get("id");

        // The cast works only if retrofitInterfaceObject was built from getRetrofitInterfaceClass;
        // any other object throws ClassCastException here.
        return ((AddExpenseToReportInterface) retrofitInterfaceObject).post(id, apiBody);
    }

    @Override
    public Object getObject(String result) {
        return Parser.parseReport(result);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> optionParameters) {
        return null;
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiAddExpenseToReportsSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiAddExpenseToReportsFailureEvent();
    }

    /**
     * These are non-static inner classes, so each event instance holds a reference to the
     * ApiAddExpensesToReports that created it.
     */
    public class ApiAddExpenseToReportsSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiAddExpenseToReportsFailureEvent extends ApiFailureEvent {

    }

}
