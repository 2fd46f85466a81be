/*
 * Carries one consultant id, which getUserId and setUserId read and write.
 */
package com.ixradex.model.consultant;

public class QueryMyCustomerRequest {

    private int consultantId;

    public int getUserId() {
        return consultantId;
    }

    public void setUserId(int userId) {
        this.consultantId = userId;
    }
}
