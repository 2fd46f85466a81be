/*
 * Holds one user's account profile as a mutable bean built on UserForSocialViewModel: login and
 * verification strings, vehicle details, document pictures and their auth statuses, per-role
 * activity counters, referral counts and membership data. Nearly every field has a get/set pair
 * that stores or returns it unchanged, so the object is filled by setters and then read. A few
 * getters reshape what they return: getFirstLogin keeps only the text before the first space,
 * getLevel and getCarColor turn null into "", getDefaultCarPics supplies a one-item placeholder
 * list, and getSourceType4Show remaps the stored source code. Nothing in the class checks values
 * or requires a call order beyond setting a field before reading it.
 */
package com.ixradex.model.account;

import android.text.TextUtils;

import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.carpool.ContactViewModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;

/**
 * Adds account, vehicle, verification, counter and referral data to whatever
 * UserForSocialViewModel declares, each in a private field with accessors, plus four public fields
 * that have no accessors and are read or written directly.
 */
public class UserViewModel extends UserForSocialViewModel {

    private String openId;

    private String password;

    private String captcha;

    private String carColor;

    /**
     * Mileage and seat count are kept as text: nothing here parses or range-checks them, so
     * callers that need numbers must convert them and handle non-numeric or null values
     * themselves.
     */
    private String drivingMileage;

    private String seatCount;

    private String gearBox;

    /**
     * Stored exactly as set; only getFirstLogin trims it, so code inside the class that reads the
     * field directly sees the full value.
     */
    private String firstLogin;

    /**
     * May hold null, but getLevel never hands null out; levelNum below is a separate int that
     * nothing here derives from or keeps in step with this string.
     */
    private String level;

    private boolean isActivity;

    private String engineNumber;

    private String captchaSessionId;

    private String compulsoryInsuranceAuthStatus;

    private String carType;

    private String contacts;

    /**
     * The cP_, dD_ and rC_ groups are plain int counters and scores with no derived logic; being
     * primitives they read 0 until set, so an unset counter cannot be told apart from a real zero.
     */
    private int cP_CarOwnerTimes;

    private int cP_CarOwnerBrokenTimes;

    private int cP_PassengerTimes;

    private int cP_InsuranceUpdateTimes;

    private int cP_PassengerBrokenTimes;

    private int cP_PassengerScores;

    private int cP_PassengerReceiveReviewTimes;

    private int cP_CarOwnerScores;

    private int cP_CarOwnerReceiveReviewTimes;

    /**
     * Timestamp fields stay null until set, and their getters return the same object, so changing
     * it through a getter changes this model.
     */
    private Timestamp createDate;

    private Timestamp lasterLogin;

    private String deviceId;

    private double income;

    private int dD_CarOwnerTimes;

    private int dD_CarOwnerBrokenTimes;

    private int dD_PassengerTimes;

    private int dD_PassengerBrokenTimes;

    private int dD_PassengerScores;

    private int dD_PassengerReceiveReviewTimes;

    private int dD_CarOwnerScores;

    private int dD_CarOwnerReceiveReviewTimes;

    private String drivingLicenseAuthStatus;

    private String duduExpireDate;

    private String email;

    private String idNumber;

    private String idNumberAuthStatus;

    /**
     * Integer and Double wrappers such as this one, uplineId, driverStartYear and
     * duduDefaultAmount can be null, which is distinct from 0; unboxing one into a primitive while
     * it is null throws NullPointerException.
     */
    private Integer introducer;

    private String nativePlace;

    private String qQ;

    private boolean havePaymentPassword;

    private Integer uplineId;

    private String uplineUserName;

    private String verificationCode;

    private String vin;

    private String driverLicenseAuthStatus;

    private Integer driverStartYear;

    private int rC_LessorTimes;

    private int rC_RenterTimes;

    private int rC_LessorBrokenTimes;

    private int rC_RenterBrokenTimes;

