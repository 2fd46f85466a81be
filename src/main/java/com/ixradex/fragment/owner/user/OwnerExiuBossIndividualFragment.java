/*
 * Shows the individual application screen, with an agreement checkbox, a link to the user
 * agreement and an apply image. Once the centre layout has been measured, two views are pushed
 * down by fixed fractions of its height. Tapping apply sends the request only when the box is
 * checked. On success the cached user's isStoreExiuBoss flag is cleared and onComplete is called
 * on the host activity: the one passed to the constructor, or else the attached activity if it is
 * an OwnerExiuBossActivity.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.exiuboss.ApplyExiuBossViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuLoadingCallback;

import net.draberex.components.utils.ToastUtil;

public class OwnerExiuBossIndividualFragment extends BaseFragment {

    private RelativeLayout mRlCenter;
    private RelativeLayout mLlIns;
    private CheckBox mCbAgree;
    private TextView mTvAgree;
    private TextView mTvProtocol;
    private ImageView mIvApplyFor;

    private OwnerExiuBossActivity mExiuBossActivity;

    public OwnerExiuBossIndividualFragment() {
        super();
    }

    /**
     * Only this constructor sets mExiuBossActivity. The success callback calls into it, or into
     * the hosting activity when the fragment was rebuilt through the no-arg constructor.
     */
    public OwnerExiuBossIndividualFragment(OwnerExiuBossActivity exiuBossActivity){
        super();
        this.mExiuBossActivity = exiuBossActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_owner_exiu_boss_indrvidual_fragment, container, false);
        mRlCenter = (RelativeLayout) view.findViewById(R.id.rl_center);
        mLlIns = (RelativeLayout) view.findViewById(R.id.ll_ins);
        mCbAgree = (CheckBox) view.findViewById(R.id.cb_agree);
        mTvAgree = (TextView) view.findViewById(R.id.tv_agree);
        mTvProtocol = (TextView) view.findViewById(R.id.tv_protocol);
        mIvApplyFor = (ImageView) view.findViewById(R.id.iv_apply_for);
        // Both casts require the two views to sit directly in RelativeLayout parents. The params
        // objects are only changed later, inside the posted runnable.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlIns.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsIv = (RelativeLayout.LayoutParams) mIvApplyFor.getLayoutParams();
        // Posting defers the work until after the first layout pass, so getHeight returns the
        // measured height rather than 0. For a height of 1000 px, the instruction block gets a top
        // margin of 630 and the apply image gets 680.
        mRlCenter.post(new Runnable() {
            @Override
            public void run() {
                int height = mRlCenter.getHeight();
                layoutParams.topMargin = (int) (height * 0.63);
                layoutParamsIv.topMargin = (int) (height * 0.68);
                // Setting the params again makes each view lay itself out with the new margins.
                mLlIns.setLayoutParams(layoutParams);
                mIvApplyFor.setLayoutParams(layoutParamsIv);
            }
        });
        mTvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.show(activity,"用户许可协议",Const.getUserProtocol());
            }
        });
        mIvApplyFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the box is unchecked, no request is sent and only the toast asking the user
                // to accept the agreement is shown.
                if (mCbAgree.isChecked()) {
                    // The request carries false and the current user's id. The loading callback is
                    // tied to the fragment's activity.
                    ExiuNetWorkFactory.getInstance().exiuBossApplyExiuBoss(new ApplyExiuBossViewModel(false,
                            Const.getUSER().getUserId()), new ExiuLoadingCallback<Void>(activity) {
                        @Override
                        public void onSuccess(Void result) {
                            // The cached user object is updated in place, so later reads of it see
                            // the new state without a reload.
                            Const.getUSER().isStoreExiuBoss = false;
                            OwnerExiuBossActivity host = mExiuBossActivity;
                            // The instanceof test is false when getActivity() returns null, so a
                            // detached fragment skips the cast.
                            if (host == null && getActivity() instanceof OwnerExiuBossActivity) {
                                host = (OwnerExiuBossActivity) getActivity();
                            }
                            if (host != null) {
                                host.onComplete();
                            }
                        }
                    });
                } else {
                    ToastUtil.showShort("请同意用户协议");
                }
            }
        });
        return view;
    }
}
