/*
 * Shows a page in an ExiuWebView under a title header, with the title and URL handed over by the
 * caller; back steps through the page history before leaving the fragment.
 */
package com.ixradex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.component.ExiuWebView;

import net.draberex.components.sdk.view.TitleHeader;

public class WebViewFragment extends BaseFragment {

	private String mTitle;
	private String mUrl;

	protected ExiuWebView webView;

	@Override
	public void clickBack() {
		if (webView != null && webView.canGoBack()){
			webView.goBack();
		}else{
			popStack();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = (String)get(Keys.WEB_TITLE);
		// A missing title or URL becomes an empty string, so the header and the load call never
		// receive null.
		if (TextUtils.isEmpty(title)) title = "";
		this.mTitle = title;
		String url = (String)get(Keys.WEB_URL);
		if (TextUtils.isEmpty(url)) url = "";
		this.mUrl = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		initTop(view);
		initView(view);
		return view;
	}

	private void initTop(View view) {
		TitleHeader mTop = (TitleHeader) view.findViewById(com.ixradex.exiucarowner.R.id.title_header);
		mTop.setTitle(mTitle);
	}

	/**
	 * Protected so subclasses can change the setup; webView must be assigned here for clickBack to
	 * step through history.
	 */
	protected void initView(View view) {
		webView = (ExiuWebView) view.findViewById(com.ixradex.exiucarowner.R.id.webview);
		webView.load(mUrl);
	}
	
}
