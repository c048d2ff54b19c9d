/*
 * Describes a bearer-authenticated GET of the recent places list, with no local storage, whose
 * JSON reply is read as a list of RecentPlaceModel entries. The request takes no parameters:
 * execute ignores its header map and body and calls the no-argument get on RecentPlaceInterface.
 * The success event adds a page field for receivers to use.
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

public class RecentPlaces extends APIDefinition {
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
		// Captures List<RecentPlaceModel> so a JSON array reply maps to a typed list rather than
		// to the single model class from getModelClass.
		return new TypeToken<List<RecentPlaceModel>>() {
		}.getType();
	}
	
    // Events
    public class ApiRecentPlaceSuccessEvent extends ApiSuccessEvent {
    	/**
    	 * Nothing in this class assigns the page number, so it stays 0 unless a caller sets it.
    	 */
    	public int page;
    }
    public class ApiRecentPlaceFailureEvent extends ApiFailureEvent {

    }
	@Override
	public ApiSuccessEvent createSuccessEventInstance() {
		return new ApiRecentPlaceSuccessEvent();
	}

	@Override
	public ApiFailureEvent createFailureEventInstance() {
		return new ApiRecentPlaceFailureEvent();
	}	
	
	//Constructor
	public RecentPlaces(ApiInterface callback) {
		super(callback);
	} 
	
    // RETROFIT
    // Interface Class
    public interface RecentPlaceInterface {
        
    	@GET("/v2/maps/places/recent.json")
    	retrofit.client.Response get ();

    }
    
    // Get Interface Class
    @Override
    public Class getRetrofitInterfaceClass() {
        return RecentPlaceInterface.class;
    }

    // Execute
    @Override
    public retrofit.client.Response execute(HashMap<String, String> headers, ApiBody body, Object interfaceObject) {
    	
    	// The cast needs an object built from RecentPlaceInterface, the class that
    	// getRetrofitInterfaceClass returns; any other object throws ClassCastException.
    	RecentPlaceInterface recentPlaceInterface = (RecentPlaceInterface) interfaceObject;
        return recentPlaceInterface.get();
    }
    
    // Get Header
    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> params) {
        return null;
    }	
    
}
