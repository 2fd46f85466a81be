/*
 * Shows the driving trips of the user's selected OBD car for a chosen day, with totals for
 * distance, fuel, fuel cost and average consumption. onViewCreated reads the first selected car
 * from the database and a per-user fuel price from preferences, binds the views and then requests
 * the trips for today. The date selector runs the same request again for whichever date is picked.
 * Each successful response either shows the no-data text or goes to setInfo, which drops
 * zero-distance trips, sums the totals and fills the list adapter. Tapping a trip hands it to
 * CarTraceMapFragment through that fragment's static setter and then opens it.
 */
package com.ixradex.fragment.obd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.model.account.DriverBehaviorVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.OBDDateSelectView;
import com.ixradex.util.DateHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.SPHelper;
import com.ixradex.util.listener.OnItemViewClickFastListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CarTraceFragment extends BasicFragment {
    private static final String TAG = "CarTraceFragment";
    private TextView mileage;
    private TextView oilConsumption;
    private TextView avgEcon;
    private TextView oilCost;
    private ListView lvTrace;
    private RelativeLayout traceInfo;
    private TextView tvNoData;
    private LinearLayout llLv;
    private CarTraceAdapter carTraceAdapter;
    /**
     * The first selected car. Its device number keys every trip request.
     */
    private ObdDeviceVO obdDeviceVO;
    /**
     * Price per litre. It falls back to 1.0 when unset, in which case the cost shown equals the
     * litres.
     */
    private Double oilFee;
    private TextView chepai;

    @Override
    protected int getViewId() {
        return R.layout.fragment_car_trace;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // get(0) needs at least one selected car for this user; an empty result throws.
        obdDeviceVO = DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())).get(0);
        // Reads the "oilfee" string from preferences named after the user name. A value that is
        // not a number makes Double.valueOf throw NumberFormatException.
        if (SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee") != null&&!"".equals(SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee") )) {
            oilFee = Double.valueOf(SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee"));
        } else {
            oilFee = 1.d;
        }

        initView();
        initServerData();

    }

    private void initServerData() {
        String current = DateHelper.getCurrentDate();
        // Today's data is requested first, and the listener for later date picks is registered
        // after that.
        doRequset(current);
        ((OBDDateSelectView) (getView(com.ixradex.R.id.selectDate))).setAfterSelectDateListener(new OBDDateSelectView.AfterSelectDateListener() {
            @Override
            public void afterSelect(String date) {
                doRequset(date);
            }
        });
    }

    private void doRequset(String date) {
        ExiuNetWorkFactory.getInstance().appCurrentDataDriverBehavior(date, obdDeviceVO.getDeviceno(),
                new ExiuLoadingCallback<List<DriverBehaviorVO>>(activity) {
                    @Override
                    public void onSuccess(List<DriverBehaviorVO> result) {
                        // A null or empty response hides both the summary and the list and shows
                        // only the no-data view.
                        if (result == null || result.size() == 0) {
                            traceInfo.setVisibility(View.GONE);
                            llLv.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                            traceInfo.setVisibility(View.VISIBLE);
                            llLv.setVisibility(View.VISIBLE);
                            setInfo(result);
                        }
                    }
                });
    }

    /**
     * Formats to two decimal places, for example 3.1 becomes "3.10". The list adapter shares this
     * formatter.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    private void setInfo(List<DriverBehaviorVO> result) {
        Double totalOil = 0d;
        double totalMiles = 0;
        for (Iterator<DriverBehaviorVO> iterator = result.iterator(); iterator.hasNext(); ) {
            DriverBehaviorVO driverBehaviorVO = iterator.next();
            // Null trips and trips whose getMile is 0 are removed from result in place through the
            // iterator, so the adapter later gets only the rest. Null trips skip the sums. A
            // removed trip that is not null still continues below, so its oil is still added.
            if (driverBehaviorVO == null || getMile(driverBehaviorVO) == 0d) {
                iterator.remove();
                if (driverBehaviorVO == null) {
                    continue;
                }
            }
            // Follows getMile's GPS branch. Otherwise getMile is added only when the on-odometer
            // string is non-empty, and even then it may add 0.
            if (driverBehaviorVO.getAccOffGpsMileage() != null && driverBehaviorVO.getAccOffGpsMileage() != 0) {
                totalMiles += driverBehaviorVO.getAccOffGpsMileage() - driverBehaviorVO.getAccOnGpsMileage();
            } else {
                if (driverBehaviorVO.getAccOnMileage() != null && !driverBehaviorVO.getAccOnMileage().equals("")) {
                    totalMiles += getMile(driverBehaviorVO);
                } else {
                    totalMiles += 0;
                }
            }
            if (driverBehaviorVO.getOil() != null) {
                totalOil += driverBehaviorVO.getOil();
            }
            // The texts are rewritten on each pass, so after the last trip they show the final
            // totals. Example: trips of 10 km / 0.8 L and 5 km / 0.4 L at a price of 7 give 15.00
            // km, 1.20 L, a cost of 8.40 and an average of 1.2 / 15 * 100 = 8.00 L/100km.
            mileage.setText("行驶里程：" + df.format(totalMiles) + "km");
            oilConsumption.setText("耗油量：" + df.format(totalOil) + "L");
            oilCost.setText("油费金额：" + df.format(1 * totalOil * oilFee) + "￥");
            avgEcon.setText("平均油耗：" + df.format((totalOil / totalMiles) * 100d) + "L/100km");
        }
        // If the removals left nothing, the same no-data state as an empty response is shown. The
        // summary texts keep whatever the loop wrote.
        if (result.size() <= 0) {
            traceInfo.setVisibility(View.GONE);
            llLv.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            // The adapter is created and attached once. Later requests only swap its list.
            if (carTraceAdapter != null) {
                carTraceAdapter.setData(result);
            } else {
                carTraceAdapter = new CarTraceAdapter(result);
                lvTrace.setAdapter(carTraceAdapter);
            }
        }

    }

    /**
     * Per-trip distance. A non-zero GPS off reading gives GPS off - on. Otherwise, when both
     * string odometer readings are non-empty, off - on; with only one of them the distance is 0.
     */
    private double getMile(DriverBehaviorVO driverBehaviorVO) {
        double mile;
        if (driverBehaviorVO.getAccOffGpsMileage() != null && driverBehaviorVO.getAccOffGpsMileage() != 0) {
            mile = driverBehaviorVO.getAccOffGpsMileage() - driverBehaviorVO.getAccOnGpsMileage();
        } else if (driverBehaviorVO.getAccOnMileage() != null && !driverBehaviorVO.getAccOnMileage().equals("")) {
            if (driverBehaviorVO.getAccOffMileage() != null && !driverBehaviorVO.getAccOffMileage().equals("")) {
                mile = Double.valueOf(driverBehaviorVO.getAccOffMileage()) - Double.valueOf(driverBehaviorVO.getAccOnMileage());
            } else {
                mile = 0;
            }
        } else {
            mile = 0;
        }

        return mile;
    }

    private void initView() {
        mileage = getView(R.id.mileage);
        oilConsumption = getView(R.id.oilConsumption);
        avgEcon = getView(R.id.avgEcon);
        oilCost = getView(R.id.oilCost);
        chepai = getView(R.id.car_brank);
        chepai.setText("车牌：" + obdDeviceVO.getCarnumber());
        lvTrace = getView(R.id.lvTrace);
        traceInfo = getView(R.id.trace_info);
        tvNoData = getView(R.id.tv_not_data);
        llLv = getView(R.id.ll_lv);
        ((OBDDateSelectView) (getView(com.ixradex.R.id.selectDate))).setDateMode(activity, false);
        lvTrace.setOnItemClickListener(new OnItemViewClickFastListener() {
            @Override
            public void onNormalItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof check also rejects the null that getItem returns when the adapter
                // has no list.
                if (carTraceAdapter.getItem(position) instanceof DriverBehaviorVO) {
                    DriverBehaviorVO driverBehaviorVO = (DriverBehaviorVO) carTraceAdapter.getItem(position);
                    // The static handoff has to happen before navigating, because the map fragment
                    // reads it when its view is created.
                    CarTraceMapFragment.setData(driverBehaviorVO);
                    go(CarTraceMapFragment.class);
                }
            }
        });

    }

    private class CarTraceAdapter extends BaseAdapter {
        private List<DriverBehaviorVO> list;

        public CarTraceAdapter(List<DriverBehaviorVO> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list == null ? null : list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row view is inflated and its holder is cached in the tag only the first time.
            // Recycled views reuse the holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(ExiuApplication.getContext()).inflate(R.layout.item_car_trace, null);
                viewHolder = new ViewHolder();
                viewHolder.car_etime = (TextView) convertView.findViewById(R.id.car_etime);
                viewHolder.car_mileage = (TextView) convertView.findViewById(R.id.car_mileage);
                viewHolder.car_stime = (TextView) convertView.findViewById(R.id.car_stime);
                viewHolder.trash = (Button) convertView.findViewById(R.id.whetherDelete);
                viewHolder.whetherDelete = (CheckBox) convertView.findViewById(R.id.whetherDelete);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Recomputes the same distance that setInfo summed, this time for a single row.
            double mile = getMile(list.get(i));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date dateStart = format.parse(list.get(i).getAccOnTime());
                Date datEnd = format.parse(list.get(i).getAccOffTime());

                // The millisecond difference is divided by 1000 as a long, which truncates to
                // whole seconds, and then divided by 60d to get minutes. Example: 90,500 ms
                // becomes 90 s, shown as 1.50 minutes.
                viewHolder.car_mileage.setText("行驶" + df.format(mile) + "公里\n耗时" + df.format(((datEnd.getTime() - dateStart.getTime()) / 1000) / 60d) + "分钟");
                // Index 11 skips the "yyyy-MM-dd " prefix of the parsed pattern, leaving HH:mm:ss.
                viewHolder.car_stime.setText("起：" + list.get(i).getAccOnTime().substring(11, list.get(i).getAccOnTime().length()));
                viewHolder.car_etime.setText("止：" + list.get(i).getAccOffTime().substring(11, list.get(i).getAccOffTime().length()));
            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.car_mileage.setText("行驶" + df.format(mile) + "公里");
                viewHolder.car_stime.setText("");
                viewHolder.car_etime.setText("");
            }
            return convertView;
        }

        /**
         * Replaces the list reference and refreshes the ListView.
         */
        public void setData(List<DriverBehaviorVO> result) {
            list = result;
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView car_etime;
            TextView car_mileage;
            TextView car_stime;
            Button trash;
            CheckBox whetherDelete;
        }
    }
}
