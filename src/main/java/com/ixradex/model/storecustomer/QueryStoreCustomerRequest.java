/*
 * Query parameters holding a store id, a keyword and two Boolean filters. Every field is a wrapper
 * type, so null can stand for an unset criterion, distinct from false or 0.
 */
package com.ixradex.model.storecustomer;

public class QueryStoreCustomerRequest {
    private Boolean isHonoured;
    private Integer storeId;
    private String keyword;
    private Boolean isVIPCard;

    /**
     * Returns the Boolean wrapper, so unboxing it into a boolean while it is unset throws a
     * NullPointerException.
     */
    public Boolean isHonoured() {
        return isHonoured;
    }

    public void setHonoured(Boolean honoured) {
        isHonoured = honoured;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer value) {
        storeId = value;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Boolean getVIPCard() {
        return isVIPCard;
    }

    public void setVIPCard(Boolean VIPCard) {
        isVIPCard = VIPCard;
    }
}
