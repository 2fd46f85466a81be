/*
 * Store-side view of one customer that wraps a UserViewModel together with a remark, order count,
 * coupons, flags and OBD engine history. The account, hidden account, car name, car number and
 * user name getters read from the wrapped user rather than from their own fields, so user must be
 * set before any of them is called. The matching setters only fill fields that those getters do
 * not read. The display helpers combine remark, real name, nickname and car number, and
 * getNamePlate is the only one that checks for a null user.
 */
package com.ixradex.model.storecustomer;

import android.text.TextUtils;

import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.coupon.UserCouponViewModel;

import java.util.List;

import net.draberex.components.utils.CollectionUtil;

public class StoreCustomerViewModel {

    /**
     * Accessed through getoBDEngine and setoBDEngine; the isHasOBDEngine flag is set on its own
     * and is not derived from whether this list is empty.
     */
    private List<CustomerOBDEngineViewModel> obdEngine;

    public boolean isHasOBDEngine() {
        return isHasOBDEngine;
    }

    public void setHasOBDEngine(boolean hasOBDEngine) {
        isHasOBDEngine = hasOBDEngine;
    }

    private boolean isHasOBDEngine;
    private String accountId;// 用户帐号
    private String carName;// 车型
    private String carNum;
    private String userName;// 会员名称
    private UserViewModel user;
    private boolean isHonoured;
    private String createDate;
    private String status;
    private String remark;
    private int storeCustomerId;// 门店会员id
    private int storeId;
    private int orderCount;//成交次数
    private boolean isStoreMigrationUser; //是否为导入的老用户

    public List<CustomerOBDEngineViewModel> getoBDEngine() {
        return obdEngine;
    }

    public void setoBDEngine(List<CustomerOBDEngineViewModel> oBDEngine) {
        this.obdEngine = oBDEngine;
    }

    private String changePhone;
    private String inviteSms;

    private String hideAccountId;// 隐藏帐号

    public String getChangePhone() {
        return changePhone;
    }

    public void setChangePhone(String changePhone) {
        this.changePhone = changePhone;
    }

    public String getInviteSms() {
        return inviteSms;
    }

    public void setInviteSms(String inviteSms) {
        this.inviteSms = inviteSms;
    }

    /**
     * Returns the user's phone rather than hideAccountId, so it gives the same value as
     * getAccountId and throws a NullPointerException while user is null.
     */
    public String getHideAccountId() {
        return user.getPhone();
    }

    public void setHideAccountId(String hideAccountId) {
        this.hideAccountId = hideAccountId;
    }

    /**
     * Same source as getHideAccountId; setting accountId does not change what this returns.
     */
    public String getAccountId() {
        return user.getPhone();
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Car name, car number and user name come from user in the same way, through getCarCodeName,
     * getCarNumber and getNickName.
     */
    public String getCarName() {
        return user.getCarCodeName();
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarNum() {
        return user.getCarNumber();
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getUserName() {
        return user.getNickName();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int value) {
        this.storeId = value;
    }

    public UserViewModel getUser() {
        return user;
    }

    public void setUser(UserViewModel value) {
        this.user = value;
    }

    public boolean isHonoured() {
        return isHonoured;
    }

    public void setHonoured(boolean honoured) {
        isHonoured = honoured;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The remark wins when it is non-empty, and user is only dereferenced otherwise. For example,
     * remark "Regular" shows "Regular", while an empty remark with nickname "driver01" shows
     * "driver01".
     */
    public String getNickName4Show() {
        return TextUtils.isEmpty(getRemark()) ? getUser().getNickName() : getRemark();
    }

    /**
     * Prefers the user's real name and falls back to the nickname when the real name is null or
     * empty; user must be non-null.
     */
    public String getName4Show() {
        return TextUtils.isEmpty(getUser().getRealName()) ? getUser().getNickName() : getUser().getRealName();
    }

    public int getStoreCustomerId() {
        return storeCustomerId;
    }

    public void setStoreCustomerId(int storeCustomerId) {
        this.storeCustomerId = storeCustomerId;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Returns "" for a null user; otherwise it gives the real name with getCarNumber4Show appended
     * in parentheses when that is non-empty. For example, real name "Driver" with car number
     * "AB123" gives "Driver(AB123)", and an empty car number gives "Driver".
     */
    public String getNamePlate() {
        if (getUser() == null) return "";
        String carNumber = getUser().getCarNumber4Show();
        return TextUtils.isEmpty(carNumber) ? getName4Show2() : getName4Show2() + "(" + carNumber + ")";
    }

    /**
     * Unlike getName4Show, this has no nickname fallback and returns the real name as it is.
     */
    private String getName4Show2() {
        return getUser().getRealName();
    }

    private boolean isHasVIPCard;
    private List<UserCouponViewModel> coupons;
    /**
     * Stored separately from isStoreMigrationUser; neither flag is derived from the other.
     */
    private boolean isMigrationLine;

    public boolean isHasVIPCard() {
        return isHasVIPCard;
    }

    public void setHasVIPCard(boolean hasVIPCard) {
        isHasVIPCard = hasVIPCard;
    }

    public List<UserCouponViewModel> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<UserCouponViewModel> coupons) {
        this.coupons = coupons;
    }

    public boolean isMigrationLine() {
        return isMigrationLine;
    }

    public void setMigrationLine(boolean migrationLine) {
        isMigrationLine = migrationLine;
    }

    /**
     * Shows the name of the first coupon only, or "" when CollectionUtil.isEmpty reports the list
     * as empty.
     */
    public String getCoupons4Show() {
        return CollectionUtil.isEmpty(coupons) ? "" : coupons.get(0).getName();
    }

    public boolean isStoreMigrationUser() {
        return isStoreMigrationUser;
    }

    public void setStoreMigrationUser(boolean storeMigrationUser) {
        isStoreMigrationUser = storeMigrationUser;
    }
}
