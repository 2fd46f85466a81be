package com.ixradex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * LinearLayout 基类: 构造后调用 init(attrs), 子类在其中加载布局
 */
public class MyLinearLayout extends LinearLayout {

    protected LayoutInflater inflater;

    public MyLinearLayout(Context context) {
        super(context);
        setUp(null);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp(attrs);
    }

    private void setUp(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
    }
}
