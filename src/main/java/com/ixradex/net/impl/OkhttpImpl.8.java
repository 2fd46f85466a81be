package com.ixradex.net.impl;

import com.ixradex.Const;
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
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.comment.CommentsViewModel;
import com.ixradex.model.comment.QueryCommentsRequest;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;
import com.ixradex.model.dial.RechargeDiscountViewModel;
import com.ixradex.model.duduPhone.InviteDetailsResponseViewModel;
import com.ixradex.model.exiuboss.ApplyExiuBossViewModel;
import com.ixradex.model.exiuboss.ExiuBossShareViewModel;
import com.ixradex.model.fans.FansFollowRequest;
import com.ixradex.model.fans.FansStatisticsResponse;
import com.ixradex.model.fans.FollowListRequest;
import com.ixradex.model.fans.FollowedUser;
import com.ixradex.model.im.InterestViewModel;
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
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.store.AppointmentViewModel;
import com.ixradex.model.store.ExiuStoreMaintenanceServiceViewModel;
import com.ixradex.model.store.ExiuStoreOrderRequestViewModel;
import com.ixradex.model.store.ExiuStoreShareLuckyMoneyRequestViewModel;
import com.ixradex.model.store.ExiuStoreShareeLuckyMoneyViewModel;
import com.ixradex.model.store.StoreQrCodeRequest;
import com.ixradex.model.store.StoreQrCodeResponse;
import com.ixradex.model.store.StoreQrCodeStatus;
import com.ixradex.model.store.StoreQrCodeStatusRequest;
import com.ixradex.model.wallet.StatementViewModel;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.Url;
import java.util.List;
import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Adapter from IExiuNetWork and IBaiduMapHttp onto four helpers: http, pageHttp, sortHttp and
 * httpNodia. It holds no state of its own. Each method passes a Url constant, the request, the
 * caller's callback and usually the class of the expected result. A change to an endpoint
 * therefore means a change to its Url constant or to the class argument here.
 */
