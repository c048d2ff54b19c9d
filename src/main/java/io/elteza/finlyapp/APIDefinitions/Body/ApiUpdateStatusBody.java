/*
 * Request body for changing a card's blocked state, filled through setters with the card id, the
 * action code, the password and an optional note.
 */
package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

/**
 * Blocks or unblocks a card: action_type "0" blocks and "1" unblocks.
 */
public class ApiUpdateStatusBody extends ApiBody {

    /**
     * A primitive int, so it defaults to 0 and is always present in the JSON, even if setCardId is
     * never called.
     */
    @SerializedName("card_id")
    int cardId;

    @SerializedName("action_type")
    String actionType;

    String password;

    /**
     * The block reason; null when unblocking.
     */
    @SerializedName("disable_note")
    String disableNote;

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDisableNote(String disableNote) {
        this.disableNote = disableNote;
    }
}
