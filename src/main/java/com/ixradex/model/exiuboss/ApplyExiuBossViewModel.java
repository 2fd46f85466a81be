/*
 * Carries an application to become an ExiuBoss: the user id, whether it is a store application,
 * and the store's address, area code, name, coordinates and pictures.
 */
package com.ixradex.model.exiuboss;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class ApplyExiuBossViewModel 
{
	public int userId;
	public boolean isStoreExiuBoss;
	
	public String address;
	public String areaCode;
	public String storeName;
	public Double longitude;
	public Double latitude;
	
	public List<PicStorage> storePic;
	
	public ApplyExiuBossViewModel(){}
	
	public ApplyExiuBossViewModel(boolean isStoreExiuBoss, int userId){
		this.isStoreExiuBoss = isStoreExiuBoss;
		this.userId = userId;
	}
}
