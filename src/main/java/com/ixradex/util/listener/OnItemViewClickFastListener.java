package com.ixradex.util.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes item clicks on only when at least INTERVAL ms have passed since the last accepted click.
 */
public abstract class OnItemViewClickFastListener implements AdapterView.OnItemClickListener {
    /**
     * Static, so setInterval changes the interval for every instance of this class.
     */
    private static long INTERVAL = 500;
    private           long lastClickTime;
    private boolean isFastClick() {
        boolean isFast;
        long time = System.currentTimeMillis();
        // Measured from the last accepted click: with clicks at 1000, 1300 and 1600 ms and a 500
        // ms interval, only 1000 and 1600 pass.
        long timeD = time - lastClickTime;
        // A zero or negative gap counts as a normal click and resets the reference time.
        if (0 < timeD && timeD < INTERVAL) {
            isFast = true;
        } else {
            lastClickTime = time;
            isFast = false;
        }
        return isFast;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isFastClick()) {
            onNormalItemClick(parent, view, position, id);
        }
    }

    /**
     * @param parent   The AbsListView where the click happened
     * @param view     The view within the AbsListView that was clicked
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    public abstract void onNormalItemClick(AdapterView<?> parent, View view, int position, long id);

    public OnItemViewClickFastListener setInterval(long interval){
        INTERVAL = interval;
        return this;
    }
}
