package com.ixradex;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.view.View;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.ixradex.fragment.owner.store.OwnerPayCouponFragment;
import android.widget.TextView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixradex.fragment.owner.OwnerHomeFragment7;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;

import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.OwnerUserFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.coupon2.OwnerMyCouponFragment;

import com.ixradex.fragment.bank.ModifyPayPwdFragment;
import com.ixradex.fragment.bank.PayManagerFragment;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.bank.UserAccountFragment;

import android.widget.CheckBox;
import com.ixradex.fragment.bank.AccountBalanceDepositFragment;
import com.ixradex.fragment.bank.AccountBalanceFragment;
import net.draberex.components.sdk.view.TitleHeader;
import com.ixradex.fragment.bank.BankAccountKitingFragment;
import com.ixradex.fragment.luckymoney.LuckyMoneyPayFragment;
import com.ixradex.fragment.luckymoney.LuckyMoneyReceiveDetailFragment;
import com.ixradex.fragment.luckymoney.LuckyMoneySendDetailFragment;
import com.ixradex.fragment.luckymoney.LuckyMoneySendFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import com.ixradex.Const;
import com.ixradex.fragment.insurance2.CarInsuranceInfoFragment2;
import com.ixradex.fragment.insurance2.ChooseVehicleTypeFragment2;
import com.ixradex.fragment.insurance2.InsuranceCarInfoFragment;
import com.ixradex.fragment.insurance2.InsuranceSchemeFragment2;
import com.ixradex.fragment.insurance2.InsuranceUserInfoFragment;
import com.ixradex.newexiu.newcomment.InputCarNumberCtrl;
import com.ixradex.activity.InsurancePayActivity;
import com.ixradex.fragment.insurance.PolicyMessageDetailsFragment;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;

public class WalletJobsTest extends AppTestBase {

