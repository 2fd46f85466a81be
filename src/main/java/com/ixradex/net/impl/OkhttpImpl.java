/*
 * Implements the app's network interface and the map HTTP interface on top of HttpUtil and OkHttp.
 * Most methods put their argument into an envelope: plain, paged, paged with filter and sort, or
 * step. Each envelope also carries the shared ClientCommonInfo, and baseHttp posts it as JSON.
 * baseHttp drives a loading indicator, then posts back to the application handler and decodes the
 * errorCode and result reply into the callback's type using the class it was given. A second group
 * builds GET or POST URLs for the OBD device service and a map service, reads a body or result
 * field, and posts the outcome to the same handler. Picture and log uploads send multipart bodies
 * on HttpUtil's shared OkHttp client. The class keeps no fields; shared state sits in singletons
 * such as ClientCommonInfo, the cached user from Const and LoadingDialogUtil.
 */
package com.ixradex.net.impl;

import android.text.TextUtils;
import android.widget.Toast;
import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.database.UtilTable.NetLog;
import com.ixradex.model.LuckyMoney.LuckyMoneyRecordViewModel;
import com.ixradex.model.LuckyMoney.LuckyMoneyViewModel;
import com.ixradex.model.LuckyMoney.QueryRecordRequest;
import com.ixradex.model.LuckyMoney.QueryRequest;
import com.ixradex.model.LuckyMoney.StatisticRequest;
import com.ixradex.model.LuckyMoney.StatisticResponse;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.account.ChangePasswordRequest;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateDetailViewModel;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateViewModel;
import com.ixradex.model.acrorder.AfterServiceRefuseRequest;
import com.ixradex.model.acrorder.ChangePriceRequest;
import com.ixradex.model.acrorder.GetFreightRequest;
import com.ixradex.model.acrorderrefund.AcrOrderAfterServiceViewModel;
import com.ixradex.model.acrproduct.AcrProductBaseViewModel;
import com.ixradex.model.acrproduct.AcrProductViewModel;
import com.ixradex.model.acrproduct.GetAcrProductRequest;
import com.ixradex.model.alliance.AllianceMemberViewModel;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.alliance.InviteRequest;
import com.ixradex.model.alliance.QueryAllianceRequest;
import com.ixradex.model.alliance.QueryMemberRequest;
import com.ixradex.model.base.ComplainViewModel;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.model.carpool.SubmitCarpoolOrderRequest;
import com.ixradex.model.chargingrule.CurrentChargingRuleViewModel;
import com.ixradex.model.chargingrule.QueryChargingRuleRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingRouteViewModel;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;
import com.ixradex.model.requirepublish.QueryQuestionsRequest;
import com.ixradex.model.requirepublish.RequireAnswerViewModel;
import com.ixradex.model.requirepublish.RequireQuestionViewModel;
import com.ixradex.model.requirepublish.RequireTypeViewModel;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.store.StoreCustomerRequest;
import com.ixradex.model.store.viewmodel.CheckAccountRequest;
import com.ixradex.model.store.viewmodel.CheckAccountResponse;
import com.ixradex.model.storecustomer.StoreCustomerViewModel;
import com.ixradex.model.systemmsg.RequestSystemMsgRelationMsgReadedViewModel;
import com.ixradex.model.systemmsg.SystemMsgCountViewModel;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.Url;
import com.ixradex.net.netutils.BasicRequest;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.net.netutils.HttpUtil;
import com.ixradex.net.netutils.Json;
import com.ixradex.net.netutils.LoadingDialogUtil;
import com.ixradex.net.netutils.PageRequest;
import com.ixradex.net.netutils.PageWithSortRequest;
import com.ixradex.net.netutils.StepRequest;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;
import java.util.Date;
import java.util.List;
import java.util.Map;
import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

import org.json.JSONException;
import com.ixradex.database.DataChangesContent;
import com.ixradex.database.DataTime;
import com.ixradex.model.account.DLoginResponse;
import com.ixradex.model.account.ForgetPasswordRequest;
import com.ixradex.model.account.LoginRequest;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.model.account.favorite.FavoriteExpertRequest;
import com.ixradex.model.account.favorite.FavoriteProductRequest;
import com.ixradex.model.account.favorite.FavoriteStoreRequest;
import com.ixradex.model.account.favorite.QueryFavoriteRequest;
import com.ixradex.model.acrorder.DeleteOrderRequest;
import com.ixradex.model.acrorder.DeliverRequest;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.alliance.ApplyRequest;
import com.ixradex.model.alliance.VerifyRequest;
import com.ixradex.model.carpool.CarpoolAdViewModel;
import com.ixradex.model.carpool.CarpoolCheckPhoneViewModel;
import com.ixradex.model.carpool.CarpoolDemandPublishViewModel;
import com.ixradex.model.carpool.CarpoolMessageRequest;
import com.ixradex.model.carpool.CarpoolMessageViewModel;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.carpool.GetOrderAndRouteStatus;
import com.ixradex.model.carpool.GetOrderAndRouteStatusResponse;
import com.ixradex.model.carpool.GetRouteMatchOrdersRequestViewModel;
import com.ixradex.model.carpool.MatchRequestViewModel;
import com.ixradex.model.carpool.UpdateCarpoolOrderPriceRequestViewModel;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.citytrafficcontrol.CityTrafficControlViewModel;
import com.ixradex.model.citytrafficcontrol.GetTrafficControlRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingOrderViewModel;
import com.ixradex.model.expert.CheckAddStoreExpertRequest;
import com.ixradex.model.expert.CheckAddStoreExpertResponse;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.PullInExpertRequest;
import com.ixradex.model.expert.QueryExpertRequest;
import com.ixradex.model.expert.QuitExpertRequest;
import com.ixradex.model.feedback.DataFeedbackViewModel;
import com.ixradex.model.feedback.FeedbackViewModel;
import com.ixradex.model.feedback.QueryFeedbackRequest;
import com.ixradex.model.movecar.MoveCarNotifyRequest;
import com.ixradex.model.movecar.MoveCarNotifyResponse;
import com.ixradex.model.order.ProcessOrderRequest;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.store.StoreConsigneeAddressViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.systems.GetLastedSoftRequest;
import com.ixradex.model.systems.SoftUpgradeViewModel;
import com.ixradex.util.BaiduHelper;
import net.draberex.components.baidumap.BaiduCityLocationModel;
import net.draberex.components.baidumap.BaiduMapModel;
import net.draberex.components.baidumap.BaiduResultModel;
import org.json.JSONObject;
import com.ixradex.model.account.LoginResponse;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.area.AreaPartitionViewModel;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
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
import com.ixradex.model.coupon.IssueCouponRequest;
import com.ixradex.model.coupon.StoreCouponListRequest;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.coupon.UserCouponRequestViewModel;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.im.ApplyJoinGroupRequest;
import com.ixradex.model.im.DismissGroupRequest;
import com.ixradex.model.im.GetInitTalkInfoRequest;
import com.ixradex.model.im.GetInitTalkInfoResponse;
import com.ixradex.model.im.GetUserInfoRequest;
import com.ixradex.model.im.IMFriendViewModel;
import com.ixradex.model.im.IMGroupAdRequest;
import com.ixradex.model.im.IMGroupAdViewModel;
import com.ixradex.model.im.IMGroupApplyViewModel;
import com.ixradex.model.im.IMGroupMemberViewModel;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.IMUserInfoViewModel;
import com.ixradex.model.im.ImUpvoteMsgViewModel;
import com.ixradex.model.im.ImUpvoteViewModel;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.model.im.InviteToGroupRequest;
import com.ixradex.model.im.ProcessJoinGroupApplyRequest;
import com.ixradex.model.im.ProcessRequestFriendRequest;
import com.ixradex.model.im.QueryConsultantRequest;
import com.ixradex.model.im.QueryFriendForGroupRequest;
import com.ixradex.model.im.QueryGroupApplyListRequest;
import com.ixradex.model.im.QueryGroupMembersRequest;
import com.ixradex.model.im.QueryGroupRequest;
import com.ixradex.model.im.QueryJoinedGroupResponse;
import com.ixradex.model.im.QueryRecommendUsersRequest;
import com.ixradex.model.im.QueryUpvoteRequest;
import com.ixradex.model.im.QuitGroupRequest;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.product.AddServicesRequest;
import com.ixradex.model.wallet.StatementViewModel;
import com.ixradex.model.wallet.SubmitDirectPayRequest;
import com.ixradex.net.netutils.RequestModel;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.acrmarket.QueryMarketRequest;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.AfterServiceBuyerLogistics;
import com.ixradex.model.acrorder.OrderFlowViewModel;
import com.ixradex.model.acrorder.QueryLabelsRequest;
import com.ixradex.model.acrorder.StoreTradeStatisticViewModel;
import com.ixradex.model.acrproduct.RequestMigration;
import com.ixradex.model.acrproduct.ResponseMigration;
import com.ixradex.model.clientresource.MarketViewModel;
import com.ixradex.model.coupon.CouponBindViewModel;
import com.ixradex.model.coupon.CouponListRequest;
import com.ixradex.model.coupon.DrawCouponRequest;
import com.ixradex.model.coupon.ListToRequestModel;
import com.ixradex.model.custom.InviteOrAddRequest;
import com.ixradex.model.custom.InviteOrAddResponse;
import com.ixradex.model.custom.InviteRecordViewModel;
import com.ixradex.model.custom.QueryInviteRecordRequest;
import com.ixradex.model.expert.CheckCanJoinStoreRequest;
import com.ixradex.model.expert.CheckCanJoinStoreResponse;
import com.ixradex.model.morningpager.MorningPagerRequest;
import com.ixradex.model.morningpager.MorningPagerViewModel;
import com.ixradex.model.order.ChangFinalAmountRequest;
import com.ixradex.model.order.ConfirmRefundRequest;
import com.ixradex.model.order.OrderStoreGetVersion2Request;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.QueryOrderRequest;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.PaymentResult;
import com.ixradex.model.product.MaintenceOilModel;
import com.ixradex.model.product.QueryPackageableProductsRequest;
import com.ixradex.model.product.QueryStoreRealGoodsRequest;
import com.ixradex.model.product.QueryStoreRealGoodsViewModel;
import com.ixradex.model.product.QueryStoreServicesRequest;
import com.ixradex.model.product.QueryStoreServicesViewModel;
import com.ixradex.model.rentalcar.GetRentalCarOrderRequest;
import com.ixradex.model.rentalcar.MatchPublishRequest;
import com.ixradex.model.rentalcar.RentalCarCostRequest;
import com.ixradex.model.rentalcar.RentalCarCostViewModel;
import com.ixradex.model.rentalcar.RentalCarOrderViewModel;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.model.rentalcar.SubmitRentalCarOrderRequest;
import com.ixradex.model.store.AppealResponse;
import com.ixradex.model.store.ComplainResponse;
import com.ixradex.model.store.StoreBasicViewModel;
import com.ixradex.model.storecustomer.CustomerSMSViewModel;
import com.ixradex.model.storecustomer.DeleteStoreCustomerRequest;
import com.ixradex.model.storecustomer.QueryStoreCustomerRequest;
import com.ixradex.model.storecustomer.StoreCustomerCountViewModel;
import com.ixradex.model.storecustomer.StoreCustomerRecordViewModel;
import com.ixradex.model.storelabel.BaseQueryStoreLabelGrant;
import com.ixradex.model.storelabel.StoreLabelGrantViewModel;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.model.wallet.RechargeRequest;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.model.wallet.WithdrawRequest;
import com.ixradex.model.QueryComplainRequest;
import com.ixradex.model.account.AddQRRequest;
import com.ixradex.model.account.CaptchaViewModel;
import com.ixradex.model.account.QueryGpsRequestForDModel;
import com.ixradex.model.account.RegisterUserRequest;
import com.ixradex.model.account.UserQRViewModel;
import com.ixradex.model.acrorder.QueryAcrOrderRequest;
import com.ixradex.model.acrorder.RemindRequest;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.acrproduct.QueryProductRequest;
import com.ixradex.model.acrstore.AcrStoreForListItemDViewModel;
import com.ixradex.model.acrstore.QueryAcrStoreForClaimRequest;
import com.ixradex.model.acrstore.QueryAcrStoreForSRequest;
import com.ixradex.model.acrstore.QueryBaiduAcrStoresRequest;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import com.ixradex.model.announcement.AnnouncementViewModel;
import com.ixradex.model.announcement.QueryAnnouncementRequest;
import com.ixradex.model.base.AppealViewModel;
import com.ixradex.model.carpool.ContactViewModel;
import com.ixradex.model.carpool.QueryCarpoolOrdersRequest;
import com.ixradex.model.carpool.SwitchRouteEnableRequest;
import com.ixradex.model.ccb.CBCPreferentialDescViewModel;
import com.ixradex.model.ccb.CarCardBaseViewModel;
import com.ixradex.model.creditrecord.CreditHistoryViewModel;
import com.ixradex.model.datatypistgps.DataTypistGpsViewModel;
import com.ixradex.model.drivingorder.AddDesignatedDrivingOrderRequest;
import com.ixradex.model.drivingorder.BothBusinessRequest;
import com.ixradex.model.drivingorder.QueryDesignatedDrivingOrderRequest;
import com.ixradex.model.expert.QueryStoreExpertRequest;
import com.ixradex.model.order.CouponDeductionRequest;
import com.ixradex.model.order.CouponDeductionViewModel;
import com.ixradex.model.order.QuickPayRequestViewModel;
import com.ixradex.model.order.QuickPayViewModel;
import com.ixradex.model.order.StoreForPayViewModel;
import com.ixradex.model.product.ComprehensiveQueryProductCondition;
import com.ixradex.model.product.QueryPackagesRequest;
import com.ixradex.model.rentalcar.AddCarConditionRequest;
import com.ixradex.model.rentalcar.QueryPublishRequest;
import com.ixradex.model.rentalcar.QueryRentalCarOrderRequest;
import com.ixradex.model.review.QueryReviewRequest;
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
import okhttp3.Request;
import cn.jpush.android.api.JPushInterface;
import com.ixradex.Const;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.database.table.ObdScanVO;
import com.ixradex.model.account.CarByVOSettingVO;
import com.ixradex.model.account.CarInfoEditVO;
import com.ixradex.model.account.CarModelSeriesVO;
import com.ixradex.model.account.ChangePhoneRequest;
import com.ixradex.model.account.CheckQualificationRequest;
import com.ixradex.model.account.DevicestatusVO;
import com.ixradex.model.account.DriverBehaviorVO;
import com.ixradex.model.account.ObdAlarmVO;
import com.ixradex.model.account.UpdateUserCarRequest;
import com.ixradex.model.account.UploadGpsRequestForDModel;
import com.ixradex.model.acrorder.ChangeRemarkRequest;
import com.ixradex.model.base.CheckResult;
import com.ixradex.model.base.FindFriendsType;
import com.ixradex.model.order.SettleOrderRequest;
import java.util.ArrayList;
import com.ixradex.model.CarInfo;
import com.ixradex.model.account.FortifyRequest;
import com.ixradex.model.account.OBDDeviceInfo;
import com.ixradex.model.account.OBDLoginRequest;
import com.ixradex.model.account.OBDUserInfo;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.net.netutils.TokenUtil;
import com.ixradex.util.FormatHelper;
import java.io.File;
import java.io.IOException;
import net.draberex.component.image.PicStorage;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.ixradex.model.ActApplyRequest;
import com.ixradex.model.ActivityCategoryViewModel;
import com.ixradex.model.ActivityOrderViewModel;
import com.ixradex.model.ActivityViewModel;
import com.ixradex.model.DuduDialBackApiRequestViewModel;
import com.ixradex.model.PhoneContactViewModel;
import com.ixradex.model.PhoneRechargeRecordViewModel;
import com.ixradex.model.QueryActivityRequest;
import com.ixradex.model.UploadContactViewModel;
import com.ixradex.model.VosPhoneViewModel;
import com.ixradex.model.account.favorite.UserHomePageViewModel;
import com.ixradex.model.account.favorite.ViewerViewModel;
import com.ixradex.model.ad.IntroductoryViewModel;
import com.ixradex.model.comment.CommentsViewModel;
import com.ixradex.model.comment.QueryCommentsRequest;
import com.ixradex.model.dial.RechargeDiscountViewModel;
import com.ixradex.model.duduPhone.InviteDetailsResponseViewModel;
import com.ixradex.model.exiuboss.ApplyExiuBossViewModel;
import com.ixradex.model.exiuboss.ExiuBossShareViewModel;
import com.ixradex.model.fans.FansFollowRequest;
import com.ixradex.model.fans.FansStatisticsResponse;
import com.ixradex.model.fans.FollowListRequest;
import com.ixradex.model.fans.FollowedUser;
import com.ixradex.model.im.UserHomePageRequestViewModel;
import com.ixradex.model.insurance.GetGiftDescHtmlRequest;
import com.ixradex.model.insurance.GetVhlCheckInfoRequest;
import com.ixradex.model.insurance.GetVhlCheckInfoResponse;
import com.ixradex.model.insurance.InsuranceOrderViewModel;
import com.ixradex.model.insurance.InsuranceQueryOrderRequest;
import com.ixradex.model.insurance.InsuranceSolutionViewModel;
import com.ixradex.model.insurance.IsEnableRequest;
import com.ixradex.model.insurance.PremiumCaculateRequest;
import com.ixradex.model.insurance.QueryCarModelRequest;
import com.ixradex.model.insurance.QueryCarModelResponse;
import com.ixradex.model.insurance.QueryRecentQueryRequest;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.ixradex.model.insurance.SolutionBasicInfoViewModel;
import com.ixradex.model.moments.AddCommentRequest;
import com.ixradex.model.moments.AddCommentRequestViewModel;
import com.ixradex.model.moments.CommentModifyRequest;
import com.ixradex.model.moments.MomentComments;
import com.ixradex.model.moments.MomentContentViewModel;
import com.ixradex.model.moments.MomentFeedbackContentViewModel;
import com.ixradex.model.moments.MomentQueryRequest;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.model.moments.NoReadBaseViewModel;
import com.ixradex.model.moments.ReportViewModel;
import com.ixradex.model.store.AppointmentViewModel;
import com.ixradex.model.store.ExiuStoreMaintenanceServiceViewModel;
import com.ixradex.model.store.ExiuStoreOrderRequestViewModel;
import com.ixradex.model.store.ExiuStoreShareLuckyMoneyRequestViewModel;
import com.ixradex.model.store.ExiuStoreShareeLuckyMoneyViewModel;
import com.ixradex.model.store.StoreQrCodeRequest;
import com.ixradex.model.store.StoreQrCodeResponse;
import com.ixradex.model.store.StoreQrCodeStatus;
import com.ixradex.model.store.StoreQrCodeStatusRequest;
import com.ixradex.model.rentalcar.ChangeOrderBaseRequest;
import com.ixradex.model.expert.UploadLocRequest;

/**
 * Holds no instance state, so one instance can serve every caller. Each method only builds a
 * request and hands it to a helper or to HttpUtil, and reports back through the callback it was
 * given.
 */
public class OkhttpImpl implements IExiuNetWork, IBaiduMapHttp {

    /**
     * Builds the plain envelope: the shared ClientCommonInfo plus the raw argument as param. The
     * argument may be a model, a boxed number, a string, an array, a list or null. isShowLoading
     * and clazz go through to baseHttp unchanged, and clazz later decides how the result field is
     * decoded.
     */
    private void http(boolean isShowLoading, String url, Object file, CallBack<?> back, Class clazz) {
        BasicRequest model = new BasicRequest();
        model.setClientCommonInfo(ClientCommonInfo.getInstance());
        model.setParam(file);
        baseHttp(isShowLoading, url, model, back, clazz);
    }

    /**
     * Shortest form: loading on and clazz null. For any non-array result the callback then
     * receives null, which suits calls whose success carries no data.
     */
    private void http(String url, Object file, CallBack<?> back) {
        http(url, file, back, null);
    }

