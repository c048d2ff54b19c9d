/*
 * Posts a comment on one money request, sending the caller's ApiBody to the request's comment path
 * with an optional view query. Otherwise it behaves as the GET-by-id definition, events included.
 */
package io.elteza.finlyapp.APIDefinitions.MoneyRequest;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class ApiNewMoneyRequestComment extends ApiMoneyRequestShow {
    public ApiNewMoneyRequestComment(ApiInterface apiInterface) { super(apiInterface); }

    @Override
    public Request.Type getType() {
        return Request.Type.POST;
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return NewCommentInterface.class;
    }

    public interface NewCommentInterface {
        @POST("/v1/money_requests/{id}/comment.json")
        Response post(@Path("id") String id, @Query("view") String view, @Body ApiBody body);
    }

    @Override
    public Response execute(HashMap<String, String> data, ApiBody body, Object retrofitInterface) {
        // Unlike the sibling definitions, this reads data without a null check, so a null map
        // throws NullPointerException. Missing keys give null.
        return ((NewCommentInterface)retrofitInterface).post(data.get("id"), data.get("view"), body);
    }
}
