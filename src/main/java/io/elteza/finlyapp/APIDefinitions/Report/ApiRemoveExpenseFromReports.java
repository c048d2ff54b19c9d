/*
 * Removes expenses from a report with a bearer-authenticated DELETE and parses the reply as a
 * Report. The report id goes in the path and the expense identifiers go in the expense_id query
 * value. Options are read under "report_id" and "expense_id", not the "id" key the other report
 * definitions use, so callers must build the map with those names. No request body is sent, and
 * the apiBody argument is ignored.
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
import retrofit.http.DELETE;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiRemoveExpenseFromReports extends APIDefinition {

    public interface RemoveExpenseToReportInterface {
        @DELETE("/v0/reports/{id}/remove_expenses.json")
        Response delete(@Path("id") String reportId, @Query("expense_id") String expensesIds);
    }

    public ApiRemoveExpenseFromReports(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ApiRemoveExpenseFromReports.RemoveExpenseToReportInterface.class;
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

        // Each value stays null when the map is null or lacks its key; Retrofit leaves a null
        // expense_id out of the query, while a null reportId still goes to the path.
        String reportId = null, expenseIds = null;
        if (optionParameters != null) {
            if (optionParameters.containsKey("report_id"))
                reportId = optionParameters.get("report_id");
            if (optionParameters.containsKey("expense_id"))
                expenseIds = optionParameters.get("expense_id");
        }

        // The cast needs the object built from RemoveExpenseToReportInterface; any other object
        // throws ClassCastException.
        return ((ApiRemoveExpenseFromReports.RemoveExpenseToReportInterface) retrofitInterfaceObject).delete(reportId, expenseIds);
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
        return new ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsFailureEvent();
    }

    /**
     * These are non-static inner events, so each instance keeps a reference to the definition that
     * created it.
     */
    public class ApiRemoveExpenseToReportsSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiRemoveExpenseToReportsFailureEvent extends ApiFailureEvent {

    }

}
