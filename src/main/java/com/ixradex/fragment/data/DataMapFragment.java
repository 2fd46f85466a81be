/*
 * Shows a list of stores on a map with a pager of item cards, in one of two modes set by the
 * caller: mode 0 works with StoreForListItemDViewModel entries and mode 1 with
 * AcrStoreForListItemDViewModel entries. onCreateView seeds the map with the list passed in as an
 * argument. showOtherStore then registers a page loader that the map view calls with a search area
 * and a page number. Each successful reply replaces mDataList and refreshes the markers. The pager
 * item factories read that same field, so cards are built from the most recently loaded page. Map
 * lifecycle calls are forwarded from the fragment's own pause, resume and destroy.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrstore.AcrStoreForListItemDViewModel;
import com.ixradex.model.acrstore.QueryBaiduAcrStoresRequest;
import com.ixradex.model.store.viewmodel.QueryBaiduStoresRequest;
import com.ixradex.model.store.viewmodel.StoreForListItemDViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.LBSInfo;

import java.util.List;

import net.draberex.components.baidumap.SearchInView;
import net.draberex.components.mapview.BaiDuPagerViewListener;
import net.draberex.components.mapview.ExiuMapCollectMerchantListView;
import net.draberex.components.mapview.GetPageStoreDataListener;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class DataMapFragment extends BaseFragment implements IDataConst {

	/**
	 * Argument keys read in onCreateView; MAP_WHICH_MODE must hold 0 or 1 for the map to be set
	 * up.
	 */
	public static final String MAP_WHICH_MODE = genkey(
			DataMapFragment.class, "map_which_mode");
	public static final String DATA_MAP_LIST = genkey(
			DataMapFragment.class, "data_map_list");
	
	public static final String SEARCH_KEYWORD = genkey(
			DataMapFragment.class, "search_keyword");
	public static final String IPROCESS_DONE = genkey(
			DataMapFragment.class, "iprocess_done");
	
	/**
	 * Search keyword from the arguments, sent unchanged with every page request.
	 */
	private String keyword;
	
	private int mCurrentMode;

	private IProcessDone mDone;

	/**
	 * Current page of store entries, shared by the card factories and the page loader; its element
	 * type depends on mCurrentMode.
	 */
	private List mDataList;

	private ExiuMapCollectMerchantListView mMapView;

	private DataViewItemCreator mDataViewItemCreator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The mode argument must be present, because unboxing a missing value throws before any
		// view is built.
		mCurrentMode = (Integer) get(MAP_WHICH_MODE);
		mDataList = (List) get(DATA_MAP_LIST);
		keyword = (String) get(SEARCH_KEYWORD);
		mDone = (IProcessDone) get(IPROCESS_DONE);
		
		View view = inflater.inflate(R.layout.view_dat_map, null);
		
		// Hands over the done callback so that actions taken on an item card can reload the pager
		// and notify this fragment's caller.
		mDataViewItemCreator = new DataViewItemCreator((BaseMainActivity)getActivity(), DataMapFragment.this, done);
		mMapView = (ExiuMapCollectMerchantListView) view
				.findViewById(R.id.data_map_map_view);
		
		// Any mode other than 0 or 1 leaves the map uninitialised and returns the bare inflated
		// layout.
		if (mCurrentMode == 0) {
			Page<StoreForListItemDViewModel> page = new Page<StoreForListItemDViewModel>();
			page.setDataList(mDataList);
			mMapView.initView(page, new BaiDuPagerViewListener() {

				@Override
				public View getBaiDuItempageView(int position) {
					// Reads the field rather than the initial argument, so after a page load the
					// cards follow the newly loaded list.
					return mDataViewItemCreator.getStoreMapItem(mDataList, position);
				}
			}, onHeaderBackListener);
			showOtherStore(mMapView);
			
		} else if(mCurrentMode == 1){
			
			Page<AcrStoreForListItemDViewModel> page = new Page<AcrStoreForListItemDViewModel>();
			page.setDataList(mDataList);
			mMapView.initView(page, new BaiDuPagerViewListener() {
				@Override
				public View getBaiDuItempageView(int position) {
					return mDataViewItemCreator.getAcrStoreMapItem(mDataList, position);
				}
			}, onHeaderBackListener);
			showOtherStore(mMapView);
		}
		
		return view;
	}
	
	/**
	 * The header back button pops this fragment off the stack.
	 */
	View.OnClickListener onHeaderBackListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			popStack();
		}
	};
	
	private void showOtherStore(final ExiuMapCollectMerchantListView mMapView){
		
		mMapView.setGetPageStoreDataListener(new GetPageStoreDataListener() {
			
			@Override
			public void pageGetData(SearchInView searchInView, int mCurrentPageNo) {
				// Each request asks for one page of 10 at the page number supplied by the map
				// view. It is centred on the device location from LBSInfo and limited to the given
				// search area.
				Page page = new Page();
				page.setPageNo(mCurrentPageNo);
				page.setPageSize(10);
				if(mCurrentMode == 0){
					QueryBaiduStoresRequest request = new QueryBaiduStoresRequest();
					request.setLat(LBSInfo.getInstance().getLatitude());
					request.setLng(LBSInfo.getInstance().getLongitude());
					request.setKeyword(keyword);
					request.setSearchInView(searchInView);
					
					ExiuCallBack callBack = new ExiuCallBack() {
						
						@Override
						public void onSuccess(Object result) {
							Page<StoreForListItemDViewModel> pagelist = (Page<StoreForListItemDViewModel>)result;
							
							// A null page or null list keeps the current markers and only shows a
							// no-more-data toast. The toast is shown only while the fragment is
							// still attached, so that getContext is non-null.
							if (pagelist != null && pagelist.getDataList() != null) {
								mDataList = pagelist.getDataList();
								mMapView.refreshMapMarker(pagelist);
							}else if (getContext() != null) {
								ToastUtil.showShort(getContext().getString(R.string.no_more_data));
							}
						}
					};
					
					ExiuNetWorkFactory.getInstance().queryStoreForD(page, request, callBack);
					
				}else if(mCurrentMode == 1){
					QueryBaiduAcrStoresRequest request = new QueryBaiduAcrStoresRequest();
					request.setLat(LBSInfo.getInstance().getLatitude());
					request.setLng(LBSInfo.getInstance().getLongitude());
					request.setKeyword(keyword);
					request.setSearchInView(searchInView);
					
					ExiuCallBack callBack = new ExiuCallBack() {
						
						@Override
						public void onSuccess(Object result) {
							Page<AcrStoreForListItemDViewModel> pagelist = (Page<AcrStoreForListItemDViewModel>)result;
							
							if (pagelist != null && pagelist.getDataList() != null) {
								// Same handling as mode 0, with the acr store item type.
								mDataList = pagelist.getDataList();
								mMapView.refreshMapMarker(pagelist);
							}else if (getContext() != null) {
								ToastUtil.showShort(getContext().getString(R.string.no_more_data));
							}
						}
					};
					
					ExiuNetWorkFactory.getInstance().queryAcrStoreForD(page, request, callBack);
				}
			}
		});
	}
	
	/**
	 * Callback given to the item creator. Any completed item action reloads the pager and reports
	 * done(true, null) to the caller, ignoring the refresh flag and tag it receives.
	 */
	BaseFragment.IProcessDone done = new BaseFragment.IProcessDone() {

		@Override
		public void done(boolean refresh, Object tag) {
			mMapView.getIPagerView().refresh();
			if (mDone != null) {
				mDone.done(true, null);
			}
		}
	};
	
	/**
	 * The right header icon is handled by the map view.
	 */
	@Override
	public void clickRightIcon() {
		mMapView.clickRight();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The null checks cover lifecycle calls that arrive before onCreateView has set the map
		// view.
		if (mMapView != null) {
			mMapView.onPauseMap();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResumeMap();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestoryMap();
		}
	}
	

}
