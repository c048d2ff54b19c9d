/*
 * Builds a bearer-authenticated GET of /v1/transactions.json and reads its reply as a list of
 * CardTransaction. execute copies any view, user_id, card_id and page entries from the map into
 * instance fields, then passes them as query parameters to the Retrofit proxy it is given.
 * createSuccessEventInstance copies the page into the success event. A field is only overwritten
 * when its key is present, so one instance keeps the filters and page of earlier calls.
 */
package io.elteza.finlyapp.APIDefinitions.Card;

import com.google.gson.reflect.TypeToken;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.CardTransaction;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class ApiTransactionIndex extends APIDefinition {
    /**
     * Starts at 1 and is copied onto each success event, so the event reports the page this
     * instance last requested.
     */
    private int page = 1;
    protected String view = "personal";
    protected String userId = null;
    protected String cardId = null;

    @Override
    public Request.Type getType() {
        return Request.Type.GET;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.NONE;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.BEARER;
    }

    @Override
    public Class getModelClass() {
        return CardTransaction.class;
    }

    @Override
    public Type getObjectType() {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson gets
        // List<CardTransaction> rather than a raw List.
        return new TypeToken<List<CardTransaction>>(){}.getType();
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        ApiTransactionsSuccessEvent ate = new ApiTransactionsSuccessEvent();
        ate.page = page;
        return ate;
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiTransactionsFailureEvent();
    }

    public ApiTransactionIndex(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return TransactionsInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> map, ApiBody body, Object service) {
        // A null map leaves all four fields unchanged: after a call with page "3", a later call
        // with no map requests page 3 again.
        if (map != null) {
            if (map.containsKey("view")) {
                view = map.get("view");
            }
            if (map.containsKey("user_id")) {
                userId = map.get("user_id");
            }
            if (map.containsKey("card_id")) {
                cardId = map.get("card_id");
            }
            if (map.containsKey("page")) {
                // Integer.parseInt throws NumberFormatException for a value such as "two" or "",
                // before any request is sent.
                page = Integer.parseInt(map.get("page"));
            }

        }
        // service must be a proxy built from TransactionsInterface, or the cast throws
        // ClassCastException.
        return ((TransactionsInterface)service).get(page, userId, cardId, view);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> map) {
        return null;
    }

    public class ApiTransactionsSuccessEvent extends ApiSuccessEvent {
        public int page;
    }

    public class ApiTransactionsFailureEvent extends ApiFailureEvent {}

    public interface TransactionsInterface {
        @GET ("/v1/transactions.json")
        Response get(@Query("page") int page, @Query("user_id") String userId, @Query("card_id") String cardId, @Query("view") String view);
    }
}
