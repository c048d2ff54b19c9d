// Stand-in for the app's backend (area: team): users, summary, cards (block/unblock), balance transfers,
// card transactions; registers KycApi too.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class TeamApi {
    static final int PAGE = 10;

    private TeamApi() {
    }

    /** One account a transfer may use: the company pool, a user's wallet or one of their cards. */
    private static final class Acc {
        final String type;
        final int id;
        final String name;
        final JsonObject holder;   // the object whose "balance" moves (wallet, card, virtual_account)
        final JsonObject card;     // the card, for card accounts

        Acc(String type, int id, String name, JsonObject holder, JsonObject card) {
            this.type = type;
            this.id = id;
            this.name = name;
            this.holder = holder;
            this.card = card;
        }

        boolean active() {
            return card == null || card.get("active").getAsBoolean();
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("balance", cents(holder.get("balance")) / 100.0);
            o.addProperty("active", active());
            return o;
        }
    }

    static void register(Backend b) {
        Store s = b.store;
        seedCard(s, 11, 2, "1234", "812345", 500, 250, "Cafe Madras", "Pune");
        seedCard(s, 12, 3, "5678", "812346", 1000, 0, null, null);
        // each card purchase stands as a card expense of its owner
        for (JsonObject t : s.transactions) {
            if (t.get("reference_id").getAsString().startsWith("POS")) {
                ExpenseApi.cardExpense(b, t);
            }
        }

        b.route("GET", Backend.M + "/v1/users\\.json", c -> {
            String view = c.str("view") == null ? "personal" : c.str("view");
            String search = c.str("filter_search") == null ? "" : c.str("filter_search").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : s.users) {
                boolean inView;
                if (view.equals("manager")) {
                    inView = has(c.user, '3') && managerOf(c.user, u);
                } else if (view.equals("admin")) {
                    inView = has(c.user, '1');
                } else if (view.equals("finance") || view.equals("finance_manager")) {
                    inView = has(c.user, '2');
                } else {
                    inView = id(u) == id(c.user);
                }
                if (inView && (search.isEmpty() || matches(u, search))) {
                    found.add(u);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject u : page(found, c)) {
                out.add(userView(s, c.user, u));
            }
            return out;
        });

        b.route("GET", Backend.M + "/v1/users/(\\d+)\\.json", c -> userView(s, c.user, visibleUser(s, c, c.id(1))));

        b.route("GET", Backend.M + "/v1/users/(\\d+)/summary\\.json", c -> {
            JsonObject u = visibleUser(s, c, c.id(1));
            JsonObject o = new JsonObject();
            o.addProperty("request_update_kyc", KycApi.requestUpdate(s, u));
            JsonArray cards = new JsonArray();
            for (JsonObject card : cardsOf(s, id(u))) {
                JsonObject pc = Store.publicUser(card);
                pc.add("available_eligibility", card.get("available_card_eligibility"));
                cards.add(pc);
            }
            o.add("cards", cards);
            o.add("wallet", u.get("wallet").deepCopy());
            o.add("cash_on_hand", u.get("cash_on_hand").deepCopy());
            if (privileged(u)) {
                o.add("virtual_account", s.company.get("virtual_account").deepCopy());
            }
            JsonObject actions = new JsonObject();
            actions.addProperty("credit", allowed(c.user, u));
            actions.add("credit_actions", transferAction(s, c.user, u));
            o.add("actions", actions);
            JsonObject personal = new JsonObject();
            int unreported = 0;
            for (JsonObject e : s.expenses) {
                if (ownerId(e) == id(u) && num(e.get("report_id")) == 0 && num(e.get("_report_id")) == 0) {
                    unreported++;
                }
            }
            int reports = 0;
            for (JsonObject r : s.reports) {
                if (ownerId(r) == id(u) && isIn(reportStatus(r), 1, 3, 4)) {
                    reports++;
                }
            }
            int requests = 0;
            for (JsonObject m : s.moneyRequests) {
                if (ownerId(m) == id(u) && isIn(mrStatus(m), 1, 3, 4)) {
                    requests++;
                }
            }
            personal.addProperty("unreported_expenses", unreported);
            personal.addProperty("unsubmitted_reports", reports);
            personal.addProperty("unsubmitted_money_requests", requests);
            o.add("personal", personal);
            if (has(u, '3')) {
                o.add("manager", pending(s, u, "manager"));
            }
            if (has(u, '2')) {
                o.add("finance_manager", pending(s, u, "finance_manager"));
            }
            return o;
        });

        b.route("POST", Backend.M + "/v1/cards/status/update\\.json", c -> {
            JsonObject card = card(s, num(null, c.str("card_id")));
            if (card == null) {
                throw new Fail("Card not found");
            }
            JsonObject owner = s.user(card.get("_user_id").getAsInt());
            if (!allowed(c.user, owner)) {
                throw new Fail("You are not allowed to change this card");
            }
            checkPassword(c);
            String action = c.str("action_type");
            if ("0".equals(action)) {
                if (!card.get("active").getAsBoolean()) {
                    throw new Fail("Card is already blocked");
                }
                String role = id(c.user) == id(owner) ? "Card Holder" : has(c.user, '1') ? "Admin"
                        : has(c.user, '2') ? "Finance Manager" : "Manager";
                JsonObject by = new JsonObject();
                by.addProperty("name", c.user.get("name").getAsString());
                by.addProperty("role", role);
                card.addProperty("active", false);
                card.addProperty("suspend_status", "Blocked");
                card.add("disabled_by", by);
                card.addProperty("disabledByRole", role);
                card.addProperty("disable_note", c.str("disable_note"));
            } else if ("1".equals(action)) {
                if (card.get("active").getAsBoolean()) {
                    throw new Fail("Card is already active");
                }
                card.addProperty("active", true);
                card.addProperty("suspend_status", "Active");
                card.remove("disabled_by");
                card.remove("disabledByRole");
                card.remove("disable_note");
            } else {
                throw new Fail("Invalid action type");
            }
            return null;
        });

        b.route("POST", Backend.M + "/v1/cards/balance/update\\.json", c -> {
            transfer(s, c);
            return null;
        });

        b.route("GET", Backend.M + "/v1/transactions\\.json", c -> {
            String cardId = c.str("card_id");
            int userId = c.str("user_id") != null ? num(null, c.str("user_id")) : id(c.user);
            if (cardId != null) {
                JsonObject card = card(s, num(null, cardId));
                if (card == null) {
                    throw new Fail("Card not found");
                }
                userId = card.get("_user_id").getAsInt();
            }
            visibleUser(s, c, userId);
            List<JsonObject> found = new ArrayList<>();
            for (int i = s.transactions.size() - 1; i >= 0; i--) {
                JsonObject t = s.transactions.get(i);
                if (cardId != null ? t.get("_card_id").getAsString().equals(cardId) : t.get("_user_id").getAsInt() == userId) {
                    found.add(t);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject t : page(found, c)) {
                out.add(Store.publicUser(t));
            }
            return out;
        });

        KycApi.register(b);
    }

    /** Moves money per the transfer rules: "1" credits receiving from initiating; "2" debits receiving
     *  into initiating, except that a "2" to the company pool (personal) moves initiating into it. */
    private static void transfer(Store s, Call c) throws Fail {
        long amount;
        try {
            amount = Math.round(Double.parseDouble(c.str("amount")) * 100);
        } catch (RuntimeException e) {
            throw new Fail("Enter a valid amount");
        }
        if (amount <= 0) {
            throw new Fail("Amount must be greater than 0");
        }
        checkPassword(c);
        String from = c.str("initiating_user_id");
        if (from != null && !from.equals(String.valueOf(id(c.user)))) {
            throw new Fail("Transfers can only start from your own accounts");
        }
        JsonObject target = c.str("receiving_user_id") == null ? c.user : s.user(num(null, c.str("receiving_user_id")));
        if (target == null) {
            throw new Fail("Receiving user not found");
        }
        if (!allowed(c.user, target)) {
            throw new Fail("You are not allowed to transfer money for " + target.get("name").getAsString());
        }
        Acc ia = find(initiating(s, c.user, target), c.str("initiating_account_type"), c.str("initiating_account_id"));
        Acc ra = find(receiving(s, c.user, target), c.str("receiving_account_type"), c.str("receiving_account_id"));
        if (ia == null) {
            throw new Fail("The initiating account is not available for this transfer");
        }
        if (ra == null) {
            throw new Fail("The receiving account is not available for this transfer");
        }
        String action = c.str("action_type");
        Acc src;
        Acc dst;
        if ("1".equals(action) || ("2".equals(action) && ra.type.equals("virtual_account"))) {
            src = ia;
            dst = ra;
        } else if ("2".equals(action)) {
            src = ra;
            dst = ia;
        } else {
            throw new Fail("Invalid action type");
        }
        if (src.holder == dst.holder) {
            throw new Fail("Initiating Account and Receiving Account cannot be the same");
        }
        for (Acc a : new Acc[] {src, dst}) {
            if (!a.active()) {
                throw new Fail(a.name + " (" + a.card.get("proxy").getAsString() + ") is blocked");
            }
        }
        long available = cents(src.holder.get("balance"));
        if (amount > available) {
            throw new Fail("Insufficient balance in " + src.name + ": \u20B9" + Store.money(available / 100.0) + " available");
        }
        if (dst.card != null) {
            long eligibility = cents(dst.card.get("available_card_eligibility"));
            if (amount > eligibility) {
                throw new Fail("Amount exceeds the card's available eligibility of \u20B9" + Store.money(eligibility / 100.0));
            }
            dst.card.addProperty("available_card_eligibility", Store.money((eligibility - amount) / 100.0));
        }
        src.holder.addProperty("balance", Store.money((available - amount) / 100.0));
        dst.holder.addProperty("balance", Store.money((cents(dst.holder.get("balance")) + amount) / 100.0));
        String reference = "TRF" + s.nextId();
        if (src.card != null) {
            addTransaction(s, src.card, "debit", amount / 100.0, merchant(dst), null, reference, c.str("note"), 0);
        }
        if (dst.card != null) {
            addTransaction(s, dst.card, "credit", amount / 100.0, merchant(src), null, reference, c.str("note"), 0);
        }
    }

    private static String merchant(Acc other) {
        return other.type.equals("wallet") ? "Wallet transfer" : other.type.equals("card") ? "Card transfer" : "Company credits";
    }

    static void checkPassword(Call c) throws Fail {
        String password = c.str("password");
        if (password == null || password.isEmpty()) {
            throw new Fail("Password is required");
        }
        if (!c.user.has("_password") || !password.equals(c.user.get("_password").getAsString())) {
            throw new Fail("Incorrect password");
        }
    }

    private static void seedCard(Store s, int id, int userId, String last4, String serial, double loaded, double spent,
                                 String merchant, String city) {
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("name", "Expense Card");
        card.addProperty("proxy", "XXXX XXXX XXXX " + last4);
        card.addProperty("endingNumber", last4);
        card.addProperty("description", "Prepaid expense card");
        card.addProperty("active", true);
        card.addProperty("balance", Store.money(loaded));
        card.addProperty("max_eligibility", 10000);
        card.addProperty("available_card_eligibility", Store.money(10000 - loaded));
        card.addProperty("suspend_status", "Active");
        card.addProperty("assign_status", "Assigned");
        card.addProperty("atm_allowed", false);
        card.addProperty("_user_id", userId);
        card.addProperty("_serial", serial);
        s.cards.add(card);
        addTransaction(s, card, "credit", loaded, "Company credits", null, "TRF" + s.nextId(), null, 3);
        if (spent > 0) {
            card.addProperty("balance", Store.money(loaded - spent));
            addTransaction(s, card, "debit", spent, merchant, city, "POS" + s.nextId(), null, 1);
        }
    }

    private static void addTransaction(Store s, JsonObject card, String type, double value, String merchant, String city,
                                       String reference, String note, int daysAgo) {
        JsonObject t = new JsonObject();
        t.addProperty("id", s.nextId());
        t.addProperty("date", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        t.addProperty("transaction_type", type);
        t.addProperty("transaction_status", "success");
        t.addProperty("merchant_name", merchant);
        t.addProperty("merchant_city", city);
        t.addProperty("reference_id", reference);
        t.addProperty("cancelled", false);
        t.add("billing_amount", Store.amount(value));
        t.add("transaction_amount", Store.amount(value));
        t.add("card", Store.publicUser(card));
        t.addProperty("_user_id", card.get("_user_id").getAsInt());
        t.addProperty("_card_id", card.get("id").getAsString());
        t.addProperty("_note", note);
        s.transactions.add(t);
    }

    /** A user as the list and detail screens read it: public keys, first card (or null), and the actions
     *  the caller may take on them. */
    private static JsonObject userView(Store s, JsonObject caller, JsonObject u) {
        JsonObject o = Store.publicUser(u);
        List<JsonObject> cards = cardsOf(s, id(u));
        o.add("card", cards.isEmpty() ? JsonNull.INSTANCE : Store.publicUser(cards.get(0)));
        JsonObject actions = new JsonObject();
        boolean ok = allowed(caller, u);
        actions.addProperty("credit", ok);
        actions.addProperty("debit", ok);
        actions.add("credit_actions", transferAction(s, caller, u));
        actions.add("debit_actions", transferAction(s, caller, u));
        o.add("actions", actions);
        return o;
    }

    private static JsonObject transferAction(Store s, JsonObject caller, JsonObject target) {
        JsonObject o = new JsonObject();
        JsonArray in = new JsonArray();
        for (Acc a : initiating(s, caller, target)) {
            in.add(a.json());
        }
        JsonArray out = new JsonArray();
        for (Acc a : receiving(s, caller, target)) {
            out.add(a.json());
        }
        o.add("initiating_accounts", in);
        o.add("receiving_accounts", out);
        return o;
    }

    /** The caller's own accounts, led by the company pool for admin/finance; none if not allowed. */
    private static List<Acc> initiating(Store s, JsonObject caller, JsonObject target) {
        List<Acc> list = new ArrayList<>();
        if (!allowed(caller, target)) {
            return list;
        }
        if (privileged(caller)) {
            list.add(pool(s));
        }
        list.addAll(own(s, caller));
        return list;
    }

    /** The target's wallet and cards; for one's own (personal) transfer also the company pool for admin/finance. */
    private static List<Acc> receiving(Store s, JsonObject caller, JsonObject target) {
        List<Acc> list = own(s, target);
        if (id(caller) == id(target) && privileged(caller)) {
            list.add(pool(s));
        }
        return list;
    }

    private static Acc pool(Store s) {
        return new Acc("virtual_account", 1, "Company Credits", s.company.getAsJsonObject("virtual_account"), null);
    }

    private static List<Acc> own(Store s, JsonObject u) {
        List<Acc> list = new ArrayList<>();
        list.add(new Acc("wallet", id(u), "Elteza Money", u.getAsJsonObject("wallet"), null));
        for (JsonObject card : cardsOf(s, id(u))) {
            list.add(new Acc("card", card.get("id").getAsInt(), card.get("name").getAsString(), card, card));
        }
        return list;
    }

    private static Acc find(List<Acc> list, String type, String id) {
        for (Acc a : list) {
            if (a.type.equalsIgnoreCase(String.valueOf(type)) && (!a.type.equals("card") || String.valueOf(a.id).equals(id))) {
                return a;
            }
        }
        return null;
    }

    static List<JsonObject> cardsOf(Store s, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject card : s.cards) {
            if (card.get("_user_id").getAsInt() == userId) {
                list.add(card);
            }
        }
        return list;
    }

    private static JsonObject card(Store s, int id) {
        for (JsonObject card : s.cards) {
            if (card.get("id").getAsInt() == id) {
                return card;
            }
        }
        return null;
    }

    /** Counts items of the caller's reviewees waiting at the given stage (reports status 2, money requests status 2). */
    private static JsonObject pending(Store s, JsonObject u, String stage) {
        int reports = 0;
        for (JsonObject r : s.reports) {
            if (reportStatus(r) == 2 && awaits(s, u, r, stage)) {
                reports++;
            }
        }
        int requests = 0;
        for (JsonObject m : s.moneyRequests) {
            if (mrStatus(m) == 2 && awaits(s, u, m, stage)) {
                requests++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("pending_reports", reports);
        o.addProperty("pending_money_requests", requests);
        return o;
    }

    /** Whether an item in review waits for u at this stage: the item's private "_stage" ("manager" until the
     *  manager approves, then "finance_manager"), or "manager" if the owner has a manager else "finance_manager". */
    private static boolean awaits(Store s, JsonObject u, JsonObject item, String stage) {
        JsonObject owner = s.user(ownerId(item));
        if (owner == null || id(owner) == id(u)) {
            return false;
        }
        JsonElement st = item.has("report") && item.get("report").isJsonObject() ? item.getAsJsonObject("report").get("_stage") : item.get("_stage");
        String at = st != null && !st.isJsonNull() ? st.getAsString() : owner.has("_manager_id") ? "manager" : "finance_manager";
        if (!at.equals(stage)) {
            return false;
        }
        return stage.equals("manager") ? managerOf(u, owner) : true;
    }

    /** Owner id of an expense, report or money request: "user":{"id"}, "user_id" or "_user_id", at the top
     *  or inside "report". */
    static int ownerId(JsonObject o) {
        if (o.has("report") && o.get("report").isJsonObject()) {
            o = o.getAsJsonObject("report");
        }
        if (o.has("user") && o.get("user").isJsonObject()) {
            return num(o.getAsJsonObject("user").get("id"));
        }
        return o.has("user_id") ? num(o.get("user_id")) : num(o.get("_user_id"));
    }

    private static int reportStatus(JsonObject r) {
        if (r.has("report") && r.get("report").isJsonObject()) {
            r = r.getAsJsonObject("report");
        }
        return num(r.get("report_status_id"));
    }

    private static int mrStatus(JsonObject m) {
        JsonElement st = m.get("status");
        return st != null && st.isJsonObject() ? num(st.getAsJsonObject().get("id")) : num(st);
    }

    private static boolean isIn(int v, int... set) {
        for (int x : set) {
            if (x == v) {
                return true;
            }
        }
        return false;
    }

    /** The user with this id if the caller may see them (self, admin/finance, their manager). */
    private static JsonObject visibleUser(Store s, Call c, int id) throws Fail {
        JsonObject u = s.user(id);
        if (u == null) {
            throw new Fail("User not found");
        }
        if (!allowed(c.user, u)) {
            throw new Fail("You are not allowed to view this user");
        }
        return u;
    }

    private static <T> List<T> page(List<T> all, Call c) {
        int page = c.str("page") == null ? 1 : Math.max(1, num(null, c.str("page")));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static boolean matches(JsonObject u, String search) {
        for (String k : new String[] {"name", "email", "mobile_number"}) {
            if (u.has(k) && u.get(k).getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                return true;
            }
        }
        return false;
    }

    static boolean allowed(JsonObject caller, JsonObject target) {
        return id(caller) == id(target) || privileged(caller) || managerOf(caller, target);
    }

    static boolean privileged(JsonObject u) {
        return has(u, '1') || has(u, '2');
    }

    static boolean has(JsonObject u, char role) {
        return u.has("user_type_id") && u.get("user_type_id").getAsString().indexOf(role) >= 0;
    }

    static boolean managerOf(JsonObject manager, JsonObject u) {
        return u.has("_manager_id") && num(u.get("_manager_id")) == id(manager);
    }

    static int id(JsonObject u) {
        return u.get("id").getAsInt();
    }

    /** An int from a JSON number or numeric string; 0 when absent, null or not a number. */
    static int num(JsonElement e) {
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : num(null, e.getAsString());
    }

    private static int num(JsonElement e, String text) {
        if (e != null) {
            return num(e);
        }
        try {
            return text == null ? 0 : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static long cents(JsonElement e) {
        return Math.round(Double.parseDouble(e.getAsString()) * 100);
    }
}
