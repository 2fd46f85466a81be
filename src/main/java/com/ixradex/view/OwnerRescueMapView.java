/*
 * Shows rescue stores on a map, with a pager of store cards. initView inflates the layout and
 * finds the map. initMapData gives the map the store list and a listener that builds each page
 * through getStoreViewpager. refreshMapMarker appends stores to the held list, refreshMap replaces
 * it, and refresh chooses between the two; both reset the current position to 0. The calls are
 * expected in the order initView, then initMapData, then any refresh.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.FormatHelper;

import java.util.List;

import net.draberex.components.ExiuSelectDlg;
import net.draberex.components.mapview.BaiDuPagerViewListener;
import net.draberex.components.mapview.ExiuMapMerchantListView;
import net.draberex.components.mapview.ExiuPagerView;
import net.draberex.components.utils.ToastUtil;

public class OwnerRescueMapView extends LinearLayout {

	private ExiuMapMerchantListView mBaiduMap;
	private BaseFragment mBaseFragment;
	/**
	 * Held without copying and shared with the map. refreshMapMarker changes it in place, while
	 * refreshMap replaces the reference.
	 */
	private List allData;

	public OwnerRescueMapView(Context context) {
		super(context);
	}

	public OwnerRescueMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(BaseFragment baseFragment) {
		this.mBaseFragment = baseFragment;
		View parent = View.inflate(getContext(),
				R.layout.view_owner_rescue_map, null);
		addView(parent,
				new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
		mBaiduMap = (ExiuMapMerchantListView) parent
				.findViewById(R.id.rescue_map_view);
	}

	public void initMapData(List allData) {
		this.allData = allData;

		mBaiduMap.initView(allData,
				new BaiDuPagerViewListener() {
					@Override
					public View getBaiDuItempageView(int postion) {
						// Reads the field rather than the parameter, so cards follow a list that
						// refreshMap later replaced.
						return getStoreViewpager(
								OwnerRescueMapView.this.allData, postion);
					}
				});
	}

	/**
	 * Must follow initMapData or refreshMap, because it appends to the list they stored, and that
	 * list must support addAll.
	 */
	public void refreshMapMarker(List addDatas, int currentPosition) {
		allData.addAll(addDatas);
		mBaiduMap.refreshMapMarker(allData, currentPosition);
	}

	/**
	 * The caller's list becomes the held list, so later appends also change the caller's list.
	 */
	public void refreshMap(List addDatas, int currentPosition) {
		this.allData = addDatas;
		mBaiduMap.refreshMapMarker(addDatas, currentPosition);
	}

	/**
	 * Shows stores on the map, after the ones shown when add is true, else instead of them.
	 */
	public void refresh(List stores, boolean add) {
		if (add) {
			refreshMapMarker(stores, 0);
		} else {
			refreshMap(stores, 0);
		}
	}

	private View getStoreViewpager(List allData, int position) {
		View dView = null;

		if (allData != null && !allData.isEmpty()) {
			// The page position wraps around the list; with 5 stores, position 7 gives index 2. An
			// empty or null list makes the method return null.
			final int nPosition = position % allData.size();

			final StoreViewModel item = (StoreViewModel) allData
					.get(nPosition);

			dView = LayoutInflater.from(getContext()).inflate(
					R.layout.view_owner_s_rescue_map_lv_item, null);
			TextView mNameTv = (TextView) dView
					.findViewById(R.id.rescue_map_item_name);
			TextView mAddressTv = (TextView) dView
					.findViewById(R.id.rescue_map_item_address);
			TextView mDistanceTv = (TextView) dView
					.findViewById(R.id.rescue_map_item_distance);
			TextView mNumTv = (TextView) dView
					.findViewById(R.id.rescue_map_item_num);
			Button mDetailBtn = (Button) dView
					.findViewById(R.id.rescue_map_item_bottom_detail_btn);
			Button mContactBtn = (Button) dView
					.findViewById(R.id.rescue_map_item_bottom_contact_btn);

			mNameTv.setText(item.getName());
			mAddressTv.setText(item.getAddress());
			mDistanceTv.setText(FormatHelper.formatDistance(item.getDistance()));
			// The int addition happens before string concatenation, so index 2 of 5 stores shows
			// "3/5".
			mNumTv.setText(nPosition + 1 + "/" + allData.size());

			mDetailBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the store id to the fragment and then opens OwnerStoreMainFragment2.
					mBaseFragment.put(OwnerStoreMainFragment2.StoreId,
							item.getStoreId());
					mBaseFragment.launch(true,
							OwnerStoreMainFragment2.class);
				}
			});
			mContactBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the user is not logged in, this tap only starts the login, and the
					// empty callback does nothing afterwards.
					if (!Const.isLogin()) {
						Const.login(mBaseFragment.getActivity(), mBaseFragment,
								new Callback() {

									@Override
									public void onSuccess(Object data) {
									}
								});
					} else {
						if (item.getPhoneList() != null
								&& item.getPhoneList().size() > 0) {
							// A dialog opens with the store's phone list only when there is at
							// least one number; otherwise a toast says the store has no contact
							// details.
							ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(
									getContext());
							exiuPhoneListDialog.initView(item.getPhoneList(),
									BaseMainActivity.getMainColor());
						} else {
							ToastUtil.showShort("该商家暂无联系方式");
						}
					}
				}
			});
		}
		return dView;
	}


	public ExiuPagerView getIPagerView() {
		return mBaiduMap.getIPagerView();
	}

}
