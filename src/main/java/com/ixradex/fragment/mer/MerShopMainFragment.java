/*
 * Builds the merchant's personal-center page, showing the user name, the store avatar, the fan
 * count and the income, and wiring each row either to navigation through the host MerMainFragment
 * or to a local action: version check, exit dialog or switch user. It reads the global Const.USER
 * and Const.STORE and rewrites Const.USER when the page becomes visible. The single dialog field
 * is shared by the exit dialog and the update dialog, and listeners dismiss it before acting. The
 * host reference must be set, by the constructor or in onCreate, before any navigation click runs.
 */
package com.ixradex.fragment.mer;

import android.app.AlertDialog;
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
import com.ixradex.activity.MerMainActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.download.AppDownload;
import com.ixradex.fragment.AboutFragment;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.FeedbackFragment;
import com.ixradex.fragment.alliance.AllianceMyJoinedFragment;
import com.ixradex.fragment.bank.MyAccountFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.acrstore.GetAcrStoreRequest;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.systems.GetLastedSoftRequest;
import com.ixradex.model.systems.SoftUpgradeViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import net.draberex.components.utils.AppUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;
import net.draberex.components.utils.SdkUtil;
import com.ixradex.util.StoreHelper;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.UserUtil;

import java.util.List;

/**
 * Fragment - 店铺首页
 */
public class MerShopMainFragment extends BaseFragment {
	private static final String TAG = MerShopMainFragment.class.getSimpleName();
	/**
	 * Holds whichever dialog was shown last, exit notice or update prompt; showing one replaces
	 * the reference to the other.
	 */
	private AlertDialog dialog;
	/**
	 * Set by the one-argument constructor, or in onCreate from the parent fragment; every
	 * navigation click dereferences it.
	 */
	private MerMainFragment fragment;
	private MerMainActivity mActivity;

	public static MerShopMainFragment newInstance(
			MerMainFragment merMainFragment) {

		return new MerShopMainFragment(merMainFragment);

	}

	public MerShopMainFragment(MerMainFragment merMainFragment) {
		fragment = merMainFragment;
	}

	/**
	 * Used when the framework recreates the fragment itself; the host is then taken from
	 * getParentFragment in onCreate.
	 */
	public MerShopMainFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casting assumes the hosting activity is a MerMainActivity; mActivity later serves as the
		// context of the exit dialog.
		mActivity = (MerMainActivity)getActivity();
		// Only fills the host when the constructor did not supply one.
		if (fragment == null && getParentFragment() instanceof MerMainFragment) {
			fragment = (MerMainFragment) getParentFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mer_fragment_shop, container,
				false);

		TextView userName = (TextView) view.findViewById(R.id.name);
		userName.setText(Const.USER.getUserName());

		IExiuNetWork ExiuNetWork = ExiuNetWorkFactory.getInstance();

		// The store fetch is asynchronous, so the avatar is filled in only when the callback
		// arrives, after the view has been returned.
		ExiuNetWork.storeGet(Const.STORE.getStoreId(),
				new ExiuCallBack<StoreViewModel>() {
					public void onSuccess(StoreViewModel result) {

						CircleImageView v = (CircleImageView) view
								.findViewById(R.id.icon);
						// The first URL among the store pictures becomes the avatar.
						String url = PicStoragesHelper
								.getFirstUrlFromPicStorages(result
										.getStorePics());
						ImageViewHelper.displayImage(v, url, null);
					}
				});

		initView(view);

