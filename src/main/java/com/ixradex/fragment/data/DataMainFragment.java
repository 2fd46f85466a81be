/*
 * Main page for collecting and editing data: a location-based pull-to-refresh list of nearby
 * stores or auto parts stores. It has buttons to switch between the two lists, search, add, view
 * edit history, open a map, scan a QR code, see the route and send feedback. The list only loads
 * once a location is known, and each page request sends the current coordinates and keyword for
 * the active mode. Subpages are launched with values put under their keys and report back through
 * IProcessDone callbacks that reload or redraw the list. A per-user setting can also run a
 * periodic tracker that uploads the typist's position after enough movement.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixradex.ExiuApplication;
import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.QrCodeBindFragment;
import com.ixradex.model.account.UploadGpsRequestForDModel;
import com.ixradex.model.acrstore.AcrStoreForListItemDViewModel;
import com.ixradex.model.acrstore.QueryBaiduAcrStoresRequest;
import com.ixradex.model.store.viewmodel.QueryBaiduStoresRequest;
import com.ixradex.model.store.viewmodel.StoreForListItemDViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.SPHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.sdk.view.SearchAddHisMapHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 数据采集与编辑
 */
public class DataMainFragment extends BaseFragment implements IDataConst {

    /**
     * Also handed to DataHistoryFragment as its history mode, where 0 selects store history and 1
     * auto parts history.
     */
    public static final int MODE_STORE = 0;
    public static final int MODE_AUTOPARTS = 1;

    public static List<Integer> mTempDeleteStoreIds = new ArrayList<Integer>();
    public static List<Integer> mTempDeleteAcrStoreIds = new ArrayList<Integer>();

    /**
     * Created each time auto upload starts and kept so that onDestroy and a later stop can pass it
     * back to LBSHelper.
     */
    private LocationClient mAutoUploadLbsLocationClient;

    /**
     * Set from the cached location or from the first one-shot fix; while it is null, refreshData
     * and the mode buttons do nothing.
     */
    private BDLocation mBdLocation;
    private ExiuPullToRefresh mListView;
    private LinearLayout mBtnStore;
    private LinearLayout mBtnAutoParts;
    private LinearLayout mBtnMyPath;
    private LinearLayout mBtnMyFeedBack;
    private SearchAddHisMapHeader header;
    private DataViewItemCreator mDataViewItemCreator;

    /**
     * 子页面完成后的回调，刷新列表
     */
    IProcessDone done = new IProcessDone() {
        @Override
        public void done(boolean refresh, Object tag) {
            // Ignores tag. When refresh is requested it reloads the list, otherwise it only redraws the loaded items.
            if (refresh) {
                refreshData();
            } else {
                mListView.notifyAdapter();
            }
        }
    };
    /**
     * 搜索关键字
     */
    private String keyword = "";

    @Override
    public void clickSearch(String text) {
        // This local callback shadows the field done; its tag is cast to String, so the search
        // page must return the new keyword as the tag.
        IProcessDone done = new IProcessDone() {
            @Override
            public void done(boolean refresh, Object tag) {
                DataMainFragment.this.keyword = (String) tag;
                header.setSearchTvView(DataMainFragment.this.keyword);
                refreshData();
            }
        };
        put(DataSearchFragment.IPROCESS_DONE, done);
        // The current keyword is handed over so the search page starts from it.
        put(DataSearchFragment.SEARCH_KEYWORD, keyword);
        launch(true, DataSearchFragment.class);
    }

    /**
     * 当前模式
     */
    private int mCurrentMode = MODE_STORE;

    @Override
    public void clickRight() {
        if (mCurrentMode == MODE_STORE) {
            // A null view model and edit mode 0 open the editor for a new record;
            // DataAutoPartsEditFragment, for example, substitutes a blank model when it reads
            // null.
            put(DataStoreEditFragment.VIEW_MODEL, null);
            put(DataStoreEditFragment.EDIT_MODE, 0);
            put(DataStoreEditFragment.IPROCESS_DONE, done);
            launch(true, DataStoreEditFragment.class);
        } else if (mCurrentMode == MODE_AUTOPARTS) {
            put(DataAutoPartsEditFragment.VIEW_MODEL, null);
            put(DataAutoPartsEditFragment.EDIT_MODE, 0);
            put(DataAutoPartsEditFragment.IPROCESS_DONE, done);
            launch(true, DataAutoPartsEditFragment.class);
        }
    }

    @Override
    public void clickRightIcon() {
        // The history page uses this to choose both its title and which edit list it queries.
        put(DataHistoryFragment.HISTORY_DATA_MODE, mCurrentMode);
        launch(true, DataHistoryFragment.class);
    }

