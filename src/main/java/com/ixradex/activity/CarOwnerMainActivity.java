/*
 * Entry activity for car owners. On data initialization it warns when the network is down and
 * decides from stored credentials whether a user is logged in, then adds either the main fragment
 * or the login fragment. With saved credentials and a cached user it marks the session as logged
 * in and shows the main screen at once, while a background login refreshes the response. If that
 * login fails, it clears the flag and replaces the screen with the login fragment. An obdsim extra
 * then opens a product detail page.
 */
package com.ixradex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2;
import com.ixradex.model.account.LoginRequest;
import com.ixradex.model.account.LoginResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.BugtagsHelper;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.NotchHelper;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import net.draberex.components.utils.NetUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 车主应用入口
 */
public class CarOwnerMainActivity extends BaseMainActivity {
    private static final String TAG = "CarOwnerMainActivity";


    @Override
    protected int getContentView() {
        return R.layout.carowner_main_activity;
    }

    @Override
    protected void initData() {
        KLog.e(TAG, "/// initData ");

        // Only a toast; startup continues without a network.
        if (!NetUtil.isNetOk(ExiuApplication.getContext())) {
            ToastUtil.showShort("网络连接异常，请检查你的网络连接！");
        }
        checkLogin();
        // Runs after checkLogin, so the detail fragment goes in after the first fragment has been
        // added.
        getIntentMessage();
    }

    private void getIntentMessage() {

        Intent intent = getIntent();
        if (intent != null) {
            // -1 marks the extra as absent, so a real value of -1 cannot open the page.
            int obdsim = intent.getIntExtra("obdsim", -1);
            if(obdsim!=-1) {
                // Stores the id under CarProductId through a new BaseFragment instance before the
                // detail fragment is created.
                new BaseFragment().put("CarProductId", obdsim);
                replaceFragment(new OwnerStoreProductDetailFragment2());
            }
        }
    }

    /**
     * 检测有没有登录
     */
    private void checkLogin() {
        // The password lives in per-user preferences keyed by the user name, so it is read only
        // when a name exists.
        String userName = SPHelper.getInstance().getString("CURRENTUSERNAME", "");
        String pwd = "";
        if (!TextUtils.isEmpty(userName)) {
            pwd = SPHelper.getInstance(userName).getString("Password","");
        }
        // All three must be present: user name, stored password and a cached user. Otherwise the
        // login screen is shown.
        if (!TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(pwd) && Const.getUSER() != null) {
            // The logged-in flag and the main screen are set without waiting for the network login
            // to return.
            Const.setIsLogin(true);
            netLogin(userName, pwd);
            Const.setInitLoginInfo(Const.getUSER());
            jump(false);
        } else {
            jump(true);
        }
    }

    private void netLogin(String userName, String pwd) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserName(userName);
        loginRequest.setPassword(pwd);

        ExiuNetWorkFactory.getInstance().login(loginRequest, new ExiuNoLoadingCallback<LoginResponse>() {
            @Override
            public void onFailure() {
                Const.setIsLogin(false);
                ToastUtil.showShort("请重新登陆");
                DialogHelper.showRepickDialog("", CarOwnerMainActivity.this, 0, 0);
                replaceFragment(new AccountLoginFragment());
            }

            @Override
            public void onSuccess(LoginResponse result) {
                // A null response is handled as a failure, and Bugtags user data is set after
                // either branch.
                if (result == null) {
                    onFailure();
                } else {
                    Const.setLoginResponse(result, "");
                }
                BugtagsHelper.setUserData(DevConfig.MODE);
            }
        });

    }

    protected void jump(boolean isAccountLogin) {
        //调整界面布局
        NotchHelper.doAdapter((ViewGroup) findViewById(net.draberex.R.id.container));
        if (isAccountLogin) {
            Const.isGoBack = false;
            addFragment(new AccountLoginFragment());
        } else {
            addFragment(new OwnerMainFragment());
        }
    }
}
