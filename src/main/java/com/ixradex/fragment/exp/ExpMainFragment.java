/*
 * Shows an expert's profile page: a header photo, name, rating and work years, a side drawer of
 * account actions, and a tabbed pager of detail, album, comment and, on the own-profile page,
 * message tabs. onCreateView reads the passed model and only-see flag, points the shared
 * Const.EXPERT at that expert, and builds the header for the running app variant. It then calls
 * requestExper, whose success callback fills the views through setContentView, builds the tab
 * fragments and pager, and in the expert app uploads the device location. mFragmentMap, keyed by
 * tab title, is shared by initFragments, the adapter and the page listener, so it must be filled
 * before the adapter is set. Saving an edit in the detail editor triggers callBackEditDone, which
 * re-fetches the expert and refreshes the views without rebuilding the pager.
 */
package com.ixradex.fragment.exp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.psts.PagerSlidingTabStrip;
import com.ixradex.download.AppDownload;
import com.ixradex.exiucarowner.wxapi.ShareManager;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.data.DataExpertDetailFragment;
import com.ixradex.model.account.LoginExpert;
import com.ixradex.model.account.favorite.FavoriteExpertRequest;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.QuitExpertRequest;
import com.ixradex.model.expert.UploadLocRequest;
import com.ixradex.model.systems.GetLastedSoftRequest;
import com.ixradex.model.systems.SoftUpgradeViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMClient;
import net.draberex.components.utils.AppUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.LogUtil;
import net.draberex.components.utils.SdkUtil;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.UserUtil;
import com.ixradex.util.dialog.RepickDialog;

