/*
 * Callbacks for blocking or unblocking a given Card, one method for each.
 */
package io.elteza.finlyapp.interfaces;

import io.elteza.finlyapp.models.Card;

public interface CardInterface {
    void onCardBlock(Card card);
    void onCardUnblock(Card card);
}
