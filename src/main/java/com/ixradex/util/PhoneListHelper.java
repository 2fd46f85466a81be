/*
 * Builds a map from phone number to contact name when constructed, uses it to label numbers, and
 * can open the SMS composer. The constructor reads the contacts provider and, when the SIM is
 * ready, the SIM's stored contacts, keying each entry by the number with blanks removed; phoneName
 * then looks numbers up in that map. A missing contacts permission opens a dialog pointing to the
 * app's settings page, and other read failures end in a short toast.
 */
package com.ixradex.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;

import java.util.HashMap;

import net.draberex.components.utils.AppUtil;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

public class PhoneListHelper {
	private static final String STRANGER = "(陌生人)";

	@SuppressWarnings("deprecation")
	public PhoneListHelper(BaseFragment frag) {
		getphonnum(frag);
	}

	/**
	 * 发短信
	 */
	public static void sendMsg(String strPhone, String body) {
		// Opens the SMS composer addressed to strPhone with body prefilled, as a new task kept out
		// of recents; any failure, including no SMS app, shows a short toast instead.
		try {
			Uri uri = Uri.parse("smsto:" + strPhone);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", body);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			BaseMainActivity.getActivity().startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showShort("设备无法发短信");
			e.printStackTrace();
		}
	}

	/**
	 * Filled once by the constructor; SIM entries are added after contacts, so they replace a
	 * contact name stored under the same number.
	 */
	private HashMap<String, String> hashMap;

	private TelephonyManager mTelephonyManager;
	private String mString = "";

	@SuppressLint("NewApi")
	private HashMap<String, String> getphonnum(BaseFragment frag) {

		mTelephonyManager = (TelephonyManager) frag.getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		hashMap = new HashMap<String, String>();
		ContentResolver resolver = frag.getActivity().getContentResolver();
		// isOK and mString carry the outcome to the toast at the end; the SIM switch can overwrite
		// both, so a failed contact read followed by a ready or absent SIM shows no toast.
		boolean isOK = true;
		Cursor phoneCursor = null;
		try {
			phoneCursor = resolver.query(Phone.CONTENT_URI, null, null, null,
					null);
			if (phoneCursor != null) {
				final int contactIdIndex = phoneCursor
						.getColumnIndex(Phone._ID);
				Cursor phones = frag
						.getActivity()
						.getContentResolver()
						.query(Phone.CONTENT_URI, null,
								Phone.CONTACT_ID + "=" + contactIdIndex, null,
								null);
				if (phones != null) {
					while (phoneCursor.moveToNext()) {
						String number = phoneCursor.getString(phones
								.getColumnIndex(Phone.NUMBER));
						String name = phoneCursor.getString(phoneCursor
								.getColumnIndex(Phone.DISPLAY_NAME));
						hashMap.put(StringUtil.replaceBlank(number), name);
					}
					phones.close();
				}
				phoneCursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			isOK = false;
			mString = "读取联系人失败";
			// A SecurityException means the contacts permission is missing, so a dialog offers the
			// app's details settings page; other exceptions are passed to sendException with
			// DevConfig.MODE.
			if (e instanceof SecurityException) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseMainActivity.getActivity());
				final AlertDialog alertDialog = builder.create();
				View view = LayoutInflater.from(ExiuApplication.getContext())
						.inflate(R.layout.quanxian, null);
				TextView sure = (TextView) view.findViewById(R.id.sure);
				TextView cancel = (TextView) view.findViewById(R.id.cancel);
				TextView info = (TextView) view.findViewById(R.id.info);
				alertDialog.setView(view, 0, 0, 0, 0);
				info.setText("您未允许示例应用获取读写联系人权限，您可在系统设置中开启");
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package",
								AppUtil.getPkgName(ExiuApplication
										.getInstance()), null);
						intent.setData(uri);
						BaseMainActivity.getActivity().startActivity(intent);
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();

					}
				});
				alertDialog.show();
			} else
				BugtagsHelper.sendException(DevConfig.MODE, e);
		}

		int simState = mTelephonyManager.getSimState();

		// Unknown, PIN, PUK and network-locked SIMs mark the read failed with a state message; a
		// ready SIM adds its stored contacts, a ready or absent SIM marks success, and any other
		// state keeps the earlier outcome.
		switch (simState) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
			mString = "未知状态";
			isOK = false;
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			mString = "需要PIN解锁";
			isOK = false;
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			mString = "需要PUN解锁";
			isOK = false;
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			mString = "需要NetworkPIN解锁";
			isOK = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			mString = "就绪状态";
			Uri uri = Uri.parse("content://icc/adn");
			Cursor sim = null;
			try {
				sim = resolver.query(uri, null, null, null, null);
				if (sim != null) {
					while (sim.moveToNext()) {
						String number = sim.getString(sim
								.getColumnIndex("number"));
						String name = sim.getString(sim.getColumnIndex("name"));
						hashMap.put(StringUtil.replaceBlank(number), name);
					}
					sim.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			isOK = true;
			break;

		case TelephonyManager.SIM_STATE_ABSENT:
			isOK = true;
			break;
		}

		if (!isOK) {
			Toast.makeText(frag.getActivity(), mString, Toast.LENGTH_SHORT)
					.show();
		}
		return hashMap;
	}

	/**
	 * Returns "" for a null phone; otherwise the exact string is looked up, so it must match the
	 * blank-free keys. E.g. "123" stored as "A" gives "123(A)", and an unknown number or empty
	 * name gives "123" + STRANGER.
	 */
	public String phoneName(String phone) {
		String strPhoneNameStart = "";
		if (phone != null) {
			if (hashMap != null && !hashMap.isEmpty() && hashMap.size() > 0) {
				String name = hashMap.get(phone);
				if (name != null && !"".equals(name)) {
					strPhoneNameStart = phone + "(" + name + ")";
				} else {
					strPhoneNameStart = phone + STRANGER;
				}
			} else {
				strPhoneNameStart = phone + STRANGER;
			}
		}

		return strPhoneNameStart;
	}
}
