package com.ixradex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 封装: 全局、按名称、按当前用户
 */
public class SPHelper {

    private static final String DEFAULT_NAME = "exiu";
    private static final Map<String, SPHelper> instances = new HashMap<>();

    private final SharedPreferences sp;

    private SPHelper(String name) {
        sp = ExiuApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPHelper getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static synchronized SPHelper getInstance(String name) {
        SPHelper helper = instances.get(name);
        if (helper == null) {
            helper = new SPHelper(name);
            instances.put(name, helper);
        }
        return helper;
    }

    /**
     * 当前登录用户自己的存储(以用户名命名)
     */
    public static SPHelper getIndividualInstance() {
        return getInstance(getInstance().getString(Const.CURRENTUSERNAME, ""));
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
