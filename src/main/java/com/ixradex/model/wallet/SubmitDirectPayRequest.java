/*
 * Request body for a direct payment: seller user id, amount and product name.
 */
package com.ixradex.model.wallet;

public class SubmitDirectPayRequest {
    public int sellerUserId;
    public double amount;
    public String productName;
}
