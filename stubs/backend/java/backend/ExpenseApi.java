// Stand-in for the app's backend (area: expenses): expense configuration, categories, expenses of every
// type (cash, card from a card purchase, distance/odometer, time, per diem) with their computed amounts,
// and receipts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves expense and receipt requests from in-memory JSON records held in the backend's store;
 * each instance builds its own categories, vehicle and per diem rates, tax data and custom field
 * definitions when constructed. register creates one instance, seeds a cash expense, a distance
 * expense and a receipt, then binds each route to a handler. Create and update both pass the
 * request body through apply, which sets only the keys present, rebuilds custom fields, checks
 * required keys and recomputes the amount from the rates. update works on a deep copy, so a failed
 * edit leaves the stored record unchanged.
 */
final class ExpenseApi {
    static final int PAGE = 10;
    private static final String NO_EDIT = "Expense can't be edited once its report is submitted";
    private static final String NO_DELETE = "Expense can't be deleted once its report is submitted";
    private static final String NO_CARD_EDIT = "A card expense's amount and merchant come from the card";
    // a 1x1 PNG, the seeded receipt's file
    private static final String PIXEL = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==";

    private final Backend b;
    private final JsonArray categories = new JsonArray();
    private final JsonArray vehicleRates = new JsonArray();
    private final JsonArray perDiems = new JsonArray();
    private final JsonArray stateCodes = stateCodes();
    private final JsonArray taxRates = taxRates();
    private final JsonObject fieldsConfig = new JsonObject();
    private final JsonObject distanceRate = Store.amount(8);
    private final JsonObject timeRate = Store.amount(200);

    private ExpenseApi(Backend b) {
        this.b = b;
        config();
    }

    static void register(Backend b) {
        ExpenseApi a = new ExpenseApi(b);
        a.seed();
        String m = Backend.M;
        b.route("GET", m + "/v0/available_expense_types\\.json", a::configuration);
        b.route("GET", m + "/v0/configuration/categories\\.json", c -> a.categories.deepCopy());
        b.route("GET", m + "/v0/expenses\\.json", a::list);
        b.route("POST", m + "/v0/expenses\\.json", a::create);
        b.route("GET", m + "/v0/expenses/(\\d+)\\.json", a::detail);
        b.route("PATCH", m + "/v0/expenses/(\\d+)\\.json", a::update);
        b.route("DELETE", m + "/v0/expenses/(\\d+)\\.json", a::delete);
        b.route("GET", m + "/v0/receipts\\.json", a::receipts);
        b.route("POST", m + "/v0/receipts\\.json", a::newReceipt);
        b.route("PATCH", m + "/v0/receipts/(\\d+)\\.json", a::updateReceipt);
        b.route("DELETE", m + "/v0/receipts/(\\d+)\\.json", a::deleteReceipt);
    }

    // ---- seed ----

    private void config() {
        categories.add(category(1, "Travel", false));
        categories.add(category(2, "Meals", false));
        categories.add(category(3, "Hotel", true));
        vehicleRates.add(rate(1, "vehicle_name", "Car", 8));
        vehicleRates.add(rate(2, "vehicle_name", "Bike", 4));
        perDiems.add(rate(1, "name", "Meals", 500));
        perDiems.add(rate(2, "name", "Lodging", 1500));
        JsonObject po = field(13, "PO Number", "text", false);
        JsonObject client = field(12, "Client", "drop_down", true);
        client.addProperty("has_dependent_cf", true);
        client.getAsJsonArray("options").add(option(121, "Acme Corp", po));
        client.getAsJsonArray("options").add(option(122, "Internal", null));
        JsonArray manual = new JsonArray();
        manual.add(field(11, "Project Code", "text", true));
        manual.add(client);
        manual.add(po);
        fieldsConfig.add("manual_expense", manual);
        fieldsConfig.add("distance_expense", new JsonArray());
        JsonArray tripFields = new JsonArray();
        tripFields.add(field(14, "Trip Code", "text", true));
        fieldsConfig.add("time_expense", tripFields);
        fieldsConfig.add("per_diem_expense", tripFields.deepCopy());
    }

