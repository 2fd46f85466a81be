/*
 * A location field made of a text box and a map icon. Tapping the icon opens a dialog holding a
 * BaiDuMapView. When a position is picked, the control stores the MKAddrInfo, saves the
 * coordinates in degrees, shows the address text, and notifies the optional ICtrlSelectDone.
 * getInputValue returns the stored info with its address replaced by the current text.
 * baiDuMapView is only assigned inside the icon's click handler, so setSelectData depends on the
 * dialog having been opened first.
 */
package com.ixradex.component;

import net.draberex.components.IBaiduMapHttp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.ixradex.component.baidumap.EXGeoPoint;
import net.draberex.components.validator.IValiator;

import java.util.List;

public class ExiuBaiduMapCtrl extends LinearLayout implements IExiuControl<MKAddrInfo> {
	Dialog dialog;
	private ICtrlSelectDone mCtrlSelectDone;
	private IValiator validator;
	private EditText selectMarkTextView;
	private View selectMarkView;
	private EXGeoPoint m_exGeoPoint;
	private BaiDuMapView baiDuMapView;
	private MKAddrInfo mkAddrInfo;

	public ExiuBaiduMapCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * showType 1 makes the text read-only and hides the icon; 2 makes it editable with the icon
	 * shown; other values keep the layout defaults.
	 */
	@SuppressLint("InflateParams")
	public void initView(final BMapManager mBMapManager,
			EXGeoPoint exGeoPoint, final IBaiduMapHttp http,
			int showType, final int headerColor, final String city) {

		m_exGeoPoint = exGeoPoint;
		// Inflated without a parent and then attached to this control with addView.
		selectMarkView = LayoutInflater.from(getContext()).inflate(R.layout.component_select_baidu_mark, null);
		selectMarkTextView = (EditText) selectMarkView.findViewById(R.id.vLocationPoint);
		final ImageView mapMarkView = (ImageView) selectMarkView.findViewById(R.id.image);
		if (showType == 1) {
			selectMarkTextView.setEnabled(false);
			mapMarkView.setVisibility(View.GONE);
		} else if (showType == 2) {
			selectMarkTextView.setEnabled(true);
			mapMarkView.setVisibility(View.VISIBLE);
		}
		addView(selectMarkView);
		mapMarkView.setOnClickListener(new OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View view) {
				// Every tap builds a new dialog and map view. The map starts from m_exGeoPoint,
				// which holds the previous pick, if any.
				dialog = new Dialog(getContext(), R.style.Transparent);
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view1 = inflater.inflate(R.layout.component_baidumap_mack, null);
				baiDuMapView = (BaiDuMapView) view1.findViewById(R.id.selectMackbaiduMapView);
				baiDuMapView.setCityForSearch(city);
				baiDuMapView.setChangeCity(true);
				baiDuMapView.initMackView(mBMapManager, dialog, m_exGeoPoint, http, new BaiDuMapView.GetDateMsearchListener() {
					@Override
					public void onPositionSelected(MKAddrInfo res) {
						mkAddrInfo = res;
						if (m_exGeoPoint == null) {
							m_exGeoPoint = new EXGeoPoint();
						}
						// The map gives coordinates in millionths of a degree, so 31230416 becomes
						// 31.230416.
						m_exGeoPoint.setLat(res.geoPt.getLatitudeE6() / 1e6);
						m_exGeoPoint.setLng(res.geoPt.getLongitudeE6() / 1e6);
						selectMarkTextView.setText(res.strAddr);
						if (mCtrlSelectDone != null)
							mCtrlSelectDone.selectDone(true);
					}
				}, false, headerColor);
				dialog.setContentView(view1);
				dialog.show();
				// When the dialog closes, the map view is paused, resumed, then destroyed in that
				// order, only if one was created.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (baiDuMapView != null) {
							baiDuMapView.onPauseMap();
							baiDuMapView.onResumeMap();
							baiDuMapView.onDestoryMap();
						}
					}
				});
			}
		});
	}

	public interface ICtrlSelectDone {
		public abstract void selectDone(boolean bol);
	}

	@Override
	public void cleanInput() {

	}

	@Override
	public void setEditable(boolean b) {
		// The container, the text box and the icon are enabled or disabled together.
		selectMarkView.setEnabled(b);
		selectMarkTextView.setEnabled(b);
		selectMarkView.findViewById(R.id.image).setEnabled(b);
	}

	@Override
	public void setValiator(IValiator validator) {
		this.validator = validator;
	}

	public void setSelectData(List<String> strings) {
		baiDuMapView.showSelectData(strings);
	}

	@Override
	public String validateCtrlInput() {
		if (validator != null && validator.validateInput() != null) {
			return validator.validateInput();
		}
		return null;
	}

	@Override
	public MKAddrInfo getInputValue() {
		// The text box overrides the address from the map, so manual edits made when showType is 2
		// are what gets returned.
		mkAddrInfo.strAddr = selectMarkTextView.getText().toString();
		return mkAddrInfo;
	}

	@Override
	public void setInputValue(MKAddrInfo t) {
		mkAddrInfo = t;
		// The given info replaces the stored one, and its address is shown in the text box.
		selectMarkTextView.setText(mkAddrInfo.strAddr);
	}
	
	public ICtrlSelectDone getCtrlSelectDone() {
		return mCtrlSelectDone;
	}

	public void setCtrlSelectDone(ICtrlSelectDone mCtrlSelectDone) {
		this.mCtrlSelectDone = mCtrlSelectDone;
	}
}
