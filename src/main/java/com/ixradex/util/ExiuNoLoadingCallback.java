/*
 * Callback base with no loading dialog: subclasses supply onSuccess, and failures are ignored by
 * default.
 */
package com.ixradex.util;

import net.draberex.components.utils.CallBack;

public abstract class ExiuNoLoadingCallback<T> implements CallBack<T> {

    public ExiuNoLoadingCallback() {

    }


    @Override
    public abstract void onSuccess(T result);

    @Override
    public void onFailure() {

    }
}
