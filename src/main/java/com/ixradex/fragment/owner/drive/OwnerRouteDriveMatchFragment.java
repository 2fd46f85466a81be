/*
 * Lists designated-driving routes that match the user's own route in a pull-to-refresh list, and
 * lets the user open a matched user's profile, call or message them, or send them a priced order
 * request. onCreateView reads the route type and an optional route model from fragment storage. If
 * no model was passed, it builds a default one from LBSInfo. It hands that model and the sort map
 * to the network layer each time the list asks for a page. The sort header writes into the shared
 * map and refreshes the list, so the next page fetch uses the new sort. Each row's confirm button
 * opens a dialog that may fetch an estimated price, then submits the user's quote and, on success,
 * moves to the order center.
 */
package com.ixradex.fragment.owner.drive;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuListSortHeader;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.drivingorder.AddDesignatedDrivingOrderRequest;
import com.ixradex.model.drivingorder.DesignatedDrivingRouteViewModel;
import com.ixradex.model.enums.EnumChargingRuleType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.plugin.MsgPlugin;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.DPTypeUtil;
import net.draberex.components.utils.ExiuIntegerWatcher;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.MenuItemHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.SortHeaderUtil;

import java.util.HashMap;
import java.util.List;

public class OwnerRouteDriveMatchFragment extends BaseFragment {

