/*
 * Declares the coupon calls. Store coupons are fetched, updated, deleted, issued and listed by
 * page; users draw coupons and list their own; and the coupon center lists stores. Results arrive
 * through typed CallBack arguments, with Void where only success counts.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.coupon.CouponBindViewModel;
import com.ixradex.model.coupon.CouponListRequest;
import com.ixradex.model.coupon.DrawCouponRequest;
import com.ixradex.model.coupon.IssueCouponRequest;
import com.ixradex.model.coupon.ListToRequestModel;
import com.ixradex.model.coupon.StoreCouponListRequest;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.coupon.UserCouponRequestViewModel;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.store.StoreBasicViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface CouponInterface {

    void couponGetStoreCoupon(int couponId,
            CallBack<StoreCouponViewModel> callBack);

    /**
     * Takes an array of requests in one call and reports only success or failure.
     */
    void couponListTo(ListToRequestModel[] requestModels,
            CallBack<Void> callBack);

    /**
     * Drawing a coupon answers with an OrderViewModel, not a coupon model.
     */
    void couponDraw(DrawCouponRequest drawRequest, CallBack<OrderViewModel> callBack);

    /**
     * The coupon center pages over stores, as StoreBasicViewModel, rather than over coupons.
     */
    void couponGetCenterCoupons(Page<?> page, CouponListRequest request, CallBack<Page<StoreBasicViewModel>> callBack);

    void getAcrGoodsBandCoupon(int goodsId, CallBack<List<CouponBindViewModel>> callBack);

    void couponUpdate(StoreCouponViewModel store,
            CallBack<StoreCouponViewModel> callBack);

    void couponDeleteStoreCoupon(int couponId,CallBack<Void> callBack);

    void couponGetStoreCoupons(Page page,
            StoreCouponListRequest request,
            CallBack<Page<StoreCouponViewModel>> callBack);

    /**
     * Takes an array of account ids but answers with a single user coupon.
     */
    void couponSetCouponAccountFitStore(int[] accountId,
            CallBack<UserCouponViewModel> callBack);

    void couponIssue(IssueCouponRequest request,
            CallBack<StoreCouponViewModel> callBack);

    void couponGetUserCoupons(Page page,
            UserCouponRequestViewModel request,
            CallBack<Page<UserCouponViewModel>> callBack);

    /**
     * Same as the overload above plus a useCurrency flag; the three-argument form passes no such
     * flag.
     */
    void couponGetUserCoupons(Page page,
                              UserCouponRequestViewModel request,
                              CallBack<Page<UserCouponViewModel>> callBack,boolean useCurrency);

    /**
     * The request is typed only as Object, and the result is a price as a Double.
     */
    void couponGetUserWashCouponPrice(Object request, CallBack<Double> callBack);

}
