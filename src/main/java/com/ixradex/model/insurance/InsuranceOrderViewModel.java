/*
 * Aggregates one insurance order for display and editing: ids, status, amounts and quotation
 * numbers, plus nested models for the solution, car owner, proposer, insured user, car and
 * delivery address. Most accessors store and return fields directly. Others delegate to a nested
 * model or format a value into a display string. The delegating methods near the top have no null
 * check and throw NullPointerException when their nested model is null. The later getters check
 * for null and return a placeholder instead. Placeholders differ by method: an empty string, "--",
 * "---" or "----".
 */
package com.ixradex.model.insurance;

import android.text.TextUtils;

import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;

import java.util.List;

public class InsuranceOrderViewModel {
//region       基本信息

    private int orderId;

    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int value) {
        this.orderId = value;
    }

    private int userId;

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    private String userName;

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    private int storeId;

    public int getStoreId() {
        return this.storeId;
    }

    public void setStoreId(int value) {
        this.storeId = value;
    }

    private int storeUserId;

    public int getStoreUserId() {
        return this.storeUserId;
    }

    public void setStoreUserId(int value) {
        this.storeUserId = value;
    }

    private int querySolutionId;

    public int getQuerySolutionId() {
        return this.querySolutionId;
    }

    public void setQuerySolutionId(int value) {
        this.querySolutionId = value;
    }

    private String status;

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    private String insurers;

    public String getInsurers() {
        return this.insurers;
    }

    public void setInsurers(String value) {
        this.insurers = value;
    }

    private Double finalAmount;

    public Double getFinalAmount() {
        return this.finalAmount;
    }

    public void setFinalAmount(Double value) {
        this.finalAmount = value;
    }

    private String proposalNo;

    public String getProposalNo() {
        return this.proposalNo;
    }

    public void setProposalNo(String value) {
        this.proposalNo = value;
    }

    private String quotationBINo;

    public String getQuotationBINo() {
        return this.quotationBINo;
    }

    public void setQuotationBINo(String value) {
        this.quotationBINo = value;
    }

    private String quotationCINo;

    public String getQuotationCINo() {
        return this.quotationCINo;
    }

    public void setQuotationCINo(String value) {
        this.quotationCINo = value;
    }

    private String cityCode;

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String value) {
        this.cityCode = value;
    }


    private String sltCityCode;
    public String getSltCityCode() {
        // Null or empty yields the "----" placeholder, so this getter never returns null even
        // though the stored value can be.
        return TextUtils.isEmpty(sltCityCode) ? "----" : sltCityCode;
    }
    public void setSltCityCode(String value) {
        this.sltCityCode = value;
    }

    /**
     * Backs getInsurersName and getStartDate, which read it without a null check.
     */
    private InsuranceSolutionViewModel insuranceSolution;

    public InsuranceSolutionViewModel getInsuranceSolution() {
        return this.insuranceSolution;
    }

    public void setInsuranceSolution(InsuranceSolutionViewModel value) {
        this.insuranceSolution = value;
    }

    private InsuranceUserViewModel carOwner;

    public InsuranceUserViewModel getCarOwner() {
        return this.carOwner;
    }

    public void setCarOwner(InsuranceUserViewModel value) {
        this.carOwner = value;
    }

    private InsuranceUserViewModel proposer;

    public InsuranceUserViewModel getProposer() {
        return this.proposer;
    }

    public void setProposer(InsuranceUserViewModel value) {
        this.proposer = value;
    }

    private InsuranceUserViewModel insuredUser;

    public InsuranceUserViewModel getInsuredUser() {
        return this.insuredUser;
    }

    public void setInsuredUser(InsuranceUserViewModel value) {
        this.insuredUser = value;
    }

    private InsuranceCarViewModel car;

    public InsuranceCarViewModel getCar() {
        return this.car;
    }

    public void setCar(InsuranceCarViewModel value) {
        this.car = value;
    }

    /**
     * Shared by getName, getPhone, getAddress and their setters, which need it non-null, and by
     * the getDispatching methods, which tolerate null.
     */
    private ConsigneeAddressViewModel deliver;

    public ConsigneeAddressViewModel getDeliver() {
        return this.deliver;
    }

    public void setDeliver(ConsigneeAddressViewModel value) {
        this.deliver = value;
    }

    private String createDate;

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String value) {
        this.createDate = value;
    }

    private String insuranceStartDate;

    public String getInsuranceStartDate() {
        return this.insuranceStartDate;
    }

    public void setInsuranceStartDate(String value) {
        this.insuranceStartDate = value;
    }

    /**
     * The field name is capitalized while the accessors use couponStoreIds; the getter returns the
     * stored list itself, not a copy.
     */
    private List<Integer> CouponStoreIds;

    public List<Integer> getCouponStoreIds() {
        return this.CouponStoreIds;
    }

    public void setCouponStoreIds(List<Integer> couponStoreIds) {
        this.CouponStoreIds = couponStoreIds;
    }

    private String insuranceTypeDesc;
    public String getInsuranceTypeDesc() {
        return insuranceTypeDesc;
    }
    public void setInsuranceTypeDesc(String insuranceTypeDesc) {
        this.insuranceTypeDesc = insuranceTypeDesc;
    }
