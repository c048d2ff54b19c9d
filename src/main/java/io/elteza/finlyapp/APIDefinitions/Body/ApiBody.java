package io.elteza.finlyapp.APIDefinitions.Body;

/***
 * Body of a request. It is passed to APIDefinition.execute and serialized into JSON
 * to be sent with the request.
 */
public class ApiBody {

    /**
     * A bare instance carries no fields; ApiUnregisterGcm posts one as is.
     */
    public ApiBody() {
    }

}
