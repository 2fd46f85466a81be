/*
 * Base callback that subclasses use to show and hide the shared loading dialog around a request;
 * failures are ignored unless overridden.
 */
package com.ixradex.util;

import android.app.Activity;

import com.ixradex.net.netutils.LoadingDialogUtil;

import net.draberex.components.utils.CallBack;

public abstract class ExiuLoadingCallback<T> implements CallBack<T> {

    /**
     * The activity is not stored.
     */
    public ExiuLoadingCallback(Activity context) {
    }

    public void showLoading() {
        LoadingDialogUtil.getInstance().show();
    }

    public void dismissLoading() {
        LoadingDialogUtil.dismiss();
    }

    @Override
    public abstract void onSuccess(T result);

    @Override
    public void onFailure() {

    }
}
