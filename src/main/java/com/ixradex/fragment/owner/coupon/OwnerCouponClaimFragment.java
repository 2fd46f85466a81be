/*
 * Loads the coupon center list page by page and draws each result as a store row with up to two
 * coupon slots, each with its own button. request builds one CouponListRequest from the current
 * user's id, location and area code. The pull-to-refresh list then calls getData for each page and
 * getCellView for each row. A button click takes one of three paths: open the store page, buy the
 * coupon and then open the resulting order, or claim it free and reload the list. Both navigation
 * paths first put their argument with put and then call launch on mBaseFragment.
 */
package com.ixradex.fragment.owner.coupon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerMainFragment;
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
import com.ixradex.util.FormatHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * Lists nearby stores that have coupons on the coupon center. Each row is one store header plus at
 * most two of its coupons. Navigation goes through the fragment passed in at construction, or the
 * parent fragment when the system recreates this page, not through this page.
 */
public class OwnerCouponClaimFragment extends BaseFragment {

    /**
     * Pull-to-refresh list that owns paging; request wires it up and requestClaim refreshes it
     * after a successful free claim.
     */
    private ExiuPullToRefresh mListView;
    /**
     * Fragment whose launch opens the store and order pages; set by the one-argument constructor
     * or, when still null, taken from the parent in onCreateView.
     */
    private BaseFragment mBaseFragment;

    /**
     * The system recreates the page through this constructor; onCreateView then takes the parent
     * fragment as mBaseFragment, which launchStoreShop and requestBuyClaim call through.
     */
    public OwnerCouponClaimFragment() {
        super();

    }

    /**
     * The argument is kept only in a field, not in the fragment's arguments, so it is not restored
     * when the page is recreated.
     */
    @SuppressLint("ValidFragment")
    public OwnerCouponClaimFragment(BaseFragment ownerMainFragment) {
        mBaseFragment = ownerMainFragment;

    }

    /**
     * Factory that passes the owner main fragment in as the fragment that performs navigation.
     */
    public static Fragment newInstance(OwnerMainFragment ownerMainFragment) {
        return new OwnerCouponClaimFragment(ownerMainFragment);
    }

    @Override
    public CharSequence getPageTitle() {
        return "券卡促销";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only fills the field when no constructor argument was given and the parent is a
        // BaseFragment; in any other case mBaseFragment stays null for launchStoreShop and
        // requestBuyClaim.
        if (mBaseFragment == null && getParentFragment() instanceof BaseFragment) {
            mBaseFragment = (BaseFragment) getParentFragment();
        }
        View view = inflater.inflate(R.layout.fragment_owner_coupon_claim, container, false);
        initView(view);
        return view;
    }
    
