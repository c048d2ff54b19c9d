/*
 * Describes a bearer-authenticated GET to the maps auto-complete endpoint, with no local storage,
 * whose JSON reply is read as a list of RecentPlaceModel entries. execute reads the id and
 * session_token values from the map passed as headers and sends them as query parameters through
 * AutoCompleteInterface. getRetrofitInterfaceClass names that interface, so the object later
 * handed to execute can be cast to it. The two event factories supply the success and failure
 * event types for this call.
 */
package io.elteza.finlyapp.APIDefinitions.Maps;

import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.RecentPlaceModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class AutoCompleteApi extends APIDefinition {
	// Request Type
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
	 
	// Objects
	@Override
	public Class getModelClass() {
		return RecentPlaceModel.class;
	}

	@Override
	public Type getObjectType() {
		// An anonymous TypeToken subclass keeps the List<RecentPlaceModel> type argument at
		// runtime, which a plain Class value such as the one from getModelClass cannot carry.
		return new TypeToken<List<RecentPlaceModel>>() {
		}.getType();
	}
	
    // Events
    public class AutoCompleteSuccessEvent extends ApiSuccessEvent {

    }
    public class AutoCompleteFailureEvent extends ApiFailureEvent {

    }
	@Override
	public ApiSuccessEvent createSuccessEventInstance() {
		return new AutoCompleteSuccessEvent();
	}

	@Override
	public ApiFailureEvent createFailureEventInstance() {
		return new AutoCompleteFailureEvent();
	}	
	
	//Constructor
	public AutoCompleteApi(ApiInterface callback) {
		super(callback);
	} 
	
    // RETROFIT
    // Interface Class
    public interface AutoCompleteInterface {
        
    	@GET("/v2/maps/auto_complete.json")
    	retrofit.client.Response get( 
    			@Query("id") String id,
    			@Query("session_token") String session_token
    		);
    }
    
    // Get Interface Class
    @Override
    public Class getRetrofitInterfaceClass() {
        return AutoCompleteInterface.class;
    }

    // Execute
    @Override
    public retrofit.client.Response execute(HashMap<String, String> headers, ApiBody body, Object interfaceObject) {
    	
    	AutoCompleteInterface autoCompleteInterface = (AutoCompleteInterface) interfaceObject;
    	// Each value starts empty, so a null map or a missing key still yields a request; for
    	// example, a map holding only id "abc" calls get("abc", "") and sends an empty
    	// session_token.
    	String id="", session_token="";
    	if(headers!=null){ 
    		id = headers.containsKey("id") ? headers.get("id") : "";
    		session_token = headers.containsKey("session_token") ? headers.get("session_token") : "";
    	}    	
        return autoCompleteInterface.get(id, session_token);
    }
    
    // Get Header
    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> params) {
        // No extra headers are supplied here; id and session_token travel as query parameters
        // instead.
        return null;
    }	
    
}
