/*
 * Flat result model for a chat that is being opened. It records whether the other side is a friend
 * and whether this is a consultant chat. Under the consultant_ prefix it adds consultant status, a
 * closed flag, review state and text, fee details and an order id. The booleans default to false,
 * the order id to 0 and the objects to null until set.
 */
package com.ixradex.model.im;

import com.ixradex.model.consultant.ConsultantAuthViewModel;

public class GetInitTalkInfoResponse {
    /**
     * Fields named with an is prefix get accessors such as isFriend() and setFriend(), so under
     * JavaBean naming the property is "friend" while the field stays isFriend.
     */
    private boolean isFriend;
    private boolean isConsultantTalk;

    private boolean consultant_IsConsultant;
    private boolean consultant_IsClose;
    private boolean consultant_HasReview;
    /**
     * Typed as the nested FeeBean of ConsultantAuthViewModel; it stays null until set.
     */
    private ConsultantAuthViewModel.FeeBean consultant_Fees;

    private String consultant_ReviewContent;
    private int consultant_OrderId;

    public boolean isConsultant_HasReview() {
        return consultant_HasReview;
    }

    public void setConsultant_HasReview(boolean consultant_HasReview) {
        this.consultant_HasReview = consultant_HasReview;
    }

    public boolean isConsultant_IsClose() {
        return consultant_IsClose;
    }

    public void setConsultant_IsClose(boolean consultant_IsClose) {
        this.consultant_IsClose = consultant_IsClose;
    }

    public boolean isConsultant_IsConsultant() {
        return consultant_IsConsultant;
    }

    public void setConsultant_IsConsultant(boolean consultant_IsConsultant) {
        this.consultant_IsConsultant = consultant_IsConsultant;
    }

    public int getConsultant_OrderId() {
        return consultant_OrderId;
    }

    public void setConsultant_OrderId(int consultant_OrderId) {
        this.consultant_OrderId = consultant_OrderId;
    }

    public boolean isConsultantTalk() {
        return isConsultantTalk;
    }

    public void setConsultantTalk(boolean consultantTalk) {
        isConsultantTalk = consultantTalk;
    }

    public ConsultantAuthViewModel.FeeBean getConsultant_Fees() {
        return consultant_Fees;
    }

    public void setConsultant_Fees(ConsultantAuthViewModel.FeeBean consultant_Fees) {
        this.consultant_Fees = consultant_Fees;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public String getConsultant_ReviewContent() {
        return consultant_ReviewContent;
    }

    public void setConsultant_ReviewContent(String consultant_ReviewContent) {
        this.consultant_ReviewContent = consultant_ReviewContent;
    }
}
