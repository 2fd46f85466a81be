/*
 * Lets a car owner book a maintenance appointment by picking a store, a brand tab and one of its
 * products, an oil option and a time, then submitting. The store id arrives in the launching
 * intent: with one, storeGet loads that store and its products grouped by brand; without one, a
 * general product list is fetched. initMaintenance builds one tab per brand above a horizontal
 * product list, and tab and item clicks update serviceName, defPosition and mCurrentModel. The
 * submit handler reads mCurrentModel together with storeID and mTime, and onReceive takes a newly
 * chosen store, resets the selection and reloads.
 */
package com.ixradex.fragment.owner;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.AMPMDateUtil;
import com.ixradex.fragment.owner.pay.OwnerReservationServiceMyFragment;
import com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment;
import com.ixradex.model.store.AppointmentViewModel;
import com.ixradex.model.store.ExiuStoreMaintenanceServiceViewModel;
import com.ixradex.model.store.ExiuStoreMaintenanceViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.BundleHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ResHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerReservationServiceActivity extends BaseBackFragmentActivity {

    /**
     * Intent extra key for the store id; both show overloads always put it, and -1 means no store
     * is chosen yet.
     */
    private static final String OwnerReservationServiceActivityStoreID = "OwnerReservationServiceActivityStoreID";
    private ImageView mTitleBack;
    private TextView mTitleText;
    private TextView mTitleRight;
    private LinearLayout mLlSelectStore;
    private TextView mTvStoreName;
    private LinearLayout mLlSelectTime;
    private TextView mTvTime;
    private LinearLayout mLlMaintenanceTab;
    private RecyclerView mRvTopMaintenance;
    private ImageView mIvSubmit;
    private TextView mTvStoreAddress;
    private TextView tvOilType;
    private LinearLayout llOilBuss;
    private LinearLayout llOilSelf;
    private CheckBox cbOilBuss;
    private CheckBox cbOilSelf;

    /**
     * Time string handed back as finalTime by the date picker; it stays empty until a time is
     * picked, and submit stops while it is empty.
     */
    private String mTime;
    /**
     * Product the user will book; null until getStoreInfoCard preselects one or a list item is
     * clicked. The adapter, tab and item listeners and the submit handler all share it.
     */
    ExiuStoreMaintenanceViewModel mCurrentModel;
    /**
     * Index of the selected product within the list currently shown, -1 for none; it is used only
     * to decide whether and where to scroll the list.
     */
    private int defPosition = -1;
    /**
     * -1 means no store; submit refuses to send while it holds that value.
     */
    private int storeID = -1;
    /**
     * Brand whose icon is drawn on every product row; it is replaced by the first brand of a
     * loaded store and by each tab click.
     */
    private String serviceName = "壳牌";


    private Boolean isShowOilType = false;

    /**
     * Starts with storeID -1, so initView fetches the general product list instead of a store.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, OwnerReservationServiceActivity.class);
        intent.putExtra(OwnerReservationServiceActivityStoreID, -1);
        context.startActivity(intent);
    }

    /**
     * Any storeID above -1 makes initView load that store's card and products.
     */
    public static void show(Context context, int storeID) {
        Intent intent = new Intent(context, OwnerReservationServiceActivity.class);
        intent.putExtra(OwnerReservationServiceActivityStoreID, storeID);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Falls back to -1 when the extra is absent, which keeps the no-store path.
        storeID = bundle.getInt(OwnerReservationServiceActivityStoreID, -1);
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_reservation_service;
    }

    @Override
    protected void initView() {
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mLlSelectStore = (LinearLayout) findViewById(R.id.ll_select_store);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mLlSelectTime = (LinearLayout) findViewById(R.id.ll_select_time);
        tvOilType = (TextView) findViewById(R.id.tv_oilType);
        llOilBuss = (LinearLayout) findViewById(R.id.ll_oil_buss);
        llOilSelf = (LinearLayout) findViewById(R.id.ll_oil_self);
        cbOilBuss = (CheckBox) findViewById(R.id.cb_oil_self);
        cbOilSelf = (CheckBox) findViewById(R.id.cb_oil_buss);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mLlMaintenanceTab = (LinearLayout) findViewById(R.id.ll_maintenance_tab);
        mRvTopMaintenance = (RecyclerView) findViewById(R.id.rv_top_maintenance);
        mIvSubmit = (ImageView) findViewById(R.id.iv_submit);
        mTvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new OwnerReservationServiceMyFragment());
            }
        });

        // A known store loads its own products and preselection; otherwise the general list is
        // shown with nothing preselected, so mCurrentModel stays null until an item is clicked.
        if (storeID > -1) {
            getStoreInfoCard();
        } else {
            ExiuNetWorkFactory.getInstance().exiuStoreQueryExiuStoreMaintenanceProducts(false, new ExiuLoadingCallback<List<ExiuStoreMaintenanceServiceViewModel>>(this) {
                @Override
                public void onSuccess(List<ExiuStoreMaintenanceServiceViewModel> result) {
                    initMaintenance(result);
                }
            });
        }


        initDateDialog();

        mLlSelectStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnerPlatinumStoreListFragment ownerPlatinumStoreListFragment = new OwnerPlatinumStoreListFragment();
                ownerPlatinumStoreListFragment.setArguments(BundleHelper.getInstance().putInt("OwnerPlatinumStoreListFragmentTabType", 1).putBoolean("isSelectStore", true).getBundle());
                addFragment(ownerPlatinumStoreListFragment);


            }
        });

        // Reveals both oil option rows and the divider line; nothing in this class hides them
        // again.
        tvOilType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isShowOilType) {
                    llOilBuss.setVisibility(View.VISIBLE);
                    llOilSelf.setVisibility(View.VISIBLE);
                    findViewById(R.id.v_oil_line).setVisibility(View.VISIBLE);
                }


            }
        });

        initOilType();

        mIvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order store, product, time; the first failure shows a short
                // toast and returns before any request is built.
                if (storeID == -1) {
                    ToastUtil.showShort("请选择商家");
                    return;
                }
                if (mCurrentModel == null) {
                    ToastUtil.showShort("请选择保养项目");
                    return;
                }

                AppointmentViewModel appointmentViewModel = new AppointmentViewModel();
                appointmentViewModel.userId = Const.getUSER().getUserId();
                appointmentViewModel.storeId = storeID;
                appointmentViewModel.appointmentTime = mTime;

                if (TextUtils.isEmpty(appointmentViewModel.appointmentTime)) {
                    ToastUtil.showShort("请选择时间");
                    return;
                }

                //优惠券
                if (!CollectionUtil.isEmpty(mCurrentModel.deductionCoupons)) {
                    // Only the first deduction coupon of the selected product is sent.
                    appointmentViewModel.couponName = mCurrentModel.deductionCoupons.get(0).getCouponName();
                    appointmentViewModel.couponStoreId = mCurrentModel.deductionCoupons.get(0).getCouponId();
                }

                appointmentViewModel.productId = mCurrentModel.productId;
                appointmentViewModel.couponName = mCurrentModel.orderName;
                // The chosen time is also copied onto the selected product model.
                mCurrentModel.appointmentTime = appointmentViewModel.appointmentTime;
                // On success it shows a centered toast and opens the same fragment as the title's
                // right button.
                ExiuNetWorkFactory.getInstance().appointmentAddAppointment(appointmentViewModel, new ExiuLoadingCallback<Void>(OwnerReservationServiceActivity.this) {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtil.showShortCenter("预约成功");
                        addFragment(new OwnerReservationServiceMyFragment());
                    }
                });
            }
        });
    }

    /**
     * Each row first clears both checkboxes and then checks one, so at most one stays checked. The
     * field names are crossed with the view ids (cbOilBuss holds cb_oil_self), so tapping
     * llOilSelf checks the cb_oil_self view and tapping llOilBuss checks cb_oil_buss.
     */
    private void initOilType() {
        llOilSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearOilChecked();
                cbOilBuss.setChecked(true);
                tvOilType.setText("自带油品");
            }
        });
        llOilBuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearOilChecked();
                cbOilSelf.setChecked(true);
                tvOilType.setText("商家供油");

            }
        });
    }

    private void clearOilChecked() {
        cbOilBuss.setChecked(false);
        cbOilSelf.setChecked(false);
    }

    /**
     * Clears defPosition and mCurrentModel before reloading so that a product from the previous
     * store cannot be submitted with the new store id.
     */
    public void onReceive(StoreViewModel data) {
        defPosition = -1;
        mCurrentModel = null;
        storeID = data.getStoreId();
        getStoreInfoCard();
    }

    private void getStoreInfoCard() {

        ExiuNetWorkFactory.getInstance().storeGet(storeID, new ExiuLoadingCallback<StoreViewModel>(this) {
            @Override
            public void onSuccess(StoreViewModel result) {
                mTvStoreName.setText(result.getName());
                mTvStoreAddress.setText(result.getAddress());
                if (!CollectionUtil.isEmpty(result.exiuStoreMaintenanceProducts)) {
                    // The address line is made visible only when the store offers products.
                    mTvStoreAddress.setVisibility(View.VISIBLE);
                    // Matches the first tab, which initMaintenance highlights and shows by
                    // default.
                    serviceName = result.exiuStoreMaintenanceProducts.get(0).brandName;
                    // For each brand, marks only its first product with isHaveCoupon as selected
                    // and then stops. Only brand 0's pick becomes mCurrentModel and defPosition,
                    // because brand 0's list is shown first; e.g. products [no, yes, yes] select
                    // index 1 and leave index 2 untouched.
                    for (int i = 0; i < result.exiuStoreMaintenanceProducts.size(); i++) {
                        ExiuStoreMaintenanceServiceViewModel model = result.exiuStoreMaintenanceProducts.get(i);

                        for (int j = 0; j < model.products.size(); j++) {
                            ExiuStoreMaintenanceViewModel modelItem = model.products.get(j);

                            if (!modelItem.isHaveCoupon) {
                                continue;
                            }

                            modelItem.isSelect = true;
                            if (i == 0) {
                                mCurrentModel = modelItem;
                                defPosition = j;
                            }

                            break;
                        }
                    }

                    initMaintenance(result.exiuStoreMaintenanceProducts);
                } else {
                    // With no products the tabs and list are emptied and mCurrentModel stays null,
                    // so submit asks for a product.
                    mLlMaintenanceTab.removeAllViews();
                    mRvTopMaintenance.setAdapter(null);
                }
            }
        });
    }

    /**
     * Expects a non-empty list, because index 0 supplies the first adapter data and the
     * highlighted tab. It can be called again after a new store loads, which is why the old tabs
     * are removed first.
     */
    private void initMaintenance(final List<ExiuStoreMaintenanceServiceViewModel> carMaintenance) {
        mLlMaintenanceTab.removeAllViews();
        LinearLayoutManager wrapContentLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvTopMaintenance.setLayoutManager(wrapContentLinearLayoutManager);
        final BaseQuickAdapter<ExiuStoreMaintenanceViewModel, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<ExiuStoreMaintenanceViewModel, BaseViewHolder>(R.layout.fragment_owner_quick_payment_maintenance_item, carMaintenance.get(0).products) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ExiuStoreMaintenanceViewModel productViewModel) {
                // Splits the product description at its last full-width comma, because the leading
                // .* is greedy: "A，B，C" gives tv_card_name "A，B" and tv_card_name_send "C". With
                // no comma neither pattern matches, so both views show the whole text.
                baseViewHolder.setText(R.id.tv_name, productViewModel.orderName)
                        .setText(R.id.tv_card_name_send, productViewModel.getProductAttrDesc().replaceAll(".*，(.*)", "$1"))
                        .setText(R.id.tv_card_name, productViewModel.getProductAttrDesc().replaceAll("(.*)，.*", "$1"))
                        .setImageResource(R.id.iv_maintenance_icon, ResHelper.getMaintenanceTypeImg(serviceName))
                        .setChecked(R.id.tv_name, productViewModel.isSelect);

                // setCompoundDrawables uses the bounds as they are, so they are set to the minimum
                // size here.
                Drawable drawable = UIHelper.getDrawable(R.drawable.carowner_spot_icon);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) baseViewHolder.getView(R.id.tv_card_name)).setCompoundDrawables(drawable, null, null, null);

                // A second drawable is fetched for the other TextView instead of reusing the first
                // instance.
                drawable = UIHelper.getDrawable(R.drawable.carowner_spot_icon);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) baseViewHolder.getView(R.id.tv_card_name_send)).setCompoundDrawables(drawable, null, null, null);
            }
        };

        mRvTopMaintenance.setAdapter(baseQuickAdapter);
        // Holds the tabs in the same order as carMaintenance, so index j of one matches index j of
        // the other when a tab click repaints them all.
        final ArrayList<ImageView> tabs = new ArrayList<>();

        for (int i = 0; i < carMaintenance.size(); i++) {
            final ExiuStoreMaintenanceServiceViewModel exiuStoreMaintenanceServiceViewModel = carMaintenance.get(i);
            final String brandName = exiuStoreMaintenanceServiceViewModel.brandName;
            ImageView inflateTab = (ImageView) UIHelper.inflate(this, R.layout.fragment_owner_reservation_service_item_tap);
            // An empty selection draws every tab unselected; the first tab is highlighted after
            // the loop.
            setMaintenanceImg(inflateTab, exiuStoreMaintenanceServiceViewModel.brandName, "");
            tabs.add(inflateTab);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = ScreenUtil.dp2px(15.0F);
            mLlMaintenanceTab.addView(inflateTab, layoutParams);
            // 切换数据源
            inflateTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the row icon brand and the list data, then scans for a selected
                    // product. The scan does not break, so the last product with isSelect becomes
                    // mCurrentModel and sets defPosition.
                    serviceName = brandName;
                    baseQuickAdapter.setNewData(exiuStoreMaintenanceServiceViewModel.products);
                    defPosition = -1;
                    for (int j = 0; j < exiuStoreMaintenanceServiceViewModel.products.size(); j++) {
                        ExiuStoreMaintenanceViewModel productViewModel = exiuStoreMaintenanceServiceViewModel.products.get(j);
                        if (productViewModel.isSelect) {
                            mCurrentModel = exiuStoreMaintenanceServiceViewModel.products.get(j);
                            defPosition = j;
                        }
                    }
                    // Index 0 is already at the start of the list, so only later positions need a
                    // scroll.
                    if (defPosition > 0) {
                        mRvTopMaintenance.scrollToPosition(defPosition);
                    }
                    // Repaints every tab, giving the selected image only to the tab whose brand
                    // equals the clicked one.
                    for (int j = 0; j < carMaintenance.size(); j++) {
                        ExiuStoreMaintenanceServiceViewModel serviceViewModel = carMaintenance.get(j);
                        setMaintenanceImg(tabs.get(j), serviceViewModel.brandName, brandName);
                    }
                }
            });
        }

        final ExiuStoreMaintenanceServiceViewModel tabModel = carMaintenance.get(0);
        // Highlights the first tab to match the adapter's initial data from carMaintenance.get(0).
        setMaintenanceImg(tabs.get(0), tabModel.brandName, tabModel.brandName);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selects the clicked product and clears isSelect on the others in the visible
                // list only, so each brand keeps its own selection when tabs are switched.
                // notifyDataSetChanged then redraws the checked state of every row.
                mCurrentModel = baseQuickAdapter.getItem(position);
                if (mCurrentModel != null) {
                    mCurrentModel.isSelect = true;

                }
                for (int i = 0; i < baseQuickAdapter.getData().size(); i++) {
                    if (i != position) {
                        baseQuickAdapter.getData().get(i).isSelect = false;
                    }
                }
                baseQuickAdapter.notifyDataSetChanged();
            }
        });


        // Scrolls to the product that getStoreInfoCard preselected for the first brand.
        if (defPosition > 0) {
            mRvTopMaintenance.scrollToPosition(defPosition);
        }

    }

    /**
     * When no time has been chosen, the picker is seeded with tomorrow at 00:00:00 in yyyy-MM-dd
     * form; for example, on the 10th it opens at the 11th. Otherwise it reopens at the last chosen
     * time. finalTime is kept in mTime for submit, and time is only the label that is shown.
     */
    private void initDateDialog() {
        mLlSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateTime = mTime;
                if (TextUtils.isEmpty(dateTime)) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    dateTime = DateUtil.formatDate(c.getTime(), "yyyy-MM-dd") + " 00:00:00";
                }
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                AMPMDateUtil aMPMDateUtil = new AMPMDateUtil();
                aMPMDateUtil.showDateUI(OwnerReservationServiceActivity.this, dateTime, new AMPMDateUtil.OnAMPMFinishListener() {
                    @Override
                    public void onEditFinish(String finalTime, String time) {
                        mTime = finalTime;
                        mTvTime.setText(time);
                    }
                });
            }
        });
    }

    /**
     * Gives each of the four known brands its selected or unselected icon, using the selected one
     * when select equals the brand; an unknown brand leaves the image as inflated.
     */
    private void setMaintenanceImg(ImageView inflateTab, String brandName, String select) {
        switch (brandName) {
            case "壳牌":
                inflateTab.setImageResource("壳牌".equals(select) ? R.drawable.carowner_shell_s_icon : R.drawable.carowner_shell_n_icon);
                break;
            case "纳克":
                inflateTab.setImageResource("纳克".equals(select) ? R.drawable.carowner_naco_s_icon : R.drawable.carowner_naco_n_icon);
                break;
            case "美孚":
                inflateTab.setImageResource("美孚".equals(select) ? R.drawable.carowner_mobil_s_icon : R.drawable.carowner_mobil_n_icon);
                break;
            case "嘉实多":
                inflateTab.setImageResource("嘉实多".equals(select) ? R.drawable.carowner_castrol_s_icon : R.drawable.carowner_castrol_n_icon);
                break;
        }
    }
}
