/*
 * Posts the given ApiBody to /v1/send_verification_otp.json. It relies on the base class for
 * validation and extraction, stores nothing, and reports through its own event subclasses.
 */
package io.elteza.finlyapp.APIDefinitions.Auth;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class ApiSendOtpVerification extends APIDefinition {

    public ApiSendOtpVerification(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        // POST makes the inherited storeInPrefs return early, so no response is saved.
        return Request.Type.POST;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.GENERAL;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        // BASIC sets no token in the base adapter, so the request carries only the App header.
        return AuthenticationType.BASIC;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return OtpSendInterface.class;
    }

    public interface OtpSendInterface {
        @POST("/v1/send_verification_otp.json")
        Response post(@Body ApiBody apiBody);
    }

    @Override
    public Class getModelClass() {
        // A null model class means getObject passes the response string through as the event data.
        return null;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody apiBody, Object retrofitInterface) {
        // The map argument is ignored; only the body is sent.
        return ((OtpSendInterface) retrofitInterface).post(apiBody);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiSendOtpVerification.ApiOtpSendSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiSendOtpVerification.ApiOtpSendFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    /**
     * These empty subclasses give this api's events types distinct from other definitions' events.
     */
    public class ApiOtpSendSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiOtpSendFailureEvent extends ApiFailureEvent {

    }
}
