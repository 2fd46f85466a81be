package com.ixradex.fragment.insurance;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixradex.ExiuApplication;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;

import net.draberex.components.utils.ToastUtil;

/**
 * 保险支付页: the fragment form of InsurancePayActivity, opened from web pages ("payForOrder"). The
 * payment url comes in the arguments under "BankPayInfo"; the pay-finish listener hears the result
 * when the page closes.
 */
public class InsurancePayFragment extends BaseFragment {
    public static final String BankPayInfo = "BankPayInfo";
    private boolean successful = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new GetDataFromWebView(), "getdata");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.contains("payResult")) {
                    String[] pair = url.substring(url.indexOf("payResult")).split("&")[0].split("=");
                    String result = pair.length > 1 ? pair[1] : null;
                    if ("10".equals(result)) {
                        paySucceeded();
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
        String url = getArguments() == null ? null : getArguments().getString(BankPayInfo);
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort("签名失败");
        } else {
            webView.loadUrl(url);
        }
        return webView;
    }

    private void paySucceeded() {
        successful = true;
        popStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (OwnerPaymentFragment.getOnPayFinishListener() != null) {
            OwnerPaymentFragment.getOnPayFinishListener().onPayFinished(successful);
        }
    }

    final class GetDataFromWebView {
        @JavascriptInterface
        public void getData(final String result) {
            if (!TextUtils.isEmpty(result) && result.contains("支付成功")) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        paySucceeded();
                    }
                });
            }
        }
    }
}
