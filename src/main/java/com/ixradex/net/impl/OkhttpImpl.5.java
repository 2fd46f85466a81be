package com.ixradex.net.impl;
import com.ixradex.model.QueryComplainRequest;
import com.ixradex.model.account.AddQRRequest;
import com.ixradex.model.account.CaptchaViewModel;
import com.ixradex.model.account.QueryGpsRequestForDModel;
import com.ixradex.model.account.RegisterUserRequest;
import com.ixradex.model.account.UserQRViewModel;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateDetailViewModel;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.QueryAcrOrderRequest;
import com.ixradex.model.acrorder.RemindRequest;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.model.acrproduct.QueryProductRequest;
import com.ixradex.model.acrstore.AcrStoreForListItemDViewModel;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.acrstore.QueryAcrStoreForClaimRequest;
import com.ixradex.model.acrstore.QueryAcrStoreForSRequest;
import com.ixradex.model.acrstore.QueryBaiduAcrStoresRequest;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import com.ixradex.model.announcement.AnnouncementViewModel;
import com.ixradex.model.announcement.QueryAnnouncementRequest;
import com.ixradex.model.base.AppealViewModel;
import com.ixradex.model.base.ComplainViewModel;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.ContactViewModel;
import com.ixradex.model.carpool.QueryCarpoolOrdersRequest;
import com.ixradex.model.carpool.SwitchRouteEnableRequest;
import com.ixradex.model.ccb.CBCPreferentialDescViewModel;
import com.ixradex.model.ccb.CarCardBaseViewModel;
import com.ixradex.model.creditrecord.CreditHistoryViewModel;
import com.ixradex.model.datatypistgps.DataTypistGpsViewModel;
import com.ixradex.model.drivingorder.AddDesignatedDrivingOrderRequest;
import com.ixradex.model.drivingorder.BothBusinessRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingOrderViewModel;
import com.ixradex.model.drivingorder.DesignatedDrivingRouteViewModel;
import com.ixradex.model.drivingorder.QueryDesignatedDrivingOrderRequest;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.QueryStoreExpertRequest;
import com.ixradex.model.order.CouponDeductionRequest;
import com.ixradex.model.order.CouponDeductionViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.QuickPayRequestViewModel;
import com.ixradex.model.order.QuickPayViewModel;
import com.ixradex.model.order.StoreForPayViewModel;
import com.ixradex.model.product.ComprehensiveQueryProductCondition;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryPackagesRequest;
import com.ixradex.model.rentalcar.AddCarConditionRequest;
import com.ixradex.model.rentalcar.QueryPublishRequest;
import com.ixradex.model.rentalcar.QueryRentalCarOrderRequest;
import com.ixradex.model.rentalcar.RentalCarOrderViewModel;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.CheckAccountRequest;
import com.ixradex.model.store.viewmodel.CheckAccountResponse;
import com.ixradex.model.store.viewmodel.QueryBaiduStoresRequest;
import com.ixradex.model.store.viewmodel.QueryRescueStoresRequest;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.store.viewmodel.QueryStoreForClaimRequest;
import com.ixradex.model.store.viewmodel.StoreForListItemDViewModel;
import com.ixradex.model.systemmsg.SystemMsgViewModel;
import com.ixradex.model.systems.CheckVerificationCodeRequest;
import com.ixradex.model.systems.CheckVerificationCodeResponse;
import com.ixradex.model.systems.SendVerificationCodeRequest;
import com.ixradex.model.trafficviolation.ApiProvinceDataViewModel;
import com.ixradex.model.trafficviolation.QueryTrafficViolationRequest;
import com.ixradex.model.trafficviolation.QueryTrafficViolationResponse;
import com.ixradex.model.userpromotion.FansViewModel;
import com.ixradex.model.userpromotion.QueryFansRequest;
import com.ixradex.model.userpromotion.QueryFansStatisticsRequest;
import com.ixradex.model.userpromotion.QueryIncomeRequest;
import com.ixradex.model.userpromotion.QueryUnActivityUsersRequest;
import com.ixradex.model.userpromotion.UserFansStatisticsViewModel;
import com.ixradex.model.userpromotion.UserPromotionIncomeViewModel;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.Url;
import java.util.List;
import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;
import okhttp3.Request;

