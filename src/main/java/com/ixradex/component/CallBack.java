package com.ixradex.component;

/**
 * Request callback that can also receive the server's error. A plain failure (no error detail)
 * arrives as onFailure(null).
 */
public interface CallBack<T> extends net.draberex.components.utils.CallBack<T> {

	void onFailure(ErrorInfo errorInfo);

	@Override
	default void onFailure() {
		onFailure(null);
	}
}
