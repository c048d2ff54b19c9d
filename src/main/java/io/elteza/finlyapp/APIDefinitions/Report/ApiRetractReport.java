/*
 * Retracts one report with a PATCH to /v0/reports/{id}/retract.json and takes every setting not
 * overridden here from ApiReopenReport. execute reads id and view into local variables, so unlike
 * the list request nothing carries over between calls. It sends the request through the Retrofit
 * proxy passed as o, which must implement ReportRetractInterface. The success and failure events
 * extend the report-detail events, so they are instances of those types too.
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

public class ApiRetractReport extends ApiReopenReport {
    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiRetractReportSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiReportFailureEvent();
    }

    public ApiRetractReport(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportRetractInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> hashMap, ApiBody apiBody, Object o) {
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

        // The apiBody argument is ignored and a new empty ApiBody fills the declared @Body. A null
        // view is left out of the query string by Retrofit.
        return ((ReportRetractInterface)o).patch(report_id, view, new ApiBody());
    }

    public  interface ReportRetractInterface {
        @PATCH("/v0/reports/{id}/retract.json")
        Response patch(@Path("id") String report_id,
                       @Query("view") String view,
                       @Body ApiBody body);
    }

    public static class ApiRetractReportSuccessEvent extends ApiReportDetails.ApiReportDetailsSuccessEvent {

    }

    public static class ApiReportFailureEvent extends ApiReportDetails.ApiReportDetailsFailureEvent {

    }
}