/**
 * Network methods that wrap the request helpers for washing, orders, stores,
 * promotion, carpool, rental cars, designated driving, experts and traffic violations.
 */
public class OkhttpImpl implements IExiuNetWork, IBaiduMapHttp {
    /**
     * Paged query: the Page goes through unchanged, and the class token names the type of each row
     * in the page, not Page itself. Every pageHttp and sortHttp call in this class follows that
     * pattern.
     */
    @Override
    public void queryPublish(Page page, QueryPublishRequest request, CallBack back) {
        pageHttp(Url.RentalCar.QueryPublish, page, request, back, RentalCarPublishViewModel.class);
    }

    @Override
    public void queryOrder(Page page, QueryRentalCarOrderRequest request, CallBack back) {
        pageHttp(Url.RentalCar.QueryOrder, page, request, back, RentalCarOrderViewModel.class);
    }

    /**
     * The only body is the store id. Because it is an Integer rather than an int, a null id
     * reaches pageHttp as it is.
     */
    @Override
    public void queryCreditHistory(Page page, Integer storeId, CallBack exiuCallBack) {
        pageHttp(Url.Credit.Query, page, storeId, exiuCallBack, CreditHistoryViewModel.class);
    }

    /**
     * No request body is sent here. null is the body, and CBCPreferentialDescViewModel is the
     * decoded result.
     */
    @Override
    public void creditCardGetCBCPreferentialDesc(CallBack<CBCPreferentialDescViewModel> exiuCallBack) {
        http(Url.CreditCard.GetCBCPreferentialDesc, null, exiuCallBack, CBCPreferentialDescViewModel.class);
    }

    @Override
    public void carCardCreateOrUpdate(CarCardBaseViewModel model, CallBack<Integer> exiuCallBack) {
        http(Url.CarCard.CreateOrUpdate, model, exiuCallBack, Integer.class);
    }

    /**
     * Other parameterless calls in this class pass null as the body, but this one passes the
     * literal string "object". Changing it to null would change what is sent.
     */
    @Override
    public void carCardGet(CallBack<CarCardBaseViewModel> exiuCallBack) {
        http(Url.CarCard.Get, "object", exiuCallBack, CarCardBaseViewModel.class);
    }

    /**
     * This uses the http overload that takes no result class. Other calls either name a class or
     * pass null explicitly.
     */
    @Override
    public void rentalCarAddCarCondition(AddCarConditionRequest request, CallBack back) {
        http(Url.RentalCar.AddCarCondition, request, back);
    }

    @Override
    public void queryOrdersCarpool(Page page, QueryCarpoolOrdersRequest request, CallBack exiuCallBack) {
        pageHttp(Url.Carpool.QueryOrders, page, request, exiuCallBack, CarpoolOrderViewModel.class);
    }
    @Override
    public void queryOrdersDesignatedDriving(Page page, QueryDesignatedDrivingOrderRequest request, CallBack exiuCallBack) {
        pageHttp(Url.DesignatedDrivingOrder.QueryOrders, page, request, exiuCallBack, DesignatedDrivingOrderViewModel.class);
    }

    /**
     * This is not paged, although the request type suggests a query. Results decode as
     * ProductViewModel.
     */
    @Override
    public void queryPackages(QueryPackagesRequest request, CallBack exiuCallBack) {
        http(Url.Product.QueryPackages, request, exiuCallBack, ProductViewModel.class);
    }

    /**
     * The four wash/maintenance submit methods differ only in their endpoint. Each sends the id
     * list as the whole body and expects one OrderViewModel. An empty or null list is forwarded
     * unchanged.
     */
    @Override
    public void washMaintenanceCarSubmitMaintenanceOrder(List<Integer> ids, CallBack<OrderViewModel> back) {
        http(Url.WashMaintenanceCar.SubmitMaintenanceOrder, ids, back, OrderViewModel.class);
    }

    @Override
    public void washMaintenanceCarSubmitWashOrder(List<Integer> ids, CallBack<OrderViewModel> back) {
        http(Url.WashMaintenanceCar.SubmitWashOrder, ids, back, OrderViewModel.class);
    }

