/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on loopback (JDK HttpServer +
 * Gson) that does the backend's work on in-memory data the app and the tests send it.
 *   POST /api/<Controller>/<Action>   the app's calls: envelope {clientCommonInfo, param, page?, filterSortMap?}
 *                                     -> {errorCode, errorMessage, result, page}, run by the route table (Engine)
 *   POST /api/FileUpload/UploadPic    multipart File + UploadPicType pairs -> [{picPath, type}]
 *   POST /oauth2/token                password grant -> {access_token, token_type, expires_in}
 *   GET  /files/<name>                the uploaded pictures
 *   ANY  /obd/doRequest.do?type=...   the OBD platform (Obd)
 *   GET  /admin/codes?phone=          the latest SMS code for the phone and the latest captcha code
 *   GET  /admin/<Collection>          what the server holds;  POST /admin/<Collection>  add (or merge) records
 * Start: Server.start(port) / stop() in-process, or main(port) (default 18080).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Server {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Engine engine;
    private final Special special;
    private final Obd obd;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private Server(int port) throws IOException {
        InputStream table = Server.class.getResourceAsStream("routes.tsv");
        if (table == null) throw new IOException("server/routes.tsv is not on the class path");
        engine = new Engine(table);
        special = new Special(engine);
        engine.special = special;
        obd = new Obd(engine);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception err) {
                err.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(err).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[stand-in server] listening on http://127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        synchronized (engine) {
            if (path.startsWith("/api/")) {
                api(ex, path, body);
            } else if (path.equals("/oauth2/token")) {
                token(ex, new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", files.get(path.substring(7)));
            } else if (path.startsWith("/obd/")) {
                json(ex, 200, obd.handle(path, query(ex.getRequestURI().getRawQuery()), new String(body, StandardCharsets.UTF_8)));
            } else if (path.startsWith("/admin/")) {
                admin(ex, path.substring(7), body);
            } else {
                send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void api(HttpExchange ex, String path, byte[] raw) throws IOException {
        String[] part = URLDecoder.decode(path, "UTF-8").substring(5).split("/");
        Engine.Route route = part.length == 2 ? engine.routes.get((part[0].trim() + "/" + part[1].trim()).toLowerCase()) : null;
        Engine.Call c = new Engine.Call();
        c.route = route;
        c.host = ex.getRequestHeaders().getFirst("Host");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String tok = auth != null && auth.toLowerCase().startsWith("bearer ") ? auth.substring(7).trim() : null;
        if (tokens.containsKey(tok)) c.me = engine.find("User", tokens.get(tok));
        if (route != null && route.op.equals("upload")) {
            if (c.me == null) {
                send(ex, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                return;
            }
            json(ex, 200, envelope(0, "", upload(ex, raw, c.host), null));
            return;
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        c.body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        c.cci = c.body.get("clientCommonInfo") instanceof JsonObject ? c.body.getAsJsonObject("clientCommonInfo") : new JsonObject();
        c.p = c.body.has("param") ? c.body.get("param") : JsonNull.INSTANCE;
        c.page = c.body.get("page") instanceof JsonObject ? c.body.getAsJsonObject("page") : null;
        c.fsm = c.body.get("filterSortMap") instanceof JsonObject ? c.body.getAsJsonObject("filterSortMap") : null;
        if (c.me == null) c.me = engine.user(c.cci.get("currentUserId"));
        if (route == null) {
            json(ex, 200, envelope(1, "not supported by the stand-in server: " + path, JsonNull.INSTANCE, null));
            return;
        }
        JsonObject reply;
        try {
            JsonElement result = engine.shape(c, engine.run(c));
            if (c.page != null && c.pageOut == null) engine.page(c, java.util.Collections.<JsonObject>emptyList());
            reply = envelope(0, "", result, c.page != null ? c.pageOut : null);
            if (route.result.equals("raw") && result.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : result.getAsJsonObject().entrySet()) reply.add(e.getKey(), e.getValue());
            }
        } catch (Engine.Biz b) {
            reply = envelope(b.code, b.getMessage(), JsonNull.INSTANCE, null);
        }
        json(ex, 200, reply);
    }

    private static JsonObject envelope(int code, String msg, JsonElement result, JsonObject page) {
        JsonObject r = new JsonObject();
        r.addProperty("errorCode", code);
        r.addProperty("errorMessage", msg);
        r.add("result", result);
        r.add("page", page == null ? JsonNull.INSTANCE : page);
        return r;
    }

    /** OAuth2 password grant (form body, or JSON {userName, password}). */
    private void token(HttpExchange ex, String body) throws IOException {
        Map<String, String> f = body.trim().startsWith("{") ? new HashMap<String, String>() : query(body);
        if (body.trim().startsWith("{")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            f.put("username", Engine.str(o.get("userName")));
            f.put("password", Engine.str(o.get("password")));
        }
        JsonObject u = special.byName(f.get("username"));
        JsonObject r = new JsonObject();
        if (u == null || !String.valueOf(f.get("password")).equals(Engine.str(u.get("password")))) {
            r.addProperty("error", "invalid_grant");
            r.addProperty("error_description", "用户名或密码错误");
            json(ex, 400, r);
            return;
        }
        String tok = UUID.randomUUID().toString().replace("-", "");
        tokens.put(tok, Engine.str(u.get("userId")));
        r.addProperty("access_token", tok);
        r.addProperty("token_type", "bearer");
        r.addProperty("expires_in", 86400);
        json(ex, 200, r);
    }

    /** Stores each "File" part and answers its picture path (absolute, on this host) with the "UploadPicType" after it. */
    private JsonArray upload(HttpExchange ex, byte[] raw, String host) {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        JsonArray out = new JsonArray();
        JsonObject last = null;
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (head.contains("name=\"File\"")) {
                String name = head.contains("filename=\"") ? head.substring(head.indexOf("filename=\"") + 10) : "";
                String ext = name.toLowerCase().matches("(?s).*\\.jpe?g\".*") ? ".jpg" : ".png";
                String file = UUID.randomUUID().toString().replace("-", "") + ext;
                files.put(file, content.getBytes(StandardCharsets.ISO_8859_1));
                last = new JsonObject();
                last.addProperty("picPath", "http://" + host + "/files/" + file);
                out.add(last);
            } else if (head.contains("name=\"UploadPicType\"") && last != null) {
                last.addProperty("type", new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private void admin(HttpExchange ex, String what, byte[] body) throws IOException {
        if (what.equals("codes")) {
            String phone = query(ex.getRequestURI().getRawQuery()).get("phone");
            Object[] code = phone == null ? null : special.sms.get(phone);
            JsonObject r = new JsonObject();
            r.addProperty("phone", phone);
            r.addProperty("sms", code == null ? null : (String) code[0]);
            r.addProperty("captcha", special.lastCaptcha);
            json(ex, 200, r);
        } else if (ex.getRequestMethod().equals("POST")) {
            JsonElement in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            JsonArray out = new JsonArray();
            for (JsonElement rec : in.isJsonArray() ? in.getAsJsonArray() : single(in)) out.add(engine.put(what, rec.getAsJsonObject()));
            json(ex, 200, out);
        } else {
            JsonArray out = new JsonArray();
            for (JsonObject rec : engine.coll(what)) out.add(rec);
            json(ex, 200, out);
        }
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static Map<String, String> query(String q) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
