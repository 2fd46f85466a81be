/*
 * Holds a list of PicStorage car-condition pictures together with a rental car order id and a
 * lessor user id, and reads and writes them through plain accessors.
 */
package com.ixradex.model.rentalcar;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class AddCarConditionRequest {
	
	private List<PicStorage> carCondition;
	
	private Integer rentalCarOrderId;
	
	private Integer lessorUserId;

	public List<PicStorage> getCarCondition() {
		return carCondition;
	}

	public void setCarCondition(List<PicStorage> carCondition) {
		this.carCondition = carCondition;
	}
	
	/**
	 * The int getters unbox Integer fields, so each field must be set first; an unset field throws
	 * NullPointerException.
	 */
	public int getRentalCarOrderId() {
		return rentalCarOrderId;
	}

	public void setRentalCarOrderId(int rentalCarOrderId) {
		this.rentalCarOrderId = rentalCarOrderId;
	}

	public int getLessorUserId() {
		return lessorUserId;
	}

	public void setLessorUserId(int lessorUserId) {
		this.lessorUserId = lessorUserId;
	}

	
	
	
}
