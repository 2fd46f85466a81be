/*
 * Opens the product detail screen behind a login check. initData warns when there is no network,
 * then calls checkLogin, which reads the saved user name and that user's saved password. If both
 * exist and a user is cached, it marks the session logged in, starts a background login and shows
 * the product detail fragment at once. Otherwise it shows the login fragment.
 */
package com.ixradex.fragment.owner.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.fragment.account.AccountLoginFragment;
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

public class OwnerStoreProductDetailActivity extends BaseActivity {
    private static final String TAG = "OwnerStoreProductDetailActivity";

    @Override
    protected int getContentView() {
        return R.layout.carowner_main_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        KLog.e(TAG,"/// initData ");
        if (!NetUtil.isNetOk(ExiuApplication.getContext())){
            ToastUtil.showShort("网络连接异常，请检查你的网络连接！");
        }
        checkLogin();
    }

    private void checkLogin() {
        // The password lives in a preference store named after the user, so it is read only when a
        // user name exists.
        String loginName = SPHelper.getInstance().getString("CURRENTUSERNAME", "");
        String password = null;
        if (TextUtils.isEmpty(loginName)) {
            password = "";
        } else {
            password = SPHelper.getInstance(loginName).getString("Password", "");
        }
        if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password) && Const.getUSER() != null) {
            Const.setIsLogin(true);
            // netLogin returns before the server answers, so jump(false) shows the detail screen
            // even if this login later fails.
            netLogin(loginName, password);
            Const.setInitLoginInfo(Const.getUSER());
            jump(false);
        }else{
            jump(true);
        }
    }

    private void netLogin( String userName, String password) {
        LoginRequest request = new LoginRequest();
        request.setUserName(userName);
        request.setPassword(password);
        ExiuNetWorkFactory.getInstance().login(request, new ExiuNoLoadingCallback<LoginResponse>() {
            @Override
            public void onFailure() {
                Const.setIsLogin(false);
                ToastUtil.showShort("请重新登陆");
                DialogHelper.showRepickDialog("", OwnerStoreProductDetailActivity.this, 0, 0);
                replaceFragment(new AccountLoginFragment());
            }

            @Override
            public void onSuccess(LoginResponse result) {
                // A null response goes through the same failure path.
                if (null == result) {
                    onFailure();
                } else {
                    Const.setLoginResponse(result, "");
                }
                // Runs for both a null response and a valid one.
                BugtagsHelper.setUserData(DevConfig.MODE);

            }

        });
    }


    protected void jump(boolean isAccountLogin) {
        // The notch adjustment is applied to the container before any fragment is added.
        NotchHelper.doAdapter((ViewGroup) findViewById(net.draberex.R.id.container));
        if (isAccountLogin) {
            Const.isGoBack = false;
            addFragment(new AccountLoginFragment());
        } else {
            addFragment(new OwnerStoreProductDetailFragment2());
        }
    }

}
