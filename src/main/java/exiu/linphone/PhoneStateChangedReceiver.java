/*
 * Tracks cellular call state for Linphone: ringing or off-hook marks GSM as busy and, if the
 * manager exists, pauses all SIP calls; idle marks GSM as free, and other states change nothing.
 */
package exiu.linphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStateChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			LinphoneManager.setGsmIdle(false);
			if (LinphoneManager.isInstanciated()) {
				// Calls paused here are not resumed by this receiver when the state returns to
				// idle.
				LinphoneManager.getLc().pauseAllCalls();
			}
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			LinphoneManager.setGsmIdle(true);
		}
	}
}
