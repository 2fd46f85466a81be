/*
 * Callback whose success and failure handlers both do nothing, for callers that need no result.
 */
package com.ixradex.util;

import net.draberex.components.utils.CallBack;

public class ExiuNoLoadingCallbackImpl<T> implements CallBack<T> {
    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onFailure() {

    }
}
