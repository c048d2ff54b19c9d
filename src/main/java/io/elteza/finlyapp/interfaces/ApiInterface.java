/*
 * Lets an implementing type hand over its APIDefinition on request.
 */
package io.elteza.finlyapp.interfaces;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;

public interface ApiInterface {
    APIDefinition getApiDefinition();
}
