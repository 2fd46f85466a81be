package com.ixradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.activity.WelcomeActivity;
import com.ixradex.activity.permissions.LaunchPermissionsActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.ModifyPasswordFragment;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.fragment.account.AccountRegisterFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.OwnerUserFragment;
import com.ixradex.fragment.owner.user.OwnerUserMore;
import com.ixradex.service.InitIntentService;
import com.ixradex.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Start, log in, register / reset password, change password, switch account, update check. */
public class AccountJobsTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    static OwnerUserFragment meTab(CarOwnerMainActivity a) throws Exception {
        OwnerMainFragment main = fragment(a, OwnerMainFragment.class);
        assertTrue(main.getView().findViewById(R.id.rb4).performClick());
        idle();
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof OwnerUserFragment && f.getView() != null) return (OwnerUserFragment) f;
        }
        throw new AssertionError("the Me tab did not open");
    }

    static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        assertTrue(v.performClick());
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static JsonObject user(String phone) throws Exception {
        for (JsonElement u : admin("User").getAsJsonArray()) {
            if (phone.equals(u.getAsJsonObject().get("userName").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    /** The activity the app started last from the application context (a restart after logout). */
    static CarOwnerMainActivity restarted() throws Exception {
        waitUntil("the restart", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing restarted", next);
        assertEquals("SWITCH_ACCOUNT", next.getAction());
        return Robolectric.buildActivity(CarOwnerMainActivity.class, next).setup().get();
    }

    /** startLoggedIn, waiting for the register screen's own captcha (an earlier screen's may still be the server's latest). */
    static CarOwnerMainActivity signedUp(String phone, String pwd) throws Exception {
        CarOwnerMainActivity a = startApp();
        assertNotNull(fragment(a, AccountLoginFragment.class));
        String before = captcha();
        click(a, R.id.account_register);
        type(a, R.id.account_register_uname_edt, phone);
        type(a, R.id.edt_img_code, freshCaptcha(before));
        click(a, R.id.account_register_vertify_acquire);
        waitUntil("the SMS code", () -> sms(phone) != null);
        type(a, R.id.account_register_vertify_edt, sms(phone));
        type(a, R.id.account_register_pwd_edt, pwd);
        type(a, R.id.account_register_pwd_re_edt, pwd);
        click(a, R.id.account_register_btn);
        waitUntil("the main screen", () -> fragment(a, OwnerMainFragment.class) != null);
        return a;
    }

    /** Me › exit › switch account: the app restarts on its login screen. */
    static CarOwnerMainActivity switchAccount(CarOwnerMainActivity a) throws Exception {
        tap(meTab(a).getView(), R.id.btn_user_exit);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.switchuser).performClick();
        idle();
        CarOwnerMainActivity b = restarted();
        assertNotNull(fragment(b, AccountLoginFragment.class));
        return b;
    }

    static void login(CarOwnerMainActivity a, String phone, String pwd) {
        type(a, R.id.account_login_uname_edt, phone);
        type(a, R.id.account_login_pwd_edt, pwd);
        click(a, R.id.account_login_btn);
    }

    /** The captcha the register/forgot screen shows, once it differs from before. */
    static String freshCaptcha(String before) throws Exception {
        waitUntil("a new captcha", () -> captcha() != null && !captcha().equals(before));
        return captcha();
    }

    // ---------------------------------------------------------------- start

    @Test
    public void startAsksPermissionsShowsGuideOnceAndSyncsData() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent ask = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LaunchPermissionsActivity.class.getName(), ask.getComponent().getClassName());
        LaunchPermissionsActivity perm = Robolectric.buildActivity(LaunchPermissionsActivity.class, ask).setup().get();
        String[] asked = shadowOf(perm).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        perm.onRequestPermissionsResult(shadowOf(perm).getLastRequestedPermission().requestCode, asked, granted);
        assertTrue(perm.isFinishing());
        // first run: the guide, whose last page enters the app
        waitUntil("the guide", () -> welcome.findViewById(R.id.guide_viewpager) != null);
        ViewPager pager = welcome.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        idle();
        assertEquals(CarOwnerMainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // the splash picture the operators set is kept for the next start
        waitUntil("the splash url", () -> SPHelper.getInstance().getString("splash", "").endsWith("/files/splash.png"));
        // background init: the dictionary sync asks the server and keeps its file root
        Intent init = shadowOf(welcome).getNextStartedService();
        assertEquals(InitIntentService.class.getName(), init.getComponent().getClassName());
        Robolectric.buildIntentService(InitIntentService.class, init).create().startCommand(0, 1);
        waitUntil("the data sync", () -> (HOST + "/files/").equals(SPHelper.getInstance().getString("fileHttpRoot", "")));
        // second start: no guide, straight on to the login screen
        newProcess();
        CarOwnerMainActivity a = startApp();
        assertNotNull(fragment(a, AccountLoginFragment.class));
    }

    // ---------------------------------------------------------------- log in

    @Test
    public void secondStartLogsInSilentlyWithTheSavedUser() throws Exception {
        String phone = newPhone();
        signedUp(phone, "abc12345");
        // the operators rename the user meanwhile; the next start shows the server's user
        JsonObject u = user(phone);
        u.addProperty("nickName", "老王");
        adminPost("User", u);
        newProcess();
        CarOwnerMainActivity a = startApp();
        assertNull("no login screen", fragment(a, AccountLoginFragment.class));
        assertNotNull(fragment(a, OwnerMainFragment.class));
        OwnerUserFragment me = meTab(a);
        waitUntil("the server's nickname", () -> "老王".equals(((TextView) me.getView().findViewById(R.id.fragment_user_name)).getText().toString()));
        assertEquals(phone, ((TextView) me.getView().findViewById(R.id.fragment_user_nickname)).getText().toString());
    }

    @Test
    public void loginChecksFieldsAndRefusesAWrongPassword() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity b = switchAccount(signedUp(phone, "abc12345"));
        login(b, "", "abc12345");
        assertEquals("请输入用户名", toast());
        login(b, phone, "");
        assertEquals("请输入密码", toast());
        login(b, phone, "wrong999");
        waitUntil("the refusal", () -> "用户名或密码错误".equals(toast()));
        assertNull(fragment(b, OwnerMainFragment.class));
        assertNotNull(fragment(b, AccountLoginFragment.class));
        login(b, phone, "abc12345");
        waitUntil("the main screen", () -> fragment(b, OwnerMainFragment.class) != null);
        assertEquals(phone, SPHelper.getInstance().getString("CURRENTUSERNAME", ""));
    }

    // ---------------------------------------------------------------- register / forgotten password

    @Test
    public void forgottenPasswordIsResetBySmsAndLogsIn() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = switchAccount(signedUp(phone, "abc12345"));
        String before = captcha();
        click(a, R.id.account_forget_pwd);
        assertTrue(top(a) instanceof AccountRegisterFragment);
        assertEquals(View.GONE, a.findViewById(R.id.account_register_protocol_cb).getVisibility());
        type(a, R.id.account_register_uname_edt, phone);
        type(a, R.id.edt_img_code, freshCaptcha(before));
        click(a, R.id.account_register_vertify_acquire);
        waitUntil("the SMS code", () -> sms(phone) != null);
        type(a, R.id.account_register_vertify_edt, sms(phone));
        type(a, R.id.account_register_pwd_edt, "new54321");
        type(a, R.id.account_register_pwd_re_edt, "new54321");
        click(a, R.id.account_register_btn);
        waitUntil("the main screen", () -> fragment(a, OwnerMainFragment.class) != null);
        assertEquals("new54321", user(phone).get("password").getAsString());
    }

    @Test
    public void registerChecksEachFieldAndTheServerRefusesTakenPhonesAndWrongCodes() throws Exception {
        String taken = newPhone();
        CarOwnerMainActivity a = switchAccount(signedUp(taken, "abc12345"));
        String before = captcha();
        click(a, R.id.account_register);
        String code = freshCaptcha(before);
        type(a, R.id.account_register_uname_edt, "1390000");
        click(a, R.id.account_register_vertify_acquire);
        assertEquals("请输入正确的手机号", toast());
        // a taken phone gets no code
        type(a, R.id.account_register_uname_edt, taken);
        type(a, R.id.edt_img_code, code);
        click(a, R.id.account_register_vertify_acquire);
        waitUntil("the refusal", () -> ShadowToast.showedToast("对不起,该用户已注册"));
        String phone = newPhone();
        type(a, R.id.account_register_uname_edt, phone);
        type(a, R.id.edt_img_code, "");
        click(a, R.id.account_register_vertify_acquire);
        waitUntil("the captcha check", () -> "图形验证码不能为空".equals(toast()));
        type(a, R.id.edt_img_code, code);
        click(a, R.id.account_register_vertify_acquire);
        waitUntil("the SMS code", () -> "验证码获取成功!".equals(toast()) && sms(phone) != null);
        String[][] cases = {
                {"", "abc12345", "abc12345", "请输入验证码"},
                {"000000", "abc 1234", "abc 1234", "请输入正确的密码，长度不能小于6位，不能包含空格"},
                {"000000", "abc12345", "", "请确认您的密码"},
                {"000000", "abc12345", "abc12346", "两次密码不一致，请重新输入"},
                {"000000", phone.substring(5), phone.substring(5), "不能设置为初始密码"},
                {"000000", "abc12345", "abc12345", "亲，您还没同意用户许可协议"}};
        ((android.widget.CheckBox) a.findViewById(R.id.account_register_protocol_cb)).setChecked(false);
        for (String[] c : cases) {
            type(a, R.id.account_register_vertify_edt, c[0]);
            type(a, R.id.account_register_pwd_edt, c[1]);
            type(a, R.id.account_register_pwd_re_edt, c[2]);
            click(a, R.id.account_register_btn);
            assertEquals(c[3], toast());
        }
        // a wrong SMS code: the server refuses, no user is made
        ((android.widget.CheckBox) a.findViewById(R.id.account_register_protocol_cb)).setChecked(true);
        String wrong = sms(phone).equals("000000") ? "111111" : "000000";
        type(a, R.id.account_register_vertify_edt, wrong);
        click(a, R.id.account_register_btn);
        waitUntil("the server's refusal", () -> ShadowToast.showedToast("验证码错误"));
        assertNull(user(phone));
        assertTrue(top(a) instanceof AccountRegisterFragment);
        // forgotten password of an unknown phone
        a.onBackPressed();
        idle();
        click(a, R.id.account_forget_pwd);
        type(a, R.id.account_register_uname_edt, newPhone());
        click(a, R.id.account_register_vertify_acquire);
        // a later toast of a background call made while logged out ("请先登录") may come after it
        waitUntil("the refusal", () -> ShadowToast.showedToast("用户不存在"));
    }

    // ---------------------------------------------------------------- change password

    @Test
    public void changePasswordFromMeThenLogInAgain() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        tap(meTab(a).getView(), R.id.fragment_user_modify);
        assertTrue(top(a) instanceof ModifyPasswordFragment);
        type(a, R.id.oldpwd, "abc12345");
        type(a, R.id.newpwd, "xyz98765");
        type(a, R.id.confirmpwd, "xyz98765");
        click(a, R.id.confirm);
        waitUntil("the server to keep it", () -> "xyz98765".equals(user(phone).get("password").getAsString()));
        CarOwnerMainActivity b = restarted();
        assertNotNull(fragment(b, AccountLoginFragment.class));
        login(b, phone, "xyz98765");
        waitUntil("the main screen", () -> fragment(b, OwnerMainFragment.class) != null);
    }

    @Test
    public void weakInitialPasswordForcesAChangeAndTheChangeChecksItsFields() throws Exception {
        // an account opened for the user by the operators, with the last 6 digits as password
        String phone = newPhone();
        adminPost("User", new Gson().fromJson("{userName:'" + phone + "',phone:'" + phone + "',password:'" + phone.substring(5)
                + "',nickName:'店铺会员'}", JsonObject.class));
        CarOwnerMainActivity a = startApp();
        login(a, phone, phone.substring(5));
        waitUntil("the forced change", () -> top(a) instanceof ModifyPasswordFragment);
        assertEquals("为了您的账户安全，请立即修改账户密码", toast());
        String[][] cases = {
                {"", "abc12345", "abc12345", "密码不能为空！"},
                {"000000", "abc12345", "abc12345", "旧密码不正确！"},
                {phone.substring(5), phone.substring(5), phone.substring(5), "新密码与旧密码一致！"},
                {phone.substring(5), phone.substring(6), phone.substring(6), "新密码不安全，请重新设置"},
                {phone.substring(5), "abc12345", "abc12346", "两次输入密码不一致！"}};
        for (String[] c : cases) {
            type(a, R.id.oldpwd, c[0]);
            type(a, R.id.newpwd, c[1]);
            type(a, R.id.confirmpwd, c[2]);
            click(a, R.id.confirm);
            assertEquals(c[3], toast());
        }
        assertEquals(phone.substring(5), user(phone).get("password").getAsString());
        type(a, R.id.newpwd, "abc12345");
        type(a, R.id.confirmpwd, "abc12345");
        click(a, R.id.confirm);
        waitUntil("the server to keep it", () -> "abc12345".equals(user(phone).get("password").getAsString()));
    }

    // ---------------------------------------------------------------- switch account

    @Test
    public void switchAccountFromSettingsEndsTheSession() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        tap(meTab(a).getView(), R.id.tv_setting);
        assertTrue(top(a) instanceof OwnerUserMore);
        click(a, R.id.btn_user_exit);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d.findViewById(R.id.exit));
        d.findViewById(R.id.switchuser).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("", SPHelper.getInstance().getString("CURRENTUSERNAME", ""));
        assertFalse(Const.isLogin());
        CarOwnerMainActivity b = restarted();
        assertNotNull(fragment(b, AccountLoginFragment.class));
        // and the next start does not log in by itself
        newProcess();
        CarOwnerMainActivity c = startApp();
        assertNotNull(fragment(c, AccountLoginFragment.class));
        assertNull(fragment(c, OwnerMainFragment.class));
    }

    // ---------------------------------------------------------------- update check

    @Test
    public void updateCheckShowsTheNewVersionOrSaysLatest() throws Exception {
        CarOwnerMainActivity a = signedUp(newPhone(), "abc12345");
        View me = meTab(a).getView();
        tap(me, R.id.fragment_user_update);
        waitUntil("the answer", () -> "当前已是最新版本".equals(toast()));
        String id = new Gson().fromJson(adminPost("SoftVersion", new Gson().fromJson("{versionNum:99,version:'9.9',isForceUpdate:false,"
                + "downloadUrl:'" + HOST + "/files/app.apk',softUpgradeContents:['修复登录问题','新增足迹']}", JsonObject.class)), com.google.gson.JsonArray.class)
                .get(0).getAsJsonObject().get("softVersionId").getAsString();
        try {
            tap(me, R.id.fragment_user_update);
            waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("修复登录问题\n新增足迹\n", ((TextView) d.findViewById(R.id.update_content)).getText().toString());
            d.findViewById(R.id.cancel_btn).performClick();
            assertFalse(d.isShowing());
        } finally {
            adminPost("SoftVersion", new Gson().fromJson("{softVersionId:" + id + ",versionNum:-1}", JsonObject.class));
        }
    }
}
