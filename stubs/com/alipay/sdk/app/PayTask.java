/* Stand-in for the Alipay SDK's PayTask (a billing service): no payment is ever made; pay() answers "user cancelled" (6001) in the SDK's result-string format. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocking, like the real call: must run on a worker thread. */
    public String pay(String orderInfo) {
        Log.i("PayTask", "pay not available, order left unpaid");
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
