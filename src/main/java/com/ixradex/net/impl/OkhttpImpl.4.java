package com.ixradex.net.impl;

import com.ixradex.model.account.ForgetPasswordRequest;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.acrlogisticstemplate.AcrLogisticsTemplateViewModel;
import com.ixradex.model.acrmarket.QueryMarketRequest;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.AfterServiceBuyerLogistics;
import com.ixradex.model.acrorder.OrderFlowViewModel;
import com.ixradex.model.acrorder.QueryLabelsRequest;
import com.ixradex.model.acrorder.StoreTradeStatisticViewModel;
import com.ixradex.model.acrproduct.RequestMigration;
import com.ixradex.model.acrproduct.ResponseMigration;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.alliance.AllianceMemberViewModel;
import com.ixradex.model.base.FilterSortMap;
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
import com.ixradex.model.expert.ExpertViewModel;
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
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.product.AddServicesRequest;
import com.ixradex.model.product.MaintenceOilModel;
import com.ixradex.model.product.ProductViewModel;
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
import com.ixradex.model.store.StoreCustomerRequest;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.storecustomer.CustomerSMSViewModel;
import com.ixradex.model.storecustomer.DeleteStoreCustomerRequest;
import com.ixradex.model.storecustomer.QueryStoreCustomerRequest;
import com.ixradex.model.storecustomer.StoreCustomerCountViewModel;
import com.ixradex.model.storecustomer.StoreCustomerRecordViewModel;
import com.ixradex.model.storecustomer.StoreCustomerViewModel;
import com.ixradex.model.storelabel.BaseQueryStoreLabelGrant;
import com.ixradex.model.storelabel.StoreLabelGrantViewModel;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.model.wallet.RechargeRequest;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.model.wallet.WithdrawRequest;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.Url;
import java.util.List;
import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Each method forwards its arguments to one of the shared helpers http, pageHttp, sortHttp or
 * stepHttp, together with a constant from Url and usually the class the response is read into.
 * Every method is void, so the outcome reaches the caller only through the CallBack argument.
 */
public class OkhttpImpl implements IExiuNetWork,IBaiduMapHttp{

    @Override
    public void couponGetUserWashCouponPrice(Object request, CallBack<Double> back) {
        http(Url.Coupon.GetUserWashCouponPrice,request,back,Double.class);
    }

    /**
     * The callback expects a List, but only the element class is passed. Because of erasure a
     * class literal cannot name List<CouponBindViewModel>, so the element type is the only type
     * information the helper gets. The same pattern holds for every List and Page callback in this
     * class.
     */
    @Override
    public void getAcrGoodsBandCoupon(int id, CallBack<List<CouponBindViewModel>> back) {
        http(Url.CouponBind.QueryCoupon,id,back,CouponBindViewModel.class);
    }

    @Override
    public void accountGet(GetUserRequest model, CallBack<GetUserResponse> exiuCallBack) {
        http(Url.Account.Get,model,exiuCallBack,GetUserResponse.class);
    }

    /**
     * Uses the four-argument overload with a null response class, whereas most Void methods call
     * the three-argument overload. Switching between the two forms changes which helper runs.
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

    /**
     * Same request and response types as productMigrationToAcrProduct; only the endpoint group
     * differs, AcrProduct here and Product there. The direction is therefore set by which method
     * is called, not by the request.
     */
    @Override
    public void acrProductMigrationToProduct(RequestMigration requet, CallBack<ResponseMigration> back) {
        http(Url.AcrProduct.AcrProductMigrationToProduct, requet, back, ResponseMigration.class);
    }

    @Override
    public void productMigrationToAcrProduct(RequestMigration request, CallBack<ResponseMigration> back) {
        http(Url.Product.ProductMigrationToAcrProduct,request,back,ResponseMigration.class);
    }

    @Override
    public void pullProductsProductCenter(int id, CallBack<String> back) {
        http(Url.Product.PullProductsProductCenter, id, back,String.class);
    }

