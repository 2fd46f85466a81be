/*
 * Shows a fixed three-row driving summary in a RecyclerView, built from a list of driver-behavior
 * trip records. For every row it binds, onBindViewHolder walks the whole record list again,
 * summing distance, trip time, fuel, idle time and event counts. It then hands the totals to
 * setItem, which uses the position to pick the four labels and values the row shows: row 0 fuel,
 * row 1 trips, speed and time, row 2 harsh-driving and long-drive counts. The fuel price is read
 * from per-user preferences when the adapter is created, and setDate swaps the list and rebinds
 * every row.
 */
package com.ixradex.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.account.DriverBehaviorVO;
import com.ixradex.util.SPHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BehaviorAdapter extends RecyclerView.Adapter {
    private List<DriverBehaviorVO> list;
    /**
     * One icon per row; its length is also the item count, so positions are always 0 to 2 and the
     * switch in setItem covers each of them.
     */
    private static final int[] icons = new int[] { R.drawable.behavior_icon_1, R.drawable.behavior_icon_2, R.drawable.behavior_icon_3
    };
    private final String TAG = "BehaviorAdapter";
    private Context context;

    /**
     * Pattern that the on and off times of every record must match; a string that does not parse
     * aborts the whole bind.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Every decimal value is shown with exactly two fractional digits, e.g. 8.3333 becomes 8.33.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * The per-user price string under the oilfee key, defaulting to 1.0, is parsed once when the
     * adapter is built, so a price saved later only shows up in a new adapter.
     */
    private Double oilFee = Double.valueOf(SPHelper.getInstance(Const.getUSER().getUserName()).getString("oilfee", "1.0"));



    public BehaviorAdapter(Context context, List<DriverBehaviorVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_ attributes on the item's root element are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(ExiuApplication.getContext()).inflate(R.layout.item_behavior, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Totals are local and rebuilt from the full list on each bind, so all three rows reflect
        // the same list.
        double totalMiles = 0D;
        try {
            Double totalHours = 0D;
            Double totalSeconds = 0D;
            Double totalMin = 0D;
            Double totalOil = 0D;
            int delay = 0;
            int slowDownNumbers = 0;
            int accelerateNums = 0;
            int turnNums = 0;
            int overFourHours = 0;
            for (DriverBehaviorVO driverBehaviorVO : list) {
                //里程
                if (driverBehaviorVO.getAccOffGpsMileage() != null && driverBehaviorVO.getAccOffGpsMileage() != 0d) {
                    totalMiles += driverBehaviorVO.getAccOffGpsMileage() - driverBehaviorVO.getAccOnGpsMileage();
                } else {
                    if (driverBehaviorVO.getAccOnMileage() != null && !driverBehaviorVO.getAccOnMileage().equals("")) {
                        if (driverBehaviorVO.getAccOffMileage() != null && !driverBehaviorVO.getAccOffMileage().equals("")) {
                            // Falls back to the odometer strings. When only one of the two
                            // readings is present, no distance is added for the record.
                            totalMiles += Double.valueOf(driverBehaviorVO.getAccOffMileage()) - Double.valueOf(driverBehaviorVO.getAccOnMileage());
                        } else {
                            totalMiles += 0D;
                        }
                    } else {
                        if (driverBehaviorVO.getAccOffMileage() != null && !driverBehaviorVO.getAccOffMileage().equals("")) {
                            totalMiles += 0D;
                        } else {
                            totalMiles += 0D;
                        }
                    }
                }

                //时长
                Date datEnd = format.parse(driverBehaviorVO.getAccOffTime());
                Date dateStart = format.parse(driverBehaviorVO.getAccOnTime());

                // The millisecond gap is cut to whole seconds and then whole minutes by long
                // division before the division by 60.0, so 4 h 0 min 59 s becomes 240 minutes,
                // exactly 4.0 h, and is not counted; at least 241 whole minutes are needed.
                if (((datEnd.getTime() - dateStart.getTime()) / 1000 / 60 / 60.0) > 4D) {
                    overFourHours++;
                }
                totalHours += ((datEnd.getTime() - dateStart.getTime()) / 1000 / 60 / 60.0);

                //ss
                totalSeconds += ((datEnd.getTime() - dateStart.getTime()) / 1000);
                //min
                totalMin += ((datEnd.getTime() - dateStart.getTime()) / 1000 / 60.0);
                //耗油量
                if (driverBehaviorVO.getOil() != null)
                    totalOil += driverBehaviorVO.getOil();
                //怠速时长
                delay += driverBehaviorVO.getIdleLong();
                //急刹车次数
                slowDownNumbers += driverBehaviorVO.getSlowdownNum();
                //急加速次数
                accelerateNums += driverBehaviorVO.getAccelerateNum();
                //转弯次数
                turnNums += driverBehaviorVO.getTurnNum();
            }

            ((ViewHolder) holder).icon.setImageResource(icons[position]);
            setItem(((ViewHolder) holder), position, totalMiles, totalSeconds, totalMin, totalOil, delay, slowDownNumbers, accelerateNums, turnNums, overFourHours);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the four label and value pairs of one row; position selects which totals are shown,
     * and the rest are ignored.
     */
    private void setItem(ViewHolder holder, int position, double totalMiles, Double totalSeconds, Double totalMin, Double totalOil, int delay, int slowDownNMumbers, int accelerateNums, int turnNums, int overFourHours) {
        switch (position) {
            case 0:
                holder.behaviorName1.setText("行驶里程（KM）");
                holder.behaviorName2.setText("平均油耗（L/100KM）");
                holder.behaviorName3.setText("耗油量（L）");
                holder.behaviorName4.setText("油费金额（元）");

                holder.behaviorValue1.setText(df.format(totalMiles) + "");
                // Litres per 100 km, e.g. 6 L over 75 km gives 8.00; zero distance shows 0.00
                // instead of dividing.
                if (totalMiles != 0) {
                    holder.behaviorValue2.setText(df.format((totalOil / totalMiles) * 100d) + "");
                } else {
                    holder.behaviorValue2.setText("0.00");
                }
                holder.behaviorValue3.setText(df.format(totalOil) + "");
                // Fuel cost is litres times the stored price, e.g. 6 L at 7.5 gives 45.00.
                holder.behaviorValue4.setText(df.format(totalOil * oilFee) + "");
                break;
            case 1:
                holder.behaviorName1.setText("启动次数");
                holder.behaviorName2.setText("行驶平均速度（KM/H）");
                holder.behaviorName3.setText("在途时长（启动在途（分钟））");
                holder.behaviorName4.setText("怠速时长（行驶速度为0（秒））");

                // Each record counts as one engine start.
                holder.behaviorValue1.setText(list.size() + "");
                // Moving time is trip seconds minus idle seconds, and speed is km per moving hour,
                // e.g. 30 km with 3600 s total and 600 s idle gives 3000 s, 0.8333 h, 36.00 km/h.
                Double time = totalSeconds - delay;
                // Zero moving time shows 0.0 rather than dividing by zero.
                if (time.doubleValue() == 0D) {
                    holder.behaviorValue2.setText("0.0");
                } else {
                    holder.behaviorValue2.setText(df.format((totalMiles / (time.doubleValue() / 60.0 / 60))) + "");
                }
                holder.behaviorValue3.setText(df.format(totalMin) + "");
                holder.behaviorValue4.setText(delay + "");
                break;
            case 2:
                holder.behaviorName1.setText("急刹车次数");
                holder.behaviorName2.setText("急加速次数");
                holder.behaviorName3.setText("急转弯次数");
                holder.behaviorName4.setText("连续驾驶超过4个小时次数");
                holder.behaviorValue1.setText(slowDownNMumbers + "");
                holder.behaviorValue2.setText(accelerateNums + "");
                holder.behaviorValue3.setText(turnNums + "");
                holder.behaviorValue4.setText(overFourHours + "");
                break;

        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder made for one row is never rebound to
        // another.
        return position;
    }

    /**
     * Replaces the record list and rebinds all three rows, each of which recomputes its totals
     * from it.
     */
    public void setDate(List<DriverBehaviorVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            behaviorName1 = (TextView) itemView.findViewById(R.id.behavior_name1);
            behaviorName2 = (TextView) itemView.findViewById(R.id.behavior_name2);
            behaviorName3 = (TextView) itemView.findViewById(R.id.behavior_name3);
            behaviorName4 = (TextView) itemView.findViewById(R.id.behavior_name4);

            behaviorValue1 = (TextView) itemView.findViewById(R.id.behavior_value1);
            behaviorValue2 = (TextView) itemView.findViewById(R.id.behavior_value2);
            behaviorValue3 = (TextView) itemView.findViewById(R.id.behavior_value3);
            behaviorValue4 = (TextView) itemView.findViewById(R.id.behavior_value4);

            icon = (ImageView) itemView.findViewById(R.id.behavior_icon);

        }

        TextView behaviorName1;
        TextView behaviorName2;
        TextView behaviorName3;
        TextView behaviorName4;
        TextView behaviorValue1;
        TextView behaviorValue2;
        TextView behaviorValue3;
        TextView behaviorValue4;
        ImageView icon;
    }
}
