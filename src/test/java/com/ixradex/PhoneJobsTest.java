package com.ixradex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.activity.permissions.PhonePermissionsActivity;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.bank.DuDuAccountBalanceDepositFragment;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.bank.UserAccountFragment;
import com.ixradex.fragment.dial.DuduDialDetailsFragment;
import com.ixradex.fragment.dial.DuduInviteDetailHistoryFragment;
import com.ixradex.fragment.dial.DuduRechargeHistoryFragment;
import com.ixradex.fragment.dial.OwnerPhonePayOrderFragment;
import com.ixradex.fragment.dial.OwnerPhoneRechargeFragment;
import com.ixradex.fragment.dial.OwnerRealPhoneFragment;
import com.ixradex.fragment.owner.ExiuPhoneFragment;
import com.ixradex.fragment.owner.OwnerHomeFragment7;
import com.ixradex.fragment.owner.OwnerUserFragment;
import com.ixradex.fragment.owner.dial.OwnerRechargeFragment;
import com.ixradex.fragment.owner.dial.OwnerRechargeFragment2;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.PhoneRechargeRecordViewModel;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.sdk.LetterListView;
import com.ixradex.service.DialService;
import com.ixradex.util.SPHelper;

import net.draberex.components.ExiuPullToRefresh;

import exiu.ExiuCallActivity;
import exiu.ExiuCallOutgoingActivity;
import exiu.linphone.LinphoneManager;

import org.junit.Before;
import org.junit.Test;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

/**
 * The Phone tab: free VoIP calls to the phone's contacts (the Linphone stand-in places them),
 * recharging call time (months, from the wallet), topping up call minutes at the cashier; then the rules
 * and error paths they rest on.
 */
public class PhoneJobsTest extends AppTestBase {

    // ---------------------------------------------------------------- the phone, the operator's data, navigation

