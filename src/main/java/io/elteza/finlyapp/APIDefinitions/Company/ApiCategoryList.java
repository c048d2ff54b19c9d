/*
 * Describes a bearer-authenticated GET of /v0/configuration/categories.json whose reply is read as
 * a list of Category, with no local storage. execute ignores both the map and the body and simply
 * calls the Retrofit proxy, so every call sends the same request. Success and failure are reported
 * through this class's own event types.
 */
package io.elteza.finlyapp.APIDefinitions.Company;

import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Category;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import retrofit.http.GET;

public class ApiCategoryList extends APIDefinition {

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

    public ApiCategoryList(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return CategoryListInterface.class;
    }

    @Override
    public Class getModelClass() {
        return Category.class;
    }

    @Override
    public Type getObjectType() {
        // The anonymous TypeToken subclass keeps the List<Category> argument that erasure would
        // otherwise drop, so Gson builds Category elements.
        return new TypeToken<List<Category>>(){}.getType();
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody body, Object service) {
        // service must be a proxy of CategoryListInterface, the class returned by
        // getRetrofitInterfaceClass, or the cast throws ClassCastException.
        return ((CategoryListInterface)service).get();
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiCategoryListSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiCategoryListFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    public interface CategoryListInterface {
        @GET ("/v0/configuration/categories.json")
        Response get();
    }

    public class ApiCategoryListSuccessEvent extends ApiSuccessEvent {}

    public class ApiCategoryListFailureEvent extends ApiFailureEvent {}
}
