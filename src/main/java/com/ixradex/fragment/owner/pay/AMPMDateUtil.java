/*
 * Shows a bottom-anchored dialog for choosing one of the next 29 days plus a morning or afternoon
 * slot, then reports the choice to a listener. showDateUI seeds the shared fields mTimeD (day
 * label), mTimeH (slot time) and isAM from a "yyyy-MM-dd HH:mm" string. The day wheel and the two
 * check boxes then overwrite those fields as the user picks. The confirm button turns the "M月d日"
 * label back into a dated string with a year, passes it to onEditFinish and closes the dialog.
 */
package com.ixradex.fragment.owner.pay;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.ixradex.exiucarowner.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.draberex.component.utils.DateUtil;

public class AMPMDateUtil {

    private String mTimeH,mTimeD;
    private boolean isAM;
    private OnAMPMFinishListener onAMPMFinishListener;

    public interface OnAMPMFinishListener{
        void onEditFinish(String finishDate,String localtionDate);
    }


    public void showDateUI(Activity activity , String date,OnAMPMFinishListener listener){
        Calendar calendar = DateUtil.parseCalendar(date, "yyyy-MM-dd HH:mm");
        // Hour 12 still counts as morning, so 12:45 seeds the 09:00 slot and 13:00 seeds 15:00.
        isAM = calendar.get(Calendar.HOUR_OF_DAY) <= 12;
        mTimeH = isAM ? "09:00" : "15:00";
        // Built in the same "M月d日" form as getDays so indexOf can match it; for example, the fifth
        // of March gives "3月5日".
        mTimeD = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        onAMPMFinishListener = listener;

        ArrayWheelAdapter<String> dayList = new ArrayWheelAdapter<>(getDays());
        final Dialog dialog = new Dialog(activity , R.style.dialogshowdata);
        View layout = LayoutInflater.from(activity).inflate(com.ixradex.R.layout.view_am_pm_date_dialog, null);
        final WheelView day = (WheelView) layout.findViewById(R.id.wv_day);
        day.setCyclic(false);
        day.setAdapter(dayList);
        int dayIndex = day.getAdapter().indexOf(mTimeD);
        // A date outside the wheel's range (today, or more than 29 days ahead) falls back to the
        // first entry, which is tomorrow.
        if (dayIndex < 0) {
            dayIndex = 0;
            mTimeD = day.getAdapter().getItem(0).toString();
        }
        day.setCurrentItem(dayIndex);
        day.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mTimeD = day.getAdapter().getItem(index).toString();
            }
        });

        final CheckBox cbTwo = (CheckBox) layout.findViewById(R.id.cb_two);
        final CheckBox cbThree = (CheckBox) layout.findViewById(R.id.cb_three);
        cbTwo.setChecked(isAM);
        cbThree.setChecked(!isAM);
        cbTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a check box toggles it, so it is set back to checked here, and the
                // other box is cleared by hand to keep the pair exclusive.
                cbTwo.setChecked(true);
                cbThree.setChecked(false);
                isAM = true;
                mTimeH = "09:00";
            }
        });
        cbThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbThree.setChecked(true);
                cbTwo.setChecked(false);
                isAM = false;
                mTimeH = "15:00";
            }
        });

        layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns "3月5日" into "3-5"; the parenthesised-text strip does nothing for labels
                // built by getDays.
                String timeDate = mTimeD.replaceFirst("\\(.*\\)","").replace("月", "-").replace("日", "");
                Calendar calendar1 = DateUtil.parseCalendar(DateUtil.getNowYear()+"-"+timeDate, "yyyy-MM-dd");

                Calendar calendar2 = Calendar.getInstance();
                calendar2.add(Calendar.MONTH,-6);

                // A label that lands more than six months in the past is taken as next year.
                // Opened in December, "1月3日" parses to January of this year, which is older than
                // six months, so the next year is used.
                int year = (calendar1.getTimeInMillis() < calendar2.getTimeInMillis()) ? (DateUtil.getNowYear() + 1) : DateUtil.getNowYear();

                if (onAMPMFinishListener != null){
                    // The first argument looks like "2025-1-3 15:00", with no zero padding on
                    // month or day. The second is the wheel label plus the morning or afternoon
                    // word.
                    onAMPMFinishListener.onEditFinish(year + "-"+timeDate+" "+mTimeH,mTimeD + " " + (isAM ? "上午" : "下午"));
                }
                dialog.dismiss();
            }
        });

        // Gravity and width are applied to the window only after show.
        dialog.setContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.show();


        // 获取Window的LayoutParams  
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @NonNull
    private ArrayList<String> getDays() {
        // Holds 29 labels for one to 29 days after today. Setting DAY_OF_YEAR past the year's end
        // relies on the lenient Calendar, which rolls into next year.
        ArrayList<String> options1Items = new ArrayList<>();
        for (int i=1;i< 30;i++){
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            int days = c.get(Calendar.DAY_OF_YEAR);
            c.set(Calendar.DAY_OF_YEAR, days + i);
            //添加date信息
            int month = c.get(Calendar.MONTH);
            options1Items.add((month + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
        }
        return options1Items;
    }
}
