package com.ixradex.fragment.pay;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixradex.DevConfig;
import com.ixradex.R;
import com.socks.library.KLog;

import net.draberex.components.utils.ToastUtil;

public class BankPayActivity extends Activity {

    public final static String BankPayInfo = "BankPayInfo";

    private TextView tvCode;

    private boolean successful = false;
    private MessageContentObserver messageContentObserver;

    class MessageContentObserver extends ContentObserver {
        private Context mContext;
        private Handler mHandler;
        private String code;

        public MessageContentObserver(Context context, Handler h) {
            super(h);
            mContext = context;
            mHandler = h;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // raw 的变更不处理
            if (uri.toString().equals("content://sms/raw"))
                return;

            // 收件箱短信
            Uri inboxUri = Uri.parse("content://sms/inbox");

            // 按日期倒序，取最新一条
            Cursor c = getContentResolver().query(inboxUri, null, null, null,
                    "date desc");

            if (c != null) {
                c.moveToFirst();
                if (c.moveToFirst()) {
                    // 当前的address
                    String address = c.getString(c.getColumnIndex("address"));

                    // 当前内容
                    String body = c.getString(c.getColumnIndex("body"));
                    KLog.e("Bank验证码:", "收到短信");
                    String code = body.replaceFirst(".*(验证码：\\d*).*","$1");
                    tvCode.setText(code);
                    ToastUtil.showLong("短信"+code);
                }
                c.close();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_pay);
        WebView webView = (WebView) findViewById(R.id.web_bank_pay);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.endsWith("/PaymentWeb/ShengpayWebBack")) {
                    successful = true;
                    finish();
                }
            }
        });
        String data = getIntent().getStringExtra(BankPayInfo);
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showShort("签名失败");

        }
        webView.loadData(data, "text/html", "UTF-8");

        if (DevConfig.MODE==3) {
            tvCode= (TextView) findViewById(R.id.tv_code);
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setText("");
            messageContentObserver= new MessageContentObserver(this, new Handler());

            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (OwnerPaymentFragment.getOnPayFinishListener() != null) {
            OwnerPaymentFragment.getOnPayFinishListener().onPayFinished(successful);
        }
        if (getContentResolver() !=null && messageContentObserver!=null) {
            getContentResolver().unregisterContentObserver(messageContentObserver);
        }
    }
}
