/*
 * Fetches one user by id as a bearer-authenticated GET on /v1/users/{id}.json, with a view query
 * that defaults to "personal", and declares User as the model class. execute copies both values
 * from the data map into fields and passes them to the nested Retrofit interface. As a result,
 * view keeps its last supplied value across calls until a later map provides a new one.
 */
package io.elteza.finlyapp.APIDefinitions.User;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.User;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiUserShow extends APIDefinition {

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
    public Class getModelClass() {
        return User.class;
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiUserShowSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiUserShowFailureEvent();
    }

    public ApiUserShow(ApiInterface ai) {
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
            // Runs for any non-null map, so a map without "user_id" resets userId to null instead
            // of keeping an earlier id; with a null map both fields keep their earlier values.
            this.userId = data.get("user_id");
        }

        return ((UsersInterface)interfaceInstance).get(this.userId, this.view);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> data) {
        return null;
    }

    /**
     * userId fills the {id} path segment and view becomes the view query parameter.
     */
    public interface UsersInterface {
        @GET("/v1/users/{id}.json")
        Response get(@Path("id") String userId, @Query("view")String view);
    }

    /**
     * Neither event class adds fields; their types alone mark results of this request.
     */
    public class ApiUserShowSuccessEvent extends ApiSuccessEvent {}

    public class ApiUserShowFailureEvent extends ApiFailureEvent {}
}
