/*
 * Shows the user's wallet and the actions on it. The wallet is fetched asynchronously and fills
 * the balance labels when it arrives. Deposit opens AccountBalanceDepositFragment, and the rule
 * link opens a web page. The withdraw button only gets its listener after the wallet loads,
 * because it needs the model. The header's right action opens a paged dialog of statement records.
 * Data for the next screen is passed with put before each launch.
 */
package com.ixradex.fragment.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.WebViewFragment;
import com.ixradex.model.enums.EnumStatementStatus;
import com.ixradex.model.wallet.DepositCardViewModel;
import com.ixradex.model.wallet.StatementViewModel;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.UIHelper;

import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuPullToRefreshListenerImpl;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * 账户余额
 */
public class AccountBalanceFragment extends BaseFragment{
	/**
	 * Page shown by the account rule link in WebViewFragment.
	 */
	private final static String url="http://www.settle-docs.example/mobile/doc/eula/settle_rule.html";
	/**
	 * Kept as a field because it is found in onCreateView but wired in initView. Until the wallet
	 * arrives, tapping it does nothing.
	 */
	private View withdraw;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View inflate = inflater.inflate(R.layout.fragment_account_balance_layout, container, false);
		// Only the success callback is handled; the labels and the withdraw action stay unset
		// until it fires.
		ExiuNetWorkFactory.getInstance().walletGetUserWallet(Const.getUSER().getUserId(), new ExiuCallBack<UserWalletViewModel>() {
			
			@Override
			public void onSuccess(UserWalletViewModel result) {
				initView(inflate,result);
			}
		});
		View deposit = inflate.findViewById(R.id.deposit);
		deposit.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());
		deposit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				launch(AccountBalanceDepositFragment.class);
			}
		});
		withdraw = inflate.findViewById(R.id.withdraw);
		withdraw.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());
		return inflate;
	}
	
	@Override
	public void clickRight() {
		showRecordDialog(); 
	}

	private void initView(View inflate,final UserWalletViewModel model) {
		final TextView accountBalanceNum=(TextView)inflate.findViewById(R.id.accountBalanceNum);
		final TextView settleBalance=(TextView)inflate.findViewById(R.id.settleBalance);
		final TextView accountrule=(TextView)inflate.findViewById(R.id.accountrule);
		// Both amounts are shown as their string value behind a yuan sign.
		settleBalance.setText("￥" + model.getSettleBalance());
		accountBalanceNum.setText("￥" + model.getBalance());
		accountrule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Title and URL are put before launch so WebViewFragment can pick them up.
				put(BaseFragment.Keys.WEB_TITLE, getString(R.string.title_accountrule_url));
				put(BaseFragment.Keys.WEB_URL,url);
				launch(true,WebViewFragment.class);
			}
		});
		
		withdraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doWithDraw(model);
			}
		});
	}
	
	/**
	 * With no cards (empty or null per CollectionUtil.isEmpty), the user goes straight to
	 * BankAccountKitingFragment; otherwise the card list opens first. Both paths pass the wallet
	 * under "WalletModel".
	 */
	private void doWithDraw(UserWalletViewModel model) {
		List<DepositCardViewModel> list = model.getCards();
		if(CollectionUtil.isEmpty(list)){
			put("WalletModel",model);
			// Set explicitly to null. BankAccountKitingFragment reads this key as its card model,
			// so it opens without a card.
			put("model", null);
			launch(false,BankAccountKitingFragment.class);
		}else{
			put("WalletModel",model);
			launch(false,BankListFragment.class);
		}
	}

	private void showRecordDialog() {
		final BaseHeaderDialog dialog = new BaseHeaderDialog(activity, com.ixradex.exiucarowner.R.style.Transparent);
		View view=View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_account_balance_record, null);
    	ExiuPullToRefresh refresh =(ExiuPullToRefresh)view.findViewById(R.id.refresh);
    	refresh.setBlankView(UIHelper.getNormalEmpty("暂无收支明细"));
    	refresh.initView(new ExiuPullToRefreshListenerImpl<StatementViewModel>() {
			
			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				// Each page is requested with a null second argument. The blank view set above
				// shows when the list is empty.
				ExiuNetWorkFactory.getInstance().walletQueryStatement(page, null, exiuCallBack);
			}

			@Override
			public MyViewHolder<StatementViewModel> getHolder() {
				// getView inflates a row and caches its TextViews in the holder's fields, so it
				// must run before setData fills them.
				return new MyViewHolder<StatementViewModel>() {
					private TextView balance;
					private TextView accountStatus;
					private TextView content;
					private TextView record;
					private TextView date;
					
					@Override
					public void setData(StatementViewModel data, int position, View convertView, ViewGroup parent) {
						content.setText(data.getStatementTypeDesc());
						date.setText(data.getCreateDate()+"  "+"交易流水号："+data.getStateMentId());
						balance.setText("余额："+data.getAfterBalance());
						accountStatus.setText(data.getStatus());
						// Negative amounts are shown green as they are, for example -50. Zero and
						// positive amounts are shown red with a plus sign, for example +50.
						if (data.getAmount()<0) {
							record.setTextColor(getResources().getColor(R.color.green));
							record.setText(data.getAmount() + "");
						} else {
							record.setTextColor(getResources().getColor(R.color.red));
							record.setText("+"+data.getAmount());
						}
						// The status badge background depends on whether the status equals Settle,
						// UnSettle or anything else.
						if (EnumStatementStatus.Settle.equals(data.getStatus())) {
							accountStatus.setBackgroundResource(R.drawable.exiu_bg_txt_acc);
						}else if (EnumStatementStatus.UnSettle.equals(data.getStatus())) {
							accountStatus.setBackgroundResource(R.drawable.exiu_bg_txt_frost);
						}else{
							accountStatus.setBackgroundResource(R.drawable.exiu_tips_qita);
						}
					}
				
					@Override
					public View getView() {
						View view=View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_item_account_balance_record, null);
						content = (TextView)view.findViewById(com.ixradex.exiucarowner.R.id.content);
						record = (TextView)view.findViewById(com.ixradex.exiucarowner.R.id.record) ;
						date = (TextView)view.findViewById(com.ixradex.exiucarowner.R.id.date);
						balance=(TextView)view.findViewById(R.id.balance);
						accountStatus=(TextView)view.findViewById(R.id.status_account);
						return view;
					}
				};
			}
		});
    	dialog.setContentView(view);
    	dialog.show();
	}
}
