/*
 * Manual entry screen for an OBD serial number. Tapping rl_obd_confure hides the keyboard and
 * checks that the typed serial has 10 or 11 characters. Valid input is copied into model and saved
 * through OBDUtil with the static user info. Other lengths open the failure popup in edit mode. It
 * uses the same listener pattern as OwnerOBDFragment, launching CarInfoFragment as a first bind on
 * bindOldObdFailure.
 */
package com.ixradex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixradex.R;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.fragment.obd.CarInfoFragment;
import com.ixradex.model.account.OBDDeviceInfo;
import com.ixradex.model.account.OBDUserInfo;
import com.ixradex.util.OBDRequestListener;
import com.ixradex.util.OBDUtil;
import com.ixradex.view.ObdFailureWindow;

import java.util.List;

import net.draberex.components.IExiuControl;
import net.draberex.components.utils.StringUtil;

public class OwnerOBDFragment2 extends EditFragment<OBDDeviceInfo> {

    private static final String TAG = "OwnerOBDFragment2";
    private IExiuControl etEditSn;
    /**
     * Static and shared; OwnerOBDFragment sets it before launching this screen. It stays null if
     * setOBDUserInfo was never called.
     */
    private static OBDUserInfo mOBDUserInfo;
    private OBDRequestListener listener = new OBDRequestListener() {
        @Override
        public void doAfterSuccess(List<ObdDeviceVO> obdFaultCodes) {

        }

        @Override
        public void doOldAfterSuccess(OBDUserInfo obdUserInfoVO) {
        }

        @Override
        public void bindOldObdFailure() {
            CarInfoFragment.setIsFirstBind(true, model);
            launch(CarInfoFragment.class);
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.fragment_owner_obd2;
    }

    @Override
    protected void bindId() {
        super.bindId();
        // Here the listener is registered during bindId, earlier than in OwnerOBDFragment, which
        // registers it in onViewCreated.
        initListener();
        putControl(R.id.et_edit_sn, "sn");
        addClick(R.id.rl_obd_confure);

    }

    /**
     * 初始化监听
     */
    private void initListener() {
        OBDUtil.getInstance().setListener(listener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setData(new OBDDeviceInfo());
        etEditSn = getView(R.id.et_edit_sn, IExiuControl.class);

    }

    public static void setOBDUserInfo(OBDUserInfo obdUserInfo) {
        mOBDUserInfo = obdUserInfo;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_obd_confure:
                closeKeyboard();
                String deitSn = etEditSn.getInputValue().toString();
                // Only lengths 10 and 11 pass. For example, "A123456789" (10) is saved, while a
                // 9-character entry opens the popup.
                if (StringUtil.length(deitSn) == 10 || StringUtil.length(deitSn) == 11) {

                    // Copies the controls into model so OBDUtil receives the checked serial.
                    saveToModel();
                    OBDUtil.getInstance().saveOBDInfo(model, activity, mOBDUserInfo);

                } else {
                    // 设备号不是10位或11位时弹窗提示
                    ObdFailureWindow obdFailureWindow = new ObdFailureWindow(activity, true);
                    if (!obdFailureWindow.isShowing()) {
                        obdFailureWindow.showAtLocation((View) getView(R.id.obd_main), Gravity.CENTER, 0, 0);
                    }
                }
                break;
            default:
                break;
        }


    }

    private void closeKeyboard() {
        // peekDecorView returns null if the window's decor view does not exist yet; hiding is
        // skipped then.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }
}
