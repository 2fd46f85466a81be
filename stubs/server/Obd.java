/*
 * Stand-in backend, OBD part: a plain stand-in for the OBD device platform the app reaches at
 * Url.getObdHostname() + "/doRequest.do?type=..." (and, on the same host, the old platform's
 * appLogin.do and the alarm service's yxlm/car/command/fortifyStatus and command/setting). It
 * binds and unbinds registered devices to the caller's cars and answers the screens' reads from
 * what the platform holds (devices, telemetry, trips, scan items, alarms, settings are records in
 * the engine's Obd* collections, put there by POST /admin/<collection> as the devices themselves
 * would report them). Replies are {"header":{"code":"0"},"body":...} as the app parses them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import static server.Engine.num;
import static server.Engine.str;
import static server.Special.o;

class Obd {

    private final Engine e;

    Obd(Engine e) {
        this.e = e;
    }

    JsonObject handle(String path, Map<String, String> q, String body) throws java.io.IOException {
        JsonObject in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        if (!body.trim().startsWith("{")) q.putAll(Server.query(body));
        String type = q.containsKey("type") ? q.get("type") : path.substring(path.lastIndexOf('/') + 1).replace(".do", ""), dev = q.get("deviceno");
        JsonElement out;
        switch (type.contains("_") ? type.substring(0, type.indexOf('_')) : type) {
            case "appLogin": { // the old platform: loginType 1 is a partner app's user, who gets a tourist account with one car and no device
                JsonObject u = find("ObdOldUser", "userName", q.get("userName"));
                if (u == null && !"1".equals(q.get("loginType"))) return reply(o("result", "用户名或密码错误"));
                if (u == null) {
                    JsonArray cars = new JsonArray();
                    cars.add(o("carId", "T" + q.get("userName"), "chePai", "", "deviceNo", "", "isBandObd", "0"));
                    u = e.insert("ObdOldUser", o("userName", q.get("userName"), "carInfo", cars), null);
                }
                out = o("userId", u.get("userName"), "carInfo", u.get("carInfo"));
                break;
            }
            case "fortifyStatus": { // the alarm (vibration lock) service: {code, message} with message "1" armed, "0" disarmed
                JsonObject d = device(q.get("deviceId"));
                if (d == null || !has(d, "userid")) return o("code", 404, "message", "设备不存在");
                return o("code", 200, "message", has(d, "fortify") ? str(d.get("fortify")) : "0");
            }
            case "setting": {
                JsonObject d = device(str(in.get("deviceId")));
                String cmd = str(in.get("commandCode"));
                if (d == null || !has(d, "userid") || !("arm".equals(cmd) || "disarm".equals(cmd))) return o("code", 0, "status", false, "message", "设备不存在");
                d.addProperty("fortify", "arm".equals(cmd) ? "1" : "0");
                return o("code", 1, "status", true, "message", cmd);
            }
            case "isbindDevice":
                out = all("ObdDevice", "userid", q.get("username"));
                break;
            case "bindDevice": {
                JsonObject d = device(dev);
                if (d == null) return reply(o("msg", "设备号不存在"));
                if (has(d, "userid")) return reply(o("msg", "该设备已被绑定"));
                merge(d, o("userid", q.get("username"), "username", q.get("username"), "carnumber", q.get("car_number"), "carNumber", q.get("car_number"),
                        "model", q.get("model"), "carModelId", q.get("car_model_id"), "vehickeType", q.get("vehicketype")));
                out = o("msg", "绑定成功", "carId", str(d.get("carid")), "userId", q.get("username"), "deviceType", d.has("deviceType") ? str(d.get("deviceType")) : "");
                break;
            }
            case "unbindDevice": {
                JsonObject d = device(dev);
                if (d == null || !String.valueOf(q.get("userId")).equals(str(d.get("userid")))) return reply(o("msg", "未找到绑定的设备"));
                for (String k : new String[]{"userid", "username", "carnumber", "carNumber", "model", "carModelId", "vehickeType"}) d.remove(k);
                out = o("msg", "解绑成功");
                break;
            }
            case "appVehicleTypeInfo": { // brands (pid 0), makers, series, models: each row's id is the next level's pid
                JsonArray a = new JsonArray();
                for (JsonObject r : e.coll("ObdVehicleType")) if (String.valueOf(q.get("pid")).equals(str(r.get("pid")))) a.add(o("id", str(r.get("id")), "pid", str(r.get("pid")), "name", r.get("name"), "type", r.get("type"), "initialed", r.get("initialed")));
                out = a;
                break;
            }
            case "appDeviceStatus": {
                JsonObject d = device(dev);
                if (d == null || !has(d, "userid")) return reply("未找到对应车辆");
                List<JsonObject> st = e.coll("ObdStatus");
                out = o("deviceno", dev);
                for (JsonObject s : st) if (String.valueOf(dev).equals(str(s.get("deviceno")))) out = clean(s);
                break;
            }
            case "appCurrentData":
                out = o("results", filter(all("ObdTrip", "dId", dev), "createTime", q.get("rq")));
                break;
            case "appDriverHealthy": { // the device's scan items (level 1 normal, 2 and up faulty; rows with a parent are an item's details)
                JsonArray items = new JsonArray();
                double score = 100;
                for (JsonElement x : all("ObdScan", "deviceno", dev)) {
                    if (has(x.getAsJsonObject(), "parent")) continue;
                    items.add(x);
                    if (num(x.getAsJsonObject().get("level")) >= 2) score -= 10;
                }
                out = o("score", (int) Math.max(0, score), "driverHealthyItems", items);
                break;
            }
            case "appDriverHealthyItem":
                out = filter(all("ObdScan", "deviceno", dev), "parent", q.get("name"));
                break;
            case "getCarByAlarmSetting": {
                JsonObject s = find("ObdCarSetting", "carId", q.get("carId"));
                out = s != null ? clean(s) : new JsonPrimitive("未找到车辆设置");
                break;
            }
            case "insertOrUpdateCarByAlarmSetting": {
                JsonObject s = find("ObdCarSetting", "carId", str(in.get("carId")));
                if (s == null) e.insert("ObdCarSetting", in, null);
                else merge(s, in);
                out = new JsonPrimitive("保存成功");
                break;
            }
            case "correctingCarByAlarmSetting": {
                JsonObject s = find("ObdStatus", "deviceno", dev);
                if (s == null) s = e.insert("ObdStatus", o("deviceno", dev), null);
                s.addProperty("mileage", num(new JsonPrimitive(String.valueOf(q.get("mileage")))));
                out = new JsonPrimitive("里程校正成功");
                break;
            }
            case "getAlarmHistorybyType": {
                JsonArray a = filter(all("ObdAlarm", "dId", dev), "time", q.get("query_date"));
                out = q.containsKey("alarm_type") ? filter(a, "alarmCode", q.get("alarm_type")) : a;
                break;
            }
            case "appLoadCarInfo": {
                JsonObject d = find("ObdDevice", "carid", q.get("carId"));
                if (d == null) return reply("未找到对应车辆");
                JsonArray r = new JsonArray();
                r.add(o("model", d.get("model"), "vehickeType", d.get("vehickeType"), "carModelId", d.get("carModelId"), "carNumber", d.get("carNumber")).toString());
                out = o("results", r);
                break;
            }
            case "appEditCarInfo": {
                JsonObject d = device(str(in.get("id")));
                if (d == null) return reply("未找到对应车辆");
                in.remove("id");
                merge(d, in);
                out = new JsonPrimitive("修改成功");
                break;
            }
            case "getAlarmSetting": {
                JsonObject s = find("ObdAlarmSetting", "uid", q.get("uid"));
                out = s != null ? clean(s) : o("uid", q.get("uid"), "gj", "0", "by", "0");
                break;
            }
            case "setAlarmSetting": {
                JsonObject s = find("ObdAlarmSetting", "uid", q.get("uid"));
                if (s == null) s = e.insert("ObdAlarmSetting", o("uid", q.get("uid")), null);
                merge(s, o("gj", q.get("gj"), "by", q.get("by")));
                out = new JsonPrimitive("保存成功");
                break;
            }
            default:
                return o("header", o("code", "1"), "body", "not supported by the stand-in server: " + type);
        }
        return reply(out);
    }

    private static JsonObject reply(Object body) {
        return o("header", o("code", "0"), "body", body);
    }

    private JsonObject device(String deviceno) {
        return find("ObdDevice", "deviceno", deviceno);
    }

    private JsonObject find(String coll, String k, String v) {
        for (JsonObject r : e.coll(coll)) if (v != null && v.equals(str(r.get(k)))) return r;
        return null;
    }

    private JsonArray all(String coll, String k, String v) {
        JsonArray a = new JsonArray();
        for (JsonObject r : e.coll(coll)) if (v != null && v.equals(str(r.get(k)))) a.add(clean(r));
        return a;
    }

    /** A record as the platform reports it: without the server's own id and internal keys. */
    private static JsonObject clean(JsonObject r) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> x : r.entrySet()) if (!x.getKey().equals("id") && !x.getKey().startsWith("_")) c.add(x.getKey(), x.getValue());
        return c;
    }

    /** Keeps the items whose field k starts with v (dates filtered by day); all when v is empty. */
    private static JsonArray filter(JsonArray a, String k, String v) {
        if (v == null || v.isEmpty()) return a;
        JsonArray out = new JsonArray();
        for (JsonElement x : a) if (String.valueOf(str(x.getAsJsonObject().get(k))).startsWith(v)) out.add(x);
        return out;
    }

    private static boolean has(JsonObject o, String k) {
        return Engine.has(o, k);
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> x : from.entrySet()) if (!x.getValue().isJsonNull()) into.add(x.getKey(), x.getValue());
    }
}
