package io.elteza.finlyapp.models;

import java.io.Serializable;

/**
 * Gson model of a status, such as {"id":1,"name":"unreported"} on an expense or {"name":"submitted"}
 * on a KYC record.
 */
public class Status implements Serializable {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
