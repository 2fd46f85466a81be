package com.ixradex.net.impl;

import android.text.TextUtils;
import android.widget.Toast;
import com.ixradex.ExiuApplication;
import com.ixradex.model.account.LoginRequest;
import com.ixradex.model.account.LoginResponse;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.area.AreaPartitionViewModel;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.carpool.CarpoolDemandPublishViewModel;
import com.ixradex.model.carpool.CarpoolInsuranceObjModel;
import com.ixradex.model.carpool.CarpoolMessageViewModel;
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
import com.ixradex.model.drivingorder.DesignatedDrivingRouteViewModel;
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
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.wallet.StatementViewModel;
import com.ixradex.model.wallet.SubmitDirectPayRequest;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.Url;
import com.ixradex.net.netutils.BasicRequest;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.net.netutils.HttpUtil;
import com.ixradex.net.netutils.RequestModel;
import com.socks.library.KLog;
import java.util.List;
import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network layer that turns each call into a POST to its Url constant; almost every method hands
 * off to the http, pageHttp or sortHttp helpers, and only the insurance lookup and the blocking
 * user-info lookup build and send the request themselves.
 */
public class OkhttpImpl implements IExiuNetWork, IBaiduMapHttp {

    @Override
    public void carpoolCarpoolDemandDetail(String request, CallBack<CarpoolDemandPublishViewModel> back) {
        http(Url.Carpool.CarpoolDemandDetail, request, back, CarpoolDemandPublishViewModel.class);
    }

