package io.elteza.finlyapp.models;

import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;

/**
 * Describes a successful API call: which API, the request that was sent and the parsed data.
 */
public class ApiSuccessEvent {

    private ApiInterface api;
    private Request request;
    private Object data;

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

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
