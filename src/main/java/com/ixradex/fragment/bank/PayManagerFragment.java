package com.ixradex.fragment.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;

/**
 * 支付管理: sets the payment password when the user has none, otherwise changes it. The row shown
 * follows Const.getUSER() and is refreshed on the "PAY_MANAGER" broadcast sent after either screen
 * succeeds.
 */
public class PayManagerFragment extends BaseFragment {

    private View mSetPwd;
    private View mModifyPwd;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshView();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_manager, container, false);
        mSetPwd = view.findViewById(R.id.set_pay_pwd);
        mModifyPwd = view.findViewById(R.id.modify_pay_pwd);
        mSetPwd.setOnClickListener(onClickListener);
        mModifyPwd.setOnClickListener(onClickListener);
        refreshView();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter(Const.Action.PAY_MANAGER));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    private void refreshView() {
        boolean havePwd = Const.getUSER().isHavePaymentPassword();
        mSetPwd.setVisibility(havePwd ? View.GONE : View.VISIBLE);
        mModifyPwd.setVisibility(havePwd ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.set_pay_pwd) {
                go(SetPayPwdFragment.class);
            } else if (v.getId() == R.id.modify_pay_pwd) {
                go(ModifyPayPwdFragment.class);
            }
        }
    };
}
