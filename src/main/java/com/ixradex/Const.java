/*
 * Holds the process-wide session state shared by several app variants, along with the keys, paths
 * and codes they use. The running variant is read from a stored TerminalSource, and the is* checks
 * built on it steer the login rule, guide number, protocol page and which IM token is used. The
 * user, expert, store and init-resource objects are cached in static fields. Each is loaded lazily
 * from preferences as JSON on first read and written through by its setter, which ignores null.
 * setLoginResponse fills this state after a login and starts push and IM; logout clears it. The
 * nested classes are mostly plain constants.
 */
package com.ixradex;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.IMTokenViewModel;
import com.ixradex.model.account.InitResources;
import com.ixradex.model.account.LoginExpert;
import com.ixradex.model.account.LoginResponse;
import com.ixradex.model.account.LoginUserOwnedStore;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.dial.ContactInfo;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.net.netutils.TokenUtil;
import com.ixradex.rc.IMClient;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.ExiuCommonUtil;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.SPHelper;
import com.ixradex.util.SaveDataHelper;
import com.socks.library.KLog;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.draberex.components.ExiuLogger;
import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.utils.AppUtil;

/**
 * All members are static, so callers use the class without instances and share every mutable field
 * in the process.
 */
public class Const {

    /**
     * These plain flags are never changed by this class; they keep their value until other code
     * resets them or the process restarts.
     */
    public static boolean hasShowCityChangeDialog = false;

    public static boolean hasShowExiuPaperDailog = false;

    public static boolean isGoBack = false;

    public static boolean isLoginDialPhone = false;

    public static boolean isActive;


    /**
     * Raw login flag: isLogin() consults it only in the car-owner variant, while onLoginCallback
     * reads it directly.
     */
    private static boolean isLogin = false;

    /**
     * For every variant other than Android_CarOwner this returns true whatever the flag holds, so
     * those variants are treated as logged in; only the car-owner variant lets the stored flag
     * decide.
     */
    public static boolean isLogin() {
        return isCarOwner() ? isLogin : true;
    }
    /**
     * Preference key under which setLoginResponse stores the IM token picked for the running
     * variant.
     */
    public static final String ImToken = "ImToken";

    /**
     * True only when logged in and both the driver-licence and driving-licence statuses on the
     * current user equal the same approved-status text. In the non-car-owner variants the login
     * part is always true, so only the two statuses decide.
     */
    public static boolean isApproval() {
        return isLogin() && (getUSER().getDriverLicenseAuthStatus().equals("审核通过"))&&(getUSER().getDrivingLicenseAuthStatus().equals("审核通过"));
    }

    public static void setIsLogin(boolean isLogin) {
        Const.isLogin = isLogin;
    }

    /**
     * Holds one pending callback, parked by login() while logged out; a later parked callback
     * replaces an earlier one.
     */
    private static Callback loginCallback = null;

    /**
     * Nothing happens unless the raw flag is true and a callback is parked; the callback then runs
     * once with null and is cleared so it cannot fire a second time.
     */
    public static void onLoginCallback() {
        if (isLogin) {
            if (loginCallback != null) {
                loginCallback.onSuccess(null);
                loginCallback = null;
            }
        }
    }

    /**
     * Preference key for the current user name, written by setUSER and setLoginResponse and set to
     * null by logout.
     */
    public static final String CURRENTUSERNAME = "CURRENTUSERNAME";

    /**
     * Preference key for the password, which setLoginResponse writes to the per-user preferences
     * only when a non-empty password is passed.
     */
    public static final String Password = "Password";

    /**
     * Resets the session in memory, sets the token to an empty string, stops push and clears the
     * user id and area code in the common request info.
     */
    public static void logout() {
        SPHelper.getInstance().putString(CURRENTUSERNAME, null);
        //清除保存的token
        TokenUtil.setToken("");

        // setUSER and setInitResources both return early on null, so the direct field assignments
        // after them are what actually clear the cached objects.
        Const.setUSER(null);
        Const.USER = null;
        // After this, the car-owner variant sees isLogin() as false, so getUSER() hands out empty
        // models there.
        Const.setIsLogin(false);
        Const.setInitResources(null);
        Const.initResources = null;
        JPushInterface.stopPush(BaseApplication.getInstance());
        ClientCommonInfo.getInstance().setCurrentUserId(null);
        ClientCommonInfo.getInstance().setAreaCode(null);
        // Every variant except data collection tears down its IM connection here; an exception
        // from either client is logged and swallowed so that logout still completes.
        if (!Const.isData()) {

            try {
                KLog.e("rong", "switchUser disconnect");
                IMClient.getInstance().disconnect();
                RongIM.getInstance().logout();
            } catch (Exception e) {
                KLog.e("rong", "switchUser > " + e.getMessage());
                e.printStackTrace();
            }
        }


    }