    /**
     * The trailing true/false on sortHttp picks an overload; calls without it use the helper's
     * default form.
     */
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
     * Builds its own request instead of using a helper: a BasicRequest with no param, the shared
     * ClientCommonInfo, and a raw async post whose result is parsed here.
     */
    @Override
    public void carpoolGetInsuranceObj(final CallBack<CarpoolInsuranceObjModel> callBack) {
        BasicRequest model = new BasicRequest();
        model.setClientCommonInfo(ClientCommonInfo.getInstance());
        // No business parameter; the body carries only the client common info, so the logging
        // below takes the "request object empty" path.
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

        // Captured before the post so the success log can report the round-trip time; it must be
        // final for the anonymous callback to read it.
        final long start = System.currentTimeMillis();
        HttpUtil.asynPost(Url.Carpool.GetInsuranceObj, json, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                KLog.e("返回对象类型" + CarpoolInsuranceObjModel.class.toString());
                KLog.json(result);
                KLog.d("本次执行时间：" + (System.currentTimeMillis() - start) + "ms");
                // The result is parsed and delivered inside a Runnable posted to the application
                // handler, so callBack.onSuccess and the Toast run on the handler's thread, not on
                // the HTTP callback thread.
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A body that GsonHelper cannot turn into CarpoolInsuranceObjModel becomes
                        // a "server returned error" toast followed by callBack.onFailure, so the
                        // caller hears back exactly once either way.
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

            }
        });
    }

    /**
     * Raw CallBack, so the result type is fixed only by UserCarViewModel.class passed to http.
     */
    @Override
    public void getUserCar(int userId, CallBack exiuCallBack) {
        http(Url.UserCar.Get, userId, exiuCallBack, UserCarViewModel.class);
    }

    /**
     * Uses the http overload with a leading boolean set to false, unlike most calls here. The same
     * flag is what login(..., isOpen) passes through.
     */
    @Override
    public void iMGetUserInfo(GetUserInfoRequest request, CallBack<IMUserInfoViewModel> back) {
        http(false, Url.IM.GetUserInfo, request, back, IMUserInfoViewModel.class);
    }

    /**
     * Blocking variant of iMGetUserInfo: it returns the parsed model directly and returns null on
     * every failure, so callers must null-check. It waits on synPost, so it belongs off the UI
     * thread.
     */
    @Override
    public IMUserInfoViewModel iMGetUserInfo(GetUserInfoRequest request) {
        RequestModel model = new RequestModel();
        model.setClientCommonInfo(ClientCommonInfo.getInstance());
        model.setParam(request);
        String json = GsonHelper.toJson(model);
        // Same envelope as the async calls: client common info plus the request as param,
        // serialized to JSON.
        String temp = HttpUtil.synPost(Url.IM.GetUserInfo, json);
        try {
            // An empty or null response body yields null without parsing.
            if (TextUtils.isEmpty(temp)) {
                return null;
            } else {
                final JSONObject jsonObject = new JSONObject(temp);
                // A body without an errorCode field does not match the expected envelope and is
                // treated as a failure (null), not as success.
                if (!jsonObject.has("errorCode")) {
                    return null;
                } else if (jsonObject.getInt("errorCode") != 0) {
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
                    // Returns before the toast is shown; the caller gets null right away.
                    return null;
                } else {
                    // Only errorCode 0 reaches here. The payload sits under "result" as its own
                    // JSON string and is deserialized separately. A missing "result" throws
                    // JSONException, which falls through to the final null.
                    String resultInfo = jsonObject.getString("result");
                    return GsonHelper.fromJson(resultInfo, IMUserInfoViewModel.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void iMRefreshImToken(ClientCommonInfo info, CallBack<String> back) {
        http(Url.IM.RefreshImToken, info, back, String.class);
    }

    @Override
    public void iMRequestFriend(RequestFriendRequest request, CallBack<String> back) {
        http(Url.IM.RequestFriend, request, back, String.class);
    }

    /**
     * No response class is given; this overload is used where the result body is not needed, such
     * as the Void callbacks below.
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
     * The int request is sent as the param next to the page; friend and friend-request lists share
     * IMFriendViewModel.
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

    @Override
    public void iMQueryGroup(Page<?> page, QueryGroupRequest request, CallBack<Page<IMGroupViewModel>> back, FilterSortMap map) {
        sortHttp(Url.IM.QueryGroup, page, request, back, IMGroupViewModel.class, map, false);
    }

    /**
     * Group management calls that only need success or failure, so they use the overload without a
     * response type.
     */
    @Override
    public void iMQuitGroup(QuitGroupRequest request, CallBack<Void> back) {
        http(Url.IM.QuitGroup, request, back);
    }

    @Override
    public void iMDismissGroup(DismissGroupRequest request, CallBack<Void> back) {
        http(Url.IM.DismissGroup, request, back);
    }

    /**
     * null param: the endpoint takes no business argument, and only the common client info
     * identifies the caller.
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
     * The element class is passed while the callback expects a List of it; CreateOrUpdateAd and
     * QueryAd and QueryConsultantCategoies follow the same pattern.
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

    @Override
    public void iMCreateOrUpdateAd(IMGroupAdRequest request, CallBack<List<IMGroupAdViewModel>> back) {
        http(Url.IM.CreateOrUpdateAd, request, back, IMGroupAdViewModel.class);
    }

    @Override
    public void iMQueryAd(Integer request, CallBack<List<IMGroupAdViewModel>> back) {
        http(Url.IM.QueryAd, request, back, IMGroupAdViewModel.class);
    }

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

    @Override
    public void consultantQuery(Page<?> page, QueryConsultantRequest request, CallBack<Page<ConsultantViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Consultant.Query, page, request, back, ConsultantViewModel.class, map, false);
    }

    @Override
    public void consultantQueryMyConsultant(Page<?> page, QueryMyConsultantRequest request, CallBack<Page<MyConsultantViewModel>> back, FilterSortMap map) {
        sortHttp(Url.Consultant.QueryMyConsultant, page, request, back, MyConsultantViewModel.class, map);
    }

    /**
     * No request object; the page and sort map are the only inputs.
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

    @Override
    public void consultantIsConsultant(CallBack<Boolean> back) {
        http(Url.Consultant.IsConsultant, null, back, Boolean.class);
    }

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

    @Override
    public void login(LoginRequest loginUser, CallBack exiuCallBack) {
        http(Url.Account.Login, loginUser, exiuCallBack, LoginResponse.class);
    }

    /**
     * isOpen is forwarded as the leading boolean of http; the two-argument login uses the overload
     * without it.
     */
    @Override
    public void login(LoginRequest loginUser, ExiuCallBack<LoginResponse> exiuCallBack, boolean isOpen) {
        http(isOpen, Url.Account.Login, loginUser, exiuCallBack, LoginResponse.class);
    }

    @Override
    public void designatedDrivingRouteMatch(Page page, DesignatedDrivingRouteViewModel request, CallBack<Page<DesignatedDrivingRouteViewModel>> exiuCallBack, FilterSortMap map) {
        sortHttp(Url.DesignatedDrivingRoute.Match, page, request, exiuCallBack, DesignatedDrivingRouteViewModel.class, map);
    }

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

    @Override
    public void couponGetUserCoupons(Page page, UserCouponRequestViewModel request, CallBack<Page<UserCouponViewModel>> back) {
        pageHttp(Url.Coupon.GetUserCoupons, page, request, back, UserCouponViewModel.class);
    }

    /**
     * Same endpoint as the three-argument version; isShowLoading is forwarded as the extra
     * pageHttp argument.
     */
    @Override
    public void couponGetUserCoupons(Page page, UserCouponRequestViewModel request, CallBack<Page<UserCouponViewModel>> back, boolean isShowLoading) {
        pageHttp(Url.Coupon.GetUserCoupons, page, request, back, UserCouponViewModel.class, isShowLoading);
    }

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
     * The int array is sent as the param as is; its order and length are whatever the caller
     * supplies.
     */
    @Override
    public void couponSetCouponAccountFitStore(int[] request, CallBack<UserCouponViewModel> back) {
        http(Url.Coupon.SetCouponAccountFitStore, request, back, UserCouponViewModel.class);
    }

}
