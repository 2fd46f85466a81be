/*
 * Drives the login screen: the view binds a user-name field and a password field to a
 * LoginRequest, wires three buttons to the register, forgot-password and submit actions, and sets
 * the title according to the app role. Submitting checks both fields, then accountLogin calls
 * either the data-collector endpoint or the general login endpoint, depending on Const. On
 * success, data is stored in SPHelper and Const, and the role flags in Const decide which fragment
 * the host BaseFragment launches next. For stores, parts dealers and experts, the review status of
 * the returned record chooses between a pending screen, a refill form or, for experts, an IM
 * connection.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.ModifyPasswordFragment;
import com.ixradex.fragment.WelcomeFragment;
import com.ixradex.fragment.account.AccountCheckFragment;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.fragment.account.AccountNoShopFragment;
import com.ixradex.fragment.account.AccountRegisterFragment;
import com.ixradex.fragment.account.AccountShopComplainingFragment;
import com.ixradex.fragment.data.DataAutoPartsEditFragment;
import com.ixradex.fragment.data.DataExpertDetailFragment;
import com.ixradex.fragment.data.DataMainFragment;
import com.ixradex.fragment.data.DataStoreEditFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.model.account.DLoginResponse;
import com.ixradex.model.account.LoginRequest;
import com.ixradex.model.account.LoginResponse;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.rc.IMClient;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UpdateHelper;
import com.socks.library.KLog;

import net.draberex.components.ExiuEditView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.AppUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class AccountLoginView extends ExiuEditView {

    private static final String TAG = "AccountLoginView";
    /**
     * Host fragment used for all navigation and for passing arguments through put before launch;
     * only the second constructor sets it.
     */
    private BaseFragment mFragment;

    /**
     * Inflation constructor: it fills neither the field maps nor mFragment, so the button actions
     * here depend on the other constructor.
     */
    public AccountLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountLoginView(Context context, BaseFragment fragment) {
        super(context);
        mFragment = fragment;
        // Keys each edit field by a name matching a LoginRequest property (userName, password),
        // which submit reads back after saveToModel.
        m_ViewMap.put("userName", R.id.account_login_uname_edt);
        m_ViewMap.put("password", R.id.account_login_pwd_edt);

        // Maps button ids to the names of the public methods below; the strings must stay in step
        // with those method names.
        m_BtnlistnerMap.put(R.id.account_login_btn, "submit");
        m_BtnlistnerMap.put(R.id.account_register, "register");
        m_BtnlistnerMap.put(R.id.account_forget_pwd, "forgetPwd");

    }

    @Override
    protected void doAfterViewReady() {
        // Falls back to an empty request so restoreFromModel has a model when none was supplied.
        if (m_ViewModel == null) {
            m_ViewModel = new LoginRequest();
        }
        registerBtnListener();
        restoreFromModel();

        if (Const.isData()) {
            TextView versionTv = (TextView) findViewById(R.id.version);
            versionTv.setVisibility(VISIBLE);
            versionTv.setText("版本号：" + AppUtil.getAppVersionName(getContext()));
        }

        // The update check is skipped for the car-owner role and when DevConfig.MODE equals 1.
        if (!Const.isCarOwner() && (DevConfig.MODE != 1)) {
            UpdateHelper.requestUpdate(getContext());
        }
        loadingStyleSwitch();
    }

    // 注册
    public void register() {
        // Both register and forgetPwd open the same fragment; the IS_REGISTER flag put beforehand
        // is what tells it which flow to run.
        mFragment.put(AccountRegisterFragment.IS_REGISTER, true);
        mFragment.launch(true, AccountRegisterFragment.class);
    }

    // 忘记密码
    public void forgetPwd() {
        mFragment.put(AccountRegisterFragment.IS_REGISTER, false);
        mFragment.launch(true, AccountRegisterFragment.class);
    }

    // 登录
    public void submit() {
        KLog.e(TAG, "/// submit");
        // Copies the field text into m_ViewModel first, so the empty checks below see what the
        // user typed; an empty user name is reported before an empty password, and in either case
        // no request is sent.
        saveToModel();
        final IExiuNetWork netWork = ExiuNetWorkFactory.getInstance();
        final LoginRequest login = (LoginRequest) m_ViewModel;
        if (TextUtils.isEmpty(login.getUserName())) {
            ToastUtil.showShort("请输入用户名");
        }
        else if (TextUtils.isEmpty(login.getPassword())) {
            ToastUtil.showShort("请输入密码");
        } else {
            accountLogin(netWork, login);
        }
    }

    /**
     * Can also be called with an outside request: it becomes the view model and restoreFromModel
     * shows its values in the fields, so a later submit, such as the one from callbackEditDone,
     * resends the same credentials.
     */
    public void accountLogin(final IExiuNetWork netWork, final LoginRequest login) {
        KLog.e(TAG, "/// accountLogin");
        m_ViewModel = login;
        restoreFromModel();
        final SPHelper spHelper = SPHelper.getInstance();
        // Data mode uses dLogin and has no failure override; every other role goes through login.
        if (Const.isData()) {
            netWork.dLogin(login, new ExiuCallBack<DLoginResponse>() {
                @Override
                public void onSuccess(DLoginResponse result) {
                    // A null result is treated as wrong credentials, and the user stays on this
                    // screen.
                    if (result == null) {
                        ToastUtil.showShort("用户名或密码错误");
                    } else {
                        // The global store records which user is current, and a store keyed by
                        // that user name holds the password plus the typist id, GPS interval and
                        // distance threshold from the response.
                        spHelper.putString("CURRENTUSERNAME", login.getUserName());
                        SPHelper ssProvider = SPHelper.getInstance(login.getUserName());
                        ssProvider.putString("Password", login.getPassword());

                        ssProvider.putInt("dataTypistId", result.getDataTypistId());
                        ssProvider.putInt("gpsIntervalInMinute", result.getGpsIntervalInMinute());
                        ssProvider.putInt("distanceThreshold", result.getDistanceThreshold());
                        LoginInfo.setClientDataInfo(result);
                        ClientCommonInfo.getInstance().setCurrentUserId(result.getDataTypistId());
                        mFragment.launch(true, DataMainFragment.class);
                        // Hides the soft keyboard after the data main screen is launched.
                        CommonUtil.hideImm(getContext(), mFragment.getView());
                    }
                }
            });
        } else {
            netWork.login(login, new ExiuCallBack<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse result) {
                    KLog.e(TAG, "/// accountLogin login onSuccess ");
                    if (result == null) {
                        ToastUtil.showShort("用户名或密码错误");
                    } else {

                        KLog.e("rong", "Const setLoginResponse connect = " + Thread.currentThread());
                        // Const is given the response and the password before any of the branches
                        // below run.
                        Const.setLoginResponse(result,login.getPassword());
                        final SPHelper instance = SPHelper.getIndividualInstance();

                        // A six-character password that is also the tail of the user name forces a
                        // password change; for example, user 13800123456 with password 123456
                        // matches, so ModifyPasswordFragment opens and this branch skips IM token
                        // storage and role verification.
                        if (login.getPassword().length() == 6
                                && login.getUserName().endsWith(login.getPassword())) {
                            ToastUtil.showShort("为了您的账户安全，请立即修改账户密码");
                            mFragment.launch(true, ModifyPasswordFragment.class);
                        } else if (Const.isMer()) {
                            // Each role stores its own IM token from the returned user into the
                            // individual SPHelper under ImToken, but only when the token object is
                            // present.
                            if (result.getUser().getImToken() != null) {
                                instance.putString("ImToken", result.getUser().getImToken().getStore());
                            }
                            loginStoreVerification(result, login);
                        } else if (Const.isAcr()) {
                            if (result.getUser().getImToken() != null) {
                                instance.putString("ImToken", result.getUser().getImToken().getAcrStore());
                            }
                            loginAcrStoreVerification(result, login);
                        } else if (Const.isExp()) {
                            if (result.getUser().getImToken() != null) {
                                instance.putString("ImToken", result.getUser().getImToken().getExpert());
                            }
                            loginExpertVerification(result, login);
                        } else if (Const.isCarOwner()) {
                            if (result.getUser().getImToken() != null) {
                                instance.putString("ImToken", result.getUser().getImToken().getCarOwner());
                            }
                            // Const.isGoBack chooses between returning to the previous screen and
                            // opening the owner home screen; onLoginCallback runs in both cases.
                            if (Const.isGoBack) {
                                mFragment.popStack();
                            } else {
                                mFragment.launch(OwnerMainFragment.class, false);
                            }
                            Const.onLoginCallback();
                        }

                    }
                }

                @Override
                public void onFailure() {
                    KLog.e(TAG, "/// accountLogin login onFailure ");
                    // The base failure handling runs first; when the login was started from
                    // WelcomeFragment, the user is sent to the full login fragment instead.
                    super.onFailure();
                    if (mFragment instanceof WelcomeFragment) {
                        mFragment.launch(AccountLoginFragment.class);
                    }
                }

            });
        }

    }


    /**
     * With a store record, the status decides the next step: pending review opens the check screen
     * and rejected fetches the store for editing, while an approved or any other status launches
     * nothing from here. Without a record, an open complaint opens the complaint screen, and
     * otherwise the no-shop screen opens.
     */
    private void loginStoreVerification(LoginResponse res, LoginRequest login) {
        if (res.getStore() != null) {
            Const.setSTORE(res.getStore());
            if (Const.getSTORE().getApplyStatus().equals("等待审核")) {
                mFragment.launch(true, AccountCheckFragment.class);
            } else if (!Const.getSTORE().getApplyStatus().equals("审核通过")
                    && Const.getSTORE().getApplyStatus().equals("拒绝")) {
                ToastUtil.showShort("您的店铺注册申请未通过，请补充信息.");
                requestStore();
            }
        } else {
            if (res.isApplyComplainting()) {
                mFragment.launch(true, AccountShopComplainingFragment.class);
            } else {
                mFragment.launch(true, AccountNoShopFragment.class);
            }
        }
    }

    /**
     * Same flow as loginStoreVerification, but for the parts-dealer record kept in Const through
     * setACRSTORE, with requestAcrStore for the refill.
     */
    private void loginAcrStoreVerification(LoginResponse res, LoginRequest login) {
        if (res.getAcrStore() != null) {
            Const.setACRSTORE(res.getAcrStore());
            if (Const.getACRSTORE().getApplyStatus().equals("等待审核")) {
                mFragment.launch(true, AccountCheckFragment.class);
            } else if (!Const.getACRSTORE().getApplyStatus().equals("审核通过")
                    && Const.getACRSTORE().getApplyStatus().equals("拒绝")) {
                ToastUtil.showShort("您的店铺注册申请未通过，请补充信息.");
                requestAcrStore();
            }
        } else {
            if (res.isApplyComplainting()) {
                mFragment.launch(true, AccountShopComplainingFragment.class);
            } else {
                mFragment.launch(true, AccountNoShopFragment.class);
            }
        }
    }

    private void loginExpertVerification(LoginResponse res, LoginRequest login) {
        if (res.getExpert() != null) {
            Const.setEXPERT(res.getExpert());
            if (Const.getEXPERT().getApplyStatus().equals("等待审核")) {
                mFragment.launch(true, AccountCheckFragment.class);
            } else if (Const.getEXPERT().getApplyStatus().equals("审核通过")) {
                // An approved expert connects to IM with the expert token from the stored user,
                // passed through BaseMainActivity.getImToken.
                if (Const.getUSER().getImToken() != null) {
                    IMClient.getInstance().connect(BaseMainActivity.getImToken(Const.getUSER().getImToken().getExpert()));
                }
                if (!DevConfig.DEBUG) {
                    // Outside debug builds, an empty login-success listener is registered, so
                    // nothing extra happens when the IM login completes.
                    IMClient.getInstance().setImLoginSuccessListener(new IMClient.ImLoginSuccessListener() {
                        @Override
                        public void onLoginSuccess() {
                        }
                    });
                }
            } else if (Const.getEXPERT().getApplyStatus().equals("拒绝")) {
                ToastUtil.showShort("您的专家注册申请未通过，请补充信息.");
                requestExper();
            }
        } else {
            // No expert record yet: an empty ExpertViewModel opens in edit mode 2 with
            // callbackEditDone, so finishing the form logs in again.
            ToastUtil.showShort("请完善资料");
            final ExpertViewModel viewModel = new ExpertViewModel();
            mFragment.put(DataExpertDetailFragment.VIEW_MODEL, viewModel);
            mFragment.put(DataExpertDetailFragment.EDIT_MODE, 2);
            mFragment.put(DataExpertDetailFragment.CALLBACK_EDIT_EXPERT, callbackEditDone);
            mFragment.launch(true, DataExpertDetailFragment.class);
        }
    }

    /**
     * Calls submit whatever the value of isSucceed, so after the expert form closes, the login is
     * retried with the credentials still in the fields.
     */
    BaseFragment.IProcessDone callbackEditDone = new BaseFragment.IProcessDone() {

        @Override
        public void done(boolean isSucceed, Object tag) {
            submit();
        }
    };


    private void requestStore() {
        // Loads the rejected store by the id kept in Const and opens it in edit mode 2; a null
        // done callback means no automatic re-login follows, unlike the expert path.
        ExiuNetWorkFactory.getInstance().storeGet(Const.getSTORE().getStoreId(), new ExiuCallBack<StoreViewModel>() {
            @Override
            public void onSuccess(StoreViewModel result) {
                mFragment.put(DataStoreEditFragment.VIEW_MODEL, result);
                mFragment.put(DataStoreEditFragment.EDIT_MODE, 2);
                mFragment.put(DataStoreEditFragment.IPROCESS_DONE, null);
                mFragment.launch(true, DataStoreEditFragment.class);
            }
        });
    }

    private void requestAcrStore() {
        // Parts-dealer counterpart of requestStore, using the store id of the record kept in
        // Const.
        ExiuNetWorkFactory.getInstance().getAcrStore(Const.getACRSTORE().getStoreId(), new ExiuCallBack<AcrStoreViewModel>() {

            @Override
            public void onSuccess(AcrStoreViewModel result) {
                mFragment.put(DataAutoPartsEditFragment.VIEW_MODEL, result);
                mFragment.put(DataAutoPartsEditFragment.EDIT_MODE, 2);
                mFragment.put(DataAutoPartsEditFragment.IPROCESS_DONE, null);
                mFragment.launch(true, DataAutoPartsEditFragment.class);
            }
        });
    }

    private void requestExper() {
        // Raw callback, so the result is cast to ExpertViewModel here; unlike the store paths, the
        // form gets callbackEditDone and resubmits the login when closed.
        ExiuNetWorkFactory.getInstance().getExpert(Const.getEXPERT().getExpertId(), new ExiuCallBack() {

            @Override
            public void onSuccess(Object result) {
                ExpertViewModel viewModel = (ExpertViewModel) result;
                mFragment.put(DataExpertDetailFragment.VIEW_MODEL, viewModel);
                mFragment.put(DataExpertDetailFragment.EDIT_MODE, 2);
                mFragment.put(DataExpertDetailFragment.CALLBACK_EDIT_EXPERT, callbackEditDone);
                mFragment.launch(true, DataExpertDetailFragment.class);
            }
        });
    }

    /**
     * Sets the header title by role, checked in the order of this if chain, so the first matching
     * flag wins; data mode also changes the tip text and hides the bottom layout.
     */
    private void loadingStyleSwitch() {

        if (Const.isData()) {
            setTitle("采集端登录");
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.account_login_bottom_layout);
            TextView tv = (TextView) findViewById(R.id.account_login_tip);
            tv.setText("欢迎登陆");
            layout.setVisibility(GONE);
        } else if (Const.isAcr()) {
            setTitle("配件商登录");
        } else if (Const.isMer()) {
            setTitle("商家登录");
        } else if (Const.isExp()) {
            setTitle("专家端登录");
        } else if (Const.isCarOwner()) {
            setTitle(getContext().getString(R.string.exiu));
        }
        Button login_btn = (Button) findViewById(R.id.account_login_btn);
        // The login button background comes from BaseMainActivity for every role.
        login_btn.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());
    }

    private void setTitle(String title) {
        // Looks up the TitleHeader on each call, so it needs the inflated layout that contains
        // header_login.
        TitleHeader titleView = (TitleHeader) findViewById(R.id.header_login);
        titleView.setTitle(title);
    }
}
