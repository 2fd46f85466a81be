package com.ixradex.net.interfaces;

import com.ixradex.model.rentalcar.ChangeOrderBaseRequest;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.rentalcar.AddCarConditionRequest;
import com.ixradex.model.rentalcar.GetRentalCarOrderRequest;
import com.ixradex.model.rentalcar.MatchPublishRequest;
import com.ixradex.model.rentalcar.QueryPublishRequest;
import com.ixradex.model.rentalcar.QueryRentalCarOrderRequest;
import com.ixradex.model.rentalcar.RentalCarCostRequest;
import com.ixradex.model.rentalcar.RentalCarCostViewModel;
import com.ixradex.model.rentalcar.RentalCarOrderViewModel;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.model.rentalcar.SubmitRentalCarOrderRequest;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Rental car calls. Every method returns void and delivers its result only through the CallBack.
 * The publish, switch, delete and add-condition calls carry CallBack<Void>, so success brings no
 * payload. rentalCarSubmitOrder hands back an Integer, and the query calls hand back a Page of
 * view models for the Page passed in.
 */
public interface RentalCarInterface {
	/**
     * 出租车司机APP：上传空车
     *
     * @param publish
     * @param callBack
     */
	void rentalCarPublish(RentalCarPublishViewModel publish, CallBack<Void> callBack);

	/**
     * 出租车司机APP：获取附近的空车信息
     *
     * @param page
     * @param req
     * @param callBack
     */
	void queryPublish(Page page, QueryPublishRequest req, CallBack<Page<RentalCarPublishViewModel>> callBack);

	/**
     * 出租车司机APP：打开/关闭注册开关
     *
     * @param publish
     * @param callBack
     */
	void rentalCarSwitchPublish(RentalCarPublishViewModel publish, CallBack<Void> callBack);

	/**
     * 出租车司机APP：删除空车发布
     *
     * @param publicId
     * @param callBack
     */
	void rentalCarDeletePublish(Integer publicId, CallBack<Void> callBack);


	/**
     * 设置车型，车牌号
     *
     * @param request
     * @param callBack
     */
	void rentalCarAddCarCondition(AddCarConditionRequest request, CallBack<Void> callBack);

	/**
     * 出租车司机APP：根据筛选条件查询符合的订单列表
     *
     * @param page
     * @param filterSortMap
     * @param req
     * @param callBack
     */
	void rentalCarMatchPublish(Page page, FilterSortMap filterSortMap, MatchPublishRequest req, CallBack<Page<RentalCarPublishViewModel>> callBack);

	/**
	 * 提交订单
	 *
	 * @param request
	 * @param callback
	 */
	void rentalCarSubmitOrder(SubmitRentalCarOrderRequest request, CallBack<Integer> callback);
	/**
	 * 查询用人工成本
	 *
	 * @param request
	 * @param callback
	 */
	void rentalCarGetCostList(RentalCarCostRequest request, CallBack<RentalCarCostViewModel> callback);

	/**
	 * 获取订单信息
	 *
	 * @param request
	 * @param callback
	 */
	void getOrder(GetRentalCarOrderRequest request, CallBack<RentalCarOrderViewModel> callback);
	
	/**
	 * 我的订单
	 *
	 * @param page
	 * @param request
	 * @param callback
	 */
	void queryOrder(Page page, QueryRentalCarOrderRequest request, CallBack<Page<RentalCarOrderViewModel>> callback);

	void rentalCarCancelOrder(ChangeOrderBaseRequest request, CallBack<Void> callback);

	void rentalCarUpdatePublish(RentalCarPublishViewModel request, CallBack callback);

	void rejectOrder(ChangeOrderBaseRequest request, CallBack<Void> callback);

	void confirmOrder(ChangeOrderBaseRequest request, CallBack<Void> callback);
}
