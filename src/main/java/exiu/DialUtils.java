/*
 * Places SIP calls through Linphone, sets up the SIP account and writes outgoing-call entries into
 * the system call log. init starts LinphoneService if it is not ready and, one second later on a
 * Handler, syncs the stored account and starts Bluetooth; callOutGo then dials an address built on
 * the manager's SIP domain and opens the outgoing-call screen. insertCallLog turns a duration text
 * into seconds, skips entries that come within 1.5 seconds of the last one, and needs
 * WRITE_CALL_LOG permission.
 */
package exiu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import exiu.linphone.BluetoothManager;
import exiu.linphone.LinphoneManager;
import exiu.linphone.LinphonePreferences;
import exiu.linphone.LinphoneService;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCoreException;

public class DialUtils {
    /**
     * Millisecond timestamp of the last insertCallLog call that passed the throttle; the initial 0
     * lets the first call through.
     */
    private static long time = 0;

    public static void callOutGo(Activity activity, String username, String fromUsername) {
        try {
            // When acceptCallIfIncomingPending returns true, nothing is dialed and no screen is
            // opened.
            if (!LinphoneManager.getInstance().acceptCallIfIncomingPending()) {
                // fromUsername becomes the user part of the dialed SIP address; the host is the
                // registered account's SIP domain.
                String phone = String.format("sip:%s@%s", fromUsername, LinphoneManager.getInstance().getSipDomain());
                LinphoneManager.getInstance().newOutgoingCall(phone, username);
                activity.startActivity(new Intent(activity, ExiuCallOutgoingActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (LinphoneCoreException e) {
            // A core exception from dialing shows a short toast instead of propagating.
            Toast.makeText(activity, "电话异常请重启试试~", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns false and does nothing if any of the three strings is null; otherwise it returns
     * true at once, before the delayed setup runs. The no-argument Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the UI thread.
     */
    public static boolean init(final Activity activity, final String username, final String fromUsername, final String password) {
        if (username != null && password != null && fromUsername != null) {
            if (!LinphoneService.isReady()) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                activity.startService(intent.setClass(activity, LinphoneService.class));
            }

            // Give the service time to start before configuring the account
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncAccount(username, password, fromUsername);
                    BluetoothManager.getInstance().initBluetooth();
                }
            }, 1000);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Only account index 0 is examined: a stored account with a different username is replaced,
     * while one with the same name or a null name is kept. The transport is set after saving, so
     * it applies after the builder's TCP choice.
     */
    private static void syncAccount(String username, String password, String fromUsername) {
        LinphonePreferences mPrefs = LinphonePreferences.instance();
        if (mPrefs.isFirstLaunch()) {
            mPrefs.setAutomaticallyAcceptVideoRequests(true);
            mPrefs.enableVideo(true);
        }

        int nbAccounts = mPrefs.getAccountCount();
        if (nbAccounts > 0) {
            String name = mPrefs.getAccountUsername(0);
            if (name != null && !name.equals(username)) {
                mPrefs.deleteAccount(0);
                saveNewAccount(username, password, fromUsername);
            }
        } else {
            saveNewAccount(username, password, fromUsername);
            // If saving failed (the exception is only printed) the count stays 0, so first launch
            // is not marked done and is tried again on the next sync.
            if (mPrefs.getAccountCount() == 0) return;
            mPrefs.firstLaunchSuccessful();
        }

        // Guards setAccountTransport against there being no account at index 0.
        if (mPrefs.getAccountCount() == 0) return;
        mPrefs.setAccountTransport(0, "pref_transport_udp_key");
    }

    private static void saveNewAccount(String username, String password, String fromUsername) {
        // fromUsername goes into the account's domain here, while callOutGo puts it in the user
        // part of the dialed address.
        LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(LinphoneManager.getLc())
                .setUsername(username)
                .setDomain(fromUsername)
                .setPassword(password)
                .setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);

        try {
            builder.saveNewAccount();
        } catch (LinphoneCoreException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public static void insertCallLog(Activity activity, String number, String time, String name) {
        if (System.currentTimeMillis() - DialUtils.time < 1500) return;

        // This default of "2" is kept whenever parsing below throws, since the catch is empty.
        String result = "2";
        try {
            // Example: "3分钟12秒" gives minute 3 and second 12, so 3*60+12 = 192; "2分钟" leaves the
            // seconds group empty, Integer.valueOf("") throws and the result stays "2"; "45 秒"
            // becomes "45".
            if (time.contains("分钟")) {
                int minute = Integer.valueOf(time.replaceFirst("([0-9]*)[^0-9]*[0-9]*[^0-9]*", "$1"));
                int second = Integer.valueOf(time.replaceFirst("[0-9]*[^0-9]*([0-9]*)[^0-9]*", "$1"));

                result = minute * 60 + second + "";
            } else
                result = time.replaceFirst("([0-9]*) 秒", "$1");
        } catch (Exception e) {
        }
        // Set before the permission check, so an attempt that only asks for permission still
        // starts the 1.5-second window.
        DialUtils.time = System.currentTimeMillis();

        ContentValues values = new ContentValues();
        // A name that is only a mobile number is stored as empty
        values.put(CallLog.Calls.CACHED_NAME, name.replace("-", "").matches("^1[3-8]\\d{9}$") ? "" : name);
        // Every non-digit is removed, so "+86 10" is stored as "8610".
        values.put(CallLog.Calls.NUMBER, number.replaceAll("[^0-9]", ""));
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());
        values.put(CallLog.Calls.DURATION, result);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        values.put(CallLog.Calls.NEW, "0");

        // Without permission it asks for it with request code 1000 and drops this entry; the
        // caller is not told.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALL_LOG}, 1000);
            return;

        }
        activity.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);

    }
}
