/* Stand-in for the Baidu location SDK's LocationClient (a device): on the main thread, tells listeners the configured place (StandIn.place()) or a no-fix (locType 62); repeats every scan span >= 1000 ms while started. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation fix = StandIn.place();
            last = fix != null ? fix : new BDLocation();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(last);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    /** 0 = request sent, 1 = client not started. */
    public int requestLocation() {
        if (!started) return 1;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return last;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
