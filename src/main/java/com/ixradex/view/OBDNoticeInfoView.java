/*
 * Builds a form that shows and edits one car's maintenance and insurance reminder settings. The
 * constructor loads the user's selected car from the local database, inflates and binds the rows,
 * attaches click handlers, then requests the saved settings over the network and fills the text
 * views when they arrive. Numeric rows are edited through UpdateMileageWindow, whose committed
 * text goes both to the row's TextView and to the shared carByVOSettingVO. The two date rows use a
 * year-month-day picker that writes only the TextView. getCarByVO gathers that shared object, plus
 * the dates and car identifiers, for the caller to submit.
 */
package com.ixradex.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.model.account.CarByVOSettingVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.ToastUtil;

public class OBDNoticeInfoView extends LinearLayout {

    private RelativeLayout rlMileage;//按里程间隔保养
    private RelativeLayout rlTime;//按时间间隔保养
    private RelativeLayout rlLastMilleage;//上次保养公里
    private RelativeLayout rlLastBtime;//上次保养时间
    private RelativeLayout rlLastBXTime;//上次保险时间
    private RelativeLayout rlPercent;//百分比
    private RelativeLayout rlBXTime;//保险年限
    private RelativeLayout rlObdMilleage;//仪表公里数

    private TextView carNo;//车牌号
    private TextView tvMileage;//里程数
    private TextView tvTime;//时间
    private TextView tvPercent;//提醒天数
    private TextView tvLastBXTime;//上次保险时间
    private TextView tvBXTime;//保险年限
    private TextView tvLastMileage;//上次保养公里
    private TextView tvLastBTime;//上次保养
    /**
     * Shows the odometer reading; filled from and written to distanceMileage.
     */
    private TextView tvObdMileage;
    /**
     * Created once in init and never updated, so both date pickers open at the moment the view was
     * built, not at the last picked date.
     */
    private Calendar selectedDate;
    /**
     * Most recently built date picker; replaced on each tap of a date row.
     */
    private TimePickerView mTimePV;
    /**
     * View.inflate with this as root returns the root itself, so this is the view itself; it
     * serves as the anchor for every input window.
     */
    private View contentView;
    /**
     * Host activity set through setActivity; it is null until then, and the click handlers read it
     * only at tap time.
     */
    private Activity activity;
    /**
     * Submit and cancel buttons of the picker's custom layout, assigned in customLayout while the
     * picker is built.
     */
    private View submit;
    private View cancel;

    /**
     * Car record read once in the constructor; init reads its plate number and initData and
     * getCarByVO read its device number and car id.
     */
    private ObdDeviceVO obdDeviceVO;
    /**
     * Starts as an empty object so edits and getCarByVO work even if the fetch fails or returns
     * null; a successful fetch replaces it.
     */
    private CarByVOSettingVO carByVOSettingVO = new CarByVOSettingVO();


    public OBDNoticeInfoView(Context context) {
        this(context, null);
    }