	/**
	 * Route type read from "OwnerRouteType"; the confirm dialog treats 2 as a service-provider
	 * route and 1 as the other kind. It is also mapped through DPTypeUtil and passed on under
	 * "type".
	 */
	private int type;
	private IExiuNetWork instance;
	private DesignatedDrivingRouteViewModel model;
	/**
	 * Sort settings sent with every page request; the sort header replaces its sort part with its
	 * first result entry.
	 */
	protected FilterSortMap map = new FilterSortMap();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Asks for one location fix without a listener; the default route built in onCreateView
		// reads its position and area from LBSInfo.
		LBSHelper.getInstance().startOnceLocate(null);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast unboxes to int, so "OwnerRouteType" must be stored before this fragment is
		// shown, or this line throws NullPointerException.
		type = (Integer) get("OwnerRouteType");
		View view = inflater.inflate(R.layout.owner_fragment_route_match_layout, container, false);
		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
			header.initView("匹配结果", 0, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popStack();
				}
			}, getResources().getColor(R.color._f4712d));

		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearlayout);
		ExiuListSortHeader.MenuItem storeItem = MenuItemHelper.getCarMatchMenuItem();
        ExiuListSortHeader storeHeader = new ExiuListSortHeader(storeItem, getActivity());
        final ExiuPullToRefresh listView = (ExiuPullToRefresh) view.findViewById(R.id.listView);
        layout.addView(storeHeader.buildHeader(new ExiuListSortHeader.IHeaderResultListener() {
            @Override
            public void getResult(List<HashMap<String, Object>> resultList) {
            	// Only the first result entry is used. A null or empty result keeps the previous
            	// sort but still refreshes the list.
            	if (resultList != null && !resultList.isEmpty()) {
					map.setSortMap((HashMap) resultList.get(0));
				}
            	listView.refresh();
            }
        }, BaseActivity.getMainColor(), SortHeaderUtil.getIndicator(getActivity())));

		instance = ExiuNetWorkFactory.getInstance();
		// A route passed in by the caller is reused as is. Otherwise the start and destination
		// both get the same "province,city" area code, taken from LBSInfo.
		model = (DesignatedDrivingRouteViewModel) get("OwnerRouteDriveModel");
		if(model == null) {
			model = new DesignatedDrivingRouteViewModel();
			if (type == 2) {
				model.setIsServiceProviderRoute(true);
			}
			model.setUserId(Const.USER.getUserId());
			GeoLocationViewModel value = new GeoLocationViewModel();
			String province = LBSInfo.getInstance().getProvince();
			String city = LBSInfo.getInstance().getCity();
			value.setSltAreaCode(province + "," + city);
			model.setFrom(value);
			value = new GeoLocationViewModel();
			value.setSltAreaCode(LBSInfo.getInstance().getProvince()+"," +LBSInfo.getInstance().getCity());
			model.setTo(value);
		}
		// Runs for a passed-in model too: a start point without a latitude takes the located
		// latitude, longitude and address.
		if(model.getFrom().getLat() == null) {
			model.getFrom().setLat(LBSInfo.getInstance().getLatitude());
			model.getFrom().setLng(LBSInfo.getInstance().getLongitude());
		model.getFrom().setAddress(LBSInfo.getInstance().getAddrStr());
		}
		ImageView newEmptyView = new ImageView(getActivity());
		newEmptyView.setImageDrawable(getResources().getDrawable(R.drawable.matching_none));
		listView.setBlankView(newEmptyView);
		listView.setGetPageListener(new ExiuPullToRefresh.IGetPageListener() {

			@Override
			public void getPage(Page page) {
				// Hides the sort header whenever there is no page or it has zero records.
				if(page == null || page.getRecordCount() == 0) {
					layout.setVisibility(View.GONE);
				} else {
					layout.setVisibility(View.VISIBLE);
				}
			}
		});
		listView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			
			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, Object object) {
				MyViewHolder<DesignatedDrivingRouteViewModel> holder;
				// Reuses the holder stored in the tag of a recycled row, so the widgets are looked
				// up only once per inflated view.
				if (convertView == null) {
					holder = getHolder();
					convertView = holder.getView();
					convertView.setTag(holder);
				} else {
					holder = (MyViewHolder<DesignatedDrivingRouteViewModel>) convertView.getTag();
				}
				holder.setData((DesignatedDrivingRouteViewModel) object, position, convertView, parent);
				return convertView;
			}
			@Override
			public void getData(Page page,
					com.ixradex.component.ExiuCallBack callBack) {
				// Every page request sends the same shared model and sort map, so changes to
				// either affect the next fetch.
				instance.designatedDrivingRouteMatch(page, model, callBack, map);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The subtraction expects one leading row before the items, so a click at position
				// 1 reads item 0.
				DesignatedDrivingRouteViewModel viewModel = (DesignatedDrivingRouteViewModel) listView.getItems().get(position - 1);
				put("userId", viewModel.getUserInfo().getUserId());
				put("type", DPTypeUtil.getOtherType(type));
				put("extraTitle", null);
				launch(true, FragmentEnum.OwnerMemberDetailFragment);
			}
		});
		return view;
	}

	/**
	 * Each holder keeps its row's widget references. setData runs for every bind and resets the
	 * listeners, so each click handler captures the route currently shown in that row.
	 */
	protected MyViewHolder<DesignatedDrivingRouteViewModel> getHolder() {
		return new MyViewHolder<DesignatedDrivingRouteViewModel>() {
			
			private ImageView head;
			private TextView name;
			private TextView time;
			private TextView from;
			private TextView to;
			private TextView count;
			private TextView distance;
			private ImageView confirm;
			private ImageView call;
			private ImageView contact;

			@Override
			public View getView() {
				View view = View.inflate(BaseActivity.getActivity(), R.layout.owner_route_match_item, null);
				head = (ImageView) view.findViewById(R.id.head);
				name = (TextView) view.findViewById(R.id.name);
				time = (TextView) view.findViewById(R.id.time);
				from = (TextView) view.findViewById(R.id.from);
				to = (TextView) view.findViewById(R.id.to);
				count = (TextView) view.findViewById(R.id.count);
				distance = (TextView) view.findViewById(R.id.distance);
				confirm = (ImageView) view.findViewById(R.id.confirm);
				call = (ImageView) view.findViewById(R.id.call);
				contact = (ImageView) view.findViewById(R.id.contact);
				return view;
			}

			@Override
			public void setData(
					final DesignatedDrivingRouteViewModel data, int position,
					View convertView, ViewGroup parent) {
				final UserViewModel userInfo = data.getUserInfo();
				call.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						CommonUtil.dial(BaseActivity.getActivity(), userInfo.getPhone());
					}
				});
				contact.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Opens an IM session keyed by "c_" plus the matched route's user id.
						MsgPlugin.ImSupport("c_", "c_" + data.getUserId(), data.getUserId());
					}
				});
				ImageViewHelper.displayImage(head, 
						PicStoragesHelper.getFirstUrlFromPicStorages(userInfo.getHeadPortrait()), 
						Integer.valueOf(R.drawable.head));
				name.setText(userInfo.getRealName());
				time.setText(data.getTimeBucket());
				from.setText(data.getFrom().getAddress());
				to.setText(data.getTo().getAddress());
				count.setVisibility(View.GONE);
				// The match distance is shown with a 米 (metres) suffix.
				distance.setText(data.getMatchDistance() + "米");
				confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view2) {
						// A new dialog and a new price request are built on each click, so nothing
						// carries over between confirmations.
						final AlertDialog dialog = new AlertDialog.Builder(OwnerRouteDriveMatchFragment.this.getActivity()).create();
						final EvaluatePriceRequest requestRoute = new EvaluatePriceRequest();
						requestRoute.setChargingRuleType(EnumChargingRuleType.DesignatedDriving);
				        final View view = View.inflate(BaseActivity.getActivity(), 
				        		R.layout.owner_route_match_confirm, null);
				        final TextView oldPrice = (TextView) view.findViewById(R.id.oldprice);
				        TextView time = (TextView) view.findViewById(R.id.match_time);
				        TextView from = (TextView) view.findViewById(R.id.match_from);
				        TextView to = (TextView) view.findViewById(R.id.match_to);
				        time.setText(data.getTimeBucket());
				        from.setText(data.getFrom().getAddress());
				        to.setText(data.getTo().getAddress());
						final EditText price = (EditText) view.findViewById(R.id.price);
				        price.addTextChangedListener(new ExiuIntegerWatcher(price, 9999));
						// The order request carries the user's own route as the requester route
						// and the clicked row's route id as the target.
						final AddDesignatedDrivingOrderRequest addr = new AddDesignatedDrivingOrderRequest();
						addr.setRequesterRoute(model);
						addr.setRequestUserId(Const.USER.getUserId());
						addr.setRouteId(data.getRouteId());
				        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								String value = price.getText().toString();
								// Empty input becomes "0" so it fails the positive-price check
								// below and shows a toast.
								if (TextUtils.isEmpty(value)) {
									value = "0";
								}
								// For example, "0" shows the toast and sends nothing, while "120"
								// sends a quote of 120.0.
								if (Double.parseDouble(value) <= 0) {
									Toast.makeText(BaseActivity.getActivity(), "请输入正确的价格！", Toast.LENGTH_SHORT).show();
								} else {
									addr.setQuotePrice(Double.parseDouble(value));
							        instance.requestDesignatedDrivingOrder(addr, new ExiuCallBack() {
										
										@Override
										public void onSuccess(Object result) {
											// The type is stored for the order center before
											// launch; the keyboard is hidden and the dialog
											// dismissed only after the request succeeds.
											put("type", type);
											CommonUtil.hideImm(BaseActivity.getActivity(), view);
											launch(true, FragmentEnum.OwnerOrderCenterFragment);
											dialog.dismiss();
										}
								    });
								}
							}
						});
				        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
				        CallBack callBack;
				        // Type 2 estimates the price from the matched route's id. Type 1 uses the
				        // user's own route id, or else the user's own start and end points. Any
				        // other type sets neither the provider flag nor any estimate input.
				        if (type == 2) {
				        	addr.setIsServiceProviderRequest(true);
				        	requestRoute.setRouteId(data.getRouteId());
						} else if (type == 1) {
							addr.setIsServiceProviderRequest(false);
							if (model.getRouteId() == null) {
								// Coordinates are used only when the destination has both latitude
								// and longitude. The start point is read without a check; it was
								// filled in onCreateView when its latitude was null.
								if (model.getTo() != null && model.getTo().getLat() != null && model.getTo().getLng() != null) {
									requestRoute.setSltAreaName(model.getFrom().getSltAreaCode());
									// GisPoint takes longitude first, then latitude.
									requestRoute.setFrom(new GisPoint(model.getFrom().getLng().doubleValue(),	model.getFrom().getLat().doubleValue()));
									requestRoute.setTo(new GisPoint(model.getTo().getLng().doubleValue(),	model.getTo().getLat().doubleValue()));
								}
							} else {
								requestRoute.setRouteId(model.getRouteId());
							}
						} 
				        callBack = new ExiuCallBack() {
							
							@Override
							public void onSuccess(Object result) {
								// Shows the estimate as "￥" plus the price and stores it as the
								// order's evaluated amount. Until this returns, or if it is never
								// called, the amount stays unset.
								RouteMatrixResponse evaluate = (RouteMatrixResponse)result;
								oldPrice.setText("￥" + evaluate.getSpendPrice().toString());
								addr.setEvaluateAmount(evaluate.getSpendPrice());
							}
						};
						// An estimate is requested only with a route id or with both points.
						// Otherwise the old-price field keeps its layout text.
						if (requestRoute.getRouteId() != null || (requestRoute.getFrom() != null && requestRoute.getTo() != null)) {
							instance.getEvaluatePriceChargingRule(requestRoute, callBack);
						}
						// Zero spacing lets the inflated layout fill the dialog.
						dialog.setView(view, 0, 0, 0, 0);
						dialog.show();
					}
				});
			}
		};
	}
}
