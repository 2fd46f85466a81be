/*
 * Abstract source of history, hot, city and county lists, installed once through setLoader and
 * fetched through getLoader, which throws if none was set. Two public static fields carry a
 * data-type flag and the current city name as shared state.
 */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

import java.util.List;

public abstract class CityLoadListener {
    private static CityLoadListener mLoader;
    public static int mDataType = 0;
    public static String mCurrentCity;

    public abstract List<String> getHisCity();
    public abstract void saveHisCity(String city);
    public abstract List<String> getHotCity();
    public abstract List<City> getCity();
    public abstract List<String> getCityCounty();
    public abstract List<City> getAllCityCounty();

    public static CityLoadListener getLoader() {
        if (mLoader == null) {
            throw new NullPointerException("=========== 使用前必须初始化 Loader ===========");
        }

        return mLoader;
    }

    public static void setLoader(CityLoadListener loader) {
        mLoader = loader;
    }

    /**
     * Values meant for mDataType; its default of 0 matches none of them.
     */
    public static class CityLoadType {
        public static final int AddNationwide = 1;
        public static final int CityThree = 4;
        public static final int CityThreeAddNationwide = 3;
    }
}
