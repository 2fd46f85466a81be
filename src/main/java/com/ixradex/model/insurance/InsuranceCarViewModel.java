/*
 * Mutable holder for a car's plate, brand name, engine number, VIN and three dates. Every value is
 * a String, including the dates, so no format or validity is checked, and each stays null until
 * its setter runs.
 */
package com.ixradex.model.insurance;

public class InsuranceCarViewModel {
    private String carNumber;

    public String getCarNumber() {
        return this.carNumber;
    }

    public void setCarNumber(String value) {
        this.carNumber = value;
    }

    private String brandName;

    public String getBrandName() {
        return this.brandName;
    }

    public void setBrandName(String value) {
        this.brandName = value;
    }

    private String engineNumber;

    public String getEngineNumber() {
        return this.engineNumber;
    }

    public void setEngineNumber(String value) {
        this.engineNumber = value;
    }

    private String vin;

    /**
     * The accessors use upper-case VIN while the field is lower-case; InsuranceOrderViewModel
     * reads this value through getVIN.
     */
    public String getVIN() {
        return this.vin;
    }

    public void setVIN(String value) {
        this.vin = value;
    }

    private String drvingLicenseRegistDate;

    public String getDrvingLicenseRegistDate() {
        return this.drvingLicenseRegistDate;
    }

    public void setDrvingLicenseRegistDate(String value) {
        this.drvingLicenseRegistDate = value;
    }

    private String buyCarDate;

    public String getBuyCarDate() {
        return this.buyCarDate;
    }

    public void setBuyCarDate(String value) {
        this.buyCarDate = value;
    }

    private String transferDate;

    public String getTransferDate() {
        return this.transferDate;
    }

    public void setTransferDate(String value) {
        this.transferDate = value;
    }

}
