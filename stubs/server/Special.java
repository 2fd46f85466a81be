/*
 * Stand-in backend (the app's own server can't be had): the handlers the route table names that the
 * generic engine can't express -- accounts (register, login, passwords, phone), captcha and SMS codes,
 * IM user info and tokens, moments, fans, friends and groups, orders, payments and the wallet, carpool
 * matching and orders -- plus the per-collection decoration of records on their way out (counts,
 * "did I praise/favourite this", the current user behind an id).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.Engine.Biz;
import static server.Engine.Call;
import static server.Engine.has;
import static server.Engine.isSet;
import static server.Engine.num;
import static server.Engine.str;

class Special {

    private static final String[][] AUTH = {{"driverLicensePic", "driverLicenseAuthStatus"}, {"drivingLicensePic", "drivingLicenseAuthStatus"},
            {"idNumberPic", "idNumberAuthStatus"}, {"compulsoryInsurancePic", "compulsoryInsuranceAuthStatus"}};
    private static final String[] IM_PREFIX = {"c_", "s_", "as_", "e_"}, IM_ROLE = {"carOwner", "store", "acrStore", "expert"};
    private static final int[] DIGITS = {31599, 11415, 29671, 29647, 23497, 31183, 31215, 29257, 31727, 31695};

    private final Engine e;
    private final SecureRandom rnd = new SecureRandom();
    /** Live codes: phone -> {code, expiry millis}; captcha code -> expiry millis. */
    final Map<String, Object[]> sms = new HashMap<>();
    final Map<String, Long> captchas = new HashMap<>();
    String lastCaptcha;

    Special(Engine e) {
        this.e = e;
    }

    JsonElement run(String op, Call c) {
        JsonObject p = c.p != null && c.p.isJsonObject() ? c.p.getAsJsonObject() : new JsonObject();
        switch (op) {
            case "login": {
                JsonObject u = byName(s(p, "userName"));
                if (u == null || !String.valueOf(s(p, "password")).equals(s(u, "password"))) throw new Biz(1, "用户名或密码错误");
                return o("user", e.view(c, u, "-"), "resourcesInit", new JsonObject(), "pushTags", new JsonArray(), "isApplyComplainting", false);
            }
            case "register":
                return register(c, p);
            case "isExist":
                return new JsonPrimitive(byName(str(c.p)) != null);
            case "accountGet": {
                JsonObject u = has(p, "userId") ? e.user(p.get("userId")) : has(p, "phone") ? byName(s(p, "phone")) : c.me;
                return o("user", u == null ? null : e.view(c, u, "User"));
            }
            case "accountUpdate":
                return accountUpdate(me(c), p);
            case "changePassword": {
                JsonObject u = c.me != null ? c.me : byName(s(p, "userName"));
                if (u == null || !String.valueOf(s(p, "passwordOld")).equals(s(u, "password"))) throw new Biz(1, "原密码错误");
                return password(u, s(p, "passwordNew"));
            }
            case "forgetPassword": {
                JsonObject u = byName(s(p, "userName"));
                if (u == null) throw new Biz(1, "该用户不存在");
                useCode(s(p, "userName"), s(p, "verificationCode"));
                return password(u, s(p, "password"));
            }
            case "changePhone":
                return changePhone(me(c), p);
            case "captcha":
                return captcha();
            case "sendCode":
                return sendCode(p);
            case "checkCode": {
                String fail = codeProblem(s(p, "phone"), s(p, "verificationCode"));
                return o("isSuccess", fail == null, "failReson", fail);
            }
            case "favorite":
            case "unfavorite": {
                String k = c.route.opt.get("key");
                JsonArray ids = p.get(k + "s") instanceof JsonArray ? p.getAsJsonArray(k + "s") : new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject had = null;
                    for (JsonObject f : mineOf(c.route.coll, me(c))) if (str(id).equals(s(f, k))) had = f;
                    if (op.equals("unfavorite")) e.coll(c.route.coll).remove(had);
                    else if (had == null) e.insert(c.route.coll, o(k, id), c.me);
                }
                return JsonNull.INSTANCE;
            }
            case "addQRs": { // one UserQR per scanned code, kept under the phone the codes are bound to
                JsonElement qrs = p.get("qRs");
                for (JsonElement q : qrs != null && qrs.isJsonArray() ? qrs.getAsJsonArray() : new JsonArray()) {
                    boolean had = false;
                    for (JsonObject x : e.coll("UserQR")) had |= str(q).equals(s(x, "qrCode")) && String.valueOf(s(p, "phone")).equals(s(x, "phone"));
                    if (!had) e.insert("UserQR", o("phone", p.get("phone"), "qrCode", q), me(c));
                }
                return JsonNull.INSTANCE;
            }
            case "applyBoss": // the applicant becomes a promoter at once (a store one or an individual one)
                e.insert("ExiuBoss", p.deepCopy(), me(c));
                c.me.addProperty("isStoreExiuBoss", p.has("isStoreExiuBoss") && p.get("isStoreExiuBoss").getAsBoolean());
                return JsonNull.INSTANCE;
            case "fansPromotion": { // UserFans: _owner the promoter, userId the customer who came through the promotion
                JsonObject u = known(has(p, "userId") ? e.user(p.get("userId")) : me(c));
                List<JsonObject> lev1 = mineOf("UserFans", u), lev2 = new ArrayList<>();
                for (JsonObject f : lev1) lev2.addAll(mineOf("UserFans", e.user(f.get("userId"))));
                int a1 = 0, a2 = 0;
                for (JsonObject f : lev1) if ("true".equals(s(f, "activated"))) a1++;
                for (JsonObject f : lev2) if ("true".equals(s(f, "activated"))) a2++;
                return o("totalCount", lev1.size() + lev2.size(), "lev1Count", lev1.size(), "activeLev1Count", a1, "lev2Count", lev2.size(),
                        "activeLev2Count", a2, "toActivateUsersCount", lev1.size() - a1, "level", has(u, "level") ? s(u, "level") : "VIP" + (int) num(u.get("levelNum")));
            }
            case "lastedSoft": {
                JsonObject last = null;
                for (JsonObject v : e.coll("SoftVersion")) if (last == null || num(v.get("versionNum")) >= num(last.get("versionNum"))) last = v;
                if (last == null) return JsonNull.INSTANCE;
                JsonObject r = e.view(c, last, "SoftVersion").getAsJsonObject();
                r.addProperty("isLatest", num(p.get("versionNum")) >= num(last.get("versionNum")));
                return r;
            }
            case "imUser":
                return imUser(s(p, "imUserId"));
            case "imToken":
                return new JsonPrimitive("c_" + s(me(c), "userId"));
            case "cacheData":
                return o("flag", 0, "fileHttpRoot", "http://" + c.host + "/files/", "condition", o("currentTime", Engine.now()), "tokenExpireInterval", 0,
                        "tableList", o("area", e.view(c, array(e.coll("Area")), "-"), "product_category", e.view(c, array(e.coll("ProductCategory")), "-"),
                                "car_code", e.view(c, array(e.coll("CarCode")), "-")),
                        "enumList", enums());
            case "insuranceObj": {
                List<JsonObject> l = e.coll("CarpoolInsurance");
                return l.isEmpty() ? new JsonObject() : l.get(l.size() - 1);
            }
            case "userField":
                me(c).add(c.route.opt.get("field"), c.p);
                return JsonNull.INSTANCE;
            case "obdOldDevice": { // binds a device of the old OBD platform (sn and the code on its label); new-platform devices bind through the OBD host
                boolean known = false;
                for (JsonObject d : e.coll("ObdOldDevice")) known |= s(p, "sn") != null && s(p, "sn").equals(s(d, "sn")) && (!Engine.isSet(p.get("code")) || s(p, "code").equals(s(d, "code")));
                if (!known && Engine.isSet(p.get("sn"))) throw new Biz(1, "非旧平台设备，请填写车辆信息绑定"); // an empty sn unbinds
                me(c).add("obdDeviceInfo", p);
                return JsonNull.INSTANCE;
            }
            case "geo":
                me(c).add("lat", c.cci.get("lat"));
                c.me.add("lng", c.cci.get("lng"));
                return JsonNull.INSTANCE;
            case "checkPhone":
                return checkPhone(c);
            case "shareBonus": // a share of the carpool group earns one more look at a phone number today
                e.insert("PhoneCheck", o("kind", "bonus", "date", Engine.now().substring(0, 10)), me(c));
                return new JsonPrimitive("");
            case "remindSms": { // the SMS telling the other party who is about to call
                JsonObject u = known(e.user(c.p));
                e.insert("Sms", o("phone", u.get("phone"), "content", "拼车用户" + s(me(c), "nickName") + "查看了您的电话，将与您联系", "createDate", Engine.now()), c.me);
                return JsonNull.INSTANCE;
            }
            case "routeStatus":
                return routeStatus(c);
            case "nearbyRoutes":
                return nearbyRoutes(c, p);
            case "pendingRoutes":
                return pendingRoutes(c);
            case "addRoute":
                return addRoute(c);
            case "matchRoutes":
                return matchRoutes(c, p);
            case "carpoolOrder":
                return carpoolOrder(c, p);
            case "routeMatchOrders":
                return routeMatchOrders(c, p);
            case "demandPublish": { // a post on the carpool message board: something to say is needed
                JsonObject d = e.payload(c);
                boolean where = d.get("from") instanceof JsonObject && has(d.getAsJsonObject("from"), "address") || d.get("to") instanceof JsonObject && has(d.getAsJsonObject("to"), "address");
                if (!has(d, "title") && !has(d, "startTime") && !has(d, "endTime") && !where) throw new Biz(1, "发布内容不能为空");
                d.addProperty("messageType", 1);
                d.addProperty("showType", 2);
                d.addProperty("sendTime", Engine.now());
                e.insert("CarpoolDemand", d, me(c));
                return JsonNull.INSTANCE;
            }
            case "seekDemand":
                return seekDemand(c, p);
            case "demandRoutes":
                return demandRoutes(c);
            case "carpoolOrders":
                return carpoolOrders(c, p);
            case "contacts":
                return contacts(c);
            case "review":
                return isOrderKind(s(p, "type")) ? orderReview(c, p) : generic(c, "create");
            case "complain":
                return isOrderKind(s(p, "type")) ? orderComplaint(c, p) : generic(c, "create");
            case "complaints": {
                if (!has(p, "receiveUserId")) return generic(c, "list");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject x : e.coll("Complain")) {
                    if (s(p, "receiveUserId").equals(s(x, "receiverComplaintUserId")) && (!has(p, "type") || s(p, "type").equals(s(x, "type")))) rows.add(x);
                }
                java.util.Collections.reverse(rows);
                return e.page(c, rows);
            }
            case "carpoolAccept":
                return carpoolAct(c, str(c.p), "OrderConfirm");
            case "orderPrice":
                return orderPrice(c, p);
            case "chargingRule": {
                List<JsonObject> rules = e.select(c, "ChargingRule", c.p);
                return o("chargingRules", e.view(c, array(rules), "ChargingRule"), "current", rules.isEmpty() ? null : e.view(c, rules.get(0), "ChargingRule"));
            }
            case "evaluatePrice":
                return evaluatePrice(c, p);
            case "luckySubmit": {
                if (num(p.get("splitCount")) < 1) throw new Biz(1, "请输入红包个数");
                if (num(p.get("price")) <= 0) throw new Biz(1, "请输入单个红包金额");
                JsonObject lm = p.deepCopy();
                lm.addProperty("amount", Math.round(num(p.get("price")) * num(p.get("splitCount")) * 100) / 100.0);
                lm.addProperty("expired", false);
                lm.addProperty("createDate", Engine.now());
                return e.insert("LuckyMoney", lm, me(c));
            }
            case "luckyStat": {
                boolean sent = "true".equals(s(p, "isSender"));
                String year = String.valueOf(s(p, "year"));
                double sum = 0;
                int n = 0;
                for (JsonObject x : e.coll(sent ? "LuckyMoney" : "LuckyMoneyRecord")) {
                    boolean his = sent ? e.mine(x, me(c)) && x.has("_paid") : String.valueOf(s(me(c), "userId")).equals(s(x, "receiverId"));
                    if (his && String.valueOf(s(x, sent ? "createDate" : "issueDate")).startsWith(year)) {
                        sum += num(x.get("amount"));
                        n++;
                    }
                }
                return o("totalAmount", sum, "totalCount", n);
            }
            case "couponDraw":
                return couponDraw(c, p);
            case "order":
                return order(c, p);
            case "washOrder": {
                JsonArray a = c.p.getAsJsonArray();
                JsonObject store = e.find("Store", str(a.get(1))), def = null, sc = null;
                if (store == null) throw new Biz(1, "门店不存在");
                String path = c.route.path;
                if (path.endsWith("OBDCouponOrder")) {
                    sc = e.find("StoreCoupon", str(a.get(0)));
                    def = sc == null ? null : sc.getAsJsonObject("couponDefine");
                } else if (path.endsWith("MaintenanceOrder")) {
                    JsonObject prod = e.find("Product", a.size() > 2 ? str(a.get(2)) : null);
                    if (prod != null) def = o("couponName", prod.get("name"), "bindPrice", prod.get("price"));
                } else if (store.get(path.contains("7Site") ? "carWashCoupon7" : "carWashCoupon") instanceof JsonObject) {
                    JsonObject w = store.getAsJsonObject(path.contains("7Site") ? "carWashCoupon7" : "carWashCoupon");
                    def = w.getAsJsonObject("couponDefine").deepCopy();
                    def.add("bindPrice", def.get("couponFaceValue"));
                }
                if (def == null) throw new Biz(1, "该门店暂不提供此服务");
                double price = num(def.get("bindPrice"));
                JsonArray items = new JsonArray();
                items.add(o("name", def.get("couponName"), "price", price, "count", 1));
                JsonObject order = newOrder(c, store.get("storeId"), items, price);
                if (sc != null) order.add("_grant", sc.get("couponStoreId"));
                Engine.set(order, c.route.opt.get("set"));
                return order;
            }
            case "alliances": {
                String store = s(p, "storeId");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : e.coll("Alliance")) {
                    boolean in = store == null || store.equals(s(a, "storeId"));
                    for (JsonObject m : e.coll("AllianceMember")) in |= s(a, "storeAlliId").equals(s(m, "storeAlliId")) && store.equals(s(m, "storeId"));
                    if (in) rows.add(a);
                }
                java.util.Collections.reverse(rows);
                return e.page(c, rows);
            }
            case "orderList": {
                final String st = String.valueOf(s(p, "status"));
                JsonObject q = p.deepCopy();
                q.remove("status");
                List<JsonObject> rows = e.select(c, "Order", q);
                if (!st.equals("null") && !st.isEmpty()) rows.removeIf(o -> st.equals("Pending") ? !String.valueOf(s(o, "status")).matches("待付款|买家已付款|退款申请") : !st.equals(s(o, "status")));
                return e.page(c, rows);
            }
            case "orderProcess": {
                JsonObject ord = myOrder(c, s(p, "orderId"));
                if (!"待付款".equals(s(ord, "status"))) throw new Biz(1, "订单当前状态不能取消");
                ord.addProperty("status", "订单取消");
                return new JsonPrimitive(true);
            }
            case "orderRefund": {
                JsonObject ord = myOrder(c, str(c.p));
                if (!"买家已付款".equals(s(ord, "status"))) throw new Biz(1, "订单未付款，不能申请退款");
                ord.addProperty("status", "退款申请");
                return JsonNull.INSTANCE;
            }
            case "settle": {
                if ("CarPoolOrder".equals(s(p, "tradeType"))) return carpoolAct(c, s(p, "orderId"), c.route.path.substring(c.route.path.indexOf('/') + 1));
                if (!"ServiceOrder".equals(s(p, "tradeType"))) return generic(c, "state");
                JsonObject ord = myOrder(c, s(p, "orderId"));
                if (!"买家已付款".equals(s(ord, "status"))) throw new Biz(1, "订单当前状态不能结算");
                if (has(p, "walletPassword")) checkPayPassword(wallet(me(c)), s(p, "walletPassword"));
                ord.addProperty("status", "交易完成");
                return JsonNull.INSTANCE;
            }
            case "appointments": {
                List<JsonObject> rows = e.select(c, "Appointment", null);
                for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) if (Engine.isSet(c.p) != "true".equals(s(it.next(), "finished"))) it.remove();
                return e.page(c, rows);
            }
            case "washPrice": {
                double sum = 0;
                for (JsonObject uc : mineOf("UserCoupon", me(c))) {
                    if ("true".equals(s(uc, "isCarWashCoupon")) && "true".equals(s(uc, "availiable"))) sum += num(Engine.get(uc, "couponDefine.couponFaceValue")) * num(uc.get("availiableCount"));
                }
                return new JsonPrimitive(sum);
            }
            case "fitStore": { // [couponAccountId, storeId]: the coupon account is bound to that store
                JsonObject uc = e.find("UserCoupon", str(c.p.getAsJsonArray().get(0))), st = e.find("Store", str(c.p.getAsJsonArray().get(1)));
                if (uc == null || !e.mine(uc, me(c)) || st == null) throw new Biz(1, "优惠券不存在");
                uc.add("fitStoreId", st.get("storeId"));
                uc.add("fitStoreName", st.get("name"));
                return uc;
            }
            case "quickPay": {
                JsonArray out = new JsonArray();
                for (JsonObject uc : mineOf("UserCoupon", me(c))) {
                    if (!"true".equals(s(uc, "availiable"))) continue;
                    boolean card = "true".equals(String.valueOf(s(uc.getAsJsonObject("couponDefine"), "isGeneralWashCard")));
                    out.add(o("storeId", card ? null : uc.get("sendStoreId"), "storeName", card ? null : uc.get("sendStoreName"), "orderType", "洗车",
                            "isChecked", false, "userCoupon", e.view(c, uc, "UserCoupon")));
                }
                return out;
            }
            case "reviews": {
                String to = s(p, "receiverUserId");
                JsonObject q = p.deepCopy();
                q.remove("receiverUserId");
                List<JsonObject> rows = e.select(c, "Review", q);
                if (to != null) {
                    for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
                        JsonObject r = it.next();
                        if (!to.equals(s(r, "receiverUserId")) && !(String.valueOf(s(r, "type")).contains("商家") && to.equals(s(r, "subjectId")))) it.remove();
                    }
                }
                return e.page(c, rows);
            }
            case "productQuery": {
                JsonObject q = p.deepCopy();
                // a category picked in the two-level list comes as "top,bottom"
                if (isSet(q.get("category"))) q.addProperty("category", s(q, "category").replaceFirst(".*,", ""));
                List<JsonObject> rows = e.select(c, "Product", q);
                String t = s(p, "queryProductType");
                for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
                    boolean goods = "实物商品".equals(s(it.next(), "productType"));
                    if ("RealGoods".equals(t) && !goods || "ServiceAndPackage".equals(t) && goods) it.remove();
                }
                return e.page(c, rows);
            }
            case "question": { // a new question or answer, with who posted it, when and (questions) in which city
                JsonObject u = me(c), q = p.deepCopy();
                if (c.route.coll.equals("RequireAnswer") && e.find("RequireQuestion", s(q, "questionId")) == null) throw new Biz(1, "该需求不存在");
                q.addProperty("userRole", "车主");
                q.addProperty("relationName", isSet(u.get("nickName")) ? s(u, "nickName") : s(u, "userName"));
                q.add("relationPics", u.get("headPortrait"));
                q.addProperty("createDate", Engine.now());
                JsonObject city = c.route.coll.equals("RequireQuestion") ? nearestCity(q) : null;
                if (city != null) {
                    q.add("areaName", city.get("fullName"));
                    q.add("areaCode", city.get("code"));
                }
                return e.insert(c.route.coll, q, u);
            }
            case "questions": { // mine, or the others' of a city, role and seen/answered state
                boolean others = p.has("isQueryOtherOne") && p.get("isQueryOtherOne").getAsBoolean();
                String city = s(p, "sltAreaName"), role = s(p, "publishUserRole"), seen = s(p, "answerViewStatus");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject q : e.coll("RequireQuestion")) {
                    if (e.mine(q, c.me) == others) continue;
                    if (others && isSet(p.get("sltAreaName")) && has(q, "areaName") && !city.replaceFirst(".*,", "").equals(s(q, "areaName").replaceFirst(".*,", ""))) continue;
                    if (others && isSet(p.get("publishUserRole")) && !role.startsWith(String.valueOf(s(q, "userRole")))) continue;
                    boolean viewed = String.valueOf(q.get("_viewers")).matches(".*\\b" + s(c.me, "userId") + "\\b.*"), answered = false;
                    for (JsonObject a : e.coll("RequireAnswer")) answered |= s(q, "questionId").equals(s(a, "questionId")) && e.mine(a, c.me);
                    if (others && ("NotView".equals(seen) && viewed || "Readed".equals(seen) && !viewed || "Answered".equals(seen) && !answered)) continue;
                    rows.add(0, q);
                }
                return e.page(c, rows);
            }
            case "getQuestion": { // the asker has now read its answers; anyone else has seen it
                JsonObject q = e.find("RequireQuestion", str(c.p));
                if (q == null) throw new Biz(1, "该需求不存在");
                if (e.mine(q, c.me)) {
                    for (JsonObject a : e.coll("RequireAnswer")) if (s(q, "questionId").equals(s(a, "questionId"))) a.addProperty("readed", true);
                } else if (c.me != null) {
                    if (!(q.get("_viewers") instanceof JsonArray)) q.add("_viewers", new JsonArray());
                    if (!q.get("_viewers").toString().matches(".*\\b" + s(c.me, "userId") + "\\b.*")) q.getAsJsonArray("_viewers").add(c.me.get("userId"));
                }
                return q;
            }
            case "like": {
                JsonObject a = e.find("RequireAnswer", str(c.p));
                if (a == null) throw new Biz(1, "该回答不存在");
                a.addProperty("likeCount", (long) num(a.get("likeCount")) + 1);
                return JsonNull.INSTANCE;
            }
            case "storeQuery": {
                String kw = s(p, "fullTextKeyWord");
                JsonObject q = p.deepCopy();
                q.remove("fullTextKeyWord");
                String cat = s(p, "sltCategoryAndExtra");
                q.remove("sltCategoryAndExtra");
                List<JsonObject> rows = e.select(c, "Store", q);
                // a store's sltCategory may name several categories
                if (isSet(p.get("sltCategoryAndExtra"))) for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) if (!String.valueOf(s(it.next(), "sltCategory")).contains(cat)) it.remove();
                if (isSet(p.get("fullTextKeyWord"))) {
                    for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
                        JsonObject st = it.next();
                        if (!st.toString().contains(kw) && storeProducts(c, st, kw).size() == 0) it.remove();
                    }
                }
                // with the user's location and no sort order asked for: nearest first
                JsonElement at = p.get("userLocation"), sm = c.fsm == null ? null : c.fsm.get("sortMap");
                if (at instanceof JsonObject && !(sm instanceof JsonObject && sm.getAsJsonObject().size() > 0)) rows.sort((x, y) -> Double.compare(Engine.distance(at.getAsJsonObject(), x), Engine.distance(at.getAsJsonObject(), y)));
                return e.page(c, rows);
            }
            case "storeServices": {
                Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
                for (JsonObject x : e.select(c, "Product", c.p)) {
                    String t = String.valueOf(s(x, "productType"));
                    if (!t.endsWith("服务")) continue;
                    String name = has(x, "category") ? s(x, "category") : t;
                    if (!groups.containsKey(name)) groups.put(name, o("name", name, "isStandardService", t.equals("标准化服务"), "topCategoryId", x.get("topCategoryId"), "products", new JsonArray()));
                    groups.get(name).getAsJsonArray("products").add(e.view(c, x, "Product"));
                }
                return array(new ArrayList<>(groups.values()));
            }
            case "duduRecharge":
                return duduRecharge(c);
            case "phoneOrder":
                return phoneOrder(c);
            case "contactsStatus": { // each of the phone's numbers: whether a user has it, and whether that user is my friend
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement x : c.p.getAsJsonArray()) {
                    JsonObject u = byName(s(x.getAsJsonObject(), "phone"));
                    out.add(o("phone", x.getAsJsonObject().get("phone"), "userName", x.getAsJsonObject().get("userName"),
                            "isUser", u != null, "userId", u == null ? 0 : u.get("userId"), "isFriend", friends(me(c), u)));
                }
                return array(out);
            }
            case "insuranceEnabled": // the operators' area dictionary: the area the app sends, or the city or province it lies in, has car insurance
                for (JsonObject ar : e.coll("Area")) if ("true".equals(s(ar, "isHaveInsurance")) && String.valueOf(s(p, "areaCode")).startsWith(s(ar, "code").replaceAll("(00)+$", ""))) return new JsonPrimitive(true);
                return new JsonPrimitive(false);
            case "carModels": { // the insurer's vehicle models of the quote's car (by its brand and model as the owner typed it)
                JsonObject q = e.find("InsuranceQuery", s(p, "querySolutionId"));
                if (q == null || !e.mine(q, me(c))) throw new Biz(1, "方案不存在");
                JsonElement car = q.has("solutionBasicInfo") ? q.getAsJsonObject("solutionBasicInfo").get("car") : null;
                String brand = car instanceof JsonObject ? String.valueOf(s(car.getAsJsonObject(), "brandName")) : "";
                JsonArray list = new JsonArray();
                for (JsonObject m : e.coll("CarModel")) if (brand.contains(String.valueOf(s(m, "brandName")))) list.add(m);
                return o("checkNo", q.get("solutionId"), "vehicleModelList", list);
            }
            case "premium":
                return premium(c, p);
            case "insuranceOrder": { // an order of the quote as last priced: who, which car, what cover, what to pay
                JsonObject q = e.find("InsuranceQuery", s(p, "querySolutionId"));
                if (q == null || !e.mine(q, me(c))) throw new Biz(1, "方案不存在");
                if (!(q.get("premiumCaculateResult") instanceof JsonObject)) throw new Biz(1, "请先报价");
                JsonObject sol = q.getAsJsonObject("premiumCaculateResult"), info = q.getAsJsonObject("solutionBasicInfo");
                String city = null; // the insured city, by name
                for (JsonObject ar : e.coll("Area")) if (String.valueOf(s(info, "areaCode")).equals(s(ar, "code"))) city = s(ar, "fullName");
                JsonObject ord = o("querySolutionId", q.get("solutionId"), "userId", me(c).get("userId"), "status", "待支付", "insurers", sol.get("insurers"),
                        "finalAmount", sol.get("payPremium"), "insuranceSolution", sol, "carOwner", info.get("carOwner"), "proposer", info.get("proposer"),
                        "insuredUser", info.get("insuredPerson"), "car", info.get("car"), "deliver", info.get("deliver"), "storeId", info.get("storeId"),
                        "sltCityCode", city, "insuranceTypeDesc", sol.has("ciInsurance") ? "交强险+商业险" : "商业险", "createDate", Engine.now());
                return e.insert("InsuranceOrder", ord, me(c)).get("orderId");
            }
            case "payByOrder":
                return payByOrder(c, p);
            case "payment":
                return payment(c, p);
            case "payNotify": {
                JsonObject pay = e.find("Payment", s(p, "tradeNo"));
                if (pay != null && p.has("success") && p.get("success").getAsBoolean()) paid(pay);
                return JsonNull.INSTANCE;
            }
            case "wallet": {
                JsonObject w = wallet(me(c)).deepCopy();
                w.add("cards", e.view(c, array(mineOf("DepositCard", c.me)), "DepositCard"));
                if (!w.has("settleBalance")) w.addProperty("settleBalance", 0.0);
                return w;
            }
            case "recharge":
                return e.insert("Payment", o("amount", num(p.get("amount")), "productName", "钱包充值", "orderType", 7, "complete", false, "_recharge", me(c).get("userId")), c.me);
            case "directPay":
                return e.insert("Payment", o("amount", num(p.get("amount")), "productName", s(p, "productName"), "complete", false,
                        "_seller", p.get("sellerUserId")), me(c));
            case "withdraw": {
                JsonObject w = wallet(me(c));
                checkPayPassword(w, s(p, "paymentPassword"));
                JsonObject card = p.get("bankCard") instanceof JsonObject ? p.getAsJsonObject("bankCard").deepCopy() : new JsonObject();
                JsonObject known = e.find("DepositCard", s(card, "depositCardId"));
                if (known == null && (!has(card, "bankUserName") || !has(card, "bankAccount") || !has(card, "bankName"))) throw new Biz(1, "请填写完整的银行卡信息");
                spend(c.me, w, num(p.get("amount")), "提现");
                if (known == null) e.insert("DepositCard", card, c.me);
                return JsonNull.INSTANCE;
            }
            case "walletPassword": {
                useCode(s(me(c), "phone"), s(p, "verificationCode"));
                if (!has(p, "password")) throw new Biz(1, "请输入支付密码");
                wallet(c.me).addProperty("paymentPassword", s(p, "password"));
                c.me.addProperty("havePaymentPassword", true);
                return JsonNull.INSTANCE;
            }
            case "momentAdd": {
                JsonObject content = p.deepCopy();
                JsonArray pics = new JsonArray();
                if (content.get("imgContents") instanceof JsonArray) for (JsonElement x : content.getAsJsonArray("imgContents")) if (x.isJsonObject() && has(x.getAsJsonObject(), "picPath")) pics.add(x);
                if (content.has("imgContents")) content.add("imgContents", pics);
                if (!content.has("createTime")) content.addProperty("createTime", Engine.now());
                JsonObject m = o("momentType", p.get("momentType"), "content", content, "praiseCount", 0, "commentsCount", 0,
                        "latitude", c.cci.get("lat"), "longitude", c.cci.get("lng"));
                return e.insert("Moments", m, me(c)).get("momentId");
            }
            case "momentComment":
                return momentComment(c, p);
            case "commentVote": {
                JsonObject cm = e.find("MomentComment", s(p, "commentId"));
                if (cm == null) throw new Biz(1, "评论不存在");
                JsonObject mine = null;
                for (JsonObject v : mineOf("MomentCommentVote", me(c))) if (s(cm, "momentCommentsId").equals(s(v, "momentCommentsId"))) mine = v;
                boolean up = p.has("isFavor") && p.get("isFavor").getAsBoolean();
                if (mine != null && String.valueOf(up).equals(s(mine, "isFavor"))) e.coll("MomentCommentVote").remove(mine);
                else if (mine != null) mine.addProperty("isFavor", up);
                else e.insert("MomentCommentVote", o("momentCommentsId", cm.get("momentCommentsId"), "isFavor", up), c.me);
                return cm;
            }
            case "momentQuery":
                return momentQuery(c, p);
            case "momentRead": {
                for (JsonElement id : c.p.getAsJsonArray()) {
                    JsonObject m = moment(str(id));
                    if (!marked("MomentRead", m, me(c))) e.insert("MomentRead", o("momentId", m.get("momentId")), c.me);
                    m.addProperty("viewerCount", num(m.get("viewerCount")) + 1);
                }
                return JsonNull.INSTANCE;
            }
            case "praise": {
                JsonObject m = moment(str(c.p));
                for (JsonObject pr : e.coll("MomentPraise")) {
                    if (str(c.p).equals(s(pr, "momentId")) && e.mine(pr, me(c))) return pr.get("momentPraiseId");
                }
                JsonObject pr = e.insert("MomentPraise", o("momentId", str(c.p), "user", e.social(me(c)), "createDate", Engine.now()), c.me);
                notify(c, m.get("userId"), "动态被赞", s(c.me, "nickName") + "赞了你的动态", str(c.p));
                return pr.get("momentPraiseId");
            }
            case "feedback":
                return feedback(c);
            case "homePage":
                return homePage(c, p);
            case "follow": {
                JsonObject u = known(e.user(p.get("userId")));
                JsonObject f = follow(me(c), u);
                if (p.has("isCancel") && p.get("isCancel").getAsBoolean()) {
                    e.coll("Follow").remove(f);
                } else if (f == null) {
                    e.insert("Follow", o("followUserId", u.get("userId")), c.me);
                }
                return followedUser(c, u);
            }
            case "followList": {
                JsonObject u = known(has(p, "userId") ? e.user(p.get("userId")) : me(c));
                boolean fans = "2".equals(s(p, "status"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject f : e.coll("Follow")) {
                    if (str(u.get("userId")).equals(s(f, fans ? "followUserId" : "_owner"))) {
                        out.add(followedUser(c, e.user(f.get(fans ? "_owner" : "followUserId"))));
                    }
                }
                return e.page(c, out);
            }
            case "fansStats": {
                JsonObject u = known(isSet(c.p) ? e.user(c.p) : me(c));
                return o("followedCount", follows(u, "_owner"), "fansCount", follows(u, "followUserId"));
            }
            case "friendRequest":
                return friendRequest(c, p);
            case "processFriend": {
                JsonObject req = e.find("IMFriendRequest", s(p, "requestId"));
                if (req == null || !String.valueOf(s(req, "friendUserId")).equals(s(me(c), "userId"))) throw new Biz(1, "好友申请不存在");
                boolean accept = p.has("accept") && p.get("accept").getAsBoolean();
                req.addProperty("status", accept ? 1 : 2);
                if (accept && !friends(c.me, e.user(req.get("requestUserId")))) {
                    JsonObject other = e.user(req.get("requestUserId"));
                    friendRow(c.me, other);
                    friendRow(other, c.me);
                }
                return new JsonPrimitive(s(req, "id"));
            }
            case "friendRequests": {
                List<JsonObject> out = new ArrayList<>();
                String me = s(me(c), "userId");
                for (JsonObject r : e.coll("IMFriendRequest")) {
                    boolean mine = me.equals(s(r, "requestUserId"));
                    if (!mine && !me.equals(s(r, "friendUserId"))) continue;
                    JsonObject u = e.user(r.get(mine ? "friendUserId" : "requestUserId"));
                    int st = "1".equals(s(r, "status")) ? 1 : "2".equals(s(r, "status")) ? 4 : mine ? 2 : 3;
                    out.add(0, o("id", s(r, "id"), "userId", u.get("userId"), "userName", isSet(u.get("nickName")) ? u.get("nickName") : u.get("userName"),
                            "headPortraint", u.get("headPortrait"), "imUserId", "c_" + s(u, "userId"), "isRequester", mine, "status", st,
                            "statusName", new String[]{"", "已添加", "等待验证", "待处理", "已拒绝"}[st], "createDate", r.get("_created")));
                }
                return e.page(c, out);
            }
            case "friendsForGroup": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject f : mineOf("IMFriend", me(c))) {
                    JsonObject u = e.user(f.get("userId"));
                    if (u == null) continue;
                    JsonObject v = e.view(c, u, "User").getAsJsonObject();
                    v.addProperty("isGroupMember", "审核通过".equals(s(member(s(p, "groupId"), s(u, "userId")), "applyStatus")));
                    out.add(v);
                }
                return e.page(c, out);
            }
            case "groupMembers": { // the owner's removal list leaves the owner out
                List<JsonObject> rows = e.select(c, "IMGroupMember", c.p);
                if ("true".equals(s(p, "excludeCreator"))) rows.removeIf(m -> "true".equals(s(m, "isCreator")));
                return e.page(c, rows);
            }
            case "unfriend": {
                String me = s(me(c), "userId"), other = str(c.p);
                for (Iterator<JsonObject> it = e.coll("IMFriend").iterator(); it.hasNext(); ) {
                    JsonObject f = it.next();
                    if (me.equals(s(f, "_owner")) && other.equals(s(f, "userId")) || other.equals(s(f, "_owner")) && me.equals(s(f, "userId"))) it.remove();
                }
                return JsonNull.INSTANCE;
            }
            case "talkInfo": {
                JsonObject from = e.user(p.get("fromUserId")), to = e.user(p.get("toUserId"));
                JsonObject ord = from == null || to == null ? null : lastConsultation(from, s(to, "userId"));
                boolean asConsultant = ord == null && to != null && from != null && (ord = lastConsultation(to, s(from, "userId"))) != null;
                return o("isFriend", friends(from, to), "isConsultantTalk", ord != null, "consultant_IsConsultant", asConsultant,
                        "consultant_IsClose", ord == null || !"未结算".equals(s(ord, "status")), "consultant_HasReview", false,
                        "consultant_OrderId", ord == null ? null : ord.get("orderId"));
            }
            case "consultantFollow": {
                JsonObject cons = e.find("Consultant", s(p, "concernedUserId"));
                if (cons == null) throw new Biz(1, "顾问不存在");
                JsonObject f = null;
                for (JsonObject x : mineOf("ConsultantFollow", me(c))) if (s(cons, "consultantId").equals(s(x, "consultantId"))) f = x;
                if (p.has("isCanceled") && p.get("isCanceled").getAsBoolean()) e.coll("ConsultantFollow").remove(f);
                else if (f == null) e.insert("ConsultantFollow", o("consultantId", cons.get("consultantId")), c.me);
                return JsonNull.INSTANCE;
            }
            case "consultantOrder": {
                JsonObject cons = e.find("Consultant", s(p, "consultantId"));
                if (cons == null || !"审核通过".equals(s(cons, "applyStatus"))) throw new Biz(1, "顾问不存在");
                if (s(cons, "consultantId").equals(s(me(c), "userId"))) throw new Biz(1, "不能向自己咨询");
                String fee = new String[]{"", "daily", "monthly", "", "", "eachTime", "hourly"}[Math.min(6, Math.max(0, (int) num(p.get("feeType"))))];
                double price = cons.get("fees") instanceof JsonObject ? num(cons.getAsJsonObject("fees").get(fee)) : 0;
                if (fee.isEmpty() || price <= 0) throw new Biz(1, "该顾问未设置此收费方式");
                int count = Math.max(1, (int) num(p.get("count")));
                return e.insert("ConsultantOrder", o("consultantId", cons.get("consultantId"), "feeType", p.get("feeType"), "count", count,
                        "amount", price * count, "status", "预约未付款", "orderTime", Engine.now()), c.me).get("orderId");
            }
            case "consultantPay": { // Settle pays the consultant; Accept of a refund the customer asked for pays the customer back
                List<JsonObject> t = e.targets(c);
                boolean settle = c.route.path.endsWith("Settle");
                JsonObject ord = t.isEmpty() ? null : t.get(0), to = ord != null && (settle ? "未结算" : "对方已申请退款").equals(s(ord, "status")) ? e.user(ord.get(settle ? "consultantId" : "userId")) : null;
                if (to != null) earn(to, num(ord.get("amount")), settle ? "顾问咨询收入" : "顾问咨询退款");
                return generic(c, "state");
            }
            case "myCustomers": {
                List<JsonObject> out = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                List<JsonObject> orders = e.coll("ConsultantOrder");
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject ord = orders.get(i), u = e.user(ord.get("userId"));
                    if (u == null || !s(me(c), "userId").equals(s(ord, "consultantId")) || seen.contains(s(u, "userId"))) continue;
                    seen.add(s(u, "userId"));
                    out.add(o("userId", u.get("userId"), "userName", isSet(u.get("nickName")) ? u.get("nickName") : u.get("userName"),
                            "headPortrait", u.get("headPortrait"), "closeTip", ord.get("status"), "timeDesc", ord.get("orderTime")));
                }
                return e.page(c, out);
            }
            case "myConsultants": {
                List<JsonObject> out = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                List<JsonObject> orders = mineOf("ConsultantOrder", me(c));
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject ord = orders.get(i), cons = e.find("Consultant", s(ord, "consultantId"));
                    if (cons == null || seen.contains(s(ord, "consultantId"))) continue;
                    seen.add(s(ord, "consultantId"));
                    JsonObject v = e.view(c, cons, "Consultant").getAsJsonObject();
                    v.addProperty("closeTip", s(ord, "status"));
                    v.addProperty("timeDesc", s(ord, "orderTime"));
                    out.add(v);
                }
                return e.page(c, out);
            }
            case "createGroup": {
                JsonObject g = p.deepCopy();
                g.add("creatorId", me(c).get("userId"));
                g.addProperty("creatorName", s(c.me, "nickName"));
                g.addProperty("createDate", Engine.now());
                e.insert("IMGroup", g, c.me).addProperty("groupNo", s(g, "groupId"));
                e.insert("IMGroupMember", o("groupId", g.get("groupId"), "groupNo", s(g, "groupId"), "memberId", c.me.get("userId"),
                        "isCreator", true, "applyStatus", "审核通过", "createDate", Engine.now()), c.me);
                return new JsonPrimitive(s(g, "groupId"));
            }
            case "dismissGroup": // the group goes, and with it its memberships
                for (JsonObject g : e.targets(c)) e.coll("IMGroupMember").removeIf(m -> s(g, "groupId").equals(s(m, "groupId")));
                return generic(c, "delete");
            case "groupMember":
                return groupMember(c, p);
            case "joinedGroups": {
                JsonArray created = new JsonArray(), joined = new JsonArray();
                for (JsonObject g : e.coll("IMGroup")) {
                    String st = memberStatus(g, me(c));
                    if (s(c.me, "userId").equals(s(g, "creatorId"))) created.add(e.view(c, g, "IMGroup"));
                    else if ("审核通过".equals(st)) joined.add(e.view(c, g, "IMGroup"));
                }
                return o("createdGroups", created, "joinedGroups", joined);
            }
            case "groupAds": {
                JsonObject g = e.find("IMGroup", c.p.isJsonPrimitive() ? str(c.p) : s(p, "groupId"));
                if (g == null) throw new Biz(1, "群组不存在");
                if (p.has("ad")) g.add("ads", p.get("ad"));
                return g.has("ads") ? g.get("ads") : new JsonArray();
            }
            case "msgCount": {
                Map<String, JsonArray> n = new HashMap<>();
                for (JsonObject m : mineOf("SystemMsg", me(c))) {
                    if (!"true".equals(s(m, "readed"))) {
                        if (!n.containsKey(s(m, "msgType"))) n.put(s(m, "msgType"), new JsonArray());
                        n.get(s(m, "msgType")).add(o("reLId", m.get("relationId"), "msgType", m.get("msgType"), "content", m.get("content"), "msgId", m.get("id")));
                    }
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonArray> x : n.entrySet()) out.add(o("msgType", x.getKey(), "count", x.getValue().size(), "msgs", x.getValue()));
                return out;
            }
            default:
                throw new Biz(1, "not supported by the stand-in server: " + c.route.path);
        }
    }

    /** Adds what the client reads from a record but the server computes: counts, flags, the user behind an id. */
    void decorate(Call c, String coll, JsonObject r) {
        JsonObject me = c.me;
        if (!r.has(e.keys(coll)[0])) return;
        switch (coll) {
            case "Moments": {
                String id = s(r, "momentId");
                JsonObject u = e.user(r.get("userId"));
                if (u != null) r.add("user", e.social(u));
                JsonArray comments = new JsonArray(), praises = new JsonArray();
                boolean praised = false, collected = false;
                for (JsonObject x : e.coll("MomentComment")) if (id.equals(s(x, "momentId"))) comments.add(e.view(c, x, "MomentComment"));
                for (JsonObject x : e.coll("MomentPraise")) {
                    if (id.equals(s(x, "momentId"))) {
                        praises.add(e.view(c, x, "MomentPraise"));
                        praised |= e.mine(x, me);
                    }
                }
                for (JsonObject x : e.coll("MomentCollect")) collected |= id.equals(s(x, "momentId")) && e.mine(x, me);
                r.add("comments", comments);
                r.add("praises", praises);
                r.addProperty("commentsCount", comments.size());
                r.addProperty("praiseCount", praises.size());
                r.addProperty("isPraised", praised);
                r.addProperty("isCollected", collected);
                break;
            }
            case "MomentComment": {
                int up = 0, down = 0;
                r.addProperty("isFavor", false);
                r.addProperty("isDisgust", false);
                for (JsonObject v : e.coll("MomentCommentVote")) {
                    if (!s(r, "momentCommentsId").equals(s(v, "momentCommentsId"))) continue;
                    boolean isUp = "true".equals(s(v, "isFavor"));
                    if (isUp) up++; else down++;
                    if (e.mine(v, me)) r.addProperty(isUp ? "isFavor" : "isDisgust", true);
                }
                r.addProperty("praiseCount", up);
                r.addProperty("disfavorCount", down);
                break;
            }
            case "Consultant": {
                JsonObject u = e.user(r.get("userId"));
                if (u != null) {
                    r.add("userName", isSet(u.get("nickName")) ? u.get("nickName") : u.get("userName"));
                    r.add("headPortrait", u.get("headPortrait"));
                }
                r.addProperty("consultantImId", "c_" + s(r, "consultantId"));
                boolean follow = false;
                for (JsonObject x : mineOf("ConsultantFollow", me)) follow |= s(r, "consultantId").equals(s(x, "consultantId"));
                JsonObject ord = me == null ? null : lastConsultation(me, s(r, "consultantId"));
                r.addProperty("isFollow", follow);
                r.addProperty("isCustomer", ord != null);
                r.add("lastOrderId", ord == null ? null : ord.get("orderId"));
                r.addProperty("lastOrderStatus", ord == null ? "" : s(ord, "status"));
                r.addProperty("refundable", ord != null && "未结算".equals(s(ord, "status")));
                if (!r.has("reviews")) r.add("reviews", new JsonArray());
                break;
            }
            case "IMGroup": {
                JsonArray members = new JsonArray();
                for (JsonObject m : e.coll("IMGroupMember")) {
                    if (s(r, "groupId").equals(s(m, "groupId")) && "审核通过".equals(s(m, "applyStatus"))) members.add(e.view(c, m, "IMGroupMember"));
                }
                String st = me == null ? null : memberStatus(r, me);
                r.add("members", members);
                r.addProperty("memberCount", members.size());
                r.addProperty("isCreator", me != null && s(me, "userId").equals(s(r, "creatorId")));
                r.addProperty("isMember", "审核通过".equals(st));
                r.addProperty("isApplying", "等待审核".equals(st));
                break;
            }
            case "IMGroupMember": {
                JsonObject u = e.user(r.get("memberId"));
                if (u != null) {
                    r.addProperty("userName", isSet(u.get("nickName")) ? s(u, "nickName") : s(u, "userName"));
                    r.add("headPortraint", u.get("headPortrait"));
                    r.addProperty("memeberIMId", "c_" + s(u, "userId"));
                }
                break;
            }
            case "User":
                if (me == null || !s(me, "userId").equals(s(r, "userId"))) for (String k : new String[]{"phone", "idNumber", "imToken"}) r.remove(k);
                if (me != null && !s(me, "userId").equals(s(r, "userId"))) friendStatus(me, r);
                break;
            case "CarpoolOrder": { // the reviews and complaints the parties gave each other on this order
                String id = s(r, "orderId");
                for (JsonObject x : e.coll("Review")) {
                    if (!id.equals(s(x, "subjectId"))) continue;
                    if ("拼车订单车主收到的评论".equals(s(x, "type"))) r.add("serviceProviderReceivedReview", e.view(c, x, "Review"));
                    if ("拼车订单乘客收到的评论".equals(s(x, "type"))) r.add("consumerReceivedReview", e.view(c, x, "Review"));
                }
                for (JsonObject x : e.coll("Complain")) {
                    if (!id.equals(s(x, "orderId"))) continue;
                    if ("拼车订单车主收到的投诉".equals(s(x, "type"))) r.add("consumerSendComplaint", e.view(c, x, "Complain"));
                    if ("拼车订单乘客收到的投诉".equals(s(x, "type"))) r.add("serviceProviderSendComplaint", e.view(c, x, "Complain"));
                }
                break;
            }
            case "CarpoolDemand": {
                JsonObject u = e.user(r.get("userId"));
                if (u != null) {
                    r.add("nickName", u.get("nickName"));
                    r.add("userName", u.get("userName"));
                    r.add("headPortait", u.get("headPortrait"));
                }
                break;
            }
            case "Order": {
                JsonElement prods = r.get("products");
                for (JsonElement x : prods != null && prods.isJsonArray() ? prods.getAsJsonArray() : new JsonArray()) {
                    boolean reviewed = false;
                    for (JsonObject rv : e.coll("Review")) reviewed |= s(x.getAsJsonObject(), "serviceOrderDetailId") != null && s(x.getAsJsonObject(), "serviceOrderDetailId").equals(s(rv, "subjectId"));
                    x.getAsJsonObject().addProperty("isReview", reviewed);
                }
                break;
            }
            case "Review": {
                JsonObject orig = e.find("Review", s(r, "reviewsId"));
                if (!has(r, "createDate") && orig != null) r.add("createDate", orig.get("_created"));
                if (!has(r, "userName") && r.get("user") instanceof JsonObject) {
                    JsonObject u = r.getAsJsonObject("user");
                    r.add("userName", has(u, "nickName") ? u.get("nickName") : u.get("userName"));
                }
                break;
            }
            case "Appointment": {
                JsonObject st = e.find("Store", s(r, "storeId"));
                if (st != null) r.add("store", e.view(c, st, "-"));
                break;
            }
            case "Alliance": {
                int n = 0;
                for (JsonObject m : e.coll("AllianceMember")) if (s(r, "storeAlliId").equals(s(m, "storeAlliId"))) n++;
                r.addProperty("alliMemCount", n);
                break;
            }
            case "AllianceMember": {
                JsonObject st = e.find("Store", s(r, "storeId"));
                if (st != null) for (String k : new String[]{"name", "address", "score", "pvPretty", "storeLabels", "haseStoreCoupon"}) if (!r.has(k) && st.has(k)) r.add(k, st.get(k));
                if (st != null && !r.has("pics")) r.add("pics", st.get("storePics"));
                if (st != null) r.addProperty("distance", Engine.distance(c.cci, st));
                break;
            }
            case "LuckyMoney": {
                int n = 0;
                for (JsonObject x : e.coll("LuckyMoneyRecord")) if (s(r, "luckyMoneyId").equals(s(x, "luckyMoneyId"))) n++;
                r.addProperty("issueCount", n);
                r.addProperty("runOut", n >= num(r.get("splitCount")));
                break;
            }
            case "UserCoupon": // asked for an amount: none of it can be used below the coupon's minimum spend
                if (c.p instanceof JsonObject && Engine.isNum(c.p.getAsJsonObject().get("amount"))
                        && num(c.p.getAsJsonObject().get("amount")) < num(Engine.get(r, "couponDefine.lowestConsumption"))) r.addProperty("availiableCount", 0);
                break;
            case "StoreCoupon":
                r.addProperty("acquired", drawn(me, s(r, "couponStoreId")));
                r.add("listStoreCount", r.get("currentAvailableCount"));
                break;
            case "UserCar":
                if (!(r.get("configuration") instanceof JsonArray)) r.add("configuration", new JsonArray());
                for (String k : new String[]{"compulsoryInsuranceAuthStatus", "drivingLicenseAuthStatus"}) if (!has(r, k)) r.addProperty(k, "未认证");
                break;
            case "RequireQuestion": {
                int n = 0, unread = 0;
                for (JsonObject a : e.coll("RequireAnswer")) {
                    if (!s(r, "questionId").equals(s(a, "questionId"))) continue;
                    n++;
                    if (!"true".equals(s(a, "readed"))) unread++;
                }
                r.addProperty("answerCount", n);
                r.addProperty("unReadCount", unread);
                r.addProperty("distance", Math.round(1000 * Engine.distance(c.cci, r)));
                break;
            }
            case "Expert": {
                boolean fav = false;
                for (JsonObject f : e.coll("FavoriteExpert")) fav |= s(r, "userId").equals(s(f, "expertId")) && e.mine(f, me);
                r.addProperty("hasFavorite", fav);
                break;
            }
            case "Store":
            case "Product": {
                String k = coll.equals("Store") ? "storeId" : "productId";
                boolean fav = false;
                for (JsonObject f : e.coll("Favorite" + coll)) fav |= s(r, k).equals(s(f, k)) && e.mine(f, me);
                r.addProperty("hasFavorite", fav);
                if (coll.equals("Store")) store(c, r);
                break;
            }
            default:
        }
    }

    /** The city (area of level 2) within 50 km nearest to the record's latitude/longitude. */
    private JsonObject nearestCity(JsonObject at) {
        JsonObject best = null;
        double d = 50;
        for (JsonObject a : e.coll("Area")) {
            double k = Engine.km(num(at.get("latitude")), num(at.get("longitude")), num(a.get("latitude")), num(a.get("longitude")));
            if ("2".equals(s(a, "cityLevel")) && k < d) {
                d = k;
                best = a;
            }
        }
        return best;
    }

    /** The store's products on sale whose text holds the keyword. */
    private JsonArray storeProducts(Call c, JsonObject st, String kw) {
        JsonArray out = new JsonArray();
        for (JsonObject x : e.coll("Product")) {
            if (s(st, "storeId").equals(s(x, "storeId")) && !"false".equals(s(x, "onSale")) && x.toString().contains(kw)) out.add(e.view(c, x, "Product"));
        }
        return out;
    }

    /** What a store's page shows of its offering: which kinds it sells, its experts, alliance, coupons and reviews. */
    private void store(Call c, JsonObject r) {
        String id = s(r, "storeId");
        JsonElement at = c.p != null && c.p.isJsonObject() ? c.p.getAsJsonObject().get("userLocation") : null;
        String kw = c.p != null && c.p.isJsonObject() ? s(c.p.getAsJsonObject(), "fullTextKeyWord") : null;
        if (kw != null && !kw.isEmpty()) r.add("products", storeProducts(c, r, kw));
        if (has(r, "lat")) r.addProperty("distance", Math.round(1000 * Engine.distance(at instanceof JsonObject ? at.getAsJsonObject() : c.cci, r)));
        for (JsonObject p : e.coll("Product")) {
            if (!id.equals(s(p, "storeId")) || "false".equals(s(p, "onSale"))) continue;
            String t = String.valueOf(s(p, "productType"));
            r.addProperty(t.equals("实物商品") ? "haseRealGoods" : t.equals("套餐") ? "hasePackage" : "haseService", true);
        }
        for (JsonObject x : e.coll("Expert")) if (id.equals(s(x, "joinedStoreId"))) r.addProperty("haveFixer", true);
        for (JsonObject x : e.coll("AllianceMember")) if (id.equals(s(x, "storeId"))) r.addProperty("haseAlliance", true);
        for (JsonObject x : e.coll("StoreCoupon")) if (id.equals(s(x, "storeId"))) r.addProperty("haseStoreCoupon", true);
        JsonArray reviews = new JsonArray();
        double sum = 0;
        for (JsonObject x : e.coll("Review")) {
            if (id.equals(s(x, "subjectId")) && String.valueOf(s(x, "type")).contains("商家")) {
                reviews.add(e.view(c, x, "Review"));
                sum += num(x.get("score"));
            }
        }
        r.add("reviews", reviews);
        r.addProperty("reviewCount", reviews.size());
        if (reviews.size() > 0 || !has(r, "score")) r.addProperty("score", reviews.size() == 0 ? 0 : Math.round(sum / reviews.size()));
    }

    // ---------------------------------------------------------------- accounts and codes

    private JsonElement register(Call c, JsonObject p) {
        String name = s(p, "userName");
        if (!isSet(p.get("userName")) || !has(p, "password")) throw new Biz(1, "请输入手机号和密码");
        if (byName(name) != null) throw new Biz(1, "该手机号已注册");
        useCode(name, s(p, "verificationCode"));
        JsonObject u = o("userName", name, "phone", name, "password", s(p, "password"), "nickName", name,
                "areaCode", c.cci.get("areaCode"), "headPortrait", new JsonArray(), "carPics", new JsonArray(), "interests", new JsonArray(),
                "levelNum", 0, "havePaymentPassword", false);
        for (String[] a : AUTH) u.addProperty(a[1], "未认证");
        e.insert("User", u, null);
        JsonObject tokens = new JsonObject();
        for (int i = 0; i < IM_PREFIX.length; i++) tokens.addProperty(IM_ROLE[i], IM_PREFIX[i] + s(u, "userId"));
        u.add("imToken", tokens);
        u.addProperty("iMUserId", "c_" + s(u, "userId"));
        return u.get("userId");
    }

    private JsonElement accountUpdate(JsonObject me, JsonObject p) {
        JsonObject in = p.get("user") instanceof JsonObject ? p.getAsJsonObject("user") : new JsonObject();
        for (Map.Entry<String, JsonElement> x : in.entrySet()) {
            String k = x.getKey();
            if (x.getValue().isJsonNull() || k.endsWith("AuthStatus") || k.matches("userId|userName|password|phone|imToken|iMUserId|havePaymentPassword|_.*")) continue;
            me.add(k, x.getValue().deepCopy());
        }
        for (String[] a : AUTH) {
            JsonElement pics = me.get(a[0]);
            if (pics != null && pics.isJsonArray() && pics.getAsJsonArray().size() > 0 && !"审核通过".equals(s(me, a[1]))) me.addProperty(a[1], "等待审核");
        }
        return me.get("userId");
    }

    private JsonElement changePhone(JsonObject me, JsonObject p) {
        String old = s(p, "oldPhone"), neu = s(p, "newPhone");
        if (!String.valueOf(old).equals(s(me, "phone"))) throw new Biz(1, "原手机号不正确");
        if (byName(neu) != null) throw new Biz(1, "该手机号已被使用");
        String fail = codeProblem(old, s(p, "oldPhoneVCode"));
        if (fail != null) throw new Biz(1, fail);
        useCode(neu, s(p, "newPhoneVCode"));
        sms.remove(old);
        if (old.equals(s(me, "userName"))) me.addProperty("userName", neu);
        me.addProperty("phone", neu);
        return JsonNull.INSTANCE;
    }

    private JsonElement password(JsonObject u, String pwd) {
        if (pwd == null || pwd.isEmpty()) throw new Biz(1, "请输入新密码");
        u.addProperty("password", pwd);
        return JsonNull.INSTANCE;
    }

    JsonObject byName(String name) {
        if (name == null) return null;
        for (JsonObject u : e.coll("User")) if (name.equals(s(u, "userName")) || name.equals(s(u, "phone"))) return u;
        return null;
    }

    /** A random 4-digit code drawn as a PNG (own 3x5 digit glyphs, no fonts needed), base64-encoded. */
    private JsonElement captcha() {
        String code = String.format("%04d", rnd.nextInt(10000));
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, rnd.nextInt(8) == 0 ? 0xC0C0C0 : 0xFFFFFF);
        for (int i = 0; i < 4; i++) {
            int glyph = DIGITS[code.charAt(i) - '0'], x0 = 10 + i * 22, y0 = 6 + rnd.nextInt(6);
            for (int b = 0; b < 15; b++) {
                if ((glyph >> (14 - b) & 1) == 0) continue;
                for (int dx = 0; dx < 5; dx++) for (int dy = 0; dy < 5; dy++) img.setRGB(x0 + b % 3 * 5 + dx, y0 + b / 3 * 5 + dy, 0x203080);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException ex) {
            throw new Biz(1, "验证码生成失败");
        }
        captchas.put(code, System.currentTimeMillis() + 300000);
        lastCaptcha = code;
        System.out.println("[stand-in server] captcha code: " + code);
        return o("captchaImg", Base64.getEncoder().encodeToString(png.toByteArray()), "captchaCode", "");
    }

    private JsonElement sendCode(JsonObject p) {
        String phone = s(p, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Biz(1, "请输入正确的手机号");
        if (p.get("captcha") instanceof JsonObject) {
            String cc = s(p.getAsJsonObject("captcha"), "captchaCode");
            Long until = cc == null ? null : captchas.remove(cc.trim());
            if (until == null || until < System.currentTimeMillis()) throw new Biz(1, "图形验证码错误");
        }
        String code = String.format("%06d", rnd.nextInt(1000000));
        long ttl = num(p.get("expireIn")) > 0 ? (long) num(p.get("expireIn")) * 1000 : 300000;
        sms.put(phone, new Object[]{code, System.currentTimeMillis() + ttl});
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return JsonNull.INSTANCE;
    }

    private String codeProblem(String phone, String code) {
        Object[] c = phone == null ? null : sms.get(phone);
        if (c == null || (Long) c[1] < System.currentTimeMillis()) return "验证码已失效，请重新获取";
        return c[0].equals(code) ? null : "验证码错误";
    }

    private void useCode(String phone, String code) {
        String fail = codeProblem(phone, code);
        if (fail != null) throw new Biz(1, fail);
        sms.remove(phone);
    }

    private JsonElement imUser(String imUserId) {
        for (String pre : IM_PREFIX) {
            JsonObject u = imUserId != null && imUserId.startsWith(pre) ? e.find("User", imUserId.substring(pre.length())) : null;
            if (u != null) {
                return o("imUserId", imUserId, "userId", u.get("userId"), "userName", isSet(u.get("nickName")) ? s(u, "nickName") : s(u, "userName"),
                        "portraitUrl", u.has("headPortrait") ? u.get("headPortrait") : new JsonArray(), "enable", true);
            }
        }
        throw new Biz(1, "用户不存在");
    }

    // ---------------------------------------------------------------- carpool

    private JsonElement routeStatus(Call c) {
        int routes = 0, orders = 0, toAnswer = 0;
        for (JsonObject r : mineOf("CarpoolRoute", me(c))) if ("true".equals(s(r, "enabled"))) routes++;
        for (JsonObject o : mineOf("CarpoolOrder", c.me)) {
            if (String.valueOf(s(o, "status")).matches("已完成|申请者自己取消|对方拒绝|订单失效")) continue;
            orders++;
            if ("预约".equals(s(o, "status")) && !s(c.me, "userId").equals(s(o, "_owner"))) toAnswer++;
        }
        // count: routes and open orders (the "published" button shows when any); pendingCount: its badge, routes and bookings to answer
        return o("hasRoute", routes > 0, "pendingCount", routes + toAnswer, "hasOrder", orders > 0, "count", routes + orders);
    }

    /** Carpool/CheckPhone: a partner's phone number; 5 new numbers a day (plus one per share), free for partners of my bookings. */
    private JsonElement checkPhone(Call c) {
        JsonObject u = known(e.user(c.p));
        String today = Engine.now().substring(0, 10), uid = s(u, "userId");
        int used = 0, total = 5;
        boolean checked = false, order = false;
        for (JsonObject x : mineOf("PhoneCheck", me(c))) {
            if (!today.equals(s(x, "date"))) continue;
            if ("bonus".equals(s(x, "kind"))) total++;
            else {
                used++;
                checked |= uid.equals(s(x, "checkedUserId"));
            }
        }
        for (JsonObject o : mineOf("CarpoolOrder", c.me)) for (JsonElement x : o.getAsJsonArray("_parties")) order |= uid.equals(str(x));
        if (!checked && !order) {
            if (used >= total) return o("phone", "", "isChecked", false, "isOrder", false, "checkedTimes", used, "totalCheckTimes", total);
            e.insert("PhoneCheck", o("checkedUserId", u.get("userId"), "date", today), c.me);
            used++;
        }
        return o("phone", u.get("phone"), "isChecked", true, "isOrder", order, "checkedTimes", used, "totalCheckTimes", total);
    }

    /** Others' open routes of the wanted kind within 50 km of the caller, as "[from→to,...]" text for the trip tab's ticker. */
    private JsonElement nearbyRoutes(Call c, JsonObject p) {
        boolean owners = "true".equals(s(p, "isSerachCarOwner"));
        List<String> out = new ArrayList<>();
        for (JsonObject r : e.coll("CarpoolRoute")) {
            if (e.mine(r, c.me) || !"true".equals(s(r, "enabled")) || owners != "true".equals(s(r, "isServiceProviderRoute"))) continue;
            if (Engine.distance(c.cci, r) > 50) continue;
            out.add(s(r.getAsJsonObject("from"), "address") + "→" + s(r.getAsJsonObject("to"), "address"));
        }
        return new JsonPrimitive(out.toString());
    }

    /** The caller's open routes as PendingRouteViewModel, with the counts of their open orders. */
    private JsonElement pendingRoutes(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject r : mineOf("CarpoolRoute", me(c))) if ("true".equals(s(r, "enabled"))) out.add(pending(c, r));
        return out;
    }

    /** Carpool/AddRoute: a route with both ends, answered as the PendingRouteViewModel the match list starts from. */
    private JsonElement addRoute(Call c) {
        JsonObject r = e.payload(c);
        JsonObject from = r.get("from") instanceof JsonObject ? r.getAsJsonObject("from") : null, to = r.get("to") instanceof JsonObject ? r.getAsJsonObject("to") : null;
        if (from == null || to == null || !has(from, "address") || !has(to, "address")) throw new Biz(1, "请选择出发地和目的地");
        if (num(r.get("siteCount")) < 1) throw new Biz(1, "请输入正确的座位数");
        return pending(c, e.insert("CarpoolRoute", r, me(c)));
    }

    private JsonObject pending(Call c, JsonObject r) {
        int appointment = 0, appointmented = 0, make = 0;
        for (JsonObject o : e.coll("CarpoolOrder")) {
            if (!s(r, "routeId").equals(s(o, "routeId")) && !s(r, "routeId").equals(s(o, "relMyRouteId"))) continue;
            String st = String.valueOf(s(o, "status"));
            if (st.matches("已完成|申请者自己取消|对方拒绝|订单失效")) continue;
            if (!st.equals("预约")) make++; // agreed
            else if (s(c.me, "userId").equals(s(o, "_owner"))) appointment++; // I asked, waiting for the answer
            else appointmented++; // asked of me
        }
        return o("routeId", r.get("routeId"), "from", r.get("from"), "to", r.get("to"), "routeTimeType", r.get("timeType"), "siteCount", r.get("siteCount"),
                "routeDepartureStartDate", r.get("departureStartDate"), "routeDepartureStartTime", r.get("departureStartTime"),
                "routeDepartureSchedule", r.get("departureSchedule"), "quotePrice", r.get("quotePrice"), "agreeInsurance", r.get("agreeInsurance"),
                "isServiceProviderRoute", r.get("isServiceProviderRoute"),
                "pendingStatus", o("appointment", appointment, "appointmented", appointmented, "makeAppointment", make));
    }

    private static final String CLOSED = "已完成|申请者自己取消|对方拒绝|订单失效";

    /**
     * Carpool/MatchRoutes: others' open routes of the wanted kind (drivers' or passengers'), for one of my routes (with the
     * booking between us, if any) or around me (nearby list: destination area and day filters); best match, then nearest, first.
     */
    private JsonElement matchRoutes(Call c, JsonObject p) {
        JsonObject mine = e.find("CarpoolRoute", s(p, "routeId"));
        JsonObject from = mine != null ? mine.getAsJsonObject("from") : p.get("from") instanceof JsonObject ? p.getAsJsonObject("from") : o("lat", c.cci.get("lat"), "lng", c.cci.get("lng"));
        JsonObject to = mine != null ? mine.getAsJsonObject("to") : null;
        boolean owners = mine != null ? !yes(mine, "isServiceProviderRoute") : yes(p, "isSerachCarOwner");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : e.coll("CarpoolRoute")) {
            if (e.mine(r, me(c)) || !yes(r, "enabled") || owners != yes(r, "isServiceProviderRoute")) continue;
            if (mine == null && has(p, "toSltAreaCode") && !String.valueOf(s(r.getAsJsonObject("to"), "sltAreaCode")).contains(s(p, "toSltAreaCode"))) continue;
            if (!onDay(r, s(p, "matchTime"))) continue;
            items.add(matchItem(r, mine == null ? null : between(mine, r), from, to));
        }
        JsonElement sm = c.fsm == null ? null : c.fsm.get("sortMap");
        final boolean byDate = sm instanceof JsonObject && sm.getAsJsonObject().has("date") && !sm.getAsJsonObject().get("date").isJsonNull();
        items.sort((x, y) -> byDate ? String.valueOf(s(x, "departureDate")).compareTo(String.valueOf(s(y, "departureDate")))
                : num(x.get("routeMatchingDegree")) != num(y.get("routeMatchingDegree")) ? Double.compare(num(y.get("routeMatchingDegree")), num(x.get("routeMatchingDegree")))
                : Double.compare(num(x.get("fromDistance")), num(y.get("fromDistance"))));
        return e.page(c, items);
    }

    /** Carpool/GetRouteMatchOrders: the open bookings on one of my routes, each as the other party's match item. */
    private JsonElement routeMatchOrders(Call c, JsonObject p) {
        JsonObject mine = e.find("CarpoolRoute", s(p, "routeId"));
        if (mine == null || !e.mine(mine, me(c))) throw new Biz(1, "路线不存在");
        JsonArray out = new JsonArray();
        for (JsonObject o : e.coll("CarpoolOrder")) {
            if (String.valueOf(s(o, "status")).matches(CLOSED)) continue;
            String rid = s(mine, "routeId");
            if (!rid.equals(s(o, "routeId")) && !rid.equals(s(o, "relMyRouteId"))) continue;
            JsonObject other = e.find("CarpoolRoute", rid.equals(s(o, "routeId")) ? s(o, "relMyRouteId") : s(o, "routeId"));
            if (other == null) { // booked straight from the nearby list: the requester rides along my route
                other = mine.deepCopy();
                other.add("userId", o.get("_owner"));
                other.addProperty("isServiceProviderRoute", !yes(mine, "isServiceProviderRoute"));
                other.add("siteCount", o.get("inputPassengerCount"));
            }
            out.add(matchItem(other, o, mine.getAsJsonObject("from"), mine.getAsJsonObject("to")));
        }
        return out;
    }

    /** The open (or last) booking between two routes, either way round. */
    private JsonObject between(JsonObject a, JsonObject b) {
        JsonObject found = null;
        for (JsonObject o : e.coll("CarpoolOrder")) {
            String x = s(o, "routeId"), y = s(o, "relMyRouteId");
            if ((s(a, "routeId").equals(x) && s(b, "routeId").equals(y)) || (s(b, "routeId").equals(x) && s(a, "routeId").equals(y))) {
                if (found == null || !String.valueOf(s(o, "status")).matches(CLOSED)) found = o;
            }
        }
        return found;
    }

    /** A route as RouteMatchedItemViewModel (with its user and, when given, the booking), distances from my ends. */
    private JsonObject matchItem(JsonObject r, JsonObject order, JsonObject from, JsonObject to) {
        JsonObject m = new JsonObject(), u = e.user(r.get("userId"));
        boolean drives = yes(r, "isServiceProviderRoute");
        String[][] map = {{"carpoolRouteId", "routeId"}, {"routeFrom", "from"}, {"routeTo", "to"}, {"departureDate", "departureStartDate"},
                {"timeBucket", "timeBucket"}, {"departureSchedule", "departureSchedule"}, {"quotePrice", "quotePrice"},
                {"agreeInsurance", "agreeInsurance"}, {"routeUserId", "userId"}, {"routeTimeType", "timeType"}, {"routeMessage", "message"}};
        String[][] umap = {{"phone", "phone"}, {"userHeadPortrait", "headPortrait"}, {"userCarNumber", "carNumber"}, {"userCarColor", "carColor"},
                {"userCarCodeName", "carCodeName"}, {"driverLicenseAuthStatus", "driverLicenseAuthStatus"}, {"idNumberAuthStatus", "idNumberAuthStatus"},
                {"drivingLicenseAuthStatus", "drivingLicenseAuthStatus"}};
        for (String[] kv : map) if (r.has(kv[1])) m.add(kv[0], r.get(kv[1]));
        String day = s(r, "departureStartDate"), time = s(r, "departureStartTime");
        if (day != null && !day.contains(" ") && time != null) m.addProperty("departureDate", day + " " + time.substring(0, Math.min(5, time.length())));
        for (String[] kv : umap) if (u != null && u.has(kv[1])) m.add(kv[0], u.get(kv[1]));
        if (u != null) m.add("userRealName", has(u, "realName") ? u.get("realName") : u.get("nickName"));
        m.addProperty("isActivity", u != null);
        m.addProperty("isCarOwnerRoute", drives);
        m.addProperty("remainSiteCount", drives ? seatsLeft(r) : (int) num(r.get("siteCount")));
        m.addProperty("routeUserCount", drives ? (int) num(r.get("siteCount")) - seatsLeft(r) : (int) num(r.get("siteCount")));
        double dFrom = Engine.km(num(from.get("lat")), num(from.get("lng")), num(r.getAsJsonObject("from").get("lat")), num(r.getAsJsonObject("from").get("lng")));
        double dTo = to == null ? 0 : Engine.km(num(to.get("lat")), num(to.get("lng")), num(r.getAsJsonObject("to").get("lat")), num(r.getAsJsonObject("to").get("lng")));
        m.addProperty("fromDistance", Math.round(dFrom * 1000));
        m.addProperty("toDistance", Math.round(dTo * 1000));
        // ends within 10 km together match; farther routes are shown as "other routes" (degree 0)
        m.addProperty("routeMatchingDegree", Math.max(0, Math.round((1 - (dFrom + dTo) / 10) * 100) / 100.0));
        if (order != null) {
            m.add("orderId", order.get("orderId"));
            m.add("status", order.get("status"));
            m.add("isOrderServiceProviderRequest", order.get("isServiceProviderRequest"));
            m.add("orderPrice", order.get("amount"));
            m.add("tempUserCount", order.get("inputPassengerCount"));
        }
        return m;
    }

    /** A driver's seats not taken by open or completed bookings. */
    private int seatsLeft(JsonObject r) {
        int left = (int) num(r.get("siteCount"));
        for (JsonObject o : e.coll("CarpoolOrder")) {
            if (s(r, "routeId").equals(s(o, "serviceProviderRouteId")) && !String.valueOf(s(o, "status")).matches("申请者自己取消|对方拒绝|订单失效")) left -= (int) num(o.get("inputPassengerCount"));
        }
        return left;
    }

    /** Whether a route runs on the day asked for (CarpoolMatchTime: All, Today, Tomorrow). */
    private static boolean onDay(JsonObject r, String when) {
        if (when == null || when.equals("All")) return true;
        java.util.Calendar day = java.util.Calendar.getInstance();
        if (when.equals("Tomorrow")) day.add(java.util.Calendar.DATE, 1);
        JsonElement week = r.get("departureSchedule");
        if (week != null && week.isJsonArray() && week.toString().contains("true")) {
            return week.getAsJsonArray().get(day.get(java.util.Calendar.DAY_OF_WEEK) - 1).getAsBoolean();
        }
        return String.valueOf(s(r, "departureStartDate")).startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
    }

    /** Carpool/SubmitOrder: books another's route (from one of mine, or straight from the nearby list with a seat count). */
    private JsonElement carpoolOrder(Call c, JsonObject p) {
        JsonObject target = e.find("CarpoolRoute", s(p, "routeId")), mine = e.find("CarpoolRoute", s(p, "routeIdSendRequest"));
        if (target == null || !yes(target, "enabled")) throw new Biz(1, "路线不存在");
        if (e.mine(target, me(c))) throw new Biz(1, "不能预约自己的路线");
        if (mine != null && !e.mine(mine, c.me)) throw new Biz(1, "路线不存在");
        for (JsonObject o : mineOf("CarpoolOrder", c.me)) {
            if (s(target, "routeId").equals(s(o, "routeId")) && s(c.me, "userId").equals(s(o, "_owner")) && !String.valueOf(s(o, "status")).matches(CLOSED)) {
                throw new Biz(1, "您已预约过该行程");
            }
        }
        boolean targetDrives = yes(target, "isServiceProviderRoute");
        JsonObject driver = targetDrives ? target : mine, rider = targetDrives ? mine : target;
        int seats = has(p, "siteCount") ? (int) num(p.get("siteCount")) : rider != null ? Math.max(1, (int) num(rider.get("siteCount"))) : 1;
        if (driver != null && seats > seatsLeft(driver)) throw new Biz(1, "剩余座位不足，仅剩" + seatsLeft(driver) + "座");
        double price = has(p, "quotePrice") ? num(p.get("quotePrice")) : driver != null ? num(driver.get("quotePrice")) : 0;
        JsonObject order = o("routeId", target.get("routeId"), "relMyRouteId", mine == null ? null : mine.get("routeId"),
                "serviceProviderRouteId", driver == null ? null : driver.get("routeId"),
                "consumerRoute", rider == null ? null : routeView(rider), "serviceProviderRoute", driver == null ? null : routeView(driver),
                "quotePrice", price, "amount", price * seats, "status", "预约", "departureDate", has(p, "routeTime") ? p.get("routeTime") : target.get("departureStartDate"),
                "agreeInsurance", has(p, "agreeInsurance") ? p.get("agreeInsurance") : target.get("agreeInsurance"), "inputPassengerCount", seats,
                "isServiceProviderRequest", !targetDrives, "createDate", Engine.now());
        JsonArray parties = new JsonArray();
        parties.add(c.me.get("userId"));
        parties.add(target.get("userId"));
        order.add("_parties", parties);
        if (rider == null) order.add("consumerRoute", o("userId", c.me.get("userId"), "userInfo", partner(c.me), "from", target.get("from"), "to", target.get("to"), "siteCount", seats));
        if (driver == null) order.add("serviceProviderRoute", o("userId", c.me.get("userId"), "userInfo", partner(c.me), "from", target.get("from"), "to", target.get("to"),
                "isServiceProviderRoute", true, "siteCount", seats));
        order.addProperty("discountPrice", price);
        e.insert("CarpoolOrder", order, c.me);
        notify(c, target.get("userId"), targetDrives ? "人找车匹配" : "车找人匹配", s(c.me, "nickName") + "预约了您的行程", s(order, "orderId"));
        return order;
    }

    /** A party's step on a booking: accept (OrderConfirm), cancel or refuse (OrderCancel), settle (SettleRequest, SettleConfirm). */
    private JsonElement carpoolAct(Call c, String orderId, String action) {
        JsonObject o = e.find("CarpoolOrder", orderId);
        if (o == null || !e.mine(o, me(c))) throw new Biz(1, "订单不存在");
        boolean requester = s(c.me, "userId").equals(s(o, "_owner"));
        String st = String.valueOf(s(o, "status")), other = requester ? str(o.getAsJsonArray("_parties").get(1)) : s(o, "_owner");
        String told = other.equals(s(o.getAsJsonObject("serviceProviderRoute"), "userId")) ? "拼车车主收到的提醒" : "拼车乘客收到的提醒";
        switch (action) {
            case "OrderConfirm":
                if (!st.equals("预约")) throw new Biz(1, "订单当前状态不能接受");
                if (requester) throw new Biz(1, "不能接受自己发起的预约");
                o.addProperty("status", "待结算");
                o.addProperty("confirmedDate", Engine.now());
                notify(c, new JsonPrimitive(other), told, s(c.me, "nickName") + "接受了您的预约", orderId);
                break;
            case "OrderCancel":
                if (st.matches(CLOSED)) throw new Biz(1, "订单已结束");
                o.addProperty("status", requester ? "申请者自己取消" : "对方拒绝");
                notify(c, new JsonPrimitive(other), told, s(c.me, "nickName") + (requester ? "取消了预约" : "拒绝了您的预约"), orderId);
                break;
            case "SettleRequest":
            case "SettleConfirm":
                if (!st.equals("待结算") && !st.equals("结算待确认")) throw new Biz(1, "订单当前状态不能结算");
                o.addProperty("status", action.equals("SettleRequest") ? "结算待确认" : "已完成");
                if (action.equals("SettleConfirm")) o.addProperty("completeDate", Engine.now());
                break;
            default:
                throw new Biz(1, "not supported by the stand-in server: " + action);
        }
        return JsonNull.INSTANCE;
    }

    /** Carpool/UpdateOrderPrice: the driver changes the fare of an agreed booking; the passenger is told. */
    private JsonElement orderPrice(Call c, JsonObject p) {
        JsonObject o = e.find("CarpoolOrder", s(p, "orderId"));
        JsonObject driver = o == null ? null : e.find("CarpoolRoute", s(o, "serviceProviderRouteId"));
        if (driver == null || !e.mine(driver, me(c))) throw new Biz(1, "订单不存在");
        if (!"待结算".equals(s(o, "status"))) throw new Biz(1, "订单当前状态不能修改车费");
        if (!has(p, "amount") || num(p.get("amount")) < 0) throw new Biz(1, "请输入正确的金额");
        String old = s(o, "amount");
        o.add("amount", p.get("amount"));
        JsonObject rider = e.find("CarpoolRoute", s(o, "routeId")).equals(driver) ? e.user(o.get("_owner")) : e.user(e.find("CarpoolRoute", s(o, "routeId")).get("userId"));
        if (rider != null) notify(c, rider.get("userId"), "车主改价提醒", "车主已将拼车费用从￥" + old + "调整为￥" + s(p, "amount"), s(o, "orderId"));
        return JsonNull.INSTANCE;
    }

    /** How well a post or route (b) fits what a is looking for: both ends within 10 km together; 0 when an end is far or unknown. */
    private static double fit(JsonObject a, JsonObject b) {
        double km = 0;
        for (String end : new String[]{"from", "to"}) {
            JsonObject x = a.get(end) instanceof JsonObject ? a.getAsJsonObject(end) : null, y = b.get(end) instanceof JsonObject ? b.getAsJsonObject(end) : null;
            if (x == null || !Engine.isNum(x.get("lat"))) continue;
            if (y == null || !Engine.isNum(y.get("lat"))) return 0;
            km += Engine.km(num(x.get("lat")), num(x.get("lng")), num(y.get("lat")), num(y.get("lng")));
        }
        return Math.max(0, Math.round((1 - km / 10) * 100) / 100.0);
    }

    /** Carpool/SeekDemand: others' posts that fit the ends asked for, or that mention the keyword; best first. */
    private JsonElement seekDemand(Call c, JsonObject p) {
        String word = has(p, "title") ? s(p, "title").trim() : "";
        boolean ends = p.get("from") instanceof JsonObject && Engine.isNum(p.getAsJsonObject("from").get("lat")) || p.get("to") instanceof JsonObject && Engine.isNum(p.getAsJsonObject("to").get("lat"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : e.coll("CarpoolDemand")) {
            if (e.mine(d, me(c))) continue;
            double f = ends ? fit(p, d) : 1;
            boolean said = word.isEmpty() || d.toString().contains(word);
            if (f > 0 && said) {
                JsonObject v = e.view(c, d, "CarpoolDemand").getAsJsonObject();
                v.addProperty("matchDegree", f);
                out.add(v);
            }
        }
        out.sort((x, y) -> Double.compare(num(y.get("matchDegree")), num(x.get("matchDegree"))));
        return e.page(c, out);
    }

    /** Carpool/MatchRouteForDemand: the open routes that fit one of my posts, as board items (call the route's user). */
    private JsonElement demandRoutes(Call c) {
        JsonObject d = e.find("CarpoolDemand", str(c.p));
        if (d == null || !e.mine(d, me(c))) throw new Biz(1, "信息不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : e.coll("CarpoolRoute")) {
            double f = fit(d, r);
            JsonObject u = e.user(r.get("userId"));
            if (e.mine(r, c.me) || !yes(r, "enabled") || f <= 0 || u == null) continue;
            String day = s(r, "departureStartDate"), time = s(r, "departureStartTime");
            out.add(o("routeId", s(r, "routeId"), "userId", s(u, "userId"), "userName", u.get("userName"), "nickName", u.get("nickName"), "headPortait", u.get("headPortrait"),
                    "from", r.get("from"), "to", r.get("to"), "startTime", day != null && !day.contains(" ") && time != null ? day + " " + time : day,
                    "remark", r.get("message"), "matchDegree", f, "showType", 2, "messageType", 3));
        }
        out.sort((x, y) -> Double.compare(num(y.get("matchDegree")), num(x.get("matchDegree"))));
        return e.page(c, out);
    }

    /** Carpool/QueryOrders: my carpool orders, in progress (status 1) or finished (2), newest first. */
    private JsonElement carpoolOrders(Call c, JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mineOf("CarpoolOrder", me(c))) {
            boolean closed = String.valueOf(s(o, "status")).matches(CLOSED + "|乘客终止|车主终止");
            if (!has(p, "status") || closed == "2".equals(s(p, "status"))) rows.add(o);
        }
        java.util.Collections.reverse(rows);
        return e.page(c, rows);
    }

    /** Carpool/QueryContact: the people I completed carpools with, and how often each of us drove. */
    private JsonElement contacts(Call c) {
        Map<String, JsonObject> byUser = new java.util.LinkedHashMap<>();
        for (JsonObject o : mineOf("CarpoolOrder", me(c))) {
            if (!"已完成".equals(s(o, "status"))) continue;
            JsonObject driver = o.get("serviceProviderRoute") instanceof JsonObject ? o.getAsJsonObject("serviceProviderRoute") : null;
            boolean iDrove = driver != null && s(c.me, "userId").equals(s(driver, "userId"));
            for (JsonElement x : o.getAsJsonArray("_parties")) {
                JsonObject u = e.user(x);
                if (u == null || e.mine(o, c.me) && s(c.me, "userId").equals(s(u, "userId"))) continue;
                JsonObject k = byUser.get(s(u, "userId"));
                if (k == null) {
                    byUser.put(s(u, "userId"), k = o("contactUserId", u.get("userId"), "contactRealName", has(u, "realName") ? u.get("realName") : u.get("nickName"),
                            "contactPhone", u.get("phone"), "contactHeadPortrait", u.get("headPortrait"), "asCarOwnerTimes", 0, "asPassengerTimes", 0));
                }
                String key = iDrove ? "asCarOwnerTimes" : "asPassengerTimes";
                k.addProperty(key, num(k.get(key)) + 1);
            }
        }
        return e.page(c, new ArrayList<>(byUser.values()));
    }

    private static boolean isOrderKind(String type) {
        return type != null && (type.startsWith("拼车订单") || type.startsWith("代驾订单"));
    }

    /** The carpool or designated-driving order a review or complaint is about, with the caller one of its parties. */
    private JsonObject partyOrder(Call c, String type, String id) {
        JsonObject o = e.find(type.startsWith("拼车") ? "CarpoolOrder" : "DesignatedDrivingOrder", id);
        if (o == null || !e.mine(o, me(c))) throw new Biz(1, "订单不存在");
        return o;
    }

    private String otherParty(Call c, JsonObject o) {
        for (JsonElement x : o.has("_parties") ? o.getAsJsonArray("_parties") : new JsonArray()) if (!s(c.me, "userId").equals(str(x))) return str(x);
        return s(c.me, "userId").equals(s(o, "_owner")) ? s(o, "serviceUserId") : s(o, "_owner");
    }

    /** Review/Add for an order: once per party, after the order is finished; the other party's score is the average they received. */
    private JsonElement orderReview(Call c, JsonObject p) {
        JsonObject o = partyOrder(c, s(p, "type"), s(p, "subjectId"));
        if (!"已完成".equals(s(o, "status"))) throw new Biz(1, "订单完成后才能评价");
        for (JsonObject x : mineOf("Review", c.me)) if (s(p, "subjectId").equals(s(x, "subjectId")) && s(p, "type").equals(s(x, "type"))) throw new Biz(1, "您已评价过该订单");
        if (num(p.get("score")) < 1) throw new Biz(1, "请为对方打分");
        String to = otherParty(c, o);
        JsonObject r = e.insert("Review", o("type", p.get("type"), "subjectId", p.get("subjectId"), "orderId", p.get("subjectId"), "score", p.get("score"),
                "content", p.get("content"), "receiverUserId", Long.parseLong(to), "userName", s(c.me, "nickName"), "headPortrait", c.me.get("headPortrait"),
                "createDate", Engine.now()), c.me);
        JsonObject u = e.user(new JsonPrimitive(to));
        String field = s(p, "type").contains("车主收到") ? "cP_CarOwnerScores" : s(p, "type").contains("乘客收到") ? "cP_PassengerScores"
                : s(p, "type").contains("司机收到") ? "dD_PassengerScores" : "dD_CarOwnerScores";
        double sum = 0;
        int n = 0;
        for (JsonObject x : e.coll("Review")) if (to.equals(s(x, "receiverUserId")) && s(p, "type").equals(s(x, "type"))) { sum += num(x.get("score")); n++; }
        if (u != null) u.addProperty(field, Math.round(sum / n));
        return r.get("reviewsId");
    }

    /** Complain/Add for an order: once per party, with a reason, against the other party. */
    private JsonElement orderComplaint(Call c, JsonObject p) {
        JsonObject o = partyOrder(c, s(p, "type"), s(p, "orderId"));
        if (!has(p, "complainContent")) throw new Biz(1, "请输入投诉内容");
        for (JsonObject x : mineOf("Complain", c.me)) if (s(p, "orderId").equals(s(x, "orderId"))) throw new Biz(1, "您已投诉过该订单");
        JsonObject x = e.insert("Complain", o("orderId", p.get("orderId"), "type", p.get("type"), "complainContent", p.get("complainContent"),
                "complainUserId", c.me.get("userId"), "receiverComplaintUserId", Long.parseLong(otherParty(c, o)), "isAppealed", false, "createDate", Engine.now()), c.me);
        return x.get("complainId");
    }

    /** Runs the route as the generic operation op (the cases a special operation leaves to the engine). */
    private JsonElement generic(Call c, String op) {
        Engine.Route g = new Engine.Route();
        g.path = c.route.path;
        g.op = op;
        g.coll = c.route.coll;
        g.result = c.route.result;
        g.opt.putAll(c.route.opt);
        c.route = g;
        return e.run(c);
    }

    /** A route with its user, as CarpoolRouteViewModel carries it inside an order. */
    private JsonObject routeView(JsonObject r) {
        JsonObject v = r.deepCopy();
        JsonObject u = e.user(r.get("userId"));
        if (u != null) v.add("userInfo", partner(u));
        return v;
    }

    /** A carpool partner's public face with the phone number (partners of a booking may call each other). */
    private JsonObject partner(JsonObject u) {
        JsonObject p = e.social(u);
        p.add("phone", u.get("phone"));
        return p;
    }

    private static boolean yes(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    private JsonElement evaluatePrice(Call c, JsonObject p) {
        JsonObject route = e.find("CarpoolRoute", s(p, "routeId"));
        JsonObject from = p.get("from") instanceof JsonObject ? p.getAsJsonObject("from") : route == null ? null : route.getAsJsonObject("from");
        JsonObject to = p.get("to") instanceof JsonObject ? p.getAsJsonObject("to") : route == null ? null : route.getAsJsonObject("to");
        List<JsonObject> rules = e.select(c, "ChargingRule", o("chargingRuleType", p.get("chargingRuleType"), "sltAreaName", p.get("sltAreaName")));
        if (from == null || to == null) throw new Biz(1, "请选择起点和终点");
        if (rules.isEmpty()) throw new Biz(1, "暂无计价规则");
        JsonObject rule = rules.get(0);
        double km = Engine.km(num(from.get("lat")), num(from.get("lng")), num(to.get("lat")), num(to.get("lng")));
        double unit = num(rule.get("unitDistance")) > 0 ? num(rule.get("unitDistance")) : 1;
        double price = num(rule.get("amount")) + Math.ceil(km / unit) * num(rule.get("unitAmount"));
        return o("spendPrice", Math.round(price * 100) / 100.0, "distance", Math.round(km * 1000));
    }

    // ---------------------------------------------------------------- orders, coupons, payment, wallet

    /** Order/Submit, WashMaintenanceCar/Submit* (a list of product ids) and ExiuStore/Submit* (one priced item). */
    private JsonElement order(Call c, JsonObject p) {
        JsonArray items = new JsonArray();
        double amount = 0;
        JsonElement storeId = p.get("storeId");
        if (c.p != null && (c.p.isJsonArray() || p.has("productsOrCoupons"))) {
            JsonArray in = c.p.isJsonArray() ? c.p.getAsJsonArray() : p.getAsJsonArray("productsOrCoupons");
            for (JsonElement x : in) {
                JsonObject q = x.isJsonObject() ? x.getAsJsonObject() : o("productId", x, "count", 1);
                JsonObject prod = e.find("Product", s(q, "productId"));
                if (prod == null && !has(q, "couponStoreId") && !has(q, "productName")) throw new Biz(1, "商品不存在");
                double price = prod != null ? num(prod.get("price")) : num(q.get("productUnitPrice"));
                int count = has(q, "count") ? (int) num(q.get("count")) : 1;
                items.add(o("productId", q.get("productId"), "name", prod != null ? prod.get("name") : q.get("productName"), "price", price,
                        "count", count, "productType", prod == null ? null : prod.get("productType"), "couponStoreId", q.get("couponStoreId")));
                amount += price * count;
                if (!isSet(storeId) && prod != null) storeId = prod.get("storeId");
            }
        } else {
            amount = num(p.get("finalAmount")) > 0 ? num(p.get("finalAmount")) : num(p.get("amount"));
            items.add(o("name", has(p, "productName") ? p.get("productName") : p.get("serviceName"), "price", amount, "count", 1));
        }
        if (items.size() == 0) throw new Biz(1, "请选择商品");
        JsonElement used = p.get("deductionCoupons");
        for (JsonElement x : used != null && used.isJsonArray() ? used.getAsJsonArray() : new JsonArray()) {
            JsonObject uc = e.find("UserCoupon", s(x.getAsJsonObject(), "couponAccountId"));
            if (uc == null || !e.mine(uc, me(c)) || num(uc.get("availiableCount")) < Math.max(1, num(x.getAsJsonObject().get("count")))) throw new Biz(1, "优惠券不可用");
            JsonObject def = uc.get("couponDefine") instanceof JsonObject ? uc.getAsJsonObject("couponDefine") : new JsonObject();
            if (amount < num(def.get("lowestConsumption"))) throw new Biz(1, "未达到优惠券最低消费金额");
            for (String k : new String[]{"couponName", "couponType", "couponScopeType"}) x.getAsJsonObject().add(k, def.get(k)); // what the order shows of its coupons
        }
        JsonObject order = newOrder(c, storeId, items, amount);
        order.add("orderType", p.get("orderType"));
        for (String k : new String[]{"consigneeAdd", "consigneeAreaCode", "consigneeContact", "consigneePhone", "consigneePostCode", "consigneeSltAreaName",
                "paymentMode", "repairUserCarCode", "repairUserCarId", "deductionCoupons"}) {
            if (p.has(k)) order.add(k, p.get(k));
        }
        if (num(p.get("finalAmount")) > 0) order.add("finalAmount", p.get("finalAmount"));
        if (p.has("finalAmount") && num(p.get("finalAmount")) <= 0 && amount > 0 && used != null && used.isJsonArray() && used.getAsJsonArray().size() > 0) {
            order.addProperty("finalAmount", 0);
        }
        if ("true".equals(s(p, "sendWashCoupon"))) {
            for (JsonObject g : e.coll("ExiuStoreProduct")) {
                for (JsonElement x : g.getAsJsonArray("products")) {
                    if (String.valueOf(s(p, "productName")).equals(s(x.getAsJsonObject(), "productName"))) order.add("_sendWash", x.getAsJsonObject().get("washCouponValue"));
                }
            }
        }
        return order;
    }

    /** The dictionary entries (operator data) the app keeps in its local Enums table. */
    private JsonArray enums() {
        JsonArray out = new JsonArray();
        for (JsonObject x : e.coll("Enums")) out.add(o("enumName", x.get("enumName"), "key", x.get("key"), "value", x.get("value")));
        return out;
    }

    private JsonObject myOrder(Call c, String id) {
        JsonObject ord = e.find("Order", id);
        if (ord == null || !e.mine(ord, c.me)) throw new Biz(1, "订单不存在");
        return ord;
    }

    private JsonObject newOrder(Call c, JsonElement storeId, JsonArray items, double amount) {
        JsonObject store = e.find("Store", str(storeId));
        int count = 0;
        for (JsonElement x : items) count += (int) num(x.getAsJsonObject().get("count"));
        JsonObject ord = e.insert("Order", o("status", "待付款", "amount", amount, "finalAmount", amount, "products", items, "allProductCount", count,
                "store", store == null ? null : o("storeId", store.get("storeId"), "storeName", store.get("name"), "address", store.get("address"),
                        "score", has(store, "score") ? store.get("score") : 0, "storePics", store.get("storePics")), "storeAddress", store == null ? null : store.get("address"),
                "createDate", Engine.now()), me(c));
        for (int i = 0; i < items.size(); i++) items.get(i).getAsJsonObject().addProperty("serviceOrderDetailId", (long) num(ord.get("orderId")) * 100 + i + 1);
        return ord;
    }

    /** Whether the user holds a coupon of this store offer (each user takes one). */
    private boolean drawn(JsonObject u, String couponStoreId) {
        for (JsonObject uc : u == null ? new ArrayList<JsonObject>() : mineOf("UserCoupon", u)) if (String.valueOf(couponStoreId).equals(s(uc, "couponStoreId"))) return true;
        return false;
    }

    private JsonElement couponDraw(Call c, JsonObject p) {
        JsonObject sc = e.find("StoreCoupon", s(p, "couponStoreId"));
        if (sc == null) throw new Biz(1, "优惠券不存在");
        if (sc.has("currentAvailableCount") && num(sc.get("currentAvailableCount")) <= 0) throw new Biz(1, "优惠券已领完");
        if (drawn(me(c), s(sc, "couponStoreId"))) throw new Biz(1, "您已领取过该优惠券");
        JsonObject def = sc.get("couponDefine") instanceof JsonObject ? sc.getAsJsonObject("couponDefine") : new JsonObject();
        double price = num(def.get("bindPrice"));
        if (price > 0) {
            JsonArray items = new JsonArray();
            items.add(o("name", def.get("couponName"), "price", price, "count", 1, "couponStoreId", sc.get("couponStoreId")));
            JsonObject order = newOrder(c, sc.get("storeId"), items, price);
            order.add("_grant", sc.get("couponStoreId"));
            return order;
        }
        grant(me(c), sc);
        return JsonNull.INSTANCE;
    }

    private void grant(JsonObject user, JsonObject sc) {
        JsonObject def = sc.get("couponDefine") instanceof JsonObject ? sc.getAsJsonObject("couponDefine") : new JsonObject();
        JsonObject store = e.find("Store", s(sc, "storeId"));
        e.insert("UserCoupon", o("couponDefine", def, "name", def.get("couponName"), "sendStoreId", sc.get("storeId"),
                "sendStoreName", store == null ? null : store.get("name"), "isCarWashCoupon", sc.get("isCarWashCoupon"), "availiable", true,
                "couponCount", 1, "availiableCount", 1, "useCount", 0, "couponStoreId", sc.get("couponStoreId"), "userId", user.get("userId"),
                "fitStoreId", sc.get("storeId"), "fitStoreName", store == null ? null : store.get("name"), "effectDate", Engine.now()), user);
        if (sc.has("currentAvailableCount")) sc.addProperty("currentAvailableCount", num(sc.get("currentAvailableCount")) - 1);
    }

    private JsonElement payByOrder(Call c, JsonObject p) {
        String[] colls = {"", "AcrOrder", "", "CarpoolOrder", "DesignatedDrivingOrder", "RentalCarOrder", "Order", "", "", "LuckyMoney", "",
                "InsuranceOrder", "", "", "ConsultantOrder"};
        int t = (int) num(p.get("tradeType"));
        String coll = t > 0 && t < colls.length && !colls[t].isEmpty() ? colls[t] : "Order";
        JsonArray refs = new JsonArray();
        double amount = 0;
        boolean done = true;
        String name = null;
        JsonElement ids = p.get("orderId");
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            JsonObject ord = e.find(coll, str(id));
            if (ord == null) return JsonNull.INSTANCE;
            amount += num(ord.get(Engine.isNum(ord.get("finalAmount")) ? "finalAmount" : has(ord, "amount") ? "amount" : "price"));
            done &= ord.has("_paid");
            JsonElement prods = ord.get("products");
            if (name == null && prods != null && prods.isJsonArray() && prods.getAsJsonArray().size() > 0) name = s(prods.getAsJsonArray().get(0).getAsJsonObject(), "name");
            refs.add(o("coll", coll, "id", str(id)));
        }
        if (refs.size() == 0) return JsonNull.INSTANCE;
        JsonObject pay = o("amount", amount, "productName", name != null ? name : "订单支付", "orderType", t, "complete", done, "_orders", refs);
        if (coll.equals("CarpoolOrder")) { // a carpool fare goes to the driver
            JsonObject drives = e.find("CarpoolRoute", s(e.find(coll, s(refs.get(0).getAsJsonObject(), "id")), "serviceProviderRouteId"));
            pay.addProperty("productName", "拼车费用");
            if (drives != null) pay.add("_seller", drives.get("userId"));
        }
        JsonObject ins = e.insert("Payment", pay, me(c));
        if (coll.equals("InsuranceOrder")) ins.addProperty("payUrl", "http://" + c.host + "/pay/insurance?tradeNo=" + s(ins, "tradeNo")); // the insurer's pay page
        return ins;
    }

    /** The insurer's quote for the chosen items: the operator's rates (InsuranceRate: insurers, kindCode, base, rate of the car's price or
     *  the item's amount, discount; kindCode CI = compulsory, TAX = car and ship tax); kept on the quote for the next steps. */
    private JsonElement premium(Call c, JsonObject p) {
        JsonObject q = e.find("InsuranceQuery", s(p, "querySolutionId"));
        if (q == null || !e.mine(q, me(c))) throw new Biz(1, "方案不存在");
        JsonObject sol = p.getAsJsonObject("insuranceSolution"), rates = new JsonObject();
        for (JsonObject r : e.coll("InsuranceRate")) if (!has(r, "insurers") || !has(sol, "insurers") || s(r, "insurers").equals(s(sol, "insurers"))) rates.add(s(r, "kindCode"), r);
        if (rates.size() == 0) throw new Biz(1, "该保险公司暂无报价");
        JsonElement vs = q.get("VehicleSelect"); // the client sends this one field capitalised
        double carPrice = vs instanceof JsonObject && vs.getAsJsonObject().get("vehicleModel") instanceof JsonObject ? num(vs.getAsJsonObject().getAsJsonObject("vehicleModel").get("purchasePrice")) : 0;
        double pay = 0;
        for (String list : new String[]{"commercialInsurance", "additionalInsurance"}) {
            JsonArray out = new JsonArray();
            for (JsonElement x : sol.has(list) ? sol.getAsJsonArray(list) : new JsonArray()) {
                JsonObject item = x.getAsJsonObject(), r = rates.getAsJsonObject(s(item, "kindCode"));
                if (r == null) continue;
                String amt = String.valueOf(s(item, "amountType")).replace("万", "0000");
                double base = num(r.get("base")) + num(r.get("rate")) * (amt.matches("[0-9.]+") ? Double.parseDouble(amt) : carPrice);
                double disc = has(r, "discount") ? num(r.get("discount")) : 1, ded = "true".equals(s(item, "deductable")) ? base * 0.15 : 0;
                item.addProperty("kindName", s(r, "kindName"));
                item.addProperty("premium", Math.round(base * 100) / 100.0);
                item.addProperty("discountedPremium", Math.round(base * disc * 100) / 100.0);
                item.addProperty("deductablePremium", Math.round(ded * 100) / 100.0);
                item.addProperty("deductableDiscountedPremium", Math.round(ded * disc * 100) / 100.0);
                pay += num(item.get("discountedPremium")) + num(item.get("deductableDiscountedPremium"));
                out.add(item);
            }
            sol.add(list, out);
        }
        JsonObject ci = rates.getAsJsonObject("CI"), tax = rates.getAsJsonObject("TAX");
        if ("true".equals(s(sol, "isBuyCompulsoryInsurance")) && ci != null) {
            sol.add("ciInsurance", o("kindCode", "CI", "kindName", "交强险", "premium", ci.get("base"), "discountedPremium", ci.get("base"), "deductableDiscountedPremium", 0));
            pay += num(ci.get("base"));
        }
        sol.addProperty("carShipTax", tax == null ? 0 : num(tax.get("base")));
        sol.addProperty("payPremium", Math.round((pay + num(sol.get("carShipTax"))) * 100) / 100.0);
        q.add("premiumCaculateResult", sol);
        return sol;
    }

    private JsonElement payment(Call c, JsonObject p) {
        JsonObject pay = e.find("Payment", s(p, "tradeNo"));
        if (pay == null) throw new Biz(1, "支付单不存在");
        if ("true".equals(s(pay, "complete"))) return pay;
        pay.add("enumPaymentModeType", p.get("enumPaymentModeType"));
        if ("钱包".equals(s(p, "enumPaymentModeType"))) {
            JsonObject w = wallet(me(c));
            checkPayPassword(w, s(p, "paymentPassword"));
            if (num(pay.get("amount")) > 0) spend(c.me, w, num(pay.get("amount")), String.valueOf(s(pay, "productName")));
            paid(pay);
        } else if ("支付宝".equals(s(p, "enumPaymentModeType"))) {
            pay.addProperty("sdkSignInfo", "out_trade_no=" + s(pay, "tradeNo") + "&total_amount=" + num(pay.get("amount")) + "&subject=" + s(pay, "productName"));
        }
        return pay;
    }

    /** A payment completed: its orders are paid, a bought coupon is granted, a recharge or direct pay credited. */
    private void paid(JsonObject pay) {
        pay.addProperty("complete", true);
        JsonElement refs = pay.get("_orders");
        for (JsonElement r : refs == null ? new JsonArray() : refs.getAsJsonArray()) {
            JsonObject ord = e.find(s(r.getAsJsonObject(), "coll"), s(r.getAsJsonObject(), "id"));
            if (ord == null) continue;
            ord.addProperty("_paid", true);
            if (s(r.getAsJsonObject(), "coll").equals("ConsultantOrder")) ord.addProperty("status", "未结算");
            if (ord.has("orderType") || ord.has("products")) ord.addProperty("status", "买家已付款");
            JsonObject sc = e.find("StoreCoupon", s(ord, "_grant")), owner = e.user(ord.get("_owner"));
            if (sc != null && owner != null) grant(owner, sc);
            if (owner != null) deduct(owner, ord);
            if (owner != null && ord.has("_minutes")) phoneMinutes(owner, ord);
            if (num(ord.get("_sendWash")) > 0 && owner != null) {
                JsonObject def = o("couponName", "洗车券", "couponFaceValue", 1, "isGeneralWashCard", true, "couponScopeType", "全平台",
                        "couponType", "现金券", "consumMaxCount", ord.get("_sendWash"));
                e.insert("UserCoupon", o("couponDefine", def, "name", "洗车券", "isCarWashCoupon", true, "availiable", true, "couponCount", ord.get("_sendWash"),
                        "availiableCount", ord.get("_sendWash"), "useCount", 0, "userId", owner.get("userId")), owner);
                JsonArray sent = new JsonArray();
                sent.add(o("couponName", "洗车券", "couponFaceValue", ord.get("_sendWash")));
                ord.add("sendCoupons", sent);
                ord.addProperty("isShareMaintenanceLuckMoney", true);
            }
        }
        JsonObject buyer = e.user(pay.get("_owner"));
        if (buyer != null && pay.has("_duduMonths")) dudu(buyer, pay);
        for (String k : new String[]{"_recharge", "_seller"}) {
            JsonObject u = e.user(pay.get(k));
            if (u == null) continue;
            earn(u, num(pay.get("amount")), String.valueOf(s(pay, "productName")));
        }
    }

    /** The coupons an order was paid with are used up and their use is recorded. */
    private void deduct(JsonObject owner, JsonObject ord) {
        JsonElement used = ord.get("deductionCoupons");
        for (JsonElement x : used != null && used.isJsonArray() ? used.getAsJsonArray() : new JsonArray()) {
            JsonObject oc = x.getAsJsonObject(), uc = e.find("UserCoupon", s(oc, "couponAccountId"));
            if (uc == null || !e.mine(uc, owner)) continue;
            int n = Math.max(1, (int) num(oc.get("count")));
            JsonObject def = uc.get("couponDefine") instanceof JsonObject ? uc.getAsJsonObject("couponDefine") : new JsonObject();
            uc.addProperty("availiableCount", num(uc.get("availiableCount")) - n);
            uc.addProperty("useCount", num(uc.get("useCount")) + n);
            uc.addProperty("availiable", num(uc.get("availiableCount")) > 0);
            JsonObject store = ord.get("store") instanceof JsonObject ? ord.getAsJsonObject("store") : new JsonObject();
            e.insert("CouponDeduction", o("orderId", ord.get("orderId"), "couponFaceValue", num(def.get("couponFaceValue")), "deductionCount", n,
                    "couponType", def.get("couponType"), "name", def.get("couponName"), "receiveStoreName", store.get("storeName"),
                    "deductionDate", Engine.now(), "deductionPrice", num(def.get("couponFaceValue")) * n), owner);
        }
    }

    // ---------------------------------------------------------------- call minutes (VoIP)

    /** DuduPhone/DuduRecharge (months): the operator's offer of that many months, as an unpaid payment. */
    private JsonElement duduRecharge(Call c) {
        for (JsonObject d : e.coll("RechargeDiscount")) {
            if (num(d.get("monthCount")) == num(c.p) && num(c.p) > 0) {
                return e.insert("Payment", o("amount", num(d.get("price")), "productName", "嘟嘟电话充值" + s(d, "monthCount") + "个月", "complete", false,
                        "_duduMonths", d.get("monthCount")), me(c));
            }
        }
        throw new Biz(1, "充值套餐不存在");
    }

    /** A paid call-time recharge: the call time runs that many months longer (from today once run out), the buyer becomes a member. */
    private void dudu(JsonObject u, JsonObject pay) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar until = Calendar.getInstance();
        try {
            if (has(u, "duduExpireDate") && f.parse(s(u, "duduExpireDate")).after(until.getTime())) until.setTime(f.parse(s(u, "duduExpireDate")));
        } catch (ParseException ignored) {
            // an unreadable date counts as run out
        }
        until.add(Calendar.MONTH, (int) num(pay.get("_duduMonths")));
        u.addProperty("duduExpireDate", f.format(until.getTime()));
        u.addProperty("levelNum", Math.max(1, (int) num(u.get("levelNum"))));
        e.insert("DuduRecharge", o("amount", pay.get("amount"), "productName", pay.get("productName"), "createDate", Engine.now()), u);
    }

    /** Vos/SubmitPhoneOrder (yuan): an order for the call minutes that amount buys at the caller's VoIP account's minute price. */
    private JsonElement phoneOrder(Call c) {
        double amount = num(c.p), price = num(vos(me(c)).get("minutePrice"));
        if (amount <= 0) throw new Biz(1, "请输入充值金额");
        if (price <= 0) throw new Biz(1, "暂未开通话费充值");
        JsonArray items = new JsonArray();
        items.add(o("name", "话费充值", "price", amount, "count", 1));
        JsonObject order = newOrder(c, null, items, amount);
        order.addProperty("_minutes", (int) Math.floor(amount / price + 1e-6));
        return order;
    }

    private void phoneMinutes(JsonObject u, JsonObject ord) {
        JsonObject vos = vos(u);
        vos.addProperty("phoneBill", num(vos.get("phoneBill")) + num(ord.get("_minutes")));
        e.insert("VosRecharge", o("minutes", ord.get("_minutes"), "desc", "话费充值" + str(ord.get("amount")) + "元", "rechargeTime", Engine.now()), u);
    }

    /** The user's VoIP account (set up by the operator; empty until then). */
    private JsonObject vos(JsonObject u) {
        for (JsonObject v : e.coll("VosAccount")) if (s(u, "userId").equals(s(v, "userId"))) return v;
        return e.insert("VosAccount", o("userId", u.get("userId")), null);
    }

    JsonObject wallet(JsonObject u) {
        for (JsonObject w : e.coll("Wallet")) if (s(u, "userId").equals(s(w, "userId"))) return w;
        return e.insert("Wallet", o("userId", u.get("userId"), "balance", 0.0), null);
    }

    private void checkPayPassword(JsonObject w, String pwd) {
        if (!has(w, "paymentPassword")) throw new Biz(1, "请先设置支付密码");
        if (!s(w, "paymentPassword").equals(pwd)) throw new Biz(1, "支付密码错误");
    }

    private void spend(JsonObject u, JsonObject w, double amount, String what) {
        if (amount <= 0) throw new Biz(1, "金额不正确");
        if (num(w.get("balance")) < amount) throw new Biz(1, "余额不足");
        w.addProperty("balance", num(w.get("balance")) - amount);
        statement(u, w, -amount, what);
    }

    private void earn(JsonObject u, double amount, String what) {
        JsonObject w = wallet(u);
        w.addProperty("balance", num(w.get("balance")) + amount);
        statement(u, w, amount, what);
    }

    private void statement(JsonObject u, JsonObject w, double amount, String what) {
        e.insert("Statement", o("amount", amount, "status", "已结算", "createDate", Engine.now(), "statementTypeDesc", what,
                "productName", what, "afterBalance", w.get("balance")), u);
    }

    // ---------------------------------------------------------------- moments, fans, friends, groups, messages

    private JsonObject moment(String id) {
        JsonObject m = e.find("Moments", id);
        if (m == null) throw new Biz(1, "动态不存在");
        return m;
    }

    private JsonElement momentComment(Call c, JsonObject p) {
        JsonObject m = moment(s(p, "momentsId"));
        JsonObject quoted = e.find("MomentComment", s(p, "commentId"));
        if (!has(p, "commentContent")) throw new Biz(1, "请输入评论内容");
        JsonObject cm = e.insert("MomentComment", o("momentId", m.get("momentId"), "quoteCommentsId", quoted == null ? null : quoted.get("momentCommentsId"),
                "commentedUserName", quoted != null && quoted.get("user") instanceof JsonObject ? quoted.getAsJsonObject("user").get("nickName") : null, "comments", p.get("commentContent"),
                "user", e.social(me(c)), "createDate", Engine.now(), "praiseCount", 0, "disfavorCount", 0), c.me);
        notify(c, m.get("userId"), "动态被评论", s(c.me, "nickName") + "评论了你的动态", s(m, "momentId"));
        return e.view(c, cm, "MomentComment");
    }

    /** Moments/Query2 by queryType (QueryMomentsType): recommended (most praised first), newest, read by me, mine, collected by me; keywords in filterMap. */
    private JsonElement momentQuery(Call c, JsonObject p) {
        int type = has(p, "queryType") ? p.get("queryType").getAsInt() : 2;
        JsonElement fm = c.fsm == null ? null : c.fsm.get("filterMap");
        String kw = fm instanceof JsonObject ? s(fm.getAsJsonObject(), "keywords") : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : e.coll("Moments")) {
            if (has(p, "momentType") && !s(p, "momentType").equals(s(m, "momentType"))) continue;
            boolean keep = type == 8 ? e.mine(m, me(c)) : type == 9 ? marked("MomentCollect", m, me(c)) : type == 7 ? marked("MomentRead", m, me(c))
                    : e.mine(m, c.me) || !"2".equals(s(m, "status"));
            if (keep && (kw == null || kw.isEmpty() || String.valueOf(m.get("content")).contains(kw))) out.add(0, m);
        }
        if (type == 3) out.sort((a, b) -> count("MomentPraise", b) - count("MomentPraise", a));
        return e.page(c, out);
    }

    private boolean marked(String coll, JsonObject m, JsonObject u) {
        for (JsonObject x : e.coll(coll)) if (s(m, "momentId").equals(s(x, "momentId")) && e.mine(x, u)) return true;
        return false;
    }

    private int count(String coll, JsonObject m) {
        int n = 0;
        for (JsonObject x : e.coll(coll)) if (s(m, "momentId").equals(s(x, "momentId"))) n++;
        return n;
    }

    /** Comments or praises (param ExiuMomentFeedbackType: 1 praise, 2 comment; none: both) others gave the caller's moments, newest first. */
    private JsonElement feedback(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (String coll : isSet(c.p) ? new String[]{"1".equals(str(c.p)) ? "MomentPraise" : "MomentComment"} : new String[]{"MomentComment", "MomentPraise"}) {
            for (JsonObject x : e.coll(coll)) {
                JsonObject m = e.find("Moments", s(x, "momentId"));
                if (m == null || !e.mine(m, me(c)) || e.mine(x, c.me)) continue;
                boolean comment = coll.equals("MomentComment");
                out.add(o("moment", e.view(c, m, "Moments"), "type", comment ? 2 : 1, comment ? "comment" : "prase", e.view(c, x, coll), "_created", x.get("_created")));
            }
        }
        out.sort((a, b) -> s(b, "_created").compareTo(s(a, "_created")));
        return e.page(c, out);
    }

    private JsonElement homePage(Call c, JsonObject p) {
        JsonObject u = known(has(p, "userId") ? e.user(p.get("userId")) : me(c));
        String uid = s(u, "userId");
        if (c.me != null && !uid.equals(s(c.me, "userId"))) e.insert("MomentView", o("viewUser", e.social(c.me), "viewDateTime", Engine.now()), u);
        JsonArray pics = new JsonArray(), viewers = new JsonArray();
        boolean hasMoment = false;
        for (JsonObject m : e.coll("Moments")) {
            if (!uid.equals(s(m, "userId"))) continue;
            hasMoment = true;
            JsonElement img = m.get("content") instanceof JsonObject ? m.getAsJsonObject("content").get("imgContents") : null;
            if (img != null && img.isJsonArray()) for (JsonElement x : img.getAsJsonArray()) if (pics.size() < 4) pics.add(x);
        }
        List<JsonObject> views = mineOf("MomentView", u);
        for (JsonObject v : views) viewers.add(v.get("viewUser"));
        JsonArray groups = new JsonArray();
        for (JsonObject g : e.coll("IMGroup")) if ("审核通过".equals(memberStatus(g, u))) groups.add(e.view(c, g, "IMGroup"));
        JsonObject inGroup = has(p, "groupId") ? member(s(p, "groupId"), uid) : null; // the membership in the group the page was opened from
        JsonObject group = inGroup == null ? new JsonObject() : e.view(c, inGroup, "IMGroupMember").getAsJsonObject();
        group.add("groups", groups);
        return o("user", e.view(c, u, "User"), "friendCount", mineOf("IMFriend", u).size(), "pageViews", views.size(), "isHasMoment", hasMoment,
                "momentPics", pics, "identitys", new JsonArray(), "viewerUsers", viewers, "group", group,
                "fansInfo", o("status", relation(c.me, u), "followedCount", follows(u, "_owner"), "fansCount", follows(u, "followUserId")));
    }

    private JsonObject follow(JsonObject from, JsonObject to) {
        if (from == null || to == null) return null;
        for (JsonObject f : e.coll("Follow")) if (s(from, "userId").equals(s(f, "_owner")) && s(to, "userId").equals(s(f, "followUserId"))) return f;
        return null;
    }

    /** ExiuFansStatus: 1 I follow them, 2 they follow me, 3 both. */
    private int relation(JsonObject me, JsonObject u) {
        return (follow(me, u) != null ? 1 : 0) | (follow(u, me) != null ? 2 : 0);
    }

    private int follows(JsonObject u, String side) {
        int n = 0;
        for (JsonObject f : e.coll("Follow")) if (s(u, "userId").equals(s(f, side))) n++;
        return n;
    }

    private JsonObject followedUser(Call c, JsonObject u) {
        return o("userId", u.get("userId"), "userName", u.get("userName"), "nickName", u.get("nickName"), "gender", u.get("sex"),
                "birthDate", u.get("birth"), "headPortraint", u.get("headPortrait"), "status", relation(c.me, u));
    }

    private JsonElement friendRequest(Call c, JsonObject p) {
        JsonObject other = e.user(p.get("friendUserId"));
        if (other == null || s(other, "userId").equals(s(me(c), "userId"))) throw new Biz(1, "该用户不存在");
        if (friends(c.me, other)) throw new Biz(1, "你们已经是好友");
        for (JsonObject r : mineOf("IMFriendRequest", c.me)) {
            if (s(other, "userId").equals(s(r, "friendUserId")) && "0".equals(s(r, "status"))) return new JsonPrimitive(s(r, "id"));
        }
        JsonObject req = e.insert("IMFriendRequest", o("requestUserId", c.me.get("userId"), "friendUserId", other.get("userId"), "status", 0), c.me);
        notify(c, other.get("userId"), "好友申请", s(c.me, "nickName") + "请求添加您为好友", s(req, "id"));
        return new JsonPrimitive(s(req, "id"));
    }

    /** The customer's latest order with the consultant (a user id), or null. */
    private JsonObject lastConsultation(JsonObject customer, String consultant) {
        JsonObject last = null;
        for (JsonObject o : mineOf("ConsultantOrder", customer)) if (consultant.equals(s(o, "consultantId"))) last = o;
        return last;
    }

    /** UserForSocialViewModel.friendStatus of u seen by me: 1 friends, 2 I asked, 3 they asked (with friendRequestId), 0 none. */
    private void friendStatus(JsonObject me, JsonObject u) {
        int st = friends(me, u) ? 1 : 0;
        for (JsonObject r : e.coll("IMFriendRequest")) {
            if (st != 0 || !"0".equals(s(r, "status"))) continue;
            if (s(me, "userId").equals(s(r, "requestUserId")) && s(u, "userId").equals(s(r, "friendUserId"))) st = 2;
            if (s(u, "userId").equals(s(r, "requestUserId")) && s(me, "userId").equals(s(r, "friendUserId"))) {
                st = 3;
                u.add("friendRequestId", r.get("id"));
            }
        }
        u.addProperty("friendStatus", st);
    }

    private boolean friends(JsonObject a, JsonObject b) {
        if (a == null || b == null) return false;
        for (JsonObject f : mineOf("IMFriend", a)) if (s(b, "userId").equals(s(f, "userId"))) return true;
        return false;
    }

    private void friendRow(JsonObject owner, JsonObject friend) {
        e.insert("IMFriend", o("userId", friend.get("userId"), "userName", isSet(friend.get("nickName")) ? friend.get("nickName") : friend.get("userName"),
                "imUserId", "c_" + s(friend, "userId"), "status", 1, "createDate", Engine.now()), owner);
    }

    private String memberStatus(JsonObject g, JsonObject u) {
        JsonObject m = member(s(g, "groupId"), s(u, "userId"));
        return m == null ? null : s(m, "applyStatus");
    }

    private JsonObject member(String groupId, String userId) {
        for (JsonObject m : e.coll("IMGroupMember")) if (groupId.equals(s(m, "groupId")) && String.valueOf(userId).equals(s(m, "memberId"))) return m;
        return null;
    }

    /** IM/ApplyJoinGroup, InviteToGroup (a member invites a user), ProcessJoinGroupApply (by the creator) and QuitGroup (self, or members removed by the creator). */
    private JsonElement groupMember(Call c, JsonObject p) {
        JsonObject g = e.find("IMGroup", s(p, "groupId"));
        if (g == null) throw new Biz(1, "群组不存在");
        String gid = s(g, "groupId"), me = s(me(c), "userId");
        boolean creator = me.equals(s(g, "creatorId"));
        String action = c.route.path.substring(3);
        if (action.equals("ApplyJoinGroup")) {
            if (member(gid, me) != null) throw new Biz(1, "已申请或已在群中");
            e.insert("IMGroupMember", o("groupId", g.get("groupId"), "groupNo", gid, "memberId", c.me.get("userId"), "isCreator", false,
                    "applyStatus", "等待审核", "professionalDesc", p.get("professionalDesc"), "professionalLevel", p.get("professionalLevel"),
                    "applyDate", Engine.now()), c.me);
        } else if (action.equals("InviteToGroup")) {
            if (member(gid, s(p, "inviteeId")) != null) throw new Biz(1, "已是群成员");
            if (e.user(p.get("inviteeId")) == null) throw new Biz(1, "该用户不存在");
            e.insert("IMGroupMember", o("groupId", g.get("groupId"), "groupNo", gid, "memberId", p.get("inviteeId"), "userId", p.get("inviteeId"), "isCreator", false,
                    "applyStatus", "审核通过", "inviterId", c.me.get("userId"), "applyDate", Engine.now()), null);
        } else if (action.equals("ProcessJoinGroupApply")) {
            JsonObject m = member(gid, s(p, "userId"));
            if (!creator || m == null) throw new Biz(1, "申请不存在");
            if (p.has("accept") && p.get("accept").getAsBoolean()) m.addProperty("applyStatus", "审核通过");
            else e.coll("IMGroupMember").remove(m);
        } else {
            JsonElement ids = p.get("userIds");
            List<String> who = new ArrayList<>();
            if (ids != null && ids.isJsonArray()) for (JsonElement x : ids.getAsJsonArray()) who.add(str(x));
            if (who.isEmpty()) who.add(me);
            if (!creator && (who.size() > 1 || !who.get(0).equals(me))) throw new Biz(1, "只有群主可以移除成员");
            for (String u : who) e.coll("IMGroupMember").remove(member(gid, u));
        }
        return JsonNull.INSTANCE;
    }

    /** A system message to a user (as the real server sends on friend requests, comments and praises). */
    private void notify(Call c, JsonElement to, String type, String content, String relationId) {
        JsonObject u = e.user(to);
        if (u == null || s(u, "userId").equals(s(c.me, "userId"))) return;
        e.insert("SystemMsg", o("userId", u.get("userId"), "msgType", type, "msgTitle", type, "content", content, "relationId", relationId,
                "readed", false, "receiverRole", "车主", "senderName", s(c.me, "nickName"), "createDate", Engine.now()), u);
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> mineOf(String coll, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : e.coll(coll)) if (e.mine(r, u)) out.add(r);
        return out;
    }

    private static JsonObject known(JsonObject u) {
        if (u == null) throw new Biz(1, "该用户不存在");
        return u;
    }

    private static JsonObject me(Call c) {
        if (c.me == null) throw new Biz(401, "请先登录");
        return c.me;
    }

    private static String s(JsonObject o, String k) {
        return o == null ? null : str(o.get(k));
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(x);
        return a;
    }

    /** A JSON object from key, value pairs (values: JSON, text, numbers, booleans or null). */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return r;
    }
}
