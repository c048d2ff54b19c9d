/*
 * Confirms settlement of one report by sending a PATCH to /v0/reports/{id}/settlement_confirm.json
 * and inherits the remaining request settings from ApiReopenReport. execute takes the report id
 * and optional view from the parameter map and calls the Retrofit proxy given as o. That proxy has
 * to implement ReportSettlementConfirmInterface, or the cast fails with ClassCastException. Both
 * events derive from the report-detail events.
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

public class ApiSettlementConfirmReport extends ApiReopenReport {
    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiSettlementConfirmReportSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiSettlementConfirmReportFailureEvent();
    }

    public ApiSettlementConfirmReport(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportSettlementConfirmInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> hashMap, ApiBody apiBody, Object o) {
        // These locals start as null on each call, so a map without "id", or a null map, leaves
        // report_id null rather than reusing an earlier id.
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


        // An empty ApiBody is always sent, and whatever body the caller passed is not used.
        return ((ReportSettlementConfirmInterface)o).patch(report_id, view, new ApiBody());
    }

    public  interface ReportSettlementConfirmInterface {
        @PATCH("/v0/reports/{id}/settlement_confirm.json")
        Response patch(@Path("id") String report_id,
                       @Query("view") String view,
                       @Body ApiBody body);
    }

    public static class ApiSettlementConfirmReportSuccessEvent extends ApiReportDetails.ApiReportDetailsSuccessEvent {

    }

    public static class ApiSettlementConfirmReportFailureEvent extends ApiReportDetails.ApiReportDetailsFailureEvent {

    }
}
