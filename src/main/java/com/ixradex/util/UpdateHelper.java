package com.ixradex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixradex.download.AppDownload;
import com.ixradex.model.systems.GetLastedSoftRequest;
import com.ixradex.model.systems.SoftUpgradeViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.ExiuCallBack;

/**
 * 检查新版本, 有新版本时提示下载
 */
public class UpdateHelper {

    public static void requestUpdate(final Context context) {
        GetLastedSoftRequest request = new GetLastedSoftRequest();
        try {
            request.setVersionNum(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ExiuNetWorkFactory.getInstance().getLastedSoft(request, new ExiuCallBack<SoftUpgradeViewModel>() {
            @Override
            public void onSuccess(final SoftUpgradeViewModel model) {
                if (model == null || model.getIsLatest() || TextUtils.isEmpty(model.getDownloadUrl())) {
                    return;
                }
                String content = model.getSoftUpgradeContents() == null ? "" : TextUtils.join("\n", model.getSoftUpgradeContents());
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("发现新版本 " + model.getVersion())
                        .setMessage(content)
                        .setCancelable(!model.getIsForceUpdate())
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppDownload.getInstance().doDownloadApp(context, model);
                            }
                        });
                if (!model.getIsForceUpdate()) {
                    builder.setNegativeButton("以后再说", null);
                }
                builder.show();
            }
        }, false);
    }
}
