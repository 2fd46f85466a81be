/*
 * Carries one flag that chooses whether orders are queried from the consultant's side.
 */
package com.ixradex.model.consultant;

public class QueryConsultantOrderRequest {

    private boolean asConsultant;

    public boolean isAsConsultant() {
        return asConsultant;
    }

    public void setAsConsultant(boolean asConsultant) {
        this.asConsultant = asConsultant;
    }

}
