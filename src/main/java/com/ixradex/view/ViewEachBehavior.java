/*
 * Shows the driver-behavior trips that the device reports for a date picked in the embedded
 * selector, one ListView row per trip. Picking a date stores it and calls loadData. loadData
 * fetches the records, drops null entries and entries whose getMile is zero, then shows the list
 * or the no-data text. The fuel price is read once, in the constructor, from the user's
 * preferences and is shared by every row to compute cost. getMile feeds both the filter and the
 * displayed distance, so no row with zero distance reaches the consumption division.
 */
package com.ixradex.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.account.DriverBehaviorVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.OBDDateSelectView;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.SPHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ViewEachBehavior extends LinearLayout {
    private final String TAG = "ViewEachBehavior";
    private Context mContext;
    private OBDDateSelectView selectView;
    private ListView lv_behavior;

    private BehaviorEachAdapter behaviorAdapter;
    private Activity activity;
    private ObdDeviceVO obdDeviceVO;
    private String selectedDate;
    private TextView tv_not_data;
    /**
     * Price per litre, multiplied by each trip's oil to give its cost; fixed for the life of this
     * view.
     */
    private Double oilFee;

    public ViewEachBehavior(Context context, Activity activity, ObdDeviceVO obdDeviceVO) {
        super(context);
        this.mContext = context;
        this.activity = activity;
        this.obdDeviceVO = obdDeviceVO;
        // Preferences are scoped by the current user's name, and a missing or empty "oilfee" falls
        // back to 1.0, so cost then equals litres.
        if (SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee") == null || "".equals(SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee"))) {
            oilFee = 1.0;
        } else {

            // A stored value that is not numeric makes Double.valueOf throw here, so construction
            // fails.
            oilFee = Double.valueOf(SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee"));
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_each_behavior, null);
        lv_behavior = view.findViewById(R.id.lvBehavior);
        tv_not_data = view.findViewById(R.id.tv_not_data);
        tv_not_data.setVisibility(GONE);
        selectView = view.findViewById(R.id.select_date);
        selectView.setDateMode(activity, false);
        selectView.setAfterSelectDateListener(new OBDDateSelectView.AfterSelectDateListener() {
            @Override
            public void afterSelect(String date) {
                // Stored before the request starts, so getSelectedDate returns the latest choice
                // even while the load is pending.
                selectedDate = date;
                loadData(date);
            }
        });
        addView(view);
    }

    /**
     * Requests the records for the date and this device's number; only the success path is handled
     * here.
     */
    public void loadData(String date) {
        ExiuNetWorkFactory.getInstance().appCurrentDataDriverBehavior(date, obdDeviceVO.getDeviceno(), new ExiuLoadingCallback<List<DriverBehaviorVO>>(activity) {
            @Override
            public void onSuccess(List<DriverBehaviorVO> result) {
                Iterator<DriverBehaviorVO> iterator;
                if (result != null && result.size() != 0) {
                    iterator = result.iterator();
                    // Filters in place through the iterator, because removing through the list
                    // during iteration would throw ConcurrentModificationException. For example, a
                    // trip with on "100" and off "100" gives getMile 0 and is dropped.
                    while (iterator.hasNext()) {
                        DriverBehaviorVO driverBehaviorVO = iterator.next();
                        if (driverBehaviorVO == null) {
                            iterator.remove();
                            continue;
                        }
                        if (getMile(driverBehaviorVO) == 0) {
                            iterator.remove();
                            continue;
                        }
                    }
                    // Filtering can empty a non-empty result, so emptiness is checked again before
                    // the list is shown.
                    if (result.size() == 0) {
                        lv_behavior.setVisibility(GONE);
                        tv_not_data.setVisibility(VISIBLE);
                    } else {
                        lv_behavior.setVisibility(VISIBLE);
                        tv_not_data.setVisibility(GONE);
                        // The adapter is created on the first non-empty result only; later loads
                        // swap its list through setDate.
                        if (behaviorAdapter == null) {
                            behaviorAdapter = new BehaviorEachAdapter(mContext, result);
                            lv_behavior.setAdapter(behaviorAdapter);
                        } else {
                            behaviorAdapter.setDate(result);
                        }
                    }
                } else {
                    lv_behavior.setVisibility(GONE);
                    tv_not_data.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Trip distance in kilometers. If the GPS mileage at ACC off is set and non-zero, the GPS
     * difference is used. Otherwise the string odometer readings are used: off minus on when both
     * are present, else 0. For example, on "1200.5" and off "1235.0" give 34.5.
     */
    private double getMile(DriverBehaviorVO driverBehaviorVO) {
        double dist = 0;
        if (driverBehaviorVO.getAccOffGpsMileage() != null && driverBehaviorVO.getAccOffGpsMileage() != 0) {
            dist = driverBehaviorVO.getAccOffGpsMileage() - driverBehaviorVO.getAccOnGpsMileage();
        } else {

            if (driverBehaviorVO.getAccOnMileage() != null && !driverBehaviorVO.getAccOnMileage().equals("")) {
                if (driverBehaviorVO.getAccOffMileage() != null && !driverBehaviorVO.getAccOffMileage().equals("")) {
                    dist = Double.valueOf(driverBehaviorVO.getAccOffMileage()) - Double.valueOf(driverBehaviorVO.getAccOnMileage());
                }
            }
        }
        return dist;
    }

    /**
     * Holds the list it is given rather than a copy, so the list filtered in loadData is exactly
     * what the rows show.
     */
    private class BehaviorEachAdapter extends BaseAdapter {
        private Context context;
        private List<DriverBehaviorVO> list;

        private BehaviorEachAdapter(Context context, List<DriverBehaviorVO> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows rather than failing.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view; otherwise it reuses the field
            // lookups cached in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_each_behavior, null);

                holder.behavior_time = (TextView) view.findViewById(R.id.behavior_time);
                holder.onway_val = (TextView) view.findViewById(R.id.onway_val);

                holder.delay_val = (TextView) view.findViewById(R.id.delay_val);
                holder.useoil_val = (TextView) view.findViewById(R.id.useoil_val);
                holder.avg_speed_val = (TextView) view.findViewById(R.id.avg_speed_val);
                holder.high_speed_val = (TextView) view.findViewById(R.id.high_speed_val);

                holder.tv_driver_mileage = (TextView) view.findViewById(R.id.tv_driver_mileage);
                holder.tv_use_oil = (TextView) view.findViewById(R.id.tv_use_oil);
                holder.tv_oil_money = (TextView) view.findViewById(R.id.tv_oil_money);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Drops the first 11 characters, the "yyyy-MM-dd " part of the pattern parsed below,
            // so a row reads like "08:15:00--08:47:30".
            holder.behavior_time.setText(list.get(i).getAccOnTime().substring(11, list.get(i).getAccOnTime().length()) + "--" + list.get(i).getAccOffTime().substring(11, list.get(i).getAccOffTime().length()));

            holder.delay_val.setText(list.get(i).getIdleLong() + "");
            holder.high_speed_val.setText(list.get(i).getTopSpeed() + "");
            Double oil = list.get(i).getOil();
            DecimalFormat df = new DecimalFormat("0.00");
            // Fuel under 1 litre shows a fixed "less than 1 litre" label, but the cost line still
            // uses the exact amount; for example, 0.6 litres at a price of 7.5 shows 4.50.
            if (oil < 1) {
                holder.tv_use_oil.setText("耗油量\n小于1升");
            } else {
                holder.tv_use_oil.setText("耗油量\n" + df.format(oil) + "升");
            }
            holder.tv_oil_money.setText("油费\n" + df.format(oil * oilFee) + "元");

            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateStart = null, datEnd = null;
            try {
                dateStart = simpleFormat.parse(list.get(i).getAccOnTime());
                datEnd = simpleFormat.parse(list.get(i).getAccOffTime());
                // Trip duration in minutes, truncated to whole seconds by the long division;
                // 08:15:00 to 08:47:30 is 1950 s, which shows 32.50.
                holder.onway_val.setText((df.format((datEnd.getTime() - dateStart.getTime()) / 1000 / 60.0)) + "");
                double mile = getMile(list.get(i));
                //行驶里程
                holder.tv_driver_mileage.setText("行驶里程\n" + df.format(mile) + "公里");
                // Moving time in seconds is the whole trip minus the idle value; for example, 1950
                // - 150 = 1800.
                double onWayTime = (datEnd.getTime() - dateStart.getTime()) / 1000 - list.get(i).getIdleLong();
                // Zero moving time shows 0.00 instead of dividing by zero.
                if (onWayTime == 0) {
                    holder.avg_speed_val.setText("0.00");
                } else {
                    // Average speed in km/h: 34.5 km over 1800 s, which is 0.5 h, gives 69.00.
                    holder.avg_speed_val.setText(df.format(mile / (onWayTime / 60 / 60)) + "");
                }
                // Litres per 100 km; 2.76 litres over 34.5 km gives 8.00. Rows here have non-zero
                // distance because of the filter in loadData.
                holder.useoil_val.setText((df.format((double) oil / mile * 100)) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Replaces the backing list and tells the ListView to redraw its rows.
         */
        public void setDate(List<DriverBehaviorVO> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView behavior_time, onway_val, delay_val, useoil_val, avg_speed_val,
                    high_speed_val, tv_driver_mileage, tv_use_oil, tv_oil_money;
        }
    }

    /**
     * Returns null until a date has been selected.
     */
    public String getSelectedDate() {
        return selectedDate;
    }
}
