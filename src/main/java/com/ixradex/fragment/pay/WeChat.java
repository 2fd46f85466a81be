package com.ixradex.fragment.pay;

import android.app.Activity;

import com.ixradex.Const;
import com.ixradex.model.pay.PaymentViewModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChat {

    public static String getAppId() {
    if(Const.isCarOwner()){
            return "WECHAT_APP_ID_CAR_OWNER";
    }else if(Const.isAcr()){
            return "WECHAT_APP_ID_ACR";
    }else if(Const.isExp()){
            return "WECHAT_APP_ID_EXP";
    }else if(Const.isMer()){
            return "WECHAT_APP_ID_MER";
    }
        return null;
    }
    public static void pay(final PaymentViewModel result, Activity fragmentActivity) {
        IWXAPI api = WXAPIFactory.createWXAPI(fragmentActivity, null);
        api.registerApp(getAppId());
        PayReq req = new PayReq();
        req.appId = getAppId();
        req.partnerId = result.getSdkPartnerId();
        req.prepayId = result.getThirdPartTradNo();
        req.packageValue = result.getSdkPackage();
        req.nonceStr = result.getSdkNoncestr();
        req.timeStamp = result.getSkdTimestamp();
        req.sign = result.getSdkSignInfo();
        api.sendReq(req);
    }

}
