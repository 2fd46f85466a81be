package com.ixradex.fragment.obd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;

/**
 * 系统设置 of the OBD menu: opens the device alarm settings and the fuel settings.
 */
public class SettingsFragment extends BasicFragment implements View.OnClickListener {

    @Override
    protected int getViewId() {
        return R.layout.fragment_obd_settings;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView(R.id.tv_alarm_setting).setOnClickListener(this);
        getView(R.id.tv_oil_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_alarm_setting) {
            go(ObdSettingInfoFragment.class);
        } else if (v.getId() == R.id.tv_oil_setting) {
            go(OilSettingFragment.class);
        }
    }
}
