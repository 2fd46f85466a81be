package com.ixradex.model.consultant;

/** A consultation the user bought: the consultant (opened from the list as a ConsultantViewModel) and its state texts. */
public class MyConsultantViewModel extends ConsultantViewModel {
    private String closeTip;
    private String timeDesc;

    public String getCloseTip() {
        return closeTip;
    }

    public String getTimeDesc() {
        return timeDesc;
    }
}
