/*
 * Renders a chosen insurance scheme as a read-only confirmation form and lets the user pick gift
 * coupons before placing the order. setDataModel stores the solution model and fills the fixed
 * rows from it, and each listed kind code reveals and prices one row. The gift button loads the
 * model's coupon list into a list adapter. Checking coupons there draws from a shared rebate
 * balance, and the chosen coupons are kept in a selection list that the grid adapter and the
 * totals also read. The submit button posts an order with the solution id kept in BaseFragment's
 * shared store, then fetches a payment URL and opens the payment activity.
 */
package com.ixradex.view.insurance;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.activity.InsurancePayActivity;
import com.ixradex.component.common.ScrollGridView;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance.OrderConfirmFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.coupon.CouponDefineViewModel;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumCouponScopeType;
import com.ixradex.model.insurance.InsuranceItemViewModel;
import com.ixradex.model.insurance.InsuranceOrderViewModel;
import com.ixradex.model.insurance.InsuranceSolutionViewModel;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.DisplayView;
import net.draberex.components.sdk.EditView;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 功能描述：保险方案确认
 */

public class InsuranceConfirmSchemeView extends EditView {

    private InputEditTextItemCtrl mCarAndShipInsurance;
    private InsuranceSchemeSwitchView mCarLossInsurance;
    private InsuranceSchemeSwitchView mThirdPartyInsurance;
    private InsuranceSchemeSwitchView mDriverInsurance;
    private InsuranceSchemeSwitchView mPassegerInsurance;
    private InsuranceSchemeSwitchView mStealInsurance;
    private InsuranceSchemeSwitchView mGlassBrokenInsurance;
    private InsuranceSchemeSwitchView mScrachInsurance;
    private InsuranceSchemeSwitchView mSelfigniteInsurance;
    private LinearLayout mAddtionalLayout;
    private InsuranceSolutionViewModel mInsuranceSolutionmodel;
    private ScrollListView mCouponListView;
    private TextView mDiscountMoney;
    private ScrollGridView mCouponGridView;
    private TextView mChooseCouponTips;
    private couponGridviewAdapter couponGridviewAdapter;
    private TextView totalPrice;

    private Button mConfirmBtn;
    private Button discountDetailBtn;


    /**
     * All coupons offered with the scheme, in model order. It starts empty, and handleClickEvent
     * uses that emptiness to decide whether coupons still need loading.
     */
    private List<StoreCouponViewModel> mCouponList;
    /**
     * Coupons the user has chosen. Element 0 is the rebate entry added by default, and
     * getTotalFaceValue relies on that position.
     */
    private List<StoreCouponViewModel> mSelectCouponList;


    /**
     * Working balance rather than a fixed total. It is reset from the model when coupons load,
     * lowered by each checked coupon's bind price and raised again on uncheck, never above the
     * model's value.
     */
    private int mRebateAmount;//返利总金额

    private BaseFragment baseFragment;



    public InsuranceConfirmSchemeView(Context context) {
        super(context);
    }

    public InsuranceConfirmSchemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected int onCreateView() {
        return R.layout.view_insurance_confirm_scheme;
    }

    @Override
    protected void bindId() {

    }

    /**
     * initUI must run first so the views exist; initData then creates the two coupon lists that
     * the click handlers and adapters read.
     */
    @Override
    protected void onViewCreated(DisplayView displayView) {
        initUI();
        initData();
    }

    private void initData() {
        mSelectCouponList = new ArrayList<StoreCouponViewModel>();
        mCouponList = new ArrayList<StoreCouponViewModel>();
    }