    @Override
    public void washMaintenanceCarSubmit7SiteWashOrder(List<Integer> ids, CallBack<OrderViewModel> back) {
        http(Url.WashMaintenanceCar.Submit7SiteWashOrder, ids, back, OrderViewModel.class);
    }

    @Override
    public void washMaintenanceCarSubmitOBDCouponOrder(List<Integer> ids, CallBack<OrderViewModel> back) {
        http(Url.WashMaintenanceCar.SubmitOBDCouponOrder, ids, back, OrderViewModel.class);
    }

    /**
     * The callback is typed OrderViewModel, yet no body and no result class are passed, so nothing
     * here names the type to decode.
     */
    @Override
    public void orderSendRegCoupon(CallBack<OrderViewModel> back) {
        http(Url.Order.SendRegCoupon, null, back);
    }

    @Override
    public void orderGetStoreForPay(Integer id, CallBack<StoreForPayViewModel> back) {
        http(Url.Order.GetStoreForPay, id, back, StoreForPayViewModel.class);
    }

    /**
     * The callback expects a List, but the class token is the element type QuickPayViewModel. List
     * callbacks elsewhere in this class (GPS, city support, order ids) use the same element-type
     * token.
     */
    @Override
    public void orderQuickPay(QuickPayRequestViewModel id, CallBack<List<QuickPayViewModel>> back) {
        http(Url.Order.QuickPay, id, back, QuickPayViewModel.class);
    }

    @Override
    public void storeQueryRescueStores(Page page, QueryRescueStoresRequest request, CallBack<Page<StoreViewModel>> back) {
        pageHttp(Url.Store.QueryRescueStores, page, request, back, StoreViewModel.class);
    }

    /**
     * The username string itself is the whole body. The answer decodes as Boolean.
     */
    @Override
    public void accountIsExist(String username, CallBack<Boolean> callBack) {
        http(Url.Account.IsExist, username, callBack, Boolean.class);
    }

    /**
     * sortHttp always takes the filter/sort map last, after the result class, whatever position
     * the public method gives it. Here the map is the third parameter.
     */
    @Override
    public void userPromotionQueryIncome(Page<?> page, QueryIncomeRequest request, FilterSortMap map, CallBack<Page<UserPromotionIncomeViewModel>> back) {
        sortHttp(Url.UserPromotion.QueryIncome, page, request, back, UserPromotionIncomeViewModel.class, map);
    }

    /**
     * This method's parameter order is page, sortMap, request. That differs from
     * userPromotionQueryIncome, so callers must follow each signature separately.
     */
    @Override
    public void userPromotionQueryFans(Page page, FilterSortMap sortMap, QueryFansRequest request, CallBack back) {
        sortHttp(Url.UserPromotion.QueryFans, page, request, back, FansViewModel.class, sortMap);
    }

    @Override
    public void userPromotionQueryFansStatistics(QueryFansStatisticsRequest request, CallBack back) {
        http(Url.UserPromotion.QueryFansStatistics, request, back, UserFansStatisticsViewModel.class);
    }

    /**
     * Users still to activate come back as FansViewModel rows, the same row type as the fans
     * query.
     */
    @Override
    public void userPromotionQueryToActivateUsers(Page page, FilterSortMap sortMap, QueryUnActivityUsersRequest request, CallBack back) {
        sortHttp(Url.UserPromotion.QueryToActivateUsers, page, request, back, FansViewModel.class, sortMap);
    }

    @Override
    public void userPromotionAddPromotionQRs(AddQRRequest request, CallBack back) {
        http(Url.UserPromotion.AddPromotionQRs, request, back);
    }

    /**
     * The phone number string is the entire body.
     */
    @Override
    public void userPromotionQueryPromotionQRsByPhone(String string, CallBack back) {
        http(Url.UserPromotion.QueryPromotionQRsByPhone, string, back, UserQRViewModel.class);
    }

    @Override
    public void userStatusGet(String string, CallBack<String> back) {
        http(Url.UserStatus.Get, string, back, String.class);
    }

    /**
     * The parameter named id is a CouponDeductionRequest, not an identifier. It is sent as the
     * page's body.
     */
    @Override
    public void orderGetCouponDeductions(Page<?> page, CouponDeductionRequest id, CallBack<Page<CouponDeductionViewModel>> back) {
        pageHttp(Url.Order.GetCouponDeductions, page, id, back, CouponDeductionViewModel.class);
    }

