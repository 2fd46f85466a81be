package exiu.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 网络电话后台服务：持有 LinphoneManager 的生命周期
 */
public class LinphoneService extends Service {

    private static LinphoneService instance;

    public static boolean isReady() {
        return instance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinphoneManager.getInstance();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        LinphoneManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
