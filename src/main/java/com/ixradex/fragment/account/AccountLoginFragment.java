/*
 * Shows the login screen through AccountLoginView and, when a username and its password are both
 * saved in preferences, starts a login with them straight away. A local broadcast with action
 * "account_re_login", sent by the static sendBroadcastReLogin, runs the same saved-credential
 * login again while this fragment lives. The receiver for it is registered in onCreateView and
 * unregistered in onDestroy. Each onResume may also install a Back-key handler that exits the
 * process on a second press within two seconds.
 */
package com.ixradex.fragment.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.LoginRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UmengHelper;
import com.ixradex.view.AccountLoginView;
import com.socks.library.KLog;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.draberex.components.utils.ToastUtil;

/**
 * 描述:登录
 */
public class AccountLoginFragment extends BaseFragment {

    private static final String TAG = "AccountLoginFragment";
    private AccountLoginView mLoginView;
    private LoginRequest mLoginRequest;

    /**
     * Any component can trigger a fresh automatic login this way without holding the fragment; it
     * uses the application instance for the manager, so only a receiver registered by a live
     * instance of this fragment reacts.
     */
    public static void sendBroadcastReLogin() {
        KLog.e(TAG, "/// sendBroadcastReLogin ");
        Intent intent = new Intent();
        intent.setAction("account_re_login");
        LocalBroadcastManager.getInstance(ExiuApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mLoginView = new AccountLoginView(activity, AccountLoginFragment.this);
        // Null when the username or its password is missing, and then no automatic login is
        // attempted.
        mLoginRequest = getLocalLoginInfo();
        mLoginView.initView(mLoginRequest, R.layout.fragment_account_login);

        if (mLoginRequest != null) {
            mLoginView.accountLogin(ExiuNetWorkFactory.getInstance(), mLoginRequest);
        }

        registerRefreshName();
        // Clears any badge count on the launcher icon once the login screen is shown.
        ShortcutBadger.removeCount(this.getContext());

        return mLoginView;
    }


    @Override
    public void onResume() {
        super.onResume();
        doubleBackToExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
    }


    private BroadcastReceiver mReceiver;

    private void registerRefreshName() {
        // Dropping an earlier receiver first keeps a repeated call from leaving two receivers that
        // would each start a login.
        unregisterReceiver();
        mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (intent.getAction().equals("account_re_login")) {
                    mLoginRequest = getLocalLoginInfo();
                    if (mLoginRequest != null) {
                        mLoginView.accountLogin(ExiuNetWorkFactory.getInstance(), mLoginRequest);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("account_re_login");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Two-level lookup: the current username comes from the default preference store, then the
     * password from a store selected by that username; if either is empty the result is null.
     */
    private LoginRequest getLocalLoginInfo() {
        LoginRequest login = null;
        String username = SPHelper.getInstance().getString("CURRENTUSERNAME", "");
        if (!TextUtils.isEmpty(username)) {
            String password = SPHelper.getInstance(username).getString("Password", "");
            if (!TextUtils.isEmpty(password)) {
                login = new LoginRequest();
                login.setUserName(username);
                login.setPassword(password);
            }
        }

        return login;
    }


    private long exitTime = 0;

    private void doubleBackToExit() {
        //双击返回键退出
        if (Const.isData()) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_UP counts, so the DOWN half of the same press is not treated as
                    // a first press; returning true consumes the Back key so default Back handling
                    // does not run.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                        // Example: exitTime 0 and a press at 10000 ms gives a gap over 2000, so it
                        // toasts and stores 10000; a press at 11500 gives 1500 and exits, while
                        // one at 12500 would only toast again.
                        if ((System.currentTimeMillis() - exitTime) > 2000) {
                            ToastUtil.showShort(getString(com.ixradex.exiucarowner.R.string.click_twice_to_exit));
                            exitTime = System.currentTimeMillis();
                        } else {
                            // Calls the analytics helper's kill hook before System.exit(0) ends
                            // the process.
                            UmengHelper.onKillProcess(DevConfig.MODE);
                            System.exit(0);

                        }
                        return true;
                    }
                    return false;
                }
            });
        }

    }
}
