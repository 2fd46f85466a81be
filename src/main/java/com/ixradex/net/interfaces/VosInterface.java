package com.ixradex.net.interfaces;

import com.ixradex.model.PhoneContactViewModel;
import com.ixradex.model.PhoneRechargeRecordViewModel;
import com.ixradex.model.UploadContactViewModel;
import com.ixradex.model.VosPhoneViewModel;
import com.ixradex.model.order.OrderViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Phone calls. GetFreeTime and GetPhoneBill return Integer values, and QueryPhoneRechargeRecord
 * takes a Page but returns a plain List. SubmitPhoneOrder takes a boxed Double amount and hands
 * back an OrderViewModel. vosQueryContactsStatus returns the same PhoneContactViewModel type it is
 * given.
 */
public interface VosInterface {

	/**
	 * 上传通讯录信息
	 * @param request
	 * @param callBack
	 */
	void vosUploadContacts(List<UploadContactViewModel> request, CallBack<Void> callBack);

	/**
	 * 获取加密号码
	 * @param callBack
	 */
	void vosGetPhone(CallBack<VosPhoneViewModel> callBack);

	/**
	 * 获取本月免费通话分钟
	 * @param callBack
	 */
	public void GetFreeTime(CallBack<Integer> callBack);

	/**
	 * 查询号码通话费
	 * @param callBack
	 */
	public void GetPhoneBill(CallBack<Integer> callBack);

	/**
	 * 查询充值记录
	 * @param pageParam
	 * @param callBack
	 */
	public void QueryPhoneRechargeRecord(Page pageParam, CallBack<List<PhoneRechargeRecordViewModel>> callBack);

	/**
	 * 提交话费充值
	 * @param amount
	 * @param callBack
	 */
	public void SubmitPhoneOrder(Double amount, CallBack<OrderViewModel> callBack);


	
	/**
	 * 查询通讯录列表和用户情况
	 * @param request
	 * @param callBack
	 */
	void vosQueryContactsStatus(List<PhoneContactViewModel> request, CallBack<List<PhoneContactViewModel>> callBack);
}
