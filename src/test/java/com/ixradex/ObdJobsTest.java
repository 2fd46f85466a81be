package com.ixradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.activity.permissions.CameraPermissionsActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.OwnerOBDFragment;
import com.ixradex.fragment.obd.AddCarFragment;
import com.ixradex.fragment.obd.CarInfoFragment;
import com.ixradex.fragment.obd.CarListFragment;
import com.ixradex.fragment.obd.ObdCarInfoFragment;
import com.ixradex.fragment.obd.ObdMainFragment;
import com.ixradex.fragment.obd.activity.ObdActivity;
import com.ixradex.fragment.owner.OwnerHomeFragment7;
import com.ixradex.fragment.owner.OwnerMainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** OBD: Home › OBD, bind a device, the dashboard and its menu. */
public class ObdJobsTest extends AppTestBase {

    private static final AtomicSeq DEVICES = new AtomicSeq();

    static final class AtomicSeq {
        private long n = System.nanoTime() % 100000000L;

        synchronized String next() {
            return String.format("86%08d", ++n);
        }
    }

    /** A device as the OBD platform registers it when made (not yet bound to anyone), with what it reports. */
    static String newDevice() throws Exception {
        return newDevice("");
    }

    static String newDevice(String more) throws Exception {
        return newDevice(more, "");
    }

    /** status: fields of the device's status report that differ from a parked car's. */
    static String newDevice(String more, String status) throws Exception {
        String no = DEVICES.next();
        adminPost("ObdDevice", json("{deviceno:'" + no + "', deviceType:'C-OBD3'" + more + "}"));
        JsonObject st = json("{deviceno:'" + no + "', lat:37.46, lon:121.44, speed:0, ol:1, acc:'0', mileage:1200, obdmileage:1180,"
                + " carStatus:'熄火', createTime:'2024-05-01 08:00:00', stopTime:'2024-05-01 08:00:00', time:'2024-05-01 08:00:00'}");
        for (java.util.Map.Entry<String, JsonElement> e : json("{" + status + "}").entrySet()) st.add(e.getKey(), e.getValue());
        adminPost("ObdStatus", st);
        return no;
    }

    static JsonObject json(String s) {
        return new Gson().fromJson(s, JsonObject.class);
    }

    static JsonObject device(String no) throws Exception {
        for (JsonElement d : admin("ObdDevice").getAsJsonArray()) {
            if (no.equals(d.getAsJsonObject().get("deviceno").getAsString())) return d.getAsJsonObject();
        }
        return null;
    }

    /** The car models the platform offers: one brand › maker › series › model chain; returns the model's name. */
    static String[] carModels() throws Exception {
        String tag = DEVICES.next().substring(6);
        String pid = "0";
        String[] names = {"奥迪" + tag, "一汽奥迪" + tag, "A4L" + tag, "2019款 40TFSI" + tag};
        for (int level = 1; level <= 4; level++) {
            JsonArray r = new Gson().fromJson(adminPost("ObdVehicleType",
                    json("{pid:'" + pid + "', name:'" + names[level - 1] + "', type:'" + level + "', initialed:'A'}")), JsonArray.class);
            pid = r.get(0).getAsJsonObject().get("id").getAsString();
        }
        return names;
    }

    static OwnerHomeFragment7 homeTab(CarOwnerMainActivity a) throws Exception {
        OwnerMainFragment main = fragment(a, OwnerMainFragment.class);
        assertTrue(main.getView().findViewById(R.id.rb3).performClick());
        idle();
        waitUntil("the home tab", () -> child(main, OwnerHomeFragment7.class) != null);
        return child(main, OwnerHomeFragment7.class);
    }

    /** A fragment of that type among parent's children (the main screen's tab pages). */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    static void tap(Fragment f, int id) {
        View v = f.getView().findViewById(id);
        assertNotNull("no view " + f.getResources().getResourceEntryName(id) + " in " + f, v);
        assertTrue(v.performClick());
        idle();
    }

