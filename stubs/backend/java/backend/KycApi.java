// Stand-in for the app's backend (area: team, KYC): each user's KYC record, its updates with document
// images, submit and retract.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class KycApi {
    static final List<String> TYPES = Arrays.asList("aadhar_card", "driving_license", "ngera_job_card", "passport", "voter_id");
    static final String[] SLOTS = {"kyc_1_front", "kyc_1_back", "kyc_2_front", "kyc_2_back", "photo", "signature",
            "id_proof_front", "id_proof_back"};
    static final String[] PROFILE = {"employee_id", "first_name", "last_name", "mothers_maiden_name", "gender",
            "date_of_birth", "address_1", "address_2", "city", "pin_code"};

    private KycApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("GET", Backend.M + "/v1/kyc/(\\d+)\\.json", c -> view(s, own(s, c)));
        b.route("POST", Backend.M + "/v1/kyc/(\\d+)\\.json", c -> {
            JsonObject k = own(s, c);
            editable(k);
            update(b, c, k);
            return view(s, k);
        });
        b.route("POST", Backend.M + "/v1/kyc/(\\d+)/update_and_submit\\.json", c -> {
            JsonObject k = own(s, c);
            editable(k);
            JsonObject draft = k.deepCopy();
            update(b, c, draft);
            List<String> missing = new ArrayList<>();
            JsonObject p = draft.getAsJsonObject("profile");
            need(missing, "ID type", draft.getAsJsonObject("type"), "name");
            need(missing, "ID number", draft, "kyc_1_number");
            need(missing, "First name", p, "first_name");
            need(missing, "Last name", p, "last_name");
            need(missing, "Date of birth", p, "date_of_birth");
            need(missing, "Gender", p, "gender");
            need(missing, "Address line 1", p, "address_1");
            need(missing, "City", p, "city");
            need(missing, "State", p.getAsJsonObject("state"), "name");
            need(missing, "PIN code", p, "pin_code");
            if (!draft.has("kyc_1_front") && !draft.has("id_proof_front")) {
                missing.add("Front image of the ID");
            }
            if (draft.get("require_photo").getAsBoolean() && !draft.has("photo")) {
                missing.add("Photo");
            }
            if (!missing.isEmpty()) {
                throw new Fail("Please provide: " + String.join(", ", missing));
            }
            for (String key : draft.keySet()) {
                k.add(key, draft.get(key));
            }
            status(k, 2, "submitted", false, true);
            k.remove("admin_note");
            return view(s, k);
        });
        b.route("POST", Backend.M + "/v1/kyc/(\\d+)/retract\\.json", c -> {
            JsonObject k = own(s, c);
            if (!k.get("retractable").getAsBoolean()) {
                throw new Fail("Only a submitted KYC can be retracted");
            }
            status(k, 6, "retracted", true, false);
            return view(s, k);
        });
    }

    /** True unless the user's KYC is submitted, processing or approved. */
    static boolean requestUpdate(Store s, JsonObject u) {
        JsonObject k = find(s, TeamApi.id(u));
        String st = k == null ? "incomplete" : k.getAsJsonObject("status").get("name").getAsString();
        return !Arrays.asList("submitted", "processing", "approved", "completed").contains(st);
    }

    private static JsonObject find(Store s, int userId) {
        for (JsonObject k : s.kycs) {
            if (k.get("_user_id").getAsInt() == userId) {
                return k;
            }
        }
        return null;
    }

    /** The caller's own KYC (path id = caller), created incomplete on first use. */
    private static JsonObject own(Store s, Call c) throws Fail {
        int id = c.id(1);
        if (id != TeamApi.id(c.user)) {
            throw new Fail("You can only access your own KYC");
        }
        JsonObject k = find(s, id);
        if (k == null) {
            k = new JsonObject();
            k.addProperty("id", s.nextId());
            k.addProperty("_user_id", id);
            status(k, 1, "incomplete", true, false);
            k.addProperty("require_photo", true);
            JsonObject type = new JsonObject();
            type.addProperty("id", 0);
            type.addProperty("name", "");
            k.add("type", type);
            k.addProperty("kyc_1_number", "");
            k.addProperty("kyc_2_number", "");
            JsonObject p = new JsonObject();
            for (String f : PROFILE) {
                p.addProperty(f, "");
            }
            String name = c.user.get("name").getAsString();
            int sp = name.lastIndexOf(' ');
            p.addProperty("first_name", sp < 0 ? name : name.substring(0, sp));
            p.addProperty("last_name", sp < 0 ? "" : name.substring(sp + 1));
            JsonObject state = new JsonObject();
            state.addProperty("name", "");
            p.add("state", state);
            k.add("profile", p);
            s.kycs.add(k);
        }
        return k;
    }

    private static void editable(JsonObject k) throws Fail {
        if (!k.get("editable").getAsBoolean()) {
            throw new Fail("The KYC cannot be changed while it is " + k.getAsJsonObject("status").get("name").getAsString());
        }
    }

    /** Applies the text parts sent (only changed ones arrive) and stores each file part as an Image. */
    private static void update(Backend b, Call c, JsonObject k) throws Fail {
        JsonObject p = k.getAsJsonObject("profile");
        String type = c.fields.get("type_name");
        if (type != null) {
            int i = TYPES.indexOf(type.toLowerCase());
            if (i < 0) {
                throw new Fail("Unknown KYC type: " + type);
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", i + 1);
            t.addProperty("name", TYPES.get(i));
            k.add("type", t);
        }
        for (String f : new String[] {"kyc_1_number", "kyc_2_number"}) {
            if (c.fields.containsKey(f)) {
                k.addProperty(f, c.fields.get(f).trim());
            }
        }
        for (String f : PROFILE) {
            if (c.fields.containsKey(f)) {
                p.addProperty(f, c.fields.get(f).trim());
            }
        }
        if (c.fields.containsKey("state_name")) {
            JsonObject state = new JsonObject();
            state.addProperty("name", c.fields.get("state_name").trim());
            p.add("state", state);
        }
        for (String slot : SLOTS) {
            byte[] data = c.files.get(slot + "_file");
            if (data != null && data.length > 0) {
                String contentType = c.fields.get(slot + "_content_type");
                if (contentType == null || contentType.isEmpty()) {
                    contentType = c.fileTypes.get(slot + "_file");
                }
                if (contentType == null || contentType.startsWith("multipart/")) {
                    contentType = "image/jpeg";
                }
                String url = b.storeFile(data, contentType);
                JsonObject image = new JsonObject();
                image.addProperty("file_format", contentType);
                for (String size : new String[] {"original", "large", "normal", "thumb"}) {
                    image.addProperty(size, url);
                }
                k.add(slot, image);
            }
        }
    }

    private static void need(List<String> missing, String label, JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull() || o.get(key).getAsString().trim().isEmpty()) {
            missing.add(label);
        }
    }

    private static void status(JsonObject k, int id, String name, boolean editable, boolean retractable) {
        JsonObject st = new JsonObject();
        st.addProperty("id", id);
        st.addProperty("name", name);
        k.add("status", st);
        k.addProperty("editable", editable);
        k.addProperty("retractable", retractable);
    }

    /** The record as the app reads it, with the serial of the user's card for the SMS check. */
    private static JsonObject view(Store s, JsonObject k) {
        JsonObject o = Store.publicUser(k);
        List<JsonObject> cards = TeamApi.cardsOf(s, k.get("_user_id").getAsInt());
        o.addProperty("card_serial", cards.isEmpty() ? "" : cards.get(0).get("_serial").getAsString());
        return o;
    }
}
