/*
 * Keeps a static list of live instances, newest first, so that one page can finish an earlier page
 * of a given class.
 */
package com.ixradex.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class BaseRemoveBeforeActivity extends BaseBackFragmentActivity {
    private static ArrayList<Activity> mBeforeList = new ArrayList<Activity>();

    /**
     * 结束当前页之前打开的第一个指定类型的页面
     */
    public void removeBeforePoolPage(Class clazz) {
        // Starts at index 1, which skips the most recently created instance, and removes only the
        // first match, the newest earlier page of exactly that class; subclasses do not match.
        for (int i = 1; i < mBeforeList.size(); i++) {
            Activity activity = mBeforeList.get(i);
            if (activity.getClass().equals(clazz)) {
                mBeforeList.remove(i);
                activity.finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBeforeList.add(0, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mBeforeList.remove(this);
        super.onDestroy();
    }
}
