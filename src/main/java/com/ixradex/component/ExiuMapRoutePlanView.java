/*
 * Embeds a Baidu map that plans a route from a given start point to one fixed destination by bus,
 * car or on foot, and lists the chosen route in a dialog. initView must run first: it inflates the
 * layout, creates the search object, marks the destination and shows its name in a popup. planPath
 * then sets the start point and starts a driving search, and only after that do the main mode
 * buttons start searches. Each result reaches MySearchListener, which stores the route in res,
 * route or routeW, redraws the map overlays and sets searchType. While the dialog is open,
 * showDesc reads those fields to fill its list. The host passes its pause, resume and destroy
 * events through the last three methods.
 */
package com.ixradex.component;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixradex.component.baidumap.BaiduMapHelper;
import com.ixradex.component.baidumap.EXGeoPoint;
import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.FromatUtils;

import java.util.ArrayList;
import java.util.List;

public class ExiuMapRoutePlanView extends LinearLayout {

	public ExiuMapRoutePlanView(Context context) {
		super(context);
	}

	public ExiuMapRoutePlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Destination point, built in initView from the data's coordinates and used as the popup
	 * anchor and the end node of every search.
	 */
	private EXGeoPoint endExGeoPoint;
	private ProgressDialog _waitDialog;
	/**
	 * Destination data, stored by setOtherPoints and read for the popup name, the dialog's store
	 * line and the map focus.
	 */
	private BaiDuMapView.IMapdataMode mPathModel;
	private Activity mActivity;
	/**
	 * MapView 是地图主控件
	 */
	private MapView mMapView;
	/**
	 * 用MapController完成地图控制
	 */
	private MapController mMapController = null;
	private MyLocationOverlay myLocationOverlay = null;
	private TransitOverlay transitOverlay = null;
	private RouteOverlay routeOverlay = null;
	/**
	 * Last driving route and last walking route, each taken as the first route of the first plan
	 * of the latest successful result. Each stays null until such a result arrives, and the dialog
	 * treats null as nothing to list.
	 */
	public MKRoute route, routeW;
	/**
	 * Latest successful transit result: its plans fill the bus list, and showTransitOverlay draws
	 * one of them by index.
	 */
	private MKTransitRouteResult res;
	private String cityName;
	private MKSearch mSearch = null;
	/**
	 * Start and end nodes built by planPath and reused by every later mode switch.
	 */
	private MKPlanNode stNode;
	private MKPlanNode enNode;

	private RadioGroup topRg;

	/**
	 * Holds the destination marker; each run of setOtherPoints replaces it with a new overlay.
	 */
	private PathOverlay mPathOverlay;
	private Dialog dialog;
	private int searchType = 0;// 1代表公交，2代表驾车，3代表步行

	private RadioButton bus;
	private RadioButton driving;
	private RadioButton walk;
	private TextView time;
	private TextView distance;
	private TextView desc;

	private TextView timeD;
	private TextView distanceD;
	private RelativeLayout time_distance;

