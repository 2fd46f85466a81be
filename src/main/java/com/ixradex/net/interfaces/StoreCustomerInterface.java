package com.ixradex.net.interfaces;

import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.custom.InviteOrAddRequest;
import com.ixradex.model.custom.InviteOrAddResponse;
import com.ixradex.model.custom.InviteRecordViewModel;
import com.ixradex.model.custom.QueryInviteRecordRequest;
import com.ixradex.model.store.StoreCustomerRequest;
import com.ixradex.model.storecustomer.CustomerSMSViewModel;
import com.ixradex.model.storecustomer.DeleteStoreCustomerRequest;
import com.ixradex.model.storecustomer.QueryStoreCustomerRequest;
import com.ixradex.model.storecustomer.StoreCustomerCountViewModel;
import com.ixradex.model.storecustomer.StoreCustomerRecordViewModel;
import com.ixradex.model.storecustomer.StoreCustomerViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Store customer calls. Parameter order is not uniform: storeCustomerQuery and queryInviteRecord
 * take the CallBack before the FilterSortMap, so check each signature when adding arguments.
 * storeCustomerQueryRecord takes a QueryStoreCustomerRequest for its customerId parameter.
 * Deletion, migration and upgrade report no payload, editRemark returns an Integer, and
 * storeCustomerGetCount takes a primitive int store id.
 */
public interface StoreCustomerInterface {
	/**
	 * 查询自己店铺的客户、粉丝
	 * @param page
	 * @param storeCustomerRequest
	 * @param callBack
	 * @param sort
	 */
	void storeCustomerQuery(Page page, QueryStoreCustomerRequest storeCustomerRequest, CallBack<Page<StoreCustomerViewModel>> callBack, FilterSortMap sort);

	/**
	 * 删除自己店铺的客户
	 * @param request
	 * @param callBack
	 */
	void storeCustomerDelete(DeleteStoreCustomerRequest request, CallBack<Void> callBack);

	/**
	 * 客户迁移至线上
	 * @param request
	 * @param callBack
	 */
	void storeCustomerMigrationToOnLine(StoreCustomerRequest request, CallBack<Void> callBack);

	/**
	 * 升级为尊贵客户
	 */
	void upgradeToHonoured(StoreCustomerRequest request, CallBack<Void> callBack);

	/**
	 * 查询用户维护记录列表
	 * @param page
	 * @param customerId
	 * @param callBack
	 */
	void storeCustomerQueryRecord(Page page, QueryStoreCustomerRequest customerId, CallBack<Page<StoreCustomerRecordViewModel>> callBack);

	/**
	 * 编辑备注
	 * @param customer
	 * @param callBack
	 */
	void editRemark(StoreCustomerViewModel customer, CallBack<Integer> callBack);

	/**
	 * 获取客户详情
	 * @param storeCustomerViewModelId
	 * @param callBack
	 */
	void storeCustomerGetCustomer(int storeCustomerViewModelId, CallBack<StoreCustomerViewModel> callBack);


	/**
	 * 客户数
	 * @param iStoreId
	 * @param callBack
	 */
	void storeCustomerGetCount(int iStoreId, CallBack<StoreCustomerCountViewModel> callBack);


	/**
	 * 短信消息
	 * @param page
	 * @param callBack
	 */
	void storeCustomerQueryCustomerSMS(Page page, CallBack<Page<CustomerSMSViewModel>> callBack);

	/**
	 * 招揽客户列表
	 * @param pageParam
	 * @param request
	 * @param callBack
	 * @param filterSortMap
	 */
	void queryInviteRecord(Page pageParam, QueryInviteRecordRequest request,
			CallBack<Page<InviteRecordViewModel>> callBack, FilterSortMap filterSortMap);

	/**
	 * 扫一扫结果
	 * @param request
	 * @param callBack
	 */
	void inviteOrAddCustomer(InviteOrAddRequest request, CallBack<InviteOrAddResponse> callBack);
}
