/*
 * Creates an expense with a bearer-authenticated POST to /v0/expenses.json, sending an
 * ApiExpenseBodyApi as the request body. getModelClass returns null. The reply goes to
 * Parser.parseReport first, and the base class parsing runs only when that returns null. Results
 * are reported through this class's own success and failure events.
 */
package io.elteza.finlyapp.APIDefinitions.Expense;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.utils.Parser;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class ApiNewExpense extends APIDefinition {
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
        // Returns no model type; getObject below still handles the reply.
        return null;
    }

    public ApiNewExpense(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return NewExpenseInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody body, Object service) {
        // The body must be an ApiExpenseBodyApi: any other ApiBody subclass throws
        // ClassCastException before the request is sent. The map is never read.
        ApiExpenseBodyApi b = (ApiExpenseBodyApi) body;
        return ((NewExpenseInterface)service).post(b);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiNewExpenseSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiNewExpenseFailureEvent();
    }

    @Override
    public Object getObject(String jsonBody) {
        // A non-null report from Parser.parseReport is returned as is; null hands the body to
        // APIDefinition's own parsing.
        Object report = Parser.parseReport(jsonBody);
        if (report == null) {
            return super.getObject(jsonBody);
        } else {
            return report;
        }
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    public interface NewExpenseInterface {
        @POST ("/v0/expenses.json")
        Response post(@Body ApiExpenseBodyApi body);
    }

    /**
     * Inner, non-static classes, so each event holds a reference to an ApiNewExpense instance.
     */
    public class ApiNewExpenseSuccessEvent extends ApiSuccessEvent {}
    public class ApiNewExpenseFailureEvent extends ApiFailureEvent {}
}
