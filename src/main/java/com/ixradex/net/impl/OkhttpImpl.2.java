package com.ixradex.net.impl;
import com.ixradex.ExiuApplication;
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
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.alliance.ApplyRequest;
import com.ixradex.model.alliance.VerifyRequest;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.carpool.CarpoolAdViewModel;
import com.ixradex.model.carpool.CarpoolCheckPhoneViewModel;
import com.ixradex.model.carpool.CarpoolDemandPublishViewModel;
import com.ixradex.model.carpool.CarpoolMessageRequest;
import com.ixradex.model.carpool.CarpoolMessageViewModel;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteMatchOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.carpool.GetOrderAndRouteStatus;
import com.ixradex.model.carpool.GetOrderAndRouteStatusResponse;
import com.ixradex.model.carpool.GetRouteMatchOrdersRequestViewModel;
import com.ixradex.model.carpool.MatchRequestViewModel;
import com.ixradex.model.carpool.PendingRouteViewModel;
import com.ixradex.model.carpool.UpdateCarpoolOrderPriceRequestViewModel;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.citytrafficcontrol.CityTrafficControlViewModel;
import com.ixradex.model.citytrafficcontrol.GetTrafficControlRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingOrderViewModel;
import com.ixradex.model.expert.CheckAddStoreExpertRequest;
import com.ixradex.model.expert.CheckAddStoreExpertResponse;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;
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
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.Url;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.net.netutils.HttpUtil;
import com.ixradex.util.BaiduHelper;
import java.util.List;
import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.baidumap.BaiduCityLocationModel;
import net.draberex.components.baidumap.BaiduMapModel;
import net.draberex.components.baidumap.BaiduResultModel;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用okhttp封装接口实现类
 */
public class OkhttpImpl implements IExiuNetWork, IBaiduMapHttp {

    @Override
    public void checkAddStoreExpert(CheckAddStoreExpertRequest request, CallBack<CheckAddStoreExpertResponse> exiuCallBack) {
        http(Url.Expert.CheckAddStoreExpert,request,exiuCallBack,CheckAddStoreExpertResponse.class);
    }

    @Override
    public void closeAcrOrder(String closeOrderRequest, CallBack<String> exiuCallBack) {
        // The close request is sent as a plain string, and the reply is read back as a String.
        http(Url.AcrOrder.Close,closeOrderRequest,exiuCallBack,String.class);
    }

    @Override
    public void expertQuit(QuitExpertRequest request, CallBack<Void> back) {
        // No result class is given, matching the Void callback.
        http(Url.Expert.Quit,request,back);
    }

    @Override
    public void deleteAcrLogisticsTemplate(int id, CallBack exiuCallBack) {
        // The result is read as Integer, although the callback is raw. The detail delete below
        // passes null instead.
        http(Url.AcrLogisticsTemplate.Delete,id,exiuCallBack,Integer.class);
    }

