/*
 * Asks to hand control of a report to the caller with a PATCH to
 * /v0/reports/{id}/take_control.json. It extends ApiReportDetails directly, not ApiReopenReport,
 * and overrides only the method, the Retrofit interface, execute and the two event factories. The
 * model class, storage preference and authentication type therefore come from ApiReportDetails.
 * execute pulls id and view from the map, then calls the proxy passed as o, which must implement
 * ReportTakeControlInterface.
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

public class ApiTakeControlReport extends ApiReportDetails {
    public ApiTakeControlReport(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportTakeControlInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> hashMap, ApiBody apiBody, Object o) {
        String report_id = null;
        // A missing view stays null and is dropped from the query.
        String view = null;

        if(hashMap != null) {
            if(hashMap.containsKey("id")) {
                report_id = hashMap.get("id");
            }

            if(hashMap.containsKey("view")) {
                view = hashMap.get("view");
            }
        }


        // Given id "42" and view "team", this issues PATCH
        // /v0/reports/42/take_control.json?view=team with an empty ApiBody, and the apiBody
        // argument is ignored.
        return ((ReportTakeControlInterface)o).patch(report_id, view, new ApiBody());
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiTakeControlReportSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiTakeControlReportFailureEvent();
    }

    public static class ApiTakeControlReportFailureEvent extends ApiReportDetails.ApiReportDetailsFailureEvent {

    }

    public static class ApiTakeControlReportSuccessEvent extends ApiReportDetails.ApiReportDetailsSuccessEvent {

    }

    public  interface ReportTakeControlInterface {
        @PATCH("/v0/reports/{id}/take_control.json")
        Response patch(@Path("id") String report_id,
                       @Query("view") String view,
                       @Body ApiBody body);
    }
}
