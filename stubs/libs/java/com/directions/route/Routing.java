// Stand-in for com.directions.route.Routing (Google-Directions-Android), written for this project.
// See AbstractRouting for how the route is worked out.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Routing extends AbstractRouting {

    private Routing(Builder builder) {
        super(builder.listener, builder.waypoints);
    }

    public static class Builder {

        private RoutingListener listener;
        private List<LatLng> waypoints;

        /** Only driving exists here; the distance does not depend on it. */
        public Builder travelMode(TravelMode travelMode) {
            return this;
        }

        /** The API key is not needed: no service is called. */
        public Builder key(String key) {
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder waypoints(List<LatLng> waypoints) {
            this.waypoints = waypoints;
            return this;
        }

        public Routing build() {
            return new Routing(this);
        }
    }
}
