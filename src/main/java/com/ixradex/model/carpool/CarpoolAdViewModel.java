/*
 * A plain public-field holder for an ad's id, URL, text and area code.
 */
package com.ixradex.model.carpool;

public class CarpoolAdViewModel {
	public int id;
	public String url;
	public String text;
	public String areaCode;
}
