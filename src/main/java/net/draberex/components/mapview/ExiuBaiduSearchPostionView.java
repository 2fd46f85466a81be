/*
 * Shows one page of IMapdataMode items as map markers with pre and next page buttons. initView
 * stores the list and callbacks, inflates the layout and draws the markers. The first marker is
 * highlighted, centred and given the info window. Tapping another marker moves the highlight and
 * reports its item through ShowPopModelResultListener. Paging changes currentPageNo and asks
 * GetPageStoreDataListener for data; the host then passes the new page to refreshMapMarker, which
 * redraws.
 */
package net.draberex.components.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixradex.R;

import java.util.List;

import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 定位地图界面
 */
public class ExiuBaiduSearchPostionView extends LinearLayout {

	private MapView mapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	/**
	 * Both icons are shared by every marker and recycled in onDestoryMap.
	 */
	private BitmapDescriptor mMarker_Icon_Highlight = BitmapDescriptorFactory
			.fromResource(R.drawable.component_baidumapview_highlight);
	private BitmapDescriptor mMarker_Icon_Normal = BitmapDescriptorFactory
			.fromResource(R.drawable.component_baidumapview_normal);
	private Button preButton;
	private Button nextButton;
	private List<? extends IMapdataMode> mCurrentStores;
	private ShowPopModelResultListener listener;
	/**
	 * Starts at 1, changes only through the page buttons and is not reset by refreshMapMarker.
	 */
	private int currentPageNo = 1;
	/**
	 * The same view is reused as the content of each info window.
	 */
	private View popViewCache;
	/**
	 * Currently highlighted marker; showOverlayItem sets it to the first item's marker.
	 */
	private Marker previousMarker;
	private GetPageStoreDataListener getPageStoreDataListener;

	public ExiuBaiduSearchPostionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGetPageStoreDataListener(GetPageStoreDataListener getPageStoreDataListener) {
		this.getPageStoreDataListener = getPageStoreDataListener;
	}

	/**
	 * A null page is ignored. Otherwise its list replaces the current one and all markers are
	 * redrawn.
	 */
	public void refreshMapMarker(Page<? extends IMapdataMode> mCurrentStoresData) {
		if (mCurrentStoresData != null) {
			mCurrentStores = mCurrentStoresData.getDataList();
			showOverlayItem();
		}
	}

	/**
	 * Order matters: initShowView sets mapView, initMap reads it to get mBaiduMap, and
	 * showOverlayItem draws on mBaiduMap.
	 */
	public void initView(List<? extends IMapdataMode> mCurrentData,
                         ShowPopModelResultListener modelListener, View GetPopView) {
		mCurrentStores = mCurrentData;
		listener = modelListener;
		initShowView(GetPopView);
		initMap();
		showOverlayItem();
	}

	private void initShowView(View PopView) {
		// Passing this as the root attaches the inflated layout straight into this view.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_baidumap_my_other_postion, this);
		mapView = (MapView) view.findViewById(R.id.myotherbmapView);
		// 不显示缩放按钮
		mapView.showZoomControls(false);

		preButton = (Button) view.findViewById(R.id.prePage);
		nextButton = (Button) view.findViewById(R.id.nextPage);
		preButton.setOnClickListener(clickListener);
		preButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(clickListener);
		nextButton.setVisibility(View.VISIBLE);

		popViewCache = PopView;
	}

