/*
 * On any received broadcast, asks the server to clear the account's OBD binding by sending device
 * info with empty code and serial, and mirrors that on the local user only after the request
 * succeeds.
 */
package com.ixradex.rc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixradex.Const;
import com.ixradex.model.account.OBDDeviceInfo;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;

import net.draberex.components.utils.ToastUtil;

import org.litepal.util.LogUtil;

public class UnBindObdReceiver extends BroadcastReceiver {

    private static final String TAG = "UnBindObdReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        OBDDeviceInfo obdDeviceInfo = new OBDDeviceInfo();
        obdDeviceInfo.setCode("");
        obdDeviceInfo.setSn("");
        ExiuNetWorkFactory.getInstance().accountUpdateOBDDeviceInfo(obdDeviceInfo, new ExiuNoLoadingCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The same cleared object becomes the cached user's device info; since only
                // onSuccess is overridden here, a failed request leaves the local record as it
                // was.
                Const.getUSER().setObdDeviceInfo(obdDeviceInfo);
                LogUtil.d(TAG,"解绑成功");
                ToastUtil.showShort("解绑成功");
            }
        });
    }
}