    /**
     * A lone Boolean is the body, and null is forwarded unchanged. queryMyRoutesCarpool sends its
     * flag the same way.
     */
    @Override
    public void carpoolQueryContact(Page<?> page, Boolean flag, CallBack<Page<ContactViewModel>> back) {
        pageHttp(Url.Carpool.QueryContact, page, flag, back, ContactViewModel.class);
    }

    /**
     * The primitive int id is boxed for the body, so it can never be null here.
     */
    @Override
    public void queryAcrLogisticsTemplateDetail(Page page, int id, CallBack<Page<AcrLogisticsTemplateDetailViewModel>> exiuCallBack) {
        pageHttp(Url.AcrLogisticsTemplate.QueryDetail, page, id, exiuCallBack, AcrLogisticsTemplateDetailViewModel.class);
    }

    @Override
    public void queryAcrOrder(Page page, QueryAcrOrderRequest queryOrderRequest, CallBack<Page<AcrOrderViewModel>> exiuCallBack) {
        pageHttp(Url.AcrOrder.Query, page, queryOrderRequest, exiuCallBack, AcrOrderViewModel.class);
    }

    @Override
    public void queryAcrProduct(Page page, QueryProductRequest queryProductRequest, CallBack<Page<AcrProductViewModel>> exiuCallBack, FilterSortMap map) {
        sortHttp(Url.AcrProduct.Query, page, queryProductRequest, exiuCallBack, AcrProductViewModel.class, map);
    }

    @Override
    public void queryAcrStoreForD(Page page, QueryBaiduAcrStoresRequest acrStoresRequest, CallBack<Page<AcrStoreForListItemDViewModel>> exiuCallBack) {
        pageHttp(Url.AcrStore.QueryStoreForD, page, acrStoresRequest, exiuCallBack, AcrStoreForListItemDViewModel.class);
    }

    @Override
    public void queryAcrStoreForS(Page page, QueryAcrStoreForSRequest queryAcrStoreForSRequest, CallBack<Page<AcrStoreViewModel>> exiuCallBack, FilterSortMap map) {
        sortHttp(Url.AcrStore.QueryForS, page, queryAcrStoreForSRequest, exiuCallBack, AcrStoreViewModel.class, map);
    }

    @Override
    public void queryAd(QueryAdRequest request, CallBack exiuCallBack) {
        http(Url.Ad.Query, request, exiuCallBack, AdViewModel.class);
    }

    @Override
    public void queryAnnouncement(Page page, QueryAnnouncementRequest request, CallBack back) {
        pageHttp(Url.Announcement.Query, page, request, back, AnnouncementViewModel.class);
    }

    @Override
    public void complainQuery(Page page, QueryComplainRequest request, CallBack exiuCallBack) {
        pageHttp(Url.Complain.Query, page, request, exiuCallBack, ComplainViewModel.class);
    }

    @Override
    public void appealAdd(AppealViewModel model, CallBack exiuCallBack) {
        http(Url.Appeal.Add, model, exiuCallBack);
    }

    @Override
    public void queryDesignatedDrivingRoute(Page page, BothBusinessRequest request, CallBack exiuCallBack) {
        pageHttp(Url.DesignatedDrivingRoute.Query, page, request, exiuCallBack, DesignatedDrivingRouteViewModel.class);
    }

    /**
     * The next two methods have near-identical names but use different endpoints (AcrStore vs
     * Store). They also decode different row types, so they cannot be swapped.
     */
    @Override
    public void queryDTEditedAcrStores(Page page, int id, CallBack<Page<AcrStoreForListItemDViewModel>> exiuCallBack) {
        pageHttp(Url.AcrStore.QueryDTEditedStores, page, id, exiuCallBack, AcrStoreForListItemDViewModel.class);
    }

    @Override
    public void queryDTEditedStores(Page page, int id, CallBack exiuCallBack) {
        pageHttp(Url.Store.QueryDTEditedStores, page, id, exiuCallBack, StoreForListItemDViewModel.class);
    }

    @Override
    public void queryForClaimAcrStore(Page page, QueryAcrStoreForClaimRequest queryAcrStoreForClaimRequest, CallBack<Page<AcrStoreViewModel>> exiuCallBack) {
        pageHttp(Url.AcrStore.QueryForClaim, page, queryAcrStoreForClaimRequest, exiuCallBack, AcrStoreViewModel.class);
    }

