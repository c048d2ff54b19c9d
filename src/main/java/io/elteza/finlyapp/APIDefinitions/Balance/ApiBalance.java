/*
 * Fetches balances with a bearer-authenticated GET to /v1/balances.json, parsed into Balances as
 * getModelClass names. Callers pass filters in the params map under the public key constants, plus
 * the literal "view". execute copies each filter into the matching query parameter of
 * BalanceInterface.get. Nothing is stored, and success and failure use this class's own event
 * types.
 */
package io.elteza.finlyapp.APIDefinitions.Balance;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Balances;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class ApiBalance extends APIDefinition {

    /**
     * Keys the caller uses in the params map given to execute. Each is read there and sent as the
     * snake_case query parameter of the same meaning, e.g. TARGET_USER_ID as target_user_id.
     */
    public static final String TARGET_USER_ID = "targetUserId";
    public static final String VIRTUAL_ACCOUNT = "virtualAccount";
    public static final String CURRENT_USER_WALLET = "currentUserWallet";
    public static final String CURRENT_USER_CARD = "currentUserCard";
    public static final String CURRENT_USER_CARD_ELIGIBILITY = "currentUserCardEligibility";
    public static final String TARGET_USER_WALLET = "targetUserWallet";
    public static final String TARGET_USER_CARD = "targetUserCard";
    public static final String TARGET_USER_CARD_ELIGIBILITY = "targetUserCardEligibility";

    public ApiBalance(ApiInterface ai) {
        super(ai);
    }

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
    public Class getRetrofitInterfaceClass() {
        return BalanceInterface.class;
    }

    @Override
    public Class getModelClass() {
        return Balances.class;
    }

    @Override
    public Response execute(HashMap<String, String> params, ApiBody apiBody, Object iface) {

        // Every filter starts null, so a missing map or key leaves its query parameter null, and
        // Retrofit 1 drops null @Query values from the URL. For example, params {targetUserId="7",
        // view="summary"} produce /v1/balances.json?target_user_id=7&view=summary.
        String targetUserId = null;
        String virtualAccount = null;
        String currentUserWallet = null;
        String currentUserCard = null;
        String currentUserCardEligibility = null;
        String targetUserWallet = null;
        String targetUserCard = null;
        String targetUserCardEligibility = null;
        String view  = null;


        if (params != null) {
            // containsKey followed by get gives the same result as get alone on a HashMap: the
            // value, or null when the key is absent or mapped to null.
            targetUserId = params.containsKey(TARGET_USER_ID) ? params.get(TARGET_USER_ID) : null;
            virtualAccount = params.containsKey(VIRTUAL_ACCOUNT) ? params.get(VIRTUAL_ACCOUNT) : null;
            currentUserWallet = params.containsKey(CURRENT_USER_WALLET) ? params.get(CURRENT_USER_WALLET) : null;
            currentUserCard = params.containsKey(CURRENT_USER_CARD) ? params.get(CURRENT_USER_CARD) : null;
            currentUserCardEligibility = params.containsKey(CURRENT_USER_CARD_ELIGIBILITY) ? params.get(CURRENT_USER_CARD_ELIGIBILITY) : null;
            targetUserWallet = params.containsKey(TARGET_USER_WALLET) ? params.get(TARGET_USER_WALLET) : null;
            targetUserCard = params.containsKey(TARGET_USER_CARD) ? params.get(TARGET_USER_CARD) : null;
            targetUserCardEligibility = params.containsKey(TARGET_USER_CARD_ELIGIBILITY) ? params.get(TARGET_USER_CARD_ELIGIBILITY) : null;
            // Unlike the others, the view key has no constant; callers must use the literal
            // "view".
            view = params.containsKey("view") ? params.get("view") : null;
        }
        // Arguments are positional and must stay in the order of BalanceInterface.get's
        // parameters. All of them are Strings, so swapping two would send a value under the wrong
        // query name without any compiler error.
        return ((BalanceInterface) iface).get(targetUserId, virtualAccount, currentUserWallet, currentUserCard, currentUserCardEligibility,
                targetUserWallet, targetUserCard, targetUserCardEligibility, view);
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiBalanceSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiBalanceFailureEvent();
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> params) {
        return null;
    }

    public interface BalanceInterface {
        @GET("/v1/balances.json")
        Response get(@Query("target_user_id") String targetUserId,
                     @Query("virtual_account") String virtualAccount,
                     @Query("current_user_wallet") String currentUserWallet,
                     @Query("current_user_card") String currentUserCard,
                     @Query("current_user_card_eligibility") String currentUserCardEligibility,
                     @Query("target_user_wallet") String targetUserWallet,
                     @Query("target_user_card") String targetUserCard,
                     @Query("target_user_card_eligibility") String targetUserCardEligibility,
                     @Query("view") String view)
                ;

    }

    public class ApiBalanceSuccessEvent extends ApiSuccessEvent {

    }

    public class ApiBalanceFailureEvent extends ApiFailureEvent {

    }
}