		return view;
	}
	
	/**
	 * Created in initView and also attached to the switch-user row of the exit dialog, so
	 * showNoticeDialog depends on initView having run.
	 */
	private View.OnClickListener listener = null;

	private void initView(View view) {
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first means a tap on switch user inside the exit dialog also closes
				// that dialog.
				if (dialog != null&&dialog.isShowing()) {
					dialog.dismiss();
				}
				int id = v.getId();
				// Stays null for ids not matched below; branches that return handle their own
				// navigation.
				Class clazz = null;
				if (id == R.id.merchant) {
					int storeID = Const.STORE.getStoreId();
					ExiuCallBack exiuCallBack = new ExiuCallBack() {

						@Override
						public void onSuccess(Object result) {
							// The fetched store is stored on the host under "storeData" before
							// launching the merchant page with false.
							StoreViewModel store = (StoreViewModel) result;
							fragment.put("storeData", store);
							fragment.launch(false,
									FragmentEnum.ACRMERCHANTFRAGMENT);
						}
					};
					GetAcrStoreRequest request = new GetAcrStoreRequest();
					request.setAcrStoreId(storeID);
					ExiuNetWorkFactory.getInstance().storeGet(storeID,
							exiuCallBack);
					// 跳转到商家信息页面
					return;
				} else if (id == R.id.account) {
					clazz = AllianceMyJoinedFragment.class;
				} else if (id == R.id.modify) {
					clazz = FragmentEnum.ACRMODIFYFRAGMENT;
				} else if (id == R.id.customerlayout) {
					fragment.launch(true,
							FragmentEnum.MerMyExpertFragment);
					return;
				} else if (id == R.id.switchuser) {
					UserUtil.getInstance(getActivity()).switchUser();
					return;
				} else if (id == R.id.shopping) {
					clazz = MyAccountFragment.class;
				} else if (id == R.id.rl_feedback) {
					clazz = FeedbackFragment.class;
				} else if (id == R.id.about) {
					clazz = AboutFragment.class;
				}
				// put is called on this fragment, not on the host, with index 4 before the host
				// launches the chosen class with true.
				put("index", 4);
				fragment.launch(true, clazz);
			}
		};

		
		RelativeLayout customlayout = (RelativeLayout)view
				.findViewById(R.id.customerlayout);
		// The expert row is hidden, and gets no listener, unless StoreHelper.hasExpert accepts the
		// store category name.
		if(StoreHelper.hasExpert(Const.STORE.getStoreCategory().getName())){
			customlayout.setOnClickListener(listener);
		}else{
			customlayout.setVisibility(View.GONE);
		}
		RelativeLayout merchant = (RelativeLayout) view
				.findViewById(R.id.merchant);
		merchant.setOnClickListener(listener);

		RelativeLayout account = (RelativeLayout) view
				.findViewById(R.id.account);
		account.setOnClickListener(listener);
	//版本更新
		RelativeLayout update = (RelativeLayout)view
				.findViewById(R.id.update);
		
		// The update row bypasses the shared listener and goes straight to the version check.
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				requestUpdate();
			}
		});
		RelativeLayout modify = (RelativeLayout) view
				.findViewById(R.id.modify);
		modify.setOnClickListener(listener);

		RelativeLayout shopping = (RelativeLayout) view
				.findViewById(R.id.shopping);
		shopping.setOnClickListener(listener);

		RelativeLayout sign = (RelativeLayout) view.findViewById(R.id.sign);
		// The sign row opens the exit dialog, which offers exit and switch user.
		sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNoticeDialog();
			}
		});

		RelativeLayout rl_feedback = (RelativeLayout) view
				.findViewById(R.id.rl_feedback);
		rl_feedback.setOnClickListener(listener);
		
		RelativeLayout about = (RelativeLayout) view
				.findViewById(R.id.about);
		about.setOnClickListener(listener);
		// 粉丝、收益、推广入口
		view.findViewById(R.id.fragment_user_fans_layout).setOnClickListener(onClickListener);
		// These rows use onClickListener, which is initialised at its declaration and so is
		// already set here.
		view.findViewById(R.id.fragment_user_income_layout).setOnClickListener(onClickListener);
		view.findViewById(R.id.fragment_user_prompt_layout).setOnClickListener(onClickListener);

		// Fills the counts from whatever Const.USER holds now; setUserVisibleHint redraws them
		// after a refresh.
		initData(view);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, the user is fetched again and Const.USER is replaced
		// for the whole app.
		if (isVisibleToUser) {
			GetUserRequest request = new GetUserRequest();
			request.setUserId(Const.USER.getUserId());
			ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {
				public void onSuccess(GetUserResponse response) {
					if (response != null) {
						Const.USER = response.getUser();
						// The callback may arrive when no view exists, so counts are redrawn only
						// if one is present.
						if (getView() != null) {
							initData(getView());
						}
					}
				};
			});
		}
	}
	/** 初始化用户信息 **/
	private void initData(View view) {
		((TextView)view.findViewById(R.id.fragment_user_fans_tv)).setText("粉丝数 " + Const.USER.getDownlineCount());
		// Plain concatenation, so an income of 12.5 is shown as "收益 12.5元".
		TextView incom = (TextView)view.findViewById(R.id.fragment_user_income_tv);
		incom.setText("收益 " + Const.USER.getIncome() + "元");
	}

	/**
	 * 退出确认对话框
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View view = View.inflate(mActivity, R.layout.personcenter_exit, null);
		LinearLayout exit = (LinearLayout) view.findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends the whole process rather than just closing the activity.
				System.exit(0);
			}
		});
		LinearLayout switchuser = (LinearLayout) view
				.findViewById(R.id.switchuser);
		// Reuses the shared listener, whose switchuser branch dismisses this dialog through the
		// dialog field and then calls UserUtil.switchUser.
		switchuser.setOnClickListener(listener);
		builder.setView(view);
		// Saved so the shared listener can dismiss it.
		dialog = builder.show();
	}
	 private void requestUpdate() {
		 GetLastedSoftRequest request = new GetLastedSoftRequest();
			// The installed version code is sent, and the server reply decides whether an update
			// is offered.
			int verCode = AppUtil.getAppVersionCode(getActivity());
			request.setVersionNum(verCode);
		 ExiuNetWorkFactory.getInstance().getLastedSoft(
					request, new ExiuCallBack() {

						@Override
						public void onSuccess(Object result) {
							// A null reply and a reply flagged as latest both end in the same
							// "已是最新版本" toast.
							if (result == null) {
								ToastUtil.showToast(BaseActivity.getActivity(),
										"已是最新版本");
							} else {

								SoftUpgradeViewModel softUpgradeViewModel = (SoftUpgradeViewModel) result;

								if (softUpgradeViewModel.getIsLatest()) {
									ToastUtil.showToast(
											BaseActivity.getActivity(), "已是最新版本");
								} else {
									showUpdateDialog(softUpgradeViewModel);
								}
							}
						}
					});
	 }
	 private void showUpdateDialog(final SoftUpgradeViewModel softUpgradeViewModel) {
			// SdkUtil.more(14) selects the device-default light theme; otherwise the holo light
			// theme is used.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					BaseActivity.getActivity(),
					SdkUtil.more(14) ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
							: AlertDialog.THEME_HOLO_LIGHT);
			View v = View.inflate(getContext(), R.layout.dialog_owner_update, null);
			TextView tv_update_content = (TextView) v
					.findViewById(R.id.update_content);
			List<String> contents = softUpgradeViewModel.getSoftUpgradeContents();
			// When the content list is null, no dialog is built at all.
			if (contents != null) {
				StringBuilder content = new StringBuilder();
				// Each entry is followed by a newline, so ["a", "b"] becomes "a\nb\n".
				for (int i = 0; i < contents.size(); i++) {
					content.append(contents.get(i) + "\n");
				}
				tv_update_content.setText(content);
				final Button cancel_btn = (Button) v
						.findViewById(R.id.cancel_btn);
				final Button comfirm_btn = (Button) v
						.findViewById(R.id.confirm_btn);
				cancel_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null&&dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
				comfirm_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirm closes the dialog first, then hands the whole upgrade model to
						// AppDownload to fetch the new package.
						if (dialog != null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						AppDownload.getInstance().doDownloadApp(
								BaseActivity.getActivity(), softUpgradeViewModel);
					}
				});
				builder.setView(v);
				dialog = builder.show();
				// For a forced update, the back key and outside taps cannot close the dialog and
				// cancel is hidden, leaving confirm as the only way out.
				if (softUpgradeViewModel.getIsForceUpdate()) {
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					cancel_btn.setVisibility(View.GONE);
				}
			}
		}
	 
	 
	 /**
	  * Routes the fans, income and promote rows to their pages on the host, each launched with
	  * true.
	  */
	 private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// 粉丝数
			case R.id.fragment_user_fans_layout:
					fragment.launch(true, FragmentEnum.OwnerUserFansFragment);
					break;
				case R.id.fragment_user_income_layout:
					fragment.launch(true, FragmentEnum.OwnerUserMyIncomeFragment);
					break;
				case R.id.fragment_user_prompt_layout:
					fragment.launch(true, FragmentEnum.OwnerUserPromoteFragment);
					break;
				// Ids other than the three rows are ignored.
				default:
					break;
			}
		}
	};
}
