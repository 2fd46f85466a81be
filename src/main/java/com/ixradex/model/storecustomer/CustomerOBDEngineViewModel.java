/*
 * Pairs a date string with a list of OBDEngineResultViewModel entries. The accessors store and
 * return the same list reference without copying it.
 */
package com.ixradex.model.storecustomer;

import java.util.List;

public class CustomerOBDEngineViewModel {
    private String date;
    private List<OBDEngineResultViewModel> result;

    public String getDate() {
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public List<OBDEngineResultViewModel> getResult() {
        return result;
    }

    public void setResult(List<OBDEngineResultViewModel> value) {
        this.result = value;
    }
}
