/*
 * Replaces the file of an existing receipt with a multipart PATCH and reuses everything else from
 * ApiNewReceipt. It swaps in PATCH, UpdateReceiptInterface and an execute that adds the receipt id
 * as a path segment. Listeners receive the inherited ApiNewReceipt event types, the same as for a
 * new upload. Response parsing tries Parser.parseReport before the inherited parser.
 */
package io.elteza.finlyapp.APIDefinitions.Receipt;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiReceiptBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.utils.Parser;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public class ApiUpdateReceipt extends ApiNewReceipt {

    public ApiUpdateReceipt(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return UpdateReceiptInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> params, ApiBody apiBody, Object retrofitInterface) {

        UpdateReceiptInterface updateReceiptInterface = (UpdateReceiptInterface) retrofitInterface;
        // The id comes from the body, not from params, which this method ignores. For id 7 the
        // request goes to /v0/receipts/7.json.
        ApiReceiptBody body = (ApiReceiptBody) apiBody;
        TypedFile file = new TypedFile("multipart/form-data", body.getData());

        return updateReceiptInterface.patch(body.getId(),
                body.getFilename(),
                body.getContentType(),
                file);
    }

    @Override
    public Object getObject(String response) {

        // Parser.parseReport gets the first try at the response. The inherited parsing runs only
        // when it returns null.
        Object object = Parser.parseReport(response);

        if (object == null) {
            object = super.getObject(response);
        }

        return object;
    }

    public static interface UpdateReceiptInterface {
        @Multipart
        @PATCH("/v0/receipts/{id}.json")
        Response patch(@Path("id") String id,
                       @Part("filename") String filename,
                       @Part("content_type") String contentType,
                       @Part("receipt") TypedFile file);
    }

}