    private int rC_LessorReceiveReviewTimes;

    private int rC_RenterReceiveReviewTimes;

    private int rC_LessorScores;

    private int rC_RenterScores;

    /**
     * One long total plus three per-level counts, each set on its own; no code here checks that
     * the three level counts add up to the total.
     */
    private long downlineCount;

    private long downlineLv1Count;

    private long downlineLv2Count;

    private long downlineLv3Count;

    private boolean carpoolInsureAgreed;

    private Timestamp carpoolInsureLastModifyDate;

    private boolean carpoolInsureModifyDeinied;

    /**
     * Each picture list stays null until set and is returned as the same list reference; only
     * carPics has a fallback getter, getDefaultCarPics.
     */
    private List<PicStorage> carPics;

    private List<PicStorage> drivingLicensePic;

    private List<PicStorage> compulsoryInsurancePic;

    private List<PicStorage> idNumberPic;

    private List<PicStorage> idNumberBackPic;

    private List<PicStorage> driverLicensePic;

    private List<BankAccount> bankAccounts;

    private List<ContactViewModel> carpoolContacts;

    private OBDDeviceInfo obdDeviceInfo;

    /**
     * Raw source code as received; screens that display it go through getSourceType4Show, which
     * reorders the values.
     */
    private int sourceType;

    private IMTokenViewModel imToken;

    private String iMUserId;

    private boolean isPlatinumMemberActived;

    private String platinumCardNo;

    private int levelNum;

    private Double duduDefaultAmount;

    private boolean isLunarBirth;

    private String driverLicenseIssueDate;

    /**
     * Set on its own; nothing in this class computes it from driverStartYear or
     * driverLicenseIssueDate.
     */
    private int driverYears;

    /**
     * Public Boolean with no accessor, so it is null until something assigns it, and using it in a
     * condition before then throws NullPointerException on unboxing.
     */
    public Boolean isExiuBossprofit;

    public Boolean isStoreExiuBoss;

    public String userClearAuthStatus;

    /**
     * Public like the three fields above it and written directly; the list is null until assigned.
     */
    public List<PicStorage> userClearPic ;
    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * model's back-of-ID pictures.
     */
    public List<PicStorage> getIdNumberBackPic() {
        return idNumberBackPic;
    }

    public void setIdNumberBackPic(List<PicStorage> idNumberBackPic) {
        this.idNumberBackPic = idNumberBackPic;
    }

    public String getDriverLicenseIssueDate() {
        return driverLicenseIssueDate;
    }

    public void setDriverLicenseIssueDate(String driverLicenseIssueDate) {
        this.driverLicenseIssueDate = driverLicenseIssueDate;
    }

    public String getPlatinumCardNo() {
        return platinumCardNo;
    }

    public void setPlatinumCardNo(String platinumCardNo) {
        this.platinumCardNo = platinumCardNo;
    }

    /**
     * Boolean getter uses the is-prefix form while the field keeps its own name; both refer to the
     * same flag.
     */
    public boolean isPlatinumMemberActived() {
        return isPlatinumMemberActived;
    }

