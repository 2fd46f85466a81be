package net.draberex.component.utils;

/**
 * 回调的空实现
 */
public abstract class ExiuCallBack<T> implements CallBack<T> {
    /**
     * 请求成功
     *
     * @param t
     */
    @Override
    public void onSuccess(T t) {
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailure() {
    }
}
