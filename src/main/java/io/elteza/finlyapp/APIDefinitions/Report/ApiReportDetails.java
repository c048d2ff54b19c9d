/*
 * Fetches one report with an authenticated GET, picked by the "id" option plus an optional "view"
 * query, and parses the reply into a Report. Most report operations here extend this class and
 * inherit its bearer auth, NONE storage preference, Report model class, Parser-based getObject and
 * null header map. Each subclass overrides the interface class, request type, events and execute.
 * The framework builds an object from getRetrofitInterfaceClass and passes it to execute, so a
 * subclass must change both together.
 */
package io.elteza.finlyapp.APIDefinitions.Report;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.Parser;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiReportDetails extends APIDefinition {

    public interface ReportInterface {
        @GET("/v0/reports/{id}.json")
        Response get(@Path("id") String reportId, @Query("view") String viewType);
    }

    /**
     * These static nested events let subclasses' events extend them without an enclosing
     * ApiReportDetails instance.
     */
    public static class ApiReportDetailsSuccessEvent extends ApiSuccessEvent {
    }

    public static class ApiReportDetailsFailureEvent extends ApiFailureEvent {

    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiReportDetailsSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiReportDetailsFailureEvent();
    }

    public ApiReportDetails(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.GET;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.NONE;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.BEARER;
    }

    @Override
    public Class getModelClass() {
        return Report.class;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportInterface.class;
    }


    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) { //Requires id in optionParameters
        // Both values default to null; Retrofit drops a null view from the query, while a null id
        // is still passed for the path.
        String id = null, view = null;

        if (optionParameters != null) {
            if (optionParameters.containsKey("id"))
                id = optionParameters.get("id");
            if (optionParameters.containsKey("view"))
                view = optionParameters.get("view");
        }

        // A subclass that changes getRetrofitInterfaceClass but not execute, or the reverse, gets
        // a ClassCastException at this cast.
        return ((ReportInterface) retrofitInterfaceObject).get(id, view);
    }


    @Override
    public Object getObject(String result) {
        return Parser.parseReport(result);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> optionParameters) {
        // Returning null adds no per-call headers, and every subclass that does not override this
        // inherits it.
        return null;
    }

}
