// Stand-in for the app's backend (area: maps): the maps key, recent places, place search and details,
// and route distances (great-circle, in whole metres) over a small set of places.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MapsApi {
    static final String KEY = "stand-in-maps-key";
    private static final double R = 6371.0;

    private MapsApi() {
    }

    static void register(Backend b) {
        seed(b);
        String m = Backend.M;
        b.route("GET", m + "/v2/maps/config/android\\.json", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("token", KEY);
            return o;
        });
        b.route("GET", m + "/v2/maps/places/recent\\.json", c -> recent(b, c));
        b.route("GET", m + "/v2/maps/auto_complete\\.json", c -> search(b, c));
        b.route("GET", m + "/v2/maps/places/([^/]+)/details\\.json", c -> {
            JsonObject p = place(b, c.path.group(1));
            if (p == null) {
                throw new Fail("Place not found");
            }
            return p;
        });
        b.route("POST", m + "/v2/maps/distance_matrix\\.json", c -> distance(c));
    }

    private static void seed(Backend b) {
        if (!b.store.places.isEmpty()) {
            return;
        }
        add(b, "place-mg-road", "MG Road", "Bengaluru", "Mahatma Gandhi Road, Bengaluru, Karnataka 560001", "12.9756", "77.6050");
        add(b, "place-koramangala", "Koramangala", "Bengaluru", "80 Feet Road, Koramangala, Bengaluru, Karnataka 560034", "12.9352", "77.6245");
        add(b, "place-whitefield", "Whitefield", "Bengaluru", "Whitefield Main Road, Whitefield, Bengaluru, Karnataka 560066", "12.9698", "77.7500");
        add(b, "place-mysuru-palace", "Mysuru Palace", "Mysuru", "Sayyaji Rao Road, Mysuru, Karnataka 570001", "12.3052", "76.6552");
        add(b, "place-chennai-central", "Chennai Central", "Chennai", "Kannappar Thidal, Periyamet, Chennai, Tamil Nadu 600003", "13.0827", "80.2750");
    }

    private static void add(Backend b, String id, String name, String city, String address, String lat, String lng) {
        JsonObject p = new JsonObject();
        p.addProperty("place_id", id);
        p.addProperty("name", name);
        p.addProperty("address", address);
        p.addProperty("latitude", lat);
        p.addProperty("longitude", lng);
        p.addProperty("description", name + ", " + city + ", " + address.substring(address.lastIndexOf(", ") + 2).replaceAll(" \\d+$", ""));
        b.store.places.add(p);
    }

    /** A copy of the place with that id (RecentPlaceModel shape), or null. */
    static JsonObject place(Backend b, String id) {
        seed(b);
        for (JsonObject p : b.store.places) {
            if (p.get("place_id").getAsString().equals(id)) {
                return p.deepCopy();
            }
        }
        return null;
    }

    /** The places of the caller's distance expenses, most recently used first, each once. */
    private static JsonArray recent(Backend b, Call c) {
        List<JsonObject> mine = new ArrayList<>();
        int me = c.user.get("id").getAsInt();
        for (JsonObject e : b.store.expenses) {
            if (e.has("locations") && e.get("locations").isJsonArray() && e.has("user")
                    && e.getAsJsonObject("user").get("id").getAsInt() == me) {
                mine.add(e);
            }
        }
        mine.sort((x, y) -> Integer.compare(y.get("id").getAsInt(), x.get("id").getAsInt()));
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject e : mine) {
            for (JsonElement x : e.getAsJsonArray("locations")) {
                JsonObject l = x.getAsJsonObject();
                String id = l.has("maps_id") && !l.get("maps_id").isJsonNull() ? l.get("maps_id").getAsString()
                        : l.has("name") ? l.get("name").getAsString() : null;
                if (id == null || seen.contains(id)) {
                    continue;
                }
                seen.add(id);
                JsonObject p = new JsonObject();
                p.addProperty("place_id", id);
                for (String k : new String[] {"name", "address", "latitude", "longitude", "description"}) {
                    if (l.has(k)) {
                        p.add(k, l.get(k).deepCopy());
                    }
                }
                out.add(p);
            }
        }
        return out;
    }

    /** Places whose name or description contains the text; no address, so the app asks for details. */
    private static JsonArray search(Backend b, Call c) {
        String text = c.query.getOrDefault("id", "").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (text.isEmpty()) {
            return out;
        }
        for (JsonObject p : b.store.places) {
            if (p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text)
                    || p.get("description").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                JsonObject o = new JsonObject();
                o.add("place_id", p.get("place_id"));
                o.add("name", p.get("name"));
                o.add("address", JsonNull.INSTANCE);
                o.add("description", p.get("description"));
                out.add(o);
            }
        }
        return out;
    }

    /** The route through the stops in the order sent: the sum of great-circle legs, whole metres. */
    private static JsonObject distance(Call c) throws Fail {
        JsonElement stops = c.json.get("custom_fields");
        if (stops == null || !stops.isJsonArray() || stops.getAsJsonArray().size() < 2) {
            throw new Fail("At least two places are needed");
        }
        double km = 0;
        double[] last = null;
        for (JsonElement x : stops.getAsJsonArray()) {
            JsonObject s = x.getAsJsonObject();
            double[] p;
            try {
                p = new double[] {Double.parseDouble(s.get("latitude").getAsString()),
                        Double.parseDouble(s.get("longitude").getAsString())};
            } catch (RuntimeException e) {
                throw new Fail("Every place needs a latitude and a longitude");
            }
            if (last != null) {
                km += haversine(last, p);
            }
            last = p;
        }
        JsonObject o = new JsonObject();
        o.addProperty("distance", String.valueOf(Math.round(km * 1000)));
        return o;
    }

    static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * R * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
