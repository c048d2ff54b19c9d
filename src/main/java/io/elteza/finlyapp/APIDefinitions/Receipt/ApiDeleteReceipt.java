/*
 * Describes a DELETE, sent with bearer authentication, that removes one receipt addressed by id in
 * the URL path. execute reads the id from params and calls the proxy of DeleteReceiptInterface. No
 * request body is sent, so apiBody is ignored. The getters declare no storage preference and
 * return null for both the model class and the header map.
 */
package io.elteza.finlyapp.APIDefinitions.Receipt;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Path;

public class ApiDeleteReceipt extends APIDefinition {


    public ApiDeleteReceipt(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.DELETE;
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
        return null;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return DeleteReceiptInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> params, ApiBody apiBody, Object retrofitInterface) {
        // params must be non-null, otherwise this throws NullPointerException. A map without an id
        // key puts null into the {id} segment. For id 42 the request goes to /v0/receipts/42.json.
        return ((DeleteReceiptInterface) retrofitInterface).delete(params.get("id"));
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiDeleteReceiptSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiDeleteReceiptFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> paramMap) {
        return null;
    }


    public static interface DeleteReceiptInterface {
        @DELETE("/v0/receipts/{id}.json")
        Response delete(@Path("id") String id);
    }

    /**
     * These two event classes are inner, not static, so each instance holds a reference to the
     * ApiDeleteReceipt that created it and must be built from an instance method such as the
     * factories above.
     */
    public class ApiDeleteReceiptSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiDeleteReceiptFailureEvent extends ApiFailureEvent {

    }

}
