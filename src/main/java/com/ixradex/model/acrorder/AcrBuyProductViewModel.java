/*
 * Describes one product line in a purchase: a selection flag, quantity, name, unit price, product
 * id and pictures. All members are plain accessors, plus a toString for logging.
 */
package com.ixradex.model.acrorder;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class AcrBuyProductViewModel {

	/**
	 * Whether the line is checked; written through setCheckPrt.
	 */
	private boolean isCheckPrt;
	private int count;
	private String name;
	/**
	 * Stored as a double; nothing here multiplies it by count.
	 */
	private double price;
	/**
	 * Boxed, so null is possible before the id is set.
	 */
	private Integer productId;
	private List<PicStorage> pic;

	public List<PicStorage> getPic() {
		return pic;
	}

	public void setPic(List<PicStorage> pic) {
		this.pic = pic;
	}

	public boolean isCheckPrt() {
		return isCheckPrt;
	}
	public void setCheckPrt(boolean isCheckPrt) {
		this.isCheckPrt = isCheckPrt;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int value) {
		this.count = value;
	}
	public String getName() {
		return name;
	}
	public void setName(String value) {
		this.name = value;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double value) {
		this.price = value;
	}
	public Integer getProductId() {
		return productId;
	}
	public void setProductId(Integer value) {
		this.productId = value;
	}

	@Override
	public String toString() {
		// Built from the getters and leaves out the pic list.
		return "AcrBuyProductViewModel [isCheckPrt()=" + isCheckPrt()
				+ ", getCount()=" + getCount() + ", getName()=" + getName()
				+ ", getPrice()=" + getPrice() + ", getProductId()="
				+ getProductId() + "]";
	}

}
