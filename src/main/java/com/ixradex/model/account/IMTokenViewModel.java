/*
 * Holds four separate string values, under the fields acrStore, carOwner, expert and store, as a
 * plain bean; each setter overwrites its field, which stays null until set.
 */
package com.ixradex.model.account;

public class IMTokenViewModel {
	private String acrStore;
	private String carOwner;
	private String expert;
	private String store;
	public String getAcrStore() {
		return acrStore;
	}
	public String getCarOwner() {
		return carOwner;
	}
	public String getExpert() {
		return expert;
	}
	public String getStore() {
		return store;
	}
	public void setAcrStore(String value) {
		acrStore = value;
	}
	public void setCarOwner(String value) {
		carOwner = value;
	}
	public void setExpert(String value) {
		expert = value;
	}
	public void setStore(String value) {
		store = value;
	}
}
