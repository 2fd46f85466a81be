/*
 * Receives push broadcasts, logs each one, and turns arrived or tapped notifications into app
 * messages. onReceive picks a branch by the intent action. Two branches hand the work on:
 * NOTIFICATION_RECEIVED and NOTIFICATION_OPENED parse the bundle through decodePushMessage and
 * broadcast the result locally, and the opened branch also launches the car owner screen. After
 * any branch that does not return early, the unread message count is requested again.
 */
package com.ixradex.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixradex.LaunchUtilsSuper;
import com.ixradex.MsgCount;
import com.ixradex.rc.MsgBroadCastManager;
import com.ixradex.rc.model.Message;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";

	/**
	 * Builds a log string from every bundle entry. The notification ID is read as an int, the
	 * connection flag as a boolean and every other key as a string; a null bundle gives "".
	 */
	private static String printBundle(Bundle bundle) {
		if(bundle==null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}  
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		KLog.d("dd", " onReceive - " + intent.getAction() + ", extras: " + printBundle(extras));

		// The four branches that check extras return before the count refresh at the end when the
		// bundle is null.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			if (extras == null) return;
			String regId = extras.getString("cn.jpush.android.REGISTRATION_ID");
			KLog.d("dd", " 接收Registration Id : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			if (extras == null) return;
			KLog.d("dd", " 接收到推送下来的自定义消息: " + extras.getString("cn.jpush.android.MESSAGE"));


		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			if (extras == null) return;
			KLog.d("dd", " 接收到推送下来的通知");

			int notifactionId = extras.getInt("cn.jpush.android.NOTIFICATION_ID");
			KLog.d("dd", " 接收到推送下来的通知的ID: " + notifactionId);
			try {
				// A missing EXTRA field or a JSON key that is absent throws here; the catch logs
				// it and nothing is broadcast.
				MsgBroadCastManager.localBroadCastNewSysMsgArrive(context, decodePushMessage(extras));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			// Extras are not checked for null here. If the bundle is null, decoding throws after
			// the launch has already been attempted, and the catch absorbs it.
			KLog.d("dd", "用户点击打开了通知");
			KLog.d("dd", "用户点击通知的内容 " + intent.getAction() + ", extras: " + printBundle(extras));
			try {
				LaunchUtilsSuper.getLoader().launchCarOwnerActivity(context);
				MsgBroadCastManager.localBroadCastSysMsgClick(context, decodePushMessage(extras));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			if (extras == null) return;
			KLog.d("dd", " 用户收到到RICH PUSH CALLBACK: " + extras.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			KLog.w("dd", intent.getAction() + " connected state change to " + connected);
		} else {
			KLog.d("dd", " Unhandled intent - " + intent.getAction());
		}
		// Reached by every action, including unhandled ones, unless a null-bundle branch returned
		// first.
		MsgCount.requestMsgCount(context);

	}

	/**
	 * Parses the EXTRA string as JSON, which must hold MsgType and RelationId, and passes the
	 * alert text as both the second and third arguments. For example, EXTRA
	 * {"MsgType":"3","RelationId":"a1"} with alert "Hi" gives createMessage("3","Hi","Hi","a1").
	 */
	private Message decodePushMessage(Bundle extras) throws JSONException {
		JSONObject jsonObject = new JSONObject(extras.getString("cn.jpush.android.EXTRA"));
		KLog.w("ff", "-------decodePushMessage-------" + jsonObject.getString("MsgType"));
		return Message.createMessage(jsonObject.getString("MsgType"),
				extras.getString("cn.jpush.android.ALERT"),
				extras.getString("cn.jpush.android.ALERT"),
				jsonObject.getString("RelationId")
		);
	}

	private void dealReveiveMessage(Context context, Bundle extras) {
	}

}
