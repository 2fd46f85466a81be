/*
 * Shows the logged-in data typist's recorded GPS track on a map and lets them choose how far back
 * to look and whether location is uploaded automatically. Selecting a radio button builds a query
 * from a start time up to now and draws the returned points. The header switch stores the
 * auto-upload flag in per-user preferences and reports the new value to the caller's IProcessDone.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.QueryGpsRequestForDModel;
import com.ixradex.model.datatypistgps.DataTypistGpsViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.SPHelper;

import java.sql.Timestamp;
import java.util.List;

import net.draberex.components.mapview.ExiuMyPathView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class DataMyPathFragment extends BaseFragment implements IDataConst {

	public static final String IPROCESS_DONE = genkey(DataMyPathFragment.class,
			"iprocess_done");
	
	private ExiuMyPathView mPathView;

	private IProcessDone mDone;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mDone = (IProcessDone) get(IPROCESS_DONE);
		
		View view = inflater.inflate(R.layout.fragment_data_baidumap_position_check, null);
		
		TitleHeader header = (TitleHeader) view.findViewById(R.id.my_path_header);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.data_path_radiogroup);
		group.setOnCheckedChangeListener(onRadioGroupChangeListener);
		// The listener is attached before the default is checked, so this check fires the first
		// query, covering the last five days.
		group.check(R.id.rb_5day);
		
		// The switch starts from the stored flag. Its listener is attached only after the state is
		// set, so the initial state is not written back or reported as a change.
		header.setSwitchButtonChecked(isAutoUploadLbs()).setOnCheckedChangeListener(onCheckedChangeListener);
		
		mPathView = (ExiuMyPathView) view.findViewById(R.id.location_mapView);
		mPathView.initView(true);
		
		return view;
	}
	
	/**
	 * Preferences are looked up per user. The current user name, read from the default store with
	 * "" as fallback, selects the store, and an unset flag counts as enabled.
	 */
	private boolean isAutoUploadLbs() {
		return SPHelper
				.getInstance(
						SPHelper.getInstance().getString(
								"CURRENTUSERNAME", "")).getBoolean(
						"sp_key_auto_upload_lbs", true);
	}
	
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Writes to the same per-user store and key that isAutoUploadLbs reads.
			SPHelper
			.getInstance(
					SPHelper.getInstance().getString(
							"CURRENTUSERNAME", ""))
			.putBoolean("sp_key_auto_upload_lbs", isChecked);
			
			// Shows a short toast for the on state or the off state.
			if (isChecked) {
				ToastUtil.showShort("开启自动上传");
			}else {
				ToastUtil.showShort("关闭自动上传");
			}
			
			// The caller receives the new switch state as the refresh argument and a null tag.
			if (mDone != null) {
				mDone.done(isChecked, null);
			}
		}
	};
	
	/**
	 * Maps a range button to a start time. One day is 86,400,000 ms, so rb_10day gives now minus
	 * 864,000,000 ms, and the multiplication is done in long. rb_all and any unknown id give null,
	 * so no start time is set on the request.
	 */
	private Timestamp getStartTime(int checkedId){
		Timestamp start = null;
		long day = 1000 * 60 * 60 * 24;
		if (checkedId == R.id.rb_5day) {
			start = new Timestamp(System.currentTimeMillis() - 5*day);
		} else if(checkedId == R.id.rb_10day){
			start = new Timestamp(System.currentTimeMillis() - 10*day);
		} else if(checkedId == R.id.rb_30day){
			start = new Timestamp(System.currentTimeMillis() - 30*day);
		} else if(checkedId == R.id.rb_all){
			start = null;
		}
		return start;
	}

	RadioGroup.OnCheckedChangeListener onRadioGroupChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			QueryGpsRequestForDModel request = new QueryGpsRequestForDModel();
			request.setDataTypistId(LoginInfo.getClientDataInfo().getDataTypistId());
			request.setStart(getStartTime(checkedId));
			// The end of the range is the moment the query is built.
			request.setEnd(new Timestamp(System.currentTimeMillis()));
			
			ExiuNetWorkFactory.getInstance().queryGpsForDAccount(request, new ExiuCallBack() {
				
				@Override
				public void onSuccess(Object result) {
					List<DataTypistGpsViewModel> list = (List<DataTypistGpsViewModel>) result;
					// A null or empty reply only shows a no-data toast and leaves any points
					// already drawn on the map.
					if (list == null || list.isEmpty()) {
						ToastUtil.showShort("暂无数据");
					} else {
						mPathView.setOtherPoints(list);
					}
				}
			});
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// The map lifecycle is forwarded only once onCreateView has created the path view.
		if (mPathView != null) {
			mPathView.onPauseMap();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPathView != null) {
			mPathView.onResumeMap();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPathView != null) {
			mPathView.onDestoryMap();
		}
	}

}
