package com.ixradex.net.interfaces;

import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.consultant.ConsultantAuthViewModel;
import com.ixradex.model.consultant.ConsultantCustomerViewModel;
import com.ixradex.model.consultant.ConsultantOrderViewModel;
import com.ixradex.model.consultant.ConsultantVertifyViewModel;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.consultant.FollowRequest;
import com.ixradex.model.consultant.MyConsultantViewModel;
import com.ixradex.model.consultant.QueryConsultantOrderRequest;
import com.ixradex.model.consultant.QueryMyConsultantRequest;
import com.ixradex.model.consultant.QueryMyCustomerRequest;
import com.ixradex.model.consultant.QueryVertifyRequest;
import com.ixradex.model.consultant.SubmitConsultantOrderRequest;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.model.im.QueryConsultantRequest;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Asynchronous consultant operations: each method returns void and hands its result to the
 * CallBack. Result types are not uniform. consultantApply and consultantFollow yield Object,
 * consultantIsConsultant and consultantUpdate yield Boolean, consultantGetApplyStatus yields a
 * String, and consultantSubmitOrder yields an Integer. The order actions accept, cancel, settle
 * and refund each take only an int orderId and yield Void. Paged queries take Page<?> first and a
 * FilterSortMap last. consultantQueryVertify follows that shape, but its callback carries one
 * ConsultantVertifyViewModel, not a Page. consultantGet is keyed by an int userId.
 * consultantQueryConsultantCategoies takes no argument and returns the whole category list without
 * paging.
 */
public interface ConsultantInterface {

    /**
     * 中台&申请成为爱车顾问&提交爱车顾问申请
     * @param caViewModel
     * @param callBack
     */
    void consultantApply(ConsultantAuthViewModel caViewModel, CallBack<Object> callBack);

    /**
     * 中台&申请成为爱车顾问&检查用户是否已经是爱车顾问
     * @param callBack
     */
    void consultantIsConsultant(CallBack<Boolean> callBack);

    /**
     * 中台&申请成为爱车顾问&查询爱车顾问申请状态
     * @param callBox
     */
    void consultantGetApplyStatus(CallBack<String> callBox);

    /**
     * 中台&爱车顾问认证&查询爱车顾问认证页面信息
     * @param page
     * @param queryViewModel
     * @param callBack
     * @param filterSortMap
     */
    void consultantQueryVertify(Page<?> page, QueryVertifyRequest queryViewModel, CallBack<ConsultantVertifyViewModel> callBack, FilterSortMap filterSortMap);

    /**
     * 中台&爱车顾问订单&提交爱车顾问订单
     * @param orderViewModel
     * @param callBack
     */
    void consultantSubmitOrder(SubmitConsultantOrderRequest orderViewModel, CallBack<Integer> callBack);

    /**
     * 中台&爱车顾问订单&受理爱车顾问订单
     * @param orderId
     * @param callBack
     */
    void consultantAccept(int orderId, CallBack<Void> callBack);

    /**
     * 中台&爱车顾问订单&解约爱车顾问订单
     * @param orderId
     * @param callBack
     */
    void consultantCancel(int orderId, CallBack<Void> callBack);

    /**
     * 中台&爱车顾问订单&结算爱车顾问订单
     * @param orderId
     * @param callBack
     */
    void consultantSettle(int orderId, CallBack<Void> callBack);

    /**
     * 中台&爱车顾问订单&分页查询爱车顾问订单
     * @param page
     * @param requestViewModel
     * @param callBack
     * @param filterSortMap
     */
    void consultantQueryOrder(Page<?> page, QueryConsultantOrderRequest requestViewModel, CallBack<Page<ConsultantOrderViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * 中台&爱车顾问订单&退款爱车顾问订单
     * @param orderId
     * @param callBack
     */
    void consultantRefund(int orderId, CallBack<Void> callBack);

    /**
     * 中台&爱车顾问&更新爱车顾问信息
     * @param consultant
     * @param callBack
     */
    void consultantUpdate(ConsultantViewModel consultant, CallBack<Boolean> callBack);

    /**
     * 中台&爱车顾问&按条件查询爱车顾问列表
     * @param page
     * @param requestViewModel
     * @param callBack
     * @param filterSortMap
     */
    void consultantQuery(Page<?> page,QueryConsultantRequest requestViewModel,
                         CallBack<Page<ConsultantViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * 爱车顾问&关注/取消关注爱车顾问
     * @param request
     * @param callBack
     */
    void consultantFollow(FollowRequest request, CallBack<Object> callBack);

    /**
     * 爱车顾问&查询已关注的爱车顾问
     * @param page
     * @param callBack
     * @param filterSortMap
     */
    void consultantQueryFollow(Page<?> page, CallBack<Page<ConsultantViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * 爱车顾问&查询爱车顾问
     * @param userId
     * @param callBack
     */
    void consultantGet(int userId, CallBack<ConsultantViewModel> callBack);

    /**
     * 中台&我的客户&查询爱车顾问的订单列表
     * @param page
     * @param requestViewModel
     * @param callBack
     * @param filterSortMap
     */
    void consultantQueryMyCustomer(Page<?> page, QueryMyCustomerRequest requestViewModel, CallBack<Page<ConsultantCustomerViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * 中台&我的顾问&查询我的爱车客户和顾问
     * @param page
     * @param requestViewModel
     * @param callBack
     * @param filterSortMap
     */
    void consultantQueryMyConsultant(Page<?> page, QueryMyConsultantRequest requestViewModel, CallBack<Page<MyConsultantViewModel>> callBack, FilterSortMap filterSortMap);

    /**
     * 爱车顾问/爱车客户/我的顾问&查询平台爱车顾问设置的爱车客户类目
     * @param callBack
     */
    void consultantQueryConsultantCategoies(CallBack<List<InterestViewModel>> callBack);
}
