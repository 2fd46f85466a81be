package com.ixradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.activity.permissions.PhonePermissionsActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.message.OwnerSystemMessageActivity;
import com.ixradex.fragment.owner.ExiuPhoneFragment;
import com.ixradex.fragment.owner.GeoUpdateService;
import com.ixradex.newexiu.newcomment.widget.CircularRevealButton;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** System messages (Phone tab › bell), push messages and the background services. */
public class MessageJobsTest extends AppTestBase {

    static String userId() {
        return String.valueOf(Const.getUSER().getUserId());
    }

    /** A message the backend sends the logged-in user (about relationId). */
    static void message(String type, String title, String content, Object relationId) throws Exception {
        adminPost("SystemMsg", ObdJobsTest.json("{userId:" + userId() + ", _owner:" + userId() + ", msgType:'" + type + "', msgTitle:'" + title + "', content:'"
                + content + "', relationId:'" + relationId + "', readed:false, receiverRole:'车主', createDate:'2024-05-01 10:00:00'}"));
    }

    /** Phone tab (after its permission screen) › the bell: the system messages. */
    static OwnerSystemMessageActivity systemMessages(CarOwnerMainActivity a) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.RECORD_AUDIO);
        click(a, R.id.rb2);
        Intent perm = shadowOf(a).getNextStartedActivity();
        assertEquals(PhonePermissionsActivity.class.getName(), perm.getComponent().getClassName());
        Robolectric.buildActivity(PhonePermissionsActivity.class, perm).setup();
        idle();
        waitUntil("the Phone tab", () -> WalletJobsTest.find(a.getSupportFragmentManager(), ExiuPhoneFragment.class) != null);
        assertTrue(WalletJobsTest.find(a.getSupportFragmentManager(), ExiuPhoneFragment.class).getView().findViewById(com.ixradex.R.id.icon).performClick());
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OwnerSystemMessageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OwnerSystemMessageActivity.class, next).setup().get();
    }

    static RecyclerView list(OwnerSystemMessageActivity m) {
        RecyclerView rv = first(m.findViewById(com.ixradex.R.id.rpv_list_view), RecyclerView.class);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        return rv;
    }

    /** The titles of the message rows on screen. */
    static java.util.List<String> titles(OwnerSystemMessageActivity m) {
        RecyclerView rv = list(m);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View t = rv.getChildAt(i).findViewById(com.ixradex.R.id.tv_title);
            if (t != null) out.add(((TextView) t).getText().toString());
        }
        return out;
    }

    /** Whether a TextView under v reads text. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T hit = first(((android.view.ViewGroup) v).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The newest record of coll whose key reads value (an earlier test may have stored the same value). */
    static JsonObject stored(String coll, String key, String value) throws Exception {
        JsonObject newest = null;
        for (JsonElement e : admin(coll).getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && value.equals(v.getAsString())) newest = e.getAsJsonObject();
        }
        return newest;
    }

    static final String YANTAI = "37.4638,121.4479,山东省,烟台市,芝罘区,南大街,山东省烟台市芝罘区南大街1号";
    static final String PENGLAI = "37.8110,120.7580,山东省,烟台市,蓬莱区,钟楼东路,山东省烟台市蓬莱区钟楼东路1号";

    /** The push service (JPush) delivering a notification of the backend's message to the app's receiver. */
    static void push(String action, String type, String alert, String relationId) {
        Intent i = new Intent(action);
        i.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        i.putExtra("cn.jpush.android.ALERT", alert);
        i.putExtra("cn.jpush.android.EXTRA", "{\"MsgType\":\"" + type + "\",\"RelationId\":\"" + relationId + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        idle();
    }

    /** The dialog on screen that holds the view, or null. */
    static Dialog shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    static Intent startedService(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    @Test
    public void pushNotificationsLocationUpdatesAndTheMorningPaper() throws Exception {
        System.setProperty("stub.location", YANTAI);
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        // the main screen started the location service (its check interval set short): two fixes far apart report the new place
        com.ixradex.util.SPHelper.getInstance().putInt(GeoUpdateService.GeoUpdateInterval, 300);
        GeoUpdateService geo = Robolectric.buildService(GeoUpdateService.class, startedService(GeoUpdateService.class)).create().get();
        assertNotNull(geo);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        Thread.sleep(400);
        System.setProperty("stub.location", PENGLAI);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitUntil("the new place on the server", () -> {
            JsonElement lat = stored("User", "userName", phone).get("lat");
            return lat != null && Math.abs(lat.getAsDouble() - 37.8110) < 0.001;
        });
        // a message arrives by push: the Phone tab shows it as unread
        message("挪车提醒", "挪车提醒", "您的爱车挡住了出口，请尽快挪车", "0");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "挪车提醒", "您的爱车挡住了出口，请尽快挪车", "0");
        CircularRevealButton phoneTab = a.findViewById(R.id.rb2);
        waitUntil("the unread badge", () -> phoneTab.isShowBadge() && "1".equals(phoneTab.getBadgeViewHelper().getBadgeText()));
        // a second one announced by the chat service's push: the count is asked again
        message("挪车提醒", "挪车提醒", "请挪车", "0");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED"));
        waitUntil("the unread badge", () -> "2".equals(phoneTab.getBadgeViewHelper().getBadgeText()));
        // the user taps the notification: the app comes forward and opens the system messages
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "挪车提醒", "您的爱车挡住了出口，请尽快挪车", "0");
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.put(i.getComponent().getClassName(), i);
        assertTrue(started.containsKey(CarOwnerMainActivity.class.getName()));
        Intent next = started.get(OwnerSystemMessageActivity.class.getName());
        assertNotNull(next);
        OwnerSystemMessageActivity m = Robolectric.buildActivity(OwnerSystemMessageActivity.class, next).setup().get();
        waitUntil("the message", () -> titles(m).equals(java.util.Arrays.asList("挪车提醒", "挪车提醒")));
        // the next start of the app (a new process, logged in silently) shows the morning paper the backend shares with him, once,
        // and the fare change a driver made while the app was closed
        adminPost("Share", ObdJobsTest.json("{UserId:" + userId() + ", Type:'逸休晨报分享', title:'逸休晨报', url:'" + HOST + "/files/paper.html'}"));
        message("车主改价提醒", "车主改价提醒", "车主已将拼车费用从￥25.0调整为￥45", "7");
        newProcess();
        Const.hasShowExiuPaperDailog = false;
        CarOwnerMainActivity again = startApp();
        waitUntil("the fare-change notice", () -> shown(R.id.dialog_desc) != null
                && ((TextView) shown(R.id.dialog_desc).findViewById(R.id.dialog_desc)).getText().toString().equals("车主已将拼车费用\n从 ￥25.0 调整为 ￥45"));
        waitUntil("the morning paper", () -> shown(R.id.webview) != null);
        Dialog paper = shown(R.id.webview);
        assertTrue(((TextView) paper.findViewById(R.id.date)).getText().toString().endsWith("日"));
        assertTrue(paper.findViewById(R.id.close).performClick());
        idle();
        assertTrue(!paper.isShowing());
        assertTrue(Const.hasShowExiuPaperDailog);
        assertNotNull(again);
    }

    /** A message about an order that no longer exists; a push whose extras can't be read; a tapped push of a type the app doesn't route. */
    @Test
    public void missingOrdersAndUnreadablePushesAreHandled() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        message("普通订单车主提醒", "订单已取消", "您的订单已取消", 987654321);
        OwnerSystemMessageActivity m = systemMessages(a);
        waitUntil("the message", () -> titles(m).equals(java.util.Arrays.asList("订单已取消")));
        RecyclerView rv = list(m);
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) if (rv.getChildAt(i).findViewById(com.ixradex.R.id.tv_title) != null) row = rv.getChildAt(i);
        assertTrue(row.performClick());
        waitUntil("the server's answer", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored("SystemMsg", "relationId", "987654321").get("readed").getAsBoolean());
        // a push without readable extras: counted, but nothing opens
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        Intent bad = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        bad.putExtra("cn.jpush.android.ALERT", "?");
        RuntimeEnvironment.getApplication().sendBroadcast(bad);
        idle();
        // a tapped push of a praise: the app comes forward, no system message page
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "动态被赞", "有人赞了你的动态", "1");
        java.util.List<String> started = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.contains(CarOwnerMainActivity.class.getName()));
        assertTrue(!started.contains(OwnerSystemMessageActivity.class.getName()));
    }

    @Test
    public void readSystemMessagesAndOpenTheRelatedOrder() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        // the user's order at a store, and what the backend told him about it
        JsonObject order = new Gson().fromJson(adminPost("Order", ObdJobsTest.json("{userId:" + userId() + ", _owner:" + userId() + ", status:'交易完成', orderType:'车主购买商品或服务', amount:68.0,"
                + " finalAmount:68.0, products:[{name:'精洗套餐', price:68.0, count:1}], allProductCount:1, store:{storeName:'烟台洗车行'},"
                + " createDate:'2024-05-01 09:00:00'}")), com.google.gson.JsonArray.class).get(0).getAsJsonObject();
        String orderId = order.get("orderId").getAsString();
        message("普通订单车主提醒", "订单已完成", "您在烟台洗车行的订单已完成", orderId);
        message("挪车提醒", "挪车提醒", "您的爱车挡住了出口，请尽快挪车", "0");
        OwnerSystemMessageActivity m = systemMessages(a);
        waitUntil("the messages", () -> titles(m).size() == 2);
        TextView readAll = m.findViewById(com.ixradex.R.id.right_text);
        waitUntil("the unread count", () -> readAll.getText().toString().equals("全部已读(2)"));
        // the order message (newest first): marked read, the order opens
        RecyclerView rv = list(m);
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) if (rv.getChildAt(i).findViewById(com.ixradex.R.id.tv_title) != null && StoreJobsTest.text(rv.getChildAt(i), com.ixradex.R.id.tv_title).equals("订单已完成")) row = rv.getChildAt(i);
        assertNotNull(row);
        assertTrue(StoreJobsTest.text(row, com.ixradex.R.id.tv_desc).startsWith("您在烟台洗车行的订单已完成"));
        assertTrue(row.performClick());
        waitUntil("read on the server", () -> stored("SystemMsg", "relationId", orderId).get("readed").getAsBoolean());
        waitUntil("the order", () -> WalletJobsTest.find(m.getSupportFragmentManager(), OwnerUserOrderDetailFragment.class) != null
                && shows(WalletJobsTest.find(m.getSupportFragmentManager(), OwnerUserOrderDetailFragment.class).getView(), "精洗套餐"));
        waitUntil("one unread left", () -> readAll.getText().toString().equals("全部已读(1)"));
        // back to the list, mark all read
        m.onBackPressed();
        idle();
        assertTrue(readAll.performClick());
        waitUntil("all read", () -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored("SystemMsg", "content", "您的爱车挡住了出口，请尽快挪车").get("readed").getAsBoolean());
        waitUntil("no unread", () -> readAll.getText().toString().equals("全部已读"));
    }
}
