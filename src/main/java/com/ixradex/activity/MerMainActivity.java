/*
 * Merchant main page; it only supplies the welcome layout as its content.
 */
package com.ixradex.activity;

import com.ixradex.R;

/**
 * 商家主页面
 *
 */
public class MerMainActivity extends BaseMainActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_welcome;
    }
}
