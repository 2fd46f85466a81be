/*
 * Carries what is sent to settle an order: the trade type, the order id as a string, a passenger
 * count and the wallet payment password. The class only stores the values; passsengerCount is a
 * primitive int and so defaults to 0 when never set, while the others default to null.
 */
package com.ixradex.model.order;

import com.ixradex.model.pay.TradeType;

public class SettleOrderRequest {
    private TradeType tradeType;

    public TradeType getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeType tradeType) {
        this.tradeType = tradeType;
    }

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private int passsengerCount;

    public int getPasssengerCount() {
        return passsengerCount;
    }

    public void setPasssengerCount(int passsengerCount) {
        this.passsengerCount = passsengerCount;
    }

    /**
     * 钱包支付密码，即加密密码
     */
    private String walletPassword;

    public String getWalletPassword() {
        return walletPassword;
    }

    public void setWalletPassword(String walletPassword) {
        this.walletPassword = walletPassword;
    }
}
