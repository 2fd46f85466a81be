/*
 * Turns each call on the app's network interface and the map lookup interface into an HTTP request
 * and delivers the decoded reply through a CallBack. Server endpoints from Url go through the
 * sendPost overloads and exiuPost into exiuBasePost. That method wraps the argument with client
 * info, an optional Page and an optional FilterSortMap, posts it as JSON (usually behind a loading
 * dialog), and hands the caller a Page, a list, a single object, raw text or null. The two map
 * lookups send GETs to the Baidu web API, and the log and picture uploads go straight through
 * HttpHelper. Apart from the blocking iMGetUserInfo, methods that declare a return type return
 * null or 0 at once; the server's answer reaches the caller only through the callback. The
 * activity captured at construction is shared by every dialog, toast and helper call.
 */
package com.ixradex.net.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ErrorInfo;
import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.utils.Page;
import net.draberex.components.baidumap.BaiduCityLocationModel;
import net.draberex.components.baidumap.BaiduMapModel;
import net.draberex.components.baidumap.BaiduResultModel;
import net.draberex.components.imagedecoder.ImageDecodingInfo;
import com.ixradex.component.utils.ImageViewBaseHelper;
import com.ixradex.database.DBResult;
import com.ixradex.database.DataTime;
import com.ixradex.model.QueryComplainRequest;
import com.ixradex.model.account.ChangePasswordRequest;
import com.ixradex.model.account.CheckQualificationRequest;
import com.ixradex.model.account.DLoginResponse;
import com.ixradex.model.account.ForgetPasswordRequest;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.LoginRequest;
import com.ixradex.model.account.LoginResponse;
import com.ixradex.model.account.QueryGpsRequestForDModel;
import com.ixradex.model.account.RegisterUserRequest;
import com.ixradex.model.account.UpdateUserCarRequest;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UploadGpsRequestForDModel;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.model.account.favorite.FavoriteExpertRequest;
import com.ixradex.model.account.favorite.FavoriteProductRequest;
import com.ixradex.model.account.favorite.FavoriteStoreRequest;
import com.ixradex.model.account.favorite.QueryFavoriteRequest;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateDetailViewModel;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateViewModel;
import com.ixradex.model.acrmarket.QueryMarketRequest;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.ChangePriceRequest;
import com.ixradex.model.acrorder.ChangeRemarkRequest;
import com.ixradex.model.acrorder.DeleteOrderRequest;
import com.ixradex.model.acrorder.DeliverRequest;
import com.ixradex.model.acrorder.GetFreightRequest;
import com.ixradex.model.acrorder.LivingAndCompleteCountViewModel;
import com.ixradex.model.acrorder.QueryAcrOrderRequest;
import com.ixradex.model.acrorder.QueryLivingAndCompleteCountRequest;
import com.ixradex.model.acrorder.RemindRequest;
import com.ixradex.model.acrorder.StoreTradeStatisticViewModel;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.acrorderrefund.AcrOrderAfterServiceViewModel;
import com.ixradex.model.acrproduct.AcrProductBaseViewModel;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.model.acrproduct.GetAcrProductRequest;
import com.ixradex.model.acrproduct.QueryProductRequest;
import com.ixradex.model.acrstore.AcrStoreForListItemDViewModel;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.acrstore.QueryAcrStoreForClaimRequest;
import com.ixradex.model.acrstore.QueryAcrStoreForSRequest;
import com.ixradex.model.acrstore.QueryBaiduAcrStoresRequest;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import com.ixradex.model.alliance.AllianceMemberViewModel;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.alliance.ApplyRequest;
import com.ixradex.model.alliance.GetStoreIdentityRequest;
import com.ixradex.model.alliance.InviteRequest;
import com.ixradex.model.alliance.QueryAllianceRequest;
import com.ixradex.model.alliance.QueryMemberRequest;
import com.ixradex.model.alliance.VerifyRequest;
import com.ixradex.model.announcement.AnnouncementViewModel;
import com.ixradex.model.announcement.QueryAnnouncementRequest;
import com.ixradex.model.base.AppealViewModel;
import com.ixradex.model.base.CheckResult;
import com.ixradex.model.base.ComplainViewModel;
import com.ixradex.model.base.FilterSortMap;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.ContactViewModel;
import com.ixradex.model.carpool.QueryCarpoolOrdersRequest;
import com.ixradex.model.carpool.SubmitCarpoolOrderRequest;
import com.ixradex.model.carpool.SwitchRouteEnableRequest;
import com.ixradex.model.chargingrule.ChargingRuleViewModel;
import com.ixradex.model.chargingrule.CurrentChargingRuleViewModel;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.QueryChargingRuleRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.citytrafficcontrol.CityTrafficControlViewModel;
import com.ixradex.model.citytrafficcontrol.GetTrafficControlRequest;
import com.ixradex.model.citytrafficcontrol.QueryCityTrafficControlRequest;
import com.ixradex.model.clientresource.MarketViewModel;
import com.ixradex.model.coupon.CouponDefineViewModel;
import com.ixradex.model.coupon.IssueCouponRequest;
import com.ixradex.model.coupon.StoreCouponListRequest;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.coupon.UserCouponRequestViewModel;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.custom.InviteOrAddRequest;
import com.ixradex.model.custom.InviteOrAddResponse;
import com.ixradex.model.custom.InviteRecordViewModel;
import com.ixradex.model.custom.QueryInviteRecordRequest;
import com.ixradex.model.datatypistgps.DataTypistGpsViewModel;
import com.ixradex.model.drivingorder.AddDesignatedDrivingOrderRequest;
import com.ixradex.model.drivingorder.BothBusinessRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingOrderViewModel;
import com.ixradex.model.drivingorder.DesignatedDrivingRouteViewModel;
import com.ixradex.model.drivingorder.QueryDesignatedDrivingOrderRequest;
import com.ixradex.model.expert.CheckAddStoreExpertRequest;
import com.ixradex.model.expert.CheckAddStoreExpertResponse;
import com.ixradex.model.expert.CheckCanJoinStoreRequest;
import com.ixradex.model.expert.CheckCanJoinStoreResponse;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.PullInExpertRequest;
import com.ixradex.model.expert.QueryExpertRequest;
import com.ixradex.model.expert.QueryStoreExpertRequest;
import com.ixradex.model.expert.QuitExpertRequest;
import com.ixradex.model.expert.UploadLocRequest;
import com.ixradex.model.feedback.FeedbackViewModel;
import com.ixradex.model.im.GetUserInfoRequest;
import com.ixradex.model.im.IMUserInfoViewModel;
import com.ixradex.model.movecar.MoveCarNotifyRequest;
import com.ixradex.model.movecar.MoveCarNotifyResponse;
import com.ixradex.model.order.CouponDeductionRequest;
import com.ixradex.model.order.CouponDeductionViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.ProcessOrderRequest;
import com.ixradex.model.order.QueryOrderRequest;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.PaymentResult;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.product.AddServicesRequest;
import com.ixradex.model.product.ComprehensiveQueryProduct;
import com.ixradex.model.product.ComprehensiveQueryProductCondition;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryPackageableProductsRequest;
import com.ixradex.model.product.QueryPackagesRequest;
import com.ixradex.model.product.QueryRealGoodsRequest;
import com.ixradex.model.product.QueryStoreRealGoodsRequest;
import com.ixradex.model.product.QueryStoreRealGoodsViewModel;
import com.ixradex.model.product.QueryStoreServicesRequest;
import com.ixradex.model.product.QueryStoreServicesViewModel;
import com.ixradex.model.rentalcar.AddCarConditionRequest;
import com.ixradex.model.rentalcar.ChangeOrderBaseRequest;
import com.ixradex.model.rentalcar.GetRentalCarOrderRequest;
import com.ixradex.model.rentalcar.MatchPublishRequest;
import com.ixradex.model.rentalcar.QueryPublishRequest;
import com.ixradex.model.rentalcar.QueryRentalCarOrderRequest;
import com.ixradex.model.rentalcar.RentalCarCostRequest;
import com.ixradex.model.rentalcar.RentalCarCostViewModel;
import com.ixradex.model.rentalcar.RentalCarOrderViewModel;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.model.rentalcar.SubmitRentalCarOrderRequest;
import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.store.StoreConsigneeAddressViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.AddOrClaimStoreResponse;
import com.ixradex.model.store.viewmodel.CheckAccountRequest;
import com.ixradex.model.store.viewmodel.CheckAccountResponse;
import com.ixradex.model.store.viewmodel.QueryBaiduStoresRequest;
import com.ixradex.model.store.viewmodel.QueryRescueStoresRequest;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.store.viewmodel.QueryStoreForClaimRequest;
import com.ixradex.model.store.viewmodel.StoreForListItemDViewModel;
import com.ixradex.model.storecustomer.DeleteStoreCustomerRequest;
import com.ixradex.model.storecustomer.QueryStoreCustomerRequest;
import com.ixradex.model.storecustomer.StoreCustomerRecordViewModel;
import com.ixradex.model.storecustomer.StoreCustomerViewModel;
import com.ixradex.model.storelabel.BaseQueryStoreLabelGrant;
import com.ixradex.model.storelabel.StoreLabelGrantViewModel;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.model.systemmsg.SystemMsgViewModel;
import com.ixradex.model.systems.GetLastedSoftRequest;
import com.ixradex.model.systems.SendVerificationCodeRequest;
import com.ixradex.model.systems.SoftUpgradeViewModel;
import com.ixradex.model.trafficviolation.ApiProvinceDataViewModel;
import com.ixradex.model.trafficviolation.QueryTrafficViolationRequest;
import com.ixradex.model.trafficviolation.QueryTrafficViolationResponse;
import com.ixradex.model.userpromotion.QueryIncomeRequest;
import com.ixradex.model.userpromotion.UserPromotionIncomeViewModel;
import com.ixradex.model.wallet.RechargeRequest;
import com.ixradex.model.wallet.StatementViewModel;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.model.wallet.WithdrawRequest;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.Url;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.net.netutils.HttpHelper;
import com.ixradex.net.netutils.ImageHelper;
import com.ixradex.net.netutils.RequestModel;
import com.ixradex.util.BaiduUtil;
import com.ixradex.util.LogUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps no per-request state: each call builds its own RequestModel, Dialog and
 * HttpHelper callback. Several calls in flight therefore each show and dismiss their own overlay
 * and never share results.
 */
public class HttpClientImpl implements IExiuNetWork, IBaiduMapHttp {

    /**
     * Set once in the constructor and never reassigned. Dialogs, toasts, ImageHelper and picture
     * uploads all use it. When it is null, exiuBasePost stops before posting, so neither onSuccess
     * nor onFailure of that call's callback ever runs.
     */
    private Activity activity;

    /**
     * Reads BaseActivity's current activity only at construction. An activity that replaces it
     * later is not picked up by this instance, which keeps using the value it captured.
     */
    public HttpClientImpl() {
        activity = BaseActivity.getActivity();
    }

    /**
     * The bare id is sent as the whole param, and the class is null. A successful reply without
     * page info therefore reaches the callback as onSuccess(null), and the result field is never
     * read.
     */
    @Override
    public void acceptDesignatedDrivingOrder(int id, final CallBack exiuCallBack) {
        sendPost(Url.DesignatedDrivingOrder.Accept, null, id, exiuCallBack, null);
    }

    /**
     * The Integer return is always null and nothing waits for the server. The value decoded from
     * the result, with Integer as the target class, is passed only to the callback, so callers
     * must read it there.
     */
    @Override
    public Integer accountUpdate(UpdateUserRequest model, final CallBack exiuCallBack) {
        sendPost(Url.Account.Update, null, model, exiuCallBack, Integer.class);
        return null;
    }

