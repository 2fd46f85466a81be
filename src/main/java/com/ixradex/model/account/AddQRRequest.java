package com.ixradex.model.account;

import java.util.List;

public class AddQRRequest {
    private String phone;
    private List<String> qRs;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setqRs(List<String> qRs) {
        this.qRs = qRs;
    }
}
