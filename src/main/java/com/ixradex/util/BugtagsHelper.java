/*
 * Wraps the Bugtags SDK so that callers pass an integer mode that decides whether crash tracking,
 * the debug bubble, user data, logs and exceptions are active. init picks the app key from the
 * running package name and the mode. shift, initDebugBubble and setOffSlient then read or switch
 * the SDK's invocation event, so init is expected to run first. Mode 1 turns off crash-log
 * tracking in init and makes setUserData, shift, initDebugBubble, sendException and sendLog return
 * early.
 */
package com.ixradex.util;

import android.text.TextUtils;
import android.util.Base64;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.socks.library.KLog;

import net.draberex.components.utils.AppUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * @description : Bugtags 的静态 Helper 类
 */
public class BugtagsHelper {

    /**
     * 方法名称:初始化 Bugtags 组件
     */
    public static void init(int mode) {
        BugtagsOptions.Builder optionsBuilder = new BugtagsOptions.Builder();

        // Crash logs are tracked for every mode except 1.
        boolean trackingCrash = true;
        if (mode == 1) {
            trackingCrash = false;
        }

        optionsBuilder.trackingCrashLog(trackingCrash);
        optionsBuilder.startAsync(true);

        String appName = AppUtil.getPkgName(ExiuApplication.getInstance());

        // The SDK starts with no invocation UI, and only mode 2 shows the bubble. Modes 3 and 4,
        // for example, start with it hidden.
        int bugTagMode = Bugtags.BTGInvocationEventNone;
        KLog.e("--- init ", "mode == " + mode);

        if (mode == 2) {
            bugTagMode = Bugtags.BTGInvocationEventBubble;
        }

        // Only mode 4 selects the live key and every other mode uses the beta key, so mode 2
        // starts with the beta key and the bubble.
        boolean isLive = false;
        if (mode == 4) {
            isLive = true;
        }

        // The package name chooses the key pair, and car owner and obd share one. A package not
        // listed here leaves Bugtags unstarted, and the other methods then act on an SDK that was
        // never started.
        if (appName.equals("com.ixradex.exiucarowner") || appName.equals("com.ixradex.obd")) {
            KLog.e("isLive  = " + isLive);
            Bugtags.start(isLive ? "YOUR_BUGTAGS_LIVE_KEY_CAROWNER" : "YOUR_BUGTAGS_BETA_KEY_CAROWNER", ExiuApplication.getInstance(), bugTagMode, optionsBuilder.build());

        } else if (appName.equals("com.ixradex.merchant")) {
            Bugtags.start(isLive ? "YOUR_BUGTAGS_LIVE_KEY_MERCHANT" : "YOUR_BUGTAGS_BETA_KEY_MERCHANT", ExiuApplication.getInstance(), bugTagMode, optionsBuilder.build());
        } else if (appName.equals("com.ixradex.accessory")) {
            Bugtags.start(isLive ? "YOUR_BUGTAGS_LIVE_KEY_ACCESSORY" : "YOUR_BUGTAGS_BETA_KEY_ACCESSORY", ExiuApplication.getInstance(), bugTagMode, optionsBuilder.build());
        } else if (appName.equals("com.ixradex.expert")) {
            Bugtags.start(isLive ? "YOUR_BUGTAGS_LIVE_KEY_EXPERT" : "YOUR_BUGTAGS_BETA_KEY_EXPERT", ExiuApplication.getInstance(), bugTagMode, optionsBuilder.build());
        } else if (appName.equals("com.ixradex.collection")) {
            Bugtags.start(isLive ? "YOUR_BUGTAGS_LIVE_KEY_COLLECTION" : "YOUR_BUGTAGS_BETA_KEY_COLLECTION", ExiuApplication.getInstance(), bugTagMode, optionsBuilder.build());
        }
    }

    /**
     * 方法名称:设置一些用户信息
     */
    public static void setUserData(int mode) {
        if (mode == 1) {
            return;
        }
        // Nothing is sent when no user name is stored under CURRENTUSERNAME, because the empty
        // default fails the check below.
        String userName = SPHelper.getInstance().getString("CURRENTUSERNAME", "");
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        try {
            // The name is sent Base64-encoded with NO_WRAP, built from the platform-default
            // charset bytes. An exception from either setUserData call is logged to Bugtags
            // instead of being thrown.
            String name = new String(Base64.encode(userName.getBytes(), Base64.NO_WRAP));
            Bugtags.setUserData("userName", name);
            Bugtags.setUserData("env", DevConfig.getModeString());
        } catch (Exception e) {
            Bugtags.log("Set User Data Exception");
        }
    }

    /**
     * 方法名称:初始化调试气泡
     */
    public static void initDebugBubble(int mode) {

        KLog.e("--- initDebugBubble ", "mode = " + mode);

        // Only mode 2 turns the bubble on here. Any mode other than 1 or 2 leaves the current
        // invocation event unchanged.
        if (mode == 1) {
            return;
        } else if (mode == 2) {
            Bugtags.setInvocationEvent(Bugtags.BTGInvocationEventBubble);
        }

    }

    /**
     * 方法名称:切换 debug 模型
     */
    public static void shift(int mode) {

        if (mode == 1) {
            return;
        }

        // Toggles between none and bubble. Any current event other than none counts as on and is
        // switched to none.
        if (Bugtags.currentInvocationEvent() == Bugtags.BTGInvocationEventNone) {
            Bugtags.setInvocationEvent(Bugtags.BTGInvocationEventBubble);
            ToastUtil.showLong("开启调试模式^_^");
        } else {
            Bugtags.setInvocationEvent(Bugtags.BTGInvocationEventNone);
            ToastUtil.showLong("关闭调试模式-_-");
        }
    }

    /**
     * 方法名称: 强制关闭调试模式
     */
    public static void setOffSlient() {
        // Ignores mode. Only a showing bubble is turned off, and any other invocation event is
        // left as it is.
        if (Bugtags.currentInvocationEvent() == Bugtags.BTGInvocationEventBubble) {
            Bugtags.setInvocationEvent(Bugtags.BTGInvocationEventNone);
        }
    }

    /**
     * 方法名称:mode 不为 1 时，发送异常信息
     */
    public static void sendException(int mode, Throwable e) {

        if (mode == 1)
            return;

        Bugtags.sendException(e);
    }

    /**
     * 方法名称:mode 不为 1 时，发送 Log 信息
     */
    public static void sendLog(int mode, String log) {

        if (mode == 1)
            return;

        Bugtags.log(log);
    }


}
