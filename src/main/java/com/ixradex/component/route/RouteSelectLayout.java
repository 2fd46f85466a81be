/*
 * Picks one location: tapping the city text opens an area selector, and tapping the location text
 * opens a Baidu map dialog, and each pick is written into the held GeoLocationViewModel.
 * setInputValue must supply a model before either view is tapped, because both click paths and the
 * map callback write into it. The map opens at the device location when the shown city equals
 * LBSInfo's city and no location text is set, at the model's coordinates when location text is
 * set, and otherwise at the coordinates from a city lookup. exGeoPoint is recreated on each tap
 * and handed to the map.
 */
package com.ixradex.component.route;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.BaiDuMapView;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuSelectViewBase;
import net.draberex.components.IBaiduMapHttp;
import com.ixradex.component.IExiuControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.baidumap.BaiduCityLocationModel;
import com.ixradex.component.baidumap.EXGeoPoint;
import net.draberex.components.validator.IValiator;
import com.ixradex.database.table.Area;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CityHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.StringTransformUtil;

/**
 * 路线跟地址选择双控件合起来的类
 */
public class RouteSelectLayout extends LinearLayout implements
		IExiuControl<GeoLocationViewModel> {

	private TextView mCityText;
	private TextView mLocationEdt;
	/**
	 * Starting point for the map dialog, rebuilt on each location tap.
	 */
	private EXGeoPoint exGeoPoint;// for locate map
	/**
	 * Shared with the caller through setInputValue and getInputValue; all picks mutate it in
	 * place.
	 */
	private GeoLocationViewModel model;

	public RouteSelectLayout(Context context) {
		super(context);
		initView();
	}

	public RouteSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.route_select_layout, null);
		mCityText = (TextView) view.findViewById(R.id.from_city);
		mCityText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final IExiuSelectView.SelectItemModel selectItemModel = Area.getSelectModel2();
				ExiuSelectViewBase.buildSelectView(getContext(),
						selectItemModel, new IExiuSelectView.ISelectDone() {

							@Override
							public void selectDone(boolean isDone) {
								// Shows the converted label when the select model has a converter,
								// otherwise the raw selected values.
								IExiuSelectView.SelectItemModel.IConvertForShow convert = selectItemModel
										.getConvertForShow();
								if (convert != null) {
									mCityText.setText(convert
											.convert(
													selectItemModel
															.getSelectedValues(),
													null));
								} else {
									mCityText.setText(selectItemModel
											.getSelectedValues());
								}
								String areaCode = selectItemModel
										.getSelectedValues();
								// A new city stores its area code and clears the address and
								// location text, but leaves the old lat/lng in the model.
								model.setSltAreaCode(areaCode);
								model.setAddress(null);
								mLocationEdt.setText(null);
							}
						});
			}
		});

		mLocationEdt = (TextView) view.findViewById(R.id.from_location);
		mLocationEdt.setHint("请选择地点");
		mLocationEdt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final BaiDuMapView baiDuMapView = new BaiDuMapView(
						getContext());
				final Dialog dialog = new Dialog(getContext(),
						R.style.Transparent);
				final IBaiduMapHttp httpcl = ExiuNetWorkFactory
						.getBaiduHttpInstance();
				// The map searches within the city currently shown in the city view.
				baiDuMapView.setCityForSearch(mCityText.getText().toString());
				String LbCity = LBSInfo.getInstance().getCity();
				exGeoPoint = new EXGeoPoint();
				// The shown city matches the device's city, so no network lookup is needed.
				if (LbCity.equals(mCityText.getText().toString())) {
					if (mLocationEdt.getText().toString().isEmpty()) {
						exGeoPoint.setLat(LBSInfo.getInstance().getLatitude());
						exGeoPoint.setLng(LBSInfo.getInstance().getLongitude());
						// Fresh pick: center on the device's own coordinates and pass false to
						// setChangeCity.
						baiDuMapView.setChangeCity(false);
					} else {
						exGeoPoint.setLat(model.getLat());
						exGeoPoint.setLng(model.getLng());
						baiDuMapView.setChangeCity(true);
					}
					showBaiDuMap(baiDuMapView, dialog, exGeoPoint, httpcl);
				} else {
					// Another city: its coordinates come from an asynchronous lookup, and the map
					// opens in the callback.
					ExiuCallBack<BaiduCityLocationModel> callBack = new ExiuCallBack<BaiduCityLocationModel>() {

						@Override
						public void onSuccess(BaiduCityLocationModel result) {
							if (mLocationEdt.getText().toString().isEmpty()) {
								// With no location set and no lookup result, there is no point to
								// center on, so no map is shown.
								if (result == null) {
									return;
								}
								exGeoPoint.setLat(result.getLocation()
										.getLat());
								exGeoPoint.setLng(result.getLocation()
										.getLng());
							} else {
								// An existing location wins over the lookup result, so the map
								// reopens at the earlier pick.
								exGeoPoint.setLat(model.getLat());
								exGeoPoint.setLng(model.getLng());
							}
							baiDuMapView.setChangeCity(true);
							showBaiDuMap(baiDuMapView, dialog, exGeoPoint,
									httpcl);
						}
					};
					httpcl.getLocation(mCityText.getText().toString(), callBack);
				}
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(view, params);
	}

	/**
	 * 显示地图选点对话框，选中后回填地址、城市和经纬度
	 */
	private void showBaiDuMap(final BaiDuMapView mapView, final Dialog dialog,
			final EXGeoPoint exGeoPoint, final IBaiduMapHttp httpcl) {

		// The selection callback writes the address, "province,city" area code, city label and
		// coordinates into the model.
		mapView.initMackView(ExiuApplication.getInstance().getBMapManager(),
				dialog, exGeoPoint, httpcl,
				new BaiDuMapView.GetDateMsearchListener() {
					@Override
					public void onPositionSelected(MKAddrInfo res) {
						model.setAddress(res.strAddr);
						String selectedPro = res.addressComponents.province;
						String selectedCity = res.addressComponents.city;
						model.setSltAreaCode((selectedPro + "," + selectedCity));
						mCityText.setText(selectedCity);
						// Baidu points hold microdegrees, so dividing by 1e6 gives degrees:
						// 39915000 becomes 39.915.
						model.setLat(Double.valueOf(res.geoPt
								.getLatitudeE6() / 1e6));
						model.setLng(Double.valueOf(res.geoPt
								.getLongitudeE6() / 1e6));
						// The location view keeps its old text when the picked address is empty;
						// otherwise it shows the shortened form.
						if (!TextUtils.isEmpty(model.getAddress())) {
							mLocationEdt.setText(StringTransformUtil
									.getSimpleAddress(model.getAddress()));
						}
					}
				}, false, BaseActivity.getMainColor());
		// The content view is set before show so the map is part of the dialog when it first
		// appears.
		dialog.setContentView(mapView);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Map lifecycle calls run in this order when the dialog closes.
				mapView.onPauseMap();
				mapView.onResumeMap();
				mapView.onDestoryMap();
			}
		});
	}

	public TextView getCityTextView() {
		return mCityText;
	}

	public TextView getLocationEdt() {
		return mLocationEdt;
	}

	public void setSwapStatus(boolean isSwapping) {
		mLocationEdt.setEnabled(isSwapping);
	}

	@Override
	public GeoLocationViewModel getInputValue() {
		return model;
	}

	@Override
	public void setInputValue(GeoLocationViewModel v) {
		// The model is always replaced, but the views change only when its area code is non-empty;
		// otherwise they keep their earlier text.
		model = v;
		String code = model.getSltAreaCode();
		if(!TextUtils.isEmpty(code)){
			mCityText.setText(CityHelper.getCity(code));
			// Location text is cleared only when both coordinates are null; if either one is set,
			// the address is shown.
			if (model.getLat() == null && model.getLng() == null) {
				mLocationEdt.setText(null);
				mLocationEdt.setHint("请选择地点");
			} else {
				mLocationEdt.setText(model.getAddress());
			}
		}
	}

	@Override
	public void cleanInput() {
		// Re-applies the held model to the two text views.
		setInputValue(model);
	}

	@Override
	public void setEditable(boolean editable) {
		// Only the location view is toggled; the city view stays tappable.
		mLocationEdt.setEnabled(editable);

	}

	@Override
	public void setValiator(IValiator v) {

	}

	@Override
	public String validateCtrlInput() {
		return null;
	}
}
