package com.ixradex.model.Share;

/**
 * Asks for the share text of a share type (an EnumShareType value) for a user and subject.
 */
public class GetShareRequest {
    public Integer UserId;
    public String Type;
    private Integer subjectId;
    private Integer luckyMoneyId;
    private boolean serviceProvider;

    public GetShareRequest() {
    }

    public GetShareRequest(String type) {
        this.Type = type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public void setUserId(Integer userId) {
        this.UserId = userId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public void setLuckyMoneyId(Integer luckyMoneyId) {
        this.luckyMoneyId = luckyMoneyId;
    }

    public void setServiceProvider(boolean serviceProvider) {
        this.serviceProvider = serviceProvider;
    }
}
