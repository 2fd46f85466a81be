/*
 * Lists the driver-behavior records that the device reports for a date picked in the embedded
 * selector, which is set with mode flag true, in a vertical RecyclerView. Picking a date stores it
 * and calls loadData. A non-empty result shows the list, and a null or empty one shows the no-data
 * text. Records are passed to the adapter as received, without the null and zero-distance
 * filtering done by ViewEachBehavior.
 */
package com.ixradex.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.account.DriverBehaviorVO;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.OBDDateSelectView;
import com.ixradex.util.ExiuLoadingCallback;

import java.util.List;

/**
 * 视图：月行程
 */
public class ViewMonthBehavior extends LinearLayout {

    private Context mContext;
    private RecyclerView lv_behavior;
    private BehaviorAdapter behaviorAdapter;
    private OBDDateSelectView selectView;
    private Activity activity;
    private TextView tv_not_data;

    private ObdDeviceVO obdDeviceVO;
    private String selectedDate;


    /**
     * Only calls super: no layout is inflated and the device stays null, so loadData and date
     * selection need the three-argument constructor.
     */
    public ViewMonthBehavior(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMonthBehavior(Context context, Activity activity, ObdDeviceVO obdDeviceVO) {
        super(context);
        mContext = context;
        this.activity = activity;
        this.obdDeviceVO = obdDeviceVO;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_month_behavior, null);
        lv_behavior = view.findViewById(R.id.lvBehavior);
        selectView = view.findViewById(R.id.select_date);
        selectView.setDateMode(activity, true);
        tv_not_data = view.findViewById(R.id.tv_not_data);
        tv_not_data.setVisibility(GONE);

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
     * Returns null until a date has been selected.
     */
    public String getSelectedDate() {
        return selectedDate;
    }

    public void loadData(String date) {
        ExiuNetWorkFactory.getInstance().appCurrentDataDriverBehavior(date, obdDeviceVO.getDeviceno(), new ExiuLoadingCallback<List<DriverBehaviorVO>>(activity) {
            @Override
            public void onSuccess(List<DriverBehaviorVO> result) {
                if (result != null && result.size() != 0) {
                    lv_behavior.setVisibility(VISIBLE);
                    tv_not_data.setVisibility(GONE);
                    // The layout manager and adapter are set once, on the first non-empty result;
                    // later results go through setDate.
                    if (behaviorAdapter == null) {
                        behaviorAdapter = new BehaviorAdapter(mContext, result);
                        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                        lv_behavior.setLayoutManager(linerLayoutManager);
                        lv_behavior.setAdapter(behaviorAdapter);
                    } else {
                        behaviorAdapter.setDate(result);
                    }
                } else {
                    lv_behavior.setVisibility(GONE);
                    tv_not_data.setVisibility(VISIBLE);
                }

            }
        });
    }
}
