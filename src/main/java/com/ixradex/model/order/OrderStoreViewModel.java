/*
 * Carries the store shown on an order: id, name, address, score, pictures, and contact numbers
 * kept in two separate lists for mobile and landline numbers.
 */
package com.ixradex.model.order;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class OrderStoreViewModel {
	private int storeId;
	private String address;
	private String storeName;
	/**
	 * OrderViewModel.getStorePhone shows the first entry of this list and falls back to
	 * phoneNumbers only when this one is null or empty.
	 */
	private List<String> mobilesNumbers;
	private List<String> phoneNumbers;
	private int score;

	private List<PicStorage> storePics;

	public List<PicStorage> getStorePics() {
		return storePics;
	}

	public void setStorePics(List<PicStorage> storePics) {
		this.storePics = storePics;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public List<String> getMobilesNumbers() {
		return mobilesNumbers;
	}

	public void setMobilesNumbers(List<String> mobilesNumbers) {
		this.mobilesNumbers = mobilesNumbers;
	}

	public List<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(List<String> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

}
