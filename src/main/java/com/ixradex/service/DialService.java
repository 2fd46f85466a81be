/*
 * Loads the device call log and phone contacts in the background, turns them into ContactInfo
 * lists kept in Const, and tells local listeners through the CONTACTINFO broadcast. onCreate
 * starts two AsyncQueryHandler queries, and each completion hands its cursor to an RxJava
 * pipeline. That pipeline builds the list on an io thread and sends the broadcast on the main
 * thread. The contacts path also saves a grouped, letter-sorted list as JSON for the phone memo
 * screen. Call-log entries that have an address are merged into the address book at most once,
 * after both lists exist, and a ContentObserver reruns the call-log query whenever the call log
 * changes.
 */
package com.ixradex.service;

import android.app.Service;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixradex.Const;
import com.ixradex.fragment.dial.OwnerPhoneMemoFragment;
import com.ixradex.model.dial.ContactInfo;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.AddressDao;
import com.ixradex.util.DialContactHelper;
import com.ixradex.util.SaveDataHelper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.utils.CollectionUtil;
import net.sourceforge.pinyin4j.PinyinHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 通话记录获取
 */
public class DialService extends Service {
    /**
     * 通话记录发生变化广播
     */
    public static final String CONTACTINFO = "CONTACTINFO";
    /**
     * Runs the call-log query; its completion goes to querying().
     */
    private MyAsyncQueryHandler asyncQuery;
    /**
     * Runs the contacts query; its completion goes to queryAddressBook().
     */
    private MyAddressBookAsynQueryHandler mailAsynQueryHandler;
    private MyContentObserver myContentObserver;
    private boolean callLogState;
    /**
     * Set once the call-log addresses have been merged into the address book; from then on no
     * later merge runs for this service instance.
     */
    private boolean isInitABAndR;