    /**
     * The four-argument sendPost sends no page or filter map. The Integer array becomes the param
     * field of the posted JSON, and the reply's result is decoded as a Boolean.
     */
    @Override
    public void systemMsgSetMsgReaded(Integer[] msgIds, CallBack<Boolean> callBack) {
        sendPost(Url.SystemMsg.SetMsgReaded, msgIds, callBack, Boolean.class);
    }

    /**
     * The three-argument sendPost always passes a null class. When the reply has no page info,
     * success arrives as onSuccess(null).
     */
    @Override
    public void acrOrderAfterServiceConfirm(int orderId, CallBack<Void> callBack) {
        sendPost(Url.AcrOrder.AfterServiceConfirm, orderId, callBack);
    }

    /**
     * The type string is posted as the whole param value. The unread count is decoded with Integer
     * as the target class before it reaches the callback.
     */
    @Override
    public void systemMsgQueryUnreadCount(String type, CallBack<Integer> callBack) {
        sendPost(Url.SystemMsg.QueryUnreadCount, type, callBack, Integer.class);
    }

    @Override
    public void acrLogisticsTemplateUpdate(AcrLogisticsTemplateViewModel acrLogisticsTemplateViewModel, final CallBack exiuCallBack ) {
        sendPost(Url.AcrLogisticsTemplate.Update, null, acrLogisticsTemplateViewModel, exiuCallBack, null);
    }

    @Override
    public void acrLogisticsTemplateUpdateDetail(AcrLogisticsTemplateDetailViewModel detailViewModel, final CallBack exiuCallBack) {
        sendPost(Url.AcrLogisticsTemplate.UpdateDetail, null, detailViewModel, exiuCallBack, null);
    }

    /**
     * The reply is decoded with the raw Map class, so the callback gets a map built from the
     * result object rather than a typed structure. The declared Map return is always null.
     */
    @Override
    public Map<Integer, Double> acrOrderGetFreight(final GetFreightRequest getFreightRequest, final CallBack callBack) {
        sendPost(Url.AcrOrder.GetFreight, null, getFreightRequest, callBack, Map.class);
        return null;
    }

    /**
     * The whole id list is serialized as a single param, so one request covers every id in it. An
     * empty list is still posted.
     */
    @Override
    public void acrProductDelete(final List<Integer> idList, final CallBack callBack) {
        sendPost(Url.AcrProduct.Delete, null, idList, callBack, null);
    }

    /**
     * The request object goes in without a page through the four-argument overload. A result
     * object is decoded into one AcrProductViewModel for the callback, while the method itself
     * returns null.
     */
    @Override
    public AcrProductViewModel acrProductGetContainFreight(GetAcrProductRequest getAcrProductRequest,CallBack<AcrProductViewModel> callBack) {
        sendPost(Url.AcrProduct.GetContainFreight, getAcrProductRequest, callBack, AcrProductViewModel.class);
        return null;
    }

    /**
     * The CheckAccountRequest is the param despite the parameter's name. The decoded
     * CheckAccountResponse goes only to the callback.
     */
    @Override
    public void acrStoreCheckStoreAccount(final CheckAccountRequest getFreightRequest, final CallBack<CheckAccountResponse> callBack) {
        sendPost(Url.AcrStore.CheckStoreAccount, getFreightRequest, callBack, CheckAccountResponse.class);
    }

    @Override
    public Integer addAcrLogisticsTemplate(AcrLogisticsTemplateViewModel acrLogisticsTemplateViewModel, final CallBack exiuCallBack) {
        sendPost(Url.AcrLogisticsTemplate.Add, null, acrLogisticsTemplateViewModel, exiuCallBack, Integer.class);
        return null;
    }

    @Override
    public Integer acrOrderAddAfterService(AcrOrderAfterServiceViewModel acrReviewViewModel, final CallBack exiuCallBack) {
        sendPost(Url.AcrOrder.AddAfterService, null, acrReviewViewModel, exiuCallBack, Integer.class);
        return null;
    }

    /**
     * As with the other add methods here, the new id is decoded as an Integer for the callback,
     * and the Integer return stays null.
     */
    @Override
    public Integer addAcrProduct(AcrProductBaseViewModel productRequest, final CallBack exiuCallBack) {
        sendPost(Url.AcrProduct.Add, null, productRequest, exiuCallBack, Integer.class);
        return null;
    }

    @Override
    public void addCasePics(ExpertRepairCaseViewModel caseModel, CallBack exiuCallBack) {
        sendPost(Url.Expert.AddCasePics, null, caseModel, exiuCallBack, null);
    }

    @Override
    public Integer addComplain(ComplainViewModel complain, final CallBack exiuCallBack) {
        sendPost(Url.Complain.Add, null, complain, exiuCallBack, Integer.class);
        return null;
    }

    @Override
    public Integer addDetailAcrLogisticsTemplate(AcrLogisticsTemplateDetailViewModel detailViewModel, final CallBack exiuCallBack) {
        sendPost(Url.AcrLogisticsTemplate.AddDetail, null, detailViewModel, exiuCallBack, Integer.class);
        return null;
    }

    /**
     * Posts the AcrStoreViewModel with a null page through the five-argument overload. The Integer
     * result appears only in the callback.
     */
    @Override
    public Integer addOrClaimAcrStore(AcrStoreViewModel model, final CallBack exiuCallBack) {
        sendPost(Url.AcrStore.AddOrClaim, null, model, exiuCallBack, Integer.class);
        return null;
    }

    /**
     * The reply is decoded into AddOrClaimStoreResponse instead of a plain id. The declared return
     * is still null.
     */
    @Override
    public AddOrClaimStoreResponse addOrClaimStore(StoreViewModel model, final CallBack exiuCallBack) {
        sendPost(Url.Store.AddOrClaim, null, model, exiuCallBack, AddOrClaimStoreResponse.class);
        return null;
    }

    /**
     * Returns 0 without waiting for the server. The Integer decoded from the reply is passed only
     * to the callback, so 0 says nothing about the outcome.
     */
    @Override
    public int addOrUpdateDesignatedDrivingRoute(DesignatedDrivingRouteViewModel model, final CallBack exiuCallBack) {
        sendPost(Url.DesignatedDrivingRoute.AddOrUpdate, null, model, exiuCallBack, Integer.class);
        return 0;
    }

    @Override
    public Integer addOrUpdateExpert(ExpertViewModel model, final CallBack exiuCallBack) {
        sendPost(Url.Expert.AddOrUpdateExpert, null, model, exiuCallBack, Integer.class);
        return null;
    }

    @Override
    public Integer addRepairCase(ExpertRepairCaseViewModel caseModel, CallBack exiuCallBack) {
        sendPost(Url.Expert.AddRepairCase, null, caseModel, exiuCallBack, Integer.class);
        return null;
    }

    /**
     * As in addOrUpdateDesignatedDrivingRoute, the int return is a fixed 0 and the created id
     * comes back through the callback.
     */
    @Override
    public int addReview(ReviewViewModel reviewViewModel, final CallBack exiuCallBack) {
        sendPost(Url.Review.Add, null, reviewViewModel, exiuCallBack, Integer.class);
        return 0;
    }

    @Override
    public void addRouteCarpool(CarpoolRouteViewModel routeModel, CallBack exiuCallBack) {
        sendPost(Url.Carpool.AddRoute, null, routeModel, exiuCallBack, null);
    }

    @Override
    public void allianceAdd(AllianceViewModel view, CallBack<AllianceViewModel> callBack) {
        // The view model sent in is also the decode target, so the callback receives a fresh
        // AllianceViewModel built from the server's result, not the object passed in.
        sendPost(Url.Alliance.Add, view, callBack, AllianceViewModel.class);
    }

    @Override
    public void allianceGet(int id, CallBack<AllianceViewModel> callBack) {
        sendPost(Url.Alliance.Get, id, callBack, AllianceViewModel.class);
    }

    @Override
    public void allianceGetStoreIdentity(GetStoreIdentityRequest request, CallBack<String> callBack) {
        sendPost(Url.Alliance.GetStoreIdentity, request, callBack, String.class);
    }

    /**
     * Calls exiuPost directly so that both the page and the filter/sort map are sent. When the
     * reply has a non-null page object, the callback gets a Page whose data list holds
     * AllianceViewModel items.
     */
    @Override
    public void allianceQuery(Page page, QueryAllianceRequest request, CallBack<Page<AllianceViewModel>> callBack, FilterSortMap map) {
        exiuPost(Url.Alliance.Query, page, request, callBack, AllianceViewModel.class, map);
    }

    /**
     * No page is sent. The callback is typed for a list, which it gets only when the result text
     * starts with '['. A result object would instead be decoded into a single AllianceViewModel.
     */
    @Override
    public void allianceQueryJoin(int storeid, CallBack<List<AllianceViewModel>> callBack) {
        sendPost(Url.Alliance.QueryJoin, storeid, callBack, AllianceViewModel.class);
    }

    /**
     * The page goes out with the query model but no filter map. The Page return is null, and the
     * paged members arrive only in the callback.
     */
    @Override
    public Page<AllianceMemberViewModel> allianceQueryMember(Page page, QueryMemberRequest model, CallBack exiuCallBack) {
        sendPost(Url.Alliance.QueryMember, page, model, exiuCallBack, AllianceMemberViewModel.class);
        return null;
    }

    @Override
    public void cancelOrderCarpool(int orderId, CallBack exiuCallBack) {
        sendPost(Url.Carpool.CancelOrder, null, orderId, exiuCallBack, null);
    }

    /**
     * Uses the six-argument sendPost, which passes the caller's FilterSortMap through instead of
     * replacing it with null as the five-argument form does.
     */
    @Override
    public void carpoolQueryMatchRoutes(Page page, CarpoolRouteViewModel model, CallBack<Page<CarpoolRouteViewModel>> callBack, FilterSortMap map) {
        sendPost(Url.Carpool.QueryMatchRoutes, page, model, callBack, CarpoolRouteViewModel.class, map);
    }

    /**
     * Goes straight to exiuBasePost with the dialog on. Note the reordered arguments: exiuBasePost
     * takes the class before the callback, a dialog flag, then model, map and page last.
     */
    private void sendPost(String url, Page page, Object model, final CallBack<?> exiuCallBack, final Class<?> clazz, FilterSortMap map) {
        exiuBasePost(url, clazz, exiuCallBack, true, model, map, page);
    }

    /**
     * Passes a null class through the four-argument overload. This matches the three-argument
     * form, except that the callback type is not restricted to Void.
     */
    @Override
    public void carpoolRejectOrder(int orderId, CallBack<Void> callBack) {
        sendPost(Url.Carpool.RejectOrder, orderId, callBack, null);
    }

    @Override
    public void allianceInvite(InviteRequest request, CallBack<Boolean> callBack) {
        sendPost(Url.Alliance.Invite, request, callBack, Boolean.class);
    }

    /**
     * The submitted order is decoded from the result into a CarpoolOrderViewModel for the
     * callback. The return value is always null.
     */
    @Override
    public CarpoolOrderViewModel carpoolSubmitOrder(SubmitCarpoolOrderRequest model, CallBack exiuCallBack) {
        sendPost(Url.Carpool.SubmitOrder, null, model, exiuCallBack, CarpoolOrderViewModel.class);
        return null;
    }

    /**
     * Asking for String.class makes exiuBasePost hand over the raw result text without Gson. A
     * quoted result such as "ok" therefore arrives as ok.
     */
    @Override
    public String changeAcrOrderPrice(final ChangePriceRequest changePriceRequest, final CallBack exiuCallBack) {
        sendPost(Url.AcrOrder.ChangePrice, null, changePriceRequest, exiuCallBack, String.class);
        return null;
    }

