/*
 * Builds and shows share dialogs through the one-key share library, and also sends web-page shares
 * straight to WeChat. doShare asks the server for a share view model of a given type and passes it
 * to showShare. showShare fills in the title, text, URL and image, adds a per-platform customizer
 * and a result listener, then opens the dialog. Two static fields link these steps: type, set by
 * doShare, decides whether a completed share is reported to the server, and haveShareCallBack lets
 * a ten-second timer see whether any listener callback has come in. WeChat calls reuse one API
 * instance that is created on first use.
 */
package com.ixradex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.pay.WeChat;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.model.exiuboss.ExiuBossShareViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShareManager {

    /**
     * Cleared when a carpool share starts and set by each listener callback; the timer started in
     * MyCustomizeCallback.onShare reads it ten seconds later.
     */
    private static boolean haveShareCallBack;

    public static void doShare(String Type) {

        // Kept for the completion listener, which skips the server report when this equals
        // EnumShareType.Chat; a later direct call to showShare sees whatever value was last stored
        // here.
        type = Type;

        GetShareRequest request = new GetShareRequest();
        request.UserId = Const.getUSER().getUserId();
        request.Type = Type;

        // The dialog opens only when onSuccess delivers a non-null model; a null result is dropped
        // without any message.
        ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
            @Override
            public void onSuccess(ShareViewModel result) {
                if (result != null) {
                    showShare(result);
                }
            }
        });
    }


    /**
     * Passing a null path makes the dialog use the bundled logo file as its image.
     */
    public static void showShare(ShareViewModel shareViewModel) {
        showShare(shareViewModel, null);
    }

    /**
     * Does nothing for a null model. A non-empty image path that does not end in .gif is used as
     * the image URL; any other path, including null or empty, falls back to the local logo file
     * from getShareLogoImagePath.
     */
    public static void showShare(ShareViewModel shareViewModel, String imagePath) {
        if (shareViewModel != null) {
            Context context = ExiuApplication.getContext();
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle(shareViewModel.getTitle());
            oks.setTitleUrl(shareViewModel.getUrl());
            oks.setText(shareViewModel.getContent());

            //gif 不能分享
            if (!TextUtils.isEmpty(imagePath) && !imagePath.endsWith(".gif"))
                oks.setImageUrl(imagePath);
            else
                oks.setImagePath(getShareLogoImagePath());

            oks.setUrl(shareViewModel.getUrl());
            oks.setSite(context.getString(R.string.app_name));
            oks.setSiteUrl(shareViewModel.getUrl());

            // The customizer runs after the user picks a platform and can still change that
            // platform's parameters.
            oks.setShareContentCustomizeCallback(new MyCustomizeCallback(shareViewModel));

            shareCallback(shareViewModel, oks);

            // Called last, so the customizer and listener are already attached when the dialog
            // opens.
            oks.show(context);
        }
    }

    /**
     * Shares only an image, with no title, URL or listener, so nothing is reported, toasted or
     * broadcast afterwards.
     */
    public static void showShareImage(String imgPath) {
        Context context = ExiuApplication.getContext();
        OneKeyShareCustomer oks = new OneKeyShareCustomer();
        oks.disableSSOWhenAuthorize();

        oks.setImageUrl(imgPath);

        oks.show(context);
    }

    /**
     * 获得分享显示图的本地地址，文件不存在时从资源图生成
     */
    private static String getShareLogoImagePath() {
        // The logo is cached under DCIM/exiu on external storage: the first call writes it and
        // later calls return the existing file at once.
        File folder = new File(Environment.getExternalStorageDirectory(), "/DCIM/" + "exiu" + "/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File f = new File(folder.getPath(), "share_logo" + ".jpg");

        if (f.exists()) {
            return f.getPath();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // Decoded from R.drawable.share_icon and written at quality 100; if writing throws,
            // the stack trace is printed and the same path is still returned.
            Bitmap bitmap = BitmapUtil.decodeResource(ExiuApplication.getContext().getResources(), R.drawable.share_icon);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f.getPath();
    }

    /**
     * 微信使用
     */
    //微信版本
    private static IWXAPI wxApi;
    /**
     * Threshold that getWXAppSupportAPI must reach for isSupport to return true.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public static boolean isSupport() {
        return checkApi().getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }

    /**
     * Synchronized so that concurrent first calls create and register only one instance; it is
     * built with the current main activity and registered under the app id exactly once.
     */
    private synchronized static IWXAPI checkApi() {
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(BaseMainActivity.getActivity(), WeChat.getAppId(), true);
            wxApi.registerApp(WeChat.getAppId());
        }
        return wxApi;
    }

    /**
     * @param link  分享的链接
     * @param title 分享的标题
     * @param des   分享的描述
     * @param icon  分享的图标(为空时不设置缩略图)
     * @param scene true 分享至朋友圈，false 分享至微信好友
     */
    public static void shareWeChat(String link, String title, String des, Bitmap icon, boolean scene) {

        if (!isSupport()) {
            ToastUtil.showShort("您还没有安装微信，或微信的版本不支持此操作 >_<");
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = des;
        if (icon != null) {
            msg.setThumbImage(icon);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tag plus the millisecond clock, so a clock of 12345 gives "webpage12345".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        checkApi().sendReq(req);
    }

    /**
     * 生成请求的唯一标识
     **/
    private static String buildTransaction(final String type) {
        // A null type yields only the digits of the current time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Written only by doShare and read by the completion listener.
     */
    private static String type;

    /**
     * 分享回调
     */
    private static void shareCallback(final ShareViewModel shareViewModel, OnekeyShare oks) {
        // Every callback sets haveShareCallBack, which stops a pending carpool timer from
        // broadcasting on its own.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                haveShareCallBack = true;

                //上报分享记录
                ExiuBossShareViewModel exiuBossShareViewModel = new ExiuBossShareViewModel();
                // Local time at completion, in the pattern shown.
                exiuBossShareViewModel.shareDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                exiuBossShareViewModel.shareUrl = shareViewModel.getUrl();
                exiuBossShareViewModel.userId = Const.getUSER().getUserId();
                // Ids 1 to 6 map to the labels below; any other id leaves shareType unset in the
                // report.
                switch (platform.getId()) {
                    case 1:
                        exiuBossShareViewModel.shareType = "微信好友";
                        break;
                    case 2:
                        exiuBossShareViewModel.shareType = "微信朋友圈";
                        break;
                    case 3:
                        exiuBossShareViewModel.shareType = "QQ";
                        break;
                    case 4:
                        exiuBossShareViewModel.shareType = "QQ空间";
                        break;
                    case 5:
                        exiuBossShareViewModel.shareType = "新浪微博";
                        break;
                    case 6:
                        exiuBossShareViewModel.shareType = "短信";
                        break;
                }
                // The report is skipped for the Chat type, and its result is ignored.
                if (!EnumShareType.Chat.equals(type))
                    ExiuNetWorkFactory
                            .getInstance()
                            .exiuBossShareExiuBoss(exiuBossShareViewModel, new ExiuNoLoadingCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                }
                            });

                // Platform id 6 gets no success toast.
                if (platform.getId() != 6)
                    ToastUtil.showShort("分享成功");
                // If no callback arrived within ten seconds, the timer in MyCustomizeCallback has
                // already sent the same broadcast.
                if (EnumShareType.Carpool_App.equals(shareViewModel.getType())) {
                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("SHARE_SUCCEED"));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                haveShareCallBack = true;
                ToastUtil.showShort("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                haveShareCallBack = true;
                ToastUtil.showShort("分享取消");
            }
        });
    }


    /**
     * Keeps the shared model so each platform's parameters can be adjusted just before sending.
     */
    private static class MyCustomizeCallback implements ShareContentCustomizeCallback {


        private ShareViewModel shareViewModel;

        public MyCustomizeCallback(ShareViewModel shareViewModel) {
            this.shareViewModel = shareViewModel;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams shareParams) {
            // For carpool shares, the flag is reset and a ten-second main-thread timer starts; if
            // no listener callback has fired by then, SHARE_SUCCEED is broadcast anyway.
            if (EnumShareType.Carpool_App.equals(shareViewModel.getType())) {
                haveShareCallBack = false;
                Observable.timer(10000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!haveShareCallBack) {
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("SHARE_SUCCEED"));
                        }
                    }
                });
            }
            // For the platform named ShortMessage, the image is cleared and the text is replaced
            // by the model's SMS content.
            if ("ShortMessage".equals(platform.getName())) { // 如果是短信分享
                shareParams.setImagePath(""); // 设置文件路径属性为空
                shareParams.setText(shareViewModel.getSmsContent());
            }
        }
    }

}
