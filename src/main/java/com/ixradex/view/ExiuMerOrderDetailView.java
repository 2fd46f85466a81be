/*
 * Shows an order confirmation form backed by a SubmitBuyCartRequest. It binds model fields to
 * widgets and maps buttons to methods on this class by name. Once the view is ready,
 * doAfterViewReady sets up the goods list, the quantity spinner, the delivery switch and the
 * address area, then calls postage to fetch freight and show the total. submitOrder copies the
 * form into the model, builds the address and submits the order; on success it opens the payment
 * screen and registers a pay-finished listener. setFragment must be called before the view is
 * ready, because the goods list and all navigation go through that fragment.
 */
package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuEditView;
import com.ixradex.component.ExiuMerGoodsListViewCtr;
import com.ixradex.component.ExiuNumSpinCtrl;
import net.draberex.components.ExiuSwitchCtrl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.mer.MerMainFragment;
import com.ixradex.fragment.owner.OwnerPaymentFragment;
import com.ixradex.model.acrorder.AcrBuyProductViewModel;
import com.ixradex.model.acrorder.AcrOrderAddressViewModel;
import com.ixradex.model.acrorder.GetFreightRequest;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.acrstore.AcrStoreBuyCartViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.LogUtil;
import com.ixradex.util.ToastHelper;
import com.ixradex.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExiuMerOrderDetailView extends ExiuEditView {

    private final static String TITLE = "确定订单";
    private final static String SEND = "自取,快递";

    /**
     * True while the order needs a delivery address. It starts true, so the first freight request
     * can run; the delivery switch changes it, and postage and submitOrder read it.
     */
    private boolean isShowAdr = true;
    /**
     * Assigned only for a direct (non-cart) purchase, and submitOrder reads it only in that case.
     */
    private ExiuNumSpinCtrl ctrl;
    /**
     * After doAfterViewReady this is the same object as m_ViewModel, so edits made through either
     * reference are shared.
     */
    private SubmitBuyCartRequest buyCartRequest;
    private FragmentActivity maActivity;
    private BaseFragment fragment;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the header's back view reacts; it pops the activity's fragment back stack.
            if (v.getId() == R.id.id_backView) {
                maActivity.getSupportFragmentManager().popBackStack();
            }
        }
    };

    public ExiuMerOrderDetailView(Context context) {
        super(context);
        this.maActivity = (FragmentActivity) context;
        // Each key names a model field and pairs it with the widget id that displays or edits it.
        m_ViewMap.put("contact", R.id.goodsname);
        m_ViewMap.put("phone", R.id.phone);
        m_ViewMap.put("addressAreaName", R.id.address);
        m_ViewMap.put("buynum", R.id.exiunum);
        m_ViewMap.put("deliveryType", R.id.order_transportmode);
        m_ViewMap.put("buyerRemark", R.id.order_buyer_remark);
        // The values are names of public methods of this class, so renaming submitOrder or
        // comeInAddress means changing these strings too.
        m_BtnlistnerMap.put(R.id.buttonsure, "submitOrder");
        m_BtnlistnerMap.put(R.id.rightin, "comeInAddress");
    }

    public void comeInAddress() {
        // Hands the current request object to the address screen under the key buyCartRequest,
        // then launches that screen.
        fragment.put("buyCartRequest", buyCartRequest);
        fragment.launch(true, BaseFragment.FragmentEnum.MERHARVESADDRESS);
    }

    @Override
    protected void doAfterViewReady() {
        super.doAfterViewReady();
        // The model given to this view must be a SubmitBuyCartRequest, otherwise this cast throws
        // ClassCastException.
        buyCartRequest = (SubmitBuyCartRequest) m_ViewModel;
        final ExiuMerGoodsListViewCtr exiuMerGoodsListView = (ExiuMerGoodsListViewCtr) findViewById(R.id.order_product_list);
        exiuMerGoodsListView.setBaseFragment(fragment);
        exiuMerGoodsListView.setInputValue(buyCartRequest);
        exiuMerGoodsListView.initView();
        final TextView allPriceView = (TextView) findViewById(R.id.allnum);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.singleGoodsnum);
        // A cart order can hold many products across stores, so the single quantity spinner is
        // hidden; a direct purchase shows it.
        if (buyCartRequest.isShopCar()) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            ctrl = (ExiuNumSpinCtrl) findViewById(R.id.exiunum);
            ctrl.initView(buyCartRequest.getBuynum(), false);
            ctrl.setNumListener(new ExiuNumSpinCtrl.changeNumListener() { // 改变数量监听

                @Override
                public void getNum(Number num) {
                    // A new spinner value overwrites the count of every product in every store.
                    // For example, choosing 3 sets each product's count to 3. Freight is then
                    // requested again, because it depends on the counts.
                    List<AcrStoreBuyCartViewModel> acrStoreList = buyCartRequest.getAcrStoreList();
                    for (AcrStoreBuyCartViewModel acrStoreBuyCartViewModel : acrStoreList) {
                        List<AcrBuyProductViewModel> products = acrStoreBuyCartViewModel.getProducts();
                        for (AcrBuyProductViewModel acrBuyProductViewModel : products) {
                            acrBuyProductViewModel.setCount((Integer) num);
                        }
                    }

                    postage(exiuMerGoodsListView, buyCartRequest, allPriceView);
                }
            });
        }
        final LinearLayout addressLayout = (LinearLayout) findViewById(R.id.leftlin);
        final LinearLayout noAddressLayout = (LinearLayout) findViewById(R.id.leftNoaddress);
        ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) findViewById(R.id.merorder_header);

        exiuViewHeader1.initView(TITLE, "", 0,clickListener, getResources().getColor(R.color._5fbe2e), null);

        ExiuSwitchCtrl exiuSwitchCtrl = (ExiuSwitchCtrl) findViewById(R.id.order_transportmode);
        exiuSwitchCtrl.initView("自取,快递");
        exiuSwitchCtrl.setOnSelectListener(new ExiuSwitchCtrl.OnSelectListener() {

            @Override
            public void onSelectedRight() {
                // Switching the delivery mode only shows or hides the address entry and refreshes
                // the list and total from freight already stored; it makes no new freight request.
                isShowAdr = true;
                findViewById(R.id.rightin).setVisibility(View.VISIBLE);
                exiuMerGoodsListView.refrash(buyCartRequest, isShowAdr);
                allPriceView.setText(exiuMerGoodsListView.allPrice() + "");
            }

            @Override
            public void onSelectedLeft() {
                isShowAdr = false;
                findViewById(R.id.rightin).setVisibility(View.GONE);
                exiuMerGoodsListView.refrash(buyCartRequest, isShowAdr);
                allPriceView.setText(exiuMerGoodsListView.allPrice() + "");

            }
        });

        // A null or empty contact means no address has been chosen yet, so the placeholder layout
        // is shown instead of the address.
        if (buyCartRequest.getContact() == null || "".equals(buyCartRequest.getContact())) {
            addressLayout.setVisibility(View.GONE);
            noAddressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            noAddressLayout.setVisibility(View.GONE);
        }

        // The first freight request and total run before restoreFromModel fills the widgets and
        // before the buttons are wired.
        postage(exiuMerGoodsListView, buyCartRequest, allPriceView);
        restoreFromModel();
        registerBtnListener();
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 请求获取商家运费各个商家运费
     */
    private void postage(final ExiuMerGoodsListViewCtr ctr, final SubmitBuyCartRequest m_buyCartRequest, final TextView allPriceView) {
        // Builds a map of store id to (product id to count). For example, store 7 holding product
        // 11 twice and product 12 once gives {7: {11: 2, 12: 1}}; if a product id repeats within a
        // store, the later count wins.
        GetFreightRequest request = new GetFreightRequest();
        if (buyCartRequest.getAcrStoreList() != null) {
            Map<Integer, Map<Integer, Integer>> Storemap = new HashMap<Integer, Map<Integer, Integer>>(); // 最外层
            for (AcrStoreBuyCartViewModel acrStoreBuyCartViewModel : buyCartRequest.getAcrStoreList()) {
                List<AcrBuyProductViewModel> products = acrStoreBuyCartViewModel.getProducts();
                // 内层
                Map<Integer, Integer> ProductMaps = new HashMap<>();
                for (AcrBuyProductViewModel acrBuyProductViewModel : products) {
                    // 放入新map中
                    ProductMaps.put(acrBuyProductViewModel.getProductId(), acrBuyProductViewModel.getCount()); // productId数量
                }
                Storemap.put(acrStoreBuyCartViewModel.getAcrStoreId(), ProductMaps); // acrstoreId
            }
            request.setProducts(Storemap);
            request.setProvinceName(buyCartRequest.getProviceName());
        }
        // The network is asked only in address mode and only when a contact is set; otherwise the
        // list and total are recomputed locally from the freight values already on the stores.
        if (isShowAdr && m_buyCartRequest.getContact() != null) {
            // 如果有地址的话在请求接口
            ExiuCallBack exiuCallBack = new ExiuCallBack() {

                @Override
                public void onSuccess(Object result) {
                    // The result is read as a map keyed by store, and each store's freight is
                    // written with setSumFreight before the list recomputes its prices.
                    Map<Integer, Double> StoreMap = (Map<Integer, Double>) result;
                    if (StoreMap != null) {
                        // 计算没个商家的运费
                        for (AcrStoreBuyCartViewModel acrStoreBuyCartViewModel : m_buyCartRequest.getAcrStoreList()) {
                            acrStoreBuyCartViewModel.setSumFreight(StoreMap.get(acrStoreBuyCartViewModel.getAcrStoreId() + ""));
                        }
                    }
                    // This runs when the response arrives, so the total shown can lag until then;
                    // a null result still refreshes the list with the old freight values.
                    ctr.refrash(m_buyCartRequest, isShowAdr);
                    allPriceView.setText(ctr.allPrice() + "");
                }
            };
            ExiuNetWorkFactory.getInstance().acrOrderGetFreight(request, exiuCallBack);
        } else {
            ctr.refrash(m_buyCartRequest, isShowAdr);
            allPriceView.setText(ctr.allPrice() + "");
        }
        buyCartRequest = m_buyCartRequest;
    }

    public void submitOrder() {
        // Must come first, so that the contact, phone, remark and quantity typed by the user are
        // in m_ViewModel before it is read below.
        saveToModel(); // 存下用户的遍历数据
        final SubmitBuyCartRequest subuyCartRequest = (SubmitBuyCartRequest) m_ViewModel;

        // On success, a cart order broadcasts two refresh intents so that cart screens reload. A
        // non-null result is treated as the payment order number: it goes to the payment fragment,
        // and the pay-finished listener is registered.
        ExiuCallBack exiuCallBack = new ExiuCallBack() {

            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(maActivity, "订单提交成功");
                if(buyCartRequest.isShopCar()) {
                    Intent intent = new Intent("REFRASH_SHOPPING_DATA");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                    LocalBroadcastManager.getInstance(maActivity).sendBroadcast(new Intent(ExiuMerGoodsDetailView.SHOPING_CAR));
                }
                if (result != null) {
                    fragment.put("PayOrderNo", (String) result);
                    fragment.launch(true, BaseFragment.FragmentEnum.OwnerPaymentFragment);
                    requestPayAcrOrder((String) result);
                }

            }
        };
        // The store id comes from the global Const.STORE rather than from the form.
        subuyCartRequest.setStoreId(Const.STORE.getStoreId());
        subuyCartRequest.setPaymentType(subuyCartRequest.getPaymentType());
        // Both address and addressAreaName take the request's addressAreaName, and the area code
        // takes the province name.
        AcrOrderAddressViewModel acrOrderAddressViewModel = new AcrOrderAddressViewModel();
        acrOrderAddressViewModel.setPhone(buyCartRequest.getPhone());
        acrOrderAddressViewModel.setContact(buyCartRequest.getContact());
        acrOrderAddressViewModel.setAddress(buyCartRequest.getAddressAreaName());
        acrOrderAddressViewModel.setAddressAreaName(buyCartRequest.getAddressAreaName());
        acrOrderAddressViewModel.setAddressAreaCode(buyCartRequest.getProviceName());
        subuyCartRequest.setAddress(acrOrderAddressViewModel);
        subuyCartRequest.setAcrStoreList(buyCartRequest.getAcrStoreList());

        // A direct purchase needs a spinner value before submitting; a cart order skips this
        // check.
        if (!subuyCartRequest.isShopCar() && ctrl.getInputValue() == null) {
            ToastHelper.show(maActivity.getString(R.string.numIsEmpty));
        } else {
            // In address mode, submitting requires a non-empty contact; in pickup mode the order
            // is submitted without any address check.
            if (isShowAdr) {
                if (subuyCartRequest.getAddress() != null && acrOrderAddressViewModel.getContact() != null
                        && !acrOrderAddressViewModel.getContact().isEmpty()) {

                    ExiuNetWorkFactory.getInstance().acrOrderSubmitBuyCart(subuyCartRequest, exiuCallBack);
                } else {
                    ToastUtil.showToast(maActivity, "亲，你还没填写地址");
                }
            } else {
                ExiuNetWorkFactory.getInstance().acrOrderSubmitBuyCart(subuyCartRequest, exiuCallBack);

            }
        }
    }

    /**
     * 在线支付
     */
    private void requestPayAcrOrder(final String acrOrderNo) {
        // Sets a static field, so only the listener from the latest submission is kept. Whatever
        // the payment outcome, it logs it, pops back to MerMainFragment and broadcasts
        // MER_CART_PAY_TO_ORDER_CENTER.
        OwnerPaymentFragment.onPayFinishListener = new OwnerPaymentFragment.OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean successful) {
                LogUtil.e(this, "---- 支付回调：successful = "+successful);

                fragment.popStack(MerMainFragment.class.getName());
                Intent intent = new Intent("MER_CART_PAY_TO_ORDER_CENTER");
                LocalBroadcastManager.getInstance(ExiuMerOrderDetailView.this.getContext()).sendBroadcast(intent);
            }
        };
    }
}
