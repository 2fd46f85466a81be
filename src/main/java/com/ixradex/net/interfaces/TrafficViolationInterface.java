/*
 * Declares two traffic-violation calls: listing the supported provinces and cities for a user id,
 * and running a violation query, with both results passed to a CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.trafficviolation.ApiProvinceDataViewModel;
import com.ixradex.model.trafficviolation.QueryTrafficViolationRequest;
import com.ixradex.model.trafficviolation.QueryTrafficViolationResponse;

import java.util.List;

import net.draberex.components.utils.CallBack;

/**
 * Neither method returns a value; results arrive only through the callback.
 */
public interface TrafficViolationInterface {

	/**
	 * 后台获取城市列表，对应网站支持
	 * @param uid
	 * @param callback
	 */
	void trafficViolationQueryCitySupport(int uid, CallBack<List<ApiProvinceDataViewModel>> callback);



	/**
	 * 查询违章信息
	 * @param request
	 * @param callback
	 */
	void trafficViolationQueryTrafficViolation(QueryTrafficViolationRequest request, CallBack<QueryTrafficViolationResponse> callback);

}
