package com.ixradex.model.moments;

/**
 * 星聚的类型
 */
public class ExiuMomentType {
    public static final int Message = 1;
    public static final int Joke = 2;
}
