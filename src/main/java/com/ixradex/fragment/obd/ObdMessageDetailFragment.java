/*
 * Fetches the alarm records of the user's selected OBD device for one date and lists them, showing
 * an empty-data label instead when nothing comes back. The first request uses today's date and
 * every later date picked in the selector sends a new one. The list adapter is created on the
 * first non-empty result and gets each later result through setData. Tapping a row's address
 * converts that record's coordinates and opens a dialog whose map is centred on a marker at that
 * point.
 */
package com.ixradex.fragment.obd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.model.account.ObdAlarmVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.OBDDateSelectView;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.DateHelper;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.GPSUtil;

import java.util.List;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ToastUtil;

/**
 * Shows the selected car's alarm history for one day, picked with the date selector. The title
 * comes from the static value set by setContent, or from the saved state when the system
 * recreates the page.
 */
public class ObdMessageDetailFragment extends BasicFragment {

    private ListView lvAlarm;
    /**
     * First record of the current user's selected car, read once when the view is created; its
     * device number keys every alarm request.
     */
    private ObdDeviceVO obdDeviceVO;
    /**
     * Built lazily on the first non-empty result; later results replace its list, so the ListView
     * is given an adapter only once.
     */
    private AdapterAlarm adapterAlarm;
    /**
     * Static, so the title set by setContent before launch is seen by the new instance; every
     * instance shares whatever value was set last.
     */
    private static String mTitle;
    /**
     * Holds the most recent map dialog; each address tap replaces it with a new one.
     */
    private BaseHeaderDialog dialog;
    private AdapterMessageNotice adapterMessageNotice;

