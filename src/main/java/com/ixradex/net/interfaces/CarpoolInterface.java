/*
 * Declares the carpool network calls. These cover creating, updating, pausing and deleting a
 * driver's routes; submitting, confirming, pricing, cancelling and rejecting orders; matching
 * routes with passengers, partners or demands; and a demand square with ads, phone checks, SMS
 * reminders and group sharing. Each method returns void and hands its result to the CallBack
 * argument, whose type parameter is the payload, or Void when only success or failure matters.
 * Paged queries take a Page and answer with a Page of view models. Those that also take a
 * FilterSortMap always place it after the callback.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.carpool.CarpoolAdViewModel;
import com.ixradex.model.carpool.CarpoolCheckPhoneViewModel;
import com.ixradex.model.carpool.CarpoolDemandPublishViewModel;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
import com.ixradex.model.carpool.CarpoolMessageRequest;
import com.ixradex.model.carpool.CarpoolMessageViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.ContactViewModel;
import com.ixradex.model.carpool.GetOrderAndRouteStatus;
import com.ixradex.model.carpool.GetOrderAndRouteStatusResponse;
import com.ixradex.model.carpool.GetRouteMatchOrdersRequestViewModel;
import com.ixradex.model.carpool.MatchRequestViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.model.carpool.QueryCarpoolOrdersRequest;
import com.ixradex.model.carpool.SubmitCarpoolOrderRequest;
import com.ixradex.model.carpool.SwitchRouteEnableRequest;
import com.ixradex.model.carpool.UpdateCarpoolOrderPriceRequestViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Order ids are int values, while message ids, the demand id to remove and phone numbers travel as
 * strings, so callers must match each signature rather than reuse one id type.
 */
public interface CarpoolInterface {
    

    /**
     * 添加拼车路线
     */
    void addRouteCarpool(CarpoolRouteViewModel entity, CallBack<PendingRouteViewModel> callBack);

    /**
     * 删除拼车路线
     */
    void deleteRouteCarpool(int routeId, CallBack<Void> callBack);

    /**
     * 更新拼车路线
     */
    void updateRouteCarpool(CarpoolRouteViewModel entity, CallBack<CarpoolRouteViewModel> callBack);

    /**
     * 启用/暂停拼车路线
     */
    void switchRouteEnableCarpool(SwitchRouteEnableRequest request, CallBack<Void> callBack);

    /**
     * 无缝拼车--提交订单
     */
    void carpoolSubmitOrder(SubmitCarpoolOrderRequest request,
            CallBack<CarpoolOrderViewModel> callBack);

    /**
     * 查询拼车订单
     */
    void queryOrdersCarpool(Page page,
                         QueryCarpoolOrdersRequest request,
                         CallBack<Page<CarpoolOrderViewModel>> callBack);
    /**
     * 查询拼车订单及相关的路线状态
     */
    void carpoolGetOrderAndRouteStatus(GetOrderAndRouteStatus request,
                                       CallBack<GetOrderAndRouteStatusResponse> callBack);

    /**
     * 获取拼车订单
     */
    void getCarpoolOrder(int orderId, CallBack<CarpoolOrderViewModel> callBack);

    /**
     * 匹配路线的乘客
     */
    void carpoolGetRouteMatchOrders(GetRouteMatchOrdersRequestViewModel entity,
                                    CallBack<List<CarpoolRouteMatchOrderViewModel>> callBack);

    /**
     * 获取筹拼车路线详细信息
     */
    void carpoolGetRoute(Integer id, CallBack<CarpoolRouteViewModel> callBack);

    /**
     * 查询筹路线
     */
    void queryMyRoutesCarpool(Page page, Boolean enable,
            CallBack<Page<CarpoolRouteViewModel>> callBack);

    /**
     * Matches routes for the request and returns one page of route-match orders narrowed by the
     * filter; the overload below takes the same first three arguments without a FilterSortMap.
     */
    void carpoolMatchRoutes(Page page, MatchRequestViewModel entity,
            CallBack<Page<CarpoolRouteMatchOrderViewModel>> callBack, FilterSortMap filter);