    @Override
    public void clickRightIcon2() {
        put(DataMapFragment.MAP_WHICH_MODE, mCurrentMode);
        // Passes the items already loaded, so the map receives the same records the list holds.
        put(DataMapFragment.DATA_MAP_LIST, mListView.getItems());
        put(DataMapFragment.SEARCH_KEYWORD,keyword);
        put(DataMapFragment.IPROCESS_DONE, done);
        launch(true, DataMapFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dat_main, null);
        mListView = (ExiuPullToRefresh) view.findViewById(R.id.id_pullRefreshListView);

        mBtnStore = (LinearLayout) view.findViewById(R.id.data_main_bt_store);
        mBtnAutoParts = (LinearLayout) view.findViewById(R.id.data_main_bt_auto_parts);

        LinearLayout mQrCodeLayout = (LinearLayout) view.findViewById(R.id.data_main_bt_scan);
        mQrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                put("title", null);
                launch(true, QrCodeBindFragment.class);
            }
        });

        mBtnMyPath = (LinearLayout) view.findViewById(R.id.data_main_bt_path);
        mBtnMyFeedBack = (LinearLayout) view.findViewById(R.id.feedback);

        mBtnStore.setOnClickListener(onClickListener);
        mBtnAutoParts.setOnClickListener(onClickListener);
        mBtnMyPath.setOnClickListener(onClickListener);
        mBtnMyFeedBack.setOnClickListener(onClickListener);
        header = (SearchAddHisMapHeader) view.findViewById(R.id.header_dat_main);
        // Disables the button for the starting mode, MODE_STORE, before any click.
        changeButtonState();
        // The row builder shares the field done, so rows report back through the same refresh or
        // redraw logic.
        mDataViewItemCreator = new DataViewItemCreator((BaseMainActivity) getActivity(), this, done);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A cached fix lets the list load at once; otherwise a single locate is started and the
        // list loads when its result arrives.
        mBdLocation = LBSInfo.getInstance().getBdLocation();
        if (mBdLocation != null) {
            refreshData();
        } else {
            LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
                @Override
                public void onStartLocate() {
                    ToastUtil.showShort("开始定位");
                }

                @Override
                public void onReceive(BDLocation result) {
                    mBdLocation = result;
                    refreshData();
                }
            });
        }

        // Runs whether or not a location is known yet.
        handAutoUploadLbs();
    }

    private void refreshData() {
        // Keeps the list unloaded until a location is known.
        if (mBdLocation != null) {
            mListView.initView(pullToRefreshListener);
        }
    }

    /**
     * ListView的适配器
     */
    ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, Object item) {
            // Chooses the row builder by the item's class rather than by mCurrentMode; an item of
            // any other class gets an empty ImageView.
            return item instanceof StoreForListItemDViewModel ?
                    mDataViewItemCreator.getStoreItem(0, convertView, (StoreForListItemDViewModel) item)
                    : item instanceof AcrStoreForListItemDViewModel ?
                    mDataViewItemCreator.getAcrStoreItem(0, convertView, (AcrStoreForListItemDViewModel) item) : new ImageView(getContext());
        }

        @Override
        public void getData(Page page, ExiuCallBack exiuCallBack) {
            // Starts a one-shot locate with no callback before each page request, then reads the
            // coordinates from LBSInfo rather than from mBdLocation.
            LBSHelper.getInstance().startOnceLocate(null);
            if (mCurrentMode == MODE_STORE) {
                QueryBaiduStoresRequest request = new QueryBaiduStoresRequest();
                request.setLat(LBSInfo.getInstance().getLatitude());
                request.setLng(LBSInfo.getInstance().getLongitude());
                request.setKeyword(keyword);
                ExiuNetWorkFactory.getInstance().queryStoreForD(page, request, exiuCallBack);

            } else {
                QueryBaiduAcrStoresRequest acrRequest = new QueryBaiduAcrStoresRequest();
                acrRequest.setLat(LBSInfo.getInstance().getLatitude());
                acrRequest.setLng(LBSInfo.getInstance().getLongitude());
                acrRequest.setKeyword(keyword);
                ExiuNetWorkFactory.getInstance().queryAcrStoreForD(page, acrRequest, exiuCallBack);
            }
        }
    };


    /**
     * Shared by every tracker callback this fragment starts, so once it is false a restarted
     * tracker uploads its first fix only because its own mLastlocation is still null.
     */
    private boolean mIsFirst = true;

    /**
     * Starts or stops continuous location tracking according to the per-user setting; it runs on
     * view creation and again whenever the route page reports back.
     */
    private void handAutoUploadLbs() {
        if (isAutoUploadLbs()) {
            ToastUtil.showShort("已打开自动上传定位功能，会持续记录您的采集路线，如需关闭请在我的路线中设置");
            mAutoUploadLbsLocationClient = new LocationClient(ExiuApplication.getContext());
            // The interval setting is in minutes and is converted to milliseconds, e.g. 5 minutes
            // gives 5 * 1000 * 60 = 300000.
            LBSHelper.getInstance().startLocate(LoginInfo.getClientDataInfo().getGpsIntervalInMinute() * 1000 * 60, new LBSHelper.LBSCallBack() {
                // Last uploaded position, used as the baseline for the distance check.
                private BDLocation mLastlocation;

                @Override
                public void onStartLocate() {
                }

                @Override
                public void onReceive(BDLocation location) {
                    if (location != null) {
                        // The first fix, or the first fix after a restart, is uploaded without a
                        // distance check and becomes the baseline.
                        if (mIsFirst ||mLastlocation==null) {
                            mLastlocation=location;
                            mIsFirst = false;
                           uploadLbs(location);
                        }
                        // A fix is compared with the last uploaded one, e.g. with a threshold of
                        // 100, a fix 150 away is sent and becomes the new baseline, while one 80
                        // away is dropped.
                        double distance = DistanceUtil.getDistance(convertBDLocation(location), convertBDLocation(mLastlocation));
                        // The setting is checked again on each fix, so switching it off stops
                        // uploads even before the tracker itself is stopped.
                        if (distance >= LoginInfo.getClientDataInfo().getDistanceThreshold() && isAutoUploadLbs()) {
                            mLastlocation=location;
                            uploadLbs(location);
                        }
                    }

                }

                private LatLng convertBDLocation(BDLocation location) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }

                private void uploadLbs(BDLocation location) {
                    UploadGpsRequestForDModel model = new UploadGpsRequestForDModel();
                    model.setDataTypistId(LoginInfo.getClientDataInfo().getDataTypistId());
                    model.setLatitude(location.getLatitude());
                    model.setLongitude(location.getLongitude());
                    // The success callback does nothing with the result.
                    ExiuNetWorkFactory.getInstance().uploadGpsForDAccount(model, new ExiuCallBack() {
                        @Override
                        public void onSuccess(Object result) {

                        }
                    });
                }
            }, mAutoUploadLbsLocationClient);
        } else {
            // With the setting off, the tracker client kept from an earlier start is stopped.
            LBSHelper.getInstance().stopLocate(mAutoUploadLbsLocationClient);
        }


    }

    private boolean isAutoUploadLbs() {
        // The switch is stored in preferences named after the user saved under CURRENTUSERNAME, so
        // each account has its own setting, and it defaults to on.
        return SPHelper.getInstance(SPHelper.getInstance().getString("CURRENTUSERNAME", "")).getBoolean("sp_key_auto_upload_lbs", true);
    }

    /**
     * Given to the route page, which can change the setting; the flag passed in is ignored and the
     * setting is read again instead.
     */
    BaseFragment.IProcessDone changeAutoUploadDone = new BaseFragment.IProcessDone() {

        @Override
        public void done(boolean open, Object tag) {
            handAutoUploadLbs();
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button here is ignored until a location is known.
            if (mBdLocation != null) {

                if (v.getId() == R.id.data_main_bt_store) {
                    // Switching mode clears the keyword in both the field and the header, then
                    // reloads the list for the new mode.
                    keyword = "";
                    header.setSearchTvView(keyword);
                    mCurrentMode = MODE_STORE;
                    mListView.initView(pullToRefreshListener);
                    changeButtonState();
                } else if (v.getId() == R.id.data_main_bt_auto_parts) {
                    keyword = "";
                    header.setSearchTvView(keyword);
                    mCurrentMode = MODE_AUTOPARTS;
                    mListView.initView(pullToRefreshListener);
                    changeButtonState();
                } else if (v.getId() == R.id.data_main_bt_path) {
                    put(DataMyPathFragment.IPROCESS_DONE, changeAutoUploadDone);
                    launch(true, DataMyPathFragment.class);
                } else if (v.getId() == R.id.feedback){
                    launch(true, CollectionFeedBackFragment.class);
                }

            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tracking is only stopped here if the setting is still on; when it was switched off,
        // handAutoUploadLbs has already stopped it.
        if (isAutoUploadLbs()) {
            LBSHelper.getInstance().stopLocate(mAutoUploadLbsLocationClient);
        }
    }

    private void changeButtonState() {
        // Disables the button of the active mode, so in MODE_STORE only the auto parts button can
        // be tapped, and tapping the active mode again cannot reload the list.
        mBtnStore.setEnabled(mCurrentMode != MODE_STORE);
        mBtnAutoParts.setEnabled(mCurrentMode != MODE_AUTOPARTS);

    }


}
