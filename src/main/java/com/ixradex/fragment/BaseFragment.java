/*
 * Serves as the common parent of the app's pages. It swaps fragments in a container through
 * FragmentManager transactions, pops the back stack, and wires any Header, CoordinatePoint,
 * SortFilter or RankFilter found in the page's view tree to overridable callbacks. A static data
 * pool lets pages hand objects to each other with put and get; each non-null value is also saved
 * as JSON with its class name in two SPHelper stores, so get can rebuild it after memory is lost.
 * onAttach records the hosting activity and the current page, which launch and popStack use.
 * Permission checks, argument readers, login dispatch and Umeng page timing in onResume/onPause
 * are also shared here.
 */
package com.ixradex.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.R;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.sdk.CoordinatePoint;
import com.ixradex.sdk.sortfilter.SortFilter;
import com.ixradex.util.BugtagsHelper;
import com.ixradex.util.ExiuCommonUtil;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UmengHelper;
import com.ixradex.view.widget.RankFilter;
import com.socks.library.KLog;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.sdk.view.Header;

public class BaseFragment extends RxFragment implements Header.HeaderClickListener, CoordinatePoint.CoordinatePointOnChangeListener, SortFilter.onSortFilterStateChangeListener, RankFilter.FilterSortMapChangeListener {
    /**
     * Built from the application instance rather than the activity, so it is available from
     * construction on, before onAttach sets activity.
     */
    protected LayoutInflater inflater = LayoutInflater.from(BaseApplication.getInstance());
    /**
     * Hosting activity, assigned in onAttach and null until then, which is why launch and popStack
     * fall back to BaseMainActivity.getActivity().
     */
    public FragmentActivity activity;
    /**
     * Last BaseFragment to pass through onAttach. It is shared by all instances and this class
     * never clears it on detach, so it keeps pointing at that page until another page attaches.
     */
    private static BaseFragment currentFragment;
    /**
     * In-memory half of the data pool, shared by every page. put mirrors entries to the DataPool
     * preferences so get can recover them when this map has no value, such as after the process
     * restarts.
     */
    private static final Map<String, Object> dataPool = new HashMap<>();//保存数据池
    /**
     * Maps each key to the fully qualified class name of the value last put, so get knows which
     * class to pass to Class.forName when parsing the stored JSON.
     */
    private static final Map<String, String> nameType = new HashMap<>();
    /**
     * Background color given to each Header found by travelViewForPointAndSort; white unless
     * setHeaderColor is called before onViewCreated runs.
     */
    private int mHeaderColor;

    public BaseFragment() {
        this.mHeaderColor = Color.WHITE;
    }

    /**
     * Returns the page most recently attached, which may by now be hidden behind a later page or
     * already removed.
     */
    public static BaseFragment getNowFragment() {
        return currentFragment;
    }

    /**
     * Prefixes a key with the simple class name so two pages using the same short key get separate
     * pool entries, for example genkey(FeedbackFragment.class, "Id") gives "FeedbackFragment_Id".
     */
    public static String genkey(Class defClass, String key) {
        return defClass.getSimpleName() + "_" + key;
    }

