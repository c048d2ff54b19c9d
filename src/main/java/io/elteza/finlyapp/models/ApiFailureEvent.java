/*
 * Plain holder grouping an ApiInterface, the Request sent and an error message. All three start
 * null and change only through their setters.
 */
package io.elteza.finlyapp.models;

import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;

public class ApiFailureEvent {

    private ApiInterface api;
    private Request request;
    private String errorMessage;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public ApiInterface getApi() {
        return api;
    }

    public void setApi(ApiInterface api) {
        this.api = api;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