    /**
     * If already logged in, the callback runs at once with null, and a null callback is skipped.
     * Otherwise the callback is parked until onLoginCallback runs after a later login.
     */
    public static void login(Activity context, BaseFragment fragment, Callback callBack, boolean canDissmiss) {
        ExiuLogger.error("需要登录了。");
        if (isLogin()) {
            if (callBack != null) {
                callBack.onSuccess(null);
            }
        } else {
            loginCallback = callBack;
        }
    }

    /**
     * Same as the four-argument form with canDissmiss set to true.
     */
    public static void login(Activity context, BaseFragment fragment, Callback callBack) {
        login(context, fragment, callBack, true);
    }

    /**
     * Wrapped by Collections.synchronizedList, so single calls are synchronized; iterating still
     * needs a lock on the list itself.
     */
    private static List<ContactInfo> ContactInfo = Collections.synchronizedList(new ArrayList<ContactInfo>());

    public static List<ContactInfo> getContactInfo(){
        return  ContactInfo;
    }

    /**
     * Replaces the list reference with the caller's list as given; getContactInfo then returns
     * that same object.
     */
    public static void setContactInfo(List<ContactInfo> contactInfo){
        ContactInfo = contactInfo;
    }

    /**
     * Second shared contact list with the same wrapping and replace-by-reference setter as
     * ContactInfo.
     */
    private static List<ContactInfo> addressBooks = Collections.synchronizedList(new ArrayList<ContactInfo>());

    public static List<ContactInfo> getAddressBooks(){
        return addressBooks;
    }

    public static void setAddressBooks(List<ContactInfo> addressBooks1){
        addressBooks = addressBooks1;
    }


    /**
     * Per-user preference key for the expert profile JSON.
     */
    private static final String ExpertKey = "ExpertKey";

    public static LoginExpert EXPERT = null;

    /**
     * Returns the cached expert and loads it from per-user preferences only while the field is
     * null. With nothing stored it returns null and tries the read again on the next call.
     */
    public static LoginExpert getEXPERT() {
        if (EXPERT == null) {
            String expertString = SPHelper.getIndividualInstance().getString(ExpertKey, "");
            if (!TextUtils.isEmpty(expertString)) {
                EXPERT = GsonHelper.fromJson(expertString, LoginExpert.class);
            }
        }
        return EXPERT;
    }

    /**
     * Writes the JSON to preferences before caching it; because null is ignored, this setter
     * cannot clear the expert.
     */
    public static void setEXPERT(LoginExpert EXPERT) {
        if (EXPERT != null) {
            SPHelper.getIndividualInstance().putString(ExpertKey, GsonHelper.toJson(EXPERT));
            Const.EXPERT = EXPERT;
        }
    }


    //-------------------------------------------------------------------
    private static final String AcrStoreKey = "AcrStoreKey";

    /**
     * Cached Acr store, loaded and saved the same way as EXPERT under AcrStoreKey.
     */
    public static LoginUserOwnedStore ACRSTORE = null;

    /**
     * Same lazy load as getEXPERT; null when nothing is stored under AcrStoreKey.
     */
    public static LoginUserOwnedStore getACRSTORE() {
        if (ACRSTORE == null) {
            String acrStoreString = SPHelper.getIndividualInstance().getString(AcrStoreKey, "");
            if (!TextUtils.isEmpty(acrStoreString)) {
                ACRSTORE = GsonHelper.fromJson(acrStoreString, LoginUserOwnedStore.class);
            }
        }
        return ACRSTORE;
    }

    /**
     * Null is ignored, so the cached and stored store stay as they were.
     */
    public static void setACRSTORE(LoginUserOwnedStore ACRSTORE) {
        if (ACRSTORE != null) {
            SPHelper.getIndividualInstance().putString(AcrStoreKey, GsonHelper.toJson(ACRSTORE));
            Const.ACRSTORE = ACRSTORE;
        }
    }

    //----
    private static final String StoreKey = "StoreKey";

    /**
     * Cached own store, handled like ACRSTORE but under StoreKey.
     */
    public static LoginUserOwnedStore STORE = null;

    /**
     * Same lazy load as getACRSTORE, using StoreKey.
     */
    public static LoginUserOwnedStore getSTORE() {
        if (STORE == null) {
            String storeString = SPHelper.getIndividualInstance().getString(StoreKey, "");
            if (!TextUtils.isEmpty(storeString)) {
                STORE = GsonHelper.fromJson(storeString, LoginUserOwnedStore.class);
            }
        }
        return STORE;
    }

    /**
     * Null is ignored, as in setACRSTORE.
     */
    public static void setSTORE(LoginUserOwnedStore STORE) {
        if (STORE != null) {
            SPHelper.getIndividualInstance().putString(StoreKey, GsonHelper.toJson(STORE));
            Const.STORE = STORE;
        }
    }


    //-------------------------------------------------------------------
    private static final String UserKey = "UserKey";

