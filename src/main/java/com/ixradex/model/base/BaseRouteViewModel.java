/*
 * Serializable bean for a route: its endpoints, distances, time, cost estimate, message, sort
 * types and owning user. The start and end points are kept both as the from and to fields and
 * inside a nested Route. getRoute creates that Route on first use, fills in default endpoints when
 * either one is missing, and on every call repoints the Route at the current from and to, so
 * setFrom and setTo take effect there only on the next getRoute. setRoute copies the endpoints out
 * of the Route it is given, or clears both when given null. getMessage and getCueMessage each turn
 * a placeholder or empty message into text for display.
 */
package com.ixradex.model.base;

import com.ixradex.model.account.UserViewModel;
import com.ixradex.util.CityHelper;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class BaseRouteViewModel implements Serializable {
	
	public Timestamp getCreateDate() {
		return createDate;
	}
	
	public void setCreateDate(Timestamp value) {
		this.createDate = value;
	}

	private Timestamp createDate;

	
	public Integer getCurrentOrderId() {
		return currentOrderId;
	}
	
	public void setCurrentOrderId(Integer value) {
		this.currentOrderId = value;
	}

	
	/**
	 * Boxed, so null means no order is linked to this route.
	 */
	private Integer currentOrderId;

	
	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer value) {
		this.distance = value;
	}

	private Integer distance;

	
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	/**
	 * 状态
	 */
	private boolean enabled;

	
	public Double getEvaluateAmount() {
		return evaluateAmount;
	}

	public void setEvaluateAmount(Double value) {
		this.evaluateAmount = value;
	}

	private Double evaluateAmount;

	
	public GeoLocationViewModel getFrom() {
		return from;
		
	}

	public void setFrom(GeoLocationViewModel value) {
		this.from = value;
	}

	private GeoLocationViewModel from;


	
	public boolean getIsServiceProviderRoute() {
		return isServiceProviderRoute;
	}

	public void setIsServiceProviderRoute(boolean value) {
		this.isServiceProviderRoute = value;
	}

	private boolean isServiceProviderRoute;

	
	public Timestamp getLastModifyDate() {
		return lastModifyDate;
	}
	
	public void setLastModifyDate(Timestamp value) {
		this.lastModifyDate = value;
	}
	
	private Timestamp lastModifyDate;

	
	public Integer getMatchDistance() {
		return matchDistance;
	}

	public void setMatchDistance(Integer value) {
		this.matchDistance = value;
	}

	/**
	 * 匹配长度
	 */
	private Integer matchDistance;
	
	public String getMessage() {

		
		// The literal goes first so that a null message returns null instead of throwing: the
		// placeholder string gives "", and any other text, such as "hi", comes back unchanged.
		return "暂无留言".equals(message) ? "" : message;
	}

	public void setMessage(String value) {
		this.message = value;
	}

	/**
	 * 留言
	 */
	private String message;
	
	
	/**
	 * 显示提示
	 * */
	public String getCueMessage(){
		// Reads the raw field and not getMessage, so the placeholder string is passed through as
		// it is rather than replaced.
		String tempMessage=this.message;
		String 	strMessage="";
		// null or "" gives the fallback text; anything else gives "" plus the message, which is
		// just the message.
		if (message==null||message.equals(""))
			strMessage="无行程备注";
		else {
			strMessage +=tempMessage;
		}
		return strMessage;
	}

	/**
	 * 排序标识
	 */
	private List<QueryRouteSortType> queryRouteSortType;
	
	public List<QueryRouteSortType> getQueryRouteSortType() {

		return queryRouteSortType;
	}

	public void setQueryRouteSortType(List<QueryRouteSortType> value) {
		this.queryRouteSortType = value;
	}
	
	
	public Route getRoute() {
		// Created on first use, so this getter never returns null.
		if(route == null ) {
			route = new Route();
		}
		
		if(from == null) {
			// Only a missing start point is given an address, taken from CityHelper; a missing end
			// point is created with the same "LBS" argument and no address.
			from = new GeoLocationViewModel("LBS");
			from.setAddress(CityHelper.getAddress());
		}
		if(to == null) {
			to = new GeoLocationViewModel("LBS");
		}
		// Reassigned on every call, so the Route always reflects the latest from and to, even
		// after setFrom or setTo.
		route.fromAddress = from;
		route.toAddress = to;
		return route;
	}

	public void setRoute(Route value) {
		if(value == null ) {
			// Clearing both endpoints means the next getRoute builds fresh default endpoints.
			from = null;
			to = null;
		} else {
			from = value.fromAddress;
			to = value.toAddress;
		}
		
		// Stores the caller's Route object itself; later getRoute calls write from and to back
		// into that same object.
		this.route = value;
	}

	private Route route;

	
	public Integer getRouteId() {
		return routeId;
	}

	public void setRouteId(Integer value) {
		this.routeId = value;
	}

	/**
	 * 行程编号
	 */
	private Integer routeId;

	
	public Integer getSpendTime() {
		return spendTime;
	}

	public void setSpendTime(Integer value) {
		this.spendTime = value;
	}

	/**
	 * 花费时间
	 */
	private Integer spendTime;

	
	public String getTimeBucket() {
		return timeBucket;
	}

	public void setTimeBucket(String value) {
		this.timeBucket = value;
	}

	private String timeBucket;

	
	public GeoLocationViewModel getTo() {
		return to;
	}

	public void setTo(GeoLocationViewModel value) {
		this.to = value;
	}

	private GeoLocationViewModel to;


	
	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer value) {
		this.userId = value;
	}

	private Integer userId;

	
	public UserViewModel getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserViewModel value) {
		this.userInfo = value;
	}

	private UserViewModel userInfo;
	
	/**
	 * Plain carrier for the two endpoints; BaseRouteViewModel keeps it in step with its own from
	 * and to fields.
	 */
	public static class Route implements Serializable {
		public GeoLocationViewModel fromAddress;
		public GeoLocationViewModel toAddress;
		
		/**
		 * Calls toString on both endpoints, so both must be non-null; getRoute guarantees this for
		 * the Route it returns.
		 */
		@Override
		public String toString() {
			return "from:::"+fromAddress.toString()+"-------to:::"+toAddress.toString();
		}
	}

}
