/*
 * Deletes a report with a bearer-authenticated DELETE on its resource path, taking the id from the
 * "id" option. It extends ApiReportDetails but overrides getObject to return null, so no Report is
 * parsed from the reply. It also supplies its own plain success and failure events.
 */
package io.elteza.finlyapp.APIDefinitions.Report;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Path;

public class ApiReportDelete extends ApiReportDetails {

    public interface ReportDeleteInterface {
        @DELETE("/v0/reports/{id}.json")
        Response delete(@Path("id") String reportId);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportDeleteInterface.class;
    }


    public ApiReportDelete(ApiInterface apiInterface) {
        super(apiInterface);
    }


    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        // A null map or a missing "id" leaves reportId null; the view option and apiBody are
        // unused, since the interface takes only the path id.
        String reportId = null;
        if (optionParameters != null) {
            if (optionParameters.containsKey("id"))
                reportId = optionParameters.get("id");
        }

        return ((ReportDeleteInterface) retrofitInterfaceObject).delete(reportId);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiReportDeleteSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiReportDeleteFailureEvent();
    }

    /**
     * Returns null for any reply text, overriding the Report parsing inherited from
     * ApiReportDetails.
     */
    @Override
    public Object getObject(String result) { return null; }

    /**
     * These events extend the base event types directly, not the report-details events.
     */
    public static class ApiReportDeleteSuccessEvent extends ApiSuccessEvent {

    }

    public static class ApiReportDeleteFailureEvent extends ApiFailureEvent {

    }
}
