/*
 * Fetches the summary for one user by id as a bearer-authenticated GET on
 * /v1/users/{id}/summary.json, declaring UserSummary as the model, with a view query that defaults
 * to "personal". execute copies view and user_id from the data map into fields and passes them to
 * the nested Retrofit interface. Because both are fields, view keeps its last supplied value
 * across calls.
 */
package io.elteza.finlyapp.APIDefinitions.User;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.UserSummary;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiUserSummary extends APIDefinition {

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

    /**
     * The reply is declared as UserSummary, not User, although the path sits under a single user.
     */
    @Override
    public Class getModelClass() {
        return UserSummary.class;
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiUserSummarySuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiUserSummaryFailureEvent();
    }

    public ApiUserSummary(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return UsersInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> data, ApiBody body, Object interfaceInstance) {
        if(data != null) {
            if(data.containsKey("view"))
                this.view = data.get("view");
            // Runs for any non-null map, so a map lacking "user_id" sets userId to null rather
            // than keeping an earlier id; a null map leaves both fields unchanged.
            this.userId = data.get("user_id");
        }

        return ((UsersInterface)interfaceInstance).get(this.userId, this.view);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> data) {
        return null;
    }

    /**
     * userId fills the {id} segment before /summary.json and view is sent as the view query
     * parameter.
     */
    public interface UsersInterface {
        @GET("/v1/users/{id}/summary.json")
        Response get(@Path("id") String userId, @Query("view")String view);
    }

    /**
     * Both event classes are empty; only their type marks results of this summary request.
     */
    public class ApiUserSummarySuccessEvent extends ApiSuccessEvent {
    }

    public class ApiUserSummaryFailureEvent extends ApiFailureEvent {}
}
