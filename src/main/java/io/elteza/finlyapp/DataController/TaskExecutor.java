/*
 * Runs one API call off the main thread and reports back through a ResponseListener. executeGet
 * and executePost wrap the caller's listener with logging, executeApi fails at once when there is
 * no network, and BackgroundExecutor builds and runs the Retrofit call in doInBackground, then
 * reports the outcome to the definition in onPostExecute.
 */
package io.elteza.finlyapp.DataController;

import android.os.AsyncTask;
import android.util.Log;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.utils.NetworkCheck;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TaskExecutor {

    /**
     * Application instance, used only for the network check.
     */
    EltezaApplication context = EltezaApplication.getInstance();

    public void executeGet(final APIDefinition apiDefinition, final Request request, final APIDefinition.ResponseListener listener) {
        executeApi(apiDefinition, request, new APIDefinition.ResponseListener() {
            @Override
            public void success(APIDefinition apiDefinition, String result) {
                Log.i("", "POCCheck : " + apiDefinition.getApi().toString() + " Success : " + result);
                listener.success(apiDefinition, result);
            }

            @Override
            public void failure(APIDefinition apiDefinition, String errorMessage) {
                Log.i("", "POCCheck : " + apiDefinition.getApi().toString() + " Failure : " + errorMessage);
                listener.failure(apiDefinition, errorMessage);
            }
        });
    }

    /**
     * Gives the request an empty ApiBody when it has none, so the call always has a body object.
     */
    public void executePost(final APIDefinition apiDefinition, final Request request, final APIDefinition.ResponseListener listener) {
        if (request.getBody() == null) {
            request.setBody(new ApiBody());
        }
        executeApi(apiDefinition, request, new APIDefinition.ResponseListener() {
            @Override
            public void success(APIDefinition apiDefinition, String result) {
                Log.i("", "POCCheck : " + apiDefinition.getApi().toString() + " Success : " + result);
                listener.success(apiDefinition, result);
            }

            @Override
            public void failure(APIDefinition apiDefinition, String errorMessage) {
                Log.i("", "POCCheck : " + apiDefinition.getApi().toString() + " Failure : " + errorMessage);
                listener.failure(apiDefinition, errorMessage);
            }
        });
    }

    private void executeApi(final APIDefinition apiDefinition, final Request request, final APIDefinition.ResponseListener listener) {
        // Without a network the failure is reported synchronously on the caller's thread, before
        // this method returns.
        if (!NetworkCheck.isNetworkAvailable(context)) {
            listener.failure(apiDefinition, "Network unavailable");
            return;
        }
        new BackgroundExecutor().execute(apiDefinition, request, listener);
    }

    /**
     * Fields carry state from doInBackground to onPostExecute; error is set only when execute
     * threw a RetrofitError, and response stays null in that case.
     */
    private class BackgroundExecutor extends AsyncTask<Object, Void, Boolean> {
        APIDefinition apiDefinition;
        Request request;
        APIDefinition.ResponseListener listener;
        Response response;
        RetrofitError error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            apiDefinition = (APIDefinition) params[0];
            request = (Request) params[1];
            listener = (APIDefinition.ResponseListener) params[2];
            // The adapter is built from the definition's header map for the request's own header
            // params.
            RestAdapter restAdapter = apiDefinition.getAdapter(apiDefinition.getHeaderMap(request.getHeaderParams()));
            Object retrofitInterface = apiDefinition.getRetrofitInterface(apiDefinition.getRetrofitInterfaceClass(), restAdapter);
            // The listener is stored on the definition before executing, so the success and
            // failure calls made from onPostExecute have a target.
            apiDefinition.setResponseListener(listener);
            try {
                response = apiDefinition.execute(request.getQueryParams(), request.getBody(), retrofitInterface);
            } catch (RetrofitError e) {
                error = e;
            }
            // Only RetrofitError is caught; the returned flag is always true and onPostExecute
            // does not read it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread: a thrown error wins, a null response with no error becomes
            // a generic failure, and otherwise the response is passed as success.
            if (error != null) {
                apiDefinition.failure(error);
            } else if (response == null) {
                apiDefinition.failure("Error fetching data from server");
            } else {
                apiDefinition.success(response, response);
            }
        }
    }
}
