package com.ixradex.model.consultant;

import com.ixradex.model.account.favorite.UserForSocialViewModel;

public class ConsultantOrderViewModel {
    private boolean reviewed;
    private UserForSocialViewModel user;
    private String status;
    private String consumptionLength;
    private ConsultantViewModel consultant;
    private String orderTime;
    private int userId;
    private String cityOrDistance;
    private boolean canReview;
    private Integer id;
    private Integer consultantId;

    public boolean isReviewed() {
        return reviewed;
    }

    public UserForSocialViewModel getUser() {
        return user;
    }

    public String getStatus() {
        return status;
    }

    public String getConsumptionLength() {
        return consumptionLength;
    }

    public ConsultantViewModel getConsultant() {
        return consultant;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getCityOrDistance() {
        return cityOrDistance;
    }

    public boolean isCanReview() {
        return canReview;
    }

    public Integer getId() {
        return id;
    }

    public Integer getConsultantId() {
        return consultantId;
    }
}
