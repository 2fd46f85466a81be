/*
 * Holds the basic details of a quote: store, delivery address, area codes, the three parties and
 * the car. Only the two AreaCode4Show accessors do any work: they look up areas through DBHelper
 * so that a display name and the stored numeric code can be exchanged. Every other accessor reads
 * or writes its field directly.
 */
package com.ixradex.model.insurance;

import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;

public class SolutionBasicInfoViewModel {
    public int storeId;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    private ConsigneeAddressViewModel deliver;

    public ConsigneeAddressViewModel getDeliver() {
        return deliver;
    }

    public void setDeliver(ConsigneeAddressViewModel deliver) {
        this.deliver = deliver;
    }

    private String areaCode;
    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String value) {
        this.areaCode = value;
    }

    /**
     * Looks up the area record for the current areaCode on every call and returns its name;
     * nothing is cached.
     */
    public String getAreaCode4Show() {
        return DBHelper.queryAreaByCode(this.areaCode).getName();
    }

    // Accepts either a numeric area code or an area name
    public void setAreaCode4Show(String value) {
        // String.matches requires the whole value to be digits, so 1234 is stored as is, while
        // 12a4 goes to the name lookup. An empty string also matches and is stored as the code,
        // and a null value throws NullPointerException here.
        if(value.matches("\\d*")){
            areaCode = value;
        }else{
            Area area = DBHelper.queryAreaByName(value);
            this.areaCode = area.getCode();
        }
    }





    private String taAreaCode;
    public String getTaAreaCode() {
        return this.taAreaCode;
    }

    public void setTaAreaCode(String value) {
        this.taAreaCode = value;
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


    private InsuranceUserViewModel insuredPerson;
    public InsuranceUserViewModel getInsuredPerson() {
        return this.insuredPerson;
    }

    public void setInsuredPerson(InsuranceUserViewModel value) {
        this.insuredPerson = value;
    }


    private InsuranceCarViewModel car;
    public InsuranceCarViewModel getCar() {
        return this.car;
    }

    public void setCar(InsuranceCarViewModel value) {
        this.car = value;
    }


}
