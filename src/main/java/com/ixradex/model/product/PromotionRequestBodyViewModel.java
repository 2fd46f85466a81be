/*
 * Carries a promotion's price and inventory as a plain bean; price may be null, while inventory
 * defaults to zero.
 */
package com.ixradex.model.product;

public class PromotionRequestBodyViewModel {

    private Double price;
    public Double getPrice()
    {
        return this.price;
    }
    public void setPrice(Double value)
    {
        this.price = value;
    }

    private int inventory;
    public int getInventory()
    {
        return this.inventory;
    }
    public void setInventory(int value)
    {
        this.inventory = value;
    }
}
