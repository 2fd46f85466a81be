/*
 * Maps store category strings to display decisions: a default drawable for one category, and
 * whether the expert or brand-service sections apply when categories arrive as one value or a
 * comma-separated list. The owned-store overload of hasExpert passes the primary category name,
 * then each secondary category name, to the string overload and stops at the first match; it needs
 * a non-null store with a non-null primary category.
 */
package com.ixradex.util;

import android.text.TextUtils;

import com.ixradex.R;
import com.ixradex.model.account.LoginUserOwnedStore;
import com.ixradex.model.clientresource.StoreCategoryViewModel;
import com.ixradex.model.enums.EnumStoreCategory;

import java.util.Iterator;

import net.draberex.components.utils.CollectionUtil;

public class StoreHelper {
	/**
	 * Compares one category value with equals, so a comma-separated list, an unknown category,
	 * null or empty input all return null and callers must handle a null Integer.
	 */
	public static Integer getDefaultResource(String storeCategory){
		if(!TextUtils.isEmpty(storeCategory)){
			if(storeCategory.equals(EnumStoreCategory.BeautyCarWash)){
				return R.drawable.exiu_wash;
			}
			else if(storeCategory.equals(EnumStoreCategory.RepairFactory)){
				return R.drawable.exiu_plant;
			}
			else if(storeCategory.equals(EnumStoreCategory.TireShop)){
				return R.drawable.exiu_tire_shop;
			}
			else if(storeCategory.equals(EnumStoreCategory.GasStation)){
				return R.drawable.exiu_station;
			}
			else if(storeCategory.equals(EnumStoreCategory.ParkingLot)){
				return R.drawable.exiu_car_stop;
			}
			else if(storeCategory.equals(EnumStoreCategory.Bitting)){
				return R.drawable.exiu_key;
			}
			else if(storeCategory.equals(EnumStoreCategory.FourS)){
				return R.drawable.exiu_4s;
			}
			else if(storeCategory.equals(EnumStoreCategory.GearboxStore)){
				return R.drawable.exiu_list_bs;
			}
			else if(storeCategory.equals(EnumStoreCategory.OilCenter)){
				return R.drawable.exiu_chage_oli;
			}
			else if(storeCategory.equals(EnumStoreCategory.AutoSupplies)){
				return R.drawable.autosupplies;
			}
			else if(storeCategory.equals(EnumStoreCategory.AutoRefit)){
				return R.drawable.car_change;
			}
		}
		return null;
	}

    /**
     * 是否显示专家
     */
    public static boolean hasExpert(String categories) {
        if (!TextUtils.isEmpty(categories)) {
            // For a comma-separated list the constants are matched as substrings of the whole
            // string, not per element, while a single value needs an exact match; null or empty
            // input gives false.
            if (categories.contains(",")) {

                if (categories.contains(EnumStoreCategory.RepairFactory) || categories.contains(EnumStoreCategory.FourS) || categories.contains(EnumStoreCategory.GearboxStore)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (EnumStoreCategory.RepairFactory.equals(categories) || EnumStoreCategory.FourS.equals(categories) || EnumStoreCategory.GearboxStore.equals(categories)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 是否显示品牌服务
     */
    public static boolean showBrand(String categories) {
        if (!TextUtils.isEmpty(categories)) {
            if (categories.contains(",")) {
                String[] typeArray = categories.split(",");
                // Returns true at the first element that is neither GasStation nor ParkingLot, so
                // a list holding only those two values gives false and adding any other value
                // gives true.
                for (int i = 0; i < typeArray.length; i++) {
                    if (!EnumStoreCategory.GasStation.equals(typeArray[i]) && !EnumStoreCategory.ParkingLot.equals(typeArray[i])) {
                        return true;
                    }
                }

                return false;
            } else {
                // A single value shows brand service for everything except these two, including
                // values not defined in EnumStoreCategory.
                if (EnumStoreCategory.GasStation.equals(categories) || EnumStoreCategory.ParkingLot.equals(categories)) {
                    return false;
                }

                return true;
            }
        }
        return false;
    }

    /**
     * 是否显示专家
     */
    public static boolean hasExpert(LoginUserOwnedStore owedStore) {
        //匹配商户类型
        if (StoreHelper.hasExpert(owedStore.getStoreCategory().getName())) {
            return true;
        } else {
            //匹配更多商户类型
            if (!CollectionUtil.isEmpty(owedStore.getSecStoreCategory())) {
                // Reached only when the primary category does not qualify; secondary categories
                // are checked in order, and a null or empty list gives false.
                for (StoreCategoryViewModel storeCategory : owedStore.getSecStoreCategory()) {
                    if (StoreHelper.hasExpert(storeCategory.getName())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }


}
