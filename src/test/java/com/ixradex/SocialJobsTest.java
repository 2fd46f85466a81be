package com.ixradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.Const;
import com.ixradex.exiucarowner.R;
import com.ixradex.activity.permissions.PhonePermissionsActivity;
import com.ixradex.fragment.owner.social.im.SocialMessageCommentActivity;
import com.ixradex.fragment.owner.social.im.SocialMessageFragment;
import com.ixradex.fragment.owner.social.joke.JokeDetailActivity;
import com.ixradex.fragment.owner.social.joke.JokePubImgActivity;
import com.ixradex.fragment.owner.social.joke.JokePubLongActivity;
import com.ixradex.fragment.owner.social.joke.JokePubTextActivity;
import com.ixradex.fragment.owner.social.joke.OwnerJokeJokeSearchFragment;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fragment.owner.ExiuJokeFragment;

/** The moments of the Social tab. */
public class SocialJobsTest extends AppTestBase {

    /** Another user, with what an operator or that user's own app put on the server. */
    static String otherUser(String nick) throws Exception {
        return added("User", "{userName:'" + newPhone() + "',nickName:'" + nick + "'}").get("userId").getAsString();
    }

    static JsonObject added(String coll, String json) throws Exception {
        return com.google.gson.JsonParser.parseString(adminPost(coll, obj(json))).getAsJsonArray().get(0).getAsJsonObject();
    }

    static JsonObject obj(String json) {
        return new Gson().fromJson(json, JsonObject.class);
    }

    static ExiuJokeFragment socialTab(CarOwnerMainActivity a) throws Exception {
        click(a, R.id.rb1);
        waitUntil("the social tab", () -> child(a, ExiuJokeFragment.class) != null && child(a, ExiuJokeFragment.class).getView() != null);
        return child(a, ExiuJokeFragment.class);
    }

