package com.ixradex.model.LuckyMoney;

import com.ixradex.model.account.favorite.UserForSocialViewModel;

import net.draberex.component.utils.DateUtil;

public class LuckyMoneyRecordViewModel {
    private double amount;
    private UserForSocialViewModel user;
    private String issueDate;
    private Integer recordId;

    public double getAmount() {
        return amount;
    }

    public UserForSocialViewModel getUser() {
        return user;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public Integer getRecordId() {
        return recordId;
    }

    /**
     * The issueDate as "yyyy-MM-dd HH:mm".
     */
    public String getIssueDate4Show() {
        return DateUtil.formatDate(issueDate, DateUtil.NewPattern);
    }
}