    /**
     * Loading is on by default here. Callers that must not show the shared dialog use the
     * five-argument form with false, or httpNodia.
     */
    private void http(String url, Object file, CallBack<?> back, Class clazz) {
        http(true, url, file, back, clazz);
    }

    /**
     * Paged request with the shared loading dialog allowed.
     */
    private void pageHttp(String url, Page page, Object request, CallBack<?> exiuCallBack, Class clazz) {
        pageHttp(url, page, request, exiuCallBack, clazz, true);
    }

    /**
     * Wraps the argument and a Page in a PageRequest. baseHttp checks instanceof PageRequest, so
     * the response's page member is decoded and its data list is filled from result using clazz.
     * The callback therefore receives a Page, not a bare list.
     */
    private void pageHttp(String url, Page page, Object request, CallBack<?> exiuCallBack, Class clazz, boolean isShowLoading) {
        PageRequest pageRequest = new PageRequest();
        pageRequest.setClientCommonInfo(ClientCommonInfo.getInstance());
        pageRequest.setParam(request);
        pageRequest.setPage(page);
        baseHttp(isShowLoading, url, pageRequest, exiuCallBack, clazz);
    }

    /**
     * Sorted page query with loading allowed.
     */
    private void sortHttp(String url, Page page, Object queryProductRequest, CallBack<?> exiuCallBack, Class clazz, FilterSortMap map) {
        sortHttp(url, page, queryProductRequest, exiuCallBack, clazz, map, true);
    }

    /**
     * Adds a FilterSortMap next to the page, the client info and the param. Whether baseHttp hands
     * back a Page for this envelope follows from its instanceof PageRequest test on
     * PageWithSortRequest.
     */
    private void sortHttp(String url, Page page, Object queryProductRequest, CallBack<?> exiuCallBack, Class clazz, FilterSortMap map, boolean isShowLoading) {
        PageWithSortRequest request = new PageWithSortRequest();
        request.setPage(page);
        request.setClientCommonInfo(ClientCommonInfo.getInstance());
        request.setParam(queryProductRequest);
        request.setFilterSortMap(map);
        baseHttp(isShowLoading, url, request, exiuCallBack, clazz);
    }

    /**
     * Step envelope for multi-step create-or-update screens. isAddNew and isFinalStep travel in
     * the body next to the model, and loading is always allowed. The three callers pass the same
     * class as the model, so the server's echo of the model comes back decoded.
     */
    private void stepHttp(String url, Object model, CallBack<?> back, boolean isAddNew, boolean isFinalStep, Class clazz) {
        StepRequest stepRequest = new StepRequest();
        stepRequest.setParam(model);
        stepRequest.setClientCommonInfo(ClientCommonInfo.getInstance());
        stepRequest.setAddNew(isAddNew);
        stepRequest.setFinalStep(isFinalStep);
        baseHttp(true, url, stepRequest, back, clazz);
    }

    /**
     * 基础请求,根据情况处理返回结果
     */
    private void baseHttp(final boolean isShowLoading, final String url, final BasicRequest model, final CallBack back, final Class clazz) {
        // The whole envelope is serialized, not just the param, so every body carries
        // ClientCommonInfo beside param. Paged, sorted and step envelopes add their own page, sort
        // or step fields.
        final String param = GsonHelper.toJson(model);
        KLog.e("接口"+url);
        // The param's runtime class, or a note that it is null, is read only for the log; nothing
        // else depends on it.
        Object requestParam = model.getParam();
        if(requestParam != null){
            KLog.e("请求对象类型"+requestParam.getClass().toString());
        }else {
            KLog.e("请求对象为空");
        }
        KLog.json(param);
        // Taken before the request is dispatched, and reused on success for the debug log's start
        // time and elapsed milliseconds.
        final long start = System.currentTimeMillis();

        // Loading rules: an ExiuLoadingCallback always drives its own indicator, even when
        // isShowLoading is false. Otherwise the shared dialog opens only if isShowLoading is true
        // and the callback is not an ExiuNoLoadingCallback. Both result paths repeat this exact
        // test, so each show is paired with one dismiss.
        if (back instanceof ExiuLoadingCallback) {
            ((ExiuLoadingCallback) back).showLoading();
        } else if (isShowLoading && !(back instanceof ExiuNoLoadingCallback)) {
            LoadingDialogUtil.getInstance().show();
        }
        // asynPost reports on its own thread. Every toast, dialog call and callback below is
        // wrapped in a Runnable posted to the application handler, so callers receive results on
        // that handler's thread.
        HttpUtil.asynPost(url, param, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                // Transport failure: the indicator is closed and onFailure is called with no
                // toast. Only the success path below shows server messages.
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (back instanceof ExiuLoadingCallback) {
                            ((ExiuLoadingCallback) back).dismissLoading();
                        } else if(isShowLoading && !(back instanceof ExiuNoLoadingCallback)) {
                            LoadingDialogUtil.dismiss();
                        }
                        back.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {

                // Logging only. A null clazz, as used by calls that expect no data, is simply not
                // logged.
                if(clazz != null){
                    KLog.e("返回对象类型"+clazz.toString());
                }
                KLog.json(result);

                // In debug builds each successful call is saved as a NetLog row with the URL, the
                // start time as a locale string and the elapsed milliseconds. Failed transports
                // are never logged this way.
                if (DevConfig.DEBUG) {
                    NetLog log = new NetLog();
                    log.setUrl(url);
                    log.setCurrtTime(new Date(start).toLocaleString());
                    log.setExecuteTime(System.currentTimeMillis() - start);
                    log.save();
                }
                if (SPHelper.getInstance().getBoolean("SaveNetLog", false)) {
                }
                KLog.d("本次执行时间：" + (System.currentTimeMillis() - start) + "ms");
                // The indicator is dismissed before parsing, so a JSONException below still leaves
                // the dialog closed.
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (back instanceof ExiuLoadingCallback) {
                            ((ExiuLoadingCallback) back).dismissLoading();
                        } else if(isShowLoading && !(back instanceof ExiuNoLoadingCallback)) {
                            LoadingDialogUtil.dismiss();
                        }
                        try {
                            // The reply is an envelope with errorCode, errorMessage, result and,
                            // for paged calls, page. Any non-zero errorCode is a business failure:
                            // the server's message is toasted, or a generic server-error text when
                            // the message is empty, and then onFailure runs.
                            Json jsonObject = new Json(result);
                            int code = jsonObject.getInt("errorCode");
                            if (code != 0) {
                                if (TextUtils.isEmpty(jsonObject.getString("errorMessage"))) {
                                    Toast.makeText(ExiuApplication.getInstance(), "服务器返回异常", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ExiuApplication.getInstance(), jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                                }
                                back.onFailure();
                            } else {
                                // Decoding order for result: a paged envelope gives a Page; array
                                // text with a non-String class gives a List; a null class gives
                                // null; String.class gives the raw text; anything else gives one
                                // object. Example: "[{...},{...}]" with ExpertViewModel gives a
                                // List of two, and "3" with Integer gives 3.
                                String resultInfo = jsonObject.getString("result");

                                // The instanceof test also matches any PageRequest subclass. The
                                // page member is decoded first, and its data list is then replaced
                                // by result parsed element by element with clazz.
                                if (model instanceof PageRequest) {
                                    Page page = GsonHelper.fromJson(jsonObject.getString("page"), Page.class);
                                    page.setDataList(GsonHelper.fromJsonList(resultInfo, clazz));
                                    back.onSuccess(page);
                                } else {
                                    // The array case is a prefix test on the raw result text, not
                                    // a check against the callback's declared type. A String class
                                    // skips it, so array text reaches the caller unparsed.
                                    if (resultInfo.startsWith("[") && clazz != String.class) {
                                        back.onSuccess(GsonHelper.fromJsonList(resultInfo, clazz));
                                    } else {
                                        // A null class means the caller expects no data, so
                                        // success is reported with null.
                                        if (clazz == null) {
                                            back.onSuccess(null);
                                        } else {
                                            if (clazz == String.class) {
                                                back.onSuccess(resultInfo);
                                            } else {
                                                back.onSuccess(GsonHelper.fromJson(resultInfo, clazz));
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed envelope or a missing member ends in onFailure with no
                            // toast, unlike a non-zero errorCode, which toasts.
                            e.printStackTrace();
                            back.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same as http but with the shared dialog off; an ExiuLoadingCallback still shows its own
     * indicator through baseHttp.
     */
    private void httpNodia(String url, Object file, CallBack<?> back, Class clazz) {
        http(false, url, file, back, clazz);
    }


    /**
     * No result class, so the Void callback gets null on success, and an errorCode reply toasts
     * and fails as in baseHttp.
     */
    @Override
    public void upgradeToHonoured(StoreCustomerRequest request, CallBack<Void> back) {
        http(Url.StoreCustomer.UpgradeToHonoured, request, back);
    }

    @Override
    public void luckyMoneySubmit(LuckyMoneyViewModel request, CallBack<Integer> back) {
        // The new record's result number decodes through Gson into an Integer for the callback.
        http(Url.LuckyMoney.Submit, request, back, Integer.class);
    }

    @Override
    public void editRemark(StoreCustomerViewModel request, CallBack<Integer> back) {
        http(Url.StoreCustomer.EditRemark, request, back, Integer.class);
    }


    @Override
    public void shareGet(GetShareRequest request, CallBack<ShareViewModel> back) {
        http(Url.Share.Get, request, back, ShareViewModel.class);
    }

    @Override
    public void accountUpdate(UpdateUserRequest model, CallBack<Integer> exiuCallBack) {
        http(Url.Account.Update, model, exiuCallBack, Integer.class);
    }

    @Override
    public void requirePublishAddAnswer(RequireAnswerViewModel request, CallBack<Integer> callBack) {
        http(Url.RequirePublish.AddAnswer, request, callBack, Integer.class);
    }

    @Override
    public void requirePublishAddQuestion(RequireQuestionViewModel request, CallBack<Integer> callBack) {
        http(Url.RequirePublish.AddQuestion, request, callBack, Integer.class);
    }

    /**
     * The bare question id is the whole param, so the body's param is a JSON number.
     */
    @Override
    public void requirePublishGetQuestion(int request, CallBack<RequireQuestionViewModel> callBack) {
        http(Url.RequirePublish.GetQuestion, request, callBack, RequireQuestionViewModel.class);
    }

    /**
     * Null param, but the envelope still carries client info. An array result decodes into a List
     * of RequireTypeViewModel.
     */
    @Override
    public void requirePublishGetRequireTypes(CallBack<List<RequireTypeViewModel>> callBack) {
        http(Url.RequirePublish.GetRequireTypes, null, callBack, RequireTypeViewModel.class);
    }

    @Override
    public void requirePublishGetUnReadCount(int request, CallBack<Integer> callBack) {
        http(Url.RequirePublish.GetUnReadCount, request, callBack, Integer.class);
    }

    @Override
    public void requirePublishLikeClick(int request, CallBack<Void> callBack) {
        http(Url.RequirePublish.LikeClick, request, callBack);
    }

    /**
     * The question id is the param of a paged envelope, so the callback receives a Page of
     * answers.
     */
    @Override
    public void requirePublishQueryAnswers(Page page, int request, CallBack<Page<RequireAnswerViewModel>> callBack) {
        pageHttp(Url.RequirePublish.QueryAnswers, page, request, callBack, RequireAnswerViewModel.class);
    }

    @Override
    public void requirePublishQueryQuestions(Page page, QueryQuestionsRequest request, CallBack<Page<RequireQuestionViewModel>> callBack) {
        pageHttp(Url.RequirePublish.QueryQuestions, page, request, callBack, RequireQuestionViewModel.class);
    }

    @Override
    public void requirePublishQueryUserRoles(CallBack<List<String>> callBack) {
        http(Url.RequirePublish.QueryUserRoles, null, callBack, String.class);
    }

    /**
     * The Integer array serializes as a JSON array param, so one call marks every listed message.
     */
    @Override
    public void systemMsgSetMsgReaded(Integer[] integers, CallBack<Boolean> back) {
        http(Url.SystemMsg.SetMsgReaded, integers, back, Boolean.class);
    }

    @Override
    public void acrOrderAfterServiceConfirm(int request, CallBack<Void> back) {
        http(Url.AcrOrder.AfterServiceConfirm, request, back);
    }

    @Override
    public void acrOrderAfterServiceRefuse(AfterServiceRefuseRequest request, CallBack<Void> back) {
        http(Url.AcrOrder.AfterServiceRefuse, request, back);
    }

    /**
     * The string is passed as the param unchanged, and the count comes back as an Integer.
     */
    @Override
    public void systemMsgQueryUnreadCount(String integers, CallBack<Integer> back) {
        http(Url.SystemMsg.QueryUnreadCount, integers, back, Integer.class);
    }

    @Override
    public void systemMsgReadAll(String integers, CallBack<Void> back) {
        http(Url.SystemMsg.ReadAll, integers, back);
    }

    /**
     * The callback is raw and no class is given, so success delivers null.
     */
    @Override
    public void acrLogisticsTemplateUpdate(AcrLogisticsTemplateViewModel model, CallBack exiuCallBack) {
        http(Url.AcrLogisticsTemplate.Update, model, exiuCallBack);
    }

    @Override
    public void acrLogisticsTemplateUpdateDetail(AcrLogisticsTemplateDetailViewModel model, CallBack exiuCallBack) {
        http(Url.AcrLogisticsTemplate.UpdateDetail, model, exiuCallBack);
    }

    /**
     * Decoded by Gson against the raw Map class, not a typed map, so key and value types follow
     * Gson's defaults for untyped maps.
     */
    @Override
    public void acrOrderGetFreight(GetFreightRequest request, CallBack<Map<Integer, Double>> back) {
        http(Url.AcrOrder.GetFreight, request, back, Map.class);
    }

    @Override
    public void acrProductGetContainFreight(GetAcrProductRequest request, CallBack<AcrProductViewModel> back) {
        http(Url.AcrProduct.GetContainFreight, request, back, AcrProductViewModel.class);
    }

    @Override
    public void acrStoreCheckStoreAccount(CheckAccountRequest request, CallBack<CheckAccountResponse> back) {
        http(Url.AcrStore.CheckStoreAccount, request, back, CheckAccountResponse.class);
    }

    /**
     * Returns the new template's id as an Integer through the standard envelope.
     */
    @Override
    public void addAcrLogisticsTemplate(AcrLogisticsTemplateViewModel acrLogisticsTemplateViewModel, CallBack<Integer> exiuCallBack) {
        http(Url.AcrLogisticsTemplate.Add, acrLogisticsTemplateViewModel, exiuCallBack, Integer.class);
    }

    @Override
    public void acrOrderAddAfterService(AcrOrderAfterServiceViewModel acrReviewViewModel, CallBack<Integer> exiuCallBack) {
        http(Url.AcrOrder.AddAfterService, acrReviewViewModel, exiuCallBack, Integer.class);
    }

    @Override
    public void addAcrProduct(AcrProductBaseViewModel request, CallBack<Integer> exiuCallBack) {
        http(Url.AcrProduct.Add, request, exiuCallBack, Integer.class);
    }

    @Override
    public void addCasePics(ExpertRepairCaseViewModel model, CallBack exiuCallBack) {
        http(Url.Expert.AddCasePics, model, exiuCallBack);
    }

    @Override
    public void addComplain(ComplainViewModel model, CallBack<Integer> exiuCallBack) {
        http(Url.Complain.Add, model, exiuCallBack, Integer.class);
    }

    @Override
    public void addDetailAcrLogisticsTemplate(AcrLogisticsTemplateDetailViewModel model, CallBack<Integer> exiuCallBack) {
        http(Url.AcrLogisticsTemplate.AddDetail, model, exiuCallBack, Integer.class);
    }

    @Override
    public void addOrUpdateDesignatedDrivingRoute(DesignatedDrivingRouteViewModel model, CallBack<Integer> exiuCallBack) {
        http(Url.DesignatedDrivingRoute.AddOrUpdate, model, exiuCallBack, Integer.class);
    }

    @Override
    public void addRepairCase(ExpertRepairCaseViewModel model, CallBack<Integer> exiuCallBack) {
        http(Url.Expert.AddRepairCase, model, exiuCallBack, Integer.class);
    }

    /**
     * Unlike most calls without a declared callback type, this one still decodes the result as an
     * Integer.
     */
    @Override
    public void addReview(ReviewViewModel model, CallBack exiuCallBack) {
        http(Url.Review.Add, model, exiuCallBack, Integer.class);
    }

    /**
     * Adding a route returns a PendingRouteViewModel describing the pending state, not the route
     * that was sent.
     */
    @Override
    public void addRouteCarpool(CarpoolRouteViewModel model, CallBack<PendingRouteViewModel> exiuCallBack) {
        http(Url.Carpool.AddRoute, model, exiuCallBack, PendingRouteViewModel.class);
    }

    @Override
    public void updateRouteCarpool(CarpoolRouteViewModel model, CallBack<CarpoolRouteViewModel> exiuCallBack) {
        http(Url.Carpool.UpdateRoute, model, exiuCallBack, CarpoolRouteViewModel.class);
    }

    @Override
    public void allianceAdd(AllianceViewModel model, CallBack<AllianceViewModel> exiuCallBack) {
        http(Url.Alliance.Add, model, exiuCallBack, AllianceViewModel.class);
    }

    /**
     * Paged envelope: the callback receives a Page whose data list holds LuckyMoneyRecordViewModel
     * items.
     */
    @Override
    public void luckyMoneyQueryRecord(Page page, QueryRecordRequest request, CallBack<Page<LuckyMoneyRecordViewModel>> back) {
        pageHttp(Url.LuckyMoney.QueryRecord, page, request, back, LuckyMoneyRecordViewModel.class);
    }

    @Override
    public void luckyMoneyQuery(Page page, QueryRequest request, CallBack<Page<LuckyMoneyViewModel>> back) {
        pageHttp(Url.LuckyMoney.Query, page, request, back, LuckyMoneyViewModel.class);
    }

    @Override
    public void luckyMoneyStatistic(StatisticRequest request, CallBack<StatisticResponse> back) {
        http(Url.LuckyMoney.Statistic, request, back, StatisticResponse.class);
    }

    @Override
    public void luckyMoneyGetRecord(int request, CallBack<LuckyMoneyRecordViewModel> back) {
        http(Url.LuckyMoney.GetRecord, request, back, LuckyMoneyRecordViewModel.class);
    }

    @Override
    public void luckyMoneyGet(int request, CallBack<LuckyMoneyViewModel> back) {
        http(Url.LuckyMoney.Get, request, back, LuckyMoneyViewModel.class);
    }

    /**
     * Sorted query with the shared dialog allowed, through the six-argument sortHttp.
     */
    @Override
    public void allianceQuery(Page page, QueryAllianceRequest model, CallBack<Page<AllianceViewModel>> exiuCallBack, FilterSortMap map) {
        sortHttp(Url.Alliance.Query, page, model, exiuCallBack, AllianceViewModel.class, map);
    }

    /**
     * The alliance id is the param. An array result decodes into a List of AllianceViewModel.
     */
    @Override
    public void allianceQueryJoin(int id, CallBack<List<AllianceViewModel>> exiuCallBack) {
        http(Url.Alliance.QueryJoin, id, exiuCallBack, AllianceViewModel.class);
    }

    @Override
    public void allianceQueryMember(Page page, QueryMemberRequest model, CallBack<Page<AllianceMemberViewModel>> exiuCallBack) {
        pageHttp(Url.Alliance.QueryMember, page, model, exiuCallBack, AllianceMemberViewModel.class);
    }

    /**
     * Matching query with loading off, so only an ExiuLoadingCallback shows an indicator while the
     * match runs.
     */
    @Override
    public void carpoolQueryMatchRoutes(Page page, CarpoolRouteViewModel model, CallBack<Page<CarpoolRouteViewModel>> exiuCallBack, FilterSortMap map) {
        sortHttp(Url.Carpool.QueryMatchRoutes, page, model, exiuCallBack, CarpoolRouteViewModel.class, map, false);
    }

    @Override
    public void allianceInvite(InviteRequest request, CallBack<Boolean> back) {
        http(Url.Alliance.Invite, request, back, Boolean.class);
    }

    @Override
    public void carpoolSubmitOrder(SubmitCarpoolOrderRequest model, CallBack<CarpoolOrderViewModel> exiuCallBack) {
        http(Url.Carpool.SubmitOrder, model, exiuCallBack, CarpoolOrderViewModel.class);
    }

    /**
     * String.class keeps the result as raw text for the caller.
     */
    @Override
    public void changeAcrOrderPrice(ChangePriceRequest changePriceRequest, CallBack<String> exiuCallBack) {
        http(Url.AcrOrder.ChangePrice, changePriceRequest, exiuCallBack, String.class);
    }

    /**
     * Explicit null class: success carries null.
     */
    @Override
    public void changePassword(ChangePasswordRequest changePassword, CallBack<Void> exiuCallBack) {
        http(Url.Account.ChangePassword, changePassword, exiuCallBack, null);
    }

    @Override
    public void chargingRuleGetCurrentChargingRule(QueryChargingRuleRequest request, CallBack<CurrentChargingRuleViewModel> callBack) {
        http(Url.ChargingRule.GetCurrentChargingRule, request, callBack, CurrentChargingRuleViewModel.class);
    }

    @Override
    public void SystemMsgDeleteMsg(int id, CallBack<Boolean> back) {
        http(Url.SystemMsg.DeleteMsg, id, back, Boolean.class);
    }

    /**
     * No param. An array result becomes a List of per-type message counts.
     */
    @Override
    public void SystemMsgQueryMsgCount(CallBack<List<SystemMsgCountViewModel>> back) {
        http(Url.SystemMsg.QueryMsgCount, null, back, SystemMsgCountViewModel.class);
    }

    @Override
    public void systemMsgSetRelationMsgReaded(RequestSystemMsgRelationMsgReadedViewModel request, CallBack<Boolean> back) {
        http(Url.SystemMsg.SetRelationMsgReaded, request, back, Boolean.class);
    }


/**
 * 使用okhttp封装接口实现类
 */

    @Override
    public void checkAddStoreExpert(CheckAddStoreExpertRequest request, CallBack<CheckAddStoreExpertResponse> exiuCallBack) {
        // The check result decodes into CheckAddStoreExpertResponse, so the caller reads the
        // outcome from that model rather than from success or failure alone.
        http(Url.Expert.CheckAddStoreExpert,request,exiuCallBack,CheckAddStoreExpertResponse.class);
    }

    /**
     * The close request is a plain string param, and the reply stays raw text.
     */
    @Override
    public void closeAcrOrder(String closeOrderRequest, CallBack<String> exiuCallBack) {
        http(Url.AcrOrder.Close,closeOrderRequest,exiuCallBack,String.class);
    }

    @Override
    public void expertQuit(QuitExpertRequest request, CallBack<Void> back) {
        http(Url.Expert.Quit,request,back);
    }

    /**
     * Unlike the detail delete below, this one decodes its result as an Integer.
     */
    @Override
    public void deleteAcrLogisticsTemplate(int id, CallBack exiuCallBack) {
        http(Url.AcrLogisticsTemplate.Delete,id,exiuCallBack,Integer.class);
    }

    /**
     * Null class, so success delivers null.
     */
    @Override
    public void deleteAcrLogisticsTemplateDetail(int id, CallBack exiuCallBack) {
        http(Url.AcrLogisticsTemplate.DeleteDetail,id,exiuCallBack,null);
    }

    @Override
    public void deleteAcrOrder(DeleteOrderRequest request, CallBack exiuCallBack) {
        http(Url.AcrOrder.DeleteOrder,request,exiuCallBack);
    }

    @Override
    public void deleteAcrStore(int id, CallBack exiuCallBack) {
        http(Url.AcrStore.DeleteAcrStore,id,exiuCallBack);
    }

    @Override
    public void deleteCasePics(ExpertRepairCaseViewModel model, CallBack exiuCallBack) {
        http(Url.Expert.DeleteCasePics,model,exiuCallBack);
    }

    /**
     * The AcrStore and Store variants differ only in the URL group they target.
     */
    @Override
    public void acrStoreRequestDeleteStore(int id, CallBack<Void> back) {
        http(Url.AcrStore.RequestDeleteStore,id,back);
    }

    @Override
    public void storeRequestDeleteStore(int id, CallBack<Void> back) {
        http(Url.Store.RequestDeleteStore,id,back);
    }

    @Override
    public void deleteDesignatedDrivingRoute(int id, CallBack exiuCallBack) {
        http(Url.DesignatedDrivingRoute.Delete,id,exiuCallBack);
    }

    @Override
    public void deleteRepairCase(int id, CallBack exiuCallBack) {
        http(Url.Expert.DeleteRepairCase,id,exiuCallBack);
    }

    @Override
    public void deleteRouteCarpool(int model, CallBack exiuCallBack) {
        http(Url.Carpool.DeleteRoute,model,exiuCallBack);
    }

    @Override
    public void deleteStore(int id, CallBack exiuCallBack) {
        http(Url.Store.Delete,id,exiuCallBack);
    }

    @Override
    public void deliverAcrOrder(DeliverRequest request, CallBack exiuCallBack) {
        http(Url.AcrOrder.Deliver,request,exiuCallBack);
    }

    @Override
    public void dLogin(LoginRequest loginRequest, CallBack<DLoginResponse> exiuCallBack) {
        http(Url.Account.DLogin,loginRequest,exiuCallBack,DLoginResponse.class);
    }

    /**
     * sortMap comes before request in this signature but is passed last to sortHttp; the shared
     * dialog is allowed.
     */
    @Override
    public void expertQuery(Page page, FilterSortMap sortMap, QueryExpertRequest request, CallBack<Page<ExpertViewModel>> back) {
        sortHttp(Url.Expert.Query,page,request,back, ExpertViewModel.class ,sortMap);
    }

    @Override
    public void favoriteDeleteFavoriteExpert(FavoriteExpertRequest model, CallBack exiuCallBack) {
        http(Url.Favorite.DeleteFavoriteExpert,model,exiuCallBack);
    }

    @Override
    public void favoriteDeleteFavoriteStore(FavoriteStoreRequest model, CallBack exiuCallBack) {
        http(Url.Favorite.DeleteFavoriteStore,model,exiuCallBack);
    }

    @Override
    public void favoriteQueryFavoriteExpert(Page page, QueryFavoriteRequest model, CallBack<Page<ExpertViewModel>> exiuCallBack) {
        pageHttp(Url.Favorite.QueryFavoriteExpert,page,model,exiuCallBack, ExpertViewModel.class);
    }

    @Override
    public void favoriteQueryFavoriteProduct(Page page, QueryFavoriteRequest model, CallBack<Page<ProductViewModel>> exiuCallBack) {
        pageHttp(Url.Favorite.QueryFavoriteProduct,page,model,exiuCallBack, ProductViewModel.class);
    }

    @Override
    public void favoriteQueryFavoriteStore(Page page, QueryFavoriteRequest model, CallBack<Page<StoreViewModel>> exiuCallBack) {
        pageHttp(Url.Favorite.QueryFavoriteStore,page,model,exiuCallBack, StoreViewModel.class);
    }

    @Override
    public void favoriteAddFavoriteStore(FavoriteStoreRequest model, CallBack exiuCallBack) {
        http(Url.Favorite.AddFavoriteStore,model,exiuCallBack);
    }

    @Override
    public void favoriteAddFavoriteProduct(FavoriteProductRequest model, CallBack exiuCallBack) {
        http(Url.Favorite.AddFavoriteProduct,model,exiuCallBack);
    }

    @Override
    public void favoriteDeleteFavoriteProduct(FavoriteProductRequest model, CallBack exiuCallBack) {
        http(Url.Favorite.DeleteFavoriteProduct,model,exiuCallBack);
    }

    @Override
    public void favoriteAddFavoriteExpert(FavoriteExpertRequest model, CallBack exiuCallBack) {
        http(Url.Favorite.AddFavoriteExpert,model,exiuCallBack);
    }

    /**
     * The processing outcome comes back as a Boolean result.
     */
    @Override
    public void orderProcess(ProcessOrderRequest request, CallBack<Boolean> back) {
        http(Url.Order.Process,request,back,Boolean.class);
    }

    @Override
    public void feedbackAdd(FeedbackViewModel model, CallBack<Integer> back) {
        http(Url.Feedback.Add,model,back,Integer.class);
    }

    /**
     * Sorted feedback query; the sort map is moved to the last position for sortHttp.
     */
    @Override
    public void feedbackQuery(Page page, FilterSortMap sortMap, QueryFeedbackRequest request, CallBack<Page<DataFeedbackViewModel>> back) {
        sortHttp(Url.Feedback.Query,page,request,back, DataFeedbackViewModel.class ,sortMap);
    }

    @Override
    public void forgetPassword(ForgetPasswordRequest forgetPassword, CallBack exiuCallBack) {
        http(Url.Account.ForgetPassword,forgetPassword,exiuCallBack);
    }

    @Override
    public void getAcrStore(int request, CallBack<AcrStoreViewModel> exiuCallBack) {
        http(Url.AcrStore.Get,request,exiuCallBack,AcrStoreViewModel.class);
    }

    @Override
    public void productUpdateRealGoods(ProductViewModel request, CallBack<Void> back) {
        http(Url.Product.UpdateRealGoods,request,back);
    }

    /**
     * Cache sync runs with the shared dialog off. The stored DataTime is the param, and
     * DataChangesContent is the decoded result type.
     */
    @Override
    public void getCacheDataChanges(DataTime findFirst, CallBack exiuCallBack) {
        http(false,Url.CacheDataChanges.GetCacheDataChanges,findFirst,exiuCallBack,DataChangesContent.class);
    }

    /**
     * The callback is raw, so the decoded DesignatedDrivingOrderViewModel is passed through
     * untyped.
     */
    @Override
    public void getDesignatedDrivingOrder(int id, CallBack exiuCallBack) {
        http(Url.DesignatedDrivingOrder.GetOrder,id,exiuCallBack,DesignatedDrivingOrderViewModel.class);
    }

    @Override
    public void getCarpoolOrder(int id, CallBack exiuCallBack) {
        http(Url.Carpool.GetOrder,id,exiuCallBack,CarpoolOrderViewModel.class);
    }

    /**
     * The price estimate comes back as a RouteMatrixResponse rather than a single number.
     */
    @Override
    public void getEvaluatePriceChargingRule(EvaluatePriceRequest request, CallBack exiuCallBack) {
        http(Url.ChargingRule.GetEvaluatePrice,request,exiuCallBack,RouteMatrixResponse.class);
    }

    @Override
    public void allianceApply(ApplyRequest request, CallBack<Integer> back) {
        http(Url.Alliance.Apply,request,back,Integer.class);
    }

    @Override
    public void allianceVerify(VerifyRequest request, CallBack<Void> back) {
        http(Url.Alliance.Verify,request,back);
    }

    @Override
    public void allianceUpdate(AllianceViewModel request, CallBack<AllianceViewModel> back) {
        http(Url.Alliance.Update,request,back,AllianceViewModel.class);
    }

    @Override
    public void cityTrafficControlGet(GetTrafficControlRequest request, CallBack<CityTrafficControlViewModel> back) {
        http(Url.CityTrafficControl.Get,request,back,CityTrafficControlViewModel.class);
    }

    @Override
    public void getExpert(int id, CallBack exiuCallBack) {
        http(Url.Expert.Get,id,exiuCallBack,ExpertViewModel.class);
    }

    /**
     * Plain GET to the map geocoder with the city as the address parameter. It bypasses baseHttp:
     * no envelope, no loading indicator and no errorCode check. Only the result member decides
     * success.
     */
    @Override
    public void getLocation(String city,final CallBack<BaiduCityLocationModel> exiuCallBack){
        final String url="http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&address="+city;
        HttpUtil.asynGet(url,new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onSuccess(final String result) {
                // Parsing and delivery both run on the application handler, so the caller is
                // called on that handler's thread.
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            JSONObject jsonObject=new JSONObject(result);
                            // isNull is true both when result is absent and when it is JSON null.
                            // Either case reports failure without a toast.
                            if (!jsonObject.isNull("result")) {
                                exiuCallBack.onSuccess(GsonHelper.fromJson(jsonObject.getString("result"), BaiduCityLocationModel.class));
                            }else{
                                exiuCallBack.onFailure();
                            }
                        }catch (JSONException e){
                            exiuCallBack.onFailure();
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        exiuCallBack.onFailure();
                    }
                });
            }
        });
    }

    /**
     * Place suggestions for a keyword within a city, sent outside the envelope and without a
     * loading indicator.
     */
    @Override
    public void getKeyWords(String key, String city, final CallBack<List<BaiduResultModel>> exiuCallBack) {
        // BaiduHelper supplies the base request model. Only the query text and the region are set
        // per call, and the serialized model then goes to asynGet along with the suggestion
        // endpoint.
        BaiduMapModel mapModel = BaiduHelper.getBaiduMapModel();
        mapModel.setQ(key);
        mapModel.setRegion(city);
        HttpUtil.asynGet("http://api.map.baidu.com/place/v2/suggestion",GsonHelper.toJson(mapModel),new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onSuccess(final String result) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            JSONObject jsonObject=new JSONObject(result);
                            // The result array decodes into a List of BaiduResultModel; an absent
                            // or null result reports failure.
                            if (!jsonObject.isNull("result")) {
                                exiuCallBack.onSuccess(GsonHelper.fromJsonList(jsonObject.getString("result"), BaiduResultModel.class));
                            }else{
                                exiuCallBack.onFailure();
                            }
                        }catch (JSONException e){
                            exiuCallBack.onFailure();
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        exiuCallBack.onFailure();
                    }
                });
            }
        });
    }

    /**
     * Version check with the shared dialog allowed.
     */
    @Override
    public void getLastedSoft(GetLastedSoftRequest request, CallBack exiuCallBack) {
        http(Url.System.GetLastedSoft,request,exiuCallBack,SoftUpgradeViewModel.class);
    }

    /**
     * Same endpoint, but b decides whether the shared dialog may show.
     */
    @Override
    public void getLastedSoft(GetLastedSoftRequest request, CallBack exiuCallBack, boolean b) {
        http(b,Url.System.GetLastedSoft,request,exiuCallBack,SoftUpgradeViewModel.class);
    }

    @Override
    public void moveCarNotify(MoveCarNotifyRequest request, CallBack<MoveCarNotifyResponse> back) {
        http(Url.MoveCar.Notify,request,back,MoveCarNotifyResponse.class);
    }

    @Override
    public void getRepairCase(int id, CallBack exiuCallBack) {
        http(Url.Expert.GetRepairCase,id,exiuCallBack,ExpertRepairCaseViewModel.class);
    }

    /**
     * The plate number string is the param; the match comes back as one UserCarViewModel.
     */
    @Override
    public void userCarGetUserCarByCarNumber(String request, CallBack<UserCarViewModel> back) {
        http(Url.UserCar.GetUserCarByCarNumber,request,back,UserCarViewModel.class);
    }

    @Override
    public void storeGet(Integer id, CallBack<StoreViewModel> exiuCallBack) {
        http(Url.Store.GET, id, exiuCallBack, StoreViewModel.class);
    }

    @Override
    public void expertPullIn(PullInExpertRequest request, CallBack<Void> back) {
        http(Url.Expert.PullIn,request,back);
    }

    @Override
    public void getStoreStoreConsigneeAddress(int id, CallBack exiuCallBack) {
        http(Url.Store.GetStoreStoreConsigneeAddress, id, exiuCallBack, StoreConsigneeAddressViewModel.class);
    }

    /**
     * Partner matching runs with loading off.
     */
    @Override
    public void carpoolQueryPartnerMatchRoutes(Page<?> page, CarpoolRouteViewModel model, CallBack<Page<CarpoolRouteViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Carpool.QueryPartnerMatchRoutes, page, model, back, CarpoolRouteViewModel.class, map,false);
    }

