/*
 * Describes a POST to /v1/verify_user_otp.json sent with basic authentication and the GENERAL
 * storage preference. execute forwards the caller's ApiBody unchanged through VerifyOtpInterface.
 * getObject reduces the JSON reply to the single set_password_token string, returning null when it
 * cannot. Success and failure are reported through this class's own event types.
 */
package io.elteza.finlyapp.APIDefinitions.Auth;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class ApiVerifyOtp extends APIDefinition {

    public ApiVerifyOtp(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.POST;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.GENERAL;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.BASIC;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return VerifyOtpInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> params, ApiBody apiBody, Object iface) {
        // Unlike the unregister call, the body passed in by the caller is what gets posted.
        return ((VerifyOtpInterface)iface).post(apiBody);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiVerifyOtpSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiVerifyOtpFailureEvent();
    }

    @Override
    public Object getObject(String responseData) {
        // Returns the token only when the reply is a JSON object holding that key:
        // {"set_password_token":"abc"} gives "abc", while {} or a body that is not valid JSON
        // gives null. The JSONException is printed and swallowed rather than thrown.
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            if (jsonObject.has("set_password_token")) {
                return jsonObject.getString("set_password_token");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> params) {
        return null;
    }

    @Override
    public Class getModelClass() {
        return null;
    }

    public interface VerifyOtpInterface {
        @POST("/v1/verify_user_otp.json")
        Response post(@Body ApiBody body);
    }

    public class ApiVerifyOtpSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiVerifyOtpFailureEvent extends ApiFailureEvent {

    }
}
