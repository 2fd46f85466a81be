package com.ixradex.model.acrorder;

import com.ixradex.model.enums.AcrOrderStatus;
import com.ixradex.model.enums.AcrOrderStatus1;

/**
 * Query for order counts. Every field is boxed or an enum, so any field never set stays null.
 */
public class QueryAcrOrderCountRequest {
    /**
     * acrStoreId and storeId are separate fields; setting one never changes the other.
     */
    private Integer acrStoreId;
    private AcrOrderStatus detailStatus;
    private AcrOrderStatus1 status;
    private Integer storeId;

    public QueryAcrOrderCountRequest() {
        super();
    }

    /**
     * @return the acrStoreId
     */
    public Integer getAcrStoreId() {
        return acrStoreId;
    }

    /**
     * @return the detailStatus
     */
    public AcrOrderStatus getDetailStatus() {
        return detailStatus;
    }

    /**
     * @return the status
     */
    public AcrOrderStatus1 getStatus() {
        return status;
    }

    /**
     * @return the storeId
     */
    public Integer getStoreId() {
        return storeId;
    }

    /**
     * @param value the acrStoreId to set
     */
    public void setAcrStoreId(Integer value) {
        this.acrStoreId = value;
    }

    /**
     * @param value the detailStatus to set
     */
    public void setDetailStatus(AcrOrderStatus value) {
        this.detailStatus = value;
    }

    /**
     * @param value the status to set
     */
    public void setStatus(AcrOrderStatus1 value) {
        this.status = value;
    }

    /**
     * @param value the storeId to set
     */
    public void setStoreId(Integer value) {
        this.storeId = value;
    }
}