    /**
     * Route fetch without the shared dialog; an ExiuLoadingCallback still shows its own indicator.
     */
    @Override
    public void carpoolGetRoute(Integer id, CallBack<CarpoolRouteViewModel> back) {
        http(false,Url.Carpool.GetRoute, id, back, CarpoolRouteViewModel.class);
    }

    @Override
    public void carpoolProcessFreeOrder(int id, CallBack<Void> back) {
        http(Url.Carpool.ProcessFreeOrder, id, back);
    }

    @Override
    public void carpoolGetOrderAndRouteStatus(GetOrderAndRouteStatus request, CallBack<GetOrderAndRouteStatusResponse> back) {
        http(Url.Carpool.GetOrderAndRouteStatus, request, back, GetOrderAndRouteStatusResponse.class);
    }

    @Override
    public void carpoolSendRemindSMS(int request, CallBack<Void> back) {
        http(Url.Carpool.SendRemindSMS, request, back);
    }

    /**
     * Null param. An array result gives a List of PendingRouteViewModel, anything else a single
     * one, and the raw callback receives either.
     */
    @Override
    public void carpoolQueryPendingRoutes(CallBack back) {
        http(Url.Carpool.QueryPendingRoutes,null, back, PendingRouteViewModel.class);
    }

    @Override
    public void carpoolGetRouteMatchOrders(GetRouteMatchOrdersRequestViewModel requestViewModel, CallBack<List<CarpoolRouteMatchOrderViewModel>> back) {
        http(Url.Carpool.GetRouteMatchOrders, requestViewModel, back, CarpoolRouteMatchOrderViewModel.class);
    }

    /**
     * Paged form with the shared dialog allowed.
     */
    @Override
    public void carpoolMatchRoutes(Page page, MatchRequestViewModel request, CallBack<Page<CarpoolRouteMatchOrderViewModel>> back) {
        pageHttp(Url.Carpool.MatchRoutes, page, request, back, CarpoolRouteMatchOrderViewModel.class);
    }

