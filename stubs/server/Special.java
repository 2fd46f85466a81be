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
import java.util.ArrayList;
import java.util.Base64;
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
            case "imUser":
                return imUser(s(p, "imUserId"));
            case "imToken":
                return new JsonPrimitive("c_" + s(me(c), "userId"));
            case "cacheData":
                return o("flag", 0, "fileHttpRoot", "http://" + c.host + "/files/", "condition", o("currentTime", Engine.now()), "tokenExpireInterval", 0);
            case "insuranceObj": {
                List<JsonObject> l = e.coll("CarpoolInsurance");
                return l.isEmpty() ? new JsonObject() : l.get(l.size() - 1);
            }
            case "userField":
                me(c).add(c.route.opt.get("field"), c.p);
                return JsonNull.INSTANCE;
            case "geo":
                me(c).add("lat", c.cci.get("lat"));
                c.me.add("lng", c.cci.get("lng"));
                return JsonNull.INSTANCE;
            case "checkPhone": {
                JsonObject u = known(e.user(c.p));
                return o("phone", s(u, "phone"), "isChecked", true);
            }
            case "routeStatus":
                return routeStatus(c);
            case "matchRoutes":
                return matchRoutes(c, p);
            case "carpoolOrder":
                return carpoolOrder(c, p);
            case "chargingRule": {
                List<JsonObject> rules = e.select(c, "ChargingRule", c.p);
                return o("chargingRules", e.view(c, array(rules), "ChargingRule"), "current", rules.isEmpty() ? null : e.view(c, rules.get(0), "ChargingRule"));
            }
            case "evaluatePrice":
                return evaluatePrice(c, p);
            case "couponDraw":
                return couponDraw(c, p);
            case "order":
                return order(c, p);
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
                spend(c.me, w, num(p.get("amount")), "提现");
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
                if (!content.has("createTime")) content.addProperty("createTime", Engine.now());
                JsonObject m = o("momentType", p.get("momentType"), "content", content, "praiseCount", 0, "commentsCount", 0,
                        "latitude", c.cci.get("lat"), "longitude", c.cci.get("lng"));
                return e.insert("Moments", m, me(c)).get("momentId");
            }
            case "momentComment":
                return momentComment(c, p);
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
                if (accept && !friends(c.me, e.user(req.get("_owner")))) {
                    JsonObject other = e.user(req.get("_owner"));
                    friendRow(c.me, other);
                    friendRow(other, c.me);
                }
                return new JsonPrimitive(s(req, "id"));
            }
            case "unfriend": {
                String me = s(me(c), "userId"), other = str(c.p);
                for (Iterator<JsonObject> it = e.coll("IMFriend").iterator(); it.hasNext(); ) {
                    JsonObject f = it.next();
                    if (me.equals(s(f, "_owner")) && other.equals(s(f, "userId")) || other.equals(s(f, "_owner")) && me.equals(s(f, "userId"))) it.remove();
                }
                return JsonNull.INSTANCE;
            }
            case "talkInfo":
                return o("isFriend", friends(e.user(p.get("fromUserId")), e.user(p.get("toUserId"))), "isConsultantTalk", false);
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
                Map<String, Integer> n = new HashMap<>();
                for (JsonObject m : mineOf("SystemMsg", me(c))) {
                    if (!"true".equals(s(m, "readed"))) n.put(s(m, "msgType"), n.containsKey(s(m, "msgType")) ? n.get(s(m, "msgType")) + 1 : 1);
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, Integer> x : n.entrySet()) out.add(o("msgType", x.getKey(), "count", x.getValue()));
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
            case "IMGroup": {
                int n = 0;
                for (JsonObject m : e.coll("IMGroupMember")) if (s(r, "groupId").equals(s(m, "groupId")) && "审核通过".equals(s(m, "applyStatus"))) n++;
                String st = me == null ? null : memberStatus(r, me);
                r.addProperty("memberCount", n);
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
                break;
            case "CarpoolDemand": {
                JsonObject u = e.user(r.get("userId"));
                if (u != null) {
                    r.add("nickName", u.get("nickName"));
                    r.add("userName", u.get("userName"));
                    r.add("headPortait", u.get("headPortrait"));
                }
                break;
            }
            case "Store":
            case "Product": {
                String k = coll.equals("Store") ? "storeId" : "productId";
                boolean fav = false;
                for (JsonObject f : e.coll("Favorite" + coll)) fav |= s(r, k).equals(s(f, k)) && e.mine(f, me);
                r.addProperty("hasFavorite", fav);
                break;
            }
            default:
        }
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
        int routes = 0, orders = 0;
        for (JsonObject r : mineOf("CarpoolRoute", me(c))) if ("true".equals(s(r, "enabled"))) routes++;
        for (JsonObject o : mineOf("CarpoolOrder", c.me)) if (!String.valueOf(s(o, "status")).matches("已完成|申请者自己取消|对方拒绝|订单失效")) orders++;
        return o("hasRoute", routes > 0, "pendingCount", routes, "hasOrder", orders > 0, "count", orders);
    }

    /** Others' open routes of the wanted kind (car owners' or passengers'), nearest first, as match items. */
    private JsonElement matchRoutes(Call c, JsonObject p) {
        JsonObject mine = e.find("CarpoolRoute", s(p, "routeId"));
        JsonObject from = p.get("from") instanceof JsonObject ? p.getAsJsonObject("from") : mine != null && mine.get("from") instanceof JsonObject ? mine.getAsJsonObject("from") : c.cci;
        boolean owners = mine != null ? !"true".equals(s(mine, "isServiceProviderRoute")) : "true".equals(s(p, "isSerachCarOwner"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : e.coll("CarpoolRoute")) {
            if (!e.mine(r, c.me) && "true".equals(s(r, "enabled")) && owners == "true".equals(s(r, "isServiceProviderRoute"))) found.add(r);
        }
        final JsonObject at = o("lat", from.get("lat"), "lng", from.get("lng"));
        found.sort((a, b) -> Double.compare(Engine.distance(at, a), Engine.distance(at, b)));
        String[][] map = {{"carpoolRouteId", "routeId"}, {"routeFrom", "from"}, {"routeTo", "to"}, {"departureDate", "departureStartDate"},
                {"timeBucket", "timeBucket"}, {"departureSchedule", "departureSchedule"}, {"remainSiteCount", "siteCount"}, {"quotePrice", "quotePrice"},
                {"agreeInsurance", "agreeInsurance"}, {"routeUserId", "userId"}, {"routeTimeType", "timeType"}, {"routeMessage", "message"},
                {"isCarOwnerRoute", "isServiceProviderRoute"}, {"tempAdrFrom", "tempAdrFrom"}, {"tempAdrTo", "tempAdrTo"}};
        String[][] umap = {{"userRealName", "nickName"}, {"userHeadPortrait", "headPortrait"}, {"phone", "phone"}, {"userCarNumber", "carNumber"},
                {"driverLicenseAuthStatus", "driverLicenseAuthStatus"}, {"idNumberAuthStatus", "idNumberAuthStatus"}, {"drivingLicenseAuthStatus", "drivingLicenseAuthStatus"}};
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : found) {
            JsonObject m = new JsonObject(), u = e.user(r.get("userId"));
            for (String[] kv : map) if (r.has(kv[1])) m.add(kv[0], r.get(kv[1]));
            for (String[] kv : umap) if (u != null && u.has(kv[1])) m.add(kv[0], u.get(kv[1]));
            m.addProperty("fromDistance", Math.round(Engine.distance(at, r) * 1000));
            items.add(m);
        }
        return e.page(c, items);
    }

    private JsonElement carpoolOrder(Call c, JsonObject p) {
        JsonObject target = e.find("CarpoolRoute", s(p, "routeId")), mine = e.find("CarpoolRoute", s(p, "routeIdSendRequest"));
        if (target == null) throw new Biz(1, "路线不存在");
        if (e.mine(target, me(c))) throw new Biz(1, "不能预约自己的路线");
        boolean targetDrives = "true".equals(s(target, "isServiceProviderRoute"));
        JsonObject order = o("routeId", target.get("routeId"), "relMyRouteId", mine == null ? null : mine.get("routeId"),
                "consumerRoute", targetDrives ? (mine == null ? null : e.view(c, mine, "CarpoolRoute")) : e.view(c, target, "CarpoolRoute"),
                "serviceProviderRoute", targetDrives ? e.view(c, target, "CarpoolRoute") : (mine == null ? null : e.view(c, mine, "CarpoolRoute")),
                "quotePrice", has(p, "quotePrice") ? p.get("quotePrice") : target.get("quotePrice"), "status", "预约",
                "agreeInsurance", p.get("agreeInsurance"), "inputPassengerCount", p.get("siteCount"), "isServiceProviderRequest", !targetDrives,
                "createDate", Engine.now());
        order.add("amount", order.get("quotePrice"));
        JsonArray parties = new JsonArray();
        parties.add(c.me.get("userId"));
        parties.add(target.get("userId"));
        order.add("_parties", parties);
        return e.insert("CarpoolOrder", order, c.me);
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
                if (prod == null && !has(q, "couponStoreId")) throw new Biz(1, "商品不存在");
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
        JsonObject order = newOrder(c, storeId, items, amount);
        order.add("orderType", p.get("orderType"));
        for (String k : new String[]{"consigneeAdd", "consigneeAreaCode", "consigneeContact", "consigneePhone", "consigneePostCode", "consigneeSltAreaName",
                "paymentMode", "repairUserCarCode", "repairUserCarId", "deductionCoupons"}) {
            if (p.has(k)) order.add(k, p.get(k));
        }
        if (num(p.get("finalAmount")) > 0) order.add("finalAmount", p.get("finalAmount"));
        return order;
    }

    private JsonObject newOrder(Call c, JsonElement storeId, JsonArray items, double amount) {
        JsonObject store = e.find("Store", str(storeId));
        int count = 0;
        for (JsonElement x : items) count += (int) num(x.getAsJsonObject().get("count"));
        return e.insert("Order", o("status", "待付款", "amount", amount, "finalAmount", amount, "products", items, "allProductCount", count,
                "store", store == null ? null : o("storeId", store.get("storeId"), "storeName", store.get("name"), "address", store.get("address")),
                "createDate", Engine.now()), me(c));
    }

    private JsonElement couponDraw(Call c, JsonObject p) {
        JsonObject sc = e.find("StoreCoupon", s(p, "couponStoreId"));
        if (sc == null) throw new Biz(1, "优惠券不存在");
        if (sc.has("currentAvailableCount") && num(sc.get("currentAvailableCount")) <= 0) throw new Biz(1, "优惠券已领完");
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
                "couponCount", 1, "availiableCount", 1, "useCount", 0, "couponStoreId", sc.get("couponStoreId"), "userId", user.get("userId")), user);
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
            amount += num(ord.get(has(ord, "finalAmount") ? "finalAmount" : has(ord, "amount") ? "amount" : "price"));
            done &= ord.has("_paid");
            JsonElement prods = ord.get("products");
            if (name == null && prods != null && prods.isJsonArray() && prods.getAsJsonArray().size() > 0) name = s(prods.getAsJsonArray().get(0).getAsJsonObject(), "name");
            refs.add(o("coll", coll, "id", str(id)));
        }
        if (refs.size() == 0) return JsonNull.INSTANCE;
        return e.insert("Payment", o("amount", amount, "productName", name != null ? name : "订单支付", "orderType", t, "complete", done, "_orders", refs), me(c));
    }

    private JsonElement payment(Call c, JsonObject p) {
        JsonObject pay = e.find("Payment", s(p, "tradeNo"));
        if (pay == null) throw new Biz(1, "支付单不存在");
        if ("true".equals(s(pay, "complete"))) return pay;
        pay.add("enumPaymentModeType", p.get("enumPaymentModeType"));
        if ("钱包".equals(s(p, "enumPaymentModeType"))) {
            JsonObject w = wallet(me(c));
            checkPayPassword(w, s(p, "paymentPassword"));
            spend(c.me, w, num(pay.get("amount")), String.valueOf(s(pay, "productName")));
            paid(pay);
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
            if (ord.has("orderType") || ord.has("products")) ord.addProperty("status", "买家已付款");
            JsonObject sc = e.find("StoreCoupon", s(ord, "_grant")), owner = e.user(ord.get("_owner"));
            if (sc != null && owner != null) grant(owner, sc);
        }
        for (String k : new String[]{"_recharge", "_seller"}) {
            JsonObject u = e.user(pay.get(k));
            if (u == null) continue;
            JsonObject w = wallet(u);
            w.addProperty("balance", num(w.get("balance")) + num(pay.get("amount")));
            statement(u, w, num(pay.get("amount")), String.valueOf(s(pay, "productName")));
        }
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

    /** Comments and praises others gave the caller's moments, newest first. */
    private JsonElement feedback(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (String coll : new String[]{"MomentComment", "MomentPraise"}) {
            for (JsonObject x : e.coll(coll)) {
                JsonObject m = e.find("Moments", s(x, "momentId"));
                if (m == null || !e.mine(m, me(c)) || e.mine(x, c.me)) continue;
                boolean comment = coll.equals("MomentComment");
                out.add(o("moment", e.view(c, m, "Moments"), "type", comment ? 1 : 2, comment ? "comment" : "prase", e.view(c, x, coll), "_created", x.get("_created")));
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
        return o("user", e.social(u), "friendCount", mineOf("IMFriend", u).size(), "pageViews", views.size(), "isHasMoment", hasMoment,
                "momentPics", pics, "identitys", new JsonArray(), "viewerUsers", viewers,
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

    /** IM/ApplyJoinGroup, ProcessJoinGroupApply (by the creator) and QuitGroup (self, or members removed by the creator). */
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
