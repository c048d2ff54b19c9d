/*
 * Fetches one page of receipts with bearer authentication and parses it as a List of Receipt. The
 * page field is state shared between methods. execute sets it from params before the request, and
 * createSuccessEventInstance copies it into the success event so listeners learn which page
 * arrived. That copy only matches the request if execute ran first for the same call.
 * getObjectType gives the full generic list type, while getModelClass names the element class.
 */
package io.elteza.finlyapp.APIDefinitions.Receipt;

import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Receipt;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class ApiReceiptList extends APIDefinition {

    /**
     * Starts at 1 and keeps the last requested page. A call with null params reuses it rather than
     * resetting to 1.
     */
    private int page = 1;

    public ApiReceiptList(ApiInterface apiInterface) {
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
        return Receipt.class;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ReceiptListInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> params, ApiBody apiBody, Object retrofitInterface) {

        // Non-null params must hold a decimal page value. A missing key means
        // Integer.parseInt(null), which throws NumberFormatException, as does text such as "two".
        // For page "3" the request becomes /v0/receipts.json?page=3.
        if (params != null) {
            page = Integer.parseInt(params.get("page"));

        }

        return ((ReceiptListInterface) retrofitInterface).get(page);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        ApiReceiptListSuccessEvent event = new ApiReceiptListSuccessEvent();
        event.page = page;
        return event;
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiReceiptListFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> paramMap) {
        return null;
    }

    @Override
    public Type getObjectType() {
        // The anonymous TypeToken subclass keeps the generic argument List<Receipt>, which a plain
        // class literal would lose to erasure.
        return new TypeToken<List<Receipt>>() {
        }.getType();
    }

    public static interface ReceiptListInterface {
        @GET("/v0/receipts.json")
        Response get(@Query("page") int page);
    }

    /**
     * This is an inner, not static, class, so it is created through this definition instance. Its
     * page is set only by createSuccessEventInstance.
     */
    public class ApiReceiptListSuccessEvent extends ApiSuccessEvent {

        public int page;

    }

    public class ApiReceiptListFailureEvent extends ApiFailureEvent {

    }

}