    /** A shown fragment of the type anywhere in the activity (tabs and pager pages are child fragments). */
    static <T extends Fragment> T child(FragmentActivity a, Class<T> type) {
        return child(a.getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T child(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (!f.isAdded()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T c = child(f.getChildFragmentManager(), type);
            if (c != null) return c;
        }
        return null;
    }

    /** The row of a RvPullView list whose text contains text, once the list shows it. */
    static View row(RvPullView list, String text) throws Exception {
        final View[] found = new View[1];
        waitUntil("a row with " + text, () -> {
            RecyclerView rv = list.getRecyclerView();
            if (rv == null) return false;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).contains(text)) return (found[0] = rv.getChildAt(i)) != null;
            }
            return false;
        });
        return found[0];
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    /** Social tab → feed shows another user's joke → like, collect → 我的收藏 → search. */
    @Test
    public void browseLikeCollectAndSearchTheFeed() throws Exception {
        String other = otherUser("段子手老王");
        adminPost("Moments", obj("{userId:" + other + ",momentType:2,status:1,content:{textContents:'堵车三小时笑话一则',createTime:'2024-05-01 10:00:00'}}"));
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ExiuJokeFragment tab = socialTab(a);
        RvPullView list = tab.getView().findViewById(R.id.listView2);
        View item = row(list, "堵车三小时笑话一则");
        assertTrue(texts(item).contains("段子手老王"));
        item.findViewById(R.id.btn_zan).performClick();
        waitUntil("the like shown", () -> "1".equals(((TextView) row(list, "堵车三小时").findViewById(R.id.tv_zaned_count)).getText().toString()));
        assertTrue(admin("MomentPraise").toString().contains("\"userId\":" + me(a)));
        row(list, "堵车三小时").findViewById(R.id.iv_carowner_collection).performClick();
        waitUntil("the collect kept", () -> admin("MomentCollect").toString().contains("\"userId\":" + me(a)));
        // title menu → 我的收藏 lists it
        click(a, R.id.tv_title);
        android.widget.ListView menu = tab.getView().findViewById(R.id.listView);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.fl_top_view).getVisibility());
        menu.performItemClick(null, 3, 3);
        idle();
        assertEquals("我的收藏", ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString());
        row(list, "堵车三小时笑话一则");
        // search
        click(a, R.id.iv_search);
        waitUntil("the search page", () -> child(a, OwnerJokeJokeSearchFragment.class) != null);
        View search = child(a, OwnerJokeJokeSearchFragment.class).getView();
        ((TextView) search.findViewById(R.id.et_search)).setText("三小时");
        search.findViewById(R.id.tv_right).performClick();
        idle();
        assertTrue(texts(row((RvPullView) search.findViewById(R.id.listview), "三小时")).contains("段子手老王"));
    }

    /** Publishing text and deleting my own: Social › 发布 › 文字 → type → 发布 → 我的发布 → delete. */
    @Test
    public void publishTextThenDeleteIt() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ExiuJokeFragment tab = socialTab(a);
        JokePubTextActivity pub = openPublish(a, tab, R.id.ll_pub_text, JokePubTextActivity.class);
        click(pub, R.id.title_right);
        assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
        type(pub, R.id.acedit_text, "今天洗车遇到下雨");
        click(pub, R.id.title_right);
        waitUntil("published", pub::isFinishing);
        JsonObject m = last("Moments");
        assertEquals("今天洗车遇到下雨", m.getAsJsonObject("content").get("textContents").getAsString());
        assertEquals(me(a), m.get("userId").getAsString());
        // the feed reloads on the publish broadcast; my posts show the review state
        RvPullView list = tab.getView().findViewById(R.id.listView2);
        click(a, R.id.tv_title);
        ((android.widget.ListView) tab.getView().findViewById(R.id.listView)).performItemClick(null, 4, 4);
        idle();
        View item = row(list, "今天洗车遇到下雨");
        assertEquals("等待审核", ((TextView) item.findViewById(R.id.tv_status)).getText().toString());
        item.findViewById(R.id.iv_carowner_collection).performClick();
        idle();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_rightbutton).performClick();
        waitUntil("deleted", () -> !admin("Moments").toString().contains("今天洗车遇到下雨"));
        waitUntil("the list emptied", () -> !texts(list).contains("今天洗车遇到下雨"));
    }

    /** Publishing pictures and a long article: 发布 › 图片 → pick from the gallery, crop → 发布; 发布 › 长文 → title, text, picture → 发布. */
    @Test
    public void publishPicturesAndLongArticle() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ExiuJokeFragment tab = socialTab(a);
        JokePubImgActivity img = openPublish(a, tab, R.id.ll_pub_img, JokePubImgActivity.class);
        RecyclerView grid = img.findViewById(R.id.ll_images);
        layout(grid);
        grid.getChildAt(0).performClick(); // the "+" cell
        idle();
        pickFromGallery(img);
        waitUntil("the picture uploaded", () -> grid.getAdapter().getItemCount() == 2);
        type(img, R.id.acedit_text, "新买的轮毂");
        click(img, R.id.title_right);
        waitUntil("published", img::isFinishing);
        JsonObject content = last("Moments").getAsJsonObject("content");
        assertEquals("新买的轮毂", content.get("textContents").getAsString());
        assertEquals(1, content.getAsJsonArray("imgContents").size());
        String pic = content.getAsJsonArray("imgContents").get(0).getAsJsonObject().get("picPath").getAsString();
        assertTrue(http("GET", pic.substring(pic.indexOf("/files/")), null).length() > 0);

        JokePubLongActivity art = openPublish(a, tab, R.id.ll_pub_long, JokePubLongActivity.class);
        click(art, R.id.title_right);
        assertEquals("标题不可为空", ShadowToast.getTextOfLatestToast());
        type(art, R.id.acedit_text, "自驾川西攻略");
        android.widget.LinearLayout body = art.findViewById(R.id.ll_long_layout);
        ((TextView) body.getChildAt(0)).setText("第一天到康定");
        click(art, R.id.aciv_pic_add);
        pickFromGallery(art);
        waitUntil("the picture placed", () -> body.getChildCount() == 3);
        click(art, R.id.title_right);
        waitUntil("published", art::isFinishing);
        JsonObject longContent = last("Moments").getAsJsonObject("content");
        assertEquals("自驾川西攻略", longContent.get("textContents").getAsString());
        assertEquals("第一天到康定", longContent.getAsJsonArray("mixedDesc").get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(longContent.getAsJsonArray("mixedDesc").get(1).getAsJsonObject().get("content").getAsString().contains("/files/"));
        // both show in the feed
        row(tab.getView().findViewById(R.id.listView2), "自驾川西攻略");
    }

    /** Publishing nine pictures: the ninth has its delete button too, and deleting a picture brings the "+" back. */
    @Test
    public void ninthPictureCanBeDeletedAndThePlusComesBack() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        JokePubImgActivity img = openPublish(a, socialTab(a), R.id.ll_pub_img, JokePubImgActivity.class);
        RecyclerView grid = img.findViewById(R.id.ll_images);
        for (int n = 1; n <= 9; n++) {
            final int picked = n;
            layout(grid);
            grid.getChildAt(n - 1).performClick(); // the "+" cell
            idle();
            pickFromGallery(img);
            waitUntil("picture " + n + " uploaded", () -> !android.text.TextUtils.isEmpty(img.getBaseQuickAdapter().getItem(picked - 1).getPicPath()));
        }
        layout(grid);
        assertEquals(9, grid.getChildCount()); // nine pictures, no "+"
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.aciv_del).getVisibility());
        grid.getChildAt(8).findViewById(R.id.aciv_del).performClick();
        idle();
        layout(grid);
        assertEquals(9, grid.getChildCount()); // eight pictures and the "+" again
        assertEquals(View.GONE, grid.getChildAt(8).findViewById(R.id.aciv_del).getVisibility());
    }

    /** Feed item → detail → comment (empty refused), like the comment, like and collect the moment, delete my comment. */
    @Test
    public void readCommentLikeAndCollectAMoment() throws Exception {
        String other = otherUser("车友小李");
        adminPost("Moments", obj("{userId:" + other + ",momentType:2,status:1,content:{textContents:'高速服务区的奇遇',createTime:'2024-05-02 09:00:00'}}"));
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ExiuJokeFragment tab = socialTab(a);
        row(tab.getView().findViewById(R.id.listView2), "高速服务区的奇遇").performClick();
        idle();
        JokeDetailActivity d = Robolectric.buildActivity(JokeDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitUntil("the moment", () -> "高速服务区的奇遇".equals(((TextView) d.findViewById(R.id.tv_joke_content)).getText().toString()));
        assertEquals("车友小李", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        click(d, R.id.actv_send); // the send button the keyboard brings up
        assertEquals("请输入您的评论内容", ShadowToast.getTextOfLatestToast());
        type(d, R.id.acedit_comment, "真有意思");
        click(d, R.id.actv_send);
        waitUntil("the comment kept", () -> admin("MomentComment").toString().contains("真有意思"));
        RecyclerView comments = d.findViewById(R.id.rv_comment_list);
        waitUntil("the comment shown", () -> "1".equals(((TextView) d.findViewById(R.id.tv_commented)).getText().toString()));
        layout(d.findViewById(R.id.n_scroll_view));
        View c = comments.getChildAt(0);
        assertEquals("真有意思", ((TextView) c.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_delete).getVisibility());
        c.findViewById(R.id.ll_up).performClick();
        waitUntil("the comment liked", () -> "1".equals(((TextView) comments.getChildAt(0).findViewById(R.id.aptv_p_count)).getText().toString()));
        assertTrue(admin("MomentCommentVote").toString().contains("\"isFavor\":true"));
        click(d, R.id.btn_zan);
        waitUntil("the moment liked", () -> "1".equals(((TextView) d.findViewById(R.id.tv_zaned_count)).getText().toString()));
        click(d, R.id.iv_carowner_collection);
        waitUntil("collected", () -> admin("MomentCollect").toString().contains("\"userId\":" + me(a)));
        layout(d.findViewById(R.id.n_scroll_view));
        comments.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightbutton).performClick();
        waitUntil("the comment deleted", () -> !admin("MomentComment").toString().contains("真有意思"));
        waitUntil("the count", () -> "0".equals(((TextView) d.findViewById(R.id.tv_commented)).getText().toString()));
    }

    /** Another user comments on and likes my moment → Phone tab › 消息 › 评论: reply; › 赞; the moment opened from the comment → delete. */
    @Test
    public void commentsAndLikesIReceived() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        ExiuJokeFragment tab = socialTab(a);
        JokePubTextActivity pub = openPublish(a, tab, R.id.ll_pub_text, JokePubTextActivity.class);
        type(pub, R.id.acedit_text, "新车提了");
        click(pub, R.id.title_right);
        waitUntil("published", pub::isFinishing);
        String moment = last("Moments").get("momentId").getAsString();
        // what the other user's app sends
        String other = otherUser("邻居老张");
        String otherUser = "{userId:" + other + ",nickName:'邻居老张'}";
        adminPost("MomentComment", obj("{momentId:" + moment + ",userId:" + other + ",user:" + otherUser + ",comments:'恭喜恭喜',createDate:'2024-05-03 08:00:00'}"));
        adminPost("MomentPraise", obj("{momentId:" + moment + ",userId:" + other + ",user:" + otherUser + ",createDate:'2024-05-03 08:01:00'}"));

        SocialMessageFragment messages = messageTab(a);
        messages.getView().findViewById(R.id.ll_comment).performClick();
        idle();
        org.robolectric.android.controller.ActivityController<SocialMessageCommentActivity> commentsPage =
                Robolectric.buildActivity(SocialMessageCommentActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        SocialMessageCommentActivity list = commentsPage.get();
        View item = row(list.findViewById(R.id.mRvList), "恭喜恭喜");
        assertTrue(texts(item).contains("邻居老张") && texts(item).contains("新车提了"));
        item.findViewById(R.id.aciv_revert).performClick();
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_edit).getVisibility());
        type(list, R.id.acedit_comment, "谢谢老张");
        click(list, R.id.actv_send);
        waitUntil("the reply kept", () -> admin("MomentComment").toString().contains("谢谢老张"));
        assertTrue(last("MomentComment").get("quoteCommentsId").getAsString().length() > 0);
        row(list.findViewById(R.id.mRvList), "恭喜恭喜").findViewById(R.id.ll_moment_content).performClick();
        idle();
        android.content.Intent myMoment = shadowOf(list).getNextStartedActivity();
        assertEquals(JokeDetailActivity.class.getName(), myMoment.getComponent().getClassName());
        list.onBackPressed(); // back on the message page
        commentsPage.pause().stop().destroy();

        messages.getView().findViewById(R.id.ll_praise).performClick();
        idle();
        SocialMessageCommentActivity likes = Robolectric.buildActivity(SocialMessageCommentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View like = row(likes.findViewById(R.id.mRvList), "赞了这个帖子");
        assertTrue(texts(like).contains("邻居老张"));
        // the moment opened from the comment: my own, so its icon deletes it
        JokeDetailActivity d = Robolectric.buildActivity(JokeDetailActivity.class, myMoment).setup().get();
        waitUntil("the moment", () -> "新车提了".equals(((TextView) d.findViewById(R.id.tv_joke_content)).getText().toString()));
        click(d, R.id.iv_carowner_collection);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightbutton).performClick();
        waitUntil("deleted", () -> d.isFinishing() && !admin("Moments").toString().contains("新车提了"));
    }

    /** Phone tab (permissions granted on its permission screen) › 消息. */
    static SocialMessageFragment messageTab(CarOwnerMainActivity a) throws Exception {
        click(a, R.id.rb2);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.WRITE_CALL_LOG, android.Manifest.permission.RECORD_AUDIO);
        android.content.Intent perm = shadowOf(a).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(PhonePermissionsActivity.class, perm).setup().get().isFinishing());
        idle();
        waitUntil("the message page", () -> child(a, SocialMessageFragment.class) != null && child(a, SocialMessageFragment.class).getView() != null);
        return child(a, SocialMessageFragment.class);
    }

    /** The rules the feed rests on: a second tap takes a like or a collect back; a moment its author deleted meanwhile can't be opened. */
    @Test
    public void likeAndCollectToggleAndADeletedMomentIsGone() throws Exception {
        String otherName = newPhone();
        String other = added("User", "{userName:'" + otherName + "',nickName:'车友老孙',password:'pw123456'}").get("userId").getAsString();
        adminPost("Moments", obj("{userId:" + other + ",momentType:2,content:{textContents:'限行规定又变了',createTime:'2024-05-04 09:00:00'}}"));
        String gone = added("Moments", "{userId:" + other + ",momentType:2,content:{textContents:'这条马上删除',createTime:'2024-05-04 08:00:00'}}").get("momentId").getAsString();
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        RvPullView list = socialTab(a).getView().findViewById(R.id.listView2);
        row(list, "限行规定又变了").findViewById(R.id.btn_zan).performClick();
        waitUntil("liked", () -> "1".equals(((TextView) row(list, "限行规定又变了").findViewById(R.id.tv_zaned_count)).getText().toString()));
        row(list, "限行规定又变了").findViewById(R.id.btn_zan).performClick();
        waitUntil("unliked", () -> "0".equals(((TextView) row(list, "限行规定又变了").findViewById(R.id.tv_zaned_count)).getText().toString()));
        assertTrue(!admin("MomentPraise").toString().contains("\"userId\":" + me(a)));
        row(list, "限行规定又变了").findViewById(R.id.iv_carowner_collection).performClick();
        waitUntil("collected", () -> admin("MomentCollect").toString().contains("\"userId\":" + me(a)));
        row(list, "限行规定又变了").findViewById(R.id.iv_carowner_collection).performClick();
        waitUntil("uncollected", () -> !admin("MomentCollect").toString().contains("\"userId\":" + me(a)));
        // the author deletes, from his phone, a moment I still see; then I open it
        View stale = row(list, "这条马上删除");
        otherApp(otherName, "Moments/Remove", "'" + gone + "'");
        assertTrue(!admin("Moments").toString().contains("这条马上删除"));
        stale.performClick();
        idle();
        JokeDetailActivity d = Robolectric.buildActivity(JokeDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitUntil("the server's answer", () -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) d.findViewById(R.id.tv_joke_content)).getText().toString());
    }

    /** A call the other user's own app makes (logged in with the password grant as the app does). */
    static String otherApp(String userName, String action, String paramJson) throws Exception {
        String tok = com.google.gson.JsonParser.parseString(http("POST", "/oauth2/token", "{userName:'" + userName + "',password:'pw123456'}"))
                .getAsJsonObject().get("access_token").getAsString();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(HOST + "/api/" + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + tok);
        c.getOutputStream().write(("{clientCommonInfo:{},param:" + paramJson + "}").getBytes("UTF-8"));
        return new String(readAll(c.getInputStream()), "UTF-8");
    }

    static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static JsonObject last(String coll) throws Exception {
        com.google.gson.JsonArray all = admin(coll).getAsJsonArray();
        return all.get(all.size() - 1).getAsJsonObject();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Opens the publish sheet from the Social tab and taps one of its entries. */
    static <T extends android.app.Activity> T openPublish(CarOwnerMainActivity a, ExiuJokeFragment tab, int entry, Class<T> type) {
        tab.getView().findViewById(R.id.iv_pub).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        idle();
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String me(CarOwnerMainActivity a) {
        return String.valueOf(Const.getUSER().getUserId());
    }

    /** Phone tab › 消息 › 赞, the screen recreated in a new process after the app was killed: it is still the likes list. */
    @Test
    public void recreatedLikesListStaysTheLikesList() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        messageTab(a).getView().findViewById(R.id.ll_praise).performClick();
        idle();
        android.content.Intent likes = shadowOf(a).getNextStartedActivity();
        java.lang.reflect.Field type = SocialMessageCommentActivity.class.getDeclaredField("type");
        type.setAccessible(true);
        type.setInt(null, 0); // a new process starts with the static type unset
        SocialMessageCommentActivity again = Robolectric.buildActivity(SocialMessageCommentActivity.class, likes).setup().get();
        String title = texts(again.findViewById(R.id.ExiuTitleHeader));
        assertTrue(title, title.contains("赞"));
    }
}
