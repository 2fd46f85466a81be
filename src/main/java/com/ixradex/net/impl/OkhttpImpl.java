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

public class OkhttpImpl implements IExiuNetWork, IBaiduMapHttp {

    /**
     * Wraps any payload, including null or a boxed int, in a BasicRequest carrying the shared
     * client info. isShowLoading only controls the global dialog for callbacks that are neither
     * loading-aware nor no-loading.
     */
    private void http(boolean isShowLoading, String url, Object file, CallBack<?> back, Class clazz) {
        BasicRequest model = new BasicRequest();
        model.setClientCommonInfo(ClientCommonInfo.getInstance());
        model.setParam(file);
        baseHttp(isShowLoading, url, model, back, clazz);
    }

    /**
     * With no result class, a successful response is never parsed and the callback always receives
     * onSuccess(null). Used by the Void endpoints.
     */
    private void http(String url, Object file, CallBack<?> back) {
        http(url, file, back, null);
    }

    private void http(String url, Object file, CallBack<?> back, Class clazz) {
        http(true, url, file, back, clazz);
    }

    /**
     * Defaults to showing the global loading dialog. The result is delivered as a Page whose data
     * list is parsed element-wise as clazz.
     */
    private void pageHttp(String url, Page page, Object request, CallBack<?> exiuCallBack, Class clazz) {
        pageHttp(url, page, request, exiuCallBack, clazz, true);
    }

    private void pageHttp(String url, Page page, Object request, CallBack<?> exiuCallBack, Class clazz, boolean isShowLoading) {
        PageRequest pageRequest = new PageRequest();
        pageRequest.setClientCommonInfo(ClientCommonInfo.getInstance());
        pageRequest.setParam(request);
        pageRequest.setPage(page);
        baseHttp(isShowLoading, url, pageRequest, exiuCallBack, clazz);
    }

    private void sortHttp(String url, Page page, Object queryProductRequest, CallBack<?> exiuCallBack, Class clazz, FilterSortMap map) {
        sortHttp(url, page, queryProductRequest, exiuCallBack, clazz, map, true);
    }

    /**
     * Same as pageHttp plus a FilterSortMap. The isShowLoading flag lets quiet queries such as
     * route matching skip the global dialog.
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
     * Step requests always ask for the loading dialog. isAddNew and isFinalStep are passed through
     * to the server unchanged.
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
        // Serialized once, before logging, so the logged JSON is exactly the body that is posted.
        final String param = GsonHelper.toJson(model);
        KLog.e("接口"+url);
        Object requestParam = model.getParam();
        if(requestParam != null){
            KLog.e("请求对象类型"+requestParam.getClass().toString());
        }else {
            KLog.e("请求对象为空");
        }
        KLog.json(param);
        // Taken before the request starts, so the measured time includes queueing and the network
        // round trip. It is only read on success, so failed calls are never timed or logged.
        final long start = System.currentTimeMillis();

        // Loading-indicator rule: a loading-aware callback shows its own indicator. A no-loading
        // callback shows nothing. Any other callback gets the global dialog only when
        // isShowLoading is true. Both response paths below repeat this test exactly; if the checks
        // drift apart, a dialog can be left open or dismissed when it was never shown.
        if (back instanceof ExiuLoadingCallback) {
            ((ExiuLoadingCallback) back).showLoading();
        } else if (isShowLoading && !(back instanceof ExiuNoLoadingCallback)) {
            LoadingDialogUtil.getInstance().show();
        }
        HttpUtil.asynPost(url, param, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onFailure() {
                // Dismissal and back.onFailure() are posted to the application handler, so they
                // run on that handler's thread, not on the HTTP callback's thread.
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

                if(clazz != null){
                    KLog.e("返回对象类型"+clazz.toString());
                }
                KLog.json(result);

                // In debug builds each successful call is saved as a NetLog row with URL, start
                // time and elapsed milliseconds.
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
                // The loading indicator is dismissed before parsing, so it closes even when
                // parsing then reports a failure.
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (back instanceof ExiuLoadingCallback) {
                            ((ExiuLoadingCallback) back).dismissLoading();
                        } else if(isShowLoading && !(back instanceof ExiuNoLoadingCallback)) {
                            LoadingDialogUtil.dismiss();
                        }
                        try {
                            Json jsonObject = new Json(result);
                            // Any non-zero errorCode counts as failure. The server's errorMessage
                            // is toasted, or a generic message when it is empty, and then
                            // onFailure is called. The result field is not read in that case.
                            int code = jsonObject.getInt("errorCode");
                            if (code != 0) {
                                if (TextUtils.isEmpty(jsonObject.getString("errorMessage"))) {
                                    Toast.makeText(ExiuApplication.getInstance(), "服务器返回异常", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ExiuApplication.getInstance(), jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                                }
                                back.onFailure();
                            } else {
                                // For a successful response, the result text is converted
                                // according to the request kind and clazz, in the order below.
                                String resultInfo = jsonObject.getString("result");

                                // For paged requests, the page metadata comes from the "page"
                                // field and the list items from "result". Each item is parsed as
                                // clazz.
                                if (model instanceof PageRequest) {
                                    Page page = GsonHelper.fromJson(jsonObject.getString("page"), Page.class);
                                    page.setDataList(GsonHelper.fromJsonList(resultInfo, clazz));
                                    back.onSuccess(page);
                                } else {
                                    // For a non-paged request, a JSON array in the result is
                                    // turned into a List of clazz. Callers expecting List<T>
                                    // therefore pass the element class, not List.class. String is
                                    // excluded so that callers asking for String get the raw text
                                    // even when it starts with "[".
                                    if (resultInfo.startsWith("[") && clazz != String.class) {
                                        back.onSuccess(GsonHelper.fromJsonList(resultInfo, clazz));
                                    } else {
                                        // A null clazz discards the result and reports success
                                        // with null.
                                        if (clazz == null) {
                                            back.onSuccess(null);
                                        } else {
                                            if (clazz == String.class) {
                                                back.onSuccess(resultInfo);
                                            } else {
                                                // Any other class is parsed as a single object. When
                                                // Map.class is given, the untyped map comes from
                                                // GsonHelper, not the key and value types named in
                                                // the callback.
                                                back.onSuccess(GsonHelper.fromJson(resultInfo, clazz));
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            back.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * Suppresses the global dialog. A loading-aware callback still shows its own indicator.
     */
    private void httpNodia(String url, Object file, CallBack<?> back, Class clazz) {
        http(false, url, file, back, clazz);
    }


