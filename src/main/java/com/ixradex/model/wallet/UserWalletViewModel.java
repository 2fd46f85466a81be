/*
 * Holds a user's wallet as received: the balance with its withdrawable and non-withdrawable parts,
 * the withdrawal fee and its description texts, a balance hash, a payment password and the linked
 * bank cards. Every member is a plain accessor with no computation, so nothing here keeps the
 * balances consistent with one another.
 */
package com.ixradex.model.wallet;

import java.util.List;

public class UserWalletViewModel {

    /**
     * 余额
     */
    private Double balance;
    /**
     * 会员Id
     */
    private int userId;
    /**
     * 支付密码
     */
    private String paymentPassword;
    /**
     * Stored and returned unchanged; this class does not compute it or check it against the
     * balance.
     */
    private String balanceHash;

    /**
     * An int, unlike the Double balances, so a fractional fee cannot be held here.
     */
    private int withDrawFee;
    private String withdrawDesc;
    private String tplusHDesc;

    /**
     * 用户的银行卡
     */
    private List<DepositCardViewModel> cards;

    // 不可提现余额
    private Double unSettleBalance;
    // 可提现余额
    private Double settleBalance;

    /**
     * The balance fields are Double and may be null; unboxing a null into a double throws
     * NullPointerException.
     */
    public Double getBalance() {
        return balance;
    }
    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }

    public String getBalanceHash() {
        return balanceHash;
    }

    public void setBalanceHash(String balanceHash) {
        this.balanceHash = balanceHash;
    }

    public int getWithDrawFee() {
        return withDrawFee;
    }

    public void setWithDrawFee(int withDrawFee) {
        this.withDrawFee = withDrawFee;
    }

    public String getWithdrawDesc() {
        return withdrawDesc;
    }

    public void setWithdrawDesc(String withdrawDesc) {
        this.withdrawDesc = withdrawDesc;
    }

    public String getTplusHDesc() {
        return tplusHDesc;
    }

    public void setTplusHDesc(String tplusHDesc) {
        this.tplusHDesc = tplusHDesc;
    }

    public List<DepositCardViewModel> getCards() {
        return cards;
    }

    /**
     * DepositCardViewModel resolves from this package because it is not imported. The list is
     * stored as passed, not copied.
     */
    public void setCards(List<DepositCardViewModel> cards) {
        this.cards = cards;
    }

    public Double getUnSettleBalance() {
        return unSettleBalance;
    }

    public void setUnSettleBalance(Double unSettleBalance) {
        this.unSettleBalance = unSettleBalance;
    }

    public Double getSettleBalance() {
        return settleBalance;
    }

    public void setSettleBalance(Double settleBalance) {
        this.settleBalance = settleBalance;
    }
}
