/*
 * Shows an expert's home page: a drawer layout whose header, profile card and tabbed pager are
 * filled from an ExpertViewModel fetched by expert id. onCreateView reads the passed model and the
 * view-only flag from the shared data pool and sets the header mode. requestExper then loads the
 * model, and after a short delay setContentView binds it and builds the tabs. The right header
 * button switches between edit and share as tabs change; an edit launched from it reports back
 * through callBackEditDone, which refetches and refreshes the card and the detail tab. Drawer rows
 * and shortcut rows share one click listener that opens screens through mainFragment.
 */
package com.ixradex.fragment.owner.store;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.psts.PagerSlidingTabStrip;
import com.ixradex.component.psts.SlidingTabFragmentPagerAdapter;
import com.ixradex.component.psts.TabFragmentInfo;
import com.ixradex.fragment.AboutFragment;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.FeedbackFragment;
import com.ixradex.fragment.ModifyPasswordFragment;
import com.ixradex.fragment.QrCodeBindFragment;
import com.ixradex.fragment.data.DataExpertDetailFragment;
import com.ixradex.fragment.demand.DemandHomeFragment;
import com.ixradex.model.account.LoginExpert;
import com.ixradex.model.account.favorite.FavoriteExpertRequest;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.QuitExpertRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.IMClient;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.ExiuPaperUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UmengHelper;
import com.ixradex.util.UserHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * mainFragment is set only by the one-argument constructor or newInstance. The click listener and
 * the edit flow call mainFragment.launch, so an instance built with the no-argument constructor
 * leaves it null.
 */
public class ExpHomeFragment extends BaseFragment {
	/**
	 * TITLE_DETAIL is also compared when pages change and after an edit to locate the detail tab,
	 * so the tab label and those lookups depend on the same string.
	 */
	private final static String TITLE_DETAIL = "基本资料";
	private final static String TITLE_ALBUM = "维修相册";
	private final static String TITLE_MESSAGE = "消息中心";
	private final static String TITLE_COMMENT = "评论信息";
	private BaseFragment mainFragment;// 父布局
	private DrawerLayout mParentView;
	private ViewPager mViewPager;
	private LinearLayout mDrawerView;
	private TextView mBtEdit;
	private ExpertViewModel mModel;
	private TitleHeader header;
	private SlidingTabFragmentPagerAdapter mViewPagerAdapter;
	private TextView demandTip;

	/**
	 * Keys built with genkey. Callers put the values into the data pool before launching, and
	 * onCreateView reads them back with get.
	 */
	public static final String VIEW_MODEL = genkey(ExpHomeFragment.class, "view_model");
	public static final String ONLY_SEE = genkey(ExpHomeFragment.class, "only_see");
	/**
	 * Static, so every instance shares it and the most recent onCreateView decides its value. A
	 * missing value becomes false. When true it hides the demand entry, locks the drawer and skips
	 * the edit/share button changes.
	 */
	public static Boolean IS_ONLY_SEE = false;
	private AlertDialog dialog;

	/**
	 * 构造方法
	 */
	@SuppressLint("ValidFragment")
	public ExpHomeFragment(BaseFragment ownerMainFragment) {
		this.mainFragment = ownerMainFragment;
	}

	public ExpHomeFragment() {

	}

