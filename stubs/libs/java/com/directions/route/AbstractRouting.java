// Stand-in for com.directions.route.AbstractRouting (Google-Directions-Android), written for this
// project. No directions service is reached: a route's distance is the great-circle (haversine)
// distance through the waypoints in order. execute() calls onRoutingStart at once and delivers
// the result later on the main thread, so it returns before the route is known.
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRouting {

    private static final double EARTH_RADIUS_METERS = 6371000d;

    public enum TravelMode {
        DRIVING
    }

    private final RoutingListener listener;
    private final List<LatLng> waypoints;

    AbstractRouting(RoutingListener listener, List<LatLng> waypoints) {
        this.listener = listener;
        this.waypoints = waypoints;
    }

    public void execute() {
        if (listener != null) listener.onRoutingStart();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (waypoints == null || waypoints.size() < 2) {
                listener.onRoutingFailure(new RouteException("at least two waypoints are needed"));
                return;
            }
            double meters = 0;
            for (int i = 1; i < waypoints.size(); i++) {
                meters += haversine(waypoints.get(i - 1), waypoints.get(i));
            }
            ArrayList<Route> routes = new ArrayList<>();
            routes.add(new Route((int) Math.round(meters)));
            listener.onRoutingSuccess(routes, 0);
        });
    }

    private static double haversine(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
