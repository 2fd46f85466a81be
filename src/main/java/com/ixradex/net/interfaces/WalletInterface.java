package com.ixradex.net.interfaces;

import com.ixradex.model.account.ForgetPasswordRequest;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.wallet.RechargeRequest;
import com.ixradex.model.wallet.StatementViewModel;
import com.ixradex.model.wallet.SubmitDirectPayRequest;
import com.ixradex.model.wallet.UserWalletViewModel;
import com.ixradex.model.wallet.WithdrawRequest;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Wallet calls. walletRecharge and walletSubmitDirectPay both return a PaymentViewModel. Withdraw,
 * walletDeleteDepoistCard and walletResetPassword report no payload. User ids and the card
 * argument are boxed Integers, and pageParam is typed Page<?>.
 */
public interface WalletInterface {
	/**
	 * 充值
	 * @param rechargeRequest
	 * @param callBack
	 */
	void walletRecharge(RechargeRequest rechargeRequest, CallBack<PaymentViewModel> callBack);
	
	/**
	 * 提现
	 * @param withdrawRequest
	 * @param callBack
	 */
	void walletWithdraw(WithdrawRequest withdrawRequest, CallBack<Void> callBack);
	
	/**
	 * 获取对账单
	 * @param pageParam
	 * @param userId
	 * @param callBack
	 */
	void walletQueryStatement(Page<?> pageParam, Integer userId, CallBack<Page<StatementViewModel>> callBack);
	
	
	/**
	 * 获取用户钱包
	 * @param userId
	 * @param callBack
	 */
	void walletGetUserWallet(Integer userId, CallBack<UserWalletViewModel> callBack);
	
	/**
	 *  直接支付
	 * @param request
	 * @param callBack
	 */
	void walletSubmitDirectPay(SubmitDirectPayRequest request, CallBack<PaymentViewModel> callBack);

	
	/**
	 * 删除银行卡
	 * @param request
	 * @param callBack
	 */
	void walletDeleteDepoistCard(Integer request, CallBack<Void> callBack);
	
	/**
	 * 社保卡钱包提现-无密码支付
	 * @param request
	 * @param callBack
	 */
	void walletResetPassword(ForgetPasswordRequest request, CallBack<Void> callBack);
}
