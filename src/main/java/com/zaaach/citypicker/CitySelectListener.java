/*
 * Holds one process-wide city-selection callback in a static field that package code registers and
 * any caller can clear.
 */
package com.zaaach.citypicker;

/**
 * 选择的城市回调事件
 */

public abstract class CitySelectListener {
    static CitySelectListener mLoader;

    public abstract void onSelectCity(String city);

    static void registeredLoader(CitySelectListener loader) {
        mLoader = loader;
    }

    public static void unregisteredLoader() {
        mLoader = null;
    }
    
}
