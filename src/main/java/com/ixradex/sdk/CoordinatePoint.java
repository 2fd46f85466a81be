/*
 * Compound view pairing a city label with a Baidu map address selector, kept in step with the city
 * stored through CityHelper. The map starts on the last address picked on the map, saved as JSON
 * in SPHelper, when that address still matches the user's area; otherwise it starts on
 * CityHelper's location. Picking a city in the picker, or an address on the map, saves the city,
 * updates the label when it changed, and reports the change to an optional
 * CoordinatePointOnChangeListener.
 */
package com.ixradex.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.CityHelper;
import com.ixradex.util.ExiuCommonUtil;
import com.ixradex.util.SPHelper;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.mapview.ExiuBaiDuMapSelectAddressCtr;

public class CoordinatePoint extends LinearLayout {
    public CoordinatePoint(Context context) {
        super(context);
        init();
    }

    public CoordinatePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoordinatePoint(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoordinatePoint(Context context, AttributeSet attrs,
                           int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * SPHelper key under which the last map selection is kept as JSON. It is written in
     * selectBaiduDate and read once in init.
     */
    private static final String BaiDuDataKey = "BaiDuDataKey";

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sdk_coordinate_point_view,
                this);
        final ExiuBaiDuMapSelectAddressCtr addressoption =
                findViewById(R.id.addressoption);
        final TextView fromcity = findViewById(R.id.from_city);
        fromcity.setText(CityHelper.getCity());
        fromcity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the city picker opens, and passes the current
                // label as the preselected city.
                ExiuCommonUtil.KeyBoard(fromcity, false);
                CityPickerActivity.show(getContext(),
                        fromcity.getText().toString(),
                        new CitySelectListener() {
                            @Override
                            public void onSelectCity(String city) {
                                boolean isedit = CityHelper.saveUserCity(city);
                                // Label, listener and map are updated only when saveUserCity
                                // returns true. The map is re-centred on CityHelper's coordinates
                                // and address for the new city, and text editing in it stays off.
                                if (isedit) {
                                    fromcity.setText(city);
                                    if (getListener() != null) {
                                        getListener().onCityChange();
                                    }
                                    LatLng selectLatLng =
                                            new LatLng(CityHelper.getLatitude(), CityHelper.getLongitude());
                                    addressoption.initView(selectLatLng, BaseMainActivity.getMainColor(),
                                            CityHelper.getCity(), CityHelper.getAddress());
                                    addressoption.setTextEditable(false);
                                }
                            }
                        });
            }
        });
        String data = SPHelper.getIndividualInstance().getString(BaiDuDataKey,
                "");
        LatLng latLng = new LatLng(CityHelper.getLatitude(), CityHelper.getLongitude());
        String address = CityHelper.getAddress();
        // CityHelper's location is the default. The saved address replaces it only when the JSON
        // parses, the user's area name matches the saved "province,city" (province P with city C
        // compares "P,C"), and isLBSEqualsSelected is false.
        if (!TextUtils.isEmpty(data)) {
            BaiDuData baiDuData = GsonHelper.fromJson(data, BaiDuData.class);
            if (baiDuData != null) {
                boolean isUserCityEquals = CityHelper.isEquals(Const.getUSER().getAreaName(),
                        baiDuData.getProvince() + "," + baiDuData.getCity());
                if (isUserCityEquals) {
                    if (!CityHelper.isLBSEqualsSelected()) {
                        latLng = baiDuData.getmLatLng();
                        address = baiDuData.getAddress();
                    }
                }

            }
        }
        // Initial setup passes -1 as the colour argument, whereas the city-change path passes
        // BaseMainActivity.getMainColor().
        addressoption.initView(latLng, -1, CityHelper.getCity(), address);
        addressoption.setTextEditable(false);
        addressoption.setIctrSelectObject(new ExiuBaiDuMapSelectAddressCtr.IctrSelectObject() {
            @Override
            public void selectBaiduDate(BaiDuData resultBaiDuData) {
                // Province and city are joined as "province,city", the same form that init
                // compares against. The selection is persisted and reported whether or not the
                // city changed.
                boolean isedit = CityHelper.saveUserCity(resultBaiDuData.getProvince() +
                        "," + resultBaiDuData.getCity());

                if (isedit) {
                    fromcity.setText(CityHelper.getCity());
                }
                SPHelper.getIndividualInstance().putString(BaiDuDataKey, GsonHelper.toJson(resultBaiDuData));
                if (getListener() != null) {
                    getListener().onPositionChange(resultBaiDuData);
                }
            }
        });

    }

    /**
     * May stay null. Both callbacks check it when they fire, so it can be set at any time after
     * construction.
     */
    private CoordinatePointOnChangeListener listener;

    public CoordinatePointOnChangeListener getListener() {
        return listener;
    }

    public void setListener(CoordinatePointOnChangeListener listener) {
        this.listener = listener;
    }

    public interface CoordinatePointOnChangeListener {
        public void onPositionChange(BaiDuData resultBaiDuData);

        public void onCityChange();
    }
}
