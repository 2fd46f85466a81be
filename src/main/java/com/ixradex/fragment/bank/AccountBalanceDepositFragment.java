/*
 * Lets the user enter a top-up amount, pick one of three payment channels and pay. The `type`
 * field is shared between the checkbox clicks and the network callbacks, which read it only when
 * they run. Confirming validates the input, then calls walletRecharge. The returned
 * PaymentViewModel is stamped with the payment mode for `type` and sent to
 * paymentApiSubmitPayment. On success the fragment registers a finish listener and stores the
 * model in OwnerPaymentFragment's static state, removes itself, and hands off to BankPayActivity,
 * AliPay or WeChat; the listener later shows a detail dialog or pops the stack.
 */
package com.ixradex.fragment.bank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.AliPay;
import com.ixradex.fragment.pay.BankPayActivity;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.fragment.pay.WeChat;
import com.ixradex.model.enums.EnumPaymentModeType;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.wallet.RechargeRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.CommonUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class AccountBalanceDepositFragment extends BaseFragment{

	/**
	 * Hides the soft keyboard, which initImm opened, before the normal back handling runs.
	 */
	@Override
	public void clickBack() {
		CommonUtil.keyBoard(getView(), false);
		super.clickBack();
	}
	
	private EditText amount;
	private CheckBox bankPay;
	/**
	 * Codes for the chosen channel, kept in `type`.
	 */
	private final int alipay = 1;
	private final int bank = 2;
	private final int wechat = 3;
	/**
	 * 0 means no channel is chosen yet; confirm refuses to proceed while it stays 0.
	 */
	private int type = 0;
	private CheckBox aliPay;
	private CheckBox weChatPay;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view=(LinearLayout)View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_account_balance_deposit_layout, null);
		amount=(EditText)view.findViewById(com.ixradex.exiucarowner.R.id.amount);
		// Focus is taken both ways so the field already holds focus when initImm raises the
		// keyboard.
		amount.requestFocus();
		amount.requestFocusFromTouch();
		bankPay=(CheckBox)view.findViewById(com.ixradex.exiucarowner.R.id.bank);
		// One listener serves all three checkboxes: it maps the clicked view's id to a `type`
		// code, then redraws.
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (com.ixradex.exiucarowner.R.id.bank==v.getId()) {
					type=bank;
				}else if (com.ixradex.exiucarowner.R.id.alipay==v.getId()) {
					type=alipay;
				}else if (com.ixradex.exiucarowner.R.id.wechat==v.getId()) {
					type=wechat;
				}
				// A CheckBox toggles itself on click, so tapping the already chosen box would
				// uncheck it while `type` stays set; changUI re-checks exactly the box that
				// matches `type`.
				changUI();
			}
		};
		bankPay.setOnClickListener(listener);
		aliPay = (CheckBox) view.findViewById(com.ixradex.exiucarowner.R.id.alipay);
		aliPay.setOnClickListener(listener);
		weChatPay = (CheckBox) view.findViewById(com.ixradex.exiucarowner.R.id.wechat);
		weChatPay.setOnClickListener(listener);
		view.findViewById(com.ixradex.exiucarowner.R.id.confirm).setBackgroundColor(BaseMainActivity.getMainColor());
		view.findViewById(com.ixradex.exiucarowner.R.id.confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: empty amount, no channel, WeChat missing, unparsable
				// amount. The first failure shows a toast and returns, so no request is sent.
				final String trim = amount.getText().toString().trim();
				if (TextUtils.isEmpty(trim)) {
					ToastUtil.showShort("请输入正确的充值金额");
					return;
				}
				if (type==0) {
					ToastUtil.showShort("请选择支付方式");
					return;
				}
				// The WeChat app is checked before any network call, so no recharge is created
				// when it cannot be paid.
				if (type==wechat) {
					IWXAPI api = WXAPIFactory.createWXAPI(BaseMainActivity.getActivity(), null);
					if (!api.isWXAppInstalled()) {
						ToastUtil.showShort(getActivity().getString(com.ixradex.exiucarowner.R.string.isWeiXinInstalled));
						return;
					}
				}
				
				double value;
				// Text such as "1.2.3" fails to parse and is reported like an empty amount.
				try {
					value = Double.parseDouble(trim);
				} catch (NumberFormatException e) {
					ToastUtil.showShort("请输入正确的充值金额");
					return;
				}
				RechargeRequest requests=new RechargeRequest();
				requests.setAmount(value);
				// Requires Const.getUSER() to return a user at this point.
				requests.setUserId(Const.getUSER().getUserId());
				ExiuNetWorkFactory.getInstance().walletRecharge(requests, new ExiuCallBack<PaymentViewModel>() {

					@Override
					public void onSuccess(PaymentViewModel result) {
						// A null result ends the flow without any message.
						if (result != null) {
							// Maps the channel to the payment mode the API expects: bank to Bank,
							// alipay to AlipaySDK, wechat to WeiXinApp.
							switch (type) {
							case bank:
								result.setEnumPaymentModeType(EnumPaymentModeType.Bank);
								break;
							case alipay:
								result.setEnumPaymentModeType(EnumPaymentModeType.AlipaySDK);
								break;
							case wechat:
								result.setEnumPaymentModeType(EnumPaymentModeType.WeiXinApp);
								break;
							}
							ExiuNetWorkFactory.getInstance().paymentApiSubmitPayment(result, new ExiuCallBack<PaymentViewModel>() {
								
								@Override
								public void onSuccess(PaymentViewModel result) {
									// The listener is registered before any payment UI is started.
									// It is set through a static method on OwnerPaymentFragment.
									OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
						        		@Override
						        		public void onPayFinished(final Boolean successful) {
						        			// The outcome is handled in a Runnable posted to the
						        			// application handler: true shows the recharge detail
						        			// dialog, false pops the back stack.
						        			ExiuApplication.getHandler().post(new Runnable() {
												
												@Override
												public void run() {
													if (successful) {
							        					showDetailDialog();
							        				} else {
							        					popStack();
							        				}										
												}
											});
						        			
						        		}
						        	});
									// Stored statically so that showDetailDialog can read the
									// amount after this fragment is gone.
									OwnerPaymentFragment.setPaymentViewModel(result);
									FragmentManager fm=BaseMainActivity.getActivity().getSupportFragmentManager();
									// The fragment removes itself before the payment screen opens;
									// commitAllowingStateLoss keeps the commit from throwing if
									// the activity state was already saved.
									fm.beginTransaction().remove(AccountBalanceDepositFragment.this).commitAllowingStateLoss();
									switch (type) {
									case bank:
										// The bank channel opens BankPayActivity with the model's
										// pay HTML under the "BankPayInfo" extra.
										Intent intent=new Intent(ExiuApplication.getContext(),BankPayActivity.class);
										intent.putExtra("BankPayInfo", result.getPayHtml());
										startActivity(intent);
										break;
									case alipay:
										AliPay.pay(result, activity);
										break;
									case wechat:
										WeChat.pay(result, activity);
										break;
									}
								}
							});
						}
						
					}
				});
			}
		});
		
		initImm();
		return view;
	}
	
	/**
	 * Builds a dialog that shows the recharged amount from the model stored in
	 * OwnerPaymentFragment; its finish button dismisses the dialog and pops the back stack.
	 */
	private void showDetailDialog() {
		final BaseHeaderDialog dialog = new BaseHeaderDialog(BaseMainActivity.getActivity(), com.ixradex.exiucarowner.R.style.Transparent);
    	LinearLayout dialog_pay = (LinearLayout) View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_account_balance_withdraw, null);
    	TitleHeader head=(TitleHeader)dialog_pay.findViewById(net.draberex.R.id.header);
    	head.setTitle("充值详情");
    	((TextView)dialog_pay.findViewById(R.id.balance)).setText("￥"+OwnerPaymentFragment.getPaymentViewModel().getAmount());
    	Button finish=(Button)dialog_pay.findViewById(R.id.finish);
    	finish.setBackgroundResource(BaseMainActivity.getCommonCornerBtBgr());
    	finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				popStack();
			}
		});
    	dialog.setContentView(dialog_pay);
    	dialog.show();
	}
	
	/**
	 * Clears all three boxes and then checks the one matching `type`, so they act as a single
	 * choice. With `type` 0 all stay unchecked.
	 */
	private void changUI() {
		bankPay.setChecked(false);
		aliPay.setChecked(false);
		weChatPay.setChecked(false);
		switch (type) {
		case bank:
			bankPay.setChecked(true);
			break;
		case alipay:
			aliPay.setChecked(true);
			break;
		case wechat:
			weChatPay.setChecked(true);
			break;
		}
	}

	/**
	 * Shows the soft keyboard once, 300 ms after the view is created. The task cancels its own
	 * Timer so the timer's thread ends after that single run.
	 */
	private void initImm(){
		final Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				CommonUtil.showImm(BaseMainActivity.getActivity());
				timer.cancel();
			}
		}, 300);
	}
}
