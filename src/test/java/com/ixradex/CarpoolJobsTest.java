package com.ixradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.flyco.tablayout.SegmentTabLayout;
import com.ixradex.fragment.owner.trip.OwnerPoolNearbyFragment;
import com.ixradex.fragment.owner.trip.OwnerTripPoolMatchListActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolNearbyDetailActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolTravelMapActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolPublishActivity;
import android.support.v4.view.ViewPager;
import com.ixradex.fragment.owner.trip.OwnerTripPoolMatchDetailActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolPrepayActivity;
import com.ixradex.fragment.owner.trip.OwnerSendReviewFragment;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.rc.view.RongSecActivityImpl;
import com.ixradex.fragment.owner.trip.OwnerTripPoolGroupFragment;
import com.ixradex.fragment.owner.trip.OwnerTripPoolPublishMsgActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolMyPublishActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolPublishMsgMatchActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolPublishMsgSearchActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolPublishMsgSearchMatchActivity;
import com.ixradex.fragment.owner.trip.OwnerTripUserInfoAuthPeerActivity;
import com.ixradex.fragment.owner.trip.OwnerTripPoolOrderListFragment;
import com.ixradex.fragment.owner.trip.OwnerTripPoolOrderDetailActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.service.InitIntentService;
import org.robolectric.RuntimeEnvironment;

import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.trip.OwnerTripPoolFragment;

import org.junit.Before;
import org.junit.Test;

/** Carpool (trip tab). */
public class CarpoolJobsTest extends AppTestBase {

    static final String PLACE = "36.0671,120.3826,山东省,青岛市,市南区,香港中路,山东省青岛市市南区香港中路10号";
    static final String DESTINATION = "36.1072,120.4689,山东省,青岛市,崂山区,海尔路,山东省青岛市崂山区海尔路1号";

    @Before
    public void place() throws Exception {
        controllers.clear();
        System.setProperty("stub.location", PLACE);
        if (admin("Area").getAsJsonArray().size() == 0) {
            // the operators' area table, which the app syncs at start (getCacheDataChanges)
            adminPost("Area", new Gson().fromJson("[{name:'山东省',code:'370000',fullName:'山东省',cityLevel:'1'},"
                    + "{name:'青岛市',baiduName:'青岛市',code:'370200',fullName:'山东省,青岛市',cityLevel:'2',latitude:36.0671,longitude:120.3826},"
                    + "{name:'市南区',code:'370202',fullName:'山东省,青岛市,市南区',cityLevel:'3'},"
                    + "{name:'崂山区',code:'370212',fullName:'山东省,青岛市,崂山区',cityLevel:'3'}]", JsonArray.class));
            // the carpool insurance terms and the city's fare rule the operators set
            adminPost("CarpoolInsurance", new Gson().fromJson("{key:'同意《拼车意外险条款》',value:'" + HOST + "/files/insurance.html',extraDesc:'每位乘客保额10万元'}", JsonObject.class));
            adminPost("ChargingRule", new Gson().fromJson("{chargingRuleType:'拼车',sltAreaName:'山东省,青岛市',amount:8,unitAmount:2,unitDistance:1}", JsonObject.class));
        }
    }

