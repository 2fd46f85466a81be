/*
 * Runs the splash screen: shows a role-specific image, prepares the local database, asks for
 * permissions and then routes to the main or login screen. Database setup and a sync request for
 * changed cached data start at once in onCreateView. The READ_SMS permission result drives
 * startup: a grant first tries to pull credentials from a recent registration SMS, and both grant
 * and denial then call login(). login() either signs in with a stored password or goes straight to
 * jump(), which picks the next screen from the shared success flag. A READ_CONTACTS grant
 * separately builds a sorted contact list with pinyin keys and saves it for the phone memo screen.
 */
package com.ixradex.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.database.DataBaseParser;
import com.ixradex.database.DataChangesContent;
import com.ixradex.database.DataTime;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.fragment.dial.OwnerPhoneMemoFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.model.account.LoginRequest;
import com.ixradex.model.account.LoginResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.service.DialService;
import com.ixradex.util.BugtagsHelper;
import com.ixradex.util.FileHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.SaveDataHelper;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.NetUtil;
import net.draberex.components.utils.ToastUtil;
import net.sourceforge.pinyin4j.PinyinHelper;

public class WelcomeFragment extends BaseFragment
{
    /**
     * Bundled database version; a stored value below this makes initDatabase delete and recopy the
     * database file, so raising it forces a fresh copy on the next launch.
     */
    private static final int dbVersion = 10;
    private static final String DatabaseVersion = "DatabaseVersion";
    private static final String TAG = "WelcomeFragment";
    /**
     * Created with the fragment, so posted runnables run on that thread's looper; contact saving,
     * login and navigation are all posted through it.
     */
    private Handler handler = new Handler();
    private SPHelper globalInstance;
    /**
     * Set only by a successful login response and read by jump(); false means the login screen is
     * shown.
     */
    private boolean success = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.e(TAG, "/// onCreateView ");
        View view = inflater.inflate(R.layout.fragment_welcome_layout, container, false);
        // The splash image depends only on the role checks in Const, so it can be set before
        // preferences are loaded.
        initSplash(view);
        // Must be assigned before initDatabase and before any permission callback, since both read
        // globalInstance.
        this.globalInstance = SPHelper.getInstance();
        if (!NetUtil.isNetOk(ExiuApplication.getContext())) {
            ToastUtil.showShort("网络连接异常，请检查你的网络连接！");
        }

        // Runs before getCacheDataChanges so that the data-time query reads an up-to-date database
        // file.
        initDatabase();
        getCacheDataChanges();

        String[] permissions = {Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG};
        // Only READ_SMS and READ_CONTACTS are handled in the result callbacks; since login() is
        // reached only through the READ_SMS branches, navigating away from this screen depends on
        // a READ_SMS result arriving.
        checkPermission(permissions);
        ExiuApplication.getContext().startService(new Intent(ExiuApplication.getContext(), DialService.class));

        LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
            @Override
            public void onStartLocate() {

            }

