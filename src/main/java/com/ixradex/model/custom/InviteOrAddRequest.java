/*
 * Holds the fields of one invite-or-add request as a mutable bean: car number and code, a separate
 * sltCarCode, phone, real name, store id, invite record id, and two dates kept as plain strings.
 * Each accessor reads or writes its field directly with no checks, so nulls and any date format
 * pass through unchanged.
 */
package com.ixradex.model.custom;

public class InviteOrAddRequest {
    private String carNumber;
    private String phone;
    private String createDate;
    private Integer inviteRecordId;
    private String lastInviteDate;
    private String carCode;
    /**
     * The field name is capitalized, so setStoreId assigns it without this., while the getter and
     * setter keep the usual getStoreId/setStoreId shape.
     */
    private Integer StoreId;
    private String realName;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSltCarCode() {
        return sltCarCode;
    }

    public void setSltCarCode(String sltCarCode) {
        this.sltCarCode = sltCarCode;
    }

    /**
     * This is an ordinary field even though it is declared after its accessors. It is stored apart
     * from carCode, and neither setter touches the other field.
     */
    private String sltCarCode;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Integer getInviteRecordId() {
        return inviteRecordId;
    }

    public void setInviteRecordId(Integer inviteRecordId) {
        this.inviteRecordId = inviteRecordId;
    }

    public String getLastInviteDate() {
        return lastInviteDate;
    }

    public void setLastInviteDate(String lastInviteDate) {
        this.lastInviteDate = lastInviteDate;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public Integer getStoreId() {
        return StoreId;
    }

    public void setStoreId(Integer storeId) {
        StoreId = storeId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
