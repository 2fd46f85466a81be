/*
 * Handles system broadcasts: on shutdown it destroys the Linphone manager, printing any error; on
 * any other action it starts LinphoneService only when the app's config file enables auto_start in
 * the app section.
 */
package exiu.linphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LpConfig;

/**
 * Boot Service Android Broadcast Receiver
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase(Intent.ACTION_SHUTDOWN)){
            try {
                LinphoneManager.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // The config is read from .linphonerc in the app's files directory; if the key is
            // absent, getBool returns false and the service is not started.
            String rcFilePath = context.getFilesDir().getAbsolutePath() + "/.linphonerc";
            LpConfig mConfig= LinphoneCoreFactory.instance().createLpConfig(rcFilePath);
            if (mConfig.getBool("app", "auto_start", false)) {
                // Start the service
                Intent lLinphoneServiceIntent = new Intent(Intent.ACTION_MAIN);
                lLinphoneServiceIntent.setClass(context, LinphoneService.class);
                context.startService(lLinphoneServiceIntent);
            }
        }
	}
}
