// Stand-in for the app's backend (core): one request as a handler sees it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;
import java.util.regex.Matcher;

public final class Call {
    public final String method;
    public final Matcher path;
    public final Map<String, String> query;
    public final JsonObject json;
    public final Map<String, String> fields;
    public final Map<String, byte[]> files;
    public final Map<String, String> fileTypes;   // multipart file part name -> its Content-Type
    public final Map<String, String> fileNames;   // multipart file part name -> its filename
    public final JsonObject user;
    public final String token;                    // the Bearer token used, or null
    private final Headers headers;

    Call(String method, Matcher path, Map<String, String> query, JsonObject json, Map<String, String> fields,
         Map<String, byte[]> files, Map<String, String> fileTypes, Map<String, String> fileNames,
         JsonObject user, String token, Headers headers) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.json = json;
        this.fields = fields;
        this.files = files;
        this.fileTypes = fileTypes;
        this.fileNames = fileNames;
        this.user = user;
        this.token = token;
        this.headers = headers;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** JSON body value, else multipart/form text field, else query parameter; absent or "nil" -> null. */
    public String str(String key) {
        String v = null;
        JsonElement e = json.get(key);
        if (e != null && !e.isJsonNull()) {
            v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        } else if (fields.containsKey(key)) {
            v = fields.get(key);
        } else if (query.containsKey(key)) {
            v = query.get(key);
        }
        return "nil".equals(v) ? null : v;
    }

    public int id(int group) {
        return Integer.parseInt(path.group(group));
    }
}
