/* Stand-in for the JPush client's JCommonService (a push service stand-in): a plain Service the app subclasses; nothing is pushed. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
