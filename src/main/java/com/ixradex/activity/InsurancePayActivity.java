/*
 * Hosts a bank payment page in a full-screen WebView and works out whether the payment succeeded.
 * On destroy it reports the result to the listener held by OwnerPaymentFragment. Success comes
 * either from a payResult value of 10 in a finished page URL or, when that value differs, from the
 * page HTML fetched through the getdata JavaScript bridge and checked for the payment-success
 * text. However the activity closes, the listener gets the final flag, which is false by default.
 */
package com.ixradex.activity;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixradex.fragment.pay.OwnerPaymentFragment;

import net.draberex.components.utils.ToastUtil;

/**维护保险独立支付模块**/
public class InsurancePayActivity extends Activity {
    public static final String BankPayInfo = "BankPayInfo";
    private boolean successful = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new GetDataFromWebView(), "getdata");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(url.contains("payResult")) {
                    // Takes the URL from the first payResult onward, cuts it at the next '&' and
                    // splits on '='. For example, ...?a=1&payResult=10&b=2 gives the pair
                    // {payResult, 10}; a payResult with no value gives null.
                    String[] pair = url.substring(url.indexOf("payResult")).split("&")[0].split("=");
                    String result = pair.length > 1 ? pair[1] : null;
                    if("10".equals(result)) {
                        successful = true;
                        finish();
                    } else {
                        view.loadUrl("javascript:window.getdata.getData(document.body.innerHTML);");//获取网页源码
                    }
                }
            }

            //证书有误时停止加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        String url = getIntent().getStringExtra(BankPayInfo);
        // A missing or empty URL closes the activity at once, and onDestroy still reports failure
        // to the listener.
        if(TextUtils.isEmpty(url)) {
            ToastUtil.showShort("签名失败");
            finish();
            return;
        }
        webView.loadUrl(url);
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(OwnerPaymentFragment.getOnPayFinishListener()!=null) {
            OwnerPaymentFragment.getOnPayFinishListener().onPayFinished(successful);
        }
    }

    final class GetDataFromWebView {
        @JavascriptInterface
        public void getData(String result) {
            // Called from page JavaScript on the WebView's background thread; it sets the flag
            // that onDestroy reads later.
            if(!TextUtils.isEmpty(result) && result.contains("支付成功")) {
                successful = true;
                finish();
            }
        }
    }
}
