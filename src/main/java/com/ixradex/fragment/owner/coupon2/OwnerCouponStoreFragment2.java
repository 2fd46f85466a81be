/*
 * Shows a pull-to-refresh list of the coupons one store lets owners draw, and turns a tap on a row
 * into going to the store, drawing for free, or drawing a priced coupon and opening its order.
 * onCreate reads the store id, and onCreateView then wires the list through initView and request.
 * The list pulls each page through getData and renders each item through getItemView, which
 * delegates to getCellView. getCellView fills a recycled row and, through handleItemClick, sets
 * the tap action from the coupon's acquired flag and bind price.
 */
package com.ixradex.fragment.owner.coupon2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.model.coupon.CouponDefineViewModel;
import com.ixradex.model.coupon.DrawCouponRequest;
import com.ixradex.model.coupon.ListOn;
import com.ixradex.model.coupon.StoreCouponListRequest;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumCouponTemplate;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerCouponStoreFragment2 extends BaseFragment {

    /**
     * Read once in onCreate, then sent with every page request and passed to the store page when
     * an acquired coupon is tapped.
     */
    private int storeId;
    private ExiuPullToRefresh mListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast unboxes the stored value, so an Integer must have been put under Keys.STORE_ID
        // before this fragment is created.
        storeId = (int) get(Keys.STORE_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached to the container by the
        // framework, not here.
        View view = inflater.inflate(R.layout.fragment_owner_coupon_store2, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.pull_lv);
        // Runs on every view creation, so the list listener is bound again whenever the view is
        // rebuilt.
        request();
    }

    public void request() {
        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                StoreCouponListRequest request = new StoreCouponListRequest();
                request.setStoreId(storeId);
                // Limits the server result to coupons that this store offers for drawing.
                request.setOnlyStoreDrawable(true);
                // The list's own callback receives the page, and the list then calls getItemView
                // for each item in it.
                ExiuNetWorkFactory.getInstance().couponGetStoreCoupons(page, request, exiuCallBack);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }
        });
    }

    /**
     * convertView is null for a fresh row and non-null for a recycled one, so each row's child
     * views are looked up once and then cached in the tag.
     */
    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_owner_coupon_store2_lv_item, null);
            holder.m1_layout = (LinearLayout) convertView.findViewById(R.id.layout_1);
            holder.m1_Name = (TextView) convertView.findViewById(R.id.coupon_name_1);
            holder.m1_Num = (TextView) convertView.findViewById(R.id.coupon_num_1);
            holder.m1_Price = (TextView) convertView.findViewById(R.id.coupon_price_1);
            holder.m1_Price_Desc = (TextView) convertView.findViewById(R.id.coupon_price_desc_1);
            holder.m1_Scope = (TextView) convertView.findViewById(R.id.coupon_claim_scope_1);
            holder.m1_Days = (TextView) convertView.findViewById(R.id.coupon_claim_days_1);
            convertView.setTag(holder);
        } else {
            holder = (OwnerCouponStoreFragment2.ViewHolder) convertView.getTag();
        }

        // Each list item is expected to be a StoreCouponViewModel whose coupon definition holds
        // the display fields.
        final StoreCouponViewModel base = (StoreCouponViewModel) object;
        final CouponDefineViewModel itemModel = base.getCouponDefine();
        holder.m1_layout.setVisibility(View.VISIBLE);
        holder.m1_Name.setText(itemModel.getCouponName());
        showCouponNum(base, holder.m1_Num);
        holder.m1_Price.setText(itemModel.showPrice());
        showCouponPriceDesc(itemModel, holder.m1_Price_Desc);
        holder.m1_Scope.setText(itemModel.getStoreOrAlliOrAllName4Show());
        holder.m1_Days.setText("有效期" + itemModel.getPeriodOfValidity4Show());
        // Recycled rows keep their old listener, so it is replaced on every bind to match this
        // row's coupon.
        handleItemClick(holder.m1_layout, storeId, base);
        return convertView;
    }

    /**
     * With a count of 5 this shows "(5张)" in C3; with a count of 2 it shows "(仅剩2张)" in C1, so the
     * threshold is more than 3.
     */
    private void showCouponNum(StoreCouponViewModel storeCouponViewModel, TextView numTV) {
        int num = storeCouponViewModel.getListStoreCount();
        if (num > 3) {
            numTV.setText("(" + num + "张)");
            numTV.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
        } else {
            numTV.setText("(仅剩" + num + "张)");
            numTV.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
        }
    }

    /**
     * Picks a description by the template name. For Cash_N_M with bind price 100, face value 20
     * and bind count 6, the text reads 充100元抵120元, because the face value is multiplied by the
     * bind count.
     */
    private void showCouponPriceDesc(CouponDefineViewModel couponDefine, TextView tv) {
        String templateName = couponDefine.getCouponTemplateName();
        if (!TextUtils.isEmpty(templateName)) {
            if (templateName.equals(EnumCouponTemplate.Cash_N_M)) {
                //充N元抵M元
                tv.setText("充" + couponDefine.getBindPrice() + "元抵" + couponDefine.getCouponFaceValue() * couponDefine.getBindCount() + "元");
            } else if (templateName.equals(EnumCouponTemplate.Cash_Coupon_N_M)) {
                //N元享受M次XXX
                tv.setText(couponDefine.getBindPrice() + "元享受" + couponDefine.getBindCount() + "次" + couponDefine.getCouponName() + "\n" + "每次" + couponDefine.getCouponName() + "需" + couponDefine.getCouponFaceValue() + "元");
            } else if (templateName.equals(EnumCouponTemplate.Cash_Coupon_N_1)) {
                //充N元一年不限次XXX
                tv.setText("充" + couponDefine.getBindPrice() + "元一年不限次" + couponDefine.getCouponName());
            } else if (templateName.equals(EnumCouponTemplate.FreeCoupon)) {
                //免费
                tv.setText("免费领取" + "\n" + "消费满" + couponDefine.getLowestConsumption() + "元使用");
            } else {
                // Cleared so a recycled row does not keep the previous coupon's description.
                tv.setText("");
            }
        } else {
            tv.setText("");
        }
    }

    /**
     * An acquired coupon opens the store, an unacquired priced coupon starts the buy-and-draw
     * flow, and any other coupon is drawn for free.
     */
    private void handleItemClick(LinearLayout layout, Integer storeId, StoreCouponViewModel model) {
        if (model.acquired) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchStoreShop(storeId);
                }
            });
        } else {
            // The null check comes first because the bind price is boxed and comparing a null to 0
            // would unbox it. A null or zero price counts as free.
            if (model.getCouponDefine().getBindPrice() != null && model.getCouponDefine().getBindPrice() != 0) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestBuyClaim(model.getCouponStoreId());
                    }
                });
            } else {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestClaim(model.getCouponStoreId());
                    }
                });
            }
        }
    }

    /**
     * Drops the fraction when the value is whole, so 5.0 gives "5" and 5.5 gives "5.5".
     */
    private String formatDouble(double value) {
        int v = (int) value;
        if (v == value)
            return String.valueOf(v);
        else return String.valueOf(value);
    }

    /**
     * 领取
     *
     * @param couponStoreId
     */
    private void requestClaim(int couponStoreId) {
        // The request is the same as in requestClaim. Only the success handling differs: here the
        // success callback shows a toast.
        DrawCouponRequest request = new DrawCouponRequest();
        request.setCouponStoreId(couponStoreId);
        request.setListOn(ListOn.Store.getValue());
        ExiuNetWorkFactory.getInstance().couponDraw(request, new ExiuCallBack<OrderViewModel>() {
            @Override
            public void onSuccess(OrderViewModel result) {
                ToastUtil.showShort("领取成功");
                // Refreshes the list after a successful draw so that rows can show the new count
                // and acquired state.
                mListView.refresh();
            }
        });
    }

    private void launchStoreShop(Integer storeId) {
        // The id goes under the key that OwnerStoreMainFragment2 exposes, so the launched page can
        // read it.
        put(OwnerStoreMainFragment2.StoreId, storeId);
        launch(true, OwnerStoreMainFragment2.class);
    }

    /**
     * 直接购买领取
     *
     * @param couponStoreId
     */
    private void requestBuyClaim(int couponStoreId) {
        // The request is the same as in requestClaim. Here the success callback opens the order
        // detail page instead of refreshing.
        DrawCouponRequest request = new DrawCouponRequest();
        request.setCouponStoreId(couponStoreId);
        request.setListOn(ListOn.Store.getValue());
        ExiuNetWorkFactory.getInstance().couponDraw(request, new ExiuCallBack<OrderViewModel>() {
            @Override
            public void onSuccess(OrderViewModel result) {
                // The order id from the draw result goes under the "orderId" key before the order
                // detail page is launched.
                put("orderId", result.getOrderId());
                launch(false, OwnerUserOrderDetailFragment.class);
            }
        });
    }

    /**
     * Holds the child views of one inflated row, stored as that row's tag so a recycled row skips
     * repeated findViewById calls.
     */
    class ViewHolder {
        LinearLayout m1_layout;
        TextView m1_Name;
        TextView m1_Num;
        TextView m1_Price;
        TextView m1_Price_Desc;
        TextView m1_Scope;
        TextView m1_Days;
    }
}
