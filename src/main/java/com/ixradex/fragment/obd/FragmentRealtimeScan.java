/*
 * Shows a live list of OBD readings for one device. The device is handed in through the static
 * setData, and onViewCreated then calls loadData, which requests the device status over the
 * network. The result either shows a message view or fills a list of formatted values that lines
 * up with the fixed labels in obdDatas. Tapping the message view runs the request again.
 */
package com.ixradex.fragment.obd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.model.account.DevicestatusVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuLoadingCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时扫描
 */

public class FragmentRealtimeScan extends BasicFragment {

    /**
     * Row labels in display order. The adapter reads value at the same index, so the add order in
     * onSuccess must match these 13 entries.
     */
    private String[] obdDatas = { "里程:","剩余油量:", "空燃比系数:","蓄电池电压:","节气门:","发动机负荷:","百公里油耗:",
            "转速:","车速:","环境温度:","水温:","发动机运行时间:","OBD数据时间:"};
    private List<String> value;
    private BaseAdapter mBaseAdapter;
    private ListView mListView;
    private TextView carOff;
    /**
     * Static, so it is shared by all instances and survives fragment recreation. While it is null,
     * loadData shows a retry message instead of making a request.
     */
    private static ObdDeviceVO obdDeviceVO;
    private static final String TAG = "FragmentRealtimeScan";

    @Override
    protected int getViewId() {
        return R.layout.fragment_realtimescan;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) getView(R.id.listview);
        carOff = (TextView) getView(R.id.tv_car_off);
        loadData();
        // The message view also serves as the retry button, so every error state can be refreshed
        // by tapping it.
        carOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    private void loadData() {
        if (obdDeviceVO == null) {
            showError("出错了，点此刷新重试");
            return;
        }
        // A fresh list for each request keeps a retry from appending to the 13 values already
        // collected.
        value = new ArrayList<>();
        ExiuNetWorkFactory.getInstance().appDeviceStatus(obdDeviceVO.getDeviceno(), new ExiuLoadingCallback<DevicestatusVO>(activity) {

            @Override
            public void onSuccess(DevicestatusVO devicestatusVO) {
                // The offline flag is checked first, then the ACC value; readings are added only
                // when the device is online and ACC is not "0".
                if (devicestatusVO.getOl() == (short) 0) {
                    showError("设备已经离线了，请插上设备后点此刷新");
                } else if (devicestatusVO.getAcc().equals("0")) {
                    showError("车辆没有启动哦，启动后点此刷新");
                } else {
                    // Units are appended as text. If a getter returns null, string concatenation
                    // yields text containing "null" (for example "nullL"), which getView shows as
                    // the no-data placeholder.
                    value.add(String.valueOf(devicestatusVO.getMileage()) + "km");
                    value.add(devicestatusVO.getObdremaininggas() + "L");
                    value.add(devicestatusVO.getObdafr());
                    value.add(devicestatusVO.getObdbv());
                    value.add(devicestatusVO.getObdcta());
                    value.add(devicestatusVO.getObdengload());
                    value.add(devicestatusVO.getObdifc() + "L/100km");
                    value.add(devicestatusVO.getObdrpm() + "r/min");
                    value.add(String.valueOf(devicestatusVO.getSpeed()) + "km/h");
                    value.add(devicestatusVO.getObdtemp() + "℃");
                    value.add(devicestatusVO.getObdwatertemp() + "℃");
                    value.add(devicestatusVO.getObdengruntime() + "s");
                    value.add(devicestatusVO.getTime());
                    // Runs only after all 13 values are added, so every label index has a matching
                    // value.
                    initAdapter();
                }

            }

            @Override
            public void onFailure() {
                super.onFailure();
                // Any network or server failure falls back to the same retry message view.
                showError("获取设备信息失败，请检查网络或者设备是否插入");
            }
        });
    }

    /**
     * Hides the list and reuses carOff to show the error, so only one of the two views is visible
     * at a time.
     */
    private void showError(String errorInfo) {
        carOff.setText(errorInfo);
        mListView.setVisibility(View.GONE);
        carOff.setVisibility(View.VISIBLE);
    }

    private void initAdapter() {
        mListView.setVisibility(View.VISIBLE);
        carOff.setVisibility(View.GONE);
        // Each successful load builds a new adapter over the current value list.
        mBaseAdapter = new AdaterRealtimeScan();
        mListView.setAdapter(mBaseAdapter);
        refresh();
    }

    private void refresh() {
        mBaseAdapter.notifyDataSetChanged();
        // Attaches the push_bottom_in animation to the list so the rows slide in after each load.
        Animation animation = AnimationUtils.loadAnimation(ExiuApplication.getContext(), com.ixradex.R.anim.push_bottom_in);
        mListView.setAnimation(animation);
    }

    /**
     * Must be called before the fragment's view is created; otherwise the first loadData finds no
     * device and shows an error.
     */
    public static void setData(ObdDeviceVO device) {
        obdDeviceVO = device;
    }

    private static final class ViewHolder {
        public ImageView icon;
        public TextView key;
        public TextView value;
    }

    private class AdaterRealtimeScan extends BaseAdapter {

        public AdaterRealtimeScan() {
        }

        @Override
        public int getCount() {
            // The row count comes from the labels, not from value, so getView depends on value
            // holding the same 13 entries.
            return obdDatas == null ? 0 : obdDatas.length;
        }

        @Override
        public Object getItem(int position) {
            return obdDatas == null ? null : obdDatas[position];
        }

        @Override
        public long getItemId(int position) {
            return obdDatas == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so each row view is not attached to the list here.
                convertView = LayoutInflater.from(ExiuApplication.getContext()).inflate(R.layout.item_scan_entry, null);
                holder.key = (TextView) convertView.findViewById(R.id.text1);
                holder.value = (TextView) convertView.findViewById(com.ixradex.R.id.text2);
                holder.icon = (ImageView) convertView.findViewById(net.draberex.R.id.image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String key = obdDatas[position];
            String data = value.get(position);
            if (key != null) {
                holder.key.setText(key);
            }
            // Both a null value and text containing "null" show the no-data placeholder.
            if (data == null) {
                holder.value.setText("暂无数据");
            } else {
                if (data == null || data.contains("null")) {
                    holder.value.setText("暂无数据");
                } else {
                    holder.value.setText(data);
                }
            }
            // The icon is hidden in every row.
            holder.icon.setVisibility(View.GONE);
            return convertView;
        }
    }
}
