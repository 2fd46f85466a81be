package com.ixradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.service.InitIntentService;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.OwnerHomeFragment7;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.OwnerCarProductFragment;
import com.ixradex.fragment.owner.OwnerProductFragment;
import com.ixradex.fragment.owner.OwnerSearchAllFragment;
import com.ixradex.fragment.owner.OwnerSingleSearchFragment2;
import com.ixradex.fragment.owner.OwnerStoreSearchFragment2;
import com.ixradex.fragment.owner.OwnerSearchAllResultFragment;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment;
import com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreSearchFragment;
import com.ixradex.fragment.owner.service.rescue.OwnerRescueFragment;
import com.ixradex.fragment.owner.service.findexp.OwnerFindExpFragment;
import com.ixradex.fragment.owner.store.ExpHomeFragment;
import com.ixradex.fragment.owner.OwnerRoadQueryFragment;
import com.ixradex.fragment.owner.service.restrict.OwnerRestrictDetailFragment;
import com.ixradex.fragment.owner.service.restrict.OwnerRestrictFragment;
import com.ixradex.fragment.demand.DemandHomeFragment;
import com.ixradex.fragment.demand.DemandImproveInfoFragment;
import com.ixradex.fragment.demand.DemandMeDetailFragment;
import com.ixradex.fragment.demand.DemandMeFragment;
import com.ixradex.fragment.demand.DemandOtherDetailFragment;
import com.ixradex.fragment.demand.DemandOtherFragment;
import com.ixradex.fragment.demand.DemandPostFragment;
import com.ixradex.fragment.demand.DemandReviewFragment;
import com.ixradex.fragment.owner.CCBPreferential.OwnerBindingCCBFragment;
import com.ixradex.fragment.owner.CCBPreferential.OwnerCCBFragment;
import com.ixradex.fragment.owner.coupon2.OwnerMyCouponFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Home tab. */
public class HomeJobsTest extends AppTestBase {

    static final String YANTAI = "37.4638,121.4479,山东省,烟台市,芝罘区,南大街,山东省烟台市芝罘区南大街1号";

    /** Each test is a new install in a new process, located in Yantai. */
    @Before
    public void freshProcess() throws Exception {
        System.setProperty("stub.location", YANTAI);
        Const.hasShowCityChangeDialog = false;
        // the area dictionary the backend hands out with its data changes
        if (!admin("Area").toString().contains("370600")) {
            adminPost("Area", new Gson().fromJson("[{name:'山东省',baiduName:'山东省',code:'370000',cityLevel:'1',fullName:'山东省',baiduFullName:'山东省',latitude:36.6512,longitude:117.1201},"
                    + "{name:'烟台市',baiduName:'烟台市',code:'370600',cityLevel:'2',fullName:'山东省,烟台市',baiduFullName:'山东省,烟台市',latitude:37.4638,longitude:121.4479},"
                    + "{name:'青岛市',baiduName:'青岛市',code:'370200',cityLevel:'2',fullName:'山东省,青岛市',baiduFullName:'山东省,青岛市',latitude:36.0671,longitude:120.3826}]", com.google.gson.JsonArray.class));
        }
        if (!admin("Enums").toString().contains("EnumExpertTechGrade")) {
            adminPost("Enums", new Gson().fromJson("[{enumName:'EnumExpertTechGrade',key:'1',value:'高级技师'},{enumName:'EnumExpertSkill',key:'1',value:'变速箱'}]", com.google.gson.JsonArray.class));
        }
    }

