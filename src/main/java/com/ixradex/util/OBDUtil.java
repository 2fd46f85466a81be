package com.ixradex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.obd.activity.ObdActivity;
import com.ixradex.model.account.CarInfoEditVO;
import com.ixradex.model.account.OBDDeviceInfo;
import com.ixradex.model.account.OBDLoginRequest;
import com.ixradex.model.account.OBDUserInfo;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;

import org.json.JSONObject;

import java.util.List;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * OBD 设备的查询、绑定与解绑; 结果通过 OBDRequestListener 回到当前页面
 */
public class OBDUtil {

    private static final OBDUtil instance = new OBDUtil();
    private static final String[] OIL_TYPES = {"92#汽油", "95#汽油", "98#汽油", "0#柴油"};

    private OBDRequestListener listener;

    public static OBDUtil getInstance() {
        return instance;
    }

    public void setListener(OBDRequestListener listener) {
        this.listener = listener;
    }

    /**
     * 已绑定设备时 doAfterSuccess; 否则登录 OBD 账号, 结果交给 doOldAfterSuccess
     */
    public void isDeviceBinded() {
        ExiuNetWorkFactory.getInstance().isbindDevice(new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                List<ObdDeviceVO> devices = GsonHelper.fromJsonList(body, ObdDeviceVO.class);
                if (!devices.isEmpty()) {
                    if (listener != null) {
                        listener.doAfterSuccess(devices);
                    }
                } else {
                    loginObd();
                }
            }
        });
    }

    private void loginObd() {
        OBDLoginRequest request = new OBDLoginRequest();
        request.setUserName(Const.getUSER().getUserName());
        request.setPassword(SPHelper.getIndividualInstance().getString(Const.Password, ""));
        request.setLoginType("1");
        request.setVersion("");
        ExiuNetWorkFactory.getInstance().accountOBDRealLogin(request, new ExiuCallBack<OBDUserInfo>() {
            @Override
            public void onSuccess(OBDUserInfo obdUserInfo) {
                if (listener != null && obdUserInfo != null && obdUserInfo.getCarInfo() != null && !obdUserInfo.getCarInfo().isEmpty()) {
                    listener.doOldAfterSuccess(obdUserInfo);
                }
            }
        });
    }

    /**
     * 保存扫码或输入的设备号, 成功后重新查询绑定的设备
     */
    public void saveOBDInfo(final OBDDeviceInfo deviceInfo, Activity activity, OBDUserInfo obdUserInfo) {
        ExiuNetWorkFactory.getInstance().accountUpdateOBDDeviceInfo(deviceInfo, new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                Const.getUSER().setObdDeviceInfo(deviceInfo);
                ToastUtil.showShort("绑定成功");
                isDeviceBinded();
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.bindOldObdFailure();
                }
            }
        });
    }

    /**
     * 绑定设备到车辆, 成功后重新查询绑定的设备
     */
    public void doBindDevice(CarInfoEditVO carInfoEditVO, Activity activity) {
        ExiuNetWorkFactory.getInstance().bindDevice(carInfoEditVO, new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                String msg = bodyMsg(result);
                ToastUtil.showShort(msg);
                if (msg.contains("成功")) {
                    isDeviceBinded();
                }
            }
        });
    }

    public static void unBindDevice(final BaseFragment fragment, final ObdDeviceVO device) {
        ExiuNetWorkFactory.getInstance().unBindDevice(device, new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                String msg = bodyMsg(result);
                ToastUtil.showShort(msg);
                if (msg.contains("成功")) {
                    DBHelper.deleteDevive(device);
                    LocalBroadcastManager.getInstance(ExiuApplication.getContext()).sendBroadcast(new Intent(Const.Action.OBD_CAR_MESSAGE_CHANGE_ACTION));
                    // Only a page still shown is closed: one the user already left, even while
                    // its exit animation runs, would close the page below it instead.
                    if (fragment.isAdded()) {
                        fragment.popStack();
                    }
                }
            }
        });
    }

    public static void goCOBD(Activity activity, OBDUserInfo obdUserInfo) {
        ObdActivity.show(activity);
    }

    public void showSelectOilTypeDialog(final TextView textView, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("选择油品")
                .setItems(OIL_TYPES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(OIL_TYPES[which]);
                    }
                })
                .show();
    }

    /**
     * OBD 服务返回 {"body":{"msg":..}}, 取不到时为空串
     */
    private static String bodyMsg(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
            return body.optString("msg");
        } catch (Exception e) {
            return "";
        }
    }
}
