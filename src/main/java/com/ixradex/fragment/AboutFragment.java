/*
 * Shows the about page: app version, last install time, a year-stamped notice, and three items for
 * platform info, the usage agreement and a call dialog. initColor picks header drawables, dialog
 * button drawables and the platform page URL from whichever Const flag is true; it must run before
 * initView because initView and the call dialog read those fields. When Const.isData is true or no
 * flag matches, the fields keep 0 and null. The three items share one click listener that branches
 * on view id.
 */
package com.ixradex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.util.BugtagsHelper;
import com.ixradex.util.CommonUtil;

import java.util.Date;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.AppUtil;
import net.draberex.components.utils.ClickUtil;

/**
 * 关于页面
 * 
 */

public class AboutFragment extends BaseFragment {

	/**
	 * Drawable resource ids for the header; 0 makes setBackgroundResource clear the background.
	 */
	private int headBackgroud = 0;
	private int headTitle = 0;

	/**
	 * cancel, sure and url are filled by initColor; url is the page opened by the platform item.
	 */
	private int cancel;
	private int sure;
	private  String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		// The fields must be set first, since initView applies the header drawables straight away.
		initColor();
		initView(view);

		return view;
	}

	private void initView(View view) {
		RelativeLayout about_header = view.findViewById(R.id.about_header);
		ImageView about_header_bg = view.findViewById(R.id.about_header_bg);
		about_header.setBackgroundResource(headBackgroud);
		about_header_bg.setBackgroundResource(headTitle);

		TextView version = (TextView) view.findViewById(R.id.about_version);
		// For version name "3.2.0" and mode string "X" the text reads "版本 V3.2.0_X".
		version.setText("版本 V"+ AppUtil.getAppVersionName(BaseMainActivity.getActivity()) + "_" + DevConfig.getModeString());
		version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// BugtagsHelper.shift runs only when ClickUtil.isClick5 returns true.
				if (ClickUtil.isClick5()) {
					BugtagsHelper.shift(DevConfig.MODE);
				}
			}
		});

		TextView updateLast = view.findViewById(R.id.lastUpdateTime);
		// 模式 4 时隐藏安装时间
		if (DevConfig.MODE == 4) {
			updateLast.setVisibility(View.GONE);
		} else {
			updateLast.setVisibility(View.VISIBLE);
			updateLast.setText("最后安装于：" + AppUtil.getLastUpdateTime(BaseMainActivity.getActivity()));
		}
		TextView webTv = (TextView) view.findViewById(R.id.about_web);
		// The current year is passed as the format argument of the string resource.
		webTv.setText(getString(R.string.desc_114995, DateUtil.getYear(new Date())));

		view.findViewById(R.id.about_platform).setOnClickListener(onClickListener);
		view.findViewById(R.id.about_function).setOnClickListener(onClickListener);
		view.findViewById(R.id.about_protocol).setOnClickListener(onClickListener);
	}

	private void initColor() {
		if (Const.isMer()) {
			headBackgroud = R.drawable.about_w_bg;
			headTitle = R.drawable.about_w;
			cancel = R.drawable.mer_cancel_btn;
			sure = R.drawable.mer_sure_btn;
			url = "http://www.company.example/mobile/doc/about/index-store.html";
		} else if (Const.isData()) {

		} else if (Const.isExp()) {
			headBackgroud = R.drawable.about_ex_bg;
			headTitle = R.drawable.about_expert;
			cancel = R.drawable.exp_cancel_btn;
			sure = R.drawable.exp_sure_btn;
			url = "http://www.company.example/mobile/doc/about/index_exp.html";
		} else if (Const.isAcr()) {
			headBackgroud = R.drawable.about_head_bg;
			headTitle = R.drawable.e_accessories1;
			cancel = R.drawable.acr_cancel_btn;
			sure = R.drawable.acr_sure_btn;
			url = "http://www.company.example/mobile/doc/about/index_acc.html";
		} else if (Const.isCarOwner()) {
			headBackgroud = R.drawable.about_head_bg;
			headTitle = R.drawable.e_accessories;
			cancel = R.drawable.owner_cancel_btn;
			sure = R.drawable.owner_sure_btn;
			url = "http://www.company.example/mobile/doc/about/index.html";
		}
	}

	/**
	 * The web items store a title and URL with put before launching WebViewFragment, so put must
	 * come before launch.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.about_platform) {
				put(BaseFragment.Keys.WEB_TITLE, getString(R.string.title_platform_introduction));
				put(BaseFragment.Keys.WEB_URL, url);
				launch(true, WebViewFragment.class);
			} else if (id == R.id.about_protocol) {
				put(BaseFragment.Keys.WEB_TITLE, "使用协议");
				put(BaseFragment.Keys.WEB_URL, "http://www.company.example/mobile/doc/eula/platform.html");
				launch(true, WebViewFragment.class);
			} else if (id == R.id.about_function) {
				showCallDialog();
			}
		}
	};

	private void showCallDialog() {
		// The dialog style and button ids come from the com.ixradex.exiucarowner R class, not this
		// package's R.
		final Dialog dialog = new Dialog(BaseMainActivity.getActivity(), com.ixradex.exiucarowner.R.style.TRANSDIALOG);
		View dialogView = View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_about_us_call, null);
		View cancelBtn = dialogView.findViewById(com.ixradex.exiucarowner.R.id.cancel);
		// If initColor set nothing, cancel and sure are 0 and the buttons get no background.
		cancelBtn.setBackgroundResource(cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		View sureBtn = dialogView.findViewById(com.ixradex.exiucarowner.R.id.sure);
		sureBtn.setBackgroundResource(sure);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialing leaves the dialog open; only the cancel button dismisses it.
				CommonUtil.dial(BaseMainActivity.getActivity(), getString(R.string.desc_4008_114_995));
			}
		});
		dialog.setContentView(dialogView);
		// The dialog is shown only while the host activity is not finishing.
		if (!BaseMainActivity.getActivity().isFinishing()) {
			dialog.show();
		}
	}

}
