/*
 * Callback through which a row reports that the amount of a money request item was edited.
 */
package io.elteza.finlyapp.adapter.moneyRequestShow;

import io.elteza.finlyapp.models.MoneyRequest;

public interface MoneyRequestItemChangeListener {
    void onItemAmountChanged(MoneyRequest.MoneyRequestItem item);
}
