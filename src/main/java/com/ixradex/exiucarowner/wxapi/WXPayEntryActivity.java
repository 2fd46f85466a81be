/*
 * Receives responses from the WeChat SDK and reports a payment result. onCreate and onNewIntent
 * pass the incoming intent to IWXAPI.handleIntent with this activity as the handler, which leads
 * to onResp. onResp acts only on responses of type 5. On errCode 0 it shows a success dialog and,
 * when OwnerPaymentFragment holds a payment view model, posts the result to the server. It then
 * finishes and tells OwnerPaymentFragment's finish listener whether the payment succeeded.
 */
package com.ixradex.exiucarowner.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.ixradex.exiucarowner.R;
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

        // api is created here and reused by onNewIntent, which depends on onCreate having run
        // first.
        api = WXAPIFactory.createWXAPI(this, WeChat.getAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored, and the activity stays open.
        if (baseResp.getType() == 5) {
            // Stays false on every branch except errCode 0, so the finish listener gets false for
            // failure, cancel and unknown codes.
            Boolean sucess = false;

            // 定义对话框消息
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    WXPayEntryActivity.this);
            builder.setTitle(R.string.prompt);
            if (baseResp.errCode == 0) {// 付款成功
                sucess = true;
                builder.setMessage("支付成功！");
                builder.show();
                // With no view model there is no server notification, but the dialog and the
                // finish listener still run.
                if(OwnerPaymentFragment.getPaymentViewModel() != null)
                {
                    PaymentResult paymentResult = new PaymentResult();
                    paymentResult.setTradeNo(OwnerPaymentFragment.getPaymentViewModel().getTradeNo());
                    // The view model's raw orderType is turned into a TradeType before it is sent.
                    paymentResult.setOrderType(TradeType.forValue(OwnerPaymentFragment.getPaymentViewModel().orderType));
                    paymentResult.setPaymentType(OwnerPaymentFragment.getPaymentViewModel()
                            .getEnumPaymentModeType());
                    paymentResult.setSuccess(true);
                    paymentResult.setThirdPartyTransId(OwnerPaymentFragment.getPaymentViewModel().getThirdPartTradNo());
                    // The callback body is empty, so the outcome of this request does not change
                    // what the user sees.
                    ExiuNetWorkFactory.getInstance().paymentApiNotify(paymentResult, new ExiuCallBack<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }
                    });
                }

            } else if (baseResp.errCode == -1) {
                ToastUtil.showShort("支付失败。");
            } else if (baseResp.errCode == 0) {
                ToastUtil.showShort("已成功分享到微信朋友圈！");
            } else if (baseResp.errCode == -2) {
                ToastUtil.showShort("用户取消！");
            } else if(baseResp.errCode == 0) {
                ToastUtil.showShort("用户取消！");
            }

            finish();
            // The listener is read from OwnerPaymentFragment, and only if one is set is it told
            // the outcome.
            if(OwnerPaymentFragment.getOnPayFinishListener() != null)
                OwnerPaymentFragment.getOnPayFinishListener().onPayFinished(sucess);
        }
    }
}
