package com.ixradex.activity;

import com.ixradex.R;

/**
 * 配件商主页面
 *
 */
public class AcrMainActivity extends BaseMainActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_welcome;
    }
}