    /** Starts the app, registers, lets the start-up data sync (InitIntentService, which WelcomeActivity starts) run. */
    static CarOwnerMainActivity start() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        Robolectric.buildIntentService(InitIntentService.class, new Intent(a, InitIntentService.class)).create().startCommand(0, 1);
        waitUntil("the area dictionary", () -> DBHelper.queryAreaByName("青岛市") != null);
        return a;
    }

    private static OwnerHomeFragment7 homeTab(CarOwnerMainActivity a) throws Exception {
        OwnerMainFragment main = fragment(a, OwnerMainFragment.class);
        tap(main.getView().findViewById(R.id.rb3));
        for (android.support.v4.app.Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof OwnerHomeFragment7) return (OwnerHomeFragment7) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The first view of the type in the tree (depth first). */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void chooseMyCity() throws Exception {
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        TextView city = home.getView().findViewById(R.id.tv_ctry);
        assertEquals("烟台市", city.getText().toString());
        tap(city);
        Intent next = shadowOf(a).getNextStartedActivity();
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, next).setup().get();
        first(picker.getWindow().getDecorView(), EditText.class).setText("青岛");
        ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(picker.isFinishing());
        assertEquals("青岛市", city.getText().toString());
        waitUntil("the server to keep the city", () -> admin("User").toString().contains("\"areaName\":\"青岛市\""));
        assertTrue(admin("User").toString().contains("\"areaCode\":\"370200\""));
    }

    /** A store a merchant opened (admin insert), with its id. */
    static int store(String json) throws Exception {
        String out = adminPost("Store", new Gson().fromJson(json, JsonObject.class));
        return com.google.gson.JsonParser.parseString(out).getAsJsonArray().get(0).getAsJsonObject().get("storeId").getAsInt();
    }

    static void ad(String json) throws Exception {
        adminPost("Ad", new Gson().fromJson(json, JsonObject.class));
    }

    @Test
    public void homeFeedBannerAndStoresNearMe() throws Exception {
        int near = store("{name:'芝罘快修洗车',openTime:'08:30:00#18:00:00',phoneList:['05356600001'],address:'南大街8号',areaCode:'370600',recommend:true,lat:37.4700,lng:121.4500,score:4}");
        store("{name:'福山洗车',openTime:'08:30:00#18:00:00',address:'福海路1号',areaCode:'370600',recommend:true,lat:37.4900,lng:121.2500,score:5}");
        ad("{adType:'车主端首页广告',areaCode:'370600',title:'洗车特惠',link:'store:" + near + "',image:[{picPath:'" + HOST + "/files/ad.png'}]}");
        ad("{adType:'车主端首页广告',areaCode:'370200',title:'青岛活动',link:'store:" + near + "',image:[{picPath:'" + HOST + "/files/ad2.png'}]}");
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        android.support.v7.widget.RecyclerView list = home.getView().findViewById(R.id.listview);
        waitUntil("the recommended stores", () -> list.getAdapter().getItemCount() > 1);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("芝罘快修洗车", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("714m", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("福山洗车", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.name)).getText().toString());
        // the banner: one ad of this city; tapping it opens the store it links
        android.support.v4.view.ViewPager banner = first(home.getView().findViewById(R.id.head), android.support.v4.view.ViewPager.class);
        waitUntil("the banner", () -> banner.getAdapter() != null && banner.getChildCount() > 0);
        tap(banner.getChildAt(0));
        OwnerStoreMainFragment2 page = fragment(a, OwnerStoreMainFragment2.class);
        assertTrue(page != null);
        waitTimed("the store page", () -> page.getView() != null && texts(page.getView()).contains("芝罘快修洗车"));
        a.onBackPressed();
        idle();
        // a store of the list opens its page too
        tap(row);
        assertTrue(fragment(a, OwnerStoreMainFragment2.class) != null);
    }

    /** Waits while the app's clock runs on, so its delayed UI steps (e.g. the store page's 80 ms) come due. */
    static void waitTimed(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        waitUntil(what, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return cond.call();
        });
    }

    /** All texts shown in the tree. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** chooseMyCity, after location: the chosen city (Qingdao) is not where the phone is (Yantai): the home tab offers to switch, once. */
    @Test
    public void cityChangeDialogAfterLocation() throws Exception {
        CarOwnerMainActivity a = start();
        // the city the user chose on another phone, kept by the server
        JsonObject me = (JsonObject) admin("User").getAsJsonArray().get(admin("User").getAsJsonArray().size() - 1);
        adminPost("User", new Gson().fromJson("{userId:" + me.get("userId") + ",areaName:'青岛市',areaCode:'370200'}", JsonObject.class));
        // the next start of the app logs in again with the saved password
        a.finish();
        Const.setIsLogin(false);
        Const.USER = null;
        java.lang.reflect.Field field = com.ixradex.util.CityHelper.class.getDeclaredField("areaName");
        field.setAccessible(true);
        field.set(null, null);
        CarOwnerMainActivity b = startApp();
        waitUntil("the new login", () -> "青岛市".equals(Const.getUSER().getAreaName()));
        waitUntil("the main screen", () -> fragment(b, OwnerMainFragment.class) != null);
        OwnerHomeFragment7 home = homeTab(b);
        TextView city = home.getView().findViewById(R.id.tv_ctry);
        assertEquals("青岛市", city.getText().toString());
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("定位到您在烟台市，是否切换？", shadowOf(d).getMessage().toString());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("烟台市", city.getText().toString());
        waitUntil("the server to keep the city", () -> admin("User").toString().contains("\"areaName\":\"山东省,烟台市\""));
        assertTrue(admin("User").toString().contains("\"areaCode\":\"370600\""));
    }

    /** A user's tap: no faster than the app takes taps (ClickUtil drops those within 500 ms of the last). */
    static void tap(View v) throws Exception {
        Thread.sleep(510);
        assertTrue(v.performClick());
        idle();
    }

    static void tap(android.app.Activity a, int id) throws Exception {
        View v = a.findViewById(id);
        assertTrue("no view " + a.getResources().getResourceEntryName(id), v != null);
        tap(v);
    }

    /** Taps the (clickable parent of the) shown text, once the screen shows it. */
    static void tapText(View root, String text) throws Exception {
        waitUntil("the text " + text, () -> findText(root, text) != null);
        View v = findText(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            tap(v);
        } else {
            Thread.sleep(510);
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            assertTrue(list.performItemClick(v, at, list.getItemIdAtPosition(at)));
        }
        idle();
    }

    static TextView findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static int product(String json) throws Exception {
        String out = adminPost("Product", new Gson().fromJson(json, JsonObject.class));
        return com.google.gson.JsonParser.parseString(out).getAsJsonArray().get(0).getAsJsonObject().get("productId").getAsInt();
    }

    @Test
    public void searchStoresAndProducts() throws Exception {
        int st = store("{name:'福山养护中心',openTime:'08:30:00#18:00:00',areaCode:'370600',lat:37.50,lng:121.25,score:5}");
        product("{storeId:" + st + ",name:'镀晶打蜡',productType:'标准化服务',price:30,marketPrice:50,onSale:true}");
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        tap(a, R.id.home_search);
        OwnerSearchAllFragment search = fragment(a, OwnerSearchAllFragment.class);
        tap(a, R.id.tv_right);
        assertEquals("搜索内容不能为空！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_search, "镀晶");
        tap(a, R.id.tv_right);
        OwnerSearchAllResultFragment result = fragment(a, OwnerSearchAllResultFragment.class);
        waitUntil("the results", () -> texts(result.getView()).contains("福山养护中心"));
        assertTrue(texts(result.getView()).contains("节省20元"));
        tapText(result.getView(), "镀晶打蜡");
        assertTrue(fragment(a, OwnerStoreServiceDetailFragment2.class) != null);
        // the term is kept in the search history
        assertTrue(com.ixradex.util.SearchHistoryHelper.getHistory().contains("镀晶"));
    }

    /** The product categories of the backend's dictionary (handed out with its data changes). */
    static void categories() throws Exception {
        if (!admin("ProductCategory").toString().contains("车务代办")) {
            adminPost("ProductCategory", new Gson().fromJson("[{productCategoryID:30,name:'车务代办',productType:'标准化服务'},"
                    + "{productCategoryID:31,parentId:30,name:'年检代办',productType:'标准化服务'},"
                    + "{productCategoryID:10,name:'保养',productType:'标准化服务'},{productCategoryID:11,parentId:10,name:'小保养',productType:'标准化服务'}]", com.google.gson.JsonArray.class));
        }
    }

    @Test
    public void allServicesStoresByCategoryAndStandardProducts() throws Exception {
        categories();
        int fix = store("{name:'开发区汽修厂',sltCategory:'修理厂,美容洗车',openTime:'08:00:00#18:00:00',areaCode:'370600',lat:37.55,lng:121.25}");
        store("{name:'莱山洗车房',sltCategory:'美容洗车',openTime:'08:00:00#18:00:00',areaCode:'370600',lat:37.45,lng:121.44}");
        product("{storeId:" + fix + ",storeName:'开发区汽修厂',name:'代办年检',productType:'标准化服务',category:'年检代办',price:200,marketPrice:260,onSale:true}");
        CarOwnerMainActivity a = start();
        homeTab(a);
        // 全部服务 › 汽车维修: the repair shops of the city
        tap(a, R.id.top_tab_3);
        tap(a, R.id.owner_home_fix);
        OwnerStoreSearchFragment2 shops = fragment(a, OwnerStoreSearchFragment2.class);
        waitUntil("the repair shops", () -> texts(shops.getView()).contains("开发区汽修厂"));
        assertTrue(!texts(shops.getView()).contains("莱山洗车房"));
        // search among them
        tap(a, R.id.rightIcon);
        OwnerSingleSearchFragment2 single = fragment(a, OwnerSingleSearchFragment2.class);
        ((TextView) single.getView().findViewById(R.id.et_search)).setText("汽修");
        tap(single.getView().findViewById(R.id.tv_right));
        tapText(single.getView(), "开发区汽修厂");
        assertTrue(fragment(a, OwnerStoreMainFragment2.class) != null);
        // home › 车务代办: the standard products of a category
        a.onBackPressed();
        idle();
        OwnerHomeFragment7 home = homeTab(a);
        tap(home.getView().findViewById(R.id.three_tab4));
        OwnerProductFragment kinds = fragment(a, OwnerProductFragment.class);
        android.widget.GridView grid = first(kinds.getView(), android.widget.GridView.class);
        waitUntil("the categories of 车务代办", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        idle();
        OwnerCarProductFragment products = fragment(a, OwnerCarProductFragment.class);
        tapText(products.getView(), "代办年检");
        assertTrue(fragment(a, OwnerStoreServiceDetailFragment2.class) != null);
    }

    @Test
    public void washCardAndPlatinumStores() throws Exception {
        store("{name:'芝罘精洗店',platinumMemberStoreType:1,openTime:'08:00:00#18:00:00',areaCode:'370600',lat:37.47,lng:121.43}");
        store("{name:'维保联盟店',platinumMemberStoreType:2,openTime:'08:00:00#18:00:00',areaCode:'370600',lat:37.47,lng:121.42}");
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        tap(home.getView().findViewById(R.id.top_tab_0));
        waitUntil("the wash-card stores", () -> fragment(a, OwnerPlatinumStoreListFragment.class) != null);
        OwnerPlatinumStoreListFragment list = fragment(a, OwnerPlatinumStoreListFragment.class);
        waitUntil("the wash stores", () -> texts(list.getView()).contains("芝罘精洗店"));
        assertTrue(!texts(list.getView()).contains("维保联盟店"));
        // the web e-store of the header, with the user and token
        tap(a, R.id.rightIcon);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String me = ((JsonObject) admin("User").getAsJsonArray().get(admin("User").getAsJsonArray().size() - 1)).get("userId").getAsString();
        assertTrue(web.getStringExtra("WebViewActivityUrl"), web.getStringExtra("WebViewActivityUrl").contains("apps/estore/?uid=" + me + "&token="));
        // search among the wash stores
        tap(a, R.id.iv_find);
        OwnerPlatinumStoreSearchFragment search = fragment(a, OwnerPlatinumStoreSearchFragment.class);
        ((TextView) search.getView().findViewById(R.id.et_search)).setText("精洗");
        tap(search.getView().findViewById(R.id.tv_right));
        tapText(search.getView(), "芝罘精洗店");
        assertTrue(fragment(a, OwnerStoreMainFragment2.class) != null);
    }

    @Test
    public void roadsideRescue() throws Exception {
        store("{name:'路边快修',rescueTypes:['路边修车','电瓶搭电'],openTime:'00:00:00#23:59:00',areaCode:'370600',lat:37.46,lng:121.45}");
        store("{name:'芝罘轮胎',rescueTypes:['更换轮胎'],openTime:'08:00:00#18:00:00',areaCode:'370600',lat:37.46,lng:121.44}");
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        tap(home.getView().findViewById(R.id.three_tab12));
        tap(a, R.id.owner_home_battery);
        OwnerRescueFragment rescue = fragment(a, OwnerRescueFragment.class);
        assertTrue(texts(rescue.getView()).contains("电瓶搭电"));
        waitUntil("the battery rescue stores", () -> texts(rescue.getView()).contains("路边快修"));
        assertTrue(!texts(rescue.getView()).contains("芝罘轮胎"));
        tapText(rescue.getView(), "路边快修");
        assertTrue(fragment(a, OwnerStoreMainFragment2.class) != null);
    }

    @Test
    public void findAnExpertTechnician() throws Exception {
        JsonObject expert = com.google.gson.JsonParser.parseString(adminPost("User", new Gson().fromJson("{userName:'" + newPhone() + "',nickName:'王师傅'}", JsonObject.class)))
                .getAsJsonArray().get(0).getAsJsonObject();
        int id = expert.get("userId").getAsInt();
        adminPost("Expert", new Gson().fromJson("{expertId:" + id + ",userId:" + id + ",userName:'王师傅',realName:'王建国',sltTechGrade:'高级技师',workYears:12,sltGoodBrands:'大众,丰田',"
                + "areaCode:'370600',lat:37.47,lng:121.45,score:5,contactPhone:'13700000001'}", JsonObject.class));
        adminPost("ExpertRepairCase", new Gson().fromJson("{expertUserId:" + id + ",title:'变速箱大修',caseType:'维修'}", JsonObject.class));
        adminPost("Review", new Gson().fromJson("{subjectId:" + id + ",type:'专家收到的直接评论',score:5,content:'换挡顿挫一次修好',userName:'老张'}", JsonObject.class));
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        tap(home.getView().findViewById(R.id.three_tab12));
        tap(a, R.id.owner_home_expert);
        OwnerFindExpFragment find = fragment(a, OwnerFindExpFragment.class);
        waitUntil("the experts", () -> texts(find.getView()).contains("王建国"));
        assertTrue(texts(find.getView()).contains("擅长修理: 大众,丰田"));
        tapText(find.getView(), "王建国");
        ExpHomeFragment page = fragment(a, ExpHomeFragment.class);
        waitTimed("the expert's page", () -> texts(page.getView()).contains("王建国|高级技师"));
        assertTrue(texts(page.getView()).contains("12年"));
        // the repair album tab
        android.support.v4.view.ViewPager tabs = page.getView().findViewById(R.id.exp_main_viewpager);
        tabs.setCurrentItem(1);
        idle();
        waitUntil("the repair album", () -> texts(page.getView()).contains("变速箱大修"));
        // the owners' reviews tab
        tabs.setCurrentItem(2);
        idle();
        waitTimed("the reviews", () -> texts(page.getView()).contains("换挡顿挫一次修好"));
        // keep the expert among the favourites
        android.widget.CheckBox fav = page.getView().findViewById(R.id.cb_right);
        assertTrue(!fav.isChecked());
        tap(fav);
        waitUntil("the favourite on the server", () -> admin("FavoriteExpert").toString().contains("\"expertId\":" + id + ","));
    }

    @Test
    public void trafficRestrictionsAndRoadTraffic() throws Exception {
        if (!admin("CityTrafficControl").toString().contains("山东省,烟台市")) {
            adminPost("CityTrafficControl", new Gson().fromJson("{sltAreaName:'山东省,烟台市',tempDesc:'节假日景区周边临时管制',"
                    + "tailNumberDesc:'工作日7:00-20:00按尾号限行，每周轮换',outCarDesc:'外地车辆早晚高峰禁止进入市区',tailNumberRule:'1和6'}", JsonObject.class));
        }
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        tap(home.getView().findViewById(R.id.three_tab22));
        OwnerRestrictFragment restrict = fragment(a, OwnerRestrictFragment.class);
        assertEquals("烟台市", ((TextView) restrict.getView().findViewById(R.id.choose_city_tv)).getText().toString());
        waitUntil("the restrictions", () -> texts(restrict.getView()).contains("当日尾号限行：1和6"));
        assertTrue(texts(restrict.getView()).contains("外地车辆早晚高峰禁止进入市区"));
        assertEquals(View.GONE, restrict.getView().findViewById(R.id.retrict_other_layout).getVisibility());
        tap(a, R.id.retrict_tail_content_layout);
        OwnerRestrictDetailFragment detail = fragment(a, OwnerRestrictDetailFragment.class);
        assertTrue(texts(detail.getView()).contains("工作日7:00-20:00按尾号限行，每周轮换"));
        a.onBackPressed();
        a.onBackPressed();
        idle();
        // live road traffic: the map with its traffic layer, an address looked up on it
        home = homeTab(a);
        tap(home.getView().findViewById(R.id.three_tab5));
        OwnerRoadQueryFragment road = fragment(a, OwnerRoadQueryFragment.class);
        com.baidu.mapapi.map.MapView map = first(road.getView(), com.baidu.mapapi.map.MapView.class);
        waitUntil("the map on my place", () -> Math.abs(map.getMap().getMapStatus().target.latitude - 37.4638) < 1e-3);
        ((TextView) road.getView().findViewById(R.id.et_search)).setText("南大街");
        ListView hints = road.getView().findViewById(R.id.bottom);
        waitUntil("the address hints", () -> hints.getVisibility() == View.VISIBLE && hints.getAdapter().getCount() > 0);
        tap(road.getView().findViewById(R.id.tv_right));
        assertEquals(View.GONE, hints.getVisibility());
        assertTrue(Math.abs(map.getMap().getMapStatus().target.longitude - 121.4479) < 1e-3);
    }

    /** A shown fragment of the type anywhere in the activity (pager pages are child fragments). */
    static <T extends android.support.v4.app.Fragment> T child(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (!f.isAdded()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T c = child(f.getChildFragmentManager(), type);
            if (c != null) return c;
        }
        return null;
    }

    @Test
    public void askForHelpPostAQuestionAndAnswerOthers() throws Exception {
        if (!admin("CarCode").toString().contains("朗逸")) {
            adminPost("CarCode", new Gson().fromJson("[{code:'101000000',name:'大众',level:1,codeFirstLetter:'D'},"
                    + "{code:'101001000',name:'朗逸',level:3,codeFirstLetter:'L'},{code:'101001001',name:'2015款 1.6L',level:4,codeFirstLetter:'L'}]", com.google.gson.JsonArray.class));
            adminPost("RequireType", new Gson().fromJson("{name:'维修咨询',desc:'车辆故障、维修方面的问题'}", JsonObject.class));
        }
        // a question another car owner of Yantai asked
        JsonObject other = com.google.gson.JsonParser.parseString(adminPost("User", new Gson().fromJson("{userName:'" + newPhone() + "',nickName:'李先生'}", JsonObject.class)))
                .getAsJsonArray().get(0).getAsJsonObject();
        adminPost("RequireQuestion", new Gson().fromJson("{userId:" + other.get("userId") + ",_owner:" + other.get("userId") + ",userRole:'车主',relationName:'李先生',"
                + "requireTypeName:'维修咨询',content:'刹车时有异响怎么办？',areaName:'山东省,烟台市',latitude:37.46,longitude:121.44,createDate:'2026-01-05 10:00:00'}", JsonObject.class));
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        tap(home.getView().findViewById(R.id.three_tab2));
        DemandHomeFragment demand = fragment(a, DemandHomeFragment.class);
        DemandMeFragment mine = child(demand.getChildFragmentManager(), DemandMeFragment.class);
        waitUntil("my empty list", () -> texts(mine.getView()).contains("您还没有发布的信息哦～"));
        // a new post: my car data is incomplete, so first the car
        tap(mine.getView().findViewById(R.id.demand_me_btn_new_post));
        waitUntil("the car page", () -> fragment(a, DemandImproveInfoFragment.class) != null);
        DemandImproveInfoFragment car = fragment(a, DemandImproveInfoFragment.class);
        tap(car.getView().findViewById(R.id.select_car_plate_ctrl).findViewById(R.id.item_layout));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.ixradex.component.SelectCarPlateNewCtrl) d.findViewById(R.id.select_car_plate_ctrl)).setInputValue("鲁F12345");
        tap(d.findViewById(R.id.tv_right));
        waitUntil("the plate kept", () -> admin("UserCar").toString().contains("鲁F12345"));
        tap(car.getView().findViewById(R.id.user_car_brand_ctrl).findViewById(R.id.maintypeTextview));
        android.app.Dialog brands = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tapText(brands.getWindow().getDecorView(), "大众");
        slideIn(brands);
        tapText(brands.getWindow().getDecorView(), "朗逸");
        slideIn(brands);
        tapText(brands.getWindow().getDecorView(), "2015款 1.6L");
        assertTrue(texts(car.getView()).contains("大众,朗逸,2015款 1.6L"));
        tap(car.getView().findViewById(R.id.demand_info_confirm_btn));
        waitUntil("the post page", () -> fragment(a, DemandPostFragment.class) != null);
        assertTrue(fragment(a, DemandImproveInfoFragment.class) == null);
        assertTrue(admin("UserCar").toString().contains("\"sltCarCode\":\"大众,朗逸,2015款 1.6L\""));
        // the question: its type, its text
        DemandPostFragment post = fragment(a, DemandPostFragment.class);
        tap(post.getView().findViewById(R.id.demand_post_confirm_btn));
        assertEquals("请先选择发布类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(post.getView().findViewById(R.id.demand_post_consult_layout));
        tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "维修咨询");
        tap(post.getView().findViewById(R.id.demand_post_confirm_btn));
        assertEquals("请先输入内容描述", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) post.getView().findViewById(R.id.demand_post_content_edt)).setText("发动机冷启动抖动是什么原因？");
        tap(post.getView().findViewById(R.id.demand_post_confirm_btn));
        waitUntil("my question on the server", () -> admin("RequireQuestion").toString().contains("发动机冷启动抖动是什么原因？"));
        assertTrue(admin("RequireQuestion").toString().contains("\"areaName\":\"山东省,烟台市\""));
        waitUntil("my question in my list", () -> texts(mine.getView()).contains("发动机冷启动抖动是什么原因？"));
        assertTrue(texts(mine.getView()).contains("维修咨询"));
        // 李先生 answers it; I read the answer and like it
        JsonObject q = (JsonObject) admin("RequireQuestion").getAsJsonArray().get(admin("RequireQuestion").getAsJsonArray().size() - 1);
        adminPost("RequireAnswer", new Gson().fromJson("{questionId:" + q.get("questionId") + ",userId:" + other.get("userId") + ",userRole:'车主',relationName:'李先生',content:'多半是火花塞老化',createDate:'2026-01-05 11:00:00'}", JsonObject.class));
        tapText(mine.getView(), "发动机冷启动抖动是什么原因？");
        waitUntil("the answer", () -> fragment(a, DemandMeDetailFragment.class) != null && texts(fragment(a, DemandMeDetailFragment.class).getView()).contains("多半是火花塞老化"));
        tap(fragment(a, DemandMeDetailFragment.class).getView().findViewById(R.id.demand_me_detail_item_zan));
        waitUntil("the like", () -> "点赞成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(admin("RequireAnswer").toString().contains("\"likeCount\":1"));
        a.onBackPressed();
        idle();
        // the others' questions of my city: answer one
        ((android.support.v4.view.ViewPager) demand.getView().findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        DemandOtherFragment others = child(demand.getChildFragmentManager(), DemandOtherFragment.class);
        waitUntil("the others' questions", () -> texts(others.getView()).contains("刹车时有异响怎么办？"));
        assertTrue(!texts(others.getView()).contains("发动机冷启动抖动是什么原因？"));
        tapText(others.getView(), "刹车时有异响怎么办？");
        DemandOtherDetailFragment detail = fragment(a, DemandOtherDetailFragment.class);
        waitUntil("the question", () -> texts(detail.getView()).contains("李先生"));
        tap(detail.getView().findViewById(R.id.demand_other_detail_review_btn));
        DemandReviewFragment answer = fragment(a, DemandReviewFragment.class);
        tap(answer.getView().findViewById(R.id.demand_review_confirm_btn));
        assertEquals("请先输入评论描述", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) answer.getView().findViewById(R.id.demand_review_edt)).setText("先检查刹车片磨损，再看刹车盘");
        tap(answer.getView().findViewById(R.id.demand_review_confirm_btn));
        waitUntil("the answer posted", () -> "发布成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(admin("RequireAnswer").toString().contains("先检查刹车片磨损，再看刹车盘"));
    }
    /** askForHelpPostAQuestionAndAnswerOthers with pictures: a question's pictures given as full links (https, http) open in the gallery under those links. */
    @Test
    public void questionPicturesOpenInTheGalleryUnderTheirLinks() throws Exception {
        String other = com.google.gson.JsonParser.parseString(adminPost("User", new Gson().fromJson("{userName:'" + newPhone() + "',nickName:'王女士'}", JsonObject.class)))
                .getAsJsonArray().get(0).getAsJsonObject().get("userId").toString();
        adminPost("RequireQuestion", new Gson().fromJson("{userId:" + other + ",_owner:" + other + ",userRole:'车主',relationName:'王女士',requireTypeName:'维修咨询',"
                + "content:'轮胎鼓包还能开吗？',contentPics:[{picPath:'https://img.example/q/tyre.jpg'},{picPath:'" + HOST + "/files/tyre2.jpg'}],"
                + "areaName:'山东省,烟台市',latitude:37.46,longitude:121.44,createDate:'2026-01-06 10:00:00'}", JsonObject.class));
        CarOwnerMainActivity a = start();
        tap(homeTab(a).getView().findViewById(R.id.three_tab2));
        DemandHomeFragment demand = fragment(a, DemandHomeFragment.class);
        ((android.support.v4.view.ViewPager) demand.getView().findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        DemandOtherFragment others = child(demand.getChildFragmentManager(), DemandOtherFragment.class);
        waitUntil("the question's pictures", () -> findText(others.getView(), "轮胎鼓包还能开吗？") != null
                && first(((View) findText(others.getView(), "轮胎鼓包还能开吗？").getParent()).findViewById(R.id.multi_iv), android.widget.ImageView.class) != null);
        tap(first(((View) findText(others.getView(), "轮胎鼓包还能开吗？").getParent()).findViewById(R.id.multi_iv), android.widget.ImageView.class));
        Intent gallery = shadowOf(a).getNextStartedActivity();
        java.util.List<?> shown = (java.util.List<?>) gallery.getSerializableExtra(net.draberex.component.ExiuImageGallery.KEY_IMAGE);
        assertEquals("https://img.example/q/tyre.jpg", ((net.draberex.components.image.ImageInfo) shown.get(0)).picPath);
        assertEquals(HOST + "/files/tyre2.jpg", ((net.draberex.components.image.ImageInfo) shown.get(1)).picPath);
    }

    /** The next level's drawer has slid in (Robolectric draws no frames, so DrawerLayout's slide never runs). */
    static void slideIn(android.app.Dialog d) {
        android.support.v4.widget.DrawerLayout dl = first(d.getWindow().getDecorView(), android.support.v4.widget.DrawerLayout.class);
        dl.openDrawer(dl.getChildAt(dl.getChildCount() - 1), false);
        idle();
    }

    @Test
    public void ccbCreditCardOfferInYantai() throws Exception {
        if (admin("CreditCard").getAsJsonArray().size() == 0) {
            adminPost("CreditCard", new Gson().fromJson("{newUserDesc:'新用户：在线申请建行鲁通卡，首刷送洗车券',oldUserDesc:'老车主：上传鲁通卡正面，审核通过后送保养券',"
                    + "preferentialStores:[{category:'美容洗车',icon:[]}]}", JsonObject.class));
        }
        store("{name:'建行特约洗车',sltCategory:'美容洗车',openTime:'08:00:00#18:00:00',areaCode:'370600',lat:37.46,lng:121.44}");
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        tap(home.getView().findViewById(R.id.three_tab52));
        OwnerCCBFragment ccb = fragment(a, OwnerCCBFragment.class);
        waitTimed("the offer", () -> texts(ccb.getView()).contains("美容洗车"));
        // no card yet: the bank's application page, for this user
        tap(ccb.getView().findViewById(R.id.ll_new));
        android.webkit.WebView apply = first(fragment(a, com.ixradex.fragment.WebViewFragment.class).getView(), android.webkit.WebView.class);
        assertTrue(shadowOf(apply).getLastLoadedUrl().endsWith("/h5/credit/index.html?uid=" + Const.getUSER().getUserId()));
        a.onBackPressed();
        idle();
        // an owner of a card: the card's front and the holder's name, for review
        tap(ccb.getView().findViewById(R.id.ll_old));
        OwnerBindingCCBFragment bind = fragment(a, OwnerBindingCCBFragment.class);
        waitUntil("the form", () -> bind.getView().findViewById(R.id.iv_other).hasOnClickListeners());
        tap(bind.getView().findViewById(R.id.btn_confirm));
        assertEquals("请确认信息完整", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) bind.getView().findViewById(R.id.et_name)).setText("张三");
        tap(bind.getView().findViewById(R.id.iv_other));
        pickFromGallery(a);
        long until = System.currentTimeMillis() + 1500; // the picture's upload
        while (System.currentTimeMillis() < until) idle();
        tap(bind.getView().findViewById(R.id.btn_confirm));
        waitUntil("back on the offer", () -> fragment(a, OwnerBindingCCBFragment.class) == null);
        assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        JsonObject card = (JsonObject) admin("CarCard").getAsJsonArray().get(admin("CarCard").getAsJsonArray().size() - 1);
        assertEquals("等待审核", card.get("authStatus").getAsString());
        assertTrue(card.get("carCardPics").toString().contains("/files/"));
        // the bank's review passed: the page says so and leads to my coupons
        card.addProperty("authStatus", "审核通过");
        adminPost("CarCard", card);
        tap(ccb.getView().findViewById(R.id.ll_old));
        OwnerBindingCCBFragment done = fragment(a, OwnerBindingCCBFragment.class);
        waitUntil("the review result", () -> texts(done.getView()).contains("恭喜您，审核通过!"));
        tap(done.getView().findViewById(R.id.tv_go_carcaid));
        assertTrue(fragment(a, OwnerMyCouponFragment.class) != null);
        // the merchants of the offer
        a.onBackPressed();
        a.onBackPressed();
        idle();
        tap(((View) findText(ccb.getView(), "美容洗车").getParent()).findViewById(R.id.img)); // the category's icon
        OwnerStoreSearchFragment2 stores = fragment(a, OwnerStoreSearchFragment2.class);
        waitUntil("the offer's stores", () -> texts(stores.getView()).contains("建行特约洗车"));
    }
    /** ccbCreditCardOfferInYantai's rule: the offer is Yantai's only. */
    @Test
    public void ccbOfferOnlyInYantai() throws Exception {
        System.setProperty("stub.location", "36.0671,120.3826,山东省,青岛市,市南区,香港中路,山东省青岛市市南区香港中路1号");
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        assertEquals("青岛市", ((TextView) home.getView().findViewById(R.id.tv_ctry)).getText().toString());
        tap(home.getView().findViewById(R.id.three_tab52));
        assertEquals("该地区尚未开通，敬请等候", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(fragment(a, OwnerCCBFragment.class) == null);
    }

    @Test
    public void webServicesMoveCarAndBusTravel() throws Exception {
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        // 挪车: the move-car page of the backend's host, with the app's bridge
        tap(home.getView().findViewById(R.id.three_tab32));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = web.findViewById(R.id.webview);
        assertEquals(HOST + "/apps/carmove/", shadowOf(page).getLastLoadedUrl());
        // the page's script (Robolectric's WebView runs none, so the test calls the bridge as the page does): save the sign it drew, share the page
        com.ixradex.JavascriptInterfaceModel js = (com.ixradex.JavascriptInterfaceModel) shadowOf(page).getJavascriptInterface("supervip");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        js.saveImageToPhotos("data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        java.io.File sign = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "camera/" + Const.getUSER().getUserName() + "挪车牌.png");
        waitUntil("the sign in the photos", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).equals("成功保存于" + sign.getAbsolutePath()));
        assertTrue(java.util.Arrays.equals(png.toByteArray(), java.nio.file.Files.readAllBytes(sign.toPath())));
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        js.sharefromApp("挪车", "扫码通知我挪车", HOST + "/apps/carmove/");
        waitUntil("the share panel's answer", () -> "分享取消".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        web.finish();
        // 公交出行: the bus page, under its title
        tap(home.getView().findViewById(R.id.three_tab42));
        Intent bus = shadowOf(a).getNextStartedActivity();
        assertEquals("公交出行", bus.getStringExtra("WebViewActivityTitle"));
        WebViewActivity busPage = Robolectric.buildActivity(WebViewActivity.class, bus).setup().get();
        assertEquals(bus.getStringExtra("WebViewActivityUrl"), shadowOf((android.webkit.WebView) busPage.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** chooseMyCity with the banner: once the city is changed, the old city's banner is gone and stops turning its pictures. */
    @Test
    public void oldCitysBannerStopsAfterTheCityChanges() throws Exception {
        System.setProperty("stub.location", "36.0671,120.3826,山东省,青岛市,市南区,香港中路,山东省青岛市市南区香港中路1号");
        ad("{adType:'车主端首页广告',areaCode:'370200',title:'青岛洗车',image:[{picPath:'" + HOST + "/files/ad.png'}]}");
        ad("{adType:'车主端首页广告',areaCode:'370200',title:'青岛保养',image:[{picPath:'" + HOST + "/files/ad2.png'}]}");
        CarOwnerMainActivity a = start();
        OwnerHomeFragment7 home = homeTab(a);
        android.support.v4.view.ViewPager banner = first(home.getView().findViewById(R.id.head), android.support.v4.view.ViewPager.class);
        waitUntil("the banner", () -> banner.getAdapter() != null);
        int shown = banner.getCurrentItem();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(banner.getCurrentItem() > shown); // it turns on its own
        tap(home.getView().findViewById(R.id.tv_ctry));
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        first(picker.getWindow().getDecorView(), EditText.class).setText("烟台");
        first(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        idle();
        assertEquals("烟台市", ((TextView) home.getView().findViewById(R.id.tv_ctry)).getText().toString());
        assertTrue(((View) banner.getParent()).getParent() == null); // the old banner left the screen
        int left = banner.getCurrentItem();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        assertEquals(left, banner.getCurrentItem());
    }

    /** A car with an old plate and no model yet: the plate typed on the help page's car form is the car's plate once the form is confirmed. */
    @Test
    public void demandCarFormKeepsTheTypedPlate() throws Exception {
        if (!admin("CarCode").toString().contains("卡罗拉")) {
            adminPost("CarCode", new Gson().fromJson("[{code:'102000000',name:'丰田',level:1,codeFirstLetter:'F'},"
                    + "{code:'102001000',name:'卡罗拉',level:3,codeFirstLetter:'K'},{code:'102001001',name:'2016款 1.2T',level:4,codeFirstLetter:'K'}]", com.google.gson.JsonArray.class));
        }
        CarOwnerMainActivity a = start();
        adminPost("UserCar", new Gson().fromJson("{userId:" + Const.getUSER().getUserId() + ",carNumber:'鲁F11111'}", JsonObject.class));
        tap(homeTab(a).getView().findViewById(R.id.three_tab2));
        DemandMeFragment mine = child(fragment(a, DemandHomeFragment.class).getChildFragmentManager(), DemandMeFragment.class);
        waitUntil("my empty list", () -> texts(mine.getView()).contains("您还没有发布的信息哦～"));
        tap(mine.getView().findViewById(R.id.demand_me_btn_new_post));
        waitUntil("the car page", () -> fragment(a, DemandImproveInfoFragment.class) != null);
        DemandImproveInfoFragment car = fragment(a, DemandImproveInfoFragment.class);
        tap(car.getView().findViewById(R.id.select_car_plate_ctrl).findViewById(R.id.item_layout));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.ixradex.component.SelectCarPlateNewCtrl) d.findViewById(R.id.select_car_plate_ctrl)).setInputValue("鲁F54321");
        tap(d.findViewById(R.id.tv_right));
        waitUntil("the plate kept", () -> admin("UserCar").toString().contains("鲁F54321"));
        tap(car.getView().findViewById(R.id.user_car_brand_ctrl).findViewById(R.id.maintypeTextview));
        android.app.Dialog brands = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 丰田 comes after the brands other tests stored (大众 under D): scroll the short list to its end
        android.widget.ListView brandList = MessageJobsTest.first(brands.getWindow().getDecorView(), android.widget.ListView.class);
        brandList.setSelection(brandList.getCount() - 1);
        tapText(brands.getWindow().getDecorView(), "丰田");
        slideIn(brands);
        tapText(brands.getWindow().getDecorView(), "卡罗拉");
        slideIn(brands);
        tapText(brands.getWindow().getDecorView(), "2016款 1.2T");
        tap(car.getView().findViewById(R.id.demand_info_confirm_btn));
        waitUntil("the post page", () -> fragment(a, DemandPostFragment.class) != null);
        assertTrue(admin("UserCar").toString().contains("鲁F54321"));
    }

    /** The help page recreated by the system from its saved state (as after the app was killed in the background): a new post still opens the car page. */
    @Test
    public void recreatedHelpPageStillStartsANewPost() throws Exception {
        CarOwnerMainActivity a = start();
        tap(homeTab(a).getView().findViewById(R.id.three_tab2));
        waitUntil("my empty list", () -> texts(child(fragment(a, DemandHomeFragment.class).getChildFragmentManager(), DemandMeFragment.class).getView()).contains("您还没有发布的信息哦～"));
        android.os.Bundle saved = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, saved);
        CarOwnerMainActivity b = Robolectric.buildActivity(CarOwnerMainActivity.class, a.getIntent()).setup(saved).get();
        waitUntil("the restored help page", () -> fragment(b, DemandHomeFragment.class) != null
                && child(fragment(b, DemandHomeFragment.class).getChildFragmentManager(), DemandMeFragment.class) != null);
        DemandMeFragment mine = child(fragment(b, DemandHomeFragment.class).getChildFragmentManager(), DemandMeFragment.class);
        waitUntil("my empty list again", () -> texts(mine.getView()).contains("您还没有发布的信息哦～"));
        tap(mine.getView().findViewById(R.id.demand_me_btn_new_post));
        waitUntil("the car page", () -> fragment(b, DemandImproveInfoFragment.class) != null);
    }
}