    /** A shown fragment of the type, also among the pages of a fragment's own children (the tabs). */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return type.cast(f);
            T in = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (in != null) return in;
        }
        return null;
    }

    /** The Me tab, then one of its rows. */
    static void me(CarOwnerMainActivity a, int row) throws Exception {
        click(a, R.id.rb4);
        waitUntil("the Me tab", () -> find(a.getSupportFragmentManager(), OwnerUserFragment.class) != null);
        View v = find(a.getSupportFragmentManager(), OwnerUserFragment.class).getView().findViewById(row);
        Thread.sleep(600); // the rows ignore a tap within 500 ms of the last one (ClickUtil)
        assertTrue(v.performClick());
        idle();
    }

    /** The screen on top: the last shown fragment in the activity's screen container. */
    static Fragment screen(CarOwnerMainActivity a) {
        java.util.List<Fragment> all = a.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (f.isAdded() && !f.isHidden() && f.getView() != null && f.getId() == R.id.container) return f;
        }
        return null;
    }

    /** The captcha image the server sent is on the screen (the app keeps its answer only then). */
    static boolean captchaShown(CarOwnerMainActivity a) {
        return ((android.widget.ImageView) v(a, R.id.iv_img_code)).getDrawable() != null;
    }

    /** Back (the system key) until the main screen with its tabs is on top again. */
    static void backToMain(CarOwnerMainActivity a) {
        for (int i = 0; i < 8 && !(screen(a) instanceof OwnerMainFragment); i++) {
            // at the stack's bottom the key exits the program (twice within 2 s): never press it there
            assertTrue("no way back from " + screen(a), a.getSupportFragmentManager().getBackStackEntryCount() > 0);
            a.onBackPressed();
            idle();
        }
        assertTrue(screen(a) instanceof OwnerMainFragment);
    }

    /** A view of the screen on top (screens below stay in the window, hidden). */
    static View v(CarOwnerMainActivity a, int id) {
        View v = screen(a).getView().findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id) + " on " + screen(a).getClass().getSimpleName(), v);
        return v;
    }

    static void tap(CarOwnerMainActivity a, int id) {
        View v = v(a, id);
        assertTrue(v.performClick() || v instanceof android.widget.CompoundButton);
        idle();
    }

    static void put(CarOwnerMainActivity a, int id, String text) {
        ((TextView) v(a, id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static JsonObject wallet(String phone) throws Exception {
        String uid = user(phone).get("userId").getAsString();
        for (com.google.gson.JsonElement w : admin("Wallet").getAsJsonArray()) {
            if (uid.equals(w.getAsJsonObject().get("userId").getAsString())) return w.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The records of a server collection that belong to the user of this phone. */
    static java.util.List<JsonObject> records(String coll, String phone) throws Exception {
        String uid = user(phone).get("userId").getAsString();
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : admin(coll).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (uid.equals(String.valueOf(r.has("_owner") ? r.get("_owner").getAsString() : r.has("userId") ? r.get("userId").getAsString() : null))) out.add(r);
        }
        return out;
    }

    static JsonObject user(String phone) throws Exception {
        for (com.google.gson.JsonElement u : admin("User").getAsJsonArray()) {
            if (phone.equals(u.getAsJsonObject().get("phone").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    /** Me › 我的账户 › 支付管理 › 设置支付密码: the form filled in (captcha and SMS code as the user reads them) and sent. */
    static void setPayPassword(CarOwnerMainActivity a, String phone, String pwd, String again) throws Exception {
        me(a, R.id.fragment_user_my_account);
        waitUntil("my account", () -> screen(a) instanceof UserAccountFragment);
        tap(a, R.id.pay_manager);
        assertTrue(v(a, R.id.set_pay_pwd).isShown());
        String used = captcha();
        tap(a, R.id.set_pay_pwd);
        waitUntil("the captcha", () -> screen(a) instanceof SetPayPwdFragment && !captcha().equals(used) && captchaShown(a));
        put(a, R.id.set_pwd_edt, pwd);
        put(a, R.id.set_pwd_re_edt, again);
        put(a, R.id.edt_img_code, captcha());
        tap(a, R.id.set_pwd_get_code);
        waitUntil("the SMS code", () -> sms(phone) != null && a.getString(R.string.suc_get_verify_code).equals(toast()));
        put(a, R.id.set_pwd_code_edt, sms(phone));
        tap(a, R.id.set_ok_btn);
    }

    /** What an operator credits to a user's wallet (balance and its statement line). */
    static void credit(String phone, double amount) throws Exception {
        String uid = user(phone).get("userId").getAsString();
        adminPost("Wallet", new Gson().fromJson("{userId:" + uid + ",balance:" + amount + "}", JsonObject.class));
        adminPost("Statement", new Gson().fromJson("{userId:" + uid + ",amount:" + amount + ",afterBalance:" + amount
                + ",statementTypeDesc:'平台充值',status:'已结算',createDate:'2026-01-02 10:00:00'}", JsonObject.class));
    }

    static String text(CarOwnerMainActivity a, int id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    /** A store an operator set up, with a free coupon it hands out; returns the store id. */
    static int storeWithCoupon(String name) throws Exception {
        JsonObject store = new Gson().fromJson("{name:'" + name + "',address:'人民路1号',openTime:'08:30:00#18:00:00',lat:37.46,lng:121.44,score:5}", JsonObject.class);
        int id = JsonParser.parseString(adminPost("Store", store)).getAsJsonArray().get(0).getAsJsonObject().get("storeId").getAsInt();
        adminPost("StoreCoupon", new Gson().fromJson("{storeId:" + id + ",currentAvailableCount:10,couponDefine:{couponName:'" + name
                + "洗车券',couponType:'现金券',couponFaceValue:20,couponScopeType:'本店',couponTemplateName:'免费送{0}元优惠券',lowestConsumption:50}}", JsonObject.class));
        return id;
    }

    /** The home tab's store list, then the store of that name. */
    static OwnerStoreMainFragment2 openStore(CarOwnerMainActivity a, String name) throws Exception {
        click(a, R.id.rb3);
        waitUntil("the store in the home list", () -> storeRow(a, name) != null);
        assertTrue(storeRow(a, name).performClick());
        waitUntil("the store page", () -> fragment(a, OwnerStoreMainFragment2.class) != null);
        OwnerStoreMainFragment2 store = fragment(a, OwnerStoreMainFragment2.class);
        // the page shows the store's data 80 ms after it arrives: the paused looper's clock moves on while waiting
        waitUntil("the store's data", () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return ((TextView) store.getView().findViewById(R.id.visit)).getText().toString().endsWith("人浏览过");
        });
        return store;
    }

    private static View storeRow(CarOwnerMainActivity a, String name) {
        OwnerHomeFragment7 home = find(a.getSupportFragmentManager(), OwnerHomeFragment7.class);
        if (home == null) return null;
        RecyclerView list = home.getView().findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.name);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** A list row (ListView or RecyclerView child, on any shown screen) whose text view id shows text. */
    static View row(CarOwnerMainActivity a, int id, String text) {
        return row(a.getWindow().getDecorView(), id, text);
    }

    static View row(View v, int id, String text) {
        if (v.getParent() instanceof android.widget.AdapterView || v.getParent() instanceof RecyclerView) {
            TextView t = v.findViewById(id);
            return t != null && t.isShown() && text.equals(t.getText().toString()) ? v : null;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = row(((android.view.ViewGroup) v).getChildAt(i), id, text);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void coupons() throws Exception {
        storeWithCoupon("阳光洗车");
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        setPayPassword(a, phone, "135790", "135790");
        waitUntil("set", () -> "设置密码成功".equals(toast()));
        credit(phone, 100);
        backToMain(a);
        // claim the store's coupon on its page
        OwnerStoreMainFragment2 store = openStore(a, "阳光洗车");
        assertTrue(store.getView().findViewById(R.id.enter_coupon).hasOnClickListeners());
        tap(a, R.id.enter_coupon);
        waitUntil("the store's coupons", () -> row(a, R.id.coupon_name_1, "阳光洗车洗车券") != null);
        assertTrue(row(a, R.id.coupon_name_1, "阳光洗车洗车券").findViewById(R.id.layout_1).performClick());
        waitUntil("claimed", () -> "领取成功".equals(toast()));
        assertEquals(1, records("UserCoupon", phone).size());
        // my coupons: the coupon, its detail, "use now"
        backToMain(a);
        me(a, R.id.fragment_user_my_card);
        waitUntil("my coupons", () -> row(a, R.id.coupon_name, "阳光洗车洗车券") != null);
        View mine = row(a, R.id.coupon_name, "阳光洗车洗车券");
        assertEquals("20.0", ((TextView) mine.findViewById(R.id.tv_coupon_price)).getText().toString());
        assertTrue(mine.performClick());
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("免费领取\n消费满50.0元使用", ((TextView) detail.findViewById(R.id.coupon_price_desc)).getText().toString());
        assertTrue(detail.findViewById(R.id.useNow).performClick());
        idle();
        // at first the amount is the coupon's 20, below its minimum spend of 50: the coupon is refused
        waitUntil("paying with the coupon", () -> screen(a) instanceof OwnerPayCouponFragment && text(a, R.id.usecouponcount).equals("0"));
        tap(a, R.id.checkbox);
        assertEquals("不能使用券", toast());
        assertFalse(((CheckBox) v(a, R.id.checkbox)).isChecked());
        // pay 100 at the store, 20 of it with the coupon, the rest from the wallet
        tap(a, R.id.price);
        Dialog amount = ShadowDialog.getLatestDialog();
        ((TextView) amount.findViewById(R.id.priceInfo)).setText("100");
        assertTrue(amount.findViewById(R.id.sure).performClick());
        idle();
        // the dialog's closing asks for the coupon's state for this amount again: tick the box once that answer is in
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) idle();
        tap(a, R.id.checkbox);
        assertEquals("￥ 80.0 元", text(a, R.id.finalPrice));
        put(a, R.id.productname, "精洗");
        tap(a, R.id.sure);
        waitUntil("the cashier", () -> screen(a) instanceof OwnerPaymentFragment && text(a, R.id.amount).equals("￥ 80.0"));
        assertTrue(((CheckBox) v(a, R.id.wallet)).isChecked());
        tap(a, R.id.confirm);
        payPassword("135790");
        waitUntil("paid", () -> wallet(phone).get("balance").getAsDouble() == 20);
        assertFalse(records("UserCoupon", phone).get(0).get("availiable").getAsBoolean());
        // the usage record, behind my coupons' header
        backToMain(a);
        me(a, R.id.fragment_user_my_card);
        waitUntil("my coupons", () -> screen(a) instanceof OwnerMyCouponFragment);
        assertTrue(((TitleHeader) v(a, R.id.header)).getRightTextView().performClick());
        idle();
        waitUntil("the record", () -> row(a, R.id.tv_coupon_price_desc, "已抵扣20.0元") != null);
        assertEquals("使用商家：阳光洗车", ((TextView) row(a, R.id.tv_coupon_price_desc, "已抵扣20.0元").findViewById(R.id.coupon_scope)).getText().toString());
        tapRow(row(a, R.id.tv_coupon_price_desc, "已抵扣20.0元"));
        waitUntil("its order", () -> screen(a) instanceof OwnerUserOrderDetailFragment);
    }

    // the coupon unticked and ticked again kept a use count of 0 and deducted nothing
    @Test
    public void reTickedCouponDeductsAgain() throws Exception {
        storeWithCoupon("晨光洗车");
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        openStore(a, "晨光洗车");
        tap(a, R.id.enter_coupon);
        waitUntil("the store's coupons", () -> row(a, R.id.coupon_name_1, "晨光洗车洗车券") != null);
        assertTrue(row(a, R.id.coupon_name_1, "晨光洗车洗车券").findViewById(R.id.layout_1).performClick());
        waitUntil("claimed", () -> "领取成功".equals(toast()));
        backToMain(a);
        me(a, R.id.fragment_user_my_card);
        waitUntil("my coupons", () -> row(a, R.id.coupon_name, "晨光洗车洗车券") != null);
        assertTrue(row(a, R.id.coupon_name, "晨光洗车洗车券").performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.useNow).performClick());
        waitUntil("paying with the coupon", () -> screen(a) instanceof OwnerPayCouponFragment);
        tap(a, R.id.price);
        Dialog amount = ShadowDialog.getLatestDialog();
        ((TextView) amount.findViewById(R.id.priceInfo)).setText("100");
        assertTrue(amount.findViewById(R.id.sure).performClick());
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) idle();
        tap(a, R.id.checkbox);
        assertEquals("￥ 80.0 元", text(a, R.id.finalPrice));
        tap(a, R.id.checkbox);
        assertEquals("￥ 100.0 元", text(a, R.id.finalPrice));
        tap(a, R.id.checkbox);
        assertEquals("￥ 80.0 元", text(a, R.id.finalPrice));
    }

    @Test
    public void setAndChangePayPassword() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        setPayPassword(a, phone, "135790", "135790");
        waitUntil("set", () -> "设置密码成功".equals(toast()));
        assertEquals("135790", wallet(phone).get("paymentPassword").getAsString());
        // back on the pay manager screen, which now offers changing it
        waitUntil("the pay manager", () -> screen(a) instanceof PayManagerFragment);
        assertFalse(v(a, R.id.set_pay_pwd).isShown());
        String used = captcha();
        tap(a, R.id.modify_pay_pwd);
        waitUntil("the captcha", () -> screen(a) instanceof ModifyPayPwdFragment && !captcha().equals(used) && captchaShown(a));
        put(a, R.id.modify_pwd_edt, "246800");
        put(a, R.id.modify_pwd_re_edt, "246800");
        put(a, R.id.edt_img_code, captcha());
        tap(a, R.id.modify_pwd_get_code);
        waitUntil("the SMS code", () -> sms(phone) != null);
        put(a, R.id.modify_pwd_code_edt, sms(phone));
        tap(a, R.id.modify_pwd_confirm_btn);
        waitUntil("changed", () -> "修改密码成功".equals(toast()));
        assertEquals("246800", wallet(phone).get("paymentPassword").getAsString());
    }

    @Test
    public void walletBalanceStatementAndTopUp() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        credit(phone, 100);
        me(a, R.id.fragment_user_my_account);
        waitUntil("the balance", () -> screen(a) instanceof UserAccountFragment && text(a, R.id.accountNum).equals("￥100.0"));
        tap(a, R.id.goBalance);
        waitUntil("the balance screen", () -> screen(a) instanceof AccountBalanceFragment && text(a, R.id.accountBalanceNum).equals("￥100.0"));
        // the statement, behind the header's right text
        assertTrue(((TitleHeader) v(a, R.id.header)).getRightTextView().performClick());
        Dialog statement = ShadowDialog.getLatestDialog();
        waitUntil("the statement line", () -> row(statement.getWindow().getDecorView(), R.id.content, "平台充值") != null);
        assertEquals("+100.0", ((TextView) row(statement.getWindow().getDecorView(), R.id.content, "平台充值").findViewById(R.id.record)).getText().toString());
        statement.dismiss();
        // top-up of 50 through Alipay: its stand-in answers "cancelled", the wallet stays as it was
        tap(a, R.id.deposit);
        waitUntil("the top-up form", () -> screen(a) instanceof AccountBalanceDepositFragment);
        put(a, R.id.amount, "50");
        tap(a, R.id.alipay);
        assertTrue(((CheckBox) v(a, R.id.alipay)).isChecked());
        tap(a, R.id.confirm);
        waitUntil("Alipay's answer", () -> a.getString(R.string.clientCancel).equals(toast()));
        JsonObject pay = records("Payment", phone).get(0);
        assertEquals(50, pay.get("amount").getAsDouble(), 0);
        assertFalse(pay.get("complete").getAsBoolean());
        assertEquals(100, wallet(phone).get("balance").getAsDouble(), 0);
    }

    /** In a select dialog (list of choices), the row showing text. */
    static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View r = row(d.getWindow().getDecorView(), R.id.txSkillName, text);
        assertNotNull("no choice " + text, r);
        tapRow(r);
    }

    /** Taps a list row as the user does (its list's item click, or the row's own). */
    static void tapRow(View r) {
        if (r.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) r.getParent();
            assertTrue(list.performItemClick(r, list.getPositionForView(r), 0));
        } else {
            assertTrue(r.performClick());
        }
        idle();
    }

    /** Types the pay password into the cashier's 6-digit box. */
    static void payPassword(String pwd) throws Exception {
        waitUntil("the pay password box", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.pwd_view)).setText(pwd);
        idle();
    }

    @Test
    public void withdrawToNewCardThenDeleteIt() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        setPayPassword(a, phone, "135790", "135790");
        waitUntil("set", () -> "设置密码成功".equals(toast()));
        credit(phone, 100);
        backToMain(a);
        me(a, R.id.fragment_user_my_account);
        waitUntil("the wallet", () -> screen(a) instanceof UserAccountFragment && text(a, R.id.accountNum).equals("￥100.0"));
        tap(a, R.id.goBalance);
        waitUntil("the balance screen", () -> screen(a) instanceof AccountBalanceFragment && text(a, R.id.accountBalanceNum).equals("￥100.0"));
        tap(a, R.id.withdraw);
        // no card yet: the form asks for one
        waitUntil("the withdraw form", () -> screen(a) instanceof BankAccountKitingFragment);
        assertFalse(v(a, R.id.bank_kiting_tip_layout).isShown());
        put(a, R.id.bank_add_name, "张三");
        put(a, R.id.bank_add_card_no, "6225880112345678");
        tap(a, R.id.bank_add_type_layout);
        choose("招商银行");
        assertEquals("招商银行", text(a, R.id.bank_add_type));
        put(a, R.id.bank_add_branch, "人民路支行");
        put(a, R.id.bank_kiting_amount, "30");
        tap(a, R.id.bank_kiting_btn);
        payPassword("135790");
        waitUntil("withdrawn", () -> "提现成功".equals(toast()));
        assertEquals(70, wallet(phone).get("balance").getAsDouble(), 0);
        JsonObject card = records("DepositCard", phone).get(0);
        assertEquals("6225880112345678", card.get("bankAccount").getAsString());
        assertEquals("招商银行", card.get("bankName").getAsString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("￥30.0", ((TextView) done.findViewById(R.id.balance)).getText().toString());
        assertTrue(done.findViewById(R.id.finish).performClick());
        idle();
        // the card list (Me › 我的账户 › 银行卡) shows it; delete it there
        backToMain(a);
        me(a, R.id.fragment_user_my_account);
        waitUntil("one card", () -> screen(a) instanceof UserAccountFragment && text(a, R.id.bankCarNum).equals("1"));
        tap(a, R.id.goBank);
        waitUntil("the card", () -> row(a, R.id.card_name, "招商银行") != null);
        tapRow(row(a, R.id.card_name, "招商银行"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick());
        idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightbutton).performClick());
        waitUntil("deleted", () -> a.getString(R.string.suc_delete).equals(toast()));
        waitUntil("the list emptied", () -> row(a, R.id.card_name, "招商银行") == null);
        assertEquals(0, records("DepositCard", phone).size());
    }

    @Test
    public void sendRedPacketAndSeeRecords() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        setPayPassword(a, phone, "135790", "135790");
        waitUntil("set", () -> "设置密码成功".equals(toast()));
        credit(phone, 100);
        backToMain(a);
        me(a, R.id.fragment_user_my_account);
        waitUntil("my account", () -> screen(a) instanceof UserAccountFragment);
        tap(a, R.id.luckymoney);
        tap(a, R.id.send_button);
        assertTrue(screen(a) instanceof LuckyMoneySendFragment);
        put(a, R.id.count, "5");
        put(a, R.id.price, "2");
        put(a, R.id.desc, "新年快乐");
        assertEquals("￥10.0", text(a, R.id.total_price));
        tap(a, R.id.send_button);
        waitUntil("the amount to pay", () -> screen(a) instanceof LuckyMoneyPayFragment && text(a, R.id.price).equals("￥ 10.0"));
        assertTrue(((CheckBox) v(a, R.id.wallet)).isChecked());
        tap(a, R.id.confirm);
        payPassword("135790");
        waitUntil("paid", () -> wallet(phone).get("balance").getAsDouble() == 90);
        JsonObject packet = records("LuckyMoney", phone).get(0);
        assertEquals(10, packet.get("amount").getAsDouble(), 0);
        assertEquals("新年快乐", packet.get("message").getAsString());
        // back on the send screen, which offers sharing the packet
        waitUntil("the share offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.send) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();

        // someone took a packet of another sender through the shared page: it is in the received records
        JsonObject other = new Gson().fromJson("{luckyMoneyId:999,receiverId:" + user(phone).get("userId") + ",amount:3.0,issueDate:'"
                + java.time.Year.now() + "-01-02 10:00:00',user:{nickName:'李四'}}", JsonObject.class);
        adminPost("LuckyMoneyRecord", other);
        backToMain(a);
        me(a, R.id.fragment_user_my_account);
        waitUntil("my account", () -> screen(a) instanceof UserAccountFragment);
        tap(a, R.id.luckymoney);
        assertTrue(((TitleHeader) v(a, R.id.header)).getRightTextView().performClick());
        idle();
        View menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.luckymoney_send).performClick());
        idle();
        waitUntil("the sent packet", () -> row(a, R.id.price, "10.0元") != null);
        waitUntil("the year's total", () -> text(a, R.id.price).equals("￥10.0") && text(a, R.id.count).equals("1"));
        tapRow(row(a, R.id.price, "10.0元"));
        waitUntil("its detail", () -> screen(a) instanceof LuckyMoneySendDetailFragment && text(a, R.id.info).equals("5个红包共10.0元。"));
        assertEquals("新年快乐", text(a, R.id.desc));

        backToMain(a);
        me(a, R.id.fragment_user_my_account);
        waitUntil("my account", () -> screen(a) instanceof UserAccountFragment);
        tap(a, R.id.luckymoney);
        assertTrue(((TitleHeader) v(a, R.id.header)).getRightTextView().performClick());
        idle();
        assertTrue(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.luckymoney_get).performClick());
        idle();
        waitUntil("the received packet", () -> row(a, R.id.price, "3.0元") != null);
        tapRow(row(a, R.id.price, "3.0元"));
        waitUntil("its detail", () -> screen(a) instanceof LuckyMoneyReceiveDetailFragment && text(a, R.id.price).equals("3.0元"));
    }

    /** After a paid red packet, the next one left at the pay screen (back pressed) is not offered for sharing. */
    @Test
    public void unpaidRedPacketIsNotOfferedForSharing() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        setPayPassword(a, phone, "135790", "135790");
        waitUntil("set", () -> "设置密码成功".equals(toast()));
        credit(phone, 100);
        backToMain(a);
        me(a, R.id.fragment_user_my_account);
        waitUntil("my account", () -> screen(a) instanceof UserAccountFragment);
        tap(a, R.id.luckymoney);
        tap(a, R.id.send_button);
        put(a, R.id.count, "5");
        put(a, R.id.price, "2");
        tap(a, R.id.send_button);
        waitUntil("the amount to pay", () -> screen(a) instanceof LuckyMoneyPayFragment && text(a, R.id.price).equals("￥ 10.0"));
        tap(a, R.id.confirm);
        payPassword("135790");
        waitUntil("the share offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.send) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
        idle();
        // a second packet, not paid: back from the pay screen
        tap(a, R.id.send_button);
        waitUntil("the amount to pay", () -> screen(a) instanceof LuckyMoneyPayFragment);
        a.onBackPressed();
        idle();
        assertTrue(screen(a) instanceof LuckyMoneySendFragment);
        // a share offer would stay until dismissed; a closing dialog of the last request may take a moment
        waitUntil("no dialog", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payPasswordRules() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        setPayPassword(a, phone, "135790", "135791");
        assertEquals("两次密码输入不一致", toast());
        put(a, R.id.set_pwd_edt, "1357");
        put(a, R.id.set_pwd_re_edt, "1357");
        tap(a, R.id.set_ok_btn);
        assertEquals("支付密码必须为6位数字", toast());
        // a wrong SMS code: the server refuses, nothing is set
        put(a, R.id.set_pwd_edt, "135790");
        put(a, R.id.set_pwd_re_edt, "135790");
        put(a, R.id.set_pwd_code_edt, "000000".equals(sms(phone)) ? "111111" : "000000");
        tap(a, R.id.set_ok_btn);
        waitUntil("the server's answer", () -> "验证码错误".equals(toast()));
        assertFalse(wallet(phone).has("paymentPassword"));
        assertTrue(screen(a) instanceof SetPayPwdFragment);
    }

    @Test
    public void withdrawRules() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        credit(phone, 20);
        me(a, R.id.fragment_user_my_account);
        waitUntil("the wallet", () -> screen(a) instanceof UserAccountFragment && text(a, R.id.accountNum).equals("￥20.0"));
        tap(a, R.id.goBalance);
        waitUntil("the balance screen", () -> screen(a) instanceof AccountBalanceFragment && text(a, R.id.accountBalanceNum).equals("￥20.0"));
        tap(a, R.id.withdraw);
        waitUntil("the withdraw form", () -> screen(a) instanceof BankAccountKitingFragment);
        put(a, R.id.bank_add_name, "张三");
        put(a, R.id.bank_add_card_no, "6225880112345678");
        tap(a, R.id.bank_add_type_layout);
        choose("工商银行");
        tap(a, R.id.bank_kiting_btn);
        assertEquals("提现金额不能为空", toast());
        // typed key by key, the amount is cut to two decimals and the cursor stays at its end
        EditText amount = (EditText) v(a, R.id.bank_kiting_amount);
        for (char c : "12.3456".toCharArray()) {
            amount.getText().replace(amount.getSelectionStart(), amount.getSelectionEnd(), String.valueOf(c));
        }
        assertEquals("12.34", text(a, R.id.bank_kiting_amount));
        put(a, R.id.bank_kiting_amount, "50");
        // no pay password yet: the tip shows, and withdrawing leads to setting one
        assertTrue(v(a, R.id.bank_kiting_tip_layout).isShown());
        tap(a, R.id.bank_kiting_btn);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.desc_set_pay_pwd), ((TextView) ask.findViewById(R.id.dialog_desc)).getText().toString());
        String used = captcha();
        assertTrue(ask.findViewById(R.id.confirm).performClick());
        idle();
        waitUntil("the set-password form", () -> screen(a) instanceof SetPayPwdFragment && !captcha().equals(used) && captchaShown(a));
        put(a, R.id.set_pwd_edt, "135790");
        put(a, R.id.set_pwd_re_edt, "135790");
        put(a, R.id.edt_img_code, captcha());
        tap(a, R.id.set_pwd_get_code);
        waitUntil("the SMS code", () -> sms(phone) != null);
        put(a, R.id.set_pwd_code_edt, sms(phone));
        tap(a, R.id.set_ok_btn);
        waitUntil("back on the form", () -> screen(a) instanceof BankAccountKitingFragment);
        assertFalse(v(a, R.id.bank_kiting_tip_layout).isShown());
        // more than the balance
        tap(a, R.id.bank_kiting_btn);
        payPassword("135790");
        waitUntil("the server's answer", () -> "余额不足".equals(toast()));
        // a wrong pay password
        put(a, R.id.bank_kiting_amount, "10");
        tap(a, R.id.bank_kiting_btn);
        payPassword("999999");
        waitUntil("the server's answer", () -> "支付密码错误".equals(toast()));
        assertEquals(20, wallet(phone).get("balance").getAsDouble(), 0);
        assertEquals(0, records("DepositCard", phone).size());
        // the card number corrected: the withdrawal goes to the card the form now holds
        put(a, R.id.bank_add_card_no, "6225880187654321");
        tap(a, R.id.bank_kiting_btn);
        payPassword("135790");
        waitUntil("withdrawn", () -> "提现成功".equals(toast()));
        assertEquals("6225880187654321", records("DepositCard", phone).get(0).get("bankAccount").getAsString());
    }

    @Test
    public void topUpAndRedPacketFormRules() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        me(a, R.id.fragment_user_my_account);
        waitUntil("the wallet", () -> screen(a) instanceof UserAccountFragment && text(a, R.id.accountNum).equals("￥0.0"));
        tap(a, R.id.goBalance);
        waitUntil("the balance screen", () -> screen(a) instanceof AccountBalanceFragment);
        tap(a, R.id.deposit);
        tap(a, R.id.confirm);
        assertEquals("请输入正确的充值金额", toast());
        put(a, R.id.amount, "50");
        tap(a, R.id.confirm);
        assertEquals("请选择支付方式", toast());
        tap(a, R.id.wechat);
        tap(a, R.id.confirm);
        assertEquals(a.getString(R.string.isWeiXinInstalled), toast());
        assertEquals(0, records("Payment", phone).size());
        // a red packet of no shares: the server refuses it
        backToMain(a);
        me(a, R.id.fragment_user_my_account);
        waitUntil("my account", () -> screen(a) instanceof UserAccountFragment);
        tap(a, R.id.luckymoney);
        tap(a, R.id.send_button);
        put(a, R.id.price, "2");
        tap(a, R.id.send_button);
        waitUntil("the server's answer", () -> "请输入红包个数".equals(toast()));
        assertEquals(0, records("LuckyMoney", phone).size());
        assertTrue(screen(a) instanceof LuckyMoneySendFragment);
    }

    @Test
    public void myPoliciesAndPayingAPendingOne() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        // the policy a quote ordered and left unpaid
        adminPost("InsuranceOrder", new Gson().fromJson("{userId:" + user(phone).get("userId") + ",status:'待支付',insurers:'平安保险',finalAmount:3650.5,"
                + "insuranceTypeDesc:'交强险+商业险',createDate:'2026-12-01 10:00:00',car:{carNumber:'鲁F12345',brandName:'大众朗逸',vin:'LSVAB4187E2123456'},"
                + "carOwner:{name:'张三'},insuredUser:{name:'张三',phone:'13800138000'},proposer:{name:'张三',phone:'13800138000'},"
                + "insuranceSolution:{startDate:'2027-01-01 00:00:00',endDate:'2027-12-31 23:59:59',ciInsurance:{amountType:'122000',discountedPremium:950},"
                + "commercialInsurance:[{name:'车损险',amountType:'100000',discountedPremium:2700.5}]}}", JsonObject.class));
        me(a, R.id.fragment_user_my_insurance_order);
        waitUntil("my policy", () -> row(a, R.id.inpt_carnumber, "鲁F12345") != null);
        View policy = row(a, R.id.inpt_carnumber, "鲁F12345");
        assertEquals("平安保险", ((TextView) policy.findViewById(R.id.inpt_company)).getText().toString());
        assertEquals("￥3650.5", ((TextView) policy.findViewById(R.id.inpt_insuranceprice)).getText().toString());
        assertEquals("待支付", ((TextView) policy.findViewById(R.id.fragment_my_policy_lv_item_order_state)).getText().toString());
        // its detail
        assertTrue(policy.performClick());
        idle();
        assertTrue(screen(a) instanceof PolicyMessageDetailsFragment);
        assertEquals("大众朗逸", text(a, R.id.view_insurance_order_detail_carinfo_cartype));
        assertEquals("2027-01-01 --- 2027-12-31", ((InputEditTextItemCtrl) v(a, R.id.tv_insurance_sali_deadline)).getInputValue());
        a.onBackPressed();
        idle();
        // pay it: the insurer's pay page opens (Robolectric's WebView loads nothing: the policy stays unpaid)
        assertTrue(row(a, R.id.inpt_carnumber, "鲁F12345").findViewById(R.id.fragment_my_policy_lv_item_continue_pay).performClick());
        waitUntil("the pay page", () -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        android.content.Intent pay = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(InsurancePayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject payment = records("Payment", phone).get(0);
        assertEquals(AppTestBase.HOST + "/pay/insurance?tradeNo=" + payment.get("tradeNo").getAsString(), pay.getStringExtra("BankPayInfo"));
        assertEquals(3650.5, payment.get("amount").getAsDouble(), 0);
        org.robolectric.android.controller.ActivityController<InsurancePayActivity> page = org.robolectric.Robolectric.buildActivity(InsurancePayActivity.class, pay).setup();
        page.pause().stop().destroy();
        assertFalse(records("Payment", phone).get(0).get("complete").getAsBoolean());
        assertEquals("待支付", records("InsuranceOrder", phone).get(0).get("status").getAsString());
    }

    /** A user in Yantai (the city kept by the server) at the insurance screen of a store that sells car insurance (store page › 车险). */
    static CarOwnerMainActivity insuranceForm(String phone) throws Exception {
        System.setProperty("stub.location", "37.4638,121.4479,山东省,烟台市,芝罘区,南大街,山东省烟台市芝罘区南大街1号");
        // the backend's area dictionary: the city and its district
        for (String area : new String[]{"{name:'山东省',baiduName:'山东省',code:'370000',cityLevel:'1',fullName:'山东省',baiduFullName:'山东省',latitude:36.6512,longitude:117.1201}",
                "{name:'烟台市',baiduName:'烟台市',code:'370600',cityLevel:'2',isHaveInsurance:true,fullName:'山东省,烟台市',baiduFullName:'山东省,烟台市',latitude:37.4638,longitude:121.4479}",
                "{name:'芝罘区',baiduName:'芝罘区',code:'370602',cityLevel:'3',fullName:'山东省,烟台市,芝罘区',baiduFullName:'山东省,烟台市,芝罘区',latitude:37.54,longitude:121.4}"}) {
            if (!admin("Area").toString().contains(area.substring(area.indexOf("code:'") + 6, area.indexOf("',cityLevel")))) adminPost("Area", new Gson().fromJson(area, JsonObject.class));
        }
        // a store that sells car insurance, and the insurer's vehicle models
        if (!admin("Store").toString().contains("安心车险")) adminPost("Store", new Gson().fromJson("{name:'安心车险',address:'人民路2号',openTime:'08:30:00#18:00:00',lat:37.46,lng:121.44,score:5,canSellInsurance:true}", JsonObject.class));
        for (String rate : new String[]{"63,车损险,500,0.012", "68,三者险,300,0.002", "73,司机险,50,0.004", "89,乘客险,50,0.004", "34,玻璃险,200,0", "36,自燃险,100,0.001",
                "75,划痕险,300,0", "CI,交强险,950,0", "TAX,车船税,360,0"}) {
            String[] r = rate.split(",");
            if (!admin("InsuranceRate").toString().contains("\"kindName\":\"" + r[1])) {
                adminPost("InsuranceRate", new Gson().fromJson("{kindCode:'" + r[0] + "',kindName:'" + r[1] + "',base:" + r[2] + ",rate:" + r[3] + "}", JsonObject.class));
            }
        }
        if (admin("CarModel").getAsJsonArray().size() == 0) adminPost("CarModel", new Gson().fromJson("{brandName:'朗逸',carName:'大众朗逸',displayName:'1.6L 手动',seatCount:5,purchasePrice:99900,marketDate:'2018'}", JsonObject.class));
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        Robolectric.buildIntentService(com.ixradex.service.InitIntentService.class, new android.content.Intent(a, com.ixradex.service.InitIntentService.class)).create().startCommand(0, 1);
        waitUntil("the area dictionary", () -> com.ixradex.database.DBHelper.queryAreaByName("芝罘区") != null);
        // the user's city (province, city), chosen on another phone and kept by the server; the app starts again and logs in
        adminPost("User", new Gson().fromJson("{userId:" + user(phone).get("userId") + ",areaName:'山东省,烟台市',areaCode:'370600'}", JsonObject.class));
        a.finish();
        newProcess();
        java.lang.reflect.Field cached = com.ixradex.util.CityHelper.class.getDeclaredField("areaName");
        cached.setAccessible(true);
        cached.set(null, null);
        CarOwnerMainActivity b = startApp();
        waitUntil("the main screen", () -> fragment(b, OwnerMainFragment.class) != null && "山东省,烟台市".equals(Const.getUSER().getAreaName()));
        OwnerStoreMainFragment2 store = openStore(b, "安心车险");
        assertTrue(store.getView().findViewById(R.id.insurance_buy_2).hasOnClickListeners());
        tap(b, R.id.insurance_buy_2);
        assertTrue(screen(b) instanceof CarInsuranceInfoFragment2);
        assertEquals("山东省,烟台市,芝罘区", text(b, R.id.city));
        return b;
    }

    @Test
    public void carInsuranceQuote() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity b = insuranceForm(phone);
        ((InputCarNumberCtrl) v(b, R.id.fragment_car_insurance_info_carNo)).setInputValue("鲁F12345");
        tap(b, R.id.btn_next);
        waitUntil("the owner's form", () -> screen(b) instanceof InsuranceUserInfoFragment);
        // the car's owner
        input(b, R.id.view_insurance_improve_carowner, "张三");
        input(b, R.id.view_insurance_improve_idcard, "11010519491231002X");
        input(b, R.id.view_insurance_improve_email, "zhangsan@example.com");
        input(b, R.id.view_insurance_improve_address, "山东省,烟台市,芝罘区\n南大街1号");
        input(b, R.id.view_insurance_improve_first_get_licence, "2015-06-01");
        tap(b, R.id.view_insurance_improve_submit);
        waitUntil("the car's form", () -> screen(b) instanceof InsuranceCarInfoFragment);
        input(b, R.id.view_insurance_improve_brand_ctrl, "大众朗逸");
        input(b, R.id.view_insurance_improve_frameNo, "LSVAB4187E2123456");
        input(b, R.id.view_insurance_improve_engineNo, "E123456");
        input(b, R.id.view_insurance_improve_firstRegister, "2018-03-01");
        tap(b, R.id.view_insurance_improve_submit);
        waitUntil("the vehicle models", () -> screen(b) instanceof ChooseVehicleTypeFragment2 && ((android.widget.ListView) v(b, R.id.insurance_choose_vehicle_type_list)).getChildCount() > 0);
        View model = ((android.widget.ListView) v(b, R.id.insurance_choose_vehicle_type_list)).getChildAt(0);
        assertTrue(((TextView) model.findViewById(R.id.view_choose_vehicle_type_item_content)).getText().toString().startsWith("大众朗逸 1.6L 手动"));
        assertTrue(model.performClick());
        idle();
        tap(b, R.id.insurance_choose_vehicle_type_btn);
        waitUntil("the quote", () -> screen(b) instanceof InsuranceSchemeFragment2 && !text(b, R.id.total_price).isEmpty());
        // the insurer's prices: car damage on the car's price, third party on 1,000,000 (the default cover), compulsory, tax
        assertEquals("￥5908.62", text(b, R.id.total_price));
        tap(b, R.id.insurance_scheme_submit);
        waitUntil("the scheme to confirm", () -> screen(b) instanceof com.ixradex.fragment.insurance.InsuranceSchemeConfirmFragment);
        assertEquals("总价 ￥5908.62", text(b, R.id.insurance_scheme_confirm_totalPrice));
        tap(b, R.id.insurance_scheme_confirm_submit);
        waitUntil("the insurer's pay page", () -> org.robolectric.Shadows.shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(InsurancePayActivity.class.getName(), org.robolectric.Shadows.shadowOf(b).peekNextStartedActivity().getComponent().getClassName());
        JsonObject policy = records("InsuranceOrder", phone).get(0);
        assertEquals("待支付", policy.get("status").getAsString());
        assertEquals(5908.62, policy.get("finalAmount").getAsDouble(), 0.001);
        assertEquals("张三", policy.getAsJsonObject("carOwner").get("name").getAsString());
        assertEquals("LSVAB4187E2123456", policy.getAsJsonObject("car").get("vin").getAsString());
        assertEquals(5908.62, records("Payment", phone).get(0).get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void carInsuranceFormRules() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity b = insuranceForm(phone);
        ((InputCarNumberCtrl) v(b, R.id.fragment_car_insurance_info_carNo)).setInputValue("F12345");
        tap(b, R.id.btn_next);
        assertEquals("请输入正确的车牌号", toast());
        ((InputCarNumberCtrl) v(b, R.id.fragment_car_insurance_info_carNo)).setInputValue("鲁F12345");
        // the operators have car insurance in Yantai, not in the rest of the province
        ((TextView) v(b, R.id.city)).setText("山东省");
        tap(b, R.id.btn_next);
        waitUntil("the refusal", () -> "抱歉,该城市还没有开通保险!".equals(toast()));
        ((TextView) v(b, R.id.city)).setText("山东省,烟台市,芝罘区");
        tap(b, R.id.btn_next);
        waitUntil("the owner's form", () -> screen(b) instanceof InsuranceUserInfoFragment);
        input(b, R.id.view_insurance_improve_carowner, "张三");
        input(b, R.id.view_insurance_improve_idcard, "110105194912310021");
        input(b, R.id.view_insurance_improve_email, "zhangsan@example.com");
        input(b, R.id.view_insurance_improve_address, "山东省,烟台市,芝罘区\n南大街1号");
        input(b, R.id.view_insurance_improve_first_get_licence, "2015-06-01");
        tap(b, R.id.view_insurance_improve_submit);
        assertEquals("身份证无效", toast());
        input(b, R.id.view_insurance_improve_idcard, "11010519491231002X");
        input(b, R.id.view_insurance_improve_address, "北京市,北京市,朝阳区\n建国路1号");
        tap(b, R.id.view_insurance_improve_submit);
        assertEquals("邮寄城市必须是投保城市(烟台市)", toast());
        assertTrue(screen(b) instanceof InsuranceUserInfoFragment);
        assertEquals(0, records("InsuranceQuery", phone).size());
    }

    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T t = first(((android.view.ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    static void input(CarOwnerMainActivity a, int id, String text) {
        ((net.draberex.components.IExiuControl) v(a, id)).setInputValue(text);
    }

    /** A user whose city is Chongqing (its code 500100 has a zero pair inside) at the insurance screen: the district offered is Chongqing's, not one of another province. */
    @Test
    public void carInsuranceOffersADistrictOfTheUsersMunicipality() throws Exception {
        String phone = newPhone();
        for (String area : new String[]{"{name:'重庆市',baiduName:'重庆市',code:'500000',cityLevel:'1',fullName:'重庆市',baiduFullName:'重庆市'}",
                "{name:'重庆市',baiduName:'重庆市',code:'500100',cityLevel:'2',fullName:'重庆市,重庆市',baiduFullName:'重庆市,重庆市'}",
                "{name:'渝中区',baiduName:'渝中区',code:'500103',cityLevel:'3',fullName:'重庆市,重庆市,渝中区',baiduFullName:'重庆市,重庆市,渝中区'}",
                "{name:'锦江区',baiduName:'锦江区',code:'510104',cityLevel:'3',fullName:'四川省,成都市,锦江区',baiduFullName:'四川省,成都市,锦江区'}"}) {
            if (!admin("Area").toString().contains(area.substring(area.indexOf("code:'") + 6, area.indexOf("',cityLevel")))) adminPost("Area", new Gson().fromJson(area, JsonObject.class));
        }
        CarOwnerMainActivity b = insuranceForm(phone);
        // the user's city is now Chongqing, chosen on another phone; the app starts again
        adminPost("User", new Gson().fromJson("{userId:" + user(phone).get("userId") + ",areaName:'重庆市',areaCode:'500100'}", JsonObject.class));
        b.finish();
        newProcess();
        java.lang.reflect.Field cached = com.ixradex.util.CityHelper.class.getDeclaredField("areaName");
        cached.setAccessible(true);
        cached.set(null, null);
        CarOwnerMainActivity c = startApp();
        waitUntil("the main screen", () -> fragment(c, OwnerMainFragment.class) != null && "重庆市".equals(Const.getUSER().getAreaName()));
        openStore(c, "安心车险");
        tap(c, R.id.insurance_buy_2);
        assertTrue(screen(c) instanceof CarInsuranceInfoFragment2);
        assertEquals("重庆市,重庆市,渝中区", text(c, R.id.city));
    }

    /** A top-up amount that is no number (a lone decimal point): the form says so, nothing is charged. */
    @Test
    public void topUpRefusesALoneDecimalPoint() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        me(a, R.id.fragment_user_my_account);
        waitUntil("the wallet", () -> screen(a) instanceof UserAccountFragment);
        tap(a, R.id.goBalance);
        waitUntil("the balance screen", () -> screen(a) instanceof AccountBalanceFragment);
        tap(a, R.id.deposit);
        waitUntil("the top-up form", () -> screen(a) instanceof AccountBalanceDepositFragment);
        put(a, R.id.amount, ".");
        tap(a, R.id.alipay);
        tap(a, R.id.confirm);
        assertEquals("请输入正确的充值金额", toast());
        assertTrue(records("Payment", phone).isEmpty());
    }
}
