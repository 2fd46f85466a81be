package com.ixradex.model;

import com.ixradex.model.account.favorite.UserForSocialViewModel;

import java.util.HashMap;

public class ActivityOrderViewModel {
    private String status;
    private int id;
    private UserForSocialViewModel user;
    private long applyDate;
    private HashMap<String,String> applyInfos;
    private String applyInputName;
    private String applyInputPhone;
    private Integer userId;
    private ActivityViewModel activity;
    private double amount;

    public String getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public UserForSocialViewModel getUser() {
        return user;
    }

    public long getApplyDate() {
        return applyDate;
    }

    public HashMap<String,String> getApplyInfos() {
        return applyInfos;
    }

    public String getApplyInputName() {
        return applyInputName;
    }

    public String getApplyInputPhone() {
        return applyInputPhone;
    }

    public Integer getUserId() {
        return userId;
    }

    public ActivityViewModel getActivity() {
        return activity;
    }

    public double getAmount() {
        return amount;
    }
}