public class OkhttpImpl implements IExiuNetWork, IBaiduMapHttp {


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
        // The class argument is the list's element type, not List. This matches
        // CallBack<List<QuerySolutionViewModel>>. The same pairing holds for every list and Page
        // callback in this class.
        http(Url.Insurance.QueryRecentQuery, request, callBack, QuerySolutionViewModel.class);

    }

    @Override
    public void insuranceIsEnable(IsEnableRequest request, CallBack<Boolean> callBack) {
        http(Url.Insurance.IsEnable, request, callBack, Boolean.class);
    }

    @Override
    public void insuranceGetGiftDescHtml(GetGiftDescHtmlRequest request, CallBack<String> callBack) {
        // Unlike most calls here, this one uses the overload that takes a leading false. The
        // insurance calls above use the shorter form.
        http(false, Url.Insurance.GetGiftDescHtml, request, callBack, String.class);
    }

    @Override
    public void duduPhoneDuduDialBack(String request, CallBack<Boolean> callBack) {
        DuduDialBackApiRequestViewModel requestViewModel = new DuduDialBackApiRequestViewModel();
        // The calling number is the logged-in user's phone. If Const.getUSER() returns null, this
        // line throws NullPointerException before any request is built or sent.
        requestViewModel.setCallingPhone(Const.getUSER().getPhone());
        // The number to be called is the caller's String, passed through unchanged. This method
        // does no format or empty check on it.
        requestViewModel.setCalledPhone(request);
        // The password is a fixed literal, so every user sends the same value. It does not come
        // from the user or from the method's arguments.
        requestViewModel.setPassWord("YOUR_DIAL_BACK_PASSWORD");
        // The request body is the model built above, not the String argument.
        http(false, Url.DuduPhone.DuduDialBack, requestViewModel, callBack, Boolean.class);

    }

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
        // Sends null as the request. duduPhoneDuduPhoneQueryRechargeDiscounts and
        // duduPhoneDuduInviteRulesDesc send "" instead, so keep each as it is when editing.
        http(Url.DuduPhone.QueryRechargeHistory, null, callBack, StatementViewModel.class);
    }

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

    @Override
    public void momentsQuery(Page request, int type, CallBack<Page<MomentViewModel>> callBack) {
        // Same URL as momentsQuery2. This variant goes through pageHttp and sends no
        // FilterSortMap. The int type is boxed when passed as the query argument.
        pageHttp(Url.Moments.Query, request, type, callBack, MomentViewModel.class);
    }

    @Override
    public void momentsQuery2(Page request, int type, CallBack<Page<MomentViewModel>> callBack, FilterSortMap sortMap) {
        // Hits Url.Moments.Query like momentsQuery, but through sortHttp so the sort map is sent
        // as well. momentsQueryTwo uses the different URL Url.Moments.Query2.
        sortHttp(Url.Moments.Query, request, type, callBack, MomentViewModel.class, sortMap);
    }

    @Override
    public void momentsQueryTwo(Page page, MomentQueryRequest momentQueryRequest, CallBack<Page<MomentViewModel>> callBack, FilterSortMap filterSortMap) {
        // Uses Url.Moments.Query2, not Url.Moments.Query. Its query is a MomentQueryRequest object
        // rather than an int type.
        sortHttp(Url.Moments.Query2, page, momentQueryRequest, callBack, MomentViewModel.class, filterSortMap);
    }

    @Override
    public void momentsAdd(MomentContentViewModel request, CallBack<String> back) {
        http(Url.Moments.Add, request, back, String.class);
    }

    @Override
    public void momentsRemove(String request, CallBack<Void> back) {
        // No result class is passed, which fits CallBack<Void>. Other Void calls in this class use
        // the overload with a leading false and an explicit null class instead.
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

    @Override
    public void momentsAddPraise(String request, CallBack<String> back) {
        http(false, Url.Moments.AddPraise, request, back, String.class);
    }

    @Override
    public void momentsRemovePraise(String request, CallBack<Void> back) {
        // The explicit null class goes with the false-flag overload. The result type is
        // CallBack<Void>.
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

    @Override
    public void momentsQueryViewers(Page page, CallBack<Page<ViewerViewModel>> callBack) {
        // The query slot is null, so only the Page is supplied for this endpoint.
        pageHttp(Url.Moments.QueryViewers, page, null, callBack, ViewerViewModel.class);
    }

    @Override
    public void momentsQueryNoRead(Integer readTypeFilter, Page page, CallBack<Page<NoReadBaseViewModel>> callBack) {
        // The argument order differs from the parameter list. The Page goes in the paging slot and
        // readTypeFilter in the query slot, even though readTypeFilter is the method's first
        // parameter.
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

    @Override
    public void geoUpdate(CallBack<Void> callBack) {
        // Both the request and the result class are null. Only the URL and the callback carry
        // information for this call.
        http(false, Url.Geo.Update, null, callBack, null);
    }


    @Override
    public void vosGetPhone(CallBack<VosPhoneViewModel> callBack) {
        // Uses httpNodia rather than http. GetPhoneBill and GetFreeTime do the same, and all three
        // pass a null request.
        httpNodia(Url.Vos.GetPhone, null, callBack, VosPhoneViewModel.class);

    }

    @Override
    public void vosQueryContactsStatus(List<PhoneContactViewModel> phoneContactViewModel, CallBack<List<PhoneContactViewModel>> callBack) {
        // The contact list itself is the request body. The result is decoded per element as
        // PhoneContactViewModel to fill the List callback.
        http(Url.Vos.QueryContactsStatus, phoneContactViewModel, callBack, PhoneContactViewModel.class);

    }

    @Override
    public void vosUploadContacts(List<UploadContactViewModel> phoneContactViewModel, CallBack<Void> callBack) {
        http(Url.Vos.UploadContacts, phoneContactViewModel, callBack);
    }

    @Override
    public void SubmitPhoneOrder(Double duduprice, CallBack<OrderViewModel> callBack) {
        // The Double price is the whole request body. A null Double is passed on as is.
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
        // Goes through pageHttp even though the callback type is
        // CallBack<List<PhoneRechargeRecordViewModel>> rather than a Page.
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
        // The only call in this class that passes a sixth, boolean argument to pageHttp. The
        // four-argument overload below reaches the same URL through sortHttp with a FilterSortMap.
        pageHttp(Url.Activity.QueryActivity, request, request1, callBack, ActivityViewModel.class, false);
    }

    @Override
    public void activityQueryActivity(Page page, QueryActivityRequest queryActivityRequest, CallBack<Page<ActivityViewModel>> callBack, FilterSortMap filterSortMap) {
        // Same endpoint as the three-argument activityQueryActivity. This one adds filterSortMap
        // and drops the trailing false.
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

    @Override
    public void generalWashCardIsEnable(CallBack<Object> back) {
        // No result class is given while the callback is typed CallBack<Object>. exiuStoreIsEnable
        // does the same with CallBack<Void>, whereas insuranceIsEnable passes Boolean.class.
        http(Url.GeneralWashCard.IsEnable, null, back);
    }

    @Override
    public void exiuStoreSubmitExiuStoreOrder(ExiuStoreOrderRequestViewModel model, CallBack<OrderViewModel> exiuCallBack) {
        http(Url.ExiuStore.SubmitExiuStoreOrder, model, exiuCallBack, OrderViewModel.class);
    }

    @Override
    public void exiuStoreQueryExiuStoreMaintenanceProducts(Boolean isW, CallBack<List<ExiuStoreMaintenanceServiceViewModel>> exiuCallBack) {
        // The Boolean flag itself is the request body. A null Boolean is forwarded unchanged.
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

    @Override
    public void appointmentQueryAppointment(Page page, boolean reqest, CallBack<Page<AppointmentViewModel>> exiuCallBack) {
        // The primitive boolean is boxed and sent in the query slot next to the Page.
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
        // Follow lists go through sortHttp, so the FilterSortMap travels with the Page and the
        // FollowListRequest.
        sortHttp(Url.Fans.FollowList, page, request, callBack, FollowedUser.class, filterSortMap);
    }

    @Override
    public void WaitQrCodeSacnResult(StoreQrCodeStatusRequest request, CallBack<StoreQrCodeStatus> callback) {
        http(Url.Carwash.WaitQrCodeSacnResult, request, callback, StoreQrCodeStatus.class);
    }

    @Override
    public void GenerateQrCodeForFreeCarwash(StoreQrCodeRequest request, CallBack<StoreQrCodeResponse> callback) {
        http(Url.Carwash.GenerateQrCodeForFreeCarwash, request, callback, StoreQrCodeResponse.class);
    }
}
