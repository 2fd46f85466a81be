/*
 * Fluent wrapper that fills one Android Bundle through chained put calls, each of which returns
 * the same helper, and hands the Bundle out through getBundle. getInstance builds a fresh helper
 * on each call instead of sharing one, so separate callers never write into the same Bundle.
 */
package com.ixradex.util;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * @description:    用来设置 bundle 的帮助类
 */

public class BundleHelper {

    private Bundle mBundle;

    public BundleHelper(){
        mBundle = new Bundle();
    }

    public static BundleHelper getInstance(){
        return new BundleHelper();
    }

    /**
     * Returns the held Bundle itself, so put calls made on this helper afterwards still change a
     * bundle that was already handed out.
     */
    public Bundle getBundle() {
        return mBundle;
    }

    public BundleHelper putInt(@Nullable String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public BundleHelper putString(@Nullable String key, @Nullable String value) {
        mBundle.putString(key, value);
        return this;
    }

    public BundleHelper putSerializable(@Nullable String key, @Nullable Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public BundleHelper putBoolean(@Nullable String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }
}
