/*
 * Declares the two calls of a free car-wash QR flow: one requests a code credential for a store,
 * the other reports that code's scan status.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.store.StoreQrCodeRequest;
import com.ixradex.model.store.StoreQrCodeResponse;
import com.ixradex.model.store.StoreQrCodeStatus;
import com.ixradex.model.store.StoreQrCodeStatusRequest;

import net.draberex.components.utils.CallBack;

public interface CarwashInterface {
    /**
     * 为查询到的门店生成二维码凭证(免费洗车)
     */
    void GenerateQrCodeForFreeCarwash(StoreQrCodeRequest request, CallBack<StoreQrCodeResponse> callBack);
    /**
     * 等待扫码结果
     */
    void WaitQrCodeSacnResult(StoreQrCodeStatusRequest request, CallBack<StoreQrCodeStatus> callBack);
}