    @Override
    protected int getViewId() {
        return R.layout.fragment_message_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the query returns at least one record for the current user; only the first is
        // used.
        obdDeviceVO = DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())).get(0);
        // After the process was killed the static title is null, so the saved title is read back.
        if (mTitle == null && savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
        }
        ((TitleHeader) getView(R.id.ExiuTitleHeader)).setTitle(mTitle);
        lvAlarm = (ListView) getView(R.id.lv_alarm);
        ((OBDDateSelectView) getView(R.id.message_date)).setDateMode(activity,false);

        ((OBDDateSelectView) getView(R.id.message_date)).setAfterSelectDateListener(new OBDDateSelectView.AfterSelectDateListener() {
            @Override
            public void afterSelect(String date) {
                loadData(date);
            }
        });
        // The first load uses today's date, so the page has content before the user picks a date.
        loadData(DateHelper.getCurrentDate());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onViewCreated, which is needed because the static title does
        // not survive the process being killed.
        outState.putString("title", mTitle);
    }

    private void loadData(String date) {
        // The request is keyed by the device number and the given date; the reply arrives in the
        // callback below.
        ExiuNetWorkFactory.getInstance().getAlarmHistorybyType(obdDeviceVO.getDeviceno(), "", date, new ExiuNoLoadingCallback<List<ObdAlarmVO>>() {
            @Override
            public void onSuccess(List<ObdAlarmVO> result) {
                // A null list and an empty list are handled alike: the list is hidden and the
                // no-data label shown, while the adapter keeps its previous records out of view.
                if (null == result || result.size() == 0) {
                    lvAlarm.setVisibility(View.GONE);
                    getView(R.id.tv_not_data).setVisibility(View.VISIBLE);
                } else {
                    lvAlarm.setVisibility(View.VISIBLE);
                    getView(R.id.tv_not_data).setVisibility(View.GONE);
                    // Reusing the adapter keeps the list's existing adapter and only refreshes its
                    // rows.
                    if (adapterAlarm != null) {
                        adapterAlarm.setData(result);
                    } else {
                        adapterAlarm = new AdapterAlarm(result);
                        lvAlarm.setAdapter(adapterAlarm);
                    }
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // A failed request ends in the same state as an empty result: list hidden, no-data
                // label shown.
                lvAlarm.setVisibility(View.GONE);
                getView(R.id.tv_not_data).setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Must be called before the fragment is launched, because the title is read in onViewCreated.
     */
    public static void setContent(String title) {
        mTitle = title;
    }

    /**
     * alarm
     */
    private class AdapterAlarm extends BaseAdapter {

        private List<ObdAlarmVO> list;

        public AdapterAlarm(List<ObdAlarmVO> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView asks for no items.
            return null == list ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null == list ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since the records are used without any id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated and their children looked up only when no view is recycled; a
            // recycled view brings its holder back through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ExiuApplication.getContext()).inflate(R.layout.item_alarm_detail, null);
                holder.address = (TextView) convertView.findViewById(R.id.alarm_address);
                holder.lon = (TextView) convertView.findViewById(R.id.tv_lon);
                holder.lat = (TextView) convertView.findViewById(R.id.tv_lat);
                holder.content = (TextView) convertView.findViewById(R.id.alarm_content);
                holder.times = (TextView) convertView.findViewById(R.id.alarm_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Time and content are set on every call because a recycled row still shows the
            // previous record's text.
            holder.times.setText(list.get(position).getTime());
            holder.content.setText(list.get(position).getContent());
            // A new listener is attached on every bind and captures the final position, so a tap
            // reads the record for the row as it was last bound.
            holder.address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If either coordinate is missing, a toast is shown and no dialog opens.
                    if (null == list.get(position).getLat() || null == list.get(position).getLon()) {
                        ToastUtil.showShort("没有位置信息");
                    } else {
                        // The converted pair is read by initMap as ll[0] for latitude and ll[1]
                        // for longitude, matching the lat-then-lon order passed in.
                        double[] ll = GPSUtil.gps84_To_bd09(list.get(position).getLat(), list.get(position).getLon());
                        dialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
                        View lookAddress = LayoutInflater.from(getContext()).inflate(R.layout.dialog_look_address, null);
                        TextureMapView bdMapView = (TextureMapView) lookAddress.findViewById(R.id.bmapView);
                        initMap(bdMapView, ll);
                        dialog.setContentView(lookAddress);
                        dialog.show();
                    }
                }
            });
            return convertView;
        }

        /**
         * Sets zoom 15 first, adds a marker whose 0.5/0.5 anchor puts the icon's centre on the
         * point, then sends a second update that moves the map centre to that point.
         */
        private void initMap(TextureMapView bdMapView, double[] ll) {
            LatLng mCenterPoint = new LatLng(ll[0], ll[1]);
            BaiduMap mBaiduMap = bdMapView.getMap();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
            mBaiduMap.setMapStatus(mapStatusUpdate);
            BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.carowner_from_icon_new);
            OverlayOptions ooA = new MarkerOptions().position(mCenterPoint).icon(bdA).anchor(0.5f, 0.5f);
            mBaiduMap.addOverlay(ooA);
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mCenterPoint);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }


        class ViewHolder {
            TextView times;
            TextView address;
            TextView lon;
            TextView lat;
            TextView content;
        }

        /**
         * Swapping the list and calling notifyDataSetChanged makes the ListView ask for the count
         * and rows again.
         */
        public void setData(List<ObdAlarmVO> result) {
            this.list = result;
            notifyDataSetChanged();
        }
    }

    /**
     * NOTICE
     */
    private class AdapterMessageNotice extends BaseAdapter {

        @Override
        public int getCount() {
            // With a count of zero, a list using this adapter shows no rows and never asks getView
            // for a position.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ExiuApplication.getContext()).inflate(R.layout.item_message_notice, null);
                holder.id = (TextView) convertView.findViewById(R.id.tv_id);
                holder.type = (TextView) convertView.findViewById(R.id.notice_type);
                holder.content = (TextView) convertView.findViewById(R.id.notice_content);
                holder.reamrk = (TextView) convertView.findViewById(R.id.notice_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        class ViewHolder {
            TextView id;
            TextView type;
            TextView content;
            TextView reamrk;
        }
    }
}
