/*
 * Keeps a store id and name in public fields. Its getters return -1 for a null id and an empty
 * string for a null name.
 */
package com.ixradex.model.store;

public class ExiuMaintenanceStore {
   public Integer storeId;
   public String  storeName;
    
   public int getStoreId(){
	   
	   return storeId==null?-1:storeId.intValue();
   }
   
   public String getStoreName(){
	   
	   return storeName==null?"":storeName;
   }
}