            @Override
            public void onReceive(BDLocation location) {
                // On an empty fix, or one without province or city, a second locate is started
                // with a null callback, so at most one retry comes from here.
                if (location == null || TextUtils.isEmpty(location.getProvince()) || TextUtils.isEmpty(location.getCity())) {
                    LBSHelper.getInstance().startOnceLocate(null);
                }
            }
        });

        return view;
    }

    @Override
    public void onPermissionDenied(String permission) {
        super.onPermissionDenied(permission);
        // Denial of READ_SMS still logs in, using whatever credentials are already stored; other
        // denials need no action here.
        switch (permission) {
            case Manifest.permission.READ_SMS:
                login();
                break;
        }
    }

    @Override
    public void onPermissionGranted(String permission) {
        super.onPermissionGranted(permission);
        switch (permission) {
            case Manifest.permission.READ_SMS:
                // Must come before login() so that credentials found in an SMS are in preferences
                // when login() reads them.
                readSMSRegisterInfo();
                login();
                break;
            case Manifest.permission.READ_CONTACTS:
                ContentResolver ctx = ExiuApplication.getContext().getContentResolver();
                // Asks only for the display name and number columns, sorted by name; each row is
                // one phone number, so a contact with several numbers spans several rows.
                String[] projection = {"display_name", "data1"};
                Cursor cur = null;
                try {
                    cur = ctx.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                            "display_name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cur != null) {
                    final List<OwnerPhoneMemoFragment.ContactBean> list = new ArrayList<>();
                    while (cur.moveToNext()) {
                        OwnerPhoneMemoFragment.ContactBean bean = new OwnerPhoneMemoFragment.ContactBean();
                        String name = cur.getString(cur.getColumnIndex("display_name"));
                        bean.setName(name);
                        String number = cur.getString(cur.getColumnIndex("data1"));
                        // indexOf uses ContactBean's equals; when an earlier bean matches, this
                        // row's number is appended to that bean's phone list rather than creating
                        // a new entry.
                        int index = list.indexOf(bean);
                        if (index >= 0) {
                            list.get(index).getPhone().add(number);
                        } else {
                            // Contacts with an empty name are grouped under "#" and get no pinyin
                            // fields.
                            if (TextUtils.isEmpty(name)) {
                                bean.setFirstLetter("#");
                            } else {
                                String pinyin = "";
                                String pyFirstLetter = "";
                                char firstChar = name.charAt(0);
                                boolean c = Character.isLowerCase(firstChar);
                                String[] strings;
                                // A Latin first letter is used directly, upper-cased; any other
                                // character is looked up as Chinese, and one with no pinyin
                                // reading (a digit, say) falls under "#". For example "alice"
                                // gives "A" and "3cat" gives "#".
                                if (c || Character.isUpperCase(firstChar)) {
                                    bean.setFirstLetter((firstChar + "").toUpperCase());
                                } else {
                                    strings = PinyinHelper.toHanyuPinyinStringArray(firstChar);
                                    if (strings == null || strings.length == 0 || TextUtils.isEmpty(strings[0])) {
                                        bean.setFirstLetter("#");
                                    } else {
                                        bean.setFirstLetter(strings[0].substring(0, 1).toUpperCase());
                                    }
                                }

                                // Builds two search keys character by character: characters with
                                // no pinyin reading are copied into both keys unchanged, and
                                // Chinese characters add the first letter of their first reading
                                // to pyFirstLetter and the letters of that reading to pinyin.
                                char[] chars = name.toCharArray();
                                for (char item : chars) {
                                    strings = PinyinHelper.toHanyuPinyinStringArray(item);
                                    if (strings == null || strings.length == 0) {
                                        pinyin = pinyin + item;
                                        pyFirstLetter = pyFirstLetter + item;
                                    } else {
                                        String py = strings[0];
                                        if (!TextUtils.isEmpty(py)) {
                                            pyFirstLetter = pyFirstLetter + py.charAt(0);
                                            char[] pys = py.toCharArray();
                                            for (char calligraphy : pys) {
                                                // With pinyin4j's default format a reading ends in a
                                                // tone digit, as in "zhang1"; keeping lowercase
                                                // letters drops it, so a name like 张三 yields pinyin
                                                // "zhangsan" and pyFirstLetter "zs".
                                                if (Character.isLowerCase(calligraphy) || Character.isUpperCase(item)) {
                                                    pinyin = pinyin + calligraphy;
                                                }
                                            }
                                        }
                                    }
                                }

                                bean.setPinyinFirstLetter(pyFirstLetter);
                                bean.setPinYin(pinyin);
                            }
                            List<String> phone = new ArrayList<>();
                            phone.add(number);
                            bean.setPhone(phone);
                            list.add(bean);
                        }
                    }
                    cur.close();
                    // Sorts only on the group letter; Collections.sort is stable, so within a
                    // letter the name order from the query is kept, and "#" sorts before every
                    // letter because its code is lower than "A".
                    Collections.sort(list, new Comparator<OwnerPhoneMemoFragment.ContactBean>() {
                        @Override
                        public int compare(OwnerPhoneMemoFragment.ContactBean lhs,
                                           OwnerPhoneMemoFragment.ContactBean rhs) {
                            return lhs.getFirstLetter().compareToIgnoreCase(rhs.getFirstLetter());
                        }
                    });
                    // The list is built here in the callback, while the save and broadcast are
                    // posted to the handler so they run on its looper; listeners of the
                    // "Owner_Contact" broadcast can then read the saved JSON.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SaveDataHelper.put(OwnerPhoneMemoFragment.Key, GsonHelper.toJson(list));
                            Intent intent = new Intent("Owner_Contact");
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                        }
                    });
                }
                break;
        }
    }

    private void jump() {
        KLog.e(TAG, "/// jump ");
        // Posted so the screen change runs on the handler's looper even when called from a network
        // callback; it reads success at run time, not at call time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    launch(OwnerMainFragment.class, false);
                } else {
                    launch(AccountLoginFragment.class, false);
                }
            }
        });
    }

    private void readSMSRegisterInfo() {
        KLog.e(TAG, "/// readSMSRegisterInfo ");
        try {
            String username = SPHelper.getInstance().getString("CURRENTUSERNAME", "");
            // An already stored username means registration details are known, so the SMS inbox is
            // not scanned.
            if (!TextUtils.isEmpty(username)) {
                return;
            }
            Uri SMS_INBOX = Uri.parse("content://sms/");
            ContentResolver cr = activity.getContentResolver();
            String[] projection = new String[]{"_id", "address", "person", "body", "date",
                    "type"};
            // Limits the scan to the last three days: 3 * 24 * 60 * 60 * 1000L is 259,200,000 ms,
            // computed as a long because of the final L.
            String where = " date >  " + (System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);
            Cursor cur = null;
            try {
                // Newest messages come first, so the most recent matching registration message
                // wins.
                cur = cr.query(SMS_INBOX, projection, where, null,
                        "date desc");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cur != null) {
                String body;
                String regex;
                try {
                    while (cur.moveToNext()) {
                        body = cur.getString(cur.getColumnIndex("body"));
                        if (body == null) {
                            continue;
                        }
                        body = body.trim();
                        // Only messages that name the platform and contain the initial-password
                        // phrase are parsed; a null or non-matching body is skipped.
                        if (body.contains("示例平台") && body.contains("您的初始密码为：")) {
                            String password = "";
                            username = "";

                            // The password is the first standalone run of exactly six letters or
                            // digits in the body.
                            regex = "\\b[0-9a-zA-Z]{6}\\b";
                            Pattern pattern = Pattern.compile(regex);
                            Matcher info = pattern.matcher(body);

                            if (info.find()) {
                                password = info.group();
                            }

                            // The username is the first eleven consecutive digits in the body; a
                            // longer digit run still matches its first eleven digits.
                            regex = "\\d{11}";
                            pattern = Pattern.compile(regex);
                            info = pattern.matcher(body);

                            if (info.find()) {
                                username = info.group();
                            }

                            // Both values must be found before either is stored; the username goes
                            // to the global preferences and the password to the individual ones,
                            // which is where login() reads them. The loop stops at the first
                            // complete match.
                            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(username)) {
                                SPHelper.getInstance().putString("CURRENTUSERNAME", username);
                                SPHelper.getIndividualInstance().putString("Password", password);
                                break;
                            }
                        }
                    }
                } finally {
                    cur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugtagsHelper.sendException(DevConfig.MODE, e);
        }
    }

    private void login() {
        KLog.e(TAG, "/// login ");
        // Automatic sign-in is tried only in car-owner mode with a stored password; every other
        // case falls through to jump() with success still false, which opens the login screen.
        if (Const.isCarOwner()) {
            final SPHelper instance = SPHelper.getIndividualInstance();
            if (instance != null) {
                final String password = instance.getString("Password", "");
                if (!TextUtils.isEmpty(password)) {
                    final LoginRequest login = new LoginRequest();
                    login.setUserName(globalInstance.getString("CURRENTUSERNAME", ""));
                    login.setPassword(password);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ExiuNetWorkFactory.getInstance().login(login, new ExiuCallBack<LoginResponse>() {
                                @Override
                                public void onSuccess(LoginResponse result) {
                                    // A null response is treated like a failed request, so the
                                    // user lands on the login screen.
                                    if (result == null) {
                                        onFailure();
                                    } else {
                                        Const.setLoginResponse(result, "");
                                        globalInstance.putString("CURRENTUSERNAME", login.getUserName());
                                        Const.setUSER(result.getUser());
                                        ClientCommonInfo.getInstance().setCurrentUserId(result.getUser().getUserId());
                                        Const.setInitResources(result.getResourcesInit());
                                        // The IM token is kept in the individual preferences next
                                        // to the password; success is set only after all session
                                        // state is stored, so the main screen sees a complete
                                        // session.
                                        instance.putString("ImToken", result.getUser().getImToken().getCarOwner());
                                        success = true;
                                        jump();
                                    }
                                    // Runs after both the success and null-result branches of
                                    // onSuccess, but not from onFailure.
                                    BugtagsHelper.setUserData(DevConfig.MODE);
                                }

                                @Override
                                public void onFailure() {
                                    super.onFailure();
                                    jump();
                                }
                            }, false);
                        }
                    });
                    // Returning here leaves navigation to the network callback; without it jump()
                    // below would run at once and show the login screen before the result arrives.
                    return;
                }
            }
        }
        jump();
    }

    private void initSplash(View view) {
        KLog.e(TAG, "/// initSplash ");
        ImageView splashIv = (ImageView) view.findViewById(R.id.splash_iv);
        // Only the first matching role sets an image; if none matches, the view keeps whatever the
        // layout defines.
        if (Const.isCarOwner()) {
            splashIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_owner2));
        } else if (Const.isExp()) {
            splashIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_expert));
        } else if (Const.isAcr()) {
            splashIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_acr));
        } else if (Const.isMer()) {
            splashIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_mer));
        } else if (Const.isData()) {
            splashIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_data));
        }
    }

    private void initDatabase() {
        KLog.e(TAG, "/// initDatabase ");
        int version = globalInstance.getInt(DatabaseVersion, 0);
        if (version < dbVersion) {
            // The database lives in the standard databases folder under the app's data directory,
            // the parent of the cache directory.
            File dbFile = new File(BaseMainActivity.getActivity().getCacheDir().getParent() + "/databases/exiu.db");
            if (dbFile.exists()) {
                // The old file is deleted before copying, so a failed copy leaves no database at
                // all rather than a stale one.
                dbFile.delete();
            }
            File file = dbFile.getParentFile();
            if (!file.exists()) {
                file.mkdirs();
            }
            // Copies the source named "exiu" into the database path.
            FileHelper.copy("exiu", dbFile);
            globalInstance.putString("fileHttpRoot", "http://img.cdn-host.example/");
            // The version is recorded only when the copy produced a non-empty file, so a failed
            // copy is retried on the next launch. For example a stored 0 on first install triggers
            // the copy; a stored 10 skips it.
            if (dbFile.exists() && dbFile.length() > 0) {
                globalInstance.putInt(DatabaseVersion, dbVersion);
            }
        }
    }

    private void getCacheDataChanges() {
        KLog.e(TAG, "/// getCacheDataChanges ");
        DataTime dataTimes = null;
        try {
            dataTimes = DBHelper.dataTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed or empty data-time read skips the sync request entirely; it is not retried from
        // this screen.
        if (dataTimes != null) {
            ExiuCallBack callBack = new ExiuCallBack() {
                @Override
                public void onSuccess(final Object result) {
                    if (result != null) {
                        // Parsing and writing the changed data runs on a new background thread,
                        // keeping the database work off the callback's thread; a null result is
                        // ignored.
                        new Thread() {
                            @Override
                            public void run() {
                                DataChangesContent data = (DataChangesContent) result;
                                DataBaseParser.parseData(data);
                            }
                        }.start();
                    }
                }
            };
            IExiuNetWork network = ExiuNetWorkFactory.getInstance();
            // The stored data times are sent so that the response can carry the cached data that
            // has changed since then.
            network.getCacheDataChanges(dataTimes, callBack);
        }
    }
}