	/**
	 * Reads lat, lng and name from data. The order of steps matters: pop is created before showPop
	 * uses it, and setOtherPoints stores mPathModel before showPop reads its name.
	 */
	public void initView(BaiDuMapView.IMapdataMode data, BMapManager mBMapManager, Activity activity, String cityName) {

		endExGeoPoint = new EXGeoPoint(data.lat(), data.lng());
		this.cityName = cityName;
		mActivity = activity;

		// Inflating with this view as the root attaches the layout to it, so the returned view is
		// this view and the lookups below find its children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.component_baidumap_route, this);

		bus = (RadioButton) view.findViewById(R.id.bus);
		driving = (RadioButton) view.findViewById(R.id.driving);
		walk = (RadioButton) view.findViewById(R.id.walk);
		//添加地图
		mMapView = (MapView) view.findViewById(R.id.myotherbmapView);
		time = (TextView) view.findViewById(R.id.time);
		distance = (TextView) view.findViewById(R.id.distance);
		desc = (TextView) view.findViewById(R.id.desc);
		desc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();

			}
		});

		// Taps on the popup are ignored.
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {

			}

		};
		pop = new PopupOverlay(mMapView, popListener);

		/**
		 * 搜索相关初始化
		 */
		mSearch = new MKSearch();
		// Every search result for this instance comes back through MySearchListener, an inner
		// class that writes into this view's fields.
		mSearch.init(mBMapManager, new MySearchListener());
		/**
		 * MapView获取地图控制权
		 */
		mMapController = mMapView.getController();
		// 设置地图是否响应点击
		mMapController.enableClick(true);
		// 设置地图缩放级别
		mMapController.setZoom(17f);

		//设置自己的位置
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setMarker(getResources().getDrawable(R.drawable.component_baidumapview_normal));
		// This overlay is removed again when a route result clears all overlays.
		mMapView.getOverlays().add(myLocationOverlay);
		//设置商家位置
		setOtherPoints(data);

		showPop();

		// The group gets its listener only in planPath.
		topRg = (RadioGroup) view.findViewById(R.id.topRg);

	}

	/*
	 * 算路
	 */
	public void planPath(EXGeoPoint stExGeoPoint) {
		//算路节点
		stNode = new MKPlanNode();
		enNode = new MKPlanNode();
		stNode.pt = stExGeoPoint.toGeoPont();
		enNode.pt = endExGeoPoint.toGeoPont();

		// Because the listener is registered here, the main mode buttons do nothing until a start
		// point exists; each call replaces the previous listener.
		topRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SearchButtonProcess(checkedId, cityName, stNode, enNode);
			}
		});

		// The first search is always a driving search, whichever button is checked; its callback
		// sets searchType to 2.
		mSearch.drivingSearch(cityName, stNode, cityName, enNode);

	}

	/**
	 * Adds a new marker overlay at the destination and pans the map there. With null data it only
	 * shows a toast and leaves mPathModel unchanged. Route callbacks clear all overlays, so
	 * showTransitOverlay calls this again to restore the marker.
	 */
	public void setOtherPoints(BaiDuMapView.IMapdataMode data) {
		if (data != null) {
			this.mPathModel = data;

			mPathOverlay = new PathOverlay(getContext().getResources().getDrawable(R.drawable.component_baidumapview_normal), mMapView);
			mMapView.getOverlays().add(mPathOverlay);

			OverlayItem marker = this.createMarker(data.lat(), data.lng());
			mPathOverlay.addItem(marker);
			mMapView.refresh();
			// The position argument is never read; the map always pans to mPathModel.
			focusMarker(0);

		} else {
			Toast.makeText(mActivity, "暂无数据", Toast.LENGTH_SHORT).show();
		}
	}

	private void focusMarker(int position) {
		if (mPathModel != null) {
			BaiDuMapView.IMapdataMode commontMap = mPathModel;
			GeoPoint point = BaiduMapHelper.ToGeoPoint(commontMap.lat(), commontMap.lng());
			if (mMapController != null && point != null) {
				mMapController.animateTo(point);
			}
		}
	}

	private OverlayItem createMarker(double lat, double lng) {
		// Degrees are scaled to the micro-degree integers that GeoPoint takes, and the int cast
		// truncates: 31.2304 becomes 31230400.
		GeoPoint point = new GeoPoint(((int) (lat * 1E6)), ((int) (lng * 1E6)));
		return new OverlayItem(point, "覆盖物", "");
	}

	/**
	 * 发起路线规划搜索
	 * 
	 * @param rgId 选中的出行方式
	 */
	private void SearchButtonProcess(int rgId, String city, MKPlanNode stNode, MKPlanNode enNode) {

		// The wait dialog opens before the dispatch and is hidden by the matching result callback;
		// an id that matches none of the three starts no search.
		showWaitDialog("急速检索中...");

		if (rgId == R.id.bus) {
			// 公交线路搜索
			mSearch.setTransitPolicy(1);
			mSearch.transitSearch(city, stNode, enNode);

		} else if (rgId == R.id.driving) {
			// 汽车路线搜索
			mSearch.drivingSearch(city, stNode, city, enNode);
		} else if (rgId == R.id.walk) {
			// 步行线路搜索
			mSearch.walkingSearch(city, stNode, city, enNode);
		}
	}

	/*
	 * 展示公交覆盖物
	 */
	private void showTransitOverlay(int i) {
		// 设置公交数据
		transitOverlay = new TransitOverlay(mActivity, mMapView);
		// Draws plan i of res. The transit callback passes 0, and a bus list row passes its own
		// position.
		transitOverlay.setData(res.getPlan(i));
		// The time is divided by 60 with integer division before formatting, so 1530 becomes 25.
		time.setText(DateUtil.formatTime(res.getPlan(i).getTime() / 60));
		distance.setText(FromatUtils.formatDis(res.getPlan(i).getDistance()));
		changeRouteIcon();
		// 清除其他图层
		mMapView.getOverlays().clear();
		// 添加路线图层
		mMapView.getOverlays().add(transitOverlay);
		// 执行刷新使生效
		mMapView.refresh();// 更新图层数据
		// Fits the view to the plan's span and centres it on the start; setOtherPoints below then
		// starts a second pan, this one to the destination.
		mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
		mMapView.getController().animateTo(res.getStart().pt);
		// Restores the destination marker that the clear above removed.
		setOtherPoints(mPathModel);
		showPop();
		// Refreshes the dialog list if the dialog is open.
		showDesc();
		hideWaitDialog();

	}

	private PopupOverlay pop = null;
	private MyAdapter myAdapter;

	/**
	 * Each call inflates a new popup view and anchors it at endExGeoPoint, so pop and mPathModel
	 * must already be set.
	 */
	public void showPop() {

		View popView = View.inflate(mActivity, R.layout.component_baidumap_toute_pop, null);

		TextView storeName = (TextView) popView.findViewById(R.id.pop_storeName);
		storeName.setText(mPathModel.name());
		pop.showPopup(popView, endExGeoPoint.toGeoPont(), 55);
	}

	public void changeRouteIcon() {
	}

	/*
	 * 展示dialog
	 */
	public void showDialog() {

		// Each call builds a new dialog and a new list. On dismiss, listView, myAdapter and dialog
		// are cleared, so showDesc does nothing while no dialog is shown; myTraAdapter is kept and
		// attached to the next list.
		dialog = new Dialog(mActivity, R.style.Transparent);
		View view = View.inflate(mActivity, R.layout.component_baidumap_route_desc, null);
		ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) view.findViewById(R.id.head);

		exiuViewHeader1.initView("路线", null, 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}, getResources().getColor(R.color._f4712d));
		timeD = (TextView) view.findViewById(R.id.time);
		distanceD = (TextView) view.findViewById(R.id.distance);
		time_distance = (RelativeLayout) view.findViewById(R.id.time_distance);

		RadioGroup descTopRg = (RadioGroup) view.findViewById(R.id.topRg);
		// Picking a mode here checks the matching main button, which also fires the main group's
		// listener once planPath has registered it. The search is then started directly. The list
		// is first filled from the stored fields, and the transit and walking callbacks refresh it
		// again when their results arrive.
		descTopRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.bus) {
					searchType = 1;
					bus.setChecked(true);
				} else if (checkedId == R.id.driving) {
					driving.setChecked(true);
					searchType = 2;
				} else if (checkedId == R.id.walk) {
					walk.setChecked(true);
					searchType = 3;
				}

				SearchButtonProcess(checkedId, cityName, stNode, enNode);

				// With no stored result, bus and walking empty the list and hide time and
				// distance. Driving without a route leaves the list as it was, because showDesc
				// returns early.
				if (checkedId == R.id.bus) {
					if (res == null) {
						time_distance.setVisibility(View.INVISIBLE);
						listView.setAdapter(new MyAdapter(new ArrayList<String>()));
						return;
					}
					searchType = 1;
					bus.setChecked(true);

				} else if (checkedId == R.id.driving) {
					driving.setChecked(true);
					searchType = 2;
				} else if (checkedId == R.id.walk) {
					if (routeW == null) {
						time_distance.setVisibility(View.INVISIBLE);
						listView.setAdapter(new MyAdapter(new ArrayList<String>()));
						return;
					}
					walk.setChecked(true);
					searchType = 3;
				}

				showDesc();

			}
		});

		listView = (ListView) view.findViewById(R.id.lvdesc);

		TextView store = (TextView) view.findViewById(R.id.storeAddress);
		store.setText("商家位置:" + mPathModel.name());

		// These setChecked calls run after the listener is set, so reopening the dialog in a mode
		// starts a new search in that mode. This is why listView has to be assigned above first.
		if (searchType == 1) {
			RadioButton b = (RadioButton) view.findViewById(R.id.bus);
			b.setChecked(true);
		} else if (searchType == 2) {
			RadioButton b = (RadioButton) view.findViewById(R.id.driving);
			b.setChecked(true);
		} else if (searchType == 3) {
			RadioButton b = (RadioButton) view.findViewById(R.id.walk);
			b.setChecked(true);
		}

		showDesc();
		dialog.setContentView(view);
		// The outer field is reached through ExiuMapRoutePlanView.this because the listener's
		// parameter shadows it.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				listView = null;
				myAdapter = null;
				ExiuMapRoutePlanView.this.dialog = null;

			}
		});
		dialog.show();
	}

	private ListView listView;
	private MyTraAdapter myTraAdapter;
	/**
	 * Cached bus rows for res: the transit callback empties it before it stores a new result, and
	 * showDesc fills it again.
	 */
	private List<TransitDesc> dataTra = new ArrayList<ExiuMapRoutePlanView.TransitDesc>();

	/**
	 * Fills the dialog list for the current mode. The bus list is built only while dataTra is
	 * empty; the transit callback clears it whenever a new transit result is stored.
	 */
	private void showDesc() {
		// listView is non-null only while the dialog is open.
		if (listView == null) {
			return;
		}
		if (searchType == 1) {
			time_distance.setVisibility(View.GONE);
			if (res != null) {
				listView.setDividerHeight(0);
				if (dataTra.size() == 0) {
					int len = res.getNumPlan();

					for (int i = 0; i < len; i++) {
						TransitDesc transitDesc = new TransitDesc();
						MKTransitRoutePlan plan = res.getPlan(i);
						transitDesc.centent = plan.getContent();
						transitDesc.time = DateUtil.formatTime(plan.getTime() / 60);
						// Distance is the plan distance minus each line's distance, meaning the
						// part not covered by any line; the row shows it as walking metres.
						// Example: a 5000 m plan with lines of 3000 m and 1500 m gives 500. The
						// station count adds up the stops of every line.
						int totalDistance = plan.getDistance();
						int stationNmber = 0;
						int numLines = plan.getNumLines();
						for (int x = 0; x < numLines; x++) {
							MKLine lin = plan.getLine(x);
							totalDistance -= lin.getDistance();
							stationNmber += lin.getNumViaStops();
						}
						transitDesc.distance = totalDistance;
						transitDesc.stationNmber = stationNmber;
						dataTra.add(transitDesc);
					}
				}
				if (myTraAdapter == null) {
					myTraAdapter = new MyTraAdapter(dataTra);
					listView.setAdapter(myTraAdapter);
				} else {
					listView.setAdapter(myTraAdapter);
					myTraAdapter.setData(dataTra);
					myTraAdapter.notifyDataSetChanged();
				}
			}

		} else {
			// Every mode other than 1, including the starting 0, takes this branch; with 0 the
			// list gets an empty data set.
			time_distance.setVisibility(View.VISIBLE);
			listView.setDividerHeight(0);
			List<String> data = new ArrayList<String>();
			if (searchType == 2) {
				if (route == null) {
					// Returning here leaves the earlier list content and the time and distance
					// labels unchanged.
					return;
				}
				timeD.setText(DateUtil.formatTime(route.getTime() / 60));
				distanceD.setText(FromatUtils.formatDis(route.getDistance()));
				int len = route.getNumSteps();
				for (int i = 0; i < len; i++) {
					data.add(route.getStep(i).getContent());
				}
			}
			if (searchType == 3) {
				if (routeW == null) {
					return;
				}
				timeD.setText(DateUtil.formatTime(routeW.getTime() / 60));
				distanceD.setText(FromatUtils.formatDis(routeW.getDistance()));
				int len = routeW.getNumSteps();
				for (int i = 0; i < len; i++) {
					data.add(routeW.getStep(i).getContent());
				}
			}

			// The adapter is set on the list again because the bus branch may have switched the
			// list to myTraAdapter.
			if (myAdapter == null) {
				myAdapter = new MyAdapter(data);
				listView.setAdapter(myAdapter);
			} else {
				listView.setAdapter(myAdapter);
				myAdapter.setData(data);
				myAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Step list for driving and walking, where clicking a row closes the dialog. getItem returns
	 * null, so rows are only reached through getView.
	 */
	private class MyAdapter extends BaseAdapter {

		List<String> data;

		public MyAdapter(List<String> data) {
			this.data = data;
		}

		public void setData(List<String> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public int getItemViewType(int position) {
			// Three row layouts: first, middle and last. Position 0 is checked first, so a single
			// row uses the first-row layout, and two rows get types 0 and 2.
			if (position == 0) {
				return 0;
			} else if (position == data.size() - 1) {
				return 2;
			} else {
				return 1;
			}
		}

		@Override
		public int getViewTypeCount() {
			// BaseAdapter's default count is 1, so this declares three types, which matches the
			// values 0 to 2 returned above.
			return super.getViewTypeCount() + 2;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			int type = getItemViewType(position);
			ViewDisHolder holder = null;
			switch (type) {
				case 0:
					// A recycled view carries as its tag the ViewDisHolder set in the holder's
					// constructor; views are recycled only within their own type, so the tag
					// matches the layout.
					if (convertView == null) {
						holder = new ViewDisHolder(View.inflate(mActivity, R.layout.component_baidumap_route_item_one, null));
					} else {
						holder = (ViewDisHolder) convertView.getTag();
					}
					holder.descrou.setText(data.get(position));
					break;
				case 1:
					if (convertView == null) {
						holder = new ViewDisHolder(View.inflate(mActivity, R.layout.component_baidumap_route_item_rou, null));
					} else {
						holder = (ViewDisHolder) convertView.getTag();
					}
					holder.descrou.setText(data.get(position));
					break;
				case 2:
					if (convertView == null) {
						holder = new ViewDisHolder(View.inflate(mActivity, R.layout.component_baidumap_route_item_three, null));
					} else {
						holder = (ViewDisHolder) convertView.getTag();
					}
					holder.descrou.setText(data.get(position));
					break;
			}
			holder.getRootView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}

				}
			});

			return holder.getRootView();
		}

	}

	/**
	 * Bus plan list backed by dataTra; tapping a row draws that plan and closes the dialog.
	 */
	private class MyTraAdapter extends BaseAdapter {

		/**
		 * Overwritten on every getView call; only the holder just bound is used.
		 */
		private ViewHolder holder;
		List<TransitDesc> data;

		public MyTraAdapter(List<TransitDesc> data) {
			this.data = data;
		}

		public void setData(List<TransitDesc> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				holder = new ViewHolder();
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.setData(data.get(position), position);
			return holder.getView();
		}

	}

	/**
	 * Wraps a row's root view and tags the root with itself, so a recycled row can be bound again
	 * without new lookups.
	 */
	static class ViewDisHolder {

		private View mRootView;

		public TextView descrou;

		public ViewDisHolder(View rootView) {
			mRootView = rootView;
			descrou = (TextView) mRootView.findViewById(R.id.tra_desc);
			mRootView.setTag(this);
		}

		public View getRootView() {
			return mRootView;
		}

	}

	/*
	 * 公交实体
	 */
	public class TransitDesc {
		/**
		 * Plan content text, shown in both title views of the row.
		 */
		public String centent;

		/**
		 * Plan time, already divided by 60 and formatted.
		 */
		public String time;

		/**
		 * Metres not covered by any line of the plan.
		 */
		public int distance;

		/**
		 * Total number of stops across all lines of the plan.
		 */
		public int stationNmber;

	}

	/*
	 * 显示公交listview数据
	 */
	class ViewHolder {
		public View convertView;
		{
			// Each ViewHolder inflates its own row and tags it with itself, so new ViewHolder() in
			// getView always yields a new view.
			convertView = View.inflate(mActivity, R.layout.component_baidumap_route_item_tra, null);
			convertView.setTag(this);
		}

		public View getView() {
			return convertView;
		}

		public void setData(final TransitDesc data, final int position) {
			TextView tra_num = (TextView) convertView.findViewById(R.id.tra_num);
			TextView tra_desc = (TextView) convertView.findViewById(R.id.tra_desc);
			TextView tv_tra_num = (TextView) convertView.findViewById(R.id.tv_tra_num);
			tra_num.setText(data.centent);
			tv_tra_num.setText(data.centent);
			tra_desc.setText("约" + data.time + "|" + data.stationNmber + "站|" + "步行" + data.distance + "米");

			// The first plan uses tv_tra_num and the others use tra_num; both views get the same
			// text.
			if (position == 0) {
				tv_tra_num.setVisibility(View.VISIBLE);
				tra_num.setVisibility(View.GONE);
			} else {
				tv_tra_num.setVisibility(View.GONE);
				tra_num.setVisibility(View.VISIBLE);
			}

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showTransitOverlay(position);
					dialog.dismiss();
				}
			});

		}
	}

	// 创建一个覆盖物类继承ItemizedOverlay
	private class PathOverlay extends ItemizedOverlay {

		public PathOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		/**
		 * Tapping the marker consumes the event and does nothing else; a tap elsewhere returns
		 * false, so the map keeps handling it.
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = this.getItem(index);

			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}

	}

	/**
	 * 
	 * 路线规划搜索回调
	 */
	class MySearchListener implements MKSearchListener {

		/**
		 * 路线规划搜索回调
		 */
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			// searchType is set before the error checks, so even a failed result switches the mode
			// shown in the dialog.
			searchType = 2;
			// 起点或终点有歧义，不做处理
			if (error == 4) {
				return;
			}
			if (error != 0 || res == null) {
				//res不为空，当第一次出发的时，默认初始化路线，如果这时切换公交，没有路线的处理
				hideWaitDialog();
				Toast.makeText(mActivity, "驾车路线检索失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// 数据解析
			// 获取路径规划数据,
			// (以返回的第一条路线为例）可分为：
			// 1.计算出所有路线
			// 2.指定路线
			// 3.调整路线样式机及起终点图标等
			routeOverlay = new RouteOverlay(mActivity, mMapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			changeRouteIcon();
			// Time is formatted the same way as for transit: divided by 60, then formatted.
			time.setText(DateUtil.formatTime(res.getPlan(0).getTime() / 60));
			distance.setText(FromatUtils.formatDis(res.getPlan(0).getDistance()));
			// 清除其他图层
			mMapView.getOverlays().clear();
			// 添加路线图层
			mMapView.getOverlays().add(routeOverlay);

			// 执行刷新使生效
			mMapView.refresh();

			// 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
			mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());

			mMapView.getController().animateTo(res.getStart().pt);
			// Only the first route of the first plan is kept. This callback redraws the map but
			// does not refresh the dialog list.
			route = res.getPlan(0).getRoute(0);
			showPop();
			hideWaitDialog();
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			searchType = 1;
			// 起点或终点有歧义，不做处理
			if (error == 4) {
				return;
			}
			if (error != 0 || res == null) {
				hideWaitDialog();
				Toast.makeText(mActivity, "公交路线检索失败", Toast.LENGTH_SHORT).show();
				return;
			}

			// 数据解析
			// 将获取的结果显示在地图
			dataTra.clear();
			// The field is named explicitly because the parameter res shadows it;
			// showTransitOverlay reads the field.
			ExiuMapRoutePlanView.this.res = res;
			// Plan 0 is drawn first; other plans are chosen from the dialog's bus list.
			showTransitOverlay(0);

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			searchType = 3;
			// 起点或终点有歧义，不做处理
			if (error == 4) {
				return;
			}
			if (error != 0 || res == null) {
				hideWaitDialog();
				Toast.makeText(mActivity, "步行路线检索失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// 数据解析
			// 获取路径规划数据,
			// (以返回的第一条路线为例）可分为：
			// 1.计算出所有路线
			// 2.指定路线
			// 3.调整路线样式机及起终点图标等

			routeOverlay = new RouteOverlay(mActivity, mMapView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			time.setText(DateUtil.formatTime(res.getPlan(0).getTime() / 60));
			distance.setText(FromatUtils.formatDis(res.getPlan(0).getDistance()));
			changeRouteIcon();
			// 清除其他图层
			mMapView.getOverlays().clear();
			// 添加路线图层
			mMapView.getOverlays().add(routeOverlay);
			// 执行刷新使生效
			mMapView.refresh();

			// 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
			mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
			mMapView.getController().animateTo(res.getStart().pt);
			// Stored before showDesc so that an open dialog lists the steps of this new walking
			// route.
			routeW = res.getPlan(0).getRoute(0);
			showPop();
			showDesc();
			hideWaitDialog();
		}

		/**
		 * These callbacks are required by the interface and do nothing here.
		 */
		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
		}

		@Override

		public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

		}
	}

	/**
	 * 
	 * 创建加载数据Dialog
	 * 
	 * @param context
	 * @param message
	 * @return
	 */
	public static ProgressDialog getWaitDialog(Context context, String message) {
		ProgressDialog waitDialog = new ProgressDialog(context);
		// With an empty or null message the dialog is left without a message.
		if (!TextUtils.isEmpty(message)) {
			waitDialog.setMessage(message);
		}
		return waitDialog;
	}

	public ProgressDialog showWaitDialog(String message) {
		// While it exists, one dialog is reused, and each call replaces its message.
		if (_waitDialog == null) {
			_waitDialog = getWaitDialog(mActivity, message);
		}
		if (_waitDialog != null) {
			_waitDialog.setMessage(message);
			_waitDialog.show();
		}
		return _waitDialog;
	}

	public void hideWaitDialog() {
		if (_waitDialog != null) {
			try {
				_waitDialog.dismiss();
				// Clearing the field makes the next showWaitDialog build a new dialog; if dismiss
				// throws, the field stays set and the error is only printed.
				_waitDialog = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Releases the map view and the search object and clears both fields; after that, onPauseMap
	 * and onResumeMap do nothing.
	 */
	public void onDestoryMap() {
		if (mMapView != null) {
			mMapView.destroy();
			mMapView = null;
		}
		if (mSearch != null) {
			mSearch.destory();
			mSearch = null;
		}

	}

	/**
	 * Passes the host's pause to the map view.
	 */
	public void onPauseMap() {
		if (mMapView != null) {
			mMapView.onPause();
		}

	}

	/**
	 * Passes the host's resume to the map view.
	 */
	public void onResumeMap() {
		if (mMapView != null) {
			mMapView.onResume();
		}

	}

}
