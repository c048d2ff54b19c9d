// Stand-in for the app's backend (core): an in-memory HTTP server on 127.0.0.1 answering the app's API
// with the {"success":…,"data":…} envelope; each area's <Area>Api.register(Backend) adds its routes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    public static final String M = "/api/mobile";
    public final Store store = new Store();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<byte[]> fileData = new ArrayList<>();
    private final List<String> fileTypes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService pool;

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean bearer;
        final Handler handler;

        Route(String method, Pattern path, boolean bearer, Handler handler) {
            this.method = method;
            this.path = path;
            this.bearer = bearer;
            this.handler = handler;
        }
    }

    private Backend() {
    }

    public static Backend start() {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        b.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        b.server.start();
        // Areas register after the server is up, so their seeding may already call storeFile/root().
        AuthApi.register(b);
        for (String area : new String[] {"MapsApi", "ExpenseApi", "ReportApi", "TeamApi"}) {
            Class<?> c;
            try {
                c = Class.forName("backend." + area);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                java.lang.reflect.Method m = c.getDeclaredMethod("register", Backend.class);
                m.setAccessible(true);
                m.invoke(null, b);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + area, e);
            }
        }
        return b;
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public void route(String method, String pathRegex, Handler h) {
        routes.add(new Route(method, Pattern.compile(pathRegex), true, h));
    }

    public void routeOpen(String method, String pathRegex, Handler h) {
        routes.add(new Route(method, Pattern.compile(pathRegex), false, h));
    }

    public String storeFile(byte[] data, String contentType) {
        synchronized (fileData) {
            fileData.add(data);
            fileTypes.add(contentType == null ? "application/octet-stream" : contentType);
            return root() + "files/" + (fileData.size() - 1);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            Matcher fm = Pattern.compile("/files/(\\d+)").matcher(path);
            if ("GET".equals(method) && fm.matches()) {
                int n = Integer.parseInt(fm.group(1));
                synchronized (fileData) {
                    if (n < fileData.size()) {
                        send(ex, 200, fileTypes.get(n), fileData.get(n));
                        return;
                    }
                }
            }
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            Route route = null;
            Matcher m = null;
            for (Route r : routes) {
                if (r.method.equals(method)) {
                    m = r.path.matcher(path);
                    if (m.matches()) {
                        route = r;
                        break;
                    }
                }
            }
            if (route == null) {
                sendJson(ex, 404, refusal("No route for " + method + " " + path));
                return;
            }
            String token = null;
            JsonObject user = null;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                token = auth.substring(7).trim();
                user = store.tokens.get(token);
            }
            if (route.bearer && user == null) {
                JsonObject o = new JsonObject();
                o.addProperty("success", false);
                o.addProperty("status", 401);
                sendJson(ex, 401, o);
                return;
            }
            Map<String, String> query = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            JsonObject json = new JsonObject();
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> types = new HashMap<>();
            Map<String, String> names = new HashMap<>();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String lct = ct == null ? "" : ct.toLowerCase();
            if (lct.startsWith("multipart/")) {
                parseMultipart(body, ct, fields, files, types, names);
            } else if (lct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            } else if (body.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) {
                        json = e.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: json stays {}
                }
            }
            Call call = new Call(method, m, query, json, fields, files, types, names, user, token, ex.getRequestHeaders());
            JsonObject reply;
            try {
                Object data;
                synchronized (store) {
                    data = route.handler.handle(call);
                }
                reply = new JsonObject();
                reply.addProperty("success", true);
                reply.add("data", data == null ? new JsonObject()
                        : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (Fail f) {
                reply = refusal(f.getMessage());
            }
            sendJson(ex, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, refusal(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static JsonObject refusal(String message) {
        JsonArray errors = new JsonArray();
        errors.add(message);
        JsonObject messages = new JsonObject();
        messages.add("error", errors);
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("messages", messages);
        return o;
    }

    /** Every JSON reply carries the stored "builds", as the app checks each one for a required update. */
    private void sendJson(HttpExchange ex, int status, JsonObject o) throws IOException {
        synchronized (store) {
            o.add("builds", store.builds.deepCopy());
        }
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Parses multipart/form-data as Retrofit 1.9's MultipartTypedOutput writes it. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields,
                                       Map<String, byte[]> files, Map<String, String> types,
                                       Map<String, String> names) {
        String boundary = param(contentType, "boundary");
        if (boundary == null) {
            return;
        }
        byte[] open = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, open, 0);
        if (pos < 0) {
            return;
        }
        pos += open.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headEnd = indexOf(body, blank, pos);          // pos is at the CRLF ending the boundary line
            if (headEnd < 0) {
                return;
            }
            String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
            int start = headEnd + blank.length;
            int end = indexOf(body, delim, start);
            if (end < 0) {
                return;
            }
            byte[] data = Arrays.copyOfRange(body, start, end);
            String disposition = null;
            String partType = null;
            for (String line : head.split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) {
                    continue;
                }
                String name = line.substring(0, c).trim().toLowerCase();
                if (name.equals("content-disposition")) {
                    disposition = line.substring(c + 1).trim();
                } else if (name.equals("content-type")) {
                    partType = line.substring(c + 1).trim();
                }
            }
            String name = disposition == null ? null : param(disposition, "name");
            if (name != null) {
                String filename = param(disposition, "filename");
                if (filename == null || (partType != null && partType.toLowerCase().startsWith("text/plain"))) {
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
                if (filename != null) {
                    files.put(name, data);
                    names.put(name, filename);
                    types.put(name, partType == null ? "application/octet-stream" : partType);
                }
            }
            pos = end + delim.length;
        }
    }

    /** A header parameter such as boundary=… or name="…"; null if absent. */
    private static String param(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + Pattern.quote(key) + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
