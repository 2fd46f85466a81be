package com.ixradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixradex.activity.CarOwnerMainActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;

import org.junit.Test;

/** A store and its offering, experts and alliance, ordering, appointments, maintenance packages, quick pay with a wash card, my orders (the cashier is WalletJobsTest's). */
public class StoreJobsTest extends AppTestBase {

    /** The cashier's pay listener is static: a new process has none. */
    @org.junit.Before
    public void noPayListener() {
        com.ixradex.fragment.pay.OwnerPaymentFragment.setOnPayFinishListener(null);
    }

    // ---- area helpers ----

    /** Inserts a record the way a merchant's app would have created it; returns it as the server holds it. */
    static JsonObject insert(String coll, String json) throws Exception {
        return new Gson().fromJson(adminPost(coll, new Gson().fromJson(json, JsonObject.class)), JsonArray.class).get(0).getAsJsonObject();
    }

    static JsonObject newStore(String name) throws Exception {
        return insert("Store", "{name:'" + name + "',address:'人民路1号',score:4,pvPretty:'12',openTime:'08:00:00#18:00:00',"
                + "phoneList:['021-5550100'],lat:31.2,lng:121.4,mainFeatures:'专业保养'}");
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Like waitUntil, but lets the main looper's clock run on, so delayed posts (e.g. the store page's 80 ms) come due. */
    static void await(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(cond.call())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The texts a screen shows (for failure messages). */
    static String dump(View root) {
        StringBuilder b = new StringBuilder();
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) b.append(((TextView) root).getText()).append(" | ");
        if (root instanceof RecyclerView) b.append("[recycler items=").append(((RecyclerView) root).getAdapter() == null ? -1 : ((RecyclerView) root).getAdapter().getItemCount())
                .append(" children=").append(((RecyclerView) root).getChildCount()).append(" vis=").append(root.getVisibility()).append(" h=").append(root.getHeight()).append("] ");
        if (root instanceof android.widget.AdapterView) b.append("[list items=").append(((android.widget.AdapterView<?>) root).getCount())
                .append(" children=").append(((ViewGroup) root).getChildCount()).append(" vis=").append(root.getVisibility()).append(" h=").append(root.getHeight()).append("] ");
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) b.append(dump(((ViewGroup) root).getChildAt(i)));
        return b.toString();
    }

    /** Waits until the screen shows text. */
    static void waitShown(View root, String text) throws Exception {
        try {
            await(text, () -> shown(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; screen: " + dump(root));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the view out on a tall screen, so lists create their rows, and returns the view showing text. */
    static View shown(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 19200);
        return find(root, text);
    }

    /** Taps the row (of a list or recycler) that shows text. */
    static void tapRow(View root, String text) {
        View v = shown(root, text);
        assertNotNull("no row showing " + text, v);
        while (!(v.getParent() instanceof android.widget.AdapterView) && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        if (v.getParent() instanceof RecyclerView || v.hasOnClickListeners()) {
            assertTrue(v.performClick());
        } else {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            assertTrue(list.performItemClick(v, pos, list.getItemIdAtPosition(pos)));
        }
        idle();
    }

    /** The app's screen on top (Glide's helper fragments left out). */
    static android.support.v4.app.Fragment screen(android.support.v4.app.FragmentActivity a) {
        java.util.List<android.support.v4.app.Fragment> all = a.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i) instanceof com.ixradex.fragment.BaseFragment && all.get(i).isAdded() && !all.get(i).isHidden()) return all.get(i);
        }
        return null;
    }

    static <T extends android.support.v4.app.Fragment> T waitFor(android.support.v4.app.FragmentActivity a, Class<T> type) throws Exception {
        await(type.getSimpleName(), () -> type.isInstance(screen(a)) && screen(a).getView() != null);
        return type.cast(screen(a));
    }

    static void back(android.app.Activity a) {
        a.onBackPressed();
        idle();
    }

    static JsonObject product(JsonObject store, String name, String type, double price, String extra) throws Exception {
        return insert("Product", "{storeId:" + store.get("storeId") + ",storeName:'" + store.get("name").getAsString() + "',storeAddress:'人民路1号',name:'" + name
                + "',productType:'" + type + "',price:" + price + ",marketPrice:" + (price + 10) + ",onSale:true,showReviews:true,salesVolume:3" + extra + "}");
    }

    static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        assertTrue(v.performClick());
        idle();
    }

    /** Taps the view with id in the dialog on top. */
    static void tapDialog(int id) throws Exception {
        await("a dialog with " + id, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id) != null);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick());
        idle();
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static JsonObject order(String orderId) throws Exception {
        for (com.google.gson.JsonElement o : admin("Order").getAsJsonArray()) {
            if (o.getAsJsonObject().get("orderId").getAsString().equals(orderId)) return o.getAsJsonObject();
        }
        return null;
    }

    /** The order detail screen's order number. */
    static String shownOrderId(View detail) {
        return detail.findViewById(R.id.order_store_orderno) == null ? "" : text(detail, R.id.order_store_orderno);
    }

    /** A store whose five-seat wash costs price. */
    static JsonObject washStore(String name, double price) throws Exception {
        return insert("Store", "{name:'" + name + "',address:'人民路2号',score:4,pvPretty:'3',openTime:'08:00:00#18:00:00',lat:31.2,lng:121.4,"
                + "carWashCoupon:{couponStoreId:9001,couponDefine:{couponName:'五座洗车',couponFaceValue:" + price + ",couponDesc:'五座轿车'}}}");
    }

    /** Store page › five-seat wash › confirm: the wash order's detail screen. */
    static View buyWash(CarOwnerMainActivity a, OwnerStoreMainFragment2 page) throws Exception {
        await("the wash row", () -> text(page.getView(), R.id.tv_five).startsWith("五座洗车"));
        tap(page.getView(), R.id.tv_five);
        tapDialog(R.id.dialog_rightbutton);
        View detail = waitFor(a, com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment.class).getView();
        await("the order", () -> !shownOrderId(detail).isEmpty());
        return detail;
    }

    /** Cashier › wallet with no pay password › set one on SetPayPwdFragment (captcha + SMS code), back to the cashier. */
    static void setPayPassword(CarOwnerMainActivity a, String phone, String pwd) throws Exception {
        setPayPasswordFrom(a, phone, pwd, com.ixradex.fragment.pay.OwnerPaymentFragment.class);
    }

    /** The "set a pay password?" dialog › SetPayPwdFragment › back on screen. */
    static void setPayPasswordFrom(CarOwnerMainActivity a, String phone, String pwd, Class<? extends android.support.v4.app.Fragment> back) throws Exception {
        String before = captcha();
        tapDialog(R.id.confirm);
        setPayPasswordOn(a, phone, pwd, back, before);
    }

    /** On SetPayPwdFragment: captcha, SMS code, the password twice; back on the screen before. */
    static void setPayPasswordOn(CarOwnerMainActivity a, String phone, String pwd, Class<? extends android.support.v4.app.Fragment> back, String oldCaptcha) throws Exception {
        View set = waitFor(a, com.ixradex.fragment.bank.SetPayPwdFragment.class).getView();
        await("the page's captcha", () -> captcha() != null && !captcha().equals(oldCaptcha));
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
        ((TextView) set.findViewById(R.id.edt_img_code)).setText(captcha());
        String before = sms(phone);
        tap(set, R.id.set_pwd_get_code);
        await("the SMS code", () -> sms(phone) != null && !sms(phone).equals(before));
        ((TextView) set.findViewById(R.id.set_pwd_code_edt)).setText(sms(phone));
        ((TextView) set.findViewById(R.id.set_pwd_edt)).setText(pwd);
        ((TextView) set.findViewById(R.id.set_pwd_re_edt)).setText(pwd);
        tap(set, R.id.set_ok_btn);
        waitFor(a, back);
    }

    /** Cashier › confirm (wallet) › the pay password dialog › pwd typed. */
    static void payWithWallet(View cashier, String pwd) throws Exception {
        tap(cashier, R.id.confirm);
        typePayPassword(pwd);
    }

    /** Types pwd into the pay password dialog once it shows. */
    static void typePayPassword(String pwd) throws Exception {
        try {
            await("the pay password dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + toast() + ")");
        }
        ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view)).setText(pwd);
        idle();
    }

    /** Back to the main screen, Me tab › my orders › the first (all) tab: its list. */
    static View myOrders(CarOwnerMainActivity a) throws Exception {
        while (a.getSupportFragmentManager().getBackStackEntryCount() > 0) back(a);
        click(a, R.id.rb4);
        click(a, R.id.fragment_user_my_order);
        waitFor(a, com.ixradex.fragment.owner.user.OwnerUserOrderFragment2.class);
        final android.support.v4.app.FragmentManager tabs = screen(a).getChildFragmentManager();
        await("the order list", () -> !tabs.getFragments().isEmpty() && tabs.getFragments().get(0).getView() != null);
        return tabs.getFragments().get(0).getView();
    }

    /** The platform's maintenance packages (operator data), once per run. */
    static void maintenanceProducts() throws Exception {
        if (admin("ExiuStoreProduct").getAsJsonArray().size() > 0) return;
        insert("ExiuStoreProduct", "{brandName:'壳牌',products:[{productId:601,productName:'蓝壳保养',orderName:'蓝壳保养',orderPrice:298,orderType:'保养',"
                + "deiectPayOrderType:'保养',oilType:'蓝壳',oliliter:'4L',productAttrDesc:'机油，机滤',productDesc:'蓝壳机油4L+机滤',subsidyDesc:'洗车券',washCouponValue:30,isHaveCoupon:true}]}");
    }

    /** Starts logged in and runs the start's background dictionary sync (InitIntentService). */
    static CarOwnerMainActivity startWithDictionary() throws Exception {
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && com.ixradex.service.InitIntentService.class.getName().equals(i.getComponent().getClassName())) {
                org.robolectric.Robolectric.buildIntentService(com.ixradex.service.InitIntentService.class, i).create().startCommand(0, 1);
                await("the dictionary", () -> com.ixradex.database.DBHelper.queryExpertTechGrades() != null);
            }
        }
        return a;
    }

    /** Home tab › the recommended store row showing name. */
    static OwnerStoreMainFragment2 openStoreFromHome(CarOwnerMainActivity a, String name) throws Exception {
        click(a, R.id.rb3);
        final RecyclerView list = a.findViewById(R.id.listview);
        await("the store row", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return find(list, name) != null;
        });
        View row = find(list, name);
        while (row.getParent() != list) row = (View) row.getParent();
        assertTrue(row.performClick());
        await("the store page", () -> fragment(a, OwnerStoreMainFragment2.class) != null
                && text(fragment(a, OwnerStoreMainFragment2.class).getView(), R.id.store_name).equals(name));
        return fragment(a, OwnerStoreMainFragment2.class);
    }

    // ---- a store and its offering ----

    @Test
    public void viewStoreAndItsOffering() throws Exception {
        String name = "门店" + newPhone();
        JsonObject store = newStore(name);
        product(store, "精洗", "标准化服务", 30, ",category:'洗车美容'");
        product(store, "机油滤芯", "实物商品", 50, ",inventory:10");
        product(store, "保养套餐", "套餐", 199, ",bottomCategoryName:'保养',packageItems:[{name:'机油',count:1,price:150},{name:'工时',count:1,price:49}]");
        insert("Share", "{type:'商家详情',subjectId:" + store.get("storeId") + ",title:'" + name + "',url:'" + HOST + "/files/store.html'}");
        for (String said : new String[]{"服务好", "价格公道"}) {
            insert("Review", "{subjectId:" + store.get("storeId") + ",type:'商家收到的直接评论',score:5,content:'" + said + "',userName:'老王'}");
        }
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        OwnerStoreMainFragment2 page = openStoreFromHome(a, name);
        View v = page.getView();
        assertTrue(text(v, R.id.store_address_2).startsWith("人民路1号"));
        assertEquals("12人浏览过", text(v, R.id.visit));
        assertEquals("2", text(v, R.id.tv_num));
        assertEquals("5分", text(v, R.id.rb_count_point));
        waitShown(v, "价格公道");
        tap(v, R.id.iv_share);
        await("the share sheet", () -> "分享取消".equals(toast())); // no share platform on this phone
        // all reviews, and the map
        tap(v, R.id.cmtlayout);
        View reviews = waitFor(a, com.ixradex.fragment.owner.store.MerCommentFragment.class).getView();
        waitShown(reviews, "服务好");
        back(a);
        tap(v, R.id.store_address_2);
        waitFor(a, com.ixradex.fragment.owner.store.StoreMapFragment.class);
        back(a);
        // favourite: the server keeps it, the page shows it next time
        click(a, R.id.mer_fav);
        await("the favourite", () -> admin("FavoriteStore").toString().contains("\"storeId\":" + store.get("storeId") + ","));
        // its services, products and packages
        click(a, R.id.enter_service);
        View services = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreServiceFragment2.class).getView();
        waitShown(services, "洗车美容");
        tapRow(services, "精洗");
        View detail = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment2.class).getView();
        await("the service detail", () -> text(detail, R.id.store_service_name).equals("精洗"));
        assertEquals("￥30.0", text(detail, R.id.store_service_nowprice));
        back(a);
        back(a);
        click(a, R.id.enter_product);
        View goods = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreProductFragment2.class).getView();
        waitShown(goods, "机油滤芯");
        assertTrue(shown(goods, "精洗") == null); // only real goods are listed
        tapRow(goods, "机油滤芯");
        View goodsDetail = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2.class).getView();
        await("the goods detail", () -> text(goodsDetail, R.id.detailName).equals("机油滤芯"));
        back(a);
        back(a);
        click(a, R.id.enter_package);
        View packages = waitFor(a, com.ixradex.fragment.owner.store.MerchantStorePackageFragment.class).getView();
        waitShown(packages, "保养套餐");
        tapRow(packages, "保养套餐");
        View packageDetail = waitFor(a, com.ixradex.fragment.owner.store.MerchantStorePackageDetailFragment.class).getView();
        await("the package detail", () -> text(packageDetail, R.id.store_package_detail_content).equals("保养套餐"));
        assertTrue(shown(packageDetail, "机油") != null);
    }

    // with the history full (50 stores), a newly visited store was not recorded
    @Test
    public void aFullHistoryShowsTheNewStore() throws Exception {
        String name = "门店" + newPhone();
        newStore(name);
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        StringBuilder visited = new StringBuilder();
        for (int i = 1; i <= 50; i++) visited.append(i == 1 ? "[" : ",").append(990000 + i);
        com.ixradex.util.SPHelper.getInstance(com.ixradex.Const.getUSER().getUserName()).putString("visitedStoreIds", visited + "]");
        openStoreFromHome(a, name);
        back(a);
        click(a, R.id.rb4);
        Thread.sleep(600); // the Me rows ignore a tap within 500 ms of the last one
        click(a, R.id.fragment_user_history);
        waitShown(waitFor(a, com.ixradex.fragment.owner.user.OwnerUserHistoryFragment.class).getView(), name);
    }

    // ---- ordering ----

    @Test
    public void orderAServiceFromTheStoreAlipayLeavesItUnpaid() throws Exception {
        String name = "门店" + newPhone();
        JsonObject store = newStore(name);
        product(store, "精洗", "标准化服务", 30, ",category:'洗车美容'");
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        openStoreFromHome(a, name);
        click(a, R.id.enter_service);
        View services = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreServiceFragment2.class).getView();
        waitShown(services, "精洗");
        tapRow(services, "精洗");
        View detail = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment2.class).getView();
        await("the service detail", () -> text(detail, R.id.store_service_name).equals("精洗"));
        tap(detail, R.id.store_service_buyNow);
        View confirm = waitFor(a, com.ixradex.fragment.owner.store.OwnerPayOrderFragment.class).getView();
        assertEquals("精洗", text(confirm, R.id.productname));
        await("the total", () -> text(confirm, R.id.finalPrice).contains("30.0"));
        // a count that is no number is refused on this screen
        android.widget.EditText count = ((net.draberex.component.ExiuNumSpinCtrl) confirm.findViewById(R.id.count)).getNumEditText();
        count.setText("-");
        tap(confirm, R.id.sure);
        assertEquals("商品数量不能小于1", toast());
        count.setText("1");
        tap(confirm, R.id.sure);
        View cashier = waitFor(a, com.ixradex.fragment.pay.OwnerPaymentFragment.class).getView();
        await("the amount", () -> text(cashier, R.id.amount).contains("30"));
        tap(cashier, R.id.alipay);
        tap(cashier, R.id.confirm);
        View orderDetail = waitFor(a, com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment.class).getView();
        await("the order", () -> !shownOrderId(orderDetail).isEmpty());
        assertEquals("待  付  款", text(orderDetail, R.id.tv_status_price_text));
        JsonObject order = order(shownOrderId(orderDetail));
        assertEquals("待付款", order.get("status").getAsString());
        assertEquals(30.0, order.get("finalAmount").getAsDouble(), 0.001);
        assertTrue(admin("Payment").toString().contains("\"enumPaymentModeType\":\"支付宝\""));
    }

    @Test
    public void noWashCardNoQuickPayAndNoStockNoOrder() throws Exception {
        String name = "门店" + newPhone();
        product(newStore(name), "机油滤芯", "实物商品", 50, ",inventory:0");
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        OwnerStoreMainFragment2 page = openStoreFromHome(a, name);
        await("no wash card", () -> page.getView().findViewById(R.id.ll_wash_desc).getVisibility() == View.VISIBLE);
        tap(page.getView(), R.id.card_pay);
        assertEquals("请通过“保养送洗车”获得免费洗车", toast());
        click(a, R.id.enter_product);
        View goods = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreProductFragment2.class).getView();
        waitShown(goods, "机油滤芯");
        tapRow(goods, "机油滤芯");
        View detail = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2.class).getView();
        await("the goods detail", () -> text(detail, R.id.detailName).equals("机油滤芯"));
        tap(detail, R.id.buyNow);
        assertEquals("没有货了！", toast());
        assertTrue(screen(a) instanceof com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2);
    }

    // ---- my orders ----

    @Test
    public void myOrdersListDetailAndCancel() throws Exception {
        String name = "门店" + newPhone();
        washStore(name, 20);
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        String orderId = shownOrderId(buyWash(a, openStoreFromHome(a, name)));
        View list = myOrders(a);
        waitShown(list, name);
        tapRow(list, name);
        View detail = waitFor(a, com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment.class).getView();
        await("the order", () -> orderId.equals(shownOrderId(detail)));
        assertEquals("待付款", text(detail, R.id.owner_order_product_iv_status));
        tap(detail, R.id.order_detail_cancel_btn);
        tapDialog(R.id.dialog_rightbutton);
        await("the cancel", () -> "取消订单成功".equals(toast()));
        assertEquals("订单取消", order(orderId).get("status").getAsString());
    }

    // ---- appointments ----

    @Test
    public void bookAMaintenanceAppointmentAndCancelIt() throws Exception {
        String name = "门店" + newPhone();
        JsonObject store = insert("Store", "{name:'" + name + "',address:'人民路3号',score:5,pvPretty:'1',openTime:'08:00:00#18:00:00',lat:31.2,lng:121.4,"
                + "exiuStoreMaintenanceProducts:[{brandName:'壳牌',products:[{productId:501,orderName:'蓝壳保养',productAttrDesc:'机油，机滤',orderPrice:298,isHaveCoupon:true}]}]}");
        maintenanceProducts();
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        click(a, R.id.rb3);
        click(a, R.id.ll_reservation_service);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        com.ixradex.fragment.owner.OwnerReservationServiceActivity r = org.robolectric.Robolectric
                .buildActivity(com.ixradex.fragment.owner.OwnerReservationServiceActivity.class, next).setup().get();
        click(r, R.id.iv_submit);
        assertEquals("请选择商家", toast());
        click(r, R.id.ll_select_store);
        View picker = waitFor(r, com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment.class).getView();
        waitShown(picker, name);
        tapRow(picker, name);
        await("the picked store", () -> name.equals(((TextView) r.findViewById(R.id.tv_store_name)).getText().toString()));
        click(r, R.id.iv_submit);
        assertEquals("请选择时间", toast());
        click(r, R.id.ll_select_time);
        tapDialog(R.id.btn_confirm);
        click(r, R.id.iv_submit);
        View mine = waitFor(r, com.ixradex.fragment.owner.pay.OwnerReservationServiceMyFragment.class).getView();
        assertEquals("预约成功", toast());
        waitShown(mine, name);
        JsonObject booked = admin("Appointment").getAsJsonArray().get(admin("Appointment").getAsJsonArray().size() - 1).getAsJsonObject();
        assertEquals(store.get("storeId").getAsInt(), booked.get("storeId").getAsInt());
        assertEquals(501, booked.get("productId").getAsInt());
        assertTrue(booked.get("appointmentTime").getAsString().matches("\\d{4}-\\d{1,2}-\\d{1,2} 09:00"));
        assertTrue(shown(mine, "取消预约").performClick());
        idle();
        tapDialog(R.id.dialog_rightbutton);
        await("the cancel", () -> "取消预约成功".equals(toast()));
        assertTrue(!admin("Appointment").toString().contains("\"appointmentId\":" + booked.get("appointmentId") + ","));
    }

    // ---- experts and alliance ----

    @Test
    public void storeExpertsAndAlliance() throws Exception {
        String name = "门店" + newPhone(), ally = "盟友店" + newPhone();
        JsonObject store = newStore(name), member = newStore(ally);
        insert("Expert", "{joinedStoreId:" + store.get("storeId") + ",userId:" + (700000 + store.get("storeId").getAsInt())
                + ",realName:'王师傅',userName:'wang',sltTechGrade:'高级技师',workYears4S:8,score:4,contactPhone:'13800000000'}");
        JsonObject alliance = insert("Alliance", "{name:'城东联盟',storeId:" + member.get("storeId") + ",sltAreaCode:'上海市',sltStoreCategorys:'维修保养',desc:'互通券卡',rules:'诚信经营'}");
        insert("AllianceMember", "{storeAlliId:" + alliance.get("storeAlliId") + ",storeId:" + store.get("storeId") + ",applyStatus:'审核通过'}");
        insert("AllianceMember", "{storeAlliId:" + alliance.get("storeAlliId") + ",storeId:" + member.get("storeId") + ",applyStatus:'审核通过',isCreator:true}");
        if (!admin("Enums").toString().contains("EnumExpertTechGrade")) {
            insert("Enums", "{enumName:'EnumExpertTechGrade',key:'1',value:'高级技师'}");
            insert("Enums", "{enumName:'EnumExpertSkill',key:'1',value:'发动机'}");
        }
        CarOwnerMainActivity a = startWithDictionary();
        OwnerStoreMainFragment2 page = openStoreFromHome(a, name);
        await("the expert row", () -> page.getView().findViewById(R.id.expert_more).getVisibility() == View.VISIBLE);
        tap(page.getView(), R.id.expert_more);
        View experts = waitFor(a, com.ixradex.fragment.owner.store.MerMyExpertFragment.class).getView();
        waitShown(experts, "王师傅");
        tapRow(experts, "王师傅");
        View expert = waitFor(a, com.ixradex.fragment.owner.store.ExpHomeFragment.class).getView();
        await("the expert's page", () -> text(expert, R.id.text_exp_user).startsWith("王师傅"));
        back(a);
        back(a);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.store_alliance_arrow).getVisibility());
        tap(page.getView(), R.id.store_alliance_layout);
        View alliances = waitFor(a, com.ixradex.fragment.owner.StoreAllianceFragmentOwner.class).getView();
        waitShown(alliances, "城东联盟");
        assertTrue(shown(alliances, "盟友  2人") != null);
        tapRow(alliances, "城东联盟");
        View members = waitFor(a, com.ixradex.fragment.owner.AllianceAlliesListFragmentOwner.class).getView();
        waitShown(members, ally);
        assertTrue(find(members, "联盟详情").performClick());
        View detail = waitFor(a, com.ixradex.fragment.owner.AllianceDetailFragmentOwner.class).getView();
        waitShown(detail, "诚信经营");
        back(a);
        tapRow(members, ally);
        await("the member's page", () -> screen(a) instanceof OwnerStoreMainFragment2
                && ally.equals(text(screen(a).getView(), R.id.store_name)));
    }

    // ---- maintenance packages ----

    @Test
    public void buyAMaintenancePackagePayAndReviewTheStore() throws Exception {
        maintenanceProducts();
        String name = "门店" + newPhone(), phone = newPhone();
        washStore(name, 25);
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        JsonObject me = WalletJobsTest.user(phone);
        WalletJobsTest.credit(phone, 500);
        View pay = maintenancePayPage(a, name);
        assertEquals("蓝壳保养", text(pay, R.id.tv_name));
        tap(pay, R.id.iv_confirm_btn);
        setPayPasswordFrom(a, phone, "123456", com.ixradex.fragment.owner.pay.OwnerMaintenancePayPage.class);
        tap(pay, R.id.iv_confirm_btn);
        typePayPassword("123456");
        await("the success screen", () -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        com.ixradex.fragment.owner.pay.OwnerPaySuccessfulActivity done = org.robolectric.Robolectric.buildActivity(
                com.ixradex.fragment.owner.pay.OwnerPaySuccessfulActivity.class, org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        await("the wash coupon won", () -> ((TextView) done.findViewById(R.id.tv_price)).getText().toString().equals("您获得30元洗车券"));
        assertEquals(500 - 298, WalletJobsTest.wallet(phone).get("balance").getAsDouble(), 0.001);
        // share the red packet the order carries
        click(done, R.id.aciv_share);
        await("the shared red packet", () -> admin("ExiuStoreLuckMoney").toString().contains("\"userId\":" + me.get("userId")));
        click(done, R.id.aciv_go_judge);
        View review = waitFor(done, com.ixradex.fragment.owner.pay.OwnerReviewMaintenanceFragment.class).getView();
        await("the store to review", () -> text(review, R.id.tv_name).equals("待评商家: " + name));
        ((TextView) review.findViewById(R.id.owner_send_review_edt)).setText("保养很专业");
        tap(review, R.id.owner_send_review_confirm_btn);
        await("the review", () -> "发表评论成功".equals(toast()));
        assertTrue(admin("Review").toString().contains("保养很专业"));
        assertTrue(admin("UserCoupon").toString().contains("\"isCarWashCoupon\":true"));
    }

    /** Home › 保养 › the package at ￥298 › the store named › 下一步: the pay page. */
    static View maintenancePayPage(CarOwnerMainActivity a, String name) throws Exception {
        click(a, R.id.rb3);
        click(a, R.id.maintenance_wash);
        View pick = waitFor(a, com.ixradex.fragment.owner.pay.OwnerQuickPaymentMaintenanceWashFragment.class).getView();
        await("the package", () -> text(pick, R.id.tv_desc_m).equals("蓝壳机油4L+机滤"));
        assertEquals("￥298", text(pick, R.id.tv_final_price_m));
        tap(pick, R.id.ll_select_store_n);
        View stores = waitFor(a, com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment.class).getView();
        waitShown(stores, name);
        tapRow(stores, name);
        await("the chosen store", () -> name.equals(text(pick, R.id.store_m_name)));
        tap(pick, R.id.btn_next_m);
        return waitFor(a, com.ixradex.fragment.owner.pay.OwnerMaintenancePayPage.class).getView();
    }

    /** Maintenance package › 确认 › set a pay password › back: the screen, rebuilt from its saved state, still shows the package. */
    @Test
    public void theMaintenancePayPageIsRebuiltAfterConfirming() throws Exception {
        maintenanceProducts();
        String name = "门店" + newPhone(), phone = newPhone();
        washStore(name, 25);
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        View pay = maintenancePayPage(a, name);
        tap(pay, R.id.iv_confirm_btn);
        setPayPasswordFrom(a, phone, "123456", com.ixradex.fragment.owner.pay.OwnerMaintenancePayPage.class);
        android.os.Bundle state = new android.os.Bundle(); // as after the app was killed in the background: the screen is rebuilt from its saved state
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
        CarOwnerMainActivity turned = org.robolectric.Robolectric.buildActivity(CarOwnerMainActivity.class, a.getIntent()).setup(state).get();
        View again = fragment(turned, com.ixradex.fragment.owner.pay.OwnerMaintenancePayPage.class).getView();
        assertEquals("蓝壳保养", text(again, R.id.tv_name));
    }

    // ---- rules my orders rest on ----

    @Test
    public void aPaidWashOrderIsTakenBackByARefundRequest() throws Exception {
        String name = "门店" + newPhone(), phone = newPhone();
        washStore(name, 25);
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        WalletJobsTest.credit(phone, 100);
        View detail = buyWash(a, openStoreFromHome(a, name));
        String orderId = shownOrderId(detail);
        tap(detail, R.id.order_detail_pay_btn);
        View cashier = waitFor(a, com.ixradex.fragment.pay.OwnerPaymentFragment.class).getView();
        await("the amount", () -> text(cashier, R.id.amount).contains("25"));
        tap(cashier, R.id.confirm);
        setPayPassword(a, phone, "123456");
        payWithWallet(cashier, "123456");
        await("the paid order", () -> screen(a) instanceof com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment
                && screen(a).getView().findViewById(R.id.order_detail_wait_settle_layout).getVisibility() == View.VISIBLE);
        assertEquals("买家已付款", order(orderId).get("status").getAsString());
        tap(screen(a).getView(), R.id.order_detail_wait_settle_cancel_btn);
        tapDialog(R.id.dialog_rightbutton);
        await("the refund request", () -> "请求申请取消成功".equals(toast()));
        assertEquals("退款申请", order(orderId).get("status").getAsString());
    }

    @Test
    public void confirmTheServiceReorderAndReviewIt() throws Exception {
        String name = "门店" + newPhone(), phone = newPhone();
        JsonObject store = newStore(name);
        product(store, "精洗", "标准化服务", 30, ",category:'洗车美容'");
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        WalletJobsTest.credit(phone, 100);
        openStoreFromHome(a, name);
        click(a, R.id.enter_service);
        View services = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreServiceFragment2.class).getView();
        waitShown(services, "精洗");
        tapRow(services, "精洗");
        View detail = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment2.class).getView();
        await("the service detail", () -> text(detail, R.id.store_service_name).equals("精洗"));
        tap(detail, R.id.store_service_buyNow);
        tap(waitFor(a, com.ixradex.fragment.owner.store.OwnerPayOrderFragment.class).getView(), R.id.sure);
        View cashier = waitFor(a, com.ixradex.fragment.pay.OwnerPaymentFragment.class).getView();
        await("the amount", () -> text(cashier, R.id.amount).contains("30"));
        tap(cashier, R.id.confirm);
        setPayPassword(a, phone, "123456");
        payWithWallet(cashier, "123456");
        View paid = waitFor(a, com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment.class).getView();
        await("the paid order", () -> paid.findViewById(R.id.order_detail_wait_settle_layout) != null
                && paid.findViewById(R.id.order_detail_wait_settle_layout).getVisibility() == View.VISIBLE);
        String orderId = shownOrderId(paid);
        tap(paid, R.id.order_detail_wait_settle_confirm_btn);
        tapDialog(R.id.dialog_rightbutton);
        await("the settlement", () -> "请求结算给商家成功".equals(toast()));
        assertEquals("交易完成", order(orderId).get("status").getAsString());
        View list = myOrders(a);
        waitShown(list, name);
        tapRow(list, name);
        View done = waitFor(a, com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment.class).getView();
        await("the review button", () -> done.findViewById(R.id.owner_order_review_btn) != null
                && done.findViewById(R.id.owner_order_review_btn).getVisibility() == View.VISIBLE);
        // the ordered service, to order it again
        tap(done, R.id.owner_order_root);
        View again = waitFor(a, com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment2.class).getView();
        await("the service to order again", () -> text(again, R.id.store_service_name).equals("精洗"));
        back(a);
        tap(done, R.id.owner_order_review_btn);
        View review = waitFor(a, com.ixradex.fragment.owner.trip.OwnerSendReviewFragmentOld.class).getView();
        ((TextView) review.findViewById(R.id.owner_send_review_edt)).setText("洗得很干净");
        tap(review, R.id.owner_send_review_confirm_btn);
        await("the review", () -> "发表评论成功".equals(toast()));
        assertTrue(admin("Review").toString().contains("洗得很干净"));
    }

    // ---- quick pay with a wash card ----

    @Test
    public void quickPayAWashAtTheStoreWithTheWashCard() throws Exception {
        String name = "门店" + newPhone(), phone = newPhone();
        washStore(name, 25);
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        JsonObject me = WalletJobsTest.user(phone);
        insert("UserCoupon", "{userId:" + me.get("userId") + ",name:'洗车券',isCarWashCoupon:true,availiable:true,couponCount:30,availiableCount:30,useCount:0,"
                + "couponDefine:{couponName:'洗车券',couponFaceValue:1,isGeneralWashCard:true,couponType:'现金券',consumMaxCount:30,couponScopeType:'全平台'}}");
        OwnerStoreMainFragment2 page = openStoreFromHome(a, name);
        await("the wash card amount", () -> "您有30元免费洗车券".equals(text(page.getView(), R.id.tv_wash_price)));
        tap(page.getView(), R.id.card_pay);
        View pay = waitFor(a, com.ixradex.fragment.owner.pay.OwnerQuickPaymentCardFragment.class).getView();
        waitShown(pay, "洗车券");
        tapRow(pay, "洗车券");
        tap(pay, R.id.ll_store_select);
        View stores = waitFor(a, com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment.class).getView();
        waitShown(stores, name);
        tapRow(stores, name);
        waitFor(a, com.ixradex.fragment.owner.pay.OwnerQuickPaymentCardFragment.class);
        await("the store", () -> name.equals(text(pay, R.id.tv_shop)));
        await("the wash service", () -> text(pay, R.id.stv_service_one).equals("五座洗车 25元"));
        assertEquals("- ￥ 25.0", text(pay, R.id.tv_price_reduced));
        assertEquals("￥0", text(pay, R.id.tv_final_price));
        String before = captcha();
        tap(pay, R.id.btn_next);
        setPayPasswordOn(a, phone, "123456", com.ixradex.fragment.owner.pay.OwnerQuickPaymentCardFragment.class, before);
        tap(pay, R.id.btn_next);
        // a wrong pay password is refused: the order stays unpaid and the card untouched
        typePayPassword("654321");
        await("the refusal", () -> "支付密码错误".equals(toast()) && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.pwd_view) != null));
        assertEquals("待付款", WalletJobsTest.records("Order", phone).get(0).get("status").getAsString());
        assertEquals(30, WalletJobsTest.records("UserCoupon", phone).get(0).get("availiableCount").getAsInt());
        tap(pay, R.id.btn_next);
        typePayPassword("123456");
        await("the paid wash", () -> admin("Order").toString().contains("\"userId\":" + me.get("userId") + ",")
                && admin("UserCoupon").toString().contains("\"availiableCount\":5"));
        JsonObject order = null;
        for (com.google.gson.JsonElement o : admin("Order").getAsJsonArray()) if (o.getAsJsonObject().get("userId").getAsInt() == me.get("userId").getAsInt()) order = o.getAsJsonObject();
        assertEquals("买家已付款", order.get("status").getAsString());
        assertEquals(0, order.get("finalAmount").getAsDouble(), 0.001);
        assertTrue(order.toString().contains("五座洗车"));
    }

    @Test
    public void switchingTheStoreDropsTheFormerStoresProduct() throws Exception {
        String first = "门店" + newPhone(), second = "门店" + newPhone();
        insert("Store", "{name:'" + first + "',address:'人民路3号',score:5,pvPretty:'1',openTime:'08:00:00#18:00:00',lat:31.2,lng:121.4,"
                + "exiuStoreMaintenanceProducts:[{brandName:'壳牌',products:[{productId:501,orderName:'蓝壳保养',productAttrDesc:'机油，机滤',orderPrice:298,isHaveCoupon:true}]}]}");
        JsonObject other = insert("Store", "{name:'" + second + "',address:'人民路4号',score:5,pvPretty:'1',openTime:'08:00:00#18:00:00',lat:31.2,lng:121.4,"
                + "exiuStoreMaintenanceProducts:[{brandName:'美孚',products:[{productId:502,orderName:'美孚保养',productAttrDesc:'机油，机滤',orderPrice:398,isHaveCoupon:false}]}]}");
        maintenanceProducts();
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        click(a, R.id.rb3);
        click(a, R.id.ll_reservation_service);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        com.ixradex.fragment.owner.OwnerReservationServiceActivity r = org.robolectric.Robolectric
                .buildActivity(com.ixradex.fragment.owner.OwnerReservationServiceActivity.class, next).setup().get();
        // the first store (its couponed product is picked for the user), then the second store
        for (String name : new String[]{first, second}) {
            click(r, R.id.ll_select_store);
            View picker = waitFor(r, com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment.class).getView();
            waitShown(picker, name);
            tapRow(picker, name);
            await("the picked store", () -> name.equals(((TextView) r.findViewById(R.id.tv_store_name)).getText().toString()));
        }
        click(r, R.id.ll_select_time);
        tapDialog(R.id.btn_confirm);
        click(r, R.id.iv_submit);
        assertEquals("请选择保养项目", toast());
        assertTrue(!admin("Appointment").toString().contains("\"storeId\":" + other.get("storeId") + ","));
    }

    @Test
    public void theWashCardIsUsedAtTheStorePickedFromTheList() throws Exception {
        String name = "门店" + newPhone(), other = "门店" + newPhone(), phone = newPhone();
        washStore(name, 25);
        washStore(other, 20);
        CarOwnerMainActivity a = startLoggedIn(phone, "abc12345");
        JsonObject me = WalletJobsTest.user(phone);
        insert("UserCoupon", "{userId:" + me.get("userId") + ",name:'洗车券',isCarWashCoupon:true,availiable:true,couponCount:30,availiableCount:30,useCount:0,"
                + "couponDefine:{couponName:'洗车券',couponFaceValue:1,isGeneralWashCard:true,couponType:'现金券',consumMaxCount:30,couponScopeType:'全平台'}}");
        OwnerStoreMainFragment2 page = openStoreFromHome(a, name);
        await("the wash card amount", () -> "您有30元免费洗车券".equals(text(page.getView(), R.id.tv_wash_price)));
        tap(page.getView(), R.id.card_pay);
        View pay = waitFor(a, com.ixradex.fragment.owner.pay.OwnerQuickPaymentCardFragment.class).getView();
        waitShown(pay, "洗车券");
        tapRow(pay, "洗车券");
        tap(pay, R.id.ll_store_select);
        View stores = waitFor(a, com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment.class).getView();
        waitShown(stores, other);
        tapRow(stores, other);
        waitFor(a, com.ixradex.fragment.owner.pay.OwnerQuickPaymentCardFragment.class);
        await("the picked store", () -> other.equals(text(pay, R.id.tv_shop)));
        await("its wash service", () -> text(pay, R.id.stv_service_one).equals("五座洗车 20元"));
    }

    @Test
    public void theMaintenancePackageCanBePrepaid() throws Exception {
        maintenanceProducts();
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        click(a, R.id.rb3);
        click(a, R.id.maintenance_wash);
        View pick = waitFor(a, com.ixradex.fragment.owner.pay.OwnerQuickPaymentMaintenanceWashFragment.class).getView();
        await("the package", () -> text(pick, R.id.tv_desc_m).equals("蓝壳机油4L+机滤"));
        tap(pick, R.id.rl_prepaid);
        assertTrue(((android.widget.CheckBox) pick.findViewById(R.id.cb_prepaid)).isChecked());
        assertTrue(!((android.widget.CheckBox) pick.findViewById(R.id.cb_store_pay)).isChecked());
    }

    /** Maintenance package › the pay page, rebuilt from its saved state in a new process after the app was killed: it still shows the package. */
    @Test
    public void theMaintenancePayPageIsRebuiltInANewProcess() throws Exception {
        maintenanceProducts();
        String name = "门店" + newPhone();
        washStore(name, 25);
        CarOwnerMainActivity a = startLoggedIn(newPhone(), "abc12345");
        maintenancePayPage(a, name);
        android.os.Bundle state = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
        java.lang.reflect.Field order = com.ixradex.fragment.owner.pay.OwnerMaintenancePayPage.class.getDeclaredField("requestViewModel");
        order.setAccessible(true);
        order.set(null, null); // a new process starts with the static order unset
        CarOwnerMainActivity turned = org.robolectric.Robolectric.buildActivity(CarOwnerMainActivity.class, a.getIntent()).setup(state).get();
        View again = fragment(turned, com.ixradex.fragment.owner.pay.OwnerMaintenancePayPage.class).getView();
        assertEquals("蓝壳保养", text(again, R.id.tv_name));
    }
}