    @Override
    public void changePassword(ChangePasswordRequest changePassword, final CallBack exiuCallBack) {
        sendPost(Url.Account.ChangePassword, null, changePassword, exiuCallBack, null);
    }

    /**
     * The rule request is the whole param, and the reply is decoded into one
     * CurrentChargingRuleViewModel.
     */
    @Override
    public void chargingRuleGetCurrentChargingRule(QueryChargingRuleRequest request, CallBack<CurrentChargingRuleViewModel> callBack) {
        sendPost(Url.ChargingRule.GetCurrentChargingRule, request, callBack, CurrentChargingRuleViewModel.class);
    }

    /**
     * The five-argument overload sends the page but no filter map. The callback gets a Page only
     * if the reply carries page info.
     */
    @Override
    public void chargingRuleQuery(Page page, QueryChargingRuleRequest request, CallBack<Page<ChargingRuleViewModel>> callBack) {
        sendPost(Url.ChargingRule.Query, page, request, callBack, ChargingRuleViewModel.class);
    }

    @Override
    public CheckAddStoreExpertResponse checkAddStoreExpert(CheckAddStoreExpertRequest request, CallBack exiuCallBack) {
        sendPost(Url.Expert.CheckAddStoreExpert, null, request, exiuCallBack, CheckAddStoreExpertResponse.class);
        return null;
    }

    /**
     * The request is a plain String, so the param field of the posted JSON is that string itself.
     * The reply is returned as raw text.
     */
    @Override
    public String closeAcrOrder(final String closeOrderRequest, final CallBack exiuCallBack) {
        sendPost(Url.AcrOrder.Close, null, closeOrderRequest, exiuCallBack, String.class);
        return null;
    }

    @Override
    public String completeAcrOrder(final String completeRequest, final CallBack exiuCallBack) {
        sendPost(Url.AcrOrder.Complete, null, completeRequest, exiuCallBack, String.class);
        return null;
    }

    @Override
    public void confirmOrderCarpool(int orderId, CallBack exiuCallBack) {
        sendPost(Url.Carpool.ConfirmOrder, null, orderId, exiuCallBack, null);
    }

    /**
     * A Void callback goes through the three-argument form. Only onSuccess(null) or onFailure
     * reaches it.
     */
    @Override
    public void expertQuit(QuitExpertRequest request, CallBack<Void> callBack) {
        sendPost(Url.Expert.Quit, request, callBack);
    }

    @Override
    public Integer createOrUpdateAcrStore(final AcrStoreViewModel storeModel, final CallBack exiuCallBack) {
        sendPost(Url.AcrStore.CreateOrUpdateStore, null, storeModel, exiuCallBack, Integer.class);
        return null;
    }

    @Override
    public Integer createOrUpdateStore(StoreViewModel storeModel, final CallBack exiuCallBack) {
        sendPost(Url.Store.CreateOrUpdateStore, null, storeModel, exiuCallBack, Integer.class);
        return null;
    }

    /**
     * Unlike the detail delete below, this asks for Integer.class. A reply without page info is
     * therefore decoded into an Integer for the callback instead of being reported as null.
     */
    @Override
    public void deleteAcrLogisticsTemplate(int id, final CallBack exiuCallBack) {
        sendPost(Url.AcrLogisticsTemplate.Delete, null, id, exiuCallBack, Integer.class);
    }

    @Override
    public void deleteAcrLogisticsTemplateDetail(int id, final CallBack exiuCallBack) {
        sendPost(Url.AcrLogisticsTemplate.DeleteDetail, null, id, exiuCallBack, null);
    }

    @Override
    public void deleteAcrOrder(DeleteOrderRequest deleteOrderRequest, final CallBack exiuCallBack) {
        sendPost(Url.AcrOrder.DeleteOrder, null, deleteOrderRequest, exiuCallBack, null);
    }

    @Override
    public void deleteAcrStore(int id, final CallBack exiuCallBack) {
        sendPost(Url.AcrStore.DeleteAcrStore, null, id, exiuCallBack, null);
    }

    @Override
    public void deleteCasePics(ExpertRepairCaseViewModel caseModel, CallBack exiuCallBack) {
        sendPost(Url.Expert.DeleteCasePics, null, caseModel, exiuCallBack, null);
    }

    /**
     * The store id is the only param. With a null class the callback learns only whether the
     * request succeeded.
     */
    @Override
    public void acrStoreRequestDeleteStore(int id, CallBack<Void> callBack) {
        sendPost(Url.AcrStore.RequestDeleteStore, id, callBack);
    }

    @Override
    public void storeRequestDeleteStore(int id, CallBack<Void> callBack) {
        sendPost(Url.Store.RequestDeleteStore, id, callBack);
    }

    @Override
    public void deleteDesignatedDrivingRoute(int id, CallBack exiuCallBack) {
        sendPost(Url.DesignatedDrivingRoute.Delete, null, id, exiuCallBack, null);
    }

    @Override
    public void deleteRepairCase(int id, CallBack exiuCallBack) {
        sendPost(Url.Expert.DeleteRepairCase, null, id, exiuCallBack, null);
    }

    @Override
    public void deleteRouteCarpool(int id, CallBack exiuCallBack) {
        sendPost(Url.Carpool.DeleteRoute, null, id, exiuCallBack, null);
    }

    @Override
    public void deleteStore(int id, CallBack exiuCallBack) {
        sendPost(Url.Store.Delete, null, id, exiuCallBack, null);
    }

    @Override
    public void deliverAcrOrder(DeliverRequest deliverRequest, final CallBack exiuCallBack) {
        sendPost(Url.AcrOrder.Deliver, null, deliverRequest, exiuCallBack, null);
    }

    @Override
    public void designatedDrivingOrderCancel(int orderId, CallBack<Void> callBack) {
        sendPost(Url.DesignatedDrivingOrder.Cancel, orderId, callBack, null);
    }

    /**
     * Login for the other account type: same request class as login, but the result is decoded
     * into DLoginResponse, and only through the callback.
     */
    @Override
    public DLoginResponse dLogin(final LoginRequest loginRequest, final CallBack exiuCallBack) {
        sendPost(Url.Account.DLogin, null, loginRequest, exiuCallBack, DLoginResponse.class);
        return null;
    }

