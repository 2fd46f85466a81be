/*
 * Lists nearby stores that can be claimed, either as a pull-to-refresh list or as markers on a
 * Baidu map, and opens a chosen or new store in an edit screen. At every branch, Const.isMer()
 * picks between two paths. One is the StoreViewModel path, using queryForClaimStore and
 * DataStoreEditFragment. The other is the AcrStoreViewModel path, using queryForClaimAcrStore and
 * DataAutoPartsEditFragment. Once the view exists, a cached or freshly located position triggers
 * refreshData, which rebuilds the request and wires the list; each list page that loads is kept so
 * the map can be built from it. The map is set up once, the first time it is shown, which clears
 * finishRefresh; after that, list pages and lifecycle callbacks also reach the map.
 */
package com.ixradex.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.data.DataAutoPartsEditFragment;
import com.ixradex.fragment.data.DataStoreEditFragment;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.acrstore.QueryAcrStoreForClaimRequest;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForClaimRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.baidumap.SearchInView;
import net.draberex.components.mapview.ExiuBaiduSearchPostionView;
import net.draberex.components.mapview.GetPageStoreDataListener;
import net.draberex.components.mapview.IMapdataMode;
import net.draberex.components.sdk.view.SearchHeader;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class AccountClaimFragment extends BaseFragment {

	private TitleHeader headerList;
	private SearchHeader headerMap;
	private ExiuPullToRefresh mListView;
	private ExiuBaiduSearchPostionView mMapView;

	private IExiuNetWork mExiuNetWork;
	/**
	 * Set by clickSearch, even to an empty string, and copied into every request that initRequest
	 * builds.
	 */
	private String mKeyword = "";
	/**
	 * Rebuilt by initRequest; only the request matching Const.isMer() is ever filled, and the
	 * other stays null.
	 */
	private QueryStoreForClaimRequest storeReq;
	private QueryAcrStoreForClaimRequest acrStoreReq;
	private BDLocation mBdLocation;
	/**
	 * True until refreshStoreMap or refreshAcrStoreMap first initializes the map; once false it
	 * never returns to true. It gates both the marker redraws from list pages and the map
	 * lifecycle calls.
	 */
	private boolean finishRefresh = true;
	/**
	 * Latest list page, handed to the map on its first build; it starts as an empty Page, so the
	 * map gets whatever that holds if it is opened before the first load.
	 */
	private Page<StoreViewModel> mStoreList = new Page<StoreViewModel>();
	private Page<AcrStoreViewModel> mAcrStoreList = new Page<AcrStoreViewModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_act_obtainshoplist, null);
		mExiuNetWork = ExiuNetWorkFactory.getInstance();
		initContentView(view);
		initHeaderView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Uses the cached location when there is one; otherwise it asks for a single fix and loads
		// on arrival, so the list stays unwired until a location comes in.
		mBdLocation = LBSInfo.getInstance().getBdLocation();
		if (mBdLocation != null) {
			refreshData(mBdLocation);
		} else {
			LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
				@Override
				public void onStartLocate() {
					ToastUtil.showShort("开始定位");
				}

				@Override
				public void onReceive(BDLocation result) {
					refreshData(result);
				}
			});
		}
	}

	// 地图显示
	@Override
	public void clickRight() {
		// Passing true shows the search header and map and hides the title header and list, then
		// builds the map if this is its first showing.
		switchListAndMap(headerList, headerMap, true);
	}

	@Override
	public void clickSearch(String string) {

		// The keyword is stored even when it is empty, so an empty search does not reload but does
		// clear the term that later map-page requests use.
		mKeyword = string;
		if (TextUtils.isEmpty(mKeyword)) {
			ToastUtil.showShort("搜索内容不能为空!");
		} else {
			refreshData(mBdLocation);
		}
	}

	// 列表显示
	@Override
	public void clickRightIcon() {
		// Passing false shows the list again; the map stays initialized while hidden.
		switchListAndMap(headerList, headerMap, false);
	}

	private void initHeaderView(View view) {
		headerList = (TitleHeader) view.findViewById(R.id.head_shoplist);
		headerMap = (SearchHeader) view.findViewById(R.id.head_maplist);

	}

	private void initContentView(View view) {

		mListView = (ExiuPullToRefresh) view.findViewById(R.id.cus_shoplist);
		mMapView = (ExiuBaiduSearchPostionView) view
				.findViewById(R.id.cus_maplist);

		// The map requests its own pages: each call makes a 10-item page at the requested number
		// and rebuilds the request from the current keyword and city, separate from the list's
		// paging.
		mMapView.setGetPageStoreDataListener(new GetPageStoreDataListener() {
			@Override
			public void pageGetData(SearchInView mMapSearch, int mCurrentPageNo) {

				Page page = new Page();
				page.setPageNo(mCurrentPageNo);
				page.setPageSize(10);
				initRequest();
				
				if (Const.isMer()) {
					ExiuCallBack callBack = new ExiuCallBack() {
						@Override
						public void onSuccess(Object result) {
							Page<StoreViewModel> pagelist = (Page<StoreViewModel>) result;
							// A null page or data list counts as the end of results; the toast
							// checks getContext() because the reply may arrive after the fragment
							// is detached.
							if (pagelist != null && pagelist.getDataList() != null) {
								mMapView.refreshMapMarker(pagelist);
							}else if (getContext() != null) {
								ToastUtil.showShort(getContext().getString(R.string.no_more_data));
							}
						}
					};
					mExiuNetWork.queryForClaimStore(page, storeReq, callBack);
				} else {
					ExiuCallBack callBack = new ExiuCallBack() {
						@Override
						public void onSuccess(Object result) {
							Page<AcrStoreViewModel> pagelist = (Page<AcrStoreViewModel>) result;
							if (pagelist != null && pagelist.getDataList() != null) {
								mMapView.refreshMapMarker(pagelist);
							}else if (getContext() != null) {
								ToastUtil.showShort(getContext().getString(R.string.no_more_data));
							}
						}
					};
					mExiuNetWork.queryForClaimAcrStore(page, acrStoreReq, callBack);
				}
				
				
			}
		});

		ImageView addShopBt = (ImageView) view
				.findViewById(R.id.img_addImage);
		// Opens an empty model in edit mode 2, with the first contact mobile prefilled from the
		// logged-in user's name.
		addShopBt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						if (Const.isMer()) {
							StoreViewModel model = new StoreViewModel();
							model.setContactMobile1(Const.getUSER()
									.getUserName());
							put(DataStoreEditFragment.VIEW_MODEL, model);
							put(DataStoreEditFragment.EDIT_MODE, 2);
							put(DataStoreEditFragment.IPROCESS_DONE, null);
							launch(true, DataStoreEditFragment.class);
						} else {
							AcrStoreViewModel model = new AcrStoreViewModel();
							model.setContactMobile1(Const.getUSER()
									.getUserName());
							put(DataAutoPartsEditFragment.VIEW_MODEL, model);
							put(DataAutoPartsEditFragment.EDIT_MODE, 2);
							put(DataAutoPartsEditFragment.IPROCESS_DONE, null);
							launch(true, DataAutoPartsEditFragment.class);
						}
					}
				});
	}

	/**
	 * Flips header and body together, so one header and one content view are visible at a time;
	 * only showing the map leads to a map build, which itself happens once.
	 */
	private void switchListAndMap(View headList, View headMap, boolean isList) {
		headMap.setVisibility(isList ? View.VISIBLE : View.GONE);
		headList.setVisibility(isList ? View.GONE : View.VISIBLE);
		mMapView.setVisibility(isList ? View.VISIBLE : View.GONE);
		mListView.setVisibility(isList ? View.GONE : View.VISIBLE);
		if (isList) {
			if (Const.isMer()) {
				refreshStoreMap();
			} else {
				refreshAcrStoreMap();
			}
		}
	}

	/**
	 * The list's getData reads storeReq and acrStoreReq each time it runs, so every rebuild here
	 * also changes what later list pages query.
	 */
	private void initRequest() {

		if (Const.isMer()) {
			storeReq = new QueryStoreForClaimRequest();
			storeReq.setKeyword(mKeyword);
			storeReq.setAreaCode(LBSInfo.getInstance().getExiuCityCode());
			storeReq.setUserLocation(GisPoint.ToGisPoint());
		} else {
			acrStoreReq = new QueryAcrStoreForClaimRequest();
			acrStoreReq.setKeyword(mKeyword);
			acrStoreReq.setAreaCode(LBSInfo.getInstance().getExiuCityCode());
			acrStoreReq.setUserLocation(GisPoint.ToGisPoint());
		}
	}

	/**
	 * Stores the location, rebuilds the request and re-wires the list; both the data loader and
	 * the row builder check Const.isMer() at call time.
	 */
	private void refreshData(BDLocation bdLocation) {
		
		mBdLocation = bdLocation;
		initRequest();
		mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			@Override
			public void getData(Page page, ExiuCallBack callback) {

				if (Const.isMer()) {
					mExiuNetWork.queryForClaimStore(page, storeReq, callback);
				} else {
					mExiuNetWork.queryForClaimAcrStore(page, acrStoreReq, callback);
				}
			}
			@Override
			public View getItemView(int position, View view,
					ViewGroup parent, Object item) {
				
				return Const.isMer() ? getStoreShopItem(view, item)
						: getAcrStoreShopItem(view, item);
			}
		});
		
		// Each loaded page becomes the map's data: before the map exists it is only kept for the
		// first build, and afterwards the markers are redrawn at once. A null page or list shows
		// the no-more-data toast and leaves the stored page unchanged.
		mListView.setGetPageListener(new net.draberex.components.ExiuPullToRefresh.IGetPageListener() {
			@Override
			public void getPage(Page mPage) {
				if (Const.isMer()) {
					Page<StoreViewModel> page = new Page<StoreViewModel>();
					if (mPage != null && mPage.getDataList() != null) {
						mStoreList = mPage;
						if (!finishRefresh) {
							mMapView.refreshMapMarker(mStoreList);
						}
					}else if (getContext() != null) {
						ToastUtil.showShort(getContext().getString(R.string.no_more_data));
					}
				} else {
					Page<AcrStoreViewModel> page = new Page<AcrStoreViewModel>();
					if (mPage != null && mPage.getDataList() != null) {
						mAcrStoreList = mPage;
						if (!finishRefresh) {
							mMapView.refreshMapMarker(mAcrStoreList);
						}
					}else if (getContext() != null) {
						ToastUtil.showShort(getContext().getString(R.string.no_more_data));
					}
				}
			}
		});
	}
	/**
	 * Binds one list row with the ViewHolder pattern: a new row is inflated and its views are
	 * cached in its tag, while a recycled row reuses them.
	 */
	private View getStoreShopItem(View convertView, Object object) {
		
		ViewHolder holder;
		final StoreViewModel storeViewModel = (StoreViewModel) object;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(
					BaseMainActivity.getActivity()).inflate(
							R.layout.fragment_act_shop_lv_item, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tvname);
			holder.receiveButton = (Button) convertView
					.findViewById(R.id.btreceive);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTextView.setText(storeViewModel.getName());
		// A non-null owner id other than -1 selects the _y background; a null or -1 id selects the
		// plain one.
		if (storeViewModel.getStoreOwnerId() != null
				&& storeViewModel.getStoreOwnerId() != -1) {
			holder.receiveButton
					.setBackgroundResource(R.drawable.exiu_btn_receive_y);
		} else {
			holder.receiveButton
					.setBackgroundResource(R.drawable.exiu_btn_receive);
		}
		// The listener is replaced on every bind because a recycled row may now show a different
		// store; a tap fetches the full record by id and opens it in edit mode 3.
		holder.receiveButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mExiuNetWork.storeGet(storeViewModel.getStoreId(),
								new ExiuCallBack<StoreViewModel>() {
									@Override
									public void onSuccess(StoreViewModel result) {
										put(DataStoreEditFragment.VIEW_MODEL, result);
										put(DataStoreEditFragment.EDIT_MODE, 3);
										put(DataStoreEditFragment.IPROCESS_DONE, null);
										launch(true, DataStoreEditFragment.class);
									}
								});
					}
				});
		return convertView;
	}

	/**
	 * Same row binding for AcrStoreViewModel, except the button also gets text, and the two owner
	 * states use the yellow and green selectors.
	 */
	private View getAcrStoreShopItem(View convertView, Object object) {
		ViewHolder holder;
		final AcrStoreViewModel acrStoreViewModel = (AcrStoreViewModel) object;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(
					BaseMainActivity.getActivity()).inflate(
							R.layout.fragment_act_shop_lv_item, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tvname);
			holder.receiveButton = (Button) convertView
					.findViewById(R.id.btreceive);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTextView.setText(acrStoreViewModel.getName());
		if (acrStoreViewModel.getStoreOwnerId() != null
				&& acrStoreViewModel.getStoreOwnerId() != -1) {
			holder.receiveButton.setText("已被领取");
			holder.receiveButton
					.setBackgroundResource(R.drawable.selector_btn_yellow);
		} else {
			holder.receiveButton.setText("立即领取");
			holder.receiveButton
					.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.selector_btn_green);
		}
		holder.receiveButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mExiuNetWork.getAcrStore(acrStoreViewModel.getAcrStoreId(),
								new ExiuCallBack<AcrStoreViewModel>() {
									@Override
									public void onSuccess(AcrStoreViewModel result) {
										put(DataAutoPartsEditFragment.VIEW_MODEL, result);
										put(DataAutoPartsEditFragment.EDIT_MODE, 3);
										put(DataAutoPartsEditFragment.IPROCESS_DONE, null);
										launch(true, DataAutoPartsEditFragment.class);
									}
								});
					}
				});
		return convertView;
	}

	/**
	 * Holds a row's views in its tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {

		private TextView nameTextView;
		private Button receiveButton;
	}

	/**
	 * Builds the map only on its first showing. It inflates one pop-up view, clears finishRefresh,
	 * and passes the list's current stores to the map with a listener that fills that same pop-up
	 * for whichever marker is shown.
	 */
	private void refreshStoreMap() {

		if (finishRefresh) {
			View mapItemView = LayoutInflater.from(
					BaseMainActivity.getActivity()).inflate(
					R.layout.fragment_exiu_act_maplist, null);
			final TextView text_account_storename = (TextView) mapItemView
					.findViewById(R.id.text_account_storename);
			final TextView text_account_name = (TextView) mapItemView
					.findViewById(R.id.text_account_name);
			final TextView text_account_phone = (TextView) mapItemView
					.findViewById(R.id.text_account_phone);
			final Button btn_obtainshop = (Button) mapItemView
					.findViewById(R.id.btn_obtainshop);
			finishRefresh = false;
			mMapView.initView(mStoreList.getDataList(),

			new ExiuBaiduSearchPostionView.ShowPopModelResultListener() {
				@Override
				public void showPopModelResult(IMapdataMode model) {
					final StoreViewModel storeViewModel = (StoreViewModel) model;
					text_account_storename.setText(storeViewModel.getName());
					text_account_name.setText(storeViewModel.getContact());
					text_account_phone.setText(storeViewModel.Telphone());
					// Same owner test as the list rows: a non-null id other than -1 gets the
					// yellow style, and anything else gets the green one.
					if (storeViewModel.getStoreOwnerId()!=null&&storeViewModel.getStoreOwnerId() != -1) {
						btn_obtainshop.setText("已被领取");
						btn_obtainshop.setBackgroundResource(R.drawable.selector_btn_yellow);
					} else {
						btn_obtainshop.setText("立即领取");
						btn_obtainshop.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.selector_btn_green);
					}

					// The shared pop-up button gets a new listener for each marker shown, so a tap
					// acts on the store displayed last.
					btn_obtainshop.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mExiuNetWork.storeGet(storeViewModel.getStoreId(),
									new ExiuCallBack<StoreViewModel>() {
										@Override
										public void onSuccess(StoreViewModel result) {
											put(DataStoreEditFragment.VIEW_MODEL, result);
											put(DataStoreEditFragment.EDIT_MODE, 3);
											put(DataStoreEditFragment.IPROCESS_DONE, null);
											launch(true, DataStoreEditFragment.class);
										}
									});
						}
					});
				}
			}, mapItemView);
		}
	}

	/**
	 * Mirrors refreshStoreMap for AcrStoreViewModel entries, fetching by acr store id and opening
	 * DataAutoPartsEditFragment in mode 3.
	 */
	private void refreshAcrStoreMap() {
		if (finishRefresh) {
			View mapItemView = LayoutInflater.from(
					BaseMainActivity.getActivity()).inflate(
					R.layout.fragment_exiu_act_maplist, null);
			final TextView text_account_storename = (TextView) mapItemView
					.findViewById(R.id.text_account_storename);
			final TextView text_account_name = (TextView) mapItemView
					.findViewById(R.id.text_account_name);
			final TextView text_account_phone = (TextView) mapItemView
					.findViewById(R.id.text_account_phone);
			final Button btn_obtainshop = (Button) mapItemView
					.findViewById(R.id.btn_obtainshop);
			finishRefresh = false;
			mMapView.initView(mAcrStoreList.getDataList(),
			new ExiuBaiduSearchPostionView.ShowPopModelResultListener() {
				@Override
				public void showPopModelResult(IMapdataMode model) {
					final AcrStoreViewModel acrStoreViewModel = (AcrStoreViewModel) model;
					text_account_storename.setText(acrStoreViewModel
							.getName());
					text_account_name.setText(acrStoreViewModel
							.getContact());
					text_account_phone.setText(acrStoreViewModel
							.Telphone());
					if (acrStoreViewModel.getStoreOwnerId()!=null&&acrStoreViewModel.getStoreOwnerId() != -1) {
						btn_obtainshop.setText("已被领取");
						btn_obtainshop.setBackgroundResource(R.drawable.selector_btn_yellow);
					} else {
						btn_obtainshop.setText("立即领取");
						btn_obtainshop.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.selector_btn_green);
					}
					
					btn_obtainshop
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mExiuNetWork.getAcrStore(acrStoreViewModel.getAcrStoreId(),
											new ExiuCallBack<AcrStoreViewModel>() {
												@Override
												public void onSuccess(AcrStoreViewModel result) {
													put(DataAutoPartsEditFragment.VIEW_MODEL, result);
													put(DataAutoPartsEditFragment.EDIT_MODE, 3);
													put(DataAutoPartsEditFragment.IPROCESS_DONE, null);
													launch(true, DataAutoPartsEditFragment.class);
												}
											});
								}
							});

				}
			}, mapItemView);
		}
	}

	/**
	 * Lifecycle calls reach the map only after it was initialized, that is, once finishRefresh is
	 * false; mMapView is still null if onCreateView never ran.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMapView != null && !finishRefresh) {
			mMapView.onDestoryMap();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null && !finishRefresh) {
			mMapView.onResumeMap();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null && !finishRefresh) {
			mMapView.onPauseMap();
		}
	}
}
