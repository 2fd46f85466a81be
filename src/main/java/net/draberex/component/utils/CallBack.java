package net.draberex.component.utils;

/**
 * Exactly one of the two methods is expected per request; onFailure carries no error details.
 */
public interface CallBack<T> {
    /**
     * 请求成功时候回调
     *
     * @param t
     */
    void onSuccess(T t);

    /**
     * 请求失败或回调
     */
    void onFailure();
}
