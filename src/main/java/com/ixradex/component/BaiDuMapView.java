package com.ixradex.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixradex.component.baidumap.EXGeoPoint;

import net.draberex.components.IBaiduMapHttp;
import net.draberex.components.baidumap.SearchInView;

import java.util.ArrayList;
import java.util.List;

/**
 * Map for picking a place, shown in a dialog: the user moves the map (or finds a place by name, or
 * picks a line of the select list) and confirms; the address of the map centre goes to the
 * listener and the dialog closes.
 */
public class BaiDuMapView extends LinearLayout implements MKSearchListener {

	public interface GetDateMsearchListener {
		void onPositionSelected(MKAddrInfo res);
	}

	public interface GetPageStoreDataListener {
		void pageGetData(SearchInView searchInView, int currentPosition);
	}

	public interface IMapdataMode {
		double lat();

		double lng();

		String name();
	}

	/** Told the row count when the select list is scrolled to its end. */
	public interface PageLoad {
		void loadMore(int position);
	}

	private MapView mMapView;
	private MKSearch mSearch;
	private Dialog mDialog;
	private GetDateMsearchListener mListener;
	private PageLoad mPageLoad;
	private ArrayAdapter<String> mSelectAdapter;
	private EditText mKeyword;
	private String mCity;
	private boolean mChangeCity;
	private boolean mConfirming;

	public BaiDuMapView(Context context) {
		this(context, null);
	}

	public BaiDuMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
	}

	/** Whether the map may show a city other than the located one: then places can be found by name. */
	public void setChangeCity(boolean changeCity) {
		mChangeCity = changeCity;
	}

	public void setCityForSearch(String city) {
		mCity = city;
	}

	public void setPageLoad(PageLoad pageLoad) {
		mPageLoad = pageLoad;
	}

	/**
	 * Builds the picker centred on point. The http client and the flag are not used by this view.
	 */
	public void initMackView(BMapManager manager, Dialog dialog, EXGeoPoint point, IBaiduMapHttp http,
			GetDateMsearchListener listener, boolean flag, int headerColor) {
		mDialog = dialog;
		mListener = listener;
		removeAllViews();
		Context context = getContext();

		LinearLayout header = new LinearLayout(context);
		header.setBackgroundColor(headerColor);
		header.setGravity(android.view.Gravity.CENTER_VERTICAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		TextView title = new TextView(context);
		title.setText("选择位置");
		title.setTextColor(Color.WHITE);
		title.setGravity(android.view.Gravity.CENTER);
		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mConfirming = true;
				mSearch.reverseGeocode(mMapView.getMapCenter());
			}
		});
		header.addView(cancel);
		header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(confirm);
		addView(header);

		if (mChangeCity) {
			LinearLayout searchRow = new LinearLayout(context);
			mKeyword = new EditText(context);
			mKeyword.setHint("输入地点");
			mKeyword.setSingleLine(true);
			Button search = new Button(context);
			search.setText("搜索");
			search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchPlace(mKeyword.getText().toString().trim());
				}
			});
			searchRow.addView(mKeyword, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			searchRow.addView(search);
			addView(searchRow);
		}

		mMapView = new MapView(context);
		addView(mMapView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		if (point != null && point.isValidPoint()) {
			mMapView.getController().setZoom(16);
			mMapView.getController().animateTo(new GeoPoint(point.getLatE6(), point.getLngE6()));
		}

		ListView selectList = new ListView(context);
		mSelectAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		selectList.setAdapter(mSelectAdapter);
		selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				searchPlace(mSelectAdapter.getItem(position));
			}
		});
		selectList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && mPageLoad != null
						&& view.getLastVisiblePosition() == mSelectAdapter.getCount() - 1) {
					mPageLoad.loadMore(mSelectAdapter.getCount());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		addView(selectList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mSearch = new MKSearch();
		mSearch.init(manager, this);
	}

	/** Lists places the user can pick from; picking one finds it on the map. */
	public void showSelectData(List<String> data) {
		mSelectAdapter.clear();
		mSelectAdapter.addAll(data);
	}

	private void searchPlace(String place) {
		if (place.length() > 0) {
			mSearch.geocode(place, mCity);
		}
	}

	public void onPauseMap() {
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	public void onResumeMap() {
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	public void onDestoryMap() {
		if (mMapView != null) {
			mMapView.destroy();
			mMapView = null;
		}
		if (mSearch != null) {
			mSearch.destory();
		}
	}

	/** A found place moves the map there; the confirmed centre goes to the listener. */
	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		boolean confirming = mConfirming;
		mConfirming = false;
		if (error != 0 || result == null || result.geoPt == null) {
			Toast.makeText(getContext(), "未找到该地点", Toast.LENGTH_SHORT).show();
		} else if (!confirming) {
			mMapView.getController().animateTo(result.geoPt);
		} else {
			if (mListener != null) {
				mListener.onPositionSelected(result);
			}
			mDialog.dismiss();
		}
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}
}
