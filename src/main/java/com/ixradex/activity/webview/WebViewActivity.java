package com.ixradex.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixradex.LaunchUtilsSuper;
import com.ixradex.R;
import com.ixradex.activity.BaseBackFragmentActivity;
import com.ixradex.component.ExiuWebView;

/**
 * 网页页面，页面可通过 supervip 对象调用应用功能
 */
public class WebViewActivity extends BaseBackFragmentActivity {

    private static final String TITLE = "WebViewActivityTitle";
    private static final String URL = "WebViewActivityUrl";

    private ExiuWebView mWebView;

    public static void show(Context context, String url) {
        show(context, "", url);
    }

    public static void show(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra(TITLE);
        if (mTitleHeader != null) {
            mTitleHeader.setTitle(TextUtils.isEmpty(title) ? "" : title);
        }
        mWebView = (ExiuWebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(LaunchUtilsSuper.getLoader().getJavaScriptModel(this), "supervip");
        mWebView.load(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