	/**
	 * 静态工厂方法
	 */
	public static ExpHomeFragment newInstance(BaseFragment ownerMainFragment) {
		return new ExpHomeFragment(ownerMainFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When a model is passed, the global expert is replaced by a new LoginExpert carrying only
		// that model's user id. requestExper, the unread count request and the refetches then
		// query that id; without a model the existing global expert id is used.
		mModel = (ExpertViewModel) get(VIEW_MODEL);
		IS_ONLY_SEE = (Boolean) get(ONLY_SEE);
		if (mModel != null) {
			Const.setEXPERT(new LoginExpert());
			Const.getEXPERT().setExpertId(mModel.getUserId());
		}
		if (IS_ONLY_SEE == null) {
			IS_ONLY_SEE = false;
		}
		mParentView = (DrawerLayout) inflater.inflate(R.layout.fragment_exp_main_layout, null);
		initDrawerView();
		header = (TitleHeader) mParentView.findViewById(R.id.header_exp_main);
		// View-only mode with a model: merchants and car owners get different header types. The
		// drawer is locked closed so it cannot be swiped open.
		if (IS_ONLY_SEE && mModel != null) {
			if (Const.isMer()) {
				header.setType(1);
			} else if (Const.isCarOwner()) {
				header.setType(4).setRightChecked(false);
			}
			mParentView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			requestExper();
		} else {
			header.setTitle(getString(R.string.exiu));
			header.setType(6);
			mBtEdit = header.getRightTextView();
			setShareBt();
			requestExper();
		}
		// The static flag limits this dialog to once per process, however many times the view is
		// created.
		if (!Const.hasShowExiuPaperDailog) {
			ExiuPaperUtil.ShowExiuPaperDailog();
			Const.hasShowExiuPaperDailog = true;
		}

		// Runs after IS_ONLY_SEE is resolved, because that flag decides whether the demand entry
		// is shown at all.
		initDemand(mParentView);
		registerReceiver();
		return mParentView;
	}

	/**
	 * Registered on every onCreateView and removed in onDestroyView, and also by the receiver
	 * itself after its first event.
	 */
	private void registerReceiver() {
		LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter("OWNER_COMMENT"));
	}

	@Override
	public void clickRight() {
		if (Const.isMer()) {
			RepickDialog dialog = new RepickDialog(BaseMainActivity.getActivity());
			dialog.show("确认解除与该专家的关系吗?", new RepickDialog.RepickDialogListener() {
				@Override
				public void confirm() {
					QuitExpertRequest request = new QuitExpertRequest();
					request.setStoreId(mModel.getJoinedStoreId());
					request.setUserId(mModel.getUserId());
					ExiuNetWorkFactory.getInstance().expertQuit(request, new ExiuCallBack<Void>() {
						@Override
						public void onSuccess(Void result) {
							ToastUtil.showShort("操作成功！");
							popStack();

							Intent intent = new Intent("MER_MY_EXPERT");
							LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

						}
					});
				}
			});
		} else {
			if (mBtEdit.getText().equals(getString(com.ixradex.exiucarowner.R.string.edit))) {
				put(DataExpertDetailFragment.VIEW_MODEL, mModel);
				put(DataExpertDetailFragment.EDIT_MODE, 3);
				put(DataExpertDetailFragment.CALLBACK_EDIT_EXPERT, callBackEditDone);
				mainFragment.launch(true, DataExpertDetailFragment.class);
			} else {
				ShareManager.doShare(EnumShareType.ExpertIndex);
			}
		}
	}

	@Override
	public void clickRightCheckBox() {
		Const.login(BaseMainActivity.getActivity(), this, new Callback() {
			@Override
			public void onSuccess(Object result) {
				if (header.isRightChecked()) {
					List<Integer> list = new ArrayList<>();
					list.add(mModel.getUserId());
					FavoriteExpertRequest model = new FavoriteExpertRequest();
					model.setUserId(Const.getUSER().getUserId());
					model.setExpertIds(list);
					ExiuNetWorkFactory.getInstance().favoriteAddFavoriteExpert(model, new ExiuCallBack() {
						@Override
						public void onSuccess(Object result) {
							ToastUtil.showShort("收藏成功");
						}
					});
				} else {
					List<Integer> list = new ArrayList<>();
					list.add(mModel.getUserId());
					FavoriteExpertRequest model = new FavoriteExpertRequest();
					model.setUserId(Const.getUSER().getUserId());
					model.setExpertIds(list);
					ExiuNetWorkFactory.getInstance().favoriteDeleteFavoriteExpert(model, new ExiuCallBack() {
						@Override
						public void onSuccess(Object result) {
							ToastUtil.showShort("取消收藏");
						}
					});
				}
			}
		});
	}

