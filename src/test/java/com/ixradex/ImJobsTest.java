package com.ixradex;

import static com.ixradex.SocialJobsTest.child;
import static com.ixradex.SocialJobsTest.obj;
import static com.ixradex.SocialJobsTest.otherUser;
import static com.ixradex.SocialJobsTest.row;
import static com.ixradex.SocialJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.dial.OwnerSocialConversationFragment;
import com.ixradex.fragment.owner.social.im.SocialContactsFragment;
import com.ixradex.fragment.owner.social.im.SocialNewFriendActivity;
import com.ixradex.rc.view.RongSecActivityImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Chat through the RongCloud stand-in, contacts and friends, groups, consultants. */
public class ImJobsTest extends AppTestBase {

    /** Phone tab › 消息 › 通讯录 (the second tab of the message page, tapped). */
    static SocialContactsFragment contactsTab(CarOwnerMainActivity a) throws Exception {
        SocialJobsTest.messageTab(a);
        TabLayout tabs = child(a, OwnerSocialConversationFragment.class).getView().findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idle();
        waitUntil("the contacts", () -> child(a, SocialContactsFragment.class) != null && child(a, SocialContactsFragment.class).getView() != null
                && child(a, SocialContactsFragment.class).getView().findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        return child(a, SocialContactsFragment.class);
    }

    /** The screen on top: the last shown fragment with a view (the image loader adds a view-less one after the screens). */
    protected static android.support.v4.app.Fragment top(android.support.v4.app.FragmentActivity a) {
        java.util.List<android.support.v4.app.Fragment> all = a.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isAdded() && !all.get(i).isHidden() && all.get(i).getView() != null) return all.get(i);
        }
        return null;
    }

    /** The shown view with this id under root (lists keep copies of their headers). */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Opens what the app started last from this activity (implicit rong:// intents resolved through the manifest). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        String cls = i.getComponent() != null ? i.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name;
        assertEquals(type.getName(), cls);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    static String myId() {
        return String.valueOf(Const.getUSER().getUserId());
    }

    /** Friends A and B; A: 通讯录 › B → chat → 发送, 位置 › 发送; B starts the app, logs in: 消息 lists A's message → opens it → replies, opens the place. */
    @Test
    public void chatOneToOneWithAFriend() throws Exception {
        System.setProperty("stub.location", CarpoolJobsTest.PLACE);
        String phoneB = newPhone();
        AccountJobsTest.switchAccount(AccountJobsTest.signedUp(phoneB, "abc12345"));
        String b = AccountJobsTest.user(phoneB).get("userId").getAsString();
        CarOwnerMainActivity a = AccountJobsTest.signedUp(newPhone(), "abc12345");
        String me = myId();
        // A and B became friends earlier
        adminPost("IMFriend", obj("{_owner:" + me + ",userId:" + b + ",userName:'" + phoneB + "',imUserId:'c_" + b + "',status:1}"));
        adminPost("IMFriend", obj("{_owner:" + b + ",userId:" + me + ",imUserId:'c_" + me + "',status:1}"));
        SocialContactsFragment contacts = contactsTab(a);
        waitUntil("the friend listed", () -> texts(laidOut(contacts.getView())).contains(phoneB));
        clickText(contacts.getView(), phoneB);
        waitUntil("the chat", () -> shadowOf(a).peekNextStartedActivity() != null);
        RongSecActivityImpl chat = opened(a, RongSecActivityImpl.class);
        say(chat, "周末一起去洗车？");
        assertEquals("周末一起去洗车？", lastMessage("c_" + me, "c_" + b));
        // 位置: the place picker on the map (where the phone is) → 发送
        assertTrue(clickText(chat.getWindow().getDecorView(), "位置"));
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.ixradex.rc.view.LocationActivity pick = Robolectric.buildActivity(com.ixradex.rc.view.LocationActivity.class, select).setup().get();
        click(pick, R.id.tv_right);
        idle();
        assertTrue(pick.isFinishing());
        assertEquals("[位置] 山东省青岛市市南区香港中路10号", lastMessage("c_" + me, "c_" + b));

        CarOwnerMainActivity bApp = AccountJobsTest.switchAccount(a);
        AccountJobsTest.login(bApp, phoneB, "abc12345");
        waitUntil("B's main screen", () -> fragment(bApp, com.ixradex.fragment.owner.OwnerMainFragment.class) != null);
        SocialJobsTest.messageTab(bApp);
        View list = child(bApp, io.rong.imkit.fragment.ConversationListFragment.class).getView();
        String place = "[位置] 山东省青岛市市南区香港中路10号";
        waitUntil("the conversation with A's last message", () -> texts(laidOut(list)).contains(place));
        assertTrue(clickText(list, place));
        RongSecActivityImpl bChat = opened(bApp, RongSecActivityImpl.class);
        waitUntil("A's message shown", () -> texts(laidOut(bChat.getWindow().getDecorView())).contains("周末一起去洗车？"));
        say(bChat, "好的，周六上午");
        assertEquals("好的，周六上午", lastMessage("c_" + b, "c_" + me));
        // B opens A's location on the map
        assertTrue(clickText(laidOut(bChat.getWindow().getDecorView()), place));
        com.ixradex.rc.view.LocationActivity map = opened(bChat, com.ixradex.rc.view.LocationActivity.class);
        assertEquals("山东省青岛市市南区香港中路10号", ((android.widget.TextView) map.findViewById(R.id.title)).getText().toString());
    }

    /** A group another user created (IM/CreateGroup is not on the car owner's paths) and its creator's membership. */
    static String group(String creator, String name) throws Exception {
        String id = SocialJobsTest.added("IMGroup", "{name:'" + name + "',creatorId:" + creator + ",userId:" + creator + ",creatorName:'群主老周',desc:'周末自驾',maxCount:500,activity:'活跃',createDate:'2024-04-01 09:00:00'}").get("groupId").getAsString();
        adminPost("IMGroup", obj("{groupId:" + id + ",groupNo:'" + id + "'}"));
        adminPost("IMGroupMember", obj("{groupId:" + id + ",groupNo:'" + id + "',memberId:" + creator + ",userId:" + creator + ",isCreator:true,applyStatus:'审核通过'}"));
        return id;
    }

    /** 通讯录 › 我的群组 → the group I joined → 进入 → group chat → 发送; chat › 群设置 → 删除并退出. */
    @Test
    public void myGroupsGroupChatAndLeaving() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        String owner = otherUser("群主老周");
        String g = group(owner, "烟台自驾群");
        // I joined it earlier
        adminPost("IMGroupMember", obj("{groupId:" + g + ",groupNo:'" + g + "',memberId:" + myId() + ",userId:" + myId() + ",isCreator:false,applyStatus:'审核通过'}"));
        SocialContactsFragment contacts = contactsTab(a);
        shown(laidOut(contacts.getView()), R.id.my_group).performClick();
        idle();
        waitUntil("my groups", () -> top(a) instanceof com.ixradex.fragment.owner.group.OwnerMyGroupListFragment);
        View groups = top(a).getView();
        waitUntil("the joined group", () -> texts(laidOut(groups)).contains("烟台自驾群"));
        assertEquals(View.GONE, groups.findViewById(R.id.layout_up).getVisibility());
        assertTrue(texts(groups.findViewById(R.id.list_down)).contains("2人"));
        groups.findViewById(R.id.list_down).findViewById(R.id.enter_btn).performClick();
        idle();
        RongSecActivityImpl chat = opened(a, RongSecActivityImpl.class);
        assertEquals("烟台自驾群", ((android.widget.TextView) chat.findViewById(R.id.txt1)).getText().toString());
        say(chat, "大家好，新人报到");
        java.util.List<io.rong.imlib.model.Message> kept = io.rong.imkit.RongIM.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.GROUP, g);
        assertEquals("大家好，新人报到", ((io.rong.message.TextMessage) kept.get(kept.size() - 1).getContent()).getContent());
        waitUntil("the chat's title from the group", () -> chat.findViewById(R.id.launch_profile_tv).getVisibility() == View.VISIBLE);
        click(chat, R.id.launch_profile_tv);
        waitUntil("the group settings", () -> "2/500人".equals(((android.widget.TextView) chat.findViewById(R.id.group_member_count_tv)).getText().toString()));
        assertEquals("删除并退出", ((android.widget.TextView) chat.findViewById(R.id.group_exit_btn)).getText().toString());
        click(chat, R.id.group_exit_btn);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightbutton).performClick();
        waitUntil("left the group", () -> !admin("IMGroupMember").toString().contains("\"memberId\":" + myId() + ","));
        waitUntil("the chat closed", chat::isFinishing);
    }

    /** 我的群组 › my group → group page › 编辑 › name → 保存; › invite a friend (我的好友 tab) → 全部成员 lists them. */
    @Test
    public void manageMyGroupRenameAndInvite() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        String g = group(myId(), "我的车友群");
        String friend = otherUser("车友大刘");
        adminPost("IMFriend", obj("{_owner:" + myId() + ",userId:" + friend + ",userName:'车友大刘',imUserId:'c_" + friend + "',status:1}"));
        View page = myGroupPage(a, contactsTab(a), "我的车友群");
        assertEquals("1/500人", ((android.widget.TextView) page.findViewById(R.id.group_member_count_tv)).getText().toString());
        View edit = renameGroup(a, page, "烟台车友群");
        // invite a friend
        waitUntil("the editor closed", () -> top(a).getView() == edit);
        edit.findViewById(R.id.tv_right).performClick();
        waitUntil("the group page again", () -> top(a).getView() == page);
        page.findViewById(R.id.group_member_add_iv).performClick();
        idle();
        View invite = top(a).getView();
        net.draberex.component.tab.SmartTabLayout tabs = invite.findViewById(R.id.tab);
        tabs.getTabAt(1).performClick();
        idle();
        View myFriends = ((android.support.v4.view.ViewPager) invite.findViewById(R.id.friends_pager)).getChildAt(1);
        View row = row((com.ixradex.newexiu.newcomment.pullrefresh.RvPullView) myFriends, "车友大刘");
        assertEquals("邀请入群", ((android.widget.TextView) row.findViewById(R.id.tv_add_friend)).getText().toString());
        row.findViewById(R.id.tv_add_friend).performClick();
        waitUntil("invited", () -> admin("IMGroupMember").toString().contains("\"memberId\":" + friend + ","));
        waitUntil("the answer shown", () -> "邀请成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        invite.findViewById(R.id.iv_back).performClick();
        idle();
        page.findViewById(R.id.group_member_all_tv).performClick();
        idle();
        View members = top(a).getView();
        row(members.findViewById(R.id.lists), "车友大刘");
    }

    /** 我的群组 › my group › 进入群聊 → back; › 编辑 › name → 保存: the closed chat no longer follows the group. */
    @Test
    public void aClosedGroupChatNoLongerFollowsTheGroup() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        group(myId(), "我的车友群");
        View page = myGroupPage(a, contactsTab(a), "我的车友群");
        page.findViewById(R.id.group_handle_btn).performClick();
        idle();
        org.robolectric.android.controller.ActivityController<RongSecActivityImpl> chat =
                Robolectric.buildActivity(RongSecActivityImpl.class, shadowOf(a).getNextStartedActivity()).setup();
        android.widget.TextView title = chat.get().findViewById(R.id.txt1);
        assertEquals("我的车友群", title.getText().toString());
        click(chat.get(), R.id.img1);
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();
        renameGroup(a, page, "烟台车友群");
        assertEquals("我的车友群", title.getText().toString());
    }

    /** 我的群组 › my group → back, back: the closed group list no longer follows the groups and is let go. */
    @Test
    public void aClosedGroupListIsLetGo() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        group(myId(), "我的车友群");
        myGroupPage(a, contactsTab(a), "我的车友群");
        java.lang.ref.WeakReference<Object> groups = new java.lang.ref.WeakReference<>(
                fragment(a, com.ixradex.fragment.owner.group.OwnerMyGroupListFragment.class));
        assertNotNull(groups.get());
        a.onBackPressed();
        idle();
        a.onBackPressed();
        idle();
        // the closing animation runs, and the next frame (the test's window draws none by itself) ends it
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        waitUntil("the group list let go", () -> {
            System.gc();
            return groups.get() == null;
        });
    }

    /** The group page › 编辑 › 群名称 → name → 保存, back on the group page; returns the editor. */
    static View renameGroup(CarOwnerMainActivity a, View page, String name) throws Exception {
        page.findViewById(R.id.tv_right).performClick();
        idle();
        View edit = top(a).getView();
        edit.findViewById(R.id.group_name_tv).performClick();
        idle();
        View detail = top(a).getView();
        ((android.widget.TextView) detail.findViewById(R.id.group_info_edt)).setText(name);
        detail.findViewById(R.id.tv_right).performClick();
        waitUntil("renamed", () -> admin("IMGroup").toString().contains(name));
        waitUntil("back on the group page", () -> name.equals(((android.widget.TextView) page.findViewById(R.id.group_name_tv)).getText().toString()));
        return edit;
    }

    /** 通讯录 › 我的群组 › a group I created → its group page, loaded. */
    static View myGroupPage(CarOwnerMainActivity a, SocialContactsFragment contacts, String name) throws Exception {
        shown(laidOut(contacts.getView()), R.id.my_group).performClick();
        idle();
        waitUntil("my groups", () -> top(a) instanceof com.ixradex.fragment.owner.group.OwnerMyGroupListFragment);
        View groups = top(a).getView();
        waitUntil("the created group", () -> texts(laidOut(groups)).contains(name));
        assertTrue(clickText(groups.findViewById(R.id.list_up), name));
        waitUntil("the group page", () -> top(a) instanceof com.ixradex.fragment.owner.group.OwnerGroupMainFragment);
        View page = top(a).getView();
        waitUntil("the group loaded", () -> "进入群聊".equals(((android.widget.TextView) page.findViewById(R.id.group_handle_btn)).getText().toString()));
        return page;
    }

    /** Asking to be friends: my group › 邀请 › 推荐 → a recommended user › 加好友+ → the request kept; accepted on that user's phone → in my contacts. */
    @Test
    public void askARecommendedUserToBeFriends() throws Exception {
        String otherName = newPhone();
        String other = SocialJobsTest.added("User", "{userName:'" + otherName + "',nickName:'推荐车友阿亮',password:'pw123456'}").get("userId").getAsString();
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        group(myId(), "周末洗车群");
        SocialContactsFragment contacts = contactsTab(a);
        View page = myGroupPage(a, contacts, "周末洗车群");
        page.findViewById(R.id.group_member_add_iv).performClick();
        idle();
        View invite = top(a).getView();
        View row = row((com.ixradex.newexiu.newcomment.pullrefresh.RvPullView) ((android.support.v4.view.ViewPager) invite.findViewById(R.id.friends_pager)).getChildAt(0), "推荐车友阿亮");
        android.widget.TextView add = row.findViewById(R.id.tv_add_friend);
        assertEquals("加好友+", add.getText().toString());
        add.performClick();
        waitUntil("asked", () -> "重新发送".equals(add.getText().toString()));
        com.google.gson.JsonObject asked = SocialJobsTest.last("IMFriendRequest");
        assertEquals(myId(), asked.get("requestUserId").getAsString());
        assertEquals(other, asked.get("friendUserId").getAsString());
        // 阿亮 accepts on his phone
        SocialJobsTest.otherApp(otherName, "IM/ProcessRequestFriend", "{requestId:" + asked.get("id").getAsString() + ",accept:true}");
        WalletJobsTest.backToMain(a);
        TabLayout tabs = child(a, OwnerSocialConversationFragment.class).getView().findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        waitUntil("the friend listed", () -> texts(laidOut(contacts.getView())).contains("推荐车友阿亮"));
    }

    /** The group's owner: my group's chat › 群设置 › 移除 a member (none chosen is refused) → 解散并退出. */
    @Test
    public void ownerRemovesAMemberAndDismissesTheGroup() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        String g = group(myId(), "试驾体验群");
        String member = otherUser("试驾员小赵");
        adminPost("IMGroupMember", obj("{groupId:" + g + ",groupNo:'" + g + "',memberId:" + member + ",userId:" + member + ",isCreator:false,applyStatus:'审核通过'}"));
        View page = myGroupPage(a, contactsTab(a), "试驾体验群");
        page.findViewById(R.id.group_handle_btn).performClick();
        idle();
        RongSecActivityImpl chat = opened(a, RongSecActivityImpl.class);
        waitUntil("the chat's title from the group", () -> chat.findViewById(R.id.launch_profile_tv).getVisibility() == View.VISIBLE);
        click(chat, R.id.launch_profile_tv);
        waitUntil("the group settings", () -> "2/500人".equals(((android.widget.TextView) chat.findViewById(R.id.group_member_count_tv)).getText().toString()));
        assertEquals("解散并退出", ((android.widget.TextView) chat.findViewById(R.id.group_exit_btn)).getText().toString());
        click(chat, R.id.group_member_remove_iv);
        waitUntil("the removal list", () -> top(chat) instanceof com.ixradex.fragment.owner.group.OwnerGroupDelMemberFragment);
        View del = top(chat).getView();
        del.findViewById(R.id.tv_right).performClick();
        assertEquals("还没有选中要移除的好友", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        com.ixradex.newexiu.newcomment.pullrefresh.RvPullView list = del.findViewById(R.id.list);
        View row = row(list, "试驾员小赵");
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount()); // not the owner
        ((android.widget.CheckBox) row.findViewById(R.id.group_member_cb)).setChecked(true);
        assertEquals("确定(1)", ((android.widget.TextView) del.findViewById(R.id.tv_right)).getText().toString());
        del.findViewById(R.id.tv_right).performClick();
        waitUntil("removed", () -> !admin("IMGroupMember").toString().contains("\"memberId\":" + member + ","));
        waitUntil("the settings reloaded", () -> "1/500人".equals(((android.widget.TextView) chat.findViewById(R.id.group_member_count_tv)).getText().toString()));
        click(chat, R.id.group_exit_btn);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightbutton).performClick();
        waitUntil("dismissed", () -> !admin("IMGroup").toString().contains("试驾体验群"));
        assertTrue(!admin("IMGroupMember").toString().contains("\"groupId\":" + g + ","));
        waitUntil("the chat closed", chat::isFinishing);
    }

    /** Ads: my group past its ad limit › 上传广告 → a picture from the gallery → 添加链接 (a wrong link refused) → 保存 → the group page shows it. */
    @Test
    public void advertiseInMyGroup() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        String g = group(myId(), "二手车交流群");
        adminPost("IMGroup", obj("{groupId:" + g + ",adLimitMemberCount:0}"));
        View page = myGroupPage(a, contactsTab(a), "二手车交流群");
        page.findViewById(R.id.group_ad_edit_tv).performClick();
        waitUntil("the ads editor", () -> top(a) instanceof com.ixradex.fragment.owner.group.OwnerGroupADSEditFragment);
        View ads = top(a).getView();
        ads.findViewById(R.id.tv_right).performClick();
        assertEquals("未上传图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ads.findViewById(R.id.iv_add).performClick();
        idle();
        pickFromGallery(a);
        ViewGroup pages = ads.findViewById(R.id.ll_adss);
        waitUntil("the picture uploaded", () -> pages.getChildCount() == 3);
        View ad = pages.getChildAt(1);
        assertEquals("第1页 (最多3页)", ((android.widget.TextView) ad.findViewById(R.id.tv_number)).getText().toString());
        ads.findViewById(R.id.tv_right).performClick();
        assertEquals("必须设置广告链接", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ad.findViewById(R.id.tv_add_link).performClick();
        idle();
        View link = top(a).getView();
        ((android.widget.TextView) link.findViewById(R.id.edt_link)).setText("car.example");
        link.findViewById(R.id.btn_next).performClick();
        assertEquals("链接格式错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) link.findViewById(R.id.edt_link)).setText("http://car.example.com/sale");
        link.findViewById(R.id.tv_right).performClick();
        waitUntil("back in the ads editor", () -> top(a).getView() == ads);
        assertEquals("详细连接", ((android.widget.TextView) ad.findViewById(R.id.tv_add_link)).getText().toString());
        ads.findViewById(R.id.tv_right).performClick();
        waitUntil("saved", () -> admin("IMGroup").toString().contains("http://car.example.com/sale"));
        assertTrue(admin("IMGroup").toString().contains("/files/"));
        waitUntil("back on the group page", () -> top(a).getView() == page);
    }

    /** A consultant the operators approved: the user and the consultant record (id = the user's id). */
    static String consultant(String nick) throws Exception {
        String c = otherUser(nick);
        adminPost("Consultant", obj("{consultantId:" + c + ",userId:" + c + ",applyStatus:'审核通过',categoryName:'汽车维修',advantageDesc:'20年修车经验',"
                + "expertiseDesc:'发动机、变速箱',fees:{eachTime:50,hourly:100},score:5,reviewCount:0}"));
        return c;
    }

    static View myConsultants(CarOwnerMainActivity a, SocialContactsFragment contacts, int tab) throws Exception {
        shown(laidOut(contacts.getView()), R.id.my_expert).performClick();
        idle();
        waitUntil("my consultants", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerMyExpertListFragment);
        View list = top(a).getView();
        ((net.draberex.component.tab.SmartTabLayout) list.findViewById(R.id.tab)).getTabAt(tab).performClick();
        idle();
        return ((android.support.v4.view.ViewPager) list.findViewById(R.id.friends_pager)).getChildAt(tab);
    }

    /** 我的顾问 › 已关注 › the consultant → 预约 → 50元/次 → the cashier, paid from the wallet (the pay password set on the way) → back on his page. */
    static View payAConsultation(CarOwnerMainActivity a, SocialContactsFragment contacts, String phone, String name) throws Exception {
        View followed = myConsultants(a, contacts, 1);
        row((com.ixradex.newexiu.newcomment.pullrefresh.RvPullView) followed, name).performClick();
        idle();
        waitUntil("the consultant page", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerExpMainFragment);
        View page = top(a).getView();
        waitUntil("the consultant", () -> name.equals(((android.widget.TextView) page.findViewById(R.id.exp_name)).getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.exp_bottom_1).getVisibility());
        page.findViewById(R.id.exp_order_tv).performClick();
        waitUntil("the fee choice", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerExpMainFeeSetFragment);
        android.support.v7.widget.RecyclerView fees = top(a).getView().findViewById(R.id.recylerView);
        laidOut(top(a).getView());
        assertEquals("50.0元/次", ((android.widget.TextView) fees.getChildAt(0).findViewById(R.id.consult_item_tv)).getText().toString());
        fees.getChildAt(0).performClick();
        idle();
        android.app.Dialog count = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        count.findViewById(R.id.confirm).performClick();
        waitUntil("the cashier with the order", () -> top(a) instanceof com.ixradex.fragment.pay.OwnerPaymentFragment
                && ((android.widget.TextView) top(a).getView().findViewById(R.id.amount)).getText().toString().contains("50"));
        com.google.gson.JsonObject order = SocialJobsTest.last("ConsultantOrder");
        assertEquals("预约未付款", order.get("status").getAsString());
        assertEquals(50.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals(myId(), order.get("userId").getAsString());
        // paid from the wallet at the cashier (the pay password set on the way)
        click(a, R.id.confirm);
        waitUntil("asked to set a pay password", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != count
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        PhoneJobsTest.setPayPasswordFromDialog(a, phone, "135790");
        click(a, R.id.confirm);
        PhoneJobsTest.typePayPassword("135790");
        waitUntil("paid, back on the consultant page", () -> top(a).getView() == page && "未结算".equals(SocialJobsTest.last("ConsultantOrder").get("status").getAsString()));
        assertEquals(50.0, PhoneJobsTest.record("Wallet", phone).get("balance").getAsDouble(), 0.001);
        return page;
    }

    /** 我的顾问 › 已关注 › consultant → 咨询 → 50元/次 → the cashier, paid from the wallet → 咨询 (chat) → 已购买 › 结算; unfollow. */
    @Test
    public void consultAPaidConsultant() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        PhoneJobsTest.walletBalance(phone, 100);
        String c = consultant("王顾问");
        // followed earlier from the consultant directory (not on the car owner's paths)
        adminPost("ConsultantFollow", obj("{consultantId:" + c + ",userId:" + myId() + "}"));
        SocialContactsFragment contacts = contactsTab(a);
        View page = payAConsultation(a, contacts, phone, "王顾问");
        // 咨询: the chat with the consultant
        page.findViewById(R.id.exp_chat).performClick();
        waitUntil("the chat", () -> shadowOf(a).peekNextStartedActivity() != null);
        RongSecActivityImpl chat = opened(a, RongSecActivityImpl.class);
        assertEquals("王顾问", ((android.widget.TextView) chat.findViewById(R.id.txt1)).getText().toString());
        say(chat, "发动机异响怎么办？");
        assertEquals("发动机异响怎么办？", lastMessage("c_" + myId(), "c_" + c));

        WalletJobsTest.backToMain(a);
        View bought = myConsultants(a, contacts, 0);
        row((com.ixradex.newexiu.newcomment.pullrefresh.RvPullView) bought, "未结算").performClick();
        idle();
        waitUntil("the consultant page", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerExpMainFragment && top(a).getView() != page);
        View mine = top(a).getView();
        waitUntil("settle offered", () -> mine.findViewById(R.id.exp_bottom_3).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.exp_follow_iv).performClick();
        waitUntil("unfollowed", () -> !admin("ConsultantFollow").toString().contains("\"userId\":" + myId()));
        mine.findViewById(R.id.exp_settle_tv).performClick();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightbutton).performClick();
        waitUntil("settled", () -> SocialJobsTest.last("ConsultantOrder").get("status").getAsString().equals("已结算"));
        assertTrue(admin("Wallet").toString().contains("\"userId\":" + c + ",\"balance\":50.0")); // the consultant is paid
    }

    /** A paid, unsettled consultation → 申请退款 → confirm → the order awaits the consultant's refund; the page offers a new booking; the consultant accepts: the money is back. */
    @Test
    public void refundAnUnsettledConsultation() throws Exception {
        String phone = newPhone();
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        PhoneJobsTest.walletBalance(phone, 100);
        String c = consultant("李顾问");
        adminPost("ConsultantFollow", obj("{consultantId:" + c + ",userId:" + myId() + "}"));
        View page = payAConsultation(a, contactsTab(a), phone, "李顾问");
        waitUntil("refund offered", () -> page.findViewById(R.id.exp_refund_tv).isShown());
        page.findViewById(R.id.exp_refund_tv).performClick();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightbutton).performClick();
        waitUntil("asked", () -> "对方已申请退款".equals(SocialJobsTest.last("ConsultantOrder").get("status").getAsString()));
        waitUntil("the page back to booking", () -> page.findViewById(R.id.exp_bottom_1).getVisibility() == View.VISIBLE);
        assertEquals("退款成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the consultant accepts the refund on his phone
        String name = SocialJobsTest.added("User", "{userId:" + c + ",password:'pw123456'}").get("userName").getAsString();
        SocialJobsTest.otherApp(name, "Consultant/Accept", SocialJobsTest.last("ConsultantOrder").get("orderId").getAsString());
        assertEquals(100.0, PhoneJobsTest.record("Wallet", phone).get("balance").getAsDouble(), 0.001);
    }

    /** 通讯录 › 我的客户: not a consultant → told to apply; applied → told to wait; approved → the customers, chat one, my page › 编辑 (fee, advantage) → 提交. */
    @Test
    public void actAsAConsultant() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        SocialContactsFragment contacts = contactsTab(a);
        shown(laidOut(contacts.getView()), R.id.my_client).performClick();
        waitUntil("the answer", () -> "请先申请成为顾问才能拥有客户".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // the application, as the operators received it
        adminPost("Consultant", obj("{consultantId:" + myId() + ",userId:" + myId() + ",applyStatus:'等待审核',categoryName:'保险理赔',advantageDesc:'理赔快',"
                + "expertiseDesc:'车险定损、理赔流程',fees:{eachTime:30}}"));
        shown(laidOut(contacts.getView()), R.id.my_client).performClick();
        waitUntil("the answer", () -> "您已提交申请，请等待审核".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // approved, and a customer bought a consultation
        adminPost("Consultant", obj("{consultantId:" + myId() + ",applyStatus:'审核通过'}"));
        String customer = otherUser("客户小陈");
        adminPost("ConsultantOrder", obj("{consultantId:" + myId() + ",userId:" + customer + ",feeType:5,count:1,amount:30,status:'未结算',orderTime:'2024-05-05 10:00:00'}"));
        shown(laidOut(contacts.getView()), R.id.my_client).performClick();
        waitUntil("my customers", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerMyClientListFragment);
        View clients = top(a).getView();
        View row = row(clients.findViewById(R.id.rv), "客户小陈");
        assertTrue(texts(row).contains("未结算"));
        row.performClick();
        waitUntil("the chat", () -> shadowOf(a).peekNextStartedActivity() != null);
        RongSecActivityImpl chat = opened(a, RongSecActivityImpl.class);
        assertEquals("客户小陈", ((android.widget.TextView) chat.findViewById(R.id.txt1)).getText().toString());
        // my consultant page › 编辑
        clients.findViewById(R.id.tv_right).performClick();
        waitUntil("my page", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerExpMainFragment);
        View page = top(a).getView();
        waitUntil("my page loaded", () -> "保险理赔".equals(((android.widget.TextView) page.findViewById(R.id.exp_cate)).getText().toString()));
        assertEquals(View.GONE, page.findViewById(R.id.exp_chat).getVisibility());
        page.findViewById(R.id.tv_right).performClick();
        waitUntil("the editor", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerExpMainEditFragment);
        View edit = top(a).getView();
        // 收费 › 修改收费: no fee at all is refused; 40元/次 → 保存
        edit.findViewById(R.id.exp_price_edit_iv).performClick();
        waitUntil("the fees", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerExpMainEditFeeFragment);
        View fees = top(a).getView();
        assertEquals("30", ((android.widget.TextView) fees.findViewById(R.id.consult_day_edt)).getText().toString());
        ((android.widget.TextView) fees.findViewById(R.id.consult_day_edt)).setText("");
        fees.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, fees.findViewById(R.id.tv_prompt).getVisibility());
        ((android.widget.TextView) fees.findViewById(R.id.consult_day_edt)).setText("40");
        fees.findViewById(R.id.tv_right).performClick();
        waitUntil("back in the editor", () -> top(a).getView() == edit);
        assertEquals("40元/次", ((android.widget.TextView) edit.findViewById(R.id.exp_price_day)).getText().toString());
        ((android.widget.TextView) edit.findViewById(R.id.exp_advantage_edt)).setText("");
        edit.findViewById(R.id.tv_right).performClick();
        idle();
        assertEquals("请填写你的优势", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) edit.findViewById(R.id.exp_advantage_edt)).setText("理赔快，定损准，十年经验，全城上门，随叫随到");
        edit.findViewById(R.id.tv_right).performClick();
        idle();
        assertEquals("字数超过限制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) edit.findViewById(R.id.exp_advantage_edt)).setText("理赔快，十年经验");
        edit.findViewById(R.id.tv_right).performClick(); // same category: no new review needed
        waitUntil("submitted", () -> admin("Consultant").toString().contains("理赔快，十年经验"));
        assertTrue(admin("Consultant").toString().contains("\"eachTime\":40"));
        waitUntil("back on my page", () -> top(a).getView() == page);
    }

    /** My consultant page › 编辑 › 提交 at once, before the editor has the server's copy: the editor stays, nothing breaks. */
    @Test
    public void submitTheConsultantEditorAtOnce() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        adminPost("Consultant", obj("{consultantId:" + myId() + ",userId:" + myId() + ",applyStatus:'审核通过',categoryName:'保险理赔',advantageDesc:'理赔快',"
                + "expertiseDesc:'车险定损、理赔流程',fees:{eachTime:30}}"));
        SocialContactsFragment contacts = contactsTab(a);
        shown(laidOut(contacts.getView()), R.id.my_client).performClick();
        waitUntil("my customers", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerMyClientListFragment);
        top(a).getView().findViewById(R.id.tv_right).performClick();
        waitUntil("my page", () -> top(a) instanceof com.ixradex.fragment.owner.expert.OwnerExpMainFragment);
        View page = top(a).getView();
        waitUntil("my page loaded", () -> "保险理赔".equals(((android.widget.TextView) page.findViewById(R.id.exp_cate)).getText().toString()));
        page.findViewById(R.id.tv_right).performClick();
        a.getSupportFragmentManager().executePendingTransactions(); // the editor is up; its request has not come back
        assertTrue(top(a) instanceof com.ixradex.fragment.owner.expert.OwnerExpMainEditFragment);
        top(a).getView().findViewById(R.id.tv_right).performClick();
        idle();
        assertTrue(top(a) instanceof com.ixradex.fragment.owner.expert.OwnerExpMainEditFragment);
    }

    /** Rules under friends and groups: a refused request makes no friends; a friend already in my group can't be invited again. */
    @Test
    public void refusedRequestAndMembersNotInvitedTwice() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        String stranger = otherUser("路人甲");
        adminPost("IMFriendRequest", obj("{requestUserId:" + stranger + ",userId:" + stranger + ",friendUserId:" + myId() + ",status:0}"));
        SocialContactsFragment contacts = contactsTab(a);
        shown(laidOut(contacts.getView()), R.id.fl_frds).performClick();
        idle();
        SocialNewFriendActivity requests = opened(a, SocialNewFriendActivity.class);
        row(requests.findViewById(R.id.listView), "路人甲").findViewById(R.id.nf_reject).performClick();
        waitUntil("refused", () -> texts(row(requests.findViewById(R.id.listView), "路人甲")).contains("已拒绝"));
        assertEquals(View.GONE, row(requests.findViewById(R.id.listView), "路人甲").findViewById(R.id.nf_handle_layout).getVisibility());
        assertTrue(!admin("IMFriend").toString().contains("\"userId\":" + stranger + ","));

        String g = group(myId(), "老友群");
        String friend = otherUser("老友阿杰");
        adminPost("IMFriend", obj("{_owner:" + myId() + ",userId:" + friend + ",userName:'老友阿杰',status:1}"));
        adminPost("IMGroupMember", obj("{groupId:" + g + ",groupNo:'" + g + "',memberId:" + friend + ",userId:" + friend + ",isCreator:false,applyStatus:'审核通过'}"));
        View page = myGroupPage(a, contacts, "老友群");
        assertEquals("2/500人", ((android.widget.TextView) page.findViewById(R.id.group_member_count_tv)).getText().toString());
        page.findViewById(R.id.group_member_add_iv).performClick();
        idle();
        View invite = top(a).getView();
        ((net.draberex.component.tab.SmartTabLayout) invite.findViewById(R.id.tab)).getTabAt(1).performClick();
        idle();
        View row = row((com.ixradex.newexiu.newcomment.pullrefresh.RvPullView) ((android.support.v4.view.ViewPager) invite.findViewById(R.id.friends_pager)).getChildAt(1), "老友阿杰");
        assertEquals("已是群成员", ((android.widget.TextView) row.findViewById(R.id.tv_add_friend)).getText().toString());
        assertTrue(!row.findViewById(R.id.tv_add_friend).isEnabled());
    }

    /** Types into the chat's input and taps 发送. */
    static void say(Activity chat, String text) {
        View root = chat.getWindow().getDecorView();
        ((android.widget.EditText) find(root, android.widget.EditText.class)).setText(text);
        assertTrue(clickText(root, "发送"));
        idle();
    }

    /** The text of the last message of the private chat between two IM users, from the chat service. */
    static String lastMessage(String from, String to) {
        io.rong.imkit.RongIM im = io.rong.imkit.RongIM.getInstance();
        assertEquals(from, im.getCurrentUserId());
        java.util.List<io.rong.imlib.model.Message> all = im.getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, to);
        io.rong.imlib.model.Message m = all.get(all.size() - 1);
        assertEquals(from, m.getSenderUserId());
        return io.rong.imkit.RongIM.getSummary(m.getContent());
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Another user's friend request → 通讯录 › 新的朋友 › 接受 → the chat opens; the friend is in the contacts. */
    @Test
    public void acceptAFriendRequestAndSeeTheFriendInContacts() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        String other = otherUser("骑行阿强");
        // what the other user's app sent
        adminPost("IMFriendRequest", obj("{requestUserId:" + other + ",userId:" + other + ",friendUserId:" + myId() + ",status:0}"));
        SocialContactsFragment contacts = contactsTab(a);
        shown(laidOut(contacts.getView()), R.id.fl_frds).performClick();
        idle();
        SocialNewFriendActivity requests = opened(a, SocialNewFriendActivity.class);
        View item = row(requests.findViewById(R.id.listView), "骑行阿强");
        assertTrue(texts(item).contains("对方请求添加你为好友"));
        item.findViewById(R.id.nf_accept).performClick();
        waitUntil("friends", () -> admin("IMFriend").toString().contains("\"userId\":" + other));
        // accepting opens the chat with the new friend
        waitUntil("the chat", () -> shadowOf(a).peekNextStartedActivity() != null);
        RongSecActivityImpl chat = opened(a, RongSecActivityImpl.class);
        assertEquals("骑行阿强", ((android.widget.TextView) chat.findViewById(R.id.txt1)).getText().toString());
        waitUntil("the request shown as accepted", () -> texts(row(requests.findViewById(R.id.listView), "骑行阿强")).contains("已添加"));
        // back on the message page: 消息 then 通讯录 again lists the friend
        TabLayout tabs = child(a, OwnerSocialConversationFragment.class).getView().findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        waitUntil("the friend listed", () -> texts(laidOut(contacts.getView())).contains("骑行阿强"));
    }
}