    private void initView(View view){
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.pull_lv);
        // Loading starts as soon as the view exists, so mListView must be assigned first.
        request();
    }
    
    public void request() {
        // Built once and captured by getData, so every page, refreshes included, sends the user,
        // location and area code read here; a location change is only picked up when request runs
        // again.
        final CouponListRequest request = new CouponListRequest();
        request.setUserId(Const.getUSER().getUserId());
        request.setUserLocation(CityHelper.getUserGisPoint());
        request.setAreaCode(Const.getUSER().getAreaCode());

        mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // Page and callback come from the list; getCellView later casts each returned
                // entry to StoreBasicViewModel.
                ExiuNetWorkFactory.getInstance().couponGetCenterCoupons(page, request, exiuCallBack);
            }
            
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCellView(position, convertView, parent, object);
            }
        });
    }

    private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
        ViewHolder _viewHolder;
        // Only a new row inflates and looks up its views; a recycled row reuses the ViewHolder
        // kept in its tag.
        if (convertView == null) {
            _viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_owner_coupon_claim_lv_item, null);

            _viewHolder.root = convertView.findViewById(net.draberex.R.id.root);
            _viewHolder.mHeader = (RelativeLayout) convertView.findViewById(R.id.coupon_claim_header_layout);
            _viewHolder.mHeaderName = (TextView) convertView.findViewById(R.id.coupon_claim_header_name);
            _viewHolder.mHeaderDistance = (TextView) convertView.findViewById(R.id.coupon_claim_header_distance);

            _viewHolder.m1_layout = (LinearLayout) convertView.findViewById(R.id.coupon_claim_layout_1);
            _viewHolder.m1_Name = (TextView) convertView.findViewById(R.id.coupon_claim_name_1);
            _viewHolder.m1_Price = (TextView) convertView.findViewById(R.id.coupon_claim_price_1);
            _viewHolder.m1_tvAssistLayout = (FrameLayout) convertView.findViewById(R.id.coupon_list_item_assist_layout);
            _viewHolder.m1_tvAssist = (TextView) convertView.findViewById(R.id.coupon_list_item_assist);
            _viewHolder.m1_Scope = (TextView) convertView.findViewById(R.id.coupon_claim_scope_1);
            _viewHolder.m1_Desc = (TextView) convertView.findViewById(R.id.coupon_claim_desc_1);
            _viewHolder.m1_Days = (TextView) convertView.findViewById(R.id.coupon_claim_days_1);
            _viewHolder.m1_Claim = (Button) convertView.findViewById(R.id.coupon_claim_btn_1);

            _viewHolder.m2_layout = (LinearLayout) convertView.findViewById(R.id.coupon_claim_layout_2);
            _viewHolder.m2_Name = (TextView) convertView.findViewById(R.id.coupon_claim_name_2);
            _viewHolder.m2_tvAssistLayout = (FrameLayout) convertView.findViewById(R.id.coupon_list_item_assist_layout_2);
            _viewHolder.m2_tvAssist = (TextView) convertView.findViewById(R.id.coupon_list_item_assist_2);
            _viewHolder.m2_Price = (TextView) convertView.findViewById(R.id.coupon_claim_price_2);
            _viewHolder.m2_Scope = (TextView) convertView.findViewById(R.id.coupon_claim_scope_2);
            _viewHolder.m2_Desc = (TextView) convertView.findViewById(R.id.coupon_claim_desc_2);
            _viewHolder.m2_Days = (TextView) convertView.findViewById(R.id.coupon_claim_days_2);
            _viewHolder.m2_Claim = (Button) convertView.findViewById(R.id.coupon_claim_btn_2);

            convertView.setTag(_viewHolder);
        } else {
            _viewHolder = (ViewHolder) convertView.getTag();
        }

        final StoreBasicViewModel base = (StoreBasicViewModel) object;
        // Both coupon slots start hidden on every bind because a recycled row may still show slots
        // from an earlier store; the checks below reveal only the slots this store fills.
        _viewHolder.m1_layout.setVisibility(View.GONE);
        _viewHolder.m2_layout.setVisibility(View.GONE);

        // A store whose coupon list CollectionUtil reports as empty collapses its whole row, and
        // neither slot check below passes, so nothing else is bound.
        if (CollectionUtil.isEmpty(base.getCouponsOnCenter())) {
            _viewHolder.root.setVisibility(View.GONE);
        } else {
            _viewHolder.root.setVisibility(View.VISIBLE);

            _viewHolder.mHeaderName.setText(base.getName());
            _viewHolder.mHeaderDistance.setText(FormatHelper.formatDistance(base.getDistance()));

            // The listener is set again on every bind so a recycled header opens the store it now
            // shows, not the one it was first bound to.
            _viewHolder.mHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchStoreShop(base);
                }
            });
        }

        // Slot one shows entry 0; a null entry 0 leaves the slot hidden even if entry 1 exists.
        if (!CollectionUtil.isEmpty(base.getCouponsOnCenter()) && base.getCouponsOnCenter().get(0) != null) {
            _viewHolder.m1_layout.setVisibility(View.VISIBLE);
            CouponDefineViewModel itemModel = base.getCouponsOnCenter().get(0).getCouponDefine();

            _viewHolder.m1_Price.setText(itemModel.getBindPrice4Show());
            _viewHolder.m1_Scope.setText("适用范围：" + itemModel.getStoreOrAlliOrAllName());
            _viewHolder.m1_Desc.setText(itemModel.getCouponDesc());
            _viewHolder.m1_Days.setText("有效期：" + itemModel.getPeriodOfValidity4Show());

            displayClaimBtn(_viewHolder.m1_Claim, base, base.getCouponsOnCenter().get(0));
            displayCouponName(_viewHolder.m1_Name, itemModel);
            displayCouponMark(_viewHolder.m1_tvAssistLayout, _viewHolder.m1_tvAssist, itemModel);
        }

        // Slot two needs at least two entries and a non-null entry 1; entries past index 1 are
        // never shown, so a store with three coupons shows entries 0 and 1 only.
        if (base.getCouponsOnCenter() != null && base.getCouponsOnCenter().size() >= 2 && base.getCouponsOnCenter().get(1) != null) {
            _viewHolder.m2_layout.setVisibility(View.VISIBLE);

            CouponDefineViewModel itemModel = base.getCouponsOnCenter().get(1).getCouponDefine();

            _viewHolder.m2_Price.setText(itemModel.getBindPrice4Show());
            _viewHolder.m2_Scope.setText("适用范围：" + itemModel.getStoreOrAlliOrAllName());
            _viewHolder.m2_Desc.setText(itemModel.getCouponDesc());
            _viewHolder.m2_Days.setText("有效期：" + itemModel.getPeriodOfValidity4Show());

            displayClaimBtn(_viewHolder.m2_Claim, base, base.getCouponsOnCenter().get(1));
            displayCouponName(_viewHolder.m2_Name, itemModel);
            displayCouponMark(_viewHolder.m2_tvAssistLayout, _viewHolder.m2_tvAssist, itemModel);
        }

        return convertView;
    }
    
    /**
     * Puts the store id under the store page's key, then launches that page through mBaseFragment.
     */
    private void launchStoreShop(StoreBasicViewModel model) {
        put(OwnerStoreMainFragment2.StoreId, model.getStoreId());
        mBaseFragment.launch(true, OwnerStoreMainFragment2.class);
    }

    /**
     * Picks label and action in priority order: an acquired coupon opens the store page whatever
     * its price; an unacquired one with a non-null, non-zero bind price is bought; anything else,
     * including a price of 0 or null, is claimed free. Each label puts one character per line so
     * it reads vertically. The listener is replaced on every call, so a recycled button never
     * keeps an earlier coupon's action.
     */
    private void displayClaimBtn(Button btn, final StoreBasicViewModel base, final StoreCouponViewModel model) {
        if (model.acquired) {
            // 立即使用
            btn.setText("\n立\n即\n使\n用\n");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchStoreShop(base);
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
     * Picks the display name by template. An empty template falls back to the plain coupon name.
     * Any other template not listed also falls back to the plain coupon name.
     */
    private void displayCouponName(TextView tv, CouponDefineViewModel itemModel) {
        // Both cash-coupon templates show the show-name with 券 appended, and the free-coupon
        // template shows the template detail name.
        String template = itemModel.getCouponTemplateName();
        if (TextUtils.isEmpty(template)) {
            tv.setText(itemModel.getCouponName());

        } else if (template.equals(EnumCouponTemplate.Cash_N_M)) {
            // 充值卡 Cash_N_M
            tv.setText("充值卡");

        } else if (template.equals(EnumCouponTemplate.Cash_Coupon_N_M) || template.equals(EnumCouponTemplate.Cash_Coupon_N_1)) {
            // Cash_Coupon_N_M 满减券
            tv.setText(itemModel.getCouponName4Show() + "券");

        } else if (template.equals(EnumCouponTemplate.FreeCoupon)) {
            tv.setText(itemModel.getCouponTemplateDetailName());
        } else {
            tv.setText(itemModel.getCouponName());
        }
    }

    /**
     * Count badge: hidden for an empty or FreeCoupon template, otherwise shown on the
     * coupon_append_bg background. An unlimited coupon reads 无限次; otherwise intValue() drops any
     * fraction, so a bind count of 3.0 with unit U reads 3U.
     */
    private void displayCouponMark(FrameLayout frameLayout, TextView tv, CouponDefineViewModel itemModel) {
        String template = itemModel.getCouponTemplateName();
        if (TextUtils.isEmpty(template) || template.equals(EnumCouponTemplate.FreeCoupon)) {
            frameLayout.setVisibility(View.GONE);

        } else {
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.setBackgroundResource(R.drawable.coupon_append_bg);
            if (itemModel.isBindCountUnLimits()) {
                tv.setText("无限次");
            } else {
                tv.setText(itemModel.getBindCount().intValue() + itemModel.getUnit());
            }
        }
    }

    /**
     * Buys a coupon: draws it with the center list as source, and on success stores the returned
     * order id under orderId and opens the order detail page through mBaseFragment. Only onSuccess
     * is handled, and the list is not reloaded here.
     */
    private void requestBuyClaim(int couponStoreId) {
        DrawCouponRequest request = new DrawCouponRequest();
        request.setCouponStoreId(couponStoreId);
        request.setListOn(ListOn.Center.getValue());

        ExiuNetWorkFactory.getInstance().couponDraw(request, new ExiuCallBack<OrderViewModel>() {
            @Override
            public void onSuccess(OrderViewModel result) {
                put("orderId", result.getOrderId());
                mBaseFragment.launch(false, OwnerUserOrderDetailFragment.class);
            }
        });
    }

    private String formatDouble(double source) {
        int target = (int)source;
        return target == source ? String.valueOf(target) : String.valueOf(source);
    }
    
    /**
     * Caches one row's views in the row's tag; m1_ fields belong to the first coupon slot and m2_
     * fields to the second.
     */
    class ViewHolder {
        public View root;
        
        RelativeLayout mHeader;
        TextView mHeaderName, mHeaderDistance;

        LinearLayout m1_layout, m2_layout;
        TextView m1_Name, m2_Name;
        FrameLayout m1_tvAssistLayout, m2_tvAssistLayout;
        TextView m1_tvAssist, m2_tvAssist;
        TextView m1_Price, m2_Price;
        TextView m1_Scope, m2_Scope;
        TextView m1_Desc, m2_Desc;
        TextView m1_Days, m2_Days;
        Button m1_Claim, m2_Claim;

    }

    /**
     * Free claim: draws with the center list as source, shows a toast that the claim succeeded,
     * then reloads the list so the claimed coupon is rebound from fresh data, including the
     * acquired flag that picks its button.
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
