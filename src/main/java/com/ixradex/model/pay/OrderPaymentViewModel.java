/*
 * Payment request naming one or more order ids and a trade type code. The convenience constructors
 * each start a new list holding a single id and store either the TradeType's integer code or the
 * raw int in tradeType.
 */
package com.ixradex.model.pay;

import java.util.ArrayList;
import java.util.List;

public class OrderPaymentViewModel {

    private List<String> orderId;

    /**
     * Leaves orderId null and tradeType 0; no TradeType constant uses code 0.
     */
    public OrderPaymentViewModel() {
    }

    public OrderPaymentViewModel(int orderId, TradeType tradeType) {
        this.orderId = new ArrayList<>();
        // An int id becomes its decimal text, e.g. 42 becomes "42".
        this.orderId.add(orderId + "");
        this.tradeType = tradeType.getValue();
    }

    public OrderPaymentViewModel(String orderId, TradeType tradeType) {
        this.orderId = new ArrayList<>();
        this.orderId.add(orderId);
        this.tradeType = tradeType.getValue();
    }

    public OrderPaymentViewModel(String orderId, int tradeType) {
        this.orderId = new ArrayList<>();
        this.orderId.add(orderId);
        this.tradeType = tradeType;
    }

    /**
     * 订单id
     */
    public List<String> getOrderId() {
        return orderId;
    }

    public void setOrderId(List<String> value) {
        this.orderId = value;
    }

    /**
     * 订单类型
     */
    private int tradeType;

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int value) {
        this.tradeType = value;
    }

    public void setTradeType(TradeType value) {
        this.tradeType = value.getValue();
    }
}
