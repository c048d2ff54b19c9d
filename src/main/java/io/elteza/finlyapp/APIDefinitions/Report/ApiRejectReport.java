/*
 * Rejects a report with an authenticated PATCH that carries the caller's body, the id path segment
 * and an optional view query. It extends ApiReopenReport for parsing, auth and storage settings,
 * but replaces the interface, events and execute. Because of that, the reopen endpoint is never
 * reached through this class.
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

public class ApiRejectReport extends ApiReopenReport {

    public interface ReportRejectInterface {
        @PATCH("/v0/reports/{id}/reject.json")
        Response patch(@Path("id") String reportId,
                       @Query("view") String viewType,
                       @Body ApiBody body);
    }

    public static class ApiRejectReportSuccessEvent extends ApiReportDetailsSuccessEvent {
    }

    /**
     * Despite its general name, this is the failure type returned by createFailureEventInstance
     * for rejecting a report.
     */
    public static class ApiReportFailureEvent extends ApiReportDetailsFailureEvent {

    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiRejectReportSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiReportFailureEvent();
    }

    public ApiRejectReport(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportRejectInterface.class;
    }


    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        String id = null, view = null;

        // A null map or a missing key leaves id or view null; unlike the approve call, the
        // supplied apiBody is forwarded here.
        if (optionParameters != null) {
            if (optionParameters.containsKey("id"))
                id = optionParameters.get("id");
            if (optionParameters.containsKey("view"))
                view = optionParameters.get("view");
        }

        return ((ReportRejectInterface) retrofitInterfaceObject).patch(id, view, apiBody);
    }
}