    /**
     * No request model exists for this call, so null is passed as the request argument.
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

    @Override
    public void productDeleteMaintenanceServices(List<Integer> request, CallBack<Void> back) {
        http(Url.Product.DeleteMaintenanceServices,request,back);
    }

    @Override
    public void morningPagerQuery(Page<?> page, MorningPagerRequest request, CallBack<Page<MorningPagerViewModel>> back) {
        pageHttp(Url.morningPager.Query,page,request,back,MorningPagerViewModel.class);
    }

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

    @Override
    public void paymentApiGetCarWashOweMony(int storeID, CallBack<String> callBack) {
        http(Url.PaymentApi.GetCarWashOweMony,storeID,callBack, String.class);
    }

    @Override
    public void acrOrderQueryStoreTrade(Page<?> page, int request, CallBack<Page<StoreTradeStatisticViewModel>> back) {
        pageHttp(Url.AcrOrder.QueryStoreTrade, page, request,back,StoreTradeStatisticViewModel.class);
    }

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
     * The request argument is null; the call carries only the paging state held in page.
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

    /**
     * map travels as the last argument of sortHttp, after the element class. rentalCarMatchPublish
     * takes it second in its own signature but forwards it in the same last position.
     */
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
    public void acrOrderQueryAfterServiceProcess(Page<?> page, int buyCartRequest, CallBack<Page<OrderFlowViewModel>> exiuCallBack) {
        http(Url.AcrOrder.QueryAfterServiceProcess,buyCartRequest,exiuCallBack,OrderFlowViewModel.class);
    }

    @Override
    public void paymentApiNotify(PaymentResult request, CallBack<Void> callBack) {
        http(Url.PaymentApi.Notify,request,callBack);
    }

    @Override
    public void paymentApiSubmitPayment(PaymentViewModel request, CallBack<PaymentViewModel> callBack) {
        http(Url.PaymentApi.SubmitPayment, request,callBack,PaymentViewModel.class);
    }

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

    @Override
    public void orderChangFinalAmount(ChangFinalAmountRequest request, CallBack<Boolean> back) {
        http(Url.Order.ChangFinalAmount,request,back,Boolean.class);
    }

    /**
     * integer is boxed and forwarded as is; a null value is not checked here.
     */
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

    @Override
    public void storeComplain(StoreViewModel model, CallBack<ComplainResponse> back) {
        http(Url.Store.Complain,model,back,ComplainResponse.class);
    }

    @Override
    public void storeAppeal(StoreViewModel model, CallBack<AppealResponse> back) {
        http(Url.Store.Appeal,model,back,AppealResponse.class);
    }

    /**
     * This overload of storeComplain is chosen at compile time by the argument's declared type. An
     * AcrStoreViewModel goes to Url.AcrStore.Complain and a StoreViewModel goes to
     * Url.Store.Complain, so casting the argument changes the endpoint.
     */
    @Override
    public void storeComplain(AcrStoreViewModel model, CallBack<ComplainResponse> back) {
        http(Url.AcrStore.Complain,model,back,ComplainResponse.class);
    }

    /**
     * Chosen over the StoreViewModel overload by the declared type, as with storeComplain. This
     * one posts to Url.AcrStore.Appeal.
     */
    @Override
    public void storeAppeal(AcrStoreViewModel model, CallBack<AppealResponse> back) {
        http(Url.AcrStore.Appeal,model,back,AppealResponse.class);
    }

    @Override
    public void storeDeleteStoreConsigneeAddress(String id, CallBack<Void> back) {
        http(Url.Store.DeleteStoreConsigneeAddress,id,back);
    }

    /**
     * The callback is raw, so RentalCarPublishViewModel given here is the only statement of what
     * the page holds. The compiler does not check it against the caller's callback.
     */
    @Override
    public void rentalCarMatchPublish(Page page, FilterSortMap sortMap, MatchPublishRequest request, CallBack callBack) {
        sortHttp(Url.RentalCar.MatchPublish, page, request, callBack, RentalCarPublishViewModel.class, sortMap);
    }

    /**
     * isAddNew and isFinalStep are forwarded unchanged to stepHttp. This method neither checks nor
     * combines them.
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

    @Override
    public void storeGetStep(Integer model, CallBack<StoreViewModel> back) {
        http(Url.Store.GetStep,model,back,StoreViewModel.class);
    }

    /**
     * The whole array is handed to http as one request argument. Nothing here loops over it or
     * checks it for null or empty.
     */
    @Override
    public void couponListTo(ListToRequestModel[] id, CallBack callBack) {
        http(Url.Coupon.ListTo,id,callBack);
    }

    @Override
    public void couponDraw(DrawCouponRequest id, CallBack<OrderViewModel> callBack) {
        http(Url.Coupon.Draw,id,callBack,OrderViewModel.class);
    }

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

    /**
     * Raw callback: the result is read as Integer, yet a caller's CallBack of any other type still
     * compiles.
     */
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
     * This is the only pageHttp call in this class with a trailing boolean, here false. The other
     * paged queries use the five-argument overload.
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

    /**
     * The order key is a String here, while acrOrderGetOrderDetail takes an int, so callers must
     * pass the String form.
     */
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

}