//endregion

//region       未分类

    public String getName() {
        // Returns the delivery contact rather than userName; deliver must be non-null.
        return deliver.getContact();
    }

    /**
     * Writes into the shared deliver object, so the new value also shows through
     * getDispatchingName.
     */
    public void setName(String contact) {
        deliver.setContact(contact);
    }

    public String getPhone() {
        return deliver.getPhone();
    }

    public void setPhone(String phone) {
        deliver.setPhone(phone);
    }

    /**
     * No separator is inserted, so area "East" and address "5 Main St" give "East5 Main St".
     * deliver must be non-null.
     */
    public String getAddress() {
        // Area name comes before the street address; a missing area name adds nothing.
        return (deliver.getSltAreaName() == null ? "" : deliver.getSltAreaName()) + deliver.getAddress();
    }

    /**
     * Sets only the street part; getAddress still prefixes the area name when reading.
     */
    public void setAddress(String address) {
        deliver.setAddress(address);
    }

    /**
     * Reads straight through car, which must be set, or this throws NullPointerException.
     */
    public String getCarNumber() {
        return car.getCarNumber();
    }

    public void setCarNumber(String carNumber) {
        car.setCarNumber(carNumber);
    }

    /**
     * Counterpart of getRecognizeeName without the null check: this throws when insuredUser is
     * null instead of returning empty.
     */
    public String getInsuredUserName() {
        return insuredUser.getName();
    }

    public void setInsuredUserName(String name) {
        insuredUser.setName(name);
    }

    /**
     * Reads the insurers from insuranceSolution, not from this order's own insurers field; the two
     * values are kept separately.
     */
    public String getInsurersName() {
        return insuranceSolution.getInsurers();
    }

    public void setInsurersName(String name) {
        insuranceSolution.setInsurers(name);
    }

    /**
     * Reads the solution's start date, which is separate from this order's insuranceStartDate
     * field.
     */
    public String getStartDate() {
        return insuranceSolution.getStartDate();
    }

    public void setStartDate(String date) {
        insuranceSolution.setStartDate(date);
    }

    /**
     * Prefixes the ￥ sign to the Double's default text, so 128.5 gives "￥128.5" and 100 gives
     * "￥100.0"; null gives "----".
     */
    public String getFinalAmountStr() {
        return finalAmount == null ? "----" : "￥" + finalAmount;
    }

    /**
     * Inverse of getFinalAmountStr: it strips every ￥ sign and parses the rest, so "￥128.5" sets
     * 128.5. The "----" placeholder or any other non-numeric text throws NumberFormatException,
     * and null throws NullPointerException.
     */
    public void setFinalAmountStr(String finalAmount) {
        setFinalAmount(Double.valueOf(finalAmount.replace("￥", "")));
    }

    ////// 总保费

    public String getFinalAmountCuntStr() {
        // Joins a fixed label to the raw Double, so 128.5 gives "总计:128.5". Unlike
        // getFinalAmountStr, it adds no currency sign and no null placeholder.
        return "总计:" + finalAmount;
    }