    @Override
    public void queryForClaimStore(Page page, QueryStoreForClaimRequest request, CallBack exiuCallBack) {
        pageHttp(Url.Store.QueryForClaim, page, request, exiuCallBack, StoreViewModel.class);
    }

    /**
     * This is a list result, so the token is the element type DataTypistGpsViewModel.
     */
    @Override
    public void queryGpsForDAccount(QueryGpsRequestForDModel model, CallBack<List<DataTypistGpsViewModel>> exiuCallBack) {
        http(Url.Account.QueryGpsForD, model, exiuCallBack, DataTypistGpsViewModel.class);
    }

    @Override
    public void queryMyRoutesCarpool(Page page, Boolean b, CallBack exiuCallBack) {
        pageHttp(Url.Carpool.QueryMyRoutes, page, b, exiuCallBack, CarpoolRouteViewModel.class);
    }

    @Override
    public void productQuery(Page page, ComprehensiveQueryProductCondition condition, CallBack<Page<ProductViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Product.Query, page, condition, back, ProductViewModel.class, map);
    }

    @Override
    public void queryRepairCases(int id, CallBack callBack) {
        http(Url.Expert.QueryRepairCases, id, callBack, ExpertRepairCaseViewModel.class);
    }

    @Override
    public void queryReview(Page page, QueryReviewRequest request, CallBack exiuCallBack) {
        pageHttp(Url.Review.Query, page, request, exiuCallBack, ReviewViewModel.class);
    }

    @Override
    public void expertQueryStoreExperts(Page page, QueryStoreExpertRequest request, CallBack<Page<ExpertViewModel>> exiuCallBack) {
        pageHttp(Url.Expert.QueryStoreExperts, page, request, exiuCallBack, ExpertViewModel.class);
    }

    @Override
    public void storeQuery(Page page, QueryStoreForCRequest queryStoreForCRequest, FilterSortMap filterSortMap, CallBack<Page<StoreViewModel>> exiuCallBack) {
        sortHttp(Url.Store.QueryForC, page, queryStoreForCRequest, exiuCallBack, StoreViewModel.class, filterSortMap);
    }

    /**
     * This is identical to the overload above except that isShowLoading is forwarded. The shorter
     * overload calls the six-argument sortHttp instead.
     */
    @Override
    public void storeQuery(Page page, QueryStoreForCRequest queryStoreForCRequest, FilterSortMap filterSortMap, CallBack<Page<StoreViewModel>> exiuCallBack, boolean isShowLoading) {
        sortHttp(Url.Store.QueryForC, page, queryStoreForCRequest, exiuCallBack, StoreViewModel.class, filterSortMap, isShowLoading);
    }

    @Override
    public void queryStoreForD(Page page, QueryBaiduStoresRequest baiduStoresRequest, CallBack exiuCallBack) {
        pageHttp(Url.Store.QueryStoreForD, page, baiduStoresRequest, exiuCallBack, StoreForListItemDViewModel.class);
    }

    @Override
    public void querySystemMsg(Page page, String type, CallBack exiuCallBack) {
        pageHttp(Url.SystemMsg.QueryMsg, page, type, exiuCallBack, SystemMsgViewModel.class);
    }

    /**
     * Refund apply and confirm both send a plain String as the body and decode a String result.
     */
    @Override
    public void refundAcrOrderApply(String applyRequest, CallBack<String> exiuCallBack) {
        http(Url.AcrOrder.RefundApply, applyRequest, exiuCallBack, String.class);
    }

    @Override
    public void refundAcrOrderConfirm(String request, CallBack<String> exiuCallBack) {
        http(Url.AcrOrder.RefundConfirm, request, exiuCallBack, String.class);
    }

    @Override
    public void registerAccount(RegisterUserRequest request, CallBack<Integer> exiuCallBack) {
        http(Url.Account.Register, request, exiuCallBack, Integer.class);
    }

    /**
     * This passes an explicit null result class rather than using the three-argument overload.
     * RemindDeliver and RemindBuyer share the RemindRequest body but go to different endpoints.
     */
    @Override
    public void remindAcrOrderDeliver(RemindRequest deliverRequest, CallBack exiuCallBack) {
        http(Url.AcrOrder.RemindDeliver, deliverRequest, exiuCallBack, null);
    }

    @Override
    public void remindBuyer(RemindRequest request, CallBack exiuCallBack) {
        http(Url.AcrOrder.RemindBuyer, request, exiuCallBack, null);
    }

    /**
     * The callback is raw, but the result still decodes as Integer.
     */
    @Override
    public void requestDesignatedDrivingOrder(AddDesignatedDrivingOrderRequest request, CallBack exiuCallBack) {
        http(Url.DesignatedDrivingOrder.Request, request, exiuCallBack, Integer.class);
    }


    /**
     * Disable and enable send only the route id, with a null result class. The endpoint alone
     * decides which state is set.
     */
    @Override
    public void routerDisableDesignatedDrivingRoute(int id, CallBack exiuCallBack) {
        http(Url.DesignatedDrivingRoute.RouterDisable, id, exiuCallBack, null);
    }

    @Override
    public void routerEnableDesignatedDrivingRoute(int id, CallBack exiuCallBack) {
        http(Url.DesignatedDrivingRoute.RouterEnable, id, exiuCallBack, null);
    }

    @Override
    public void storeCheckStoreAccount(CheckAccountRequest request, CallBack<CheckAccountResponse> back) {
        http(Url.Store.CheckStoreAccount, request, back, CheckAccountResponse.class);
    }

    /**
     * The order ids come back as a List<String>, so the token is String.class, the element type.
     */
    @Override
    public void acrOrderSubmitBuyCartGetOrderIds(SubmitBuyCartRequest buyCartRequest, CallBack<List<String>> exiuCallBack) {
        http(Url.AcrOrder.SubmitBuyCartGetOrderIds, buyCartRequest, exiuCallBack, String.class);
    }

    /**
     * Carpool routes switch state through a single request model. Designated-driving routes
     * instead use separate enable and disable endpoints.
     */
    @Override
    public void switchRouteEnableCarpool(SwitchRouteEnableRequest model, CallBack exiuCallBack) {
        http(Url.Carpool.SwitchRouteEnable, model, exiuCallBack, null);
    }

    /**
     * The two send-code methods share SendVerificationCodeRequest but target different URLs. Each
     * must keep its own endpoint.
     */
    @Override
    public void systemSendVerificationCode(SendVerificationCodeRequest codeRequest, CallBack exiuCallBack) {
        http(Url.System.SendVerificationCode, codeRequest, exiuCallBack, null);
    }

    /**
     * The callback here is typed Void, which matches the null result class.
     */
    @Override
    public void systemSendVerificationCode2(SendVerificationCodeRequest codeRequest, CallBack<Void> exiuCallBack) {
        http(Url.System.SendVerificationCodeVersion2, codeRequest, exiuCallBack, null);
    }

    /**
     * There is no body, and the result decodes as CaptchaViewModel.
     */
    @Override
    public void systemGetCaptcha(CallBack<CaptchaViewModel> exiuCallBack) {
        http(Url.System.GetCaptcha, null, exiuCallBack, CaptchaViewModel.class);
    }

    @Override
    public void systemCheckVerificationCode(CheckVerificationCodeRequest codeRequest, CallBack<CheckVerificationCodeResponse> exiuCallBack) {
        http(Url.System.CheckVerificationCode, codeRequest, exiuCallBack, CheckVerificationCodeResponse.class);
    }

    /**
     * The id is boxed as the body, and the provinces come back as a list, so the token is the
     * element type ApiProvinceDataViewModel.
     */
    @Override
    public void trafficViolationQueryCitySupport(int id, CallBack<List<ApiProvinceDataViewModel>> back) {
        http(Url.TrafficViolation.QueryCitySupport, id, back, ApiProvinceDataViewModel.class);
    }

    /**
     * The callback is raw, and QueryTrafficViolationResponse is the class the result decodes to.
     */
    @Override
    public void trafficViolationQueryTrafficViolation(QueryTrafficViolationRequest request, CallBack callBack) {
        http(Url.TrafficViolation.QueryTrafficViolation, request, callBack, QueryTrafficViolationResponse.class);
    }



}
