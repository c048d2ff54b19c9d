/*
 * Approves a report with an authenticated PATCH to its approve endpoint. It inherits Report
 * parsing, storage and auth settings from ApiReopenReport and ApiReportDetails. Only the
 * interface, request type, events and execute are replaced here: execute reads "id" and "view"
 * from the options and always sends an empty body.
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

public class ApiApproveReport extends ApiReopenReport {

    public interface ReportApproveInterface {
        @PATCH("/v0/reports/{id}/approve.json")
        Response patch(
                @Path("id") String reportId,
                @Query("view") String viewType,
                @Body ApiBody body);
    }

    /**
     * These static nested events extend the report-details events, so they need no enclosing
     * ApiApproveReport instance.
     */
    public static class ApiApproveReportSuccessEvent extends ApiReportDetailsSuccessEvent {
    }

    public static class ApiApproveReportFailureEvent extends ApiReportDetailsFailureEvent {

    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiApproveReportSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiApproveReportFailureEvent();
    }

    public ApiApproveReport(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportApproveInterface.class;
    }


    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        String id = null, view = null;

        // A null map leaves both id and view null, and a missing "view" key gives a null view,
        // which Retrofit leaves out of the query string.
        if (optionParameters != null) {
            if (optionParameters.containsKey("id"))
                id = optionParameters.get("id");
            if (optionParameters.containsKey("view"))
                view = optionParameters.get("view");
        }

        // The apiBody argument is not forwarded; a fresh empty ApiBody is sent on every call, so
        // fields a caller adds never reach this request.
        return ((ReportApproveInterface) retrofitInterfaceObject).patch(id, view, new ApiBody());
    }
}
