package com.ixradex.model.wallet;

import com.ixradex.model.enums.EnumBankAccountType;

public class DepositCardViewModel {
    private String bankAccount;
    private EnumBankAccountType accountType;
    private Integer depositCardId;
    private String bankName;
    private int userId;
    private String province;
    private String bankUserName;
    private String city;
    private String branchName;

    public String getBankAccount() {
        return bankAccount;
    }

    public EnumBankAccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(EnumBankAccountType accountType) {
        this.accountType = accountType;
    }

    public Integer getDepositCardId() {
        return depositCardId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getBankUserName() {
        return bankUserName;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