    public DialService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        // The handlers must exist before initSQL starts queries on them; because they are created
        // here on the main thread, their onQueryComplete callbacks also arrive on the main thread.
        asyncQuery = new MyAsyncQueryHandler(getContentResolver());
        mailAsynQueryHandler = new MyAddressBookAsynQueryHandler(getContentResolver());
        KLog.e("aaa", "开始");
        initSQL();
    }

    // 初始化语句
    protected void initSQL() {
        // 初始化
        initCallLog();

        // Rows come from the phone-number table, one row per number, so a contact with two numbers
        // yields two rows, sorted by the localized sort key.
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        };
        mailAsynQueryHandler.startQuery(
                0, null, uri, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc"
        );
        // Registered with notifyForDescendants set to true, so changes to single call entries also
        // count. It is registered after the first call-log query has set callLogState, so an early
        // change starts no second query.
        myContentObserver = new MyContentObserver(new Handler());
        // 观察通话记录
        getContentResolver().registerContentObserver(
                CallLog.Calls.CONTENT_URI, true,
                myContentObserver
        );
    }

    /**
     * 初始化通话记录
     */
    private void initCallLog() {
        // 通过CallLog查询
        Uri uri = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{
                CallLog.Calls.CACHED_NAME, //姓名
                CallLog.Calls.NUMBER, //号码
                CallLog.Calls.DATE, //日期
                CallLog.Calls.TYPE, //类型呼入呼出
                CallLog.Calls.DURATION, //时长
                CallLog.Calls._ID //id
        };
        // Stays true while a call-log query is pending, so onChange starts no second query.
        // querying() clears it once the result has been read.
        callLogState = true; // 切换状态
        // 开始查询,取前100条
        asyncQuery.startQuery(0, null, uri, projection, null, null, CallLog.Calls.DATE + " desc limit 100");
    }

    /**
     * 通知数据发生变化
     */
    private void querying(final Cursor cursor) { // 整理数据
        // Cursor reading and list building run on an io thread; only the broadcast switches back
        // to the main thread.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                System.out.println("==开始整理通话记录==");

                List<ContactInfo> ciList = new ArrayList<>();
                AddressDao addressDao = new AddressDao(); // 取号码归属地
                // A null or empty cursor gives an empty list, which skips storing and broadcasting
                // but still clears callLogState below.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst(); // 把指针移到第一个位置
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String name = cursor.getString(0);//姓名
                        String number = cursor.getString(1);//号码
                        long dateL = cursor.getLong(2);//通话时间
                        int type = cursor.getInt(3);// 通话类型
                        int duration = cursor.getInt(4);// 通话时长
                        long id = cursor.getInt(5);// id
                        ContactInfo contactInfo = new ContactInfo();
                        contactInfo.setDate(dateL);
                        contactInfo.setPhoneNum(number);
                        contactInfo.setName(name);
                        contactInfo.setType(type);
                        contactInfo.setDuration(duration);
                        contactInfo.id = id;
                        // Only entries with no cached name get a name built from the number, plus
                        // an address lookup. Numbers starting with 1, 01 or 02 are split 3-4-rest,
                        // e.g. 13812345678 becomes 138-1234-5678. Others are split 4-4-rest, e.g.
                        // 075512345678 becomes 0755-1234-5678, and a number too short for the
                        // pattern, such as 10086, stays unchanged.
                        if (!TextUtils.isEmpty(number) && TextUtils.isEmpty(contactInfo.getName())) {
                            if (number.startsWith("1") || number.startsWith("02") || number.startsWith("01")) {
                                contactInfo.setName(number.replaceAll("(\\d{3})(\\d{4})(\\d{3,4})", "$1-$2-$3"));
                            } else {
                                contactInfo.setName(number.replaceAll("(\\d{4})(\\d{4})(\\d{3,4})", "$1-$2-$3"));
                            }
                            contactInfo.setAddress(addressDao.lookup(contactInfo.getPhoneNum()));
                        }

                        ciList.add(contactInfo);
                    }

                }
                if (cursor != null) cursor.close();
                if (!CollectionUtil.isEmpty(ciList)) {
                    // The formatted list is stored before the merge, which reads it back through
                    // Const.getContactInfo().
                    Const.setContactInfo(new DialContactHelper().FormatContactInfo(ciList));
                    initAddressBooksAndRecord(); // 初始化通话记录和联系人
                    System.out.println("==" + ciList.size() + "==");
                    // onNext fires only for a non-empty list, so CONTACTINFO is broadcast only
                    // when records were found.
                    subscriber.onNext(null);
                }
                callLogState = false; // 修改标志
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                LocalBroadcastManager.getInstance(DialService.this).sendBroadcast(new Intent(CONTACTINFO));
            }
        });
    }

    /**
     * 初始化通话记录和联系人
     */
    private synchronized void initAddressBooksAndRecord() {
        // Both querying() and queryAddressBook() call this from io threads, and only the second to
        // finish finds both lists filled. synchronized keeps the check and the flag update
        // together, so the merge runs at most once.
        if(CollectionUtil.isEmpty(Const.getAddressBooks())||CollectionUtil.isEmpty(Const.getContactInfo())||isInitABAndR)return;
        Map<String, ContactInfo> addressBooksMap = new HashMap<String, ContactInfo>();
        List<ContactInfo> contact = Const.getContactInfo();
        for (ContactInfo info : contact) {
            String address = info.getAddress();
            // Only records with a non-empty address are merged; in querying() only unnamed numbers
            // get an address. The first record per phone number is kept, so a number called five
            // times is added once.
            if (!TextUtils.isEmpty(address) && addressBooksMap.get(info.getPhoneNum()) == null)
                addressBooksMap.put(info.getPhoneNum(), info);
        }
        Const.getAddressBooks().addAll(addressBooksMap.values());
        isInitABAndR = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initSQL never ran; otherwise this removes the call-log observer registered
        // there.
        if (myContentObserver != null)
            getContentResolver().unregisterContentObserver(myContentObserver);
    }

    /**
     * 联系人整理,回调在此处进行
     */
    private void queryAddressBook(final Cursor cursor) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                System.out.println("==开始整理联系人==");
                List<ContactInfo> ciList = Collections.synchronizedList(new ArrayList<ContactInfo>());
                // 组装给前端的数据
                List<OwnerPhoneMemoFragment.ContactBean> phoneMemoList = new ArrayList<OwnerPhoneMemoFragment.ContactBean>();

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst(); // 把指针移到第一个位置
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);

                        // Column indexes follow the projection in initSQL: 1 is DISPLAY_NAME and 2
                        // is NUMBER.
                        String name = cursor.getString(1);
                        String number = cursor.getString(2);
                        ContactInfo contactInfo = new ContactInfo();
                        contactInfo.setPhoneNum(number);
                        contactInfo.setName(name);
                        contactInfo.setNamePinYin(name);

                        // The ContactInfo falls back to the number as its name, while the
                        // ContactBean below keeps the raw name, so a nameless entry ends up under
                        // #.
                        if (contactInfo.getName() == null) {
                            contactInfo.setName(contactInfo.getPhoneNum());
                        }
                        ciList.add(contactInfo);
                        OwnerPhoneMemoFragment.ContactBean cb = new OwnerPhoneMemoFragment.ContactBean();
                        cb.setName(name);
                        // indexOf relies on ContactBean's equals; when an entry with this name
                        // already exists, the number is added to its phone list instead of
                        // creating a new entry.
                        int index = phoneMemoList.indexOf(cb);
                        if (index >= 0) {
                            phoneMemoList.get(index).getPhone().add(number);
                        } else {
                            if (TextUtils.isEmpty(name)) {
                                cb.setFirstLetter("#");
                            } else {
                                String pinyin = "";
                                String pinyinFirst = "";
                                char first = name.charAt(0);
                                String[] pinyinFormat;
                                // A name starting with a cased letter uses that letter in upper
                                // case. Otherwise the initial of the first pinyin reading is used,
                                // e.g. 张 gives Z, and a character with no reading, such as a
                                // digit, gives #.
                                if (Character.isLowerCase(first) || Character.isUpperCase(first)) {
                                    cb.setFirstLetter((first + "").toUpperCase());
                                } else {
                                    pinyinFormat = PinyinHelper.toHanyuPinyinStringArray(first);
                                    if (pinyinFormat != null && pinyinFormat.length != 0 && !TextUtils.isEmpty(pinyinFormat[0])) {
                                        cb.setFirstLetter(pinyinFormat[0].substring(0, 1).toUpperCase());
                                    } else {
                                        cb.setFirstLetter("#");
                                    }
                                }

                                // Each character adds the first letter of its first reading to
                                // pinyinFirst and the lowercase letters of that reading to pinyin,
                                // which drops the tone digit in readings such as zhang1. For 张三
                                // this gives zs and zhangsan; characters without a reading are
                                // copied into both unchanged.
                                for (char ch : name.toCharArray()) {
                                    pinyinFormat = PinyinHelper.toHanyuPinyinStringArray(ch);
                                    if (pinyinFormat != null && pinyinFormat.length != 0) {
                                        String str = pinyinFormat[0];
                                        if (!TextUtils.isEmpty(str)) {
                                            pinyinFirst += str.charAt(0);
                                            for (char c : str.toCharArray()) {
                                                if (Character.isLowerCase(c) || Character.isUpperCase(ch))
                                                    pinyin += c;
                                            }
                                        }
                                    } else {
                                        pinyin += ch;
                                        pinyinFirst += ch;
                                    }
                                }
                                cb.setPinyinFirstLetter(pinyinFirst);
                                cb.setPinYin(pinyin);
                            }
                            List<String> phones = new ArrayList<String>();
                            phones.add(number);
                            cb.setPhone(phones);
                            phoneMemoList.add(cb);
                        }

                    }
                }
                if (cursor != null) cursor.close();
                // Sorts only by first letter, ignoring case. The sort is stable, so entries with
                // the same letter keep the cursor's localized order, and # sorts before A to Z.
                Collections.sort(phoneMemoList, new Comparator<OwnerPhoneMemoFragment.ContactBean>() {
                    @Override
                    public int compare(OwnerPhoneMemoFragment.ContactBean lhs, OwnerPhoneMemoFragment.ContactBean rhs) {
                        return lhs.getFirstLetter().compareToIgnoreCase(rhs.getFirstLetter());
                    }
                });
                // The JSON is saved and Owner_Contact is sent even when no contacts were read, in
                // which case an empty list is saved.
                SaveDataHelper.put(OwnerPhoneMemoFragment.Key, GsonHelper.toJson(phoneMemoList));
                Intent intent = new Intent("Owner_Contact");
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                if (!CollectionUtil.isEmpty(ciList)) {
                    Const.setAddressBooks(ciList);
                    initAddressBooksAndRecord(); // 初始化通话记录和联系人
                    System.out.println("==" + ciList.size() + "==");
                    subscriber.onNext(null);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                LocalBroadcastManager.getInstance(DialService.this).sendBroadcast(new Intent(CONTACTINFO));
            }
        });
    }

    /**
     * Call-log query callback; the token and cookie are not read, since only one kind of call-log
     * query is started.
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            querying(cursor);
        }
    }

    /**
     * Requeries the call log on each change, but skips a change while callLogState shows a query
     * still in progress.
     */
    private class MyContentObserver extends ContentObserver {
        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (!callLogState) { // 观察呼叫记录
                initCallLog();
            }
        }
    }

    /**
     * Contacts query callback; contacts are queried only once, in initSQL, and no observer watches
     * them afterwards.
     */
    private class MyAddressBookAsynQueryHandler extends AsyncQueryHandler {

        public MyAddressBookAsynQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            queryAddressBook(cursor);
        }
    }
}
