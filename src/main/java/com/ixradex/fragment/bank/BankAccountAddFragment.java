/*
 * Withdrawal screen that hands a deposit card model and an optional wallet model to a
 * BankKitingView, which builds the actual form. Both models are read from the fragment's shared
 * data in onCreate under "model" and "WalletModel", before the view exists. onCreateView then
 * builds the header and passes the fragment, the wallet and the card to the kiting view.
 */
package com.ixradex.fragment.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.wallet.DepositCardViewModel;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.view.BankKitingView;

public class BankAccountAddFragment extends BaseFragment {

    /**
     * Stays null when no "WalletModel" was stored; the kiting view then receives null.
     */
    private UserWalletViewModel mWalletViewModel;
    private DepositCardViewModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast without a null check, so a missing "model" reaches initView as null.
        mModel = (DepositCardViewModel) get("model");
        Object object = get("WalletModel");
        if (object != null)
            mWalletViewModel = (UserWalletViewModel) object;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_account_add, container, false);
        initTop(view);
        initView(view);
        return view;
    }

    private void initTop(View view) {
        ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
        mTop.initView("提 现", 0, onClickListener, BaseActivity.getMainColor());
    }

    private void initView(View view) {
        BankKitingView mKitingView = (BankKitingView) view.findViewById(R.id.view_bank_kiting);
        // The fragment and wallet are given to the kiting view before initView builds it from the
        // card model and the given layout.
        mKitingView.setFragment(this);
        mKitingView.setWalletViewModel(mWalletViewModel);
        mKitingView.initView(mModel, R.layout.view_bank_kiting);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ExiuViewHeader1.BACK_ID) {
                popStack();
            }
        }
    };
}
