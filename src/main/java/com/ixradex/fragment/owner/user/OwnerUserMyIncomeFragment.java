/*
 * Shows the user's income, a withdraw button, and a header button that opens the income detail
 * screen. On creation the cached income from Const.USER is shown, then two asynchronous requests
 * start. The wallet request stores the wallet model and enables the withdraw button. The account
 * request replaces Const.USER and refreshes the income text, and it runs again each time the
 * fragment is shown after being hidden. Withdrawing sends the wallet model to the add-bank-account
 * screen when there are no cards, and to the bank list otherwise.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.wallet.DepositCardViewModel;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CollectionsHelper;

import java.util.List;

public class OwnerUserMyIncomeFragment extends BaseFragment {

	private TextView myIncomeTv;
	private Button mKitBtn;
	private UserWalletViewModel mModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_user_my_income, container, false);
		initTop(view);
		initView(view);
		requestWalletModel();
		requestUserIncome();

		return view;
	}

	private void initTop(View view) {
		ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
		mTop.initView("我的收益", "收益明细", 1, onClickListener,null);
		mTop.setBgColor(BaseActivity.getMainColor());
	}

	private void initView(View view){
		myIncomeTv = (TextView)view.findViewById(R.id.my_income_tv);
		// Concatenating with an empty string turns whatever getIncome returns into its text form.
		myIncomeTv.setText(Const.USER.getIncome()+"");

		mKitBtn = (Button)view.findViewById(R.id.my_income_kiting_btn);
		mKitBtn.setOnClickListener(onClickListener);
		// setOnClickListener makes a view clickable, so this call must come after it. The button
		// stays disabled until requestWalletModel succeeds and sets mModel.
		mKitBtn.setClickable(false);
	}

	private void requestUserIncome(){
		GetUserRequest request = new GetUserRequest();
		request.setUserId(Const.USER.getUserId());
		ExiuNetWorkFactory.getInstance().accountGet(request,new ExiuCallBack<GetUserResponse>(){
			@Override
			public void onSuccess(GetUserResponse result) {
				if (result != null) {
					Const.USER = result.getUser();
					// The text is set only when the response is non-null, so on failure the cached
					// income stays on screen.
					myIncomeTv.setText(Const.USER.getIncome()+"");
				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// getView() is null until onCreateView has run, so this check keeps the refresh from
		// touching views that do not exist yet.
		if (!hidden && getView() != null) {
			requestUserIncome();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int tag = v.getId();
			if (tag == ExiuViewHeader1.BACK_ID) {
				popStack();
			}else if(tag == 100){
				launch(true,FragmentEnum.OwnerUserMyIncomeDetailFragment);
			}else if(tag == R.id.my_income_kiting_btn){
				// The button is enabled only after mModel is set, and this check also covers any
				// click that arrives earlier.
				if(mModel != null)
					doWithDraw(mModel);
			}
		}
	};

	private void doWithDraw(UserWalletViewModel model) {
		List<DepositCardViewModel> list = model.getCards();
		// With no cards, the user is sent to add an account instead of choosing from the list.
		if (CollectionsHelper.isEmpty(list)) {
			put("WalletModel", model);
			put("model", null);// 新增
			launch(true,FragmentEnum.BankAccountAddFragment);
		}else {
			put("WalletModel", model);
			launch(true,FragmentEnum.BankListFragment);
		}
	}

	private void requestWalletModel() {
		// A null request is sent. If the call fails or returns null, mModel stays unset and the
		// button stays disabled.
		ExiuNetWorkFactory.getInstance().walletGetUserWallet(null, new ExiuCallBack<UserWalletViewModel>() {
			@Override
			public void onSuccess(UserWalletViewModel result) {
				if (result != null) {
					mModel = result;
					mKitBtn.setClickable(true);
				}
			}
		});
	}

}