//endregion

///#region 被保人

    /**
     * 被保人姓名
     */
    public String getRecognizeeName() {
        // The getters in this region return empty when insuredUser is null, but pass through a
        // null value from a user that is present.
        return (insuredUser != null) ? insuredUser.getName() : "";
    }


    /**
     * 被保人电话
     */
    public String getRecognizeePhone() {
        return (insuredUser != null) ? insuredUser.getPhone() : "";
    }

    /**
     * 被保人身份证
     */
    public String getRecognizeeCarId() {
        return (insuredUser != null) ? insuredUser.getIdentifyNumber() : "";
    }

///#endregion

///#region 投保人信息

    /**
     * 投保人姓名
     */
    public String getApplicantName() {
        // Same null rule as the insured-user getters, applied to proposer; getProposerName below
        // uses "--" instead.
        return (proposer != null) ? proposer.getName() : "";
    }

    /**
     * 投保人电话
     */
    public String getApplicantPhone() {
        return (proposer != null) ? proposer.getPhone() : "";
    }

    /**
     * 投保人身份证
     */
    public String getApplicantCarId() {
        return (proposer != null) ? proposer.getIdentifyNumber() : "";
    }

///#endregion

///#region 配送信息

    /**
     * 配送信息 收货人姓名
     **/
    public String getDispatchingName() {
        // These getters tolerate a null deliver, unlike getName and getPhone above, which read the
        // same values without a check.
        return (deliver != null) ? deliver.getContact() : "";
    }

    /**
     * 配送信息 收货人电话
     **/
    public String getDispatchingPhone() {
        return (deliver != null) ? deliver.getPhone() : "";
    }

    /**
     * 配送信息 收货人地址
     **/
    public String getDispatchingAddr() {
        // Returns only the street part, without the area name that getAddress prepends.
        return (deliver != null) ? deliver.getAddress() : "";
    }

///#endregion

///#region 车辆信息

    /**
     * 车辆排量
     **/
    public String getCarDisplacement() {
        if (car != null) {
            // InsuranceCarViewModel 暂不存车辆排量
        }
        return "---";
    }

    /**
     * 车主姓名
     **/
    public String getCarOwnerName() {
        // The car-owner getters return an empty string when carOwner is null.
        return (carOwner != null) ? carOwner.getName() : "";
    }

    /**
     * 车主身份证
     */
    public String getCarOwnerCarId() {
        return (carOwner != null) ? carOwner.getIdentifyNumber() : "";
    }

    /**
     * 车辆品牌型号
     */
    public String getCarBrandName() {
        // The car getters here return empty when car is null, while getVin below returns "----".
        return (car != null) ? car.getBrandName() : "";
    }

    /**
     * 车辆发动机号
     */
    public String getCarEnginenum() {
        return (car != null) ? car.getEngineNumber() : "";
    }

    /**
     * 车辆识别码（车架号）
     */
    public String getCarIdentificationCode() {
        return (car != null) ? car.getVIN() : "";
    }

    /**
     * 车辆初登日期
     */
    public String getCarFirstRecordDate() {
        return (car != null) ? car.getDrvingLicenseRegistDate() : "";
    }

///#endregion

    public String getProposerPhone() {
        // The "----" placeholder covers only a missing proposer; a present proposer with a null
        // phone yields null.
        return proposer != null ? proposer.getPhone() : "----";
    }

    public String getVin() {
        // Shows "----" when car is missing or its VIN is null or empty, so unlike
        // getCarIdentificationCode this never returns null or an empty string.
        return (car != null && !TextUtils.isEmpty(car.getVIN())) ? car.getVIN() : "----";
    }

    public String getProposerName() {
        // Falls back to "--" for a missing proposer or a null or empty name, a different
        // placeholder from the empty string getApplicantName returns.
        return (proposer != null && !TextUtils.isEmpty(proposer.getName())) ? proposer.getName() : "--";
    }

    public void setProposerName(String name) {
        // Unlike getProposerName, this writes without a null check, so proposer must be set first.
        proposer.setName(name);
    }
}
