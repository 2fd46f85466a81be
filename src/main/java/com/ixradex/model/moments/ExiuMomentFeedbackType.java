package com.ixradex.model.moments;

public class ExiuMomentFeedbackType {
    public static final int Praise = 1;
    public static final int Comment = 2;
}
