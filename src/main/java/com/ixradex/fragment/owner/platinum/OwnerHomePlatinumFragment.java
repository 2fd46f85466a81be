/*
 * Hosts a web page in an ExiuWebView and exposes this fragment to its JavaScript under the name
 * "supervip". Page scripts call the annotated methods to start a payment, leave the page, open the
 * store list or upload a driving-licence photo. The upload result is passed back into the page by
 * calling a page function. Back presses walk the web history before the screen closes.
 */
package com.ixradex.fragment.owner.platinum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuWebView;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerHomeWelfareFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.util.ImageViewHelper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.utils.ExiuCallBack;

/**
 * 白金Fragment
 */
public class OwnerHomePlatinumFragment extends BaseFragment {
    /**
     * Key under which the caller stores the URL this fragment loads.
     */
    public static String LIKE = "OwnerHomeWelfareFragmentLike";
    private ExiuWebView contentWebView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_home_welfare, null);
        contentWebView = (ExiuWebView) inflate.findViewById(com.ixradex.exiucarowner.R.id.webview);
        // A fixed user agent lets the page tell it is running inside the app.
        contentWebView.getSettings().setUserAgentString("ExiuCar_Android");
        contentWebView.getSettings().setDomStorageEnabled(true);
        String url = (String) get(LIKE);
        contentWebView.load(url);
        // The page reaches the methods marked @JavascriptInterface through the "supervip" object.
        contentWebView.addJavascriptInterface(this, "supervip");
        return inflate;
    }

    @JavascriptInterface
    public void supervipPay(int orderId, int tradeType, int activateType) {
        KLog.e("js调用了java函数");
        KLog.e(orderId + "=======" + tradeType + "=========" + activateType);
        // Put before the payment fragment is launched so it can read the order.
        put("OrderPaymentViewModel",new OrderPaymentViewModel(orderId, TradeType.forValue(tradeType)));
        // The listener is registered statically on OwnerPaymentFragment before launch, so the
        // payment result comes back here.
        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean successful) {
                if (successful) {
                    popStack();
                    // After a successful payment a fresh instance is opened on a result page. For
                    // user id 42 the URL is DevConfig.webHost +
                    // "apps/washcarFree/?uid=42#!/response.html".
                    put(OwnerHomeWelfareFragment.LIKE, DevConfig.webHost + "apps/washcarFree/?uid=" + Const.getUSER().getUserId() + "#!/response.html");
                    launch(true,OwnerHomePlatinumFragment.class);
                }
            }
        });
        launch(true,OwnerPaymentFragment.class);
    }

    @JavascriptInterface
    public void backtoApp() {
        KLog.e("js调用了java函数");
        //返回APP
        ExiuApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                clickBack();
            }
        });
    }

    @JavascriptInterface
    public void washCarShop() {
        KLog.e("js调用了java函数");
        // This and toShopList open the same store list.
        launch(true,OwnerPlatinumStoreListFragment.class);
    }

    @JavascriptInterface
    public void toShopList() {
        KLog.e("js调用了java函数");
        //去洗车商家列表
        launch(true,OwnerPlatinumStoreListFragment.class);
    }

    @JavascriptInterface
    public void uploadDrivingLicense() {
        //上传驾驶证
        ExiuPhotoHandler photoHandler = new ExiuPhotoHandler((BaseActivity) getActivity());
        // The handler type is "License_Store", while the picture itself is tagged as a User upload
        // below.
        photoHandler.setType("License_Store");
        photoHandler.showMenu(new PhotoChangeListener() {
            @Override
            public void onPhotoChange(PicStorage exiuBitmap) {
                final List<PicStorage> list = new ArrayList<>();
                exiuBitmap.setType(EnumUploadPicType.User);
                list.add(exiuBitmap);
                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(List<PicStorage> result) {
                        // The URL is read from the list that was uploaded, not from the callback's
                        // result.
                        String actCardPic = ImageViewHelper.getFirstUrlFromPicStorages(list);
                        // The URL is put in single quotes as a JavaScript string argument to the
                        // page's setDrivingLicenseLink.
                        contentWebView.loadUrl("javascript:setDrivingLicenseLink('" + actCardPic + "')");
                    }
                });
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press. False lets the caller close the screen once
        // there is no web history left.
        if (contentWebView.canGoBack()) {
            contentWebView.goBack();
            return true;
        }
        return false;
    }
}
