/*
 * Keeps the query type and category id as boxed Integers, and the getters return 0 while either is
 * unset. The setters take an int, so a field that has been set cannot go back to null.
 */
package com.ixradex.model;

public class QueryActivityRequest {

    private Integer categoryId;

    public int getQueryType() {
        return queryType == null ? 0 : queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getCategoryId() {
        return categoryId == null ? 0 : categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private Integer queryType;

}