    public void setPlatinumMemberActived(boolean platinumMemberActived) {
        isPlatinumMemberActived = platinumMemberActived;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public boolean isLunarBirth() {
        return isLunarBirth;
    }

    public void setLunarBirth(boolean lunarBirth) {
        isLunarBirth = lunarBirth;
    }

    /**
     * @return 嘟嘟车默认保额过期时间
     */
    public String getDuduExpireDate() {
        return duduExpireDate;
    }

    public void setDuduExpireDate(String duduExpireDate) {
        this.duduExpireDate = duduExpireDate;
    }

    /**
     * Returns the wrapper, which may be null; callers doing arithmetic should check first, because
     * unboxing null throws.
     */
    public Double getDuduDefaultAmount() {
        return duduDefaultAmount;
    }

    public void setDuduDefaultAmount(Double duduDefaultAmount) {
        this.duduDefaultAmount = duduDefaultAmount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String value) {
        this.deviceId = value;
    }

    /**
     * Returns the stored value up to its first space, or "" when it is null or empty. For example
     * "abc def" gives "abc", and a value with no space comes back whole.
     */
    public String getFirstLogin() {
        // TextUtils.isEmpty is true for both null and "", so neither reaches split and the method
        // answers "" for them.
        if (TextUtils.isEmpty(firstLogin)) {
            return "";
        }
        // Both branches of the condition split on a single space, so the result does not depend on
        // the contains check; a value that starts with a space gives "" as its first piece.
        String time[] = firstLogin.contains(" ") ?  firstLogin.split(" ") :firstLogin.split(" ");
        // Only the first piece is kept; anything after the first space is dropped from the
        // returned value.
        return time[0];
    }

    public void setFirstLogin(String value) {
        this.firstLogin = value;
    }

    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean activity) {
        isActivity = activity;
    }

