/*
 * Base screen that passes model objects between activities and runs a fixed setup sequence. A
 * caller stages a SparseArray with putModelsExtra. The next BaseActivity's onCreate files that
 * array under its own hashCode, where getExtra reads it, and onDestroy drops it. onCreate calls
 * initBundle and initModel, then builds the content view and runs initWindow, initView and
 * initData in that order, or finishes if the data is incomplete. onResume records the current
 * activity and moves the single shared price-change subscription to it.
 */
package com.ixradex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.bugtags.library.Bugtags;
import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.LaunchUtilsSuper;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.model.systemmsg.RequestSystemMsgRelationMsgReadedViewModel;
import com.ixradex.model.systemmsg.SystemMsgCountViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.LoadingDialogUtil;
import com.ixradex.util.ExiuCommonUtil;
import com.ixradex.util.ExiuNoLoadingCallbackImpl;
import com.ixradex.util.SpanUtils;
import com.ixradex.util.UIHelper;
import com.ixradex.util.UmengHelper;
import com.ixradex.util.ViewSetDataUtil;
import com.ixradex.util.dialog.SingleRepickDialogtow;
import com.socks.library.KLog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import net.draberex.components.ExiuProcessBase;
import net.draberex.components.IActivityResultHandler;
import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ToastUtil;