    /** A fragment of the activity or nested in one of its fragments. */
    static <T extends android.support.v4.app.Fragment> T nested(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T in = nested(f.getChildFragmentManager(), type);
            if (in != null) return in;
        }
        return null;
    }

    private static OwnerTripPoolFragment tripTab(CarOwnerMainActivity a) throws Exception {
        OwnerMainFragment main = fragment(a, OwnerMainFragment.class);
        assertTrue(main.getView().findViewById(R.id.rb0).performClick());
        idle();
        waitUntil("the trip tab", () -> nested(a.getSupportFragmentManager(), OwnerTripPoolFragment.class) != null);
        return nested(a.getSupportFragmentManager(), OwnerTripPoolFragment.class);
    }

    /** Starts the app and registers (see startLoggedIn), running the start's background dictionary sync (areas). */
    static CarOwnerMainActivity start() throws Exception {
        return start(newPhone());
    }

    static CarOwnerMainActivity start(String phone) throws Exception {
        CarOwnerMainActivity a = startApp();
        // registering as AppTestBase.register does, reading the captcha this screen asked for (not one left by an earlier test)
        String used = captcha();
        click(a, R.id.account_register);
        waitUntil("the captcha", () -> captcha() != null && !captcha().equals(used));
        type(a, R.id.account_register_uname_edt, phone);
        type(a, R.id.edt_img_code, captcha());
        click(a, R.id.account_register_vertify_acquire);
        waitUntil("the SMS code", () -> sms(phone) != null);
        type(a, R.id.account_register_vertify_edt, sms(phone));
        type(a, R.id.account_register_pwd_edt, "abc12345");
        type(a, R.id.account_register_pwd_re_edt, "abc12345");
        ((android.widget.CheckBox) a.findViewById(R.id.account_register_protocol_cb)).setChecked(true);
        click(a, R.id.account_register_btn);
        waitUntil("the main screen", () -> fragment(a, OwnerMainFragment.class) != null);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && InitIntentService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildIntentService(InitIntentService.class, i).create().startCommand(0, 1);
                waitUntil("the area table", () -> DBHelper.queryAreaByName("青岛市") != null);
            }
        }
        return a;
    }

    /** A user someone else registered (the other party of a carpool); returns its id. */
    static String otherUser(String nick) throws Exception {
        String phone = newPhone();
        JsonObject u = new Gson().fromJson(adminPost("User", new Gson().fromJson("{userName:'" + phone + "',phone:'" + phone
                + "',password:'abc12345',nickName:'" + nick + "'}", JsonObject.class)), JsonArray.class).get(0).getAsJsonObject();
        return u.get("userId").getAsString();
    }

    /** A route another user published: a driver's offer (seats) or a passenger's request. */
    static JsonObject otherRoute(String userId, boolean driver, String fromAddress, String toAddress) throws Exception {
        String json = "{userId:" + userId + ",enabled:true,isServiceProviderRoute:" + driver + ",siteCount:3,quotePrice:20,timeType:0,"
                + "departureStartDate:'2030-06-01 08:00',departureStartTime:'08:00:00',departureEndTime:'08:30:00',message:'准时出发',"
                + "from:{address:'" + fromAddress + "',sltAreaCode:'山东省青岛市市南区',lat:36.0671,lng:120.3826},"
                + "to:{address:'" + toAddress + "',sltAreaCode:'山东省青岛市崂山区',lat:36.1072,lng:120.4689}}";
        return new Gson().fromJson(adminPost("CarpoolRoute", new Gson().fromJson(json, JsonObject.class)), JsonArray.class).get(0).getAsJsonObject();
    }

    /** Lets the main looper's clock run on (animations, delayed posts). */
    static void later(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertTrue("dialog closed", d.isShowing());
        return d;
    }

    /** Picks the destination in the trip's address dialog: types the keyword and taps the first place found. */
    static void pickPlace(String keyword) throws Exception {
        Dialog d = dialog();
        System.setProperty("stub.location", DESTINATION); // the place search (run as the text changes) finds it; the phone stays where it is
        ((TextView) d.findViewById(R.id.et_search)).setText(keyword);
        System.setProperty("stub.location", PLACE);
        RecyclerView list = d.findViewById(R.id.rv_locale);
        waitUntil("places for " + keyword, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1500);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_name) != null
                    && text(list.getChildAt(0), R.id.tv_name).contains(keyword);
        });
        assertTrue(list.getChildAt(0).performClick());
        idle();
    }

    /** Turns a wheel one step on, as a finger flick does. */
    static void turn(NumberPicker wheel) throws Exception {
        java.lang.reflect.Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(wheel, wheel.getValue() + 1, true);
    }

    static <T extends Activity> T open(Class<T> type, Intent i) {
        assertEquals(type.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        controllers.put(c.get(), c);
        return c.get();
    }

    static Intent nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no activity started", i);
        return i;
    }

    @Test
    public void tripTabShowsNearbyRoutesLocationAndRoles() throws Exception {
        otherRoute(otherUser("司机甲"), true, "香港中路10号", "崂山区政府");
        otherRoute(otherUser("乘客乙"), false, "香港中路20号", "海尔路9号");
        CarOwnerMainActivity a = start();
        OwnerTripPoolFragment trip = tripTab(a);
        View v = trip.getView();
        // role 乘客找车主: the ticker lists the drivers' routes nearby; the start is where the phone is
        waitUntil("nearby drivers", () -> text(v, R.id.tv_adv).contains("香港中路10号→崂山区政府"));
        waitUntil("the start address", () -> text(v, R.id.from_location).contains("香港中路"));
        waitUntil("the route status: nothing published", () -> v.findViewById(R.id.bgafl_already_publish).getVisibility() == View.GONE);
        // role 车主找乘客: the passengers looking for a car nearby instead
        SegmentTabLayout roles = v.findViewById(R.id.trip_tab);
        assertTrue(roles.getTitleView(1).performClick());
        waitUntil("nearby passengers", () -> text(v, R.id.tv_adv).contains("香港中路20号→海尔路9号"));
        assertFalse(text(v, R.id.tv_adv).contains("香港中路10号→崂山区政府"));
        // the public-welfare banner and the drawer's maintenance shop open web pages
        assertTrue(v.findViewById(R.id.tv_banner).performClick());
        assertEquals(WebViewActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(v.findViewById(R.id.left_menu_icon).performClick());
        DrawerLayout drawer = fragment(a, OwnerMainFragment.class).getMainDrawerLayout();
        for (int frame = 0; frame < 40; frame++) { // no drawing here: run the slide's frames
            later(16);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertTrue(drawer.findViewById(R.id.tv_maintenance).performClick());
        Intent web = nextStarted(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(String.valueOf(web.getExtras()).contains("apps/estore/"));
    }

    /** Trip › 车主找乘客 › 您要去哪儿: picks the destination, fills the publish page and publishes a driver's offer. */
    static OwnerTripPoolPublishActivity publishPage(CarOwnerMainActivity a, boolean driver) throws Exception {
        View v = tripTab(a).getView();
        waitUntil("the start address", () -> text(v, R.id.from_location).contains("香港中路"));
        if (driver) assertTrue(((SegmentTabLayout) v.findViewById(R.id.trip_tab)).getTitleView(1).performClick());
        idle();
        tap(v.findViewById(R.id.tv_to_address_hint));
        pickPlace("海尔路");
        return open(OwnerTripPoolPublishActivity.class, nextStarted(a));
    }

    @Test
    public void publishADriversRoute() throws Exception {
        CarOwnerMainActivity a = start();
        OwnerTripPoolPublishActivity p = publishPage(a, true);
        assertTrue(text(p.getWindow().getDecorView(), R.id.to_location).contains("海尔路"));
        assertTrue(text(p.getWindow().getDecorView(), R.id.from_location), text(p.getWindow().getDecorView(), R.id.from_location).contains("香港中路"));
        later(100);
        // the departure-time wheel opens by itself: tomorrow, then confirm
        Dialog time = dialog();
        turn(time.findViewById(R.id.wv_day));
        assertTrue(time.findViewById(R.id.btn_confirm).performClick());
        // the seat wheel confirmed without turning keeps the 4 seats shown (it fell back to 1)
        click(p, R.id.ctrl_person_edt);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick());
        assertEquals("4个", text(p.getWindow().getDecorView(), R.id.ctrl_person_edt));
        type(p, R.id.edit_price, "25");
        type(p, R.id.tv_message_route, "可带行李");
        click(p, R.id.iv_publish);
        assertTrue(dialog().findViewById(R.id.dialog_button).performClick()); // 确认发布
        waitUntil("the match list", () -> shadowOf(p).peekNextStartedActivity() != null);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject route = last("CarpoolRoute");
        assertTrue(route.getAsJsonObject("to").get("address").getAsString().contains("海尔路"));
        assertEquals(25.0, route.get("quotePrice").getAsDouble(), 0.001);
        assertEquals(4, route.get("siteCount").getAsInt());
        assertEquals("可带行李", route.get("message").getAsString());
        assertTrue(route.get("isServiceProviderRoute").getAsBoolean());
        // the match list of the new route › menu › 编辑行程: the price goes up to 30
        OwnerTripPoolMatchListActivity list = open(OwnerTripPoolMatchListActivity.class, nextStarted(p));
        assertEquals("匹配乘客", text(list.getWindow().getDecorView(), R.id.title));
        later(1500); // the profile prompt comes up after a second: not now
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) ShadowDialog.getLatestDialog().dismiss();
        menu(list, "编辑行程");
        waitUntil("the edit page", () -> shadowOf(list).peekNextStartedActivity() != null);
        OwnerTripPoolPublishActivity edit = open(OwnerTripPoolPublishActivity.class, nextStarted(list));
        assertEquals("编辑路线", text(edit.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("25.0", text(edit.getWindow().getDecorView(), R.id.edit_price));
        type(edit, R.id.edit_price, "30");
        click(edit, R.id.iv_confirm_btn);
        waitUntil("the update", () -> edit.isFinishing());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(30.0, last("CarpoolRoute").get("quotePrice").getAsDouble(), 0.001);
    }

    /** Trip › 附近拼车 (role 乘客找车主) › a driver's route › 立即预约 with 2 seats; the map of the route opens from the detail. */
    @Test
    public void browseNearbyAndBook() throws Exception {
        String driver = otherUser("李师傅");
        JsonObject route = otherRoute(driver, true, "香港中路10号", "崂山区政府");
        CarOwnerMainActivity a = start();
        View trip = tripTab(a).getView();
        assertTrue(trip.findViewById(R.id.fl_n).performClick());
        idle();
        OwnerPoolNearbyFragment nearby = nested(a.getSupportFragmentManager(), OwnerPoolNearbyFragment.class);
        assertNotNull(nearby);
        RecyclerView list = nearby.getView().findViewById(R.id.rv_pull_view_rv_list);
        View row = row(list, R.id.tv_to_address, "崂山区政府");
        assertTrue(text(row, R.id.tv_data_time).contains("剩余3座"));
        assertTrue(row.performClick());
        OwnerTripPoolNearbyDetailActivity detail = open(OwnerTripPoolNearbyDetailActivity.class, nextStarted(a));
        View d = detail.getWindow().getDecorView();
        assertEquals("李师傅", text(d, R.id.tv_name));
        assertEquals("￥ 20.0/人", text(d, R.id.tv_price));
        assertEquals("车主信息", text(d, R.id.title));
        click(detail, R.id.tv_map_address);
        OwnerTripPoolTravelMapActivity map = open(OwnerTripPoolTravelMapActivity.class, nextStarted(detail));
        assertEquals("车主行程", text(map.getWindow().getDecorView(), R.id.title));
        later(1000); // the route is drawn
        click(detail, R.id.tv_confirm);
        Dialog seats = dialog();
        assertEquals("选择出行人数", text(seats.findViewById(android.R.id.content), R.id.tv_title));
        turn(seats.findViewById(R.id.wv_view)); // 2人
        assertTrue(seats.findViewById(R.id.stv_confirm).performClick());
        waitUntil("the booking", () -> detail.isFinishing());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = last("CarpoolOrder");
        assertEquals(route.get("routeId").getAsInt(), order.get("routeId").getAsInt());
        assertEquals("预约", order.get("status").getAsString());
        assertEquals(2, order.get("inputPassengerCount").getAsInt());
        assertEquals(40.0, order.get("amount").getAsDouble(), 0.001);
    }

    /** The list row whose text view id shows text (after the list has loaded). */
    static View row(RecyclerView list, int id, String text) throws Exception {
        View[] found = new View[1];
        waitUntil("a row with " + text, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1800);
            for (int step = 0; found[0] == null; step++) { // down the list (rows of earlier tests come first)
                for (int i = 0; i < list.getChildCount(); i++) {
                    View v = list.getChildAt(i).findViewById(id);
                    if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) found[0] = list.getChildAt(i);
                }
                if (found[0] != null || step > 30 || !list.canScrollVertically(1)) break;
                list.scrollBy(0, 1200);
                list.layout(0, 0, 1080, 1800);
            }
            if (found[0] == null) list.scrollToPosition(0);
            return found[0] != null;
        });
        return found[0];
    }

    /** Publishes a driver's offer (4 seats at price) or, price null, a passenger's request (1 person) through the trip tab, as publishADriversRoute does. */
    static JsonObject publish(CarOwnerMainActivity a, String price) throws Exception {
        OwnerTripPoolPublishActivity p = publishPage(a, price != null);
        later(100);
        Dialog time = dialog();
        turn(time.findViewById(R.id.wv_day));
        assertTrue(time.findViewById(R.id.btn_confirm).performClick());
        if (price != null) type(p, R.id.edit_price, price);
        click(p, R.id.iv_publish);
        assertTrue(dialog().findViewById(R.id.dialog_button).performClick());
        waitUntil("the match list", () -> shadowOf(p).peekNextStartedActivity() != null);
        matchList = shadowOf(p).getNextStartedActivity();
        controllers.get(p).pause().stop().destroy(); // the finished page goes
        return last("CarpoolRoute");
    }

    /** The match list the last publish opened. */
    static Intent matchList;

    static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

    /** Another user's call to the server (the other party of a booking acts from their own phone). */
    static JsonObject as(String userId, String endpoint, String param) throws Exception {
        String body = "{\"clientCommonInfo\":{\"currentUserId\":" + userId + "},\"param\":" + param + "}";
        JsonObject r = new Gson().fromJson(http("POST", "/api/" + endpoint, body), JsonObject.class);
        assertEquals(r.toString(), 0, r.get("errorCode").getAsInt());
        return r;
    }

    /** Lays the activity's views out (the test has no display refreshing it). */
    static View laidOut(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        return d;
    }

    /** The shown page of the match detail's pager. */
    static View page(OwnerTripPoolMatchDetailActivity m) {
        laidOut(m);
        ViewPager vp = m.findViewById(R.id.vp_info);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View c = vp.getChildAt(i);
            if (c.getLeft() - vp.getScrollX() == 0) return c;
        }
        throw new AssertionError("no page shown");
    }

    static void confirm() {
        assertTrue(dialog().findViewById(R.id.dialog_rightbutton).performClick());
        idle();
    }

    /** Trip › 已发布 badge › my routes › the one with a passenger's booking › 接受, then 修改车费 to 45. */
    @Test
    public void acceptABookingAndChangeTheFare() throws Exception {
        CarOwnerMainActivity a = start();
        JsonObject mine = publish(a, "25");
        View trip = nested(a.getSupportFragmentManager(), OwnerTripPoolFragment.class).getView();
        View badge = trip.findViewById(R.id.bgafl_already_publish);
        waitUntil("the published badge", () -> badge.getVisibility() == View.VISIBLE);
        // a passenger going the same way books the route from their phone
        String rider = otherUser("王女士");
        JsonObject riderRoute = otherRoute(rider, false, "香港中路12号", "海尔路2号");
        as(rider, "Carpool/SubmitOrder", "{routeId:" + mine.get("routeId") + ",routeIdSendRequest:" + riderRoute.get("routeId") + "}");
        // with a second route of mine (a later trip) the badge opens the list of my published routes
        as(String.valueOf(Const.getUSER().getUserId()), "Carpool/AddRoute", "{isServiceProviderRoute:true,siteCount:2,quotePrice:30,departureStartDate:'2030-08-01',departureStartTime:'09:00',"
                + "from:{address:'香港中路90号',sltAreaCode:'山东省,青岛市',lat:36.0671,lng:120.3826},to:{address:'海尔路90号',sltAreaCode:'山东省,青岛市',lat:36.1072,lng:120.4689}}");
        tap(badge);
        waitUntil("my routes", () -> shadowOf(a).peekNextStartedActivity() != null);
        com.ixradex.fragment.owner.trip.OwnerTripPoolAlreadyPublishActivity routes = open(com.ixradex.fragment.owner.trip.OwnerTripPoolAlreadyPublishActivity.class, nextStarted(a));
        RecyclerView rows = routes.findViewById(R.id.rv_pull_view_rv_list);
        assertEquals("等待预约", text(row(rows, R.id.tv_from, "香港中路90号"), R.id.tv_start_des));
        View booked = row(rows, R.id.tv_start_des, "有1人向您发来预约");
        assertEquals("￥25.0", text(booked, R.id.tv_price));
        assertTrue(booked.performClick());
        OwnerTripPoolMatchDetailActivity m = open(OwnerTripPoolMatchDetailActivity.class, nextStarted(routes));
        waitUntil("the bookings", () -> ((ViewPager) m.findViewById(R.id.vp_info)).getAdapter() != null);
        View pg = page(m);
        assertEquals("王女士", text(pg, R.id.tv_name));
        assertEquals(View.VISIBLE, pg.findViewById(R.id.tv_accept).getVisibility());
        assertTrue(pg.findViewById(R.id.tv_accept).performClick());
        confirm();
        waitUntil("accepted", () -> "接受成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待结算", last("CarpoolOrder").get("status").getAsString());
        waitUntil("the agreed page", () -> text(page(m), R.id.tv_status_desc).equals("双方已达成预约!"));
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_bottom_price).getVisibility());
        assertEquals("75.0", text(laidOut(m), R.id.edit_price)); // 3 riders at 25
        // the fare agreed in the car: 修改车费 › 45 › 确认
        assertEquals("修改车费", text(m.getWindow().getDecorView(), R.id.tv_change_text));
        click(m, R.id.ll_right_btn);
        type(m, R.id.edit_price, "45");
        click(m, R.id.ll_right_btn);
        waitUntil("the new fare", () -> last("CarpoolOrder").get("amount").getAsDouble() == 45.0);
        waitUntil("the fare locked", () -> text(m.getWindow().getDecorView(), R.id.tv_change_text).equals("修改车费"));
        JsonObject msg = last("SystemMsg");
        assertEquals(rider, msg.get("userId").getAsString());
        assertEquals("车主改价提醒", msg.get("msgType").getAsString()); // the notice the passenger's app shows, also after a restart
        assertTrue(msg.get("content").getAsString().contains("调整为￥45"));
    }

    /** As a passenger: my request (through the trip tab) › its match list › 预约 the driver; the driver accepts; trip › 已发布: the agreed booking. */
    static OwnerTripPoolMatchDetailActivity agreedBooking(CarOwnerMainActivity a, String driver, String driverName) throws Exception {
        JsonObject mine = publish(a, null);
        OwnerTripPoolMatchListActivity list = open(OwnerTripPoolMatchListActivity.class, matchList);
        assertEquals("匹配车主", text(list.getWindow().getDecorView(), R.id.title));
        later(1500);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) ShadowDialog.getLatestDialog().dismiss();
        View r = row(list.findViewById(R.id.rv_pull_view_rv_list), R.id.tv_name, driverName);
        assertTrue(r.findViewById(R.id.stv_confirm_settlement).performClick());
        waitUntil("the booking", () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = last("CarpoolOrder");
        assertEquals(mine.get("routeId").getAsInt(), order.get("relMyRouteId").getAsInt());
        // the driver accepts on their phone
        as(driver, "SettleOrder/OrderConfirm", "{orderId:'" + order.get("orderId").getAsString() + "',tradeType:'CarPoolOrder'}");
        View trip = nested(a.getSupportFragmentManager(), OwnerTripPoolFragment.class).getView();
        shadowOf(a).clearNextStartedActivities();
        tap(trip.findViewById(R.id.bgafl_already_publish));
        waitUntil("the agreed booking", () -> shadowOf(a).peekNextStartedActivity() != null);
        OwnerTripPoolMatchDetailActivity m = open(OwnerTripPoolMatchDetailActivity.class, nextStarted(a));
        waitUntil("the page", () -> ((ViewPager) m.findViewById(R.id.vp_info)).getAdapter() != null);
        assertEquals("双方已达成预约!", text(page(m), R.id.tv_status_desc));
        assertEquals("支付车费", text(laidOut(m), R.id.tv_change_text));
        return m;
    }

    /** No pay password yet: the pay page's 下一步 opens the form to set one (captcha, SMS code); then 下一步 again and the password. */
    static void payWithANewPassword(android.support.v4.app.FragmentActivity pay, String phone) throws Exception {
        String used = captcha();
        click(pay, R.id.btn_next);
        waitUntil("the set-password form and its captcha", () -> top(pay) instanceof SetPayPwdFragment && !captcha().equals(used)
                && ((android.widget.ImageView) pay.findViewById(R.id.iv_img_code)).getDrawable() != null);
        type(pay, R.id.set_pwd_edt, "135790");
        type(pay, R.id.set_pwd_re_edt, "135790");
        type(pay, R.id.edt_img_code, captcha());
        click(pay, R.id.set_pwd_get_code);
        waitUntil("the SMS code", () -> sms(phone) != null);
        type(pay, R.id.set_pwd_code_edt, sms(phone));
        click(pay, R.id.set_ok_btn);
        waitUntil("the password set", () -> !(top(pay) instanceof SetPayPwdFragment));
        click(pay, R.id.btn_next);
        waitUntil("the password box", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view)).setText("135790");
    }

    /** As a passenger: the booking the driver accepted › 支付车费 (20) from the wallet, first setting a pay password; then the review page. */
    @Test
    public void prepayTheFareFromTheWallet() throws Exception {
        String driver = otherUser("赵师傅");
        JsonObject offer = otherRoute(driver, true, "香港中路11号", "海尔路3号");
        String phone = newPhone();
        CarOwnerMainActivity a = start(phone);
        WalletJobsTest.credit(phone, 100);
        OwnerTripPoolMatchDetailActivity m = agreedBooking(a, driver, "赵师傅");
        assertEquals(offer.get("routeId").getAsInt(), last("CarpoolOrder").get("routeId").getAsInt());
        assertEquals("20.0", text(laidOut(m), R.id.edit_price));
        click(m, R.id.ll_right_btn);
        OwnerTripPoolPrepayActivity pay = open(OwnerTripPoolPrepayActivity.class, nextStarted(m));
        assertEquals("20.0", text(pay.getWindow().getDecorView(), R.id.edt_price));
        payWithANewPassword(pay, phone);
        waitUntil("settled", () -> "结算成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已完成", last("CarpoolOrder").get("status").getAsString());
        assertEquals(80.0, WalletJobsTest.wallet(phone).get("balance").getAsDouble(), 0.001);
        assertEquals(20.0, wallet(driver).get("balance").getAsDouble(), 0.001);
        waitUntil("the review page", () -> top(pay) instanceof OwnerSendReviewFragment);
    }

    /** A driver whose price is 面议: the passenger types the fare agreed in the car (none → refused) and pays it to the driver directly. */
    @Test
    public void fareAgreedInTheCarIsTypedAndPaidDirectly() throws Exception {
        String driver = otherUser("韩师傅");
        as(driver, "Carpool/AddRoute", "{isServiceProviderRoute:true,siteCount:3,quotePrice:0,departureStartDate:'2030-06-01',departureStartTime:'08:00',"
                + "from:{address:'香港中路15号',sltAreaCode:'山东省,青岛市',lat:36.0671,lng:120.3826},to:{address:'海尔路15号',sltAreaCode:'山东省,青岛市',lat:36.1072,lng:120.4689}}");
        String phone = newPhone();
        CarOwnerMainActivity a = start(phone);
        WalletJobsTest.credit(phone, 100);
        OwnerTripPoolMatchDetailActivity m = agreedBooking(a, driver, "韩师傅");
        assertEquals("", text(laidOut(m), R.id.edit_price));
        click(m, R.id.ll_right_btn);
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        type(m, R.id.edit_price, "18");
        click(m, R.id.ll_right_btn);
        com.ixradex.fragment.owner.trip.OwnerTripPoolDoSettleActivity pay = open(com.ixradex.fragment.owner.trip.OwnerTripPoolDoSettleActivity.class, nextStarted(m));
        assertEquals("18.0", text(pay.getWindow().getDecorView(), R.id.edt_price));
        payWithANewPassword(pay, phone);
        waitUntil("settled", () -> "申请结算成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已完成", last("CarpoolOrder").get("status").getAsString());
        assertEquals(82.0, WalletJobsTest.wallet(phone).get("balance").getAsDouble(), 0.001);
        assertEquals(18.0, wallet(driver).get("balance").getAsDouble(), 0.001);
        waitUntil("the review page", () -> top(pay) instanceof OwnerSendReviewFragment);
    }

    /** Trip › 附近拼车 › a driver: the phone button dials the driver (and the driver is told by SMS), the chat button opens a chat with them. */
    @Test
    public void callAndChatWithADriver() throws Exception {
        String driver = otherUser("孙师傅");
        String driverPhone = userById(driver).get("phone").getAsString();
        otherRoute(driver, true, "香港中路30号", "海尔路30号");
        CarOwnerMainActivity a = start();
        OwnerTripPoolNearbyDetailActivity detail = nearbyDetail(a, "海尔路30号");
        click(detail, R.id.phone);
        waitUntil("the dialler", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + driverPhone, dial.getDataString());
        waitUntil("the SMS to the driver", () -> last("Sms").has("phone") && last("Sms").get("phone").getAsString().equals(driverPhone));
        // 聊天: the app asks whether a call would not be better, then opens the chat
        assertEquals(View.VISIBLE, detail.findViewById(R.id.message).getVisibility());
        click(detail, R.id.message);
        confirm();
        waitUntil("the chat", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(RongSecActivityImpl.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertTrue(chat.getDataString().contains("targetId=c_" + driver));
    }

    /** A carpool done from start to end on the parties' phones: booked by the rider, accepted by the driver, settled by the rider. */
    static String finishedCarpool(String driverId, String riderId, String routeId) throws Exception {
        JsonObject o = as(riderId, "Carpool/SubmitOrder", "{routeId:" + routeId + ",siteCount:1}").getAsJsonObject("result");
        String id = o.get("orderId").getAsString();
        as(driverId, "SettleOrder/OrderConfirm", "{orderId:'" + id + "',tradeType:'CarPoolOrder'}");
        as(riderId, "SettleOrder/SettleConfirm", "{orderId:'" + id + "',tradeType:'CarPoolOrder'}");
        return id;
    }

    /** Every text shown under root (laid out first). */
    static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    /** Trip › 菜单 › the drawer entry id. */
    static void drawer(CarOwnerMainActivity a, int id) throws Exception {
        View trip = nested(a.getSupportFragmentManager(), OwnerTripPoolFragment.class).getView();
        assertTrue(trip.findViewById(R.id.left_menu_icon).performClick());
        DrawerLayout d = fragment(a, OwnerMainFragment.class).getMainDrawerLayout();
        for (int frame = 0; frame < 40; frame++) {
            later(16);
            d.computeScroll();
        }
        assertTrue(d.findViewById(id).performClick());
        idle();
    }

    /**
     * Trip › 菜单 › 我的订单 › a finished carpool › 评价 (5 stars) › 查看评价 › 投诉; 菜单 › 我的投诉 and 我的评价 (as a driver) show what
     * a passenger wrote about me; 菜单 › 拼友 lists both partners.
     */
    @Test
    public void ordersReviewsComplaintsAndPartners() throws Exception {
        CarOwnerMainActivity a = start();
        String me = String.valueOf(Const.getUSER().getUserId());
        String driver = otherUser("周师傅"), rider = otherUser("吴先生");
        finishedCarpool(driver, me, otherRoute(driver, true, "香港中路40号", "海尔路40号").get("routeId").getAsString());
        String mine = as(me, "Carpool/AddRoute", "{isServiceProviderRoute:true,siteCount:3,quotePrice:15,departureStartDate:'2030-07-01',departureStartTime:'07:30',"
                + "from:{address:'香港中路50号',sltAreaCode:'山东省,青岛市',lat:36.0671,lng:120.3826},to:{address:'海尔路50号',sltAreaCode:'山东省,青岛市',lat:36.1072,lng:120.4689}}")
                .getAsJsonObject("result").get("routeId").getAsString();
        String asDriver = finishedCarpool(me, rider, mine);
        as(rider, "Review/Add", "{type:'拼车订单车主收到的评论',subjectId:" + asDriver + ",score:4,content:'车很干净'}");
        as(rider, "Complain/Add", "{type:'拼车订单车主收到的投诉',orderId:" + asDriver + ",complainContent:'迟到十分钟'}");
        tripTab(a);
        drawer(a, R.id.tv_order);
        OwnerTripPoolOrderListFragment orders = nested(a.getSupportFragmentManager(), OwnerTripPoolOrderListFragment.class);
        RecyclerView list = orders.getView().findViewById(R.id.rv_pull_view_rv_list);
        row(list, R.id.from_location, "香港中路50号");
        View ride = row(list, R.id.from_location, "香港中路40号");
        assertEquals("已完成行程", text(ride, R.id.id_status_desc));
        assertTrue(ride.performClick());
        OwnerTripPoolOrderDetailActivity detail = open(OwnerTripPoolOrderDetailActivity.class, nextStarted(a));
        assertEquals("周师傅", text(laidOut(detail), R.id.tv_name));
        assertEquals("￥ 20.0/人", text(detail.getWindow().getDecorView(), R.id.tv_price));
        // 评价: five stars and a word
        click(detail, R.id.tv_appraise);
        OwnerSendReviewFragment review = (OwnerSendReviewFragment) top(detail);
        android.view.ViewGroup stars = review.getView().findViewById(R.id.owner_review_ratingbar);
        assertTrue(stars.getChildAt(4).performClick());
        assertEquals("好评:  5 分", text(review.getView(), R.id.owner_review_num));
        ((TextView) review.getView().findViewById(R.id.owner_send_review_edt)).setText("准时又稳当");
        assertTrue(review.getView().findViewById(R.id.owner_send_review_confirm_btn).performClick());
        waitUntil("the review", () -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = last("Review");
        assertEquals(driver, sent.get("receiverUserId").getAsString());
        assertEquals(5, sent.get("score").getAsInt());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_look_appraise).getVisibility());
        click(detail, R.id.tv_look_appraise);
        assertEquals("准时又稳当", text(top(detail).getView(), R.id.owner_my_review_edt));
        detail.onBackPressed();
        idle();
        // 投诉
        click(detail, R.id.tv_complaint);
        View complain = top(detail).getView();
        assertTrue(complain.findViewById(R.id.owner_send_complain_confirm_btn).performClick());
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        ((TextView) complain.findViewById(R.id.owner_send_complain_edt)).setText("绕路了");
        assertTrue(complain.findViewById(R.id.owner_send_complain_confirm_btn).performClick());
        waitUntil("the complaint", () -> "发送投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(driver, last("Complain").get("receiverComplaintUserId").getAsString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_complaint).getVisibility());
        // as a driver (车主找乘客): 我的投诉 and 我的评价 hold the passenger's words
        a.onBackPressed();
        idle();
        View trip = nested(a.getSupportFragmentManager(), OwnerTripPoolFragment.class).getView();
        assertTrue(((SegmentTabLayout) trip.findViewById(R.id.trip_tab)).getTitleView(1).performClick());
        drawer(a, R.id.tv_fault_num);
        waitUntil("the complaint about me", () -> texts(top(a).getView()).contains("迟到十分钟"));
        a.onBackPressed();
        idle();
        drawer(a, R.id.tv_review);
        waitUntil("the review of me", () -> texts(top(a).getView()).contains("车很干净"));
        a.onBackPressed();
        idle();
        drawer(a, R.id.tv_frinds);
        waitUntil("my partners", () -> texts(top(a).getView()).contains("周师傅") && texts(top(a).getView()).contains("吴先生"));
        assertTrue(texts(top(a).getView()).contains("互拼1次"));
    }

    /** Taps an item row of a form (InputItemViewBase) and fills its text dialog, then taps 完成 (as ProfileJobsTest.editRow). */
    static void editRow(Activity a, int id, String text) {
        ProfileJobsTest.editRow(a, id, text);
    }
    /**
     * Trip (乘客找车主) › 菜单 › 身份认证: real name, ID number and the ID card's front photo; the server holds them for review. As a driver
     * (车主找乘客) the same entry opens the three-step driver and vehicle form.
     */
    @Test
    public void verifyPassengerAndDriverIdentity() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = start(phone);
        tripTab(a);
        drawer(a, R.id.tv_info);
        OwnerTripUserInfoAuthPeerActivity auth = open(OwnerTripUserInfoAuthPeerActivity.class, nextStarted(a));
        waitUntil("my account shown", () -> texts(auth.getWindow().getDecorView()).contains(phone));
        editRow(auth, R.id.personal_name, "张三");
        editRow(auth, R.id.personal_id, "370202199001011234");
        waitUntil("saved", () -> "370202199001011234".equals(String.valueOf(userById(String.valueOf(Const.getUSER().getUserId())).get("idNumber")).replace("\"", "")));
        assertEquals("张三", userById(String.valueOf(Const.getUSER().getUserId())).get("realName").getAsString());
        // the ID card's front: 相册, cropped to 16:10, uploaded
        click(auth, R.id.fl_id_img);
        pickFromGallery(auth);
        waitUntil("the photo under review", () -> "等待审核".equals(userById(String.valueOf(Const.getUSER().getUserId())).get("idNumberAuthStatus").getAsString()));
        JsonObject me = userById(String.valueOf(Const.getUSER().getUserId()));
        assertTrue(me.getAsJsonArray("idNumberPic").get(0).getAsJsonObject().get("picPath").getAsString().startsWith(HOST + "/files/"));
        waitUntil("the photo shown", () -> auth.findViewById(R.id.rl_show_id).getVisibility() == View.VISIBLE);
        click(auth, R.id.stv_complete);
        assertTrue(auth.isFinishing());
        // opened again: the photo under review can't be replaced
        drawer(a, R.id.tv_info);
        OwnerTripUserInfoAuthPeerActivity again = open(OwnerTripUserInfoAuthPeerActivity.class, nextStarted(a));
        waitUntil("the review state", () -> !again.findViewById(R.id.fl_id_img).isEnabled());
        assertEquals("张三", ((com.ixradex.newexiu.newcomment.InputEditTextItemCtrl) again.findViewById(R.id.personal_name)).getInputValue());
        // as a driver (车主找乘客) the same entry is the three-step driver and vehicle form; step two takes the 驾驶证 photo
        View trip = nested(a.getSupportFragmentManager(), OwnerTripPoolFragment.class).getView();
        assertTrue(((SegmentTabLayout) trip.findViewById(R.id.trip_tab)).getTitleView(1).performClick());
        drawer(a, R.id.tv_info);
        com.ixradex.fragment.owner.trip.OwnerTripUserInfoAuthCarActivity car = open(com.ixradex.fragment.owner.trip.OwnerTripUserInfoAuthCarActivity.class, nextStarted(a));
        click(car, R.id.stv_down);
        click(car, R.id.fl_id_img_driver);
        pickFromGallery(car);
        waitUntil("the licence under review", () -> "等待审核".equals(String.valueOf(userById(String.valueOf(Const.getUSER().getUserId())).get("driverLicenseAuthStatus")).replace("\"", "")));
        waitUntil("the licence shown", () -> car.findViewById(R.id.rl_show_id_driver).getVisibility() == View.VISIBLE);
        click(car, R.id.stv_down);
        assertEquals("完成认证", text(car.getWindow().getDecorView(), R.id.stv_down));
        click(car, R.id.stv_down);
        assertTrue(car.isFinishing());
    }

    /**
     * Trip › 发布拼车信息: to 海尔路 › 发布 → 我的发布 lists it › its matching routes (a driver going there); Trip › 找拼车信息 › 崂山 › 搜索
     * finds another user's post.
     */
    @Test
    public void messageBoardPostSearchAndMatches() throws Exception {
        String seeker = otherUser("郑女士"), driver = otherUser("冯师傅");
        as(seeker, "Carpool/CarpoolDemandPublish", "{title:'明早去崂山，求顺风车',from:{address:'香港中路60号',sltAreaCode:'山东省,青岛市',lat:36.0671,lng:120.3826},"
                + "to:{address:'崂山区政府',sltAreaCode:'山东省,青岛市',lat:36.1072,lng:120.4689}}");
        otherRoute(driver, true, "香港中路70号", "海尔路70号");
        CarOwnerMainActivity a = start();
        tripTab(a);
        View board = nested(a.getSupportFragmentManager(), OwnerTripPoolGroupFragment.class).getView();
        tap(board.findViewById(R.id.tv_publish_msg));
        OwnerTripPoolPublishMsgActivity post = open(OwnerTripPoolPublishMsgActivity.class, nextStarted(a));
        assertTrue(text(post.getWindow().getDecorView(), R.id.tv_start_address).contains("香港中路"));
        tap(post.findViewById(R.id.tv_end_address));
        pickPlace("海尔路");
        assertTrue(text(post.getWindow().getDecorView(), R.id.tv_end_address).contains("海尔路"));
        // the title, through its editor's 完成
        tap(post.findViewById(R.id.ll_content));
        View editor = top(post).getView();
        ((TextView) editor.findViewById(R.id.theme)).setText("周五去海尔路，有空位的捎一程");
        tap(editor.findViewById(R.id.tv_right));
        assertEquals("周五去海尔路，有空位的捎一程", text(post.getWindow().getDecorView(), R.id.tv_callback));
        click(post, R.id.tv_publish);
        waitUntil("posted", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject mine = last("CarpoolDemand");
        assertEquals(new com.google.gson.JsonPrimitive("周五去海尔路，有空位的捎一程"), mine.get("title"));
        assertEquals(String.valueOf(Const.getUSER().getUserId()), mine.get("userId").getAsString());
        assertTrue(mine.getAsJsonObject("to").get("address").getAsString().contains("海尔路"));
        OwnerTripPoolMyPublishActivity myPosts = open(OwnerTripPoolMyPublishActivity.class, nextStarted(post));
        View row = row(myPosts.findViewById(R.id.rv_pull_view_rv_list), R.id.tv_content, "海尔路");
        assertTrue(row.performClick());
        OwnerTripPoolPublishMsgMatchActivity matches = open(OwnerTripPoolPublishMsgMatchActivity.class, nextStarted(myPosts));
        View route = row(matches.findViewById(R.id.rv_pull_view_rv_list), R.id.tv_name, "冯师傅");
        assertTrue(text(route, R.id.tv_match_num).startsWith("匹配度"));
        // 找拼车信息
        tap(board.findViewById(R.id.tv_search_msg));
        OwnerTripPoolPublishMsgSearchActivity search = open(OwnerTripPoolPublishMsgSearchActivity.class, nextStarted(a));
        type(search, R.id.edit_title, "崂山");
        click(search, R.id.tv_publish);
        OwnerTripPoolPublishMsgSearchMatchActivity found = open(OwnerTripPoolPublishMsgSearchMatchActivity.class, nextStarted(search));
        assertEquals("明早去崂山，求顺风车", text(row(found.findViewById(R.id.rv_pull_view_rv_list), R.id.tv_name, "郑女士"), R.id.tv_title));
    }

    /** The message row on the system message page whose text has content. */
    static View message(com.ixradex.fragment.message.OwnerSystemMessageActivity m, String content) throws Exception {
        View[] row = new View[1];
        waitUntil("the message " + content, () -> {
            RecyclerView rv = MessageJobsTest.list(m);
            for (int i = 0; i < rv.getChildCount(); i++) if (MessageJobsTest.shows(rv.getChildAt(i), content)) row[0] = rv.getChildAt(i);
            return row[0] != null;
        });
        return row[0];
    }

    /** The order page the system message page opened, once it shows text. */
    static View orderPage(com.ixradex.fragment.message.OwnerSystemMessageActivity m, String text) throws Exception {
        Class<com.ixradex.fragment.owner.trip.OwnerOrderDetailFragment> page = com.ixradex.fragment.owner.trip.OwnerOrderDetailFragment.class;
        waitUntil("the order", () -> nested(m.getSupportFragmentManager(), page) != null && MessageJobsTest.shows(nested(m.getSupportFragmentManager(), page).getView(), text));
        return laidOut(m);
    }

    /**
     * Trip › 附近拼车 › a driver › 立即预约; the driver accepts on his phone; Phone tab › bell › his message › the carpool order; back ›
     * the reminder of a designated-driving order › that order. Opened from a message the pages show the state and offer no buttons.
     */
    @Test
    public void openCarpoolAndDrivingOrdersFromTheirMessages() throws Exception {
        String driver = otherUser("钱师傅");
        otherRoute(driver, true, "香港中路80号", "海尔路80号");
        CarOwnerMainActivity a = start();
        OwnerTripPoolNearbyDetailActivity booking = nearbyDetail(a, "海尔路80号");
        click(booking, R.id.tv_confirm);
        assertTrue(dialog().findViewById(R.id.stv_confirm).performClick());
        waitUntil("the booking", () -> booking.isFinishing());
        String orderId = last("CarpoolOrder").get("orderId").getAsString();
        as(driver, "SettleOrder/OrderConfirm", "{orderId:'" + orderId + "',tradeType:'CarPoolOrder'}");
        // a designated driver (of the driving service) took my request, and the backend reminds me to pay
        String drive = new Gson().fromJson(adminPost("DesignatedDrivingOrder", new Gson().fromJson("{_owner:" + Const.getUSER().getUserId()
                + ",status:'已确认',quotePrice:60,isServiceProviderRequest:false,serviceProviderRoute:{userInfo:{nickName:'代驾冯师傅'},message:'准时到'},"
                + "consumerRoute:{timeBucket:'今天 21:00',from:{address:'香港中路100号'},to:{address:'海尔路100号'}}}", JsonObject.class)), JsonArray.class)
                .get(0).getAsJsonObject().get("orderId").getAsString();
        MessageJobsTest.message("代驾车主收到的提醒", "代驾提醒", "代驾冯师傅已接单，请支付", drive);
        shadowOf(a).clearNextStartedActivities();
        com.ixradex.fragment.message.OwnerSystemMessageActivity m = MessageJobsTest.systemMessages(a);
        assertTrue(message(m, "钱师傅接受了您的预约").performClick());
        View order = orderPage(m, "钱师傅");
        assertEquals("待结算", text(order, R.id.owner_order_detail_status_tv));
        assertEquals("(共1人拼车)", text(order, R.id.owner_order_detail_status_tv_pool_num));
        assertEquals("香港中路80号", text(order, R.id.owner_center_start_path));
        assertEquals("海尔路80号", text(order, R.id.owner_center_end_path));
        assertEquals("20.0元", text(order, R.id.owner_order_center_price_ctrl));
        assertEquals(View.GONE, order.findViewById(R.id.owner_order_detail_bottom_layout).getVisibility());
        JsonObject told = MessageJobsTest.stored("SystemMsg", "content", "钱师傅接受了您的预约");
        assertEquals(orderId, told.get("relationId").getAsString());
        assertEquals("拼车乘客收到的提醒", told.get("msgType").getAsString());
        waitUntil("read on the server", () -> MessageJobsTest.stored("SystemMsg", "content", "钱师傅接受了您的预约").get("readed").getAsBoolean());
        m.onBackPressed();
        idle();
        assertTrue(message(m, "代驾冯师傅已接单，请支付").performClick());
        order = orderPage(m, "代驾冯师傅");
        assertEquals("等待支付", text(order, R.id.owner_order_detail_status_tv));
        assertEquals("今天 21:00", ((TextView) order.findViewById(R.id.owner_order_center_date_ctrl)).getText().toString());
        assertEquals("60.0元", text(order, R.id.owner_order_center_price_ctrl));
        assertEquals("准时到", text(order, R.id.owner_order_detail_note));
        assertEquals(View.GONE, order.findViewById(R.id.owner_order_detail_bottom_layout).getVisibility());
        waitUntil("read on the server", () -> MessageJobsTest.stored("SystemMsg", "content", "代驾冯师傅已接单，请支付").get("readed").getAsBoolean());
    }

    /** The rules bookings and board posts rest on: more riders than seats left (the server refuses), an empty post, a post with an end but no start. */
    @Test
    public void bookingsBeyondTheSeatsLeftAndEmptyPostsAreRefused() throws Exception {
        String driver = otherUser("何师傅");
        JsonObject route = otherRoute(driver, true, "香港中路95号", "海尔路95号");
        as(otherUser("许女士"), "Carpool/SubmitOrder", "{routeId:" + route.get("routeId") + ",siteCount:2}");
        CarOwnerMainActivity a = start();
        OwnerTripPoolNearbyDetailActivity d = nearbyDetail(a, "海尔路95号");
        click(d, R.id.tv_confirm);
        Dialog seats = dialog();
        turn(seats.findViewById(R.id.wv_view)); // 2人, with one seat left
        assertTrue(seats.findViewById(R.id.stv_confirm).performClick());
        waitUntil("the refusal", () -> "剩余座位不足，仅剩1座".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
        assertFalse(String.valueOf(Const.getUSER().getUserId()).equals(last("CarpoolOrder").get("_owner").getAsString())); // no booking of mine
        // the board: nothing to say, then a destination without a start
        View board = nested(a.getSupportFragmentManager(), OwnerTripPoolGroupFragment.class).getView();
        tap(board.findViewById(R.id.tv_publish_msg));
        OwnerTripPoolPublishMsgActivity post = open(OwnerTripPoolPublishMsgActivity.class, nextStarted(a));
        click(post, R.id.iv_clear_start_time);
        click(post, R.id.iv_clear_start_address);
        click(post, R.id.tv_publish);
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        tap(post.findViewById(R.id.tv_end_address));
        pickPlace("海尔路");
        click(post, R.id.tv_publish);
        assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    /** Trip › 附近拼车 › the route going to toAddress: its detail page. */
    static OwnerTripPoolNearbyDetailActivity nearbyDetail(CarOwnerMainActivity a, String toAddress) throws Exception {
        View trip = tripTab(a).getView();
        assertTrue(trip.findViewById(R.id.fl_n).performClick());
        idle();
        OwnerPoolNearbyFragment nearby = nested(a.getSupportFragmentManager(), OwnerPoolNearbyFragment.class);
        assertTrue(row(nearby.getView().findViewById(R.id.rv_pull_view_rv_list), R.id.tv_to_address, toAddress).performClick());
        return open(OwnerTripPoolNearbyDetailActivity.class, nextStarted(a));
    }

    static JsonObject userById(String userId) throws Exception {
        for (com.google.gson.JsonElement u : admin("User").getAsJsonArray()) {
            if (userId.equals(u.getAsJsonObject().get("userId").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    static JsonObject wallet(String userId) throws Exception {
        for (com.google.gson.JsonElement w : admin("Wallet").getAsJsonArray()) {
            if (userId.equals(w.getAsJsonObject().get("userId").getAsString())) return w.getAsJsonObject();
        }
        return null;
    }

    /** The newest record of a collection (empty when none). */
    static JsonObject last(String collection) throws Exception {
        JsonArray all = admin(collection).getAsJsonArray();
        return all.size() == 0 ? new JsonObject() : all.get(all.size() - 1).getAsJsonObject();
    }

    /** A tap on a control that ignores taps within half a second of the last one (ClickUtil.isFastClick): a user's pace. */
    static void tap(View v) throws Exception {
        Thread.sleep(550);
        assertTrue(v.performClick());
        idle();
    }

    /** Taps the title bar's menu icon and the named entry of the menu that drops down. */
    static void menu(Activity a, String entry) {
        click(a, R.id.rightIcon);
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu", w);
        android.widget.ListView l = (android.widget.ListView) w.getContentView();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            if (text(row, R.id.textView).equals(entry)) {
                l.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** Trip › 找拼车信息 › a keyword › 搜索, the result screen recreated in a new process after the app was killed: it lists only the posts with the keyword. */
    @Test
    public void recreatedSearchResultKeepsTheKeyword() throws Exception {
        String word = "崂山" + newPhone();
        String ends = ",from:{address:'香港中路60号',sltAreaCode:'山东省,青岛市',lat:36.0671,lng:120.3826},to:{address:'崂山区政府',sltAreaCode:'山东省,青岛市',lat:36.1072,lng:120.4689}}";
        as(otherUser("郑女士"), "Carpool/CarpoolDemandPublish", "{title:'明早去" + word + "，求顺风车'" + ends);
        as(otherUser("孙先生"), "Carpool/CarpoolDemandPublish", "{title:'下午去机场，求顺风车'" + ends);
        CarOwnerMainActivity a = start();
        tripTab(a);
        tap(nested(a.getSupportFragmentManager(), OwnerTripPoolGroupFragment.class).getView().findViewById(R.id.tv_search_msg));
        OwnerTripPoolPublishMsgSearchActivity search = open(OwnerTripPoolPublishMsgSearchActivity.class, nextStarted(a));
        type(search, R.id.edit_title, word);
        click(search, R.id.tv_publish);
        Intent found = nextStarted(search);
        java.lang.reflect.Field criteria = OwnerTripPoolPublishMsgSearchMatchActivity.class.getDeclaredField("model");
        criteria.setAccessible(true);
        criteria.set(null, new com.ixradex.model.carpool.CarpoolDemandPublishViewModel()); // a new process starts with empty criteria
        RecyclerView list = open(OwnerTripPoolPublishMsgSearchMatchActivity.class, found).findViewById(R.id.rv_pull_view_rv_list);
        row(list, R.id.tv_name, "郑女士");
        assertEquals(1, list.getChildCount());
    }
}
