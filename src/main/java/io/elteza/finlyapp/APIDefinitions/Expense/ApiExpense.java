/*
 * Lists expenses page by page with a bearer-authenticated GET of /v0/expenses.json, sending page,
 * view and filter_user_id as query parameters. Before the call, execute copies any of those keys
 * found in the map into instance fields, so the values persist across calls on the same instance.
 * createSuccessEventInstance stamps the current page onto the success event. A reply whose body is
 * a JSON object is read as one ExpenseListResult; any other body goes to the base class parsing.
 */
package io.elteza.finlyapp.APIDefinitions.Expense;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.ExpenseListResult;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class ApiExpense extends APIDefinition {
    /**
     * Page 1 and view "personal" apply until a map supplies other values; filterUserId stays null
     * until it is set.
     */
    private int page = 1;
    protected String view = "personal";
    protected String filterUserId = null;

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
        return ExpenseListResult.class;
    }

    @Override
    public Type getObjectType() {
        return new TypeToken<ExpenseListResult>(){}.getType();
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        ApiExpenseSuccessEvent aes = new ApiExpenseSuccessEvent();
        aes.page = page;
        return aes;
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiExpenseFailureEvent();
    }

    public ApiExpense(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return ExpenseInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody body, Object service) {
        if (map != null) {
            if (map.containsKey("page")) {
                // A non-numeric page string makes Integer.parseInt throw NumberFormatException
                // before the request is made.
                page = Integer.parseInt(map.get("page"));
            }
            if (map.containsKey("view")) {
                this.view = map.get("view");
            }
            if (map.containsKey("filter_user_id")) {
                this.filterUserId = map.get("filter_user_id");
            }
        }
        // The cast requires service to be a proxy of ExpenseInterface, the class returned by
        // getRetrofitInterfaceClass.
        return ((ExpenseInterface)service).get(page, view, filterUserId);
    }

    @Override
    public Object getObject(String jsonBody) {
        try {
            // Only parse with Gson if the body is a JSON object
            new JSONObject(jsonBody);
            return new Gson().fromJson(jsonBody, getObjectType());
        } catch (JSONException e) {
            // A body that is not a JSON object, such as a top-level array, ends up here: the stack
            // trace is printed and the base class parsing takes over.
            e.printStackTrace();
            return super.getObject(jsonBody);
        }
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    public class ApiExpenseSuccessEvent extends ApiSuccessEvent {
        public int page;
    }

    public class ApiExpenseFailureEvent extends ApiFailureEvent {}

    public interface ExpenseInterface {
        @GET ("/v0/expenses.json")
        Response get(@Query("page") int page, @Query("view") String view, @Query("filter_user_id") String filterUserId);
    }
}
