package com.ixradex.net.interfaces;

import com.ixradex.model.acrorder.QueryLabelsRequest;
import com.ixradex.model.storelabel.BaseQueryStoreLabelGrant;
import com.ixradex.model.storelabel.StoreLabelGrantViewModel;
import com.ixradex.model.storelabel.StoreLabelViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Label calls, with pages typed Page<?>. storeLabelApplyCancelGrant takes a bare Integer and
 * reports no payload. Both list calls return StoreLabelViewModel pages, including the grant list.
 */
public interface StoreLabelInterface {
	/**
	 * 申请标签
	 * @param request
	 * @param callBack
	 */
	void storeLabelApplyLabelGrant(StoreLabelGrantViewModel request, CallBack<Integer> callBack);

	/**
	 * 取消标签
	 * @param request
	 * @param callBack
	 */
	void storeLabelApplyCancelGrant(Integer request, CallBack<Void> callBack);

	/**
	 * 查询标签
	 * @param page
	 * @param request
	 * @param callBack
	 */
	void storeLabelQueryLabels(Page<?> page, QueryLabelsRequest request, CallBack<Page<StoreLabelViewModel>> callBack);

	/**
	 * 查询标签授予列表
	 * @param page
	 * @param request
	 * @param callBack
	 */
	void storeLabelQueryGrantListForAllLabels(Page<?> page, BaseQueryStoreLabelGrant request, CallBack<Page<StoreLabelViewModel>> callBack);

}
