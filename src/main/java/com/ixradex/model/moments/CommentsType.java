package com.ixradex.model.moments;

public class CommentsType {
    public static final int Moments = 0;
    public static final int Activity = 1;
}
