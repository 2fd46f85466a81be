package com.ixradex.model.consultant;

import java.text.DecimalFormat;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class ConsultantAuthViewModel {
    private FeeBean fee;
    private List<PicStorage> proofPics;
    private int userId;
    private String categoryCode;
    private String categoryName;
    private String advantageDesc;
    private String expertiseDesc;

    public void setFee(FeeBean fee) {
        this.fee = fee;
    }

    public void setProofPics(List<PicStorage> proofPics) {
        this.proofPics = proofPics;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setAdvantageDesc(String advantageDesc) {
        this.advantageDesc = advantageDesc;
    }

    public void setExpertiseDesc(String expertiseDesc) {
        this.expertiseDesc = expertiseDesc;
    }

    /**
     * A consultant's fees in yuan per consultation, hour, day and month; 0 means not offered.
     */
    public static class FeeBean {
        private double eachTime;
        private double hourly;
        private double daily;
        private double monthly;

        public double getEachTime() {
            return eachTime;
        }

        public void setEachTime(double eachTime) {
            this.eachTime = eachTime;
        }

        public double getHourly() {
            return hourly;
        }

        public void setHourly(double hourly) {
            this.hourly = hourly;
        }

        public double getDaily() {
            return daily;
        }

        public void setDaily(double daily) {
            this.daily = daily;
        }

        public double getMonthly() {
            return monthly;
        }

        public void setMonthly(double monthly) {
            this.monthly = monthly;
        }

        public String getEachTime4Show() {
            return show(eachTime, "元/次");
        }

        public String getHourly4Show() {
            return show(hourly, "元/小时");
        }

        public String getDaily4Show() {
            return show(daily, "元/天");
        }

        public String getMonthly4Show() {
            return show(monthly, "元/月");
        }

        /** "50元/次" for a fee that is offered, "" otherwise. */
        private static String show(double fee, String unit) {
            return fee > 0 ? new DecimalFormat("0.##").format(fee) + unit : "";
        }
    }
}