	// 初始化地图
	private void initMap() {
		mBaiduMap = mapView.getMap();

		// Initial zoom level 17.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17);
		mBaiduMap.setMapStatus(msu);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {

				// Each marker's zIndex is its index in the list, so equal zIndex means the already
				// highlighted marker was tapped and nothing changes. Returning true consumes the
				// tap.
				if (marker.getZIndex() != previousMarker.getZIndex()) {
					previousMarker.setIcon(mMarker_Icon_Normal);

					marker.setIcon(mMarker_Icon_Highlight);

					LatLng markerLatLng = marker.getPosition();
					// The zIndex doubles as the list index of the tapped item.
					showInfoPopView(marker.getZIndex(), markerLatLng);

					moveToGeoPointLocation(markerLatLng);

					previousMarker = marker;
				}

				return true;
			}
		});
	}

	/**
	 * Clears every overlay and rebuilds from mCurrentStores, giving marker i a zIndex of i. For
	 * three items the zIndexes are 0, 1 and 2. Only index 0 gets the highlight icon, is kept as
	 * previousMarker, is centred and gets the info window.
	 */
	private void showOverlayItem() {
		previousMarker = null;
		mBaiduMap.clear();

		if (mCurrentStores != null) {
			int i = 0;
			for (IMapdataMode temp : mCurrentStores) {
				LatLng markerLatLng = new LatLng(temp.endLatitude(),
						temp.endLongitude());
				MarkerOptions marker = null;
				if (i == 0) {
					marker = (new MarkerOptions()).position(markerLatLng)
							.icon(mMarker_Icon_Highlight).zIndex(i);
				} else {
					marker = (new MarkerOptions()).position(markerLatLng)
							.icon(mMarker_Icon_Normal).zIndex(i);
				}

				if (i == 0) {
					previousMarker = (Marker) mBaiduMap.addOverlay(marker);
				} else {
					mBaiduMap.addOverlay(marker);
				}

				if (i == 0) {
					moveToGeoPointLocation(markerLatLng);
					showInfoPopView(i, markerLatLng);
				}

				i++;
			}
		}
	}

	/**
	 * Tells the listener about item i before the window is shown, so the host can fill
	 * popViewCache first. The old window is then hidden and a new one opened at ll, with -65 as
	 * its vertical offset.
	 */
	private void showInfoPopView(final int i, LatLng ll) {

		if (mBaiduMap != null) {
			if (mCurrentStores != null) {
				listener.showPopModelResult(mCurrentStores.get(i));
			}
			// 销毁之前的 mInfoWindow
			mBaiduMap.hideInfoWindow();

			// InfoWindow 里view 不要设置监听事件
			mInfoWindow = new InfoWindow(popViewCache, ll, -65);
			mBaiduMap.showInfoWindow(mInfoWindow);

		}
	}

	private void moveToGeoPointLocation(LatLng latLng) {
		if (latLng != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
			mBaiduMap.animateMapStatus(u);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.prePage) {
				loadPrePage();
			} else if (v.getId() == R.id.nextPage) {
				loadNextPage();
			}
		}
	};

	/**
	 * With no list held it only shows the no-more toast. Otherwise there is no upper page limit
	 * here, so ending the pages is left to the listener.
	 */
	private void loadNextPage() {

		if (mCurrentStores == null) {
			ToastUtil.showShort(getContext()
					.getString(R.string.no_more));
		} else {

			// Incremented before the call, so the listener gets the new page number, for example 2
			// when going forward from page 1.
			currentPageNo++;
			getPageStoreDataListener.pageGetData(null, currentPageNo);

		}
	}

	private void loadPrePage() {

		// Pages back only when a list is held and the page is not 1. Otherwise it shows the no-more
		// toast instead.
		if (mCurrentStores != null && currentPageNo != 1) {
			// Decremented first, so going back from page 3 requests page 2.
			currentPageNo--;
			getPageStoreDataListener.pageGetData(null, currentPageNo);
		} else {
			ToastUtil.showShort(getContext()
					.getString(R.string.no_more));
		}
	}

	public interface ShowPopModelResultListener {
		void showPopModelResult(IMapdataMode data);
	}
	/**
	 * Clears the overlays, destroys the map, recycles both icons, then empties and drops the held
	 * list. The recycled icons are not rebuilt, so the view is not meant to draw again afterwards.
	 */
	public void onDestoryMap() {

		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}

		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		if (mMarker_Icon_Highlight != null) {
			mMarker_Icon_Highlight.recycle();
		}
		if (mMarker_Icon_Normal != null) {
			mMarker_Icon_Normal.recycle();
		}
		if (mCurrentStores != null) {
			mCurrentStores.clear();
			mCurrentStores = null;
		}
	}

	/**
	 * Forwards the host's pause to the map view; does nothing after onDestoryMap.
	 */
	public void onPauseMap() {
		if (mapView != null) {
			mapView.onPause();
		}
	}

	/**
	 * Forwards the host's resume to the map view; does nothing after onDestoryMap.
	 */
	public void onResumeMap() {
		if (mapView != null) {
			mapView.onResume();
		}
	}
}
