/*
 * Lists the signed-in owner's coupons, expired ones included, in a paged pull-to-refresh list and
 * moves unavailable coupons to the end of each delivered page. The first unavailable row that is
 * bound gets an overdue header. Each row's corner badge is either "expiring" or "new". Newness is
 * tracked through two JSON lists of coupon account ids kept in SPHelper preferences: one holds ids
 * currently shown as new, the other holds ids already tapped. Tapping an available coupon clears
 * its new mark and opens a detail dialog, whose button goes to maintenance payment, a store's pay
 * page or store search, depending on the coupon's scope and flags. Showing the fragment again
 * resets the overdue marker and reloads the list.
 */
package com.ixradex.fragment.owner.coupon2;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.OwnerStoreSearchFragment2;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentMaintenanceFragment;
import com.ixradex.fragment.owner.store.OwnerPayCouponFragment;
import com.ixradex.model.coupon.UserCouponRequestViewModel;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.enums.EnumCouponScopeType;
import com.ixradex.model.enums.EnumCouponType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerMyCouponFragment extends BaseFragment {

    private RvPullView          refresh;
    /**
     * -1 matches no adapter position, so no row shows the overdue header until an unavailable
     * coupon is bound.
     */
    private int                 isShownPos  = -1; //标记已经显示过的过期标签Position
    private boolean             isShown; //如果已经显示了
    private int                 currentPos; //当前点击的Item

    /**
     * When a listener is set, it replaces the base back handling in clickBack; when it is null,
     * the default behaviour runs.
     */
    private OnBackListener mOnBack;
    public interface OnBackListener {
        void onBack();
    }

    public void setOnBack(OnBackListener onBack) {
        mOnBack = onBack;
    }

    @Override
    public void clickBack() {
        if (mOnBack == null) {
            super.clickBack();
        } else {
            mOnBack.onBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_owner_my_coupon, container, false);
        refresh = (RvPullView) view.findViewById(com.ixradex.exiucarowner.R.id.listView);

        // Built once per created view and captured by getData, so every page request reuses the
        // same owner id and the expired-coupon flag.
        final UserCouponRequestViewModel request = new UserCouponRequestViewModel();
        request.setOwnerUserId(Const.getUSER().getUserId());
        // 能否看到过期卡券
        request.setContainExpiration(true);

        refresh.initView(new RvPullView.IExiuRvPullListener<UserCouponViewModel>() {

            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // The Page object comes from RvPullView and is passed straight through, so paging
                // state stays with the list view and the callback feeds results back to it.
                ExiuNetWorkFactory.getInstance().couponGetUserCoupons(page, request, exiuCallBack);
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_owner_my_coupon_lv_item;
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, UserCouponViewModel data) {

                // Both colours start grey for unavailable coupons; available ones switch to orange
                // for the price and C2 for the name.
                int priceColor = getResources().getColor(com.ixradex.exiucarowner.R.color.C4);
                int nameColor = getResources().getColor(com.ixradex.exiucarowner.R.color.C4);
                if(data.getAvailiable()){
                    priceColor = getResources().getColor(R.color._f57910);
                    nameColor = getResources().getColor(com.ixradex.exiucarowner.R.color.C2);
                }

                String coupon_price;
                // Cash coupons show the total value, face value times count, so a face value of 10
                // with a count of 3 gives 30. Other types use the model's own price text.
                if (data.getCouponDefine().getCouponType().equals(EnumCouponType.Cash)) {

                    //getCouponFaceValue 面值
                    coupon_price = "" + data.getCouponDefine().getCouponFaceValue() * data.getCouponCount();
                } else {
                    coupon_price = data.showPrice();
                }

                //商家信息
                final CharSequence couponScope;
                // For coupons whose store must be chosen, only available ones get the link text.
                // Unavailable ones get plain text and no child click.
                if (EnumCouponScopeType.Need2Specify.equals(data.getCouponDefine().getCouponScopeType())) {

                    if (data.getAvailiable()) {
                        // The span starts at index 9. The eight characters before the space take
                        // indices 0 to 7 and the space is index 8, so only "去指定商家>" is coloured
                        // orange.
                        couponScope = new SpannableString("该券不限商家使用 去指定商家>");
                        ((SpannableString) couponScope).setSpan(
                                new ForegroundColorSpan(getResources().getColor(R.color._f57910)),
                                9, couponScope.toString().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Registers the scope text as a child click target, which is handled by
                        // the OnItemChildClick set below.
                        helper.addOnClickListener(R.id.coupon_scope);

                    } else {
                        couponScope = "该券不限商家使用";
                    }

                } else {
                    couponScope = data.getCouponDefine().getStoreOrAlliOrAllName4Show();
                }
                String couponPeriod;
                // Cash coupons show their effect-date text, other types show an expiry date. A
                // general wash card overrides both with "无限期".
                if (EnumCouponType.Cash.equalsIgnoreCase(data.getCouponDefine().getCouponType())) {
                    couponPeriod = data.getEffectDate4Show();
                } else {
                    couponPeriod = "有效期至" + data.getExpireDate4Show3();
                }
                // 无限期
                if (data.getCouponDefine().isGeneralWashCard()) {
                    couponPeriod = "无限期";
                }

                // 角标
                ImageView iv_mark_corner = helper.getView(R.id.iv_mark_corner);
                // This can write to preferences while the row is being bound, because newly seen
                // coupons are recorded there.
                showMarkCorner(iv_mark_corner, data);

                // Records only the first unavailable position that gets bound. Because getPage
                // moves unavailable coupons last, the overdue header marks where the expired block
                // begins. isShown is reset when the fragment is shown again, so the position is
                // recomputed on that reload.
                if (!data.getAvailiable() && !isShown) {
                    isShownPos = position;
                    isShown = true;
                }

                helper
                        .setBackgroundRes(net.draberex.R.id.root,0)
                        .setText(R.id.tv_coupon_price, coupon_price)
                        .setText(R.id.tv_coupon_price_desc, data.showPriceDesc()) //打折显示的内容
                        .setText(R.id.coupon_name, data.getCouponDefine().getCouponName())
                        .setText(R.id.coupon_scope, couponScope)
                        .setText(R.id.coupon_period, couponPeriod)
                        .setGone(R.id.overdue, position == isShownPos)
                        .setTextColor(R.id.mark_rmb,priceColor)
                        .setTextColor(R.id.tv_coupon_price,priceColor)
                        .setTextColor(R.id.tv_coupon_price_desc,priceColor)
                        .setTextColor(R.id.coupon_name,nameColor)
                        .setBackgroundRes(net.draberex.R.id.root,data.getAvailiable()?R.drawable.com_voucher_card_nor:R.drawable.com_voucher_card_record);

            }

        });

        // 点击“去指定商家”
        refresh.setOnItemChildClick(new RvPullView.OnItemChildClick<UserCouponViewModel>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, UserCouponViewModel obj) {

                currentPos = position;

                if (view.getId() == R.id.coupon_scope) {

                    // Opens store search in select mode for this coupon account, with no store
                    // type filter and no preset store.
                    put("Coupon", obj);
                    put("OwnerStoreType", null); // 所有类型商家
                    put("FindStore", null);
                    put("ForCouponSelect", true);
                    put("CouponAccountId", obj.getCouponAccountId());
                    launch(true, OwnerStoreSearchFragment2.class);
                }
            }
        });

        // 点击事件
        refresh.setOnItemClickListener(new RvPullView.OnItemClick<UserCouponViewModel>() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, UserCouponViewModel model) {

                currentPos = position;

                // Ids are turned into strings because both preference lists store account ids as
                // strings.
                final String accountId = "" + model.getCouponAccountId();


                // Taps on unavailable coupons do nothing.
                if (model.getAvailiable()) {

                    // Marks the in-memory model so that showMarkCorner will not add it back to the
                    // new list when the row is rebound.
                    model.isClicked = true;
                    //点窗口时去掉“new”标签
                    boolean isNew = false;

                    // getClickedList returns a fresh copy, so the change has to be written back to
                    // preferences to persist.
                    List<String> clickList = getClickedList();
                    if (!clickList.contains(accountId)) {
                        clickList.add(accountId);
                        KLog.e("---- 【clickList】" + SPHelper.getIndividualInstance().getString("OWNER_MY_COUPON_CLICK", ""));
                        SPHelper.getIndividualInstance().putString("OWNER_MY_COUPON_CLICK", GsonHelper.toJson(clickList));
                    }

                    // isNew is true only if this coupon was still marked new. The dialog uses it
                    // to show its new badge.
                    List<String> savedList = getSavedList();
                    if (savedList.contains(accountId)) {
                        savedList.remove(accountId);
                        SPHelper.getIndividualInstance().putString("OWNER_MY_COUPON_NEW", GsonHelper.toJson(savedList));
                        KLog.e("---- 【click >>> savedList】" + SPHelper.getIndividualInstance().getString("OWNER_MY_COUPON_NEW", ""));

                        // Adds a placeholder entry when the list becomes empty. Without it, the
                        // empty-list test in showMarkCorner would mark every bound, non-expiring
                        // coupon as new again.
                        if (savedList.size() == 0) {
                            savedList.add("-1");
                            SPHelper.getIndividualInstance().putString("OWNER_MY_COUPON_NEW", GsonHelper.toJson(savedList));
                        }

                        isNew = true;
                    }

                    showDetailDialog(model, isNew);

                    //点查看详情后即可见new mark消失
                    refresh.notifyAdapter();
                }

            }
        });

        // Partitions only the page being delivered and keeps the original order within each group.
        // For example, [A ok, B expired, C ok] becomes [A, C, B].
        refresh.setGetPageListener(new RvPullView.IGetPageListener() {
            @Override
            public void getPage(Page page) {

                List dataList = page.getDataList();

                // 将已过期放最后
                if (!CollectionUtil.isEmpty(dataList)) {
                    ArrayList<UserCouponViewModel> userCouponViewModels = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        UserCouponViewModel model = (UserCouponViewModel) dataList.get(i);
                        if (!model.getAvailiable()) userCouponViewModels.add(model);
                    }
                    // removeAll compares by equals, and each collected model is an element of this
                    // list, so each one is removed and then re-added at the end.
                    dataList.removeAll(userCouponViewModels);
                    dataList.addAll(userCouponViewModels);

                }

            }
        });

        // The empty view is added to the list's parent layout before it is registered, which
        // assumes that parent is a ViewGroup.
        View emptyView = View.inflate(getContext(), R.layout.emptyview_my_coupon_list_none, null);
        ((ViewGroup)refresh.getParent()).addView(emptyView);
        refresh.setEmptyView(emptyView);

        return view;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The reset must come before the refresh so that the rebind picks a new overdue position
        // from the reloaded data.
        if(!hidden){
            isShown = false;
            isShownPos = -1;
            refresh.onRefresh();
        }
    }


    // 卡券角标
    private void showMarkCorner(ImageView iv, UserCouponViewModel data) {

        String accountId = "" + data.getCouponAccountId();

            // Priority is expiring badge first, then new badge. Unavailable coupons never get a
            // badge. Each branch sets visibility, so recycled rows do not keep an old badge.
            if (data.getAvailiable()) {

                if (data.isNearingExpiration()) {

                    iv.setVisibility(View.VISIBLE);
                    iv.setBackgroundResource(R.drawable.mer_label_expiring);
                }
                else {

                    List<String> savedList = getSavedList();
                    // 未保存且未点击过的卡券记为新卡券
                    if(CollectionUtil.isEmpty(savedList)
                            || !savedList.contains(accountId) && !getClickedList().contains(accountId) && !data.isClicked){

                        savedList.add(accountId);
                        SPHelper.getIndividualInstance().putString("OWNER_MY_COUPON_NEW",GsonHelper.toJson(savedList));
                        KLog.e("---- 【savedList】" + SPHelper.getIndividualInstance().getString("OWNER_MY_COUPON_NEW", ""));
                    }

                    //没有点击，显示New标签
                    if (getSavedList().contains(accountId)) {
                        iv.setVisibility(View.VISIBLE);
                        iv.setBackgroundResource(R.drawable.mer_label_new);
                    }else{
                        iv.setVisibility(View.GONE);
                    }

                }
            } else {
                iv.setVisibility(View.GONE);
            }

    }

    //clicked list
    private List<String> getClickedList(){
        // An empty stored string yields a new empty list. Otherwise the JSON is parsed. Callers
        // get their own list either way.
        String rrString = SPHelper.getIndividualInstance().getString("OWNER_MY_COUPON_CLICK", "");
        return TextUtils.isEmpty(rrString)? new ArrayList<String>():GsonHelper.fromJson2ListString(rrString);
    }

    //saved list
    private List<String> getSavedList(){
        String sString = SPHelper.getIndividualInstance().getString("OWNER_MY_COUPON_NEW", "");
        return TextUtils.isEmpty(sString)? new ArrayList<String>():GsonHelper.fromJson2ListString(sString);
    }


    /**
     * Fills the dialog with the default layout first. A general wash card then overwrites the
     * price, count, limit, date and range fields at the end.
     */
    private void showDetailDialog(final UserCouponViewModel data, boolean isNew) {

        final BaseHeaderDialog dialog = new BaseHeaderDialog(getActivity(), com.ixradex.exiucarowner.R.style.Transparent);
        View view = View.inflate(getActivity(), R.layout.dialog_my_coupon_detail, null);
        final boolean isNeedSpecify = EnumCouponScopeType.Need2Specify.equals(data.getCouponDefine().getCouponScopeType());

        ImageView iv_mark_corner = ((ImageView) view.findViewById(R.id.iv_mark_corner));
        // Same priority as the list badge, expiring before new, but it uses the dialog's own
        // drawables.
        if (data.isNearingExpiration()) {
            iv_mark_corner.setVisibility(View.VISIBLE);
            iv_mark_corner.setBackgroundResource(R.drawable.com_vou_label_pass);
        } else if (isNew) {
            iv_mark_corner.setVisibility(View.VISIBLE);
            iv_mark_corner.setBackgroundResource(R.drawable.com_vou_label_new);
        } else {
            iv_mark_corner.setVisibility(View.GONE);
        }

        final TextView tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
        tv_coupon_price.setText(data.showPrice());
        TextView coupon_price_desc = (TextView) view.findViewById(R.id.coupon_price_desc);
        coupon_price_desc.setText(data.showPriceDesc());


        final LinearLayout layout_range = (LinearLayout) view.findViewById(R.id.layout_range);
        final TextView range = (TextView) view.findViewById(R.id.range);
        // Coupons that need a store chosen have no fixed area, so the range row is hidden.
        if (isNeedSpecify) { // 需要指定商家时无规定区域
            layout_range.setVisibility(View.GONE);
        } else {
            layout_range.setVisibility(View.VISIBLE);
            range.setText(data.getCouponDefine().getStoreOrAlliOrAllName());
        }

        TextView date = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.date);
        date.setText(data.getEffectDate() + "至" + data.getExpireDate4Show2());

        // 数量
        view.findViewById(R.id.layout_count).setVisibility(View.VISIBLE);
        TextView count = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.count);
        count.setText(data.getCouponCount4Show());

        // 消费限制
        Integer consumMaxCount = data.getCouponDefine().getConsumMaxCount();
        // A null or zero limit is shown as unlimited. Any other value N is shown as at most N
        // coupons per purchase.
        if (consumMaxCount == null || consumMaxCount == 0)
            ((TextView) view.findViewById(R.id.restrict)).setText("不限制");
        else
            ((TextView) view.findViewById(R.id.restrict)).setText("单次消费最多同时使用" + consumMaxCount + "张");

        // 使用规则
        String desc = data.getCouponDefine().getCouponDesc();
        TextView descView = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.desc);
        // An empty description falls back to "暂无".
        if (TextUtils.isEmpty(desc)) desc = "暂无";
        descView.setText(desc);

        // 按钮状态
        Button useBtn = (Button) view.findViewById(R.id.useNow);
        useBtn.setText(isNeedSpecify ? "指定商家" : "立即使用");
        useBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This branch is tested ahead of the availability check. The dialog is dismissed
                // only after the store-enabled request succeeds and navigation has started.
                if (!isNeedSpecify && data.isExiuMaintenanceDeductionCoupon) {

                    ExiuNetWorkFactory.getInstance().exiuStoreIsEnable(new ExiuLoadingCallback<Void>(activity) {
                        @Override
                        public void onSuccess(Void result) {
                            go(OwnerQuickPaymentMaintenanceFragment.class);
                            dialog.dismiss();
                        }
                    });

                } else if (!data.getAvailiable()) {
                    ToastUtil.showShort("该券卡已经过期。");
                } else {

                    put("Coupon", data);
                    // Store-scoped coupons go straight to that store's pay page, using the
                    // coupon's fit store id.
                    if (EnumCouponScopeType.Store.equals(data.getCouponDefine().getCouponScopeType())) {
                        put("Coupon", data);
                        put(Keys.StoreDetailModel, null);
                        put("storeId", data.getFitStoreId());
                        launch(true, OwnerPayCouponFragment.class);
                    } else if (isNeedSpecify) {
                        put("OwnerStoreType", null); // 所有类型商家
                        put("FindStore", null);
                        put("ForCouponSelect", true);
                        put("CouponAccountId", data.getCouponAccountId());
                        launch(true, OwnerStoreSearchFragment2.class);
                    } else {
                        put("OwnerStoreType", null); // 所有类型商家
                        put("FindStore", null);
                        put("ForCouponSelect", false);
                        put("CouponAccountId", data.getCouponAccountId());
                        launch(true, OwnerStoreSearchFragment2.class);
                    }

                    // Reached only on the navigation paths. The maintenance path dismisses the
                    // dialog in its own callback.
                    dialog.dismiss();
                }
            }
        });


        // 无限期洗车券
        if (data.getCouponDefine().isGeneralWashCard()) {
            // Shows the total value instead of the per-coupon price, so a price of 5 with a count
            // of 4 gives the product 20.
            tv_coupon_price.setText(String.valueOf(
                    FormatHelper.parseDouble(data.showPrice()) * data.getCouponCount()));

            // 数量
            view.findViewById(R.id.layout_count).setVisibility(View.GONE);

            // 消费限制
            if (consumMaxCount == null || consumMaxCount == 0)
                ((TextView) view.findViewById(R.id.restrict)).setText("不限制");
            else
                ((TextView) view.findViewById(R.id.restrict)).setText("单次消费最多同时使用" + consumMaxCount + "元");

            // 使用期限
            ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.date)).setText("无限期");

            // This sets the range text even when the range row was hidden for Need2Specify.
            range.setText("仅限" + data.getCouponDefine().getStoreOrAlliOrAllName() + "使用");
        }

        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void clickRight() {
        // Runs the base handling first, then opens the coupon record list.
        super.clickRight();

        launch(true, OwnerCouponRecordFragment.class);
    }
}
