/*
 * Rejects an expense within a report through an authenticated PATCH that carries the caller's
 * body, with the report id and view taken from the options. Through ApiReportDetails the reply is
 * still parsed as a Report.
 */
package io.elteza.finlyapp.APIDefinitions.Report;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.PATCH;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiRejectExpense extends ApiReportDetails {

    public interface RejectExpenseInterface {
        @PATCH("/v0/reports/{id}/reject_expense.json")
        Response patch(@Path("id") String reportId, @Query("view") String viewType, @Body ApiBody body);
    }

    /**
     * These events extend the plain ApiSuccessEvent and ApiFailureEvent directly, not the
     * report-details events that the approve, reject and reopen calls use.
     */
    public static class ApiRejectExpenseSuccessEvent extends ApiSuccessEvent {
    }

    public static class ApiRejectExpenseFailureEvent extends ApiFailureEvent {

    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiRejectExpenseSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiRejectExpenseFailureEvent();
    }

    public ApiRejectExpense(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return RejectExpenseInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        // optionParameters must be non-null because get is called on it directly; the caller's
        // apiBody is forwarded unchanged as the PATCH body.
        return ((RejectExpenseInterface) retrofitInterfaceObject).patch(optionParameters.get("id"),
                optionParameters.get("view"), apiBody);
    }
}
