/*
 * Describes a bearer-authenticated GET of the Android maps configuration, which takes no
 * parameters and is read into a single MapConfigurationModel. execute ignores its header map and
 * body and calls the no-argument get on the MapConfiguration object. getObject parses the reply
 * itself: it checks that the text is a JSON object, then maps it with Gson using the type from
 * getObjectType. If the check fails, it falls back to the inherited parsing.
 */
package io.elteza.finlyapp.APIDefinitions.Maps;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.MapConfigurationModel;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.http.GET;

public class MapsConfiguration extends APIDefinition {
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
		return MapConfigurationModel.class;
	}

	@Override
	public Type getObjectType() {
		// The token names MapConfigurationModel itself rather than a list, which matches a reply
		// that is one JSON object.
		return new TypeToken<MapConfigurationModel>() {
		}.getType();
	}
	
    // Events
    public class ApiMapSuccessEvent extends ApiSuccessEvent {

    }
    public class ApiMapFailureEvent extends ApiFailureEvent {

    }	
	@Override
	public ApiSuccessEvent createSuccessEventInstance() {
		return new ApiMapSuccessEvent();
	}

	@Override
	public ApiFailureEvent createFailureEventInstance() {
		return new ApiMapFailureEvent();
	}	
	
	//Constructor
	public MapsConfiguration(ApiInterface callback) {
		super(callback);
	} 
	
    // RETROFIT
    // Interface Class
    public interface MapConfiguration {
        
    	@GET("/v2/maps/config/android.json")
    	retrofit.client.Response get();
    }
    
    // Get Interface Class
    @Override
    public Class getRetrofitInterfaceClass() {
        return MapConfiguration.class;
    }

    // Execute
    @Override
    public retrofit.client.Response execute(HashMap<String, String> headers, ApiBody body, Object interfaceObject) {
    	
    	MapConfiguration mapConfiguration = (MapConfiguration) interfaceObject;        
        return mapConfiguration.get();
    }
    
    // Get Header
    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> params) {
        return null;
    }	
    
    @Override
	public Object getObject(String response) {
    	try {
			// Validates that the response is a JSON object before mapping it
			JSONObject obj = new JSONObject(response);
			Gson gson = new Gson();       
			// Gson reads the original string again, using the single-object type from
			// getObjectType.
			return gson.fromJson(response, getObjectType());
		} catch (JSONException e) {
			// A reply that is not a JSON object, such as an array or malformed text, lands here;
			// the trace is printed and control falls through to super.getObject below.
			e.printStackTrace();
		}
    	return super.getObject(response);	
	}	
}
