/*
 * Updates a report by PATCHing the caller's body to the report resource, with the id and optional
 * view taken from the options. Parsing, events and auth are inherited from ApiReportDetails, so
 * the reply is read back as a Report.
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
import retrofit.http.Query;

public class ApiReportUpdate extends ApiReportDetails {

    public interface ReportUpdateInterface {
        /**
         * This uses the same path as the details GET and differs only by method and body.
         */
        @PATCH("/v0/reports/{id}.json")
        Response patch(
                @Path("id") String reportId,
                @Query("view") String viewType,
                @Body ApiBody body);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportUpdateInterface.class;
    }


    public ApiReportUpdate(ApiInterface apiInterface) {
        super(apiInterface);
    }


    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        // Null handling matches the details call: a null map or missing key leaves id or view
        // null, and apiBody is forwarded unchanged.
        String id = null, view = null;

        if (optionParameters != null) {
            if (optionParameters.containsKey("id"))
                id = optionParameters.get("id");
            if (optionParameters.containsKey("view"))
                view = optionParameters.get("view");
        }

        return ((ReportUpdateInterface) retrofitInterfaceObject).patch(id, view, apiBody);
    }
}
