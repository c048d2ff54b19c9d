package io.elteza.finlyapp.models;

import java.io.Serializable;

/**
 * The company credits account of the summary. Balance arrives as text, like the wallet balance.
 */
public class VirtualAccount implements Serializable {

    String balance;

    public String getBalance() {
        return balance;
    }
}