    /**
     * Cached current user; getUSER never reads it while isLogin() is false.
     */
    public static UserViewModel USER = null;

    /**
     * When logged out, each call returns a new empty model, so edits to it are not kept. When
     * logged in, the lookup order is the cached field, then the per-user preference JSON, then
     * SaveDataHelper under the same key. If both stores give nothing, the loader's switchUser is
     * started and an empty model is returned, leaving the field null so the next call tries the
     * stores again.
     */
    public static UserViewModel getUSER() {
        if (!isLogin()) {
            return new UserViewModel();
        } else {
            if (USER == null) {
                String userString = SPHelper.getIndividualInstance().getString(UserKey, "");
                if (!TextUtils.isEmpty(userString)) {
                    USER = GsonHelper.fromJson(userString, UserViewModel.class);
                } else {
                    // Fallback store that setUSER writes alongside the preferences.
                    userString = SaveDataHelper.get(UserKey);
                    USER = GsonHelper.fromJson(userString, UserViewModel.class);
                }
                if (USER == null) {
                    LaunchUtilsSuper.getLoader().switchUser();
                    return new UserViewModel();
                }
            }
            return USER;
        }
    }

    /**
     * The field, the common user id and the user name are updated on the calling thread, so
     * getUSER returns the new user straight away. JSON serialization and both store writes are
     * handed to ExiuCommonUtil.runOnThread and take effect whenever that runs. Null is ignored.
     */
    public static void setUSER(final UserViewModel USER) {
        if (USER != null) {
            Const.USER = USER;
            ClientCommonInfo.getInstance().setCurrentUserId(USER.getUserId());
            SPHelper.getInstance().putString(CURRENTUSERNAME, USER.getUserName());
            ExiuCommonUtil.runOnThread(new Runnable() {
                @Override
                public void run() {
                    String userString = GsonHelper.toJson(USER);
                    SPHelper.getIndividualInstance().putString(UserKey, userString);
                    SaveDataHelper.put(UserKey, userString);
                }
            });

        }
    }
    //-------------------------------------------------------------------

    private static final String InitResourcesKey = "InitResourcesKey";

    /**
     * Cached init resources, set by setLoginResponse and cleared directly by logout.
     */
    public static InitResources initResources;

    /**
     * Loaded from per-user preferences only while the field is null; returns null when nothing is
     * stored.
     */
    public static InitResources getInitResources() {
        if (initResources == null) {
            String resourcesString = SPHelper.getIndividualInstance().getString(InitResourcesKey, "");
            if (!TextUtils.isEmpty(resourcesString)) {
                initResources = GsonHelper.fromJson(resourcesString, InitResources.class);
            }

        }
        return initResources;
    }

    /**
     * Null is ignored, so a login response without resources leaves the previous value in place.
     */
    public static void setInitResources(InitResources initResources) {
        if (initResources != null) {
            SPHelper.getIndividualInstance().putString(InitResourcesKey, GsonHelper.toJson(initResources));
            Const.initResources = initResources;
        }
    }
    //-------------------------------------------------------------------

    private static final String AppKey = "AppKey";
    /**
     * Running app variant. It is read through SPHelper.getInstance() rather than the per-user
     * getIndividualInstance() used for the objects above.
     */
    public static TerminalSource APP = null;

    /**
     * Parsed from stored JSON while the field is null. When parsing yields null the field stays
     * null, every is* check returns false, and isLogin() treats the app as logged in.
     */
    public static TerminalSource getAPP() {
        if (APP == null) {
            String appString = SPHelper.getInstance().getString(AppKey, "");
            APP = GsonHelper.fromJson(appString, TerminalSource.class);
        }
        return APP;
    }

    /**
     * Null is ignored, so the variant cannot be unset through this setter.
     */
    public static void setAPP(TerminalSource APP) {
        if (APP != null) {
            SPHelper.getInstance().putString(AppKey, GsonHelper.toJson(APP));
            Const.APP = APP;
        }
    }
    //-------------------------------------------------------------------

    public static void setInitLoginInfo(UserViewModel userInfo) {
        // Marks the session as logged in and copies the user's id and area code into the common
        // request info; userInfo must not be null.
        setIsLogin(true);
        ClientCommonInfo.getInstance().setCurrentUserId(userInfo.getUserId());
        ClientCommonInfo.getInstance().setAreaCode(userInfo.getAreaCode());
    }

