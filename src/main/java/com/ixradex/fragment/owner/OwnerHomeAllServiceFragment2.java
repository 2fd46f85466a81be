/*
 * Shows a grid of service entries; tapping one stores navigation arguments with put and then opens
 * a target fragment with go. One shared listener maps each view id to a TYPE constant, and
 * onClickPassType turns that constant into arguments. The two search entries open
 * OwnerProductFragment with CarProductType 1 or 0. The fourteen store entries open
 * OwnerStoreSearchFragment2 with an EnumStoreCategory and the same fixed search settings. Adding
 * an entry needs a view id in initView, a branch in the listener and a case in the switch.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumStoreCategory;

/**
 * 首页,所有服务
 *
 */
public class OwnerHomeAllServiceFragment2 extends BaseFragment {

    /**
     * The constants are switch labels in onClickPassType, so every value must stay distinct,
     * because a duplicate would not compile. The first group, 1 and 2, leads to product search.
     */
    public static final int TYPE_1_SERVICE = 1; // 服务
    public static final int TYPE_1_PRODUCT = 2; // 商品

    /**
     * Values 3 to 10 each map to one store category opened in store search.
     */
    public static final int TYPE_2_FIX = 3; // 汽车维修
    public static final int TYPE_2_WASH = 4; // 汽车美容
    public static final int TYPE_2_PARK = 5; // 停车场
    public static final int TYPE_2_KEY = 6; // 配钥匙
    public static final int TYPE_2_GAS = 7; // 加油站
    public static final int TYPE_2_4S = 8; // 4S店
    public static final int TYPE_2_TIRE = 9; // 轮胎店
    public static final int TYPE_2_ARTICLES = 10; // 汽车用品超市


    /**
     * Values 11 to 16 follow the same store-search route as the group above.
     */
    public static final int TYPE_3_REFIT = 11;  // 汽车改装店
    public static final int TYPE_3_OIL = 12;    // 润滑油中心
    public static final int TYPE_3_GEAR = 13;   // 变速箱
    public static final int TYPE_3_BATTERY = 14;    // 蓄电池
    public static final int TYPE_3_REPAIR = 15;    // 汽车修复
    public static final int TYPE_3_CARGLASS = 16;    // 玻璃

