/*
 * Describes a bearer-authenticated GET of one place's details, with no local storage, whose model
 * class is RecentPlaceModel. Because getObjectType is not overridden here, the inherited object
 * type applies. execute takes id and session_token from the header map. It puts id into the URL
 * path and sends session_token as a query parameter through PlaceDetailsInterface.
 */
package io.elteza.finlyapp.APIDefinitions.Maps;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.RecentPlaceModel;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class PlaceDetails extends APIDefinition {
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
	
    // Events
    public class PlaceDetailsSuccessEvent extends ApiSuccessEvent {

    }
    public class PlaceDetailsFailureEvent extends ApiFailureEvent {

    }
	@Override
	public ApiSuccessEvent createSuccessEventInstance() {
		return new PlaceDetailsSuccessEvent();
	}

	@Override
	public ApiFailureEvent createFailureEventInstance() {
		return new PlaceDetailsFailureEvent();
	}
	
	//Constructor
	public PlaceDetails(ApiInterface callback) {
		super(callback);
	} 
	
    // RETROFIT
    // Interface Class
    public interface PlaceDetailsInterface {
        
    	@GET("/v2/maps/places/{id}/details.json")
    	retrofit.client.Response get( 
    			@Path("id") String id,
    			@Query("session_token") String session_token);

    }
    
    // Get Interface Class
    @Override
    public Class getRetrofitInterfaceClass() {
        return PlaceDetailsInterface.class;
    }

    // Execute
    @Override
    public retrofit.client.Response execute(HashMap<String, String> headers, ApiBody body, Object interfaceObject) {
    	
    	PlaceDetailsInterface place_details = (PlaceDetailsInterface) interfaceObject;
    	String session_token = "",id="";
    	// A null map or missing keys leave both values empty; an empty id turns the path into
    	// "/v2/maps/places//details.json", so callers need to supply id for a usable URL.
    	if(headers!=null){ 
    		session_token = headers.containsKey("session_token") ? headers.get("session_token") : "";
    		id = headers.containsKey("id") ? headers.get("id") : "";
    	}  
        return place_details.get(id, session_token);
    }
    
    // Get Header
    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> params) {
        // Returns null, so no extra headers are added; both values come from the map passed to
        // execute.
        return null;
    }	
    
}
