/*
 * Shows the coupons that one store offers, one coupon per row, with the same name, badge and
 * three-way button rules as the coupon center list. onCreate reads the store id, and request gives
 * the pull-to-refresh list a getData that asks for that store's coupons page by page. getCellView
 * binds each returned StoreCouponViewModel. Buttons reopen this store's page, buy and then open
 * the order, or claim free and reload. Navigation runs through this fragment's own launch, and
 * every draw is tagged as coming from the store list.
 */
package com.ixradex.fragment.owner.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

public class OwnerCouponStoreFragment extends BaseFragment {
    /**
     * Paged list; requestClaim refreshes it after a free claim.
     */
    private ExiuPullToRefresh mListView;
    /**
     * Store whose coupons are listed; it is also the store the use-now button opens.
     */
    private int storeId;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller must put the id under Keys.STORE_ID before this fragment is created; the cast
        // unboxes it, so a missing value fails here.
        storeId = (int) get(Keys.STORE_ID);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_coupon_store, container, false);
        initView(view);
        return view;
    }
    
    private void initView(View view){
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.pull_lv);
        // Loading starts only once mListView is assigned.
        request();
    }
    
    public void request() {
        
        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // A fresh request is built for each page from the storeId field, with the
                // onlyStoreDrawable flag on.
                StoreCouponListRequest request = new StoreCouponListRequest();

                request.setStoreId(storeId);
                request.setOnlyStoreDrawable(true);

                ExiuNetWorkFactory.getInstance().couponGetStoreCoupons(page, request, exiuCallBack);
            }
            
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }
        });

    }

    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder _viewHolder;
        // New rows inflate and cache their views in the tag; recycled rows reuse the ViewHolder.
        if (convertView == null) {
            _viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_owner_coupon_store_lv_item, null);

            _viewHolder.mlayout = (LinearLayout) convertView.findViewById(R.id.coupon_store_layout);
            _viewHolder.mName = (TextView) convertView.findViewById(R.id.coupon_store_name);
            _viewHolder.mPrice = (TextView) convertView.findViewById(R.id.coupon_store_price);
            _viewHolder.tvAssistLayout = (FrameLayout) convertView.findViewById(R.id.coupon_list_item_assist_layout);
            _viewHolder.tvAssist = (TextView) convertView.findViewById(R.id.coupon_list_item_assist);
            _viewHolder.mScope = (TextView) convertView.findViewById(R.id.coupon_store_scope);
            _viewHolder.mDesc = (TextView) convertView.findViewById(R.id.coupon_store_desc);
            _viewHolder.mDays = (TextView) convertView.findViewById(R.id.coupon_store_days);
            _viewHolder.mClaim = (Button) convertView.findViewById(R.id.coupon_store_btn);

            convertView.setTag(_viewHolder);
        } else {
            _viewHolder = (ViewHolder) convertView.getTag();
        }
        
        final StoreCouponViewModel model = (StoreCouponViewModel) object;
        CouponDefineViewModel itemModel = model.getCouponDefine();
        
        // Shows the raw bind price through formatDouble, so 20.0 reads 20 and 19.5 reads 19.5; a
        // null price leaves the text empty.
        _viewHolder.mPrice.setText(itemModel.getBindPrice() == null ? "" : formatDouble(itemModel.getBindPrice()));
        _viewHolder.mScope.setText("适用范围：" + itemModel.getStoreOrAlliOrAllName());
        _viewHolder.mDesc.setText(itemModel.getCouponDesc());
        _viewHolder.mDays.setText("有效期：" + itemModel.getPeriodOfValidity4Show());
        // The button always gets this fragment's storeId, not a store taken from the coupon.
        displayClaimBtn(_viewHolder.mClaim, storeId, model);

        // Uses the same name rules as the coupon center list. A template not listed shows the
        // coupon name.
        String template = model.getCouponDefine().getCouponTemplateName();

        if (TextUtils.isEmpty(template)) {
            _viewHolder.mName.setText(model.getCouponDefine().getCouponName());

        } else if (template.equals(EnumCouponTemplate.Cash_N_M)) {
            _viewHolder.mName.setText("充值卡");

        } else if (template.equals(EnumCouponTemplate.Cash_Coupon_N_M) || template.equals(EnumCouponTemplate.Cash_Coupon_N_1)) {
            _viewHolder.mName.setText(model.getCouponDefine().getCouponName4Show() + "券");

        } else if (template.equals(EnumCouponTemplate.FreeCoupon)) {
            _viewHolder.mName.setText(model.getCouponDefine().getCouponTemplateDetailName());

        } else {
            _viewHolder.mName.setText(model.getCouponDefine().getCouponName());
        }

        
        // The badge is hidden for an empty or FreeCoupon template. Otherwise it shows 无限次 for an
        // unlimited coupon, or the truncated bind count with its unit, so 3.0 with unit U reads
        // 3U.
        if (TextUtils.isEmpty(template) || template.equals(EnumCouponTemplate.FreeCoupon)) {
            _viewHolder.tvAssistLayout.setVisibility(View.GONE);
        } else {
            _viewHolder.tvAssistLayout.setVisibility(View.VISIBLE);
            _viewHolder.tvAssistLayout.setBackgroundResource(R.drawable.coupon_append_bg);
            if (model.getCouponDefine().isBindCountUnLimits()) {
                _viewHolder.tvAssist.setText("无限次");
            } else {
                _viewHolder.tvAssist.setText(model.getCouponDefine().getBindCount().intValue() + model.getCouponDefine().getUnit());
            }
        }

        return convertView;
    }
    
    /**
     * Drops a zero fraction: 20.0 casts to 20, which compares equal after widening, so 20 is
     * returned; 19.5 casts to 19, which is unequal, so 19.5 is returned. A value beyond int range
     * saturates on the cast, compares unequal and is printed as a double.
     */
    private String formatDouble(double source) {
        int target = (int)source;
        return target == source ? String.valueOf(target) : String.valueOf(source);
    }
    
    /**
     * Views of one row, stored in the row's tag.
     */
    class ViewHolder {
        LinearLayout mlayout;
        TextView mName;
        TextView mPrice;
        TextView mScope;
        TextView mDesc;
        TextView mDays;
        Button mClaim;
        TextView tvAssist;
        FrameLayout tvAssistLayout;
    }
    
    /**
     * Free claim tagged with the store list as source; on success it shows a toast and reloads, so
     * the coupon is rebound with its new acquired state.
     */
    private void requestClaim(int couponStoreId) {
        DrawCouponRequest request = new DrawCouponRequest();
        request.setCouponStoreId(couponStoreId);
        request.setListOn(ListOn.Store.getValue());

        ExiuNetWorkFactory.getInstance().couponDraw(request, new ExiuCallBack<OrderViewModel>() {
            @Override
            public void onSuccess(OrderViewModel result) {
                ToastUtil.showShort("领取成功");
                mListView.refresh();
            }
        });
    }
    
    /**
     * Puts the id under the store page's key, then opens that page through this fragment's own
     * launch.
     */
    private void launchStoreShop(Integer id) {
        put(OwnerStoreMainFragment2.StoreId, id);
        launch(true, OwnerStoreMainFragment2.class);
    }

    /**
     * Same priority as the center list: acquired opens the store, a non-null, non-zero bind price
     * buys, anything else claims free. The listener is replaced on every bind so a recycled button
     * acts on its current coupon.
     */
    private void displayClaimBtn(final Button btn, final Integer id, final StoreCouponViewModel model) {

        if (model.acquired) {
            // 立即使用
            btn.setText("\n立\n即\n使\n用\n");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchStoreShop(id);
                }
            });

        } else if (model.getCouponDefine().getBindPrice() != null && model.getCouponDefine().getBindPrice() != 0) {
            // 立即购买
            btn.setText("\n立\n即\n购\n买\n");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestBuyClaim(model.getCouponStoreId());
                }
            });

        } else {
            // 免费领取
            btn.setText("\n免\n费\n领\n取\n");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestClaim(model.getCouponStoreId());
                }
            });
        }
    }


    /**
     * Buy path tagged with the store list as source; on success it stores the order id under
     * orderId and opens the order detail page.
     */
    private void requestBuyClaim(int couponStoreId) {
        DrawCouponRequest request = new DrawCouponRequest();
        request.setCouponStoreId(couponStoreId);
        request.setListOn(ListOn.Store.getValue());

        ExiuNetWorkFactory.getInstance().couponDraw(request, new ExiuCallBack<OrderViewModel>() {
            @Override
            public void onSuccess(OrderViewModel result) {
                put("orderId", result.getOrderId());
                launch(false, OwnerUserOrderDetailFragment.class);
            }
        });
    }
}
