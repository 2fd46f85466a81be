/*
 * Request for sending a verification code to a phone, carrying an expiry value, an optional
 * captcha model and free-text remarks. All fields are set through plain setters with no checks.
 */
package com.ixradex.model.systems;

import com.ixradex.model.account.CaptchaViewModel;

public class SendVerificationCodeRequest {
    /**
     * An int, so it stays 0 if setExpireIn is never called.
     */
    private int expireIn;
    private String phone;
    private CaptchaViewModel captcha;
    private String remarks;

    public int getExpireIn() {
        return expireIn;
    }

    public String getPhone() {
        return phone;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public CaptchaViewModel getCaptcha() {
        return captcha;
    }

    public void setCaptcha(CaptchaViewModel captcha) {
        this.captcha = captcha;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