    /**
     * The publish id int is the param of a sorted page, and loading is allowed.
     */
    @Override
    public void carpoolMatchRoutesForDemand(Page page, int publishId,CallBack<Page<CarpoolMessageViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Carpool.MatchRouteForDemand, page, publishId, back, CarpoolMessageViewModel.class, map);
    }

    /**
     * Sorted form of the same endpoint with the shared dialog off.
     */
    @Override
    public void carpoolMatchRoutes(Page page, MatchRequestViewModel request, CallBack<Page<CarpoolRouteMatchOrderViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Carpool.MatchRoutes, page, request, back, CarpoolRouteMatchOrderViewModel.class, map,false);
    }

    /**
     * The nearby-match result is kept as raw text.
     */
    @Override
    public void carpoolMatchNearbyRoutes(MatchRequestViewModel request, CallBack<String> back) {
        http(Url.Carpool.MatchNearbyRoutes, request, back, String.class);
    }

    @Override
    public void carpoolConfirmOrder(int id, CallBack<Void> back) {
        http(Url.Carpool.ConfirmOrder, id, back);
    }

    @Override
    public void carpoolUpdateOrderPrice(UpdateCarpoolOrderPriceRequestViewModel request, CallBack<Void> back) {
        http(Url.Carpool.UpdateOrderPrice, request, back);
    }

    @Override
    public void carpoolQueryCarpoolMessage(String request, CallBack<CarpoolMessageViewModel> back) {
        http(Url.Carpool.QueryCarpoolMessage, request, back, CarpoolMessageViewModel.class);
    }

    /**
     * Same input as the first version, but an array result decodes into a List of messages.
     */
    @Override
    public void carpoolQueryCarpoolMessageV2(String resquest, CallBack<List<CarpoolMessageViewModel>> back) {
        http(Url.Carpool.QueryCarpoolMessageV2, resquest, back, CarpoolMessageViewModel.class);
    }

    /**
     * Explicit true, which matches sortHttp's default.
     */
    @Override
    public void carpoolQueryCarpoolHistoryMessage(Page page, CarpoolMessageRequest request, CallBack<Page<CarpoolMessageViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Carpool.QueryCarpoolHistoryMessage, page, request, back, CarpoolMessageViewModel.class, map,true);
    }

    @Override
    public void carpoolCarpoolCheckPhone(String request, CallBack<CarpoolCheckPhoneViewModel> back) {
        http(Url.Carpool.CheckPhone, request, back, CarpoolCheckPhoneViewModel.class);
    }

    @Override
    public void carpoolCarpoolShareCarpoolGroup(String request, CallBack<String> back) {
        http(Url.Carpool.ShareCarpoolGroup, request, back, String.class);
    }

    @Override
    public void carpoolQueryCarpoolAds(String request, CallBack<List<CarpoolAdViewModel>> back) {
        http(Url.Carpool.QueryCarpoolAds, request, back, CarpoolAdViewModel.class);
    }

    @Override
    public void carpoolCarpoolMemberCount(String request, CallBack<String> back) {
        http(Url.Carpool.CarpoolMemberCount, request, back, String.class);
    }

    @Override
    public void carpoolCarpoolDemandPublish(CarpoolDemandPublishViewModel request, CallBack<Void> back) {
        http(Url.Carpool.CarpoolDemandPublish, request, back);
    }

    @Override
    public void carpoolCarpoolDemandUpdate(CarpoolDemandPublishViewModel request, CallBack<Void> back) {
        http(Url.Carpool.CarpoolDemandUpdate, request, back);
    }

    @Override
    public void carpoolRemoveCarpoolDemand(String request, CallBack<Void> exiuCallBack) {
        http(Url.Carpool.RemoveCarpoolDemand, request, exiuCallBack);
    }


    @Override
    public void carpoolCarpoolDemandDetail(String request, CallBack<CarpoolDemandPublishViewModel> back) {
        http(Url.Carpool.CarpoolDemandDetail, request, back, CarpoolDemandPublishViewModel.class);
    }

    @Override
    public void carpoolMyPublish(Page page, String request, CallBack<Page<CarpoolMessageViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Carpool.MyPublish, page, request, back, CarpoolMessageViewModel.class, map, true);
    }

    @Override
    public void carpoolSeekDemand(Page page, CarpoolDemandPublishViewModel request, CallBack<Page<CarpoolMessageViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Carpool.SeekDemand, page, request, back, CarpoolMessageViewModel.class, map, true);
    }

    @Override
    public void areaQueryAreaPartition(String request, CallBack<AreaPartitionViewModel> callBack) {
        http(Url.Area.QueryAreaPartition, request, callBack, AreaPartitionViewModel.class);
    }

    /**
     * Built like http(), but posted directly because the entire response body is decoded as
     * CarpoolInsuranceObjModel. There is no errorCode or result envelope to unwrap, and no loading
     * indicator is shown or dismissed.
     */
    @Override
    public void carpoolGetInsuranceObj(final CallBack<CarpoolInsuranceObjModel> callBack) {
        BasicRequest model = new BasicRequest();
        model.setClientCommonInfo(ClientCommonInfo.getInstance());
        // Null param; the envelope still carries client info.
        model.setParam(null);
        String json = GsonHelper.toJson(model);

        KLog.e("接口" + Url.Carpool.GetInsuranceObj);
        Object object = model.getParam();
        if (object != null)
            KLog.e("请求对象类型" + object.getClass().toString());
        else {
            KLog.e("请求对象为空");
        }
        KLog.json(json);

        // Used only for the elapsed-time log line.
        final long start = System.currentTimeMillis();
        HttpUtil.asynPost(Url.Carpool.GetInsuranceObj, json, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                KLog.e("返回对象类型" + CarpoolInsuranceObjModel.class.toString());
                KLog.json(result);
                KLog.d("本次执行时间：" + (System.currentTimeMillis() - start) + "ms");
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception during decoding, not only JSON errors, toasts the generic
                        // server-error text and reports failure.
                        try {
                            callBack.onSuccess(GsonHelper.fromJson(result, CarpoolInsuranceObjModel.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ExiuApplication.getInstance(), "服务器返回异常", Toast.LENGTH_SHORT).show();
                            callBack.onFailure();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });
            }
        });
    }

    @Override
    public void getUserCar(int userId, CallBack exiuCallBack) {
        http(Url.UserCar.Get, userId, exiuCallBack, UserCarViewModel.class);
    }

    /**
     * Asynchronous form without the shared dialog.
     */
    @Override
    public void iMGetUserInfo(GetUserInfoRequest request, CallBack<IMUserInfoViewModel> back) {
        http(false, Url.IM.GetUserInfo, request, back, IMUserInfoViewModel.class);
    }

    /**
     * Synchronous form: returns the decoded user info or null instead of using a callback. It
     * wraps the request in a RequestModel rather than a BasicRequest, and the caller waits for
     * synPost to return.
     */
    @Override
    public IMUserInfoViewModel iMGetUserInfo(GetUserInfoRequest request) {
        RequestModel model = new RequestModel();
        model.setClientCommonInfo(ClientCommonInfo.getInstance());
        model.setParam(request);
        String json = GsonHelper.toJson(model);
        String temp = HttpUtil.synPost(Url.IM.GetUserInfo, json);
        try {
            // An empty reply returns null with no message.
            if (TextUtils.isEmpty(temp)) {
                return null;
            } else {
                final JSONObject jsonObject = new JSONObject(temp);
                // A reply without errorCode returns null quietly.
                if (!jsonObject.has("errorCode")) {
                    return null;
                } else if (jsonObject.getInt("errorCode") != 0) {
                    // A non-zero code posts the server message as a toast through the handler and
                    // returns null at once. The return does not wait for the toast.
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ToastUtil.showShort(jsonObject.getString("errorMessage"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return null;
                } else {
                    String resultInfo = jsonObject.getString("result");
                    return GsonHelper.fromJson(resultInfo, IMUserInfoViewModel.class);
                }
            }
        } catch (JSONException e) {
            // JSON errors fall through to the final null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The client info object is itself the param, so it appears twice in the body: as the
     * envelope's info and as param.
     */
    @Override
    public void iMRefreshImToken(ClientCommonInfo info, CallBack<String> back) {
        http(Url.IM.RefreshImToken, info, back, String.class);
    }

    @Override
    public void iMRequestFriend(RequestFriendRequest request, CallBack<String> back) {
        http(Url.IM.RequestFriend, request, back, String.class);
    }

    /**
     * No result class is given, so success delivers null.
     */
    @Override
    public void iMDeleteFriend(Integer request, CallBack<String> back) {
        http(Url.IM.DeleteFriend, request, back);
    }

    @Override
    public void iMProcessRequestFriend(ProcessRequestFriendRequest request, CallBack<String> back) {
        http(Url.IM.ProcessRequestFriend, request, back, String.class);
    }

    /**
     * The owner id int is the param of a paged envelope.
     */
    @Override
    public void iMQueryFriend(Page page, int request, CallBack<Page<IMFriendViewModel>> back) {
        pageHttp(Url.IM.QueryFriend, page, request, back, IMFriendViewModel.class);
    }

    @Override
    public void iMQueryRequestFriend(Page page, int request, CallBack<Page<IMFriendViewModel>> back) {
        pageHttp(Url.IM.QueryRequestFriend, page, request, back, IMFriendViewModel.class);
    }

    @Override
    public void iMCreateGroup(IMGroupViewModel request, CallBack<String> back) {
        http(Url.IM.CreateGroup, request, back, String.class);
    }

    @Override
    public void iMGetGroup(int request, CallBack<IMGroupViewModel> back) {
        http(Url.IM.GetGroup, request, back, IMGroupViewModel.class);
    }

    /**
     * Group search runs with the shared dialog off.
     */
    @Override
    public void iMQueryGroup(Page<?> page, QueryGroupRequest request, CallBack<Page<IMGroupViewModel>> back, FilterSortMap map) {
        sortHttp(Url.IM.QueryGroup, page, request, back, IMGroupViewModel.class, map, false);
    }

    @Override
    public void iMQuitGroup(QuitGroupRequest request, CallBack<Void> back) {
        http(Url.IM.QuitGroup, request, back);
    }

    @Override
    public void iMDismissGroup(DismissGroupRequest request, CallBack<Void> back) {
        http(Url.IM.DismissGroup, request, back);
    }

    /**
     * Null param; one QueryJoinedGroupResponse object is expected back.
     */
    @Override
    public void iMQueryJoinedGroup(CallBack<QueryJoinedGroupResponse> back) {
        http(Url.IM.QueryJoinedGroup, null, back, QueryJoinedGroupResponse.class);
    }

    @Override
    public void iMQueryGroupMembers(Page<?> page, QueryGroupMembersRequest request, CallBack<Page<IMGroupMemberViewModel>> back, FilterSortMap map) {
        sortHttp(Url.IM.QueryGroupMembers, page, request, back, IMGroupMemberViewModel.class, map);
    }

    @Override
    public void iMApplyJoinGroup(ApplyJoinGroupRequest request, CallBack<Void> back) {
        http(Url.IM.ApplyJoinGroup, request, back);
    }

    @Override
    public void iMProcessJoinGroupApply(ProcessJoinGroupApplyRequest request, CallBack<Void> back) {
        http(Url.IM.ProcessJoinGroupApply, request, back);
    }

    @Override
    public void iMUpdateGroup(IMGroupViewModel request, CallBack<Void> back) {
        http(Url.IM.UpdateGroup, request, back);
    }

    /**
     * An array result gives a List of InterestViewModel categories.
     */
    @Override
    public void iMQueryGroupCategoies(CallBack<List<InterestViewModel>> back) {
        http(Url.IM.QueryGroupCategoies, null, back, InterestViewModel.class);
    }

    @Override
    public void iMQueryRecommendUsers(Page<?> page, QueryRecommendUsersRequest request, CallBack<Page<UserForSocialViewModel>> back, FilterSortMap map) {
        sortHttp(Url.IM.QueryRecommendUsers, page, request, back, UserForSocialViewModel.class, map);
    }

    @Override
    public void iMQueryFriendsForGroup(Page<?> page, QueryFriendForGroupRequest request, CallBack<Page<UserForSocialViewModel>> back, FilterSortMap map) {
        sortHttp(Url.IM.QueryFriendsForGroup, page, request, back, UserForSocialViewModel.class, map);
    }

    @Override
    public void iMQueryGroupApplyList(Page<?> page, QueryGroupApplyListRequest request, CallBack<Page<IMGroupApplyViewModel>> back, FilterSortMap map) {
        sortHttp(Url.IM.QueryGroupApplyList, page, request, back, IMGroupApplyViewModel.class, map);
    }

    /**
     * Creating or updating returns the full list of ads, decoded as a List when result is an
     * array.
     */
    @Override
    public void iMCreateOrUpdateAd(IMGroupAdRequest request, CallBack<List<IMGroupAdViewModel>> back) {
        http(Url.IM.CreateOrUpdateAd, request, back, IMGroupAdViewModel.class);
    }

    @Override
    public void iMQueryAd(Integer request, CallBack<List<IMGroupAdViewModel>> back) {
        http(Url.IM.QueryAd, request, back, IMGroupAdViewModel.class);
    }

    /**
     * Decoded against Object, so no specific model is built from the result.
     */
    @Override
    public void iMInviteToGroup(InviteToGroupRequest request, CallBack<Object> back) {
        http(Url.IM.InviteToGroup, request, back, Object.class);
    }

    @Override
    public void iMUpdateGroupMember(IMGroupMemberViewModel request, CallBack<Object> back) {
        http(Url.IM.UpdateGroupMember, request, back, Object.class);
    }

    @Override
    public void iMUpvote(ImUpvoteMsgViewModel request, CallBack<Integer> back) {
        http(Url.IM.Upvote, request, back, Integer.class);
    }

    @Override
    public void iMGetUpvoteMsg(String request, CallBack<ImUpvoteMsgViewModel> back) {
        http(Url.IM.GetUpvoteMsg, request, back, ImUpvoteMsgViewModel.class);
    }

    @Override
    public void iMQueryUpvote(Page<?> page, QueryUpvoteRequest request, CallBack<Page<ImUpvoteViewModel>> back, FilterSortMap map) {
        sortHttp(Url.IM.QueryUpvote, page, request, back, ImUpvoteViewModel.class, map);
    }

    @Override
    public void iMGetGroupCreatorId(String request, CallBack<String> back) {
        http(Url.IM.GetGroupCreatorId, request, back, String.class);
    }

    @Override
    public void iMGetInitTalkInfo(GetInitTalkInfoRequest request, CallBack<GetInitTalkInfoResponse> back) {
        http(Url.IM.GetInitTalkInfo, request, back, GetInitTalkInfoResponse.class);
    }

    @Override
    public void consultantApply(ConsultantAuthViewModel request, CallBack<Object> back) {
        http(Url.Consultant.Apply, request, back, Object.class);
    }

    @Override
    public void consultantQueryConsultantCategoies(CallBack<List<InterestViewModel>> back) {
        http(Url.Consultant.QueryConsultantCategoies, null, back, InterestViewModel.class);
    }

    /**
     * Consultant search runs with the shared dialog off.
     */
    @Override
    public void consultantQuery(Page<?> page, QueryConsultantRequest request, CallBack<Page<ConsultantViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Consultant.Query, page, request, back, ConsultantViewModel.class, map, false);
    }

    @Override
    public void consultantQueryMyConsultant(Page<?> page, QueryMyConsultantRequest request, CallBack<Page<MyConsultantViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Consultant.QueryMyConsultant, page, request, back, MyConsultantViewModel.class, map);
    }

    /**
     * Null param: the follow list depends only on the page, the sort map and the client info.
     */
    @Override
    public void consultantQueryFollow(Page<?> page, CallBack<Page<ConsultantViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Consultant.QueryFollow, page, null, back, ConsultantViewModel.class, map);
    }

    @Override
    public void consultantQueryMyCustomer(Page<?> page, QueryMyCustomerRequest request, CallBack<Page<ConsultantCustomerViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Consultant.QueryMyCustomer, page, request, back, ConsultantCustomerViewModel.class, map);
    }

    @Override
    public void consultantGet(int request, CallBack<ConsultantViewModel> back) {
        http(Url.Consultant.Get, request, back, ConsultantViewModel.class);
    }

    @Override
    public void consultantUpdate(ConsultantViewModel request, CallBack<Boolean> back) {
        http(Url.Consultant.Update, request, back, Boolean.class);
    }

    @Override
    public void consultantFollow(FollowRequest request, CallBack<Object> back) {
        http(Url.Consultant.Follow, request, back, Object.class);
    }

    @Override
    public void consultantQueryVertify(Page<?> page, QueryVertifyRequest request, CallBack<ConsultantVertifyViewModel> back, FilterSortMap map) {
        sortHttp(Url.Consultant.QueryVertify, page, request, back, ConsultantVertifyViewModel.class, map);
    }

    @Override
    public void consultantSubmitOrder(SubmitConsultantOrderRequest request, CallBack<Integer> back) {
        http(Url.Consultant.SubmitOrder, request, back, Integer.class);
    }

    /**
     * No param; the server answers with a Boolean.
     */
    @Override
    public void consultantIsConsultant(CallBack<Boolean> back) {
        http(Url.Consultant.IsConsultant, null, back, Boolean.class);
    }

    /**
     * The apply status is kept as raw text.
     */
    @Override
    public void consultantGetApplyStatus(CallBack<String> back) {
        http(Url.Consultant.GetApplyStatus, null, back, String.class);
    }

    @Override
    public void consultantRefund(int request, CallBack<Void> back) {
        http(Url.Consultant.Refund, request, back);
    }

    @Override
    public void consultantCancel(int request, CallBack<Void> back) {
        http(Url.Consultant.Cancel, request, back);
    }

    @Override
    public void consultantSettle(int request, CallBack<Void> back) {
        http(Url.Consultant.Settle, request, back);
    }

    @Override
    public void consultantAccept(int request, CallBack<Void> back) {
        http(Url.Consultant.Accept, request, back);
    }

    @Override
    public void consultantQueryOrder(Page<?> page, QueryConsultantOrderRequest request, CallBack<Page<ConsultantOrderViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Consultant.QueryOrder, page, request, back, ConsultantOrderViewModel.class, map);
    }

    /**
     * Login with the shared dialog allowed, decoding LoginResponse.
     */
    @Override
    public void login(LoginRequest loginUser, CallBack exiuCallBack) {
        http(Url.Account.Login, loginUser, exiuCallBack, LoginResponse.class);
    }

    /**
     * Same endpoint, but isOpen controls the shared dialog.
     */
    @Override
    public void login(LoginRequest loginUser, ExiuCallBack<LoginResponse> exiuCallBack, boolean isOpen) {
        http(isOpen, Url.Account.Login, loginUser, exiuCallBack, LoginResponse.class);
    }

    @Override
    public void designatedDrivingRouteMatch(Page page, DesignatedDrivingRouteViewModel request, CallBack<Page<DesignatedDrivingRouteViewModel>> exiuCallBack, FilterSortMap map) {
        sortHttp(Url.DesignatedDrivingRoute.Match, page, request, exiuCallBack, DesignatedDrivingRouteViewModel.class, map);
    }

    /**
     * The new package id comes back as an Integer.
     */
    @Override
    public void productAddPackage(ProductViewModel request, CallBack<Integer> back) {
        http(Url.Product.AddPackage, request, back, Integer.class);
    }

    @Override
    public void productAddRealGoods(ProductViewModel realGoodsRequest, CallBack<Integer> back) {
        http(Url.Product.AddRealGoods, realGoodsRequest, back, Integer.class);
    }

    @Override
    public void productAddServices(AddServicesRequest addServicesRequest, CallBack exiuCallBack) {
        http(Url.Product.AddServices, addServicesRequest, exiuCallBack);
    }

    @Override
    public void couponIssue(IssueCouponRequest request, CallBack<StoreCouponViewModel> back) {
        http(Url.Coupon.Issue, request, back, StoreCouponViewModel.class);
    }

    @Override
    public void couponUpdate(StoreCouponViewModel request, CallBack<StoreCouponViewModel> back) {
        http(Url.Coupon.Update, request, back, StoreCouponViewModel.class);
    }

    /**
     * Paged coupon list with the shared dialog allowed.
     */
    @Override
    public void couponGetUserCoupons(Page page, UserCouponRequestViewModel request, CallBack<Page<UserCouponViewModel>> back) {
        pageHttp(Url.Coupon.GetUserCoupons, page, request, back, UserCouponViewModel.class);
    }

    /**
     * Same endpoint, but the caller decides whether the shared dialog shows.
     */
    @Override
    public void couponGetUserCoupons(Page page, UserCouponRequestViewModel request, CallBack<Page<UserCouponViewModel>> back, boolean isShowLoading) {
        pageHttp(Url.Coupon.GetUserCoupons, page, request, back, UserCouponViewModel.class, isShowLoading);
    }

    /**
     * The Integer param is passed as-is inside the paged envelope.
     */
    @Override
    public void walletQueryStatement(Page<?> page, Integer request, CallBack<Page<StatementViewModel>> back) {
        pageHttp(Url.Wallet.QueryStatement, page, request, back, StatementViewModel.class);
    }

    @Override
    public void walletSubmitDirectPay(SubmitDirectPayRequest request, CallBack<PaymentViewModel> back) {
        http(Url.Wallet.SubmitDirectPay, request, back, PaymentViewModel.class);
    }

    @Override
    public void couponGetStoreCoupons(Page page, StoreCouponListRequest request, CallBack<Page<StoreCouponViewModel>> back) {
        pageHttp(Url.Coupon.GetStoreCoupons, page, request, back, StoreCouponViewModel.class);
    }

    @Override
    public void couponGetStoreCoupon(int request, CallBack<StoreCouponViewModel> back) {
        http(Url.Coupon.GetStoreCoupon, request, back, StoreCouponViewModel.class);
    }

    /**
     * The int array serializes as a JSON array param.
     */
    @Override
    public void couponSetCouponAccountFitStore(int[] request, CallBack<UserCouponViewModel> back) {
        http(Url.Coupon.SetCouponAccountFitStore, request, back, UserCouponViewModel.class);
    }



    /**
     * Any object is accepted as the param, and the price comes back as a Double.
     */
    @Override
    public void couponGetUserWashCouponPrice(Object request, CallBack<Double> back) {
        http(Url.Coupon.GetUserWashCouponPrice,request,back,Double.class);
    }

    @Override
    public void getAcrGoodsBandCoupon(int id, CallBack<List<CouponBindViewModel>> back) {
        http(Url.CouponBind.QueryCoupon,id,back,CouponBindViewModel.class);
    }

    @Override
    public void accountGet(GetUserRequest model, CallBack<GetUserResponse> exiuCallBack) {
        http(Url.Account.Get,model,exiuCallBack,GetUserResponse.class);
    }

    /**
     * Explicit null class, so success delivers null.
     */
    @Override
    public void productDelete(int id, CallBack exiuCallBack) {
        http(Url.Product.Delete,id,exiuCallBack,null);
    }

    @Override
    public void productGet(int id, CallBack<ProductViewModel> back) {
        http(Url.Product.Get,id,back,ProductViewModel.class);
    }

    @Override
    public void productGetRealGoods(int id, CallBack<ProductViewModel> back) {
        http(Url.Product.GetRealGoods, id, back,ProductViewModel.class);
    }

    @Override
    public void productRequestPromotion(ProductViewModel request, CallBack<ProductViewModel> back) {
        http(Url.Product.RequestPromotion, request, back, ProductViewModel.class);
    }

    @Override
    public void acrProductMigrationToProduct(RequestMigration requet, CallBack<ResponseMigration> back) {
        http(Url.AcrProduct.AcrProductMigrationToProduct, requet, back, ResponseMigration.class);
    }

    @Override
    public void productMigrationToAcrProduct(RequestMigration request, CallBack<ResponseMigration> back) {
        http(Url.Product.ProductMigrationToAcrProduct,request,back,ResponseMigration.class);
    }

    /**
     * The result is kept as raw text.
     */
    @Override
    public void pullProductsProductCenter(int id, CallBack<String> back) {
        http(Url.Product.PullProductsProductCenter, id, back,String.class);
    }

    /**
     * No param; an array result gives a List of MaintenceOilModel.
     */
    @Override
    public void productGetMaintenanceCodes(CallBack<List<MaintenceOilModel>> back) {
        http(Url.Product.GetMaintenanceCodes,null,back, MaintenceOilModel.class);
    }

    @Override
    public void productAddMaintenanceServices(AddServicesRequest request, CallBack<Void> back) {
        http(Url.Product.AddMaintenanceServices,request,back);
    }

    @Override
    public void productUpdateMaintenanceServices(AddServicesRequest request, CallBack<Void> back) {
        http(Url.Product.UpdateMaintenanceServices,request,back);
    }

    /**
     * The id list serializes as a JSON array param.
     */
    @Override
    public void productDeleteMaintenanceServices(List<Integer> request, CallBack<Void> back) {
        http(Url.Product.DeleteMaintenanceServices,request,back);
    }

    /**
     * Paged query; note the lower-case morningPager URL group.
     */
    @Override
    public void morningPagerQuery(Page<?> page, MorningPagerRequest request, CallBack<Page<MorningPagerViewModel>> back) {
        pageHttp(Url.morningPager.Query,page,request,back,MorningPagerViewModel.class);
    }

    /**
     * The packageable products come back as a List when result is an array.
     */
    @Override
    public void productQueryPackageableProducts(QueryPackageableProductsRequest request, CallBack<List<ProductViewModel>> back) {
        http(Url.Product.QueryPackageableProducts,request,back,ProductViewModel.class);
    }

    @Override
    public void expertCheckCanJoinStore(CheckCanJoinStoreRequest request, CallBack<CheckCanJoinStoreResponse> back) {
        http(Url.Expert.CheckCanJoinStore,request,back, CheckCanJoinStoreResponse.class);
    }

    @Override
    public void productQueryStoreRealGoods(QueryStoreRealGoodsRequest realGoodsRequest, CallBack<List<QueryStoreRealGoodsViewModel>> back) {
        http(Url.Product.QueryStoreRealGoods,realGoodsRequest,back,QueryStoreRealGoodsViewModel.class);
    }

    @Override
    public void productQueryStoreServices(QueryStoreServicesRequest queryStoreServicesRequest, CallBack<List<QueryStoreServicesViewModel>> exiuCallBack) {
        http(Url.Product.QueryStoreServices,queryStoreServicesRequest,exiuCallBack,QueryStoreServicesViewModel.class);
    }

    @Override
    public void productUpdatePackage(ProductViewModel request, CallBack<Void> back) {
        http(Url.Product.UpdatePackage,request,back);
    }

    @Override
    public void productUpdateService(ProductViewModel productViewModel, CallBack exiuCallBack) {
        http(Url.Product.UpdateService,productViewModel,exiuCallBack,null);
    }

    @Override
    public void acrMarketQuery(QueryMarketRequest request, CallBack<List<MarketViewModel>> back) {
        http(Url.AcrMarket.Query,request,back, MarketViewModel.class);
    }

    @Override
    public void walletWithdraw(WithdrawRequest request, CallBack<Void> back) {
        http(Url.Wallet.Withdraw, request,back);
    }

    @Override
    public void walletRecharge(RechargeRequest request, CallBack<PaymentViewModel> back) {
        http(Url.Wallet.Recharge, request,back,PaymentViewModel.class);
    }

    @Override
    public void walletDeleteDepoistCard(Integer request, CallBack<Void> back) {
        http(Url.Wallet.DeleteDepoistCard, request,back);
    }

    @Override
    public void walletResetPassword(ForgetPasswordRequest request, CallBack<Void> back) {
        http(Url.Wallet.ResetPassword,request,back);
    }

    @Override
    public void paymentApiGetPaymentViewModelByOrderId(OrderPaymentViewModel orderPaymentViewModel, CallBack<PaymentViewModel> callBack) {
        http(Url.PaymentApi.GetPaymentViewModelByOrderId,orderPaymentViewModel,callBack, PaymentViewModel.class);
    }

    /**
     * The amount is delivered as raw text, not parsed into a number.
     */
    @Override
    public void paymentApiGetCarWashOweMony(int storeID, CallBack<String> callBack) {
        http(Url.PaymentApi.GetCarWashOweMony,storeID,callBack, String.class);
    }

    /**
     * The store id int is the param of a paged envelope.
     */
    @Override
    public void acrOrderQueryStoreTrade(Page<?> page, int request, CallBack<Page<StoreTradeStatisticViewModel>> back) {
        pageHttp(Url.AcrOrder.QueryStoreTrade, page, request,back,StoreTradeStatisticViewModel.class);
    }

    /**
     * The refund amount decodes as a Double.
     */
    @Override
    public void acrOrderGetAfterServiceRefundAmount(int request, CallBack<Double> back) {
        http(Url.AcrOrder.GetAfterServiceRefundAmount,request,back, Double.class);
    }

    @Override
    public void orderGetList(Page page, QueryOrderRequest request, CallBack<Page<OrderViewModel>> back) {
        pageHttp(Url.Order.GetList,page,request,back,OrderViewModel.class);
    }

    @Override
    public void orderGet(int id, CallBack<OrderViewModel> back) {
        http(Url.Order.Get,id,back, OrderViewModel.class);
    }

    @Override
    public void orderGetVersion2(OrderStoreGetVersion2Request request, CallBack<OrderViewModel> back) {
        http(Url.Order.GetVersion2,request,back,OrderViewModel.class);
    }

    @Override
    public void storeCustomerDelete(DeleteStoreCustomerRequest request, CallBack<Void> back) {
        http(Url.StoreCustomer.Delete,request,back);
    }

    @Override
    public void storeCustomerGetCustomer(int request, CallBack<StoreCustomerViewModel> back) {
        http(Url.StoreCustomer.GetCustomer,request,back,StoreCustomerViewModel.class);
    }

    /**
     * Null param: the page and the client info alone select the SMS records.
     */
    @Override
    public void storeCustomerQueryCustomerSMS(Page page, CallBack<Page<CustomerSMSViewModel>> back) {
        pageHttp(Url.StoreCustomer.QueryCustomerSMS,page,null,back,CustomerSMSViewModel.class);
    }

    @Override
    public void storeCustomerMigrationToOnLine(StoreCustomerRequest request, CallBack<Void> back) {
        http(Url.StoreCustomer.MigrationToOnLine,request,back);
    }

    @Override
    public void storeCustomerGetCount(int request, CallBack<StoreCustomerCountViewModel> back) {
        http(Url.StoreCustomer.GetCount,request,back,StoreCustomerCountViewModel.class);
    }

    @Override
    public void inviteOrAddCustomer(InviteOrAddRequest request, CallBack<InviteOrAddResponse> back) {
        http(Url.StoreCustomer.InviteOrAdd,request,back,InviteOrAddResponse.class);
    }

    @Override
    public void queryInviteRecord(Page page, QueryInviteRecordRequest request, CallBack<Page<InviteRecordViewModel>> back, FilterSortMap map) {
        sortHttp(Url.StoreCustomer.QueryInviteRecord, page, request, back, InviteRecordViewModel.class, map);
    }

    @Override
    public void acrOrderAfterServiceBuyerLogistics(AfterServiceBuyerLogistics buyCartRequest, CallBack<Void> exiuCallBack) {
        http(Url.AcrOrder.AfterServiceBuyerLogistics,buyCartRequest,exiuCallBack);
    }

    @Override
    public void acrOrderAfterServiceComplete(int buyCartRequest, CallBack<Void> exiuCallBack) {
        http(Url.AcrOrder.AfterServiceComplete,buyCartRequest,exiuCallBack);
    }

    @Override
    public void acrOrderQueryAfterServiceProcess(Page<?> page, int buyCartRequest, final CallBack<Page<OrderFlowViewModel>> exiuCallBack) {
        // The request stays a basic one with the refund id alone; the entries that come back (a
        // list, or a single one) reach the caller as the data list of a Page.
        http(Url.AcrOrder.QueryAfterServiceProcess, buyCartRequest, new CallBack<Object>() {
            // This request uses the plain envelope, so baseHttp takes its non-paged branch: an
            // array result arrives as a List, anything else as one object or null.
            @Override
            public void onSuccess(Object result) {
                // The Page is built here, so only its data list is set; its other fields keep
                // their defaults. Example: two entries in result give a Page whose data list has
                // two items, while a null result gives an empty list.
                Page<OrderFlowViewModel> resultPage = new Page<>();
                List<OrderFlowViewModel> dataList = new ArrayList<>();
                if (result instanceof List) {
                    dataList.addAll((List<OrderFlowViewModel>) result);
                } else if (result != null) {
                    dataList.add((OrderFlowViewModel) result);
                }
                resultPage.setDataList(dataList);
                exiuCallBack.onSuccess(resultPage);
            }

            @Override
            public void onFailure() {
                exiuCallBack.onFailure();
            }
        }, OrderFlowViewModel.class);
    }

    @Override
    public void paymentApiNotify(PaymentResult request, CallBack<Void> callBack) {
        http(Url.PaymentApi.Notify,request,callBack);
    }

    @Override
    public void paymentApiSubmitPayment(PaymentViewModel request, CallBack<PaymentViewModel> callBack) {
        http(Url.PaymentApi.SubmitPayment, request,callBack,PaymentViewModel.class);
    }

    /**
     * Paged envelope with the alliance id as param.
     */
    @Override
    public void allianceQueryPendingApply(Page page, int request, CallBack<AllianceMemberViewModel> back) {
        pageHttp(Url.Alliance.QueryPendingApply,page,request,back,AllianceMemberViewModel.class);
    }

    @Override
    public void queryAcrLogisticsTemplate(Page page, int request, CallBack<Page<AcrLogisticsTemplateViewModel>> exiuCallBack) {
        pageHttp(Url.AcrLogisticsTemplate.Query,page,request,exiuCallBack,AcrLogisticsTemplateViewModel.class);
    }

    @Override
    public void orderRejectRefund(int id, CallBack<Void> back) {
        http(Url.Order.RejectRefund,id,back);
    }

    @Override
    public void orderRequestRefund(int id, CallBack<Void> back) {
        http(Url.Order.RequestRefund,id,back);
    }

    @Override
    public void orderConfirmRefund(ConfirmRefundRequest id, CallBack<Void> back) {
        http(Url.Order.ConfirmRefund,id,back);
    }

    /**
     * The outcome of changing the final amount comes back as a Boolean.
     */
    @Override
    public void orderChangFinalAmount(ChangFinalAmountRequest request, CallBack<Boolean> back) {
        http(Url.Order.ChangFinalAmount,request,back,Boolean.class);
    }

    @Override
    public void walletGetUserWallet(Integer integer, CallBack<UserWalletViewModel> back) {
        http(Url.Wallet.GetUserWallet,integer,back,UserWalletViewModel.class);
    }

    @Override
    public void rentalCarPublish(RentalCarPublishViewModel request, CallBack exiuCallBack) {
        http(Url.RentalCar.Publish,request,exiuCallBack);
    }

    @Override
    public void rentalCarSwitchPublish(RentalCarPublishViewModel request, CallBack exiuCallBack) {
        http(Url.RentalCar.SwitchPublish,request,exiuCallBack);
    }

    /**
     * The Store and AcrStore overloads are chosen by the model's static type and post to different
     * URL groups.
     */
    @Override
    public void storeComplain(StoreViewModel model, CallBack<ComplainResponse> back) {
        http(Url.Store.Complain,model,back,ComplainResponse.class);
    }

    @Override
    public void storeAppeal(StoreViewModel model, CallBack<AppealResponse> back) {
        http(Url.Store.Appeal,model,back,AppealResponse.class);
    }

    @Override
    public void storeComplain(AcrStoreViewModel model, CallBack<ComplainResponse> back) {
        http(Url.AcrStore.Complain,model,back,ComplainResponse.class);
    }

    @Override
    public void storeAppeal(AcrStoreViewModel model, CallBack<AppealResponse> back) {
        http(Url.AcrStore.Appeal,model,back,AppealResponse.class);
    }

    @Override
    public void storeDeleteStoreConsigneeAddress(String id, CallBack<Void> back) {
        http(Url.Store.DeleteStoreConsigneeAddress,id,back);
    }

    /**
     * The sort map is moved to the last position for sortHttp; matches decode as
     * RentalCarPublishViewModel.
     */
    @Override
    public void rentalCarMatchPublish(Page page, FilterSortMap sortMap, MatchPublishRequest request, CallBack callBack) {
        sortHttp(Url.RentalCar.MatchPublish, page, request, callBack, RentalCarPublishViewModel.class, sortMap);
    }

    /**
     * Step envelope; isAddNew and isFinalStep are forwarded unchanged, and the echoed store
     * decodes as StoreViewModel.
     */
    @Override
    public void storeCreateOrUpdateStep(StoreViewModel model, CallBack<StoreViewModel> back, boolean isAddNew, boolean isFinalStep) {
        stepHttp(Url.Store.CreateOrUpdateStep,model,back,isAddNew,isFinalStep,StoreViewModel.class);
    }

    @Override
    public void acrStoreCreateOrUpdateStep(AcrStoreViewModel model, CallBack<AcrStoreViewModel> back, boolean isAddNew, boolean isFinalStep) {
        stepHttp(Url.AcrStore.CreateOrUpdateStep,model,back,isAddNew,isFinalStep,AcrStoreViewModel.class);
    }

    @Override
    public void expertCreateOrUpdateStep(ExpertViewModel request, CallBack<ExpertViewModel> back, boolean isAddNew, boolean isFinalStep) {
        stepHttp(Url.Expert.CreateOrUpdateStep,request,back,isAddNew,isFinalStep,ExpertViewModel.class);
    }

    /**
     * The store id is the param; the step data comes back as one StoreViewModel.
     */
    @Override
    public void storeGetStep(Integer model, CallBack<StoreViewModel> back) {
        http(Url.Store.GetStep,model,back,StoreViewModel.class);
    }

    /**
     * The array of list-to models serializes as a JSON array param.
     */
    @Override
    public void couponListTo(ListToRequestModel[] id, CallBack callBack) {
        http(Url.Coupon.ListTo,id,callBack);
    }

    @Override
    public void couponDraw(DrawCouponRequest id, CallBack<OrderViewModel> callBack) {
        http(Url.Coupon.Draw,id,callBack,OrderViewModel.class);
    }

    /**
     * Centre coupons are decoded into pages of StoreBasicViewModel.
     */
    @Override
    public void couponGetCenterCoupons(Page<?> page, CouponListRequest id, CallBack<Page<StoreBasicViewModel>> back) {
        pageHttp(Url.Coupon.GetCenterCoupons,page,id,back,StoreBasicViewModel.class);
    }

    @Override
    public void couponDeleteStoreCoupon(int id, CallBack<Void> back) {
        http(Url.Coupon.DeleteStoreCoupon,id,back);
    }

    @Override
    public void rentalCarDeletePublish(Integer request, CallBack callBack) {
        http(Url.RentalCar.DeletePublish,request,callBack);
    }

    @Override
    public void rentalCarSubmitOrder(SubmitRentalCarOrderRequest request, CallBack callBack) {
        http(Url.RentalCar.SubmitOrder,request,callBack, Integer.class);
    }

    @Override
    public void rentalCarGetCostList(RentalCarCostRequest request, CallBack callBack) {
        http(Url.RentalCar.GetCostList,request,callBack,RentalCarCostViewModel.class);
    }

    @Override
    public void getOrder(GetRentalCarOrderRequest request, CallBack callBack) {
        http(Url.RentalCar.GetOrder,request,callBack, RentalCarOrderViewModel.class);
    }

    /**
     * Paged query with the shared dialog off.
     */
    @Override
    public void storeLabelQueryLabels(Page<?> page, QueryLabelsRequest request, CallBack<Page<StoreLabelViewModel>> back) {
        pageHttp(Url.StoreLabel.QueryLabels, page, request,back,StoreLabelViewModel.class,false);
    }

    @Override
    public void storeLabelQueryGrantListForAllLabels(Page<?> page, BaseQueryStoreLabelGrant request, CallBack<Page<StoreLabelViewModel>> back) {
        pageHttp(Url.StoreLabel.QueryGrantListForAllLabels,page,request,back,StoreLabelViewModel.class);
    }

    @Override
    public void storeLabelApplyLabelGrant(StoreLabelGrantViewModel request, CallBack<Integer> back) {
        http(Url.StoreLabel.ApplyLabelGrant,request,back,Integer.class);
    }

    @Override
    public void storeLabelApplyCancelGrant(Integer request, CallBack<Void> back) {
        http(Url.StoreLabel.ApplyCancelGrant,request,back);
    }

    @Override
    public void acrOrderGet(String request, CallBack<AcrOrderViewModel> back) {
        http(Url.AcrOrder.Get,request,back,AcrOrderViewModel.class);
    }

    @Override
    public void storeCustomerQuery(Page page, QueryStoreCustomerRequest request, CallBack<Page<StoreCustomerViewModel>> back, FilterSortMap map) {
        sortHttp(Url.StoreCustomer.Query, page, request, back, StoreCustomerViewModel.class, map);
    }

    @Override
    public void acrOrderGetOrderDetail(int request, CallBack<AcrOrderDetailViewModel> back) {
        http(Url.AcrOrder.GetOrderDetail, request, back,AcrOrderDetailViewModel.class);
    }

    @Override
    public void storeCustomerQueryRecord(Page page, QueryStoreCustomerRequest request, CallBack<Page<StoreCustomerRecordViewModel>> back) {
        pageHttp(Url.StoreCustomer.QueryRecord,page,request,back,StoreCustomerRecordViewModel.class);
    }

    @Override
    public void orderSubmit(SubmitOrderRequest request, CallBack<OrderViewModel> back) {
        http(Url.Order.Submit,request,back,OrderViewModel.class);
    }


