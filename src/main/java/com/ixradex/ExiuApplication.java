package com.ixradex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.util.BugtagsHelper;

import io.rong.imkit.RongIM;

import net.draberex.components.sdk.BaseApplication;

import org.litepal.LitePal;

/**
 * 应用入口：先设置服务器地址，再设置身份、跳转实现，最后加载初始化数据
 */
public class ExiuApplication extends BaseApplication {

    private static ExiuApplication instance;
    private static Handler handler;
    private BMapManager mBMapManager;

    public static Context getContext() {
        return instance;
    }

    public static ExiuApplication getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        DevConfig.init(this);
        Const.setAPP(getTerminalSource(getPackageName()));
        LaunchUtilsSuper.setLoader(new LaunchUtilsImpl());
        LitePal.initialize(this);
        BugtagsHelper.init(DevConfig.MODE);
        JPushInterface.init(this);
        RongIM.init(this);
        InitLoad.initLoad();
    }

    private static TerminalSource getTerminalSource(String packageName) {
        switch (packageName) {
            case Const.Package.MER:
                return TerminalSource.Android_Store;
            case Const.Package.ACR:
                return TerminalSource.Android_AcrStore;
            case Const.Package.EXPERT:
                return TerminalSource.Android_Expert;
            case Const.Package.DATA:
                return TerminalSource.Android_DataCollect;
            case Const.Package.OBD:
                return TerminalSource.Android_Obd;
            default:
                return TerminalSource.Android_CarOwner;
        }
    }

    public BMapManager getBMapManager() {
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(this);
        }
        return mBMapManager;
    }
}
