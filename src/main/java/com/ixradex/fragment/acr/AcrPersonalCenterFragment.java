/*
 * Builds the repair shop's personal center screen. The merchant, account, about, password, cart
 * and feedback rows open other fragments through one shared click listener, while the update row
 * and the sign-out row open dialogs. The header shows the user name from Const.USER and loads the
 * store avatar asynchronously. It also shows fan and income figures, which are fetched from the
 * server again each time the page becomes visible and written back into Const.USER. The sign-out
 * dialog and the update dialog are both kept in the single dialog field, so the buttons and the
 * shared listener dismiss whichever was shown last.
 */
package com.ixradex.fragment.acr;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.download.AppDownload;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.systems.GetLastedSoftRequest;
import com.ixradex.model.systems.SoftUpgradeViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import net.draberex.components.utils.AppUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;
import net.draberex.components.utils.SdkUtil;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.UserUtil;

import java.util.List;

/**
 * 修理厂个人中心界面
 */
public class AcrPersonalCenterFragment extends BaseFragment {

	/**
	 * Shared by the settings rows and by the switch-user entry in the sign-out dialog. It is
	 * created in onCreateView, and showNoticeDialog is only reachable from a row wired there, so
	 * it is always set by then.
	 */
	private View.OnClickListener listener;
	/**
	 * Holds the most recently shown dialog, either sign-out or update. Showing a new one
	 * overwrites the field; it does not close the old one.
	 */
	private AlertDialog dialog;

		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.activity_acr_personcenter_layout,
					null);
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed first because this same listener also serves the switch-user
					// button inside the sign-out dialog.
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					int id = v.getId();
					Class page = null;
					if (id == R.id.merchant) {
						page = FragmentEnum.ACRMERCHANTFRAGMENT;
					} else if (id == R.id.account) {
						page = FragmentEnum.ACRACCOUNTFRAGMENT;
					} else if (id == R.id.about) {
						page = FragmentEnum.AboutFragment;
					} else if (id == R.id.modify) {
						page = FragmentEnum.ACRMODIFYFRAGMENT;
					} else if (id == R.id.switchuser) { // 切换用户
						// Switching user opens no page, so it returns before launch.
						UserUtil.getInstance(getActivity()).switchUser();
						return;
					} else if (id == R.id.shopping) {
						page = FragmentEnum.ACRSHOPPINGFRAGMENT;
						// Put before launch so the value is already stored when the cart page
						// starts.
						put("form", "personlCenter");

					} else if (id == R.id.feedback) { // 意见反馈
						page = FragmentEnum.FeedbackFragment;

					}
					launch(page);
				}

			};

			//左上角的按钮
			view.findViewById(R.id.backIcon).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							popStack();
						}
					});

			//商户管理
			RelativeLayout merchant = (RelativeLayout) view
					.findViewById(R.id.merchant);
			merchant.setOnClickListener(listener);

			//账户信息
			RelativeLayout account = (RelativeLayout) view
					.findViewById(R.id.account);
			account.setOnClickListener(listener);

			//意见反馈
			RelativeLayout feedback = (RelativeLayout) view
					.findViewById(R.id.feedback);
			feedback.setOnClickListener(listener);

			//检查更新
			RelativeLayout update = (RelativeLayout) view
					.findViewById(R.id.update);
			update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestUpdate();
				}
			});

			//关于
			RelativeLayout about = (RelativeLayout) view
					.findViewById(R.id.about);
			about.setOnClickListener(listener);

			//修改密码
			RelativeLayout modify = (RelativeLayout) view
					.findViewById(R.id.modify);
			modify.setOnClickListener(listener);

			//购物车
			RelativeLayout shopping = (RelativeLayout) view
					.findViewById(R.id.shopping);
			shopping.setOnClickListener(listener);

			//退出
			RelativeLayout sign = (RelativeLayout) view.findViewById(R.id.sign);
			sign.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showNoticeDialog();
				}
			});


			//中间的用户名称和头像
			UserViewModel user = Const.USER;
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(user.getUserName());


			IExiuNetWork work = ExiuNetWorkFactory.getInstance();
			// The avatar is the store's first stored picture, with the default portrait drawable
			// as the fallback image. The callback uses the view captured from onCreateView.
			work.getAcrStore(Const.ACRSTORE.getStoreId(),new ExiuCallBack<AcrStoreViewModel>() {
				@Override
				public void onSuccess(AcrStoreViewModel result) {
					CircleImageView imageView = (CircleImageView) view.findViewById(R.id.icon);
					String url = PicStoragesHelper.getFirstUrlFromPicStorages(result.getStorePics());
					ImageViewHelper.displayImage(imageView, url, R.drawable.head_portrait_un);
				}
			});

			// Also fills the fan and income labels from the Const.USER value current at creation
			// time.
			initView(view);
		return view;
	}

	private void initView(View view){
		// onClickListener is a field initialiser, so it is already set when initView runs from
		// onCreateView.
		view.findViewById(R.id.fragment_user_fans_layout).setOnClickListener(onClickListener);//粉丝
		view.findViewById(R.id.fragment_user_income_layout).setOnClickListener(onClickListener);//收益
		view.findViewById(R.id.fragment_user_prompt_layout).setOnClickListener(onClickListener );//提成

		initData(view);
	}


	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.fragment_user_fans_layout) {//粉丝
				launch(true, FragmentEnum.OwnerUserFansFragment);

			} else if (id == R.id.fragment_user_income_layout) {// 收益
				launch(true, FragmentEnum.OwnerUserMyIncomeFragment);

			} else if (id == R.id.fragment_user_prompt_layout) {// 提成
				launch(true, FragmentEnum.OwnerUserPromoteFragment);

			}
		}
	};


	/**
	 * Reads Const.USER on every call, so calling it again after Const.USER is replaced refreshes
	 * the labels. For example, a downline count of 12 and an income of 30 show as "粉丝数 12" and "收益
	 * 30元".
	 */
	private void initData(View view) {
		((TextView)view.findViewById(R.id.fragment_user_fans_tv)).setText("粉丝数 " + Const.USER.getDownlineCount());
		((TextView)view.findViewById(R.id.fragment_user_income_tv)).setText("收益 " + Const.USER.getIncome() + "元");

	}

	//获取最新信息
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only becoming visible triggers a fetch; hiding the page does nothing.
		if(!isVisibleToUser){
			return;
		}
		GetUserRequest  request = new  GetUserRequest();
		request.setUserId(Const.USER.getUserId());
		ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {
			@Override
			public void onSuccess(GetUserResponse result) {
				if(result != null){
					// Replaces the global user, so every screen that reads Const.USER sees the new
					// data, not just this one.
					Const.USER = result.getUser();
					// The hint can arrive before onCreateView or after the view is gone, so the
					// labels are refreshed only when a view exists.
					if (getView() != null) {
						initData(getView());
					}
				}
			}
		});
	}


	/**
	 * 显示提示框
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = View.inflate(BaseActivity.getActivity(),
				R.layout.personcenter_exit, null);
		LinearLayout exit = (LinearLayout) view.findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit ends the whole process instead of finishing the activity.
				System.exit(0);
			}
		});
		LinearLayout switchuser = (LinearLayout) view.findViewById(R.id.switchuser);
		// Reuses the shared listener, which dismisses this dialog and then switches user.
		switchuser.setOnClickListener(listener);
		builder.setView(view);
		dialog = builder.show();
	}



	/**
	 * 请求服务器获取最新版本
	 */
	private void requestUpdate() {

		GetLastedSoftRequest request = new GetLastedSoftRequest();
		int verCode = AppUtil.getAppVersionCode(getActivity());
		// The installed version code is sent as the request's version number.
		request.setVersionNum(verCode);
		ExiuNetWorkFactory.getInstance().getLastedSoft(request,
				new ExiuCallBack<SoftUpgradeViewModel>() {

					@Override
					public void onSuccess(SoftUpgradeViewModel result) {

						// A null result is treated the same as already being on the latest
						// version.
						if (result == null) {
							ToastUtil.showToast(BaseActivity.getActivity(), "已是最新版本");
						} else {
							if (result.getIsLatest()) {
								ToastUtil
										.showToast(BaseActivity.getActivity(), "已是最新版本");
							} else {
								showUpdateDialog(result);
							}
						}
					}
				});
	}

	private void showUpdateDialog(final SoftUpgradeViewModel data) {

		// Uses the device-default light theme when SdkUtil.more reports the Ice Cream Sandwich
		// level, and Holo light otherwise.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				BaseActivity.getActivity(), SdkUtil
				.more(Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
				: AlertDialog.THEME_HOLO_LIGHT);
		View view = View.inflate(getContext(), R.layout.dialog_owner_update,
				null);
		TextView content = (TextView) view.findViewById(R.id.update_content);

		List<String> contentList = data.getSoftUpgradeContents();
		// The buttons and the dialog itself are all built inside this check, so an upgrade with no
		// content list shows nothing.
		if (contentList != null) {
			StringBuilder builder2 = new StringBuilder();
			for (int i = 0; i < contentList.size(); i++) {
				// Each entry gets its own trailing newline. For example, ["Fix crash", "Faster
				// load"] becomes "Fix crash\nFaster load\n".
				builder2.append(contentList.get(i) + "\n");
			}
			content.setText(builder2);
			Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
			Button confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
			cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			});
			confirm_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before handing the same upgrade data to the download module.
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					// app下载模块
					AppDownload.getInstance().doDownloadApp(BaseActivity.getActivity(), data);
				}
			});

			builder.setView(view);
			dialog = builder.show();
			// For a forced update, the back key, outside taps and the cancel button are all
			// disabled, so confirm is the only way out.
			if (data.getIsForceUpdate()) {
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				cancel_btn.setVisibility(View.GONE);
			}
		}
	}

}
