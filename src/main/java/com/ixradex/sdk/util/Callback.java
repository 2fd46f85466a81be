/*
 * Result callback with a required onSuccess and an optional onFailure that is empty by default.
 */
package com.ixradex.sdk.util;

/**
 * 回调方法
 */

public abstract class Callback<E> {

    public abstract void onSuccess(E data);

    public void onFailure() {

    }
}
