/*
 * Abstract launcher holding one app-wide implementation, set with setLoader and fetched with
 * getLoader, through which shared code opens screens (car owner, ads, IM chat, pay password, group
 * pages) and obtains a WebView script bridge.
 */
package com.ixradex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.ad.AdViewModel;

import io.rong.imkit.model.UIMessage;

public abstract class LaunchUtilsSuper {

    private static LaunchUtilsSuper mLoader = null;

    public static LaunchUtilsSuper getLoader() {
        if (mLoader == null) {
            // Calling this before setLoader fails at once with this exception instead of returning
            // null.
            throw new NullPointerException("=========== 使用前必须初始化 LaunchUtilsSuper ===========");
        }
        return mLoader;
    }

    public static void setLoader(LaunchUtilsSuper Loader) {
        mLoader = Loader;
    }


    public abstract void switchUser();


    public abstract void launchCarOwnerActivity(Context context);

    public abstract Intent getActIntent();

    public abstract void launchADGoNext(AdViewModel adViewModel, BaseFragment fragment);

    public abstract void launchImUser(final int ciyaoshouID, Context context);

    public abstract void launchSetPayPwdFragment(BaseFragment context);

    public abstract void launchGroupZan(FragmentActivity context, UIMessage message, Fragment fragment);

    /**
     * Optional hooks: launchGroupSetting does nothing, and the Activity overload below returns
     * null, unless a subclass overrides them.
     */
    public void launchGroupSetting(int serviceShopId, Fragment fragment) {

    }

    public Object getJavaScriptModel(Activity activity){
        return null;
    }

    public abstract Object getJavaScriptModel(BaseBackFragmentActivity activity);
}