	/**
	 * View-only mode hides the demand entry and makes no requests. Otherwise the badge starts
	 * hidden and requestDemandUnread shows it.
	 */
	private void initDemand(View view) {
		RelativeLayout demandHome = (RelativeLayout) view.findViewById(R.id.demand_home);
		if (IS_ONLY_SEE) {
			demandHome.setVisibility(View.GONE);
		} else {
			demandHome.setVisibility(View.VISIBLE);
			demandHome.setOnClickListener(onClickListener);
			demandTip = (TextView) view.findViewById(R.id.demand_home_tv_tip);
			demandTip.setVisibility(View.GONE);
			requestDemandUnread();
			requestPoster();
		}
	}

	private void requestDemandUnread() {
		ExiuNetWorkFactory.getInstance().requirePublishGetUnReadCount(Const.getEXPERT().getExpertId(), new ExiuCallBack<Integer>() {
			@Override
			public void onSuccess(Integer result) {
				// A count of 0 keeps the badge hidden; a count of 3 shows it with the text "3".
				if (result >= 1) {
					demandTip.setVisibility(View.VISIBLE);
					demandTip.setText("" + result);
				}
			}
		});
	}

	/**
	 * Stores the returned role list as JSON under "DEMAND_POSTER" in shared preferences. An empty
	 * result leaves any earlier stored value as it was.
	 */
	private void requestPoster() {
		ExiuNetWorkFactory.getInstance().requirePublishQueryUserRoles(new ExiuCallBack<List<String>>() {
			@Override
			public void onSuccess(List<String> result) {
				if (!CollectionUtil.isEmpty(result)) {
					SPHelper.getInstance().putString("DEMAND_POSTER", GsonHelper.toJson(result));
				}
			}
		});
	}

