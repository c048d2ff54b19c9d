/*
 * Uploads a new receipt file as a multipart POST with bearer authentication. execute casts the
 * body to ApiReceiptBody and wraps its data in a TypedFile. It then sends three parts through
 * NewReceiptInterface: filename, content type and the file itself. ApiUpdateReceipt extends this
 * class and inherits its authentication, storage choice, event factories, header map and null
 * model class, so changes to those here also affect the update call.
 */
package io.elteza.finlyapp.APIDefinitions.Receipt;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiReceiptBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public class ApiNewReceipt extends APIDefinition {


    public ApiNewReceipt(ApiInterface apiInterface) {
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
    public Class getModelClass() {
        return null;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return NewReceiptInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> params, ApiBody apiBody, Object retrofitInterface) {

        // A body of another ApiBody type throws ClassCastException. A null body passes the cast
        // but throws NullPointerException on the next line when getData is called.
        ApiReceiptBody body = (ApiReceiptBody) apiBody;
        // The part's MIME type is fixed as multipart/form-data whatever the file holds. The actual
        // type is sent separately in the content_type part.
        TypedFile file = new TypedFile("multipart/form-data", body.getData());

        return ((NewReceiptInterface) retrofitInterface).post(body.getFilename(),
                body.getContentType(),
                file);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiNewReceiptSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiNewReceiptFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> paramMap) {
        return null;
    }


    public static interface NewReceiptInterface {
        @Multipart
        @POST("/v0/receipts.json")
        Response post(@Part("filename") String filename,
                      @Part("content_type") String contentType,
                      @Part("receipt") TypedFile file);
    }

    public static class ApiNewReceiptSuccessEvent extends ApiSuccessEvent {

    }

    public static class ApiNewReceiptFailureEvent extends ApiFailureEvent {

    }

}
