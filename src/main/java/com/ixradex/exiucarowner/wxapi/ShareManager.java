/*
 * Shares a web page link to WeChat chats or the timeline through the WeChat open SDK, and offers a
 * bottom popup menu that triggers those shares or opens an SMS composer. Every instance goes
 * through checkApi, which lazily creates and registers one IWXAPI held in a static field. As a
 * result, the first instance's application context and the app id from WeChat.getAppId serve all
 * later instances. shareWebPage checks the supported API level of the installed WeChat before it
 * builds and sends the request.
 */
package com.ixradex.exiucarowner.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.fragment.owner.pay.WeChat;
import com.ixradex.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareManager {

	/**
	 * Wechat API支持的分享功能最低版本
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001; 

	private static IWXAPI wxApi;

	private Context mContext;

	/**
	 * 是否支持分享
	 * 
	 * @return
	 */
	public boolean isSupport(){
		//WXAppSupportAPI
		return checkApi().getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
	}
	

	/**
	 * 分享网页，以链接形式分享
	 * 
	 * @param webUrl
	 *            网页的链接地址
	 * @param title
	 *            标题
	 * @param description
	 *            网页的描述
	 * @param webIcon
	 *            链接的图标
	 * @param toSceneTimeline
	 *            false，发送到聊天界面；true，发送到朋友圈
	 */
	public void shareWebPage(String webUrl, String title, String description,
			Bitmap webIcon, boolean toSceneTimeline){
		//校验是否支持分享功能，不支持直接返回
		if(!isSupport()){
			// When sharing is unsupported, the user sees a toast and nothing is sent.
			ToastUtil.showToast(mContext, "您的没有安装微信，或微信的版本不支持此操作 >_<");
			return;
		}
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The thumbnail is optional; a null icon sends the link without one.
		if(webIcon!=null){
			msg.setThumbImage(webIcon);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "webpage" followed by the current millisecond count.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// true targets the timeline scene and false a one-to-one chat session.
		req.scene = toSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		checkApi().sendReq(req);
	}

	public ShareManager(Context context) {
		// Stores the application context rather than the caller's, and creates the shared API
		// eagerly.
		mContext = context.getApplicationContext();
		checkApi();
	}

	private String buildTransaction(final String type) {
		// A null type yields just the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private synchronized IWXAPI checkApi() {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(mContext, WeChat.getAppId(), true);
			wxApi.registerApp(WeChat.getAppId());
		}
		return wxApi;
	}
	
	public void showSharePopupWindow(final View view, final String webUrl,final String title,
			final String description,final Bitmap webIcon) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.exiu_share_popupwindow, null);
		final PopupWindow popupWindow = new PopupWindow();
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// Shown full-width at the bottom of the anchor's window; because it is focusable and
		// outside-touchable, it can close on an outside tap.
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		ImageView cancelView = (ImageView) contentView
				.findViewById(R.id.delete);
		ImageView circle_friendsView = (ImageView) contentView.findViewById(R.id.circle_friends);
		ImageView msgView = (ImageView) contentView.findViewById(R.id.msg);
		RelativeLayout sharetop = (RelativeLayout)contentView.findViewById(R.id.sharetop);
		ImageView watchView = (ImageView)contentView.findViewById(R.id.wechat);
		// Touching the top area closes the popup; returning false leaves the touch unconsumed.
		sharetop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		// 处理分享到朋友圈
		circle_friendsView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The moments entry shares to the timeline (true), then closes the popup.
				shareWebPage(webUrl, title,
						description, webIcon, true);
				popupWindow.dismiss();
			}
		});
		watchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The WeChat entry shares to a chat session (false), then closes the popup.
				shareWebPage(webUrl, title,
						description, webIcon, false);
				popupWindow.dismiss();
			}
		});
		// 处理分享信息
		msgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Uri smsToUri = Uri.parse("smsto:");  
				 Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);  
				 // The SMS body is the share text followed directly by the share URL, with no
				 // separator.
				 intent.putExtra("sms_body", BaseActivity.getShareContent()+Const.initResources.getShareUrl());  
				 // FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context,
				 // not an activity.
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); 
				 mContext.startActivity(intent); 
			}
		});
	}

}
