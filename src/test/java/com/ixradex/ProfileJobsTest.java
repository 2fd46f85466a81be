package com.ixradex;

import static com.ixradex.AccountJobsTest.meTab;
import static com.ixradex.AccountJobsTest.signedUp;
import static com.ixradex.AccountJobsTest.tap;
import static com.ixradex.AccountJobsTest.toast;
import static com.ixradex.AccountJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.account.BindPhoneFirstFragment;
import com.ixradex.fragment.account.BindPhoneSecondFragment;
import com.ixradex.fragment.owner.user.OwnerFansFollowListActivity;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.fragment.owner.user.OwnerUserCarInfoFragment;
import com.ixradex.fragment.owner.user.OwnerUserPersonalInfoFragment;
import com.ixradex.component.SelectCarPlateNewCtrl;
import net.draberex.components.IExiuControl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My profile, car, fans and follows, other users, my social page, favourites, feedback, promotion. */
public class ProfileJobsTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    /** Opens the activity the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps an item row (InputItemViewBase) and fills its text dialog, then taps 完成. */
    static void editRow(Activity a, int id, String text) {
        a.findViewById(id).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.content)).setText(text);
        d.findViewById(R.id.tv_right).performClick();
        idle();
    }

    /** waitUntil, with the main looper's clock moving on as real time does (for the app's delayed posts). */
    static void waitTimed(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (Boolean.TRUE.equals(cond.call())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView shows (0 while it shows none). */
    static int image(Activity a, int id) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) a.findViewById(id)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    static Button button(View root, String label) {
        if (root instanceof Button && label.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- my profile

    @Test
    public void editMyProfileAndChangeTheBoundPhone() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        tap(meTab(a).getView(), R.id.fragment_user_info);
        OwnerOtherLetterActivity page = opened(a, OwnerOtherLetterActivity.class);
        waitTimed("my home page", () -> phone.equals(text(page, R.id.tv_nick_name)));
        assertEquals(View.GONE, page.findViewById(R.id.aciv_add_friend).getVisibility());
        page.findViewById(R.id.aciv_more).performClick();
        idle();
        waitTimed("the profile form", () -> AppTestBase.fragment(page, OwnerUserPersonalInfoFragment.class) != null && page.findViewById(R.id.personal_account) != null
                && phone.equals(((com.ixradex.newexiu.newcomment.InputEditTextItemCtrl) page.findViewById(R.id.personal_account)).getInputValue()));
        editRow(page, R.id.input_name, "");
        assertEquals("请输入昵称", toast());
        ShadowDialog.getLatestDialog().dismiss();
        editRow(page, R.id.input_name, "老司机");
        waitTimed("the nickname kept", () -> "老司机".equals(user(phone).get("nickName").getAsString()));
        editRow(page, R.id.input_mood, "一路平安");
        waitTimed("the signature kept", () -> user(phone).has("mood") && "一路平安".equals(user(phone).get("mood").getAsString()));
        editRow(page, R.id.user_sex, "男");
        waitTimed("the sex kept", () -> user(phone).has("sex") && "男".equals(user(phone).get("sex").getAsString()));
        // age: the birthday dialog
        page.findViewById(R.id.input_age_zodiac).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 20);
        button(d.getWindow().getDecorView(), "确定").performClick();
        idle();
        waitTimed("the birthday kept", () -> user(phone).has("birth") && user(phone).get("birth").getAsString().startsWith("1990-05-20"));
        JsonObject u = user(phone);
        assertTrue(u.get("age").getAsInt() >= 35);
        assertEquals("马", u.get("zodiac").getAsString());
        assertEquals("金牛座", u.get("constellation").getAsString());
        // avatar: the grid's "+" cell, a picture from the gallery, cropped, uploaded
        android.widget.GridView grid = page.findViewById(R.id.draggable_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        pickFromGallery(page);
        waitTimed("the avatar kept", () -> user(phone).getAsJsonArray("headPortrait").size() == 1);
        assertTrue(user(phone).getAsJsonArray("headPortrait").get(0).getAsJsonObject().get("picPath").getAsString().startsWith(HOST + "/files/"));
        // the bound phone: verify the old one, then bind the new one
        page.findViewById(R.id.personal_account).performClick();
        idle();
        assertNotNull(AppTestBase.fragment(page, BindPhoneFirstFragment.class));
        assertEquals(phone, text(page, R.id.edt_bind_phone_1));
        waitTimed("the captcha shown", () -> ((android.widget.ImageView) page.findViewById(R.id.iv_img_code)).getDrawable() != null);
        type(page, R.id.edt_img_code, captcha());
        click(page, R.id.tv_bind_get_code);
        waitTimed("the SMS to the old phone", () -> sms(phone) != null);
        type(page, R.id.edt_bind_code_1, sms(phone));
        click(page, R.id.confirm_btn);
        waitTimed("the second step", () -> AppTestBase.fragment(page, BindPhoneSecondFragment.class) != null);
        String newPhone = newPhone();
        View second = AppTestBase.fragment(page, BindPhoneSecondFragment.class).getView();
        waitTimed("the new captcha shown", () -> ((android.widget.ImageView) second.findViewById(R.id.iv_img_code)).getDrawable() != null);
        ((TextView) second.findViewById(R.id.edt_bind_phone_2)).setText(newPhone);
        ((TextView) second.findViewById(R.id.edt_img_code)).setText(captcha());
        tap(second, R.id.tv_bind_get_code);
        waitTimed("the SMS to the new phone", () -> sms(newPhone) != null);
        ((TextView) second.findViewById(R.id.edt_bind_code_2)).setText(sms(newPhone));
        tap(second, R.id.confirm_btn);
        waitTimed("the change", () -> "更改账号成功！".equals(toast()));
        assertEquals(newPhone, user(newPhone).get("phone").getAsString());
        waitTimed("back on the form", () -> AppTestBase.fragment(page, BindPhoneSecondFragment.class) == null
                && AppTestBase.fragment(page, OwnerUserPersonalInfoFragment.class) != null);
        waitTimed("the new account shown", () -> newPhone.equals(((com.ixradex.newexiu.newcomment.InputEditTextItemCtrl) page.findViewById(R.id.personal_account)).getInputValue()));
    }

    @Test
    public void changingTheBoundPhoneRefusesAWrongCodeAndATakenNumber() throws Exception {
        String phone = newPhone(), taken = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        otherUserWithPhone(taken);
        tap(meTab(a).getView(), R.id.fragment_user_info);
        OwnerOtherLetterActivity page = opened(a, OwnerOtherLetterActivity.class);
        waitTimed("my home page", () -> phone.equals(text(page, R.id.tv_nick_name)));
        page.findViewById(R.id.aciv_more).performClick();
        // the account row answers taps once the form holds the server's user
        waitTimed("the profile form", () -> page.findViewById(R.id.personal_account) != null
                && phone.equals(((com.ixradex.newexiu.newcomment.InputEditTextItemCtrl) page.findViewById(R.id.personal_account)).getInputValue()));
        page.findViewById(R.id.personal_account).performClick();
        waitTimed("the captcha shown", () -> AppTestBase.fragment(page, BindPhoneFirstFragment.class) != null && page.findViewById(R.id.iv_img_code) != null
                && ((android.widget.ImageView) page.findViewById(R.id.iv_img_code)).getDrawable() != null);
        click(page, R.id.tv_bind_get_code);
        assertEquals("图形验证码不能为空", toast());
        type(page, R.id.edt_img_code, captcha());
        click(page, R.id.tv_bind_get_code);
        waitTimed("the SMS to the old phone", () -> sms(phone) != null && "验证码已发送".equals(toast()));
        click(page, R.id.confirm_btn);
        assertEquals(page.getString(com.ixradex.R.string.verify_code_is_empty), toast());
        type(page, R.id.edt_bind_code_1, sms(phone).equals("000000") ? "111111" : "000000");
        click(page, R.id.confirm_btn);
        waitTimed("the refusal", () -> "验证码错误".equals(toast()));
        assertEquals(null, AppTestBase.fragment(page, BindPhoneSecondFragment.class));
        type(page, R.id.edt_bind_code_1, sms(phone));
        click(page, R.id.confirm_btn);
        waitTimed("the second step", () -> AppTestBase.fragment(page, BindPhoneSecondFragment.class) != null);
        View second = AppTestBase.fragment(page, BindPhoneSecondFragment.class).getView();
        waitTimed("the new captcha shown", () -> ((android.widget.ImageView) second.findViewById(R.id.iv_img_code)).getDrawable() != null);
        ((TextView) second.findViewById(R.id.edt_bind_phone_2)).setText("1380000");
        tap(second, R.id.confirm_btn);
        assertEquals("新账号不是手机号", toast());
        ((TextView) second.findViewById(R.id.edt_bind_phone_2)).setText(taken);
        ((TextView) second.findViewById(R.id.edt_img_code)).setText(captcha());
        tap(second, R.id.tv_bind_get_code);
        waitTimed("the SMS to the other phone", () -> sms(taken) != null);
        ((TextView) second.findViewById(R.id.edt_bind_code_2)).setText(sms(taken));
        tap(second, R.id.confirm_btn);
        waitTimed("the server's refusal", () -> "该手机号已被使用".equals(toast()));
        assertEquals(phone, user(phone).get("phone").getAsString());
    }

    /** An account whose bound phone is not its user name: the code goes to the number the first step shows and checks. */
    @Test
    public void changingTheBoundPhoneVerifiesTheBoundNumber() throws Exception {
        String name = newPhone(), phone = newPhone();
        adminPost("User", new com.google.gson.Gson().fromJson("{userName:'" + name + "',phone:'" + phone + "',password:'abc12345',nickName:'" + name + "',headPortrait:[],carPics:[],interests:[],levelNum:0,havePaymentPassword:false}", JsonObject.class));
        CarOwnerMainActivity a = startApp();
        AccountJobsTest.login(a, name, "abc12345");
        waitTimed("the main screen", () -> AppTestBase.fragment(a, com.ixradex.fragment.owner.OwnerMainFragment.class) != null);
        tap(meTab(a).getView(), R.id.fragment_user_info);
        OwnerOtherLetterActivity page = opened(a, OwnerOtherLetterActivity.class);
        page.findViewById(R.id.aciv_more).performClick();
        waitTimed("the profile form", () -> page.findViewById(R.id.personal_account) != null
                && !android.text.TextUtils.isEmpty(((com.ixradex.newexiu.newcomment.InputEditTextItemCtrl) page.findViewById(R.id.personal_account)).getInputValue()));
        page.findViewById(R.id.personal_account).performClick();
        waitTimed("the captcha shown", () -> AppTestBase.fragment(page, BindPhoneFirstFragment.class) != null && page.findViewById(R.id.iv_img_code) != null
                && ((android.widget.ImageView) page.findViewById(R.id.iv_img_code)).getDrawable() != null);
        assertEquals(phone, text(page, R.id.edt_bind_phone_1));
        type(page, R.id.edt_img_code, captcha());
        click(page, R.id.tv_bind_get_code);
        waitTimed("the SMS to the bound phone", () -> sms(phone) != null);
        type(page, R.id.edt_bind_code_1, sms(phone));
        click(page, R.id.confirm_btn);
        waitTimed("the second step", () -> AppTestBase.fragment(page, BindPhoneSecondFragment.class) != null);
    }

    static void otherUserWithPhone(String phone) throws Exception {
        adminPost("User", new com.google.gson.Gson().fromJson("{userName:'" + phone + "',phone:'" + phone + "',password:'x1234567',nickName:'别人'}", JsonObject.class));
    }

    // ---------------------------------------------------------------- my car

    @Test
    public void myCarDataIsKeptAndShownAgain() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        View me = meTab(a).getView();
        tap(me, R.id.fragment_user_car_info);
        waitTimed("the car page", () -> top(a) instanceof OwnerUserCarInfoFragment);
        Thread.sleep(300);
        idle();
        // plate: a short one is refused, a full one is kept
        carRow(a, R.id.select_car_plate_ctrl);
        Dialog d = ShadowDialog.getLatestDialog();
        ((SelectCarPlateNewCtrl) d.findViewById(R.id.select_car_plate_ctrl)).setInputValue("京A12");
        d.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入正确的车牌号", toast());
        ((SelectCarPlateNewCtrl) d.findViewById(R.id.select_car_plate_ctrl)).setInputValue("京A12345");
        d.findViewById(R.id.tv_right).performClick();
        waitTimed("the plate kept", () -> "京A12345".equals(car(phone, "carNumber")));
        // frame number (VIN): checked for 17 letters or digits
        carRow(a, R.id.user_car_frame_ctrl);
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.content)).setText("LSVAM418");
        d.findViewById(R.id.tv_right).performClick();
        assertEquals("车架号格式有误请检查", toast());
        ((TextView) d.findViewById(R.id.content)).setText("LSVAM4187C2184847");
        d.findViewById(R.id.tv_right).performClick();
        waitTimed("the VIN kept", () -> "LSVAM4187C2184847".equals(car(phone, "vin")));
        assertEquals("京A12345", car(phone, "carNumber"));
        // body colour: picked from the grid dialog
        carRow(a, R.id.user_car_color_ctrl);
        d = ShadowDialog.getLatestDialog();
        android.widget.GridView grid = (android.widget.GridView) d.findViewById(R.id.gridview);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.select_grid_item).performClick();
        d.findViewById(R.id.tv_right).performClick();
        waitTimed("the colour kept", () -> "红色".equals(car(phone, "carColor")));
        // opened again, the page shows what the server keeps
        a.onBackPressed();
        idle();
        Thread.sleep(600);
        tap(me, R.id.fragment_user_car_info);
        waitTimed("the car page again", () -> top(a) instanceof OwnerUserCarInfoFragment);
        waitTimed("the kept plate shown", () -> "京A12345".equals(((IExiuControl<?>) top(a).getView().findViewById(R.id.select_car_plate_ctrl)).getInputValue()));
        assertEquals("LSVAM4187C2184847", ((IExiuControl<?>) top(a).getView().findViewById(R.id.user_car_frame_ctrl)).getInputValue());
    }

    static void carRow(CarOwnerMainActivity a, int id) {
        View row = top(a).getView().findViewById(id).findViewById(R.id.item_layout);
        assertTrue(row.performClick());
        idle();
    }

    static String car(String phone, String field) throws Exception {
        String uid = user(phone).get("userId").getAsString();
        for (com.google.gson.JsonElement c : admin("UserCar").getAsJsonArray()) {
            JsonObject o = c.getAsJsonObject();
            if (uid.equals(o.get("userId").getAsString())) return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
        }
        return null;
    }

    // ---------------------------------------------------------------- follows, fans, another user

    /** Another user of the app (registered elsewhere), as the server holds it. */
    static JsonObject otherUser(String nick) throws Exception {
        String phone = newPhone();
        adminPost("User", new com.google.gson.Gson().fromJson("{userName:'" + phone + "',phone:'" + phone + "',password:'x1234567',nickName:'" + nick
                + "',sex:'女',birth:'1995-03-08',headPortrait:[],interests:[],imToken:{carOwner:'c'}}", JsonObject.class));
        return user(phone);
    }

    static boolean follows(JsonObject from, JsonObject to) throws Exception {
        for (com.google.gson.JsonElement f : admin("Follow").getAsJsonArray()) {
            JsonObject o = f.getAsJsonObject();
            if (from.get("userId").getAsString().equals(o.get("_owner").getAsString())
                    && to.get("userId").getAsString().equals(o.get("followUserId").getAsString())) return true;
        }
        return false;
    }

    static android.support.v7.widget.RecyclerView list(Activity a) {
        return (android.support.v7.widget.RecyclerView) a.findViewById(R.id.rv_pull_view_rv_list);
    }

    @Test
    public void myFansListAndFollowingBack() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        JsonObject me = user(phone), li = otherUser("小李");
        adminPost("Follow", new com.google.gson.Gson().fromJson("{_owner:" + li.get("userId") + ",followUserId:" + me.get("userId") + "}", JsonObject.class));
        View tab = meTab(a).getView();
        waitTimed("one fan", () -> "1".equals(((TextView) tab.findViewById(R.id.tv_fans_num)).getText().toString()));
        assertEquals("0", ((TextView) tab.findViewById(R.id.tv_follow_num)).getText().toString());
        tap(tab, R.id.tv_fans);
        OwnerFansFollowListActivity fans = opened(a, OwnerFansFollowListActivity.class);
        waitTimed("the fan listed", () -> list(fans).getChildCount() == 1 && list(fans).getChildAt(0).findViewById(R.id.tv_name) != null);
        View row = list(fans).getChildAt(0);
        assertEquals("小李", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.aciv_follow_btn).performClick();
        waitTimed("following back", () -> follows(me, li));
        // my follow list now holds her; unfollowing asks first
        fans.finish();
        Thread.sleep(600);
        tap(tab, R.id.tv_follow);
        OwnerFansFollowListActivity following = opened(a, OwnerFansFollowListActivity.class);
        waitTimed("the followed user listed", () -> list(following).getChildCount() == 1 && list(following).getChildAt(0).findViewById(R.id.tv_name) != null);
        list(following).getChildAt(0).findViewById(R.id.aciv_follow_btn).performClick();
        idle();
        assertTrue(follows(me, li));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightbutton).performClick();
        waitTimed("unfollowed", () -> !follows(me, li));
    }

    // after a fan's follow list was opened, my fans list reloaded as a follow list
    @Test
    public void myFansListStaysMyFansAfterViewingAFansFollows() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        JsonObject me = user(phone), li = otherUser("小李"), wang = otherUser("小王");
        adminPost("Follow", new com.google.gson.Gson().fromJson("[{_owner:" + li.get("userId") + ",followUserId:" + me.get("userId") + "},{_owner:"
                + me.get("userId") + ",followUserId:" + wang.get("userId") + "}]", com.google.gson.JsonArray.class));
        tap(meTab(a).getView(), R.id.tv_fans);
        OwnerFansFollowListActivity fans = opened(a, OwnerFansFollowListActivity.class);
        waitTimed("the fan listed", () -> list(fans).getChildCount() == 1 && list(fans).getChildAt(0).findViewById(R.id.tv_name) != null);
        // her page, and the users she follows
        list(fans).getChildAt(0).performClick();
        OwnerOtherLetterActivity her = opened(fans, OwnerOtherLetterActivity.class);
        waitTimed("her page", () -> "小李".equals(text(her, R.id.tv_nick_name)));
        her.findViewById(R.id.tv_follow).performClick();
        opened(her, OwnerFansFollowListActivity.class).finish();
        her.finish();
        // back on my fans: following her back reloads the list
        list(fans).getChildAt(0).findViewById(R.id.aciv_follow_btn).performClick();
        waitTimed("the list reloaded", () -> follows(me, li) && list(fans).getChildAt(0) != null && list(fans).getChildAt(0).findViewById(R.id.tv_name) != null
                && (!"小李".equals(((TextView) list(fans).getChildAt(0).findViewById(R.id.tv_name)).getText().toString())
                    || shadowOf(((android.widget.ImageView) list(fans).getChildAt(0).findViewById(R.id.aciv_follow_btn)).getDrawable()).getCreatedFromResId() == R.drawable.carowner_followed_btn));
        assertEquals("小李", ((TextView) list(fans).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, list(fans).getChildCount());
    }

    static boolean has(String coll, String field, String value) throws Exception {
        for (com.google.gson.JsonElement r : admin(coll).getAsJsonArray()) {
            com.google.gson.JsonElement v = r.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) return true;
        }
        return false;
    }

    @Test
    public void anotherUsersPageFollowFriendReportBlock() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        JsonObject me = user(phone), li = otherUser("小李");
        String liId = li.get("userId").getAsString();
        adminPost("Follow", new com.google.gson.Gson().fromJson("{_owner:" + liId + ",followUserId:" + me.get("userId") + "}", JsonObject.class));
        // she asked to be friends from her app
        adminPost("IMFriendRequest", new com.google.gson.Gson().fromJson("{requestUserId:" + liId + ",userId:" + liId + ",friendUserId:" + me.get("userId") + ",status:0}", JsonObject.class));
        tap(meTab(a).getView(), R.id.tv_fans);
        OwnerFansFollowListActivity fans = opened(a, OwnerFansFollowListActivity.class);
        waitTimed("the fan listed", () -> list(fans).getChildCount() == 1 && list(fans).getChildAt(0).findViewById(R.id.tv_name) != null);
        // her page offers 接受
        list(fans).getChildAt(0).performClick();
        OwnerOtherLetterActivity asked = opened(fans, OwnerOtherLetterActivity.class);
        waitTimed("her page offering to accept", () -> image(asked, R.id.aciv_add_friend) == R.drawable.carowner_agree_friend_btn);
        asked.findViewById(R.id.aciv_add_friend).performClick();
        waitTimed("accepted", () -> "接受好友请求成功".equals(toast()) && has("IMFriend", "userId", liId));
        asked.finish();
        list(fans).getChildAt(0).performClick();
        OwnerOtherLetterActivity page = opened(fans, OwnerOtherLetterActivity.class);
        waitTimed("her page", () -> "小李".equals(text(page, R.id.tv_nick_name)));
        assertTrue(text(page, R.id.tv_age).startsWith("\u2640"));
        assertEquals("1", text(page, R.id.tv_follow_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.aciv_follow_btn).getVisibility());
        // follow
        page.findViewById(R.id.aciv_follow_btn).performClick();
        waitTimed("followed", () -> follows(me, li) && "1".equals(text(page, R.id.tv_fans_num)));
        // a friend's page offers 删除好友
        assertEquals(R.drawable.carowner_delete_friend_btn, image(page, R.id.aciv_add_friend));
        page.findViewById(R.id.aciv_add_friend).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_leftbutton).performClick(); // 确定
        waitTimed("no longer friends", () -> "删除成功".equals(toast()) && !has("IMFriend", "userId", liId)
                && image(page, R.id.aciv_add_friend) == R.drawable.carowner_addfrieng_btn);
        // ask to be friends: she gets a request and a message
        page.findViewById(R.id.aciv_add_friend).performClick();
        waitTimed("the request", () -> "已发出请求".equals(toast()));
        assertTrue(has("IMFriendRequest", "friendUserId", liId));
        assertTrue(has("SystemMsg", "msgType", "好友申请"));
        // report her
        page.findViewById(R.id.aciv_more).performClick();
        idle();
        android.app.AlertDialog menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        menu.findViewById(R.id.tv_inform).performClick();
        idle();
        Activity report = opened(page, com.ixradex.fragment.owner.user.OwnerOtherLetterInformActivity.class);
        ((TextView) report.findViewById(R.id.edit_text)).setText("发布广告骚扰");
        report.findViewById(R.id.aciv_submit).performClick();
        waitTimed("the report kept", () -> has("MomentReport", "reportUserId", liId) && report.isFinishing());
        assertTrue(has("MomentReport", "content", "发布广告骚扰"));
        // no picture added: the report carries none, not the empty "+" placeholder
        for (com.google.gson.JsonElement r : admin("MomentReport").getAsJsonArray()) {
            if (r.getAsJsonObject().has("reportUserId") && liId.equals(r.getAsJsonObject().get("reportUserId").getAsString())) assertEquals("[]", String.valueOf(r.getAsJsonObject().get("pics")));
        }
        // block her: her moments are hidden from me and her page closes
        page.findViewById(R.id.aciv_more).performClick();
        idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_shield).performClick();
        waitTimed("blocked", () -> has("Defriend", "friendId", liId) && page.isFinishing());
    }

    // ---------------------------------------------------------------- my social home page

    @Test
    public void myHomePageFromAGroupShowsMyMomentsVisitorsAndGroups() throws Exception {
        CarOwnerMainActivity a = signedUp(newPhone(), "abc12345");
        String me = String.valueOf(com.ixradex.Const.getUSER().getUserId());
        String liPhone = newPhone();
        String li = SocialJobsTest.added("User", "{userName:'" + liPhone + "',password:'pw123456',nickName:'小李'}").get("userId").getAsString();
        String g = ImJobsTest.group(li, "烟台自驾群");
        // earlier: I joined her group and posted a moment; she looked at my page from her app
        adminPost("IMGroupMember", SocialJobsTest.obj("{groupId:" + g + ",groupNo:'" + g + "',memberId:" + me + ",userId:" + me + ",isCreator:false,applyStatus:'审核通过'}"));
        adminPost("Moments", SocialJobsTest.obj("{userId:" + me + ",momentType:1,status:1,latitude:37.46,longitude:121.44,content:{textContents:'周末去蓬莱看海',createTime:'2024-05-01 10:00:00'}}"));
        SocialJobsTest.otherApp(liPhone, "Moments/GetUserHomePage", "{userId:" + me + "}");
        // 通讯录 › 我的群组 › the group › my avatar among the members
        View contacts = ImJobsTest.contactsTab(a).getView();
        ImJobsTest.shown(ImJobsTest.laidOut(contacts), R.id.my_group).performClick();
        waitTimed("my groups", () -> top(a) instanceof com.ixradex.fragment.owner.group.OwnerMyGroupListFragment
                && SocialJobsTest.texts(ImJobsTest.laidOut(top(a).getView())).contains("烟台自驾群"));
        assertTrue(clickText(top(a).getView().findViewById(R.id.list_down), "烟台自驾群"));
        waitTimed("the members", () -> top(a) instanceof com.ixradex.fragment.owner.group.OwnerGroupMainFragment
                && ((ViewGroup) top(a).getView().findViewById(R.id.layout_group_member_list)).getChildCount() == 2);
        ((ViewGroup) top(a).getView().findViewById(R.id.layout_group_member_list)).getChildAt(1).performClick();
        // the page's pull-to-refresh header animates by the clock: from here the clock moves as the looper runs
        waitClocked("my page", () -> top(a) instanceof com.ixradex.fragment.owner.user.OwnerUserLetterFragment
                && "共1次浏览".equals(((TextView) top(a).getView().findViewById(R.id.tv_looknum)).getText().toString()));
        View page = top(a).getView();
        assertEquals("加入的群组(1)", ((TextView) page.findViewById(R.id.tv_group_number)).getText().toString());
        assertTrue(SocialJobsTest.texts(page.findViewById(R.id.ll_groups_layout)).contains("烟台自驾群"));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ll_images)).getChildCount());
        com.ixradex.newexiu.newcomment.pullrefresh.RvPullView moments = page.findViewById(R.id.my_frs_pub);
        waitClocked("my moment", () -> moments.getRecyclerView().getAdapter().getItemCount() == 1);
        // my visitors
        page.findViewById(R.id.ll_images_layout).performClick();
        waitClocked("the visitors", () -> top(a) instanceof com.ixradex.fragment.owner.user.OwnerViewerUsersFragment);
        View visitors = top(a).getView();
        SocialJobsTest.row(visitors.findViewById(R.id.my_trends), "小李");
        // the users who match me (the server's newest first): 查看全部
        SocialJobsTest.row(visitors.findViewById(R.id.my_trends), "查看全部").findViewById(R.id.tv_lookall).performClick();
        waitClocked("the matches", () -> AppTestBase.fragment(a, com.ixradex.fragment.owner.user.AllAgreeWithFragment.class) != null
                && rowNames(AppTestBase.fragment(a, com.ixradex.fragment.owner.user.AllAgreeWithFragment.class).getView().findViewById(R.id.my_trends), R.id.name).contains("小李"));
        a.onBackPressed();
        waitClocked("the visitors again", () -> top(a) instanceof com.ixradex.fragment.owner.user.OwnerViewerUsersFragment);
        a.onBackPressed();
        // the moment's comments
        waitClocked("my page again", () -> top(a) instanceof com.ixradex.fragment.owner.user.OwnerUserLetterFragment && moments.getRecyclerView().getChildCount() == 1);
        assertTrue(SocialJobsTest.texts(moments.getRecyclerView().getChildAt(0)).contains("周末去蓬莱看海"));
        moments.getRecyclerView().getChildAt(0).findViewById(R.id.tv_commented).performClick();
        waitClocked("the moment", () -> {
            android.support.v4.app.Fragment d = AppTestBase.fragment(a, com.ixradex.fragment.owner.social.joke.JokeDetailFragment.class);
            return d != null && "周末去蓬莱看海".equals(((TextView) d.getView().findViewById(R.id.tv_joke_content)).getText().toString());
        });
    }

    /** waitUntil, with the clock moving 10 ms for each task the main looper runs, as on a phone. */
    static void waitClocked(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        org.robolectric.shadows.ShadowLooper l = shadowOf(android.os.Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < 2000 && !l.isIdle(); i++) {
                l.runOneTask();
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10));
            }
            if (Boolean.TRUE.equals(cond.call())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    // ---------------------------------------------------------------- favourites and history

    /** The store list rows' names of an ExiuPullToRefresh list, as its adapter draws them. */
    static java.util.List<String> rowNames(net.draberex.components.ExiuPullToRefresh lv, int nameId) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.widget.ListView list = lv.getRefreshableView();
        android.widget.ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, list);
            TextView name = row == null ? null : (TextView) row.findViewById(nameId);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    @Test
    public void favouriteAStoreThenListAndRemoveItAndSeeTheHistory() throws Exception {
        String phone = newPhone();
        // the phone is in Yantai; the backend's area dictionary holds the city
        System.setProperty("stub.location", "37.4638,121.4479,山东省,烟台市,芝罘区,南大街,山东省烟台市芝罘区南大街1号");
        if (!admin("Area").toString().contains("370600")) {
            adminPost("Area", new com.google.gson.Gson().fromJson("[{name:'山东省',baiduName:'山东省',code:'370000',cityLevel:'1',fullName:'山东省',baiduFullName:'山东省',latitude:36.6512,longitude:117.1201},"
                    + "{name:'烟台市',baiduName:'烟台市',code:'370600',cityLevel:'2',fullName:'山东省,烟台市',baiduFullName:'山东省,烟台市',latitude:37.4638,longitude:121.4479}]", com.google.gson.JsonArray.class));
        }
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        Robolectric.buildIntentService(com.ixradex.service.InitIntentService.class, new Intent(a, com.ixradex.service.InitIntentService.class)).create().startCommand(0, 1);
        waitTimed("the area dictionary", () -> com.ixradex.database.DBHelper.queryAreaByName("烟台市") != null);
        String out = adminPost("Store", new com.google.gson.Gson().fromJson("{name:'莱山精品洗车',address:'港城东大街1号',areaCode:'370600',recommend:true,"
                + "lat:37.47,lng:121.45,score:4,phoneList:['05356600002'],openTime:'08:30:00#18:00:00'}", JsonObject.class));
        String storeId = com.google.gson.JsonParser.parseString(out).getAsJsonArray().get(0).getAsJsonObject().get("storeId").getAsString();
        // Home › the store › favourite
        com.ixradex.fragment.owner.OwnerMainFragment main = AppTestBase.fragment(a, com.ixradex.fragment.owner.OwnerMainFragment.class);
        assertTrue(main.getView().findViewById(R.id.rb3).performClick());
        idle();
        android.support.v7.widget.RecyclerView stores = main.getView().findViewById(R.id.listview);
        waitTimed("the stores", () -> stores.getAdapter() != null && stores.getAdapter().getItemCount() > 1 && stores.getLayoutManager().findViewByPosition(0) != null);
        stores.getLayoutManager().findViewByPosition(0).performClick();
        idle();
        waitTimed("the store page", () -> top(a) instanceof com.ixradex.fragment.owner.store.OwnerStoreMainFragment2 && top(a).getView() != null
                && top(a).getView().findViewById(R.id.mer_fav) != null && top(a).getView().findViewById(R.id.mer_fav).hasOnClickListeners());
        top(a).getView().findViewById(R.id.mer_fav).performClick();
        waitTimed("the favourite kept", () -> "收藏成功".equals(toast()) && has("FavoriteStore", "storeId", storeId));
        a.onBackPressed();
        idle();
        // Me › favourites: the store, removed by a long press
        View me = meTab(a).getView();
        tap(me, R.id.fragment_user_favorite);
        waitTimed("the favourites", () -> top(a) instanceof com.ixradex.fragment.owner.user.OwnerUserFavorite);
        net.draberex.components.ExiuPullToRefresh favs = top(a).getView().findViewById(R.id.user_collect_mer_lv);
        waitTimed("the store listed", () -> rowNames(favs, R.id.user_collect_mer_item_text).contains("莱山精品洗车"));
        android.widget.ListView lv = favs.getRefreshableView();
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
        waitTimed("the favourite removed", () -> !has("FavoriteStore", "storeId", storeId) && favs.getItems().isEmpty());
        a.onBackPressed();
        idle();
        Thread.sleep(600);
        // Me › history (kept on the phone): the store visited
        tap(me, R.id.fragment_user_history);
        waitTimed("the history", () -> top(a) instanceof com.ixradex.fragment.owner.user.OwnerUserHistoryFragment);
        net.draberex.components.ExiuPullToRefresh hist = top(a).getView().findViewById(R.id.user_history_lv);
        waitTimed("the visited store", () -> rowNames(hist, R.id.user_collect_mer_item_text).equals(java.util.Collections.singletonList("莱山精品洗车")));
    }

    // ---------------------------------------------------------------- feedback, about

    @Test
    public void sendFeedbackAndReadAboutAndTheEula() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        View me = meTab(a).getView();
        tap(me, R.id.fragment_user_feedback);
        assertTrue(top(a) instanceof com.ixradex.fragment.FeedbackFragment);
        click(a, R.id.owner_send_feedback_btn);
        assertEquals("请输入您的反馈内容", toast());
        type(a, R.id.owner_user_feedback_edt, "希望增加夜间洗车门店");
        click(a, R.id.owner_send_feedback_btn);
        waitTimed("the thanks", () -> "感谢您的热情反馈！".equals(toast()) && !(top(a) instanceof com.ixradex.fragment.FeedbackFragment));
        assertTrue(has("Feedback", "content", "希望增加夜间洗车门店"));
        assertTrue(has("Feedback", "phone", phone));
        Thread.sleep(600);
        tap(me, R.id.fragment_user_about);
        assertTrue(top(a) instanceof com.ixradex.fragment.AboutFragment);
        assertEquals("版本 V1.0_" + DevConfig.getModeString(), text(a, R.id.about_version));
        click(a, R.id.about_protocol);
        waitTimed("the EULA page", () -> top(a) instanceof com.ixradex.fragment.WebViewFragment);
        android.webkit.WebView web = top(a).getView().findViewById(R.id.webview);
        assertEquals("http://www.company.example/mobile/doc/eula/platform.html", shadowOf(web).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- promotion QR codes

    @Test
    public void myPromotionCodesCopyAndAddAScannedOne() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        // a code the operators bound to this phone for a promotion
        adminPost("UserQR", new com.google.gson.Gson().fromJson("{phone:'" + phone + "',qrCode:'" + HOST + "/p/boss1',title:'熙老板招募',content:'扫码注册送洗车券'}", JsonObject.class));
        tap(meTab(a).getView(), R.id.fragment_user_prompt_layout);
        Activity qr = opened(a, com.ixradex.fragment.owner.user.OwnerQrCodeBindActivity.class);
        waitTimed("my code", () -> "扫码注册送洗车券".equals(text(qr, R.id.tv_desc)) && (HOST + "/p/boss1").equals(text(qr, R.id.tv_link)));
        qr.findViewById(R.id.stv_copy).performClick();
        assertEquals("链接已复制到剪贴板", toast());
        android.content.ClipboardManager cb = (android.content.ClipboardManager) qr.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(HOST + "/p/boss1", cb.getPrimaryClip().getItemAt(0).getText().toString());
        // scan another code (the scanner: camera permission, then the capture screen)
        shadowOf(qr.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        qr.findViewById(R.id.iv_head_right).performClick();
        Activity perm = opened(qr, com.ixradex.activity.permissions.CameraPermissionsActivity.class);
        Activity scan = opened(perm, com.google.zxing.activity.CaptureActivity.class);
        EditText code = find(scan.getWindow().getDecorView(), EditText.class);
        code.setText(HOST + "/p/boss2");
        button(scan.getWindow().getDecorView(), "确定").performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(HOST + "/p/boss2", ((TextView) d.findViewById(R.id.tv_link)).getText().toString());
        d.findViewById(R.id.stv_complete).performClick();
        waitTimed("the code kept", () -> has("UserQR", "qrCode", HOST + "/p/boss2") && !d.isShowing());
        assertEquals(HOST + "/p/boss2", text(qr, R.id.tv_link));
        // the same code again is refused by the screen
        qr.findViewById(R.id.iv_head_right).performClick();
        scan = opened(opened(qr, com.ixradex.activity.permissions.CameraPermissionsActivity.class), com.google.zxing.activity.CaptureActivity.class);
        find(scan.getWindow().getDecorView(), EditText.class).setText(HOST + "/p/boss1");
        button(scan.getWindow().getDecorView(), "确定").performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.stv_complete).performClick();
        assertEquals("该链接已添加", toast());
    }

    // ---------------------------------------------------------------- promoter (熙老板), customers, income

    @Test
    public void applyAsIndividualPromoterThenTheFansPageOpens() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = signedUp(phone, "abc12345");
        View me = meTab(a).getView();
        tap(me, R.id.fragment_user_fans_layout);
        Activity boss = opened(a, com.ixradex.fragment.owner.user.OwnerExiuBossActivity.class);
        // the store form checks its fields
        boss.findViewById(R.id.stv_enterprise).performClick();
        idle();
        boss.findViewById(R.id.stv_complete).performClick();
        assertEquals("请输入商家名称", toast());
        ((TextView) boss.findViewById(R.id.edt_name)).setText("芝罘汽修");
        boss.findViewById(R.id.stv_complete).performClick();
        assertEquals("请添加门店正面照片", toast());
        boss.onBackPressed();
        idle();
        // an individual: the agreement first
        boss.findViewById(R.id.stv_individual).performClick();
        idle();
        boss.findViewById(R.id.iv_apply_for).performClick();
        assertEquals("请同意用户协议", toast());
        ((android.widget.CheckBox) boss.findViewById(R.id.cb_agree)).setChecked(true);
        boss.findViewById(R.id.iv_apply_for).performClick();
        waitTimed("the success page", () -> boss.findViewById(R.id.tv_confirm) != null);
        assertTrue(has("ExiuBoss", "userId", user(phone).get("userId").getAsString()));
        assertEquals("false", user(phone).get("isStoreExiuBoss").getAsString());
        boss.findViewById(R.id.tv_confirm).performClick();
        assertTrue(boss.isFinishing());
        // now a promoter: the same entry opens my customers
        Thread.sleep(600);
        tap(me, R.id.fragment_user_fans_layout);
        waitTimed("my customers", () -> top(a) instanceof com.ixradex.fragment.OwnerMyFansFragment);
    }

    @Test
    public void myCustomersAndPromotionIncome() throws Exception {
        String phone = newPhone();
        // a promoter whose code two people used; one of them brought one more; operators booked an income
        adminPost("User", new com.google.gson.Gson().fromJson("{userName:'" + phone + "',phone:'" + phone + "',password:'abc12345',nickName:'王老板',"
                + "isStoreExiuBoss:false,level:'VIP2',income:35.5,imToken:{carOwner:'c'}}", JsonObject.class));
        String me = user(phone).get("userId").getAsString();
        JsonObject zhang = otherUser("小张"), zhao = otherUser("小赵");
        adminPost("UserFans", new com.google.gson.Gson().fromJson("[{_owner:" + me + ",userId:" + zhang.get("userId") + ",userName:'" + zhang.get("userName").getAsString()
                + "',nickName:'小张',registDate:'2024-05-01',activated:true},{_owner:" + me + ",userId:" + zhao.get("userId") + ",userName:'"
                + zhao.get("userName").getAsString() + "',nickName:'小赵',registDate:'2024-05-02',activated:false,inviteSms:'快来熙修'},"
                + "{_owner:" + zhang.get("userId") + ",userId:9999,userName:'13900009999',nickName:'小钱',registDate:'2024-06-01',activated:true}]", com.google.gson.JsonArray.class));
        adminPost("PromotionIncome", new com.google.gson.Gson().fromJson("{_owner:" + me + ",userId:" + me + ",income:35.5,createDate:'2024-06-02 10:00:00'}", JsonObject.class));
        CarOwnerMainActivity a = startApp();
        AccountJobsTest.login(a, phone, "abc12345");
        waitTimed("the main screen", () -> AppTestBase.fragment(a, com.ixradex.fragment.owner.OwnerMainFragment.class) != null);
        View tab = meTab(a).getView();
        tap(tab, R.id.fragment_user_fans_layout);
        waitTimed("my customers", () -> top(a) instanceof com.ixradex.fragment.OwnerMyFansFragment && "3".equals(text(a, R.id.totalCount)));
        assertEquals("直接顾客2人", text(a, R.id.one_levelNum));
        assertEquals("您有1位准顾客尚未上线", text(a, R.id.fans_activate_count));
        net.draberex.components.ExiuPullToRefresh fans = top(a).getView().findViewById(R.id.fans_list);
        waitTimed("the customers listed", () -> rowNames(fans, R.id.nickname).containsAll(java.util.Arrays.asList("小张", "小赵")));
        // a customer's own figures
        fans.getRefreshableView().getOnItemClickListener().onItemClick(fans.getRefreshableView(), null, 2 + fans.getItems().indexOf(
                fans.getItems().stream().filter(o -> "小张".equals(((com.ixradex.model.userpromotion.FansViewModel) o).getNickName())).findFirst().get()), 0);
        Dialog d = ShadowDialog.getLatestDialog();
        waitTimed("小张's figures", () -> "1".equals(((TextView) d.findViewById(R.id.one_level_num)).getText().toString()));
        d.dismiss();
        // the one not yet online, with an invitation by SMS
        click(a, R.id.fans_toactivate);
        net.draberex.components.ExiuPullToRefresh waiting = ShadowDialog.getLatestDialog().findViewById(R.id.fans_list);
        waitTimed("the customer to activate", () -> rowNames(waiting, R.id.user_name_tv).equals(java.util.Collections.singletonList(zhao.get("userName").getAsString())));
        ShadowDialog.getLatestDialog().dismiss();
        a.onBackPressed();
        idle();
        Thread.sleep(600);
        // income, and its details
        tap(tab, R.id.fragment_user_income_layout);
        waitTimed("my income", () -> top(a) instanceof com.ixradex.fragment.OwnerUserMyIncomeFragment && "35.5".equals(text(a, R.id.my_income_tv)));
        top(a).getView().findViewById(R.id.tv_right).performClick();
        idle();
        waitTimed("the details", () -> top(a) instanceof com.ixradex.fragment.OwnerUserMyIncomeDetailFragment);
        net.draberex.components.ExiuPullToRefresh details = top(a).getView().findViewById(R.id.myincome_detail_lv);
        waitTimed("the income listed", () -> rowNames(details, R.id.income_value).equals(java.util.Collections.singletonList("+35.5")));
    }
}
