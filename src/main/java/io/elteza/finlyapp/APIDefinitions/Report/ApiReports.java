/*
 * Defines an authenticated GET of the paged report list; the overrides give the HTTP method,
 * bearer authentication, the Report model class and a Gson type for List<Report>. execute copies
 * page, view and filter_user_id from the parameter map into instance fields, then calls the
 * Retrofit proxy passed in as o, which must implement ReportInterface. Because these values live
 * on the instance, a value set on one call stays in force for later calls that omit it. A success
 * event created after execute carries the page that was requested.
 */
package io.elteza.finlyapp.APIDefinitions.Report;

import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Report;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class ApiReports extends APIDefinition {
    /**
     * Starts at 1 and only execute changes it, so an instance reused for page 3 keeps asking for
     * page 3 until a map says otherwise.
     */
    protected int page= 1;
    protected String filter_user_id = null;

    protected String view = "personal"; //Default is personal.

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
    public Class getModelClass(){
        return Report.class;
    }

    @Override
    public Type getObjectType(){
        //Return the Model object type for this class.
        return new TypeToken<List<Report>>(){}.getType();
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        ApiReportSuccessEvent event = new ApiReportSuccessEvent();
        event.page = page; //If page is set then event page is set. Else, it is 1
        return event;
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiReportFailureEvent();
    }

    public ApiReports(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReportInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> hashMap, ApiBody apiBody, Object o) {

        if(hashMap != null){
            if(hashMap.containsKey("page"))
                page = Integer.parseInt(hashMap.get("page"));
            if(hashMap.containsKey("view"))
                view = hashMap.get("view");
            if(hashMap.containsKey("filter_user_id"))
                filter_user_id = hashMap.get("filter_user_id");
        }

        return ((ReportInterface)o).get(page, filter_user_id,view);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> hashMap) {
        return null;
    }

    public  interface ReportInterface {
        @GET("/v0/reports.json")
        Response get(@Query("page") int page,
                      @Query("filter_user_id") String filter_user_id,
                      @Query("view") String view);
    }

    public class ApiReportFailureEvent extends ApiFailureEvent {

    }

    public class ApiReportSuccessEvent extends ApiSuccessEvent {
        public int page;
    }
}
