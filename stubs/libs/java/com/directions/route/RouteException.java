// Stand-in for com.directions.route.RouteException (Google-Directions-Android), written for this
// project.
package com.directions.route;

public class RouteException extends Exception {

    RouteException(String message) {
        super(message);
    }
}
