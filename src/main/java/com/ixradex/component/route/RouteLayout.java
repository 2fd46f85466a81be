/*
 * Edits a two-endpoint route by showing a "from" and a "to" RouteFromLayout plus a swap icon, and
 * copies a BaseRouteViewModel.Route into and out of them. initView must run before any other
 * method, because it creates the children and the icon that displayUI, setEditable and the value
 * methods touch. The Route given to setInputValue is kept, and getInputValue and setDefaultAddress
 * write into that same instance. The display type sets whether the swap icon and the children's
 * right-hand parts show. setDefaultAddress fills empty endpoints from CityHelper's current
 * location and from an asynchronous city-center lookup.
 */
package com.ixradex.component.route;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.IBaiduMapHttp;
import com.ixradex.component.IExiuControl;
import net.draberex.components.baidumap.BaiduCityLocationModel;
import net.draberex.components.validator.IValiator;
import com.ixradex.model.base.BaseRouteViewModel;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CityHelper;

/**
 * 路线控件，包含路线选择布局和路线反转操作
 */
public class RouteLayout extends LinearLayout implements IExiuControl<BaseRouteViewModel.Route> {

	/**
	 * Display modes read by displayUI; TYPE_1 and TYPE_2 are also passed to the from and to
	 * children as their own type arguments.
	 */
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	private ImageView mChangeIv;
	private RouteFromLayout mRouteFromLayout;
	private RouteFromLayout mRouteToLayout;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.route_change_iv) {
				swapRoute();
			}
		}
	};
	private int mType;
	private BaseRouteViewModel.Route route;
	private boolean isEditable = true;

	public RouteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RouteLayout);
		// Reads the first RouteLayout styleable attribute, falling back to TYPE_1; initView's type
		// argument later overwrites this value.
		mType = array.getInteger(0, TYPE_1);
		array.recycle();
	}

	public void initView(final BaseRouteViewModel.Route route, int type) {
		this.mType = type;
		// Inflated with a null root, so the MATCH_PARENT/WRAP_CONTENT params given to addView
		// below decide its size.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_route_layout, null);
		mRouteFromLayout = (RouteFromLayout) view
				.findViewById(R.id.route_from_layout);
		// route must be non-null: its endpoint fields are read here, before setInputValue stores
		// it.
		mRouteFromLayout.initView(route.fromAddress, TYPE_1);
		mRouteToLayout = (RouteFromLayout) view
				.findViewById(R.id.route_to_layout);
		mRouteToLayout.initView(route.toAddress, TYPE_2);
		mChangeIv = (ImageView) view.findViewById(R.id.route_change_iv);
		mChangeIv.setOnClickListener(onClickListener);
		// Runs before setInputValue, so the child modes are set before any values are shown.
		displayUI(mType);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(view, params);
		setInputValue(route);
	}

	public void setType(int type) {
		mType = type;
		displayUI(mType);
	}

	// 根据当前的类型，展现接口
	private void displayUI(int type) {
		// TYPE_1 hides parts without touching editability; TYPE_2 forces both children editable,
		// overriding an earlier setEditable(false); any other value changes nothing.
		if (type == TYPE_1) {
			hideChangeIv();
			mRouteFromLayout.hideRightLayout();
			mRouteToLayout.hideRightLayout();
		} else if (type == TYPE_2) {
			showChangeIv();
			mRouteFromLayout.setEditable(true);
			mRouteToLayout.setEditable(true);
			mRouteFromLayout.hideRightLayout();
			mRouteToLayout.hideRightLayout();
		} else if (type == TYPE_3) {
			showChangeIv();
			mRouteFromLayout.showRightLayout();
			mRouteToLayout.showRightLayout();
		}
	}

	// 线路反转
	private void swapRoute() {
		// Both values are read before either is written, so the second read still sees the
		// original "to" value.
		GeoLocationViewModel fromModel = mRouteFromLayout.getInputValue();
		GeoLocationViewModel toModel = mRouteToLayout.getInputValue();
		mRouteFromLayout.setInputValue(toModel);
		mRouteToLayout.setInputValue(fromModel);
	}

	private void hideChangeIv() {
		mChangeIv.setVisibility(View.GONE);
	}

	private void showChangeIv() {
		mChangeIv.setVisibility(View.VISIBLE);
	}

	@Override
	public BaseRouteViewModel.Route getInputValue() {
		// Pulls the children's current values back into the stored route, so callers get the same
		// object they passed to setInputValue.
		route.fromAddress = mRouteFromLayout.getInputValue();
		route.toAddress = mRouteToLayout.getInputValue();
		return route;
	}

	@Override
	public void setInputValue(BaseRouteViewModel.Route v) {
		this.route = v;
		mRouteFromLayout.setInputValue(route.fromAddress);
		mRouteToLayout.setInputValue(route.toAddress);
	}

	/**
	 * 根据定位数据填充默认地址
	 */
	public void setDefaultAddress() {
		// "From" is filled from the current location only while editable; it is pushed to the
		// child either way.
		if ((route.fromAddress == null || route.fromAddress
				.getAddress() == null) && this.isEditable) {
			route.fromAddress = CityHelper.getCurrent();
		}
		mRouteFromLayout.setInputValue(route.fromAddress);
		if (route.toAddress == null
				|| route.toAddress.getAddress() == null) {
			// The "to" endpoint is filled asynchronously from a lookup of the current area's city;
			// a null result leaves it unchanged.
			IBaiduMapHttp httpcl = ExiuNetWorkFactory.getBaiduHttpInstance();
			final GeoLocationViewModel exGeoPoint = new GeoLocationViewModel();
			final String city = CityHelper.getCity(CityHelper.getCurrent()
					.getSltAreaCode());
			ExiuCallBack<BaiduCityLocationModel> callBack = new ExiuCallBack<BaiduCityLocationModel>() {

				@Override
				public void onSuccess(BaiduCityLocationModel result) {
					if (result != null) {
						// When not editable, no address is filled in; instead the "to" child and
						// the swap icon are locked.
						if (!isEditable) {
							mRouteToLayout.setEditable(false);
							mChangeIv.setEnabled(false);
						} else {
							exGeoPoint.setLat(result.getLocation().getLat());
							exGeoPoint.setLng(result.getLocation().getLng());
							// The address label is the city name with "中心" (center) appended.
							exGeoPoint.setAddress(city + "中心");
							exGeoPoint.setSltAreaCode(CityHelper.getCurrent()
									.getSltAreaCode());
							route.toAddress = exGeoPoint;
							mRouteToLayout.setInputValue(route.toAddress);
						}
					}
				}
			};
			httpcl.getLocation(city, callBack);
		}
	}

	/**
	 * 判断是否当前的to和from都不为空
	 * 
	 * @return
	 */
	public boolean hasFromTo() {
		// Returns false for a null route, and for an endpoint that is null or has a null address.
		return route != null && route.fromAddress != null
				&& route.fromAddress.getAddress() != null
				&& route.toAddress != null
				&& route.toAddress.getAddress() != null;
	}

	@Override
	public void cleanInput() {
		mRouteFromLayout.cleanInput();
		mRouteToLayout.cleanInput();
	}

	@Override
	public void setEditable(boolean editable) {
		// Stored so that setDefaultAddress can decide whether to fill or lock endpoints.
		this.isEditable = editable;
		mRouteFromLayout.setEditable(editable);
		mRouteToLayout.setEditable(editable);
		mChangeIv.setEnabled(editable);
	}

	@Override
	public void setValiator(IValiator v) {

	}

	@Override
	public String validateCtrlInput() {
		return null;
	}

}