    /** Waits until the app's HTTP calls are all answered and their answers have run (the screen has settled). */
    static void settle() throws Exception {
        okhttp3.Dispatcher d = com.ixradex.net.netutils.HttpUtil.okHttpClient.dispatcher();
        waitUntil("the app's requests to be answered", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        idle();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The newest dialog once its list shows rows; taps the row named name. */
    static void pickInDialog(String name) throws Exception {
        waitUntil("the list with " + name, () -> row(name) != null);
        assertTrue(row(name).performClick());
        idle();
    }

    private static View row(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        ListView lv = d.findViewById(com.ixradex.R.id.viewVLetterList);
        for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            View hit = find(v, name);
            if (hit != null) return hit;
        }
        return null;
    }

    /** The clickable view that holds a TextView reading text. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return v.hasOnClickListeners() && !hit.hasOnClickListeners() ? v : hit;
            }
        }
        return null;
    }

    /** The scanner: camera permission screen, then the QR scanner (stand-in: the code is typed in). */
    static void scan(Activity from, String code) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent perm = shadowOf(from).getNextStartedActivity();
        assertEquals(CameraPermissionsActivity.class.getName(), perm.getComponent().getClassName());
        Robolectric.buildActivity(CameraPermissionsActivity.class, perm).setup();
        Intent cap = shadowOf(from).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), cap.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, cap).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(code);
        assertTrue(root.getChildAt(1).performClick());
        idle();
    }

    /** Home › OBD for a user with no device: the bind page; scan the device, fill in the car, bind; Home › OBD again opens the dashboard. */
    static ObdActivity bindThroughHome(CarOwnerMainActivity a, String deviceNo, String plate) throws Exception {
        String[] model = carModels();
        OwnerHomeFragment7 home = homeTab(a);
        tap(home, com.ixradex.R.id.three_tab1);
        waitUntil("the OBD bind page", () -> fragment(a, OwnerOBDFragment.class) != null);
        OwnerOBDFragment bind = fragment(a, OwnerOBDFragment.class);
        tap(bind, com.ixradex.R.id.scan);
        scan(a, deviceNo);
        assertEquals(deviceNo, text(bind, com.ixradex.R.id.sn));
        tap(bind, R.id.go);
        waitUntil("the car info page", () -> fragment(a, CarInfoFragment.class) != null);
        CarInfoFragment car = fragment(a, CarInfoFragment.class);
        assertEquals(deviceNo, text(car, R.id.tv_deviceno));
        chooseCar(car.getView(), model, plate);
        tap(car, R.id.btn_car_info);
        waitUntil("the bind answer", () -> toast().contains("绑定成功"));
        // back to Home (header back twice) and OBD again: the dashboard of the bound device
        tap(car, R.id.back);
        waitUntil("the bind page again", () -> fragment(a, CarInfoFragment.class) == null && fragment(a, OwnerOBDFragment.class) != null);
        tap(fragment(a, OwnerOBDFragment.class), com.ixradex.R.id.obd_back);
        waitUntil("the home tab again", () -> fragment(a, OwnerOBDFragment.class) == null);
        tap(home, com.ixradex.R.id.three_tab1);
        waitUntil("the OBD screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent obd = shadowOf(a).getNextStartedActivity();
        assertEquals(ObdActivity.class.getName(), obd.getComponent().getClassName());
        return Robolectric.buildActivity(ObdActivity.class, obd).setup().get();
    }

    /** The car-model picker (brand › maker › series › model dialogs) and the plate dialog of a car form. */
    static void chooseCar(View form, String[] model, String plate) throws Exception {
        assertTrue(form.findViewById(R.id.pinpai).findViewById(R.id.tv_car_brand).performClick());
        for (String level : model) pickInDialog(level);
        assertEquals(model[3], ((TextView) form.findViewById(R.id.chexing).findViewById(R.id.tv_car_brand)).getText().toString());
        assertTrue(form.findViewById(R.id.et_car_platename).performClick());
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((com.ixradex.component.SelectCarPlateNewCtrl) d.findViewById(R.id.select_car_plate_ctrl)).setInputValue(plate);
        assertTrue(d.findViewById(R.id.tv_right).performClick());
        idle();
        assertEquals(plate, ((TextView) form.findViewById(R.id.et_car_platename)).getText().toString());
    }

    /** A device the platform has bound to the logged-in user (as an installer does); Home › OBD opens the OBD screen. */
    static ObdActivity openObd(CarOwnerMainActivity a, String plate) throws Exception {
        return openObd(a, plate, "熄火", "");
    }

    /** As above; the device reports carStatus and the status fields in more (e.g. the engine on). */
    static ObdActivity openObd(CarOwnerMainActivity a, String plate, String carStatus, String more) throws Exception {
        newDevice(", userid:'" + com.ixradex.Const.getUSER().getUserId() + "', carnumber:'" + plate + "', carNumber:'" + plate + "'",
                "carStatus:'" + carStatus + "'" + more);
        tap(homeTab(a), com.ixradex.R.id.three_tab1);
        waitUntil("the OBD screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        ObdActivity obd = Robolectric.buildActivity(ObdActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitUntil("the car's status", () -> text(fragment(obd, ObdMainFragment.class), R.id.carstatus).equals(carStatus));
        return obd;
    }

    static String deviceOf(String plate) throws Exception {
        for (JsonElement d : admin("ObdDevice").getAsJsonArray()) {
            JsonObject o = d.getAsJsonObject();
            if (o.has("carnumber") && plate.equals(o.get("carnumber").getAsString())) return o.get("deviceno").getAsString();
        }
        return null;
    }

    /** The rows of the car list panel, as their plate texts. */
    static java.util.List<String> carRows(CarListFragment list) {
        android.support.v7.widget.RecyclerView rv = list.getView().findViewById(R.id.lv_car);
        rv.measure(0, 0);
        rv.layout(0, 0, 600, 2000);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_carno)).getText().toString());
        return out;
    }

    @Test
    public void addACarOpenItsInfoAndUnbindIt() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = openObd(a, "鲁F11111");
        // the car list panel at the side of the OBD screen
        ((android.support.v4.widget.DrawerLayout) obd.findViewById(R.id.drawer_obd)).openDrawer(android.support.v4.view.GravityCompat.END);
        idle();
        CarListFragment list = fragment(obd, CarListFragment.class);
        assertEquals(java.util.Arrays.asList("鲁F11111"), carRows(list));
        // 添加 › device number, car model, plate › 绑定
        tap(list, R.id.tv_right);
        AddCarFragment add = fragment(obd, AddCarFragment.class);
        String second = newDevice();
        ((TextView) add.getView().findViewById(R.id.et_deviceno)).setText(second);
        chooseCar(add.getView(), carModels(), "鲁F22222");
        tap(add, R.id.btn_car_info);
        waitUntil("the bind answer", () -> toast().contains("绑定成功"));
        waitUntil("the list again", () -> fragment(obd, AddCarFragment.class) == null);
        assertEquals(java.util.Arrays.asList("鲁F11111", "鲁F22222"), carRows(list));
        assertEquals(String.valueOf(com.ixradex.Const.getUSER().getUserId()), device(second).get("userid").getAsString());
        // the second car's info, then unbind it (long press on the device number, 是)
        android.support.v7.widget.RecyclerView rv = list.getView().findViewById(R.id.lv_car);
        assertTrue(rv.getChildAt(1).findViewById(R.id.rl_detail).performClick());
        idle();
        ObdCarInfoFragment info = fragment(obd, ObdCarInfoFragment.class);
        assertEquals(second, text(info, R.id.tv_deviceno));
        waitUntil("the car's model", () -> text(info, R.id.tv_pinpai).startsWith("奥迪"));
        assertTrue(info.getView().findViewById(R.id.tv_deviceno).performLongClick());
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要解除绑定吗？", ((TextView) confirm.findViewById(R.id.dialog_desc)).getText().toString());
        assertTrue(confirm.findViewById(R.id.dialog_rightbutton).performClick());
        waitUntil("the unbind answer", () -> toast().contains("解绑成功"));
        waitUntil("the list again", () -> fragment(obd, ObdCarInfoFragment.class) == null);
        assertEquals(java.util.Arrays.asList("鲁F11111"), carRows(list));
        assertTrue(!device(second).has("userid"));
    }

    // the unbind answer coming after the user had gone back closed the page below the info page (the dashboard)
    @Test
    public void backBeforeTheUnbindAnswerTheDashboardStays() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        String second = newDevice(", userid:'" + com.ixradex.Const.getUSER().getUserId() + "', carnumber:'鲁F22222', carNumber:'鲁F22222'");
        ObdActivity obd = openObd(a, "鲁F11111");
        ((android.support.v4.widget.DrawerLayout) obd.findViewById(R.id.drawer_obd)).openDrawer(android.support.v4.view.GravityCompat.END);
        idle();
        CarListFragment list = fragment(obd, CarListFragment.class);
        int row = carRows(list).indexOf("鲁F22222");
        assertTrue(((android.support.v7.widget.RecyclerView) list.getView().findViewById(R.id.lv_car)).getChildAt(row).findViewById(R.id.rl_detail).performClick());
        idle();
        ObdCarInfoFragment info = fragment(obd, ObdCarInfoFragment.class);
        assertEquals(second, text(info, R.id.tv_deviceno));
        settle();
        // long press on the device number, 是, and back at once, before the answer comes
        assertTrue(info.getView().findViewById(R.id.tv_deviceno).performLongClick());
        idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightbutton).performClick());
        tap(info, R.id.back);
        assertTrue(!info.isAdded());
        waitUntil("the unbind answer", () -> toast().contains("解绑成功"));
        idle();
        assertEquals(java.util.Arrays.asList("鲁F11111"), carRows(list));
        // the screen the user went back to is still there
        ObdMainFragment main = fragment(obd, ObdMainFragment.class);
        assertNotNull("the dashboard was closed", main);
        assertTrue(main.isVisible());
        assertEquals(1, obd.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void healthCheckTraceAndDrivingBehaviour() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = openObd(a, "鲁F33333", "行驶", ", acc:'1', speed:42, obdrpm:'2100', obdwatertemp:'88'");
        String no = deviceOf("鲁F33333");
        // what the device reported: scan items (one faulty), one item's details, and today's trip
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        adminPost("ObdScan", new Gson().fromJson("[{deviceno:'" + no + "', name:'发动机', value:'正常', level:1, hasDetail:true},"
                + "{deviceno:'" + no + "', name:'蓄电池电压', value:'11.2V', level:2, hasDetail:false},"
                + "{deviceno:'" + no + "', parent:'发动机', name:'冷却液温度', value:'90℃', level:1}]", JsonArray.class));
        adminPost("ObdTrip", json("{dId:'" + no + "', createTime:'" + today + " 09:00:00', accOnTime:'" + today + " 08:30:00', accOffTime:'"
                + today + " 09:00:00', accOnMileage:'1000', accOffMileage:'1012', oil:1.2, topSpeed:80,"
                + " gpsHis:'[{\\'lat\\':37.46,\\'lon\\':121.44},{\\'lat\\':37.50,\\'lon\\':121.40}]'}"));
        ObdMainFragment main = fragment(obd, ObdMainFragment.class);
        // 车况检测: the live scan (engine on), its score and items, one item's details
        tap(main, R.id.ll_examination);
        com.ixradex.fragment.obd.CarConditionFragment cond = fragment(obd, com.ixradex.fragment.obd.CarConditionFragment.class);
        waitUntil("the scan result", () -> child(cond, com.ixradex.fragment.obd.FragmentScan.class) != null
                && child(cond, com.ixradex.fragment.obd.FragmentScan.class).getView().findViewById(R.id.elv_scan_item).getVisibility() == View.VISIBLE);
        com.ixradex.fragment.obd.FragmentScan scan = child(cond, com.ixradex.fragment.obd.FragmentScan.class);
        ListView items = scan.getView().findViewById(R.id.elv_scan_item);
        assertEquals("90分", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_score)).getText().toString());
        assertEquals("蓄电池电压", ((TextView) items.getAdapter().getView(2, null, items).findViewById(R.id.scan_item_name)).getText().toString());
        assertTrue(items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1));
        waitUntil("the item's details", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_scan_detail) != null);
        ListView details = ShadowDialog.getLatestDialog().findViewById(R.id.lv_scan_detail);
        assertEquals("冷却液温度", ((TextView) details.getAdapter().getView(0, null, details).findViewById(R.id.scan_item_name)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // 实时车况
        tap(cond, R.id.rl_carcondition);
        waitUntil("the live data", () -> {
            com.ixradex.fragment.obd.FragmentRealtimeScan rt = child(cond, com.ixradex.fragment.obd.FragmentRealtimeScan.class);
            ListView lv = rt == null ? null : rt.getView().findViewById(R.id.listview);
            return lv != null && lv.getAdapter() != null;
        });
        ListView live = child(cond, com.ixradex.fragment.obd.FragmentRealtimeScan.class).getView().findViewById(R.id.listview);
        assertEquals("2100r/min", ((TextView) live.getAdapter().getView(7, null, live).findViewById(R.id.text2)).getText().toString());
        tap(cond, R.id.backBtn);
        waitUntil("the dashboard", () -> fragment(obd, com.ixradex.fragment.obd.CarConditionFragment.class) == null);
        // 车辆追踪: today's trip and its track on the map
        tap(main, R.id.iv_vehicle);
        com.ixradex.fragment.obd.CarTraceFragment trace = fragment(obd, com.ixradex.fragment.obd.CarTraceFragment.class);
        waitUntil("today's trips", () -> text(trace, R.id.mileage).startsWith("行驶里程"));
        assertEquals("行驶里程：12.00km", text(trace, R.id.mileage));
        ListView trips = trace.getView().findViewById(R.id.lvTrace);
        assertTrue(trips.performItemClick(trips.getAdapter().getView(0, null, trips), 0, 0));
        idle();
        assertNotNull(fragment(obd, com.ixradex.fragment.obd.CarTraceMapFragment.class));
        tap(fragment(obd, com.ixradex.fragment.obd.CarTraceMapFragment.class), R.id.back);
        tap(trace, R.id.back);
        waitUntil("the dashboard", () -> fragment(obd, com.ixradex.fragment.obd.CarTraceFragment.class) == null);
        // 行驶行为分析: each trip of today
        tap(main, R.id.iv_drive);
        com.ixradex.fragment.obd.OBDBehaviorFragment behaviour = fragment(obd, com.ixradex.fragment.obd.OBDBehaviorFragment.class);
        waitUntil("the trips' behaviour", () -> {
            ListView lv = behaviour.getView().findViewById(R.id.lvBehavior);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == 1;
        });
        // the day before (no trips), then today again: today's trip is listed once more
        ListView each = behaviour.getView().findViewById(R.id.lvBehavior);
        ViewGroup days = ((View) each.getParent()).findViewById(R.id.select_date);
        assertTrue(days.getChildAt(0).performClick());
        waitUntil("no trips the day before", () -> each.getVisibility() == View.GONE);
        assertTrue(days.getChildAt(2).performClick());
        settle();
        assertEquals(View.VISIBLE, each.getVisibility());
        assertEquals(View.GONE, ((View) each.getParent()).findViewById(R.id.tv_not_data).getVisibility());
    }

    /** The trip's map recreated by the system after the app was killed in the background: it opens again, no crash. */
    @Test
    public void theTripMapComesBackAfterTheProcessIsGone() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = openObd(a, "鲁F33334");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        adminPost("ObdTrip", json("{dId:'" + deviceOf("鲁F33334") + "', createTime:'" + today + " 09:00:00', accOnTime:'" + today + " 08:30:00', accOffTime:'"
                + today + " 09:00:00', accOnMileage:'1000', accOffMileage:'1012', gpsHis:'[{\\'lat\\':37.46,\\'lon\\':121.44}]'}"));
        tap(fragment(obd, ObdMainFragment.class), R.id.iv_vehicle);
        com.ixradex.fragment.obd.CarTraceFragment trace = fragment(obd, com.ixradex.fragment.obd.CarTraceFragment.class);
        waitUntil("today's trips", () -> text(trace, R.id.mileage).startsWith("行驶里程"));
        ListView trips = trace.getView().findViewById(R.id.lvTrace);
        assertTrue(trips.performItemClick(trips.getAdapter().getView(0, null, trips), 0, 0));
        idle();
        android.os.Bundle saved = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(obd, saved);
        com.ixradex.fragment.obd.CarTraceMapFragment.setData(null);
        ObdActivity b = Robolectric.buildActivity(ObdActivity.class, obd.getIntent()).setup(saved).get();
        com.ixradex.fragment.obd.CarTraceMapFragment map = fragment(b, com.ixradex.fragment.obd.CarTraceMapFragment.class);
        assertNotNull(map.getView().findViewById(R.id.trajectoryplayback_bmapView));
    }

    /** The OBD screen's menu (the header's right icon): taps the entry named item. */
    static void menu(ObdMainFragment main, String item) {
        assertTrue(main.getView().findViewById(R.id.rightIcon).performClick());
        idle();
        ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (find(row, item) != null) {
                assertTrue(lv.performItemClick(row, i, i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + item);
    }

    /** Types text into the number popup a form row opens and commits it. */
    static void enterNumber(View row, String text) {
        assertTrue(row.performClick());
        idle();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) pop.findViewById(R.id.update_mileage)).setText(text);
        assertTrue(pop.findViewById(R.id.update_mileage_commit).performClick());
        idle();
    }

    @Test
    public void alarmMessagesExpiryRemindersAndSettings() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = openObd(a, "鲁F44444");
        String no = deviceOf("鲁F44444");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        adminPost("ObdAlarm", json("{dId:'" + no + "', alarmCode:16, time:'" + today + " 10:15:00', lat:37.46, lon:121.44}"));
        ObdMainFragment main = fragment(obd, ObdMainFragment.class);
        // 消息 › 告警通知: today's alarms, one alarm's place on the map
        menu(main, "消 息");
        tap(fragment(obd, com.ixradex.fragment.obd.ObdMessageFragment.class), R.id.rl_alarm_accident);
        com.ixradex.fragment.obd.ObdMessageDetailFragment alarms = fragment(obd, com.ixradex.fragment.obd.ObdMessageDetailFragment.class);
        ListView lv = alarms.getView().findViewById(R.id.lv_alarm);
        waitUntil("today's alarms", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View alarm = lv.getAdapter().getView(0, null, lv);
        assertEquals("非法震动告警", ((TextView) alarm.findViewById(R.id.alarm_content)).getText().toString());
        assertTrue(alarm.findViewById(R.id.alarm_address).performClick());
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bmapView));
        ShadowDialog.getLatestDialog().dismiss();
        tap(alarms, R.id.back);
        tap(fragment(obd, com.ixradex.fragment.obd.ObdMessageFragment.class), R.id.back);
        waitUntil("the dashboard", () -> fragment(obd, com.ixradex.fragment.obd.ObdMessageFragment.class) == null);
        // 到期提醒: nothing set yet; fill in the maintenance and insurance dates and save
        menu(main, "到期提醒");
        com.ixradex.fragment.obd.ObdNoticeFragment notice = fragment(obd, com.ixradex.fragment.obd.ObdNoticeFragment.class);
        waitUntil("the empty settings", () -> toast().equals("未找到保险信息，请填写"));
        View form = notice.getView();
        enterNumber(form.findViewById(R.id.rl_mileage), "5000");
        enterNumber(form.findViewById(R.id.rl_time), "6");
        enterNumber(form.findViewById(R.id.rl_lastMilleage), "1000");
        enterNumber(form.findViewById(R.id.rl_BXTime), "1");
        for (int row : new int[]{R.id.rl_lastBtime, R.id.rl_last_BXTime}) {
            assertTrue(form.findViewById(row).performClick());
            idle();
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick());
            idle();
        }
        assertEquals(today, text(notice, R.id.tv_lastBXTime));
        tap(notice, R.id.btn_notice_info);
        waitUntil("saved", () -> toast().equals("保存成功"));
        JsonObject saved = null;
        for (JsonElement e : admin("ObdCarSetting").getAsJsonArray()) if (no.equals(e.getAsJsonObject().get("deviceNo").getAsString())) saved = e.getAsJsonObject();
        assertEquals(5000, saved.get("intervalByMileage").getAsInt());
        assertEquals(today, saved.get("lastBxDate").getAsString());
        tap(notice, R.id.back);
        waitUntil("the dashboard", () -> fragment(obd, com.ixradex.fragment.obd.ObdNoticeFragment.class) == null);
        // 系统设置 › 报警设置: turn on the maintenance reminder and save
        menu(main, "系统设置");
        tap(fragment(obd, com.ixradex.fragment.obd.SettingsFragment.class), R.id.tv_alarm_setting);
        com.ixradex.fragment.obd.ObdSettingInfoFragment alarmSet = fragment(obd, com.ixradex.fragment.obd.ObdSettingInfoFragment.class);
        idle();
        ((android.widget.CompoundButton) alarmSet.getView().findViewById(R.id.sb_baoyang)).setChecked(true);
        tap(alarmSet, R.id.tv_right);
        waitUntil("saved", () -> admin("ObdAlarmSetting").toString().contains("\"by\":\"1\""));
    }

    @Test
    public void simCardRechargeOrdersItsProduct() throws Exception {
        // the SIM recharge product the operators sell under the id the OBD menu names
        StoreJobsTest.product(StoreJobsTest.newStore("车联网服务中心"), "OBD流量卡充值 1年", "实物商品", 60.0, ",productId:46883,inventory:100");
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = openObd(a, "鲁F55555");
        menu(fragment(obd, ObdMainFragment.class), "SIM卡充值");
        com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2 product = fragment(obd, com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2.class);
        waitUntil("the product", () -> text(product, R.id.detailName).equals("OBD流量卡充值 1年"));
        assertEquals("￥60.0", text(product, R.id.price));
        // 立即购买 › the consignee › 提交订单 › the cashier › Alipay (its stand-in answers unpaid)
        tap(product, R.id.buyNow);
        com.ixradex.fragment.owner.store.OwnerPayOrderFragment confirm = fragment(obd, com.ixradex.fragment.owner.store.OwnerPayOrderFragment.class);
        tap(confirm, R.id.address);
        Dialog consignee = ShadowDialog.getLatestDialog();
        ((TextView) consignee.findViewById(R.id.name)).setText("张三");
        ((TextView) consignee.findViewById(R.id.address)).setText("南大街1号");
        assertTrue(consignee.findViewById(R.id.confirm).performClick());
        tap(confirm, R.id.sure);
        waitUntil("the cashier", () -> fragment(obd, com.ixradex.fragment.pay.OwnerPaymentFragment.class) != null
                && text(fragment(obd, com.ixradex.fragment.pay.OwnerPaymentFragment.class), R.id.amount).contains("60"));
        com.ixradex.fragment.pay.OwnerPaymentFragment cashier = fragment(obd, com.ixradex.fragment.pay.OwnerPaymentFragment.class);
        tap(cashier, R.id.alipay);
        tap(cashier, R.id.confirm);
        waitUntil("the order", () -> fragment(obd, com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment.class) != null
                && !StoreJobsTest.shownOrderId(fragment(obd, com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment.class).getView()).isEmpty());
        com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment detail = fragment(obd, com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment.class);
        assertEquals("待  付  款", text(detail, R.id.tv_status_price_text));
        String orderId = StoreJobsTest.shownOrderId(detail.getView());
        JsonObject order = StoreJobsTest.order(orderId);
        assertEquals("待付款", order.get("status").getAsString());
        assertEquals(46883, order.getAsJsonArray("products").get(0).getAsJsonObject().get("productId").getAsInt());
        assertEquals("南大街1号", order.get("consigneeAdd").getAsString());
    }

    /** Home › OBD › scan: the camera is allowed only after the screen turned; the scanner still opens. */
    @Test
    public void theScannerOpensWhenTheCameraIsGrantedAfterTheScreenTurns() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        tap(homeTab(a), com.ixradex.R.id.three_tab1);
        waitUntil("the OBD bind page", () -> fragment(a, OwnerOBDFragment.class) != null);
        tap(fragment(a, OwnerOBDFragment.class), com.ixradex.R.id.scan);
        // the system asks for the camera, the screen turns, then the user allows it
        org.robolectric.android.controller.ActivityController<CameraPermissionsActivity> perm =
                Robolectric.buildActivity(CameraPermissionsActivity.class, shadowOf(a).getNextStartedActivity()).setup().recreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        perm.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(new android.content.ComponentName(a, CaptureActivity.class), shadowOf(a).getNextStartedActivity().getComponent());
    }

    /** Binding rules: a scan or a typed number of the wrong length, the car form's checks (a fee that is no number), an unknown device number and one bound to someone else. */
    @Test
    public void bindingRefusesWrongScansIncompleteFormsAndUnknownOrTakenDevices() throws Exception {
        String[] model = carModels();
        String taken = newDevice(", userid:'999999', carnumber:'鲁Y00000'");
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        tap(homeTab(a), com.ixradex.R.id.three_tab1);
        waitUntil("the OBD bind page", () -> fragment(a, OwnerOBDFragment.class) != null);
        OwnerOBDFragment bind = fragment(a, OwnerOBDFragment.class);
        // a scanned code that is no device number: the failure popup, the manual form again
        tap(bind, com.ixradex.R.id.scan);
        scan(a, "12345");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(View.VISIBLE, bind.getView().findViewById(com.ixradex.R.id.obd_msg).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // 手动输入设备号: a number of the wrong length (the failure popup), then one the platform does not know
        tap(bind, com.ixradex.R.id.ll_go_edit);
        com.ixradex.fragment.OwnerOBDFragment2 edit = fragment(a, com.ixradex.fragment.OwnerOBDFragment2.class);
        ((TextView) edit.getView().findViewById(R.id.et_edit_sn)).setText("860000000");
        tap(edit, R.id.rl_obd_confure);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertTrue(fragment(a, CarInfoFragment.class) == null);
        ((TextView) edit.getView().findViewById(R.id.et_edit_sn)).setText("8600000000");
        tap(edit, R.id.rl_obd_confure);
        waitUntil("the car info page", () -> fragment(a, CarInfoFragment.class) != null);
        CarInfoFragment car = fragment(a, CarInfoFragment.class);
        tap(car, R.id.btn_car_info);
        assertEquals("请填写车牌号", toast());
        ((TextView) car.getView().findViewById(R.id.et_car_platename)).setText("鲁F66666");
        tap(car, R.id.btn_car_info);
        assertEquals("请选择完整车型", toast());
        chooseCar(car.getView(), model, "鲁F66666");
        ((TextView) car.getView().findViewById(R.id.et_oilfee)).setText(".");
        tap(car, R.id.btn_car_info);
        assertEquals("油费必须大于0", toast());
        ((TextView) car.getView().findViewById(R.id.et_oilfee)).setText("1.0");
        tap(car, R.id.btn_car_info);
        waitUntil("the platform's answer", () -> toast().equals("设备号不存在"));
        assertTrue(device("8600000000") == null);
        // a device bound to another user stays his
        tap(car, R.id.back);
        waitUntil("the manual entry", () -> fragment(a, CarInfoFragment.class) == null && edit.isAdded());
        ((TextView) edit.getView().findViewById(R.id.et_edit_sn)).setText(taken);
        tap(edit, R.id.rl_obd_confure);
        waitUntil("the car info page", () -> fragment(a, CarInfoFragment.class) != null);
        CarInfoFragment car2 = fragment(a, CarInfoFragment.class);
        chooseCar(car2.getView(), model, "鲁F66666");
        tap(car2, R.id.btn_car_info);
        waitUntil("the platform's answer", () -> toast().equals("该设备已被绑定"));
        assertEquals("999999", device(taken).get("userid").getAsString());
    }

    /** Dashboard rules: no arming while the car is driven; a device number of the wrong length; an expiry reminder without intervals. */
    @Test
    public void dashboardRefusesArmingWhileDrivingAndIncompleteForms() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = openObd(a, "鲁F77777", "行驶", ", acc:'1', speed:50");
        String no = deviceOf("鲁F77777");
        ObdMainFragment main = fragment(obd, ObdMainFragment.class);
        tap(main, R.id.tv_car_lock);
        assertEquals("车辆行驶状态下无法设防或撤防！", toast());
        assertTrue(!device(no).has("fortify"));
        // 添加 with a 9-digit device number
        ((android.support.v4.widget.DrawerLayout) obd.findViewById(R.id.drawer_obd)).openDrawer(android.support.v4.view.GravityCompat.END);
        idle();
        tap(fragment(obd, CarListFragment.class), R.id.tv_right);
        AddCarFragment add = fragment(obd, AddCarFragment.class);
        tap(add, R.id.btn_car_info);
        assertEquals("设备号不能为空", toast());
        ((TextView) add.getView().findViewById(R.id.et_deviceno)).setText("861234567");
        tap(add, R.id.btn_car_info);
        assertEquals("设备号不正确", toast());
        tap(add, R.id.back);
        waitUntil("the list", () -> fragment(obd, AddCarFragment.class) == null);
        // 到期提醒 saved without intervals
        menu(main, "到期提醒");
        com.ixradex.fragment.obd.ObdNoticeFragment notice = fragment(obd, com.ixradex.fragment.obd.ObdNoticeFragment.class);
        waitUntil("the empty settings", () -> toast().equals("未找到保险信息，请填写"));
        tap(notice, R.id.btn_notice_info);
        assertEquals("保养间隔里程不能为0", toast());
        assertTrue(!admin("ObdCarSetting").toString().contains(no));
    }

    @Test
    public void bindADeviceAndOpenTheDashboard() throws Exception {
        String no = newDevice();
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = bindThroughHome(a, no, "京A12345");
        JsonObject dev = device(no);
        assertEquals(String.valueOf(com.ixradex.Const.getUSER().getUserId()), dev.get("userid").getAsString());
        assertEquals("京A12345", dev.get("carnumber").getAsString());
        ObdMainFragment main = fragment(obd, ObdMainFragment.class);
        waitUntil("the car's status", () -> text(main, R.id.carstatus).equals("熄火"));
        assertEquals("1180.0km", text(main, R.id.carmileage));
        waitUntil("the car's place and time", () -> text(main, R.id.caraddressandtime).endsWith("熄火时间：2024-05-01 08:00:00"));
        // arm the alarm once the alarm's state has come (shown as the disarmed icon the screen starts with)
        settle();
        tap(main, R.id.tv_car_lock);
        waitUntil("armed", () -> toast().equals("操作成功"));
        assertEquals("1", device(no).get("fortify").getAsString());
        // and disarm it
        ShadowToast.reset();
        tap(main, R.id.tv_car_lock);
        waitUntil("disarmed", () -> toast().equals("操作成功"));
        assertEquals("0", device(no).get("fortify").getAsString());
    }

    @Test
    public void aFeeThatIsNotANumberIsRefused() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = openObd(a, "鲁F66666");
        ((android.support.v4.widget.DrawerLayout) obd.findViewById(R.id.drawer_obd)).openDrawer(android.support.v4.view.GravityCompat.END);
        idle();
        CarListFragment list = fragment(obd, CarListFragment.class);
        assertEquals(java.util.Arrays.asList("鲁F66666"), carRows(list));
        android.support.v7.widget.RecyclerView rv = list.getView().findViewById(R.id.lv_car);
        assertTrue(rv.getChildAt(0).findViewById(R.id.rl_detail).performClick());
        idle();
        ObdCarInfoFragment info = fragment(obd, ObdCarInfoFragment.class);
        // the oil fee field holding a lone decimal point › 保存
        ((TextView) info.getView().findViewById(R.id.et_oilfee)).setText(".");
        tap(info, R.id.btn_save);
        assertEquals("油费必须大于0", toast());
    }

    /** The car info page recreated by the system from its saved state (as after the app was killed in the background) still shows its device. */
    @Test
    public void theCarInfoPageComesBackAfterTheProcessIsGone() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = openObd(a, "鲁F88888");
        ((android.support.v4.widget.DrawerLayout) obd.findViewById(R.id.drawer_obd)).openDrawer(android.support.v4.view.GravityCompat.END);
        idle();
        android.support.v7.widget.RecyclerView rv = fragment(obd, CarListFragment.class).getView().findViewById(R.id.lv_car);
        assertTrue(rv.getChildAt(0).findViewById(R.id.rl_detail).performClick());
        idle();
        android.os.Bundle saved = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(obd, saved);
        ObdCarInfoFragment.setData(null); // the static goes with the process
        ObdActivity b = Robolectric.buildActivity(ObdActivity.class, obd.getIntent()).setup(saved).get();
        idle();
        assertEquals(deviceOf("鲁F88888"), text(fragment(b, ObdCarInfoFragment.class), R.id.tv_deviceno));
    }

    /** The car info page of a first bind recreated by the system after the app was killed in the background still binds the scanned device. */
    @Test
    public void theBindingCarInfoPageComesBackAfterTheProcessIsGone() throws Exception {
        String no = newDevice();
        String[] model = carModels();
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        tap(homeTab(a), com.ixradex.R.id.three_tab1);
        waitUntil("the OBD bind page", () -> fragment(a, OwnerOBDFragment.class) != null);
        tap(fragment(a, OwnerOBDFragment.class), com.ixradex.R.id.scan);
        scan(a, no);
        tap(fragment(a, OwnerOBDFragment.class), R.id.go);
        waitUntil("the car info page", () -> fragment(a, CarInfoFragment.class) != null);
        android.os.Bundle saved = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, saved);
        java.lang.reflect.Field deviceo = CarInfoFragment.class.getDeclaredField("deviceo");
        deviceo.setAccessible(true);
        deviceo.set(null, null); // the static goes with the process
        CarInfoFragment.setIsFirstBind(false);
        CarOwnerMainActivity b = Robolectric.buildActivity(CarOwnerMainActivity.class, a.getIntent()).setup(saved).get();
        idle();
        CarInfoFragment car = fragment(b, CarInfoFragment.class);
        assertEquals(no, text(car, R.id.tv_deviceno));
        chooseCar(car.getView(), model, "京A54321");
        tap(car, R.id.btn_car_info);
        waitUntil("the bind answer", () -> toast().contains("绑定成功"));
        assertEquals("京A54321", device(no).get("carnumber").getAsString());
    }

    /** The alarm messages recreated by the system after the app was killed in the background keep their title. */
    @Test
    public void theAlarmMessagesComeBackAfterTheProcessIsGone() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ObdActivity obd = openObd(a, "鲁F99991");
        menu(fragment(obd, ObdMainFragment.class), "消 息");
        tap(fragment(obd, com.ixradex.fragment.obd.ObdMessageFragment.class), R.id.rl_alarm_accident);
        android.os.Bundle saved = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(obd, saved);
        java.lang.reflect.Field title = com.ixradex.fragment.obd.ObdMessageDetailFragment.class.getDeclaredField("mTitle");
        title.setAccessible(true);
        title.set(null, null); // the static goes with the process
        ObdActivity b = Robolectric.buildActivity(ObdActivity.class, obd.getIntent()).create(saved).start().get();
        View header = fragment(b, com.ixradex.fragment.obd.ObdMessageDetailFragment.class).getView().findViewById(R.id.ExiuTitleHeader);
        assertEquals("告警通知", ((net.draberex.components.sdk.view.TitleHeader) header).getTitle());
    }
}
