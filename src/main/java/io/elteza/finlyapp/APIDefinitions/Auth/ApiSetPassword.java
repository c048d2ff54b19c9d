/*
 * Sends the given ApiBody as a PATCH to /users/password.json, resolved against its own base URL
 * rather than the shared one. Validation, extraction and event delivery come from the base class,
 * and nothing is stored.
 */
package io.elteza.finlyapp.APIDefinitions.Auth;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.utils.Constants;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.PATCH;

public class ApiSetPassword extends APIDefinition {

    public ApiSetPassword(ApiInterface apiInterface) {
        super(apiInterface);
    }

    @Override
    public Request.Type getType() {
        // PATCH is not GET, so the inherited storeInPrefs saves nothing on success.
        return Request.Type.PATCH;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.GENERAL;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        // BASIC leaves the token null in the base adapter, so no Authorization header is added.
        return AuthenticationType.BASIC;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return SetPasswordInterface.class;
    }

    public interface SetPasswordInterface {
        /**
         * The method is named post, but this annotation makes Retrofit send a PATCH; the full URL
         * is the getEndpoint value followed by this path.
         */
        @PATCH("/users/password.json")
        Response post(@Body ApiBody apiBody);
    }

    @Override
    public Class getModelClass() {
        // A null model class makes getObject return the response string as is.
        return null;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody apiBody, Object retrofitInterface) {
        return ((SetPasswordInterface) retrofitInterface).post(apiBody);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiSetPasswordSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiSetPasswordFailureEvent();
    }

    /**
     * The path resolves under BASE_URL_WITHOUT_EXT plus "api" instead of Constants.BASE_URL,
     * which all the other definitions use.
     */
    @Override
    public String getEndpoint() {
        return Constants.BASE_URL_WITHOUT_EXT + "api";
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    public class ApiSetPasswordSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiSetPasswordFailureEvent extends ApiFailureEvent {

    }
}