import io.rong.imkit.fragment.ConversationListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpMainFragment extends BaseFragment {

	private static final String TITLE_MESSAGE = "消息中心" ; 
	private static final String TITLE_ALBUM = "维修相册";
	private static final String TITLE_COMMENT = "评论信息";
	private static final String TITLE_DETAIL = "基本资料";

	public static final String VIEW_MODEL = genkey(ExpMainFragment.class,
			"view_model");

	public static final String ONLY_SEE = genkey(ExpMainFragment.class,
			"only_see");

	/**
	 * Static, so the value is shared by every instance and is overwritten each time one of them is
	 * created; the page listener reads it to decide whether the header button follows the selected
	 * tab.
	 */
	public static Boolean IS_ONLY_SEE = false;

	/**
	 * Points at one of the two title arrays below; initFragments compares it by reference to
	 * decide whether to add the message tab.
	 */
	private String[] mCurrentTitles;

	private static final String[] EXPERT_APP_TITLES = new String[] { TITLE_MESSAGE,  TITLE_ALBUM,TITLE_COMMENT, TITLE_DETAIL };

	/**
	 * Has no message tab, matching initFragments, which creates the conversation list only for
	 * the own-profile titles.
	 */
	private static final String[] OTHER_APP_TITLES = new String[] { TITLE_DETAIL, TITLE_ALBUM, TITLE_COMMENT}; 

	/**
	 * Tab fragments keyed by the same titles as mCurrentTitles; a title with no entry gives the
	 * adapter a null page.
	 */
	private Map<String, Fragment> mFragmentMap = new HashMap<String, Fragment>();

	private ViewPager mViewPager;

	private MyAdapter mViewPagerAdapter;

	private ExpertViewModel mModel;

	/**
	 * The header's right-hand view (id 100), used either as the share button or as the "编辑" button
	 * depending on its text.
	 */
	private TextView mBtEdit;
	
	/**
	 * Favorite checkbox, found only in the car-owner header; it stays null in the other apps.
	 */
	private CheckBox coddect;

	private LinearLayout mDrawerView;

	private DrawerLayout mParentView; 
	
	/**
	 * Held in a field so the update dialog's own button listeners can dismiss it.
	 */
	private AlertDialog dialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		//连接IM服务器
		if(Const.APP == TerminalSource.Android_Expert){
			// Connects only in the expert app, paired with the disconnect in onDestroy.
			IMClient.getInstance().connect(Const.USER.getImToken().getExpert());
		}
		
		// May be null when nothing was passed; the own-profile branch then loads the expert
		// already held in Const.EXPERT.
		mModel = (ExpertViewModel) get(VIEW_MODEL);

		// The cast value is null when the flag was never passed, which the check below turns into
		// false.
		IS_ONLY_SEE = (Boolean) get(ONLY_SEE);

		if (mModel != null) {
			// Replacing the shared expert makes requestExper and callBackEditDone fetch this
			// expert rather than the previous one.
			Const.EXPERT = new LoginExpert();
			Const.EXPERT.setExpertId(mModel.getUserId());
		} 

		// 防止空指针
		if (IS_ONLY_SEE == null) {
			IS_ONLY_SEE = false;
		}

		mParentView = (DrawerLayout) inflater.inflate(
				R.layout.fragment_exp_main_layout, null);

		initDrawerView();

		ExiuViewHeader1 header = (ExiuViewHeader1) mParentView
				.findViewById(R.id.header_exp_main);

		// Needs both the flag and a model; an only-see flag with no model falls through to the
		// own-profile header.
		if (IS_ONLY_SEE && mModel != null) {
			if(Const.APP == TerminalSource.Android_Store){
				header.initView("专家详情", "解除", 1, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getId() == ExiuViewHeader1.BACK_ID) {
							popStack();
						} else if (v.getId() == 100) {

							RepickDialog dialog = new RepickDialog(
									getActivity());

							dialog.show("确认解除与该专家的关系吗?",
									new RepickDialog.RepickDialogListener() {

										@Override
										public void confirm() {
											// Ends the expert's relationship with the store it
											// joined, using the ids of the model shown.
											QuitExpertRequest request = new QuitExpertRequest();
											request.setStoreId(mModel
													.getJoinedStoreId());
											request.setUserId(mModel
													.getUserId());

											ExiuNetWorkFactory.getInstance()
													.expertQuit(
															request,
															new ExiuCallBack<Void>() {

																@Override
																public void onSuccess(
																		Void result) {
																	ToastUtil
																			.showToast(
																					BaseActivity
																							.getActivity(),
																					"操作成功！");
																	popStack();
																	
																	// Tells local receivers registered for this action
																	// that the expert list has changed.
																	Intent intent = new Intent("MER_MY_EXPERT");
																	
																	LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

																}
															});
										}
									});
						}
					}
					
				}, BaseActivity.getMainColor());
			}else if(Const.APP == TerminalSource.Android_CarOwner){
				header.initView("专家详情", 18, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.back) {
							popStack();
						} else if (v.getId() == R.id.coddect) {
							//收藏专家
							if(coddect.isChecked()){
								List<Integer> list = new ArrayList<Integer>();
						    	list.add(mModel.getUserId());
						    	FavoriteExpertRequest model = new FavoriteExpertRequest();
						    	model.setUserId(Const.USER.getUserId());
						    	model.setExpertIds(list);
								ExiuNetWorkFactory.getInstance().favoriteAddFavoriteExpert(model, new ExiuCallBack() {

									@Override
									public void onSuccess(Object result) {
										ToastUtil.showToast(
												BaseActivity.getActivity(),
												"收藏成功");
									}
								});
								
							}else{//取消收藏
								List<Integer> list = new ArrayList<Integer>();
						    	list.add(mModel.getUserId());
						    	FavoriteExpertRequest model = new FavoriteExpertRequest();
						    	model.setUserId(Const.USER.getUserId());
						    	model.setExpertIds(list);
								ExiuNetWorkFactory.getInstance().favoriteDeleteFavoriteExpert(model, new ExiuCallBack() {

									@Override
									public void onSuccess(Object result) {
										ToastUtil.showToast(
												BaseActivity.getActivity(),
												"取消收藏");
									}
								});
							}
						}
					}

				},BaseActivity.getMainColor());
				// Disabled until setContentView copies the real favorite state from the loaded
				// model, so no request goes out before that state is known.
				coddect = (CheckBox)header.findViewById(R.id.coddect);
				coddect.setEnabled(false);
			}
			
			mCurrentTitles = OTHER_APP_TITLES;

			// 禁用侧边栏手势
			mParentView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

			requestExper();
		} else {

			// Own-profile header: id 114 opens the drawer and id 100 is the shared edit/share
			// button.
			header.initView("逸休联盟", "", 14, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (v.getId() == 114) {
						if (!mParentView.isDrawerOpen(mDrawerView)) {
							mParentView.openDrawer(mDrawerView);
						}

					} else if (v.getId() == 100) {
						if (mBtEdit.isShown()) {
							// The button text decides the action: "编辑" opens the detail editor
							// with callBackEditDone as its callback, any other text opens the
							// share popup.
							if (mBtEdit.getText().equals("编辑")) {
								put(DataExpertDetailFragment.VIEW_MODEL, mModel);
								put(DataExpertDetailFragment.CAN_EDIT, true);
								put(DataExpertDetailFragment.CALLBACK_EDIT_EXPERT, callBackEditDone);
								launch(true, FragmentEnum.DataExpertDetailFragment);
							} else {
								// 执行分享操作
								ShareManager manager = new ShareManager(
										getActivity());
								manager.showSharePopupWindow(
										getView().getRootView(),
										Const.initResources.getShareUrl(),
										BaseActivity.getShareTitle(),
										BaseActivity.getShareContent(),
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.exiu_icon));
							}
						}
					}

				}

			}, BaseActivity.getMainColor(), null);

			mBtEdit = (TextView) header.findViewById(100);

			// The first own-profile tab is messages, so the button starts as share.
			setShareBt();

			mCurrentTitles = EXPERT_APP_TITLES;

			requestExper();
		}

		return mParentView;
	}

	private void initDrawerView() {
		mDrawerView = (LinearLayout) mParentView
				.findViewById(R.id.drawer_leftLine);
		DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) mDrawerView
				.getLayoutParams();
		WindowManager manager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// Makes the drawer as wide as the whole default display.
		lp.width = manager.getDefaultDisplay().getWidth();
		mDrawerView.setLayoutParams(lp);
		
		mDrawerView.findViewById(R.id.rel_homePage).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_changePassword).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_switchAccount).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_feedback).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_systemUpgrade).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_aboutUs).setOnClickListener(onClickListener);
		mDrawerView.findViewById(R.id.rel_logOut).setOnClickListener(onClickListener);
		mParentView.findViewById(R.id.fragment_user_fans_layout).setOnClickListener(onClickListener);
		mParentView.findViewById(R.id.fragment_user_income_layout).setOnClickListener(onClickListener);
		mParentView.findViewById(R.id.fragment_user_prompt_layout).setOnClickListener(onClickListener);
		
		((TextView)mParentView.findViewById(R.id.fragment_user_fans_tv)).setText("粉丝数 "+Const.USER.getDownlineCount());
		((TextView)mParentView.findViewById(R.id.fragment_user_income_tv)).setText("收益 "+Const.USER.getIncome()+"元");
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every item closes the drawer first, so the chosen action starts with the drawer
			// shut.
			if (mParentView.isDrawerOpen(mDrawerView)) {
				mParentView.closeDrawer(mDrawerView);
			}
			int id = v.getId();
			Class clazz = null;
			if(id == R.id.rel_homePage){
				if (mParentView.isDrawerOpen(mDrawerView)) {
					mParentView.closeDrawer(mDrawerView);
				}
				return;
			}else if(id == R.id.rel_logOut){
				// Ends the whole process rather than just this screen.
				System.exit(0);
				return;
			}else if(id == R.id.rel_systemUpgrade){
				requestUpdate();
				return;
			}else if(id == R.id.rel_switchAccount){
				// The data pool is cleared before switching so nothing from the old account
				// remains.
				clearDataPool();
				UserUtil.getInstance(ExpMainFragment.this.getActivity()).switchUser();
				return;
			}else if(id == R.id.rel_changePassword){
				clazz = FragmentEnum.ACRMODIFYFRAGMENT;
			}else if(id == R.id.rel_aboutUs){
				clazz = FragmentEnum.AboutFragment;
			}else if(id == R.id.fragment_user_fans_layout){
				clazz = FragmentEnum.OwnerUserFansFragment;
			}else if(id == R.id.fragment_user_income_layout){
				clazz = FragmentEnum.OwnerUserMyIncomeFragment;
			}else if(id == R.id.fragment_user_prompt_layout){
				clazz = FragmentEnum.OwnerUserPromoteFragment;
			}else if(id == R.id.rel_feedback){
				clazz = FragmentEnum.FeedbackFragment;
			}
			// Ids not matched above leave clazz null, so such a click only closes the drawer.
			if(clazz != null){
				launch(true,clazz);
			}
		}
	};

	/**
	 * Fills the header from mModel, so it must only run after a fetch has succeeded; setViewPager
	 * is true on first load and false on refresh so the tab fragments are built only once.
	 */
	@SuppressWarnings("deprecation")
	private void setContentView(boolean setViewPager) {

		ImageView headerOne = (ImageView) mParentView
				.findViewById(R.id.img_exp_header);

		ImageView headerTwo = (ImageView) mParentView
				.findViewById(R.id.img_exp_main);

		downloadHeader(headerOne, headerTwo);

		TextView userName = (TextView) mParentView
				.findViewById(R.id.text_exp_use_name);

		TextView nameAndTechGrade = (TextView) mParentView
				.findViewById(R.id.text_exp_user);

		TextView telephone = (TextView) mParentView
				.findViewById(R.id.text_exp_telephone);

		RatingBar rating_exp_highPraise = (RatingBar) mParentView.findViewById(R.id.rating_exp_highPraise);

		TextView workYears = (TextView) mParentView
				.findViewById(R.id.text_exp_workYears);

		// Joins real name and tech grade with a bar, e.g. name "X" and grade "Y" give "X|Y".
		nameAndTechGrade.setText(new StringBuilder(String.valueOf(mModel.getRealName()))
				.append("|").append(mModel.getSltTechGrade()).toString());

		rating_exp_highPraise.setRating(mModel.getScoreLevel());
		telephone.setText(mModel.getUserName());
		Integer temp = mModel.getWorkYears();
		// An expert with no work years shows "0年" instead of "null年".
		if (temp == null) {
			temp = 0;
		}
		workYears.setText(new StringBuilder().append(temp).append("年")
				.toString());

		userName.setText(mModel.getUserName());
		
		// Only the car-owner app has the checkbox; it is enabled here and set to the model's
		// favorite state.
		if(Const.APP == TerminalSource.Android_CarOwner && coddect != null){
			coddect.setEnabled(true);
			coddect.setChecked(mModel.getHasFavorite());
		}

		if (setViewPager) {
			initViewPager();
		}
	}

	private void requestExper() {
		// Fetches by the shared Const.EXPERT id, which onCreateView sets whenever a model was
		// passed.
		ExiuNetWorkFactory.getInstance().getExpert(Const.EXPERT.getExpertId(),
				new ExiuCallBack() {

					public void onSuccess(Object result) {
						mModel = (ExpertViewModel) result;
						// The first load builds the pager as well as the header views.
						setContentView(true);
						
						uploadLbs();
					}
					
					private void uploadLbs(){
						// Only the expert app reports its position; other apps skip the upload
						// entirely.
						if(Const.APP == TerminalSource.Android_Expert){
							BDLocation bdLocation = LBSInfo.getInstance().getBdLocation();
							// With no cached location a one-time locate is started and the upload
							// waits for its result; otherwise the cached location is sent at once.
							if(bdLocation == null){
								LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
									
									@Override
									public void onStartLocate() {
										LogUtil.d("SS", "专家端获取专家信息成功,且没有定位信息,开始定位");
									}
									
									@Override
									public void onReceive(BDLocation bdLocation) {
										doUploadLbs(bdLocation);
									}
								});
							}else{
								doUploadLbs(bdLocation);
							}
						}
					}
					
					private void doUploadLbs(BDLocation bdLocation){
						UploadLocRequest request = new UploadLocRequest();
						// Uses the freshly fetched model's user id, so the location is stored
						// against the expert just loaded.
						request.setUserId(mModel.getUserId());
						request.setLat(bdLocation.getLatitude());
						request.setLng(bdLocation.getLongitude());
						ExiuNetWorkFactory.getInstance().expertUploadLoc(request, new ExiuCallBack<Void>() {
							
							public void onSuccess(Void result) {
								LogUtil.d("SS", "上传专家坐标成功");
							}
						});
					}
					
				});
	}

	// 头部图片的下载
	private void downloadHeader(ImageView one, ImageView two) {
		// Only the first stored photo URL is used, and it is shown in both image views.
		String firstUrl = ImageViewHelper
				.getFirstUrlFromPicStorages(mModel.getPersonalPhoto());
		ImageViewHelper.displayImage(one, firstUrl, null);
		ImageViewHelper.displayImage(two, firstUrl, null);
	}

	private void initViewPager() {
		// Must come first: the adapter and page listener look pages up in mFragmentMap, which this
		// fills.
		initFragments();

		mViewPager = (ViewPager) mParentView.findViewById(R.id.exp_main_viewpager);

		PagerSlidingTabStrip psts = (PagerSlidingTabStrip) mParentView
				.findViewById(R.id.exp_main_indicator);

		// The child manager keeps the tab fragments owned by this fragment rather than by the
		// activity.
		mViewPagerAdapter = new MyAdapter(getChildFragmentManager());

		mViewPager.setAdapter(mViewPagerAdapter);

		// ViewPager treats a limit below 1 as 1, so one page on each side of the current one stays
		// loaded.
		mViewPager.setOffscreenPageLimit(0);

		psts.setDividerColorResource(android.R.color.transparent);
		psts.setUnderlineColor(BaseActivity.getMainColor());
		psts.setIndicatorColor(BaseActivity.getMainColor());
		psts.setIndicatorHeight(10);
		psts.setViewPager(mViewPager);

		psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {

				// On someone else's profile the header button does not follow the tabs.
				if (!IS_ONLY_SEE) {
					String title = mCurrentTitles[pos];
					if (mFragmentMap != null
							&& mFragmentMap.containsKey(title)) {
						// The detail tab turns the button into "编辑"; any other tab that has a
						// fragment shows share, and a tab without one hides the button.
						if (title.equals(TITLE_DETAIL)) {
							setEditBt();
						} else {
							setShareBt();
						}
					} else {
						mBtEdit.setVisibility(View.INVISIBLE);
					}
				}

			}

			@Override
			public void onPageScrolled(int position, float arg1,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Serves the fragments built by initFragments in the order of mCurrentTitles.
	 */
	private class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			String title = mCurrentTitles[position];
			// Looks the page up by its title, so a title with no entry in the map yields null.
			if (mFragmentMap != null && mFragmentMap.containsKey(title)) {
				return mFragmentMap.get(title);
			} else {
				return null;
			}
		}

		/**
		 * With no body, pages that leave the offscreen range are never removed, so each tab
		 * fragment stays attached once created.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public int getCount() {
			return mCurrentTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mCurrentTitles[position];
		}
	}

	private void setShareBt() {
		// The spaces give the text view content while the share icon is drawn to its left.
		mBtEdit.setText("  ");
		Drawable drawable1 = getResources().getDrawable(R.drawable.ic_share);
		// setCompoundDrawables draws only within bounds already set, so they are set to the
		// drawable's own size.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		mBtEdit.setCompoundDrawables(drawable1, null, null, null);
		mBtEdit.setVisibility(View.VISIBLE);
	}

	private void setEditBt() {
		mBtEdit.setText("编辑");
		// Removes the share icon so only the "编辑" text shows.
		mBtEdit.setCompoundDrawables(null, null, null, null);
		mBtEdit.setVisibility(View.VISIBLE);
	}

	private void initFragments() {

		BaseFragment fragmentOne = new DataExpertDetailFragment();
		// The embedded detail tab gets the model read-only with no edit callback, unlike the
		// editor opened from the header button.
		put(DataExpertDetailFragment.VIEW_MODEL, mModel);
		put(DataExpertDetailFragment.CAN_EDIT, false);
		put(DataExpertDetailFragment.CALLBACK_EDIT_EXPERT, null);
		mFragmentMap.put(TITLE_DETAIL, fragmentOne);

		ExpAlbumFragment fragmentTwo = new ExpAlbumFragment(this);
		mFragmentMap.put(TITLE_ALBUM, fragmentTwo);

		ExpCommentInfoFragment fragmentThree = new ExpCommentInfoFragment(this,
				mModel.isReviewed(), mModel.getUserId());
		mFragmentMap.put(TITLE_COMMENT, fragmentThree);
		
		// Reference comparison: only the own-profile array gets the message tab, matching its
		// first title.
		if(mCurrentTitles == EXPERT_APP_TITLES){
			ConversationListFragment fragmentFour = new ConversationListFragment();
			mFragmentMap.put(TITLE_MESSAGE, fragmentFour);
		}
	}

	IProcessDone callBackEditDone = new IProcessDone() {

		@Override
		public void done(boolean refresh, Object tag) {
			// A false refresh means nothing changed and no request is made.
			if (refresh) {
				ExiuNetWorkFactory.getInstance().getExpert(
						Const.EXPERT.getExpertId(), new ExiuCallBack() {
							@Override
							public void onSuccess(Object result) {
								mModel = (ExpertViewModel) result;
								// Passing false refreshes the header without rebuilding the
								// fragments or the pager.
								setContentView(false);
								if (mFragmentMap != null
										&& mFragmentMap
												.containsKey(TITLE_DETAIL)) {
									DataExpertDetailFragment temp = (DataExpertDetailFragment) mFragmentMap
											.get(TITLE_DETAIL);
									// The detail tab created earlier is updated in place with the
									// new model.
									temp.refreshView(mModel);
								}
							}
						});
			}
		}
	};
	
	@Override
	public void onDestroy() {		
		super.onDestroy();
		// Mirrors the connect in onCreateView, which also ran only for the expert app.
		if(Const.APP == TerminalSource.Android_Expert){
			IMClient.getInstance().disconnect();
		}
	}
	
	private void requestUpdate() {
		GetLastedSoftRequest request = new GetLastedSoftRequest();

		int verCode = AppUtil.getAppVersionCode(getActivity());

		// Sends the installed version code so the server can compare it with the latest release.
		request.setVersionNum(verCode);
		ExiuNetWorkFactory.getInstance().getLastedSoft(request,
				new ExiuCallBack() {

					@Override
					public void onSuccess(Object result) {
						// A null result and a result marked latest both end in the same "已是最新版本"
						// toast.
						if (result == null) {
							ToastUtil.showToast(BaseActivity.getActivity(),
									"已是最新版本");
						} else {
							final SoftUpgradeViewModel model = (SoftUpgradeViewModel) result;
							if (!model.getIsLatest()) {
								showUpdateDialog(model);
							} else {
								ToastUtil.showToast(BaseActivity.getActivity(),
										"已是最新版本");
							}
						}
					}
				});
	}

	private void showUpdateDialog(final SoftUpgradeViewModel model) {
		// Uses the device-default light theme when SdkUtil.more reports the API level passes Ice
		// Cream Sandwich, else the Holo light theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity
				.getActivity(),
				SdkUtil.more(Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
						: AlertDialog.THEME_HOLO_LIGHT);
		View view = View.inflate(BaseActivity.getActivity(),
				R.layout.dialog_owner_update, null);
		final TextView content = (TextView) view
				.findViewById(R.id.update_content);

		List<String> contentList = model.getSoftUpgradeContents();
		// When the server sends no upgrade notes, no dialog is built or shown at all.
		if (contentList != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < contentList.size(); i++) {
				// Each note goes on its own line, e.g. notes "A" and "B" show as "A\nB\n".
				sb.append(contentList.get(i) + "\n");
			}

			content.setText(sb);

			final Button cancel_btn = (Button) view
					.findViewById(R.id.cancel_btn);
			final Button confirm_btn = (Button) view
					.findViewById(R.id.confirm_btn);

			cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});

			confirm_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					AppDownload.getInstance().doDownloadApp(
							BaseActivity.getActivity(), model);
				}
			});
			builder.setView(view);
			// The shown dialog is stored so the button listeners above can dismiss it.
			dialog = builder.show();
			// A forced update cannot be cancelled by back or an outside tap and has no cancel
			// button, leaving download as the only way out.
			if (model.getIsForceUpdate()) {
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				cancel_btn.setVisibility(View.GONE);
			}
		}
	}
}
