/*
 * Posts a comment body to one report's comment endpoint. It reuses ApiReportDetails for Report
 * parsing, events, bearer auth and the empty header map, and overrides only the interface, the
 * POST type and execute.
 */
package io.elteza.finlyapp.APIDefinitions.Report;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiNewReportComment extends ApiReportDetails {

    public interface NewCommentInterface {
        @POST("/v0/reports/{id}/comment.json")
        Response post(@Path("id") String reportId,
                      @Query("view") String viewType,
                      @Body ApiBody body);
    }

    public ApiNewReportComment(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.POST;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return NewCommentInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        // The map is read without a null check, so optionParameters must not be null; a missing
        // "id" or "view" key just gives a null value.
        return ((NewCommentInterface) retrofitInterfaceObject).post(optionParameters.get("id"),
                optionParameters.get("view"), apiBody);
    }

}
