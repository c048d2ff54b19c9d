/*
 * Keeps a DataController and registers itself on that controller's global bus at construction, so
 * the controller's bus must already be set.
 */
package io.elteza.finlyapp.DataController;

import io.elteza.finlyapp.models.EGlobalBus;

import java.util.LinkedList;
import java.util.Queue;

public class LoginValidator {

    EGlobalBus bus;
    DataController dataController;
    Queue<Request> requestQueue;

    public LoginValidator(DataController dataController) {
        this.dataController = dataController;
        bus = dataController.bus;
        requestQueue = new LinkedList<>();
        bus.register(this);
    }
}
