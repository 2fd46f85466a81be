/*
 * Bottom popup that picks a date, a date with a start-to-end time range, a start-to-end time range
 * alone, or a date with a single time, and hands the result to a listener as a string. init shows
 * one of four picker views according to the type, parses any initial string into per-wheel fields
 * and displays the window. The title switches between the current year and the next; the chosen
 * year lives in the static mYearString, which DateTimePicker reads when it builds its value and
 * its day list. Confirming passes the visible picker's getValue result to the listener.
 */
package com.ixradex.component.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.DevConfig;
import com.ixradex.R;
import com.ixradex.util.BugtagsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择器控件
 */
public class DatePopupCtrl extends PopupWindow {
    /**
     * These constants decide which picker view is visible, how the initial string is parsed and
     * which picker supplies the result.
     */
    public static final int TYPE_DATE = 1;
    public static final int TYPE_DATE_TIME = 2;
    public static final int TYPE_TIME = 3;
    public static final int TYPE_FULL_DATE_TIME = 4;
    /**
     * Static and shared by every instance; each init resets it to the current year, and
     * setYearText overwrites it.
     */
    public static String mYearString;
    private ImageView mCancelIv;
    private ImageView mSureIv;
    private ImageView mTitleLeftIv;
    private ImageView mTitleRightIv;
    private TextView mTitle;
    private View popView;
    private DatePicker mDatePicker;
    private DateTimePicker mDateTimePicker;
    private TimePicker mTimePicker;
    private FullDateTimePicker fullDateTimePicker;
    private Context context;
    private int mType;
    private DatePopupListener listener;
    /**
     * Holds two entries, the current year and then the next, and is rebuilt on each init.
     */
    private List<String> mYearList;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.pop_cancel_iv) {
                dismiss();
            } else if (id == R.id.pop_sure_iv) {
                if (listener != null) {
                    // The value can be null, for example when DateTimePicker rejects an end time
                    // that is not after the start; the popup still dismisses.
                    listener.getSelectedValue(getSelectText());
                }
                dismiss();
            } else if (id == R.id.pop_title_tv && mType != TYPE_TIME) {
                // A visible right arrow means the current year is showing, so a title tap moves to
                // the next year, and a second tap moves back; TYPE_TIME skips this branch.
                if (mTitleRightIv.isShown()) {
                    setYearText(mYearList.get(1), false);
                } else {
                    setYearText(mYearList.get(0), false);
                }
            } else if (id == R.id.pop_title_right_iv) {
                setYearText(mYearList.get(1), false);
            } else if (id == R.id.pop_title_left_iv) {
                setYearText(mYearList.get(0), false);
            }
        }
    };

    public DatePopupCtrl(Context context) {
        super(context);
        this.context = context;
    }

    public DatePopupCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * @param parentView The view to get the DatePopupCtrl windowToken from.
     * @param dateTime   初始化数据
     * @param type       TYPE_DATE / TYPE_DATE_TIME / TYPE_TIME / TYPE_FULL_DATE_TIME
     * @param listener   日期时间选中回调
     */
    public void init(View parentView, String dateTime, int type, DatePopupListener listener) {
        // mType must be set before any parsing, because parseDate and initValue branch on it;
        // mYearList must exist before setYearText looks up year indexes.
        mType = type;
        this.listener = listener;
        mYearList = getYearData();
        mYearString = mYearList.get(0);    //默认为当前年份
        popView = LayoutInflater.from(context).inflate(R.layout.component_date_popup_view, null);

        mCancelIv = (ImageView) popView.findViewById(R.id.pop_cancel_iv);
        mSureIv = (ImageView) popView.findViewById(R.id.pop_sure_iv);
        mCancelIv.setOnClickListener(onClickListener);
        mSureIv.setOnClickListener(onClickListener);

        mDatePicker = (DatePicker) popView.findViewById(R.id.datepicker);
        fullDateTimePicker = (FullDateTimePicker) popView.findViewById(R.id.fulldatetimepicker);
        mDateTimePicker = (DateTimePicker) popView.findViewById(R.id.datetimepicker);
        mTimePicker = (TimePicker) popView.findViewById(R.id.timepicker);

        RelativeLayout titleLayout = (RelativeLayout) popView.findViewById(R.id.pop_title_layout);
        mTitle = (TextView) popView.findViewById(R.id.pop_title_tv);
        mTitleLeftIv = (ImageView) popView.findViewById(R.id.pop_title_left_iv);
        mTitleRightIv = (ImageView) popView.findViewById(R.id.pop_title_right_iv);
        mTitle.setOnClickListener(onClickListener);
        mTitleLeftIv.setOnClickListener(onClickListener);
        mTitleRightIv.setOnClickListener(onClickListener);

        if (mType == TYPE_DATE) {
            mDatePicker.setVisibility(View.VISIBLE);
            fullDateTimePicker.setVisibility(View.GONE);
            mTimePicker.setVisibility(View.GONE);
            mDateTimePicker.setVisibility(View.GONE);
            // isInit true sets the title and arrows without asking the picker to rebuild its day
            // list.
            setYearText(mYearString, true);
        } else if (mType == TYPE_FULL_DATE_TIME) {
            mDatePicker.setVisibility(View.GONE);
            mDateTimePicker.setVisibility(View.GONE);
            mTimePicker.setVisibility(View.GONE);
            fullDateTimePicker.setVisibility(View.VISIBLE);
            setYearText(mYearString, true);
        } else if (mType == TYPE_DATE_TIME) {
            mDatePicker.setVisibility(View.GONE);
            mDateTimePicker.setVisibility(View.VISIBLE);
            fullDateTimePicker.setVisibility(View.GONE);
            mTimePicker.setVisibility(View.GONE);
            setYearText(mYearString, true);
        } else if (mType == TYPE_TIME) {
            mDatePicker.setVisibility(View.GONE);
            mDateTimePicker.setVisibility(View.GONE);
            fullDateTimePicker.setVisibility(View.GONE);
            mTimePicker.setVisibility(View.VISIBLE);
            // Time-only mode hides both year arrows and never calls setYearText, so the title
            // keeps its layout text.
            mTitleLeftIv.setVisibility(View.GONE);
            mTitleRightIv.setVisibility(View.GONE);
        }

        // A null or empty initial string leaves every picker at the defaults it set during
        // inflation.
        if (!TextUtils.isEmpty(dateTime)) {
            initValue(dateTime, type);
        }

        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popwin_anim_style);

        if (!isShowing()) {
            // A null anchor falls back to the activity's window to obtain a window token.
            if (parentView == null) {
                parentView = ((Activity) context).getWindow().getDecorView();
            }
            showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Branches on mType, not on the type parameter, and pushes the parsed fields into the matching
     * picker.
     */
    private String[] initValue(String dateTime, int type) {
        String[] mCDate = null;
        if (mType == TYPE_DATE) {
            mCDate = parseDate(dateTime);
            mDatePicker.initValue(mCDate);
            // Only the title text changes here; mYearString and the arrows keep the current-year
            // state set earlier in init.
            mTitle.setText(mCDate[0]);
        } else if (mType == TYPE_FULL_DATE_TIME) {
            mCDate = fullParseAll(dateTime);
            fullDateTimePicker.initValue(mCDate);
        } else if (mType == TYPE_DATE_TIME) {
            mCDate = parseAll(dateTime);
            mDateTimePicker.initValue(mCDate);
        } else if (mType == TYPE_TIME) {
            mCDate = parseTime(dateTime);
            mTimePicker.initValue(mCDate);
        }
        return mCDate;
    }

    /**
     * Expects a date and a single time separated by a space; input without a space throws
     * ArrayIndexOutOfBoundsException, which is not caught here.
     */
    private String[] fullParseAll(String origin) {
        String dateStr = origin.split(" ")[0];
        String timeStr = origin.split(" ")[1];
        String[] dateArr = parseDate(dateStr);
        String[] timeArr = fullParseTime(timeStr);

        // Date fields come first, then time fields: three plus two makes five entries.
        String[] result = new String[dateArr.length + timeArr.length];
        System.arraycopy(dateArr, 0, result, 0, dateArr.length);
        System.arraycopy(timeArr, 0, result, dateArr.length, timeArr.length);
        return result;
    }

    /**
     * Splits "H:mm" into hour and minute without leading zeros, e.g. "09:05" gives "9" and "5".
     */
    private String[] fullParseTime(String timeStr) {
        String[] timeStrArray = new String[2];
        timeStrArray[0] = timeStr.split(":")[0];
        timeStrArray[0] = filterZero(timeStrArray[0]);
        timeStrArray[1] = timeStr.split(":")[1];
        timeStrArray[1] = filterZero(timeStrArray[1]);
        return timeStrArray;
    }

    private String[] parseAll(String origin) {
        String dateStr = origin.split(" ")[0];
        String timeStr = origin.split(" ")[1];
        String[] dateArr = parseDate(dateStr);
        String[] timeArr = parseTime(timeStr);

        // Three date fields plus four time fields make seven entries, which is the layout
        // DateTimePicker.initValue reads.
        String[] result = new String[dateArr.length + timeArr.length];
        System.arraycopy(dateArr, 0, result, 0, dateArr.length);
        System.arraycopy(timeArr, 0, result, dateArr.length, timeArr.length);
        return result;
    }

    /**
     * Splits on "/" into year, month and day, keeping any leading zeros. For TYPE_TIME the array
     * is left as three nulls.
     */
    private String[] parseDate(String s) {
        String[] dateStrArray = new String[3];
        try {
            if (mType == TYPE_DATE || mType == TYPE_DATE_TIME || mType == TYPE_FULL_DATE_TIME) {
                dateStrArray[0] = s.split("/")[0];
                dateStrArray[1] = s.split("/")[1];
                dateStrArray[2] = s.split("/")[2];
            }
        } catch (Exception e) {
            // Any failure, such as fewer than three fields, is replaced by this fixed three-field
            // date and reported, so callers that read indexes 0 to 2 do not fail.
            dateStrArray = new String[]{"2016", "1", "26"};
            e.printStackTrace();
            BugtagsHelper.sendException(DevConfig.MODE, e);
        }
        return dateStrArray;
    }

    /**
     * Parses a start-end range such as "09:30-18:05" into "9", "30", "18", "5". Unlike parseDate,
     * malformed input throws to the caller.
     */
    private String[] parseTime(String s) {
        String[] timeStrArray = new String[4];
        String temp_start = s.split("-")[0];
        String temp_end = s.split("-")[1];
        timeStrArray[0] = temp_start.split(":")[0];
        timeStrArray[0] = filterZero(timeStrArray[0]);
        timeStrArray[1] = temp_start.split(":")[1];
        timeStrArray[1] = filterZero(timeStrArray[1]);
        timeStrArray[2] = temp_end.split(":")[0];
        timeStrArray[2] = filterZero(timeStrArray[2]);
        timeStrArray[3] = temp_end.split(":")[1];
        timeStrArray[3] = filterZero(timeStrArray[3]);
        return timeStrArray;
    }

    /**
     * "02"-->"2"
     */
    private String filterZero(String s) {
        // A two-character string that starts with "0" loses it. "07" gives "7", "00" gives "0",
        // and "0" stays "0".
        if (s.length() > 1 && s.startsWith("0")) {
            // Longer inputs keep only their second character, e.g. "012" gives "1".
            return s.substring(1, 2);
        } else {
            return s;
        }
    }

    /**
     * Returns the current year and the one after it as strings, read from the device clock at the
     * time of the call.
     */
    private ArrayList<String> getYearData() {
        ArrayList<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int cyear = calendar.get(Calendar.YEAR);
        list.add(cyear + "");
        list.add((cyear + 1) + "");
        return list;
    }

    /**
     * Returns the static field, so the value is the most recent year chosen by any instance.
     */
    public String getYearString() {
        return mYearString;
    }

    /**
     * Stores the shared year, updates the title and shows the arrow that leads to the other year;
     * a year that is not in mYearList leaves the arrows as they were.
     */
    private void setYearText(String year, boolean isInit) {
        mYearString = year;
        mTitle.setText(mYearString);
        if (mYearList.indexOf(mYearString) == 0) {   //当年
            mTitleLeftIv.setVisibility(View.GONE);
            mTitleRightIv.setVisibility(View.VISIBLE);
        } else if (mYearList.indexOf(mYearString) == 1) {  //下一年
            mTitleLeftIv.setVisibility(View.VISIBLE);
            mTitleRightIv.setVisibility(View.GONE);
        }
        if (!isInit) {    //不是初始化则刷新WheelView日期份数
            // Day lists are built from the year and month, so a year change outside init rebuilds
            // them; TYPE_TIME has no date wheels and is skipped.
            if (mType == TYPE_DATE) {
                mDatePicker.refreshNewDay();
            } else if (mType == TYPE_DATE_TIME) {
                mDateTimePicker.refreshNewDay();
            } else if (mType == TYPE_FULL_DATE_TIME) {
                fullDateTimePicker.refreshNewDay();
            }
        }
    }

    /**
     * Asks the picker that matches mType for its value; an unknown type gives an empty string.
     */
    private String getSelectText() {
        String result = "";
        if (mType == TYPE_DATE) {
            result = mDatePicker.getValue();
        } else if (mType == TYPE_DATE_TIME) {
            result = mDateTimePicker.getValue();
        } else if (mType == TYPE_TIME) {
            result = mTimePicker.getValue();
        } else if (mType == TYPE_FULL_DATE_TIME) {
            result = fullDateTimePicker.getValue();
        }
        return result;
    }

    /**
     * Called on confirm with the picker's formatted value, which may be null.
     */
    public interface DatePopupListener {
        void getSelectedValue(String value);
    }
}
