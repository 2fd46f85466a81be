package com.ixradex.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;

import net.draberex.components.utils.CallBack;

/**
 * 城市切换
 */
public class DialogUtil {

    /**
     * 定位城市与当前城市不同时询问是否切换
     */
    public static void citySwitchoverDialog(String currentArea, final String locatedArea, final TextView cityView) {
        new AlertDialog.Builder(BaseMainActivity.getActivity())
                .setMessage("定位到您在" + CityHelper.getCity(locatedArea) + "，是否切换？")
                .setNegativeButton("取消", null)
                .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveUserCity(locatedArea, new CallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                RxBus.getInstance().send(true, "AD_VIP");
                            }

                            @Override
                            public void onFailure() {
                            }
                        }, cityView);
                    }
                })
                .show();
    }

    /**
     * 保存用户城市并刷新显示
     */
    public static void saveUserCity(String areaFullName, CallBack<String> callBack, TextView cityView) {
        if (CityHelper.saveUserCity(areaFullName)) {
            if (cityView != null) {
                cityView.setText(CityHelper.getCity(areaFullName));
            }
            if (callBack != null) {
                callBack.onSuccess(areaFullName);
            }
        }
    }
}