    /**
     * One listener instance serves both buttons and routes clicks by view id in handleClickEvent.
     * Rows other than these buttons get no listener here.
     */
    private void initUI() {

        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickEvent(v);
            }
        };

        mCarAndShipInsurance= (InputEditTextItemCtrl) findViewById(R.id.view_insurance_scheme_confirm_trffic);

        mCarLossInsurance= (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_confirm_business_carloss);
        mThirdPartyInsurance= (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_confirm_business_third_party);
        mDriverInsurance= (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_confirm_business_driver);
        mPassegerInsurance= (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_confirm_business_passenger);
        mStealInsurance= (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_confirm_business_steal);
        mGlassBrokenInsurance= (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_confirm_caddition_glassbroken);
        mScrachInsurance= (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_confirm_caddition_scratch);

        mSelfigniteInsurance= (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_confirm_caddition_selfignite);
        mAddtionalLayout= (LinearLayout) findViewById(R.id.layout_addtional);

        totalPrice= (TextView) findViewById(R.id.insurance_scheme_confirm_totalPrice);


        mCouponGridView= (ScrollGridView) findViewById(R.id.insurance_scheme_confirm_coupon_gridview);
        mChooseCouponTips= (TextView) findViewById(R.id.insurance_scheme_confirm_coupon);


        discountDetailBtn= (Button) findViewById(R.id.insurance_scheme_confirm_choosegift);
        discountDetailBtn.setOnClickListener(clickListener);


        mConfirmBtn= (Button) findViewById(R.id.insurance_scheme_confirm_submit);
        mConfirmBtn.setOnClickListener(clickListener);

    }

    /**
     * Nothing happens until setDataModel supplies a model. Each known kind code shows its row and
     * sets its price, and codes not matched by a case are skipped, so their rows keep whatever
     * visibility the layout gives them.
     */
    private void restoreFromModel() {

        if(mInsuranceSolutionmodel != null){
            ((TextView) findViewById(R.id.insurance_scheme_confirm_title)).setText(mInsuranceSolutionmodel.getInsurers());

            InsuranceItemViewModel cIInsurance = mInsuranceSolutionmodel.getCIInsurance();
            double carShips = mInsuranceSolutionmodel.getCarShipTax();
            // The compulsory row is filled only when that item exists. The title shows both parts
            // and the right side shows their exact sum, e.g. 950.0 and 420.0 give "1370.0元".
            if (cIInsurance!=null) {
                mCarAndShipInsurance.setVisibility(View.VISIBLE);
                double ICInsurance = cIInsurance.getDiscountedPremium();
                mCarAndShipInsurance.setTitleLeftStr("交强险("+ICInsurance+")+车船税("+carShips+")");
                mCarAndShipInsurance.setRightTextStr(String.valueOf(handleDoubleAdd(carShips, ICInsurance))+"元");
            }

            List<InsuranceItemViewModel> commercialInsurances = mInsuranceSolutionmodel.getCommercialInsurance();

            if(commercialInsurances != null && commercialInsurances.size() > 0){
                for (InsuranceItemViewModel commercialModel:commercialInsurances) {
                    String commercialKingcode=commercialModel.getKindCode();

                    switch (commercialKingcode){
                        case "63":

                            mCarLossInsurance.setVisibility(View.VISIBLE);
                            setItemViewState(mCarLossInsurance,commercialModel);
                            break;

                        case "68":
                            mThirdPartyInsurance.setVisibility(View.VISIBLE);
                            setItemViewState(mThirdPartyInsurance,commercialModel);
                            // The amount-type popup value is set only when the model carries a
                            // non-empty amount type; otherwise the row keeps its default popup
                            // state.
                            if (!TextUtils.isEmpty(commercialModel.getAmountType())) {
                                mThirdPartyInsurance.setPopValueVisiable(commercialModel.getAmountType());
                            }
                            break;

                        case "73":
                            mDriverInsurance.setVisibility(View.VISIBLE);
                            setItemViewState(mDriverInsurance,commercialModel);
                            if (!TextUtils.isEmpty(commercialModel.getAmountType())) {
                                mDriverInsurance.setPopValueVisiable(commercialModel.getAmountType());
                            }
                            break;

                        case "89":
                            mPassegerInsurance.setVisibility(View.VISIBLE);
                            setItemViewState(mPassegerInsurance,commercialModel);
                            if (!TextUtils.isEmpty(commercialModel.getAmountType())) {
                                mPassegerInsurance.setPopValueVisiable(commercialModel.getAmountType());
                            }
                            break;

                        case "74":
                            mStealInsurance.setVisibility(View.VISIBLE);
                            setItemViewState(mStealInsurance,commercialModel);
                            break;
                    }
                }
            }

            List<InsuranceItemViewModel> addationInsurances = mInsuranceSolutionmodel.getAdditionalInsurance();

            // The additional-insurance section is hidden only when that list is null or empty. A
            // list holding only unmatched codes leaves the section visible.
            if(addationInsurances != null && addationInsurances.size() > 0){
                for (InsuranceItemViewModel addationModel:addationInsurances) {
                    String kingcode=addationModel.getKindCode();

                    switch (kingcode){
                        case "75":
                            mScrachInsurance.setVisibility(View.VISIBLE);
                            setItemViewState(mScrachInsurance, addationModel);
                            if (!TextUtils.isEmpty(addationModel.getAmountType())) {
                                mScrachInsurance.setPopValueVisiable(addationModel.getAmountType());
                            }
                            break;

                        case "34":
                            mGlassBrokenInsurance.setVisibility(View.VISIBLE);
                            // Unlike the other rows, this one skips setItemViewState and always
                            // shows the plain discounted premium. Its popup value also comes from
                            // the car-made-in field rather than the amount type.
                            mGlassBrokenInsurance.setRightTextStr(addationModel.getDiscountedPremium()+"元");
                            if (!TextUtils.isEmpty(addationModel.getCarMadeIn())) {
                                mGlassBrokenInsurance.setPopValueVisiable(addationModel.getCarMadeIn());
                            }
                            break;

                        case "36":
                            mSelfigniteInsurance.setVisibility(View.VISIBLE);
                            setItemViewState(mSelfigniteInsurance, addationModel);
                            if (!TextUtils.isEmpty(addationModel.getAmountType())) {
                                mSelfigniteInsurance.setPopValueVisiable(addationModel.getAmountType());
                            }
                            break;
                    }

                }

            }else {
                mAddtionalLayout.setVisibility(View.GONE);
            }



            // The pay premium is prefixed with "总价 ￥" because handlePrice splits its styling at
            // the ￥ sign.
            totalPrice.setText(handlePrice("总价 ￥" + mInsuranceSolutionmodel.getPayPremium()));

        }

    }

    /**
     * When the deductible option is on, the shown price is the premium plus the deductible
     * premium, e.g. 1200.5 + 180.08 → "1380.58元". Otherwise only the discounted premium is shown.
     */
    private void setItemViewState(InsuranceSchemeSwitchView view, InsuranceItemViewModel model) {

        if (model.getDeductable()) {
            view.setRightTextStr(handleDoubleAdd(model.getDiscountedPremium(), model.getDeductableDiscountedPremium())+"元");

        } else {
            view.setRightTextStr(model.getDiscountedPremium()+"元");

        }
    }

    /**
     * Both doubles go through their decimal strings, so the sum is exact in decimal before
     * converting back, e.g. 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
     */
    private double handleDoubleAdd(double a, double b){
        BigDecimal bigDecimalA = new BigDecimal(String.valueOf(a));
        BigDecimal bigDecimalB = new BigDecimal(String.valueOf(b));
        return bigDecimalA.add(bigDecimalB).doubleValue();
    }

    /**
     * The fragment set here is used by saveDataToNet to store results and launch the next screen.
     */
    public void initFragment(BaseFragment fragment) {
        baseFragment = fragment;
    }


    /**
     * Replaces the model and immediately re-fills the rows from it. Call this after the view is
     * created so the row views exist.
     */
    public void setDataModel(InsuranceSolutionViewModel model) {
        mInsuranceSolutionmodel = model;
        restoreFromModel();

    }


    private void handleClickEvent(View v) {
        int id = v.getId();

        // The first press loads coupons from the model, which also resets the rebate balance.
        // Later presses reuse the loaded list and only toggle the panel.
        if (id == R.id.insurance_scheme_confirm_choosegift) {
            if (mCouponList == null || mCouponList.size() < 1) {
                getInsuranceCoupons();
            } else {
                showOrHideInsuranceCoupons(mCouponList);
            }

        } else if (id == R.id.insurance_scheme_confirm_submit) {

            submit();

        }

    }

   /**
    * Any pending pay-finish listener is cleared before a new order starts. The solution id is read
    * from BaseFragment's shared store and unboxed from Integer.
    */
   private void submit() {
       if (OwnerPaymentFragment.getOnPayFinishListener() !=null) {
           OwnerPaymentFragment.setOnPayFinishListener(null);
       }

       InsuranceOrderViewModel orderViewModel = new InsuranceOrderViewModel();
       int solutionid= (Integer) BaseFragment.get("insurance_solutionid");
       orderViewModel.setQuerySolutionId(solutionid);
       orderViewModel.setUserId(Const.getUSER().getUserId());

       ExiuNetWorkFactory.getInstance().submitOrder(orderViewModel, new ExiuCallBack() {
           @Override
           public void onSuccess(Object result) {//订单id
               ToastUtil.showLong(getResources().getString(R.string.suc_submit));

               // The order call's result is cast to Integer and used as the order id for payment.
               onPay((Integer) result);

           }



       });
   }

    /**
     * 付款
     *
     * @param orderId
     */
    private void onPay(int orderId) {
        // The payment request takes a list of order ids as strings, so the single id is wrapped,
        // e.g. 1024 → ["1024"], and tagged with the insurance trade type.
        ArrayList<String> payList = new ArrayList<String>();
        payList.add(String.valueOf(orderId));
        OrderPaymentViewModel model = new OrderPaymentViewModel();
        model.setOrderId(payList);
        model.setTradeType(TradeType.Insurance.getValue());

        ExiuNetWorkFactory.getInstance().paymentApiGetPaymentViewModelByOrderId(model, new ExiuCallBack<PaymentViewModel>() {
            @Override
            public void onSuccess(PaymentViewModel result) {
                // The pay URL is passed under the "BankPayInfo" extra and started from the current
                // main activity, using the application context to build the intent.
                Intent intent = new Intent(ExiuApplication.getContext(), InsurancePayActivity.class);
                intent.putExtra("BankPayInfo", result.getPayUrl());
                BaseMainActivity.getActivity().startActivity(intent);

            }
        });
    }

    /**
     * 获取优惠卷
     */
    private void getInsuranceCoupons() {
        KLog.e("-----","getInsuranceCoupons begin");
        if(mInsuranceSolutionmodel != null){
            KLog.e("-----","getInsuranceCoupons start");

            // Loading resets the working rebate balance to the model's full rebate, which undoes
            // earlier checkbox adjustments.
            mRebateAmount= mInsuranceSolutionmodel.getRebateAmount();

            mCouponList= mInsuranceSolutionmodel.getGiftCoupons();
            showOrHideInsuranceCoupons(mCouponList);
        }

    }

    /**
     * Each call flips the coupon panel between shown and hidden and rebuilds the list adapter from
     * the current list. The first coupon is added to the selection once, as the default rebate
     * entry, and contains() prevents duplicates on later toggles.
     */
    private void showOrHideInsuranceCoupons(List<StoreCouponViewModel> coupons) {
        LinearLayout mCouponListLinearLayout= (LinearLayout) findViewById(R.id.coupon_list_ll);

        mCouponListLinearLayout.setVisibility(mCouponListLinearLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        mCouponList=coupons;
        if (!CollectionUtil.isEmpty(mCouponList) && !mSelectCouponList.contains(mCouponList.get(0))) {
            mSelectCouponList.add(mCouponList.get(0));//返利默认添加
        }

        mDiscountMoney= (TextView) findViewById(R.id.insurance_scheme_coupon_discount);
        // The total-discount label uses the model's full rebate, not the working balance, so it
        // does not change as coupons are checked.
        mDiscountMoney.setText(handleTotalDiscountPrice(String.valueOf(mInsuranceSolutionmodel.getRebateAmount())));

        mCouponListView = (ScrollListView) findViewById(R.id.insurance_scheme_coupon_list);
        DiscountListAdapter listAdapter = new DiscountListAdapter();
        mCouponListView.setAdapter(listAdapter);
    }


    private void showDiscountDetailView(List<StoreCouponViewModel> coupons) {

    }

    /**
     * 选择优惠卷提示,gridview
     */
    private void showChooseCoupon( ) {

            mCouponGridView.setVisibility(View.VISIBLE);
            couponGridviewAdapter=new couponGridviewAdapter();
            mCouponGridView.setAdapter(couponGridviewAdapter);


            mChooseCouponTips.setVisibility(View.VISIBLE);

            int giftPremium= getTotalFaceValue();
            if (giftPremium<0) {
                mChooseCouponTips.setText("赠送优惠券明细(共----元)：");

            }else {
                mChooseCouponTips.setText("赠送优惠券明细(共"+giftPremium+"元)：");
            }
    }

    /**
     * Element 0 counts as the current rebate balance, and each later coupon adds face value times
     * bind count. For example, rebate 200 plus coupons 50×2 and 30×1 gives 330; an empty selection
     * gives 0.
     */
    private int getTotalFaceValue() {
        int totalPrice=0;

        int i;
        if (mSelectCouponList!=null && mSelectCouponList.size()>=1) {
            totalPrice=mRebateAmount;
            for (i = 1; i < mSelectCouponList.size(); i++) {
                int priceCount=mSelectCouponList.get(i).getCouponDefine().getBindCount();
                totalPrice +=mSelectCouponList.get(i).getCouponDefine().getCouponFaceValue().intValue() * priceCount;
            }

        }
        return totalPrice;
    }


    /**
     * "总优惠" is three characters, so the colour span covers indices 3 to 3+length, e.g. "150"
     * colours "150" in "总优惠150元". An empty price becomes "0".
     */
    private SpannableStringBuilder handleTotalDiscountPrice(String price) {

        SpannableStringBuilder ssb;

        if (TextUtils.isEmpty(price)) {
            price = "0";
        }

        ssb = new SpannableStringBuilder("总优惠");
        ssb.append(price).append("元");
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._f6711c)), 3, 3 + price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return ssb;
    }


    /**
     * The ￥ sign at index 0 gets the accent colour at 16dp, and the amount after it gets the same
     * colour at 36dp. The true flag makes both sizes density-independent.
     */
    private SpannableStringBuilder handleCouponMoney(String price) {

        SpannableStringBuilder ssb;

        if (TextUtils.isEmpty(price)) {
            price = "0";
        }

        ssb = new SpannableStringBuilder("￥");
        ssb.append(price);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._f6711c)), 1, 1 + price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(36,true), 1, 1 + price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._f6711c)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(16,true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return ssb;
    }

    /**
     * Posts the scheme, the user id, the stored solution id and the store ids of selected coupons.
     * On success the returned id replaces the stored solution id, the model is stored for the next
     * screen, and OrderConfirmFragment is launched; on failure only a toast is shown.
     */
    private void saveDataToNet() {

        QuerySolutionViewModel request = new QuerySolutionViewModel();
        request.setPremiumCaculateResult(mInsuranceSolutionmodel);
        request.setUserId(Const.getUSER().getUserId());


        int solutionid=(Integer) BaseFragment.get("insurance_solutionid");
        request.setSolutionId(solutionid);

        if (mSelectCouponList!=null && mSelectCouponList.size()>0) {
            List<Integer> couponIdList = new ArrayList<Integer>(12);
            for (StoreCouponViewModel viewModel:mSelectCouponList) {
                couponIdList.add(Integer.valueOf(viewModel.getCouponStoreId()));
                }
            request.setInsuranceCoupons(couponIdList);
        }


        IExiuNetWork netWork = ExiuNetWorkFactory.getInstance();
        netWork.saveQuerySolution(request, new CallBack() {
            @Override
            public void onSuccess(Object result) {
                baseFragment.put("insurance_solutionid", result);
                baseFragment.put(InsuranceSchemeView.CONFIRM_SCHEME_MODEL, mInsuranceSolutionmodel);

                baseFragment.launch(true, OrderConfirmFragment.class);
            }

            @Override
            public void onFailure() {
                ToastUtil.showShort("保存数据失败");
            }
        });

    }


    /**
     * Everything from ￥ to the end gets the accent colour at 17dp, and the end index simplifies to
     * str.length(). The label before it gets dark grey at 15dp and stops at index-1, so the space
     * before ￥ is left unstyled, e.g. "总价 ￥1234.5" has ￥ at 3, styling 0–2 and 3–end.
     */
    private SpannableStringBuilder handlePrice(String str) {

        SpannableStringBuilder ssb;

        if(TextUtils.isEmpty(str)){
            ssb = null;
        }else {

            ssb = new SpannableStringBuilder(str);

            int index = str.indexOf("￥");

            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._f6711c)), index, index + str.length() - index, 0);
            ssb.setSpan(new AbsoluteSizeSpan(17, true), index, index + str.length() - index, 0);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(com.ixradex.exiucarowner.R.color._2a2a2a)), 0, index - 1, 0);
            ssb.setSpan(new AbsoluteSizeSpan(15, true), 0, index - 1, 0);

        }

        return ssb;
    }

    /**
     * Checking a coupon spends its bind price from the rebate balance, and the change is refused
     * if the balance would reach zero or below. Unchecking refunds the price, refused if it would
     * exceed the model's rebate. For example, with 300 left, a 100 coupon is accepted (200 left),
     * then a 250 one is refused because the balance would be -50. An accepted change refreshes the
     * rebate row's price.
     */
    private boolean changeWithChoose(boolean choose,int couponMoney) {

        if (choose) {
            mRebateAmount -= couponMoney;
            if (mRebateAmount <= 0) {
                mRebateAmount += couponMoney;
                return false;
            }
        } else {
            mRebateAmount += couponMoney;
            if (mRebateAmount > mInsuranceSolutionmodel.getRebateAmount()) {
                mRebateAmount -= couponMoney;
                return false;
            }
        }
        // Only the list's first child view is refreshed, and only when its holder shows the coupon
        // with id 0. The rebate row is therefore updated only while it is the first visible child.
        View view = mCouponListView.getChildAt(0);
        if (view != null) {
            DiscountListAdapter.CouponItem couponItem = (DiscountListAdapter.CouponItem) view.getTag();
            if (couponItem != null) {
                if (couponItem.couponid == 0) {
                    couponItem.couponPrice.setText(handleCouponMoney(String.valueOf(mRebateAmount)));
                }
            }
        }

        return true;
    }

    /**
     * The drawable id is also stored as the image view's tag, so the tag always matches the shown
     * image.
     */
    private void setCheckboxSelect(ImageView checkboxIcon, boolean select) {
        if (select) {
            checkboxIcon.setImageResource(R.drawable.grid_select_hover);
            checkboxIcon.setTag(R.drawable.grid_select_hover);
        } else {
            checkboxIcon.setImageResource(R.drawable.grid_select);
            checkboxIcon.setTag(R.drawable.grid_select);

        }
    }



    /**
     * Lists every loaded coupon with a checkbox. Rows use a CouponItem holder stored as the view
     * tag, and clicks update the rebate balance and mSelectCouponList together.
     */
    private class DiscountListAdapter extends BaseAdapter {
        public DiscountListAdapter() {

        }

        @Override
        public int getCount() {
            return InsuranceConfirmSchemeView.this.mCouponList.size();
        }

        @Override
        public Object getItem(int position) {
            return InsuranceConfirmSchemeView.this.mCouponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            CouponItem item;

            if (convertView == null) {
                // A new row is inflated only when there is no recycled view. The holder is
                // attached as the tag so recycled rows skip the lookups.
                convertView = LayoutInflater.from(InsuranceConfirmSchemeView.this.getContext()).inflate(R.layout.view_insurance_scheme_coupon_item, null);

                item = new CouponItem();

                item.couponName = (TextView) convertView.findViewById(R.id.insurance_scheme_coupon_name);
                item.couponValidDate = (TextView) convertView.findViewById(R.id.insurance_scheme_coupon_detail_validity);
                item.couponPrice = (TextView) convertView.findViewById(R.id.insurance_scheme_coupon_detail_money);
                item.couponDescribute = (TextView) convertView.findViewById(R.id.insurance_scheme_coupon_desc);
                item.couponScope = (TextView) convertView.findViewById(R.id.insurance_scheme_coupon_detail_scope);
                item.couponType = (TextView) convertView.findViewById(R.id.insurance_scheme_coupon_type);
                item.mCheckbox = (ImageView) convertView.findViewById(R.id.insurance_scheme_coupon_checkbox);
                item.mCouponContainer= (LinearLayout) convertView.findViewById(R.id.insurance_scheme_coupon_layout);

                convertView.setTag(item);

            } else {
                item = (CouponItem) convertView.getTag();
            }

            StoreCouponViewModel model = InsuranceConfirmSchemeView.this.mCouponList.get(position);

            if (model == null) {
                convertView = null;
            } else {
                final CouponDefineViewModel defineViewModel = model.getCouponDefine();

                item.couponid = defineViewModel.getCouponId();
                item.couponName.setText(defineViewModel.getCouponName());
                item.couponType.setText(defineViewModel.getCouponType());
                item.couponDescribute.setText(defineViewModel.getCouponDesc());
                int day=defineViewModel.getPeriodOfValidity();
                // A validity of zero or less days is shown as unlimited time.
                if (day<=0) {
                    item.couponValidDate.setText("有效期 不限制时间");
                }else {
                    item.couponValidDate.setText("有效期" + defineViewModel.getPeriodOfValidity() + "天");
                }


                // Alliance-scoped coupons show the store or alliance name. Any other scope shows
                // the scope type's own string form.
                if (EnumCouponScopeType.Alliance.equals(defineViewModel.getCouponScopeType())) {
                    item.couponScope.setText("适用范围: " + defineViewModel.getStoreOrAlliOrAllName());
                } else {
                    item.couponScope.setText("适用范围: " + defineViewModel.getCouponScopeType());
                }
                if ("优惠券".equals(defineViewModel.getCouponType())) {
                    item.mCouponContainer.setBackgroundResource(R.drawable.coupon_bg_blue);
                }else {
                    item.mCouponContainer.setBackgroundResource(R.drawable.ticket_bg_one);
                }


                // The rebate entry (coupon id 0) always shows the current working balance. Other
                // coupons show their bind price.
                if (defineViewModel.getCouponId() == 0) {//返利默认选中
                    item.isSelect = true;
                    item.couponPrice.setText(handleCouponMoney(String.valueOf(mRebateAmount)));
                } else {
                    item.couponPrice.setText(handleCouponMoney(String.valueOf(defineViewModel.getBindPrice().intValue())));
                }

                // Checked state is taken from the shared selection list on every bind, so recycled
                // rows show the right state.
                if (InsuranceConfirmSchemeView.this.mSelectCouponList.contains(model)) {
                    item.isSelect = true;
                    setCheckboxSelect(item.mCheckbox, true);
                }else {
                    item.isSelect = false;
                    setCheckboxSelect(item.mCheckbox, false);

                }
                // These values are captured as finals so the click listener, rebuilt on each bind,
                // acts on this row's coupon and position.
                final ImageView checkBox = item.mCheckbox;
                final int couponBindPrice=defineViewModel.getBindPrice().intValue();
                final CouponItem item1 = item;
                item.mCheckbox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on the rebate entry are ignored, so it stays selected. Other rows
                        // select or deselect only when changeWithChoose accepts the balance
                        // change; otherwise a toast explains the refusal and the state is
                        // unchanged.
                        if (defineViewModel.getCouponId() != 0) {
                            if (!item1.isSelect) {

                                boolean canChange = changeWithChoose(true, couponBindPrice);
                                if (canChange) {//选中后优惠卷有剩余
                                    item1.isSelect = true;
                                    setCheckboxSelect(checkBox, true);

                                    //优惠卷（gridview），与选中的优惠卷 同一个数组加入
                                    if (!mSelectCouponList.contains(mCouponList.get(position))) {
                                        mSelectCouponList.add(mCouponList.get(position));
                                    }

                                } else {
                                    ToastUtil.showShort("亲，您已选择足够的优惠券，不可贪心哦");
                                }

                            } else {
                                boolean canChange = changeWithChoose(false, couponBindPrice);
                                if (canChange) {
                                    item1.isSelect = false;
                                    setCheckboxSelect(checkBox, false);

                                    if (mSelectCouponList.contains(mCouponList.get(position))) {
                                        mSelectCouponList.remove(mCouponList.get(position));
                                    }


                                } else {
                                    ToastUtil.showShort("亲，送您的优惠券得收好哦");

                                }
                            }
                        } else {
                            return;
                        }
                    }
                });

            }


            return convertView;

        }


        public class CouponItem {
            TextView couponName;
            TextView couponType;
            TextView couponPrice;
            TextView couponDescribute;
            TextView couponValidDate;
            TextView couponScope;
            ImageView mCheckbox;
            int couponid;
            boolean isSelect = false;
            LinearLayout mCouponContainer;
        }
    }


    /**
     * Shows the selected coupons as a grid, reading mSelectCouponList directly, so it reflects the
     * selection at the time of each bind.
     */
    private class couponGridviewAdapter extends BaseAdapter {


        public couponGridviewAdapter() {

        }

        @Override
        public int getCount() {

            return InsuranceConfirmSchemeView.this.mSelectCouponList.size();
        }

        @Override
        public Object getItem(int position) {

            return InsuranceConfirmSchemeView.this.mSelectCouponList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            gridViewHolder holder;
            if (convertView == null) {
                holder=new gridViewHolder();
                convertView = LayoutInflater.from(InsuranceConfirmSchemeView.this.getContext()).inflate(R.layout.view_insurance_confirm_scheme_couponitem, null);
                holder.content= (TextView) convertView.findViewById(R.id.insurance_confirm_scheme_couponitem);
                convertView.setTag(holder);
            }else {
                holder= (gridViewHolder) convertView.getTag();
            }

            StoreCouponViewModel storeCouponViewModel=InsuranceConfirmSchemeView.this.mSelectCouponList.get(position);
            CouponDefineViewModel defineViewModel=storeCouponViewModel.getCouponDefine();

            int money=0;//总资金
            // The rebate entry shows the current balance, and other coupons show face value times
            // bind count, e.g. 50 × 2 = 100.
            if (defineViewModel.getCouponId()==0) {//返利
                money=mRebateAmount;

            }else {
                money=defineViewModel.getCouponFaceValue().intValue()* defineViewModel.getBindCount().intValue();
            }

            // Recharge and cash coupon types omit the count, e.g. "name  ￥100". Other types show
            // it, as in "name X2  ￥100".
            if ("充值券".equals(defineViewModel.getCouponType())||"现金券".equals(defineViewModel.getCouponType())) {
                holder.content.setText(defineViewModel.getCouponName()+"  ￥"+money);
            }else {
                holder.content.setText(defineViewModel.getCouponName()+" X"+defineViewModel.getBindCount()+"  ￥"+money);

            }
            return convertView;
        }

        class gridViewHolder {
            TextView content;
        }


    }

}
