/*
 * Shows a map inside a LinearLayout, locates the user, plans bus, driving or walking routes to the
 * destination given by an IMapdataMode, draws them and lists their steps in a detail dialog. The
 * host calls initView first, then forwards lifecycle events to onPauseMap, onResumeMap and
 * onDestoryMap. Each accepted location fix sets the start point, and initData issues a driving
 * search. The result listener stores the route lines, draws index 0 through showRouteOverlay and
 * builds row data through disposeRoutesData. Mode buttons set searchType and either search or
 * reuse the cached lists, while isShowDetail links mode changes made in the dialog to a later
 * rebind of its list.
 */
package net.draberex.components.mapview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ixradex.R;
import com.ixradex.util.GPSUtil;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.overlayutil.DrivingRouteOverlay;
import net.draberex.components.overlayutil.TransitRouteOverlay;
import net.draberex.components.overlayutil.WalkingRouteOverlay;
import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.AppUtil;
import net.draberex.components.utils.FromatUtils;
import net.draberex.components.utils.ToastUtil;

public class ExiuMapRoutePlanView extends LinearLayout {

    // 地图相关
    private MapView mMapView;
    private BaiduMap mBaidumap;
    /**
     * Serves both the driving and the walking list, switched through setData. It is nulled when
     * the dialog is dismissed, while myTraAdapter is kept and reattached across dialogs.
     */
    private MyAdapter myAdapter;
    private MyTraAdapter myTraAdapter;

    // 界面相关
    private RadioGroup topRg;
    /**
     * Besides user taps, these are checked from the detail dialog's listener, which fires topRg's
     * listener and so SearchButtonProcess.
     */
    private RadioButton bus, driving, walk;
    private ImageButton btnNavi;// 发起导航按钮
    /**
     * time and distance belong to the main view; timeD and distanceD are reassigned to the new
     * dialog's views each time showDialog runs.
     */
    private TextView desc, time, distance, timeD, distanceD;// 路线详情
    private RelativeLayout time_distance;
    private ListView listView;
    private Dialog dialog;

    /**
     * Starts at 2 so it matches the driving search that initData issues on the first fix.
     * showRouteOverlay, disposeRoutesData and viewBindData all switch on this value.
     */
    private int searchType = 2;// 搜索类型，1:公交搜索 2:驾车搜索 3:步行搜索

    // 当前显示的公交/驾车/步行路线
    private TransitRouteLine routeTransit;
    /**
     * The lines currently drawn, set only in showRouteOverlay. disposeRoutesData builds step rows
     * from the driving and walking ones.
     */
    private DrivingRouteLine routeDriving;
    private WalkingRouteLine routeWalking;

    // 路线数据遍历结构
    private List<TransitRouteLine> transitRoutes = new ArrayList<TransitRouteLine>();
    /**
     * An empty list means the mode has not returned results yet, so SearchButtonProcess searches;
     * otherwise it redraws the cached first line. The result handlers replace these lists with the
     * SDK's own lists.
     */
    private List<DrivingRouteLine> drivingRoutes = new ArrayList<DrivingRouteLine>();
    private List<WalkingRouteLine> walkingRoutes = new ArrayList<WalkingRouteLine>();

    // 存公交路线的描述信息
    private List<TransitDesc> transitData = new ArrayList<TransitDesc>();
    // 存驾车/步行的路线描述信息
    private List<DrivingOrWalkingDesc> drivingDescs = new ArrayList<DrivingOrWalkingDesc>();
    /**
     * Description lists are filled only while empty and stay until clearAllData, so later redraws
     * of a mode reuse them.
     */
    private List<DrivingOrWalkingDesc> walkingDescs = new ArrayList<DrivingOrWalkingDesc>();
    private RoutePlanSearch mSearch;
    private MyLocationListenner myListener = new MyLocationListenner();// 定位结果监听
    private LocationClient mLocClient;

    /**
     * Both stay null until the first accepted fix runs initData; until then the driving and
     * walking searches are skipped.
     */
    private PlanNode stNode;
    private PlanNode enNode;

    private LatLng startLatLng;
    private LatLng endLatLng;
    private Activity mActivity;

    private IMapdataMode mPathModel;// 配置数据

    private String currentCity;