    /**
     * Maps a null level to "", so callers can use the result in string operations without a null
     * check; an empty stored value comes back as "".
     */
    public String getLevel() {
        return level == null ? "" : level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isHavePaymentPassword() {
        return havePaymentPassword;
    }

    public void setHavePaymentPassword(boolean havePaymentPassword) {
        this.havePaymentPassword = havePaymentPassword;
    }

    public String getGearBox() {
        return gearBox;
    }

    public void setGearBox(String value) {
        this.gearBox = value;
    }

    public String getDrivingMileage() {
        return drivingMileage;
    }

    public void setDrivingMileage(String value) {
        this.drivingMileage = value;
    }

    public String getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(String value) {
        this.seatCount = value;
    }

    /**
     * Same null-to-"" rule as getLevel, applied to car colour; the other vehicle getters such as
     * getGearBox and getCarType can still return null.
     */
    public String getCarColor() {
        return carColor == null ? "" : carColor;
    }

    public void setCarColor(String value) {
        this.carColor = value;
    }

    public List<BankAccount> getBankAccounts() {
        return bankAccounts;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * in this model.
     */
    public void setBankAccounts(List<BankAccount> value) {
        this.bankAccounts = value;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String value) {
        this.captcha = value;
    }

    public String getCaptchaSessionId() {
        return captchaSessionId;
    }

    public void setCaptchaSessionId(String value) {
        this.captchaSessionId = value;
    }

    public List<PicStorage> getCarPics() {
        return carPics;
    }

    public void setCarPics(List<PicStorage> value) {
        this.carPics = value;
    }

    /**
     * Gives a list that is never empty: the stored car pictures when there are any, otherwise a
     * fresh list holding one default PicStorage for a placeholder slot.
     */
    public List<PicStorage> getDefaultCarPics() {
        List<PicStorage> pics;
        // The empty case is decided by CollectionUtil.isEmpty on carPics, so a set but empty list
        // takes the placeholder path too.
        if (CollectionUtil.isEmpty(carPics)) {
            // The placeholder list is new on every call and is not stored back into carPics, so
            // anything added to it is lost and a later getCarPics still returns the old value.
            pics = new ArrayList<>();
            pics.add(new PicStorage());
        } else {
            // In the non-empty case the caller receives the field's own list, so changes to the
            // result change carPics.
            pics = carPics;
        }

        return pics;
    }

    public List<ContactViewModel> getCarpoolContacts() {
        return carpoolContacts;
    }

    public void setCarpoolContacts(List<ContactViewModel> value) {
        this.carpoolContacts = value;
    }

    /**
     * Boolean getter uses the get-prefix form rather than is; it reads the same field that
     * setCarpoolInsureAgreed writes.
     */
    public boolean getCarpoolInsureAgreed() {
        return carpoolInsureAgreed;
    }

    public void setCarpoolInsureAgreed(boolean value) {
        this.carpoolInsureAgreed = value;
    }

    public Timestamp getCarpoolInsureLastModifyDate() {
        return carpoolInsureLastModifyDate;
    }

    public void setCarpoolInsureLastModifyDate(Timestamp value) {
        this.carpoolInsureLastModifyDate = value;
    }

    public boolean getCarpoolInsureModifyDeinied() {
        return carpoolInsureModifyDeinied;
    }

    public void setCarpoolInsureModifyDeinied(boolean value) {
        this.carpoolInsureModifyDeinied = value;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String value) {
        this.carType = value;
    }

    public String getCompulsoryInsuranceAuthStatus() {
        return compulsoryInsuranceAuthStatus;
    }

    public void setCompulsoryInsuranceAuthStatus(String value) {
        this.compulsoryInsuranceAuthStatus = value;
    }

    public List<PicStorage> getCompulsoryInsurancePic() {
        return compulsoryInsurancePic;
    }

    public void setCompulsoryInsurancePic(List<PicStorage> value) {
        this.compulsoryInsurancePic = value;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String value) {
        this.contacts = value;
    }

    public int getCP_CarOwnerBrokenTimes() {
        return cP_CarOwnerBrokenTimes;
    }

    public void setCP_CarOwnerBrokenTimes(int value) {
        this.cP_CarOwnerBrokenTimes = value;
    }

    public int getCP_CarOwnerReceiveReviewTimes() {
        return cP_CarOwnerReceiveReviewTimes;
    }

    public void setCP_CarOwnerReceiveReviewTimes(int value) {
        this.cP_CarOwnerReceiveReviewTimes = value;
    }

    public int getCP_CarOwnerScores() {
        return cP_CarOwnerScores;
    }

    public void setCP_CarOwnerScores(int value) {
        this.cP_CarOwnerScores = value;
    }

    public int getCP_CarOwnerTimes() {
        return cP_CarOwnerTimes;
    }

    public void setCP_CarOwnerTimes(int value) {
        this.cP_CarOwnerTimes = value;
    }

    public int getCP_InsuranceUpdateTimes() {
        return cP_InsuranceUpdateTimes;
    }

    public void setCP_InsuranceUpdateTimes(int value) {
        this.cP_InsuranceUpdateTimes = value;
    }

    public int getCP_PassengerBrokenTimes() {
        return cP_PassengerBrokenTimes;
    }

    public void setCP_PassengerBrokenTimes(int value) {
        this.cP_PassengerBrokenTimes = value;
    }

    public int getCP_PassengerReceiveReviewTimes() {
        return cP_PassengerReceiveReviewTimes;
    }

    public void setCP_PassengerReceiveReviewTimes(int value) {
        this.cP_PassengerReceiveReviewTimes = value;
    }

    public int getCP_PassengerScores() {
        return cP_PassengerScores;
    }

    public void setCP_PassengerScores(int value) {
        this.cP_PassengerScores = value;
    }

    public int getCP_PassengerTimes() {
        return cP_PassengerTimes;
    }

    public void setCP_PassengerTimes(int value) {
        this.cP_PassengerTimes = value;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp value) {
        this.createDate = value;
    }

    public int getDD_CarOwnerBrokenTimes() {
        return dD_CarOwnerBrokenTimes;
    }

    public void setDD_CarOwnerBrokenTimes(int value) {
        this.dD_CarOwnerBrokenTimes = value;
    }

    public int getDD_CarOwnerReceiveReviewTimes() {
        return dD_CarOwnerReceiveReviewTimes;
    }

    public void setDD_CarOwnerReceiveReviewTimes(int value) {
        this.dD_CarOwnerReceiveReviewTimes = value;
    }

    public int getDD_CarOwnerScores() {
        return dD_CarOwnerScores;
    }

    public void setDD_CarOwnerScores(int value) {
        this.dD_CarOwnerScores = value;
    }

    public int getDD_CarOwnerTimes() {
        return dD_CarOwnerTimes;
    }

    public void setDD_CarOwnerTimes(int value) {
        this.dD_CarOwnerTimes = value;
    }

    public int getDD_PassengerBrokenTimes() {
        return dD_PassengerBrokenTimes;
    }

    public void setDD_PassengerBrokenTimes(int value) {
        this.dD_PassengerBrokenTimes = value;
    }

    public int getDD_PassengerReceiveReviewTimes() {
        return dD_PassengerReceiveReviewTimes;
    }

    public void setDD_PassengerReceiveReviewTimes(int value) {
        this.dD_PassengerReceiveReviewTimes = value;
    }

    public int getDD_PassengerScores() {
        return dD_PassengerScores;
    }

    public void setDD_PassengerScores(int value) {
        this.dD_PassengerScores = value;
    }

    public int getDD_PassengerTimes() {
        return dD_PassengerTimes;
    }

    public void setDD_PassengerTimes(int value) {
        this.dD_PassengerTimes = value;
    }

    public long getDownlineCount() {
        return downlineCount;
    }

    public void setDownlineCount(long value) {
        this.downlineCount = value;
    }

    public long getDownlineLv1Count() {
        return downlineLv1Count;
    }

    public void setDownlineLv1Count(long value) {
        this.downlineLv1Count = value;
    }

    public long getDownlineLv2Count() {
        return downlineLv2Count;
    }

    public void setDownlineLv2Count(long value) {
        this.downlineLv2Count = value;
    }

    public long getDownlineLv3Count() {
        return downlineLv3Count;
    }

    public void setDownlineLv3Count(long value) {
        this.downlineLv3Count = value;
    }

    public String getDriverLicenseAuthStatus() {
        return driverLicenseAuthStatus;
    }

    public void setDriverLicenseAuthStatus(String value) {
        this.driverLicenseAuthStatus = value;
    }

    public List<PicStorage> getDriverLicensePic() {
        return driverLicensePic;
    }

    public void setDriverLicensePic(List<PicStorage> value) {
        this.driverLicensePic = value;
    }

    public Integer getDriverStartYear() {
        return driverStartYear;
    }

    public void setDriverStartYear(Integer value) {
        this.driverStartYear = value;
    }

    public String getDrivingLicenseAuthStatus() {
        return drivingLicenseAuthStatus;
    }

    public void setDrivingLicenseAuthStatus(String value) {
        this.drivingLicenseAuthStatus = value;
    }

    public List<PicStorage> getDrivingLicensePic() {
        return drivingLicensePic;
    }

    public void setDrivingLicensePic(List<PicStorage> value) {
        this.drivingLicensePic = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String value) {
        this.engineNumber = value;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String value) {
        this.idNumber = value;
    }

    public String getIdNumberAuthStatus() {
        return idNumberAuthStatus;
    }

    public void setIdNumberAuthStatus(String value) {
        this.idNumberAuthStatus = value;
    }

    public List<PicStorage> getIdNumberPic() {
        return idNumberPic;
    }

    public void setIdNumberPic(List<PicStorage> value) {
        this.idNumberPic = value;
    }

    /**
     * Returns null until setImToken is called.
     */
    public IMTokenViewModel getImToken() {
        return imToken;
    }

    public void setImToken(IMTokenViewModel imToken) {
        this.imToken = imToken;
    }
    public String getiMUserId() {
        return iMUserId;
    }

    public void setiMUserId(String iMUserId) {
        this.iMUserId = iMUserId;
    }

    /**
     * Income is held as a double and returned as stored, with no rounding or scale applied here.
     */
    public double getIncome() {
        return income;
    }

    public void setIncome(double value) {
        this.income = value;
    }

    public Integer getIntroducer() {
        return introducer;
    }

    public void setIntroducer(Integer value) {
        this.introducer = value;
    }

    public Timestamp getLasterLogin() {
        return lasterLogin;
    }

    public void setLasterLogin(Timestamp value) {
        this.lasterLogin = value;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String value) {
        this.nativePlace = value;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String value) {
        this.openId = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }


    public String getQQ() {
        return qQ;
    }

    public void setQQ(String value) {
        this.qQ = value;
    }

    public Integer getUplineId() {
        return uplineId;
    }

    public void setUplineId(Integer value) {
        this.uplineId = value;
    }

    public String getUplineUserName() {
        return uplineUserName;
    }

    public void setUplineUserName(String value) {
        this.uplineUserName = value;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String value) {
        this.verificationCode = value;
    }

    /**
     * Reads the field named vin; the accessor pair uses the upper-case form getVIN and setVIN.
     */
    public String getVIN() {
        return vin;
    }

    public void setVIN(String value) {
        this.vin = value;
    }
    public int getDriverYears() {
        return driverYears;
    }

    public void setDriverYears(int driverYears) {
        this.driverYears = driverYears;
    }
    public int getRC_LessorTimes() {
        return rC_LessorTimes;
    }

    public void setRC_LessorTimes(int value) {
        this.rC_LessorTimes = value;
    }

    public int getRC_RenterTimes() {
        return rC_RenterTimes;
    }

    public void setRC_RenterTimes(int value) {
        this.rC_RenterTimes = value;
    }

    public int getRC_LessorBrokenTimes() {
        return rC_LessorBrokenTimes;
    }

    public void setRC_LessorBrokenTimes(int value) {
        this.rC_LessorBrokenTimes = value;
    }

    public int getRC_RenterBrokenTimes() {
        return rC_RenterBrokenTimes;
    }

    public void setRC_RenterBrokenTimes(int value) {
        this.rC_RenterBrokenTimes = value;
    }

    public int getRC_LessorReceiveReviewTimes() {
        return rC_LessorReceiveReviewTimes;
    }

    public void setRC_LessorReceiveReviewTimes(int value) {
        this.rC_LessorReceiveReviewTimes = value;
    }

    public int getRC_RenterReceiveReviewTimes() {
        return rC_RenterReceiveReviewTimes;
    }

    public void setRC_RenterReceiveReviewTimes(int value) {
        this.rC_RenterReceiveReviewTimes = value;
    }

    public int getRC_LessorScores() {
        return rC_LessorScores;
    }

    public void setRC_LessorScores(int value) {
        this.rC_LessorScores = value;
    }

    public int getRC_RenterScores() {
        return rC_RenterScores;
    }

    public void setRC_RenterScores(int value) {
        this.rC_RenterScores = value;
    }

    /**
     * Returns null until setObdDeviceInfo is called; callers must check before reading device
     * details.
     */
    public OBDDeviceInfo getObdDeviceInfo() {
        return obdDeviceInfo;
    }

    public void setObdDeviceInfo(OBDDeviceInfo obdDeviceInfo) {
        this.obdDeviceInfo = obdDeviceInfo;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Turns the stored sourceType into the code used for display by a fixed swap; values 0, 3 and
     * 5 map to themselves.
     */
    public int getSourceType4Show() {
        // Starting at 0 and having no default branch means any sourceType outside 0 to 5,
        // including negative ones, is shown as 0.
        int tempSourceType = 0;
        switch (sourceType) {
            case 0:
                tempSourceType = 0;
                break;
            case 1:
                // Stored 1 becomes 4 for display.
                tempSourceType = 4;
                break;
            case 2:
                // Stored 2 becomes 1, e.g. sourceType 2 makes this method return 1.
                tempSourceType = 1;
                break;
            case 3:
                tempSourceType = 3;
                break;
            case 4:
                // Stored 4 becomes 2.
                tempSourceType = 2;
                break;
            case 5:
                tempSourceType = 5;
                break;
        }
        // Returns the remapped code; the stored sourceType and getSourceType are left unchanged.
        return tempSourceType;
    }
}
