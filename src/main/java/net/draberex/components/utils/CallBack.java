/*
 * Generic callback: a typed success result, or a failure without details.
 */
package net.draberex.components.utils;

/**
 * 公共回掉接口
 *
 * @param <T>
 */
public interface CallBack<T> {
        public void onSuccess(T result);

        public void onFailure();
}
