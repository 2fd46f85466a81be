/*
 * Describes one coverage line: its code and name, the amount, the premium and discounted premium,
 * and whether the non-deductible add-on applies, with the add-on's own premiums. Besides plain
 * accessors, it builds display strings. The amount is scaled to units of 万, the name gets a marker
 * when the add-on is on, and the discounted premium is summed with the add-on's discounted
 * premium. The boxed Double fields stay null until set.
 */
package com.ixradex.model.insurance;

import java.math.BigDecimal;

public class InsuranceItemViewModel {

    private Double discountedPremium;
    private String kindCode;
    private String kindName;
    /**
     * This flag controls both getName's suffix and whether getDiscountedPremiumStr adds the add-on
     * premium.
     */
    private boolean deductable;
    /**
     * 不计免赔险 保费
     */
    private Double deductablePremium;
    /**
     * 不计免赔险 折扣保费
     */
    private Double deductableDiscountedPremium;
    private Double unitAmount;
    private long quantity;
    private String amountType;
    private String carMadeIn;
    private Double amount;
    private Double premium;

    public String getKindCode() {
        return this.kindCode;
    }

    public void setKindCode(String value) {
        this.kindCode = value;
    }

    public String getKindName() {
        return this.kindName;
    }

    public void setKindName(String value) {
        this.kindName = value;
    }

    public boolean getDeductable() {
        return this.deductable;
    }

    public void setDeductable(boolean value) {
        this.deductable = value;
    }

    public Double getUnitAmount() {
        return this.unitAmount;
    }

    public void setUnitAmount(Double value) {
        this.unitAmount = value;
    }

    public long getQuantity() {
        return this.quantity;
    }

    public void setQuantity(long value) {
        this.quantity = value;
    }

    public String getAmountType() {
        return this.amountType;
    }

    public void setAmountType(String value) {
        this.amountType = value;
    }

    public String getCarMadeIn() {
        return this.carMadeIn;
    }

    public void setCarMadeIn(String value) {
        this.carMadeIn = value;
    }

    public Double getAmount() {
        return this.amount;
    }

    public void setAmount(Double value) {
        this.amount = value;
    }

    public Double getPremium() {
        return this.premium;
    }

    public void setPremium(Double value) {
        this.premium = value;
    }

    public Double getDiscountedPremium() {
        return this.discountedPremium;
    }

    public void setDiscountedPremium(Double value) {
        this.discountedPremium = value;
    }

    /**
     * Returns empty for a null, zero or negative amount. Above 10000 the value is shown in units
     * of 万, so 50000.0 gives "5.0万". Exactly 10000.0 is not above the limit and gives "10000.0".
     */
    public String getAmountStr() {
        if (amount == null || amount <= 0)
            return "";


        if (amount > 10000) {
            return String.valueOf(amount / 10000) + "万";
        }

        return String.valueOf(amount);
    }

    /**
     * Returns empty when kindName is null, and appends the fixed suffix only when deductable is
     * true.
     */
    public String getName() {
        if (this.kindName == null)
            return "";


        if (this.deductable)
            return this.kindName + "(不计免赔)";

        return this.kindName;
    }

    public String getPremiumStr() {
        return String.valueOf((premium));
    }

    /**
     * 包含不计免赔险保费
     */
    public String getDiscountedPremiumStr() {
        // This placeholder is returned when discountedPremium is null, before the add-on flag is
        // checked.
        String strPremium = "--";
        if (discountedPremium == null)
            return strPremium;


        // With the add-on, the add-on's discounted premium is added through BigDecimal, so 120.5
        // and 30.2 give 150.7. deductableDiscountedPremium must then be non-null, because
        // handleDoubleAdd calls toString on it.
        if (deductable) {
            double totalPremium = handleDoubleAdd(deductableDiscountedPremium, discountedPremium);
            return String.valueOf(totalPremium);
        } else {
            return discountedPremium.toString();
        }
    }

    /**
     * Reads the same flag as getDeductable.
     */
    public boolean isDeductable() {
        return deductable;
    }

    public Double getDeductablePremium() {
        return deductablePremium;
    }

    public void setDeductablePremium(Double deductablePremium) {
        this.deductablePremium = deductablePremium;
    }

    public Double getDeductableDiscountedPremium() {
        return deductableDiscountedPremium;
    }

    public void setDeductableDiscountedPremium(Double deductableDiscountedPremium) {
        this.deductableDiscountedPremium = deductableDiscountedPremium;
    }

    /**
     * 浮点数加法
     *
     * @param a 加数
     * @param b 被加数
     * @return 和
     */
    private double handleDoubleAdd(Double a, Double b) {
        // Each Double is converted through its decimal string so the sum avoids binary rounding
        // error: 0.1 plus 0.2 gives 0.3 rather than 0.30000000000000004. Both arguments must be
        // non-null.
        BigDecimal big1 = new BigDecimal(a.toString());
        BigDecimal big2 = new BigDecimal(b.toString());
        return big1.add(big2).doubleValue();
    }
}
