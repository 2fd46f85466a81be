package exiu.linphone;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixradex.ExiuApplication;

import exiu.LinPhoneServiceLoad;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;

/**
 * 网络电话核心的封装：来电打开通话页面，手机通话中自动拒接
 */
public class LinphoneManager implements LinphoneCoreListener {

    private static LinphoneManager instance;
    private static boolean sGsmIdle = true;

    private final Context mContext;
    private final LinphoneCore mLc;

    private LinphoneManager(Context context) throws LinphoneCoreException {
        mContext = context.getApplicationContext();
        mLc = LinphoneCoreFactory.instance().createLinphoneCore(this,
                mContext.getFilesDir().getAbsolutePath() + "/.linphonerc", null, null, mContext);
    }

    public static synchronized LinphoneManager getInstance() {
        if (instance == null) {
            try {
                instance = new LinphoneManager(ExiuApplication.getContext());
            } catch (LinphoneCoreException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static synchronized boolean isInstanciated() {
        return instance != null;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.mLc.destroy();
            instance = null;
        }
    }

    public static void setGsmIdle(boolean gsmIdle) {
        sGsmIdle = gsmIdle;
    }

    public static LinphoneCore getLc() {
        return getInstance().mLc;
    }

    /**
     * 已注册账号的 SIP 域，没有账号时为空
     */
    public String getSipDomain() {
        LinphoneProxyConfig proxyConfig = mLc.getDefaultProxyConfig();
        return proxyConfig == null ? "" : proxyConfig.getDomain();
    }

    public void connectivityChanged(ConnectivityManager cm, Boolean noConnectivity) {
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        mLc.setNetworkReachable(!noConnectivity && networkInfo != null && networkInfo.isConnected());
    }

    public boolean acceptCallIfIncomingPending() throws LinphoneCoreException {
        for (LinphoneCall call : mLc.getCalls()) {
            if (call.getState() == LinphoneCall.State.IncomingReceived) {
                mLc.acceptCall(call);
                return true;
            }
        }
        return false;
    }

    public void newOutgoingCall(String to, String displayName) throws LinphoneCoreException {
        LinphoneAddress address = LinphoneCoreFactory.instance().createLinphoneAddress(to);
        address.setDisplayName(displayName);
        mLc.invite(address);
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (state == LinphoneCall.State.IncomingReceived) {
            if (!sGsmIdle) {
                lc.terminateCall(call);
                return;
            }
            mContext.startActivity(new Intent(mContext, LinPhoneServiceLoad.getLoader().getClazz())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message) {
    }
}
