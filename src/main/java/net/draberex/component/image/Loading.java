package net.draberex.component.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈; stop 后不再转动
 */
public class Loading extends ProgressBar {

    private boolean running = true;

    public Loading(Context context) {
        super(context);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        setIndeterminate(false);
    }
}
