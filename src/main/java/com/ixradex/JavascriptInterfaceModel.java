/*
 * Bridge object for page scripts in a WebView: each @JavascriptInterface method lets the page
 * close the hosting activity, open native wash, maintenance, recharge or payment fragments on it,
 * start a share, or save a base64 image to the gallery. All navigation goes through the
 * BaseBackFragmentActivity given to the constructor. The static base64ToFile helper does the
 * decoding and file writing that saveImageToPhotos runs on a background scheduler.
 */
package com.ixradex;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.fragment.insurance.InsurancePayFragment;
import com.ixradex.fragment.owner.OwnerHomeWelfareFragment;
import com.ixradex.fragment.owner.dial.OwnerRechargeFragment2;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentMaintenanceFragment;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentMaintenanceWashFragment;
import com.ixradex.fragment.owner.platinum.OwnerHomePlatinumFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.netutils.LoadingDialogUtil;
import com.ixradex.util.BundleHelper;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.draberex.components.utils.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JavascriptInterfaceModel {

    /**
     * Host activity: fragments are added to it, and it is finished or backed out of when the page
     * asks.
     */
    private BaseBackFragmentActivity mWebViewActivity;

    public JavascriptInterfaceModel(BaseBackFragmentActivity activity) {
        mWebViewActivity = activity;
    }


    @JavascriptInterface
    public void backtoApp() {
        KLog.e("js调用了java函数");
        mWebViewActivity.finish();
    }

    @JavascriptInterface
    public void adredirect(int value) {
        KLog.e("js调用了java函数");
        // Value 1 opens the wash quick-payment screen and 2 opens the maintenance one; any other
        // value does nothing.
        if (value == 1) {
            mWebViewActivity.addFragment(new OwnerQuickPaymentMaintenanceWashFragment());
        } else if (value == 2) {
            mWebViewActivity.addFragment(new OwnerQuickPaymentMaintenanceFragment());
        }
    }

    @JavascriptInterface
    public void recharge() {
        KLog.e("js调用了java函数");
        mWebViewActivity.addFragment(new OwnerRechargeFragment2());
    }

    @JavascriptInterface
    public void payForOrder(String info) {
        InsurancePayFragment insurancePayFragment = new InsurancePayFragment();
        // The page's string is passed on unparsed under the BankPayInfo key for the pay fragment
        // to read.
        insurancePayFragment.setArguments(BundleHelper.getInstance().putString("BankPayInfo", info).getBundle());
        mWebViewActivity.addFragment(insurancePayFragment);
    }

    @JavascriptInterface
    public void supervipPay(final int orderId, int orderType, final String activateType) {
        KLog.e("js调用了java函数");
        KLog.e(orderId + "=======" + orderType + "=========" + activateType);
        OwnerPaymentFragment ownerPaymentFragment = new OwnerPaymentFragment();
        // orderType is mapped through TradeType.forValue before the payment model is built.
        ownerPaymentFragment.put("OrderPaymentViewModel", new OrderPaymentViewModel(orderId, TradeType.forValue(orderType)));
        // The finish listener is set through a static method on OwnerPaymentFragment, not on this
        // fragment instance. On success it calls onBackPressed on the host and then opens the
        // platinum page at webHost plus apps/response with the type and order id; for example,
        // type 2 with order 15 gives apps/response/?type=2&orderid=15. On failure nothing happens.
        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean isSuccess) {
                if (isSuccess) {
                    mWebViewActivity.onBackPressed();
                    OwnerHomePlatinumFragment ownerHomePlatinumFragment = new OwnerHomePlatinumFragment();
                    ownerHomePlatinumFragment.put(OwnerHomeWelfareFragment.LIKE, DevConfig.webHost + "apps/response/?type=" + activateType + "&orderid=" + orderId);
                    mWebViewActivity.addFragment(ownerHomePlatinumFragment);
                }
            }
        });
        mWebViewActivity.addFragment(ownerPaymentFragment);
    }

    @JavascriptInterface
    public void sharefromApp(String title, String con, String url) {


        KLog.e("js调用了java函数");
        ShareViewModel shareViewModel = new ShareViewModel();
        shareViewModel.setTitle(title);
        shareViewModel.setContent(con);
        shareViewModel.setUrl(url);
        // The link is also used as the SMS text, so an SMS share sends only the URL.
        shareViewModel.setSmsContent(url);
        ShareManager.showShare(shareViewModel);

    }


    /**
     * 将base64转换成图片
     *
     * 当str中有“data:image/png;base64,”的时候，需要去掉
     *
     * @param saveFileName 要保存的完整文件名
     * @return 是否保存成功
     */
    public static boolean base64ToFile(String str, String saveFileName) {
        // Only the PNG data-URI prefix is removed; any other prefix stays in the string passed to
        // Base64.decode.
        String imagesBase64 = str.replace("data:image/png;base64,", "");

        byte[] data = Base64.decode(imagesBase64, Base64.DEFAULT);

        for (int i = 0; i < data.length; ++i)
        {
                if (data[i] < 0)
                {
                        data[i] += 256;
                }
        }

        File file = new File(saveFileName);
        File fileDir = file.getParentFile();
        // Missing parent directories are created before the stream is opened.
        if (!fileDir.exists())
                fileDir.mkdirs();
        OutputStream os = null;
        // Returns false if opening or writing the file fails; the finally block closes the stream
        // on either path.
        try
        {
                os = new FileOutputStream(saveFileName);
                os.write(data);
                os.flush();
                os.close();
        } catch (FileNotFoundException e)
        {
                e.printStackTrace();
                return false;
        } catch (IOException e)
        {
                e.printStackTrace();
                return false;
        } finally
        {
                if (os != null)
                {
                        try
                        {
                                os.close();
                        } catch (IOException e)
                        {
                                e.printStackTrace();
                        }
                }
        }

        return true;
}

    @JavascriptInterface
    public void saveImageToPhotos(final String imgPath) {

        KLog.e("js调用了java函数");

        // The file goes into a camera folder under the public DCIM directory and is named after
        // the current user's user name, so each save for the same user overwrites the previous
        // file.
        final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/camera/" + Const.getUSER().getUserName() + "挪车牌.png";
        // The loading dialog shown here is dismissed on both the completion path and the error
        // path.
        LoadingDialogUtil.getInstance().show();
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                // Decoding and writing run on the io scheduler; a false result becomes an error,
                // so the failure toast is shown.
                if (!JavascriptInterfaceModel.base64ToFile(imgPath,path)) {
                    subscriber.onError(new IOException("save failed"));
                    return;
                }

                Uri contentUri = Uri.fromFile(new File(path));
                // The media-scanner broadcast makes the new file visible to gallery apps.
                mWebViewActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
            @Override
            public void call() {
                ToastUtil.showShortCenter("成功保存于" + path);
                LoadingDialogUtil.dismiss();
            }
        }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LoadingDialogUtil.dismiss();
                ToastUtil.showShortCenter("保存失败");
            }
        });

    }
}
