/*
 * Receives WeChat payment results. onCreate and onNewIntent pass each incoming intent to the
 * WeChat API, which calls back onReq or onResp. For a pay response, onResp reports the outcome to
 * the user and, on success, tells the server using the payment view model that
 * OwnerPaymentFragment holds statically. It then finishes and notifies the fragment's static
 * finish listener.
 */
package com.ixradex.accessory.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.ixradex.R;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.fragment.pay.WeChat;
import com.ixradex.model.pay.PaymentResult;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API must exist before any intent is handled; onNewIntent relies on this field being
		// set here.
		api = WXAPIFactory.createWXAPI(this, WeChat.getAppId());
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls see the latest result rather than
		// the launching one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response type
		if (resp.getType() == 5) {
			Boolean isSuccess = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.prompt);
			// An errCode of 0 is the only case that sets isSuccess, so the listener receives true
			// only here.
			if (resp.errCode == 0) {
				isSuccess = true;
				builder.setMessage("支付成功！");
				builder.show();
				// The server notify is skipped when the payment view model has already been
				// cleared. The trade number, order type, payment mode and third-party id all come
				// from that same object.
				if (OwnerPaymentFragment.getPaymentViewModel() != null) {
					PaymentResult request = new PaymentResult();
					request.setTradeNo(OwnerPaymentFragment.getPaymentViewModel().getTradeNo());
					request.setOrderType(TradeType.forValue(OwnerPaymentFragment.getPaymentViewModel().orderType));
					request.setPaymentType(OwnerPaymentFragment.getPaymentViewModel().getEnumPaymentModeType());
					request.setSuccess(true);
					request.setThirdPartyTransId(OwnerPaymentFragment.getPaymentViewModel().getThirdPartTradNo());
					ExiuNetWorkFactory.getInstance().paymentApiNotify(request, new ExiuCallBack<Void>() {
						@Override
						public void onSuccess(Void result) {
						}
					});
				}
			} else if(resp.errCode==-1){
				// An errCode of -1 reports failure and -2 reports a cancel; any other code just
				// finishes silently.
				ToastUtil.showShort("支付失败。");
			} else if(resp.errCode==0){
				ToastUtil.showShort("已成功分享到微信朋友圈！");
			} else if(resp.errCode==-2){
				ToastUtil.showShort("用户取消！");
			} else if(resp.errCode==0){
				ToastUtil.showShort("用户取消！");
			}
			// This runs for every pay response, after the dialog or toast has been shown.
			finish();
			if(OwnerPaymentFragment.getOnPayFinishListener()!=null){
				OwnerPaymentFragment.getOnPayFinishListener().onPayFinished(isSuccess);
			}
		}
	}
}
