package com.ixradex.model.moments;

public class ExiuMomentStatus {
    public static final int UnCheck = 0;
    public static final int Checked = 1;
    public static final int Refused = 2;
}
