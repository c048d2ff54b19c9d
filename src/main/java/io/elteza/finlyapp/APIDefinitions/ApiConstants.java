/*
 * Declares a public class that has no fields, methods or nested types.
 */
package io.elteza.finlyapp.APIDefinitions;

public class ApiConstants {
}
