/*
 * Lets the user bind an OBD device either by typing the serial and code or by scanning a QR code.
 * The scan result arrives as a local "QR_CODE_BIND" broadcast. Its text goes into the sn control,
 * and its length decides whether the car panel or a failure popup appears. Tapping go copies the
 * form into model and passes it, with the static user info, to the OBDUtil singleton. The listener
 * registered there opens CarInfoFragment when bindOldObdFailure fires. The receiver is registered
 * in onViewCreated and unregistered in onDestroyView.
 */
package com.ixradex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixradex.R;
import com.ixradex.activity.permissions.CameraPermissionsActivity;
import com.ixradex.activity.permissions.PermissionListener;
import com.ixradex.component.common.ObservableScrollView;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.fragment.obd.CarInfoFragment;
import com.ixradex.model.account.OBDDeviceInfo;
import com.ixradex.model.account.OBDUserInfo;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.OBDRequestListener;
import com.ixradex.util.OBDUtil;
import com.ixradex.view.ObdFailureWindow;

import java.util.List;

import net.draberex.components.IExiuControl;
import net.draberex.components.utils.StringUtil;

import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class OwnerOBDFragment extends EditFragment<OBDDeviceInfo> {

    private static final String TAG = "OwnerOBDFragment";
    /**
     * Static, so it is shared by every instance of this screen. It is read on click, so
     * setOBDUserInfo must run first or null is passed on.
     */
    private static OBDUserInfo mObdUserInfo;
    private ImageView obdBack;
    private LinearLayout obdCarMsg;
    private LinearLayout obdMsg;
    private LinearLayout llSn;
    private LinearLayout llCode;
    private View snLine;
    private View codeLine;
    /**
     * Pixel length of 50dp, over which the back button fades out while scrolling.
     */
    private float backHeight;
    private ObservableScrollView scrollOBD;
    private BroadcastReceiver mReceiver;
    /**
     * Only bindOldObdFailure acts; the two success callbacks are empty here.
     */
    private OBDRequestListener listener = new OBDRequestListener() {
        @Override
        public void doAfterSuccess(List<ObdDeviceVO> obdDeviceVO) {

        }

        @Override
        public void doOldAfterSuccess(OBDUserInfo obdUserInfoVO) {
        }

        @Override
        public void bindOldObdFailure() {
            // Marks the next screen as a first bind, using this fragment's model, before opening
            // it.
            CarInfoFragment.setIsFirstBind(true, model);
            launch(CarInfoFragment.class);
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.fragment_owner_obd;
    }

    @Override
    protected void bindId() {
        super.bindId();
        putControl(R.id.sn, "sn");
        putControl(R.id.code, "code");
        // This id comes from com.ixradex.exiucarowner.R, and onClick compares against that same
        // class.
        addClick(com.ixradex.exiucarowner.R.id.go);
        addClick(R.id.scan);
        addClick(R.id.obd_back);
        addClick(R.id.ll_go_edit);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts from an empty OBDDeviceInfo each time the view is built.
        setData(new OBDDeviceInfo());
        obdCarMsg = (LinearLayout) getView(R.id.odb_car_img);
        obdMsg = (LinearLayout) getView(R.id.obd_msg);
        llSn = (LinearLayout) getView(R.id.ll_sn);
        llCode = (LinearLayout) getView(R.id.ll_code);
        snLine = getView(R.id.sn_line);
        codeLine = getView(R.id.code_line);
        // Must run after the views above are fetched, because onReceive changes obdCarMsg, obdMsg,
        // llCode and codeLine.
        register();
        initHead();
        initListener();


    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Hands this fragment's listener to the OBDUtil singleton that the go button also uses.
        OBDUtil.getInstance().setListener(listener);

    }


    private void initHead() {
        scrollOBD = (ObservableScrollView) getView(R.id.scroll_obd);
        obdBack = (ImageView) getView(R.id.obd_back);
        // Converts 50dp to pixels with the screen density; at density 3.0 this is 150px.
        backHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
        // 随滚动距离淡出返回按钮
        scrollOBD.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                float scaleY = scrollView.getScrollY();
                // Alpha is 1 - scrollY / backHeight. With backHeight 150, a scroll of 75px gives
                // 0.5 and 150px gives 0. Past that the value falls below 0.
                obdBack.setAlpha((float) 1 - scaleY / backHeight);
            }
        });
    }

    private void register() {

        // 初始化自己处理的Intent
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent falls back to the manual entry panel.
                if (intent == null) {
                    obdCarMsg.setVisibility(View.GONE);
                    obdMsg.setVisibility(View.VISIBLE);
                    return;
                }
                // A scan supplies only the serial, so the car panel is shown and the code row and
                // its divider are hidden.
                if (intent.getAction().equals("QR_CODE_BIND")) {
                    obdCarMsg.setVisibility(View.VISIBLE);
                    obdMsg.setVisibility(View.GONE);
                    llCode.setVisibility(View.GONE);
                    codeLine.setVisibility(View.GONE);
                    String result = intent.getStringExtra("result");
                    IExiuControl view = getView(R.id.sn, IExiuControl.class);
                    view.setInputValue(result);
                    //因为是本地广播，因此不存在第三方应用截获的情况，此时也可以传递对象

                    // 设备号不是10位或11位时弹窗提示
                    if (StringUtil.length(result) == 10 || StringUtil.length(result) == 11) {

                    } else {
                        // Any other length, such as a 12-character result, restores the manual
                        // panel and opens the failure popup in non-edit mode (false).
                        obdCarMsg.setVisibility(View.GONE);
                        obdMsg.setVisibility(View.VISIBLE);
                        ObdFailureWindow obdFailureWindow = new ObdFailureWindow(activity, false);
                        if (!obdFailureWindow.isShowing()) {
                            obdFailureWindow.showAtLocation((View) getView(R.id.obd_main), Gravity.CENTER, 0, 0);
                        }
                    }


                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("QR_CODE_BIND");
        // LocalBroadcastManager only delivers intents sent inside this app's process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // saveToModel runs first, so model holds the current sn and code input when it reaches
        // OBDUtil.
        if (view.getId() == com.ixradex.exiucarowner.R.id.go) {
            saveToModel();
            OBDUtil.getInstance().saveOBDInfo(model, activity, mObdUserInfo);

        } else if (view.getId() == R.id.scan) {
            // takePhoto runs only after the camera permission flow calls onComplete.
            CameraPermissionsActivity.show(activity, new PermissionListener() {
                @Override
                public void onComplete() {
                    CommonUtil.takePhoto(activity,TAG);
                }
            });

        } else if (view.getId() == R.id.obd_back) {
            popStack();
        } else if(view.getId() == R.id.ll_go_edit) {
            // Forwards the static user info to the edit screen before launching it.
            OwnerOBDFragment2.setOBDUserInfo(mObdUserInfo);
            launch(OwnerOBDFragment2.class);
        }
    }

    public static void setOBDUserInfo(OBDUserInfo obdUserInfo){
        mObdUserInfo = obdUserInfo;
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make a repeated onDestroyView harmless.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only this field; nothing here touches the reference given to OBDUtil in
        // initListener.
        listener = null;
    }
}
