/*
 * Fetches one page of money requests through a GET with page, user-filter and view query
 * parameters, and describes the reply as a list of MoneyRequest for parsing. The parameters live
 * in instance fields. execute overwrites each field only when its key is present, so values from
 * an earlier call on the same object carry over. createSuccessEventInstance copies the current
 * page into the event so listeners know which page a result belongs to. Results are not stored and
 * no extra headers are added.
 */
package io.elteza.finlyapp.APIDefinitions.MoneyRequest;

import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.MoneyRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class ApiMoneyRequestIndex extends APIDefinition {
    ////////////////////////////////////////////////////////////////////////////////
    // Vars

    protected int page = 1;

    /**
     * Null until a filter_user_id key is given. Once set, it stays for later calls that omit the
     * key.
     */
    protected String filter_user_id = null;

    /**
     * The view sent when the data map names none.
     */
    protected String view = "personal";

    ////////////////////////////////////////////////////////////////////////////////
    // Events

    public class ApiMoneyRequestIndexSuccessEvent extends ApiSuccessEvent {
        public int page;
    }

    /**
     * Like the success event, this is an inner, non-static class, so it can only be created
     * through an ApiMoneyRequestIndex instance.
     */
    public class ApiMoneyRequestIndexFailureEvent extends ApiFailureEvent {
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Overwrites

    @Override
    public Request.Type getType() {
        return Request.Type.GET;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.NONE;
    }

    @Override
    public APIDefinition.AuthenticationType getAuthenticationType() {
        return APIDefinition.AuthenticationType.BEARER;
    }

    @Override
    public Class getModelClass() {
        return MoneyRequest.class;
    }

    @Override
    public Type getObjectType() {
        // The anonymous TypeToken subclass keeps the generic List<MoneyRequest> type that a plain
        // class literal would lose.
        return new TypeToken<List<MoneyRequest>>(){}.getType();
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        // Reports the page field as it stands now: 1 before any execute, or for example 3 after
        // execute ran with page "3".
        ApiMoneyRequestIndexSuccessEvent event = new ApiMoneyRequestIndexSuccessEvent();
        event.page = page;
        return event;
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiMoneyRequestIndexFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> data) {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Methods

    public interface MoneyRequestInterface {
        @GET("/v1/money_requests.json")
        Response get(
                @Query("page") int page,
                @Query("filter_user_id") String user_id,
                @Query("view") String view);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Abstract impl

    @Override
    public Class getRetrofitInterfaceClass() {
        return MoneyRequestInterface.class;
    }

    public ApiMoneyRequestIndex(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Response execute(HashMap<String, String> data, ApiBody apiBody, Object retrofitInterface) {
        // Check for page
        if(data != null) {
            if (data.containsKey("page")) {
                // Integer.parseInt throws NumberFormatException for a non-numeric or null value,
                // so the page must be a decimal string such as "2".
                page = Integer.parseInt(data.get("page"));
            }
            if (data.containsKey("view")) {
                view = data.get("view");
            }
            if (data.containsKey("filter_user_id")) {
                filter_user_id = data.get("filter_user_id");
            }
        }
        return ((MoneyRequestInterface)retrofitInterface).get(page, filter_user_id, view);
    }
}