    /**
     * Order matters: the user and the login flag are set before getUSER() is read further down,
     * because in the car-owner variant getUSER() returns an empty model with no IM token while the
     * flag is false. result.getUser() must not be null.
     */
    public static void setLoginResponse(LoginResponse result, String password) {
        setUSER(result.getUser());
        setInitResources(result.getResourcesInit());
        setInitLoginInfo(result.getUser());
        // Writes the same user name that setUSER has already stored.
        SPHelper.getInstance().putString(CURRENTUSERNAME, result.getUser().getUserName());
        // An empty or null password leaves any previously saved password untouched.
        if (!TextUtils.isEmpty(password)) {
            SPHelper.getIndividualInstance().putString(Password, password);
        }
        TokenUtil.request();
        // Copies the current location from LBSInfo into the common request info.
        ClientCommonInfo.getInstance().setLat(LBSInfo.getInstance().getLatitude());
        ClientCommonInfo.getInstance().setLng(LBSInfo.getInstance().getLongitude());
        // Undoes the stopPush done by logout.
        JPushInterface.resumePush(ExiuApplication.getContext());
        //推送别名为用户id
        String userAlias = "" + result.getUser().getUserId();
        Set<String> pushTags = result.getPushTags();
        // Alias and tags are registered only when the response carries at least one tag; with null
        // or empty tags the alias is not set either.
        if (pushTags != null && !pushTags.isEmpty()) {
            JPushInterface.setAliasAndTags(BaseApplication.getInstance(), userAlias, pushTags, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    // Response code 0 is logged as success and any other code is logged with its
                    // value; no retry is made.
                    if (responseCode == 0) {
                        KLog.e("极光成功" + alias);
                    } else {
                        KLog.e("极光失败" + responseCode);
                    }
                }
            });
        }
        IMTokenViewModel imToken = getUSER().getImToken();
        if (imToken != null) {
            //根据当前应用取对应的IM token
            String token = null;
            // Each variant takes its own token field. Data-collect, OBD and any other variant fall
            // to default, leaving token null so that no IM connection is made.
            switch (getAPP()) {
                case Android_CarOwner:
                    token = imToken.getCarOwner();
                    break;
                case Android_AcrStore:
                    token = imToken.getAcrStore();
                    break;
                case Android_Store:
                    token = imToken.getStore();
                    break;
                case Android_Expert:
                    token = imToken.getExpert();
                    break;
                default:
                    break;
            }
            // An empty token skips both the save and the connect. Otherwise the token is saved
            // first and then passed through BaseMainActivity.getImToken before connecting.
            if (!TextUtils.isEmpty(token)) {
                SPHelper.getIndividualInstance().putString(ImToken, token);
                IMClient.getInstance().connect(BaseMainActivity.getImToken(token));
            }
        }
    }


    /**
     * Action names shared between screens. Most values equal their field names, but some differ in
     * case or wording (Contact is Owner_Contact), so compare against the constant rather than a
     * typed literal.
     */
    public static class Action {
        public static final String OBD_DEVIEIO_ACTIVATE = "OBD_DEVIEIO_ACTIVATE";

        public static final String OWNER_MOVE_MSG = "OWNER_MOVE_MSG";
        public static final String REFRASH_SHOPPING_DATA = "REFRASH_SHOPPING_DATA";
        public static final String STORE_MSG = "STORE_MSG";
        public static final String MESSAGE_COUNT = "MESSAGE_COUNT";
        public static final String REFRASH_DATA = "REFRASH_DATA";
        public static final String Login = "Login";
        public static final String Home_Main = "Home_Main";
        public final static String OWNER_BACK_TO_HOME = "OWNER_BACK_TO_HOME";//接单车主点发现车主后回到首页发送广播
        public final static String SWITCH_ACCOUNT = "SWITCH_ACCOUNT";//账号切换成功
        public final static String Contact = "Owner_Contact";//验证联系人之后


        public final static String QR_CODE_BIND = "QR_CODE_BIND";//二维码绑定
        public final static String QR_CODE_BIND_OBD = "QR_CODE_BIND_OBD";//二维码绑定

        public final static String UPDATE_USER_CAR = "UPDATE_USER_CAR";//更新车主车辆信息
        public final static String UPDATE_USER_INFO = "UPDATE_USER_INFO";//更新车主信息
        public final static String UPDATE_USER_DRIVE_LICENCE = "UPDATE_USER_DRIVE_LICENCE";//更新驾驶证信息
        public final static String UPDATE_USER_DRIVING_LICENCE = "UPDATE_USER_DRIVING_LICENCE";//更新行驶证信息
        public final static String UPDATE_CAR_ILLEGAL = "UPDATE_CAR_ILLEGAL";//更新违章信息
        public final static String UPDATE_USER_ID_CARD = "UPDATE_USER_ID_CARD";//更新身份证信息
        public final static String UPDATE_USER_INSURANCE = "UPDATE_USER_INSURANCE";//更新保险信息


        //OBD车辆选中改变
        public final static String OBD_CAR_SELECT_CHANGE_ACTION = "OBD_CAR_SELECTED_CHANGE";
        public final static String OBD_CAR_MESSAGE_CHANGE_ACTION = "OBD_CAR_MESSAGE_CHANGE";


        /**
         * Lower-case value, unlike most neighbours here.
         */
        public static final String ACCOUNT_RE_LOGIN = "account_re_login";


        public static final String MER_ORDER_CENTER_CLOSE_REFRESH = "MER_ORDER_CENTER_CLOSE_REFRESH";
        public static final String AFTERSALE_DETAIL_REFRESH = "AFTERSALE_DETAIL_REFRESH";


        public final static String COUPON_REFRESH_MLUTI_COUPON_LIST = "coupon_refresh_mluti_coupon_list";
        public final static String MER_TRADE_LIST_REFRESH = "MER_TRADE_LIST_REFRESH";

        public final static String PAY_MANAGER = "PAY_MANAGER";

        public static final String ACR_ORDER_CENTER_ALLREADY_SEND_REFRESH = "ACR_ORDER_CENTER_ALLREADY_SEND_REFRESH";
        public static final String ACR_ORDER_CENTER_REFUNDING_REFRESH = "ACR_ORDER_CENTER_REFUNDING_REFRESH";

        public static final String ACR_ORDER_DETAIL_REFRESH = "ACR_ORDER_DETAIL_REFRESH";


        public static final String ACR_COUPON_EXCHANGE_LIST = "ACR_COUPON_EXCHANGE_LIST";

        public final static String COUPON_GET_SELECT_CUSTOMER = "coupon_get_select_customer";

        public final static String COUPON_REFRESH_COUPON_LIST = "coupon_refresh_coupon_list";

        public static final String BANK_ACCOUNT_LIST = "BANK_ACCOUNT_LIST";

        public final static String MER_PUBLISH_SERVICE_APPLYING = "MER_PUBLISH_SERVICE_APPLYING";

        public final static String MER_PUBLISH_SERVICE_APPLY_UPLOAD = "MER_PUBLISH_SERVICE_APPLY_UPLOAD";

        public final static String DEFAULT_ADDRESS_TAG = "default_address";

        public final static String REFRESH_ADDRESS_TAG = "refresh_address";

        public final static String OWNER_POOL_PRE_PUBLISH_LIST = "OWNER_POOL_PRE_PUBLISH_LIST";
        public final static String OWNER_DRIVE_PRE_PUBLISH_LIST = "OWNER_DRIVE_PRE_PUBLISH_LIST";
        public final static String OWNER_RENT_PRE_PUBLISH_LIST = "OWNER_RENT_PRE_PUBLISH_LIST";

        //通知发送消息时刷新进行中的列表
        public final static String OWNER_ORDER_CENTER_NEW_REFRESH = "OWNER_ORDER_CENTER_NEW_REFRESH";
        public final static String OWNER_ORDER_CENTER_FINISH_REFRESH = "OWNER_ORDER_CENTER_FINISH_REFRESH";
        public final static String OWNER_COMMENT = "OWNER_COMMENT";//用户评价完成后发送广播



        public static final String OWNER_USER_ORDER_LIST_REFRESH = "OWNER_USER_ORDER_LIST_REFRESH";
        public static final String OWNER_USER_ORDER_CENTER_CANCELED_REFRESH = "OWNER_USER_ORDER_CENTER_CANCELED_REFRESH";

        public static final String MER_ORDER_DETAIL_CENTER_FINISH_REFRESH = "MER_ORDER_DETAIL_CENTER_FINISH_REFRESH";
        public static final String MER_ORDER_CENTER_FINISH_REFRESH = "MER_ORDER_CENTER_FINISH_REFRESH";
        public static final String MER_ORDER_CENTER_WAIT_SEND_REFRESH = "MER_ORDER_CENTER_WAIT_SEND_REFRESH";
        public static final String MER_CART_PAY_TO_ORDER_CENTER = "MER_CART_PAY_TO_ORDER_CENTER";

        public static final String MER_MY_EXPERT = "MER_MY_EXPERT";

        public static final String FRIENDS_DEL_MOMENT = "FRIENDS_DEL_MOMENT";
        public static final String FRIENDS_PUB = "FRIENDS_PUB";
        public static final String DEMAND_OTHER_LIST = "demand_other_list";
        public static final String DEMAND_ME_LIST = "demand_me_list";
        public static final String OWNER_USER_ORDER_DETAIL_REFRESH = "OWNER_USER_ORDER_DETAIL_REFRESH";
        public static final String ACR_ORDER_REFRESH_DETAIL = "ACR_ORDER_REFRESH_DETAIL";
    }

    /**
     * Paths are built once when DIR is first touched, so ExiuApplication.getContext() must already
     * return a context at that point or class initialization fails.
     */
    public static class DIR {

        private static final String S_EXIU = "exiu";
        private static final String S_DOWNLOAD = "download";
        /**
         * Lives inside the app's private files directory.
         */
        public static final String MAP_CUSTOM_CONFIG = ExiuApplication.getContext().getFilesDir() + File.separator + "custom_config";
        /**
         * Built from the external storage root, giving <root>/exiu, with DOWNLOAD one level below
         * at <root>/exiu/download.
         */
        public static final String EXIU = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + S_EXIU;
        public static final String DOWNLOAD = EXIU + File.separator + S_DOWNLOAD;

    }

    /**
     * Square size pairs, where each width equals the height of the same number.
     */
    public static class IMAGE {
        public static final int SIZE_W_50 = 50;
        public static final int SIZE_H_50 = 50;

        public static final int SIZE_W_200 = 200;
        public static final int SIZE_H_200 = 200;

        public static final int SIZE_W_300 = 300;
        public static final int SIZE_H_300 = 300;

    }

    /**
     * Strings naming the screens involved in starting a scan.
     */
    public static class Camera {
        public static final String REQUSET_SCAN = "Initiator";
        public static final String SCAN_QR_CODE = "OwnerQrCodeBindActivity";
        public static final String SCAN_OBD_CODE = "OwnerOBDFragment";

    }

    /**
     * Fixed document addresses; only getPromotion builds its address at call time.
     */
    public static class URL {
        public static final String RENT_RULE = "http://www.carservice.example/mobile/doc/eula/car_rental.html";
        public static final String POOL_RULE = "http://www.carservice.example/mobile/doc/eula/carpool_rule.html";
        public static final String DRIVE_RULE = "http://www.carservice.example/mobile/doc/eula/valet_driver.html";
        public static final String BUS = "http://www.carservice.example/bus";

        public static final String REGISTER_PROTOCOL = "http://www.carservice.example/mobile/doc/eula/index.html";
        public static final String OWNER_REGISTER_PROTOCOL = "http://www.carservice.example/mobile/doc/eula/carowner_rule.html";
        public static final String Discount_Rule = "http://www.carservice.example/mobile/doc/eula/promotion_rule.html";
        public static final String INCOME_RULE = "https://www.carservice.example/mobile/doc/eula/boss.html";
        public static final String INSURANCE_AD = "https://www.carservice.example/mobile/doc/eula/insurance_ad.html";
        /**
         * Appends the current user id as the raw query string. When logged out in the car-owner
         * variant, the id comes from an empty model.
         */
        public static String getPromotion() {
            return "http://www.carservice.example/promotion/?" + Const.getUSER().getUserId();
        }
        public static final String CHAT_INVITATION_RULES = "https://www.carservice.example/mobile/doc/eula/phone_rule.html";
        //CDK
        public static final String SoftUsage = "http://www.carservice.example/mobile/doc/eula/platform.html";
        public static final String SoftUsageCDK = "https://www.carservice.example/mobile/doc/cs/platform.html";
        public static final String BUGTAGS = "http://www.carservice.example/mobile/doc/eula/feedback_help.html";

        public static final String OwnerPlatform = "http://www.carservice.example/mobile/doc/about/index.html";
        public static final String MerPlatform = "http://www.carservice.example/mobile/doc/about/index-store.html";
        public static final String AcrPlatform = "http://www.carservice.example/mobile/doc/about/index_acc.html";
        public static final String ExpPlatform = "http://www.carservice.example/mobile/doc/about/index_exp.html";
        public static final String STORE_LABEL = "http://www.carservice.example/mobile/labels.html?id=";
    }

    /**
     * IM id prefixes for the car-owner, store, Acr and expert variants.
     */
    public static class Im {
        public static final String CAROWNER_Im_Prefix = "c_";
        public static final String STORE_Im_Prefix = "s_";
        public static final String ACR_Im_Prefix = "as_";
        public static final String EXPERT_Im_Prefix = "e_";
    }

    /**
     * Package names of the variants; getUserProtocol compares the running package against CDK.
     */
    public static class Package {
        public static final String CDK = "com.ixradex.cardragonking";
        public static final String OWNER = "com.ixradex.exiucarowner";
        public static final String MER = "com.ixradex.merchant";
        public static final String ACR = "com.ixradex.accessory";
        public static final String EXPERT = "com.ixradex.expert";
        public static final String OBD = "com.ixradex.obd";
        public static final String DATA = "com.ixradex.collection";
    }

    /**
     * Checks run in the order car owner, store, Acr, expert, OBD and the first match wins; returns
     * 0 when the variant matches none or getAPP() yields null.
     */
    public static int getGuideVersion() {
        return isCarOwner() ? 7 :
                isMer() ? 1 : isAcr() ? 1 : isExp() ? 1 : isObd() ? 7 : 0;
    }

    /**
     * The CDK package check runs first and overrides the stored variant; otherwise the variant
     * picks the page. Only the car-owner page comes without the empty uid and token parameters,
     * while the fallback for unmatched variants uses that same page with them.
     */
    public static String getUserProtocol() {
        String appProtocol = "https://www.carservice.example/mobile/doc/eula/carowner_rule.html?uid=&token=";
        if (AppUtil.getPkgName(ExiuApplication.getInstance()).equals(Package.CDK)) {
            appProtocol = "https://www.carservice.example/mobile/doc/cs/index.html?uid=&token=";
        } else {
            if (Const.isCarOwner()) {
                appProtocol = "https://www.carservice.example/mobile/doc/eula/carowner_rule.html";
            } else if (Const.isMer()) {
                appProtocol = "https://www.carservice.example/mobile/doc/eula/index.html?uid=&token=";
            } else if (Const.isAcr()) {
                appProtocol = "https://www.carservice.example/mobile/doc/eula/index_acr.html?uid=&token=";
            } else if (Const.isExp()) {
                appProtocol = "https://www.carservice.example/mobile/doc/eula/index_exp.html?uid=&token=";
            } else {
                appProtocol = "https://www.carservice.example/mobile/doc/eula/carowner_rule.html?uid=&token=";
            }
        }
        return appProtocol;
    }

    /**
     * Each of these six checks compares a type code with one Owner.TYPE constant; for example,
     * isPoolFind(3) is true and isPoolFind(4) is false.
     */
    public static boolean isRentFind(int type) {
        return type == Owner.TYPE.RENT_FIND;
    }

    public static boolean isRentProvide(int type) {
        return type == Owner.TYPE.RENT_PROVIDE;
    }

    public static boolean isPoolFind(int type) {
        return type == Owner.TYPE.POOL_FIND;
    }

    public static boolean isPoolProvide(int type) {
        return type == Owner.TYPE.POOL_PROVIDE;
    }

    public static boolean isDriveFind(int type) {
        return type == Owner.TYPE.DRIVE_FIND;
    }

    public static boolean isDriveProvide(int type) {
        return type == Owner.TYPE.DRIVE_PROVIDE;
    }

    /**
     * The variant checks compare the stored TerminalSource by identity and may trigger the lazy
     * preference read in getAPP().
     */
    public static boolean isCarOwner() {
        return Const.getAPP() == TerminalSource.Android_CarOwner;
    }

    public static boolean isAcr() {
        return Const.getAPP() == TerminalSource.Android_AcrStore;
    }

    public static boolean isMer() {
        return Const.getAPP() == TerminalSource.Android_Store;
    }

    /**
     * Logout uses this check to skip the IM teardown for the data-collect variant.
     */
    public static boolean isData() {
        return Const.getAPP() == TerminalSource.Android_DataCollect;
    }

    public static boolean isExp() {
        return Const.getAPP() == TerminalSource.Android_Expert;
    }
    public static boolean isObd(){
        return Const.getAPP() == TerminalSource.Android_Obd;
    }

    public static class Owner {
        /**
         * Two independent code sets share this class. Values 1 to 10 mark search or order kinds,
         * while TYPE_RENT_MAIN_PAGE and TYPE_MATCH_PAGE reuse 1 and 2, so a code only has meaning
         * within the set it came from.
         */
        public static class TYPE {
            public static final int DRIVE_FIND = 1;//我要代驾
            public static final int DRIVE_PROVIDE = 2;//代驾车主
            public static final int POOL_FIND = 3;//我要拼车
            public static final int POOL_PROVIDE = 4;//拼车车主
            public static final int RENT_FIND = 5;//我要租车
            public static final int RENT_PROVIDE = 6;//租车车主
            public static final int STORE = 7;//商家搜索
            public static final int PRODUCT = 8;//商家汽车用品搜索
            /**
             * EXPERT and ACRORDER continue the first set at 9 and 10.
             */
            public static final int EXPERT = 9;
            public static final int ACRORDER = 10;


            public static final int TYPE_RENT_MAIN_PAGE = 1;
            public static final int TYPE_MATCH_PAGE = 2;


        }


    }

    public static class VALUE {
        //密码最小长度
        public static final int PASSWORD_MIN_LENGTH = 6;

    }

    /**
     * Counted in seconds, so 120 is a two-minute wait.
     */
    public static class INTEVAL {
        public static final int VERIFY_CODE_INTEVAL_SEC = 120;
    }

    /**
     * Mutable shared store id that starts at 0 until other code sets it.
     */
    public static class Dat {
        public static int STOREID = 0;
    }

    public static class Mer {

    }

    /**
     * Sort key values, where the exact case is part of the value; for example, dD_All differs from
     * DD_All.
     */
    public static class SortKey {
        public final static String DISTANCE = "distance";//距离
        public final static String PRICE = "price";//价格
        public final static String DATE = "date";//时间

        public final static String Menu = "Menu";//综合评价
        public final static String Liveness = "Liveness";//联盟活跃度
        public final static String DD_All = "dD_All";//闭店等类型

        public final static String ALLI_MEMBER_COUNT = "alliMemberCount";

        //Moth Year Sales
        public final static String MOUTH = "month";
        public final static String YEAR = "year";
        public final static String SALES = "sales";
        public final static String RATING = "rating";

    }

    /**
     * Filter keys. A value does not always match its field name; for example, OBD_DEVICE_NO holds
     * DeviceNo.
     */
    public static class FilterKey {
        public final static String SLT_ACR_PRODUCT_TYPE = "sltAcrProductType";
        public final static String SLT_STORE_CATEGORY = "SltStoreCategory";
        public final static String SLT_GOOD_BRANDS = "SltGoodBrands";
        public final static String SLT_GOOD_SKILLS = "SltGoodSkills";
        public final static String SLT_ACR_STORE_TYPE = "sltAcrStoreType";
        public final static String District = "district";
        public final static String ProductCategory = "ProductCategory";
        public final static String SLT_AREA_CODE = "SltAreaCode";
        public final static String More = "More";
        public final static String SLT_CAR_CODE = "SltCarCode";
        public final static String GearBox = "GearBox";
        public final static String OBD_DEVICE_NO = "DeviceNo";
    }

    /**
     * Label text used as filter values; comparisons must match these exact characters.
     */
    public static class Filter2Value {
        public final static String NearBy = "附近";
        public final static String Area = "行政区";
        public final static String All = "不限";
    }

    /**
     * Preference key names, plus two builders for keys specific to a group.
     */
    public static class PREF {
        public static final String FIRST_DIALOG = "FIRST_DIALOG";

        public static final String MER_LAST_PAGE = "mer_last_page";
        public static final String ARC_LAST_PAGE = "arc_last_page";
        public static final String EXP_LAST_PAGE = "exp_last_page";
        public static final String OWNER_LAST_PAGE = "owner_last_page";
        public static final String GUIDE = "Guide";
        public static final String MER_PUBLISH_PRODUCT = "mer_publish_product";
        public static final String MER_PUBLISH_SERVICE = "mer_publish_service";
        public static final String OWNER_MY_COUPON = "OWNER_MY_COUPON_NEW";
        public static final String OWNER_MY_COUPON_CLICK = "OWNER_MY_COUPON_CLICK";
        public static final String DEMAND_POSTER = "DEMAND_POSTER";//发布需求

        private static final String GROUP_NOTIFY = "GROUP_NOTIFY";
        private static final String GROUP_TOP = "GROUP_TOP";

        /**
         * Appends the group id as decimal text; for example, group 42 gives GROUP_NOTIFY42 and
         * group -1 gives GROUP_NOTIFY-1.
         */
        public static String getGroupNotifySp(int groupId) {
            return GROUP_NOTIFY + groupId;
        }

        /**
         * Same scheme with the GROUP_TOP prefix, so group 42 gives GROUP_TOP42 and never collides
         * with the notify key.
         */
        public static String getGroupTopSp(int groupId) {
            return GROUP_TOP + groupId;
        }

        /**
         * Keys for cached insurance form data, kept apart for the new-car and improve flows.
         */
        public static class INSURANCE {
            public static final String INSURANCE_NEWCAR_CAR = "insurance_newcar_car";
            public static final String INSURANCE_NEWCAR_BASE = "insurance_newcar_base";
            public static final String INSURANCE_NEWCAR_USER = "insurance_newcar_user";
            public static final String INSURANCE_IMPROVE_CAR = "insurance_improve_car";
            public static final String INSURANCE_IMPROVE_BASE = "insurance_improve_base";
            public static final String INSURANCE_IMPROVE_USER = "insurance_improve_user";
            public static final String USE_CACHE = "use_cache";
        }

    }

    /**
     * The other constants here are source values that are read or written under KEY.
     */
    public static class Source {
        public static final String DPR_To_PersonalInfo = "DPR_To_PersonalInfo";
        public static final String Move_To_MyCarInfo = "Move_To_MyCarInfo";
        //获取数据来源的key值
        public final static String KEY = "source";
        public static final String Owner_User_Order_Detail = "Owner_User_Order_Detail";
        public static final String Store_OrderDetail_To_Review = "Store_OrderDetail_To_Review";
        public static final String Store_OrderCenter_To_Review = "Store_OrderCenter_To_Review";

    }

    /**
     * The option codes are kept as digit strings rather than ints, so compare them as strings.
     */
    public static class OBD {
        public static final String DEVICE_CATEGORY = "C-OBD3";
        public static final String COMMAND_ARM = "arm";
        public static final String COMMAND_DISARM = "disarm";
        public static final String COMMAND_QUERY = "qds";

        public static final String OPTION_WAIT = "0";//唤醒后马上执行
        public static final String OPTION_NO_WAIT = "1";//设备不在线的话没机会执行
        public static final String OPTION_OFFLINE = "2";//加入命令表，设备恢复联网时执行
        public static final String OPTION_NEXT = "3";//设备恢复联网时执行，会清理旧指令

    }
}
