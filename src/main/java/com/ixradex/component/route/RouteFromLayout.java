/*
 * Composite row for picking one end of a route: a city label, a location field, and a checkbox
 * meaning "any place". initView must run before any other method, since it inflates the views,
 * stores the type, wires all listeners and applies the initial model. Picking a city writes the
 * chosen area codes into the model and clears the address. Clicking the location field opens a map
 * dialog, choosing its start point the same way ExiuSelectLocationCtlr does, and a picked position
 * fills the model's address, area code and coordinates. Null coordinates stand for "any place":
 * the checkbox writes them, and setInputValue reads them back to decide the checkbox state.
 */
package com.ixradex.component.route;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RouteFromLayout extends LinearLayout implements IExiuControl<GeoLocationViewModel> {
	
	/**
	 * From and To choose the icon and hint in initView; any other value keeps the layout's
	 * defaults.
	 */
	public static final int From = 1;
	public static final int To = 2;
	public RouteFromLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RouteFromLayout(Context context) {
		super(context);
	}

	private CheckBox mCheckBox;
	private LinearLayout mRightLayout;
	private TextView mCityText;
	private TextView mLocationEdt;

	private GeoLocationViewModel model;
	private EXGeoPoint exGeoPoint;
	
	/**
	 * fromAddress must not be null, since setInputValue reads it at the end; a second call would
	 * add a second copy of the views.
	 */
	public void initView(GeoLocationViewModel fromAddress,final int type) {
		// Inflated without a parent and attached later with addView, so the layout's root
		// parameters are replaced by those given there.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.component_route_from_layout, null);
		this.type = type;
		TextView text = (TextView) view.findViewById(R.id.from_text);
		mRightLayout = (LinearLayout) view.findViewById(R.id.route_from_right_layout);
		mCityText = (TextView) view.findViewById(R.id.from_city);
		mCityText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final IExiuSelectView.SelectItemModel selectItemModel = Area.getSelectModel2();
				ExiuSelectViewBase.buildSelectView(getContext(), selectItemModel, new IExiuSelectView.ISelectDone() {
					@Override
					public void selectDone(boolean isCancel) {
						// Shows the converted text when the model supplies a converter, otherwise
						// the raw selected values.
						IExiuSelectView.SelectItemModel.IConvertForShow convert = selectItemModel.getConvertForShow();
						if (convert!=null) {
							mCityText.setText(convert.convert(selectItemModel.getSelectedValues(), null));
						} else {
							mCityText.setText(selectItemModel.getSelectedValues());
						}
						String codes = selectItemModel.getSelectedValues();
						// The address and location text are cleared because they belonged to the
						// previous city; the coordinates are left as they were.
						model.setSltAreaCode(codes);
						model.setAddress(null);
						mLocationEdt.setText(null);
					}
				});
				
			}
		});
		mLocationEdt = (TextView) view.findViewById(R.id.from_location);
		if (type==From) {
			text.setBackgroundResource(R.drawable.from);
			mLocationEdt.setHint("请选择起点");
		}else if (type==To) {
			text.setBackgroundResource(R.drawable.reach);
			mLocationEdt.setHint("请选择终点");
		}
		mLocationEdt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final BaiDuMapView baiDuMapView = new BaiDuMapView(getContext());
				final Dialog dialog = new Dialog(getContext(), R.style.Transparent);
				final IBaiduMapHttp httpcl = ExiuNetWorkFactory.getBaiduHttpInstance();
				// The search city is taken from the label as shown, not from the model's area
				// code.
				baiDuMapView.setCityForSearch(mCityText.getText().toString());
				   String city = LBSInfo.getInstance().getCity();
				   exGeoPoint = new EXGeoPoint();
				   if (city.equals(mCityText.getText().toString())) {
					   // An empty location field means nothing is picked yet, so the map starts at
					   // the device position with setChangeCity false.
					   if (mLocationEdt.getText().toString().isEmpty()) {
						   exGeoPoint.setLat(LBSInfo.getInstance().getLatitude());
						   exGeoPoint.setLng(LBSInfo.getInstance().getLongitude());
						   baiDuMapView.setChangeCity(false);
					   }else {
						   exGeoPoint.setLat(model.getLat());
						   exGeoPoint.setLng(model.getLng());
						   baiDuMapView.setChangeCity(true);
					   }
					   showBaiDuMap(baiDuMapView,dialog,exGeoPoint,httpcl);
				}else {
					ExiuCallBack<BaiduCityLocationModel> callBack = new ExiuCallBack<BaiduCityLocationModel>() {
						@Override
						public void onSuccess(BaiduCityLocationModel rs) {
							// If nothing is picked and the lookup gives no result, the method
							// returns and the map never opens.
							if (mLocationEdt.getText().toString().isEmpty()) {
								if (rs == null) {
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
					httpcl.getLocation(mCityText.getText().toString(), callBack);
				}
			}
		});
		mCheckBox = (CheckBox) view.findViewById(R.id.from_nolimit_cb);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Checking clears the address and both coordinates; these null coordinates are
					// what setInputValue later reads as "any place".
					mLocationEdt.setText("任意地点");
					mLocationEdt.setEnabled(false);
					model.setAddress(null);
					model.setLat(null);
					model.setLng(null);
				}else {
					// Unchecking only re-enables the field; the model stays empty until a location
					// is picked.
					mLocationEdt.setText("");
					mLocationEdt.setEnabled(true);
				}
				
			}
		});
		
		// The row takes the full width and the height of its content.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(view,params);
		
		// Applied last, so the views and checkbox listener exist before the model is shown.
		setInputValue(fromAddress);
	}
	private void showBaiDuMap(final BaiDuMapView baiDuMapView, final Dialog dialog, EXGeoPoint exGeoPoint, IBaiduMapHttp httpcl) {
		
		baiDuMapView.initMackView(ExiuApplication.getInstance().getBMapManager(), dialog, exGeoPoint, httpcl,
				new BaiDuMapView.GetDateMsearchListener() {
					public void onPositionSelected(MKAddrInfo rs) {
						model.setAddress(rs.strAddr);
						String province = rs.addressComponents.province;
						String city = rs.addressComponents.city;
						// The area code becomes "province,city", e.g. P and C give "P,C", while
						// the label shows only the city.
						model.setSltAreaCode(province+","+city);
						mCityText.setText(city);
						// E6 values are millionths of a degree, e.g. 113264000 / 1e6 = 113.264.
						model.setLat(rs.geoPt.getLatitudeE6()/1e6);
						model.setLng(rs.geoPt.getLongitudeE6()/1e6);
						if (!TextUtils.isEmpty(model.getAddress())) {
							// The field shows a shortened form of the address, and only when the
							// address is non-empty.
							mLocationEdt.setText(StringTransformUtil.getSimpleAddress(model.getAddress()));
						}
					}
				},false,BaseActivity.getMainColor());
		dialog.setContentView(baiDuMapView);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// dialog消失的时候要调用pause和resume..以及destory方法
				baiDuMapView.onPauseMap();
				baiDuMapView.onResumeMap();
				baiDuMapView.onDestoryMap();
			}
		});
	}

	
	/**
	 * 隐藏右侧布局
	 */
	public void hideRightLayout(){
		mRightLayout.setVisibility(View.GONE);
	}
	/**
	 * 显示右侧布局
	 */
	public void showRightLayout(){
		mRightLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取城市控件
	 * @return
	 */
	public TextView getCityTextView(){
		return mCityText;
	} 
	
	/**
	 * 获取位置的控件
	 * @return
	 */
	public TextView getLocationEdt(){
		return mLocationEdt;
	}
	
	/**
	 * 切换状态 true: 可以输入地址， false：不能输入地址
	 * @param enable
	 */
	public void setSwapStatus(boolean enable){
		// Changing the checkbox state fires its listener, so setting it checked also clears the
		// model's address and coordinates.
		mLocationEdt.setEnabled(enable);
		mCheckBox.setChecked(!enable);
	}
	
	@Override
	public GeoLocationViewModel getInputValue() {
		return model;
	}
	
	/**
	 * Set by initView; setInputValue compares it with 1, the value of From, to choose the hint.
	 */
	private int type;
	
	@Override
	public void setInputValue(GeoLocationViewModel model) {
		this.model = model;
		// model must not be null; with empty area codes the views are left unchanged.
		String codes = model.getSltAreaCode();
		if (!TextUtils.isEmpty(codes)) {
			String city = CityHelper.getCity(codes);
			mCityText.setText(city);
			if (model.getLat()==null&& model.getLng()==null) {
				// If the box was unchecked, its listener writes the "any place" label and disables
				// the field, and the next line then clears that text so the hint shows.
				mCheckBox.setChecked(true);
				mLocationEdt.setText(null);
				if (type==1) {
					mLocationEdt.setHint("请选择起点");
				} else {
					mLocationEdt.setHint("请选择终点");
				}
			}else {
				// If the box was checked, its listener re-enables the field, and the address is
				// then written over the empty text.
				mCheckBox.setChecked(false);
				mLocationEdt.setText(model.getAddress());
			}
		}
	}
	
	@Override
	public void cleanInput() {
		// Clears the same model in place; with null coordinates, setInputValue then checks the
		// "any place" box.
		model.setAddress(null);
		model.setLat(null);
		model.setLng(null);
		setInputValue(model);
	}
	
	@Override
	public void setEditable(boolean editable) {
		// Only the location field is affected; the city label and checkbox stay active.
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
