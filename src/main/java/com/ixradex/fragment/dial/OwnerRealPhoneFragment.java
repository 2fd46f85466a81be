package com.ixradex.fragment.dial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.MainBaseFragment;
import com.ixradex.fragment.owner.dial.OwnerRechargeFragment;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;

/**
 * 免费电话: the phone page of ExiuPhoneFragment. It shows this month's free minutes, a recharge
 * entry and the contacts (OwnerPhoneMemoFragment). Pages open through the main fragment, since
 * this one is a pager page.
 */
public class OwnerRealPhoneFragment extends BaseFragment {
    private MainBaseFragment mainFragment;
    private TextView mFreeTime;

    public OwnerRealPhoneFragment() {
    }

    @SuppressLint("ValidFragment")
    public OwnerRealPhoneFragment(MainBaseFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_real_phone, container, false);
        mFreeTime = (TextView) view.findViewById(R.id.tv_free_time);
        final BaseFragment host = mainFragment == null ? this : mainFragment;
        view.findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.go(OwnerRechargeFragment.class);
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.fl_phone_memo, new OwnerPhoneMemoFragment(host)).commitAllowingStateLoss();
        refreshTime();
        return view;
    }

    @Override
    public void onRefresh() {
        refreshTime();
    }

    /**
     * 刷新本月免费通话分钟
     */
    public void refreshTime() {
        if (mFreeTime == null) {
            return;
        }
        ExiuNetWorkFactory.getInstance().GetFreeTime(new ExiuNoLoadingCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                mFreeTime.setText("本月免费通话剩余" + (result == null ? 0 : result) + "分钟");
            }
        });
    }
}
