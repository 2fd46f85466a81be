/*
 * Hosts the application flow: the start screen offers a rules link and two choices, each of which
 * adds its own form fragment. Each form fragment gets this activity, and on success it calls
 * onComplete. onComplete replaces the container's content with a confirmation layout whose button
 * finishes the activity. Activity results are passed to ExiuProcessUtil.HintMethod.
 */
package com.ixradex.fragment.owner.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.util.UIHelper;

import net.draberex.component.utils.ExiuProcessUtil;
import net.draberex.component.widget.StateTextView;

public class OwnerExiuBossActivity extends BaseBackFragmentActivity {

    private EditText mEtName;
    private StateTextView mStvComplete;
    private StateTextView mStvEnterprise;
    private StateTextView mStvIndividual;
    private FrameLayout mFlTextTwo;
    private TextView mTvRule;

    /**
     * Starts the activity with an intent that carries no extras.
     */
    public static void show(Context context){
        Intent intent = new Intent(context, OwnerExiuBossActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_exiu_boss;
    }

    @Override
    protected void initView() {
        mStvEnterprise = (StateTextView) findViewById(R.id.stv_enterprise);
        mStvIndividual = (StateTextView) findViewById(R.id.stv_individual);
        mTvRule = (TextView) findViewById(R.id.tv_rule);
        // One listener serves all three views and branches on the clicked view's id.
        View.OnClickListener onClickListener =new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_rule) {
                    WebViewActivity.show(OwnerExiuBossActivity.this,"收益规则","https://www.app-host.example/mobile/doc/eula/boss.html");
                } else if (id == R.id.stv_enterprise) {
                    // The activity passes itself in so the fragment can call onComplete after a
                    // successful submit.
                    addFragment(new OwnerExiuBossEnterpriseFragment(OwnerExiuBossActivity.this));
                } else if (id == R.id.stv_individual) {
                    addFragment(new OwnerExiuBossIndividualFragment(OwnerExiuBossActivity.this));
                }
            }
        };
        mTvRule.setOnClickListener(onClickListener);
        mStvEnterprise.setOnClickListener(onClickListener);
        mStvIndividual.setOnClickListener(onClickListener);
    }

    boolean isEnterprise;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions from result processing are caught and printed, so a failure there does not
        // end the activity.
        try {
            ExiuProcessUtil.HintMethod.processActivityResult(this, requestCode, resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onComplete() {
        // Looks up the container by an id from the library's R class inside the window's decor
        // view.
        View decorView = getWindow().getDecorView().findViewById(net.draberex.R.id.container);
        // If the container is missing or is not a ViewGroup, onComplete does nothing.
        if(decorView instanceof ViewGroup) {
            ((ViewGroup)decorView).removeAllViews();
            View view = UIHelper.inflate(this, R.layout.activity_owner_exiu_boss_three);
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((ViewGroup)decorView).addView(view);
            // Fragments are cleared after the confirmation layout has been placed in the
            // container.
            clearFragments();
        }
    }
}
