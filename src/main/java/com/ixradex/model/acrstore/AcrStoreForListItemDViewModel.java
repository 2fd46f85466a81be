/*
 * Holds one store row for a list screen: its id, name, whole-kilometre distance, first- and
 * second-level business scope, coordinates, and flags for user entry, approval, editing and delete
 * requests. Through IMapdataMode it also serves as a route source for the map component.
 * setMyLocate stores the viewer's position as the route start, the store's own lat/lng become the
 * route end, and its name becomes the merchant name. Call setMyLocate before the map reads the
 * start, or startLatitude and startLongitude return 0.0, the default for an unset double field.
 */
package com.ixradex.model.acrstore;

import net.draberex.components.mapview.IMapdataMode;

public class AcrStoreForListItemDViewModel implements IMapdataMode {
	/**
	 * 门店ID
	 */
	private int storeId;
	/**
	 * 门店名称
	 */
	private String name;
	/**
	 * 与所选地点的距离,单位KM
	 */
	private int distance;
	/**
	 * 一级经营范围Id
	 */
	private Integer mainStoreTypeId;
	/**
	 * 一级经营范围名称
	 */
	private String mainStoreTypeName;
	/**
	 * 二级经营范围Id
	 */
	private Integer secondStoreTypeId;
	/**
	 * 二级经营范围名称
	 */
	private String secondStoreTypeName;
	/**
	 * 门店纬度
	 */
	private double lat;
	/**
	 * 门店经度
	 */
	private double lng;
	/**
	 * 是否是车主自行录入
	 */
	private boolean isUserCreate;
	/**
	 * 数据录入者Id
	 */
	private Integer dataTypistId;
	/**
	 * 是否审核
	 */
	private boolean isApprovl;
	/**是否可以请求删除门店*/
	private boolean canRequestDelete;
	/**是否可以编辑门店*/
	private boolean canEdit;
	public Integer getDataTypistId() {
		return dataTypistId;
	}
	public void setDataTypistId(Integer dataTypistId1) {
		this.dataTypistId = dataTypistId1;
	}
	/**
	 * Distance is held as an int, so any fraction of a kilometre has been dropped before it is set
	 * here.
	 */
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance1) {
		this.distance = distance1;
	}
	
	
	/**
	 * The getter and setter keep the isApprovl spelling, so any reflection or JSON binding uses
	 * the name "isApprovl".
	 */
	public boolean getIsApprovl(){
		return this.isApprovl;
	}
	public void setIsApprovl(boolean isApprovl1){
		this.isApprovl = isApprovl1;
	}
	public boolean getIsUserCreate() {
		return isUserCreate;
	}
	public void setIsUserCreate(boolean isUserCreate1) {
		this.isUserCreate = isUserCreate1;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat1) {
		this.lat = lat1;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng1) {
		this.lng = lng1;
	}

	public Integer getMainStoreTypeId() {
		return mainStoreTypeId;
	}
	public void setMainStoreTypeId(Integer mainStoreTypeId1) {
		this.mainStoreTypeId = mainStoreTypeId1;
	}
	public String getMainStoreTypeName() {
		return mainStoreTypeName;
	}
	public void setMainStoreTypeName(String mainStoreTypeName1) {
		this.mainStoreTypeName = mainStoreTypeName1;
	}
	public String getName() {
		return name;
	}
	public void setName(String name1) {
		this.name = name1;
	}
	public Integer getSecondStoreTypeId() {
		return secondStoreTypeId;
	}
	public void setSecondStoreTypeId(Integer secondStoreTypeId1) {
		this.secondStoreTypeId = secondStoreTypeId1;
	}
	public String getSecondStoreTypeName() {
		return secondStoreTypeName;
	}
	public void setSecondStoreTypeName(String secondStoreTypeName1) {
		this.secondStoreTypeName = secondStoreTypeName1;
	}
	public int getStoreId() {
		return storeId;
	}
	public void setStoreId(int storeId1) {
		this.storeId = storeId1;
	}
	public boolean getCanRequestDelete() {
		return canRequestDelete;
	}
	public void setCanRequestDelete(boolean canRequestDelete) {
		this.canRequestDelete = canRequestDelete;
	}
	public boolean getCanEdit() {
		return canEdit;
	}
	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}
	/**
	 * Route origin, which only setMyLocate writes. It is separate from lat/lng, which describe the
	 * store itself.
	 */
	private double startLatitude;
	private double startLongitude;
	public void setMyLocate(double latitude, double longitude) {
		this.startLatitude = latitude;
		this.startLongitude = longitude;
	}
	@Override
	public double startLatitude() {
		return startLatitude;
	}
	@Override
	public double startLongitude() {
		return startLongitude;
	}
	/**
	 * The route end is the store's own position, read through the lat/lng getters.
	 */
	@Override
	public double endLatitude() {
		return getLat();
	}
	@Override
	public double endLongitude() {
		return getLng();
	}
	/**
	 * This list row carries no address, so the map gets null for the end address and must handle
	 * that.
	 */
	@Override
	public String endAddress() {
		return null;
	}
	@Override
	public String merchantName() {
		return getName();
	}
	
}
