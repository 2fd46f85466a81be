/*
 * Renders the car owner's personal center screen and routes its taps to order, coupon, account,
 * fans and settings screens, most of them opened through the parent OwnerMainFragment.
 * onCreateView inflates the layout, wires the entries to one shared click listener and sets up
 * refresh triggers. An RxBus "AppUserToken" event, an app-user update listener and a local
 * "UPDATE_USER_INFO" broadcast each lead back to initData, which redraws avatar, names, level and
 * the letter badge from the global Const user. userRequest reloads that user from the server and
 * writes it back into Const before redrawing, while getFansStatistics fills the follow and fan
 * counters. The dialog field is shared by the upgrade and exit dialogs, so their buttons dismiss
 * whichever one was shown last.
 */
package com.ixradex.fragment.owner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.download.AppDownload;
import com.ixradex.fragment.AboutFragment;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.FeedbackFragment;
import com.ixradex.fragment.ModifyPasswordFragment;
import com.ixradex.fragment.OwnerMyFansFragment;
import com.ixradex.fragment.OwnerUserMyIncomeFragment;
import com.ixradex.fragment.bank.UserAccountFragment;
import com.ixradex.fragment.insurance.MyPolicyListFragment;
import com.ixradex.fragment.owner.coupon2.OwnerMyCouponFragment;
import com.ixradex.fragment.owner.user.OwnerExiuBossActivity;
import com.ixradex.fragment.owner.user.OwnerFansFollowListActivity;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.fragment.owner.user.OwnerQrCodeBindActivity;
import com.ixradex.fragment.owner.user.OwnerUserCarInfoFragment;
import com.ixradex.fragment.owner.user.OwnerUserFavorite;
import com.ixradex.fragment.owner.user.OwnerUserHistoryFragment;
import com.ixradex.fragment.owner.user.OwnerUserMore;
import com.ixradex.fragment.owner.user.OwnerUserOrderFragment2;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.fans.ExiuFansStatus;
import com.ixradex.model.fans.FansStatisticsResponse;
import com.ixradex.model.systems.GetLastedSoftRequest;
import com.ixradex.model.systems.SoftUpgradeViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.UmengHelper;
import com.ixradex.util.UserHelper;
import com.socks.library.KLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.AppUtil;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.SdkUtil;
import net.draberex.components.utils.ToastUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OwnerUserFragment extends BaseFragment {

    private final static String TAG = OwnerUserFragment.class.getSimpleName();

    /**
     * Holds the most recently shown dialog, either the upgrade prompt or the exit chooser; both
     * assign it from builder.show() and their buttons dismiss through it.
     */
    private AlertDialog dialog;

    /**
     * One listener serves every tappable view and branches on the view id. The ids come from both
     * com.ixradex.R and com.ixradex.exiucarowner.R, so a new entry must compare against the class
     * that defines its id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Update and exit are handled before the fast-click guard, so they react to every tap.
            // Their ids match none of the later branches, so nothing else runs for them.
            if (id == R.id.fragment_user_update) {  //更新
                requestUpdate();
            }
            if (id == R.id.btn_user_exit) {    // 退出
                showExitDialog();
            }
            // Every remaining entry is ignored when ClickUtil reports a tap too soon after the
            // previous one, so a quick double tap opens a screen only once.
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (id == com.ixradex.exiucarowner.R.id.fragment_user_info) {
                OwnerOtherLetterActivity.Companion.show(activity, Const.getUSER().getUserId());
            } else if (id == com.ixradex.exiucarowner.R.id.level) {//vip会员
                DialogHelper.getVIPlevelDialog().show();
            } else if (id == com.ixradex.exiucarowner.R.id.fragment_user_my_order) {//订单
                // Most entries open through the parent with launch(true, ...), so these branches
                // need mOwnerMainFragment to be set; see the fallback in onCreateView.
                mOwnerMainFragment.launch(true, OwnerUserOrderFragment2.class);
            } else if (id == com.ixradex.exiucarowner.R.id.fragment_user_my_card) {//卡卷
                mOwnerMainFragment.launch(true, OwnerMyCouponFragment.class);
            } else if (id == com.ixradex.exiucarowner.R.id.fragment_user_car_info) {//车辆信息
                // Passes null for the "source" and "FromIllegal" keys through the inherited put
                // before the car info screen opens.
                put("source", null);
                put("FromIllegal", null);
                mOwnerMainFragment.launch(true, OwnerUserCarInfoFragment.class);
            } else if (id == com.ixradex.exiucarowner.R.id.fragment_user_my_account) {//我的账户
                mOwnerMainFragment.launch(true, UserAccountFragment.class);
            } else if (id == com.ixradex.exiucarowner.R.id.fragment_user_favorite) {//收藏
                mOwnerMainFragment.launch(true, OwnerUserFavorite.class);
            } else if (id == com.ixradex.exiucarowner.R.id.fragment_user_my_insurance_order) {//保险
                mOwnerMainFragment.launch(true, MyPolicyListFragment.class);
            } else if (id == com.ixradex.exiucarowner.R.id.fragment_user_history) {//足迹
                mOwnerMainFragment.launch(true, OwnerUserHistoryFragment.class);
            } else if (id == R.id.fragment_user_prompt_layout) {//扫码
                put("title", null);
                OwnerQrCodeBindActivity.show(activity);
            } else if (id == R.id.fragment_user_fans_layout) {//粉丝
                // Any non-null isStoreExiuBoss value leads to the fans list via go. Only a null
                // value shows the Exiu boss activity instead.
                if (Const.getUSER().isStoreExiuBoss != null) {
                    mOwnerMainFragment.go(OwnerMyFansFragment.class);
                } else {
                    OwnerExiuBossActivity.show(activity);
                }
            } else if (id == R.id.fragment_user_income_layout) {//收入
                mOwnerMainFragment.launch(true, OwnerUserMyIncomeFragment.class);
            } else if (id == com.ixradex.exiucarowner.R.id.fragment_user_feedback) {//意见反馈
                // Feedback, password and about open through this fragment's own launch rather than
                // the parent's.
                launch(true, FeedbackFragment.class);
            } else if (id == R.id.fragment_user_modify) {//修改密码
                launch(true, ModifyPasswordFragment.class);
            } else if (id == R.id.fragment_user_about) {// 关于
                launch(true, AboutFragment.class);
            } else if (id == R.id.tv_setting) {//更多设置
                mOwnerMainFragment.launch(true, OwnerUserMore.class);
            } else if (id ==com.ixradex.exiucarowner.R.id.tv_follow_num || id ==com.ixradex.exiucarowner.R.id.tv_follow ){//我关注的
               OwnerFansFollowListActivity.Companion.show(activity, ExiuFansStatus.Followed, Const.getUSER().getUserId() );
            } else if (id ==com.ixradex.exiucarowner.R.id.tv_fans_num || id ==com.ixradex.exiucarowner.R.id.tv_fans ){//粉丝
                OwnerFansFollowListActivity.Companion.show(activity, ExiuFansStatus.BeFollowed, Const.getUSER().getUserId() );
            }
        }
    };

    private View rootView;

    /**
     * Set to the down time of the last touch on the OBD switch view by its touch listener.
     */
    private long dowmtime;

    /**
     * Handle for the AppUserToken subscription, kept so the subscriber can cancel itself after its
     * first event.
     */
    private Subscription subscribe;

    /**
     * Parent screen used to launch most sub-pages. It is set by the one-arg constructor or, after
     * recreation, from getParentFragment in onCreateView.
     */
    private OwnerMainFragment mOwnerMainFragment;

    public OwnerUserFragment() {

    }

    /**
     * The framework recreates fragments through the no-arg constructor; after such a restore
     * onCreateView takes mOwnerMainFragment from the parent fragment.
     */
    @SuppressLint("ValidFragment")
    public OwnerUserFragment(OwnerMainFragment ownerMainFragment) {
        mOwnerMainFragment = ownerMainFragment;
    }

    /**
     * Passes the parent into the one-arg constructor, so instances made here hold the parent
     * reference from the start.
     */
    public static OwnerUserFragment newInstance(OwnerMainFragment ownerMainFragment) {
        return new OwnerUserFragment(ownerMainFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==== user onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills the parent only when none was passed in and the actual parent is an
        // OwnerMainFragment.
        if (mOwnerMainFragment == null && getParentFragment() instanceof OwnerMainFragment) {
            mOwnerMainFragment = (OwnerMainFragment) getParentFragment();
        }
        rootView = inflater.inflate(com.ixradex.exiucarowner.R.layout.fragment_owner_user2, container, false);
        initView(rootView);
        // Reacts to the first AppUserToken event by cancelling its own subscription and reloading
        // the user, so later token events are ignored until the view is created again.
        // bindToLifecycle also ends the subscription with the fragment.
        subscribe = RxBus.getInstance().toObservable(Integer.class, "AppUserToken")
                .compose(this.<Integer>bindToLifecycle())//关联fragment生命周期
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer evt) {
                        // subscribe is assigned only once subscribe() returns, so this null check
                        // covers an event delivered before that assignment.
                        if (subscribe != null) {
                            subscribe.unsubscribe();
                        }
                        userRequest(true);
                    }
                });
        // Starts the follow and fan count request two seconds after the view is built; the timer
        // fires on the Android main thread.
        Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getFansStatistics();
                    }
                });
        return rootView;
    }

    private void initView(final View view) {
        view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_info).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_setting).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.level).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_my_order).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_my_card).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_car_info).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_my_account).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_favorite).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_my_insurance_order).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_history).setOnClickListener(onClickListener);
        view.findViewById(R.id.fragment_user_prompt_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.fragment_user_fans_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.fragment_user_income_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.fragment_user_update).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_feedback).setOnClickListener(onClickListener);
        view.findViewById(R.id.fragment_user_modify).setOnClickListener(onClickListener);
        view.findViewById(R.id.fragment_user_about).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_user_exit).setOnClickListener(onClickListener);

        view.findViewById(com.ixradex.exiucarowner.R.id.tv_follow_num).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.tv_follow).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.tv_fans_num).setOnClickListener(onClickListener);
        view.findViewById(com.ixradex.exiucarowner.R.id.tv_fans).setOnClickListener(onClickListener);
        // Uses a touch listener rather than a click. Only a non-primary finger lifting
        // (ACTION_POINTER_UP) opens the OBD mode chooser, so a plain single-finger tap shows
        // nothing.
        view.findViewById(com.ixradex.exiucarowner.R.id.change_obd).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        dowmtime = event.getDownTime();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("选择OBD接入模式");
                        String []str = new String[]{"新OBD","旧OBD"};
                        builder.setItems(str, new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case 0:
                                        // The choice is stored under "isnewobd" in the SPHelper
                                        // instance for the current user name. Index 0 writes "1"
                                        // for the new platform, index 1 writes "0" for the old
                                        // one.
                                        SPHelper.getInstance(Const.getUSER().getUserName()).putString("isnewobd","1");
                                        ToastUtil.showShort("已经切换到新OBD平台");
                                        break;
                                    case 1:
                                        SPHelper.getInstance(Const.getUSER().getUserName()).putString("isnewobd","0");
                                        ToastUtil.showShort("已经切换到旧OBD平台");
                                        break;
                                }
                            }
                        });
                        builder.show();
                        break;
                }
                // Returns true for every event, so the view consumes all touches itself.
                return true;
            }
        });

        // Starts a message count request each time the view is built.
        MsgCount.requestMsgCount();

        // Redraws the header whenever the app user changes, using the view passed to initView
        // rather than rootView.
        UIHelper.addAppUserUpdateListener(this, new RxBusSubscriber() {
            @Override
            public void onReceive(Object evt) {
                initData(view);
            }
        });

        // Runs on each view creation; registerRefresh first drops any earlier receiver, so only
        // one stays registered.
        registerRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the header right after the view exists, as long as a user is logged in; server
        // data arrives later through userRequest.
        onRefresh();
    }

    private void initData(View view) {
        ImageView mUserAvatar = (ImageView) view.findViewById(R.id.fragment_user_icon);
        requestUserAvatar(mUserAvatar, Const.getUSER());
        TextView mUserRealName = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_name);
        mUserRealName.setText(Const.getUSER().getNickName());
        TextView mLevel = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.level);
        mLevel.setTypeface(null, Typeface.ITALIC);
        // Removes every "IP" from the level text, e.g. "VIP3" becomes "V3", and shows the result
        // in italics.
        mLevel.setText(Const.getUSER().getLevel().replace("IP", ""));
        TextView mUserName = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_nickname);
        mUserName.setText(Const.getUSER().getUserName());
        final BGABadgeRelativeLayout bgaBadgeRelativeLayout = (BGABadgeRelativeLayout) view.findViewById(com.ixradex.exiucarowner.R.id.fragment_user_letter);
        // Refreshes the letter badge on each MsgCountUpdate event and sets its horizontal margin
        // to 25dp. bindToLifecycle ends the subscription with the fragment, and each initData call
        // adds one more subscription.
        RxBus.getInstance().toObservable(Integer.class, "MsgCountUpdate")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer obj) {
                        MsgCount.showTextBadge(bgaBadgeRelativeLayout,MsgCount.getInstance().getDotOwnerUserLetter());
                        bgaBadgeRelativeLayout.getBadgeViewHelper().setBadgeHorizontalMarginDp(25);
                    }
                });
    }


    /**
     * The flag only gates the work: false does nothing. True refreshes the fan counts, fetches the
     * user by id, replaces the global Const user and redraws the header from it.
     */
    private void userRequest(final boolean isVisibleToUser) {
        if (isVisibleToUser) {
            getFansStatistics();
            GetUserRequest account = new GetUserRequest();
            account.setUserId(Const.getUSER().getUserId());
            ExiuNetWorkFactory.getInstance().accountGet(account, new ExiuNoLoadingCallback<GetUserResponse>() {
                @Override
                public void onSuccess(GetUserResponse result) {
                    // A null response or a null user leaves the current Const user and the header
                    // unchanged.
                    if (result != null && result.getUser() != null) {
                        Const.setUSER(result.getUser());
                        initData(rootView);
                    }
                }
            });
        }
    }

    /**
     * Asks for the current user's follow and fan totals by user id and writes them into the two
     * counters. A null result leaves the numbers already shown.
     */
    private void getFansStatistics(){
        ExiuNetWorkFactory.getInstance().fansStatistics(String.valueOf(Const.getUSER().getUserId()), new ExiuNoLoadingCallback<FansStatisticsResponse>() {
            @Override
            public void onSuccess(FansStatisticsResponse result) {
                if (result ==null) {
                    return;
                }
                ((TextView)rootView.findViewById(com.ixradex.exiucarowner.R.id.tv_follow_num)).setText(String.valueOf(result.followedCount));
                ((TextView)rootView.findViewById(com.ixradex.exiucarowner.R.id.tv_fans_num)).setText(String.valueOf(result.fansCount));
            }
        });
    }

    private void requestUpdate() {
        GetLastedSoftRequest request = new GetLastedSoftRequest();
        // The installed version code goes into the request, and the server's answer decides
        // whether a dialog appears.
        int verCode = AppUtil.getAppVersionCode(activity);
        request.setVersionNum(verCode);
        ExiuNetWorkFactory.getInstance().getLastedSoft(request, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A null result is handled like an up-to-date answer: both show the newest-version
                // toast and no dialog.
                if (result == null) {
                    ToastUtil.showShort(activity.getString(R.string.is_version_newest));
                    return;
                }
                // The untyped callback result is cast to SoftUpgradeViewModel before its flags are
                // read.
                SoftUpgradeViewModel model = (SoftUpgradeViewModel) result;
                if (model.getIsLatest()) {
                    ToastUtil.showShort(activity.getString(R.string.is_version_newest));
                    return;
                }
                showUpdateDialog(model);
            }
        });
    }

    private void showUpdateDialog(final SoftUpgradeViewModel model) {
        // Uses the device default light theme when SdkUtil.more(ICE_CREAM_SANDWICH) is true, and
        // the Holo light theme otherwise.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, SdkUtil.more(Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_HOLO_LIGHT);
        View view = View.inflate(activity, com.ixradex.exiucarowner.R.layout.dialog_owner_update, null);
        TextView content = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.update_content);
        List<String> contentList = model.getSoftUpgradeContents();
        // A null notes list ends the method here, so no dialog is shown for that answer.
        if (contentList == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each note gets a trailing newline, e.g. ["Fix crash", "New UI"] becomes "Fix crash\nNew
        // UI\n".
        for (int i = 0; i < contentList.size(); i++) {
            sb.append(contentList.get(i)).append("\n");
        }
        content.setText(sb);
        Button cancel_btn = (Button) view.findViewById(com.ixradex.exiucarowner.R.id.cancel_btn);
        Button confirm_btn = (Button) view.findViewById(com.ixradex.exiucarowner.R.id.confirm_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The download starts after the prompt is closed and uses the same model the
                // dialog was built from.
                AppDownload.getInstance().doDownloadApp(activity, model);
            }
        });
        builder.setView(view);
        // The dialog only exists once show() returns, so the forced-update flags below are applied
        // after this call.
        dialog = builder.show();
        // A forced update removes every way out: back and outside taps no longer cancel and the
        // cancel button is hidden, leaving only confirm.
        if (model.getIsForceUpdate()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            cancel_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        KLog.e("onRefresh");
        // Only a logged-in user has data to draw. getView() is null before the view is created and
        // after it is destroyed, and that case is skipped.
        if (Const.isLogin()) {
            View view = getView();
            if (view != null) {
                initData(view);
            }
        }
    }

    private void requestUserAvatar(ImageView imageView, UserViewModel model) {
        // Loads the head portrait as a circle, with the default portrait drawable as its
        // placeholder resource.
        ExiuGlideUtil.displayCircle(imageView, model.getHeadPortrait(), R.drawable.component_baidumapview_head_portrait);
    }

    private BroadcastReceiver nameReceiver;

    /**
     * Unregisters any earlier receiver first so repeated view creation does not stack receivers.
     * It then listens through LocalBroadcastManager for "UPDATE_USER_INFO" and reloads the user on
     * each one.
     */
    private void registerRefresh() {
        unregisterReceiver();
        nameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to this action; the check also skips a null
                // intent.
                if (intent != null && intent.getAction().equals("UPDATE_USER_INFO")) {
                    userRequest(true);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("UPDATE_USER_INFO");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        localBroadcastManager.registerReceiver(nameReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver when the fragment is destroyed, so the local broadcast no longer
        // reaches it.
        unregisterReceiver();
    }

    /**
     * 注销注册器
     */
    private void unregisterReceiver() {
        if (nameReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(nameReceiver);
        }
    }

    /**
     * 客户端退出与切换用户对话框
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_personcenter_exit, null);
        LinearLayout exit = (LinearLayout) view.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Reports the process end to Umeng with the current DevConfig mode. System.exit(0)
                // then ends the whole process, not just this screen.
                UmengHelper.onKillProcess(DevConfig.MODE);
                System.exit(0);
            }
        });
        LinearLayout switchuser = (LinearLayout) view.findViewById(R.id.switchuser);
        switchuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Switching user keeps the process running and hands the work to UserHelper.
                UserHelper.getInstance().switchUser();
            }
        });
        builder.setView(view);
        dialog = builder.show();
    }

}
