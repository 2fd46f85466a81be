/*
 * Stand-in backend (the app's own server can't be had): the table-driven engine. It loads the route
 * table routes.tsv (endpoint -> operation, collection, result kind, options), keeps the in-memory
 * collections and runs the generic operations (create, upsert, get, list with filter/sort/page,
 * update, state change, delete, count, flag) on what the app sends; special operations go to Special.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Engine {

    /** One row of the route table. */
    static final class Route {
        String path, op, coll, result;
        final Map<String, String> opt = new HashMap<>();
    }

    /** One API call: the parsed envelope and the caller. */
    static final class Call {
        Route route;
        JsonObject body, cci, page, fsm, me, pageOut;
        JsonElement p;
        String host;
    }

    /** A business error: sent as errorCode/errorMessage in the envelope. */
    static final class Biz extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Biz(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String[]> idKeys = new HashMap<>();
    private final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
    private final Map<String, Long> seq = new HashMap<>();
    /** Collections holding one record per user (found by userId). */
    private final java.util.Set<String> singles = new java.util.HashSet<>();
    Special special;

    Engine(InputStream table) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(table, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            if (line.startsWith("@")) {
                idKeys.put(f[0].substring(1), f[1].split(","));
                if (f.length > 2) singles.add(f[0].substring(1));
                continue;
            }
            Route r = new Route();
            r.path = f[0];
            r.op = f[1];
            r.coll = f.length > 2 ? f[2] : "-";
            r.result = f.length > 3 ? f[3] : "void";
            if (f.length > 4) {
                for (String o : f[4].split(" ")) {
                    int i = o.indexOf('=');
                    r.opt.put(i < 0 ? o : o.substring(0, i), i < 0 ? "" : o.substring(i + 1));
                }
            }
            routes.put(r.path.toLowerCase(), r);
            if (r.opt.containsKey("single")) singles.add(r.coll);
        }
    }

    // ---------------------------------------------------------------- data

    List<JsonObject> coll(String name) {
        List<JsonObject> l = db.get(name);
        if (l == null) db.put(name, l = new ArrayList<>());
        return l;
    }

    String[] keys(String coll) {
        String[] k = idKeys.get(coll);
        return k != null ? k : new String[]{Character.toLowerCase(coll.charAt(0)) + coll.substring(1) + "Id"};
    }

    /** Stores rec with a new id (in "id" and the collection's id keys), its owner and creation time. */
    JsonObject insert(String coll, JsonObject rec, JsonObject me) {
        long id = seq.containsKey(coll) ? seq.get(coll) + 1 : 1;
        String k0 = keys(coll)[0];
        if (me == null && isNum(rec.get(k0)) && num(rec.get(k0)) > id) id = (long) num(rec.get(k0));
        seq.put(coll, id);
        rec.addProperty("id", id);
        for (String k : keys(coll)) rec.addProperty(k, id);
        if (me != null) {
            rec.add("_owner", me.get("userId"));
            if (!has(rec, "userId") && !"User".equals(coll)) rec.add("userId", me.get("userId"));
        }
        rec.addProperty("_created", now());
        coll(coll).add(rec);
        return rec;
    }

    /** Admin insert: a record carrying an existing id (or user, for per-user records) is merged into it, any other is added. */
    JsonObject put(String coll, JsonObject rec) {
        if (singles.contains(coll) && has(rec, "userId")) {
            for (JsonObject old : coll(coll)) {
                if (str(rec.get("userId")).equals(str(old.get("userId")))) {
                    merge(old, rec);
                    return old;
                }
            }
        }
        for (String k : keys(coll)) {
            JsonObject old = has(rec, k) ? find(coll, str(rec.get(k))) : null;
            if (old != null) {
                merge(old, rec);
                return old;
            }
        }
        return insert(coll, rec, null);
    }

    JsonObject find(String coll, String id) {
        if (id == null) return null;
        for (String c : coll.split("\\|")) {
            for (JsonObject r : coll(c)) if (idMatches(c, r, id, null)) return r;
        }
        return null;
    }

    private boolean idMatches(String coll, JsonObject r, String id, String key) {
        if (id.equals(str(r.get("id")))) return true;
        for (String k : keys(coll)) if (id.equals(str(r.get(k)))) return true;
        return key != null && matches(get(r, key), id);
    }

    JsonObject user(JsonElement id) {
        return id == null || id.isJsonNull() ? null : find("User", str(id));
    }

    boolean mine(JsonObject r, JsonObject me) {
        if (me == null) return false;
        String u = str(me.get("userId"));
        JsonElement parties = r.get("_parties");
        if (parties != null) for (JsonElement e : parties.getAsJsonArray()) if (u.equals(str(e))) return true;
        return u.equals(str(r.has("_owner") ? r.get("_owner") : r.get("userId")));
    }

    // ---------------------------------------------------------------- generic operations

    JsonElement run(Call c) {
        Route r = c.route;
        if ((r.opt.containsKey("mine") || r.opt.containsKey("single")) && c.me == null) throw new Biz(401, "请先登录");
        switch (r.op) {
            case "create":
                return insert(r.coll, payload(c), c.me);
            case "upsert": {
                JsonObject rec = payload(c);
                List<JsonObject> t = r.opt.containsKey("single") ? targets(c) : byId(c, rec);
                if (t.isEmpty()) return insert(r.coll, rec, c.me);
                merge(t.get(0), rec);
                return t.get(0);
            }
            case "get": {
                List<JsonObject> t = targets(c);
                if (t.isEmpty() && r.opt.containsKey("missing")) throw new Biz(1, r.opt.get("missing"));
                return t.isEmpty() ? JsonNull.INSTANCE : t.get(r.opt.containsKey("one") ? t.size() - 1 : 0);
            }
            case "list": {
                List<JsonObject> rows = select(c, r.coll, c.p);
                if (r.opt.containsKey("join")) {
                    String[] j = r.opt.get("join").split(":");
                    List<JsonObject> to = new ArrayList<>();
                    for (JsonObject rec : rows) {
                        JsonObject t = find(j[0], str(rec.get(j[1])));
                        if (t != null && !to.contains(t)) to.add(t);
                    }
                    rows = to;
                }
                return page(c, rows);
            }
            case "update":
            case "state": {
                List<JsonObject> t = targets(c);
                if (t.isEmpty()) {
                    if (r.opt.containsKey("all")) return JsonNull.INSTANCE;
                    throw new Biz(1, "记录不存在");
                }
                for (JsonObject rec : t) {
                    if (r.op.equals("update")) merge(rec, payload(c));
                    set(rec, r.opt.get("set"));
                    if (!r.opt.containsKey("all")) break;
                }
                return t.get(0);
            }
            case "delete": {
                List<JsonObject> t = targets(c);
                for (String cn : r.coll.split("\\|")) coll(cn).removeAll(t);
                return new JsonPrimitive(!t.isEmpty());
            }
            case "count": {
                List<JsonObject> t = select(c, r.coll, c.p);
                if (!r.opt.containsKey("field")) return new JsonPrimitive(t.size());
                double sum = 0;
                for (JsonObject rec : t) sum += num(get(rec, r.opt.get("field")));
                return new JsonPrimitive(sum);
            }
            case "flag": {
                for (JsonObject cfg : coll("Config")) {
                    if (r.path.equalsIgnoreCase(str(cfg.get("path"))) && "false".equals(str(cfg.get("enabled")))) {
                        throw new Biz(1, has(cfg, "message") ? str(cfg.get("message")) : "暂未开通");
                    }
                }
                JsonObject ok = new JsonObject();
                ok.addProperty("isSuccess", true);
                ok.addProperty("result", true);
                ok.addProperty("results", true);
                return ok;
            }
            case "none":
                return JsonNull.INSTANCE;
            default:
                return special.run(r.op, c);
        }
    }

    /** The record a create/update stores: the param object (or its "from" member), renamed and set. */
    JsonObject payload(Call c) {
        Route r = c.route;
        JsonElement p = r.opt.containsKey("from") && c.p.isJsonObject() ? c.p.getAsJsonObject().get(r.opt.get("from")) : c.p;
        JsonObject rec;
        if (p != null && p.isJsonObject()) {
            rec = p.getAsJsonObject().deepCopy();
        } else {
            rec = new JsonObject();
            if (r.opt.containsKey("key") && p != null) rec.add(r.opt.get("key"), p);
        }
        String ren = r.opt.get("rename");
        if (ren != null) {
            for (String pair : ren.split(",")) {
                String[] ab = pair.split(">");
                if (rec.has(ab[0])) rec.add(ab[1], rec.remove(ab[0]));
            }
        }
        set(rec, r.opt.get("set"));
        if (r.opt.containsKey("withUser") && c.me != null) rec.add(r.opt.get("withUser"), social(c.me));
        return rec;
    }

    private List<JsonObject> byId(Call c, JsonObject rec) {
        List<String> ks = new ArrayList<>(java.util.Arrays.asList(keys(c.route.coll)));
        ks.add("id");
        for (String k : ks) {
            JsonObject old = isSet(rec.get(k)) ? find(c.route.coll, str(rec.get(k))) : null;
            if (old != null && (!c.route.opt.containsKey("mine") || mine(old, c.me))) return Collections.singletonList(old);
        }
        return Collections.emptyList();
    }

    /** The records a get/update/state/delete acts on: by the id(s) the param carries, else by filter. */
    List<JsonObject> targets(Call c) {
        Route r = c.route;
        if (r.opt.containsKey("single")) {
            String uid = isSet(c.p) && c.p.isJsonPrimitive() && c.p.getAsJsonPrimitive().isNumber() ? str(c.p) : str(c.me.get("userId"));
            for (JsonObject rec : coll(r.coll)) if (uid.equals(str(rec.get("userId")))) return new ArrayList<>(Collections.singletonList(rec));
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", Long.parseLong(uid));
            return new ArrayList<>(Collections.singletonList(insert(r.coll, rec, null)));
        }
        List<String> ids = new ArrayList<>();
        String key = r.opt.get("key");
        if (c.p != null && c.p.isJsonArray()) {
            for (JsonElement e : c.p.getAsJsonArray()) ids.add(str(e));
        } else if (isSet(c.p) && c.p.isJsonPrimitive()) {
            if (key != null && !java.util.Arrays.asList(keys(r.coll.split("\\|")[0])).contains(key)) return select(c, r.coll, c.p);
            ids.add(str(c.p));
        } else if (c.p != null && c.p.isJsonObject()) {
            JsonObject o = c.p.getAsJsonObject();
            for (String k : keys(r.coll.split("\\|")[0])) if (isSet(o.get(k))) ids.add(str(o.get(k)));
            if (ids.isEmpty() && key != null && isSet(get(o, key))) ids.add(str(get(o, key)));
            if (ids.isEmpty() && isSet(o.get("id"))) ids.add(str(o.get("id")));
        }
        if (ids.isEmpty()) {
            boolean filtered = c.p != null && c.p.isJsonObject();
            if (filtered) {
                filtered = false;
                for (JsonElement v : c.p.getAsJsonObject().asMap().values()) filtered |= v.isJsonPrimitive() && isSet(v);
            }
            return r.op.equals("delete") && !filtered ? new ArrayList<JsonObject>() : select(c, r.coll, c.p);
        }
        List<JsonObject> out = new ArrayList<>();
        for (String cn : r.coll.split("\\|")) {
            for (JsonObject rec : coll(cn)) {
                if (r.opt.containsKey("mine") && !mine(rec, c.me)) continue;
                for (String id : ids) if (idMatches(cn, rec, id, key)) out.add(rec);
            }
        }
        return out;
    }

    /** Records of coll kept by the route's owner/where options and the filters in param and filterMap. */
    List<JsonObject> select(Call c, String coll, JsonElement p) {
        Route r = c.route;
        List<JsonObject> rows = new ArrayList<>();
        for (String cn : coll.split("\\|")) rows.addAll(coll(cn));
        if (r.opt.containsKey("mine") || r.opt.containsKey("others")) {
            boolean want = r.opt.containsKey("mine");
            for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) if (mine(it.next(), c.me) != want) it.remove();
        }
        if (r.opt.containsKey("area") && isSet(c.cci.get("areaCode"))) {
            String here = str(c.cci.get("areaCode"));
            for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
                JsonElement a = it.next().get("areaCode");
                if (isSet(a) && !matches(a, here)) it.remove();
            }
        }
        JsonObject f = new JsonObject(), w = new JsonObject();
        set(w, r.opt.get("where"));
        for (Map.Entry<String, JsonElement> e : w.entrySet()) {
            String want = str(e.getValue());
            for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
                String have = str(get(it.next(), e.getKey()));
                if (have == null ? isSet(e.getValue()) : !have.equals(want)) it.remove();
            }
        }
        if (p != null && p.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) f.add(rename(r, e.getKey()), e.getValue());
        } else if (isSet(p) && p.isJsonPrimitive() && r.opt.containsKey("key")) {
            f.add(r.opt.get("key"), p);
        }
        if (c.fsm != null && c.fsm.get("filterMap") instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> e : c.fsm.getAsJsonObject("filterMap").entrySet()) f.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            JsonElement v = e.getValue();
            String k = e.getKey();
            final String ak = !anyHas(rows, k) && k.endsWith("Ids") ? k.substring(0, k.length() - 1) : k; // storeIds: [..] -> storeId in
            if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && anyHas(rows, ak)) {
                for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
                    JsonElement have = get(it.next(), ak);
                    boolean any = false;
                    for (JsonElement x : v.getAsJsonArray()) any |= matches(have, str(x));
                    if (!any) it.remove();
                }
            }
            if (!isSet(v) || !v.isJsonPrimitive()) continue;
            boolean text = k.equalsIgnoreCase("keyword") || k.equalsIgnoreCase("fullTextKeyWord");
            if (!text && !anyHas(rows, k)) continue;
            String want = str(v);
            for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
                JsonObject rec = it.next();
                if (text ? !rec.toString().contains(want) : !matches(get(rec, k), want)) it.remove();
            }
        }
        sort(c, rows);
        return rows;
    }

    private static String rename(Route r, String k) {
        String ren = r.opt.get("rename");
        if (ren != null) for (String pair : ren.split(",")) if (pair.startsWith(k + ">")) return pair.substring(k.length() + 1);
        return k;
    }

    private static boolean matches(JsonElement have, String want) {
        if (have != null && have.isJsonArray()) {
            for (JsonElement e : have.getAsJsonArray()) if (want.equals(str(e))) return true;
            return false;
        }
        return want.equals(str(have));
    }

    private void sort(Call c, List<JsonObject> rows) {
        Comparator<JsonObject> cmp = null;
        JsonElement sm = c.fsm == null ? null : c.fsm.get("sortMap");
        if (sm instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> e : sm.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonPrimitive()) continue;
                final String k = e.getKey().equals("date") ? "_created" : e.getKey();
                final JsonObject cci = c.cci;
                Comparator<JsonObject> one = new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        if (k.equals("distance")) return Double.compare(distance(cci, a), distance(cci, b));
                        JsonElement x = get(a, k), y = get(b, k);
                        return isNum(x) && isNum(y) ? Double.compare(num(x), num(y)) : String.valueOf(str(x)).compareTo(String.valueOf(str(y)));
                    }
                };
                if (e.getValue().getAsInt() == 1) one = Collections.reverseOrder(one);
                cmp = cmp == null ? one : cmp;
            }
        }
        if (cmp == null && c.route.opt.containsKey("asc")) {
            final String k = c.route.opt.get("asc");
            cmp = (a, b) -> Double.compare(num(get(a, k)), num(get(b, k)));
        }
        if (cmp == null) {
            Collections.reverse(rows);
        } else {
            Collections.sort(rows, cmp);
        }
    }

    /** Straight-line distance in km from the caller (clientCommonInfo lat/lng) to a record. */
    static double distance(JsonObject cci, JsonObject r) {
        JsonObject at = r.get("from") instanceof JsonObject ? r.getAsJsonObject("from") : r;
        double lat = num(at.has("lat") ? at.get("lat") : at.get("latitude"));
        double lng = num(at.has("lng") ? at.get("lng") : at.has("lon") ? at.get("lon") : at.get("longitude"));
        return km(cci == null ? 0 : num(cci.get("lat")), cci == null ? 0 : num(cci.get("lng")), lat, lng);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** One page of rows; records the page info the reply carries. */
    JsonArray page(Call c, List<JsonObject> rows) {
        int no = 1, size = rows.size();
        if (c.page != null) {
            no = Math.max(1, c.page.has("pageNo") ? c.page.get("pageNo").getAsInt() : 1);
            size = c.page.has("pageSize") && c.page.get("pageSize").getAsInt() > 0 ? c.page.get("pageSize").getAsInt() : 10;
        }
        JsonArray out = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) out.add(rows.get(i));
        c.pageOut = new JsonObject();
        c.pageOut.addProperty("pageNo", no);
        c.pageOut.addProperty("pageSize", size);
        c.pageOut.addProperty("recordCount", rows.size());
        c.pageOut.addProperty("pageCount", size == 0 ? 0 : (rows.size() + size - 1) / size);
        return out;
    }

    // ---------------------------------------------------------------- reply shaping

    /** Turns an operation's outcome into the kind of result the client parses for this endpoint. */
    JsonElement shape(Call c, JsonElement v) {
        Route r = c.route;
        String field = r.opt.get("field"), vc = r.opt.containsKey("join") ? r.opt.get("join").split(":")[0] : r.coll;
        JsonElement fv = v instanceof JsonObject && field != null ? get(v.getAsJsonObject(), field) : null;
        switch (r.result) {
            case "void":
                return JsonNull.INSTANCE;
            case "int":
            case "str":
            case "double": {
                JsonElement x = v instanceof JsonObject ? (field != null ? fv : v.getAsJsonObject().get("id")) : v;
                if (x == null || x.isJsonNull()) x = new JsonPrimitive(r.result.equals("str") ? "" : "0");
                if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isBoolean()) x = new JsonPrimitive(x.getAsBoolean() ? 1 : 0);
                if (r.result.equals("str")) return new JsonPrimitive(str(x));
                return r.result.equals("int") ? new JsonPrimitive((long) num(x)) : new JsonPrimitive(num(x));
            }
            case "bool":
                return new JsonPrimitive(v instanceof JsonPrimitive ? (v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : num(v) > 0) : v != null && !v.isJsonNull());
            case "map":
                return new JsonObject();
            case "list":
            case "page":
                if (v instanceof JsonArray) return view(c, v, vc);
                JsonArray a = new JsonArray();
                if (v instanceof JsonObject) a.add(v);
                return view(c, a, vc);
            default:
                return view(c, v, vc);
        }
    }

    /** What the client sees of stored records: without internal keys and passwords, decorated. */
    JsonElement view(Call c, JsonElement v, String coll) {
        if (v instanceof JsonArray) {
            JsonArray out = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) out.add(view(c, e, coll));
            return out;
        }
        if (!(v instanceof JsonObject)) return v;
        JsonObject o = v.getAsJsonObject().deepCopy();
        for (Iterator<String> it = o.keySet().iterator(); it.hasNext(); ) {
            String k = it.next();
            // a SIP account's password is the credential its owner's phone registers with
            if (k.startsWith("_") || k.equals("password") && !"VosAccount".equals(coll) || k.equals("paymentPassword")) it.remove();
        }
        special.decorate(c, coll, o);
        return o;
    }

    /** The public face of a user, as embedded in moments, comments and routes. */
    JsonObject social(JsonObject u) {
        JsonObject s = u.deepCopy();
        for (String k : new String[]{"password", "paymentPassword", "phone", "idNumber", "imToken", "_owner", "_created"}) s.remove(k);
        return s;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Copies the non-null members of from, except internal keys and the owner's userId. */
    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            String k = e.getKey();
            if (!e.getValue().isJsonNull() && !k.startsWith("_") && !(k.equals("userId") && into.has(k))) into.add(k, e.getValue().deepCopy());
        }
    }

    /** Applies "f:v,g:w" (values as JSON literals where they parse, else strings). */
    static void set(JsonObject rec, String spec) {
        if (spec == null) return;
        for (String pair : spec.split(",")) {
            int i = pair.indexOf(':');
            String v = pair.substring(i + 1);
            rec.add(pair.substring(0, i), v.equals("true") || v.equals("false") ? new JsonPrimitive(Boolean.valueOf(v))
                    : v.matches("-?\\d+(\\.\\d+)?") ? new JsonPrimitive(Double.valueOf(v)) : new JsonPrimitive(v));
        }
    }

    /** A member by dotted path, keys compared without case. */
    static JsonElement get(JsonObject o, String path) {
        JsonElement cur = o;
        for (String k : path.split("\\.")) {
            if (!(cur instanceof JsonObject)) return null;
            JsonObject co = cur.getAsJsonObject();
            cur = co.get(k);
            if (cur == null) {
                for (Map.Entry<String, JsonElement> e : co.entrySet()) if (e.getKey().equalsIgnoreCase(k)) cur = e.getValue();
            }
        }
        return cur;
    }

    static boolean has(JsonObject o, String k) {
        return isSet(o.get(k));
    }

    private static boolean anyHas(List<JsonObject> rows, String k) {
        for (JsonObject r : rows) if (get(r, k) != null) return true;
        return false;
    }

    /** Set = present and not null, "", 0 or false. */
    static boolean isSet(JsonElement v) {
        if (v == null || v.isJsonNull()) return false;
        if (!v.isJsonPrimitive()) return true;
        JsonPrimitive p = v.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsDouble() != 0 : !p.getAsString().isEmpty();
    }

    static boolean isNum(JsonElement v) {
        return v != null && v.isJsonPrimitive() && str(v).matches("-?\\d+(\\.\\d+)?");
    }

    static double num(JsonElement v) {
        return isNum(v) ? Double.parseDouble(str(v)) : 0;
    }

    /** A scalar as text; whole numbers without ".0", so ids compare equal whatever their JSON type. */
    static String str(JsonElement v) {
        if (v == null || v.isJsonNull()) return null;
        if (!v.isJsonPrimitive()) return v.toString();
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
        }
        return p.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
