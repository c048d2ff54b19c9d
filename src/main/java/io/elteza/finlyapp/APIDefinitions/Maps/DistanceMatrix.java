/*
 * Describes a bearer-authenticated POST to the distance-matrix endpoint, with no local storage,
 * that sends a DistanceMatrixApiBody as the request body. execute casts the generic interface
 * object and body to DistanceMatrixInterface and DistanceMatrixApiBody. Callers must therefore
 * pass that body subtype and an object built from the interface class named by
 * getRetrofitInterfaceClass. The reply becomes an object by trying Parser.parseReport first and
 * the inherited parsing second.
 */
package io.elteza.finlyapp.APIDefinitions.Maps;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.APIDefinitions.Body.DistanceMatrixApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.DistanceMatrixModel;
import io.elteza.finlyapp.utils.Parser;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

//  extending {@link io.elteza.finlyapp.APIDefinitions.APIDefinition
//  base API definition class to inherit the required methods.} */

public class DistanceMatrix extends APIDefinition {

    // Constructor
    public DistanceMatrix(ApiInterface interfaceObject) {
        super(interfaceObject);
    }

    // TYPE : [POST]
    @Override
    public Request.Type getType() {
        return Request.Type.POST;
    }

    // STORAGE PREFERENCE
    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.NONE;
    }

    // AUTHENTICATION TYPE
    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.BEARER;
    }

    // RETROFIT
    // Get Interface Class
    @Override
    public Class getRetrofitInterfaceClass() {
        return DistanceMatrixInterface.class;
    }

    // Get Model Class
    @Override
    public Class getModelClass() {
        return DistanceMatrixModel.class;
    }

    // Execute
    @Override
    public Response execute(HashMap<String, String> params, ApiBody body, Object interfaceObject) {
        DistanceMatrixInterface distanceMatrixInterface = (DistanceMatrixInterface) interfaceObject;
        // Any other ApiBody subtype fails here with a ClassCastException, and the params map is
        // not consulted at all.
        DistanceMatrixApiBody distanceMatrixBody = (DistanceMatrixApiBody) body;
        return distanceMatrixInterface.post(distanceMatrixBody);
    }    
	/**
	 * This is an inner, non-static class, so each event instance keeps a reference to the
	 * DistanceMatrix that created it in createSuccessEventInstance.
	 */
	public class DistanceMatrixSuccessEvent extends ApiSuccessEvent {

    }
    public class DistanceMatrixFailureEvent extends ApiFailureEvent {

    }
    
	@Override
	public ApiSuccessEvent createSuccessEventInstance() {
		return new DistanceMatrixSuccessEvent();
	}

	@Override
	public ApiFailureEvent createFailureEventInstance() {
		return new DistanceMatrixFailureEvent();
	}
	
	@Override
	public Object getObject(String response) {
		// A null result from parseReport is the only trigger for the fallback: the inherited
		// getObject runs just when the report parser returns null, and a non-null result is
		// returned as is.
		Object theObject = Parser.parseReport(response);
		if (theObject == null) {
			theObject = super.getObject(response);
		}		
		return theObject; 
	}
    

    // Interface Class
    public interface DistanceMatrixInterface {

        @POST("/v2/maps/distance_matrix.json")
        Response post(@Body DistanceMatrixApiBody body);

    }

	

	// Get Header 
    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        // Returns null, so this definition adds no headers; everything the call needs travels in
        // the body.
        return null;
    }



}
