/*
 * Hosts a full-screen web page whose URL the caller hands over under the URL key, and exposes a
 * JavaScript bridge named supervip that lets the page drive the app. Before loading, it writes the
 * stored user name and password as cookies for DevConfig.webHost. Bridge methods return to the
 * previous screen, open recharge, bank payment or order payment, and share content. After a
 * successful order payment it leaves this page and opens the platinum page with a response URL.
 */
package com.ixradex.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.component.ExiuWebView;
import com.ixradex.fragment.insurance.InsurancePayFragment;
import com.ixradex.fragment.owner.OwnerHomeWelfareFragment;
import com.ixradex.fragment.owner.dial.OwnerRechargeFragment2;
import com.ixradex.fragment.owner.platinum.OwnerHomePlatinumFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.util.BundleHelper;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

public class WebViewFragmentWithoutTitle extends BaseFragment{
    /**
     * Key under which callers hand over the page URL that onCreateView loads.
     */
    public static String URL = "WebViewFragmentWithoutTitleURL";
    public static String KeyWord = "WebViewFragmentWithoutTitleURLKeyWord";
    private ExiuWebView contentWebView=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied.
        View inflate = inflater.inflate(R.layout.fragment_home_welfare, null);
        contentWebView = (ExiuWebView) inflate.findViewById(com.ixradex.exiucarowner.R.id.webview);

        // The sync manager is created before the cookies are set, and startSync then pushes them
        // to storage; both cookies apply to DevConfig.webHost only.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(ExiuApplication.getContext());
        CookieManager cookieManager = CookieManager.getInstance();

        String username = SPHelper.getInstance().getString("CURRENTUSERNAME", "");
        String password = SPHelper.getIndividualInstance().getString("Password", "");

        cookieManager.setCookie(DevConfig.webHost, "pwd=" + password);
        cookieManager.setCookie(DevConfig.webHost, "userName=" + username);
        cookieSyncManager.startSync();

        contentWebView.getSettings().setAllowFileAccess(true);
        contentWebView.getSettings().setAppCacheEnabled(true);
        contentWebView.getSettings().setDatabaseEnabled(true);
        // Replaces the default user-agent with a fixed string the page can recognise the app by.
        contentWebView.getSettings().setUserAgentString("ExiuCar_Android");
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.load((String) get(URL));
        // The page calls these methods as supervip.backtoApp(), supervip.recharge() and so on.
        contentWebView.addJavascriptInterface(this, "supervip");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Android 5.0 the WebView blocks mixed content by default; compatibility mode
            // lets an HTTPS page load some HTTP resources.
            contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return inflate;
    }



    @JavascriptInterface
    public void backtoApp() {
        KLog.e("js调用了java函数");
        // Bridge calls arrive on a WebView background thread, so the back action is posted to the
        // main thread through the application handler.
        ExiuApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                clickBack();
            }
        });

    }

    @JavascriptInterface
    public void recharge() {
        KLog.e("js调用了java函数");
        go(OwnerRechargeFragment2.class);
    }

    @JavascriptInterface
    public void payForOrder(String url) {
        launch(true, InsurancePayFragment.class, BundleHelper.getInstance().putString("BankPayInfo", url).getBundle());
    }

    @JavascriptInterface
    public void supervipPay(final int orderId, int tradeType, final int activateType) {
        KLog.e("js调用了java函数");
        KLog.e(orderId+"======="+tradeType+"========="+activateType);
        // Stored under OrderPaymentViewModel for the payment fragment launched below, with
        // tradeType mapped through TradeType.forValue.
        put("OrderPaymentViewModel", new OrderPaymentViewModel(orderId, TradeType.forValue(tradeType)));

        // The listener is set statically on OwnerPaymentFragment before launching it; on success
        // it pops this page and opens the platinum page, e.g. type 2 and order 15 give webHost +
        // apps/response/?type=2&orderid=15.
        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean successful) {
                if (successful) {
                    popStack();
                    put(OwnerHomeWelfareFragment.LIKE, DevConfig.webHost + "apps/response/?type=" + activateType + "&orderid=" + orderId);
                    launch(true, OwnerHomePlatinumFragment.class);
                }
            }
        });

        launch(true, OwnerPaymentFragment.class);

    }

    @JavascriptInterface
    public void sharefromApp(String title,String con,String url) {
        KLog.e("js调用了java函数");
        ShareViewModel shareViewModel = new ShareViewModel();
        shareViewModel.setTitle(title);
        shareViewModel.setContent(con);
        shareViewModel.setUrl(url);
        // The URL doubles as the SMS text of the share.
        shareViewModel.setSmsContent(url);
        ShareManager.showShare(shareViewModel);

    }

    @Override
    public boolean onBackPressed() {

        // Back steps through the page history first; returning false lets the caller handle back
        // normally.
        if (contentWebView.canGoBack()) {
            contentWebView.goBack();
            return true;
        }
        return false;
    }
}
