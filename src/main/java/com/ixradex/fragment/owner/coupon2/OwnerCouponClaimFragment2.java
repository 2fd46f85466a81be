/*
 * Drives a coupon-claim center: each list row is a store with up to two coupons offered there, and
 * tapping a coupon claims it, buys it or opens the store. onCreateView resolves the discount page
 * that launches other pages, then initView sets the blank view and calls request, which attaches
 * the paged loader and getCellView as the row binder. getCellView fills the header and the two
 * coupon slots, and handleItemClick gives each shown slot its click action. Data for the next page
 * is handed over with put before launch on mDiscoutFragment2, so that field must be set before any
 * tap.
 */
package com.ixradex.fragment.owner.coupon2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerDiscoutFragment2;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.model.coupon.CouponDefineViewModel;
import com.ixradex.model.coupon.CouponListRequest;
import com.ixradex.model.coupon.DrawCouponRequest;
import com.ixradex.model.coupon.ListOn;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumCouponTemplate;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.store.StoreBasicViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CityHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerCouponClaimFragment2 extends BaseFragment {
    /**
     * Set in initView. request, handleItemClick and requestClaim all use it, so they depend on
     * initView having run first.
     */
    private ExiuPullToRefresh mListView;
    /**
     * Launches the store page and the order page. It stays null when the constructor got no
     * argument and the parent fragment is of another type.
     */
    private OwnerDiscoutFragment2 mDiscoutFragment2;

    /**
     * Holds the views of one row: the store header and two coupon slots with the same fields. The
     * m1 fields show the first coupon and the m2 fields show the second.
     */
    class ViewHolder {
        public View root;
        TextView mHeaderName;

        LinearLayout m1_layout;
        TextView m1_Name;
        TextView m1_Price;
        TextView m1_Price_Desc;
        TextView m1_Scope;
        TextView m1_Days;
        TextView m1_Num;
        ImageView m1_Acquired;

        LinearLayout m2_layout;
        TextView m2_Name;
        TextView m2_Price;
        TextView m2_Price_Desc;
        TextView m2_Scope;
        TextView m2_Days;
        TextView m2_Num;
        ImageView m2_Acquired;
    }

    /**
     * The system recreates the page through this constructor; onCreateView then takes the parent
     * discount page as the fragment that launches store and order pages.
     */
    public OwnerCouponClaimFragment2() {
    }

    public OwnerCouponClaimFragment2(OwnerDiscoutFragment2 baseFragment) {
        mDiscoutFragment2 = baseFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A discount page passed to the constructor wins, and the parent fragment is only used
        // when none was given.
        if (mDiscoutFragment2 == null && getParentFragment() instanceof OwnerDiscoutFragment2) {
            mDiscoutFragment2 = (OwnerDiscoutFragment2) getParentFragment();
        }
        View view = inflater.inflate(R.layout.fragment_owner_coupon_claim2, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.pull_lv);

        View blankView = inflater.inflate(R.layout.fragment_owner_car_product1_emtpy2, null);
        mListView.setBlankView(blankView);

        request();

    }

    @Override
    public CharSequence getPageTitle() {
        return "领券中心";
    }

    /**
     * Builds the request once, reading the user id, the user's GIS point and the area code at this
     * moment. getData reuses it for every page and refresh, so these values change only when
     * request runs again.
     */
    public void request() {
        final CouponListRequest request = new CouponListRequest();
        request.setUserId(Const.getUSER().getUserId());
        request.setUserLocation(CityHelper.getUserGisPoint());
        request.setAreaCode(Const.getUSER().getAreaCode());
        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener<StoreBasicViewModel>() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                ExiuNetWorkFactory.getInstance().couponGetCenterCoupons(page, request, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, StoreBasicViewModel object) {
                // Hands each row to getCellView, which takes Object and casts it back to
                // StoreBasicViewModel.
                return getCellView(position, convertView, parent, object);
            }
        });

    }

    /**
     * Binds one store row and reuses convertView through its ViewHolder tag. Because rows are
     * recycled, every call resets both slots and the root's visibility, and then shows only what
     * this store has.
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_owner_coupon_claim2_lv_item, null);
            holder.root = convertView.findViewById(net.draberex.R.id.root);
            holder.mHeaderName = (TextView) convertView.findViewById(R.id.coupon_claim_header_name);

            holder.m1_layout = (LinearLayout) convertView.findViewById(R.id.layout_1);
            holder.m1_Name = (TextView) convertView.findViewById(R.id.coupon_name_1);
            holder.m1_Num = (TextView) convertView.findViewById(R.id.coupon_num_1);
            holder.m1_Price = (TextView) convertView.findViewById(R.id.coupon_price_1);
            holder.m1_Price_Desc = (TextView) convertView.findViewById(R.id.coupon_price_desc_1);
            holder.m1_Scope = (TextView) convertView.findViewById(R.id.coupon_claim_scope_1);
            holder.m1_Days = (TextView) convertView.findViewById(R.id.coupon_claim_days_1);
            holder.m1_Acquired = (ImageView) convertView.findViewById(R.id.coupon_acquired_1);

            holder.m2_layout = (LinearLayout) convertView.findViewById(R.id.layout_2);
            holder.m2_Name = (TextView) convertView.findViewById(R.id.coupon_name_2);
            holder.m2_Num = (TextView) convertView.findViewById(R.id.coupon_num_2);
            holder.m2_Price = (TextView) convertView.findViewById(R.id.coupon_price_2);
            holder.m2_Price_Desc = (TextView) convertView.findViewById(R.id.coupon_price_desc_2);
            holder.m2_Scope = (TextView) convertView.findViewById(R.id.coupon_claim_scope_2);
            holder.m2_Days = (TextView) convertView.findViewById(R.id.coupon_claim_days_2);
            holder.m2_Acquired = (ImageView) convertView.findViewById(R.id.coupon_acquired_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final StoreBasicViewModel base = (StoreBasicViewModel) object;
        // Both slots start hidden on each bind. Without this, a recycled row from a store with two
        // coupons would keep its second slot visible for a store with one.
        holder.m1_layout.setVisibility(View.GONE);
        holder.m2_layout.setVisibility(View.GONE);

        // A store with no coupons hides the whole row and returns early. The header and slots then
        // keep whatever they held before, and they stay out of sight.
        if (CollectionUtil.isEmpty(base.getCouponsOnCenter())) {
            holder.root.setVisibility(View.GONE);
            return convertView;
        } else {
            holder.root.setVisibility(View.VISIBLE);
            holder.mHeaderName.setText(base.getName());
            // The listener is set again on each bind, so it captures this row's store rather than
            // one from an earlier use of the view.
            holder.mHeaderName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchStoreShop(base);
                }
            });
        }

        // Slot 1 is filled only when the list has at least one entry and that entry is not null.
        // With one coupon, slot 1 shows and the size check below keeps slot 2 hidden. Coupons
        // after the second are never shown.
        if (base.getCouponsOnCenter().size() >= 1 && base.getCouponsOnCenter().get(0) != null) {
            holder.m1_layout.setVisibility(View.VISIBLE);
            CouponDefineViewModel itemModel = base.getCouponsOnCenter().get(0).getCouponDefine();
            holder.m1_Name.setText(itemModel.getCouponName());

            // The remaining count comes from the store-level coupon entry, not from its
            // CouponDefineViewModel.
            showCouponNum(base.getCouponsOnCenter().get(0), holder.m1_Num);

            holder.m1_Price.setText(itemModel.showPrice());
            holder.m1_Price_Desc.setText(itemModel.showPriceDesc());
            holder.m1_Scope.setText(itemModel.getStoreOrAlliOrAllName4Show());
            holder.m1_Days.setText("有效期" + itemModel.getPeriodOfValidity4Show());
            // The acquired marker is both shown and hidden here, so a recycled slot never keeps a
            // marker from an earlier coupon.
            holder.m1_Acquired.setVisibility(base.getCouponsOnCenter().get(0).acquired ? View.VISIBLE : View.GONE);

            //设置领取事件
            handleItemClick(holder.m1_layout, base, base.getCouponsOnCenter().get(0));
        }

        // Same binding as slot 1, but for the second entry, and only when the list holds at least
        // two coupons.
        if (base.getCouponsOnCenter().size() >= 2 && base.getCouponsOnCenter().get(1) != null) {
            holder.m2_layout.setVisibility(View.VISIBLE);
            CouponDefineViewModel itemModel = base.getCouponsOnCenter().get(1).getCouponDefine();

            holder.m2_Name.setText(itemModel.getCouponName());

            showCouponNum(base.getCouponsOnCenter().get(1), holder.m2_Num);

            holder.m2_Price.setText(itemModel.showPrice());
            holder.m2_Price_Desc.setText(itemModel.showPriceDesc());
            holder.m2_Scope.setText(itemModel.getStoreOrAlliOrAllName4Show());
            holder.m2_Days.setText("有效期" + itemModel.getPeriodOfValidity4Show());
            holder.m2_Acquired.setVisibility(base.getCouponsOnCenter().get(1).acquired ? View.VISIBLE : View.GONE);
            //设置领取事件
            handleItemClick(holder.m2_layout, base, base.getCouponsOnCenter().get(1));
        }

        return convertView;
    }


    private void showCouponPriceDesc(CouponDefineViewModel couponDefine, TextView tv) {
        String couponTemplateName = couponDefine.getCouponTemplateName();
        if (!TextUtils.isEmpty(couponTemplateName)) {
            if (couponTemplateName.equals(EnumCouponTemplate.Cash_N_M)) {   //充值获得红包，如：充100元抵10元

                tv.setText("充" + couponDefine.getBindPrice() + "元抵" + couponDefine.getCouponFaceValue() * couponDefine.getBindCount() + "元");
            } else if (couponTemplateName.equals(EnumCouponTemplate.Cash_Coupon_N_M)) {  // 消费可用，如：111元啦啦优惠券

                tv.setText(couponDefine.getBindPrice() + "元享受" + couponDefine.getBindCount() + "次" + couponDefine.getCouponName() + "\n每次" + couponDefine.getCouponName() + "需" + couponDefine.getCouponFaceValue() + "元");
            } else if (couponTemplateName.equals(EnumCouponTemplate.Cash_Coupon_N_1)) {  //不限次,如:500元一年不限次啦啦优惠券

                tv.setText("充" + couponDefine.getBindPrice() + "元一年不限次" + couponDefine.getCouponName());
            } else if (couponTemplateName.equals(EnumCouponTemplate.FreeCoupon)) {  //免费领取,如：免费领取消费满100元使用
                tv.setText("免费领取\n消费满" + couponDefine.getLowestConsumption() + "元使用");
            } else {
                tv.setText("");
            }
        } else {
            tv.setText("");
        }
    }

    /**
     * A count above 3 shows "(N张)" in color C3, and 3 or less shows "(仅剩N张)" in color C1. A count
     * of 5 gives "(5张)", and 3 or 0 gives "(仅剩3张)" or "(仅剩0张)". Both branches set the text and the
     * color, so a recycled TextView never keeps the other branch's color.
     */
    private void showCouponNum(StoreCouponViewModel storeCouponViewModel, TextView tv) {
        int count = storeCouponViewModel.getListCenterCount();
        if (count > 3) {
            tv.setText("(" + count + "张)");
            tv.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
        } else {
            tv.setText("(仅剩" + count + "张)");
            tv.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
        }

    }

    /**
     * The store id is put under OwnerStoreMainFragment2.StoreId before the discount page launches
     * the store page.
     */
    private void launchStoreShop(StoreBasicViewModel base) {
        put(OwnerStoreMainFragment2.StoreId, base.getStoreId());
        mDiscoutFragment2.launch(true, OwnerStoreMainFragment2.class);
    }

    /**
     * Gives a slot one of three click actions, replacing any listener left from an earlier bind.
     * An acquired coupon opens the store. A bind price that is present and non-zero (say 100)
     * starts a paid draw. A null price or a price of 0 starts a free claim.
     */
    private void handleItemClick(LinearLayout itemView, final StoreBasicViewModel base, final StoreCouponViewModel model) {
        if (model.acquired) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchStoreShop(base);
                }
            });
        } else {

            // The null check comes first, so doubleValue is only called on a price that exists.
            if (model.getCouponDefine().getBindPrice() != null && model.getCouponDefine().getBindPrice().doubleValue() != 0) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestBuyClaim(model.getCouponStoreId());
                    }
                });
            }else{
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestClaim(model.getCouponStoreId());
                    }
                });
            }

        }
        mListView.notifyAdapter();
    }

    /**
     * Draws the coupon as listed on the center. On success it stores the returned order id and has
     * the discount page open that order's detail. Only the success path is handled here.
     */
    private void requestBuyClaim(int couponStoreId) {
        DrawCouponRequest request = new DrawCouponRequest();
        request.setCouponStoreId(couponStoreId);
        request.setListOn(ListOn.Center.getValue());
        ExiuNetWorkFactory.getInstance().couponDraw(request, new ExiuCallBack<OrderViewModel>() {
            @Override
            public void onSuccess(OrderViewModel result) {
                put("orderId", result.getOrderId());
                mDiscoutFragment2.launch(false, OwnerUserOrderDetailFragment.class);
            }
        });
    }

    private String formatDouble(double d) {

        int i = (int) (d);
        if (i == d) {
            // 返回整型
            return String.valueOf(i);
        } else {
            // 返回浮点型

            return String.valueOf(d);
        }
    }


    /**
     * Sends the same draw request as requestBuyClaim but does not open an order. On success it
     * shows a toast and refreshes the list, so the rows are fetched again with the new acquired
     * state and counts.
     */
    private void requestClaim(int couponStoreId) {
        DrawCouponRequest request = new DrawCouponRequest();
        request.setCouponStoreId(couponStoreId);
        request.setListOn(ListOn.Center.getValue());
        ExiuNetWorkFactory.getInstance().couponDraw(request, new ExiuCallBack<OrderViewModel>() {
            @Override
            public void onSuccess(OrderViewModel result) {
                ToastUtil.showShort("领取成功");
                mListView.refresh();
            }
        });
    }
}
