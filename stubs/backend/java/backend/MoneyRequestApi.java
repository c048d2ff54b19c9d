// Stand-in for the app's backend (area: money requests): list, create, edit, the review flow
// (submit, retract, approve, reject, unapprove, take control), credit to the requester, delete and comments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.ReportApi.need;

final class MoneyRequestApi {
    static final String[] STATUS = {"", "Open", "Awaiting Approval", "Retracted", "Rejected", "Approved", "Credited"};
    // The expense categories (as ExpenseApi seeds them); a money request has one amount row per category.
    static final String[] CATEGORIES = {"Travel", "Meals", "Hotel"};
    static final String[] PAYMENT_MODES = {"cash", "bank transfer"};

    private MoneyRequestApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        String one = Backend.M + "/v1/money_requests/(\\d+)";
        b.route("GET", Backend.M + "/v1/money_requests\\.json", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.moneyRequests) {
                if (ReportApi.canSee(s, owner(m), c.user, ReportApi.view(c)) && ReportApi.filter(c, owner(m))) {
                    rows.add(out(s, m, c.user, ReportApi.view(c)));
                }
            }
            return ReportApi.page(rows, c);
        });
        b.route("POST", Backend.M + "/v1/money_requests\\.json", c -> out(s, create(s, c.user, "Money Request"), c.user, null));
        b.route("GET", one + "\\.json", c -> out(s, find(s, c), c.user, ReportApi.view(c)));
        b.route("PATCH", one + "\\.json", c -> {
            JsonObject m = find(s, c);
            String view = ReportApi.view(c);
            JsonObject a = actions(s, m, c.user, view);
            if ("credit".equalsIgnoreCase(c.str("type"))) {
                credit(s, m, c, view);
            } else if (c.str("status") != null) {
                if (a.get("editable").getAsBoolean()) {
                    edit(m, c.json);
                }
                status(s, m, c, a, c.str("status").toLowerCase(Locale.ROOT));
            } else {
                JsonObject copy = m.deepCopy();
                edit(copy, c.json);
                need(a.get("editable").getAsBoolean() || copy.equals(m), "This money request cannot be edited");
                edit(m, c.json);
            }
            return out(s, m, c.user, view);
        });
        b.route("DELETE", one + "\\.json", c -> {
            JsonObject m = find(s, c);
            need(owner(m) == c.user.get("id").getAsInt(), "Only the requester can delete this money request");
            need(status(m) == 1, "Only an open money request can be deleted");
            s.moneyRequests.remove(m);
            return null;
        });
        b.route("POST", one + "/comment\\.json", c -> {
            JsonObject m = find(s, c);
            comment(m, c.user, 10, ReportApi.text(c));
            return out(s, m, c.user, ReportApi.view(c));
        });
        JsonObject seed = create(s, s.user(2), "Travel advance");
        seed.addProperty("memo", "Client visit to Chennai");
        seed.getAsJsonArray("categories").get(0).getAsJsonObject().add("amount", Store.amount(1500));
        seed.getAsJsonArray("categories").get(2).getAsJsonObject().add("amount", Store.amount(2000));
        total(seed);
    }

    private static JsonObject create(Store s, JsonObject user, String name) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s.nextId());
        m.addProperty("name", name);
        JsonObject u = new JsonObject();
        u.add("id", user.get("id"));
        u.add("name", user.get("name"));
        m.add("user", u);
        m.add("policy", policy(null));
        m.add("payment_mode", ReportApi.named(1, PAYMENT_MODES[0]));
        JsonArray items = new JsonArray();
        for (int i = 0; i < CATEGORIES.length; i++) {
            JsonObject item = new JsonObject();
            item.add("category", ReportApi.named(i + 1, CATEGORIES[i]));
            item.add("amount", Store.amount(0));
            items.add(item);
        }
        m.add("categories", items);
        m.add("comments", new JsonArray());
        m.add("_cf", new JsonObject());
        m.addProperty("_stage", "manager");
        move(m, 1);
        total(m);
        s.moneyRequests.add(m);
        return m;
    }

    /** The money request as the app reads it, with the lists to choose from and the caller's actions. */
    private static JsonObject out(Store s, JsonObject m, JsonObject user, String view) {
        JsonObject o = Store.publicUser(m);
        JsonObject owner = s.user(owner(m));
        JsonObject u = new JsonObject();
        for (String k : new String[] {"id", "name", "email", "mobile_number", "wallet"}) {
            u.add(k, owner.get(k).deepCopy());
        }
        o.add("user", u);
        o.add("policies", ReportApi.policies());
        JsonArray modes = new JsonArray();
        for (int i = 0; i < PAYMENT_MODES.length; i++) {
            modes.add(ReportApi.named(i + 1, PAYMENT_MODES[i]));
        }
        o.add("payment_modes", modes);
        o.add("custom_fields", ReportApi.customFields(m));
        o.add("actions", actions(s, m, user, view));
        ReportApi.people(s, m, o, owner, status(m) == 2);
        return o;
    }

    private static JsonObject actions(Store s, JsonObject m, JsonObject user, String view) {
        JsonObject a = new JsonObject();
        for (String k : new String[] {"approve", "reject", "take_control", "unapprove", "delete", "retract", "editable",
                "submit", "approve_and_credit"}) {
            a.addProperty(k, false);
        }
        int st = status(m);
        if (ReportApi.personal(view) && owner(m) == user.get("id").getAsInt()) {
            a.addProperty("editable", st == 1 || st == 3 || st == 4);
            a.addProperty("submit", st == 1 || st == 3 || st == 4);
            a.addProperty("delete", st == 1);
            a.addProperty("retract", st == 2);
        } else if (!ReportApi.personal(view) && ReportApi.canSee(s, owner(m), user, view)) {
            boolean reviewer = st == 2 && ReportApi.reviewer(s, m, owner(m), user, view);
            boolean fin = ReportApi.finance(view);
            a.addProperty("approve", reviewer);
            a.addProperty("reject", reviewer);
            a.addProperty("take_control", st == 2 && !reviewer && fin && "manager".equals(m.get("_stage").getAsString()));
            a.addProperty("unapprove", st == 5 && fin);
            if (reviewer && fin) {
                a.addProperty("approve_and_credit", true);
                JsonObject credit = new JsonObject();
                JsonArray from = new JsonArray();
                from.add(account("virtual_account", 1, "Company Credits", s.company.getAsJsonObject("virtual_account")));
                accounts(s, user, from);
                credit.add("initiating_accounts", from);
                JsonArray to = new JsonArray();
                accounts(s, s.user(owner(m)), to);
                credit.add("receiving_accounts", to);
                a.add("credit_actions", credit);
            }
        }
        return a;
    }

    /** A user's wallet and cards as transfer accounts. */
    private static void accounts(Store s, JsonObject u, JsonArray into) {
        into.add(account("wallet", u.get("id").getAsInt(), "Elteza Money", u.getAsJsonObject("wallet")));
        for (JsonObject card : cards(s, u)) {
            JsonObject a = account("card", card.get("id").getAsInt(), card.get("name").getAsString(), card);
            a.addProperty("active", card.get("active").getAsBoolean());
            into.add(a);
        }
    }

    private static JsonObject account(String type, int id, String name, JsonObject holder) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("balance", balance(holder));
        o.addProperty("active", true);
        return o;
    }

    private static List<JsonObject> cards(Store s, JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject card : s.cards) {
            if (card.has("_user_id") && card.get("_user_id").getAsInt() == u.get("id").getAsInt()) {
                list.add(card);
            }
        }
        return list;
    }

    /** Applies the editable values of an update body (keys absent: unchanged; "nil": cleared). */
    private static void edit(JsonObject m, JsonObject body) throws Fail {
        if (has(body, "name")) {
            String name = nil(body, "name");
            need(name != null && !name.trim().isEmpty(), "Name can't be blank");
            m.addProperty("name", name.trim());
        }
        if (has(body, "memo")) {
            ReportApi.set(m, "memo", nil(body, "memo"));
        }
        if (body.has("policy_id")) {
            m.add("policy", policy(ReportApi.policy(nil(body, "policy_id"))));
        }
        if (body.has("payment_mode_id")) {
            String id = nil(body, "payment_mode_id");
            m.remove("payment_mode");
            if (id != null && !id.equals("0")) {
                need(id.matches("[1-" + PAYMENT_MODES.length + "]"), "Unknown payment mode");
                m.add("payment_mode", ReportApi.named(Integer.parseInt(id), PAYMENT_MODES[Integer.parseInt(id) - 1]));
            }
        }
        if (body.has("required_by_date")) {
            ReportApi.set(m, "required_by_date", date(nil(body, "required_by_date")));
        }
        if (body.has("categories") && body.get("categories").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("categories")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject row = null;
                for (JsonElement r : m.getAsJsonArray("categories")) {
                    if (r.getAsJsonObject().getAsJsonObject("category").get("id").getAsString().equals(item.get("category_id").getAsString())) {
                        row = r.getAsJsonObject();
                    }
                }
                need(row != null, "Unknown category");
                double v;
                try {
                    v = has(item, "amount") ? Double.parseDouble(item.get("amount").getAsString()) : 0;
                } catch (NumberFormatException ex) {
                    throw new Fail("Invalid amount");
                }
                need(v >= 0, "Amount can't be negative");
                row.add("amount", Store.amount(v));
            }
            total(m);
        }
        ReportApi.setCustomFields(m, body.get("custom_fields"));
    }

    private static void status(Store s, JsonObject m, Call c, JsonObject a, String to) throws Fail {
        int st = status(m);
        JsonObject user = c.user;
        switch (to) {
            case "submit":
                need(owner(m) == user.get("id").getAsInt(), "Only the requester can submit this money request");
                need(st == 1 || st == 3 || st == 4, "Only an open money request can be submitted");
                need(amount(m) > 0, "Enter an amount for at least one category");
                m.addProperty("_stage", ReportApi.managerOf(s.user(owner(m))) == null ? "finance_manager" : "manager");
                m.addProperty("submitted_at", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
                move(m, 2);
                comment(m, user, 3, "Submitted the money request");
                break;
            case "retract":
                need(owner(m) == user.get("id").getAsInt(), "Only the requester can retract this money request");
                need(st == 2, "Only a submitted money request can be retracted");
                move(m, 3);
                comment(m, user, 8, "Retracted the money request");
                break;
            case "approve":
            case "reject":
                need(st == 2, "Only a money request awaiting approval can be reviewed");
                need(a.get("approve").getAsBoolean(), "You cannot review this money request");
                if (to.equals("reject")) {
                    move(m, 4);
                    String reason = c.str("reason");
                    comment(m, user, 7, reason == null || reason.trim().isEmpty() ? "Rejected the money request" : reason);
                } else {
                    if ("manager".equals(m.get("_stage").getAsString())) {
                        m.addProperty("_stage", "finance_manager");
                        move(m, 2);
                    } else {
                        move(m, 5);
                    }
                    comment(m, user, 4, "Approved the money request");
                }
                break;
            case "unapprove":
                need(st == 5, "Only an approved money request can be unapproved");
                need(a.get("unapprove").getAsBoolean(), "You cannot unapprove this money request");
                m.addProperty("_stage", "finance_manager");
                move(m, 2);
                comment(m, user, 2, "Unapproved the money request");
                break;
            case "take_control":
                need(st == 2, "Only a money request awaiting approval can be taken over");
                need(a.get("take_control").getAsBoolean(), "You cannot take control of this money request");
                m.addProperty("_stage", "finance_manager");
                move(m, 2);
                comment(m, user, 9, "Took control of the money request");
                break;
            default:
                throw new Fail("Unknown status " + to);
        }
    }

    /** Pays the total from the chosen account of the payer (company credits, wallet or card) to the requester. */
    private static void credit(Store s, JsonObject m, Call c, String view) throws Fail {
        int st = status(m);
        boolean payer = ReportApi.finance(view) && (st == 5 || st == 2 && ReportApi.reviewer(s, m, owner(m), c.user, view));
        need(payer, "This money request cannot be credited");
        String password = c.str("password");
        need(password != null && c.user.has("_password") && password.equals(c.user.get("_password").getAsString()),
                "Incorrect password");
        JsonObject from = holder(s, c.user, c.str("initiating_account"), c.str("initiating_account_id"), true);
        JsonObject to = holder(s, s.user(owner(m)), c.str("receiving_account"), c.str("receiving_account_id"), false);
        need(from != null, "Choose the account to pay from");
        need(to != null, "Choose the account to credit");
        double total = amount(m);
        need(total > 0, "Nothing to credit");
        need(balance(from) >= total, "Insufficient balance");
        from.addProperty("balance", Store.money(balance(from) - total));
        to.addProperty("balance", Store.money(balance(to) + total));
        move(m, 6);
        String note = c.str("note");
        comment(m, c.user, 6, "Credited \u20B9" + Store.money(total) + " to " + c.str("receiving_account").replace('_', ' ')
                + (note == null || note.trim().isEmpty() ? "" : ": " + note));
    }

    /** The object whose "balance" moves for an account type; a card by its id. */
    private static JsonObject holder(Store s, JsonObject u, String type, String id, boolean payer) {
        if ("virtual_account".equals(type)) {
            return payer ? s.company.getAsJsonObject("virtual_account") : null;
        }
        if ("wallet".equals(type)) {
            return u.getAsJsonObject("wallet");
        }
        if ("card".equals(type)) {
            for (JsonObject card : cards(s, u)) {
                if (card.get("id").getAsString().equals(id) && card.get("active").getAsBoolean()) {
                    return card;
                }
            }
        }
        return null;
    }

    private static JsonObject find(Store s, Call c) throws Fail {
        for (JsonObject m : s.moneyRequests) {
            if (m.get("id").getAsInt() == c.id(1) && ReportApi.canSee(s, owner(m), c.user, ReportApi.view(c))) {
                return m;
            }
        }
        throw new Fail("Money request not found");
    }

    private static void move(JsonObject m, int status) {
        m.add("status", ReportApi.named(status,
                status == 2 && "finance_manager".equals(m.get("_stage").getAsString()) ? "Processing" : STATUS[status]));
    }

    private static int status(JsonObject m) {
        return m.getAsJsonObject("status").get("id").getAsInt();
    }

    private static int owner(JsonObject m) {
        return m.getAsJsonObject("user").get("id").getAsInt();
    }

    private static void comment(JsonObject m, JsonObject user, int action, String content) {
        JsonArray list = m.getAsJsonArray("comments");
        JsonObject cm = ReportApi.commentOf(list.size() + 1, action, user, content);
        cm.addProperty("comment_action_id", cm.remove("action").getAsInt());
        cm.addProperty("money_request_id", m.get("id").getAsInt());
        list.add(cm);
    }

    private static JsonObject policy(JsonObject p) {
        return p == null ? ReportApi.named(0, null) : p;
    }

    private static void total(JsonObject m) {
        double t = 0;
        for (JsonElement r : m.getAsJsonArray("categories")) {
            t += Double.parseDouble(r.getAsJsonObject().getAsJsonObject("amount").get("value").getAsString());
        }
        m.add("total_amount", Store.amount(t));
    }

    private static double amount(JsonObject m) {
        return Double.parseDouble(m.getAsJsonObject("total_amount").get("value").getAsString());
    }

    private static double balance(JsonObject holder) {
        return Double.parseDouble(holder.get("balance").getAsString());
    }

    /** "2024-3-5" or "2024-03-05" as "2024-03-05"; null stays null. */
    private static String date(String s) throws Fail {
        if (s == null) {
            return null;
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(in.parse(s.trim()));
        } catch (ParseException e) {
            throw new Fail("Invalid date " + s);
        }
    }

    private static String nil(JsonObject body, String key) {
        String v = has(body, key) ? body.get(key).getAsString() : null;
        return "nil".equals(v) ? null : v;
    }

    private static boolean has(JsonObject o, String k) {
        return ReportApi.has(o, k);
    }
}
