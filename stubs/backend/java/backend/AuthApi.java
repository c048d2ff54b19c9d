// Stand-in for the app's backend (area: session): lookup, sign-in, OTP, set password, GCM registration.
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class AuthApi {
    static final long TOKEN_SECONDS = 24 * 60 * 60;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.routeOpen("POST", Backend.M + "/v1/lookup\\.json", c -> {
            JsonObject u = account(s, c.str("email_mobile"));
            boolean setUp = u.get("_set_up").getAsBoolean();
            JsonObject o = new JsonObject();
            o.addProperty("registered", true);
            o.addProperty("verified", setUp);
            o.addProperty("otp_verified", setUp || u.has("_set_password_token"));
            o.addProperty("set_password", setUp);
            o.addProperty("mobile_number", u.get("mobile_number").getAsString());
            return o;
        });
        b.routeOpen("POST", Backend.M + "/v1/auth\\.json", c -> {
            JsonObject u = find(s, c.str("email_mobile"));
            String password = c.str("password");
            if (u == null || password == null || !u.has("_password") || !password.equals(u.get("_password").getAsString())) {
                throw new Fail("Invalid email/mobile or password");
            }
            String token = random(32);
            s.tokens.put(token, u);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", TOKEN_SECONDS);
            o.add("user", Store.publicUser(u));
            return o;
        });
        b.routeOpen("POST", Backend.M + "/v1/send_verification_otp\\.json", c -> {
            JsonObject u = account(s, c.str("email_mobile"));
            u.addProperty("_otp", String.format("%06d", RANDOM.nextInt(1000000)));
            return null;
        });
        b.routeOpen("POST", Backend.M + "/v1/verify_user_otp\\.json", c -> {
            JsonObject u = account(s, c.str("email_mobile"));
            String otp = c.str("otp");
            if (!u.has("_otp") || otp == null || !otp.trim().equals(u.get("_otp").getAsString())) {
                throw new Fail("Invalid OTP");
            }
            u.remove("_otp");
            String token = random(20);
            u.addProperty("_set_password_token", token);
            JsonObject o = new JsonObject();
            o.addProperty("set_password_token", token);
            return o;
        });
        b.routeOpen("PATCH", "/api/users/password\\.json", c -> {
            String token = c.str("token");
            JsonObject u = null;
            for (JsonObject x : s.users) {
                if (token != null && x.has("_set_password_token") && token.equals(x.get("_set_password_token").getAsString())) {
                    u = x;
                }
            }
            if (u == null) {
                throw new Fail("Reset password token is invalid");
            }
            String password = c.str("password");
            if (password == null || password.isEmpty()) {
                throw new Fail("Password can't be blank");
            }
            if (!password.equals(c.str("password_confirmation"))) {
                throw new Fail("Password confirmation doesn't match Password");
            }
            if (password.length() < 6) {
                throw new Fail("Password is too short (minimum is 6 characters)");
            }
            u.addProperty("_password", password);
            u.addProperty("_set_up", true);
            u.remove("_set_password_token");
            return null;
        });
        b.route("POST", Backend.M + "/v0/configuration/gcm/register\\.json", c -> {
            String id = c.str("gcm_sender_id");
            if (id == null || id.isEmpty()) {
                throw new Fail("gcm_sender_id can't be blank");
            }
            c.user.addProperty("_gcm", id);
            return null;
        });
        b.route("POST", Backend.M + "/v0/configuration/gcm/unregister\\.json", c -> {
            c.user.remove("_gcm");
            s.tokens.remove(c.token);
            return null;
        });
    }

    /** The user whose email (any case) or mobile number is given, or null. */
    static JsonObject find(Store s, String emailMobile) {
        if (emailMobile == null) {
            return null;
        }
        String k = emailMobile.trim();
        for (JsonObject u : s.users) {
            if (k.equalsIgnoreCase(u.get("email").getAsString()) || k.equals(u.get("mobile_number").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject account(Store s, String emailMobile) throws Fail {
        JsonObject u = find(s, emailMobile);
        if (u == null) {
            throw new Fail("No account found for this email or mobile number");
        }
        return u;
    }

    private static String random(int hexChars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < hexChars) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }
}
