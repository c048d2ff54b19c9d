// Stand-in for com.directions.route.Route (Google-Directions-Android), written for this project.
package com.directions.route;

public class Route {

    private final int distanceValue;

    Route(int distanceValue) {
        this.distanceValue = distanceValue;
    }

    /** Length of the route in whole metres. */
    public int getDistanceValue() {
        return distanceValue;
    }
}