import rx.Subscription;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Maps each live activity's hashCode to the models it was given; shared by all BaseActivity
     * instances.
     */
    private static final SparseArray<SparseArray<Object>> mModes = new SparseArray<>();
    /**
     * Staging slot that the next created BaseActivity claims in onCreate.
     */
    private static SparseArray<Object> mThisModes = new SparseArray<>();

    /**
     * Passing null clears the staged models. Otherwise they are kept until the next BaseActivity
     * is created, which takes them and resets the slot.
     */
    public static void putModelsExtra(SparseArray<Object> model) {
        if (model == null) {
            mThisModes = new SparseArray<>();
        } else {
            mThisModes = model;
        }
    }

    private static BaseActivity mCurrentActivity;

    /**
     * 当前（最近创建或恢复的）页面
     */
    public static BaseActivity getActivity() {
        return mCurrentActivity;
    }

    public static int getMainColor() {
        return BaseMainActivity.getMainColor();
    }

    public static int getCommonCornerBtBgr() {
        return BaseMainActivity.getCommonCornerBtBgr();
    }

    public static String getShareTitle() {
        return ExiuApplication.getContext().getString(R.string.app_name);
    }

    public static String getShareContent() {
        return ExiuApplication.getContext().getString(R.string.share_content);
    }

    protected ViewSetDataUtil mViewSetDataUtil;
    protected TitleHeader mTitleHeader;
    private boolean isCompleteData = true;

    protected abstract int getContentView();

    public void cleanActivityResultHandler() {
        this.activityResultHandler = null;
    }

    /**
     * Reads a model staged for this activity and casts it to the caller's type. Any failure,
     * including this activity having no stored map, shows a toast, marks the data incomplete and
     * returns null.
     */
    public <M> M getExtra(int key) {
        M m = null;// 取出之处设置为空
        try {
            m = (M) mModes.get(this.hashCode()).get(key);
        } catch (Exception e) {
            ToastUtil.showShort("取值错误");
            isCompleteData = false;
            e.printStackTrace();
        }
        return m;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's models so later activities with a reused hashCode do not see
        // them.
        if (mModes.get(this.hashCode()) != null) {
            mModes.get(this.hashCode()).clear();
            mModes.remove(this.hashCode());
        }
    }

    private IActivityResultHandler activityResultHandler;

    public void setActivityResultHandler(
            IActivityResultHandler activityResultHandler) {
        this.activityResultHandler = activityResultHandler;
    }

    public void addFragment(Fragment fragment) {
        addFragment(fragment, R.id.container);
    }

    protected void addFragment(Fragment fragment, int id) {
        ExiuCommonUtil.launch(this, id, fragment, true, null);
    }

    public void replaceFragment(Fragment fragment) {
        ExiuCommonUtil.launchReplace(this, R.id.container, fragment, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Points the loading dialog at this activity each time it starts, as well as on create.
        LoadingDialogUtil.getInstance().setTempActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Models are claimed before super.onCreate and the subclass hooks run, so getExtra already
        // works inside initBundle and initModel. An empty staging array is left unclaimed.
        if (mThisModes != null && mThisModes.size() > 0) {
            mModes.put(this.hashCode(), mThisModes);
            mThisModes = new SparseArray<>();
        }
        mCurrentActivity = this;
        super.onCreate(savedInstanceState);
        LoadingDialogUtil.getInstance().setTempActivity(this);
        // A false result from initBundle skips building the view and finishes the activity below.
        isCompleteData = initBundle(getIntent().getExtras());
        try {
            initModel();
        } catch (Exception e) {
            e.printStackTrace();
            // When initModel throws, the main activity is restarted in a fresh task with the
            // SWITCH_ACCOUNT action, which clears the existing task.
            Intent intent = LaunchUtilsSuper.getLoader().getActIntent();

            intent.setAction("SWITCH_ACCOUNT"); // 切換帳號
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        if (isCompleteData) {
            View mContentView;
            // A subclass-supplied view is used when present; otherwise getContentView's layout is
            // inflated.
            if (getInflateContentView() == null) {
                mContentView = UIHelper.inflate(this, getContentView());
            }
            else {
                mContentView = getInflateContentView();
            }
            setContentView(mContentView);
            mViewSetDataUtil = new ViewSetDataUtil(mContentView);
            // initWindow searches the content view for the title header, so it has to run after
            // setContentView.
            initWindow();
            initView();
            initData();
        } else {
            finish();
        }
    }

    /**
     * @return 继承后的View
     */
    protected View getInflateContentView() {
        return null;
    }

    protected boolean initBundle(Bundle bundle) {
        return true;
    }

    public void initModel() {
    }

    protected void initWindow() {
        mTitleHeader = (TitleHeader) findViewById(R.id.ExiuTitleHeader);
        // Screens without the title header get no click handling. When it is present, back
        // finishes the activity, and both right-side actions call onClickRight.
        if (findViewById(R.id.ExiuTitleHeader) != null) {
            mTitleHeader
                    .setHeaderClickListener(new Header.HeaderClickImpl() {
                        @Override
                        public void clickBack() {
                            BaseActivity.this.finish();
                        }

                        @Override
                        public void clickRight() {
                            onClickRight();
                        }

                        @Override
                        public void clickRightIcon() {
                            onClickRight();
                        }
                    });
        }
    }

    protected void onClickRight() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // A ClassCastException while restoring saved view state is logged instead of crashing
            // the screen.
            super.onRestoreInstanceState(savedInstanceState);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        UmengHelper.onPause(this, DevConfig.MODE);
        Bugtags.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mCurrentActivity = this;
        UmengHelper.onResume(this, DevConfig.MODE);
        Bugtags.onResume(this);
        KLog.e("注册事假");
        // Because the subscription is static, unsubscribing first leaves only the most recently
        // resumed activity listening. bindToLifecycle also ends it with that activity.
        if (poolPriceMsg != null)
            poolPriceMsg.unsubscribe();
        poolPriceMsg = RxBus.getInstance()
                .toObservable(SystemMsgCountViewModel.Msg.class, "AlreadyPublishFragmentNotifyChangePrice")
                .compose(this.<SystemMsgCountViewModel.Msg>bindToLifecycle())
                .subscribe(new RxBusSubscriber<SystemMsgCountViewModel.Msg>() {
                    @Override
                    public void onReceive(SystemMsgCountViewModel.Msg data) {
                        // The regex takes the last two amounts that follow a ￥ sign. For example,
                        // content "由￥20调到￥25" gives " ￥20" for $1 and "￥25" for $2. If there is no
                        // match, replaceAll returns the whole content unchanged.
                        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                                .appendLine("车主已将拼车费用").append("从").append(data.content.replaceAll(".*￥(\\d+\\.*\\d*).*￥(\\d+\\.*\\d*).*", " ￥$1")).setForegroundColor(UIHelper.getColor(R.color.C1))
                                .append(" 调整为 ").append(data.content.replaceAll(".*￥(\\d+\\.*\\d*).*￥(\\d+\\.*\\d*).*", "￥$2")).setForegroundColor(UIHelper.getColor(R.color.C1)).create();
                        SingleRepickDialogtow.showSingleText(BaseActivity.this, spannableStringBuilder, "确定");
                        // After the dialog is shown, the message's relation id and type are sent
                        // to mark it as read, without a loading indicator.
                        ExiuNetWorkFactory.getInstance().systemMsgSetRelationMsgReaded(new RequestSystemMsgRelationMsgReadedViewModel(new String[]{data.reLId}, data.msgType), new ExiuNoLoadingCallbackImpl<>());
                    }
                });

    }

    private static Subscription poolPriceMsg;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The registered handler is called first. Any exception from the shared result processing
        // is then logged and swallowed.
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
        try {
            ExiuProcessBase.processActivityResult(requestCode,
                    resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