    @Override
    public void upgradeToHonoured(StoreCustomerRequest request, CallBack<Void> back) {
        http(Url.StoreCustomer.UpgradeToHonoured, request, back);
    }

    @Override
    public void luckyMoneySubmit(LuckyMoneyViewModel request, CallBack<Integer> back) {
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

    @Override
    public void requirePublishGetQuestion(int request, CallBack<RequireQuestionViewModel> callBack) {
        // A bare int is sent as the request param. The server reads it as the id.
        http(Url.RequirePublish.GetQuestion, request, callBack, RequireQuestionViewModel.class);
    }

    @Override
    public void requirePublishGetRequireTypes(CallBack<List<RequireTypeViewModel>> callBack) {
        // There is no request body, so the param is null. The response array is parsed as a list
        // of RequireTypeViewModel.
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

    @Override
    public void requirePublishQueryAnswers(Page page, int request, CallBack<Page<RequireAnswerViewModel>> callBack) {
        // The int request is sent as the param of a paged request.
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

    @Override
    public void systemMsgSetMsgReaded(Integer[] integers, CallBack<Boolean> back) {
        // The ids array is serialized as the JSON param. The Boolean result is parsed from the
        // response.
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

    @Override
    public void systemMsgQueryUnreadCount(String integers, CallBack<Integer> back) {
        http(Url.SystemMsg.QueryUnreadCount, integers, back, Integer.class);
    }

    @Override
    public void systemMsgReadAll(String integers, CallBack<Void> back) {
        http(Url.SystemMsg.ReadAll, integers, back);
    }

    @Override
    public void acrLogisticsTemplateUpdate(AcrLogisticsTemplateViewModel model, CallBack exiuCallBack) {
        http(Url.AcrLogisticsTemplate.Update, model, exiuCallBack);
    }

    @Override
    public void acrLogisticsTemplateUpdateDetail(AcrLogisticsTemplateDetailViewModel model, CallBack exiuCallBack) {
        http(Url.AcrLogisticsTemplate.UpdateDetail, model, exiuCallBack);
    }

    @Override
    public void acrOrderGetFreight(GetFreightRequest request, CallBack<Map<Integer, Double>> back) {
        // Map.class is passed, so the callback receives whatever map GsonHelper builds from the
        // result object.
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

    @Override
    public void addReview(ReviewViewModel model, CallBack exiuCallBack) {
        // The callback is raw, but the result is still parsed as an Integer.
        http(Url.Review.Add, model, exiuCallBack, Integer.class);
    }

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

    @Override
    public void allianceQuery(Page page, QueryAllianceRequest model, CallBack<Page<AllianceViewModel>> exiuCallBack, FilterSortMap map) {
        sortHttp(Url.Alliance.Query, page, model, exiuCallBack, AllianceViewModel.class, map);
    }

    @Override
    public void allianceQueryJoin(int id, CallBack<List<AllianceViewModel>> exiuCallBack) {
        // Expects a JSON array of alliances. The element class makes baseHttp deliver a List.
        http(Url.Alliance.QueryJoin, id, exiuCallBack, AllianceViewModel.class);
    }

    @Override
    public void allianceQueryMember(Page page, QueryMemberRequest model, CallBack<Page<AllianceMemberViewModel>> exiuCallBack) {
        pageHttp(Url.Alliance.QueryMember, page, model, exiuCallBack, AllianceMemberViewModel.class);
    }

    @Override
    public void carpoolQueryMatchRoutes(Page page, CarpoolRouteViewModel model, CallBack<Page<CarpoolRouteViewModel>> exiuCallBack, FilterSortMap map) {
        // Passes false, so route matching never shows the global loading dialog. A loading-aware
        // callback still shows its own indicator.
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

    @Override
    public void changeAcrOrderPrice(ChangePriceRequest changePriceRequest, CallBack<String> exiuCallBack) {
        // The result is handed back as the raw text of the result field.
        http(Url.AcrOrder.ChangePrice, changePriceRequest, exiuCallBack, String.class);
    }

    @Override
    public void changePassword(ChangePasswordRequest changePassword, CallBack<Void> exiuCallBack) {
        // The null class is explicit here: success is reported as onSuccess(null) without reading
        // the result.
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

    @Override
    public void SystemMsgQueryMsgCount(CallBack<List<SystemMsgCountViewModel>> back) {
        // With no request param, the array result becomes a List of SystemMsgCountViewModel.
        http(Url.SystemMsg.QueryMsgCount, null, back, SystemMsgCountViewModel.class);
    }

    @Override
    public void systemMsgSetRelationMsgReaded(RequestSystemMsgRelationMsgReadedViewModel request, CallBack<Boolean> back) {
        http(Url.SystemMsg.SetRelationMsgReaded, request, back, Boolean.class);
    }

}
