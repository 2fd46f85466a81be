package exiu.linphone;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import com.ixradex.ExiuApplication;

/**
 * 通话声音走已连接的蓝牙耳机
 */
public class BluetoothManager {

    private static BluetoothManager instance;

    public static synchronized BluetoothManager getInstance() {
        if (instance == null)
            instance = new BluetoothManager();
        return instance;
    }

    public void initBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                AudioManager audioManager = (AudioManager) ExiuApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