    private void seed() {
        JsonObject asha = b.store.user(2);
        LocalDate today = LocalDate.now();
        try {
            JsonObject cash = newExpense(asha, 1);
            JsonObject body = new JsonObject();
            body.addProperty("category_id", "2");
            body.addProperty("date", today.minusDays(3).toString());
            body.addProperty("merchant", "Cafe Madras");
            body.addProperty("amount", "450");
            body.addProperty("note", "Team lunch");
            JsonObject cf = new JsonObject();
            cf.addProperty("11", "PRJ-7");
            cf.addProperty("12", "121");
            cf.addProperty("13", "PO-4411");
            body.add("custom_fields", cf);
            apply(cash, body, asha);
            b.store.expenses.add(cash);

            JsonObject trip = newExpense(asha, 3);
            JsonObject from = MapsApi.place(b, "place-mg-road");
            JsonObject to = MapsApi.place(b, "place-koramangala");
            double km = Math.round(10 * MapsApi.haversine(latLng(from), latLng(to))) / 10.0;
            body = new JsonObject();
            body.addProperty("category_id", "1");
            body.addProperty("date", today.minusDays(5).toString());
            body.addProperty("distance", String.valueOf(km));
            body.addProperty("maps_distance", String.valueOf(km));
            body.addProperty("vehicle_rate_id", "1");
            body.addProperty("note", "Client visit");
            JsonArray stops = new JsonArray();
            stops.add(location(from));
            stops.add(location(to));
            body.add("locations", stops);
            apply(trip, body, asha);
            b.store.expenses.add(trip);
        } catch (Fail f) {
            throw new IllegalStateException(f);
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("id", b.store.nextId());
        receipt.addProperty("note", "Hotel bill");
        receipt.addProperty("date", today.minusDays(1).toString());
        receipt.add("image", image(b.storeFile(Base64.getDecoder().decode(PIXEL), "image/png"), "image/png"));
        receipt.addProperty("_user_id", 2);
        b.store.receipts.add(receipt);
    }

    /** A card purchase stands as a card expense (type 2) of the card's owner: the purchase's amount,
     *  merchant, date and card; filed under the first category until the owner picks one. */
    static void cardExpense(Backend b, JsonObject t) {
        ExpenseApi a = new ExpenseApi(b);
        JsonObject owner = b.store.user(t.get("_user_id").getAsInt());
        JsonObject card = t.getAsJsonObject("card");
        JsonObject e = a.newExpense(owner, 2);
        e.add("amount", t.get("billing_amount").deepCopy());
        e.add("merchant_name", t.get("merchant_name"));
        JsonObject from = e.getAsJsonObject("spent_from");
        from.add("id", card.get("id"));
        from.add("name", card.get("name"));
        from.addProperty("balance", card.get("balance").getAsDouble());
        from.addProperty("display_balance", false);
        String[] d = t.get("date").getAsString().substring(0, 10).split("-");
        JsonObject body = new JsonObject();
        body.add("category_id", a.categories.get(0).getAsJsonObject().get("id"));
        body.addProperty("date", d[2] + "-" + d[1] + "-" + d[0]);
        try {
            a.apply(e, body, owner);
        } catch (Fail f) {
            throw new IllegalStateException(f);
        }
        b.store.expenses.add(e);
    }

    private static double[] latLng(JsonObject p) {
        return new double[] {p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()};
    }

    private static JsonObject category(int id, String name, boolean gst) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("gst_applicable", gst);
        return o;
    }

    private static JsonObject rate(int id, String nameKey, String name, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty(nameKey, name);
        o.add("rate", Store.amount(value));
        return o;
    }

    private static JsonObject field(int id, String label, String type, boolean root) {
        JsonObject t = new JsonObject();
        t.addProperty("id", type.equals("text") ? 1 : 2);
        t.addProperty("name", type);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("label", label);
        o.addProperty("mandatory", false);
        o.add("field_type", t);
        o.add("options", new JsonArray());
        o.addProperty("root_field", root);
        o.addProperty("has_dependent_cf", false);
        return o;
    }

