package com.ixradex.component;

/**
 * ExiuCallBack whose failures, with or without error detail, go to onFailure(ErrorInfo), which
 * does nothing unless overridden.
 */
public abstract class ExiuCallBack<T> extends net.draberex.components.utils.ExiuCallBack<T> implements CallBack<T> {

	@Override
	public void onFailure() {
		onFailure(null);
	}

	@Override
	public void onFailure(ErrorInfo errorInfo) {
	}
}