    @Override
    public void deleteAcrLogisticsTemplateDetail(int id, CallBack exiuCallBack) {
        // null is passed explicitly as the result class. The neighbouring delete calls use the
        // three-argument form of http instead.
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

    @Override
    public void expertQuery(Page page, FilterSortMap sortMap, QueryExpertRequest request, CallBack<Page<ExpertViewModel>> back) {
        // Paging and sorting both go through sortHttp, with ExpertViewModel as the item type of
        // the page.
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
        // Favorite queries page through pageHttp with no sort map. Only the item class differs
        // between the three.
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

    @Override
    public void orderProcess(ProcessOrderRequest request, CallBack<Boolean> back) {
        // The process result comes back as Boolean.
        http(Url.Order.Process,request,back,Boolean.class);
    }

    @Override
    public void feedbackAdd(FeedbackViewModel model, CallBack<Integer> back) {
        // The new feedback's result is read as Integer.
        http(Url.Feedback.Add,model,back,Integer.class);
    }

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
        // The id is sent as the request, and the reply is read as a single AcrStoreViewModel.
        http(Url.AcrStore.Get,request,exiuCallBack,AcrStoreViewModel.class);
    }

    @Override
    public void productUpdateRealGoods(ProductViewModel request, CallBack<Void> back) {
        http(Url.Product.UpdateRealGoods,request,back);
    }

    @Override
    public void getCacheDataChanges(DataTime findFirst, CallBack exiuCallBack) {
        // false is passed as the leading flag of http, so this call does not take whatever the
        // shorter overload applies by default.
        http(false,Url.CacheDataChanges.GetCacheDataChanges,findFirst,exiuCallBack,DataChangesContent.class);
    }

    @Override
    public void getDesignatedDrivingOrder(int id, CallBack exiuCallBack) {
        http(Url.DesignatedDrivingOrder.GetOrder,id,exiuCallBack,DesignatedDrivingOrderViewModel.class);
    }

    @Override
    public void getCarpoolOrder(int id, CallBack exiuCallBack) {
        http(Url.Carpool.GetOrder,id,exiuCallBack,CarpoolOrderViewModel.class);
    }

    @Override
    public void getEvaluatePriceChargingRule(EvaluatePriceRequest request, CallBack exiuCallBack) {
        // The price estimate is read back as RouteMatrixResponse, not as a type named after the
        // request.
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

    @Override
    public void getLocation(String city,final CallBack<BaiduCityLocationModel> exiuCallBack){
        // output=json makes the service reply in JSON, which the success path parses. The city is
        // appended to the query as it stands.
        final String url="http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&address="+city;
        HttpUtil.asynGet(url,new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onSuccess(final String result) {
                // Both outcomes are posted to the application handler. The callback therefore runs
                // on that handler's thread, not on the thread HttpUtil reports from.
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            JSONObject jsonObject=new JSONObject(result);
                            // isNull is true both when "result" is absent and when it holds JSON
                            // null. Either case goes to onFailure, so onSuccess is never handed a
                            // missing result from this check.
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

            // A transport failure is posted to the same handler, so failure and success reach the
            // caller on the same thread.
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

    @Override
    public void getKeyWords(String key, String city, final CallBack<List<BaiduResultModel>> exiuCallBack) {
        // Only the query text and region are set here. Every other field of the request comes from
        // the model BaiduHelper returns.
        BaiduMapModel mapModel = BaiduHelper.getBaiduMapModel();
        mapModel.setQ(key);
        mapModel.setRegion(city);
        // The model is serialized to JSON and handed to asynGet together with the suggestion URL
        // as its parameters.
        HttpUtil.asynGet("http://api.map.baidu.com/place/v2/suggestion",GsonHelper.toJson(mapModel),new HttpUtil.HttpCallBack<String>() {

            @Override
            public void onSuccess(final String result) {
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            JSONObject jsonObject=new JSONObject(result);
                            if (!jsonObject.isNull("result")) {
                                // Here "result" is read as a list of BaiduResultModel, unlike
                                // getLocation, which reads a single object.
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
                // Failure is posted to the handler as well, so the caller gets one thread for
                // every outcome of this call.
                ExiuApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        exiuCallBack.onFailure();
                    }
                });
            }
        });
    }

    @Override
    public void getLastedSoft(GetLastedSoftRequest request, CallBack exiuCallBack) {
        http(Url.System.GetLastedSoft,request,exiuCallBack,SoftUpgradeViewModel.class);
    }

    @Override
    public void getLastedSoft(GetLastedSoftRequest request, CallBack exiuCallBack, boolean b) {
        // The caller's flag goes straight to http. The overload above uses the shorter form of
        // http instead.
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

    @Override
    public void userCarGetUserCarByCarNumber(String request, CallBack<UserCarViewModel> back) {
        http(Url.UserCar.GetUserCarByCarNumber,request,back,UserCarViewModel.class);
    }

    @Override
    public void storeGet(Integer id, CallBack<StoreViewModel> exiuCallBack) {
        // Integer rather than int is taken here. The boxed id is handed to http as it is.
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

    @Override
    public void carpoolQueryPartnerMatchRoutes(Page<?> page, CarpoolRouteViewModel model, CallBack<Page<CarpoolRouteViewModel>> back, FilterSortMap map) {
        // The trailing flag is false here, as in the sorted carpoolMatchRoutes.
        // carpoolQueryCarpoolHistoryMessage passes true.
        sortHttp(Url.Carpool.QueryPartnerMatchRoutes, page, model, back, CarpoolRouteViewModel.class, map,false);
    }

    @Override
    public void carpoolGetRoute(Integer id, CallBack<CarpoolRouteViewModel> back) {
        // Like getCacheDataChanges, this passes false as the leading flag rather than using the
        // shorter overload of http.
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

    @Override
    public void carpoolQueryPendingRoutes(CallBack back) {
        // This call has no request body: null is passed as the request. The result is read as
        // PendingRouteViewModel even though the callback is raw.
        http(Url.Carpool.QueryPendingRoutes,null, back, PendingRouteViewModel.class);
    }

    @Override
    public void carpoolGetRouteMatchOrders(GetRouteMatchOrdersRequestViewModel requestViewModel, CallBack<List<CarpoolRouteMatchOrderViewModel>> back) {
        // The class passed is the element type, while the callback expects a List of it. http is
        // given CarpoolRouteMatchOrderViewModel, not List.
        http(Url.Carpool.GetRouteMatchOrders, requestViewModel, back, CarpoolRouteMatchOrderViewModel.class);
    }

    @Override
    public void carpoolMatchRoutes(Page page, MatchRequestViewModel request, CallBack<Page<CarpoolRouteMatchOrderViewModel>> back) {
        // This overload pages through pageHttp without a sort map. The overload below sorts
        // through sortHttp and passes false as the trailing flag.
        pageHttp(Url.Carpool.MatchRoutes, page, request, back, CarpoolRouteMatchOrderViewModel.class);
    }

    @Override
    public void carpoolMatchRoutesForDemand(Page page, int publishId,CallBack<Page<CarpoolMessageViewModel>> back, FilterSortMap map) {
        // The publish id is sent as the request itself, not inside a model, and the page is sorted
        // by the given map.
        sortHttp(Url.Carpool.MatchRouteForDemand, page, publishId, back, CarpoolMessageViewModel.class, map);
    }

    @Override
    public void carpoolMatchRoutes(Page page, MatchRequestViewModel request, CallBack<Page<CarpoolRouteMatchOrderViewModel>> back, FilterSortMap map) {
        // Same endpoint as the unsorted overload. The sort map and the trailing false go to
        // sortHttp.
        sortHttp(Url.Carpool.MatchRoutes, page, request, back, CarpoolRouteMatchOrderViewModel.class, map,false);
    }

    @Override
    public void carpoolMatchNearbyRoutes(MatchRequestViewModel request, CallBack<String> back) {
        // The reply is kept as a raw String rather than parsed into a model.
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

    @Override
    public void carpoolQueryCarpoolMessageV2(String resquest, CallBack<List<CarpoolMessageViewModel>> back) {
        // The callback expects a List, yet only the element class is passed, as in
        // carpoolGetRouteMatchOrders.
        http(Url.Carpool.QueryCarpoolMessageV2, resquest, back, CarpoolMessageViewModel.class);
    }

    @Override
    public void carpoolQueryCarpoolHistoryMessage(Page page, CarpoolMessageRequest request, CallBack<Page<CarpoolMessageViewModel>> back, FilterSortMap map) {
        // Only this carpool query passes true as the trailing flag of sortHttp.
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
        // The callback expects a List of ads; http gets the element class CarpoolAdViewModel.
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
}
