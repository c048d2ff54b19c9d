/*
 * Reverses an approval on one report by sending a PATCH to /v0/reports/{id}/unapprove.json. Like
 * the take-control request, it subclasses ApiReportDetails and overrides only the HTTP method, the
 * Retrofit interface, execute and the event factories, inheriting everything else. execute reads
 * the report id and view from the parameter map and calls the Retrofit proxy supplied as o, which
 * must be a ReportUnapproveInterface.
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

public class ApiUnapproveReport extends ApiReportDetails {
    public ApiUnapproveReport(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportUnapproveInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> hashMap, ApiBody apiBody, Object o) {
        // These are local, so each call sees only its own map, and a null map or absent keys leave
        // both null.
        String report_id = null;
        String view = null;

        if(hashMap != null) {
            if(hashMap.containsKey("id")) {
                report_id = hashMap.get("id");
            }

            if(hashMap.containsKey("view")) {
                view = hashMap.get("view");
            }
        }


        // The body is always a fresh empty ApiBody, and the apiBody parameter plays no part.
        return ((ReportUnapproveInterface)o).patch(report_id, view, new ApiBody());
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiUnapproveReportSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiUnapproveReportFailureEvent();
    }

    public static class ApiUnapproveReportFailureEvent extends ApiReportDetails.ApiReportDetailsFailureEvent {

    }

    public static class ApiUnapproveReportSuccessEvent extends ApiReportDetails.ApiReportDetailsSuccessEvent {

    }

    public  interface ReportUnapproveInterface {
        @PATCH("/v0/reports/{id}/unapprove.json")
        Response patch(@Path("id") String report_id,
                       @Query("view") String view,
                       @Body ApiBody body);
    }
}
