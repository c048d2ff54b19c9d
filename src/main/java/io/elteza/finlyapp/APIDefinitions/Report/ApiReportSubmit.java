/*
 * Submits a report with an authenticated PATCH to its submit endpoint, inheriting Report parsing,
 * events and auth from ApiReportDetails.
 */
package io.elteza.finlyapp.APIDefinitions.Report;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.PATCH;
import retrofit.http.Path;

public class ApiReportSubmit extends ApiReportDetails {

    public interface ReportSubmitInterface {
        @PATCH("/v0/reports/{id}/submit.json")
        Response patch(
                @Path("id") String reportId,
                @Body ApiBody body);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportSubmitInterface.class;
    }


    public ApiReportSubmit(ApiInterface apiInterface) {
        super(apiInterface);
    }


    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        String id = null;

        if (optionParameters != null && optionParameters.containsKey("id"))
            id = optionParameters.get("id");

        // Only "id" is read, and a null map or missing key leaves it null; a new empty ApiBody is
        // sent in place of the caller's body.
        return ((ReportSubmitInterface) retrofitInterfaceObject).patch(id, new ApiBody());
    }
}
