/*
 * Shows the current user's OBD cars from the local database as a list, lets the user make one of
 * them the selected car, and opens the car detail or add-car screens. onViewCreated loads the rows
 * by user id, builds the adapter and then registers a local receiver for "OBD_CAR_MESSAGE_CHANGE".
 * That receiver reloads the rows and either refreshes the adapter or closes the host activity when
 * no cars are left. Tapping an unchecked row rewrites the selection in the database, reloads the
 * list and broadcasts "OBD_CAR_SELECTED_CHANGE". The receiver is unregistered in onDestroy, so
 * initBroadCast must have run before the fragment is destroyed.
 */
package com.ixradex.fragment.obd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;

import java.util.List;

import net.draberex.components.utils.ToastUtil;

public class CarListFragment extends BasicFragment {
    private RecyclerView lvCar;
    private DeviceInfoAdapter adapter;
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    /**
     * Rows loaded from the database. The receiver reassigns this field, but the adapter keeps its
     * own reference, which only setData replaces.
     */
    private List<ObdDeviceVO> obdDeviceInfos;

    @Override
    protected int getViewId() {
        return R.layout.fragment_car_list;
    }

    @Override
    public void clickRight() {
        super.clickRight();
        // The right-hand title action opens the add-car screen.
        go(AddCarFragment.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvCar = getView(R.id.lv_car);
        lvCar.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The user id is turned into a string and used as the query key. Rows appear in the order
        // the query returns them.
        obdDeviceInfos = DBHelper.queryAllCarByUserName(String.valueOf(Const.getUSER().getUserId()));
        initAdapter();
        // This runs after initAdapter because onReceive calls adapter.setData, which would fail if
        // a broadcast arrived while adapter was still null.
        initBroadCast();
    }

    private void initBroadCast() {
        // LocalBroadcastManager delivers only within this process. The application context keeps
        // the registration from holding on to the activity.
        localBroadcastManager = LocalBroadcastManager.getInstance(ExiuApplication.getContext());
        localReceiver = new LocalReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("OBD_CAR_MESSAGE_CHANGE");
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    private void initAdapter() {
        // The first call attaches the layout manager and the adapter. Later calls only swap the
        // data.
        if (adapter == null) {
            adapter = new DeviceInfoAdapter(obdDeviceInfos);
            LinearLayoutManager linerLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            lvCar.setLayoutManager(linerLayoutManager);

            lvCar.setAdapter(adapter);
        } else {
            adapter.setData(obdDeviceInfos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBroadCast. Without it, the receiver would keep
        // reloading rows for a destroyed fragment.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    private class DeviceInfoAdapter extends RecyclerView.Adapter {
        /**
         * Shadows the fragment's field. The row click handler reassigns this copy, not the outer
         * one.
         */
        private List<ObdDeviceVO> obdDeviceInfos;

        public DeviceInfoAdapter(List<ObdDeviceVO> obdDeviceInfos) {
            this.obdDeviceInfos = obdDeviceInfos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_device_info, null);
            return new ViewHoler(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The checkbox is set from the stored flag on every bind, because a recycled view may
            // still carry another row's state.
            if (obdDeviceInfos.get(position).getIsselected()) {
                ((ViewHoler) holder).isSelected.setChecked(true);
            } else {
                ((ViewHoler) holder).isSelected.setChecked(false);
            }
            // A null or empty plate number shows gray placeholder text. Any other value is shown
            // in blue.
            if (TextUtils.isEmpty(obdDeviceInfos.get(position).getCarnumber())) {
                ((ViewHoler) holder).carNo.setText("没有车牌号");
                ((ViewHoler) holder).carNo.setTextColor(Color.GRAY);
            } else {
                ((ViewHoler) holder).carNo.setText(obdDeviceInfos.get(position).getCarnumber().toString());
                ((ViewHoler) holder).carNo.setTextColor(Color.parseColor("#58A3FF"));
            }

            ((ViewHoler) holder).llSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an unchecked row reacts, so tapping the selected car does nothing. All
                    // flags are cleared before this row's flag is set, and doing it in the other
                    // order would erase the new choice. Example: A is selected and the user taps
                    // B; every flag becomes false, then B becomes true, and the reload shows A off
                    // and B on.
                    if (!((ViewHoler) holder).isSelected.isChecked()) {
                        DBHelper.setAllCarSelectedFalse(String.valueOf(Const.getUSER().getUserId()));
                        DBHelper.UpdateSelectedbyId(obdDeviceInfos.get(position));
                        ((ViewHoler) holder).isSelected.setChecked(true);
                        // Reloads into the adapter's list so that every row rebinds its checkbox
                        // from the database.
                        obdDeviceInfos = DBHelper.queryAllCarByUserName(String.valueOf(Const.getUSER().getUserId()));
                        notifyDataSetChanged();
                        Intent intent = new Intent("OBD_CAR_SELECTED_CHANGE");
                        // Tells other screens that the selection changed. This fragment listens
                        // only for "OBD_CAR_MESSAGE_CHANGE", so it does not receive its own
                        // broadcast.
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
            });

            ((ViewHoler) holder).rlDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets its car through a static setter, which has to be
                    // called before navigating.
                    ObdCarInfoFragment.setData(obdDeviceInfos.get(position));
                    go(ObdCarInfoFragment.class);
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it does not stay with a car when the list changes.
            return position;
        }

        @Override
        public int getItemCount() {
            return obdDeviceInfos == null ? 0 : obdDeviceInfos.size();
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setData(List<ObdDeviceVO> obdDeviceInfos) {
            this.obdDeviceInfos = obdDeviceInfos;
            notifyDataSetChanged();
        }

        private class ViewHoler extends RecyclerView.ViewHolder {
            public CheckBox isSelected;
            public TextView carNo;
            public LinearLayout llSelected;
            private RelativeLayout rlDetail;

            public ViewHoler(View itemView) {
                super(itemView);
                isSelected = (CheckBox) itemView.findViewById(R.id.cb_selected);
                carNo = (TextView) itemView.findViewById(R.id.tv_carno);
                llSelected = (LinearLayout) itemView.findViewById(R.id.ll_selected);
                rlDetail = (RelativeLayout) itemView.findViewById(R.id.rl_detail);
            }
        }
    }

    /**
     * Runs on each "OBD_CAR_MESSAGE_CHANGE" broadcast while the fragment is registered.
     */
    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            obdDeviceInfos = DBHelper.queryAllCarByUserName(String.valueOf(Const.getUSER().getUserId()));
            // A null or empty reload finishes the host activity and shows a toast saying all
            // bindings were removed. Otherwise the new list goes to the adapter.
            if (obdDeviceInfos == null || obdDeviceInfos.size() == 0) {
                activity.finish();
                ToastUtil.showShort("您解除了所有绑定");
            } else {
                adapter.setData(obdDeviceInfos);
            }
        }
    }
}
