/*
 * Handles account-level user actions: logging out to an account-switch screen, and routing a
 * request to become a consultant. Both logout paths clear the stored login through Const.logout.
 * They then launch the intent from CommonUtil.getActIntent with the SWITCH_ACCOUNT action in a
 * fresh task. The consultant flow runs two network steps: checkConsultantApplyStatus goes first
 * and falls through to netIsConsultant only for an unrecognised status. Each step ends with a
 * toast or by opening OwnerExpertApplyActivity.
 */
package com.ixradex.util;

import android.content.Intent;
import android.text.TextUtils;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.expert.OwnerExpertApplyActivity;
import com.ixradex.fragment.owner.user.OwnerUserYiLetterInfo;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class UserHelper {
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static UserHelper instance;

	public static UserHelper getInstance() {
		if (instance == null)
			instance = new UserHelper();
		return instance;
	}

	/**
	 * Unlike updateUserPwd, this also resets Const.isLoginDialPhone. It starts from the
	 * application context, so FLAG_ACTIVITY_NEW_TASK is required, and CLEAR_TASK drops every
	 * activity already on the stack.
	 */
	public void switchUser() {
		Const.logout();
		Const.isLoginDialPhone = false;
		Intent intent = CommonUtil.getActIntent();
		intent.setAction("SWITCH_ACCOUNT");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ExiuApplication.getContext().startActivity(intent);
	}

	public void updateUserPwd() {
		Const.logout();
		Intent intent = CommonUtil.getActIntent();
		intent.setAction("SWITCH_ACCOUNT");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseMainActivity.getActivity().startActivity(intent);
	}

	public void checkConsultantApplyStatus(final BaseFragment baseFragment) {
		ExiuNetWorkFactory.getInstance()
				.consultantGetApplyStatus(new ExiuCallBack<String>() {
					@Override
					public void onSuccess(String applyStatus) {
						// Age and sex must both be set before any apply status is acted on. If
						// either is missing, a toast is shown, the info screen opens with its
						// first-info flag set to true, and the status is ignored.
						if (Const.getUSER().getAge() == null
								|| TextUtils.isEmpty(Const.getUSER().getSex())) {
							ToastUtil
									.showShort("\u8bf7\u5b8c\u5584\u4fe1\u606f");
							baseFragment.launch(true,
									OwnerUserYiLetterInfo.class,
									BundleHelper
											.getInstance()
											.putBoolean(
													"OwnerUserYiLetterInfoFIRSTINFO",
													true).getBundle());
							return;
						}
						if (TextUtils.isEmpty(applyStatus)) {
							// The fragment may have been detached by the time the response
							// arrives, so getActivity is checked before the apply screen is
							// started.
							if (baseFragment.getActivity() != null) {
								baseFragment
										.getActivity()
										.startActivity(
												new Intent(
														baseFragment
																.getActivity(),
														OwnerExpertApplyActivity.class));
							}
						} else if (applyStatus
								.equals("\u7b49\u5f85\u5ba1\u6838")) {
							ToastUtil
									.showShort("\u60a8\u5df2\u63d0\u4ea4\u7533\u8bf7\uff0c\u8bf7\u7b49\u5f85\u5ba1\u6838");
						} else if (applyStatus
								.equals("\u5ba1\u6838\u901a\u8fc7")) {
							ToastUtil
									.showShort("\u60a8\u5df2\u662f\u987e\u95ee\uff0c\u4e0d\u80fd\u518d\u6b21\u7533\u8bf7");
						} else {
							// Any status that is not empty and matches neither fixed string above
							// is settled by a second request.
							netIsConsultant(baseFragment);
						}
					}
				});
	}

	public void netIsConsultant(final BaseFragment baseFragment) {
		ExiuNetWorkFactory.getInstance().consultantIsConsultant(
				new ExiuNoLoadingCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean result) {
						if (result) {
							ToastUtil
									.showShort("\u60a8\u5df2\u662f\u987e\u95ee\uff0c\u8bf7\u5230\u987e\u95ee\u4e3b\u9875\u4fee\u6539\u4fe1\u606f");
						} else if (baseFragment.getActivity() != null) {
							baseFragment
									.getActivity()
									.startActivity(
											new Intent(
													baseFragment.getActivity(),
													OwnerExpertApplyActivity.class));
						}
					}
				});
	}
}
