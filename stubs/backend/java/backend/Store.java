// Stand-in for the app's backend (core): the in-memory state, every record a Gson JsonObject in the app's own JSON shapes.
// Handlers run one at a time while holding this object's lock; a test reading the lists while the app runs can do the same.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> expenses = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final List<JsonObject> moneyRequests = new ArrayList<>();
    public final List<JsonObject> receipts = new ArrayList<>();
    public final List<JsonObject> cards = new ArrayList<>();
    public final List<JsonObject> transactions = new ArrayList<>();
    public final List<JsonObject> kycs = new ArrayList<>();
    public final List<JsonObject> places = new ArrayList<>();
    public final JsonObject company = new JsonObject();
    /** Sent with every reply as "builds": android.base above the app's build (11) asks it to update. */
    public final JsonObject builds = new JsonObject();
    public final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private int lastId = 99;

    public Store() {
        company.addProperty("name", "Elteza Demo");
        JsonObject va = new JsonObject();
        va.addProperty("balance", "50000.00");
        company.add("virtual_account", va);
        JsonObject android = new JsonObject();
        int base = Integer.getInteger("backend.builds.android.base", 11);
        android.addProperty("base", base);
        android.addProperty("latest", base);
        builds.add("android", android);
        JsonObject asha = addUser(2, "Asha Rao", "asha@demo.in", "9000000002", "secret1", "4");
        asha.addProperty("_manager_id", 3);
        addUser(3, "Ravi Menon", "ravi@demo.in", "9000000003", "secret1", "3,4");
        addUser(4, "Meera Iyer", "meera@demo.in", "9000000004", "secret1", "1,2,4");
        addUser(5, "Kiran Das", "kiran@demo.in", "9000000005", null, "4");
    }

    private JsonObject addUser(int id, String name, String email, String mobile, String password, String types) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("name", name);
        u.addProperty("email", email);
        u.addProperty("mobile_number", mobile);
        u.addProperty("user_type_id", types);
        u.addProperty("company_name", "Elteza Demo");
        u.addProperty("expense_management_enabled", "true");
        u.addProperty("disburse_enabled", "true");
        u.add("wallet", balance(id == 2 ? "800.00" : "0.00"));
        u.add("cash_on_hand", balance("0.00"));
        if (password != null) {
            u.addProperty("_password", password);
        }
        u.addProperty("_set_up", password != null);
        users.add(u);
        return u;
    }

    private static JsonObject balance(String b) {
        JsonObject o = new JsonObject();
        o.addProperty("balance", b);
        return o;
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    public JsonObject user(int id) {
        for (JsonObject u : users) {
            if (u.get("id").getAsInt() == id) {
                return u;
            }
        }
        return null;
    }

    /** A copy without the private keys (those starting with "_"). */
    public static JsonObject publicUser(JsonObject u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : u.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return o;
    }

    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    public static JsonObject amount(double v) {
        JsonObject currency = new JsonObject();
        currency.addProperty("id", 1);
        currency.addProperty("country", "India");
        currency.addProperty("country_code", "INR");
        currency.addProperty("symbol", "\u20B9");
        JsonObject a = new JsonObject();
        a.addProperty("value", money(v));
        a.add("currency", currency);
        return a;
    }
}
