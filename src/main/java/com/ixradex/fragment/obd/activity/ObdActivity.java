/*
 * Hosts the OBD screens: on creation it keeps the screen on, adapts the container to display
 * cutouts through NotchHelper and adds an ObdMainFragment as the first page. Back presses go to
 * the visible fragments instead of the default activity handling.
 */
package com.ixradex.fragment.obd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixradex.activity.BaseActivity;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.obd.ObdMainFragment;
import com.ixradex.util.NotchHelper;

import java.util.List;

public class ObdActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_owner_obd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPower();
        NotchHelper.doAdapter((ViewGroup)findViewById(net.draberex.R.id.container));
        ObdMainFragment fragment = new ObdMainFragment();
        addFragment(fragment);
    }

    private void initPower() {
        // FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static void show(Context c) {
        Intent i = new Intent(c, ObdActivity.class);
        c.startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Visible fragments are asked in list order; one that returns true ends the loop,
        // otherwise its stack is popped and the next is asked. Every fragment here must be a
        // BaseFragment or the cast throws, and since super.onBackPressed is never called, a press
        // with no visible fragment does nothing.
        List fragmentList = fm.getFragments();
        for(Object f : fragmentList){
            if(f!=null && ((Fragment)f).isVisible()){
                if(((BaseFragment) f).onBackPressed()){
                    break;
                }
                ((BaseFragment) f).popStack();

            }
        }
    }
}
