package io.elteza.finlyapp.models;

import java.io.Serializable;

/**
 * Gson model of a policy. A new Policy has id 0 and no name, which the screens show as "None".
 */
public class Policy implements Serializable {

    int id;
    String name;

    public Policy() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
