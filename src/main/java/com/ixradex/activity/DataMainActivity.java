/*
 * Main page for big data; it only supplies the welcome layout as its content.
 */
package com.ixradex.activity;

import com.ixradex.R;

/**
 * 大数据主页面
 *
 */
public class DataMainActivity extends BaseMainActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_welcome;
    }
}