    /**
     * Looks up partner routes for the given route and returns a page of routes; the Page<?>
     * wildcard lets a Page of any element type be passed in.
     */
    void carpoolQueryPartnerMatchRoutes(Page<?> page,
        CarpoolRouteViewModel entity, CallBack<Page<CarpoolRouteViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * 询问拼车路线详情
     */
    void carpoolQueryCarpoolMessage(String messageId,
            CallBack<CarpoolMessageViewModel> callBack);

    /**
     * Takes the same message id as carpoolQueryCarpoolMessage but yields a list of messages
     * instead of a single message.
     */
    void carpoolQueryCarpoolMessageV2(String messageId, CallBack<List<CarpoolMessageViewModel>> callBack);

    /**
     * 查询所有
     */
    void carpoolMatchRoutes(Page page, MatchRequestViewModel requestViewModel, CallBack<Page<CarpoolRouteMatchOrderViewModel>> callBack);

    /**
     * Uses the same request model as carpoolMatchRoutes but takes no Page and delivers its result
     * as one String.
     */
    void carpoolMatchNearbyRoutes(MatchRequestViewModel requestViewModel, CallBack<String> callBack);

    /**
     * 查寻我的拼车发布
     */
    void carpoolMyPublish(Page page, String userId, CallBack<Page<CarpoolMessageViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * Pages through messages selected by the request, with filtering and sorting given by the
     * filter map.
     */
    void carpoolQueryCarpoolHistoryMessage(Page page, CarpoolMessageRequest request, CallBack<Page<CarpoolMessageViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * Has the same shape as carpoolQueryPartnerMatchRoutes, a route as the query and a page of
     * routes as the result, but declares a plain Page instead of Page<?>.
     */
    void carpoolQueryMatchRoutes(Page page, CarpoolRouteViewModel routeViewModel, CallBack<Page<CarpoolRouteViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * 确定订单&拼车车主向乘客收车票款
     */
    void carpoolConfirmOrder(int orderId, CallBack<Void> callBack);

    /**
     * 确定订单&拼车车主免费和乘客碰车
     */
    void carpoolProcessFreeOrder(int orderId, CallBack<Void> callBack);

    /**
     * 确定订单&询问是否保险拼车车主
     */
    void carpoolGetInsuranceObj( CallBack<CarpoolInsuranceObjModel> callBack);

    /**
     * 确定订单&更新拼车时的订单价格
     */
    void carpoolUpdateOrderPrice(
            UpdateCarpoolOrderPriceRequestViewModel requestViewModel,
            CallBack<Void> callBack);
    
    /**
     * * 关联弹层&展示拼车广告入口<p/>
     * 
     */
    void carpoolQueryCarpoolAds(String cityName, CallBack<List<CarpoolAdViewModel>> callBack);
    
    /**
     * * 关联弹层&检测用户手机号码是否已经注册<p/>
     * 
     */
    void carpoolCarpoolCheckPhone(String phone, CallBack<CarpoolCheckPhoneViewModel> callBack);
    
    /**
     * * 需求广场&给拼车主分享拼车群<p/>
     * 
     */
    void carpoolCarpoolShareCarpoolGroup(String messageId, CallBack<String> callBack);
    
    /**
     * * 需求广场&发布拼车需求<p/>
     * 
     */
    void carpoolCarpoolDemandPublish(CarpoolDemandPublishViewModel demandViewModel, CallBack<Void> callBack);
    
    /**
     * * 会话框&根据电话发信息<p/>
     * 
     */
    void carpoolSendRemindSMS(int orderId, CallBack<Void> callBack);

    /**
     * * 需求广场&根据电话查拼车需求详情<p/>
     *
     */
    void carpoolCarpoolDemandDetail(String phone, CallBack<CarpoolDemandPublishViewModel> callBack);
    
    /**
     * * 发布需求&更新需求：人气、留言、状态<p/>
     * 
     */
    void carpoolCarpoolDemandUpdate(CarpoolDemandPublishViewModel demandViewModel, CallBack<Void> callBack);
    
    /**
     * * 需求广场&给需求批量发布路线<p/>
     * 
     */
    void carpoolMatchRoutesForDemand(Page page, int demandId, CallBack<Page<CarpoolMessageViewModel>> callBack, FilterSortMap filterSortMap);
    
    /**
     * * 需求广场&根据时间和城市找需求<p/>
     * 
     */
    void carpoolSeekDemand(Page page, CarpoolDemandPublishViewModel demandViewModel, CallBack<Page<CarpoolMessageViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * * 需求广场&关闭需求（删除不可见）<p/>
     * 
     */
    void carpoolRemoveCarpoolDemand(String demandId, CallBack<Void> callBack);

    /**
     * * 需求广场&查询实时拼车群<p/>
     * 
     */
    void carpoolCarpoolMemberCount(String phone, CallBack<String> callBack);
    
    /**
     * 分页查询联系人
     */
    void carpoolQueryContact(Page<?> page,
            Boolean isSwitchCity,
            CallBack<Page<ContactViewModel>> callBack);
    
    /**
     * 查询待处理路线
     */
    void carpoolQueryPendingRoutes(CallBack callBack);

    /**
     * Its CallBack has no type argument, so the payload type is not fixed here; it is declared
     * apart from carpoolConfirmOrder, which also takes an order id but reports through
     * CallBack<Void>.
     */
    void confirmOrderCarpool(int orderId, CallBack callback);

    /**
     * Takes an order id; like confirmOrderCarpool, its CallBack carries no type argument.
     */
    void cancelOrderCarpool(int orderId, CallBack callback);

    /**
     * Reports only success or failure for the given order id through CallBack<Void>.
     */
    void carpoolRejectOrder(int orderId, CallBack<Void> callback);
}
