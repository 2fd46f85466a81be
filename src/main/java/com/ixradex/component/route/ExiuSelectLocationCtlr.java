/*
 * Form control backed by a GeoLocationViewModel that shows the model's address and opens a
 * full-screen map dialog on click. The map's start point depends on whether the model's city
 * matches the device's current city. If it matches, the start point is the device position when
 * nothing is chosen yet, or else the stored coordinates. If it differs, the city's location is
 * fetched first, and the map opens only from that callback. A position picked on the map is
 * written into the model, the text is refreshed, and the ConfirmListener is notified.
 * setInputValue must give a model before the first click, because the click handler reads it.
 */
package com.ixradex.component.route;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.BaiDuMapView;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.IBaiduMapHttp;
import com.ixradex.component.IExiuControl;
import net.draberex.components.baidumap.BaiduCityLocationModel;
import com.ixradex.component.baidumap.EXGeoPoint;
import net.draberex.components.validator.IValiator;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CityHelper;
import com.ixradex.util.LBSInfo;

public class ExiuSelectLocationCtlr extends TextView implements IExiuControl<GeoLocationViewModel> {
	/**
	 * Optional; with none set, validateCtrlInput reports no error.
	 */
	private IValiator validator;
	private GeoLocationViewModel model;
	/**
	 * Replaced on every click; the callback fills in this same object before the map opens.
	 */
	private EXGeoPoint exGeoPoint;
	/**
	 * Called only after a picked position has been written into the model and shown.
	 */
	public interface ConfirmListener{
		public void confirm();
	}
	public ExiuSelectLocationCtlr(Context context) {
		super(context);
		initView();
	}
	private ConfirmListener listener;
	
	public ExiuSelectLocationCtlr(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	public ExiuSelectLocationCtlr(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void initView() {
		// setTextSize with a bare number uses sp units.
		this.setTextSize(18);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final BaiDuMapView baiDuMapView = new BaiDuMapView(getContext());
				final Dialog dialog = new Dialog(getContext(), R.style.Transparent);
				final IBaiduMapHttp httpcl = ExiuNetWorkFactory.getBaiduHttpInstance();
				baiDuMapView.setCityForSearch(CityHelper.getCity(model.getSltAreaCode()));
				   String city = LBSInfo.getInstance().getCity();
				   exGeoPoint = new EXGeoPoint();
				   if (city.equals(CityHelper.getCity(model.getSltAreaCode()))) {
					   // Empty text means no address has been picked yet, so the map starts at the
					   // device position and setChangeCity is false.
					   if (ExiuSelectLocationCtlr.this.getText().toString().isEmpty()) {
						   exGeoPoint.setLat(LBSInfo.getInstance().getLatitude());
						   exGeoPoint.setLng(LBSInfo.getInstance().getLongitude());
						   baiDuMapView.setChangeCity(false);
					   }else {
						   // An address is already shown, so the map reopens at the stored
						   // coordinates.
						   exGeoPoint.setLat(model.getLat());
						   exGeoPoint.setLng(model.getLng());
						   baiDuMapView.setChangeCity(true);
					   }
					   showBaiDuMap(baiDuMapView,dialog,exGeoPoint,httpcl);
				}else {
					ExiuCallBack<BaiduCityLocationModel> callBack = new ExiuCallBack<BaiduCityLocationModel>() {
						@Override
						public void onSuccess(BaiduCityLocationModel rs) {
							// If nothing is picked yet and the lookup gives no result, the method
							// returns and no map is shown.
							if (getText().toString().isEmpty()) {
								if (null==rs) {
									return;
								}
								exGeoPoint.setLat(rs.getLocation().getLat());
								exGeoPoint.setLng(rs.getLocation().getLng());
							}else {
								exGeoPoint.setLat(model.getLat());
								exGeoPoint.setLng(model.getLng());
							}
							baiDuMapView.setChangeCity(true);
							showBaiDuMap(baiDuMapView,dialog,exGeoPoint,httpcl);
						}
					};
					// The city is derived from the model's area code, the same value used for
					// setCityForSearch above.
					httpcl.getLocation(CityHelper.getCity(model.getSltAreaCode()), callBack);
				}
				
			}
		});
		
	}
	
	private void showBaiDuMap(final BaiDuMapView baiDuMapView, final Dialog dialog, EXGeoPoint exGeoPoint, IBaiduMapHttp httpcl) {
		
		baiDuMapView.initMackView(ExiuApplication.getInstance().getBMapManager(), dialog, exGeoPoint, httpcl,
				new BaiDuMapView.GetDateMsearchListener() {
					public void onPositionSelected(MKAddrInfo rs) {
						// A null result or a missing model leaves everything unchanged and does
						// not notify the listener.
						if (rs!=null) {
							if (model==null) {
								return;
							}
							model.setAddress(rs.strAddr);
							String province = rs.addressComponents.province;
							String city = rs.addressComponents.city;
							// The area code is rebuilt as "province,city", e.g. province P and
							// city C give "P,C".
							model.setSltAreaCode(province+","+city);
							// E6 values are millionths of a degree, e.g. 39915000 / 1e6 = 39.915.
							model.setLat(rs.geoPt.getLatitudeE6()/1e6);
							model.setLng(rs.geoPt.getLongitudeE6()/1e6);
							// Routes through setInputValue so the shown text follows the new
							// address.
							setInputValue(model);
							if (listener!=null) {
								listener.confirm();
							}
						}
					}
				},false,BaseActivity.getMainColor());
		// A new dialog and map view are created on each click, so this one is torn down when it is
		// dismissed.
		dialog.setContentView(baiDuMapView);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// dialog消失的时候要调用pause和resume..以及destory方法
				baiDuMapView.onResumeMap();
				baiDuMapView.onPauseMap();
				baiDuMapView.onDestoryMap();
			}
		});
	}
	
	public void setConfirmListener(ConfirmListener listener){
		this.listener = listener;
	}
	
	
	@Override
	public GeoLocationViewModel getInputValue() {
		return model;
	}

	@Override
	public void setInputValue(GeoLocationViewModel v) {
		// Held by reference, so positions picked later are written into the caller's object.
		model = v;
		// A null model or empty address clears the text and shows the "please choose a place"
		// hint.
		if (v==null|| TextUtils.isEmpty(v.getAddress())) {
			setText(null);
			setHint("请选择地点");
		}else {
			setText(v.getAddress());
		}
	}

	@Override
	public void cleanInput() {
		// Replaces the model instead of clearing it, so objects returned earlier by getInputValue
		// keep their values.
		model = new GeoLocationViewModel();
		setInputValue(model);
	}

	@Override
	public void setEditable(boolean editable) {
		// A disabled view does not fire its click listener, so the map cannot be opened.
		setEnabled(editable);
	}

	@Override
	public void setValiator(IValiator v) {
		validator=v;
	}

	@Override
	public String validateCtrlInput() {
		// validateInput is called a second time for the returned message when the first call
		// reports an error.
		if (validator!=null && validator.validateInput()!=null) {
			return validator.validateInput();
		}
		return null;
	}

}
