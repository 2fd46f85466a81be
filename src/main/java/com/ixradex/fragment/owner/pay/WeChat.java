/*
 * Builds a WeChat Pay request from a server payment response and hands it to the WeChat SDK.
 * getAppId picks the app id string from Const.APP, and pay uses that same id both to register a
 * new IWXAPI and to fill the PayReq before sending it.
 */
package com.ixradex.fragment.owner.pay;

import android.support.v4.app.FragmentActivity;

import com.ixradex.Const;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.model.pay.PaymentViewModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChat {

	public static String getAppId() {
		if (Const.APP == TerminalSource.Android_CarOwner) {
			return "YOUR_WECHAT_APP_ID_CAR_OWNER";
		} else if (Const.APP == TerminalSource.Android_AcrStore) {
			return "YOUR_WECHAT_APP_ID_ACR_STORE";
		} else if (Const.APP == TerminalSource.Android_Expert) {
			return "YOUR_WECHAT_APP_ID_EXPERT";
		} else if (Const.APP == TerminalSource.Android_Store) {
			return "YOUR_WECHAT_APP_ID_STORE";
		}
		// Any terminal other than the four listed gets null.
		return null;
	}

	public static void pay(PaymentViewModel result, FragmentActivity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        // The app id is registered with the API before the request is sent through it.
        api.registerApp(getAppId());
        PayReq req = new PayReq();
        req.appId = getAppId();
        req.partnerId = result.getSdkPartnerId();
        // The prepay id sent to WeChat is the response's third-party trade number.
        req.prepayId = result.getThirdPartTradNo();
        req.packageValue = result.getSdkPackage();
        req.nonceStr = result.getSdkNoncestr();
        req.timeStamp = result.getSkdTimestamp();
        req.sign = result.getSdkSignInfo();
        api.sendReq(req);
	}
}