    /**
     * The single path for every server POST in this class. clazz is the target or element type
     * (null means the result is ignored unless page info is present), and showDialog controls the
     * loading overlay. page and filterSortMap are attached to the envelope exactly as given,
     * including null.
     */
    private void exiuBasePost(final String url, final Class clazz, final CallBack callBack, final boolean showDialog, Object object, FilterSortMap filterSortMap, Page page) {
        // RequestModel is the envelope every endpoint receives: the shared ClientCommonInfo
        // instance plus page, filter/sort map and the endpoint-specific param.
        RequestModel model = new RequestModel();
        model.setClientCommonInfo(ClientCommonInfo.getInstance());
        model.setPage(page);
        model.setFilterSortMap(filterSortMap);
        model.setParam(object);

        String params = GsonHelper.toJson(model);
        // With no activity there is nowhere to show a dialog or toast, so the call ends here.
        // Nothing is posted and the callback never hears back.
        if (activity == null)
            return;
        // The Dialog is created even when showDialog is false, because the anonymous callback
        // below captures it. It is shown and dismissed only when showDialog is true.
        final Dialog dialog = new Dialog(activity, R.style.loading);
        // A finishing activity can't host a new window, so the overlay is skipped then but the
        // request still goes out. The callbacks still call dismiss on that unshown dialog, since
        // they check only showDialog.
        if (showDialog && !activity.isFinishing()) {
            final ImageView imageView = new ImageView(activity);

            // The background is cast to AnimationDrawable just below, so the loading_animation
            // resource must remain an animation drawable for this cast to hold.
            ImageViewBaseHelper.setBackgroundResource(imageView, R.drawable.loading_animation);
            Drawable drawable = imageView.getBackground();
            // If no background was set, the dialog is still shown, only without a content view or
            // running animation.
            if (drawable != null) {
                final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
                dialog.setContentView(imageView);
                // Taps outside the overlay don't close it. It closes from the HTTP callbacks
                // below, or through Dialog's own back-key cancel; a cancel doesn't stop the
                // request.
                dialog.setCanceledOnTouchOutside(false);
                // Stopping the animation on dismiss ends the frame loop however the dialog was
                // closed: by a callback or by the user cancelling.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        animationDrawable.stop();
                    }
                });
            }

            // The window attributes are changed after show(): the dialog is centered and its width
            // and height set to wrap the image.
            dialog.show();
            WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
            params1.gravity = Gravity.CENTER;
            params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params1);
        }
        // HttpHelper posts the JSON body and reports back through exactly one of the two methods
        // below. They close the overlay and tell the caller's callback the outcome.
        HttpHelper.getInstance().post(url, params, new HttpHelper.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                // On a transport failure there is no server error data. The caller gets
                // onFailure(null) followed by a fixed short toast, whereas showError passes a
                // filled ErrorInfo.
                if (showDialog) {
                    dialog.dismiss();
                }
                callBack.onFailure(null);
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                // The overlay is closed before the body is parsed, so it goes away even when
                // parsing later throws.
                if (showDialog) {
                    dialog.dismiss();
                }
                // Any JSONException in this block is only printed: non-JSON body, missing
                // errorCode, missing result in the non-page branch, or a missing errorMessage in
                // showError. The callback then gets neither onSuccess nor onFailure.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any non-zero errorCode counts as a server failure. Example: a reply with
                    // errorCode 5 and errorMessage m toasts m and calls onFailure with an
                    // ErrorInfo holding 5 and m.
                    if (jsonObject.getInt("errorCode") != 0) {
                        showError(callBack, jsonObject);
                    } else {
                        // paged responses carry the page info and the item list separately
                        if (jsonObject.has("page") && !jsonObject.isNull("page")) {
                            // The reply decides the shape, not the request. A non-null page object
                            // yields a Page even when none was sent, and this branch is tested
                            // before clazz, so even a null class can produce a Page here.
                            String pageInfo = jsonObject.getString("page");

                            // The page metadata is decoded first. If result is null the data list
                            // is never set, and the Page is still delivered.
                            Page page = GsonHelper.fromJson(pageInfo, Page.class);
                            if (!jsonObject.isNull("result")) {
                                String resultInfo = jsonObject.getString("result");
                                // The result is decoded as a list with clazz as element type.
                                // Example: a page object plus a result array of two store objects
                                // with StoreViewModel gives a Page whose data list holds two
                                // StoreViewModel items.
                                page.setDataList(GsonHelper.fromJsonList(resultInfo, clazz));
                            }
                            callBack.onSuccess(page);
                        } else if (clazz == null) {
                            callBack.onSuccess(null);
                        } else {
                            // getString returns the JSON text of an array or object, or the bare
                            // text of a string or number value. The prefix test and the String
                            // branch below depend on this.
                            String resultInfo = jsonObject.getString("result");
                            // A leading '[' selects list decoding; for example a two-element array
                            // with ExpertRepairCaseViewModel gives a two-item list. The check is
                            // on the text, so a String-typed result whose text starts with '['
                            // also ends up here.
                            if (resultInfo.startsWith("["))
                                callBack.onSuccess(GsonHelper.fromJsonList(resultInfo, clazz));
                            else {
                                // For String the bare text is passed on without Gson, so a result
                                // of "A17" arrives as A17. Other classes go through Gson, so a
                                // result of 42 with Integer.class becomes 42.
                                if (clazz == String.class)
                                    callBack.onSuccess(resultInfo.toString());
                                else
                                    callBack.onSuccess(GsonHelper.fromJson(resultInfo, clazz));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The five-argument sendPost reaches exiuBasePost through here with a null map. The dialog is
     * always requested, and page and map are forwarded unchanged.
     */
    private void exiuPost(final String url, final Page page, Object request, final CallBack exiuCallBack, final Class clazz, FilterSortMap map) {
        exiuBasePost(url, clazz, exiuCallBack, true, request, map, page);
    }

    /**
     * The filter/sort map comes second here, unlike allianceQuery where it comes last, but it is
     * forwarded the same way. The Page return is always null.
     */
    @Override
    public Page<ExpertViewModel> expertQuery(final Page page, FilterSortMap filterSortMap, final QueryExpertRequest request, final CallBack exiuCallBack) {
        exiuPost(Url.Expert.Query, page, request, exiuCallBack, ExpertViewModel.class, filterSortMap);
        return null;
    }

    @Override
    public void favoriteDeleteFavoriteExpert(FavoriteExpertRequest favoriteExpertRequest, final CallBack exiuCallBack) {
        // Removes a favorite expert. With a null class the callback sees onSuccess(null) unless
        // the reply carries page info.
        sendPost(Url.Favorite.DeleteFavoriteExpert, null, favoriteExpertRequest, exiuCallBack, null);
    }

    @Override
    public void favoriteDeleteFavoriteStore(FavoriteStoreRequest favoriteStoreRequest, final CallBack exiuCallBack) {
        sendPost(Url.Favorite.DeleteFavoriteStore, null, favoriteStoreRequest, exiuCallBack, null);
    }

    /**
     * Sends the page without a filter map. The callback receives a Page of ExpertViewModel when
     * the reply carries page info, and the method itself returns null.
     */
    @Override
    public Page<ExpertViewModel> favoriteQueryFavoriteExpert(Page page, QueryFavoriteRequest queryFavoriteRequest, final CallBack exiuCallBack) {
        sendPost(Url.Favorite.QueryFavoriteExpert, page, queryFavoriteRequest, exiuCallBack, ExpertViewModel.class);
        return null;
    }

    @Override
    public Page<ProductViewModel> favoriteQueryFavoriteProduct(Page page, QueryFavoriteRequest queryFavoriteRequest, final CallBack exiuCallBack) {
        sendPost(Url.Favorite.QueryFavoriteProduct, page, queryFavoriteRequest, exiuCallBack, ProductViewModel.class);
        return null;
    }

    @Override
    public Page<StoreViewModel> favoriteQueryFavoriteStore(Page page, QueryFavoriteRequest queryFavoriteRequest, final CallBack exiuCallBack) {
        sendPost(Url.Favorite.QueryFavoriteStore, page, queryFavoriteRequest, exiuCallBack, StoreViewModel.class);
        return null;
    }

    /**
     * Adding a favorite ignores any result body: the class is null, so a plain success is reported
     * as onSuccess(null).
     */
    @Override
    public void favoriteAddFavoriteStore(final FavoriteStoreRequest favoriteStoreRequest, final CallBack exiuCallBack) {
        sendPost(Url.Favorite.AddFavoriteStore, null, favoriteStoreRequest, exiuCallBack, null);
    }

    @Override
    public void favoriteAddFavoriteProduct(final FavoriteProductRequest favoriteProductRequest, final CallBack exiuCallBack) {
        sendPost(Url.Favorite.AddFavoriteProduct, null, favoriteProductRequest, exiuCallBack, null);
    }

    @Override
    public void favoriteDeleteFavoriteProduct(FavoriteProductRequest request, CallBack exiuCallBack) {
        sendPost(Url.Favorite.DeleteFavoriteProduct, null, request, exiuCallBack, null);
    }

    @Override
    public void favoriteAddFavoriteExpert(final FavoriteExpertRequest favoriteExpertRequest, final CallBack exiuCallBack) {
        sendPost(Url.Favorite.AddFavoriteExpert, null, favoriteExpertRequest, exiuCallBack, null);
    }

    /**
     * The processing request is the param, and the answer is decoded as a Boolean for the
     * callback.
     */
    @Override
    public void orderProcess(ProcessOrderRequest request, CallBack<Boolean> callBack) {
        sendPost(Url.Order.Process, request, callBack, Boolean.class);
    }

    /**
     * Feedback submission returns the created id as an Integer only through the callback; the
     * return value is null.
     */
    @Override
    public Integer feedbackAdd(FeedbackViewModel fb, CallBack back) {
        sendPost(Url.Feedback.Add, null, fb, back, Integer.class);
        return null;
    }

    @Override
    public void forgetPassword(ForgetPasswordRequest forgetPassword, final CallBack exiuCallBack) {
        sendPost(Url.Account.ForgetPassword, null, forgetPassword, exiuCallBack, null);
    }

    /**
     * The product id is posted as a bare int. A result object becomes one AcrProductViewModel,
     * delivered only to the callback.
     */
    @Override
    public AcrProductViewModel getAcrProduct(int productId, final CallBack exiuCallBack) {
        sendPost(Url.AcrProduct.Get, null, productId, exiuCallBack, AcrProductViewModel.class);
        return null;
    }

    @Override
    public AcrStoreViewModel getAcrStore(int id, final CallBack exiuCallBack) {
        sendPost(Url.AcrStore.Get, null, id, exiuCallBack, AcrStoreViewModel.class);
        return null;
    }

    @Override
    public void productUpdateRealGoods(ProductViewModel realGoodsRequest, CallBack<Void> callBack) {
        sendPost(Url.Product.UpdateRealGoods, realGoodsRequest, callBack);
    }

    /**
     * Bitmap loading skips the POST path entirely. ImageHelper is bound to the stored activity and
     * reports through the same callback.
     */
    @Override
    public void getBitmap(ImageDecodingInfo imageDecodingInfo, CallBack<Bitmap> callBack) {
        ImageHelper.getInstance(activity).loadBitmap(imageDecodingInfo, callBack);
    }

    /**
     * Calls exiuBasePost directly with showDialog false, so this cache sync runs without an
     * overlay. The reply is decoded as DBResult, or a Page of them if page info is present, and
     * the method returns null.
     */
    @Override
    public DBResult getCacheDataChanges(DataTime dataTime, CallBack exiuCallBack) {
        exiuBasePost(Url.CacheDataChanges.GetCacheDataChanges, DBResult.class, exiuCallBack, false, dataTime, null, null);
        return null;
    }

    @Override
    public DesignatedDrivingOrderViewModel getDesignatedDrivingOrder(int orderId, CallBack exiuCallBack) {
        sendPost(Url.DesignatedDrivingOrder.GetOrder, null, orderId, exiuCallBack, DesignatedDrivingOrderViewModel.class);
        return null;
    }

    @Override
    public CarpoolOrderViewModel getCarpoolOrder(int orderId, CallBack exiuCallBack) {
        sendPost(Url.Carpool.GetOrder, null, orderId, exiuCallBack, CarpoolOrderViewModel.class);
        return null;
    }

    /**
     * The price estimate is decoded into a RouteMatrixResponse. As everywhere here, the returned
     * value is null and only the callback carries it.
     */
    @Override
    public RouteMatrixResponse getEvaluatePriceChargingRule(EvaluatePriceRequest request, CallBack exiuCallBack) {
        sendPost(Url.ChargingRule.GetEvaluatePrice, null, request, exiuCallBack, RouteMatrixResponse.class);
        return null;
    }

    /**
     * Traffic-control lookup: the query request goes in as the param, and one
     * CityTrafficControlViewModel comes back through the callback.
     */
    @Override
    public void cityTrafficControlQuery(final QueryCityTrafficControlRequest request, final CallBack<CityTrafficControlViewModel> callBack) {
        sendPost(Url.CityTrafficControl.Query, request, callBack, CityTrafficControlViewModel.class);
    }

    /**
     * Applying to an alliance yields an Integer decoded from the result; the method returns
     * nothing.
     */
    @Override
    public void allianceApply(ApplyRequest request, final CallBack<Integer> back) {
        sendPost(Url.Alliance.Apply, request, back, Integer.class);
    }

    @Override
    public void allianceVerify(VerifyRequest request, CallBack<Void> back) {
        sendPost(Url.Alliance.Verify, request, back);
    }

    @Override
    public void allianceQuit(int allianceId, CallBack<Void> back) {
        sendPost(Url.Alliance.Quit, allianceId, back);
    }

    /**
     * Like allianceAdd, the callback receives a new AllianceViewModel decoded from the reply
     * rather than the object that was sent.
     */
    @Override
    public void allianceUpdate(AllianceViewModel model, CallBack<AllianceViewModel> back) {
        sendPost(Url.Alliance.Update, model, back, AllianceViewModel.class);
    }

    @Override
    public void cityTrafficControlGet(final GetTrafficControlRequest request, final CallBack<CityTrafficControlViewModel> callBack) {
        sendPost(Url.CityTrafficControl.Get, request, callBack, CityTrafficControlViewModel.class);
    }

    @Override
    public ExpertViewModel getExpert(int id, final CallBack exiuCallBack) {
        sendPost(Url.Expert.Get, null, id, exiuCallBack, ExpertViewModel.class);
        return null;
    }

    /**
     * Geocodes a city name through the Baidu web API with a GET instead of the app server. There
     * is no dialog, toast or activity check, and the errorCode envelope is not consulted.
     */
    @Override
    public void getLocation(String cityName, final CallBack<BaiduCityLocationModel> exiuCallBack) {
        // The city name is appended directly after address= with no encoding applied in this
        // method.
        String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&address=" + cityName;
        HttpHelper.getInstance().get(url, null, new HttpHelper.HttpCallBack<String>() {
            @Override
            public void onSuccess(String param) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    // A missing or null result becomes onFailure(null); a result object is decoded
                    // into one BaiduCityLocationModel.
                    if (!jsonObject.isNull("result")) {
                        exiuCallBack.onSuccess(GsonHelper.fromJson(jsonObject.getString("result"), BaiduCityLocationModel.class));
                    } else {
                        exiuCallBack.onFailure(null);
                    }
                } catch (JSONException e) {
                    // Unlike exiuBasePost, a parse error here is reported to the caller as
                    // onFailure(null) instead of being dropped.
                    exiuCallBack.onFailure(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                exiuCallBack.onFailure(null);
            }
        });
    }

    @Override
    public void getKeyWords(String key, String city, final CallBack<List<BaiduResultModel>> exiuCallBack) {
        // BaiduUtil supplies a prefilled BaiduMapModel. The keyword and city are set on it before
        // it is handed to HttpHelper's get with the suggestion URL.
        BaiduMapModel model = BaiduUtil.getBaiduMapModel();
        model.setQ(key);
        model.setRegion(city);

        HttpHelper.getInstance().get("http://api.map.baidu.com/place/v2/suggestion", model, new HttpHelper.HttpCallBack<String>() {
            @Override
            public void onSuccess(String param) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    if (!jsonObject.isNull("result")) {
                        // The result array is decoded as a list of BaiduResultModel. A null result
                        // or unparsable body both become onFailure(null).
                        exiuCallBack.onSuccess(GsonHelper.fromJsonList(jsonObject.getString("result"), BaiduResultModel.class));
                    } else {
                        exiuCallBack.onFailure(null);
                    }
                } catch (JSONException e) {
                    exiuCallBack.onFailure(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                exiuCallBack.onFailure(null);
            }
        });
    }

    /**
     * The upgrade check is decoded into SoftUpgradeViewModel and passed only to the callback.
     */
    @Override
    public SoftUpgradeViewModel getLastedSoft(GetLastedSoftRequest request, CallBack exiuCallBack) {
        sendPost(Url.System.GetLastedSoft, null, request, exiuCallBack, SoftUpgradeViewModel.class);
        return null;
    }

    @Override
    public void moveCarNotify(MoveCarNotifyRequest request, CallBack<MoveCarNotifyResponse> callBack) {
        // The move-car request yields a MoveCarNotifyResponse for the callback, using the no-page
        // four-argument overload.
        sendPost(Url.MoveCar.Notify, request, callBack, MoveCarNotifyResponse.class);
    }

    @Override
    public ExpertRepairCaseViewModel getRepairCase(int id, CallBack exiuCallBack) {
        sendPost(Url.Expert.GetRepairCase, null, id, exiuCallBack, ExpertRepairCaseViewModel.class);
        return null;
    }

    @Override
    public void userCarGetUserCarByCarNumber(String carnumber, CallBack<UserCarViewModel> callBack) {
        // The plate string is the whole param, and one UserCarViewModel is decoded from the
        // result.
        sendPost(Url.UserCar.GetUserCarByCarNumber, carnumber, callBack, UserCarViewModel.class);
    }

    @Override
    public void storeGet(int id, CallBack<StoreViewModel> exiuCallBack) {
        // The five-argument form is used with a null page, and the callback is typed for one
        // StoreViewModel.
        sendPost(Url.Store.GET, null, id, exiuCallBack, StoreViewModel.class);
    }

    @Override
    public void expertPullIn(PullInExpertRequest request, CallBack<Void> callBack) {
        sendPost(Url.Expert.PullIn, request, callBack);
    }

    @Override
    public List<StoreConsigneeAddressViewModel> getStoreStoreConsigneeAddress(int id, CallBack exiuCallBack) {
        // The callback receives a list only when the result is a JSON array. A result object would
        // produce a single StoreConsigneeAddressViewModel instead.
        sendPost(Url.Store.GetStoreStoreConsigneeAddress, null, id, exiuCallBack, StoreConsigneeAddressViewModel.class);
        return null;
    }

    @Override
    public void carpoolQueryPartnerMatchRoutes(Page<?> page, CarpoolRouteViewModel model, CallBack<Page<CarpoolRouteViewModel>> callBack, FilterSortMap map) {
        // Goes through exiuPost so that both the page and the filter map reach the server.
        exiuPost(Url.Carpool.QueryPartnerMatchRoutes, page, model, callBack, CarpoolRouteViewModel.class, map);
    }

    @Override
    public UserCarViewModel getUserCar(int userid, CallBack exiuCallBack) {
        sendPost(Url.UserCar.Get, null, userid, exiuCallBack, UserCarViewModel.class);
        return null;
    }

    @Override
    public void iMGetUserInfo(GetUserInfoRequest request, final CallBack<IMUserInfoViewModel> callBack) {
        // Calls exiuBasePost with showDialog false, so user-info lookups don't put a loading
        // overlay over the screen.
        exiuBasePost(Url.IM.GetUserInfo, IMUserInfoViewModel.class, callBack, false, request, null, null);
    }

    /**
     * Blocking variant that returns the decoded model itself. It returns null on a non-zero
     * errorCode or an unparsable reply. The calling thread waits on synPost, and the error toast
     * is posted with runOnUiThread, so it can be called from a worker thread.
     */
    @Override
    public IMUserInfoViewModel iMGetUserInfo(GetUserInfoRequest request) {
        // The envelope matches exiuBasePost's but without page or filter map. There is no activity
        // check or dialog here.
        RequestModel model = new RequestModel();
        model.setClientCommonInfo(ClientCommonInfo.getInstance());
        model.setParam(request);

        String params = GsonHelper.toJson(model);
        String result = HttpHelper.getInstance().synPost(Url.IM.GetUserInfo, params);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only errorCode 0 produces a value: that reply's result is decoded into
            // IMUserInfoViewModel. Anything else falls through to return null.
            if (jsonObject.getInt("errorCode") == 0) {
                String resultInfo = jsonObject.getString("result");
                return GsonHelper.fromJson(resultInfo, IMUserInfoViewModel.class);
            } else {
                // The toast text is the numeric errorCode itself, not the server's errorMessage as
                // in showError. It is shown on the main thread, since this call runs off it.
                final String errorCode = jsonObject.getString("errorCode");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, errorCode, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (JSONException e) {
            // A JSONException also ends in null, with no toast and no other signal to the caller.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void iMRefreshImToken(CallBack<String> callBack) {
        // The param is null, and the refreshed token is passed on as the raw result text.
        sendPost(Url.IM.RefreshImToken, null, callBack, String.class);
    }

    @Override
    public LoginResponse login(final LoginRequest loginUser, final CallBack exiuCallBack) {
        // Login result is decoded into LoginResponse; the method's own return is always null.
        sendPost(Url.Account.Login, null, loginUser, exiuCallBack, LoginResponse.class);
        return null;
    }

    @Override
    public void designatedDrivingRouteMatch(Page page, DesignatedDrivingRouteViewModel model, final CallBack<Page<DesignatedDrivingRouteViewModel>> exiuCallBack, FilterSortMap map) {
        // Route matching passes page and filter map through exiuPost. The callback gets a Page of
        // DesignatedDrivingRouteViewModel when the reply has page info.
        exiuPost(Url.DesignatedDrivingRoute.Match, page, model, exiuCallBack, DesignatedDrivingRouteViewModel.class, map);
    }

    @Override
    public void productAddPackage(ProductViewModel packageRequest, CallBack<Integer> callBack) {
        // The new package id arrives as an Integer through the callback.
        sendPost(Url.Product.AddPackage, packageRequest, callBack, Integer.class);
    }

    @Override
    public void productAddRealGoods(ProductViewModel realGoodsRequest, CallBack<Integer> callBack) {
        sendPost(Url.Product.AddRealGoods, realGoodsRequest, callBack, Integer.class);
    }

    @Override
    public void productAddServices(AddServicesRequest addServicesRequest, CallBack exiuCallBack) {
        // Adding services ignores the reply body; the class is null.
        sendPost(Url.Product.AddServices, null, addServicesRequest, exiuCallBack, null);
    }

    @Override
    public void couponIssue(IssueCouponRequest request, final CallBack<StoreCouponViewModel> callBack) {
        // Issuing a coupon returns the created StoreCouponViewModel through the callback.
        sendPost(Url.Coupon.Issue, request, callBack, StoreCouponViewModel.class);
    }

    @Override
    public void couponGetUserCoupons(Page page, UserCouponRequestViewModel request, final CallBack<Page<UserCouponViewModel>> callBack) {
        // The page and request are sent without a filter map. User coupons come back as a Page
        // when page info is present.
        sendPost(Url.Coupon.GetUserCoupons, page, request, callBack, UserCouponViewModel.class);
    }

    @Override
    public void walletQueryStatement(Page<?> page, Integer request, CallBack<Page<StatementViewModel>> callBack) {
        // The Integer request is the whole param. The reply's page info decides whether a Page of
        // statements arrives or the items are decoded directly.
        sendPost(Url.Wallet.QueryStatement, page, request, callBack, StatementViewModel.class);
    }

    @Override
    public void couponGetStoreCoupons(Page page, StoreCouponListRequest request, final CallBack<Page<StoreCouponViewModel>> callBack) {
        sendPost(Url.Coupon.GetStoreCoupons, page, request, callBack, StoreCouponViewModel.class);
    }

    @Override
    public void couponGetCoupons(String request, final CallBack<List<CouponDefineViewModel>> callBack) {
        // The String request is the whole param. A result array becomes a list of
        // CouponDefineViewModel.
        sendPost(Url.Coupon.GetCoupons, request, callBack, CouponDefineViewModel.class);
    }

    @Override
    public void couponGetCoupon(int id, final CallBack<CouponDefineViewModel> callBack) {
        sendPost(Url.Coupon.GetCoupon, id, callBack, CouponDefineViewModel.class);
    }

    @Override
    public void accountGet(GetUserRequest model, CallBack<GetUserResponse> exiuCallBack) {
        // The account lookup uses the no-page overload and decodes GetUserResponse.
        sendPost(Url.Account.Get, model, exiuCallBack, GetUserResponse.class);
    }

    @Override
    public void productDelete(int id, CallBack exiuCallBack) {
        sendPost(Url.Product.Delete, null, id, exiuCallBack, null);
    }

    @Override
    public void productDeletePackageItem(int id, CallBack<Void> callBack) {
        // The Void callback goes through the three-argument overload, so only success or failure
        // is reported.
        sendPost(Url.Product.DeletePackageItem, id, callBack);
    }

    @Override
    public void productGet(int id, CallBack<ProductViewModel> callBack) {
        sendPost(Url.Product.Get, id, callBack, ProductViewModel.class);
    }

    @Override
    public void productGetRealGoods(int id, CallBack<ProductViewModel> callBack) {
        sendPost(Url.Product.GetRealGoods, id, callBack, ProductViewModel.class);
    }

    @Override
    public void productQuery(Page page, ComprehensiveQueryProductCondition condition, CallBack<ComprehensiveQueryProduct> callBack, FilterSortMap map) {
        // The callback is typed for ComprehensiveQueryProduct, but exiuBasePost picks the shape
        // from the reply. With page info it delivers a Page whose items are decoded as
        // ComprehensiveQueryProduct; otherwise it delivers one object or a list.
        exiuPost(Url.Product.Query, page, condition, callBack, ComprehensiveQueryProduct.class, map);
    }

    @Override
    public void productQueryPackageableProducts(QueryPackageableProductsRequest request, CallBack<List<ProductViewModel>> callBack) {
        // No page is sent. The list form arrives only when the result text starts with '['.
        sendPost(Url.Product.QueryPackageableProducts, request, callBack, ProductViewModel.class);
    }

    @Override
    public void productQueryRealGoods(Page page, QueryRealGoodsRequest request, CallBack<Page<ProductViewModel>> callBack) {
        sendPost(Url.Product.QueryRealGoods, page, request, callBack, ProductViewModel.class);
    }

    @Override
    public void expertCheckCanJoinStore(CheckCanJoinStoreRequest request, CallBack<CheckCanJoinStoreResponse> callBack) {
        sendPost(Url.Expert.CheckCanJoinStore, request, callBack, CheckCanJoinStoreResponse.class);
    }

    @Override
    public void productQueryStoreRealGoods(QueryStoreRealGoodsRequest request, CallBack<List<QueryStoreRealGoodsViewModel>> callBack) {
        // The store's real goods come back as a list of QueryStoreRealGoodsViewModel when the
        // result is an array.
        sendPost(Url.Product.QueryStoreRealGoods, request, callBack, QueryStoreRealGoodsViewModel.class);
    }

    @Override
    public void productQueryStoreServices(final QueryStoreServicesRequest queryStoreServicesRequest, final CallBack<List<QueryStoreServicesViewModel>> exiuCallBack) {
        // Sends the request with an explicit null page through the five-argument overload; the
        // list arrives via the callback.
        sendPost(Url.Product.QueryStoreServices, null, queryStoreServicesRequest, exiuCallBack, QueryStoreServicesViewModel.class);
    }

    @Override
    public void productUpdatePackage(ProductViewModel request, CallBack<Void> callBack) {
        sendPost(Url.Product.UpdatePackage, request, callBack);
    }

    @Override
    public void productUpdateService(ProductViewModel baseViewModel, CallBack exiuCallBack) {
        sendPost(Url.Product.UpdateService, null, baseViewModel, exiuCallBack, null);
    }

    @Override
    public void acrMarketQuery(QueryMarketRequest request, CallBack<List<MarketViewModel>> callBack) {
        // The market query result is decoded as a list when it is an array, else as one
        // MarketViewModel.
        sendPost(Url.AcrMarket.Query, request, callBack, MarketViewModel.class);
    }

    @Override
    public void walletWithdraw(WithdrawRequest request, CallBack<Void> callBack) {
        // Withdrawal reports only success or failure; no result is decoded.
        sendPost(Url.Wallet.Withdraw, request, callBack);
    }

    @Override
    public void walletRecharge(RechargeRequest request, CallBack<PaymentViewModel> callBack) {
        // The recharge request yields a PaymentViewModel for the following payment step, passed
        // only to the callback.
        sendPost(Url.Wallet.Recharge, request, callBack, PaymentViewModel.class);
    }

    @Override
    public void walletDeleteDepoistCard(Integer request, CallBack<Void> callBack) {
        sendPost(Url.Wallet.DeleteDepoistCard, request, callBack);
    }

    @Override
    public void paymentApiGetPaymentViewModel(String request, CallBack<PaymentViewModel> callBack) {
        // The String request is the whole param; the payment model is decoded from the result.
        sendPost(Url.PaymentApi.GetPaymentViewModel, request, callBack, PaymentViewModel.class);
    }

    @Override
    public void orderQueryStoreTrade(Page page, int userId, CallBack<Page<StoreTradeStatisticViewModel>> callBack) {
        // The user id is sent as a bare int param alongside the page.
        sendPost(Url.Order.QueryStoreTrade, page, userId, callBack, StoreTradeStatisticViewModel.class);
    }

    @Override
    public void paymentApiGetPaymentViewModelByOrderId(OrderPaymentViewModel request, CallBack<PaymentViewModel> callBack) {
        sendPost(Url.PaymentApi.GetPaymentViewModelByOrderId, request, callBack, PaymentViewModel.class);
    }

    @Override
    public void acrOrderQueryStoreTrade(Page<?> page, int userId, CallBack<Page<StoreTradeStatisticViewModel>> callBack) {
        sendPost(Url.AcrOrder.QueryStoreTrade, page, userId, callBack, StoreTradeStatisticViewModel.class);
    }

    @Override
    public void acrOrderGetAfterServiceRefundAmount(int id, CallBack<Double> callBack) {
        // The refund amount is decoded with Double as the target class.
        sendPost(Url.AcrOrder.GetAfterServiceRefundAmount, id, callBack, Double.class);
    }

    @Override
    public void orderGetList(Page page, QueryOrderRequest request, CallBack<Page<OrderViewModel>> callBack) {
        // Order list: the page and request go in, and a Page of OrderViewModel comes back when
        // page info is present.
        sendPost(Url.Order.GetList, page, request, callBack, OrderViewModel.class);
    }

    @Override
    public void orderGet(int id, CallBack<OrderViewModel> callBack) {
        sendPost(Url.Order.Get, id, callBack, OrderViewModel.class);
    }

    @Override
    public void storeCustomerDelete(DeleteStoreCustomerRequest request, CallBack<Void> callBack) {
        sendPost(Url.StoreCustomer.Delete, request, callBack);
    }

    @Override
    public void inviteOrAddCustomer(InviteOrAddRequest request, CallBack<InviteOrAddResponse> callBack) {
        // The invite-or-add result is decoded into InviteOrAddResponse.
        sendPost(Url.StoreCustomer.InviteOrAdd, request, callBack, InviteOrAddResponse.class);
    }

    @Override
    public void queryInviteRecord(Page page, QueryInviteRecordRequest request, CallBack<Page<InviteRecordViewModel>> callBack, FilterSortMap map) {
        // The six-argument sendPost keeps the caller's filter map for this paged query.
        sendPost(Url.StoreCustomer.QueryInviteRecord, page, request, callBack, InviteRecordViewModel.class, map);
    }

    @Override
    public void paymentApiNotify(PaymentResult request, CallBack<Void> callBack) {
        // The payment result is posted and only success or failure is reported back.
        sendPost(Url.PaymentApi.Notify, request, callBack);
    }

    @Override
    public void paymentApiSubmitPayment(PaymentViewModel request, CallBack<PaymentViewModel> callBack) {
        // The submitted payment comes back as a new PaymentViewModel decoded from the reply.
        sendPost(Url.PaymentApi.SubmitPayment, request, callBack, PaymentViewModel.class);
    }

    @Override
    public void allianceQueryPendingApply(int id, CallBack<AllianceMemberViewModel> callBack) {
        sendPost(Url.Alliance.QueryPendingApply, id, callBack, AllianceMemberViewModel.class);
    }

    @Override
    public Page<AcrLogisticsTemplateViewModel> queryAcrLogisticsTemplate(Page page, int id, final CallBack exiuCallBack) {
        // The id goes in as the param with the page. The Page return is always null.
        sendPost(Url.AcrLogisticsTemplate.Query, page, id, exiuCallBack, AcrLogisticsTemplateViewModel.class);
        return null;
    }

    @Override
    public void storeUpdate(StoreViewModel request, CallBack<Integer> callBack) {
        // The store update returns an Integer through the callback.
        sendPost(Url.Store.Update, request, callBack, Integer.class);
    }

    @Override
    public void acrStoreUpdate(AcrStoreViewModel view, CallBack<Integer> callBack) {
        sendPost(Url.AcrStore.Update, view, callBack, Integer.class);
    }

    @Override
    public void walletGetUserWallet(Integer request, CallBack<UserWalletViewModel> callBack) {
        // The Integer request is the param; the wallet is decoded into UserWalletViewModel.
        sendPost(Url.Wallet.GetUserWallet, request, callBack, UserWalletViewModel.class);
    }

    @Override
    public void rentalCarCancelOrder(ChangeOrderBaseRequest request, CallBack<Void> callBack) {
        // Rental order state changes send the ChangeOrderBaseRequest and report only success or
        // failure.
        sendPost(Url.RentalCar.CancelOrder, request, callBack);
    }

    @Override
    public void confirmOrder(ChangeOrderBaseRequest request, CallBack<Void> callBack) {
        sendPost(Url.RentalCar.ConfirmOrder, request, callBack);
    }

    @Override
    public void rejectOrder(ChangeOrderBaseRequest request, CallBack<Void> callBack) {
        sendPost(Url.RentalCar.RejectOrder, request, callBack);
    }

    @Override
    public void rentalCarPublish(RentalCarPublishViewModel request, final CallBack exiuCallBack) {
        // The raw CallBack is accepted by the three-argument sendPost. A reply without page info
        // is reported as onSuccess(null).
        sendPost(Url.RentalCar.Publish, request, exiuCallBack);
    }

    @Override
    public void rentalCarSwitchPublish(RentalCarPublishViewModel request, CallBack callBack) {
        sendPost(Url.RentalCar.SwitchPublish, request, callBack);
    }

    @Override
    public Page<RentalCarPublishViewModel> rentalCarMatchPublish(Page page, FilterSortMap sortMap, MatchPublishRequest request, final CallBack back) {
        // The sort map is forwarded via the six-argument sendPost. The Page return is always null.
        sendPost(Url.RentalCar.MatchPublish, page, request, back, RentalCarPublishViewModel.class, sortMap);
        return null;
    }

    @Override
    public void rentalCarDeletePublish(Integer request, CallBack back) {
        sendPost(Url.RentalCar.DeletePublish, request, back);
    }

    @Override
    public void rentalCarSubmitOrder(SubmitRentalCarOrderRequest request, final CallBack back) {
        // The submitted rental order's id is decoded as an Integer for the callback.
        sendPost(Url.RentalCar.SubmitOrder, request, back, Integer.class);
    }

    @Override
    public void rentalCarUpdatePublish(RentalCarPublishViewModel request, CallBack back) {
        sendPost(Url.RentalCar.UpdatePublish, request, back);
    }

    @Override
    public Page<RentalCarCostViewModel> rentalCarGetCostList(RentalCarCostRequest request, final CallBack back) {
        // No page is sent here. The callback receives a Page only if the reply contains page info;
        // otherwise it gets a list or one RentalCarCostViewModel.
        sendPost(Url.RentalCar.GetCostList, request, back, RentalCarCostViewModel.class);
        return null;
    }

    @Override
    public RentalCarOrderViewModel getOrder(GetRentalCarOrderRequest request, final CallBack back) {
        // Sends an explicit null page through the five-argument form; the order arrives only in
        // the callback.
        sendPost(Url.RentalCar.GetOrder, null, request, back, RentalCarOrderViewModel.class);
        return null;
    }

    @Override
    public void expertRegister(ExpertViewModel request, CallBack<Integer> callBack) {
        // Registration yields the new id as an Integer.
        sendPost(Url.Expert.Register, request, callBack, Integer.class);
    }

    @Override
    public void storeLabelQueryLabels(Page<?> page, String request, CallBack<Page<StoreLabelViewModel>> callBack) {
        // The String request is the whole param next to the page.
        sendPost(Url.StoreLabel.QueryLabels, page, request, callBack, StoreLabelViewModel.class);
    }

    @Override
    public void storeLabelQueryGrantListForAllLabels(Page<?> page, BaseQueryStoreLabelGrant request, CallBack<Page<StoreLabelViewModel>> callBack) {
        sendPost(Url.StoreLabel.QueryGrantListForAllLabels, page, request, callBack, StoreLabelViewModel.class);
    }

    @Override
    public void storeLabelGetLabel(String request, CallBack<StoreLabelViewModel> callBack) {
        // Fetches one label by its string key; the result is decoded into StoreLabelViewModel.
        sendPost(Url.StoreLabel.GetLabel, request, callBack, StoreLabelViewModel.class);
    }

    @Override
    public void storeLabelApplyLabelGrant(StoreLabelGrantViewModel request, CallBack<Integer> callBack) {
        // The label grant application returns an Integer through the callback.
        sendPost(Url.StoreLabel.ApplyLabelGrant, request, callBack, Integer.class);
    }

    @Override
    public void storeLabelApplyCancelGrant(Integer request, CallBack<Void> callBack) {
        sendPost(Url.StoreLabel.ApplyCancelGrant, request, callBack);
    }

    @Override
    public void expertUpdate(ExpertViewModel request, CallBack<Void> callBack) {
        sendPost(Url.Expert.Update, request, callBack);
    }

    @Override
    public void acrOrderGet(String orderNo, CallBack<AcrOrderViewModel> callBack) {
        // The order number string is the whole param; one AcrOrderViewModel is decoded.
        sendPost(Url.AcrOrder.Get, orderNo, callBack, AcrOrderViewModel.class);
    }

    @Override
    public void storeCustomerQuery(Page page, QueryStoreCustomerRequest request, CallBack<Page<StoreCustomerViewModel>> callBack, FilterSortMap map) {
        // Customer query with page and filter map through the six-argument overload.
        sendPost(Url.StoreCustomer.Query, page, request, callBack, StoreCustomerViewModel.class, map);
    }

    @Override
    public void acrOrderGetOrderDetail(int orderId, CallBack<AcrOrderDetailViewModel> callBack) {
        // The order id is a bare int param; the detail model is decoded from the result.
        sendPost(Url.AcrOrder.GetOrderDetail, orderId, callBack, AcrOrderDetailViewModel.class);
    }

    @Override
    public void storeCustomerQueryRecord(Page page, QueryStoreCustomerRequest request, CallBack<Page<StoreCustomerRecordViewModel>> callBack) {
        sendPost(Url.StoreCustomer.QueryRecord, page, request, callBack, StoreCustomerRecordViewModel.class);
    }

    @Override
    public void orderSubmit(SubmitOrderRequest request, CallBack<OrderViewModel> callBack) {
        // The submitted order comes back decoded as OrderViewModel.
        sendPost(Url.Order.Submit, request, callBack, OrderViewModel.class);
    }

    @Override
    public void storeQueryRescueStores(Page page, QueryRescueStoresRequest request, CallBack<Page<StoreViewModel>> callBack) {
        // Rescue store search sends the page without a filter map.
        sendPost(Url.Store.QueryRescueStores, page, request, callBack, StoreViewModel.class);
    }

    @Override
    public void accountIsExist(String userIdentity, CallBack<Boolean> callBack) {
        // The user identity string is posted and the existence flag decoded as a Boolean.
        sendPost(Url.Account.IsExist, userIdentity, callBack, Boolean.class);
    }

    @Override
    public void expertUploadLoc(UploadLocRequest request, CallBack<Void> callBack) {
        // Location upload reports only success or failure.
        sendPost(Url.Expert.UploadLoc, request, callBack);
    }

    @Override
    public void userPromotionQueryIncome(Page<?> page, QueryIncomeRequest request, FilterSortMap map, CallBack<Page<UserPromotionIncomeViewModel>> callBack) {
        // The map is the third argument here and is forwarded through exiuPost with the page.
        exiuPost(Url.UserPromotion.QueryIncome, page, request, callBack, UserPromotionIncomeViewModel.class, map);
    }

    @Override
    public void orderGetCouponDeductions(Page<?> page, CouponDeductionRequest id, CallBack<Page<CouponDeductionViewModel>> callBack) {
        // The CouponDeductionRequest is the param despite being named id; a Page of deductions
        // arrives when page info is present.
        sendPost(Url.Order.GetCouponDeductions, page, id, callBack, CouponDeductionViewModel.class);
    }

    @Override
    public void carpoolQueryContact(Page<?> page, Boolean request, CallBack<Page<ContactViewModel>> callBack) {
        // A Boolean is the whole param next to the page.
        sendPost(Url.Carpool.QueryContact, page, request, callBack, ContactViewModel.class);
    }

    @Override
    public Page<AcrLogisticsTemplateDetailViewModel> queryAcrLogisticsTemplateDetail(Page page, int logisticId,
                                                                                     final CallBack exiuCallBack) {
        // The logistic id is sent as the param with the page; the detail Page arrives only in the
        // callback.
        sendPost(Url.AcrLogisticsTemplate.QueryDetail, page, logisticId, exiuCallBack, AcrLogisticsTemplateDetailViewModel.class);
        return null;
    }

    @Override
    public Page<AcrOrderViewModel> queryAcrOrder(Page page, QueryAcrOrderRequest queryOrderRequest, final CallBack exiuCallBack) {
        // Order query without a filter map; the Page return is null.
        sendPost(Url.AcrOrder.Query, page, queryOrderRequest, exiuCallBack, AcrOrderViewModel.class);
        return null;
    }

    @Override
    public LivingAndCompleteCountViewModel queryAcrOrderCenterCount(final QueryLivingAndCompleteCountRequest countRequest,
                                                                    final CallBack exiuCallBack) {
        // The count request is sent without a page, and one LivingAndCompleteCountViewModel is
        // decoded.
        sendPost(Url.AcrOrder.QueryCount, null, countRequest, exiuCallBack, LivingAndCompleteCountViewModel.class);
        return null;
    }

    @Override
    public void queryAcrProduct(Page page, QueryProductRequest queryProductRequest,
                                final CallBack<Page<AcrProductViewModel>> exiuCallBack, FilterSortMap map) {
        // Product query with page and filter map through exiuPost.
        exiuPost(Url.AcrProduct.Query, page, queryProductRequest, exiuCallBack, AcrProductViewModel.class, map);
    }

    @Override
    public Page<AcrStoreForListItemDViewModel> queryAcrStoreForD(Page page, QueryBaiduAcrStoresRequest acrStoresRequest,
                                                                 final CallBack exiuCallBack) {
        // The store list for data entry is paged, but sent without a filter map.
        sendPost(Url.AcrStore.QueryStoreForD, page, acrStoresRequest, exiuCallBack, AcrStoreForListItemDViewModel.class);
        return null;
    }

    @Override
    public void queryAcrStoreForS(Page page, QueryAcrStoreForSRequest queryAcrStoreForSRequest, final CallBack<Page<AcrStoreViewModel>> exiuCallBack, FilterSortMap map) {
        // The page and map both reach the server via exiuPost.
        exiuPost(Url.AcrStore.QueryForS, page, queryAcrStoreForSRequest, exiuCallBack, AcrStoreViewModel.class, map);
    }

    @Override
    public List<AdViewModel> queryAd(final QueryAdRequest request, final CallBack exiuCallBack) {
        // The ad query uses a null page; the list arrives when the result is an array.
        sendPost(Url.Ad.Query, null, request, exiuCallBack, AdViewModel.class);
        return null;
    }

    @Override
    public Page<AnnouncementViewModel> queryAnnouncement(Page page, QueryAnnouncementRequest request, final CallBack callBack) {
        // Announcements are queried by page, and the return value is null.
        sendPost(Url.Announcement.Query, page, request, callBack, AnnouncementViewModel.class);
        return null;
    }

    @Override
    public void complainQuery(Page page, QueryComplainRequest request, CallBack exiuCallBack) {
        // With a raw callback, the Page or list of ComplainViewModel is handed over untyped.
        sendPost(Url.Complain.Query, page, request, exiuCallBack, ComplainViewModel.class);
    }

    @Override
    public void appealAdd(AppealViewModel appeal, CallBack exiuCallBack) {
        // An appeal reports only success or failure; the raw callback is accepted by the
        // three-argument form.
        sendPost(Url.Appeal.Add, appeal, exiuCallBack);
    }

    @Override
    public Page<DesignatedDrivingRouteViewModel> queryDesignatedDrivingRoute(Page page, BothBusinessRequest pageRequest,
                                                                             final CallBack exiuCallBack) {
        // Route query for both business types: the page and request are sent, and the Page return
        // is null.
        sendPost(Url.DesignatedDrivingRoute.Query, page, pageRequest, exiuCallBack, DesignatedDrivingRouteViewModel.class);
        return null;
    }

    @Override
    public Page<AcrStoreForListItemDViewModel> queryDTEditedAcrStores(Page page, int userid, final CallBack exiuCallBack) {
        // The user id is a bare int param with the page.
        sendPost(Url.AcrStore.QueryDTEditedStores, page, userid, exiuCallBack, AcrStoreForListItemDViewModel.class);
        return null;
    }

    @Override
    public Page<StoreForListItemDViewModel> queryDTEditedStores(Page page, int userid, final CallBack exiuCallBack) {
        sendPost(Url.Store.QueryDTEditedStores, page, userid, exiuCallBack, StoreForListItemDViewModel.class);
        return null;
    }

    @Override
    public Page<AcrStoreViewModel> queryForClaimAcrStore(Page page,
                                                         final QueryAcrStoreForClaimRequest queryAcrStoreForClaimRequest, final CallBack exiuCallBack) {
        // Claimable store search returns its Page only through the callback.
        sendPost(Url.AcrStore.QueryForClaim, page, queryAcrStoreForClaimRequest, exiuCallBack, AcrStoreViewModel.class);
        return null;
    }

    @Override
    public Page<StoreViewModel> queryForClaimStore(Page page, QueryStoreForClaimRequest queryStoreForClaimRequest, final CallBack exiuCallBack) {
        sendPost(Url.Store.QueryForClaim, page, queryStoreForClaimRequest, exiuCallBack, StoreViewModel.class);
        return null;
    }

    @Override
    public List<DataTypistGpsViewModel> queryGpsForDAccount(final QueryGpsRequestForDModel model, final CallBack exiuCallBack) {
        // GPS records come back as a list of DataTypistGpsViewModel when the result is an array.
        sendPost(Url.Account.QueryGpsForD, null, model, exiuCallBack, DataTypistGpsViewModel.class);
        return null;
    }

    @Override
    public Page<CarpoolRouteViewModel> queryMyRoutesCarpool(Page page, boolean isActive, CallBack exiuCallBack) {
        // The boolean is autoboxed and sent as the whole param.
        sendPost(Url.Carpool.QueryMyRoutes, page, isActive, exiuCallBack, CarpoolRouteViewModel.class);
        return null;
    }

    @Override
    public Page<RentalCarPublishViewModel> queryPublish(Page page, QueryPublishRequest request, final CallBack back) {
        // The publish query is paged without a filter map.
        sendPost(Url.RentalCar.QueryPublish, page, request, back, RentalCarPublishViewModel.class);
        return null;
    }

    @Override
    public Page<RentalCarOrderViewModel> queryOrder(Page page, QueryRentalCarOrderRequest request, final CallBack back) {
        sendPost(Url.RentalCar.QueryOrder, page, request, back, RentalCarOrderViewModel.class);
        return null;
    }

    @Override
    public void rentalCarAddCarCondition(AddCarConditionRequest request, CallBack back) {
        // Adding a car condition reports only success or failure.
        sendPost(Url.RentalCar.AddCarCondition, request, back);
    }

    @Override
    public Page<CarpoolOrderViewModel> queryOrdersCarpool(Page page, QueryCarpoolOrdersRequest request, CallBack exiuCallBack) {
        // Carpool order query; the Page return is always null.
        sendPost(Url.Carpool.QueryOrders, page, request, exiuCallBack, CarpoolOrderViewModel.class);
        return null;
    }

    @Override
    public Page<DesignatedDrivingOrderViewModel> queryOrdersDesignatedDriving(Page page, QueryDesignatedDrivingOrderRequest request, CallBack exiuCallBack) {
        // Designated-driving orders are queried by page; the Page return is always null.
        sendPost(Url.DesignatedDrivingOrder.QueryOrders, page, request, exiuCallBack, DesignatedDrivingOrderViewModel.class);
        return null;
    }

    @Override
    public List<ProductViewModel> queryPackages(QueryPackagesRequest request, CallBack exiuCallBack) {
        // Packages come back as a list of ProductViewModel when the result is an array.
        sendPost(Url.Product.QueryPackages, null, request, exiuCallBack, ProductViewModel.class);
        return null;
    }

    @Override
    public List<ExpertRepairCaseViewModel> queryRepairCases(int expertId, CallBack callBack) {
        // The expert id is the whole param; repair cases arrive as a list.
        sendPost(Url.Expert.QueryRepairCases, null, expertId, callBack, ExpertRepairCaseViewModel.class);
        return null;
    }

    @Override
    public Page<ReviewViewModel> queryReview(Page page, QueryReviewRequest queryReviewRequest, final CallBack exiuCallBack) {
        // Reviews are paged without a filter map.
        sendPost(Url.Review.Query, page, queryReviewRequest, exiuCallBack, ReviewViewModel.class);
        return null;
    }

    @Override
    public void expertQueryStoreExperts(Page page, QueryStoreExpertRequest request, CallBack<Page<ExpertViewModel>> exiuCallBack) {
        // Store experts come back as a Page when page info is present.
        sendPost(Url.Expert.QueryStoreExperts, page, request, exiuCallBack, ExpertViewModel.class);
    }

    @Override
    public void storeQuery(final Page page, QueryStoreForCRequest queryStoreForCRequest, FilterSortMap filterSortMap, final CallBack<Page<StoreViewModel>> exiuCallBack) {
        // Customer-side store search forwards its filter map through exiuPost.
        exiuPost(Url.Store.QueryForC, page, queryStoreForCRequest, exiuCallBack, StoreViewModel.class, filterSortMap);
    }

    @Override
    public Page<StoreForListItemDViewModel> queryStoreForD(Page page, QueryBaiduStoresRequest baiduStoresRequest,
                                                           final CallBack exiuCallBack) {
        // Baidu-store search for data entry is paged without a filter map.
        sendPost(Url.Store.QueryStoreForD, page, baiduStoresRequest, exiuCallBack, StoreForListItemDViewModel.class);
        return null;
    }

    @Override
    public Page<SystemMsgViewModel> querySystemMsg(Page page, String type, CallBack exiuCallBack) {
        // The message type string is the param next to the page.
        sendPost(Url.SystemMsg.QueryMsg, page, type, exiuCallBack, SystemMsgViewModel.class);
        return null;
    }

    @Override
    public Page<ComplainViewModel> queryViolateCarpool(Page page, boolean isComplain, CallBack exiuCallBack) {
        // The boolean flag is the whole param with the page.
        sendPost(Url.Carpool.QueryViolate, page, isComplain, exiuCallBack, ComplainViewModel.class);
        return null;
    }

    @Override
    public String refundAcrOrderApply(final String applyRequest, final CallBack exiuCallBack) {
        // The string request is posted as-is, and the reply is passed back as raw text.
        sendPost(Url.AcrOrder.RefundApply, null, applyRequest, exiuCallBack, String.class);
        return null;
    }

    @Override
    public String refundAcrOrderConfirm(final String request, final CallBack exiuCallBack) {
        // Refund confirmation works like refundAcrOrderApply: string in, raw text out.
        sendPost(Url.AcrOrder.RefundConfirm, null, request, exiuCallBack, String.class);
        return null;
    }

    @Override
    public Integer registerAccount(RegisterUserRequest registerUserRequest, final CallBack exiuCallBack) {
        // The new account's id is decoded as an Integer for the callback.
        sendPost(Url.Account.Register, null, registerUserRequest, exiuCallBack, Integer.class);
        return null;
    }

    @Override
    public void rejectDesignatedDrivingOrder(int orderId, CallBack exiuCallBack) {
        // The order id is posted with a null class, so plain success arrives as onSuccess(null).
        sendPost(Url.DesignatedDrivingOrder.Reject, null, orderId, exiuCallBack, null);
    }

    @Override
    public void remindAcrOrderDeliver(final RemindRequest deliverRequest, final CallBack exiuCallBack) {
        // Delivery reminder; the reply body is ignored.
        sendPost(Url.AcrOrder.RemindDeliver, null, deliverRequest, exiuCallBack, null);
    }

    @Override
    public void remindBuyer(final RemindRequest request, final CallBack exiuCallBack) {
        sendPost(Url.AcrOrder.RemindBuyer, null, request, exiuCallBack, null);
    }

    @Override
    public Integer requestDesignatedDrivingOrder(AddDesignatedDrivingOrderRequest request, CallBack exiuCallBack) {
        // The created order id is an Integer, available only in the callback.
        sendPost(Url.DesignatedDrivingOrder.Request, null, request, exiuCallBack, Integer.class);
        return null;
    }

    @Override
    public void routerDisableDesignatedDrivingRoute(int designatedDrivingId, final CallBack exiuCallBack) {
        // Disabling and enabling routes send only the id and ignore the result body.
        sendPost(Url.DesignatedDrivingRoute.RouterDisable, null, designatedDrivingId, exiuCallBack, null);
    }

    @Override
    public void routerEnableDesignatedDrivingRoute(int designatedDrivingId, final CallBack exiuCallBack) {
        sendPost(Url.DesignatedDrivingRoute.RouterEnable, null, designatedDrivingId, exiuCallBack, null);
    }

    /**
     * Shortcut for calls without paging: routes to the five-argument overload with a null page,
     * which in turn adds a null filter map.
     */
    private void sendPost(String url, Object model, CallBack<?> exiuCallBack, Class<?> clazz) {
        sendPost(url, null, model, exiuCallBack, clazz);

    }

    /**
     * Shortcut for endpoints whose result is ignored. The class is null, so success arrives as
     * onSuccess(null) unless the reply carries page info.
     */
    private void sendPost(String url, Object model, CallBack<Void> exiuCallBack) {
        sendPost(url, model, exiuCallBack, null);
    }

    /**
     * Adds a null FilterSortMap and goes through exiuPost, so paged calls made with this form
     * carry no filter or sort settings.
     */
    private void sendPost(String url, Page page, Object model, final CallBack exiuCallBack, Class clazz) {
        exiuPost(url, page, model, exiuCallBack, clazz, null);
    }

    /**
     * Toasts the server's errorMessage, then reports it with the numeric code in an ErrorInfo.
     * Both fields must be present: a missing one throws JSONException back into onSuccess, where
     * it is only printed, and the caller is never told.
     */
    private void showError(CallBack callBack, JSONObject jsonObject) throws JSONException {
        Toast.makeText(activity, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorCode(jsonObject.getInt("errorCode"));
        errorInfo.setErrorMessage(jsonObject.getString("errorMessage"));
        callBack.onFailure(errorInfo);
    }

    @Override
    public void storeCheckStoreAccount(final CheckAccountRequest getFreightRequest, final CallBack<CheckAccountResponse> callBack) {
        // Same shape as acrStoreCheckStoreAccount, but against the Store endpoint.
        sendPost(Url.Store.CheckStoreAccount, getFreightRequest, callBack, CheckAccountResponse.class);
    }

    @Override
    public void acrOrderSubmitBuyCart(SubmitBuyCartRequest buyCartRequest, CallBack<String> exiuCallBack) {
        // The cart submission result is passed back as raw text.
        sendPost(Url.AcrOrder.SubmitBuyCart, null, buyCartRequest, exiuCallBack, String.class);
    }

    @Override
    public void switchRouteEnableCarpool(SwitchRouteEnableRequest request, CallBack exiuCallBack) {
        // Route switching ignores the reply body.
        sendPost(Url.Carpool.SwitchRouteEnable, null, request, exiuCallBack, null);
    }

    @Override
    public void systemSendVerificationCode(SendVerificationCodeRequest request, final CallBack exiuCallBack) {
        // The verification code request reports only success or failure.
        sendPost(Url.System.SendVerificationCode, null, request, exiuCallBack, null);
    }



    @Override
    public void trafficViolationQueryCitySupport(int provinceId, CallBack<List<ApiProvinceDataViewModel>> callBack) {
        // The province id is the whole param; supported cities arrive as a list when the result is
        // an array.
        sendPost(Url.TrafficViolation.QueryCitySupport, provinceId, callBack, ApiProvinceDataViewModel.class);
    }



    @Override
    public QueryTrafficViolationResponse trafficViolationQueryTrafficViolation(QueryTrafficViolationRequest request, CallBack callBack) {
        // The violation query result is decoded into QueryTrafficViolationResponse; the return
        // value is null.
        sendPost(Url.TrafficViolation.QueryTrafficViolation, null, request, callBack, QueryTrafficViolationResponse.class);
        return null;
    }


    @Override
    public void updateAcrOrderDeliverInfo(final DeliverRequest request, final CallBack exiuCallBack) {
        // Delivery info update; the class is null.
        sendPost(Url.AcrOrder.UpdateDeliverInfo, null, request, exiuCallBack, null);
    }

    @Override
    public void updateAcrOrderRemark(final ChangeRemarkRequest request, final CallBack exiuCallBack) {
        // Remark update; the class is null.
        sendPost(Url.AcrOrder.UpdateRemark, null, request, exiuCallBack, null);
    }

    @Override
    public Integer updateAcrProduct(AcrProductBaseViewModel productRequest, final CallBack exiuCallBack) {
        // The product update yields an Integer only through the callback.
        sendPost(Url.AcrProduct.Update, null, productRequest, exiuCallBack, Integer.class);
        return null;
    }

    @Override
    public void updateCasePics(ExpertRepairCaseViewModel caseModel, CallBack exiuCallBack) {
        // Case picture and title updates send the whole case model and ignore the result body.
        sendPost(Url.Expert.UpdateCasePics, null, caseModel, exiuCallBack, null);
    }

    @Override
    public void updateCaseTitle(ExpertRepairCaseViewModel caseModel, CallBack exiuCallBack) {
        sendPost(Url.Expert.UpdateCaseTitle, null, caseModel, exiuCallBack, null);
    }

    @Override
    public CarpoolRouteViewModel updateRouteCarpool(CarpoolRouteViewModel routeModel, CallBack exiuCallBack) {
        // The updated route is decoded into a new CarpoolRouteViewModel for the callback; the
        // method returns null.
        sendPost(Url.Carpool.UpdateRoute, null, routeModel, exiuCallBack, CarpoolRouteViewModel.class);
        return null;
    }

    @Override
    public Integer updateStoreConsigneeAddress(StoreConsigneeAddressViewModel addressRequest,
                                               final CallBack exiuCallBack) {
        // The address update yields an Integer through the callback.
        sendPost(Url.Store.UpdateStoreConsigneeAddress, null, addressRequest, exiuCallBack, Integer.class);
        return null;
    }

    @Override
    public void updateUserCar(final UpdateUserCarRequest request, final CallBack exiuCallBack) {
        // The user-car update ignores the reply body.
        sendPost(Url.UserCar.Update, null, request, exiuCallBack, null);
    }

    @Override
    public void uploadGpsForDAccount(final UploadGpsRequestForDModel model, final CallBack exiuCallBack) {
        // The GPS upload ignores the reply body.
        sendPost(Url.Account.UploadGpsForD, null, model, exiuCallBack, null);
    }

    @Override
    public CheckResult checkQualification(CheckQualificationRequest request, final CallBack exiuCallBack) {
        // The qualification check result is decoded into CheckResult and passed only to the
        // callback.
        sendPost(Url.Account.CheckQualification, null, request, exiuCallBack, CheckResult.class);
        return null;
    }


    @Override
    public void uploadPicStorages(List<PicStorage> picStorages, final CallBack<List<String>> exiuCallBack, String temp) {
        // Picture uploads bypass the JSON envelope. HttpHelper receives the list, the callback for
        // the resulting strings and the stored activity.
        HttpHelper.getInstance().uploadPicStorages(picStorages, exiuCallBack, activity);
    }

    /**
     * Sends a file as multipart to the log-upload URL without a dialog. A null file sends nothing
     * and leaves the callback uncalled.
     */
    @Override
    public void uploadLog(final File file, final CallBack<Void> back) {
        LogUtil.e(this, "--- crash uploadLog 111");
        if (file != null) {
            HttpPost httpPost = new HttpPost(Url.FileUpload.UploadAppLogFile);
            try {
                // The file is attached as a part named File. A failure while building the entity
                // is only printed, and the post below still runs.
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("File", new FileBody(file));
                httpPost.setEntity(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.e(this, "--- crash uploadLog 222");
            // asyExecute takes the prepared HttpPost directly, skipping RequestModel, the dialog
            // and showError.
            HttpHelper.getInstance().asyExecute(httpPost, new HttpHelper.HttpCallBack<String>() {
                @Override
                public void onFailure() {
                    LogUtil.e(this, "--- crash uploadLog onFailure");
                    // A transport failure is the only path here that calls onFailure; it passes
                    // null.
                    back.onFailure(null);
                }

                @Override
                public void onSuccess(String param) {
                    LogUtil.e(this, "--- crash uploadLog result = " + param);
                    LogUtil.e(this, "--- crash uploadLog onSuccess");
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        int code = jsonObject.getInt("errorCode");
                        // The local file is deleted only after the server reports errorCode 0, so
                        // after a failed upload it stays on disk. A non-zero code or unparsable
                        // body results in no callback at all.
                        if (code == 0) {
                            file.delete();
                            back.onSuccess(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }
}
