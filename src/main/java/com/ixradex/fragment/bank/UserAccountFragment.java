/*
 * Shows the user's wallet balance and bound-card count and routes to the wallet sub-screens. The
 * wallet is fetched for the current user id when the view is created. The reply is kept in a field
 * that fills both labels and is handed, under the key "WalletModel", to the balance and bank-card
 * screens. Until that reply arrives, those two entries do nothing on tap. Payment management,
 * lucky money and phone recharge open regardless.
 */
package com.ixradex.fragment.bank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.dial.OwnerPhoneRechargeFragment;
import com.ixradex.fragment.luckymoney.LuckyMoneyMainFragment;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;

public class UserAccountFragment extends BaseFragment {

    private TextView accountNum;
    private TextView bankCarNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_account, container, false);
        initView(view);
        // The request follows initView so the labels exist when the reply fills them.
        requestWallet();
        return view;
    }

    private void initView(View view) {
        accountNum = (TextView) view.findViewById(R.id.accountNum);
        view.findViewById(R.id.goBalance).setOnClickListener(onClickListener);
        bankCarNum = (TextView) view.findViewById(R.id.bankCarNum);
        view.findViewById(R.id.goBank).setOnClickListener(onClickListener);
        view.findViewById(R.id.pay_manager).setOnClickListener(onClickListener);
        view.findViewById(R.id.luckymoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(LuckyMoneyMainFragment.class);
            }
        });
        //话费充值
        view.findViewById(R.id.recharge).setOnClickListener(onClickListener);
    }

    /**
     * Null until walletGetUserWallet succeeds. The balance and bank entries check it before
     * navigating.
     */
    private UserWalletViewModel mUserWalletViewModel;

    //钱包请求
    private void requestWallet() {
        ExiuNetWorkFactory.getInstance().walletGetUserWallet(Const.getUSER().getUserId(), new ExiuCallBack<UserWalletViewModel>() {
            @Override
            public void onSuccess(UserWalletViewModel object) {
                // A null reply keeps any earlier wallet and leaves the labels unchanged.
                if (object != null) {
                    mUserWalletViewModel = object;
                    addWalletData();
                }
            }
        });
    }

    //设置钱包数据
    private void addWalletData() {
        if (mUserWalletViewModel != null) {
            accountNum.setText("￥" + mUserWalletViewModel.getBalance());
            // The card count is the size of the card list turned into text, e.g. two cards show
            // "2".
            bankCarNum.setText(CollectionUtil.size(mUserWalletViewModel.getCards()) + "");
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.goBalance) {
                // The wallet is stored with put before launch, so the next screen can read it
                // under "WalletModel".
                if (mUserWalletViewModel != null) {
                    put("WalletModel", mUserWalletViewModel);
                    launch(AccountBalanceFragment.class);
                }
            } else if (id == R.id.goBank) {
                if (mUserWalletViewModel != null) {
                    put("WalletModel", mUserWalletViewModel);
                    launch(BankListFragment.class);
                }
            } else if (id == R.id.pay_manager) {
                launch(PayManagerFragment.class);
            } else if (id == R.id.recharge) {
                launch(OwnerPhoneRechargeFragment.class);
            }
        }
    };
}
