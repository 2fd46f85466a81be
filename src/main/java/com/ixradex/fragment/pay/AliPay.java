package com.ixradex.fragment.pay;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixradex.model.pay.PaymentViewModel;

import net.draberex.components.utils.ToastUtil;

public class AliPay {

    public static void pay(final PaymentViewModel model,final Activity fragmentActivity) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(fragmentActivity);
                if(TextUtils.isEmpty(model.getSdkSignInfo())){
                    fragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("签名失败");
                        }
                    });
                }else{
                    String result = alipay.pay(model.getSdkSignInfo());
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    OwnerPaymentFragment.mHandler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
