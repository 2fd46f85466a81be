package com.ixradex.net.interfaces;

import com.ixradex.model.account.AddQRRequest;
import com.ixradex.model.account.UserQRViewModel;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.userpromotion.FansViewModel;
import com.ixradex.model.userpromotion.QueryFansRequest;
import com.ixradex.model.userpromotion.QueryFansStatisticsRequest;
import com.ixradex.model.userpromotion.QueryIncomeRequest;
import com.ixradex.model.userpromotion.QueryUnActivityUsersRequest;
import com.ixradex.model.userpromotion.UserFansStatisticsViewModel;
import com.ixradex.model.userpromotion.UserPromotionIncomeViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Promotion calls, and argument order varies. userPromotionQueryIncome takes the FilterSortMap
 * after the request, while the fan queries take it before. userPromotionQueryToActivateUsers takes
 * a Page but hands back a single UserFansStatisticsViewModel rather than a Page. userStatusGet
 * returns the status as a String, and userPromotionAddPromotionQRs reports no payload.
 */
public interface UserPromotionInterface {
	
	/**
	 * 获取推广收益列表
	 * @param page
	 * @param request
	 * @param filterSortMap
	 * @param callBack
	 */
	void userPromotionQueryIncome(Page<?> page, QueryIncomeRequest request, FilterSortMap filterSortMap, CallBack<Page<UserPromotionIncomeViewModel>> callBack);
	
	/**
	 * 获取某个用户的等级粉丝数
	 * @param request
	 * @param callBack
	 */
	void userPromotionQueryFansStatistics(QueryFansStatisticsRequest request, CallBack<UserFansStatisticsViewModel> callBack);
	
	/**
	 * 获取推广会员粉丝数
	 * @param page
	 * @param filterSortMap
	 * @param request
	 * @param callBack
	 */
	void userPromotionQueryFans(Page page, FilterSortMap filterSortMap, QueryFansRequest request, CallBack<Page<FansViewModel>> callBack);
		
	/**
	 * 用户状态
	 * @param userId
	 * @param callBack
	 */
	void userStatusGet(String userId, CallBack<String> callBack);
	
	/**
	 * 再招募粉丝
	 * @param page
	 * @param filterSortMap
	 * @param request
	 * @param callBack
	 */
	void userPromotionQueryToActivateUsers(Page page, FilterSortMap filterSortMap, QueryUnActivityUsersRequest request, CallBack<UserFansStatisticsViewModel> callBack);
	
	

	/**
	 * 获取用户推广二维码
	 * @param phone
	 * @param callBack
	 */
	void userPromotionQueryPromotionQRsByPhone(String phone, CallBack<List<UserQRViewModel>> callBack);
	
	
	/**
	 * 用户生成邀请码
	 * @param request
	 * @param callBack
	 */
	void userPromotionAddPromotionQRs(AddQRRequest request, CallBack<Void> callBack);
	

}
