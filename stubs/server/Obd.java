/*
 * Stand-in backend, OBD part: a plain stand-in for the OBD device platform the app reaches at
 * Url.getObdHostname() + "/doRequest.do?type=...". It binds and unbinds registered devices to the
 * caller's cars and answers the screens' reads from what the platform holds (devices, telemetry,
 * trips, scan items, alarms, settings are records in the engine's Obd* collections, put there by
 * POST /admin/<collection> as the devices themselves would report them). Replies are
 * {"header":{"code":"0"},"body":...} as the app parses them.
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

    JsonObject handle(Map<String, String> q, String body) {
        JsonObject in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String type = String.valueOf(q.get("type")), dev = q.get("deviceno");
        JsonElement out;
        switch (type.substring(0, Math.max(0, type.indexOf('_')))) {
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
            case "appVehicleTypeInfo":
                out = all("ObdVehicleType", "pid", q.get("pid"));
                break;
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
            case "appDriverHealthy": {
                JsonArray items = all("ObdScan", "deviceno", dev);
                double score = 100;
                for (JsonElement x : items) score -= 10 * num(x.getAsJsonObject().get("level"));
                out = o("score", (int) Math.max(0, score), "driverHealthyItems", items);
                break;
            }
            case "appDriverHealthyItem":
                out = filter(all("ObdScan", "deviceno", dev), "name", q.get("name"));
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
