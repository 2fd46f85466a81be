package com.ixradex.model.wallet;

public class WithdrawRequest {
    private Double amount;
    private DepositCardViewModel bankCard;
    private String paymentPassword;

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setBankCard(DepositCardViewModel bankCard) {
        this.bankCard = bankCard;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }
}
