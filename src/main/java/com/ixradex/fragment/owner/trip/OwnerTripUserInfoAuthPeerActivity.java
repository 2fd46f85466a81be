/*
 * Shows a screen whose back and complete buttons both just close it, and refreshes user info
 * everywhere else once it is gone. On destruction it sends a local "UPDATE_USER_INFO" broadcast,
 * asks IMClient to refresh the current user and calls UIHelper.updateUserInfoRxBus. Activity
 * results are passed on to ExiuProcessUtil.HintMethod.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.rc.IMClient;
import com.ixradex.util.UIHelper;

import net.draberex.component.utils.ExiuProcessUtil;
import net.draberex.component.widget.StateTextView;

public class OwnerTripUserInfoAuthPeerActivity extends BaseActivity {
    private TextView mTvBack;
    private ScrollView mPersonalScrollview;
    private StateTextView mStvComplete;


    /**
     * Starts the screen from the caller's context; no extras are put on the intent.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, OwnerTripUserInfoAuthPeerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_trip_user_info_auth_peer;
    }

    @Override
    protected void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mPersonalScrollview = (ScrollView) findViewById(R.id.personal_scrollview);
        mStvComplete = (StateTextView) findViewById(R.id.stv_complete);
        mTvBack.setOnClickListener(onClickListener);
        mStvComplete.setOnClickListener(onClickListener);
    }

    /**
     * Both buttons do the same thing, so "complete" saves nothing itself; it only closes the
     * screen.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_back || id == R.id.stv_complete) {//身份验证完成
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh is done in onDestroy so it runs however the screen closes: back button,
        // complete button or system back.
        Intent intent = new Intent();
        intent.setAction("UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        IMClient.getInstance().refreshCurrentUserInfo();
        UIHelper.updateUserInfoRxBus();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results of activities started from this screen are handed to
            // ExiuProcessUtil.HintMethod; any exception is printed and swallowed so a bad result
            // cannot crash the screen.
            ExiuProcessUtil.HintMethod.processActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
