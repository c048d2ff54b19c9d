/*
 * Fetches one page of users as a bearer-authenticated GET on /v1/users.json, with optional page,
 * view and search values taken from the data map and a fixed filter_state. The reply is declared
 * as a list of User. The success event carries the page number that execute last stored. The
 * fields persist between calls, so a value set by one execute stays in force for the next call
 * whose map omits that key.
 */
package io.elteza.finlyapp.APIDefinitions.User;

import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.User;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class ApiUserIndex extends APIDefinition {

    protected int page = 1;
    protected String view = "personal";
    protected String search = null;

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
        return User.class;
    }

    /**
     * Gson's anonymous TypeToken subclass keeps the List<User> element type that erasure would
     * otherwise drop, so the reply is described as an array of users rather than one User.
     */
    @Override
    public Type getObjectType() {
        return new TypeToken<List<User>>(){}.getType();
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        ApiUserIndexSuccessEvent successEvent = new ApiUserIndexSuccessEvent();
        // Copies the page field as it stands now: 1 before any execute, or 3 after an execute
        // whose map held "page" → "3".
        successEvent.page = this.page;
        return successEvent;
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiUserIndexFailureEvent();
    }

    public ApiUserIndex(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return UsersInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> data, ApiBody body, Object interfaceInstance) {
        if(data != null) {
            // Integer.parseInt throws NumberFormatException for a non-numeric value such as "two",
            // before any request is made.
            if(data.containsKey("page"))
                this.page = Integer.parseInt(data.get("page"));
            if(data.containsKey("view"))
                this.view = data.get("view");
            if(data.containsKey("search"))
                this.search = data.get("search");
        }

        // The third argument pins filter_state to "1" on every call; search stays null unless some
        // map has supplied it.
        return ((UsersInterface)interfaceInstance).get(this.page, this.view, "1", this.search);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> data) {
        return null;
    }

    public interface UsersInterface {
        @GET("/v1/users.json")
        Response get(@Query("page")int pageNumber, @Query("view")String view, @Query("filter_state")String filterState, @Query("filter_search")String filterSearch);
    }

    public class ApiUserIndexSuccessEvent extends ApiSuccessEvent {
        public int page;
    }

    public class ApiUserIndexFailureEvent extends ApiFailureEvent {}
}
