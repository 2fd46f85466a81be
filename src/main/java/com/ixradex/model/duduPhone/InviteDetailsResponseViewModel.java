/*
 * Plain bean for one entry of invite details: the invited user's name and first recharge time,
 * with the time kept as an unparsed string.
 */
package com.ixradex.model.duduPhone;

public class InviteDetailsResponseViewModel {

    private String userName;
    private String firstRechargeTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getFirstRechargeTime() {
        return firstRechargeTime;
    }

    public void setFirstRechargeTime(String value) {
        this.firstRechargeTime = value;
    }
}