    /** The phone's contacts and call log, as the system's providers hold them (one table each). */
    public static class PhoneBook extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table data (_id integer primary key, display_name text, data1 text, sort_key text, contact_id integer)");
            db.execSQL("create table calls (_id integer primary key, name text, number text, date integer, type integer, duration integer, new integer)");
            return true;
        }

        private static String table(Uri uri) {
            return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "data";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String order = sortOrder == null ? null : sortOrder.replace(" COLLATE LOCALIZED", "");
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(table(uri), null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Each test is a fresh install in a new process: the app's static user and VoIP state and cached preferences go. */
    @Before
    public void freshProcess() throws Exception {
        Const.isLoginDialPhone = false;
        LinphoneManager.destroy();
        DuDuAccountBalanceDepositFragment.setPaymentViewModel(null);
    }

    private static PhoneBook phoneBook() {
        PhoneBook book = Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY).get();
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, book);
        return book;
    }

    private static void contact(PhoneBook book, String name, String number) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("data1", number);
        v.put("sort_key", name);
        book.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
    }

    /** The server's record of the user with that phone. */
    static JsonObject me(String phone) throws Exception {
        for (JsonElement u : admin("User").getAsJsonArray()) {
            if (u.toString().contains("\"" + phone + "\"")) return u.getAsJsonObject();
        }
        throw new AssertionError("no user " + phone);
    }

    /** The user's (first) record in a collection of the server, or null. */
    static JsonObject record(String collection, String phone) throws Exception {
        String uid = me(phone).get("userId").getAsString();
        for (JsonElement r : admin(collection).getAsJsonArray()) {
            JsonElement owner = r.getAsJsonObject().get("userId");
            if (owner != null && uid.equals(owner.getAsString())) return r.getAsJsonObject();
        }
        return null;
    }

    /** What the VoIP operator sets up for a user: the SIP account and the minutes. */
    static void sipAccount(String phone, int freeMinutes, int paidMinutes) throws Exception {
        JsonObject vos = new JsonObject();
        vos.add("userId", me(phone).get("userId"));
        vos.addProperty("phoneNumber", "8" + phone);
        vos.addProperty("ipAddress", "sip.carservice.example");
        vos.addProperty("password", "s1p-" + phone);
        vos.addProperty("freeTime", freeMinutes);
        vos.addProperty("phoneBill", paidMinutes);
        adminPost("VosAccount", vos);
    }

    /** What the operator offers: call time by the month, the invite rules. */
    static void rechargeOffers() throws Exception {
        if (admin("RechargeDiscount").getAsJsonArray().size() > 0) return;
        adminPost("RechargeDiscount", new Gson().fromJson("{monthCount:1,discount:1,price:30}", JsonObject.class));
        adminPost("RechargeDiscount", new Gson().fromJson("{monthCount:12,discount:0.6,price:216}", JsonObject.class));
        adminPost("RechargeDiscount", new Gson().fromJson("{monthCount:6,discount:0.8,price:144}", JsonObject.class));
        adminPost("DuduRule", new Gson().fromJson("{desc:'<p>每邀请一位好友首次充值，奖励30分钟</p>'}", JsonObject.class));
    }

    /** Money already in the user's wallet (a refund the operator credited). */
    static void walletBalance(String phone, double balance) throws Exception {
        JsonObject w = new JsonObject();
        w.add("userId", me(phone).get("userId"));
        w.addProperty("balance", balance);
        adminPost("Wallet", w);
    }

    /** The Phone tab: the permission screen, the contacts service it starts, the free-call page (SIP account set up after 1 s). */
    static OwnerRealPhoneFragment phoneTab(CarOwnerMainActivity a) throws Exception {
        click(a, R.id.rb2);
        grantOnPermissionScreen(a);
        Robolectric.buildService(DialService.class, startedService(DialService.class)).create();
        waitUntil("the Phone tab", () -> nested(a.getSupportFragmentManager(), ExiuPhoneFragment.class) != null);
        ViewGroup segments = nested(a.getSupportFragmentManager(), ExiuPhoneFragment.class).getView().findViewById(R.id.tab);
        assertEquals("免费电话", ((TextView) segments.getChildAt(1)).getText().toString());
        assertTrue(segments.getChildAt(1).performClick());
        waitUntil("the free-call page", () -> nested(a.getSupportFragmentManager(), OwnerRealPhoneFragment.class) != null);
        return nested(a.getSupportFragmentManager(), OwnerRealPhoneFragment.class);
    }

    /** Grants what the permission screen asks for and opens it: it finishes at once and reports back. */
    static void grantOnPermissionScreen(Activity from) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.RECORD_AUDIO);
        Intent perm = shadowOf(from).getNextStartedActivity();
        assertEquals(PhonePermissionsActivity.class.getName(), perm.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(PhonePermissionsActivity.class, perm).setup().get().isFinishing());
        idle();
    }

    /** The started service of that class (the app starts several), or fails. */
    static Intent startedService(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The contact's page, from the free-call page's list (the contact at that row). */
    static View contactPage(CarOwnerMainActivity a, OwnerRealPhoneFragment page, String name) throws Exception {
        final ListView contacts = ((LetterListView) page.getView().findViewById(R.id.listView)).getListview();
        waitUntil("the contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            View row = row(contacts, i);
            if (name.equals(text(row, R.id.name))) {
                assertTrue(row.findViewById(R.id.name).performClick());
                waitUntil("the contact's page", () -> top(a) instanceof DuduDialDetailsFragment);
                return top(a).getView();
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /** The Me tab, my account, then the phone top-up page. */
    static OwnerPhoneRechargeFragment topUpPage(CarOwnerMainActivity a) throws Exception {
        click(a, R.id.rb4);
        waitUntil("the Me tab", () -> nested(a.getSupportFragmentManager(), OwnerUserFragment.class) != null);
        assertTrue(nested(a.getSupportFragmentManager(), OwnerUserFragment.class).getView().findViewById(R.id.fragment_user_my_account).performClick());
        waitUntil("my account", () -> top(a) instanceof UserAccountFragment);
        click(a, R.id.recharge);
        waitUntil("the top-up page", () -> top(a) instanceof OwnerPhoneRechargeFragment
                && text(top(a).getView(), R.id.tv_phone_bill).startsWith("剩余通话"));
        return (OwnerPhoneRechargeFragment) top(a);
    }

    /** The wallet has no pay password yet: the deposit page sends the user to set one (captcha and SMS code). */
    static void setPayPasswordFromDialog(CarOwnerMainActivity a, String phone, String pwd) throws Exception {
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        String before = captcha();
        assertTrue(ask.findViewById(R.id.confirm).performClick());
        waitUntil("the captcha shown", () -> top(a) instanceof SetPayPwdFragment && captcha() != null && !captcha().equals(before)
                && ((ImageView) a.findViewById(R.id.iv_img_code)).getDrawable() != null);
        type(a, R.id.set_pwd_edt, pwd);
        type(a, R.id.set_pwd_re_edt, pwd);
        type(a, R.id.edt_img_code, captcha());
        String old = sms(phone);
        click(a, R.id.set_pwd_get_code);
        waitUntil("the SMS code", () -> sms(phone) != null && !sms(phone).equals(old));
        type(a, R.id.set_pwd_code_edt, sms(phone));
        click(a, R.id.set_ok_btn);
        waitUntil("the password set", () -> !(top(a) instanceof SetPayPwdFragment));
    }

    static void typePayPassword(String pwd) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.pwd_view)).setText(pwd);
        idle();
    }

    /** A shown fragment of that class, also among the pages fragments hold. */
    static <T extends Fragment> T nested(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return type.cast(f);
            T inner = f.isAdded() ? nested(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The first view of the type in the tree (depth first). */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A row of a list as the list builds it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps and waits for the message the screen shows (other screens' messages may come in between). */
    static void toastAfter(String expected, Runnable tap) throws Exception {
        ShadowToast.reset();
        tap.run();
        waitUntil("the message " + expected, () -> ShadowToast.showedToast(expected));
    }

    // ---------------------------------------------------------------- the jobs

    /** Phone tab › 免费电话 › a contact › call: the SIP account from the server, the call placed and logged. */
    @Test
    public void freeCallToAContact() throws Exception {
        PhoneBook book = phoneBook();
        contact(book, "张三", "138 0013 8000");
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        sipAccount(phone, 60, 0);
        OwnerRealPhoneFragment page = phoneTab(a);
        waitUntil("the SIP account", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the app sets it up 1 s after the answer
            return LinphoneManager.getLc().getDefaultProxyConfig() != null;
        });
        idle();
        waitUntil("the free minutes", () -> text(page.getView(), R.id.tv_free_time).contains("60"));
        assertTrue(Const.isLoginDialPhone);
        assertEquals(LinphoneCore.RegistrationState.RegistrationOk, LinphoneManager.getLc().getDefaultProxyConfig().getState());

        // the contact the phone holds is listed; tap it
        final ListView contacts = ((LetterListView) page.getView().findViewById(R.id.listView)).getListview();
        waitUntil("the contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        View row = row(contacts, 0);
        assertEquals("张三", text(row, R.id.name));
        assertTrue(row.findViewById(R.id.name).performClick());
        waitUntil("the contact's page", () -> top(a) instanceof DuduDialDetailsFragment);
        View details = top(a).getView();
        assertEquals("张三", text(details, R.id.tv_name));
        final ListView calls = details.findViewById(R.id.lv_details);
        waitUntil("the call history", () -> calls.getAdapter() != null);
        assertEquals(0, calls.getAdapter().getCount());

        // call: minutes checked on the server, the microphone permission, then the call screens
        click(a, R.id.iv_call);
        waitUntil("the microphone request", () -> shadowOf(a).peekNextStartedActivity() != null);
        grantOnPermissionScreen(a);
        Intent outgoing = shadowOf(a).getNextStartedActivity();
        assertEquals(ExiuCallOutgoingActivity.class.getName(), outgoing.getComponent().getClassName());
        LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
        assertEquals("013800138000", call.getRemoteAddress().getUserName());
        assertEquals("sip.carservice.example", call.getRemoteAddress().getDomain());
        ExiuCallOutgoingActivity ringing = Robolectric.buildActivity(ExiuCallOutgoingActivity.class, outgoing).setup().get();
        idle();
        Intent talk = shadowOf(ringing).getNextStartedActivity();
        assertEquals(ExiuCallActivity.class.getName(), talk.getComponent().getClassName());
        ExiuCallActivity callScreen = Robolectric.buildActivity(ExiuCallActivity.class, talk).setup().get();
        assertEquals("张三", text(callScreen.getWindow().getDecorView(), R.id.call_name));
        // the time talked counts up while the call's media runs, not only at the moment it connects
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(callScreen.getWindow().getDecorView(), R.id.call_status).matches("\\d+ 秒"));
        click(callScreen, R.id.call_hang_up);
        assertTrue(callScreen.isFinishing());

        // the phone's call log holds the call under the contact's number; the contact's page, opened again, lists it
        Cursor log = book.query(CallLog.Calls.CONTENT_URI, null, "number=?", new String[]{"13800138000"}, null);
        assertEquals(1, log.getCount());
        log.close();
        a.onBackPressed();
        idle();
        final ListView again = contactPage(a, page, "张三").findViewById(R.id.lv_details);
        waitUntil("the call on the contact's page", () -> again.getAdapter() != null);
        assertEquals(1, again.getAdapter().getCount());
    }

    /** 免费电话: a contact who uses the app shows 加好友 (a tap asks them), a contact who is my friend the friend badge. */
    @Test
    public void contactsWhoUseTheApp() throws Exception {
        PhoneBook book = phoneBook();
        String user = newPhone(), friend = newPhone();
        contact(book, "李四", user);
        contact(book, "王五", friend);
        SocialJobsTest.added("User", "{userName:'" + user + "',phone:'" + user + "'}");
        String friendId = SocialJobsTest.added("User", "{userName:'" + friend + "',phone:'" + friend + "'}").get("userId").getAsString();
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        adminPost("IMFriend", SocialJobsTest.obj("{_owner:" + ImJobsTest.myId() + ",userId:" + friendId + ",status:1}"));
        final ListView contacts = ((LetterListView) phoneTab(a).getView().findViewById(R.id.listView)).getListview();
        waitUntil("the badges", () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2
                && row(contacts, 1).findViewById(R.id.friends).getVisibility() == View.VISIBLE);
        View li = row(contacts, 0), wang = row(contacts, 1);
        assertEquals("李四", text(li, R.id.name));
        assertEquals(View.VISIBLE, li.findViewById(R.id.add).getVisibility());
        assertEquals(View.GONE, li.findViewById(R.id.friends).getVisibility());
        assertEquals("王五", text(wang, R.id.name));
        assertEquals(View.GONE, wang.findViewById(R.id.add).getVisibility());
        toastAfter("已发出请求", () -> li.findViewById(R.id.add).performClick());
    }

    /** 免费电话 › 充值 › one month from the wallet (pay password set on the way); the history; the friends invited. */
    @Test
    public void rechargeCallTimeFromTheWallet() throws Exception {
        rechargeOffers();
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        walletBalance(phone, 100);
        // a friend who came through the user's invite and recharged (the server keeps it for the inviter)
        adminPost("DuduInvite", new Gson().fromJson("{userId:" + me(phone).get("userId") + ",userName:'13912345678',firstRechargeTime:'2026-12-01'}", JsonObject.class));
        OwnerRealPhoneFragment page = phoneTab(a);
        assertTrue(page.getView().findViewById(R.id.tv_recharge).performClick());
        waitUntil("the recharge page", () -> top(a) instanceof OwnerRechargeFragment
                && text(top(a).getView(), R.id.tv_one_month).startsWith("充值30元"));
        assertEquals("充值30元,赠送一个月话费+VIP会员升级", text(top(a).getView(), R.id.tv_one_month));

        // one month: the deposit page makes the order on the server, paid from the wallet
        click(a, R.id.btn_two);
        waitUntil("the order", () -> top(a) instanceof DuDuAccountBalanceDepositFragment
                && DuDuAccountBalanceDepositFragment.getPaymentViewModel() != null);
        assertEquals("30.0元", text(top(a).getView(), R.id.amount));
        assertTrue(((CheckBox) a.findViewById(R.id.wallet)).isChecked());
        click(a, R.id.confirm);
        setPayPasswordFromDialog(a, phone, "246810");
        click(a, R.id.confirm);
        typePayPassword("246810");
        waitUntil("the recharge done", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()) && top(a) instanceof OwnerRechargeFragment);

        // the server: 30 taken from the wallet, a month of call time, a member now
        assertEquals(70.0, record("Wallet", phone).get("balance").getAsDouble(), 0.001);
        JsonObject user = me(phone);
        assertEquals(1, user.get("levelNum").getAsInt());
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(month.getTime()), user.get("duduExpireDate").getAsString());
        // the page shows the time left and the member rows
        View recharge = top(a).getView();
        assertTrue(text(recharge, R.id.surplus_duration).startsWith("话费有效期剩余:"));
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.include_two_vip).getVisibility());

        // the recharge history
        click(a, R.id.date_time);
        waitUntil("the history", () -> top(a) instanceof DuduRechargeHistoryFragment
                && ((ListView) top(a).getView().findViewById(R.id.listView)).getAdapter() != null);
        ListView history = top(a).getView().findViewById(R.id.listView);
        assertEquals(1, history.getAdapter().getCount());
        View row = row(history, 0);
        assertEquals("30.0元", text(row, R.id.price));
        assertEquals("(嘟嘟电话充值1个月)", text(row, R.id.detail));

        // the friends invited: the one who recharged, the number masked
        a.onBackPressed();
        idle();
        click(a, R.id.tv_detailed);
        waitUntil("the invites", () -> top(a) instanceof DuduInviteDetailHistoryFragment
                && ((ExiuPullToRefresh) top(a).getView().findViewById(R.id.listview)).getItems().size() == 1);
        ExiuPullToRefresh invites = top(a).getView().findViewById(R.id.listview);
        View friend = row(invites.getRefreshableView(), invites.getRefreshableView().getHeaderViewsCount());
        assertEquals("139****5678", text(friend, R.id.name));
        assertEquals("2026-12-01", text(friend, R.id.date));
        assertEquals(View.VISIBLE, top(a).getView().findViewById(R.id.show).getVisibility());
    }

    /** Me › my account › 话费充值 › 10 yuan paid from the wallet at the cashier; the records. */
    @Test
    public void topUpCallMinutesAtTheCashier() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        sipAccount(phone, 0, 5);
        JsonObject tariff = new JsonObject();
        tariff.add("userId", me(phone).get("userId"));
        tariff.addProperty("minutePrice", 0.1);
        adminPost("VosAccount", tariff);
        walletBalance(phone, 100);
        OwnerPhoneRechargeFragment page = topUpPage(a);
        assertEquals("剩余通话:5分钟", text(page.getView(), R.id.tv_phone_bill));

        // 10 yuan: an order on the server, paid from the wallet at the cashier
        type(a, R.id.et_amount, "10");
        click(a, R.id.btn_recharge);
        waitUntil("the cashier", () -> top(a) instanceof OwnerPaymentFragment && text(top(a).getView(), R.id.amount).contains("10"));
        assertEquals("话费充值", text(top(a).getView(), R.id.name));
        click(a, R.id.confirm);
        setPayPasswordFromDialog(a, phone, "135790");
        click(a, R.id.confirm);
        typePayPassword("135790");
        waitUntil("back on the top-up page", () -> top(a) == page && text(page.getView(), R.id.tv_phone_bill).equals("剩余通话:105分钟"));

        // the server: 10 yuan from the wallet, 100 minutes on the VoIP account, a recharge record
        assertEquals(90.0, record("Wallet", phone).get("balance").getAsDouble(), 0.001);
        assertEquals(105, record("VosAccount", phone).get("phoneBill").getAsInt());
        JsonObject rec = record("VosRecharge", phone);
        assertEquals(100, rec.get("minutes").getAsInt());

        // the records page (the header's right text)
        assertTrue(page.getView().findViewById(R.id.tv_right).performClick());
        idle();
        waitUntil("the records", () -> top(a) instanceof OwnerPhonePayOrderFragment
                && ((RvPullView) top(a).getView().findViewById(R.id.listView)).getItems().size() == 1);
        PhoneRechargeRecordViewModel shown = (PhoneRechargeRecordViewModel) ((RvPullView) top(a).getView().findViewById(R.id.listView)).getItems().get(0);
        assertEquals(100, shown.getMinutes());
        assertEquals("话费充值10元", shown.getDesc());
    }

    /** rechargeCallTimeFromTheWallet, the web entry: an operator's promotion page (a home banner) calls the app's recharge() from its script. */
    @Test
    public void rechargeOpenedByAWebPage() throws Exception {
        rechargeOffers();
        adminPost("Ad", new Gson().fromJson("{adType:'车主端首页广告',title:'充值送会员',link:'" + HOST + "/files/dudu.html',image:[{picPath:'" + HOST + "/files/ad.png'}]}", JsonObject.class));
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        click(a, R.id.rb3);
        OwnerHomeFragment7 home = nested(a.getSupportFragmentManager(), OwnerHomeFragment7.class);
        ViewPager banner = first(home.getView().findViewById(R.id.head), ViewPager.class);
        waitUntil("the banner", () -> banner.getAdapter() != null && banner.getChildCount() > 0);
        assertTrue(banner.getChildAt(0).performClick());
        idle();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView page = first(web.getWindow().getDecorView(), WebView.class);
        assertEquals(HOST + "/files/dudu.html", shadowOf(page).getLastLoadedUrl());
        ((JavascriptInterfaceModel) shadowOf(page).getJavascriptInterface("supervip")).recharge();
        waitUntil("the recharge page", () -> top(web) instanceof OwnerRechargeFragment2
                && text(top(web).getView(), R.id.tv_one_month).startsWith("充值30元"));
    }

    // ---------------------------------------------------------------- rules and error paths

    /** No call without minutes (checked on the server first), nor before the phone's SIP account is set up. */
    @Test
    public void noCallWithoutMinutesOrSipAccount() throws Exception {
        PhoneBook book = phoneBook();
        contact(book, "张三", "13800138000");
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        OwnerRealPhoneFragment page = phoneTab(a);
        waitUntil("the free minutes", () -> text(page.getView(), R.id.tv_free_time).equals("本月免费通话剩余0分钟"));
        View details = contactPage(a, page, "张三");
        toastAfter("余额不足，请充值", () -> details.findViewById(R.id.iv_call).performClick());
        // the operator grants free minutes, but no SIP account is set up for the user
        JsonObject vos = new JsonObject();
        vos.add("userId", me(phone).get("userId"));
        vos.addProperty("freeTime", 30);
        adminPost("VosAccount", vos);
        toastAfter("电话未登录成功请稍等~", () -> details.findViewById(R.id.iv_call).performClick());
        assertFalse(Const.isLoginDialPhone);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, LinphoneManager.getLc().getCalls().length);
    }

    /** Only mobile numbers are dialled, never the user's own; a contact with several numbers offers them to pick. */
    @Test
    public void callRulesForTheNumberDialled() throws Exception {
        PhoneBook book = phoneBook();
        String phone = newPhone();
        contact(book, "王五", "10086");
        contact(book, "王五", "021 6123 4567");
        contact(book, "王五", phone);
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        sipAccount(phone, 30, 0);
        OwnerRealPhoneFragment page = phoneTab(a);
        View details = contactPage(a, page, "王五");
        LinearLayout numbers = details.findViewById(R.id.ll_phone_list);
        assertEquals(3, numbers.getChildCount());
        String[] expected = {"不是合法的手机号", "不是合法的手机号", "不能给自己打电话"};
        for (int i = 0; i < 3; i++) {
            final int which = i;
            toastAfter(expected[i], () -> {
                details.findViewById(R.id.iv_call).performClick();
                AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(3, pick.getListView().getAdapter().getCount());
                pick.getListView().performItemClick(null, which, which);
            });
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Alipay's stand-in answers unpaid (the user cancelled): the recharge stays unpaid, nothing is granted. WeChat is not installed. */
    @Test
    public void rechargeLeftUnpaid() throws Exception {
        rechargeOffers();
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        OwnerRealPhoneFragment page = phoneTab(a);
        assertTrue(page.getView().findViewById(R.id.tv_recharge).performClick());
        waitUntil("the recharge page", () -> top(a) instanceof OwnerRechargeFragment);
        View recharge = top(a).getView();
        assertEquals("话费有效期剩余:2天", text(recharge, R.id.surplus_duration));
        click(a, R.id.btn_two);
        waitUntil("the order", () -> top(a) instanceof DuDuAccountBalanceDepositFragment
                && DuDuAccountBalanceDepositFragment.getPaymentViewModel() != null);
        click(a, R.id.wechat);
        toastAfter("您还未安装微信客户端", () -> a.findViewById(R.id.confirm).performClick());
        click(a, R.id.alipay);
        assertTrue(((CheckBox) a.findViewById(R.id.alipay)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.wallet)).isChecked());
        toastAfter("支付已取消", () -> a.findViewById(R.id.confirm).performClick());
        waitUntil("back on the recharge page", () -> top(a) instanceof OwnerRechargeFragment);
        assertEquals("话费有效期剩余:2天", text(top(a).getView(), R.id.surplus_duration));
        // the server: the payment is there, unpaid; the user got no call time
        JsonObject pay = record("Payment", phone);
        assertFalse(pay.get("complete").getAsBoolean());
        assertEquals(30.0, pay.get("amount").getAsDouble(), 0.001);
        assertFalse(me(phone).has("duduExpireDate"));
        assertNull(record("DuduRecharge", phone));
    }

    /** The top-up needs an amount and a tariff on the VoIP account; paid by Alipay it stays unpaid and adds no minutes. */
    @Test
    public void topUpRules() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        sipAccount(phone, 0, 5);
        OwnerPhoneRechargeFragment page = topUpPage(a);
        toastAfter("请输入充值金额", () -> a.findViewById(R.id.btn_recharge).performClick());
        type(a, R.id.et_amount, "20");
        toastAfter("暂未开通话费充值", () -> a.findViewById(R.id.btn_recharge).performClick());
        assertTrue(top(a) == page);
        // the operator sets the minute price: the order is made, the cashier's Alipay leaves it unpaid
        JsonObject tariff = new JsonObject();
        tariff.add("userId", me(phone).get("userId"));
        tariff.addProperty("minutePrice", 0.2);
        adminPost("VosAccount", tariff);
        click(a, R.id.btn_recharge);
        waitUntil("the cashier", () -> top(a) instanceof OwnerPaymentFragment && text(top(a).getView(), R.id.amount).contains("20"));
        click(a, R.id.alipay);
        toastAfter("支付已取消", () -> a.findViewById(R.id.confirm).performClick());
        assertTrue(top(a) instanceof OwnerPaymentFragment);
        JsonObject order = record("Order", phone);
        assertEquals("待付款", order.get("status").getAsString());
        assertEquals(5, record("VosAccount", phone).get("phoneBill").getAsInt());
        assertNull(record("VosRecharge", phone));
    }

    /** The Phone tab: the calls are allowed only after the permission screen turned; the tab still opens. */
    @Test
    public void thePhoneTabOpensWhenCallsAreAllowedAfterTheScreenTurns() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        click(a, R.id.rb2);
        // the system asks for contacts and the call log, the screen turns, then the user allows them
        org.robolectric.android.controller.ActivityController<PhonePermissionsActivity> perm =
                Robolectric.buildActivity(PhonePermissionsActivity.class, shadowOf(a).getNextStartedActivity()).setup().recreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        perm.get().onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG}, new int[]{0, 0, 0});
        assertTrue(perm.get().isFinishing());
        idle();
        Robolectric.buildService(DialService.class, startedService(DialService.class)).create();
        waitUntil("the Phone tab", () -> nested(a.getSupportFragmentManager(), ExiuPhoneFragment.class) != null);
    }
}
