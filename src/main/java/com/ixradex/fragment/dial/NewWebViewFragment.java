/*
 * Shows a web page whose title and URL come from the fragment arguments; back steps through the
 * page history before leaving, and the right header button shares.
 */
package com.ixradex.fragment.dial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.component.ExiuWebView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumShareType;

import net.draberex.components.sdk.view.TitleHeader;

public class NewWebViewFragment extends BaseFragment {
	private ExiuWebView webView;

	@Override
	public void clickBack() {
		// Back returns to the previous web page while there is one, and only then pops the
		// fragment.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			popStack();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_webview_new,
				container, false);

		String title = (String) get(Keys.WEB_TITLE);
		// A missing title or URL becomes empty text rather than null.
		final String mTitle = TextUtils.isEmpty(title) ? "" : title;

		String url = (String) get(Keys.WEB_URL);
		final String mUrl = url ;
		final TitleHeader mTop = (TitleHeader) view.findViewById(R.id.title_header);
		mTop.setTitle(mTitle);

		String loadUrl = TextUtils.isEmpty(mUrl) ? "" : mUrl;

		webView = (ExiuWebView) view.findViewById(R.id.webview);

		webView.load(loadUrl);

		return view;
	}

	@Override
	public void clickRight() {
		super.clickRight();
		// The right header button starts a Chat-type share.
		ShareManager.doShare(EnumShareType.Chat);
	}
}