	/**
	 * 初始化左右布局
	 */
	private void initDrawerView() {
		// The drawer's width is set to the full display width, so when open it covers the whole
		// screen.
		mDrawerView = (LinearLayout) mParentView.findViewById(R.id.drawer_leftLine);
		DrawerLayout.LayoutParams lp = (android.support.v4.widget.DrawerLayout.LayoutParams) mDrawerView.getLayoutParams();
		WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		lp.width = manager.getDefaultDisplay().getWidth();
		mDrawerView.setLayoutParams(lp);

		mDrawerView.findViewById(R.id.rel_homePage).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_link).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_changePassword).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_switchAccount).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_feedback).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_systemUpgrade).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_aboutUs).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_logOut).setOnClickListener(onClickListener);

		// The fans and income rows get the shared listener, but onClick only closes the drawer for
		// them. The text below reads Const.getUSER(), so a logged-in user must exist before this
		// runs.
		mParentView.findViewById(R.id.fragment_user_fans_layout).setOnClickListener(onClickListener);
		mParentView.findViewById(R.id.fragment_user_income_layout).setOnClickListener(onClickListener);
		mParentView.findViewById(R.id.fragment_user_prompt_layout).setOnClickListener(onClickListener);

		((TextView) mParentView.findViewById(R.id.fragment_user_fans_tv)).setText("好友数 " + Const.getUSER().getDownlineCount());
		((TextView) mParentView.findViewById(R.id.fragment_user_income_tv)).setText("收益 " + Const.getUSER().getIncome() + "元");
	}

	/**
	 * 设置ContentView
	 */
	private void setContentView(boolean setViewPager) {
		// Called with true from requestExper, which also builds the pager, and with false from
		// callBackEditDone, which keeps the existing tabs.
		ImageView headerOne = (ImageView) mParentView.findViewById(R.id.img_exp_header);
		ImageView headerTwo = (ImageView) mParentView.findViewById(R.id.img_exp_main);
		downloadHeader(headerOne, headerTwo);
		TextView userName = (TextView) mParentView.findViewById(R.id.text_exp_use_name);
		TextView nameAndTechGrade = (TextView) mParentView.findViewById(R.id.text_exp_user);
		TextView telephone = (TextView) mParentView.findViewById(R.id.text_exp_telephone);
		RatingBar rating_exp_highPraise = (RatingBar) mParentView.findViewById(R.id.rating_exp_highPraise);
		TextView workYears = (TextView) mParentView.findViewById(R.id.text_exp_workYears);
		// Shown as real name and tech grade joined by "|", for example "Name|Grade".
		nameAndTechGrade.setText(mModel.getRealName() + "|" + mModel.getSltTechGrade());
		rating_exp_highPraise.setRating(mModel.getScore());

		// The join text comes from the logged-in user's first login value, not from the expert
		// model.
		userName.setText(mModel.getUserName() + "(" + Const.getUSER().getFirstLogin() + "加入)");
		telephone.setText(mModel.getContactPhone());
		// A missing work-years value is shown as "0年" instead of "null年".
		Integer temp = mModel.getWorkYears();
		if (temp == null) {
			temp = 0;
		}
		workYears.setText(temp + "年");
		// For car owners the favorite checkbox is synced with the model's favorite state.
		if (Const.isCarOwner()) {
			header.setRightChecked(mModel.getHasFavorite());
		}
		if (setViewPager) {
			initViewPager();
		}

	}

	/**
	 * 获取专家的数据
	 */
	private void requestExper() {
		// On success the model is replaced and the content is bound 160 ms later through a Handler
		// created on the thread running the callback. Location upload is attempted only when the
		// app terminal is the expert app.
		ExiuNetWorkFactory.getInstance().getExpert(Const.getEXPERT().getExpertId(), new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				mModel = (ExpertViewModel) result;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setContentView(true);
					}
				}, 160);
				uploadLbs();
			}

			// Uses the cached location when one exists; otherwise it starts a one-shot locate and
			// passes the received result on.
			private void uploadLbs() {
				if (Const.getAPP() == TerminalSource.Android_Expert) {
					BDLocation bdLocation = LBSInfo.getInstance().getBdLocation();
					if (bdLocation == null) {
						LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
							@Override
							public void onStartLocate() {
							}

							@Override
							public void onReceive(BDLocation result) {
								doUploadLbs(result);
							}
						});
					} else {
						doUploadLbs(bdLocation);
					}
				}
			}

			private void doUploadLbs(BDLocation bdLocation) {

			}
		});
	}

	/**
	 * 下载头像
	 */
	private void downloadHeader(ImageView one, ImageView two) {
		// Both header images load the first URL from the model's photo storage list, with
		// head_portrait_un as the fallback image.
		ImageViewHelper.displayImage(one, ImageViewHelper.getFirstUrlFromPicStorages(mModel.getPersonalPhoto()), R.drawable.head_portrait_un);
		ImageViewHelper.displayImage(two, ImageViewHelper.getFirstUrlFromPicStorages(mModel.getPersonalPhoto()), R.drawable.head_portrait_un);
	}

	/**
	 * The adapter uses this list. initFragments clears and refills it, and onPageSelected and
	 * callBackEditDone look tabs up in it by title.
	 */
	private ArrayList<TabFragmentInfo> tabFragmentInfo = new ArrayList<TabFragmentInfo>();

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// The delayed post from requestExper can fire after the fragment is detached, and building
		// the adapter needs getChildFragmentManager, so the method returns early in that case.
		if (!isAdded())
			return;
		initFragments();
		mViewPager = (ViewPager) mParentView.findViewById(R.id.exp_main_viewpager);
		PagerSlidingTabStrip psts = (PagerSlidingTabStrip) mParentView.findViewById(R.id.exp_main_indicator);
		mViewPagerAdapter = new SlidingTabFragmentPagerAdapter(getChildFragmentManager(), tabFragmentInfo);
		mViewPager.setAdapter(mViewPagerAdapter);

		mViewPager.setOffscreenPageLimit(0);
		psts.setViewPager(mViewPager);

		psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// On the own page only: the detail tab shows the edit text button and every other
				// tab shows the share icon. An empty tab list hides the button.
				if (!IS_ONLY_SEE) {
					if (tabFragmentInfo == null || tabFragmentInfo.size() == 0) {
						mBtEdit.setVisibility(View.INVISIBLE);
					} else {
						// For example, selecting position 0 returns TITLE_DETAIL and shows edit;
						// selecting position 1 returns TITLE_ALBUM and shows share.
						String title = tabFragmentInfo.get(pos).getTabFragmentTitles();
						if (TITLE_DETAIL.equals(title)) {
							setEditBt();
						} else {
							setShareBt();
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setShareBt() {
		// The empty text makes clickRight's comparison fail, so a tap shares. The drawable needs
		// explicit bounds because setCompoundDrawables draws using the drawable's existing bounds.
		mBtEdit.setText("");
		Drawable drawable = getResources().getDrawable(R.drawable.arc_ic_share);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mBtEdit.setCompoundDrawables(drawable, null, null, null);
		mBtEdit.setBackgroundColor(Color.TRANSPARENT);
		mBtEdit.setVisibility(View.VISIBLE);
	}

	private void setEditBt() {
		mBtEdit.setBackgroundResource(R.drawable.header_right_text_bg);
		// clickRight compares the button text with this same string to choose the edit branch.
		mBtEdit.setText(getString(com.ixradex.exiucarowner.R.string.edit));
		mBtEdit.setCompoundDrawables(null, null, null, null);
		mBtEdit.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragments() {

		// The list is cleared first so repeated calls do not duplicate tabs. The puts below write
		// the same pool keys clickRight uses, but with mode 5 and no callback.
		if (tabFragmentInfo != null)
			tabFragmentInfo.clear();
		BaseFragment fragmentOne = new DataExpertDetailFragment();
		put(DataExpertDetailFragment.VIEW_MODEL, mModel);
		put(DataExpertDetailFragment.EDIT_MODE, 5);
		put(DataExpertDetailFragment.CALLBACK_EDIT_EXPERT, null);
		BaseFragment fragmentTwo = new ExpAlbumFragment(this);
		BaseFragment fragmentThree = new ExpCommentInfoFragment(this, mModel.isReviewed(), mModel.getUserId());

		// Only merchants and car owners get the three tabs. For other roles the list stays empty
		// and the pager has no pages.
		if (Const.isMer() || Const.isCarOwner()) {
			tabFragmentInfo.add(new TabFragmentInfo(TITLE_DETAIL, fragmentOne));
			tabFragmentInfo.add(new TabFragmentInfo(TITLE_ALBUM, fragmentTwo));
			tabFragmentInfo.add(new TabFragmentInfo(TITLE_COMMENT, fragmentThree));
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Any tap closes an open drawer first. Most branches only pick a class, which is
			// launched once at the end.
			if (mParentView.isDrawerOpen(mDrawerView)) {
				mParentView.closeDrawer(mDrawerView);
			}
			Class clazz = null;
			int id = view.getId();
			if (id == R.id.demand_home) {
				mainFragment.launch(true, DemandHomeFragment.class);
			} else if (id == R.id.rel_homePage) {
				if (mParentView.isDrawerOpen(mDrawerView)) {
					mParentView.closeDrawer(mDrawerView);
				}
			} else if (id == R.id.rel_logOut) {

				// Log out ends the whole process instead of clearing the session.
				UmengHelper.onKillProcess(DevConfig.MODE);
				System.exit(0);
			} else if (id == R.id.rel_switchAccount) {
				// The data pool is cleared before switching users so values put for this session
				// are not carried over.
				clearDataPool();
				UserHelper.getInstance().switchUser();
			} else if (id == R.id.rel_changePassword) {
				clazz = ModifyPasswordFragment.class;
			} else if (id == R.id.rel_link) {
				// The link row and the scan row both open QrCodeBindFragment. They differ only in
				// the value put under "title": a string here, null for the scan row.
				put("title", getString(R.string.top_exclusive_link));
				clazz = QrCodeBindFragment.class;
			} else if (id == R.id.rel_aboutUs) {
				clazz = AboutFragment.class;
			} else if (id == R.id.fragment_user_fans_layout || id == R.id.fragment_user_income_layout) {

			} else if (id == R.id.fragment_user_prompt_layout) {
				// 扫描
				put("title", null);
				clazz = QrCodeBindFragment.class;
			} else if (id == R.id.rel_feedback) {
				clazz = FeedbackFragment.class;
			}
			if (clazz != null) {
				mainFragment.launch(true, clazz);
			}
		}
	};
	/**
	 * On "OWNER_COMMENT" it refetches the expert and rebinds the card without rebuilding the tabs.
	 * It then unregisters itself, so later broadcasts are ignored until the view is created again.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("OWNER_COMMENT")) {
				ExiuNetWorkFactory.getInstance().getExpert(Const.getEXPERT().getExpertId(), new ExiuCallBack() {
					@Override
					public void onSuccess(Object result) {
						mModel = (ExpertViewModel) result;
						ImageView headerOne = (ImageView) mParentView.findViewById(R.id.img_exp_header);
						ImageView headerTwo = (ImageView) mParentView.findViewById(R.id.img_exp_main);
						downloadHeader(headerOne, headerTwo);
						TextView userName = (TextView) mParentView.findViewById(R.id.text_exp_use_name);
						TextView nameAndTechGrade = (TextView) mParentView.findViewById(R.id.text_exp_user);
						TextView telephone = (TextView) mParentView.findViewById(R.id.text_exp_telephone);
						RatingBar rating_exp_highPraise = (RatingBar) mParentView.findViewById(R.id.rating_exp_highPraise);
						TextView workYears = (TextView) mParentView.findViewById(R.id.text_exp_workYears);
						nameAndTechGrade.setText(mModel.getRealName() + "|" + mModel.getSltTechGrade());
						rating_exp_highPraise.setRating(mModel.getScoreLevel());

						userName.setText(mModel.getUserName() + "(" + Const.getUSER().getFirstLogin() + "加入)");
						telephone.setText(mModel.getContactPhone());
						Integer temp = mModel.getWorkYears();
						if (temp == null) {
							temp = 0;
						}
						workYears.setText(temp + "年");
						if (Const.isCarOwner()) {
							header.setRightChecked(mModel.getHasFavorite());
						}
					}
				});
				if (broadcastReceiver != null) {
					LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
				}
			}
		}
	};

	/**
	 * Passed to the edit screen from clickRight. When refresh is true it refetches the expert,
	 * rebinds the card without rebuilding the pager, and pushes the new model into the tab titled
	 * TITLE_DETAIL. When refresh is false it does nothing.
	 */
	BaseFragment.IProcessDone callBackEditDone = new BaseFragment.IProcessDone() {
		@Override
		public void done(boolean refresh, Object tag) {
			if (refresh) {
				ExiuNetWorkFactory.getInstance().getExpert(Const.getEXPERT().getExpertId(), new ExiuCallBack() {
					@Override
					public void onSuccess(Object result) {
						mModel = (ExpertViewModel) result;
						setContentView(false);
						if (tabFragmentInfo != null) {
							for (int i = 0; i < tabFragmentInfo.size(); i++) {
								String title = tabFragmentInfo.get(i).getTabFragmentTitles();
								if (TITLE_DETAIL.equals(title)) {
									DataExpertDetailFragment temp = (DataExpertDetailFragment) tabFragmentInfo.get(i).getTabFragment();
									temp.refreshView(mModel);
								}
							}
						}
					}
				});
			}

		}
	};

	@Override
	public void onDestroyView() {
		// Pairs with registerReceiver in onCreateView, so each view lifetime has at most one
		// registration.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The IM client is disconnected only when the app is running as the expert app.
		if (Const.isExp()) {
			IMClient.getInstance().disconnect();
		}
	}
}
