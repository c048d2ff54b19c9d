/*
 * Retracts a user's KYC submission with an authenticated POST to /v1/kyc/{id}/retract.json, using
 * Kyc as the model class and no storage preference. execute takes the user id from the parameter
 * map and calls the Retrofit proxy passed as o, which must implement this class's KycInterface.
 * That interface shares its simple name with the one in ApiKyc but is a separate type, so a proxy
 * built for the wrong one fails the cast.
 */
package io.elteza.finlyapp.APIDefinitions.User;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Kyc;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class ApiRetractKyc extends APIDefinition {
    protected String view = "personal";
    protected String userId = null;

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
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiKycRetractSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiKycRetractFailureEvent();
    }

    public ApiRetractKyc(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return KycInterface.class;
    }

    @Override
    public Class getModelClass(){
        return Kyc.class;
    }

    @Override
    public Response execute(HashMap<String, String> hashMap, ApiBody apiBody, Object o) {
        if(hashMap != null) {
            // A non-null map always overwrites userId, and sets it to null when "id" is absent,
            // while a null map reuses the last id.
            userId = hashMap.get("id");
        }

        // The apiBody argument is not used, and an empty ApiBody is posted as the request body.
        return ((KycInterface)o).post(userId, new ApiBody());
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> hashMap) {
        return null;
    }

    public  interface KycInterface {
        @POST("/v1/kyc/{id}/retract.json")
        Response post(@Path("id") String userId,
                       @Body ApiBody apiBody);
    }

    public class ApiKycRetractFailureEvent extends ApiFailureEvent {

    }

    public class ApiKycRetractSuccessEvent extends ApiSuccessEvent{

    }
}