    /**
     * Set to true when the mode is changed in the dialog. Whichever path handles the next result
     * (disposeRoutesData or a failed search) resets it and rebinds the dialog list, so one change
     * leads to one rebind.
     */
    private boolean isShowDetail = false;
    public final static String ROUTE_PLAN_NODE = "routePlanNode";
    private static final String APP_FOLDER_NAME = "exiumapNavi";
    private String mSDCardPath;
    private String authinfo;
    private ProgressDialog _waitDialog;

    public ExiuMapRoutePlanView(Context context) {
        super(context);
    }

    public ExiuMapRoutePlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns an unshown dialog; a null or empty message leaves the message unset.
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog ret = new ProgressDialog(context);
        if (!TextUtils.isEmpty(message)) {
            ret.setMessage(message);
        }
        return ret;
    }

    /**
     * Must run before any other method: it sets mActivity, which the dialogs and the wait dialog
     * inflate with, creates the route search and starts location. Mode changes are ignored while
     * data is null.
     */
    public void initView(Activity activity, IMapdataMode data) {
        this.mActivity = activity;
        this.mPathModel = data;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_baidumap_route, this);
        topRg = (RadioGroup) view.findViewById(R.id.topRg);
        bus = (RadioButton) view.findViewById(R.id.bus);
        driving = (RadioButton) view.findViewById(R.id.driving);
        walk = (RadioButton) view.findViewById(R.id.walk);
        btnNavi = (ImageButton) view.findViewById(R.id.btnNavi);
        mMapView = (MapView) view.findViewById(R.id.myotherbmapView);
        mMapView.showZoomControls(false);
        mBaidumap = mMapView.getMap();

        // 底部信息文本控件
        time = (TextView) view.findViewById(R.id.time);
        distance = (TextView) view.findViewById(R.id.distance);
        desc = (TextView) view.findViewById(R.id.desc);
        // Tapping the route description opens the step detail dialog built by showDialog.
        desc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new myOnGetRoutePlanResultListener());

        topRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mPathModel != null) {
                    SearchButtonProcess(checkedId);
                }
            }
        });

        startLocate();
        btnNavi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // routeplanToNavi hides this wait dialog on every branch.
                showWaitDialog(getContext().getString(R.string.loading));
                routeplanToNavi();
            }
        });
    }

    // 定位
    private void startLocate() {
        mBaidumap.setMyLocationEnabled(true);
        // Fixes go to myListener, which feeds startLatLng and currentCity into route planning; the
        // client is stopped in onDestoryMap.
        mLocClient = new LocationClient(getContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.disableCache(true);// 禁止启用缓存定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Runs on every accepted fix, so each one rebuilds both nodes and starts a new driving search
     * whatever mode is selected; the answer arrives in onGetDrivingRouteResult. endLatLng set here
     * is also the anchor for showPopView.
     */
    private void initData() {
        if (mPathModel != null) {
            showWaitDialog(getContext().getString(R.string.loading));
            endLatLng = new LatLng(mPathModel.endLatitude(), mPathModel.endLongitude());
            stNode = PlanNode.withLocation(startLatLng);
            enNode = PlanNode.withLocation(endLatLng);
            DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
            drivingRoutePlanOption.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC);
            mSearch.drivingSearch((drivingRoutePlanOption).from(stNode).to(enNode));
        } else {
            ToastUtil.showShort(getContext().getString(R.string.no_data));
        }
    }

    /**
     * 按所选出行方式发起路线规划搜索，已有结果时直接显示
     * 
     * @param checkedId 选中的出行方式按钮id
     */
    private void SearchButtonProcess(int checkedId) {
        // Clears the previous overlays and info window before any search or redraw.
        mBaidumap.clear();
        // 处理搜索按钮响应
        if (checkedId == R.id.bus) {
            searchType = 1;
            if (transitRoutes.size() == 0) {
                showWaitDialog(getContext().getString(R.string.loading));
                // The bus branch does not check the nodes; if transitSearch throws, for example
                // before the first fix, the catch still hides the wait dialog.
                try {
                    mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).to(enNode).city(currentCity)
                            .policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST));
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            } else {
                // Cached path: redraw the first route and run disposeRoutesData, which mostly
                // serves to rebind a pending dialog list, since its descriptions already exist.
                showRouteOverlay(0);
                disposeRoutesData();
            }

        } else if (checkedId == R.id.driving) {
            searchType = 2;
            if (drivingRoutes.size() == 0) {
                showWaitDialog(getContext().getString(R.string.loading));
                // Before the first fix the nodes are null, so the wait dialog is shown and hidden
                // at once and nothing is drawn.
                if (stNode != null && enNode != null) {
                    DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
                    drivingRoutePlanOption.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC);
                    mSearch.drivingSearch((drivingRoutePlanOption).from(stNode).to(enNode));
                } else {
                    hideWaitDialog();
                }
            } else {
                showRouteOverlay(0);
                disposeRoutesData();
            }

        } else if (checkedId == R.id.walk) {
            searchType = 3;
            if (walkingRoutes.size() == 0) {
                showWaitDialog(getContext().getString(R.string.loading));
                if (stNode != null && enNode != null) {
                    mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
                } else {
                    hideWaitDialog();
                }

            } else {
                try {
                    showRouteOverlay(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                disposeRoutesData();
            }

        }
    }

    /**
     * Draws the route at index in the list for searchType and fills the bottom texts. An empty
     * list or an index past the end leaves only a cleared map: with 3 routes, index 2 passes (2 <=
     * 2) and index 3 is skipped.
     */
    private void showRouteOverlay(int index) {
        mBaidumap.clear();
        // 获取结果绘制图标数据
        switch (searchType) {
        case 1:
            if (transitRoutes.size() != 0 && index <= transitRoutes.size() - 1) {
                routeTransit = transitRoutes.get(index);
                TransitRouteOverlay overlay = new TransitRouteOverlay(mBaidumap);
                mBaidumap.setOnMarkerClickListener(overlay);
                overlay.setData(routeTransit);
                overlay.addToMap();
                overlay.zoomToSpan();
                // Integer division drops the remainder before formatting: a duration of 1530
                // becomes 25.
                time.setText(DateUtil.formatTime(routeTransit.getDuration() / 60));
                distance.setText(FromatUtils.formatDis(routeTransit.getDistance()));
                showPopView();
            }

            break;
        case 2:
            if (drivingRoutes.size() != 0 && index <= drivingRoutes.size() - 1) {
                routeDriving = drivingRoutes.get(index);
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaidumap);
                mBaidumap.setOnMarkerClickListener(overlay);
                overlay.setData(routeDriving);
                overlay.addToMap();
                overlay.zoomToSpan();
                time.setText(DateUtil.formatTime(routeDriving.getDuration() / 60));
                distance.setText(FromatUtils.formatDis(routeDriving.getDistance()));
                showPopView();
            }
            break;
        case 3:
            if (walkingRoutes.size() != 0 && index <= walkingRoutes.size() - 1) {
                routeWalking = walkingRoutes.get(index);
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaidumap);
                mBaidumap.setOnMarkerClickListener(overlay);
                overlay.setData(routeWalking);
                overlay.addToMap();
                overlay.zoomToSpan();
                time.setText(DateUtil.formatTime(routeWalking.getDuration() / 60));
                distance.setText(FromatUtils.formatDis(routeWalking.getDistance()));
                showPopView();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Inflates a fresh window showing the merchant name at endLatLng, replacing any window already
     * shown; it relies on initData having set endLatLng.
     */
    private void showPopView() {
        View popView = View.inflate(mActivity, R.layout.component_baidumap_toute_pop, null);
        TextView storeName = (TextView) popView.findViewById(R.id.pop_storeName);
        storeName.setText(mPathModel.merchantName());
        InfoWindow mInfoWindow = new InfoWindow(popView, endLatLng, -65);
        mBaidumap.showInfoWindow(mInfoWindow);
    }

    /**
     * Bus rows describe every returned route, while driving and walking rows list only the steps
     * of the line currently drawn. Each list is built only while empty, and the trailing block
     * rebinds the dialog when a dialog mode change is pending.
     */
    private void disposeRoutesData() {
        switch (searchType) {
        case 1:
            if (transitData.size() == 0 && transitRoutes.size() != 0) {
                StringBuffer sb=new StringBuffer();
                for (int i = 0; i < transitRoutes.size(); i++) {
                    TransitDesc transitDesc = new TransitDesc();
                    TransitRouteLine transitRouteLine = transitRoutes.get(i);
                    // Counts every step of the route, not only the vehicle steps.
                    transitDesc.stationNmber = transitRouteLine.getAllStep().size();
                    transitDesc.time = DateUtil.formatTime(transitRouteLine.getDuration() / 60);
                    if (transitRouteLine.getAllStep().size() != 0) {
                        // The buffer is shared across routes, so it is reset per route. Steps with
                        // vehicle titles A, none and B join to "A—B"; steps without vehicle info
                        // add nothing.
                        sb.setLength(0);
                        for (int j = 0; j < transitRouteLine.getAllStep().size(); j++) {
                            final TransitRouteLine.TransitStep step = transitRouteLine.getAllStep().get(j);
                            if (step.getVehicleInfo() != null) {
                                if (sb.length() == 0) {
                                    sb.append( step.getVehicleInfo().getTitle());
                                } else {
                                    sb.append("—");
                                    sb.append( step.getVehicleInfo().getTitle());
                                }
                            }
                        }
                        transitDesc.centent = sb.toString();
                    }
                    // Takes the last step's distance only when there is more than one step; a
                    // single-step route keeps 0, which the row then shows.
                    if (transitRouteLine.getAllStep().size() > 1) {
                        TransitRouteLine.TransitStep stepwalk = transitRouteLine.getAllStep().get(transitRouteLine.getAllStep().size() - 1);
                        transitDesc.distance = stepwalk.getDistance();
                    }
                    transitData.add(transitDesc);
                }
            }
            if (isShowDetail) {
                isShowDetail = !isShowDetail;
                viewBindData();
            }
            break;
        case 2:
            if (drivingDescs.size() == 0 && routeDriving != null) {
                ArrayList<DrivingRouteLine.DrivingStep> steps = (ArrayList<DrivingRouteLine.DrivingStep>) routeDriving.getAllStep();
                for (int i = 0; i < steps.size(); i++) {
                    DrivingOrWalkingDesc desc = new DrivingOrWalkingDesc();
                    // Each row keeps the step's entrance location and instruction text; only
                    // nodeTitle is displayed by MyAdapter.
                    desc.nodeLocation = steps.get(i).getEntrance().getLocation();
                    desc.nodeTitle = steps.get(i).getInstructions();
                    drivingDescs.add(desc);
                }
            }
            if (isShowDetail) {
                isShowDetail = isShowDetail ? false : true;
                viewBindData();
            }
            break;
        case 3:
            if (walkingDescs.size() == 0 && routeWalking != null) {
                ArrayList<WalkingRouteLine.WalkingStep> steps = (ArrayList<WalkingRouteLine.WalkingStep>) routeWalking.getAllStep();
                for (int i = 0; i < steps.size(); i++) {
                    DrivingOrWalkingDesc desc = new DrivingOrWalkingDesc();
                    desc.nodeLocation = steps.get(i).getEntrance().getLocation();
                    desc.nodeTitle = steps.get(i).getInstructions();
                    walkingDescs.add(desc);
                }
            }
            if (isShowDetail) {
                isShowDetail = isShowDetail ? false : true;
                viewBindData();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Builds a new dialog on every call and needs mPathModel non-null for the address line. The
     * button matching searchType is checked before the listener is attached, so this preselection
     * starts no search.
     */
    public void showDialog() {
        dialog = new Dialog(mActivity, R.style.Transparent);
        View view = View.inflate(mActivity, R.layout.component_baidumap_route_desc, null);
        dialog.setContentView(view);
        TitleHeader headbar = (TitleHeader) view.findViewById(R.id.head);

        headbar.setHeaderClickListener(new Header.HeaderClickImpl() {

            @Override
            public void clickBack() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        final RadioGroup topRg = (RadioGroup) view.findViewById(R.id.topRg);
        if (searchType == 1) {
            RadioButton bus = (RadioButton) view.findViewById(R.id.bus);
            bus.setChecked(true);
        } else if (searchType == 2) {
            RadioButton driving = (RadioButton) view.findViewById(R.id.driving);
            driving.setChecked(true);
        } else if (searchType == 3) {
            RadioButton walk = (RadioButton) view.findViewById(R.id.walk);
            walk.setChecked(true);
        }
        topRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // bus, driving and walk here resolve to the outer fields, not the block-scoped
                // locals above. Checking one fires topRg's listener, then SearchButtonProcess,
                // whose result or cache path rebinds this dialog because the flag is now true.
                isShowDetail = true;
                if (checkedId == R.id.bus) {
                    searchType = 1;
                    bus.setChecked(true);
                } else if (checkedId == R.id.driving) {
                    searchType = 2;
                    driving.setChecked(true);
                } else if (checkedId == R.id.walk) {
                    searchType = 3;
                    walk.setChecked(true);
                }
            }
        });
        TextView store = (TextView) view.findViewById(R.id.storeAddress);
        store.setText("商家位置:" + mPathModel.endAddress());

        // These fields now point at this dialog's views; viewBindData writes into them.
        time_distance = (RelativeLayout) view.findViewById(R.id.time_distance);
        timeD = (TextView) view.findViewById(R.id.time);
        distanceD = (TextView) view.findViewById(R.id.distance);
        listView = (ListView) view.findViewById(R.id.lvdesc);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // A fresh MyAdapter is built for the next dialog, and row click handlers see a
                // null dialog field once dismissed.
                myAdapter = null;
                ExiuMapRoutePlanView.this.dialog = null;
            }
        });

        // Binds before show so the list is filled when the dialog appears.
        viewBindData();
        dialog.show();
    }

    /**
     * Needs the views set by showDialog. The bus case hides the time and distance row; driving and
     * walking bind nothing until a line of that mode has been drawn. The adapter is reattached
     * each time so the list matches the current searchType.
     */
    private void viewBindData() {
        switch (searchType) {
        case 1:
            time_distance.setVisibility(View.GONE);
            listView.setDividerHeight(0);
            if (myTraAdapter == null) {
                myTraAdapter = new MyTraAdapter(transitData);
                listView.setAdapter(myTraAdapter);
            } else {
                listView.setAdapter(myTraAdapter);
                myTraAdapter.setData(transitData);
                myTraAdapter.notifyDataSetChanged();
            }
            break;
        case 2:
            if (routeDriving != null) {
                time_distance.setVisibility(View.VISIBLE);
                listView.setDividerHeight(0);
                timeD.setText(DateUtil.formatTime(routeDriving.getDuration() / 60));
                distanceD.setText(FromatUtils.formatDis(routeDriving.getDistance()));
                if (myAdapter == null) {
                    myAdapter = new MyAdapter(drivingDescs);
                    listView.setAdapter(myAdapter);
                } else {
                    listView.setAdapter(myAdapter);
                    myAdapter.setData(drivingDescs);
                    myAdapter.notifyDataSetChanged();
                }
            }
            break;
        case 3:
            if (routeWalking != null) {
                time_distance.setVisibility(View.VISIBLE);
                listView.setDividerHeight(0);
                timeD.setText(DateUtil.formatTime(routeWalking.getDuration() / 60));
                distanceD.setText(FromatUtils.formatDis(routeWalking.getDistance()));
                if (myAdapter == null) {
                    myAdapter = new MyAdapter(walkingDescs);
                    listView.setAdapter(myAdapter);
                } else {
                    listView.setAdapter(myAdapter);
                    myAdapter.setData(walkingDescs);
                    myAdapter.notifyDataSetChanged();
                }
            }

            break;

        default:
            break;
        }

    }

    /**
     * Creates the dialog lazily and reuses it while it is showing; hideWaitDialog drops it, so the
     * next call creates a new one. It uses mActivity, so it only works after initView.
     */
    public ProgressDialog showWaitDialog(String waitingMessage) {
        if (_waitDialog == null) {
            _waitDialog = getWaitDialog(mActivity, waitingMessage);
        }
        if (_waitDialog != null) {
            _waitDialog.setMessage(waitingMessage);
            _waitDialog.show();
        }
        return _waitDialog;
    }

    public void hideWaitDialog() {
        if (_waitDialog != null) {
            try {
                // The field is cleared only when dismiss returns normally; if dismiss throws, the
                // same dialog is kept and reused.
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears the cached routes, stops location, turns off the location layer and destroys the map
     * and search. Nulling mMapView makes MyLocationListenner ignore any fix that still arrives.
     */
    public void onDestoryMap() {
        clearAllData();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // 关闭定位图层
        if (mBaidumap != null) {
            mBaidumap.setMyLocationEnabled(false);
            mBaidumap.clear();
        }

        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }

    public void onPauseMap() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    public void onResumeMap() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * The null checks matter because the result handlers may replace these lists with whatever
     * getRouteLines returned. The adapters and drawn-line fields are left as they are.
     */
    private void clearAllData() {
        if (transitRoutes != null) {
            transitRoutes.clear();
        }
        if (drivingRoutes != null) {
            drivingRoutes.clear();
        }
        if (walkingRoutes != null) {
            walkingRoutes.clear();
        }
        if (transitData != null) {
            transitData.clear();
        }
        if (drivingDescs != null) {
            drivingDescs.clear();
        }
        if (walkingDescs != null) {
            walkingDescs.clear();
        }

    }

    /**
     * startLocate's fix only gates this call; neither URI carries the start point. Two map app
     * packages are checked in order, and only the first one found is launched. If neither is
     * installed, a toast is shown.
     */
    private void routeplanToNavi() {
        if (startLatLng != null && mPathModel != null) {
            if (AppUtil.isInstallPackage("com.baidu.BaiduMap")) {
                Intent intent = new Intent();
                // The first app receives the model's coordinates unchanged.
                intent.setData(Uri.parse("baidumap://map/navi?location=" + mPathModel.endLatitude() + ","
                        + mPathModel.endLongitude()));

                getContext().startActivity(intent);
            } else if (AppUtil.isInstallPackage("com.autonavi.minimap")) {
                // The second app receives the converted pair, with doubles[0] used as lat and
                // doubles[1] as lon.
                double[] doubles = GPSUtil.bd09_To_Gcj02(mPathModel.endLatitude(), mPathModel.endLongitude());
                StringBuffer stringBuffer = new StringBuffer().append("androidamap://navi?sourceApplication=").append(
                        "exiu").append("&lat=").append(doubles[0]).append("&lon=").append(doubles[1]).append("&dev=0");

                Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
                intent.setPackage("com.autonavi.minimap");
                getContext().startActivity(intent);

            } else {
                ToastUtil.showShort("您没有安装地图客户端");
            }

            hideWaitDialog();
        } else {
            hideWaitDialog();
            ToastUtil.showLong("未检索到位置请稍后再试...");
        }
    }

    /**
     * 定位
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            int locType = location.getLocType();
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                return;
            }
            // Each accepted fix overwrites the start and the city used by the bus search, then
            // replans through initData.
            currentCity = location.getCity();
            startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            initData();
        }
    }

    /**
     * 路线规划监听
     */
    private class myOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {
        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            // The wait dialog is hidden first, whatever the outcome. A failure resets a pending
            // dialog rebind and shows the old data before the toast. A success replaces the list,
            // draws the first route and builds its descriptions. The walking and driving handlers
            // below follow the same steps.
            hideWaitDialog();
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (isShowDetail) {
                    isShowDetail = !isShowDetail;
                    viewBindData();
                }
                ToastUtil.showShort(getContext().getString(R.string.no_result));
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                // 起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Keeps the SDK's list itself, which clearAllData later clears.
                transitRoutes = result.getRouteLines();
                showRouteOverlay(0);// 路线指示图
                disposeRoutesData();// 路线描述数据
            }
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            hideWaitDialog();
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (isShowDetail) {
                    isShowDetail = !isShowDetail;
                    viewBindData();
                }
                ToastUtil.showShort(getContext().getString(R.string.no_result));
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                walkingRoutes = result.getRouteLines();
                showRouteOverlay(0);// 路线指示图
                disposeRoutesData();// 路线描述数据
            }
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            hideWaitDialog();
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (isShowDetail) {
                    isShowDetail = !isShowDetail;
                    viewBindData();
                }

                ToastUtil.showShort(getContext().getString(R.string.no_result));
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                drivingRoutes = result.getRouteLines();
                showRouteOverlay(0);// 路线指示图
                disposeRoutesData();// 路线描述数据
            }
        }

    }

    /**
     * 
     * 公交路线的description Data
     * 
     */
    private class TransitDesc {
        public String centent;// 公交所经过的线路
        private String time;// 所需时间
        public int stationNmber;// 经过的公交站个数
        public int distance;// 步行的距离
    }

    /**
     * 驾车的描述Data 步行的描述Data
     */
    private class DrivingOrWalkingDesc {
        public LatLng nodeLocation;// 经纬度坐标
        public String nodeTitle;// 导航标题
    }

    /**
     * 驾车/步行路线 封装每一条线路的节点 的数据适配器
     * 
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Holds a reference to drivingDescs or walkingDescs, so rows follow that list's contents.
         */
        List<DrivingOrWalkingDesc> data;

        public MyAdapter(List<DrivingOrWalkingDesc> drivingDescs) {
            this.data = drivingDescs;
        }

        public void setData(List<DrivingOrWalkingDesc> drivingDescs) {
            this.data = drivingDescs;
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
            // The first row is type 0, the last is type 2 and the rest are type 1: four rows give
            // 0, 1, 1, 2. A single row is type 0, because the first check wins.
            return (position == 0) ? 0 : ((position == data.size() - 1) ? 2 : 1);
        }

        @Override
        public int getViewTypeCount() {
            // BaseAdapter reports 1, so this gives 3, covering types 0 to 2.
            return super.getViewTypeCount() + 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each type has its own row layout. A recycled view is reused through the ViewDisHolder
         * stored in its tag by the constructor. A row tap only dismisses the dialog.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            int type = getItemViewType(position);
            ViewDisHolder holder = null;
            switch (type) {
            case 0:
                if (convertView == null) {
                    holder = new ViewDisHolder(View.inflate(mActivity, R.layout.component_baidumap_route_item_one, null));
                } else {
                    holder = (ViewDisHolder) convertView.getTag();
                }
                holder.descrou.setText(data.get(position).nodeTitle);
                break;
            case 1:
                if (convertView == null) {
                    holder = new ViewDisHolder(View.inflate(mActivity, R.layout.component_baidumap_route_item_rou,
                            null));
                } else {
                    holder = (ViewDisHolder) convertView.getTag();
                }
                holder.descrou.setText(data.get(position).nodeTitle);
                break;
            case 2:
                if (convertView == null) {
                    holder = new ViewDisHolder(View.inflate(mActivity, R.layout.component_baidumap_route_item_three,
                            null));
                } else {
                    holder = (ViewDisHolder) convertView.getTag();
                }
                holder.descrou.setText(data.get(position).nodeTitle);
                break;

            default:
                break;
            }
            holder.getRootView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    
                }
            });
            return holder.getRootView();
        }
    }

    /**
     * 公交路线的adapter 封装两个View-----查看的公交的详细路线
     */
    private class MyTraAdapter extends BaseAdapter {
        private List<TransitDesc> data;
        /**
         * Overwritten on every getView call; ViewHolder tags its inflated view so recycled rows
         * give their holder back.
         */
        private ViewHolder holder;

        public MyTraAdapter(List<TransitDesc> transitData) {
            this.data = transitData;
        }

        public void setData(List<TransitDesc> transitData) {
            this.data = transitData;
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
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                holder = new ViewHolder();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Passes the position so the click handler in ViewHolder knows which route to draw.
            holder.setData(data.get(position), position);
            return holder.getView();
        }

    }

    class ViewHolder {
        public View convertView;

        public ViewHolder() {
            // Tags the inflated row with this holder, which MyTraAdapter reads back on reuse.
            convertView = View.inflate(mActivity, R.layout.component_baidumap_route_item_tra, null);
            convertView.setTag(this);
        }

        public View getView() {
            return convertView;
        }

        /**
         * Looks the views up again on each call. Both texts get the joined vehicle titles: the
         * first row shows tv_tra_num and the others show tra_num.
         */
        public void setData(TransitDesc data, final int position) {
            // 显示第一行Tv里的内容
            TextView tra_num = (TextView) convertView.findViewById(R.id.tra_num);
            TextView tra_desc = (TextView) convertView.findViewById(R.id.tra_desc);
            // 显示第二行Tv里的内容
            TextView tv_tra_num = (TextView) convertView.findViewById(R.id.tv_tra_num);
            tra_num.setText(data.centent);
            tv_tra_num.setText(data.centent);
            tra_desc.setText("约" + data.time + "|" + data.stationNmber + "站|步行" + data.distance + "米");
            if (position == 0) {
                tv_tra_num.setVisibility(View.VISIBLE);
                tra_num.setVisibility(View.GONE);
            } else {
                tv_tra_num.setVisibility(View.GONE);
                tra_num.setVisibility(View.VISIBLE);
            }
            // Draws the chosen transit route; searchType is 1 while this list is shown. The dialog
            // field is non-null while the dialog is open.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showRouteOverlay(position);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Every row layout MyAdapter inflates must contain a tra_desc view, because the constructor
     * reads it into descrou.
     */
    static class ViewDisHolder {

        private View mRootView;
        private TextView descrou;

        public ViewDisHolder(View rootView) {
            this.mRootView = rootView;
            descrou = (TextView) mRootView.findViewById(R.id.tra_desc);
            mRootView.setTag(this);
        }

        public View getRootView() {
            return mRootView;
        }
    }

}
