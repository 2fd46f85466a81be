/*
 * Declares system calls for checking and sending verification codes, fetching a captcha and
 * getting the latest software version, each handing its result to a CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.account.CaptchaViewModel;
import com.ixradex.model.systems.CheckVerificationCodeRequest;
import com.ixradex.model.systems.CheckVerificationCodeResponse;
import com.ixradex.model.systems.GetLastedSoftRequest;
import com.ixradex.model.systems.SendVerificationCodeRequest;
import com.ixradex.model.systems.SoftUpgradeViewModel;

import net.draberex.components.utils.CallBack;

public interface SystemInterface {
	void systemCheckVerificationCode(CheckVerificationCodeRequest request,
			CallBack<CheckVerificationCodeResponse> callBack);

	void getLastedSoft(GetLastedSoftRequest request,
			CallBack<SoftUpgradeViewModel> callBack);

	/**
	 * Adds a boolean inCache flag to the two-argument getLastedSoft.
	 */
	void getLastedSoft(GetLastedSoftRequest request,
			CallBack<SoftUpgradeViewModel> callBack,boolean inCache);

	void systemSendVerificationCode(
			SendVerificationCodeRequest request,
			CallBack<Void> callBack);


	/**
	 * Same parameter and callback types as systemSendVerificationCode; the two are separate entry
	 * points.
	 */
	void systemSendVerificationCode2(
			SendVerificationCodeRequest request,
			CallBack<Void> callBack);

	/**
	 * 获取验证码
	 * 
	 * @param callBack
	 */
	void systemGetCaptcha(CallBack<CaptchaViewModel> callBack);

}
