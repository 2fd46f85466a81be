package net.draberex.components.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.draberex.components.baidumap.BaiduMapHelper;
import net.draberex.components.utils.Page;

/**
 * 地图店铺列表(采集用): 翻到最后一页时按当前地图范围取下一页店铺; clickRight 重新从第一页查当前范围
 */
public class ExiuMapCollectMerchantListView extends ExiuMapMerchantListView {

	private GetPageStoreDataListener getPageStoreDataListener;
	private int currentPageNo = 1;

	public ExiuMapCollectMerchantListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * onBackListener 由宿主页面的标题栏处理, 这里不用
	 */
	public void initView(Page<? extends IMapdataMode> page, BaiDuPagerViewListener baiDuPagerViewListener,
			View.OnClickListener onBackListener) {
		initView(page.getDataList(), baiDuPagerViewListener);
		setPageLoadMoreListener(new PageLoadListener() {
			@Override
			public void loadMore(int currentPosition) {
				if (currentPosition == getIPagerView().getAdapter().getCount() - 1) {
					currentPageNo++;
					requestPage();
				}
			}
		});
	}

	public void setGetPageStoreDataListener(GetPageStoreDataListener getPageStoreDataListener) {
		this.getPageStoreDataListener = getPageStoreDataListener;
	}

	public void refreshMapMarker(Page<? extends IMapdataMode> page) {
		refreshMapMarker(page.getDataList(), 0);
	}

	public void clickRight() {
		currentPageNo = 1;
		requestPage();
	}

	private void requestPage() {
		if (getPageStoreDataListener != null && mBaiduMap != null) {
			getPageStoreDataListener.pageGetData(BaiduMapHelper.GetMapExtent(mBaiduMap), currentPageNo);
		}
	}
}
