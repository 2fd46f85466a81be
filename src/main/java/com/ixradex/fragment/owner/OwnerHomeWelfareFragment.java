/*
 * Hosts a WebView whose page URL is the value stored under LIKE, and lets that page's JavaScript
 * call into the app through an object named share. Through that bridge the page can open the app's
 * share sheet with a title, text and link, or ask the app to go back.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.Share.ShareViewModel;
import com.socks.library.KLog;

public class OwnerHomeWelfareFragment extends BaseFragment {

	private WebView contentWebView 	= null;
	/**
	 * The value stored under this key is cast to String and loaded as the page URL, so a URL
	 * string must be put under it before the view is created.
	 */
	public	static	String	LIKE = "OwnerHomeWelfareFragmentLike";
	@Nullable
	@Override 
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View reView = inflater.inflate(R.layout.fragment_home_welfare , null) ;
		contentWebView = (WebView) reView.findViewById(com.ixradex.exiucarowner.R.id.webview);
		contentWebView.getSettings().setUserAgentString("ExiuCar_Android");
		// JavaScript must be on for the page to reach the share bridge at all.
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.loadUrl((String) get(LIKE));
		contentWebView.addJavascriptInterface(this,"share");
		return  reView ;
	}
	@JavascriptInterface
	public void sharefromApp(String title,String con,String url){
		KLog.e("js调用了java函数");
		ShareViewModel testmodel = new ShareViewModel();
		testmodel.setTitle(title);
		testmodel.setContent(con);
		testmodel.setUrl(url);
		// The link also serves as the SMS body.
		testmodel.setSmsContent(url);
		ShareManager.showShare(testmodel);
	}

	@JavascriptInterface
	public void backtoApp(){
		KLog.e("js调用了java函数");
		// JavascriptInterface methods are called on a WebView bridge thread, so the back
		// navigation is posted through the application handler rather than run there.
		ExiuApplication.getHandler().post(new Runnable() {
			public void run() {
				clickBack();
			}
		});
	}
	
	
}
