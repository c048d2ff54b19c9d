/*
 * Updates an expense with a bearer-authenticated PATCH to /v0/expenses/{id}.json and forwards the
 * caller's ApiBody unchanged. Its model, storage, authentication and events come from
 * ApiExpenseDetail. It changes only the HTTP method, the Retrofit interface and the reply parsing,
 * which tries Parser.parseReport before the inherited parsing.
 */
package io.elteza.finlyapp.APIDefinitions.Expense;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.utils.Parser;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.PATCH;
import retrofit.http.Path;

public class ApiUpdateExpense extends ApiExpenseDetail {
    @Override
    public Request.Type getType() {
        return Request.Type.PATCH;
    }

    public ApiUpdateExpense(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return UpdateExpenseInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody body, Object service) {
        // Unlike ApiNewExpense, the body is not cast, so any ApiBody subclass is accepted; the map
        // must be non-null and supply id.
        return ((UpdateExpenseInterface)service).patch(map.get("id"), body);
    }

    @Override
    public Object getObject(String jsonBody) {
        Object report = Parser.parseReport(jsonBody);
        if (report == null) {
            return super.getObject(jsonBody);
        } else {
            return report;
        }
    }

    public interface UpdateExpenseInterface {
        @PATCH ("/v0/expenses/{id}.json")
        Response patch(@Path("id") String id, @Body ApiBody body);
    }
}
