/*
 * Declares activity operations: category listing, paged activity queries, applying, accepting
 * applications, creating and deleting activities, and listing orders, each reporting through a
 * CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.ActApplyRequest;
import com.ixradex.model.ActivityCategoryViewModel;
import com.ixradex.model.ActivityOrderViewModel;
import com.ixradex.model.ActivityViewModel;
import com.ixradex.model.QueryActivityRequest;
import com.ixradex.model.base.FilterSortMap;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface ActivityInterface {

	void activityQueryCategory(CallBack<List<ActivityCategoryViewModel>> callback);

	/**
	 * Overload without sorting; the next overload adds a FilterSortMap as its last parameter,
	 * after the callback.
	 */
	void activityQueryActivity(Page page,
			QueryActivityRequest activityRx,
			CallBack<Page<ActivityViewModel>> acttyPage);

	void activityQueryActivity(Page page,
			QueryActivityRequest activityRx,
			CallBack<Page<ActivityViewModel>> acttyPage,
			FilterSortMap filterSortMap);
	
	/**
	 * Takes no input beyond the callback and delivers a Boolean.
	 */
	void activityHavePendingApply(
			CallBack<Boolean> callback);

	void activityGetActivity(int activityId, CallBack<ActivityViewModel> callback);

	void activityApply(ActApplyRequest rx, CallBack<ActivityOrderViewModel> callback);

	/**
	 * applyType is a boxed Integer, so callers can pass null as well as a number.
	 */
	void activityQueryOrder(Page page, Integer applyType, CallBack<Page<ActivityOrderViewModel>> collbacks);

	void activityDetele(Integer targetId, CallBack<Void> callBack);

	void activityCreateActivity(ActivityViewModel activity, CallBack<ActivityViewModel> callback);

	void activityAcceptApply(int orderId, CallBack<Void> callback);

}
