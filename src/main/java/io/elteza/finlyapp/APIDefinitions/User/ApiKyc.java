/*
 * Fetches the KYC record for one user with an authenticated GET to /v1/kyc/{id}.json, with Kyc as
 * the model class and no storage preference. execute copies the id from the parameter map into the
 * userId field and calls the Retrofit proxy passed as o, which must implement the nested
 * KycInterface.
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
import retrofit.http.GET;
import retrofit.http.Path;

public class ApiKyc extends APIDefinition{
    protected String view = "personal";
    protected String userId = null;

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
        return Kyc.class;
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiKycSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiKycFailureEvent();
    }

    public ApiKyc(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return KycInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> hashMap, ApiBody apiBody, Object o) {
        if(hashMap != null) {
            // This runs whenever the map is non-null, so a map without "id" resets userId to null,
            // while a null map keeps the id from the previous call on this instance.
            userId = hashMap.get("id");
        }

        return ((KycInterface)o).get(userId);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> hashMap) {
        return null;
    }

    public  interface KycInterface {
        @GET("/v1/kyc/{id}.json")
        Response get(@Path("id") String userId);
    }

    /**
     * The event classes are inner, not static, so creating one needs an enclosing ApiKyc, which
     * createFailureEventInstance supplies implicitly.
     */
    public class ApiKycFailureEvent extends ApiFailureEvent {

    }

    public class ApiKycSuccessEvent extends ApiSuccessEvent{

    }
}
