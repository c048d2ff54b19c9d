// Stand-in for the app's backend (area: reports): report list, detail, edits, expenses in a report, the review
// flow (submit, retract, approve, reject, take control, settlement) and comments. Money requests live in
// MoneyRequestApi, registered from here; the shared helpers (views, paging, policies, custom fields) are here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class ReportApi {
    static final String[] STATUS = {"", "Open", "Awaiting Approval", "Retracted", "Rejected", "Approved", "Settled",
            "Settlement Confirmed", "Closed"};
    // Policies: id, name, per-expense limit (a higher amount gets a warning).
    static final Object[][] POLICIES = {{1, "Travel", 5000.0}, {2, "General", 2000.0}};
    static final String[] CENTRES = {"Sales", "Operations", "Engineering"};

    interface Act {
        void run(Call c, JsonObject r, JsonObject flags) throws Fail;
    }

    private ReportApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        String one = Backend.M + "/v0/reports/(\\d+)";
        b.route("GET", Backend.M + "/v0/reports\\.json", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : s.reports) {
                if (canSee(s, r.get("user_id").getAsInt(), c.user, view(c)) && filter(c, r.get("user_id").getAsInt())) {
                    JsonObject row = row(s, r);
                    row.add("actions", actions(s, r, c.user, view(c)));
                    rows.add(row);
                }
            }
            return page(rows, c);
        });
        b.route("POST", Backend.M + "/v0/reports\\.json", c -> {
            List<JsonObject> add = addable(s, c.user, c.str("expense_ids"));
            JsonObject r = new JsonObject();
            r.addProperty("id", s.nextId());
            r.addProperty("name", "New Report");
            create(s, r, c.user, 1);
            attach(r, add);
            return payload(b, r, c.user, null);
        });
        b.route("GET", one + "\\.json", c -> payload(b, report(s, c), c.user, view(c)));
        act(b, "PATCH", "", (c, r, f) -> {
            need(f.get("editable").getAsBoolean() || status(r) == 2 && !personal(view(c)), "This report cannot be edited");
            if (c.json.has("name")) {
                String name = c.str("name");
                need(name != null && !name.trim().isEmpty(), "Name can't be blank");
                r.addProperty("name", name.trim());
            }
            if (c.json.has("memo")) {
                set(r, "memo", c.str("memo"));
            }
            if (c.json.has("policy_id")) {
                JsonObject p = policy(c.str("policy_id"));
                r.remove("policy_id");
                r.remove("policy_name");
                if (p != null) {
                    r.addProperty("policy_id", p.get("id").getAsInt());
                    r.addProperty("policy_name", p.get("name").getAsString());
                }
            }
            setCustomFields(r, c.json.get("custom_fields"));
        });
        b.route("DELETE", one + "\\.json", c -> {
            JsonObject r = report(s, c);
            need(owner(r, c.user), "Only the report's owner can delete it");
            need(editableStatus(r), "Only an open report can be deleted");
            for (JsonObject e : expenses(s, r)) {
                detach(e);
            }
            s.reports.remove(r);
            return null;
        });
        act(b, "PATCH", "/submit", (c, r, f) -> {
            need(owner(r, c.user), "Only the report's owner can submit it");
            need(editableStatus(r), "Only an open report can be submitted");
            List<JsonObject> exps = expenses(s, r);
            need(!exps.isEmpty(), "Report has no expenses");
            for (JsonObject e : exps) {
                need(!has(e, "incomplete") || !e.get("incomplete").getAsBoolean(),
                        "Complete expense " + e.get("id").getAsString() + " before submitting");
            }
            Integer m = managerOf(s.user(r.get("user_id").getAsInt()));
            r.addProperty("_stage", m == null ? "finance_manager" : "manager");
            move(r, 2);
            mark(exps, 0, 2, "submitted");
            comment(r, c.user, 3, "Submitted the report");
        });
        act(b, "PATCH", "/retract", (c, r, f) -> {
            need(owner(r, c.user), "Only the report's owner can retract it");
            need(status(r) == 2, "Only a submitted report can be retracted");
            move(r, 3);
            mark(expenses(s, r), 0, 1, "reported");
            comment(r, c.user, 8, "Retracted the report");
        });
        act(b, "PATCH", "/reopen", (c, r, f) -> {
            need(owner(r, c.user), "Only the report's owner can reopen it");
            int st = status(r);
            need(st == 3 || st == 4 || st == 8, "Only a retracted, rejected or closed report can be reopened");
            move(r, 1);
            mark(expenses(s, r), 0, 1, "reported");
            comment(r, c.user, 2, "Reopened the report");
        });
        act(b, "PATCH", "/approve", (c, r, f) -> {
            need(status(r) == 2, "Only a report awaiting approval can be approved");
            need(f.get("review").getAsBoolean(), "You cannot review this report");
            need(!expenses(s, r).isEmpty(), "Report has no expenses");
            if ("manager".equals(r.get("_stage").getAsString())) {
                r.addProperty("_stage", "finance_manager");
                move(r, 2);
            } else {
                move(r, 5);
                mark(expenses(s, r), 2, 5, "approved");
            }
            comment(r, c.user, 5, "Approved the report");
        });
        act(b, "PATCH", "/reject", (c, r, f) -> {
            need(status(r) == 2, "Only a report awaiting approval can be rejected");
            need(f.get("review").getAsBoolean(), "You cannot review this report");
            move(r, 4);
            mark(expenses(s, r), 2, 1, "reported");
            String note = c.str("reject_note");
            comment(r, c.user, 7, note == null || note.trim().isEmpty() ? "Rejected the report" : note);
        });
        act(b, "PATCH", "/reject_expense", (c, r, f) -> {
            need(status(r) == 2, "Only a report awaiting approval can be reviewed");
            need(f.get("review").getAsBoolean(), "You cannot review this report");
            JsonObject e = null;
            for (JsonObject x : expenses(s, r)) {
                if (x.get("id").getAsString().equals(c.str("expense_id"))) {
                    e = x;
                }
            }
            need(e != null, "Expense is not in this report");
            need(expStatus(e) != 4, "Expense is already rejected");
            e.add("status", named(4, "rejected"));
            String note = c.str("comment");
            comment(r, c.user, 18, "Rejected expense " + e.get("id").getAsString()
                    + (note == null || note.trim().isEmpty() ? "" : ": " + note));
        });
        act(b, "PATCH", "/unapprove", (c, r, f) -> {
            need(status(r) == 5, "Only an approved report can be unapproved");
            need(f.get("unapprove").getAsBoolean(), "You cannot unapprove this report");
            r.addProperty("_stage", "finance_manager");
            move(r, 2);
            mark(expenses(s, r), 5, 2, "submitted");
            comment(r, c.user, 2, "Unapproved the report");
        });
        act(b, "PATCH", "/take_control", (c, r, f) -> {
            need(status(r) == 2, "Only a report awaiting approval can be taken over");
            need(f.get("take_control").getAsBoolean(), "You cannot take control of this report");
            r.addProperty("_stage", "finance_manager");
            move(r, 2);
            comment(r, c.user, 9, "Took control of the report");
        });
        act(b, "PATCH", "/settlement_confirm", (c, r, f) -> {
            need(status(r) == 6, "Only a settled report can be confirmed");
            need(f.get("settlement_confirm").getAsBoolean(), "You cannot confirm this settlement");
            move(r, 7);
            comment(r, c.user, 6, "Confirmed the settlement");
        });
        act(b, "POST", "/add_expenses", (c, r, f) -> {
            need(owner(r, c.user) && editableStatus(r), "Expenses can only be added to your open report");
            attach(r, addable(s, c.user, c.str("expense_id")));
        });
        act(b, "DELETE", "/remove_expenses", (c, r, f) -> {
            need(owner(r, c.user) && editableStatus(r), "Expenses can only be removed from your open report");
            List<JsonObject> in = expenses(s, r);
            List<JsonObject> out = new ArrayList<>();
            for (String id : ids(c.str("expense_id"))) {
                JsonObject e = find(in, id);
                need(e != null, "Expense " + id + " is not in this report");
                out.add(e);
            }
            for (JsonObject e : out) {
                detach(e);
            }
        });
        act(b, "POST", "/comment", (c, r, f) -> comment(r, c.user, 1, text(c)));
        seed(s);
        MoneyRequestApi.register(b);
    }

    /** The report payload (Parser.parseReport shape) as the given user sees it in the given view. */
    public static JsonObject payload(Backend b, JsonObject report, JsonObject user, String view) {
        Store s = b.store;
        List<JsonObject> exps = expenses(s, report);
        JsonObject p = new JsonObject();
        JsonObject rep = row(s, report);
        p.add("report", rep);
        p.add("total", rep.get("total_amount"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonObject violations = new JsonObject();
        double limit = limit(report);
        for (JsonObject e : exps) {
            JsonObject cat = e.has("category") && e.get("category").isJsonObject() ? e.getAsJsonObject("category") : null;
            String key = cat == null || !cat.has("id") ? "" : cat.get("id").getAsString();
            JsonObject g = groups.get(key);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("_total", 0.0);
                g.add("expenses", new JsonArray());
                groups.put(key, g);
            }
            g.getAsJsonArray("expenses").add(Store.publicUser(e));
            if (expStatus(e) != 4) {
                g.addProperty("_total", g.get("_total").getAsDouble() + value(e));
            }
            JsonObject v = new JsonObject();
            if (limit > 0 && value(e) > limit) {
                v.add("expense_warning", problem("limit", "Exceeds the " + report.get("policy_name").getAsString()
                        + " policy limit of \u20B9" + Store.money(limit)));
            }
            if (has(e, "incomplete") && e.get("incomplete").getAsBoolean()) {
                v.add("expense_blocking", problem("incomplete", "Expense is incomplete"));
            }
            if (v.size() > 0) {
                violations.add(e.get("id").getAsString(), v);
            }
        }
        JsonArray eg = new JsonArray();
        for (JsonObject g : groups.values()) {
            g.addProperty("section_total", Store.money(g.remove("_total").getAsDouble()));
            eg.add(g);
        }
        p.add("expenses_group", eg);
        JsonArray comments = new JsonArray();
        for (JsonElement e : report.getAsJsonArray("_comments")) {
            JsonObject cm = e.getAsJsonObject().deepCopy();
            cm.addProperty("report_comment_action_id", cm.remove("action").getAsInt());
            cm.addProperty("report_id", report.get("id").getAsInt());
            comments.add(cm);
        }
        p.add("comments", comments);
        p.add("actions", actions(s, report, user, view));
        p.add("violations", violations);
        p.add("policies", policies());
        p.add("custom_fields", customFields(report));
        p.add("state_codes", ExpenseApi.stateCodes());
        p.add("tax_rates", ExpenseApi.taxRates());
        people(s, report, p, s.user(report.get("user_id").getAsInt()), status(report) == 2);
        if (report.has("memo")) {
            p.add("memo", report.get("memo"));
        }
        return p;
    }

    // ---- reports: state ----

    private static void create(Store s, JsonObject r, JsonObject user, int status) {
        r.addProperty("user_id", user.get("id").getAsInt());
        r.addProperty("user_name", user.get("name").getAsString());
        r.addProperty("company_id", 1);
        r.addProperty("date_string", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()));
        r.add("_comments", new JsonArray());
        r.add("_cf", new JsonObject());
        r.addProperty("_stage", "manager");
        move(r, status);
        s.reports.add(r);
    }

    private static void seed(Store s) {
        JsonObject open = new JsonObject();
        open.addProperty("id", s.nextId());
        open.addProperty("name", "Client visit");
        create(s, open, s.user(2), 1);
        JsonObject settled = new JsonObject();
        settled.addProperty("id", s.nextId());
        settled.addProperty("name", "Conference");
        settled.addProperty("policy_id", 1);
        settled.addProperty("policy_name", "Travel");
        create(s, settled, s.user(2), 6);
        settled.addProperty("_stage", "finance_manager");
    }

    private static void move(JsonObject r, int status) {
        r.addProperty("report_status_id", status);
        r.addProperty("status_name", status == 2 && "finance_manager".equals(r.get("_stage").getAsString()) ? "Processing" : STATUS[status]);
    }

    static int status(JsonObject r) {
        return r.get("report_status_id").getAsInt();
    }

    private static boolean editableStatus(JsonObject r) {
        int st = status(r);
        return st == 1 || st == 3 || st == 4;
    }

    private static boolean owner(JsonObject r, JsonObject user) {
        return r.get("user_id").getAsInt() == user.get("id").getAsInt();
    }

    /** The report's public fields plus its computed total_amount. */
    private static JsonObject row(Store s, JsonObject r) {
        JsonObject o = Store.publicUser(r);
        double total = 0;
        for (JsonObject e : expenses(s, r)) {
            if (expStatus(e) != 4) {
                total += value(e);
            }
        }
        o.add("total_amount", Store.amount(total));
        return o;
    }

    private static JsonObject actions(Store s, JsonObject r, JsonObject user, String view) {
        JsonObject a = new JsonObject();
        for (String k : new String[] {"take_control", "review", "unapprove", "settle", "add_expenses", "delete",
                "retract", "settlement_confirm", "editable", "submit"}) {
            a.addProperty(k, false);
        }
        int st = status(r);
        boolean editable = editableStatus(r);
        if (personal(view) && owner(r, user)) {
            for (String k : new String[] {"editable", "add_expenses", "submit", "delete"}) {
                a.addProperty(k, editable);
            }
            a.addProperty("retract", st == 2);
        } else if (!personal(view) && canSee(s, r.get("user_id").getAsInt(), user, view)) {
            boolean reviewer = reviewer(s, r, user, view);
            a.addProperty("review", st == 2 && reviewer);
            a.addProperty("editable", st == 2 && reviewer);
            a.addProperty("take_control", st == 2 && !reviewer && finance(view) && "manager".equals(r.get("_stage").getAsString()));
            a.addProperty("unapprove", st == 5 && finance(view));
            a.addProperty("settlement_confirm", st == 6 && finance(view));
        }
        return a;
    }

    private static JsonObject report(Store s, Call c) throws Fail {
        for (JsonObject r : s.reports) {
            if (r.get("id").getAsInt() == c.id(1) && canSee(s, r.get("user_id").getAsInt(), c.user, view(c))) {
                return r;
            }
        }
        throw new Fail("Report not found");
    }

    /** Registers a report action route: find the report, run the change, answer the report payload. */
    private static void act(Backend b, String method, String suffix, Act a) {
        b.route(method, Backend.M + "/v0/reports/(\\d+)" + suffix + "\\.json", c -> {
            JsonObject r = report(b.store, c);
            a.run(c, r, actions(b.store, r, c.user, view(c)));
            return payload(b, r, c.user, view(c));
        });
    }

    private static void comment(JsonObject r, JsonObject user, int action, String content) {
        JsonArray list = r.getAsJsonArray("_comments");
        list.add(commentOf(list.size() + 1, action, user, content));
    }

    // ---- reports: expenses ----

    static List<JsonObject> expenses(Store s, JsonObject r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : s.expenses) {
            if (has(e, "report_id") && e.get("report_id").getAsString().equals(r.get("id").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The caller's unreported expenses named by "4,9"; refuses any other. */
    private static List<JsonObject> addable(Store s, JsonObject user, String idList) throws Fail {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids(idList)) {
            JsonObject e = find(s.expenses, id);
            need(e != null && expOwner(e) == user.get("id").getAsInt(), "Expense " + id + " not found");
            need(!has(e, "report_id"), "Expense " + id + " is already in a report");
            out.add(e);
        }
        return out;
    }

    private static void attach(JsonObject r, List<JsonObject> exps) {
        for (JsonObject e : exps) {
            e.addProperty("report_id", r.get("id").getAsInt());
            e.add("status", named(1, "reported"));
        }
    }

    private static void detach(JsonObject e) {
        e.remove("report_id");
        e.add("status", named(1, "unreported"));
    }

    /** Sets the status of the expenses whose status id is from (0: any) to to/name. */
    private static void mark(List<JsonObject> exps, int from, int to, String name) {
        for (JsonObject e : exps) {
            if (from == 0 || expStatus(e) == from) {
                e.add("status", named(to, name));
            }
        }
    }

    private static int expStatus(JsonObject e) {
        return e.has("status") && e.get("status").isJsonObject() && e.getAsJsonObject("status").has("id")
                ? e.getAsJsonObject("status").get("id").getAsInt() : 1;
    }

    private static int expOwner(JsonObject e) {
        if (e.has("user") && e.get("user").isJsonObject()) {
            return e.getAsJsonObject("user").get("id").getAsInt();
        }
        return has(e, "user_id") ? e.get("user_id").getAsInt() : has(e, "_user_id") ? e.get("_user_id").getAsInt() : -1;
    }

    private static double value(JsonObject e) {
        String k = e.has("converted_amount") && e.get("converted_amount").isJsonObject() ? "converted_amount" : "amount";
        if (!e.has(k) || !e.get(k).isJsonObject() || !has(e.getAsJsonObject(k), "value")) {
            return 0;
        }
        return Double.parseDouble(e.getAsJsonObject(k).get("value").getAsString());
    }

    private static double limit(JsonObject r) {
        for (Object[] p : POLICIES) {
            if (has(r, "policy_id") && r.get("policy_id").getAsInt() == (Integer) p[0]) {
                return (Double) p[2];
            }
        }
        return 0;
    }

    private static JsonArray problem(String type, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("message", message);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    // ---- shared by reports and money requests ----

    static String view(Call c) {
        return c.query.get("view");
    }

    static boolean personal(String view) {
        return view == null || view.isEmpty() || view.equals("personal");
    }

    static boolean finance(String view) {
        return "admin".equals(view) || "finance".equals(view) || "finance_manager".equals(view);
    }

    static boolean role(JsonObject user, String role) {
        for (String t : user.get("user_type_id").getAsString().split(",")) {
            if (t.trim().equals(role)) {
                return true;
            }
        }
        return false;
    }

    static Integer managerOf(JsonObject owner) {
        return owner != null && owner.has("_manager_id") ? owner.get("_manager_id").getAsInt() : null;
    }

    /** Whether user may see a record owned by ownerId in view: own, managed users', or all for admin/finance. */
    static boolean canSee(Store s, int ownerId, JsonObject user, String view) {
        if (personal(view)) {
            return ownerId == user.get("id").getAsInt();
        }
        if (view.equals("manager")) {
            Integer m = managerOf(s.user(ownerId));
            return m != null && m == user.get("id").getAsInt();
        }
        if (view.equals("admin")) {
            return role(user, "1");
        }
        return finance(view) && role(user, "2");
    }

    /** Whether user is the current reviewer of a record in status 2 (never its owner): the owner's manager, then admin/finance. */
    static boolean reviewer(Store s, JsonObject rec, int ownerId, JsonObject user, String view) {
        if (ownerId == user.get("id").getAsInt()) {
            return false;
        }
        if ("manager".equals(rec.get("_stage").getAsString())) {
            Integer m = managerOf(s.user(ownerId));
            return "manager".equals(view) && m != null && m == user.get("id").getAsInt();
        }
        return finance(view) && canSee(s, ownerId, user, view);
    }

    private static boolean reviewer(Store s, JsonObject r, JsonObject user, String view) {
        return reviewer(s, r, r.get("user_id").getAsInt(), user, view);
    }

    /** manager_name, finance_manager_name and the pending reviewers' names. */
    static void people(Store s, JsonObject rec, JsonObject into, JsonObject owner, boolean pending) {
        Integer m = managerOf(owner);
        JsonArray reviewers = new JsonArray();
        if (m != null) {
            into.addProperty("manager_name", s.user(m).get("name").getAsString());
        }
        for (JsonObject u : s.users) {
            if (role(u, "2")) {
                if (!into.has("finance_manager_name")) {
                    into.addProperty("finance_manager_name", u.get("name").getAsString());
                }
                if (pending && "finance_manager".equals(rec.get("_stage").getAsString())) {
                    reviewers.add(u.get("name").getAsString());
                }
            }
        }
        if (pending && "manager".equals(rec.get("_stage").getAsString()) && m != null) {
            reviewers.add(s.user(m).get("name").getAsString());
        }
        into.add("reviewers", reviewers);
    }

    static boolean filter(Call c, int ownerId) {
        String f = c.query.get("filter_user_id");
        return f == null || f.isEmpty() || f.equals(String.valueOf(ownerId));
    }

    /** Newest first, 10 a page, page from the query (1 if absent). */
    static JsonArray page(List<JsonObject> rows, Call c) {
        rows.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(c.query.get("page")));
        } catch (NumberFormatException e) {
            // absent or not a number: first page
        }
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * 10; i < Math.min(rows.size(), p * 10); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    static String text(Call c) throws Fail {
        String t = c.str("content");
        need(t != null && !t.trim().isEmpty(), "Comment can't be blank");
        return t;
    }

    static JsonObject commentOf(int id, int action, JsonObject user, String content) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000'Z", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("action", action);
        o.addProperty("user_name", user.get("name").getAsString());
        o.addProperty("content", content);
        o.addProperty("created_at", f.format(new Date()));
        return o;
    }

    static JsonArray policies() {
        JsonArray a = new JsonArray();
        for (Object[] p : POLICIES) {
            a.add(named((Integer) p[0], (String) p[1]));
        }
        return a;
    }

    /** The policy with that id; null for none ("nil", "0"); refuses an unknown id. */
    static JsonObject policy(String id) throws Fail {
        if (id == null || id.equals("0")) {
            return null;
        }
        for (JsonElement p : policies()) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        throw new Fail("Unknown policy");
    }

    static JsonObject named(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** Field 21 "Project code" (text) and field 22 "Cost centre" (drop-down), with the values kept in rec._cf. */
    static JsonArray customFields(JsonObject rec) {
        JsonObject values = rec.getAsJsonObject("_cf");
        JsonArray a = new JsonArray();
        JsonObject text = field(21, "Project code", 1, "text");
        if (values.has("21")) {
            JsonObject v = new JsonObject();
            v.add("value", values.get("21"));
            text.add("text_field_value", v);
        }
        a.add(text);
        JsonObject drop = field(22, "Cost centre", 2, "drop_down");
        JsonArray options = new JsonArray();
        for (int i = 0; i < CENTRES.length; i++) {
            options.add(named(221 + i, CENTRES[i]));
            if (values.has("22") && values.get("22").getAsInt() == 221 + i) {
                drop.add("drop_down_field_value", named(221 + i, CENTRES[i]));
            }
        }
        drop.add("options", options);
        a.add(drop);
        return a;
    }

    private static JsonObject field(int id, String label, int typeId, String type) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("label", label);
        f.addProperty("mandatory", false);
        f.add("field_type", named(typeId, type));
        f.addProperty("root_field", true);
        f.addProperty("has_dependent_cf", false);
        return f;
    }

    /** Applies {"21":"text","22":"222"} ("nil" or null clears) to rec._cf; refuses unknown fields and options. */
    static void setCustomFields(JsonObject rec, JsonElement cf) throws Fail {
        if (cf == null || !cf.isJsonObject()) {
            return;
        }
        JsonObject values = rec.getAsJsonObject("_cf");
        for (Map.Entry<String, JsonElement> e : cf.getAsJsonObject().entrySet()) {
            String k = e.getKey();
            String v = e.getValue().isJsonNull() ? null : e.getValue().getAsString();
            need(k.equals("21") || k.equals("22"), "Unknown custom field " + k);
            if (v == null || v.equals("nil") || v.isEmpty()) {
                values.remove(k);
            } else if (k.equals("21")) {
                values.addProperty(k, v);
            } else {
                need(v.matches("22[1-" + CENTRES.length + "]"), "Unknown option for Cost centre");
                values.addProperty(k, Integer.parseInt(v));
            }
        }
    }

    static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull();
    }

    static void set(JsonObject o, String k, String v) {
        if (v == null || v.isEmpty()) {
            o.remove(k);
        } else {
            o.addProperty(k, v);
        }
    }

    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    static void need(boolean ok, String message) throws Fail {
        if (!ok) {
            throw new Fail(message);
        }
    }
}
