/*
 * Order view model that adds rental-car details to BaseOrderViewModel. It holds status strings,
 * several amounts, a rental period kept as strings, a handover location, the consumer and provider
 * users, the car, and separate renter and lessor car-condition photo lists. Every accessor reads
 * or writes its field directly, with no conversion or validation. toString reports only a subset
 * of these fields.
 */
package com.ixradex.model.rentalcar;

import com.ixradex.model.account.UserBaseViewModel;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.model.base.BaseOrderViewModel;
import com.ixradex.model.base.GeoLocationViewModel;

import java.sql.Timestamp;
import java.util.List;

import net.draberex.component.image.PicStorage;

/**
 * The annotation only silences the missing serialVersionUID warning; it does not change how
 * instances serialize.
 */
@SuppressWarnings("serial")
public class RentalCarOrderViewModel extends BaseOrderViewModel {
	
	/**
	 * status and mainStatus are independent strings; nothing in this class keeps them consistent
	 * with each other.
	 */
	private String status;
	/**
	 * Boxed Double amounts stay null until set. The primitive score and participateInTimes default
	 * to 0 instead, so an unset value cannot be told apart from a real zero.
	 */
	private Double finalAmount;
	/**
	 * Rental start and end are stored as plain strings with no parsing or format check here,
	 * unlike paymentDate, which is a Timestamp.
	 */
	private String rentalStartDate;
	private String rentalEndDate;
	private String message;

	private GeoLocationViewModel handOverPlace;
	
	private String mainStatus;
	
	private UserBaseViewModel serviceConsumer;
	private UserBaseViewModel serviceProvider;
	private UserCarViewModel rentalCar;
	
	/**
	 * Renter and lessor condition photos are kept in two separate lists, and nothing here merges
	 * or compares them.
	 */
	private List<PicStorage> renterCarCondition;
	private List<PicStorage> lessorCarCondition;
	
	private Double insurancePrice;
	private Double excludingInsurancePrice;
	private Double depositAmount;
	
	/**
	 * The setter stores the given Timestamp reference without copying it, so later changes to that
	 * object show through this getter.
	 */
	private Timestamp paymentDate;
	
	private int score;
	
	//活跃度
	private int participateInTimes;
	
	/**
	 * 油费计算方式
	 */
	private String oilFeeCalMethod;
	
	

	/**
	 * @return the mainStatus
	 */
	public String getMainStatus() {
		return mainStatus;
	}

	/**
	 * @param mainStatus the mainStatus to set
	 */
	public void setMainStatus(String mainStatus) {
		this.mainStatus = mainStatus;
	}

	/**
	 * @return the renterCarCondition
	 */
	public List<PicStorage> getRenterCarCondition() {
		return renterCarCondition;
	}

	/**
	 * @param renterCarCondition the renterCarCondition to set
	 */
	public void setRenterCarCondition(List<PicStorage> renterCarCondition) {
		this.renterCarCondition = renterCarCondition;
	}

	/**
	 * @return the lessorCarCondition
	 */
	public List<PicStorage> getLessorCarCondition() {
		return lessorCarCondition;
	}

	/**
	 * @param lessorCarCondition the lessorCarCondition to set
	 */
	public void setLessorCarCondition(List<PicStorage> lessorCarCondition) {
		this.lessorCarCondition = lessorCarCondition;
	}

	/**
	 * Insurance, excluding-insurance and deposit amounts are set independently; no total is
	 * derived from them in this class.
	 */
	public Double getInsurancePrice() {
		return insurancePrice;
	}
	public void setInsurancePrice(Double insurancePrice) {
		this.insurancePrice = insurancePrice;
	}
	public Double getExcludingInsurancePrice() {
		return excludingInsurancePrice;
	}
	public void setExcludingInsurancePrice(Double excludingInsurancePrice) {
		this.excludingInsurancePrice = excludingInsurancePrice;
	}
	public Double getDepositAmount() {
		return depositAmount;
	}
	public void setDepositAmount(Double depositAmount) {
		this.depositAmount = depositAmount;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Double getFinalAmount() {
		return finalAmount;
	}
	public void setFinalAmount(Double finalAmount) {
		this.finalAmount = finalAmount;
	}

	public String getRentalStartDate() {
		return rentalStartDate;
	}
	public void setRentalStartDate(String rentalStartDate) {
		this.rentalStartDate = rentalStartDate;
	}
	public String getRentalEndDate() {
		return rentalEndDate;
	}
	public void setRentalEndDate(String rentalEndDate) {
		this.rentalEndDate = rentalEndDate;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public GeoLocationViewModel getHandOverPlace() {
		return handOverPlace;
	}

	public void setHandOverPlace(GeoLocationViewModel handOverPlace) {
		this.handOverPlace = handOverPlace;
	}

	public UserBaseViewModel getServiceConsumer() {
		return serviceConsumer;
	}
	public void setServiceConsumer(UserBaseViewModel serviceConsumer) {
		this.serviceConsumer = serviceConsumer;
	}
	public UserBaseViewModel getServiceProvider() {
		return serviceProvider;
	}
	public void setServiceProvider(UserBaseViewModel serviceProvider) {
		this.serviceProvider = serviceProvider;
	}
	
	public UserCarViewModel getRentalCar() {
		return rentalCar;
	}

	public void setRentalCar(UserCarViewModel rentalCar) {
		this.rentalCar = rentalCar;
	}


	public Timestamp getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Timestamp paymentDate) {
		this.paymentDate = paymentDate;
	}


	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getParticipateInTimes() {
		return participateInTimes;
	}

	public void setParticipateInTimes(int participateInTimes) {
		this.participateInTimes = participateInTimes;
	}

	public String getOilFeeCalMethod() {
		return oilFeeCalMethod;
	}

	public void setOilFeeCalMethod(String oilFeeCalMethod) {
		this.oilFeeCalMethod = oilFeeCalMethod;
	}

	/**
	 * Nested view models are rendered through their own toString.
	 */
	@Override
	public String toString() {
		// Only status, finalAmount, the two dates, message, handOverPlace, the two users and
		// rentalCar are printed. Photo lists, prices, paymentDate, score, participateInTimes,
		// oilFeeCalMethod, mainStatus and any superclass fields are omitted.
		return "RentalCarOrderViewModel [status=" + status + ", finalAmount=" + finalAmount + ", rentalStartDate="
				+ rentalStartDate + ", rentalEndDate=" + rentalEndDate + ", message=" + message + ", handOverPlace="
				+ handOverPlace + ", serviceConsumer=" + serviceConsumer + ", serviceProvider=" + serviceProvider
				+ ", rentalCar=" + rentalCar + "]";
	}


	
}