    /**
     * Looks in memory first. On a miss it takes the class name from nameType or else the NameType
     * store, reads the JSON from the DataPool store and parses it through GsonHelper into that
     * class. A value found this way is not written back to dataPool, so each later miss reads and
     * parses again. Returns null when the key was never put, was put as null, has empty stored
     * JSON, or its class cannot be loaded.
     */
    public static Object get(String dataKey) {
        Object o = dataPool.get(dataKey);
        if (o == null) {
            String fullName = nameType.get(dataKey);
            if (TextUtils.isEmpty(fullName)) {
                fullName = SPHelper.getInstance("NameType").getString(dataKey, "");
            }
            if (!TextUtils.isEmpty(fullName)) {
                String value = SPHelper.getInstance("DataPool").getString(dataKey, "");
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // If no class with the saved name can be loaded, the stack trace is
                        // printed and null is returned.
                        o = GsonHelper.fromJson(value, Class.forName(fullName));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return o;
    }

    public static class Keys {
        public static String StoreDetailModel = "StoreDetailModel";
        public static String STORE_ID = "StoreId";
        public final static String UserId = "userId";
        public final static String OwnerStoreType = "OwnerStoreType";//商家类型
        public final static String WalletModel = "WalletModel";
        public final static String FindRentalModel = "FindRentalModel";
        public final static String OwnerRole = "OwnerRole";//车主角色
        public final static String OwnerRouteType = "OwnerRouteType";//车主建立顺风的类型（顺风搭乘、顺风搭客）
        public final static String OwnerRouteIsShow = "OwnerRouteIsShow";//车主建立领顺风还是发顺风
        public final static String FromOwner = "FromOwner";
        public final static String OwnerRouteDriveModel = "OwnerRouteDriveModel";//发顺风的路线模型
        public final static String OwnerRoutePoolModel = "OwnerRoutePoolModel";//领顺风的路线模型
        public static final String CarProduct = "CarProduct";
        public static final String CarProductId = "CarProductId";
        public static final String CarProductType = "CarProductType";
        public static final String RentalCarDetail = "RentalCarDetail";
        public static final String OrderPaymentViewModel = "OrderPaymentViewModel";
        public static String WEB_TITLE = "WEB_TITLE";
        public static String WEB_URL = "WEB_URL";
        public static String PublishRentalModel = "PublishRentalModel";//发布车辆租赁实体
        public static final String Type = "type";
        public static final String Coupon = "Coupon";
        public static final String ShareViewModel = "ShareViewModel";
        public static final String INSURANCE_AREACODE = "insurance_areaode";
        public static final String SOLUTIONID = "insurance_solutionid";
        public static String AccurateMatchResult = "AccurateMatchResult";//车辆淘车列表项匹配结果
        public static final String OrderId = "orderId";
        public static String Rent_Page_Type = "rentPageType";//车辆淘车车辆页面类型：买、看、租
    }

    /**
     * 旧版导航用的页面表：名称对应页面类，用于 launch(save, FragmentEnum.X[, args])
     */
    public static final class FragmentEnum {
        /**
         * Several entries point to the same class (OwnerUserPersonalInfoFragment and
         * PerfectInformationFragment, or OwnerStoreMainFragment and StoreMainFragment), and some
         * names differ from their class, such as OwnerRouteFragment opening
         * OwnerRoadQueryFragment.
         */
        public static final Class<? extends Fragment> AboutFragment = com.ixradex.fragment.AboutFragment.class;
        public static final Class<? extends Fragment> AccountBalanceFragment = com.ixradex.fragment.bank.AccountBalanceFragment.class;
        public static final Class<? extends Fragment> ACRACCOUNTFRAGMENT = com.ixradex.fragment.bank.MyAccountFragment.class;
        public static final Class<? extends Fragment> ACRMODIFYFRAGMENT = com.ixradex.fragment.acr.personal.ModifyPasswordFragment.class;
        public static final Class<? extends Fragment> ACRSTOREMAPFragment = com.ixradex.fragment.acr.store.StoreMapFragment.class;
        public static final Class<? extends Fragment> ACRSTOREQUERYFRAGMENT = com.ixradex.fragment.acr.AcrStoreQueryFragment.class;
        public static final Class<? extends Fragment> BankAccountAddFragment = com.ixradex.fragment.bank.BankAccountAddFragment.class;
        public static final Class<? extends Fragment> BankListFragment = com.ixradex.fragment.bank.BankListFragment.class;
        public static final Class<? extends Fragment> CouponCreateFragment = com.ixradex.fragment.mer.coupon.CouponCreateFragment.class;
        public static final Class<? extends Fragment> CouponCreateRecordFragment = com.ixradex.fragment.mer.coupon.CouponCreateRecordFragment.class;
        public static final Class<? extends Fragment> CouponExchangeConfigFragment = com.ixradex.fragment.mer.coupon.CouponExchangeConfigFragment.class;
        public static final Class<? extends Fragment> CouponExchangeRecordFragment = com.ixradex.fragment.mer.coupon.CouponExchangeRecordFragment.class;
        public static final Class<? extends Fragment> CouponExchangeResultFragment = com.ixradex.fragment.mer.coupon.CouponExchangeResultFragment.class;
        public static final Class<? extends Fragment> CouponMainFragment = com.ixradex.fragment.mer.coupon.CouponMainFragment.class;
        public static final Class<? extends Fragment> CouponOwnerDetailFragment = com.ixradex.fragment.mer.coupon.CouponOwnerDetailFragment.class;
        public static final Class<? extends Fragment> CouponPushConfigFragment = com.ixradex.fragment.mer.coupon.CouponPushConfigFragment.class;
        public static final Class<? extends Fragment> CouponPushRecordFragment = com.ixradex.fragment.mer.coupon.CouponPushRecordListFragment.class;
        public static final Class<? extends Fragment> CouponPushSelectFragment = com.ixradex.fragment.mer.coupon.CouponPushSelectFragment.class;
        public static final Class<? extends Fragment> CouponPushTargetFragment = com.ixradex.fragment.mer.coupon.CouponPushTargetFragment.class;
        public static final Class<? extends Fragment> CUSTOMERMANAGE = com.ixradex.fragment.message.AcrCustomerManageFragment.class;
        public static final Class<? extends Fragment> DataExpertDetailFragment = com.ixradex.fragment.data.DataExpertDetailFragment.class;
        public static final Class<? extends Fragment> ExpAlbumDetailFragment = com.ixradex.fragment.exp.ExpAlbumDetailFragment.class;
        public static final Class<? extends Fragment> ExpAlbumShowFragment = com.ixradex.fragment.exp.ExpAlbumShowFragment.class;
        public static final Class<? extends Fragment> FeedbackFragment = com.ixradex.fragment.FeedbackFragment.class;
        public static final Class<? extends Fragment> MerAfterSaleDetailFragment = com.ixradex.fragment.OrderAfterSaleDetailFragment.class;
        public static final Class<? extends Fragment> MerBudgetMainFragment = com.ixradex.fragment.mer.budget.MerBudgetMainFragment.class;
        public static final Class<? extends Fragment> MERCOMMENT = com.ixradex.fragment.owner.store.MerCommentFragment.class;
        public static final Class<? extends Fragment> MerInvitationRecordFragment = com.ixradex.fragment.message.MerInvitationRecordFragment.class;
        public static final Class<? extends Fragment> MerMyExpertFragment = com.ixradex.fragment.owner.store.MerMyExpertFragment.class;
        public static final Class<? extends Fragment> MerOrderTradeRateFragment = com.ixradex.fragment.mer.MerOrderTradeRateFragment.class;
        public static final Class<? extends Fragment> MerPublishProductMainFragment = com.ixradex.fragment.mer.publishproduct.MerPublishProductMainFragment.class;
        public static final Class<? extends Fragment> MerTradeFragment = com.ixradex.fragment.mer.MerTradeFragment.class;
        public static final Class<? extends Fragment> MerTradeDetailFragment = com.ixradex.fragment.mer.MerTradeDetailFragment.class;
        public static final Class<? extends Fragment> MerTransactionRecordFragment = com.ixradex.fragment.message.MerTransactionRecordFragment.class;
        public static final Class<? extends Fragment> OrderDetailFragment = com.ixradex.fragment.OrderDetailFragment.class;
        public static final Class<? extends Fragment> OwnerAllReviewFragment = com.ixradex.fragment.owner.OwnerAllReviewFragment.class;
        public static final Class<? extends Fragment> OwnerDrawerServicePriceFragment = com.ixradex.fragment.owner.OwnerDrawerServicePriceFragment.class;
        public static final Class<? extends Fragment> OwnerFaultFragment = com.ixradex.fragment.owner.OwnerFaultFragment.class;
        public static final Class<? extends Fragment> OwnerFindExpFragment = com.ixradex.fragment.owner.service.findexp.OwnerFindExpFragment.class;
        public static final Class<? extends Fragment> OwnerIllegalDetailFragment = com.ixradex.fragment.owner.service.illegal.OwnerIllegalDetailFragment.class;
        public static final Class<? extends Fragment> OwnerIllegalFragment = com.ixradex.fragment.owner.service.illegal.OwnerIllegalFragment.class;
        public static final Class<? extends Fragment> OwnerMemberDetailFragment = com.ixradex.fragment.owner.OwnerMemberDetailFragment2.class;
        public static final Class<? extends Fragment> OwnerMoveFragment = com.ixradex.fragment.owner.service.move.OwnerMoveFragment.class;
        public static final Class<? extends Fragment> OwnerMyPoolFragment = com.ixradex.fragment.owner.trip.OwnerMyPoolFragment.class;
        public static final Class<? extends Fragment> OwnerMyReviewFragment = com.ixradex.fragment.owner.OwnerMyReviewFragment.class;
        public static final Class<? extends Fragment> OwnerOrderCenterFragment = com.ixradex.fragment.owner.OwnerOrderCenterFragment.class;
        public static final Class<? extends Fragment> OwnerOrderDetailFragment = com.ixradex.fragment.owner.OwnerOrderDetailFragment.class;
        public static final Class<? extends Fragment> OwnerPayOrderFragment = com.ixradex.fragment.owner.store.OwnerPayOrderFragment.class;
        public static final Class<? extends Fragment> OwnerPayStoreFragment = com.ixradex.fragment.owner.store.OwnerPayStoreFragment.class;
        public static final Class<? extends Fragment> OwnerPaymentFragment = com.ixradex.fragment.owner.OwnerPaymentFragment.class;
        public static final Class<? extends Fragment> OwnerProductFragment = com.ixradex.fragment.owner.OwnerProductFragment.class;
        public static final Class<? extends Fragment> OwnerRescueFragment = com.ixradex.fragment.owner.service.rescue.OwnerRescueFragment.class;
        public static final Class<? extends Fragment> OwnerRestrictFragment = com.ixradex.fragment.owner.service.restrict.OwnerRestrictFragment.class;
        public static final Class<? extends Fragment> OwnerRouteDriveFragment = com.ixradex.fragment.owner.drive.OwnerRouteDriveFragment.class;
        public static final Class<? extends Fragment> OwnerRouteDriveMatchFragment = com.ixradex.fragment.owner.drive.OwnerRouteDriveMatchFragment.class;
        public static final Class<? extends Fragment> OwnerRouteFragment = com.ixradex.fragment.owner.OwnerRoadQueryFragment.class;
        public static final Class<? extends Fragment> OwnerRoutePoolMatchFragment = com.ixradex.fragment.owner.pool.OwnerRoutePoolMatchFragment.class;
        public static final Class<? extends Fragment> OwnerSendComplainFragment = com.ixradex.fragment.owner.OwnerSendComplainFragment.class;
        public static final Class<? extends Fragment> OwnerSendReviewFragment = com.ixradex.fragment.owner.trip.OwnerSendReviewFragment.class;
        public static final Class<? extends Fragment> OwnerStoreMainFragment = com.ixradex.fragment.owner.store.OwnerStoreMainFragment.class;
        public static final Class<? extends Fragment> OwnerStorePackageDetailFragment = com.ixradex.fragment.owner.store.OwnerStorePackageDetailFragment.class;
        public static final Class<? extends Fragment> OwnerStoreProductDetailFragment = com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment.class;
        public static final Class<? extends Fragment> OwnerStoreSearchFragment = com.ixradex.fragment.owner.OwnerStoreSearchFragment.class;
        public static final Class<? extends Fragment> OwnerStoreServiceDetailFragment = com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment.class;
        public static final Class<? extends Fragment> OwnerUserCarInfoFragment = com.ixradex.fragment.owner.user.OwnerUserCarInfoFragment.class;
        public static final Class<? extends Fragment> OwnerUserFansFragment = com.ixradex.fragment.owner.user.OwnerUserFansFragment.class;
        public static final Class<? extends Fragment> OwnerUserMyIncomeDetailFragment = com.ixradex.fragment.OwnerUserMyIncomeDetailFragment.class;
        public static final Class<? extends Fragment> OwnerUserMyIncomeFragment = com.ixradex.fragment.owner.user.OwnerUserMyIncomeFragment.class;
        public static final Class<? extends Fragment> OwnerUserOrderDetailFragment = com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment.class;
        public static final Class<? extends Fragment> OwnerUserPersonalInfoFragment = com.ixradex.fragment.owner.user.OwnerUserPersonalInfoFragment.class;
        public static final Class<? extends Fragment> OwnerUserPromoteFragment = com.ixradex.fragment.QrCodeBindFragment.class;
        public static final Class<? extends Fragment> PerfectInformationFragment = com.ixradex.fragment.owner.user.OwnerUserPersonalInfoFragment.class;
        public static final Class<? extends Fragment> PRODUCTDESC = com.ixradex.fragment.product.AcrProductDescFragment.class;
        public static final Class<? extends Fragment> StoreMainFragment = com.ixradex.fragment.owner.store.OwnerStoreMainFragment.class;
    }

    public interface IProcessDone {
        void done(boolean isOk, Object param);  //is ok for next step
    }

    /**
     * 动态权限申请
     */
    protected void checkPermission(String[] permission) {
        // Splits the permissions: those already granted get onPermissionGranted right away, and
        // the rest are collected for a single system request.
        List<String> permissions = new ArrayList<>();
        for (String aPermission : permission) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(activity,
                    aPermission);
            if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(aPermission);
            } else {
                permissions.add(aPermission);
            }
        }
        // Nothing is requested when all were granted. Otherwise the answers arrive in
        // onRequestPermissionsResult, which does not check the request code 404.
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]),
                    404);
        }
    }

    /**
     * 权限授权回调
     */
    protected void onPermissionGranted(String permission) {
    }

    /**
     * 权限未授权回调
     */
    protected void onPermissionDenied(String permission) {
        // Default denial handling only shows a short toast; subclasses can override it to react
        // per permission.
        Toast.makeText(activity, "为了更好的软件体验请不要禁用权限", Toast.LENGTH_SHORT).show();
    }

    public void checkPermission(String aPermission) {
        checkPermission(new String[]{aPermission});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KLog.e(Arrays.toString(permissions));
        KLog.e(Arrays.toString(grantResults));
        // Walks the two parallel arrays by index. An interrupted request can deliver empty arrays,
        // and then neither callback runs.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                onPermissionDenied(permission);
            }
        }
    }

    public int getIntArg(String key) {
        // Returns -1 when the key or the whole arguments bundle is missing.
        return getIntArg(key, -1);
    }

    public int getIntArg(String key, int defaultValue) {
        return getArguments() != null ? getArguments().getInt(key, defaultValue) : defaultValue;
    }

    public boolean getBooleanArg(String key) {
        // Returns false when there are no arguments or the key is absent.
        return getArguments() != null ? getArguments().getBoolean(key, false) : false;
    }

    public String getStringArg(String key) {
        // Returns an empty string only when no arguments were set; a missing key in an existing
        // bundle still yields null from Bundle.getString.
        return getArguments() == null ? "" : getArguments().getString(key);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is a FragmentActivity and throws ClassCastException otherwise.
        // It then records the host and marks this page as the current one.
        this.activity = ((FragmentActivity) activity);
        currentFragment = this;
    }

    public void loginLaunch(Class<? extends BaseFragment> fragment) {
        // When logged in, opens the page with go, which keeps this page hidden underneath.
        // Otherwise it passes this fragment to Const.login, and nothing is launched here.
        if (Const.isLogin()) {
            go(fragment);
            return;
        }
        Const.login(activity, this, null);
    }

    /**
     * @param container 容器
     * @param save      是否保存自身实例
     * @param stack     是否加入返回栈
     */
    @Deprecated
    public void launch(boolean save, int container, Class fragment, boolean stack, Bundle args) {
        // Core transition: adds a new instance of the fragment class into the container, then
        // hides this page when save and stack are both true and removes it otherwise. With stack
        // true the step joins the back stack tagged with this page's class name. Example: A calls
        // go(B) and B calls launch(C). B's entry is tagged with A's name and C's entry with B's
        // name, so popStack with A's class name pops both and shows A again.
        KLog.e("launch fragment = ", fragment.getName());
        List<Class> needLoginList = new ArrayList<>();

        //判断是否需要登录
        if (needLoginList.contains(fragment) && !Const.isLogin()) {
            Const.login(activity, this, null);
            return;
        }
        try {
            FragmentManager fm;
            if (activity == null) {
                fm = BaseMainActivity.getActivity().getSupportFragmentManager();
            } else {
                fm = activity.getSupportFragmentManager();
            }
            FragmentTransaction trans = fm.beginTransaction();
            // The first two animations play on the forward transition; the last two play when this
            // back stack entry is popped.
            trans.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                    R.anim.push_right_in, R.anim.push_right_out);
            // Needs a public no-argument constructor. If instantiation fails, the catch below
            // prints the error and no transaction is committed.
            Fragment newFragment = (Fragment) fragment.newInstance();
            String tag = getClass().getName();
            // Uses add rather than replace, so a hidden page keeps its view and state under the
            // new one.
            trans.add(container, newFragment);
            if (save && stack) {
                trans.hide(this);
            } else {
                // A removed page comes back when its back stack entry is popped; with stack false
                // it is dropped and popStack cannot return to it.
                trans.remove(this);
            }
            if (stack) {
                trans.addToBackStack(tag);
            }
            if (args != null) {
                // Arguments are attached before commit, while the new fragment is not yet added,
                // which setArguments requires.
                newFragment.setArguments(args);
            }
            // Commits even after the activity saved its state; the transition is then lost if the
            // activity is recreated.
            trans.commitAllowingStateLoss();
            ExiuCommonUtil.hideImm(getActivity());
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void put(String dataKey, Object data) {
        // Keeps the value in memory. For non-null data it also saves the JSON and class name, for
        // example put("orderId", 12) records java.lang.Integer. A null value removes the saved
        // JSON, and removes the saved class name only if this process's nameType still holds the
        // key.
        dataPool.put(dataKey, data);
        if (data != null) {
            nameType.put(dataKey, data.getClass().getName());
            SPHelper.getInstance("DataPool").putString(dataKey, GsonHelper.toJson(data));
            SPHelper.getInstance("NameType").putString(dataKey, data.getClass().getName());
        } else {
            SPHelper.getInstance("DataPool").remove(dataKey);
            if (nameType.containsKey(dataKey)) {
                nameType.remove(dataKey);
                SPHelper.getInstance("NameType").remove(dataKey);
            }
        }
    }

    public void clearDataPool() {
        if (dataPool != null) {
            // Empties only the in-memory map. The copies in the DataPool and NameType stores stay,
            // so get still returns the saved values afterwards.
            dataPool.clear();
        }
    }

    /**
     * web调起页
     *
     * @param title 标题
     * @param url   请求地址
     */
    public void launchWeb(String title, String url) {
        // Opens a separate WebViewActivity, not a fragment, so the back stack here is untouched.
        WebViewActivity.show(activity, title, url);
    }

    /**
     * 站内跳转，保留当前页
     *
     * @param fragment
     */
    public void go(Class<? extends BaseFragment> fragment) {
        // save and stack both true: this page is hidden, not removed, and shows again as it was
        // when the new page is popped.
        launch(true, fragment);
    }

    public void go(Class<? extends BaseFragment> fragment, Bundle args) {
        launch(true, fragment, args);
    }

    /**
     * 站内跳转，移除当前页
     *
     * @param fragment
     */
    public void launch(Class fragment) {
        // Removes this page but records the step in the back stack, so popping re-adds it.
        launch(false, R.id.container, fragment, true, null);
    }

    @Deprecated
    public void launch(boolean save, Class fragment) {
        launch(save, R.id.container, fragment, true, null);
    }

    @Deprecated
    public void launch(boolean save, Class fragment, Bundle args) {
        launch(save, R.id.container, fragment, true, args);
    }

    @Deprecated
    public void launch(Class fragment, boolean stack) {
        // With stack false this page is removed and the step is not recorded, so popStack cannot
        // return to it.
        launch(false, R.id.container, fragment, stack, null);
    }

    /**
     * 返回上层
     */
    public void popStack() {
        // Pops the top back stack entry. If nothing could be popped, a BaseBackFragmentActivity
        // host gets an onBackPressed call instead.
        popStack(null);
    }

    /**
     * 弹回到指定栈
     *
     * @param name 不指定返回上层
     */
    public void popStack(final String name) {
        // Posted through a new Handler on the calling thread's looper, so the pop runs after the
        // current event finishes rather than inside it; the calling thread must have a Looper.
        new Handler().post(new Runnable() {
            public void run() {
                FragmentManager fm;
                if (activity == null) {
                    fm = BaseMainActivity.getActivity().getSupportFragmentManager();
                } else {
                    fm = activity.getSupportFragmentManager();
                }
                try {
                    // Forces the manager's private mStateSaved flag to false by reflection, so
                    // popBackStackImmediate is not refused after state was saved. If the field is
                    // not declared on the manager's runtime class, the error is printed and the
                    // pop still runs.
                    Field mStateSaved = fm.getClass().getDeclaredField("mStateSaved");
                    mStateSaved.setAccessible(true);
                    mStateSaved.set(fm, false);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                boolean popped;
                if (TextUtils.isEmpty(name)) {
                    try {
                        // Returns false when the stack is empty. An exception here is sent to
                        // BugtagsHelper and counted as popped, so the host back press below is
                        // skipped.
                        popped = fm.popBackStackImmediate();
                    } catch (Exception e) {
                        e.printStackTrace();
                        BugtagsHelper.sendException(DevConfig.MODE, e);
                        popped = true;
                    }
                } else {
                    try {
                        // INCLUSIVE also pops the entry tagged with the given name, which is the
                        // step made from that page, so the page whose class name was given becomes
                        // visible again.
                        popped = fm.popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BugtagsHelper.sendException(DevConfig.MODE, e);
                        popped = true;
                    }
                }
                // Runs only when nothing was popped. It hands the back action to a
                // BaseBackFragmentActivity host, and any other host is left as it is.
                if (!popped && getActivity() instanceof BaseBackFragmentActivity) {//针对多个Activity返回事件
                    BaseBackFragmentActivity activity = (BaseBackFragmentActivity) getActivity();
                    activity.onBackPressed();
                }

                ExiuCommonUtil.hideImm(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // 友盟页面统计
        KLog.e("UmengTagUtils", this.getClass().getSimpleName() + "onPageStart");
        // Uses the simple class name as the page name. onPause ends the same name, so the two
        // calls pair up for each time the page is visible.
        UmengHelper.onPageStart(DevConfig.MODE, this.getClass().getSimpleName());

    }

    public boolean onBackPressed() {
        // Base version handles nothing and returns false; pages that act on the back press
        // override it.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        KLog.e("UmengTagUtils", this.getClass().getSimpleName() + "onPageEnd");
        UmengHelper.onPageEnd(DevConfig.MODE, this.getClass().getSimpleName());
    }

    /**
     * 刷新页面
     */
    public void onRefresh() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root takes touches on its empty areas, so they do not reach views of other
        // pages stacked under it in the same container.
        view.setClickable(true);
        Drawable background = view.getBackground();
        if (background == null) {
            // Pages whose layout set no background get light gray #f0f0f0, which makes them opaque
            // over pages beneath them during transitions.
            view.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        // Runs once the view exists, so headers and filters in the inflated layout get their
        // listeners; widgets added later are not wired.
        travelViewForPointAndSort(view);

    }

    /**
     * 扫描view,便于点击坐标点和排序滤过器赋值
     *
     * @param view
     */
    private void travelViewForPointAndSort(View view) {
        // Checks only the children of each group. A matching child gets this fragment as its
        // listener and is not descended into, and other ViewGroups are scanned recursively. The
        // root view itself is never matched, even if it is a Header.
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof Header) {
                    Header titleHeader = (Header) childAt;
                    // Uses the color set at this moment; calling setHeaderColor after
                    // onViewCreated does not repaint headers already found.
                    titleHeader.setBackgroundColor(mHeaderColor);
                    titleHeader.setHeaderClickListener(this);
                } else if (childAt instanceof CoordinatePoint) {
                    CoordinatePoint coordinatePoint = (CoordinatePoint) childAt;
                    coordinatePoint.setListener(this);
                }
                else if (childAt instanceof SortFilter) {
                    SortFilter sortFilter = (SortFilter) childAt;
                    sortFilter.setListener(this);
                }
                else if (childAt instanceof RankFilter) {
                    RankFilter rankFilter = (RankFilter) childAt;
                    rankFilter.setListener(this);
                }
                else if (childAt instanceof ViewGroup) {
                    ViewGroup childGroup = (ViewGroup) childAt;
                    travelViewForPointAndSort(childGroup);
                }
            }
        }
    }

    protected void setHeaderColor(int color) {
        mHeaderColor = color;
    }

    @Override
    public void clickBack() {
        // The header's back button pops this page, falling back to the host's back press when the
        // stack is empty.
        popStack();
    }

    @Override
    public void clickRight() {

    }

    @Override
    public void clickRightIcon() {


    }

    @Override
    public void clickRightCheckBox() {

    }

    @Override
    public void clickRightIcon2() {

    }

    @Override
    public void clickSearch(String content) {

    }

    /**
     * 点击坐标点更新
     */
    @Override
    public void onPositionChange(BaiDuData resultBaiDuData) {

    }

    /**
     * 地区更新
     */
    @Override
    public void onCityChange() {

    }

    /**
     * 排序过滤发生改变
     */
    @Override
    public void onSortFilterStateChange(FilterSortMap filterSortMap) {

    }

    /**
     * 同登录页统一回调方法
     */
    protected void onLoginRefresh() {
        // Chooses onLogin or onNotLogin from the value of Const.isLogin() at the moment of the
        // call.
        if (Const.isLogin()) {
            onLogin();
        } else {
            onNotLogin();
        }
    }

    /**
     * 未登录状态
     */
    protected void onNotLogin() {
    }

    /**
     * 登录状态
     */
    protected void onLogin() {
    }

    public CharSequence getPageTitle() {
        // Returns null in this base class; subclasses override it to supply a title.
        return null;
    }

    /**
     * 排序过滤状态改变回调
     */
    @Override
    public void filterSortMapChanged(FilterSortMap filterSortMap) {

    }
}
