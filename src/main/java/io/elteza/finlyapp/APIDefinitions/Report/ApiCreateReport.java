/*
 * Creates a report by POSTing a body to the reports collection with bearer authentication, then
 * parses the reply into a Report. Unlike the id-based report calls it reads no option parameters;
 * execute only makes sure there is a body before calling the Retrofit interface. It adds no extra
 * headers and reports the NONE storage preference.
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
import retrofit.http.Body;
import retrofit.http.POST;

public class ApiCreateReport extends APIDefinition{

    public interface CreateReportInterface{
        @POST("/v0/reports.json")
        Response post(@Body ApiBody body);
    }

    public ApiCreateReport(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.POST;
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
    public Class getRetrofitInterfaceClass() {
        return CreateReportInterface.class;
    }

    @Override
    public Class getModelClass() {
        return Report.class;
    }

    @Override
    public Response execute(HashMap<String, String> optionParameters, ApiBody apiBody, Object retrofitInterfaceObject) {
        // A null body is swapped for an empty ApiBody, so the POST always carries a serialized
        // object for the @Body parameter.
        if(apiBody == null){
            apiBody = new ApiBody();
        }

        return ((CreateReportInterface)retrofitInterfaceObject).post(apiBody);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiCreateReportSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiCreateReportFailureEvent();
    }

    @Override
    public Object getObject(String result) {
        // Parser.parseReport turns the raw reply text into a Report, which matches the class
        // returned by getModelClass.
        return Parser.parseReport(result);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> optionParameters) {
        return null;
    }

    /**
     * These are non-static inner events, so each instance is tied to the ApiCreateReport that
     * created it.
     */
    public class ApiCreateReportSuccessEvent extends ApiSuccessEvent{

    }

    public class ApiCreateReportFailureEvent extends ApiFailureEvent{

    }
}
