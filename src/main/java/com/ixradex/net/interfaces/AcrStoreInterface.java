package com.ixradex.net.interfaces;

import com.ixradex.model.acrstore.AcrStoreForListItemDViewModel;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.acrstore.QueryAcrStoreForClaimRequest;
import com.ixradex.model.acrstore.QueryAcrStoreForSRequest;
import com.ixradex.model.acrstore.QueryBaiduAcrStoresRequest;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.store.AppealResponse;
import com.ixradex.model.store.ComplainResponse;
import com.ixradex.model.store.viewmodel.CheckAccountRequest;
import com.ixradex.model.store.viewmodel.CheckAccountResponse;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Store ids are ints throughout. acrStoreCreateOrUpdateStep needs two extra flags, for caching the
 * response and for showing loading, and neither has a default. queryAcrStoreForS takes its sort
 * map after the callback.
 */
public interface AcrStoreInterface {

	/**
	 * 创建汽配城店铺。（纠错）
	 * 
	 * @param model
	 *            汽配城店铺对象
	 * @param callback
	 */
	void acrStoreCreateOrUpdateStep(AcrStoreViewModel model,
			CallBack<AcrStoreViewModel> callback, boolean isCacheResponse,
			boolean isShowLoading);

	/**
	 * 删除配件商店
	 * 
	 * @param storeId
	 * @param callBack
	 */
	void deleteAcrStore(int storeId, CallBack<Void> callBack);

	/**
	 * 查询配件商店（车老板）
	 * 
	 * @param query
	 * @param request
	 * @param pageCallback
	 */
	void queryAcrStoreForS(Page query, QueryAcrStoreForSRequest request,
			CallBack<Page<AcrStoreViewModel>> pageCallback,
			FilterSortMap sortMap);

	/**
	 * @param page
	 * @param request
	 * @param pageCallback
	 */
	void queryAcrStoreForD(Page page,
			QueryBaiduAcrStoresRequest request,
			CallBack<Page<AcrStoreForListItemDViewModel>> pageCallback);

	/**
	 * 获取配件商店信息
	 * 
	 * @param storeId
	 * @param callBack
	 */
	void getAcrStore(int storeId, CallBack<AcrStoreViewModel> callBack);

	/**
	 * 查询我编辑的配件商店
	 * 
	 * @param page
	 * @param storeId
	 * @param pageCallback
	 */
	void queryDTEditedAcrStores(Page page, int storeId,
			CallBack<Page<AcrStoreForListItemDViewModel>> pageCallback);

	/**
	 * 申请纠错
	 * 
	 * @param model
	 * @param callBack
	 */
	void storeAppeal(AcrStoreViewModel model, CallBack<AppealResponse> callBack);

	/**
	 * 投诉
	 * 
	 * @param model
	 * @param callBack
	 */
	void storeComplain(AcrStoreViewModel model,
			CallBack<ComplainResponse> callBack);

	/**
	 * 申请删除店铺
	 * 
	 * @param storeId
	 * @param callBack
	 */
	void acrStoreRequestDeleteStore(int storeId, CallBack<Void> callBack);

	/**
	 * The account check is a separate request; its answer arrives only as a CheckAccountResponse
	 * in the callback.
	 */
	void acrStoreCheckStoreAccount(CheckAccountRequest request,
			CallBack<CheckAccountResponse> callback);

	/** 查询D认领的店铺 */
	void queryForClaimAcrStore(Page page,
			QueryAcrStoreForClaimRequest requestQuery,
			final CallBack<Page<AcrStoreViewModel>> acrStorePageCallBack);
}
