/*
 * Account summary screen: builds a header in code, then loads the user's wallet and fills in the
 * balance and the bank-card count. The header is inserted at index 0 of the inflated LinearLayout
 * so it sits above the layout's own rows. The wallet request is sent with a null argument. Only in
 * its success callback are the two rows wired to store the wallet under "WalletModel" and launch
 * the balance or bank-list fragment. Until then, tapping the rows does nothing.
 */
package com.ixradex.fragment.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CollectionsHelper;

public class MyAccountFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final LinearLayout view = (LinearLayout) View.inflate(BaseActivity.getActivity(), R.layout.fragment_bank_account_layout, null);
		ExiuViewHeader1 exiuViewHeader1 = new ExiuViewHeader1(getActivity());
		exiuViewHeader1.initView("我的帐户", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popStack();
			}
		}, BaseActivity.getMainColor());
		view.addView(exiuViewHeader1, 0);

		ExiuNetWorkFactory.getInstance().walletGetUserWallet(null,new ExiuCallBack<UserWalletViewModel>() {
			@Override
			public void onSuccess(final UserWalletViewModel result) {
				final TextView accountNum = (TextView) view.findViewById(R.id.accountNum);
				// The balance is appended as returned, with no formatting, after the yuan sign.
				accountNum.setText("￥" + result.getBalance());
				view.findViewById(R.id.goBalance).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						put("WalletModel", result);
						launch(FragmentEnum.AccountBalanceFragment);
					}
				});

				TextView bankCarNum = (TextView) view.findViewById(R.id.bankCarNum);
				// Appending "" makes the count a String; setText(int) would treat the number as a
				// resource id. CollectionsHelper.size supplies the number of cards.
				bankCarNum.setText(CollectionsHelper.size(result.getCards()) + "");
				view.findViewById(R.id.goBank).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						put("WalletModel", result);
						launch(FragmentEnum.BankListFragment);
					}
				});
			}
		});
		return view;
	}

}
