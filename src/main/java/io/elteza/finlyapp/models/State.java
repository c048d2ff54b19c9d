package io.elteza.finlyapp.models;

import java.io.Serializable;

/**
 * State of a KYC profile address, such as {"id":27,"name":"Maharashtra"}.
 */
public class State implements Serializable {

    int id;
    String name;

    public String getName() {
        return name;
    }
}