    /**
     * Marked nullable to match the Fragment contract, but this override always returns the
     * inflated view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching to it, then wired in initView.
        View view = inflater.inflate(R.layout.fragment_home_all_service2, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The two search buttons lead to product search; the other fourteen entries lead to store
        // search.
        view.findViewById(R.id.search_service).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.search_goods).setOnClickListener(mOnClickListener);

        view.findViewById(R.id.owner_home_fix).setOnClickListener(mOnClickListener); // 汽车维修
        view.findViewById(R.id.owner_home_wash).setOnClickListener(mOnClickListener);   // 汽车美容
        view.findViewById(R.id.owner_home_park).setOnClickListener(mOnClickListener);   // 停车场
        view.findViewById(R.id.owner_home_key).setOnClickListener(mOnClickListener);    // 配钥匙
        view.findViewById(R.id.owner_home_gas_station).setOnClickListener(mOnClickListener);// 加油站
        view.findViewById(R.id.owner_home_4s).setOnClickListener(mOnClickListener); // 4S店
        view.findViewById(R.id.owner_home_tire_shop).setOnClickListener(mOnClickListener); //  轮胎店
        view.findViewById(R.id.owner_home_articles).setOnClickListener(mOnClickListener); // 汽车用品超市

        // The third-group entries below are wired the same way.
        view.findViewById(R.id.owner_home_refit).setOnClickListener(mOnClickListener); // 汽车改装店
        view.findViewById(R.id.owner_home_oil_change).setOnClickListener(mOnClickListener); // 润滑油中心

        view.findViewById(R.id.owner_home_gear_case).setOnClickListener(mOnClickListener); // 变速箱

        view.findViewById(R.id.owner_home_xudianchi).setOnClickListener(mOnClickListener); // 蓄电池
        view.findViewById(R.id.owner_home_xiufu).setOnClickListener(mOnClickListener); // 汽车修复
        view.findViewById(R.id.owner_home_boli).setOnClickListener(mOnClickListener); // 玻璃

    }


    /**
     * Field initializers run at construction, before onCreateView, so this listener is non-null
     * when initView assigns it even though it is declared later.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids are compared one by one, and an id with no branch does nothing. Example: tapping
            // owner_home_park yields TYPE_2_PARK, 5, which opens store search with ParkingLot.
            int id = v.getId();
            if (id == R.id.search_service) {
                onClickPassType(TYPE_1_SERVICE);
            } else if (id == R.id.search_goods) {
                onClickPassType(TYPE_1_PRODUCT);
            } else if (id == R.id.owner_home_fix) {
                onClickPassType(TYPE_2_FIX);
            } else if (id == R.id.owner_home_wash) {
                onClickPassType(TYPE_2_WASH);
            } else if (id == R.id.owner_home_park) {
                onClickPassType(TYPE_2_PARK);
            } else if (id == R.id.owner_home_key) {
                onClickPassType(TYPE_2_KEY);
            } else if (id == R.id.owner_home_gas_station) {
                onClickPassType(TYPE_2_GAS);
            } else if (id == R.id.owner_home_4s) {
                onClickPassType(TYPE_2_4S);
            } else if (id == R.id.owner_home_tire_shop) {
                onClickPassType(TYPE_2_TIRE);
            } else if (id == R.id.owner_home_articles) {
                onClickPassType(TYPE_2_ARTICLES);
            } else if (id == R.id.owner_home_refit) {
                onClickPassType(TYPE_3_REFIT);
            } else if (id == R.id.owner_home_oil_change) {
                onClickPassType(TYPE_3_OIL);
            } else if (id == R.id.owner_home_gear_case) {
                onClickPassType(TYPE_3_GEAR);
            } else if (id == R.id.owner_home_xudianchi) {
                onClickPassType(TYPE_3_BATTERY);
            } else if (id == R.id.owner_home_xiufu) {
                onClickPassType(TYPE_3_REPAIR);
            } else if (id == R.id.owner_home_boli) {
                onClickPassType(TYPE_3_CARGLASS);
            }
        }
    };

    /**
     * Each case puts its arguments before calling go and ends with break, so one tap navigates
     * once. A value outside 1 to 16 matches no case and nothing happens.
     */
    private void onClickPassType(int item) {
        switch (item) {
            case TYPE_1_SERVICE:
                // 1 selects the service side of product search, and default_selected is put as
                // null.
                put("CarProductType", 1);
                put("default_selected", null);
                go(OwnerProductFragment.class);
                break;
            case TYPE_1_PRODUCT:
                // The goods entry passes 0 for CarProductType and otherwise matches the service
                // case.
                put("CarProductType", 0);
                put("default_selected", null);
                go(OwnerProductFragment.class);
                break;
            case TYPE_2_FIX:
                // The store cases differ only in this category value.
                put("OwnerStoreType", EnumStoreCategory.RepairFactory);
                // FindStore, ForCouponSelect and CouponAccountId are put with the same values in
                // all fourteen store cases: null, false and null.
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_2_WASH:
                put("OwnerStoreType", EnumStoreCategory.BeautyCarWash);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_2_PARK:
                put("OwnerStoreType", EnumStoreCategory.ParkingLot);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_2_KEY:
                put("OwnerStoreType", EnumStoreCategory.Bitting);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_2_GAS:
                // Example: the gas station entry, TYPE_2_GAS with value 7, opens store search with
                // GasStation.
                put("OwnerStoreType", EnumStoreCategory.GasStation);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_2_4S:
                put("OwnerStoreType", EnumStoreCategory.FourS);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_2_TIRE:
                put("OwnerStoreType", EnumStoreCategory.TireShop);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_2_ARTICLES:
                put("OwnerStoreType", EnumStoreCategory.AutoSupplies);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            // Refit starts the third group, with the argument pattern unchanged.
            case TYPE_3_REFIT:
                put("OwnerStoreType", EnumStoreCategory.AutoRefit);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_3_OIL:
                put("OwnerStoreType", EnumStoreCategory.OilCenter);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_3_GEAR:
                put("OwnerStoreType", EnumStoreCategory.GearboxStore);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_3_BATTERY:
                put("OwnerStoreType", EnumStoreCategory.Battery);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            case TYPE_3_REPAIR:
                // The repair entry maps to the OutwardRepaire category.
                put("OwnerStoreType", EnumStoreCategory.OutwardRepaire);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
            // Glass, 16, is the highest constant, so a new entry needs a fresh value above it.
            case TYPE_3_CARGLASS:
                put("OwnerStoreType", EnumStoreCategory.CarGlass);
                put("FindStore", null);
                put("ForCouponSelect", false);
                put("CouponAccountId", null);
                go(OwnerStoreSearchFragment2.class);
                break;
        }
    }
}
