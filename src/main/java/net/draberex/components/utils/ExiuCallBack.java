/*
 * A CallBack base whose failure handler does nothing, so only onSuccess is required.
 */
package net.draberex.components.utils;

@Deprecated
public abstract class ExiuCallBack<T> implements CallBack<T> {

        public abstract void onSuccess(T data);

        public void onFailure() {
        }
}
