/*
 * Reopens a report with an authenticated PATCH that sends an empty body to its reopen endpoint;
 * parsing, auth and headers come from ApiReportDetails. It is also the base class of
 * ApiApproveReport and ApiRejectReport, which override its interface, type, events and execute.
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

public class ApiReopenReport extends ApiReportDetails {

    public interface ReportReopenInterface {
        @PATCH("/v0/reports/{id}/reopen.json")
        Response patch(
                @Path("id") String reportId,
                @Body ApiBody body);
    }

    /**
     * The reopen events extend the report-details events; the approve and reject subclasses return
     * their own event types instead.
     */
    public static class ApiPersonalReportReportSuccessEvent extends ApiReportDetailsSuccessEvent {
    }

    public static class ApiReportReportFailureEvent extends ApiReportDetailsFailureEvent {

    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiPersonalReportReportSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiReportReportFailureEvent();
    }

    public ApiReopenReport(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportReopenInterface.class;
    }


    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        String id = null;

        if (optionParameters != null && optionParameters.containsKey("id"))
            id = optionParameters.get("id");

        // Only the "id" option is read, because this endpoint has no view query; the passed
        // apiBody is replaced by a new empty ApiBody.
        return ((ReportReopenInterface) retrofitInterfaceObject).patch(id, new ApiBody());
    }
}