/**
 * Network methods that wrap the request helpers for washing, orders, stores,
 * promotion, carpool, rental cars, designated driving, experts and traffic violations.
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
     * The store id is the param of a paged credit-history query.
     */
    @Override
    public void queryCreditHistory(Page page, Integer storeId, CallBack exiuCallBack) {
        pageHttp(Url.Credit.Query, page, storeId, exiuCallBack, CreditHistoryViewModel.class);
    }

    @Override
    public void creditCardGetCBCPreferentialDesc(CallBack<CBCPreferentialDescViewModel> exiuCallBack) {
        http(Url.CreditCard.GetCBCPreferentialDesc, null, exiuCallBack, CBCPreferentialDescViewModel.class);
    }

    @Override
    public void carCardCreateOrUpdate(CarCardBaseViewModel model, CallBack<Integer> exiuCallBack) {
        http(Url.CarCard.CreateOrUpdate, model, exiuCallBack, Integer.class);
    }

    /**
     * Sends a fixed string as the param, so the envelope's param is never null for this call.
     */
    @Override
    public void carCardGet(CallBack<CarCardBaseViewModel> exiuCallBack) {
        http(Url.CarCard.Get, "object", exiuCallBack, CarCardBaseViewModel.class);
    }

    @Override
    public void rentalCarAddCarCondition(AddCarConditionRequest request, CallBack back) {
        http(Url.RentalCar.AddCarCondition, request, back);
    }

    /**
     * The raw callback receives a Page of CarpoolOrderViewModel.
     */
    @Override
    public void queryOrdersCarpool(Page page, QueryCarpoolOrdersRequest request, CallBack exiuCallBack) {
        pageHttp(Url.Carpool.QueryOrders, page, request, exiuCallBack, CarpoolOrderViewModel.class);
    }
    @Override
    public void queryOrdersDesignatedDriving(Page page, QueryDesignatedDrivingOrderRequest request, CallBack exiuCallBack) {
        pageHttp(Url.DesignatedDrivingOrder.QueryOrders, page, request, exiuCallBack, DesignatedDrivingOrderViewModel.class);
    }

    @Override
    public void queryPackages(QueryPackagesRequest request, CallBack exiuCallBack) {
        http(Url.Product.QueryPackages, request, exiuCallBack, ProductViewModel.class);
    }

    /**
     * The id list serializes as a JSON array param; the created order comes back as one
     * OrderViewModel.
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
     * No class is given, so success delivers null.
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
     * An array result decodes into a List of QuickPayViewModel.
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
     * The username string is the whole param; existence comes back as a Boolean.
     */
    @Override
    public void accountIsExist(String username, CallBack<Boolean> callBack) {
        http(Url.Account.IsExist, username, callBack, Boolean.class);
    }

    /**
     * Sorted page of income records.
     */
    @Override
    public void userPromotionQueryIncome(Page<?> page, QueryIncomeRequest request, FilterSortMap map, CallBack<Page<UserPromotionIncomeViewModel>> back) {
        sortHttp(Url.UserPromotion.QueryIncome, page, request, back, UserPromotionIncomeViewModel.class, map);
    }

    @Override
    public void userPromotionQueryFans(Page page, FilterSortMap sortMap, QueryFansRequest request, CallBack back) {
        sortHttp(Url.UserPromotion.QueryFans, page, request, back, FansViewModel.class, sortMap);
    }

    @Override
    public void userPromotionQueryFansStatistics(QueryFansStatisticsRequest request, CallBack back) {
        http(Url.UserPromotion.QueryFansStatistics, request, back, UserFansStatisticsViewModel.class);
    }

    @Override
    public void userPromotionQueryToActivateUsers(Page page, FilterSortMap sortMap, QueryUnActivityUsersRequest request, CallBack back) {
        sortHttp(Url.UserPromotion.QueryToActivateUsers, page, request, back, FansViewModel.class, sortMap);
    }

    @Override
    public void userPromotionAddPromotionQRs(AddQRRequest request, CallBack back) {
        http(Url.UserPromotion.AddPromotionQRs, request, back);
    }

    /**
     * The phone string is the param; the result decodes as UserQRViewModel, or as a List of them
     * when it is an array.
     */
    @Override
    public void userPromotionQueryPromotionQRsByPhone(String string, CallBack back) {
        http(Url.UserPromotion.QueryPromotionQRsByPhone, string, back, UserQRViewModel.class);
    }

    @Override
    public void userStatusGet(String string, CallBack<String> back) {
        http(Url.UserStatus.Get, string, back, String.class);
    }

    @Override
    public void orderGetCouponDeductions(Page<?> page, CouponDeductionRequest id, CallBack<Page<CouponDeductionViewModel>> back) {
        pageHttp(Url.Order.GetCouponDeductions, page, id, back, CouponDeductionViewModel.class);
    }

    /**
     * The Boolean flag is the param of a paged envelope.
     */
    @Override
    public void carpoolQueryContact(Page<?> page, Boolean flag, CallBack<Page<ContactViewModel>> back) {
        pageHttp(Url.Carpool.QueryContact, page, flag, back, ContactViewModel.class);
    }

    @Override
    public void queryAcrLogisticsTemplateDetail(Page page, int id, CallBack<Page<AcrLogisticsTemplateDetailViewModel>> exiuCallBack) {
        pageHttp(Url.AcrLogisticsTemplate.QueryDetail, page, id, exiuCallBack, AcrLogisticsTemplateDetailViewModel.class);
    }

    @Override
    public void queryAcrOrder(Page page, QueryAcrOrderRequest queryOrderRequest, CallBack<Page<AcrOrderViewModel>> exiuCallBack) {
        pageHttp(Url.AcrOrder.Query, page, queryOrderRequest, exiuCallBack, AcrOrderViewModel.class);
    }

    /**
     * Sorted product query with the shared dialog allowed.
     */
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
     * An array result decodes into a List of DataTypistGpsViewModel.
     */
    @Override
    public void queryGpsForDAccount(QueryGpsRequestForDModel model, CallBack<List<DataTypistGpsViewModel>> exiuCallBack) {
        http(Url.Account.QueryGpsForD, model, exiuCallBack, DataTypistGpsViewModel.class);
    }

    /**
     * The Boolean is the param of a paged route query.
     */
    @Override
    public void queryMyRoutesCarpool(Page page, Boolean b, CallBack exiuCallBack) {
        pageHttp(Url.Carpool.QueryMyRoutes, page, b, exiuCallBack, CarpoolRouteViewModel.class);
    }

    @Override
    public void productQuery(Page page, ComprehensiveQueryProductCondition condition, CallBack<Page<ProductViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Product.Query, page, condition, back, ProductViewModel.class, map);
    }

    /**
     * The expert id is the param; an array result gives a List of cases.
     */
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

    /**
     * Sorted store query with the shared dialog allowed.
     */
    @Override
    public void storeQuery(Page page, QueryStoreForCRequest queryStoreForCRequest, FilterSortMap filterSortMap, CallBack<Page<StoreViewModel>> exiuCallBack) {
        sortHttp(Url.Store.QueryForC, page, queryStoreForCRequest, exiuCallBack, StoreViewModel.class, filterSortMap);
    }

    /**
     * Same endpoint, but the caller decides whether the shared dialog shows.
     */
    @Override
    public void storeQuery(Page page, QueryStoreForCRequest queryStoreForCRequest, FilterSortMap filterSortMap, CallBack<Page<StoreViewModel>> exiuCallBack, boolean isShowLoading) {
        sortHttp(Url.Store.QueryForC, page, queryStoreForCRequest, exiuCallBack, StoreViewModel.class, filterSortMap, isShowLoading);
    }

    @Override
    public void queryStoreForD(Page page, QueryBaiduStoresRequest baiduStoresRequest, CallBack exiuCallBack) {
        pageHttp(Url.Store.QueryStoreForD, page, baiduStoresRequest, exiuCallBack, StoreForListItemDViewModel.class);
    }

    /**
     * The type string is the param of a paged message query.
     */
    @Override
    public void querySystemMsg(Page page, String type, CallBack exiuCallBack) {
        pageHttp(Url.SystemMsg.QueryMsg, page, type, exiuCallBack, SystemMsgViewModel.class);
    }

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
     * Explicit null class for both reminder calls.
     */
    @Override
    public void remindAcrOrderDeliver(RemindRequest deliverRequest, CallBack exiuCallBack) {
        http(Url.AcrOrder.RemindDeliver, deliverRequest, exiuCallBack, null);
    }

    @Override
    public void remindBuyer(RemindRequest request, CallBack exiuCallBack) {
        http(Url.AcrOrder.RemindBuyer, request, exiuCallBack, null);
    }

    @Override
    public void requestDesignatedDrivingOrder(AddDesignatedDrivingOrderRequest request, CallBack exiuCallBack) {
        http(Url.DesignatedDrivingOrder.Request, request, exiuCallBack, Integer.class);
    }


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
     * String.class keeps the result as raw text.
     */
    @Override
    public void acrOrderSubmitBuyCartGetOrderIds(SubmitBuyCartRequest buyCartRequest, CallBack<List<String>> exiuCallBack) {
        http(Url.AcrOrder.SubmitBuyCartGetOrderIds, buyCartRequest, exiuCallBack, String.class);
    }

    @Override
    public void switchRouteEnableCarpool(SwitchRouteEnableRequest model, CallBack exiuCallBack) {
        http(Url.Carpool.SwitchRouteEnable, model, exiuCallBack, null);
    }

    @Override
    public void systemSendVerificationCode(SendVerificationCodeRequest codeRequest, CallBack exiuCallBack) {
        http(Url.System.SendVerificationCode, codeRequest, exiuCallBack, null);
    }

    @Override
    public void systemSendVerificationCode2(SendVerificationCodeRequest codeRequest, CallBack<Void> exiuCallBack) {
        http(Url.System.SendVerificationCodeVersion2, codeRequest, exiuCallBack, null);
    }

    /**
     * No param; the captcha decodes as CaptchaViewModel.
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
     * The id is the param; an array result gives a List of provinces.
     */
    @Override
    public void trafficViolationQueryCitySupport(int id, CallBack<List<ApiProvinceDataViewModel>> back) {
        http(Url.TrafficViolation.QueryCitySupport, id, back, ApiProvinceDataViewModel.class);
    }

    @Override
    public void trafficViolationQueryTrafficViolation(QueryTrafficViolationRequest request, CallBack callBack) {
        http(Url.TrafficViolation.QueryTrafficViolation, request, callBack, QueryTrafficViolationResponse.class);
    }





    @Override
    public void settleOrderCancel(SettleOrderRequest request, CallBack exiuCallBack) {
        http(Url.SettleOrder.OrderCancel, request, exiuCallBack, null);
    }

    @Override
    public void settleOrderConfirm(SettleOrderRequest request, CallBack exiuCallBack) {
        http(Url.SettleOrder.OrderConfirm, request, exiuCallBack, null);
    }

    @Override
    public void settleOrderSettleConfirm(SettleOrderRequest request, CallBack exiuCallBack) {
        http(Url.SettleOrder.SettleConfirm, request, exiuCallBack);
    }

    @Override
    public void settleOrderSettleRequest(SettleOrderRequest request, CallBack exiuCallBack) {
        http(Url.SettleOrder.SettleRequest, request, exiuCallBack);
    }

    @Override
    public void updateAcrOrderDeliverInfo(DeliverRequest request, CallBack exiuCallBack) {
        http(Url.AcrOrder.UpdateDeliverInfo, request, exiuCallBack);
    }

    @Override
    public void updateAcrOrderRemark(ChangeRemarkRequest request, CallBack exiuCallBack) {
        http(Url.AcrOrder.UpdateRemark, request, exiuCallBack);
    }

    @Override
    public void updateAcrProduct(AcrProductBaseViewModel productRequest, CallBack<Integer> exiuCallBack) {
        http(Url.AcrProduct.Update, productRequest, exiuCallBack, Integer.class);
    }

    @Override
    public void acrProductDelete(List<Integer> list, CallBack<Void> back) {
        http(Url.AcrProduct.Delete, list, back);
    }

    @Override
    public void updateStoreConsigneeAddress(StoreConsigneeAddressViewModel addressRequest, CallBack exiuCallBack) {
        http(Url.Store.UpdateStoreConsigneeAddress, addressRequest, exiuCallBack, Integer.class);
    }

    /**
     * The request is only queued here. The lines below run at once, so the cached user's car
     * fields change before, and regardless of, the server's reply.
     */
    @Override
    public void updateUserCar(UpdateUserCarRequest request, CallBack exiuCallBack) {
        http(Url.UserCar.Update, request, exiuCallBack);
        // Both the request's car and the cached user must exist. The selected car code is stored
        // as the user's car code name.
        if(request.getUserCar() != null && Const.getUSER()!=null){
            Const.getUSER().setCarNumber(request.getUserCar().getCarNumber());
            Const.getUSER().setCarColor(request.getUserCar().getCarColor());
            Const.getUSER().setCarPics(request.getUserCar().getCarPics());
            Const.getUSER().setCarType(request.getUserCar().getCarType());
            Const.getUSER().setCarCodeName(request.getUserCar().getSltCarCode());
        }
    }

    @Override
    public void uploadGpsForDAccount(UploadGpsRequestForDModel model, CallBack exiuCallBack) {
        http(Url.Account.UploadGpsForD, model, exiuCallBack);
    }

    @Override
    public void checkQualification(CheckQualificationRequest request, CallBack<CheckResult> exiuCallBack) {
        http(Url.Account.CheckQualification, request, exiuCallBack, CheckResult.class);
    }

    /**
     * GET to the device-binding check with the cached user's id, outside the envelope. The shared
     * dialog is shown unconditionally, and the body member's text is handed to the caller. A
     * cached user is required, since Const.getUSER() is used with no null check.
     */
    @Override
    public void isbindDevice(final CallBack<String> exiuCallBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.DEVICE_IS_BIND + "&username=" + Const.getUSER().getUserId() + "&password=OBD_SERVICE_PASSWORD";
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        exiuCallBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                // The JSON is parsed on HttpUtil's callback thread; only delivery and the dialog
                // call are posted. A missing body member toasts the generic error and reports
                // failure.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String body = jsonObject.getString("body");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            exiuCallBack.onSuccess(body);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            exiuCallBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Raw-text GET: the shared dialog is shown at once and closed on both paths.
     */
    @Override
    public void bindDevice(CarInfoEditVO carInfoEditVO, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        // The query string is concatenated from the edit model, the cached user and this device's
        // push registration id, with values appended as-is. The model's id is sent as the device
        // number.
        String url = Url.OBDUrl.BIND_DEVICE + "&model=" + carInfoEditVO.getModel() + "&car_model_id=" + carInfoEditVO.getCarModelId() + "&car_number=" + carInfoEditVO.getCarNumber() + "&deviceno=" + carInfoEditVO.getId() + "&username=" + Const.getUSER().getUserId() + "&password=" + Const.getUSER().getUserName() + "&rid=" + JPushInterface.getRegistrationID(ExiuApplication.getContext())+ "&vehicketype=" + carInfoEditVO.getVehickeType();
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                // The raw response text is delivered with no body extraction or error check.
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Same raw-text pattern as bindDevice; the ids come from the device record.
     */
    @Override
    public void unBindDevice(ObdDeviceVO obdDeviceVO, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.UNBIND_DEVICE + "&deviceno=" + obdDeviceVO.getDeviceno() + "&userId=" + obdDeviceVO.getUserid() + "&carId=" + obdDeviceVO.getCarid();
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    @Override
    public void accountChangePhone(ChangePhoneRequest model, CallBack<Void> exiuCallBack) {
        http(Url.Account.ChangePhone, model, exiuCallBack);
    }

    /**
     * The type object is reduced to an Integer via its value, so the param serializes as a number
     * in a sorted page.
     */
    @Override
    public void accountFindFriends2(Page page, FindFriendsType request, CallBack<Page<UserForSocialViewModel>> exiuCallBack, FilterSortMap map) {
        sortHttp(Url.Account.FindFriends, page, Integer.valueOf(request.getValue()), exiuCallBack, UserForSocialViewModel.class, map);
    }

    /**
     * Any object is accepted as the param of a paged envelope.
     */
    @Override
    public void accountQueryMatchViewers(Page page, Object object, CallBack<Page<UserForSocialViewModel>> exiuCallBack) {
        pageHttp(Url.Account.QueryMatchViewers, page, object, exiuCallBack, UserForSocialViewModel.class);
    }

    /**
     * No loading indicator. The body member is decoded as a List of CarModelSeriesVO for the given
     * parent id.
     */
    @Override
    public void appVehicleTypeInfo(String pid, final CallBack<List<CarModelSeriesVO>> callBack) {
        String url = Url.OBDUrl.VEHICAL_TYPE + "&pid=" + pid;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String body = jsonObject.getString("body");
                    // Decoding happens on the network callback thread; only the finished list is
                    // posted.
                    final List<CarModelSeriesVO> list = GsonHelper.fromJsonList(body,CarModelSeriesVO.class);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(list);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Device status outside the envelope, decoded from the body member.
     */
    @Override
    public void appDeviceStatus(String deviceno, final CallBack<DevicestatusVO> callBack) {

        String url = Url.OBDUrl.DEVICE_STATUS + "&deviceno=" + deviceno;
        // Only an ExiuLoadingCallback triggers an indicator, and here it is the shared dialog,
        // posted to the handler, not the callback's own showLoading as in baseHttp.
        if (callBack instanceof ExiuLoadingCallback) {
            ExiuApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogUtil.getInstance().show();
                }
            });
        }
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack instanceof ExiuLoadingCallback) {
                            LoadingDialogUtil.dismiss();
                        }
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String body = jsonObject.getString("body");
                    // org.json's getString returns the text "null" for a JSON null body and throws
                    // when body is absent, which is why the string comparison is needed. A body
                    // carrying the service's not-found vehicle message also counts as failure.
                    if (body == null || body.contains("未找到对应车辆") || body.equals("null")) {
                        // Calls this HttpCallBack's own onFailure, which posts the dismissal and
                        // the caller's onFailure; no toast is shown.
                        onFailure();
                        return;
                    }
                    final DevicestatusVO devicestatusVO = GsonHelper.fromJson(body, DevicestatusVO.class);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack instanceof ExiuLoadingCallback) {
                                LoadingDialogUtil.dismiss();
                            }

                            callBack.onSuccess(devicestatusVO);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            if (callBack instanceof ExiuLoadingCallback) {
                                LoadingDialogUtil.dismiss();
                            }
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void appCurrentDataDriverBehavior(String date, String deviceno, final CallBack<List<DriverBehaviorVO>> callBack) {
        // The date goes out as the rq parameter after the device number.
        String url = Url.OBDUrl.CURRENT_DATA_DRIVER_BEHAVIOR + "&deviceno=" + deviceno + "&rq=" + date;
        // The shared dialog opens only for an ExiuLoadingCallback, but every path below dismisses
        // it.
        if (callBack instanceof ExiuLoadingCallback) {
            LoadingDialogUtil.getInstance().show();
        }
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // body must be a JSON object. A string body makes getJSONObject throw, ending
                    // in the toast and failure path.
                    JSONObject body = jsonObject.getJSONObject("body");
                    // A body without results reports failure with no toast, through this
                    // callback's own onFailure.
                    if (body.has("results")) {
                        String bodys = body.getString("results");
                        final List<DriverBehaviorVO> list = GsonHelper.fromJsonList(bodys, DriverBehaviorVO.class);
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBack.onSuccess(list);
                            }
                        });
                    } else {
                        onFailure();
                    }
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No loading indicator; the raw response text is delivered.
     */
    @Override
    public void appDriverHealthyComponent(String deviceno, final CallBack<String> callBack) {
        String url = Url.OBDUrl.DRIVER_HEALTHY + "&deviceno=" + deviceno;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * The item name is appended after the device number, and the body member decodes as a List of
     * ObdScanVO.
     */
    @Override
    public void appDriverHealthyItem(String deviceno, String name, final CallBack<List<ObdScanVO>> callBack) {
        if(callBack instanceof ExiuLoadingCallback) {
            LoadingDialogUtil.getInstance().show();
        }
        String url = Url.OBDUrl.DRIVER_HEALTHY_ITEM + "&deviceno=" + deviceno + "&name=" + name;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final List<ObdScanVO> obdScanVOS = GsonHelper.fromJsonList(jsonObject.getString("body"), ObdScanVO.class);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(obdScanVOS);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The shared dialog is shown unconditionally and closed on every path.
     */
    @Override
    public void getCarByAlarmSetting(String deviceno, String carId, final CallBack<CarByVOSettingVO> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.GET_CAR_BY_SETTING+"&deviceno="+deviceno+"&carId="+carId;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject ob = new JSONObject(result);
                    // Accepted only when the body text is non-empty and does not contain the word
                    // for vehicle used in the service's messages. Otherwise this callback's
                    // onFailure runs, with no toast.
                    if (ob.getString("body") != null && !"".equals(ob.getString("body")) && !ob.getString("body").contains("车辆")) {
                        final CarByVOSettingVO carByVOSettingVO = GsonHelper.fromJson(ob.getString("body"), CarByVOSettingVO.class);
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBack.onSuccess(carByVOSettingVO);
                            }
                        });
                    } else {
                        onFailure();
                    }
                } catch (JSONException e) {
                    // A parse error shows a prompt asking the user to enter expiry reminder
                    // details instead of the generic server-error text.
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("没有该设备的到期提醒信息，请填写到期提醒信息");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setCarByAlarmSetting(CarByVOSettingVO carByVOSettingVO, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        // The VO is posted as plain JSON without the client-info envelope; the reply's body text
        // is delivered.
        String param = GsonHelper.toJson(carByVOSettingVO);
        String url = Url.OBDUrl.SET_CAR_BY_SETTING;
        HttpUtil.asynPost(url, param, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("body");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(msg);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void correctingCarByAlarmSetting(String deviceno, String carId,int mileage, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        // The mileage int is appended in decimal after the device and car ids.
        String url = Url.OBDUrl.CORRECT_CAR_BY_SETTING+"&deviceno="+deviceno+"&carId="+carId+"&mileage="+mileage;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("body");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(msg);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getAlarmHistorybyType(String deviceno, String alarm_type,String query_date, final CallBack<List<ObdAlarmVO>> callBack) {
        LoadingDialogUtil.getInstance().show();
        // The query date is always sent.
        String url = Url.OBDUrl.GET_ALARM_HISTORY+"&deviceno="+deviceno+"&query_date="+query_date;
        // The alarm type filter is optional
        if(alarm_type!=null && !alarm_type.equals("")){
            url += "&alarm_type=" + alarm_type;
        }
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    List<ObdAlarmVO> obdAlarmVOS = new ArrayList<ObdAlarmVO>();
                    JSONObject jsonObject = new JSONObject(result);
                    final String body = jsonObject.getString("body");
                    // An empty body yields an empty list and success, not failure. Example: body
                    // "" gives onSuccess with a list of size zero.
                    if (body!=null && !"".equals(body)){
                        obdAlarmVOS = GsonHelper.fromJsonList(body,ObdAlarmVO.class);
                    }
                    final List<ObdAlarmVO> finalObdAlarmVOS = obdAlarmVOS;
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(finalObdAlarmVOS);
                        }
                    });
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

/**
 * 描述:外部网络接口实现
 */

    @Override
    public void appLoadCarInfo(String carId, final CallBack<String> callBackHttp) {
        {
            LoadingDialogUtil.getInstance().show();
            String url = Url.OBDUrl.LOAD_CAR_INFO + "&carId=" + carId;
            HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
                @Override
                public void onFailure() {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBackHttp.onFailure();
                        }
                    });
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        JSONObject body = resultJson.getJSONObject("body");
                        // Only the first entry of body.results is returned, as its JSON text. An
                        // empty array makes getString(0) throw, which ends in the toast and
                        // failure path.
                        final String carInfo = body.getJSONArray("results").getString(0);
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBackHttp.onSuccess(carInfo);
                            }
                        });
                    } catch (JSONException e) {
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort("服务器返回异常");
                                LoadingDialogUtil.dismiss();
                                callBackHttp.onFailure();
                            }
                        });
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void appEditCarInfo(CarInfoEditVO carInfoEditVO, final CallBack<String> callBackHttp) {

        {
            LoadingDialogUtil.getInstance().show();
            String url = Url.OBDUrl.EDIT_CAR_INFO;
            // The edit model is posted as plain JSON; the body member's text is the reply.
            String params = GsonHelper.toJson(carInfoEditVO);
            HttpUtil.asynPost(url, params, new HttpUtil.HttpCallBack<String>() {
                @Override
                public void onFailure() {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBackHttp.onFailure();
                        }
                    });
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        final String msg = resultJson.getString("body");
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBackHttp.onSuccess(msg);
                            }
                        });
                    } catch(JSONException e){
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort("服务器返回异常");
                                LoadingDialogUtil.dismiss();
                                callBackHttp.onFailure();
                            }
                        });
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Raw-text GET keyed by uid; the dialog opens first and closes on both paths.
     */
    @Override
    public void getAlarmSetting(String uid, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.GET_ALARM_SETTING + "&uid=" +uid;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {

                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onSuccess(result);
                    }
                });

            }
        });
    }

    @Override
    public void setAlarmSetting(ObdDeviceVO obdDeviceVO, String gj, String by, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        // The gj and by values are appended raw next to the device record's user id.
        String url = Url.OBDUrl.SET_ALARM_SETTING + "&uid=" +obdDeviceVO.getUserid()+"&gj="+gj+"&by="+by;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {

                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onSuccess(result);
                    }
                });

            }
        });
    }

    /**
     * Account check outside the envelope, with the shared dialog shown.
     */
    @Override
    public void accountOBDCheckLogin(String account, final CallBack<String> callBack) {
        LoadingDialogUtil.getInstance().show();
        String url =  "http://obd.example//checkUser.do?account=" +account;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject header = resultJson.getJSONObject("header");
                    String code = header.getString("code");
                    // Code "1" passes the whole response text. Any other code still reports
                    // success, but with the string "0", so callers tell the two cases apart by the
                    // value, not by onFailure.
                    if(code.equals("1")){
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBack.onSuccess(result);
                            }
                        });
                    }else{
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBack.onSuccess("0");
                            }
                        });
                    }
                }catch (JSONException e){
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override//自动注册
    public void accountOBDRegister( final CallBack<String> callBack) {
        // The cached username is the account, with a fixed password and an empty plate field. No
        // loading dialog is shown here.
        String userName = Const.getUSER().getUserName();
        String md5 = "YOUR_OBD_PASSWORD";
        String url =  "http://obd.example//registerUser.do?account=" +userName+
                "&password="+ md5+
                "&chePai=";
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject body = resultJson.getJSONObject("body");
                    // The body's result text is delivered. The success path leaves any open dialog
                    // as it is, while the failure paths dismiss it.
                    final String msg = body.getString("result");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(msg);
                        }
                    });
                }catch (JSONException e){
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void accountOBDRealLogin(OBDLoginRequest request, final CallBack<OBDUserInfo> callBack) {
        // Form-encoded POST through asynPost2 to appLogin on the host from Url.getObdHostname(),
        // with the dialog shown first.
        LoadingDialogUtil.getInstance().show();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userName",request.getUserName());
        builder.add("password",request.getPassword());
        builder.add("loginType",request.getLoginType());
        builder.add("version",request.getVersion());
        RequestBody body = builder.build();
        HttpUtil.asynPost2(Url.getObdHostname() + "/appLogin.do", body, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String data = resultJson.getString("body");
                    // A body whose text contains "result" is treated as the error form. Only
                    // result is copied into a fresh OBDUserInfo, which is delivered through
                    // onSuccess, so callers must check getResult. This is a substring test on the
                    // raw body text.
                    if( data.contains("result")){//失败了
                        final OBDUserInfo obdUserInfo = new OBDUserInfo();
                        obdUserInfo.setResult(resultJson.getJSONObject("body").getString("result"));
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtil.dismiss();
                                callBack.onSuccess(obdUserInfo);
                            }
                        });
                    }else {
                        final OBDUserInfo obdUserInfo = GsonHelper.fromJson(data, OBDUserInfo.class);
                        // Gson yields null when the body text is "null", so that case becomes a
                        // failure through this callback's own onFailure.
                        if (obdUserInfo == null) {
                            onFailure();
                        } else {
                            ExiuApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialogUtil.dismiss();
                                    callBack.onSuccess(obdUserInfo);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The standard envelope; success delivers null.
     */
    @Override
    public void accountUpdateOBDDeviceInfo(OBDDeviceInfo request, CallBack<Void> exiuCallBack) {
        http(Url.Account.UpdateOBDDeviceInfo, request, exiuCallBack);
    }

    @Override
    public void accountBindOBDDevice(OBDUserInfo request, final CallBack<String> callBack) {
        // The shared dialog opens only for an ExiuLoadingCallback, but both paths dismiss it.
        if(callBack instanceof ExiuLoadingCallback){
            LoadingDialogUtil.getInstance().show();
        }
        // Uses the first car info entry's car and device ids; an empty list throws before any
        // request is sent.
        String url =  "http://obd.example//touristsBindObd.do?userId=" + request.getUserId()+
                "&carId=" +request.getCarInfo().get(0).getCarId()+
                "&deviceno="+request.getCarInfo().get(0).getDeviceNo();
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    final String msg = resultJson.getString("body");
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            callBack.onSuccess(msg);
                        }
                    });
                }catch (JSONException e){
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("服务器返回异常");
                            LoadingDialogUtil.dismiss();
                            callBack.onFailure();
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getFortifyStatus(String deviceno,
                                 final CallBack<String> callBack) {

        LoadingDialogUtil.getInstance().show();
        // The device id is added with '?', so it starts the query string itself.
        String url =  Url.OBDUrl.GET_FORTIFY_STATUS + "?deviceId=" +deviceno;
        HttpUtil.asynGet(url, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    @Override
    public void setFortifyStatus(FortifyRequest fortifyRequest,
    final CallBack<String> callBack) {

        LoadingDialogUtil.getInstance().show();
        String url = Url.OBDUrl.SET_FORTIFY_STATUS;
        // The fortify request is posted as plain JSON; the raw response text goes to the caller.
        String param = GsonHelper.toJson(fortifyRequest);
        HttpUtil.asynPost(url, param, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismiss();
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }


    @Override
    public void uploadPicStorages(List<PicStorage> picStorages, CallBack<List<PicStorage>> exiuCallBack) {
        // Multipart upload of several pictures in one request, sent straight through OkHttp rather
        // than through baseHttp.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String token = TokenUtil.getToken();
        // The token is read once. Every part travels under an Authorization header of "bearer "
        // followed by that token.
        Headers headers = new Headers.Builder().add("Authorization","bearer " + token).build();
        // Each picture adds a File part and an UploadPicType part, in list order. The filename is
        // the stored local path; the bytes are read from that path with any "file:" prefix
        // removed, and each file is labelled image/png. Example: two pictures give four parts:
        // File, UploadPicType, File, UploadPicType.
        for(PicStorage ps:picStorages){
            builder.addFormDataPart("File",ps.getLocalPath(), RequestBody.create(MediaType.parse("image/png"), new File(ps.getLocalPath().replace("file:", ""))));
            builder.addFormDataPart("UploadPicType", ps.getType());
        }
        KLog.e("上传图片");
        KLog.json(GsonHelper.toJson(picStorages));
        // The dialog opens before the body is built. With an empty list OkHttp's multipart build
        // throws, since a multipart body needs at least one part.
        LoadingDialogUtil.getInstance().show();
        final CallBack<List<PicStorage>> exiuCallBack1=exiuCallBack;
        // Uses HttpUtil's shared client directly. enqueue calls back on OkHttp's threads, so
        // everything the caller sees is posted to the handler.
        OkHttpClient client=HttpUtil.okHttpClient;
        final Request request2 = new Request.Builder()
                    .url(Url.FileUpload.UploadPic)
                    .headers(headers)
                    .post(builder.build())
                    .build();
        final Call call=client.newCall(request2);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                KLog.e("上传图片 onFailure");
                if (e != null) {
                    KLog.e(e.getMessage());
                }
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        KLog.e("上传图片 onFailure post");
                        Toast.makeText(ExiuApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        exiuCallBack1.onFailure();
                        LoadingDialogUtil.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On 401 the body is closed, a token refresh is started through
                // TokenUtil.request() and the caller gets onFailure. The upload itself is not
                // resent.
                if (response.code() == 401) {
                    response.body().close();
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            TokenUtil.request();
                            LoadingDialogUtil.dismiss();
                            exiuCallBack1.onFailure();
                        }
                    });
                } else {
                    KLog.e("上传图片 onResponse");
                    // The body is read on OkHttp's thread; only parsing and delivery are posted.
                    final String string = response.body().string();
                    KLog.e("上传图片 onResponse string = " + string);
                    KLog.json(string);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Same errorCode and result envelope as baseHttp, but a non-zero
                                // code fails with no toast.
                                Json jsonObject = new Json(string);
                                int code = jsonObject.getInt("errorCode");
                                if (code != 0) {
                                    KLog.e("上传图片 onResponse code != 0");
                                    exiuCallBack1.onFailure();
                                } else {
                                    String jResults = jsonObject.getString("result");
                                    KLog.e("上传图片 onResponse onSuccess jResults = " + jResults);
                                    KLog.d(FormatHelper.formatJson(jResults));
                                    List<PicStorage> results = GsonHelper.fromJsonList(jResults, PicStorage.class);
                                    KLog.e("上传图片 onResponse onSuccess results = " + results.size());
                                    exiuCallBack1.onSuccess(results);
                                }

                                // The dialog closes after delivery on both branches.
                                LoadingDialogUtil.dismiss();
                            } catch (JSONException e) {
                                KLog.e("上传图片 onResponse JSONException 异常");
                                exiuCallBack1.onFailure();
                                LoadingDialogUtil.dismiss();
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }
        });
    }
    /**
     * Single-picture form: no loading dialog and no 401 branch. Only the first decoded entry is
     * delivered.
     */
    @Override
    public void uploadPicStorage(PicStorage picStorage, CallBack<PicStorage> exiuCallBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String token = TokenUtil.getToken();
        Headers headers = new Headers.Builder().add("Authorization","bearer " + token).build();
        builder.addFormDataPart("File",picStorage.getLocalPath(), RequestBody.create(MediaType.parse("image/png"), new File(picStorage.getLocalPath().replace("file:", ""))));
        builder.addFormDataPart("UploadPicType", picStorage.getType());
        KLog.e("上传图片");
        KLog.json(GsonHelper.toJson(picStorage));
        final CallBack<PicStorage> exiuCallBack1=exiuCallBack;
        OkHttpClient client=HttpUtil.okHttpClient;
        final Request request2 = new Request.Builder()
                .url(Url.FileUpload.UploadPic)
                .headers(headers)
                .post(builder.build())
                .build();
        final Call call=client.newCall(request2);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ExiuApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        exiuCallBack1.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                KLog.json(string);
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Json jsonObject = new Json(string);
                            int code = jsonObject.getInt("errorCode");
                            if (code != 0) {
                                exiuCallBack1.onFailure();
                            } else {
                                String jResults = jsonObject.getString("result");
                                KLog.d(FormatHelper.formatJson(jResults));
                                List<PicStorage> results = GsonHelper.fromJsonList(jResults, PicStorage.class);
                                // The server answers with a list even for one picture, so index
                                // zero is taken.
                                exiuCallBack1.onSuccess(results.get(0));
                            }
                        } catch (JSONException e) {
                            exiuCallBack1.onFailure();
                            e.printStackTrace();
                        }
                    }
                });


            }
        });
    }

    @Override
    public void uploadLog(final File file, final CallBack<Void> back) {
        // A null file sends nothing, and the callback is never called.
        if (file != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // No Authorization header, unlike the picture uploads.
            builder.addFormDataPart("File",file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            KLog.e("上传文件");
            OkHttpClient client=HttpUtil.okHttpClient;
            final Request request2 = new Request.Builder()
                    .url(Url.FileUpload.UploadAppLogFile)
                    .post(builder.build())
                    .build();
            final Call call=client.newCall(request2);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ExiuApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                            back.onFailure();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String string = response.body().string();
                    KLog.json(string);
                    ExiuApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Json jsonObject = new Json(string);
                                int code = jsonObject.getInt("errorCode");
                                if (code != 0) {
                                    back.onFailure();
                                } else {
                                    // The local file is deleted only after errorCode 0; success
                                    // then carries null.
                                    file.delete();
                                    back.onSuccess(null);
                                }
                            } catch (JSONException e) {
                                back.onFailure();
                                e.printStackTrace();
                            }
                        }
                    });


                }
            });
        }
    }

    /**
     * Null param; the addresses come back as a List when result is an array.
     */
    @Override
    public void queryConsigneeAddress(CallBack exiuCallBack) {
        http(Url.ConsigneeAddress.QUERY,null,exiuCallBack,ConsigneeAddressViewModel.class);
    }



    @Override
    public void addOrUpdate(ConsigneeAddressViewModel request, CallBack callBack) {
        http(Url.ConsigneeAddress.ADDORUPDATE, request, callBack, Integer.class);
    }

    @Override
    public void deleteConsigneeAddress(int request, CallBack callBack) {
        http(Url.ConsigneeAddress.DELETECONSIGNEEADDRESS, request, callBack);
    }

    @Override
    public void getLastQuery(int request, CallBack callBack) {
        http(Url.Insurance.GETLASTQUERY, request, callBack, SolutionBasicInfoViewModel.class);
    }

    @Override
    public void getPreConfirmedOrder(int request, CallBack callBack) {
        http(Url.Insurance.GETPRECONFIRMEDORDER, request, callBack, InsuranceOrderViewModel.class);
    }

    @Override
    public void premiumCaculate(PremiumCaculateRequest request, CallBack callBack) {
        http(Url.Insurance.PREMIUMCACULATE, request, callBack, InsuranceSolutionViewModel.class);
    }

    @Override
    public void queryCarModel(QueryCarModelRequest request, CallBack callBack) {
        http(Url.Insurance.QUERYCARMODEL, request, callBack, QueryCarModelResponse.class);
    }

    /**
     * Insurance overload of queryOrder, chosen by its request type; it posts a paged envelope to
     * the insurance URL.
     */
    @Override
    public void queryOrder(Page request, InsuranceQueryOrderRequest queryOrderRequest, CallBack callBack) {
        pageHttp(Url.Insurance.QUERYORDER, request, queryOrderRequest, callBack, InsuranceOrderViewModel.class);
    }

    @Override
    public void saveQuerySolution(QuerySolutionViewModel request, CallBack callBack) {
        http(Url.Insurance.SAVEQUERYSOLUTION, request, callBack, Integer.class);
    }

    @Override
    public void submitOrder(InsuranceOrderViewModel request, CallBack callBack) {
        http(Url.Insurance.SUBMITORDER, request, callBack, Integer.class);
    }

    @Override
    public void insuranceGetVhlCheckInfo(GetVhlCheckInfoRequest request, CallBack<GetVhlCheckInfoResponse> callBack) {
        http(Url.Insurance.GetVhlCheckInfo, request, callBack, GetVhlCheckInfoResponse.class);

    }

    @Override
    public void insuranceQueryRecentQuery(QueryRecentQueryRequest request, CallBack<List<QuerySolutionViewModel>> callBack) {
        http(Url.Insurance.QueryRecentQuery, request, callBack, QuerySolutionViewModel.class);

    }

    @Override
    public void insuranceIsEnable(IsEnableRequest request, CallBack<Boolean> callBack) {
        http(Url.Insurance.IsEnable, request, callBack, Boolean.class);
    }

    /**
     * Fetched without the shared dialog; the result is kept as raw text.
     */
    @Override
    public void insuranceGetGiftDescHtml(GetGiftDescHtmlRequest request, CallBack<String> callBack) {
        http(false, Url.Insurance.GetGiftDescHtml, request, callBack, String.class);
    }

    @Override
    public void duduPhoneDuduDialBack(String request, CallBack<Boolean> callBack) {
        // The calling phone comes from the cached user and the called phone from the argument,
        // with the password field set to a fixed value. It is sent without the shared dialog.
        DuduDialBackApiRequestViewModel requestViewModel = new DuduDialBackApiRequestViewModel();
        requestViewModel.setCallingPhone(Const.getUSER().getPhone());
        requestViewModel.setCalledPhone(request);
        requestViewModel.setPassWord("YOUR_DIAL_BACK_PASSWORD");
        http(false, Url.DuduPhone.DuduDialBack, requestViewModel, callBack, Boolean.class);

    }

    /**
     * The package id is the param; payment details decode as PaymentViewModel.
     */
    @Override
    public void duduPhoneDuduRecharge(Integer packageId, CallBack<PaymentViewModel> callBack) {
        http(Url.DuduPhone.DuduRecharge, packageId, callBack, PaymentViewModel.class);

    }

    @Override
    public void duduPhoneDuduPhoneCalcPrice(Integer packageId, CallBack<Double> callBack) {
        http(Url.DuduPhone.CalcPrice, packageId, callBack, Double.class);
    }

    @Override
    public void duduPhoneQueryRechargeHistory(CallBack<List<StatementViewModel>> callBack) {
        http(Url.DuduPhone.QueryRechargeHistory, null, callBack, StatementViewModel.class);
    }

    /**
     * Null param: the page alone selects the invite details.
     */
    @Override
    public void duduPhoneInviteDetails(Page page, CallBack<Page<InviteDetailsResponseViewModel>> callBack) {
        pageHttp(Url.DuduPhone.InviteDetails, page, null, callBack, InviteDetailsResponseViewModel.class);
    }

    @Override
    public void duduPhoneDuduPhoneQueryRechargeDiscounts(CallBack<List<RechargeDiscountViewModel>> callBack) {
        http(Url.DuduPhone.QueryRechargeDiscounts, "", callBack, RechargeDiscountViewModel.class);
    }

    @Override
    public void duduPhoneDuduInviteRulesDesc(CallBack<String> callBack) {
        http(Url.DuduPhone.InviteRulesDesc, "", callBack, String.class);
    }

    /**
     * Same URL as momentsQuery2: this form is a plain page, the other adds a sort map.
     */
    @Override
    public void momentsQuery(Page request, int type, CallBack<Page<MomentViewModel>> callBack) {
        pageHttp(Url.Moments.Query, request, type, callBack, MomentViewModel.class);
    }

    @Override
    public void momentsQuery2(Page request, int type, CallBack<Page<MomentViewModel>> callBack, FilterSortMap sortMap) {
        sortHttp(Url.Moments.Query, request, type, callBack, MomentViewModel.class, sortMap);
    }

    @Override
    public void momentsQueryTwo(Page page, MomentQueryRequest momentQueryRequest, CallBack<Page<MomentViewModel>> callBack, FilterSortMap filterSortMap) {
        sortHttp(Url.Moments.Query2, page, momentQueryRequest, callBack, MomentViewModel.class, filterSortMap);
    }

    @Override
    public void momentsAdd(MomentContentViewModel request, CallBack<String> back) {
        http(Url.Moments.Add, request, back, String.class);
    }

    @Override
    public void momentsRemove(String request, CallBack<Void> back) {
        http(Url.Moments.Remove, request, back);
    }

    @Override
    public void momentsAddComment(AddCommentRequest request, CallBack<MomentComments> back) {
        http(Url.Moments.AddComment, request, back, MomentComments.class);
    }

    @Override
    public void momentsRemoveComment(String request, CallBack<Void> back) {
        http(Url.Moments.RemoveComment, request, back);
    }

    /**
     * Praise, collect, read, report and defriend calls all run without the shared dialog.
     */
    @Override
    public void momentsAddPraise(String request, CallBack<String> back) {
        http(false, Url.Moments.AddPraise, request, back, String.class);
    }

    @Override
    public void momentsRemovePraise(String request, CallBack<Void> back) {
        http(false, Url.Moments.RemovePraise, request, back, null);
    }

    @Override
    public void momentsGetMoment(String request, CallBack<MomentViewModel> back) {
        http(Url.Moments.GetMoment, request, back, MomentViewModel.class);
    }

    @Override
    public void momentsQueryUserOwnerMoments(Page request, int type, CallBack<Page<MomentViewModel>> callBack) {
        pageHttp(Url.Moments.QueryUserOwnerMoments, request, type, callBack, MomentViewModel.class);
    }

    @Override
    public void momentsGetUserHomePage(UserHomePageRequestViewModel requestViewModel, CallBack<UserHomePageViewModel> callBack) {
        http(Url.Moments.GetUserHomePage, requestViewModel, callBack, UserHomePageViewModel.class);
    }

    /**
     * Null param of a paged envelope.
     */
    @Override
    public void momentsQueryViewers(Page page, CallBack<Page<ViewerViewModel>> callBack) {
        pageHttp(Url.Moments.QueryViewers, page, null, callBack, ViewerViewModel.class);
    }

    /**
     * The read-type filter is the param; it comes after the page in the signature but before it in
     * the envelope.
     */
    @Override
    public void momentsQueryNoRead(Integer readTypeFilter, Page page, CallBack<Page<NoReadBaseViewModel>> callBack) {
        pageHttp(Url.Moments.QueryNoRead, page, readTypeFilter, callBack, NoReadBaseViewModel.class);
    }

    @Override
    public void momentsAddCollect(String request, CallBack<Void> back) {
        http(false, Url.Moments.AddCollect, request, back, null);
    }

    @Override
    public void momentsRemoveCollect(String request, CallBack<Void> callBack) {
        http(false, Url.Moments.RemoveCollect, request, callBack, null);
    }

    @Override
    public void momentsRead(List<String> request, CallBack<Void> callBack) {
        http(false, Url.Moments.Read, request, callBack, null);
    }

    @Override
    public void momentsReportAdd(ReportViewModel request, CallBack<Void> callBack) {
        http(false, Url.Moments.ReportAdd, request, callBack, null);
    }

    @Override
    public void momentsDefriend(Integer request, CallBack<Void> callBack) {
        http(false, Url.Moments.Defriend, request, callBack, null);
    }

    @Override
    public void momentsAddPraiseForComment(CommentModifyRequest request, CallBack<MomentComments> back) {
        http(false, Url.Moments.AddPraiseForComment, request, back, MomentComments.class);
    }

    @Override
    public void momentsFeedbackContents(Page request, int type, CallBack<Page<MomentFeedbackContentViewModel>> callBack, FilterSortMap sortMap) {
        sortHttp(Url.Moments.FeedbackContents, request, type, callBack, MomentFeedbackContentViewModel.class, sortMap);
    }

    /**
     * No param, no loading and no result class.
     */
    @Override
    public void geoUpdate(CallBack<Void> callBack) {
        http(false, Url.Geo.Update, null, callBack, null);
    }


    /**
     * httpNodia: the shared dialog stays off, though an ExiuLoadingCallback still shows its own
     * indicator.
     */
    @Override
    public void vosGetPhone(CallBack<VosPhoneViewModel> callBack) {
        httpNodia(Url.Vos.GetPhone, null, callBack, VosPhoneViewModel.class);

    }

    @Override
    public void vosQueryContactsStatus(List<PhoneContactViewModel> phoneContactViewModel, CallBack<List<PhoneContactViewModel>> callBack) {
        http(Url.Vos.QueryContactsStatus, phoneContactViewModel, callBack, PhoneContactViewModel.class);

    }

    @Override
    public void vosUploadContacts(List<UploadContactViewModel> phoneContactViewModel, CallBack<Void> callBack) {
        http(Url.Vos.UploadContacts, phoneContactViewModel, callBack);
    }

    /**
     * The price is the param; the created order decodes as OrderViewModel.
     */
    @Override
    public void SubmitPhoneOrder(Double duduprice, CallBack<OrderViewModel> callBack) {
        http(Url.Vos.SubmitPhoneOrder, duduprice, callBack, OrderViewModel.class);

    }

    @Override
    public void GetPhoneBill(CallBack<Integer> callBack) {
        httpNodia(Url.Vos.GetPhoneBill, null, callBack, Integer.class);

    }

    @Override
    public void GetFreeTime(CallBack<Integer> callBack) {
        httpNodia(Url.Vos.GetFreeTime, null, callBack, Integer.class);

    }

    @Override
    public void QueryPhoneRechargeRecord(Page page, CallBack<List<PhoneRechargeRecordViewModel>> callBack) {
        pageHttp(Url.Vos.QueryPhoneRechargeRecord, page, null, callBack, PhoneRechargeRecordViewModel.class);
    }

    /**
     * @param callBack {@link CallBack<List<ActivityCategoryViewModel>>}
     */
    @Override
    public void activityQueryCategory(CallBack<List<ActivityCategoryViewModel>> callBack) {
        http(Url.Activity.QueryCategory, null, callBack, ActivityCategoryViewModel.class);
    }

    /**
     * @param request  {@link Page}
     * @param request1 {@link QueryActivityRequest}
     * @param callBack {@link CallBack<Page<ActivityViewModel>>}
     */
    @Override
    public void activityQueryActivity(Page request, QueryActivityRequest request1, CallBack<Page<ActivityViewModel>> callBack) {
        // Plain paged form with the shared dialog off, while the sorted overload below allows it.
        pageHttp(Url.Activity.QueryActivity, request, request1, callBack, ActivityViewModel.class, false);
    }

    @Override
    public void activityQueryActivity(Page page, QueryActivityRequest queryActivityRequest, CallBack<Page<ActivityViewModel>> callBack, FilterSortMap filterSortMap) {
        sortHttp(Url.Activity.QueryActivity, page, queryActivityRequest, callBack, ActivityViewModel.class, filterSortMap);
    }

    /**
     * @param request  {@link ActivityViewModel}
     * @param callBack {@link CallBack<ActivityViewModel>}
     */
    @Override
    public void activityCreateActivity(ActivityViewModel request, CallBack<ActivityViewModel> callBack) {
        http(Url.Activity.CreateActivity, request, callBack, ActivityViewModel.class);
    }

    /**
     * @param request  {@link Integer}
     * @param callBack {@link CallBack<ActivityViewModel>}
     */
    @Override
    public void activityGetActivity(int request, CallBack<ActivityViewModel> callBack) {
        http(Url.Activity.GetActivity, request, callBack, ActivityViewModel.class);
    }

    /**
     * @param request  {@link Page}
     * @param request1 {@link Integer}
     * @param callBack {@link CallBack<Page<ActivityOrderViewModel>>}
     */
    @Override
    public void activityQueryOrder(Page request, Integer request1, CallBack<Page<ActivityOrderViewModel>> callBack) {
        pageHttp(Url.Activity.QueryOrder, request, request1, callBack, ActivityOrderViewModel.class);
    }

    /**
     * @param request  {@link ActApplyRequest}
     * @param callBack {@link CallBack<ActivityOrderViewModel>}
     */
    @Override
    public void activityApply(ActApplyRequest request, CallBack<ActivityOrderViewModel> callBack) {
        http(Url.Activity.Apply, request, callBack, ActivityOrderViewModel.class);
    }

    @Override
    public void activityAcceptApply(int request, CallBack<Void> callBack) {
        http(Url.Activity.AcceptApply, request, callBack);
    }

    /**
     * Polled without the shared dialog; the answer is a Boolean.
     */
    @Override
    public void activityHavePendingApply(CallBack<Boolean> callBack) {
        http(false, Url.Activity.HavePendingApply, null, callBack, Boolean.class);
    }

    @Override
    public void commentsQuery(Page<?> request, QueryCommentsRequest request1, CallBack<Page<CommentsViewModel>> callBack) {
        pageHttp(Url.Comments.Query, request, request1, callBack, CommentsViewModel.class);
    }

    @Override
    public void commentsAddComment(AddCommentRequestViewModel request, CallBack<CommentsViewModel> back) {
        http(Url.Comments.AddComment, request, back, CommentsViewModel.class);
    }

    @Override
    public void commentsRemoveComment(String request, CallBack<Void> back) {
        http(Url.Comments.RemoveComment, request, back);
    }

    @Override
    public void interestQuery(int request, CallBack<List<InterestViewModel>> callBack) {
        http(Url.Interest.Query, request, callBack, InterestViewModel.class);
    }

    @Override
    public void activityDetele(Integer request, CallBack<Void> back) {
        http(Url.Activity.ACTIVITY_DETELE, request, back);
    }

    /**
     * No param and no class, so success delivers null.
     */
    @Override
    public void generalWashCardIsEnable(CallBack<Object> back) {
        http(Url.GeneralWashCard.IsEnable, null, back);
    }

    @Override
    public void exiuStoreSubmitExiuStoreOrder(ExiuStoreOrderRequestViewModel model, CallBack<OrderViewModel> exiuCallBack) {
        http(Url.ExiuStore.SubmitExiuStoreOrder, model, exiuCallBack, OrderViewModel.class);
    }

    /**
     * The Boolean flag is the whole param; an array result gives a List of services.
     */
    @Override
    public void exiuStoreQueryExiuStoreMaintenanceProducts(Boolean isW, CallBack<List<ExiuStoreMaintenanceServiceViewModel>> exiuCallBack) {
        http(Url.ExiuStore.QueryExiuStoreMaintenanceProducts, isW, exiuCallBack, ExiuStoreMaintenanceServiceViewModel.class);
    }

    @Override
    public void exiuStoreShareeLuckMoneyExiuStoreOrder(ExiuStoreShareLuckyMoneyRequestViewModel requestViewModel, CallBack<ExiuStoreShareeLuckyMoneyViewModel> exiuCallBack) {
        http(Url.ExiuStore.ShareLuckMoneyExiuStoreOrder, requestViewModel, exiuCallBack, ExiuStoreShareeLuckyMoneyViewModel.class);
    }

    @Override
    public void exiuStoreIsEnable(CallBack<Void> exiuCallBack) {
        http(Url.ExiuStore.IsEnable, null, exiuCallBack);
    }

    @Override
    public void exiuStoreSubmitExiuStoreMaintenanceOrder(ExiuStoreOrderRequestViewModel model, CallBack<OrderViewModel> exiuCallBack) {
        http(Url.ExiuStore.SubmitExiuStoreMaintenanceOrder, model, exiuCallBack, OrderViewModel.class);
    }

    @Override
    public void appointmentAddAppointment(AppointmentViewModel model, CallBack<Void> exiuCallBack) {
        http(Url.Appointment.AddAppointment, model, exiuCallBack);
    }

    @Override
    public void appointmentUpdateAppointment(AppointmentViewModel appointmentViewModel, CallBack<Void> exiuCallBack) {
        http(Url.Appointment.UpdateAppointment, appointmentViewModel, exiuCallBack);
    }

    @Override
    public void appointmentDeleteAppointment(int request, CallBack<Void> exiuCallBack) {
        http(Url.Appointment.DeleteAppointment, request, exiuCallBack);
    }

    /**
     * The boolean is the param of a paged envelope.
     */
    @Override
    public void appointmentQueryAppointment(Page page, boolean reqest, CallBack<Page<AppointmentViewModel>> exiuCallBack) {
        pageHttp(Url.Appointment.QueryAppointment, page, reqest, exiuCallBack, AppointmentViewModel.class);
    }

    @Override
    public void exiuBossApplyExiuBoss(ApplyExiuBossViewModel requestViewModel, CallBack<Void> exiuCallBack) {
        http(Url.ExiuBoss.ApplyExiuBoss, requestViewModel, exiuCallBack);
    }

    @Override
    public void exiuBossShareExiuBoss(ExiuBossShareViewModel requestViewModel, CallBack<Void> exiuCallBack) {
        http(Url.ExiuBoss.ShareExiuBoss, requestViewModel, exiuCallBack);
    }

    @Override
    public void introductoryQuery(CallBack<List<IntroductoryViewModel>> callBack) {
        http(Url.Introductory.Query, null, callBack, IntroductoryViewModel.class);
    }

    @Override
    public void fansStatistics(String request, CallBack<FansStatisticsResponse> callBack) {
        http(Url.Fans.Statistics, request, callBack, FansStatisticsResponse.class);
    }

    @Override
    public void fansFollowed(FansFollowRequest request, CallBack<FollowedUser> callBack) {
        http(Url.Fans.Followed, request, callBack, FollowedUser.class);
    }

    @Override
    public void fansFollowList(Page page, FollowListRequest request, CallBack<Page<FollowedUser>> callBack, FilterSortMap filterSortMap) {
        sortHttp(Url.Fans.FollowList, page, request, callBack, FollowedUser.class, filterSortMap);
    }

    /**
     * The scan status decodes as StoreQrCodeStatus through the standard envelope.
     */
    @Override
    public void WaitQrCodeSacnResult(StoreQrCodeStatusRequest request, CallBack<StoreQrCodeStatus> callback) {
        http(Url.Carwash.WaitQrCodeSacnResult, request, callback, StoreQrCodeStatus.class);
    }

    @Override
    public void GenerateQrCodeForFreeCarwash(StoreQrCodeRequest request, CallBack<StoreQrCodeResponse> callback) {
        http(Url.Carwash.GenerateQrCodeForFreeCarwash, request, callback, StoreQrCodeResponse.class);
    }

    @Override
    public void rentalCarCancelOrder(ChangeOrderBaseRequest request, CallBack<Void> callback) {
        http(Url.RentalCar.CancelOrder, request, callback);
    }

    @Override
    public void rentalCarUpdatePublish(RentalCarPublishViewModel request, CallBack callback) {
        http(Url.RentalCar.UpdatePublish, request, callback);
    }

    @Override
    public void rejectOrder(ChangeOrderBaseRequest request, CallBack<Void> callback) {
        http(Url.RentalCar.RejectOrder, request, callback);
    }

    @Override
    public void confirmOrder(ChangeOrderBaseRequest request, CallBack<Void> callback) {
        http(Url.RentalCar.ConfirmOrder, request, callback);
    }

    @Override
    public void acceptDesignatedDrivingOrder(int id, CallBack callback) {
        http(Url.DesignatedDrivingOrder.Accept, id, callback);
    }

    @Override
    public void designatedDrivingOrderCancel(int orderId, CallBack<Void> callback) {
        http(Url.DesignatedDrivingOrder.Cancel, orderId, callback);
    }

    @Override
    public void rejectDesignatedDrivingOrder(int orderId, CallBack callback) {
        http(Url.DesignatedDrivingOrder.Reject, orderId, callback);
    }

    /**
     * Posts to the same URL as carpoolConfirmOrder, with a raw callback.
     */
    @Override
    public void confirmOrderCarpool(int orderId, CallBack callback) {
        http(Url.Carpool.ConfirmOrder, orderId, callback);
    }

    @Override
    public void cancelOrderCarpool(int orderId, CallBack callback) {
        http(Url.Carpool.CancelOrder, orderId, callback);
    }

    @Override
    public void carpoolRejectOrder(int orderId, CallBack<Void> callback) {
        http(Url.Carpool.RejectOrder, orderId, callback);
    }

    @Override
    public void acrOrderSubmitBuyCart(SubmitBuyCartRequest request, CallBack<String> callback) {
        http(Url.AcrOrder.SubmitBuyCart, request, callback, String.class);
    }

    /**
     * The order number is the param; the reply is kept as raw text.
     */
    @Override
    public void completeAcrOrder(String acrOrderNo, CallBack callback) {
        http(Url.AcrOrder.Complete, acrOrderNo, callback, String.class);
    }

    @Override
    public void paymentApiGetPaymentViewModel(String request, CallBack<PaymentViewModel> backCall) {
        http(Url.PaymentApi.GetPaymentViewModel, request, backCall, PaymentViewModel.class);
    }

    @Override
    public void expertUploadLoc(UploadLocRequest request, CallBack<Void> callback) {
        http(Url.Expert.UploadLoc, request, callback);
    }
}
