package com.ixradex.model.base;

import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.model.enums.EnumSeatCount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Options of the rental car filter: seat counts, car configurations and car types.
 */
public class CombinatorialScreeningModelData {

    public static List<String> getCarSeatCount() {
        return new ArrayList<String>(Arrays.asList(EnumSeatCount.Two, EnumSeatCount.Four, EnumSeatCount.Five,
                EnumSeatCount.Six, EnumSeatCount.Seven, EnumSeatCount.GTSeven));
    }

    public static List<String> getCarConfigure() {
        List<String> list = DBHelper.queryEnumCarConfigurations();
        return list == null ? new ArrayList<String>() : list;
    }

    public static List<CarTypeItem> getCarType() {
        List<CarTypeItem> items = new ArrayList<CarTypeItem>();
        List<String> types = DBHelper.queryEnumCarType();
        if (types != null) {
            for (String type : types) {
                items.add(new CarTypeItem(type, R.drawable.car_auto_icon));
            }
        }
        return items;
    }

    public static class CarTypeItem {
        private String carType;
        private int carImgResource;

        public CarTypeItem(String carType, int carImgResource) {
            this.carType = carType;
            this.carImgResource = carImgResource;
        }

        public String getCarType() {
            return carType;
        }

        public int getCarImgResource() {
            return carImgResource;
        }
    }
}
