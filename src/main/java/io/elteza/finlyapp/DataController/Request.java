/*
 * Carries one API call through the dispatcher: the target API, optional body, headers and query
 * parameters, display flags, free-form tags and the local buses that want the result.
 * DataController assigns the id, and two requests with the same id compare equal.
 */
package io.elteza.finlyapp.DataController;

import com.squareup.otto.Bus;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.interfaces.ApiInterface;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class Request implements Serializable {

    /**
     * Weak references so a waiting screen's bus can be collected; null until the first bus is
     * added, which the dispatcher treats as no local listeners.
     */
    private ArrayList<WeakReference<Bus>> responseBuses;
    /**
     * Zero until DataController stores the generated id.
     */
    private int id;
    private ApiInterface api;
    private ApiBody body;
    private HashMap<String, String> headerParams = null;
    private HashMap<String, String> queryParams = null;
    /**
     * Defaults: no loading indicator, errors shown on failure, a response expected, no full-screen
     * loading.
     */
    private boolean showLoading = false;
    private boolean showErrorOnLoadingFail = true;
    private boolean requiresResponse = true;
    private boolean showFullScreenLoading = false;
    private int resultId;
    /**
     * Created on the first non-null addTag; getTag returns null for a missing key or when no tag
     * was ever added.
     */
    private HashMap<String, Object> tag;

    public Request(ApiInterface api) {
        this.api = api;
    }

    public Object getTag(String tagName) {
        return tag == null ? null : tag.get(tagName);
    }

    /**
     * Null values are ignored, so they neither create the map nor replace an existing entry.
     */
    public void addTag(String key, Object value) {
        if (value == null) {
            return;
        }
        if (tag == null) {
            tag = new HashMap<String, Object>();
        }
        tag.put(key, value);
    }

    public boolean isRequiresResponse() {
        return requiresResponse;
    }

    public void setRequiresResponse(boolean requiresResponse) {
        this.requiresResponse = requiresResponse;
    }

    public ArrayList<WeakReference<Bus>> getResponseBuses() {
        return responseBuses;
    }

    public void addResponseBuses(Bus bus) {
        if (responseBuses == null) {
            responseBuses = new ArrayList<WeakReference<Bus>>();
        }
        WeakReference<Bus> weakReference = new WeakReference<Bus>(bus);
        responseBuses.add(weakReference);
    }

    /**
     * Appends the given references rather than copies of the buses, so a merged request delivers
     * to every caller's bus; DataController uses this when it merges duplicate GETs.
     */
    public void addResponseBuses(ArrayList<WeakReference<Bus>> responseBuses) {
        if (this.responseBuses == null) {
            this.responseBuses = new ArrayList<WeakReference<Bus>>();
        }
        this.responseBuses.addAll(responseBuses);
    }

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public boolean showErrorOnLoadingFail() {
        return showErrorOnLoadingFail;
    }

    public void setShowErrorOnLoadingFail(boolean showErrorOnLoadingFail) {
        this.showErrorOnLoadingFail = showErrorOnLoadingFail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean showLoading() {
        return showLoading;
    }

    public void setLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    public ApiBody getBody() {
        return body;
    }

    public void setBody(ApiBody body) {
        this.body = body;
    }

    public HashMap<String, String> getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(HashMap<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public ApiInterface getApi() {
        return api;
    }

    public void setApi(ApiInterface api) {
        this.api = api;
    }

    public boolean isShowFullScreenLoading() {
        return showFullScreenLoading;
    }

    public void setShowFullScreenLoading(boolean showFullScreenLoading) {
        this.showFullScreenLoading = showFullScreenLoading;
    }

    /**
     * Matches by id alone, so two distinct requests given the same shared id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o != null && (o instanceof Request) && this.getId() == ((Request) o).getId()) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "{Request : " + this.getId() + " , API : " + this.getApi() + "}";
    }

    /**
     * DataController sends GET through its own path and POST, PUT and PATCH through one shared
     * path.
     */
    public static enum Type {
        GET, POST, PUT, DELETE, PATCH
    }
}
