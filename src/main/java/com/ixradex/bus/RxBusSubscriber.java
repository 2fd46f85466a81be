package com.ixradex.bus;

import com.socks.library.KLog;

import rx.Subscriber;

/**
 * 事件接收者: 处理出错不会中断订阅
 */
public abstract class RxBusSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        try {
            onReceive(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        KLog.e("RxBus", e.getMessage());
    }

    public abstract void onReceive(T data);
}