    public OBDNoticeInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: obdDeviceVO must be loaded before init reads its plate number, init must bind
     * the views before initListener attaches handlers to them, and initData's callback writes into
     * those views.
     */
    public OBDNoticeInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Takes index 0 of the query result, so the first car returned for the current user is the
        // one edited.
        obdDeviceVO = DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())).get(0);
        init();
        initListener(context);
        initData();
    }

    private void initData() {
        // Asynchronous fetch keyed by device number and car id; on success the callback replaces
        // carByVOSettingVO and rewrites every field, so row edits made before the response arrives
        // are overwritten in both the object and the text views.
        ExiuNetWorkFactory.getInstance().getCarByAlarmSetting(obdDeviceVO.getDeviceno(), obdDeviceVO.getCarid(), new ExiuNoLoadingCallback<CarByVOSettingVO>() {
            @Override
            public void onSuccess(CarByVOSettingVO result) {
                // A null result leaves the empty default object and the layout's own texts in
                // place.
                if (result != null) {
                    carByVOSettingVO = result;

                    // Each missing numeric field shows "0" and each missing date shows empty text;
                    // the placeholders are only displayed, though the empty date text is what
                    // getCarByVO later copies back into the object.
                    if (carByVOSettingVO.getIntervalByMileage() == null)
                        tvMileage.setText("0");
                    else {
                        tvMileage.setText(carByVOSettingVO.getIntervalByMileage()
                                .toString());
                    }
                    if (carByVOSettingVO.getIntervalByTime() == null) {
                        tvTime.setText("0");

                    } else {
                        tvTime.setText(carByVOSettingVO.getIntervalByTime().toString());
                    }
                    if (carByVOSettingVO.getLastByMileage() == null) {
                        tvLastMileage.setText("0");

                    } else {
                        tvLastMileage.setText(carByVOSettingVO.getLastByMileage().toString());
                    }
                    if (carByVOSettingVO.getLastByDate() == null) {
                        tvLastBTime.setText("");
                    } else {
                        tvLastBTime.setText(carByVOSettingVO.getLastByDate());
                    }
                    if (carByVOSettingVO.getLastBxDate() == null) {
                        tvLastBXTime.setText("");
                    } else {
                        tvLastBXTime.setText(carByVOSettingVO.getLastBxDate().toString());
                    }
                    if (carByVOSettingVO.getAlarmBxPercentage() == null) {
                        tvPercent.setText("0");

                    } else {
                        tvPercent.setText(carByVOSettingVO.getAlarmBxPercentage().toString());
                    }
                    if (carByVOSettingVO.getIntervalBxTime() == null) {
                        tvBXTime.setText("0");

                    } else {
                        tvBXTime.setText(carByVOSettingVO.getIntervalBxTime().toString());
                    }
                    if (carByVOSettingVO.getDistanceMileage() == null) {
                        tvObdMileage.setText("0");

                    } else {
                        tvObdMileage.setText(carByVOSettingVO.getDistanceMileage().toString());
                    }


                }
            }

            // Failure keeps the default object and only shows a toast asking the user to fill in
            // the insurance data.
            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("未找到保险信息，请填写");
            }
        });
    }

    private void initListener(Context context) {

        // Every numeric row follows the same pattern: the tap opens an UpdateMileageWindow with
        // its own prompt anchored at contentView, and the committed string is shown as is and
        // parsed with Integer.valueOf into the matching setter; committing "5000" here shows
        // "5000" and sets intervalByMileage to 5000.
        rlMileage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                UpdateMileageWindow window = new UpdateMileageWindow(activity);
                window.show("输入间隔里程（KM）", contentView, new UpdateMileageWindow.OnCommitClickListener() {
                    @Override
                    public void onCommitClick(String text) {
                        tvMileage.setText(text);
                        carByVOSettingVO.setIntervalByMileage(Integer.valueOf(text));

                    }
                });
            }
        });
        rlTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateMileageWindow window = new UpdateMileageWindow(activity);
                window.show("输入间隔时间（月）", contentView, new UpdateMileageWindow.OnCommitClickListener() {
                    @Override
                    public void onCommitClick(String text) {
                        tvTime.setText(text);
                        carByVOSettingVO.setIntervalByTime(Integer.valueOf(text));
                    }
                });
            }
        });
        rlLastMilleage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateMileageWindow window = new UpdateMileageWindow(activity);
                window.show("输入保养公里（KM）", contentView, new UpdateMileageWindow.OnCommitClickListener() {
                    @Override
                    public void onCommitClick(String text) {
                        tvLastMileage.setText(text);
                        carByVOSettingVO.setLastByMileage(Integer.valueOf(text));
                    }
                });
            }
        });
        // Date rows change only the TextView; getCarByVO copies their text into lastByDate and
        // lastBxDate when the caller asks for the settings.
        rlLastBtime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                showWithDay(tvLastBTime, activity, selectedDate);
            }
        });
        rlLastBXTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                showWithDay(tvLastBXTime, activity, selectedDate);
            }
        });

        rlPercent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateMileageWindow window = new UpdateMileageWindow(activity);
                window.show("输入提醒天数（天）", contentView, new UpdateMileageWindow.OnCommitClickListener() {
                    @Override
                    public void onCommitClick(String text) {
                        tvPercent.setText(text);
                        // The committed count of days is stored through setAlarmBxPercentage, the
                        // same field initData loads into tvPercent.
                        carByVOSettingVO.setAlarmBxPercentage(Integer.valueOf(text));
                    }
                });
            }
        });
        rlBXTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateMileageWindow window = new UpdateMileageWindow(activity);
                window.show("输入保养周期（年）", contentView, new UpdateMileageWindow.OnCommitClickListener() {
                    @Override
                    public void onCommitClick(String text) {
                        tvBXTime.setText(text);
                        carByVOSettingVO.setIntervalBxTime(Integer.valueOf(text));
                    }
                });
            }
        });

        // Odometer entry updates distanceMileage, the same field initData shows in tvObdMileage.
        rlObdMilleage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateMileageWindow window = new UpdateMileageWindow(activity);
                window.show("输入仪表盘里程（KM）", contentView, new UpdateMileageWindow.OnCommitClickListener() {
                    @Override
                    public void onCommitClick(String text) {
                        tvObdMileage.setText(text);
                        carByVOSettingVO.setDistanceMileage(Integer.valueOf(text));
                    }
                });
            }
        });

    }

    /**
     * Must run after obdDeviceVO is set, since the plate number shown in carNo comes from it.
     */
    private void init() {
        selectedDate = Calendar.getInstance();

        contentView = View.inflate(getContext(), R.layout.obd_notice_info, this);
        rlMileage = (RelativeLayout) contentView.findViewById(R.id.rl_mileage);
        rlTime = (RelativeLayout) contentView.findViewById(R.id.rl_time);
        rlLastMilleage = (RelativeLayout) contentView.findViewById(R.id.rl_lastMilleage);
        rlLastBtime = (RelativeLayout) contentView.findViewById(R.id.rl_lastBtime);
        rlLastBXTime = (RelativeLayout) contentView.findViewById(R.id.rl_last_BXTime);
        rlPercent = (RelativeLayout) contentView.findViewById(R.id.rl_percent);
        rlBXTime = (RelativeLayout) contentView.findViewById(R.id.rl_BXTime);
        rlObdMilleage = (RelativeLayout) contentView.findViewById(R.id.rl_obdMilleage);

        carNo = (TextView) contentView.findViewById(R.id.car_no);
        tvMileage = (TextView) contentView.findViewById(R.id.tv_mileage);
        tvTime = (TextView) contentView.findViewById(R.id.tv_time);
        tvLastMileage = (TextView) contentView.findViewById(R.id.tv_lastMileage);
        tvLastBTime = (TextView) contentView.findViewById(R.id.tv_lastBTime);
        tvLastBXTime = (TextView) contentView.findViewById(R.id.tv_lastBXTime);
        tvPercent = (TextView) contentView.findViewById(R.id.tv_percent);
        tvBXTime = (TextView) contentView.findViewById(R.id.tv_BXTime);
        tvObdMileage = (TextView) contentView.findViewById(R.id.tv_obdMileage);
        carNo.setText(obdDeviceVO.getCarnumber());

    }

    /***
     * 弹出年月日选择器，选中的日期写入 textView
     *
     * @param textView
     * @param mContext
     * @param selectedDate
     */
    private void showWithDay(TextView textView, Activity mContext, Calendar selectedDate) {


        // Builds a new picker on each call with only year, month and day columns and a range from
        // the start of 1900 up to the current moment, so no future date can be chosen; the
        // listener formats the choice as year-month-day with zero-padded month and day and writes
        // it to the given TextView.
        mTimePV = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateNow = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
                textView.setText(dateNow);


            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(0xFF444444)
                .setContentSize(UIHelper.getXmlDef(mContext, R.dimen.T1))
                .setDate(selectedDate)
                .setRangDate(DateUtil.parseCalendar("1900-01-01", "yyyy-MM-dd"), Calendar.getInstance())
                .setDecorView(null)
                .setCancelColor(UIHelper.getColor(R.color.C4))
                .setSubCalSize(UIHelper.getXmlDef(mContext, R.dimen.T3))
                .setSubmitColor(UIHelper.getColor(R.color.C1))
                .setTitleBgColor(UIHelper.getColor(R.color.white))
                .setLayoutRes(R.layout.pickerview_time_no_pidding, new CustomListener() {
                    // The lines after build() rely on this callback having already run, because
                    // they use submit and cancel straight away.
                    @Override
                    public void customLayout(View v) {
                        submit = v.findViewById(R.id.btnSubmit);
                        cancel = v.findViewById(R.id.btnCancel);
                    }
                })
                .build();

        // The picker itself is registered as the click listener for both buttons of its custom
        // layout; this must come after build(), since submit and cancel are assigned only in
        // customLayout.
        submit.setOnClickListener(mTimePV);
        cancel.setOnClickListener(mTimePV);
        mTimePV.show();

    }

    /**
     * Must be called before any row is tapped, since every input window and date picker is created
     * with this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Refreshes the two dates from their TextViews, since the picker never writes them to the
     * object, and stamps the car id and device number from the local car record. It returns the
     * same shared instance, so each call updates the object that later row edits also change.
     */
    public CarByVOSettingVO getCarByVO() {
        carByVOSettingVO.setLastBxDate(tvLastBXTime.getText().toString());
        carByVOSettingVO.setLastByDate(tvLastBTime.getText().toString());
        carByVOSettingVO.setCarId(obdDeviceVO.getCarid());
        carByVOSettingVO.setDeviceNo(obdDeviceVO.getDeviceno());
        return carByVOSettingVO;
    }
}