    private static JsonObject option(int id, String name, JsonObject dependent) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        JsonArray deps = new JsonArray();
        if (dependent != null) {
            deps.add(dependent.deepCopy());
        }
        o.add("dependent_field_configurations", deps);
        return o;
    }

    // ---- configuration ----

    private Object configuration(Call c) throws Fail {
        String reportId = c.query.get("report_id");
        if (reportId != null) {
            ownReport(c.user, reportId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("gst_enabled", true);
        o.add("tax_rates", taxRates.deepCopy());
        o.add("state_codes", stateCodes.deepCopy());
        JsonObject distance = new JsonObject();
        distance.addProperty("enabled", true);
        distance.add("rate", distanceRate.deepCopy());
        distance.addProperty("default_category_id", 1);
        distance.add("vehicle_rates", vehicleRates.deepCopy());
        o.add("distance_config", distance);
        JsonObject time = new JsonObject();
        time.addProperty("enabled", true);
        time.add("rate", timeRate.deepCopy());
        time.addProperty("default_category_id", 1);
        o.add("time_config", time);
        JsonObject perDiem = new JsonObject();
        perDiem.addProperty("enabled", true);
        perDiem.add("per_diems", perDiems.deepCopy());
        o.add("per_diem_config", perDiem);
        o.add("custom_fields_config", fieldsConfig.deepCopy());
        o.add("cash_on_hand", Store.amount(cashOnHand(c.user)));
        JsonArray pockets = new JsonArray();
        pockets.add(pocket(c.user));
        o.add("cash_pockets", pockets);
        return o;
    }

    private static double cashOnHand(JsonObject user) {
        JsonObject coh = user.getAsJsonObject("cash_on_hand");
        return coh == null || !coh.has("balance") ? 0 : Double.parseDouble(coh.get("balance").getAsString());
    }

    /** The user's "Cash" account: id = user id × 10 + 1, balance = cash on hand (the advance). */
    private static JsonObject pocket(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.get("id").getAsInt() * 10 + 1);
        o.addProperty("name", "Cash");
        o.addProperty("balance", cashOnHand(user));
        o.add("base_currency", Store.amount(0).get("currency"));
        o.addProperty("display_balance", true);
        return o;
    }

    // ---- list and detail ----

    private Object list(Call c) throws Fail {
        String view = c.query.get("view");
        String filter = c.query.get("filter_user_id");
        int page = page(c);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject e : b.store.expenses) {
            int owner = owner(e);
            if (visible(c.user, owner, view) && (filter == null || filter.equals(String.valueOf(owner)))) {
                mine.add(e);
            }
        }
        mine.sort(NEWEST);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < mine.size() && i < page * PAGE; i++) {
            rows.add(render(mine.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("expenses", rows);
        o.add("state_codes", stateCodes.deepCopy());
        o.add("tax_rates", taxRates.deepCopy());
        o.add("custom_fields_config", fieldsConfig.deepCopy());
        return o;
    }

    static final Comparator<JsonObject> NEWEST = (x, y) -> {
        String dx = x.has("date") ? x.get("date").getAsString() : "";
        String dy = y.has("date") ? y.get("date").getAsString() : "";
        int d = dy.compareTo(dx);
        return d != 0 ? d : Integer.compare(y.get("id").getAsInt(), x.get("id").getAsInt());
    };

    private static int page(Call c) {
        try {
            return Math.max(1, Integer.parseInt(c.query.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Whether the caller sees expenses of the owner in the given view (null means personal). */
    private boolean visible(JsonObject caller, int owner, String view) throws Fail {
        int me = caller.get("id").getAsInt();
        if (view == null || view.isEmpty() || view.equalsIgnoreCase("personal")) {
            return owner == me;
        }
        if (view.equalsIgnoreCase("manager") && ReportApi.role(caller, "3")) {
            JsonObject u = b.store.user(owner);
            return u != null && u.has("_manager_id") && u.get("_manager_id").getAsInt() == me;
        }
        if (view.equalsIgnoreCase("admin") && ReportApi.role(caller, "1")
                || (view.equalsIgnoreCase("finance") || view.equalsIgnoreCase("finance_manager")) && ReportApi.role(caller, "2")) {
            return true;
        }
        throw new Fail("You are not allowed to see expenses in this view");
    }

    private static int owner(JsonObject e) {
        if (e.has("user") && e.get("user").isJsonObject()) {
            return e.getAsJsonObject("user").get("id").getAsInt();
        }
        return e.has("_user_id") ? e.get("_user_id").getAsInt() : -1;
    }

    private JsonObject find(Call c) throws Fail {
        int id = c.id(1);
        for (JsonObject e : b.store.expenses) {
            if (e.get("id").getAsInt() == id) {
                int owner = owner(e);
                if (owner == c.user.get("id").getAsInt() || visible(c.user, owner, c.query.get("view"))) {
                    return e;
                }
                break;
            }
        }
        throw new Fail("Expense not found");
    }

    private Object detail(Call c) throws Fail {
        return render(find(c));
    }

    /** The expense as the app reads it: private keys dropped, owner, accounts and vehicle rates filled in. */
    JsonObject render(JsonObject e) {
        JsonObject o = Store.publicUser(e);
        JsonObject owner = b.store.user(owner(e));
        if (owner != null) {
            JsonObject u = new JsonObject();
            for (String k : new String[] {"id", "name", "email", "mobile_number"}) {
                if (owner.has(k)) {
                    u.add(k, owner.get(k).deepCopy());
                }
            }
            o.add("user", u);
            JsonArray pockets = new JsonArray();
            pockets.add(pocket(owner));
            o.add("cash_pockets", pockets);
            if (o.has("spent_from") && o.getAsJsonObject("spent_from").get("id").getAsInt() == pocket(owner).get("id").getAsInt()) {
                o.add("spent_from", pocket(owner));
            }
        }
        o.add("vehicle_rates", vehicleRates.deepCopy());
        return o;
    }

    // ---- create, update, delete ----

    private JsonObject newExpense(JsonObject owner, int type) {
        JsonObject e = new JsonObject();
        e.addProperty("id", b.store.nextId());
        e.addProperty("type", type);
        JsonObject u = new JsonObject();
        u.add("id", owner.get("id"));
        u.add("name", owner.get("name"));
        e.add("user", u);
        JsonObject status = new JsonObject();
        status.addProperty("id", 1);
        status.addProperty("name", "unreported");
        e.add("status", status);
        e.add("receipts", new JsonArray());
        e.add("custom_fields", new JsonArray());
        e.add("spent_from", pocket(owner));
        e.addProperty("usage_date_type", "");
        return e;
    }

    private Object create(Call c) throws Fail {
        int type;
        try {
            type = Integer.parseInt(String.valueOf(c.str("type")));
        } catch (NumberFormatException ex) {
            throw new Fail("Unknown expense type");
        }
        if (type != 1 && type != 3 && type != 4 && type != 5) {
            throw new Fail("Unknown expense type");
        }
        JsonObject report = null;
        String reportId = str(c.json, "report_id");
        if (reportId != null) {
            report = ownReport(c.user, reportId);
            if (!open(report)) {
                throw new Fail("Expenses can't be added once the report is submitted");
            }
        }
        JsonObject e = newExpense(c.user, type);
        apply(e, c.json, c.user);
        if (report != null) {
            e.addProperty("report_id", report.get("id").getAsInt());
            e.getAsJsonObject("status").addProperty("name", "reported");
        }
        b.store.expenses.add(e);
        return reply(e, c.user, null);
    }

    private Object update(Call c) throws Fail {
        JsonObject e = find(c);
        String view = c.query.get("view");
        boolean own = owner(e) == c.user.get("id").getAsInt();
        boolean personal = view == null || view.isEmpty() || view.equalsIgnoreCase("personal");
        JsonObject report = report(e);
        if (report != null && own && personal && !open(report)) {
            throw new Fail(NO_EDIT);
        }
        JsonObject copy = e.deepCopy();
        apply(copy, c.json, b.store.user(owner(e)));
        for (Map.Entry<String, JsonElement> en : copy.entrySet()) {
            e.add(en.getKey(), en.getValue());
        }
        for (String k : new ArrayList<>(e.keySet())) {
            if (!copy.has(k)) {
                e.remove(k);
            }
        }
        return reply(e, c.user, view);
    }

    private Object delete(Call c) throws Fail {
        JsonObject e = find(c);
        if (owner(e) != c.user.get("id").getAsInt()) {
            throw new Fail("Only the owner can delete this expense");
        }
        if (e.get("type").getAsInt() == 2) {
            throw new Fail("A card expense can't be deleted");
        }
        JsonObject report = report(e);
        if (report != null && !open(report)) {
            throw new Fail(NO_DELETE);
        }
        b.store.expenses.remove(e);
        return null;
    }

    /** The report payload when the expense is in a report (and ReportApi can build one), else the expense. */
    private Object reply(JsonObject e, JsonObject caller, String view) throws Fail {
        JsonObject report = report(e);
        if (report != null) {
            try {
                Method m = Class.forName("backend.ReportApi").getDeclaredMethod("payload",
                        Backend.class, JsonObject.class, JsonObject.class, String.class);
                m.setAccessible(true);
                Object payload = m.invoke(null, b, report, caller, view);
                if (payload != null) {
                    return payload;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException ex) {
                // no report area: answer with the expense
            } catch (InvocationTargetException ex) {
                if (ex.getCause() instanceof Fail) {
                    throw (Fail) ex.getCause();
                }
                throw new IllegalStateException(ex.getCause());
            }
        }
        return render(e);
    }

    private JsonObject report(JsonObject e) {
        if (!e.has("report_id") || e.get("report_id").isJsonNull()) {
            return null;
        }
        int id = e.get("report_id").getAsInt();
        for (JsonObject r : b.store.reports) {
            if (r.get("id").getAsInt() == id) {
                return r;
            }
        }
        return null;
    }

    private JsonObject ownReport(JsonObject user, String id) throws Fail {
        for (JsonObject r : b.store.reports) {
            if (String.valueOf(r.get("id").getAsInt()).equals(id.trim())) {
                Integer owner = reportOwner(r);
                if (owner == null || owner == user.get("id").getAsInt()) {
                    return r;
                }
            }
        }
        throw new Fail("Report not found");
    }

    private static Integer reportOwner(JsonObject r) {
        for (String k : new String[] {"_user_id", "user_id"}) {
            if (r.has(k) && r.get(k).isJsonPrimitive()) {
                return r.get(k).getAsInt();
            }
        }
        if (r.has("user") && r.get("user").isJsonObject()) {
            return r.getAsJsonObject("user").get("id").getAsInt();
        }
        return null;
    }

    /** Open (1), retracted (3) or rejected (4): its owner may still change its expenses. */
    private static boolean open(JsonObject r) {
        int status = 1;
        for (String k : new String[] {"report_status_id", "_status", "status_id"}) {
            if (r.has(k) && r.get(k).isJsonPrimitive()) {
                status = r.get(k).getAsInt();
                break;
            }
        }
        return status == 1 || status == 3 || status == 4;
    }

    // ---- applying a body ----

    /** A body value as text: null when absent or JSON null; "nil" is kept so callers can tell it apart. */
    private static String str(JsonObject body, String key) {
        JsonElement v = body.get(key);
        if (v == null || v.isJsonNull()) {
            return null;
        }
        return v.isJsonPrimitive() ? v.getAsString().trim() : v.toString();
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("nil");
    }

    private static double number(String s, String what) throws Fail {
        try {
            double d = Double.parseDouble(s.replace(",", ""));
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new NumberFormatException();
            }
            return d;
        } catch (NumberFormatException ex) {
            throw new Fail(what + " must be a number");
        }
    }

    private static String date(String s) throws Fail {
        String[] p = s.split("-");
        try {
            if (p.length == 3) {
                return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).toString();
            }
        } catch (RuntimeException ignored) {
            // falls through to the refusal
        }
        throw new Fail("Invalid date");
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement x : list) {
            if (String.valueOf(x.getAsJsonObject().get("id").getAsInt()).equals(id)) {
                return x.getAsJsonObject();
            }
        }
        return null;
    }

    private static double value(JsonObject amount) {
        return Double.parseDouble(amount.get("value").getAsString());
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** Applies the keys present in the body, then validates the result and computes its amount. */
    private void apply(JsonObject e, JsonObject body, JsonObject owner) throws Fail {
        int type = e.get("type").getAsInt();
        String v;
        if ((v = str(body, "category_id")) != null) {
            JsonObject cat = byId(categories, v);
            if (cat == null) {
                throw new Fail("Category not found");
            }
            e.add("category", cat.deepCopy());
        }
        if ((v = str(body, "date")) != null && !blank(v)) {
            e.addProperty("date", date(v));
        }
        if (body.has("note")) {
            v = str(body, "note");
            e.addProperty("note", blank(v) ? "" : v);
        }
        if ((v = str(body, "spent_from_id")) != null && !blank(v)) {
            JsonObject from = type == 2 ? e.getAsJsonObject("spent_from") : pocket(owner);
            if (!v.equals(String.valueOf(from.get("id").getAsInt()))) {
                throw new Fail("Paid-from account not found");
            }
            e.add("spent_from", from.deepCopy());
        }
        if ((v = str(body, "receipt_id")) != null || "nil".equals(str(body, "receipt"))) {
            JsonArray receipts = new JsonArray();
            if (v != null && !blank(v)) {
                receipts.add(ownReceipt(owner, v).get("image").deepCopy());
            }
            e.add("receipts", receipts);
        }
        if (type == 1 || type == 2) {
            if (type == 2 && (body.has("merchant") && !e.get("merchant_name").getAsString().equals(str(body, "merchant"))
                    || (v = str(body, "amount")) != null && number(v, "Amount") != value(e.getAsJsonObject("amount")))) {
                throw new Fail(NO_CARD_EDIT);
            }
            if (body.has("merchant")) {
                v = str(body, "merchant");
                e.addProperty("merchant_name", blank(v) ? "" : v);
            }
            if (type == 1 && (v = str(body, "amount")) != null && !blank(v)) {
                e.add("amount", Store.amount(number(v, "Amount")));
            }
            if (type == 1 && e.has("amount") && (v = str(body, "currency_id")) != null && !blank(v)) {
                e.getAsJsonObject("amount").add("currency", currency(v));
            }
            if (body.has("usage_date_type")) {
                String kind = str(body, "usage_date_type");
                kind = blank(kind) ? "" : kind;
                if (!kind.isEmpty() && !kind.equals("hotel") && !kind.equals("usage")) {
                    throw new Fail("Unknown details type");
                }
                e.addProperty("usage_date_type", kind);
                e.remove("usage_date_start");
                e.remove("usage_date_end");
                if (!kind.isEmpty()) {
                    String start = str(body, "usage_date_start");
                    String end = str(body, "usage_date_end");
                    if (blank(start) || blank(end)) {
                        throw new Fail(kind.equals("hotel") ? "Check-in and check-out dates are required" : "Usage dates are required");
                    }
                    start = date(start);
                    end = date(end);
                    if (end.compareTo(start) < 0) {
                        throw new Fail("The end date is before the start date");
                    }
                    e.addProperty("usage_date_start", start);
                    e.addProperty("usage_date_end", end);
                }
            }
            tax(e, body);
        }
        if (type == 3) {
            if ((v = str(body, "distance_type")) != null && !blank(v)) {
                e.addProperty("distance_type", v.equals("2") ? 2 : 1);
            } else if (!e.has("distance_type")) {
                e.addProperty("distance_type", 1);
            }
            if ((v = str(body, "vehicle_rate_id")) != null && !blank(v)) {
                JsonObject rate = byId(vehicleRates, v);
                if (rate == null) {
                    throw new Fail("Vehicle rate not found");
                }
                e.add("selected_vehicle_rate", rate.deepCopy());
            } else if (!e.has("selected_vehicle_rate")) {
                e.add("selected_vehicle_rate", vehicleRates.get(0).deepCopy());
            }
            if ((v = str(body, "distance")) != null && !blank(v)) {
                e.addProperty("distance_value", number(v, "Distance"));
            }
            if (body.has("maps_distance")) {
                v = str(body, "maps_distance");
                e.addProperty("maps_distance_value", blank(v) ? 0 : number(v, "Maps distance"));
            }
            if (body.has("locations") && body.get("locations").isJsonArray()) {
                JsonArray stops = new JsonArray();
                for (JsonElement x : body.getAsJsonArray("locations")) {
                    if (x.isJsonObject()) {
                        stops.add(location(x.getAsJsonObject()));
                    }
                }
                e.add("locations", stops);
            }
            for (String end : new String[] {"start", "end"}) {
                if ((v = str(body, "odometer_reading_" + end)) != null) {
                    if (blank(v)) {
                        e.remove("odometer_reading_" + end);
                    } else {
                        number(v, "Odometer reading");
                        e.addProperty("odometer_reading_" + end, v);
                    }
                }
                if ((v = str(body, "odometer_reading_receipt_" + end + "_id")) != null) {
                    if (blank(v)) {
                        e.remove("odometer_reading_receipt_" + end);
                    } else {
                        JsonObject r = ownReceipt(owner, v);
                        e.add("odometer_reading_receipt_" + end, Store.publicUser(r));
                    }
                }
            }
        }
        if (type == 4 && (v = str(body, "time")) != null && !blank(v)) {
            e.addProperty("time_value", number(v, "Time"));
        }
        if (type == 5) {
            if ((v = str(body, "per_diem_id")) != null && !blank(v)) {
                JsonObject pd = byId(perDiems, v);
                if (pd == null) {
                    throw new Fail("Per diem not found");
                }
                e.addProperty("_per_diem_id", pd.get("id").getAsInt());
            }
            if ((v = str(body, "amount")) != null && !blank(v)) {
                number(v, "Amount");
            }
            if ((v = str(body, "quantity")) != null && !blank(v)) {
                e.addProperty("per_diem_quantity_value", number(v, "Quantity"));
            }
        }
        if (body.has("custom_fields") && body.get("custom_fields").isJsonObject()) {
            JsonObject values = e.has("_cf") ? e.getAsJsonObject("_cf") : new JsonObject();
            for (Map.Entry<String, JsonElement> en : body.getAsJsonObject("custom_fields").entrySet()) {
                String val = en.getValue().isJsonNull() ? null : en.getValue().getAsString().trim();
                if (blank(val)) {
                    values.remove(en.getKey());
                } else {
                    values.addProperty(en.getKey(), val);
                }
            }
            e.add("_cf", values);
        }
        fields(e);
        compute(e);
        // kept on the record too, so other areas that embed it (report payloads) send them
        JsonArray pockets = new JsonArray();
        pockets.add(pocket(owner));
        e.add("cash_pockets", pockets);
        e.add("vehicle_rates", vehicleRates.deepCopy());
    }

    /** The currencies the app offers (id, country, code, symbol). */
    private static final String[][] CURRENCIES = {{"1", "India", "INR", "\u20B9"}, {"2", "United States", "USD", "$"},
            {"3", "European Union", "EUR", "\u20AC"}, {"4", "United Kingdom", "GBP", "\u00A3"}, {"5", "United Arab Emirates", "AED", ""}};

    private static JsonObject currency(String id) throws Fail {
        for (String[] c : CURRENCIES) {
            if (c[0].equals(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(c[0]));
                o.addProperty("country", c[1]);
                o.addProperty("country_code", c[2]);
                o.addProperty("symbol", c[3]);
                return o;
            }
        }
        throw new Fail("Currency not found");
    }

    private static JsonObject location(JsonObject x) {
        JsonObject o = new JsonObject();
        o.add("maps_id", x.has("maps_id") ? x.get("maps_id") : x.get("place_id"));
        for (String k : new String[] {"name", "address", "latitude", "longitude", "description"}) {
            if (x.has(k)) {
                o.add(k, x.get(k).deepCopy());
            }
        }
        return o;
    }

    /** GST details, kept only for a category that has GST; the tax is the inclusive part of the amount. */
    private void tax(JsonObject e, JsonObject body) throws Fail {
        boolean gst = e.has("category") && e.getAsJsonObject("category").get("gst_applicable").getAsBoolean();
        if (!gst) {
            e.remove("tax_details");
            return;
        }
        JsonObject t = e.has("tax_details") ? e.getAsJsonObject("tax_details") : new JsonObject();
        String[][] keys = {{"gst_type_id", "gst_type_id"}, {"tax_rate_id", "tax_rate_id"}, {"hsn_sac", "hsn_sac"},
                {"merchant_bill_no", "merchant_bill_no"}, {"state_of_expense_id", "state_of_expense_id"}};
        for (String[] k : keys) {
            String v = str(body, k[0]);
            if (v != null) {
                t.addProperty(k[1], v);
            }
        }
        if (body.has("gstin_location_attributes") && body.get("gstin_location_attributes").isJsonObject()) {
            JsonObject g = body.getAsJsonObject("gstin_location_attributes");
            if (str(g, "gstin") != null) {
                t.addProperty("merchant_gstin", str(g, "gstin"));
            }
            if (str(g, "state_id") != null) {
                t.addProperty("merchant_state_id", str(g, "state_id"));
            }
        }
        for (String k : new String[] {"state_of_expense_id", "merchant_state_id"}) {
            if (t.has(k) && !blank(t.get(k).getAsString()) && byId(stateCodes, t.get(k).getAsString()) == null) {
                throw new Fail("State not found");
            }
        }
        JsonObject rate = t.has("tax_rate_id") ? byId(taxRates, t.get("tax_rate_id").getAsString()) : null;
        if (t.has("tax_rate_id") && !blank(t.get("tax_rate_id").getAsString()) && rate == null) {
            throw new Fail("Tax rate not found");
        }
        String kind = t.has("gst_type_id") ? t.get("gst_type_id").getAsString() : "";
        if (rate != null && (kind.equals("1") || kind.equals("2")) && e.has("amount")) {
            double amount = value(e.getAsJsonObject("amount"));
            double r = Double.parseDouble(rate.get("rate").getAsString());
            t.addProperty("tax_amount", Store.money(amount - amount * 100 / (100 + r)));
        } else {
            t.addProperty("tax_amount", "0");
        }
        e.add("tax_details", t);
    }

    /** Rebuilds custom_fields (the CustomField shape with values) from the stored values. */
    private void fields(JsonObject e) throws Fail {
        int type = e.get("type").getAsInt();
        String key = type == 3 ? "distance_expense" : type == 4 ? "time_expense" : type == 5 ? "per_diem_expense" : "manual_expense";
        JsonArray config = fieldsConfig.getAsJsonArray(key);
        JsonObject values = e.has("_cf") ? e.getAsJsonObject("_cf") : new JsonObject();
        JsonArray out = new JsonArray();
        List<Integer> shown = new ArrayList<>();
        for (JsonElement x : config) {
            JsonObject f = x.getAsJsonObject();
            if (f.get("root_field").getAsBoolean()) {
                addField(out, shown, f, config, values);
            }
        }
        for (String id : new ArrayList<>(values.keySet())) {
            boolean known = false;
            for (JsonElement x : config) {
                known |= String.valueOf(x.getAsJsonObject().get("id").getAsInt()).equals(id);
            }
            if (!known) {
                throw new Fail("Custom field not found");
            }
            if (!shown.contains(Integer.parseInt(id))) {
                values.remove(id);
            }
        }
        for (JsonElement x : out) {
            JsonObject f = x.getAsJsonObject();
            boolean empty = f.has("text_field_value") ? !f.getAsJsonObject("text_field_value").has("value")
                    : !f.has("drop_down_field_value");
            if (f.get("mandatory").getAsBoolean() && empty) {
                throw new Fail(f.get("label").getAsString() + " is required");
            }
        }
        e.add("custom_fields", out);
    }

    private static void addField(JsonArray out, List<Integer> shown, JsonObject f, JsonArray config, JsonObject values) throws Fail {
        JsonObject o = f.deepCopy();
        String id = String.valueOf(f.get("id").getAsInt());
        String v = values.has(id) ? values.get(id).getAsString() : null;
        out.add(o);
        shown.add(f.get("id").getAsInt());
        if (f.getAsJsonObject("field_type").get("name").getAsString().equals("text")) {
            JsonObject t = new JsonObject();
            if (v != null) {
                t.addProperty("value", v);
            }
            o.add("text_field_value", t);
            return;
        }
        if (v == null) {
            return;
        }
        JsonObject chosen = byId(f.getAsJsonArray("options"), v);
        if (chosen == null) {
            throw new Fail("Invalid option for " + f.get("label").getAsString());
        }
        o.add("drop_down_field_value", chosen.deepCopy());
        for (JsonElement d : chosen.getAsJsonArray("dependent_field_configurations")) {
            JsonObject dep = byId(config, String.valueOf(d.getAsJsonObject().get("id").getAsInt()));
            addField(out, shown, dep != null ? dep : d.getAsJsonObject(), config, values);
        }
    }

    /** Checks the required keys of the expense's type and computes its amount from the rates. */
    private void compute(JsonObject e) throws Fail {
        if (!e.has("category")) {
            throw new Fail("Category is required");
        }
        if (!e.has("date")) {
            throw new Fail("Date is required");
        }
        String category = e.getAsJsonObject("category").get("name").getAsString();
        switch (e.get("type").getAsInt()) {
            case 1:
                if (!e.has("amount") || value(e.getAsJsonObject("amount")) <= 0) {
                    throw new Fail("Amount is required");
                }
                if (!e.has("merchant_name") || e.get("merchant_name").getAsString().isEmpty()) {
                    e.addProperty("merchant_name", category);
                }
                break;
            case 3: {
                if (e.get("distance_type").getAsInt() == 2) {
                    if (!e.has("odometer_reading_start") || !e.has("odometer_reading_end")) {
                        throw new Fail("Start and end odometer readings are required");
                    }
                    double d = Double.parseDouble(e.get("odometer_reading_end").getAsString())
                            - Double.parseDouble(e.get("odometer_reading_start").getAsString());
                    if (d <= 0) {
                        throw new Fail("The end reading must be greater than the start reading");
                    }
                    e.addProperty("distance_value", d);
                }
                if (!e.has("distance_value") || e.get("distance_value").getAsDouble() <= 0) {
                    throw new Fail("Distance is required");
                }
                double d = e.get("distance_value").getAsDouble();
                double r = value(e.getAsJsonObject("selected_vehicle_rate").getAsJsonObject("rate"));
                e.addProperty("distance_rate_value", r);
                e.add("amount", Store.amount(d * r));
                e.addProperty("merchant_name", num(d) + " km");
                if (!e.has("locations")) {
                    e.add("locations", new JsonArray());
                }
                break;
            }
            case 4: {
                if (!e.has("time_value") || e.get("time_value").getAsDouble() <= 0) {
                    throw new Fail("Time is required");
                }
                double t = e.get("time_value").getAsDouble();
                double r = value(timeRate);
                e.addProperty("time_rate_value", r);
                e.add("amount", Store.amount(t * r));
                e.addProperty("merchant_name", num(t) + " hours");
                break;
            }
            case 5: {
                if (!e.has("_per_diem_id")) {
                    throw new Fail("Per diem is required");
                }
                if (!e.has("per_diem_quantity_value") || e.get("per_diem_quantity_value").getAsDouble() <= 0) {
                    throw new Fail("Quantity is required");
                }
                JsonObject pd = byId(perDiems, e.get("_per_diem_id").getAsString());
                double q = e.get("per_diem_quantity_value").getAsDouble();
                double r = value(pd.getAsJsonObject("rate"));
                e.addProperty("per_diem_name", pd.get("name").getAsString());
                e.addProperty("per_diem_rate_value", r);
                e.add("amount", Store.amount(q * r));
                e.addProperty("merchant_name", pd.get("name").getAsString());
                break;
            }
            default:
                break;
        }
    }

    // ---- receipts ----

    private static int receiptOwner(JsonObject r) {
        return r.get("_user_id").getAsInt();
    }

    private JsonObject ownReceipt(JsonObject user, String id) throws Fail {
        for (JsonObject r : b.store.receipts) {
            if (String.valueOf(r.get("id").getAsInt()).equals(id) && receiptOwner(r) == user.get("id").getAsInt()) {
                return r;
            }
        }
        throw new Fail("Receipt not found");
    }

    /** The GST states of the configuration; reports carry the same list. */
    static JsonArray stateCodes() {
        JsonArray a = new JsonArray();
        String[][] states = {{"29", "Karnataka"}, {"33", "Tamil Nadu"}, {"27", "Maharashtra"}, {"07", "Delhi"}};
        for (String[] st : states) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(Integer.parseInt(st[0])));
            o.addProperty("name", st[1]);
            o.addProperty("state_code", st[0]);
            a.add(o);
        }
        return a;
    }

    /** The GST rates of the configuration; reports carry the same list. */
    static JsonArray taxRates() {
        JsonArray a = new JsonArray();
        String[] rates = {"5", "12", "18", "28"};
        for (int i = 0; i < rates.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i + 1));
            o.addProperty("rate", rates[i]);
            o.addProperty("name", "GST " + rates[i] + "%");
            o.addProperty("display_name", rates[i] + "%");
            a.add(o);
        }
        return a;
    }

    /** Image: every size is the stored file's URL; file_format from the content type ("jpg", "png", "pdf"). */
    static JsonObject image(String url, String contentType) {
        String t = contentType == null ? "" : contentType.toLowerCase();
        String format = t.contains("pdf") ? "pdf" : t.contains("png") ? "png" : t.contains("gif") ? "gif" : "jpg";
        JsonObject o = new JsonObject();
        o.addProperty("file_format", format);
        for (String k : new String[] {"original", "large", "normal", "thumb"}) {
            o.addProperty(k, url);
        }
        return o;
    }

    private Object receipts(Call c) {
        int page = page(c);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : b.store.receipts) {
            if (receiptOwner(r) == c.user.get("id").getAsInt()) {
                mine.add(r);
            }
        }
        mine.sort(NEWEST);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE; i < mine.size() && i < page * PAGE; i++) {
            rows.add(Store.publicUser(mine.get(i)));
        }
        return rows;
    }

    /** Stores the "receipt" part as its content_type text part (else the part's own type) says. */
    private JsonObject upload(Call c, JsonObject r) throws Fail {
        byte[] data = c.files.get("receipt");
        if (data == null || data.length == 0) {
            throw new Fail("Receipt file is required");
        }
        String type = c.fields.get("content_type");
        if (blank(type)) {
            type = c.fileTypes.get("receipt");
        }
        if (type == null || !(type.startsWith("image/") || type.equals("application/pdf"))) {
            String name = c.fields.getOrDefault("filename", "").toLowerCase();
            type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        r.add("image", image(b.storeFile(data, type), type));
        String note = c.fields.get("note");
        if (note != null) {
            r.addProperty("note", note);
        }
        String date = c.fields.get("date");
        if (!blank(date)) {
            r.addProperty("date", date(date));
        }
        return r;
    }

    private Object newReceipt(Call c) throws Fail {
        JsonObject r = new JsonObject();
        r.addProperty("id", b.store.nextId());
        r.addProperty("note", "");
        r.addProperty("date", LocalDate.now().toString());
        r.add("_user_id", c.user.get("id"));
        upload(c, r);
        b.store.receipts.add(r);
        return Store.publicUser(r);
    }

    private Object updateReceipt(Call c) throws Fail {
        JsonObject r = ownReceipt(c.user, String.valueOf(c.id(1)));
        JsonObject copy = upload(c, r.deepCopy());
        for (Map.Entry<String, JsonElement> en : copy.entrySet()) {
            r.add(en.getKey(), en.getValue());
        }
        return Store.publicUser(r);
    }

    private Object deleteReceipt(Call c) throws Fail {
        b.store.receipts.remove(ownReceipt(c.user, String.valueOf(c.id(1))));
        return null;
    }
}
